/*
 * Results event handler that, on init, builds a DemoResultsPageModel over the preferred
 * search-result form of the class with database name "S_USR_CLASS". It makes sure a state exists,
 * registers the model, loads the item set and applies the configured batch size. It also adds
 * related forms for compound forms and gives each loaded row a demo quantity from a fixed table.
 */
package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsEventHandler;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class DemoResultsPageEventHandler extends ResultsEventHandler
{
    public DemoResultsPageEventHandler(ResultsComponent handler)
    {
        super(handler);
    }

    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
    {
        /* If the state parameter is null then it is the
         * first request so initialize the state and generate
         * the unique id and carry it along in every request.
         */
        if (curStateId == null)
        {
            HttpState state = _util.initState(request);
            curStateId = state.getId();
        }

        //Get the xdconnection from the UIHelper
        XDConnection conn = UIHelper.getSavedXDConnection(request);

        XDClass xdClass = null;
        xdClass = conn.getXDClassByDBName("S_USR_CLASS");
        XDForm xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
        XDItemSet xdItemSet = xdForm.getXDItemSet();

        DemoResultsPageModel model = new DemoResultsPageModel(conn, xdItemSet, curStateId, request.getParameter("page"));
		// doLoadItemSet receives only the state id and the request, so the model is registered
		// under this component's name before it is called.
		_util.setModel(curStateId,getHandler().getComponentName(),request,model);
        doLoadItemSet(curStateId, request);
        ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent) _handler).getConfigDataSource();
        // The configured batch size is applied only after doLoadItemSet has run.
        xdItemSet.setBatchSize(configData.batchSize());
        if (xdForm.isCompound())
            addRelatedForms(xdForm, curStateId, model, model, request);
        
        // Initializes the quantities
        for( int i = 0 ; i < xdItemSet.getNumberOfRows() ; i++ )
            model.setQuantity( i, _quantities[i] + "");
        return model;
    }
    
    /**
     * Demo quantities indexed by row, 22 values in all: row 0 gets "10", row 2 gets "32" and row
     * 15 gets "0".
     */
    int [] _quantities = { 10, 12, 32, 14, 55, 45, 33, 34, 55, 33, 65, 78, 87, 454, 554, 0, 67, 76, 66, 65, 21, 12};
    
}
