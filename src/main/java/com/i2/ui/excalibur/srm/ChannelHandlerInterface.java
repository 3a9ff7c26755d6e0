/*
 * Interface form of the channel handler contract: invoke per request, plus access to the channel's
 * data and its personalization entries.
 */
package com.i2.ui.excalibur.srm;

import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 *  Describes the operations performed by a channel
 */
public interface ChannelHandlerInterface {

    public abstract void invoke(PageRequest request)
        throws ChannelException;

    public PersonalizationData getPersonalizationData(String name);

    public ChannelData getChannelData();

    public void setChannelData(ChannelData channelData);
}
