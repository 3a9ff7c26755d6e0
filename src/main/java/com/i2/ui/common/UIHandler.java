/*
 * Single-method contract for page handlers that process a PageRequest.
 */
package com.i2.ui.common;

import com.i2.ui.exception.UIBeanException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public interface UIHandler {
	void invoke(PageRequest request) throws UIBeanException;
}
