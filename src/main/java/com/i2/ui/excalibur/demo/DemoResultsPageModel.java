package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ResultsModel;

import java.util.Hashtable;

/**
 * Results model that also keeps a quantity string per row.
 */
public class DemoResultsPageModel extends ResultsModel
{
    public DemoResultsPageModel(XDConnection con, XDItemSet itemSet, String state, String page) throws XDException
    {
        super(con, itemSet, state, page);
    }
    
    /**
     * Sets the quantity for the given row
     */
    public void setQuantity( int row, String qty )
    {
        // Rows are keyed by their decimal string, for example row 3 under "3". Setting a row again
        // replaces its value, and qty must not be null, since Hashtable rejects null values.
        _qtys.put( row + "", qty );
    }
    
    /**
     * Returns the quantity for the given row
     */
    public String getQuantity( int row )
    {
        // Returns null for a row that was never set.
        return (String)_qtys.get( row + "" );
    }
    
    // A map that stores the quantities keyed by row number
    Hashtable _qtys = new Hashtable();

}
