/*
 * Holds the per-session state of the inbox-forward form: selected log IDs and alerts, all users
 * and the selected ones, the email fields, the reply address and the detail flag. Each field
 * starts null or false and is kept by reference. The constructor passes the connection, state id
 * and page to the base model and records the invoker page as the return handler. Two static
 * helpers resolve a per-session attachment directory under the application root.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.util.Vector;

public class InboxForwardModel extends ExcaliburComponentModel {

	public InboxForwardModel(XDConnection conn, String curStateId, String page, String invokerPage) {
		super(conn, curStateId, page);
		this.setReturnHandler(invokerPage);

	}

	public String getSelectedLogIDs() {
		return _selectedIds;
	}

	public void setSelectedLogIDs(String ids) {
		_selectedIds = ids;
	}

	public String getSelectedAlerts() {
		return _selectedAlerts;
	}

	public void setSelectedAlerts(String alerts) {
		_selectedAlerts = alerts;
	}

	public void setAllUsers(Vector allusers) {
		_allusers = allusers;

	}

	public Vector getAllUsers() {
		return _allusers;

	}

	public void setSelectedUsers(String[] selectedusers) {
		_selectedusers = selectedusers;

	}

	public String[] getSelectedUsers() {
		return _selectedusers;
	}

	public String getEmailAddress() {
		return _emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this._emailAddress = emailAddress;
	}

	public String getEmailSubject() {
		return _emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this._emailSubject = emailSubject;
	}

	public String getEmailHeader() {
		return _emailHeader;
	}

	public void setEmailHeader(String emailHeader) {
		this._emailHeader = emailHeader;
	}

	public Vector getEmailAttachments() {
		return _emailAttachments;
	}

	public void setEmailAttachments(Vector emailAttachments) {
		this._emailAttachments = emailAttachments;
	}

	public void setReplyAddr(String replyAddr) {
		this._replyAddr = replyAddr;

	}

	public String getReplyAddr() {
		return this._replyAddr;
	}

	public void setShowDetail(boolean showDetail) {
		_showDetail = showDetail;
	}

	public boolean isShowDetail() {
		return _showDetail;
	}

	/**
	 * Builds approot/temp/alerts/<encoded session id>/ and creates it with any missing parents;
	 * the File is returned whatever the result of mkdirs.
	 */
	public static File getAttachmentWorkingDir(String sessionId) {
		String approot = FileHelper.getApplicationRoot();
		if (Output.Debug)
			Output.write(" approot  is " + approot, 5);
		String tempdir = approot + File.separator + "temp" + File.separator + "alerts" + File.separator
				+ FileHelper.encodeFileName(sessionId) + File.separator;

		File filetemp = new File(tempdir);
		if (!filetemp.exists()) {
			if (Output.Debug)
				Output.write(" abut to make dirs ", 5);
			filetemp.mkdirs();
		}
		return filetemp;
	}

	/**
	 * Works the same way, but resolves the application root through the request.
	 */
	public static File getAttachmentWorkingDir(String sessionId, PageRequest request) {
		String approot = FileHelper.getApplicationRoot(request);
		if (Output.Debug)
			Output.write(" approot  is " + approot, 5);
		String tempdir = approot + File.separator + "temp" + File.separator + "alerts" + File.separator
				+ FileHelper.encodeFileName(sessionId) + File.separator;

		File filetemp = new File(tempdir);
		if (!filetemp.exists()) {
			if (Output.Debug)
				Output.write(" abut to make dirs ", 5);
			filetemp.mkdirs();
		}
		return filetemp;
	}

	// Displays the optional detail description of Alerts only if this is true
	private boolean _showDetail = false;
	/**
	 * Set by the handler from the current user's mail record; when it is non-null, doSend also
	 * uses it as the mail sender.
	 */
	private String _replyAddr = null;
	private String _emailSubject = null;
	private String _emailHeader = null;
	private Vector _emailAttachments = null;
	private String _emailAddress = null;
	/**
	 * Stays null when the user query returned no rows.
	 */
	private Vector _allusers = null;
	private String[] _selectedusers = null;
	/**
	 * "|"-separated inbox log IDs, split one by one in doSend.
	 */
	private String _selectedIds = null;
	private String _selectedAlerts = null;
}
