/*
 * Carries a component's per-page data: the XD connection, state id, page, return handler, and
 * apply and cancel URLs. It also holds the alerts and exceptions collected while handling a
 * request. These accumulate in order until resetAlert replaces both lists and clears the error
 * flag, which is set only through setHasError.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDLocaleInfo;

import java.util.Locale;
import java.util.Vector;

/**
 * The base class for any models used by the excalibur component
 *
 */
public class ExcaliburComponentModel {
	/*
	 * Given the xdconnection, state and page
	 */
	public ExcaliburComponentModel(XDConnection xdConnection, String state, String page) {
		_xdConnection = xdConnection;
		_state = state;
		_page = page;
	}
	
	public String getState() {
		return _state;
	}

	public void setState(String state) {
		_state = state;
	}


	public String getPage() {
		return _page;
	}

	public String getReturnHandler() {
		return _returnHandler;
	}

	public void setReturnHandler(String returnHandler) {
		_returnHandler = returnHandler;
	}

	public void setApplyURL(String url) {
		_applyURL = url;
	}

	public void setCancelURL(String url) {
		_cancelURL = url;
	}

	public String getApplyURL() {
		return _applyURL;
	}

	public String getCancelURL() {
		return _cancelURL;
	}

	public XDConnection getXDConnection() {
		return _xdConnection;
	}
	
	/**
	 * Yields null both when no connection is set and when the locale lookup throws, so callers
	 * cannot tell the two apart.
	 */
	public Locale getLocale() {
		if ( _xdConnection==null) {
			return null;
		}
		try {
			XDLocaleInfo localeInfo = _xdConnection.getXDLocaleInfo();
			Locale locale = localeInfo.getLocale();
			return locale;
		} catch (Exception e) {
			return null;
		}
	}

	public void setXDConnection(XDConnection xdConnection) {
		_xdConnection = xdConnection;
	}

	public void setAlert(String msg) {
		_alertMsgs.addElement(msg);
	}

	public void setException(Throwable e) {
		_exceptions.addElement(e);
	}

	/**
	 * Returns the first alert added, not the latest, and null when none are queued.
	 */
	public String getAlert() {
		if (_alertMsgs.size() > 0) {
			return (String) _alertMsgs.elementAt(0);
		} else {
			return null;
		}
	}

	public Throwable getException() {
		if (_exceptions.size() > 0) {
			return (Throwable) _exceptions.elementAt(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns the live list, so additions through it show up in getAlert. After resetAlert the
	 * list no longer belongs to this model.
	 */
	public Vector getAlerts() {
		return _alertMsgs;
	}

	public Vector getExceptions() {
		return _exceptions;
	}

	public void setHasError(boolean flag) {
		_hasError = flag;
	}

	public void resetAlert() {
		// New lists are created instead of clearing the old ones, so lists obtained earlier keep
		// their old entries.
		_alertMsgs = new Vector();
		_exceptions = new Vector();
		_hasError = false;
	}

	public boolean getHasError() {
		return _hasError;
	}

	private String _applyURL = null;
	private String _cancelURL = null;
	private boolean _hasError;

	private Vector _alertMsgs = new Vector();
	private Vector _exceptions = new Vector();

	private String _state;
	private String _page;
	private XDConnection _xdConnection;
	private String _returnHandler;
}
