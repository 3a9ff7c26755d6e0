/*
 * Holds the state of the password-policy admin screen between request handling and XML rendering:
 * the database configuration list, the chosen database label, two one-shot flags and five integer
 * policy values. It adds only getters and setters to the inherited component model, which receives
 * the connection, module and screen name. PasswordPolicyXMLData reads both flags and clears them
 * while rendering, so a flag must be set again before each rendering that should show its section.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Vector;

/**
 * Raw Vector types are used throughout, so unchecked warnings are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public class PasswordPolicyModel extends ExcaliburComponentModel{
		
	/**
	 * Elements are read elsewhere as XDDBInfoConfig objects, and rendering calls size() on this
	 * list, so it must be set before rendering.
	 */
	private Vector  _dbConfigList = null; //vector to store the xddbconfigs
	private String  _dbLabel = null; // db label for which config is to be changed
	/**
	 * When both flags are set, rendering takes the display branch first, so the change message is
	 * not shown.
	 */
	private boolean _isDisplayConfigs = false, _isChangeConfigs = false;
	
	/**
	 * The five policy values stay zero until set and are rendered as decimal text.
	 */
	private int _ruPaswdExpireDays ;
	private int _suPaswdExpireDays ;
	private int _paswdExpireWarningDays;
	private int _wrongPaswdAttempts;
	private int _wrongPaswdTimeAllowed;
	
	public PasswordPolicyModel(XDConnection xdConn, String module, String screen){
		super(xdConn, module, screen);		
	}
	
	void setDBConfigsList(Vector dbConfigList){
		_dbConfigList = dbConfigList;
	}
	
	Vector getDBConfigsList(){
		return _dbConfigList;
	}
	
	void setDBLabel(String dbLabel){
		_dbLabel = dbLabel;
	}
	
	String getDBLabel(){
		return _dbLabel;
	}
	
	void setIsDisplayConfigs(boolean bool){
		_isDisplayConfigs = bool;
	}
	
	boolean getIsDisplayConfigs(){
		return _isDisplayConfigs;
	}
	
	void setIsChangeConfigs(boolean bool){
		_isChangeConfigs = bool;
	}
	
	boolean getIsChangeConfigs(){
		return _isChangeConfigs;
	}
	
	
	void setRUPaswdExpireDays (int ruPaswdExpire){
		this._ruPaswdExpireDays = ruPaswdExpire;
	}
	
	int getRUPaswdExpireDays ( ){
		return _ruPaswdExpireDays;
	}	
	
	void setSUPaswdExpireDays (int suPaswdExpire ){
		this._suPaswdExpireDays = suPaswdExpire;
	}
	
	int getSUPaswdExpireDays (){
		return _suPaswdExpireDays;
	}
	
	void setPaswdExpireWarningDays (int paswdWarniDays){
		this._paswdExpireWarningDays = paswdWarniDays;
	}
	
	int getPaswdExpireWarningDays (){
		return _paswdExpireWarningDays;
	}

	void setWrongPaswdAttempts (int wrongPaswdAtt){
		this._wrongPaswdAttempts = wrongPaswdAtt;
	}
	
	int getWrongPaswdAttempts (){
		return _wrongPaswdAttempts;
	}
	
	void setWrongPaswdTimeAllowed (int paswdTmAllowed){
		this._wrongPaswdTimeAllowed = paswdTmAllowed;
	}
	
	int getWrongPaswdTimeAllowed (){
		return _wrongPaswdTimeAllowed;
	}
	
}
