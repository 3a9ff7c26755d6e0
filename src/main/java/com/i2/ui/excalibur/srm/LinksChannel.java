package com.i2.ui.excalibur.srm;

import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * to be used for displaying links on the portal page.
 * 
 */
public class LinksChannel extends ChannelHandler
{

	/*
	 * This method does nothing. For a LinksChannel the ChannelData holds all the required information
	 * incase dynamic content is required then the appropriate ChannelHandler has to be used.
	 * 
	 * (non-Javadoc)
	 * @see com.i2.ui.excalibur.srm.ChannelHandler#invoke(com.i2.webdriver.rwadmin.pages.PageRequest)
	 */
	public void invoke(PageRequest request) throws ChannelException {
		
	}

}
