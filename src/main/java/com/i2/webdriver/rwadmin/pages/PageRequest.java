package com.i2.webdriver.rwadmin.pages;

import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Wraps one page request: the servlet request and response, the servlet,
 * the user locale and the XML document the page's handlers write into.
 */
public class PageRequest {

	private HttpServletRequest _request;
	private HttpServletResponse _response;
	private HttpServlet _servlet;
	private Locale _locale;
	private XMLData _xmlData = new XMLData(true);
	private boolean _redirected = false;

	public PageRequest(HttpServletRequest request, HttpServletResponse response, HttpServlet servlet) {
		this(request, response, servlet, null);
	}

	public PageRequest(HttpServletRequest request, HttpServletResponse response, HttpServlet servlet, Locale locale) {
		_request = request;
		_response = response;
		_servlet = servlet;
		_locale = locale;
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

	public Locale getLocale() {
		return _locale;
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
