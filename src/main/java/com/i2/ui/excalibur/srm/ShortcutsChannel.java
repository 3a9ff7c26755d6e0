/*
 * Each invoke builds a fresh ShortcutsComponent and hands it the page request. Any
 * ExcaliburException is rewrapped as a ChannelException, so callers see only the channel's
 * exception type.
 */
package com.i2.ui.excalibur.srm;

import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ShortcutsComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Channel that delegates processing to a ShortcutsComponent.
 */
public class ShortcutsChannel extends ChannelHandler{
   
    public void invoke(PageRequest oPageRequest)throws ChannelException{
        ShortcutsComponent oShortcuts = new ShortcutsComponent();
        try{
            oShortcuts.invoke(oPageRequest);
        }
        catch(ExcaliburException oEx){
            throw new ChannelException(oEx);
        }
    }
 }
