/*
 * Carries the outcome of a password change from the event handler to the XML renderer: whether a
 * change was attempted and whether the server accepted it.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;

public class DBChangePasswordModel extends ExcaliburComponentModel {

	/**
	 * Stays false until a change succeeds, so an attempted change that fails is reported as a
	 * wrong password.
	 */
	private boolean _passwordMatch = false;
	private boolean _isChangePassword = false;

	public DBChangePasswordModel(XDConnection xdConnection, String state,String page) {
		super(xdConnection, state, page);
	}

	public void setPasswordMatch(boolean passwordMatch) {
		this._passwordMatch = passwordMatch;
	}
	public boolean getPasswordMatch() {
		return this._passwordMatch;
	}
	public void setDoChangePassword(boolean isChangePassword) {
		this._isChangePassword = isChangePassword;
	}
	public boolean getDoChangePassword() {
		return this._isChangePassword;
	}

}
