/*
 * Clipboard component that plugs its own config data, event handler and XML data source into the
 * DefaultExcaliburComponent framework. createModel builds no model and returns null.
 * getXMLDataSource casts whatever model it is given to ClipBoardModel. The config data is created
 * once and cached in the inherited _configData field, while each getEventHandler call returns a
 * new handler. invoke only delegates to the superclass.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ClipBoardComponent extends DefaultExcaliburComponent
{

    /**
     * @see com.i2.ui.excalibur.DefaultExcaliburComponent#createModel(com.i2.explore.xdapi.XDConnection, java.lang.String, java.lang.String)
     */
    public ExcaliburComponentModel createModel( XDConnection xdConnection, String stateId, String page ) throws ExcaliburException
    {
        return null;
    }

    /**
     * @see com.i2.ui.excalibur.ExcaliburComponent#getConfigDataSource()
     */
    public ExcaliburConfigData getConfigDataSource()
    {
        if( _configData == null )
            _configData = new ClipBoardConfigData( this );
        
        return( _configData );
    }



    /**
     * @see com.i2.ui.excalibur.ExcaliburComponent#getEventHandler()
     */
    public ExcaliburEventHandler getEventHandler()
    {
        // A new handler is built on every call, so handlers share no state between calls.
        return( new ClipBoardEventHandler( this ) );
    }



    /**
     * @see com.i2.ui.excalibur.ExcaliburComponent#getXMLDataSource(com.i2.webdriver.rwadmin.pages.XMLData, com.i2.ui.excalibur.ExcaliburConfigData, com.i2.ui.excalibur.ExcaliburComponentModel, java.lang.String, com.i2.webdriver.rwadmin.pages.PageRequest)
     */
    public ExcaliburXMLData getXMLDataSource( XMLData data, ExcaliburConfigData config, ExcaliburComponentModel model, String stateId, PageRequest request ) throws ExcaliburException
    {
        try
        {
            // Any failure, including a ClassCastException when the model is not a ClipBoardModel,
            // is wrapped in ExcaliburException, so callers handle a single exception type.
            return( new ClipBoardXMLData( data, (ClipBoardModel) model, stateId, this, request));
        }
        catch( Exception e )
        {
            throw new ExcaliburException( e );
        }
    }

    /**
     * @see com.i2.ui.excalibur.ExcaliburComponent#invoke(com.i2.webdriver.rwadmin.pages.PageRequest)
     */
    public void invoke( PageRequest request ) throws ExcaliburException
    {
        super.invoke( request );
    }

}
