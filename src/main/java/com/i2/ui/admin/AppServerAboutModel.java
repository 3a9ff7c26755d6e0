/*
 * Holds the license details and server version that the about event handler copies from the admin
 * connection, ready for the page's XML data to read.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDLicenseInfo;
import com.i2.ui.excalibur.ExcaliburComponentModel;

/**
 * Model holding the app server license information and version.
 * 
 * @see com.i2.ui.excalibur.ExcaliburComponentModel
 */
public class AppServerAboutModel extends ExcaliburComponentModel {

    /**
     * Both fields stay null until the about event sets them, so a model from the load event alone
     * leaves them null.
     */
    private XDLicenseInfo _licenseInfo = null;
    private String _version = null;
 
	public AppServerAboutModel(XDConnection xdConnection, String state, String page) {
		super(xdConnection,state,page);
	}
	
	public void setAppServerLicenseInfo(XDLicenseInfo licenseInfo) {
		_licenseInfo = licenseInfo;
	}
	
    public XDLicenseInfo getAppServerLicenseInfo() {
        return _licenseInfo;
    }
    
    public void setAppServerVersion(String version) {
        _version = version;
    }
    
    public String getAppServerVersion() {
        return _version;
    }	
}
