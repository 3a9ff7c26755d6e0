/*
 * Connects the OWC component to the framework by supplying its model, config data, event handler
 * and XML data source, each as an OWC-specific subclass. Exceptions raised while building the
 * model or the XML data source are wrapped in ExcaliburException.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class OWCComponent extends DefaultExcaliburComponent {

	public OWCComponent (){
	}

	public ExcaliburComponentModel createModel (XDConnection xdConnection, String stateId, String page) throws ExcaliburException {
		try{
			return new OWCModel (xdConnection, stateId, page) ;
		} catch (Exception e) {
			throw new ExcaliburException (e);
		}
	}

	/**
	 * Config data is created on the first call and reused afterwards, while getEventHandler
	 * returns a new handler on every call.
	 */
	public ExcaliburConfigData getConfigDataSource(){
		if (_configData == null)
			_configData = new OWCConfigData (this) ;
		return  _configData ;
	}

	public ExcaliburEventHandler getEventHandler ()
	{
		return new  OWCEventHandler (this);
	}

	public ExcaliburXMLData getXMLDataSource (XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException  {
		try {
			// The casts expect the config and model produced by this component; any other type
			// raises ClassCastException, which the catch wraps.
			return new OWCXMLData (data, (OWCConfigData)configData, (OWCModel)model, stateId, this, request) ;
		} catch (Exception e) {
			throw new ExcaliburException (e);
		}
	}

    public void invoke(PageRequest request) throws ExcaliburException
    {
    	super.invoke(request);
    }
}
