/*
 * Handles events for an inbox-forwarding component and keeps an InboxForwardModel in the session
 * under the component name plus "_MODEL". On "load" it builds that model from request parameters
 * and a query of the user class. On "send" it copies each selected alert log entry into new inbox
 * items for the chosen users and can also email the alert text. "loadItemSelector" redirects to a
 * configured selector page, and "applyitemselector" merges the users picked there into the model's
 * selected users. doSend and doApplyItemSelector read the saved model, so doInitModel must have
 * stored one in the session first.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXAlertLogEntry;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxManager;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.MultipartRequestHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class InboxForwardEventHandler extends ExcaliburEventHandler {

	public InboxForwardEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	public void beforeHandleEvent(String eventId, String curStateId, PageRequest request, InboxForwardModel model)
			throws ExcaliburException {
	}

	public InboxForwardModel afterHandleEvent(String event, String curStateId, PageRequest request,
			InboxForwardModel model, boolean returnToInvoker) throws ExcaliburException {
		return model;
	}

	@Override
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
			throws ExcaliburException {
		// This three-argument form always returns null; the overload that takes params does the
		// event work.
		return null;
	}

	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request,
			InboxForwardComponent.InboxForwardParams params) throws ExcaliburException {
		try {
			InboxForwardModel model = null;
			long starttime = 0;
			if (Output.Debug) {
				Output.writeWithSessionId(request, "Start InboxForwardEventHandler->handleEvent()", 5);
				starttime = System.currentTimeMillis();
			}

			// A request aimed at another component leaves this model as it is and returns whatever
			// is saved, which may be null.
			if (!this.eventTargetedForThisComponent(request)) {
				return getSavedModel(curStateId, request);
			}

			// A null event becomes "noop", which falls through to the last branch below.
			if (event == null) {
				event = "noop";
			}

			if (Output.Debug) {
				Output.write("Event to be Handled ::: " + event, 1);
			}
			if (event.equals("load")) {
				model = (InboxForwardModel) doInitModel(curStateId, request);
			} else if (event.equals("send")) {
				model = doSend(curStateId, request, params);
			} else if (event.equals("applyitemselector")) {
				model = doApplyItemSelector(curStateId, request);
			} else {
				// Unknown events, including "noop", reuse the saved model and initialize one only
				// when none is stored; this branch returns early, so the end-timing debug line is
				// skipped.
				model = getSavedModel(curStateId, request);
				if (model == null) {
					model = (InboxForwardModel) doInitModel(curStateId, request);
				}
				return model;

			}

			if (Output.Debug) {
				long diff = System.currentTimeMillis() - starttime;
				Output.writeWithSessionId(request,
						"End ExcaliburNavigationEventHandler->handleEvent(): Total Time: " + diff + " milliseconds",
						5);
			}
			return (model);
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure reaches the caller as an ExcaliburException that wraps the original
			// exception and its message.
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

	/**
	 * Without params this overload returns false in every case and never redirects.
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception {
		if (!this.eventTargetedForThisComponent(request)) {
			return false;
		}

		return false;
	}

	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request,
			InboxForwardComponent.InboxForwardParams params) throws Exception {
		if (!this.eventTargetedForThisComponent(request)) {
			return false;
		}
		boolean eventHandled = false;
		String url = null;
		MultipartRequestHelper multiRequest = params.multi;
		try {
			// The users currently checked on the form are stored in the saved model before
			// leaving, so doApplyItemSelector can later merge them with the selector's picks; the
			// query string carries the state id and this page as the invoker.
			if (event.equals("loadItemSelector")) {
				InboxForwardModel model = getSavedModel(curStateId, request);
				String[] users = multiRequest.getParameterValues(_handler.getComponentName() + "_SELECTED_USERS");
				model.setSelectedUsers(users);
				String page = ExcaliburUtil.getParameter(request, _handler, "page");
				InboxForwardConfigData configData = ((InboxForwardComponent) _handler).getConfigDataSource();
				String targetPage = configData.getAlertItemSelectorPage();
				String queryString = "CLS_NAME=S_USR_CLASS&STATE=" + curStateId + "&invokerPage=" + page;
				url = UIHelper.createPageURL(request, targetPage, "init", queryString);
				eventHandled = true;

			}
			if (eventHandled) {
				UIHelper.redirect(request, url);
			}

		} catch (Exception ex) {
			// Any exception, including a missing saved model or a failed redirect, is swallowed
			// and reported as not handled.
			eventHandled = false;
		}

		return eventHandled;

	}

	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		long starttime = 0;
		if (Output.Debug) {
			Output.writeWithSessionId(request, "Start ExcaliburNavigationEventHandler->doInitModel()", 5);
			starttime = System.currentTimeMillis();
		}
		// A null state id gets a fresh state from ExcaliburUtil.initState, so the model always has
		// an id.
		if (curStateId == null) {
			HttpState state = ExcaliburUtil.initState(request);
			curStateId = state.getId();
		}
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		InboxForwardModel model = new InboxForwardModel(conn, curStateId, page, invokerPage);
		// SELECTED_LOGID is kept as one raw string; doSend later splits it on "|" into inbox log
		// IDs.
		String logIDs = ExcaliburUtil.getParameter(request, _handler, "SELECTED_LOGID");
		String alerts = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ALERTS");
		model.setSelectedLogIDs(logIDs);
		model.setSelectedAlerts(alerts);
		Vector users = new Vector();
		XDClass cls = conn.getXDClassByDBName("S_USR_CLASS");
		XDForm frm = cls.getDetailXDForm();
		XDFormProperty propName = frm.getXDFormPropertyByDBName("S_USR_NAME");
		XDFormProperty propMailAddr = frm.getXDFormPropertyByDBName("S_USR_MAILADDR");

		XDItemSet set = frm.getXDItemSet();

		// Collect the names of all users, page by page
		int rows = set.executeQuery();
		// executeQuery returns the row count of the first page and getNextPage the count of each
		// following page; the loop stops at the first page with zero rows.
		while (rows > 0) {
			for (int i = 0; i < rows; i++) {
				XDItem item = set.getXDItem(i);
				String user = item.getStringValue(propName);
				users.addElement(user);
			}
			rows = set.getNextPage();
		}
		// Look up the current user's mail address to use as reply address
		frm.clearAllValues();
		propName.setStringValue(conn.getXDUser().getLabel());
		rows = set.executeQuery();
		if (rows > 0) {
			XDItem item = set.getXDItem(0);
			String userMailAddr = item.getStringValue(propMailAddr);
			if ((userMailAddr != null) && (!userMailAddr.equals(""))) {
				model.setReplyAddr(userMailAddr);
			}
		}

		// When no users are found, all-users stays null rather than becoming an empty Vector.
		if (users.size() != 0) {
			model.setAllUsers(users);
		}
		// getSavedModel reads the model back under this same key.
		request.setSessionAttribute(_handler.getComponentName() + "_MODEL", model);
		if (Output.Debug) {
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,
					"End ExcaliburNavigationEventHandler->doInitModel(): Total Time: " + diff + " milliseconds",
					5);
		}

		return model;
	}

	public InboxForwardModel doSend(String curStateId, PageRequest request,
			InboxForwardComponent.InboxForwardParams params) throws Exception {
		if (Output.Debug) {
			Output.writeWithSessionId(request, "Start InboxForwardEventHandler->doSend()", 5);
		}
		long starttime = System.currentTimeMillis();

		InboxForwardModel model = getSavedModel(curStateId, request);
		String logIDs = model.getSelectedLogIDs();
		// For example, "12|15" yields the log IDs "12" and "15".
		StringTokenizer tokenizer = new StringTokenizer(logIDs, "|");
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		AXInboxManager manager = AXFramework.createAXInboxManager(conn);
		MultipartRequestHelper multiRequest = params.multi;
		String toaddress = multiRequest.getParameterValue(_handler.getComponentName() + "_EMAIL_ADDRESS");
		String header = multiRequest.getParameterValue(_handler.getComponentName() + "_EMAIL_HEADER");
		String subject = multiRequest.getParameterValue(_handler.getComponentName() + "_EMAIL_SUBJECT");
		String showdetail = multiRequest.getParameterValue(_handler.getComponentName() + "_SHOW_DETAIL");
		Vector attachFiles = new Vector();
		// The form field value is replaced by the uploaded file name only when a local file was
		// given; only that uploaded file is attached.
		String fileName = multiRequest.getParameterValue(_handler.getComponentName() + "_EMAIL_ATTACHMENT");
		if (multiRequest.getLocalFileName() != null && multiRequest.getLocalFileName().length() > 0) {
			multiRequest.upload();
			fileName = multiRequest.getUploadedFileName();
			File file = new File(fileName);
			if (file != null) {
				attachFiles.addElement(file);
			}
		}

		model.setEmailAddress(toaddress);
		model.setEmailHeader(header);
		model.setEmailSubject(subject);
		InboxForwardConfigData configData = ((InboxForwardComponent) _handler).getConfigDataSource();
		String from = configData.getMailFrom();
		String strReplyTo = model.getReplyAddr();
		// Sending stops before any inbox item is created only when both the configured sender and
		// the user's reply address are empty.
		if (((from == null) || (from.equals(""))) && ((strReplyTo == null) || (strReplyTo.equals("")))) {
			String errorMsg = LocalizationHelper.getLocalizedAlertMessage(request,
					"SRM.ALERT.INBOXFWD.MISSING.MAILFROM.FIELD");
			model.setAlert(errorMsg);
			model.setHasError(true);
			return model;
		}

		String smtphost = configData.getSMTPHost();
		Hashtable errorUsers = new Hashtable();
		Vector alertNames = new Vector();
		boolean abort = false;
		String[] users = multiRequest.getParameterValues(_handler.getComponentName() + "_SELECTED_USERS");
		model.setSelectedUsers(users);
		// For each log ID the item is copied to every selected user. Failed users are joined with
		// commas and keyed by alert definition name, so failures for "a" and "c" become "a,c," and
		// are then trimmed to "a,c". Items that share an alert name overwrite earlier entries.
		while (tokenizer.hasMoreElements()) {
			String logid = tokenizer.nextToken();
			AXInboxItem item = manager.getInboxItem(logid);
			String strErrorUsers = "";
			if (users != null) {
				for (int i = 0; i < users.length; i++) {
					
					try {
						AXInboxItem newItem = manager.createAXInboxItem();
						boolean result = makeLogEntries(item, newItem, users[i], manager);
						if (!result) {
							strErrorUsers += users[i] + ",";
						}
					} catch (AXException axe) {
						strErrorUsers += users[i] + ",";
					}
				}

				if (!strErrorUsers.equals("")) {
					int index = strErrorUsers.lastIndexOf(",");
					if (index != -1) {
						strErrorUsers = strErrorUsers.substring(0, index);
					}

					errorUsers.put(item.getAlertDefName(), strErrorUsers);
				}
			}

			// After one mail fails, abort stays set and later items are not mailed, although inbox
			// copies still go on.
			if (!abort) {
				if ((toaddress != null) && (!toaddress.equals(""))) {
					// The body is the header, then the log description, then the detail
					// description when show-detail is "true", each on its own line.
					String message = header;
					String desc = item.getLogDescription();

					if (desc != null) {
						message = message + "\n" + desc;
					}
					if ((showdetail != null) && (showdetail.equals("true"))) {
						model.setShowDetail(true);
						desc = item.getDetailLogDescription();

						if (desc != null) {
							message = message + "\n" + desc;
						}

					}

					// Recipients are split on commas only, so surrounding spaces stay in each
					// address.
					StringTokenizer addtokenizer = new StringTokenizer(toaddress, ",");
					int tokens = addtokenizer.countTokens();
					String[] arrToAdd = new String[tokens];
					int count = 0;

					while (addtokenizer.hasMoreTokens()) {
						arrToAdd[count] = addtokenizer.nextToken();
						count++;
					}

					String[] replyTo = null;
					// When a reply address exists, it is used both as reply-to and as the sender,
					// replacing the configured mail-from.
					if (strReplyTo != null) {
						replyTo = new String[1];
						replyTo[0] = strReplyTo;
						from = strReplyTo;
					}

					boolean mailsuccess = AlertMailHelper.sendMail(arrToAdd, from, replyTo, subject, message,
							attachFiles, smtphost);
					if (!mailsuccess) {
						abort = true;
					}
				}

			}

		}

		String message = "";
		// The alert holds one line per alert name with its failed users, each ending in "<br>",
		// and then the email error text if mailing was aborted. Only these failure paths set
		// hasError; otherwise the confirmation message is shown.
		if ((errorUsers.size() > 0) || abort) {
			if (errorUsers.size() > 0) {
				String errorMsg = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.INBOXFWD.ERROR");
				String errorMsgTo = LocalizationHelper.getLocalizedAlertMessage(request,
						"SRM.ALERT.INBOXFWD.ERRORTO");
				Enumeration enumeration = errorUsers.keys();
				while (enumeration.hasMoreElements()) {
					String alertname = (String) enumeration.nextElement();
					String errusers = (String) errorUsers.get(alertname);
					message += errorMsg + " " + alertname + " " + errorMsgTo + " " + errusers + "<br>";
				}
				model.setAlert(message);
				model.setHasError(true);
			}

			if (abort) {
				String emailErrorMsg = LocalizationHelper.getLocalizedAlertMessage(request,
						"SRM.ALERT.INBOXFWD.EMAILERROR");
				message += emailErrorMsg;
				model.setAlert(message);
				model.setHasError(true);

			}
		} else {
			String successMsg = LocalizationHelper.getLocalizedAlertMessage(request,
					"SRM.ALERT.INBOXFWD.CONFIRMATION");
			model.setAlert(successMsg);
		}

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) {
			Output.writeWithSessionId(request,
					"End InboxForwardEventHandler->doSend(): Total Time: " + diff + " milliseconds", 5);
		}
		return model;
	}

	public InboxForwardModel doApplyItemSelector(String curStateId, PageRequest request) throws Exception {
		InboxForwardModel model = getSavedModel(curStateId, request);
		String objIds = ExcaliburUtil.getParameter(request, _handler, "OBJ_IDS");
		// The selector's comma list is turned into the "|" form used as the object-ID filter, for
		// example "3,7" becomes "3|7".
		objIds = objIds.replace(',', '|');
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		XDClass cls = conn.getXDClassByDBName("S_USR_CLASS");
		XDForm frm = cls.getDetailXDForm();
		frm.setObjectIDProperty(objIds);
		XDItemSet iset = frm.getXDItemSet();
		XDFormProperty propName = frm.getXDFormPropertyByDBName("S_USR_NAME");
		int rows = iset.executeQuery();

		// Users returned by the selector come first, followed by previously selected users not
		// already listed. For example, picks [a,b] and existing [b,c] give [a,b,c].
		ArrayList userList = new ArrayList();
		for (int i = 0; i < rows; i++) {
			userList.add(iset.getStringValue(i, propName));
		}
		String[] existingUsers = model.getSelectedUsers();
		if (existingUsers != null) {
			for (int i = 0; i < existingUsers.length; i++) {
				if (!userList.contains(existingUsers[i])) {
					userList.add(existingUsers[i]);
				}

			}
		}
		String[] selectedUsers = new String[userList.size()];
		for (int i = 0; i < userList.size(); i++) {
			selectedUsers[i] = (String) userList.get(i);
		}
		model.setSelectedUsers(selectedUsers);
		return model;

	}

	// Copies the old item's log entry and files a new inbox item for the given user
	private boolean makeLogEntries(AXInboxItem oldItem, AXInboxItem newItem, String userName, AXInboxManager manager)
			throws AXException {
		// The copy keeps the alert name, both descriptions, the time stamp and the item object.
		// The new inbox item gets the new log id, the old priority, status NEW and the target
		// user. False comes back if either save fails, and no inbox item is made if the log save
		// fails.
		AXAlertLogEntry newLogEntry = manager.createAXAlertLogEntry();
		newLogEntry.setAlertName(oldItem.getAlertDefName());
		newLogEntry.setDescription(oldItem.getLogDescription());
		newLogEntry.setDetailDescription(oldItem.getDetailLogDescription());
		newLogEntry.setTimeStamp(oldItem.getLogTimeStamp());
		newLogEntry.setItemObject(oldItem.getItemObject());

		if (newLogEntry.saveToDB()) {
			AXInboxItem inboxItem = manager.createAXInboxItem();
			inboxItem.setLogId(newLogEntry.getId());
			inboxItem.setPriority(oldItem.getPriority());
			inboxItem.setStatus(AXAlertItemStatusENC.NEW);
			inboxItem.setUser(userName);
			return inboxItem.saveToDB();
		} else {
			return false;
		}
	}

	/**
	 * Returns null when nothing is stored; curStateId plays no part in the lookup.
	 */
	protected InboxForwardModel getSavedModel(String curStateId, PageRequest request) throws Exception {
		InboxForwardModel model = (InboxForwardModel) request
				.getSessionAttribute(_handler.getComponentName() + "_MODEL");
		return model;
	}
}
