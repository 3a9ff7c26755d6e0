/*
 * Results model for housekeeping timers, with two constructors that pass straight to ResultsModel.
 * The short one takes a connection, item set, state and page, and the full one also takes the
 * invoking page, the results configuration and whether submit is hidden.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsModel;

public class HouseKeepingResultsModel extends ResultsModel {
	public HouseKeepingResultsModel(	XDConnection con, 
	                                    XDItemSet pageXDItemSet, 
	                                    String stateId, 
	                                    String currentPage)
		throws XDException  
	{
		super( con, pageXDItemSet, stateId, currentPage );
	}

    /**
     * This is the form HouseKeepingResultsEventHandler uses, passing false for isSubmitHidden.
     */
    public HouseKeepingResultsModel(    XDConnection con, XDItemSet pageXDItemSet, String stateId, String currentPage,
                                        String invokerPage, ResultsConfigData resultsConfigData, boolean isSubmitHidden)
        throws XDException
    {
        super( con, pageXDItemSet, stateId, currentPage, invokerPage, resultsConfigData, isSubmitHidden );
    }
}
