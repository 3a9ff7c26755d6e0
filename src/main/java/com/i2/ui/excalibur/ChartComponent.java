/*
 * Plugs the chart into the component framework: it supplies chart config data, created once and
 * then reused, and a new ChartEventHandler on each call. It also builds a ChartXMLData from the
 * given config and model. No model of its own is created, and invoke only passes on to the
 * inherited behaviour.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ChartComponent 
	extends DefaultExcaliburComponent {

	public ChartComponent()  {
		super();
	}	
    	
	public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page)
	throws ExcaliburException {		
		return null;
	}	
		
	/**
	 * @return the chart configuration, created on first use
	 */		
	public ExcaliburConfigData getConfigDataSource()  {		
		
		
		if (null == _configData)
		{
			_configData = new ChartConfigData(this);
			
		}
		
		return _configData;		
	}


	public ExcaliburEventHandler getEventHandler() {
	
        return new ChartEventHandler(this);
    }


	public ExcaliburXMLData getXMLDataSource(
			XMLData xmlData, 
			ExcaliburConfigData configData, 
			ExcaliburComponentModel model, 
			String stateId,
			PageRequest request) throws ExcaliburException 
	{

		// The casts expect ChartConfigData and ChartModel; a wrong type, like any failure in the
		// constructor, surfaces as an ExcaliburException.
		try {
			return new ChartXMLData(
					xmlData,
					(ChartConfigData) configData,
					(ChartModel) model,
					stateId,
					this,
					request);
		} 
		catch (Exception e) {
			throw new ExcaliburException(e);
		}
		
	}
	
	public void invoke(PageRequest request) throws ExcaliburException {
	
		super.invoke(request);
	}
			

}
