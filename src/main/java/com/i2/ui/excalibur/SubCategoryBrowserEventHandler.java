/*
 * Category browser event handler that, once an event has been handled, records the invokerPage
 * parameter as the model's return handler on init.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class SubCategoryBrowserEventHandler extends CategoryBrowserEventHandler {
	public SubCategoryBrowserEventHandler(SubCategoryBrowserComponent handler) {
		super(handler);
	}
	public ExcaliburComponentModel afterHandleEvent(String event, String curStateId, PageRequest request, ExcaliburComponentModel model, boolean isRedirected) throws ExcaliburException {
		// Other events return the model untouched. A null event throws a NullPointerException
		// here.
		if (event.equals("init")) {
			model.setReturnHandler(_util.getParameter(request, _handler, "invokerPage"));
		}
		return model;
	}
}
