/*
 * A channel whose invoke accepts a page request and does nothing.
 */
package com.i2.ui.excalibur.srm;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class ReportsChannel extends ChannelHandler {
   
    public void invoke(PageRequest oPageRequest) throws ChannelException {
     }
}
