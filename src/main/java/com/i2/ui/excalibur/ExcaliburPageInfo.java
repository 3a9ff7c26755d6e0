/*
 * Holds a state id and a return URL for a page, along with two string constants for a selected
 * marker and a session-info name.
 */
package com.i2.ui.excalibur;

public class ExcaliburPageInfo {
	public static final String SELECTED = "selected" ;
	public static final String PAGEINFO = "SessionInfo";	
	private String _stateId;
	private String _returnURL;
	
    public ExcaliburPageInfo() { ; }

	public String getStateId() { return _stateId; }
	public String getReturnURL() { return _returnURL; }
	
	public void setStateId(String stateId) { _stateId = stateId; }
	public void setReturnURL(String returnURL) { _returnURL = returnURL; }
}
