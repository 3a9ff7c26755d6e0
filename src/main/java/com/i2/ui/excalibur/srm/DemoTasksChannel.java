/*
 * Demo channel that writes a sized list of sample tasks into the request's XML, numbered from 0
 * and dated with the current time.
 */
package com.i2.ui.excalibur.srm;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Date;
import java.util.Hashtable;

/**
 *  A simple DemoTasksChannel
 */
public class DemoTasksChannel extends ChannelHandler {

    public void invoke(PageRequest request)
        throws ChannelException
    {
        Hashtable attrs = new Hashtable();
        XMLData xmlData = request.getXMLData();
        xmlData.addStartTag("Tasks");
        // One task is written per unit of batch size, e.g. 2 gives Test Task0 and Test Task1; the
        // shared attrs table is cleared first so earlier values are not carried over.
        for(int i=0; i<getChannelData().getBatchSize(); i++){
            attrs.clear();
            attrs.put("TaskName", "Test Task"+i);
            attrs.put("Description", "Some Description"+i);
            attrs.put("Action", "Some action required"+i);
            attrs.put("DueDate", (new Date()).toString());
            xmlData.addStartTag("Task", attrs);
            xmlData.addEndTag("Task");
        }
        xmlData.addEndTag("Tasks");
    }
}
