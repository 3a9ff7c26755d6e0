/*
 * Bulk update edit component. It caches one BulkUpdateConfigData in _configData, creates a new
 * BulkUpdateEventHandler per call, and renders through BulkUpdateXMLData. invoke defers to the
 * base edit component.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Edit (only) component.
 */
public class BulkUpdateComponent extends BaseEditComponent {

	public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException {
		// Always returns null.
		return null;
	}

	public ExcaliburConfigData getConfigDataSource() {
		if (_configData == null) {
			_configData = new BulkUpdateConfigData(this);
		}
		return _configData;
	}

	public ExcaliburEventHandler getEventHandler() {
		return new BulkUpdateEventHandler(this);
	}

	public ExcaliburXMLData getXMLDataSource(XMLData data,
			ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request)
			throws ExcaliburException {
		try {
			// The cast requires a BulkUpdateModel. A ClassCastException is wrapped in an
			// ExcaliburException like any other failure.
			return new BulkUpdateXMLData(data, (BulkUpdateModel) model, stateId, this, request);
		} catch (Exception e) {
			throw new ExcaliburException(e);
		}
	}

	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}
}
