/*
 * Dispatches the password change page's events. "load" and "noop" build a fresh model and store it
 * under the component name. "changeDBPassword" reuses that stored model, reads the old and new
 * passwords from the request, and asks the saved admin connection to change the password of the
 * database currently selected in the DBConfigsModel. The outcome is recorded on the model for the
 * XML renderer to report.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDDBInfoConfig;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class DBChangePasswordEventHandler extends ExcaliburEventHandler {

	private DBChangePasswordComponent _handler = null;

	public DBChangePasswordEventHandler(ExcaliburComponent handler) {
		super(handler);
		this._handler = (DBChangePasswordComponent)handler;
	}

	public ExcaliburComponentModel handleEvent(String eventId,
			String curStateId, PageRequest request) throws ExcaliburException {
		try {
			DBChangePasswordModel model = null;

			// "load" and "noop" match in any letter case, but "changeDBPassword" must match
			// exactly. Any other id returns a null model.
			if (eventId.equalsIgnoreCase("load") || eventId.equalsIgnoreCase("noop")) {
				model = (DBChangePasswordModel)doInitModel(curStateId, request);
			} else if (eventId.equals("changeDBPassword")) {
				model = (DBChangePasswordModel)doChangeDBPassword(curStateId,request);
			}
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure from either path, including a null model or config, is wrapped in an
			// ExcaliburException that carries the original message.
			throw new ExcaliburException(e,
					"eXcalibur: " + e.getMessage());
		}
	}

	public ExcaliburComponentModel doChangeDBPassword(String curStateId,PageRequest request) throws XDException, Exception {
		String oldPasswd = ExcaliburUtil.getParameter(request, _handler, "OLDPASSWORD");
		String newPasswd = ExcaliburUtil.getParameter(request, _handler, "NEWPASSWORD");
		XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);
		DBChangePasswordModel model = (DBChangePasswordModel)ExcaliburUtil.getModel(this._handler.getComponentName(), request);
		// The flag is set before the change is attempted, so the renderer writes a result message
		// whether the change succeeds or not.
		model.setDoChangePassword(true);
		XDDBInfoConfig dbconfig = null;
		// This relies on a database config having already been selected through the DBConfigs
		// page; a null model or config throws here.
		DBConfigsModel dbConfigsModel = (DBConfigsModel)ExcaliburUtil.getModel("DBConfigsComponent", request);
		dbconfig = dbConfigsModel.getCurrentDBConfig();
		dbconfig.getDatabasePassword();
		try {
			// The database is identified by its label. A success marks the passwords as matched.
			connection.changeDatabasePassword(dbconfig.getDataBaseLabel(), oldPasswd, newPasswd);
			model.setPasswordMatch(true);

		} catch (XDException exp) {
			// the server rejects the change when the old password is wrong
			model.setPasswordMatch(false);
		}
		return model;
	}

	/**
	 * DBChangePassword Redirect event Handler.
	 * 
	 * @param eventId
	 * @param curStateId
	 * @param request
	 * @return boolean
	 * @throws Exception
	 */
	public boolean handlRedirectEvents(String eventId, String curStateId, PageRequest request) throws Exception{
		// This handler always returns false.
		return false;
	}

	/**
	 * first time initialisation.
	 * @throws Exception
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		// The model is created without a connection and replaces any stored model, so earlier
		// results are discarded.
		DBChangePasswordModel model = (DBChangePasswordModel)this._handler.createModel(null, curStateId, this._handler.getInvokedPage(request));
		ExcaliburUtil.setModel(this._handler.getComponentName(), request, model);
		return model;
	}

}
