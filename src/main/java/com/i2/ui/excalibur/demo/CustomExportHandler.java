/*
 * Export component that keeps the base request handling but plugs in CustomExportEventHandler, so
 * its exports go through CustomExportModel.
 */
package com.i2.ui.excalibur.demo;

import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExportComponent;
import com.i2.ui.excalibur.ExportEventHandler;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class CustomExportHandler extends ExportComponent
{
    public void invoke(PageRequest request) throws ExcaliburException
    {
        super.invoke(request);
    }
    
    protected ExportEventHandler getEventHandler()
    {
        return new CustomExportEventHandler(this);
    }

}
