/*
 * Demo channel that writes a sized list of sample alerts into the request's XML, one per unit of
 * the channel's batch size, each carrying the current time.
 */
package com.i2.ui.excalibur.srm;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Date;
import java.util.Hashtable;

/**
 *  A simple DemoAlertsChannel
 */
public class DemoAlertsChannel extends ChannelHandler {

    public void invoke(PageRequest request)
        throws ChannelException
    {
        Hashtable attrs = new Hashtable();
        XMLData xmlData = request.getXMLData();
        xmlData.addStartTag("Alerts");
        // The count comes from the channel data's batch size, e.g. 3 gives alerts 0, 1 and 2 with
        // priorities Warning, Error, Warning; attrs is cleared each pass because the same table is
        // reused.
        for(int i=0; i<getChannelData().getBatchSize(); i++){
            attrs.clear();
            attrs.put("Name", "Test Alert"+i);
            if(i%2 == 0)
                attrs.put("Priority", "Warning");
            else
                attrs.put("Priority", "Error");
            attrs.put("Date", (new Date()).toString());
            xmlData.addStartTag("Alert", attrs);
            xmlData.addEndTag("Alert");
        }
        xmlData.addEndTag("Alerts");
    }
}
