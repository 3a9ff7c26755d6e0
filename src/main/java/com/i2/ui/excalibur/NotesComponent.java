/*
 * Plugs the notes feature into the component framework by supplying its config, event handler and
 * XML source, and wraps any failure while building the XML source in an ExcaliburException.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class NotesComponent extends DefaultExcaliburComponent {
	public ExcaliburXMLData getXMLDataSource(XMLData xml, ExcaliburConfigData cd, ExcaliburComponentModel model, String curState, PageRequest req)
			throws ExcaliburException {

		ExcaliburXMLData exml = null;
		try {
			exml = new NotesXMLData(xml, (NotesConfigData) cd, (NotesModel) model, curState, this,req);
		} catch (Exception xde) {
			throw new ExcaliburException(xde);
		}
		return exml;
	}

	public ExcaliburComponentModel createModel(XDConnection xdc, String sid, String page) throws ExcaliburException {
		return null;
	}

	/**
	 * Created on the first call and kept in the inherited field, so later calls share one
	 * instance.
	 */
	public ExcaliburConfigData getConfigDataSource() {
		if (_configData == null)
			_configData = new NotesConfigData(this);
		return _configData;
	}

	public ExcaliburEventHandler getEventHandler() {
		// A new handler is created on each call.
		ExcaliburEventHandler exh = new NotesEventHandler(this);
		return exh;
	}

	public void invoke(PageRequest req) throws ExcaliburException {
		super.invoke(req);
	}

}
