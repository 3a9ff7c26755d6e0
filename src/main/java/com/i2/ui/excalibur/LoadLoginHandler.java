package com.i2.ui.excalibur;

import com.i2.ui.common.UIHandler;
import com.i2.ui.exception.LoginException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * This handler handles request for the user login page: the login type
 * of SRMAuthType loads the page's data.
 */
public class LoadLoginHandler implements UIHandler {

	public void invoke(PageRequest request) throws LoginException {
		LoginFactory.getLoginInstance().loadLoginInfo(request);
	}
}
