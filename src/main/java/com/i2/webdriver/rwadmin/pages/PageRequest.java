package com.i2.webdriver.rwadmin.pages;

import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Wraps one page request: the servlet request and response, the servlet
 * and the XML document the page's handlers write into.
 */
public class PageRequest {

	private HttpServletRequest _request;
	private HttpServletResponse _response;
	private HttpServlet _servlet;
	private XMLData _xmlData = new XMLData(true);
	private boolean _redirected = false;

	public PageRequest(HttpServletRequest request, HttpServletResponse response, HttpServlet servlet) {
		_request = request;
		_response = response;
		_servlet = servlet;
	}

	/**
	 * @param locale the user's locale; the handlers find it from the request
	 *               (LocalizationHelper), so it is not kept
	 */
	public PageRequest(HttpServletRequest request, HttpServletResponse response, HttpServlet servlet, Locale locale) {
		this(request, response, servlet);
	}

	public String getParameter(String name) {
		return _request.getParameter(name);
	}

	public String[] getParameterValues(String name) {
		return _request.getParameterValues(name);
	}

	public Object getAttribute(String name) {
		return _request.getAttribute(name);
	}

	public Object getSessionAttribute(String name) {
		return _request.getSession().getAttribute(name);
	}

	public void setSessionAttribute(String name, Object value) {
		_request.getSession().setAttribute(name, value);
	}

	public HttpServletRequest getServletRequest() {
		return _request;
	}

	public HttpServletResponse getServletResponse() {
		return _response;
	}

	public HttpServlet getHttpServlet() {
		return _servlet;
	}

	public XMLData getXMLData() {
		return _xmlData;
	}

	public boolean isRedirected() {
		return _redirected;
	}

	public void setIsRedirected(boolean redirected) {
		_redirected = redirected;
	}
}
