/*
 * Carries one XDServerInfo snapshot from the event handler to the XML writer; the connection,
 * state id and page id go to the base model unchanged.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDServerInfo;
import com.i2.ui.excalibur.ExcaliburComponentModel;

/**
* Purpose: Holds the application server info for display
*/


public class AppServerInfoModel extends ExcaliburComponentModel {
	/**
	 * Stays null until setAppServerInfo is called, which the load path never does.
	 */
	private XDServerInfo _serverInfo = null;

	public AppServerInfoModel( XDConnection xdConnection, String stateId, String pageId) {
		super(xdConnection, stateId, pageId);
	}
	
	public void setAppServerInfo(XDServerInfo serverInfo) {
		_serverInfo = serverInfo;
	}
	
	public XDServerInfo getAppServerInfo() {
		return _serverInfo;
	}
}
