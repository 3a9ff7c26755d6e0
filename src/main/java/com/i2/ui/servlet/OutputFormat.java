package com.i2.ui.servlet;

import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Interface for OutputFormat type used by PageServlet.
 */
public interface OutputFormat {

    /**
     * Execute method of a Formatter.
     * @param pageName The name of the page (i.e. "HomePage")
     * @param pageController
     * @param pageRequest
     * @return Boolean value indicating successfull completion of the method.
     * @exception com.i2.ui.servlet.OutputFormatException thrown if any kind of
     *                  Formatting Exception occurs.
     */
	public boolean execute(String pageName, PageController pageController, PageRequest pageRequest)
													throws com.i2.ui.servlet.OutputFormatException;
}
