package com.i2.ui.excalibur.srm;

import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * The channel handler of the channel the home page shows in place of a channel that
 * can not be shown (HomePageXMLData.createErrorChannelData). The home page writes the
 * failing channel's errors itself; its ChannelData names the failing channel, so this
 * handler has nothing to add.
 */
public class ErrorChannel extends ChannelHandler {

	public void invoke(PageRequest request) throws ChannelException {
	}
}
