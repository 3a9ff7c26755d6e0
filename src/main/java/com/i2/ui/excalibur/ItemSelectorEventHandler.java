/*
 * Handles item selector events on top of the results handler, giving init its own child state.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.HttpState;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class ItemSelectorEventHandler extends ResultsEventHandler
{
  public ItemSelectorEventHandler(ItemSelectorComponent handler)
  {
    super(handler);
  }
  
  public ExcaliburComponentModel handleEvent(
    String eventName,
    String curStateId,
    PageRequest request)
    throws ExcaliburException
  {
    try
    {
      ResultsModel rModel = null;
      
      // Events aimed at another component return the model saved under the current state
      // untouched.
      if ( !eventTargetedForThisComponent( request))
      {
        return getSavedModel( curStateId, request);
      }
      
      if ( eventName == null)
      {
        eventName = "noop";
      }
      
	  // init builds a fresh model; any other name, including the noop default for a missing event,
	  // goes to the results handler.
	  if ( eventName.equals( "init") )
	  {
      	 rModel = (ResultsModel)doInitModel( curStateId, request);
	  }
	  else
	  {
        rModel = (ResultsModel)super.handleEvent( eventName, curStateId, request);
	  }

      // Stores the incoming state id, not the child id made by init, for the history component to
      // read.
      request.getServletRequest().setAttribute( "STATE", curStateId);
      
      return rModel;
    }
    catch (Exception e)
    {
      e.printStackTrace();

      throw new ExcaliburException( e, "eXcalibur: " + e.getMessage());
    }
  }
  
  public ExcaliburComponentModel doInitModel(
    String prevStateId,
    PageRequest request)
    throws Exception
  {
    ResultsModel rm = null;
    ExcaliburUtil util = _util;
    HttpState newState = ExcaliburUtil.newChildState( prevStateId, request);
    String curStateId = newState.getId();

    rm = (ResultsModel)super.doInitModel(curStateId, request);
    return rm;
  }
}
