/*
 * Runs a page's handlers in their listed order and wraps each one's output in an element named
 * after its simple class name. The definitions are loaded once and cached. Handler instances live
 * in the caller's beans table, keyed by class name, so calls that share the table reuse them. A
 * failing handler gets an Error element and a redirect to ErrorPage, but the remaining handlers
 * still run.
 */
package com.i2.webdriver.rwadmin.pages;

import com.allavan.rfc.formatting.RFCLocaleObj;
import com.i2.rfc.xsl.XSLUtils;
import com.i2.ui.common.UIHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs a page: finds the page's handlers in the page-definition file,
 * has each one write its part of the page's XML, and names the page's
 * stylesheet.
 * <p>
 * The page-definition file (classpath config/i2/Pages.properties) holds per
 * page: &lt;Page&gt;.handlerCount, &lt;Page&gt;.handler1..N (UIHandler classes),
 * optionally &lt;Page&gt;.stylesheet (the XSL base name, default the page name)
 * and &lt;Page&gt;.view (a view ending in "jsp" selects the JSP format).
 */
public class PageController {

	public String PageDataFile = "config/i2/Pages.properties";

	private Properties _pages;

	public PageController() {
	}

	/**
	 * Synchronized so that concurrent first calls load the file only once. A failed load throws
	 * before _pages is set, so the next call tries again.
	 */
	protected synchronized Properties getPages() throws PageControllerException {
		if (_pages == null) {
			Properties pages = new Properties();
			InputStream in = getClass().getClassLoader().getResourceAsStream(PageDataFile);
			if (in == null)
				throw new PageControllerException("Can not find the page definitions " + PageDataFile);
			try {
				pages.load(in);
				in.close();
			} catch (IOException e) {
				throw new PageControllerException(e);
			}
			_pages = pages;
		}
		return _pages;
	}

	public boolean handlePage(String pageName, Hashtable beans, PageRequest request) throws PageControllerException {
		Properties pages = getPages();
		String count = pages.getProperty(pageName + ".handlerCount");
		if (count == null)
			return false;
		// A count of 0 returns true with nothing written. A count that is not a number throws
		// NumberFormatException, which is not turned into a PageControllerException.
		int n = Integer.parseInt(count.trim());
		String[] handlers = new String[n];
		for (int i = 0; i < n; i++) {
			handlers[i] = pages.getProperty(pageName + ".handler" + (i + 1));
			if (handlers[i] == null)
				throw new PageControllerException("Can not find entry for handler" + (i + 1));
			handlers[i] = handlers[i].trim();
		}

		for (int i = 0; i < n; i++) {
			// A bean already in the table is reused, so a handler object keeps its state for as
			// long as the caller keeps the table.
			if (beans.get(handlers[i]) != null)
				continue;
			try {
				// The cast runs before put, so a class that is not a UIHandler is never stored. A
				// class without a public no-argument constructor ends in InstantiationException or
				// IllegalAccessException.
				beans.put(handlers[i], (UIHandler) Class.forName(handlers[i]).newInstance());
			} catch (ClassNotFoundException e) {
				throw new PageControllerException(e);
			} catch (ClassCastException e) {
				throw new PageControllerException("The bean " + handlers[i]
						+ " does not implement the UIHandler interface.  It must "
						+ "implement the UIHandler interface to be used by the PageController");
			} catch (InstantiationException e) {
				throw new PageControllerException("The bean " + handlers[i] + " could not be instantiated: " + e.getMessage());
			} catch (IllegalAccessException e) {
				throw new PageControllerException("The bean " + handlers[i] + " could not be instantiated: " + e.getMessage());
			}
		}

		XMLData data = request.getXMLData();
		for (int i = 0; i < n; i++) {
			UIHandler bean = (UIHandler) beans.get(handlers[i]);
			// Takes the part after the last dot, so com.i2.ui.excalibur.LoadLoginHandler writes
			// inside LoadLoginHandler. A class name with no dot gives index -1 + 1 = 0, which is
			// the whole name.
			String tag = handlers[i].substring(handlers[i].lastIndexOf('.') + 1);
			try {
				data.addStartTag(tag);
				bean.invoke(request);
			} catch (Exception e) {
				e.printStackTrace();
				// The handler's element is closed first, so Error is written after it as a
				// sibling. The exception is then kept in the session and the request is marked.
				// isRedirected is set only after sendRedirect succeeds, and an IOException from it
				// is swallowed.
				data.addEndTag(tag);
				data.addError(e);
				Vector exceptions = new Vector();
				exceptions.addElement(e);
				request.setSessionAttribute("CURRENT_EXCEPTIONS", exceptions);
				request.getServletRequest().setAttribute("HANDLER_EXCEPTION", "HANDLER_EXCEPTION");
				HttpServletResponse response = request.getServletResponse();
				if (!response.isCommitted()) {
					try {
						// The target is built from the request as scheme, server name, port,
						// context path and servlet path, followed by ?page=ErrorPage.
						response.sendRedirect(getBaseURL(request) + "?page=ErrorPage");
						request.setIsRedirected(true);
					} catch (IOException ioe) {
					}
				}
			} finally {
				data.addEndTag(tag);
			}
		}
		return true;
	}

	/**
	 * Gives the absolute path of the page's localized stylesheet (XSLUtils finds
	 * it for the locale and org); the page definition may name the stylesheet.
	 */
	public String getPageStyleSheet(String pageName, Locale locale, String orgName) throws PageControllerException {
		// The stylesheet name defaults to the page name, so a page Home with no .stylesheet entry
		// uses the Home sheet.
		String sheet = getPages().getProperty(pageName + ".stylesheet", pageName).trim();
		try {
			return XSLUtils.getLocalizedXSLFile(sheet, new RFCLocaleObj(locale, orgName), orgName);
		} catch (FileNotFoundException e) {
			throw new PageControllerException(e.getMessage());
		}
	}

	public String getPageView(String pageName) {
		try {
			// If the definitions file cannot be loaded this gives null, the same as a page with no
			// .view entry.
			return getPages().getProperty(pageName + ".view");
		} catch (PageControllerException e) {
			return null;
		}
	}

	private String getBaseURL(PageRequest request) {
		HttpServletRequest httpReq = request.getServletRequest();
		return httpReq.getScheme() + "://" + httpReq.getServerName() + ":" + httpReq.getServerPort()
				+ httpReq.getContextPath() + httpReq.getServletPath();
	}
}
