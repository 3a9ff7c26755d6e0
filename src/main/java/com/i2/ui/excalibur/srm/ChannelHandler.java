/*
 * Base for channel handlers: a subclass's invoke produces the channel's output for a request,
 * reading its settings from the ChannelData set through setChannelData.
 */
package com.i2.ui.excalibur.srm;

import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 *  A base class that describes the operations performed by a channel
 */
public abstract class ChannelHandler {

    public ChannelHandler()
    {
    }

    public abstract void invoke(PageRequest request)
        throws ChannelException;

    public PersonalizationData getPersonalizationData(String name)
    {
        // Delegates to the channel data, so setChannelData must be called first or this throws
        // NullPointerException.
        return m_oChannelData.getPersonalizationData(name);
    }

    public ChannelData getChannelData()
    {
        return m_oChannelData;
    }

    public void setChannelData(ChannelData channelData)
    {
        this.m_oChannelData = channelData;
    }

    protected ChannelData m_oChannelData;
}
