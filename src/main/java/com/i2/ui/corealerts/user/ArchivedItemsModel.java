/*
 * Results model for archived items that adds no behaviour of its own: both constructors pass their
 * arguments unchanged to ResultsModel.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsModel;

public class ArchivedItemsModel extends ResultsModel
{
    public ArchivedItemsModel( 
        XDConnection con,
        XDItemSet itemSet,
        String state,
        String page ) throws XDException
    {
        super( con, itemSet, state, page );
    }

    /**
     * ArchivedItemsEventHandler uses this form and passes registerToDashboard as false.
     */
    public ArchivedItemsModel( 
        XDConnection con,
        XDItemSet itemSet,
        String state,
        String page,
        String invokerPage,
        ResultsConfigData configData,
        boolean registerToDashboard ) throws XDException
    {
    	super( con, itemSet, state, page, invokerPage, configData, registerToDashboard );
    }
}
