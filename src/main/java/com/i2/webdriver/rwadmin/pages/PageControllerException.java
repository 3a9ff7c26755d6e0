package com.i2.webdriver.rwadmin.pages;

/**
 * Thrown by the PageController when a page can not be handled or styled.
 */
public class PageControllerException extends Exception {

	public PageControllerException(String message) {
		super(message);
	}

	public PageControllerException(Exception cause) {
		super(cause.toString(), cause);
	}
}
