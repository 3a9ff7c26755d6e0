/*
 * Hooks the bulk-update notes popup into the Excalibur component framework. Each accessor builds
 * its config data, event handler or XML renderer around this component, and invocation is left to
 * the inherited notes behaviour.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class BulkUpdateNotesComponent extends NotesComponent
{

public ExcaliburConfigData getConfigDataSource()
{
	// The config data is created on the first call and the same instance is returned on every
	// later call.
	if(_configData == null)
		_configData = new BulkUpdateNotesConfigData(this);
	
	return _configData;
}


public ExcaliburEventHandler getEventHandler()
{
	return new BulkUpdateNotesEventHandler(this);
}


public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request)
throws ExcaliburException
{
	try{
		// The config data and model must be the bulk-update notes types; any failure, including a
		// failed cast, is wrapped in an ExcaliburException.
		return new BulkUpdateNotesXMLData(data, (BulkUpdateNotesConfigData) configData,
					 (BulkUpdateNotesModel) model, stateId, this, request);
	} catch(Exception ex){
		throw new ExcaliburException(ex);
	}
}


public void invoke(PageRequest request) throws ExcaliburException
{
	super.invoke(request);
}

}
