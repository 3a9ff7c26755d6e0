/*
 * Renders the exceptions stored in the session as Error elements and adds a BACK element with the
 * most recent history URL. invoke reads the CURRENT_EXCEPTIONS session attribute and passes each
 * Throwable to the single-error toXML, which records its message and full stack trace as
 * attributes. Any failure is only printed, so this handler never throws.
 */
package com.i2.ui.common;

import com.i2.ui.exception.UIBeanException;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

public class ErrorPageHandler implements UIHandler {	
	public void invoke(PageRequest request) throws UIBeanException {
		try {
			XMLData xmlData = request.getXMLData();
			// The session attribute must hold a Vector of Throwable objects, since each element is
			// cast when rendered.
			Vector exceptions = (Vector)request.getSessionAttribute("CURRENT_EXCEPTIONS");		
			toXML(xmlData, exceptions);
			String backURL = getBackURL(request);
			Hashtable ht = new Hashtable();
			ht.put("url", backURL);
			xmlData.addStartTag("BACK", ht);
			xmlData.addEndTag("BACK");
		} catch (Exception exception) {
			// Errors while building the error page are printed and not rethrown, so the caller
			// always returns normally.
			exception.printStackTrace();			
		}
	}

	public void toXML(XMLData xmlData, Vector exceptions) {	
		// With no exceptions stored, no Error elements are written, but invoke still adds BACK.
		if (exceptions == null) return;
		for (int i=0; i<exceptions.size(); i++) {
			Throwable t = (Throwable)exceptions.elementAt(i);
			toXML(xmlData, t);
		}
	}

	/**
	 * A null message leaves out the message attribute, while the stack trace, printed into a
	 * string, is always attached.
	 */
	public void toXML(XMLData xmlData, Throwable t) {		
		String errorMsg = t.getMessage();
		Hashtable ht = new Hashtable();
		if (errorMsg != null) 
			ht.put("message", errorMsg);
		// include the stack trace of the error
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		String stackTrace = sw.toString();
		if(stackTrace != null)
			ht.put("stacktrace",stackTrace);
		xmlData.addStartTag("Error", ht);
		xmlData.addEndTag("Error");
	}

	/**
	 * Returns the literal "unknown" when there is no history manager, no recent entry, or only a
	 * blank URL.
	 */
	private String getBackURL(PageRequest request) {
		String unknown = "unknown";
		HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
		if (manager == null)
			return unknown; // must avoid any exception.
		HttpHistory history = manager.getMostRecent();
		String url = null;
		if (history != null)
			url = history.getURL();
		if (url == null || url.trim().equals(""))
			return unknown;
		else return url;
	}
}
