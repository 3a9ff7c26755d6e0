/*
 * Base class for one step of the alert-definition wizard. Each step holds the shared model and
 * links to its previous and next steps, and subclasses render their page as XML and copy submitted
 * request values onto the model.
 */
package com.i2.ui.corealerts.admin;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public abstract class AlertConfigurationOption
{
	public AlertConfigurationOption( AlertConfigurationModel model,
                                   AlertConfigurationOption prevOption )
	{
    _previousOption = prevOption;
    _model = model;
	}
  
  
  public  AlertConfigurationOption getPreviousOption()
  {
    return _previousOption;
  }


  public  void setPreviousOption( AlertConfigurationOption option )
  {
    _previousOption = option;
  }
  
  public void setNextOption( AlertConfigurationOption option )
  {
   _nextOption = option;
  }
	
	
  public  AlertConfigurationOption getNextOption()
  {
    return _nextOption;
  }
  
  
  /**
   * Renders this step's page data. Subclasses may write straight to the request's XMLData.
   */
  abstract public void toXML( AlertConfigurationXMLData subData, PageRequest request )
    throws Exception;
  
  
  /**
   * Applies the submitted request values for this step. Subclasses may reject invalid input by
   * throwing an exception.
   */
  abstract public void setOption( PageRequest request )
    throws Exception;
  
  protected AlertConfigurationOption _nextOption = null;	
	protected AlertConfigurationOption _previousOption = null;  
  public AlertConfigurationModel       _model;

  
}
