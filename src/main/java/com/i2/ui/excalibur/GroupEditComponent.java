/*
 * Connects the group edit page to its event handler, config data and XML writer.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class GroupEditComponent extends BaseEditComponent {

	public ExcaliburComponentModel createModel(XDConnection xdConnection,
			String stateId, String page) throws ExcaliburException {
		return null;
	}

	public ExcaliburConfigData getConfigDataSource() {
		// The config data is created once and reused, while a new event handler is made on every
		// call.
		if (_configData == null) {
			_configData = new GroupEditConfigData(this);
		}
		return _configData;
	}

	public ExcaliburEventHandler getEventHandler() {
		return new GroupEditEventHandler(this);
	}

	public ExcaliburXMLData getXMLDataSource(XMLData data,
			ExcaliburConfigData configData, ExcaliburComponentModel model,
			String stateId, PageRequest request) throws ExcaliburException {
		// Any construction failure, including a model that is not a GroupEditModel, is wrapped in
		// an ExcaliburException.
		try {
			return new GroupEditXMLData(data, (GroupEditModel) model, stateId,
					this, request);
		} catch (Exception e) {
			throw new ExcaliburException(e);
		}
	}

	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}
}
