/*
 * Supplies the export framework with a CustomExportModel in place of the base model. Whenever
 * getExportModel is asked for a model, it builds this subclass from the same connection, state,
 * page, item set, selected items and component.
 */
package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExportEventHandler;
import com.i2.ui.excalibur.ExportModel;

import java.util.Vector;

public class CustomExportEventHandler extends ExportEventHandler
{
    public CustomExportEventHandler(ExcaliburComponent handler)
    {
        super(handler);
    }
    
    public ExportModel getExportModel(XDConnection conn, String stateId, String page, XDItemSet itemSet, Vector selecteditems) throws XDException
    {
        return new CustomExportModel(conn, stateId, page, itemSet, selecteditems,_handler);
    }
}
