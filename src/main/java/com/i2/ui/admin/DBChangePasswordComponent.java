/*
 * Wires the database password change page into the component framework by supplying its event
 * handler, config data, XML renderer and model. The event handler creates the
 * DBChangePasswordModel through createModel and updates it on each event. The XML renderer later
 * turns that same model into the response. Invocation is left to the base class.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class DBChangePasswordComponent extends DefaultAdminComponent {

	public DBChangePasswordComponent() {
		super();
	}

	@Override
	public ExcaliburEventHandler getEventHandler() {
		return new DBChangePasswordEventHandler(this);
	}

	@Override
	public ExcaliburConfigData getConfigDataSource() {
		return new DBChangePasswordConfigData(this);
	}

	@Override
	public ExcaliburXMLData getXMLDataSource(XMLData xmlData,
			ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request)
			throws ExcaliburException {
		// The model must be a DBChangePasswordModel, as built by createModel below; any other
		// model type fails here with a ClassCastException.
		return new DBChangePasswordXMLData(this, request, (DBChangePasswordModel)model);
	}

	@Override
	public ExcaliburComponentModel createModel(XDConnection xdConnection,
			String stateId, String invokedPage) throws ExcaliburException {
		return new DBChangePasswordModel(xdConnection, stateId, invokedPage);
	}

	/**
	 * Only delegates to the base class and adds no behaviour of its own.
	 */
	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}
}
