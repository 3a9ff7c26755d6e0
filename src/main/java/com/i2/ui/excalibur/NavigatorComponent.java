package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Navigator sub-component.
 */
public class NavigatorComponent extends DefaultExcaliburComponent
{
	/**
	 * DOM tag name for a root element enclosing all
	 * relation data.
	 */
	public static final String T_RELATIONS = "DBRelations";
	/**
	 * DOM tag name for an element enclosing data for a
	 * single relation.
	 */
	public static final String T_RELATION = "DBRelation";
	/**
	 * DOM tag name for an element enclosing data for a
	 * single property.
	 */
	public static final String T_PROPERTY = "DBProperty";
	
	/**
	 * Get the event handler for this component.
	 * @return A new navigator event handler.
	 */
	public ExcaliburEventHandler getEventHandler()
	{
		// Each call returns a new handler bound to this component.
		return new NavigatorEventHandler(this);
	}
	
	/**
	 * Get the XML data source for this component.
	 * @param data XML data to write to.
	 * @param configData Specific configuration for this component.
	 * @param model Model for this component; expected to be a NavigatorModel.
	 * @param stateId State identifier.
	 * @param request Generic information related to the request.
	 * @return The navigator XML data source.
	 * @throws ExcaliburException if the XML data source cannot be created.
	 */
	public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException
	{
		try
		{	
			// A model of any other type fails the cast, and the exception is wrapped as
			// ExcaliburException. A null model passes the cast, which matters because createModel
			// here always returns null.
			return new NavigatorXMLData(data, (NavigatorModel)model, this, request);
		}      
		catch (Exception oException)      
		{
			throw new ExcaliburException(oException);
		}
	}
	
	/**
	 * Get the configuration for this component.
	 * @return The specific configuration for this component.
	 */
	public ExcaliburConfigData getConfigDataSource()
	{
		// Each call builds a fresh configuration object owned by this component.
		return new NavigatorConfigData(this);
	}
	
	/**
	 * Adds nothing; all request handling is inherited.
	 */
	public void invoke(PageRequest request) throws ExcaliburException
	{
		super.invoke(request);
	}
	/**
	 * Does not build a model; always returns null.
	 */
	public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException
	{
		return null;
	}

	/**
	 * Class constructor.
	 */
	public NavigatorComponent()
	{
		super();
	}
}
