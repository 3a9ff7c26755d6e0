package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Excalibur component for the navigation.
 */
public class NavigationComponent extends DefaultExcaliburComponent
{
	/**
	 * Creates the Model.
	 * 
	 * @param xdConnection
	 * @param stateId
	 * @param page
	 * @return The ExcaliburComponentModel that has been created
	 * 
	 * @throws ExcaliburException
	 */
	public ExcaliburComponentModel createModel( XDConnection xdConnection, String stateId, String page ) throws ExcaliburException
	{	
		// Any failure while building the model reaches the caller as an ExcaliburException.
		try { return new NavigationModel( xdConnection, stateId, page ); }
		catch( Exception e ) { throw new ExcaliburException( e ); }
	}

	/**
	 * Get the ExcaliburConfigData object.
	 * 
	 * @return The ExcaliburConfigData Object
	 */
	public ExcaliburConfigData getConfigDataSource()
	{
		// The config data is created on first request and then reused by this component.
		if( _configData == null )
			_configData = new NavigationConfigData( this );
		return( _configData );
	}
	
	/**
	 * Get the Excalibur Event Handler
	 * 
	 * @return The ExcaliburEventHandler object 
	 * 
	 * @see ExcaliburEventHandler
	 */
	public ExcaliburEventHandler getEventHandler()
	{	return new NavigationEventHandler( this ); }
	
	/**
	 * Get the XML Data source used to generate all variable content on a page.
	 * 
	 * @param data
	 * @param configData
	 * @param model
	 * @param stateId
	 * @param request
	 * @return The ExcaliburXMLData 
	 * @throws ExcaliburException
	 * 
	 * @see ExcaliburConfigData
	 * @see ExcaliburComponentModel
	 * @see PageRequest
	 */
	public ExcaliburXMLData getXMLDataSource( XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request ) throws ExcaliburException
	{
		// The casts expect the config and model that this component created. A ClassCastException
		// is wrapped like any other failure.
		try
		{ return new NavigationXMLData( data, (NavigationConfigData) configData, (NavigationModel) model, stateId, this, request ); }
		catch( Exception e ) { throw new ExcaliburException( e ); }
	}
	
	/**
	 * Invokes the Component with the given request
	 * 
	 * @param request
	 * @exception ExcaliburException if thrown while rendering the component
	 */
	public void invoke( PageRequest request ) throws ExcaliburException
	{
		// This only delegates to the default component behaviour.
		super.invoke(request);
	}
}
