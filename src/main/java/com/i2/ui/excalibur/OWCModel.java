/*
 * Component model that also holds the ResultsModel whose item set OWCXMLData renders; the event
 * handler sets it after construction.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;

public class OWCModel extends ExcaliburComponentModel {

    protected ResultsModel _resultsModel;

    public OWCModel(XDConnection xdConn, String stateId, String page)
            throws XDException {

		super(xdConn, stateId, page);
	}

    public ResultsModel getResultsModel() {

        return _resultsModel;
    }

    public void setResultsModel(ResultsModel model) {

        _resultsModel = model;
    }
}
