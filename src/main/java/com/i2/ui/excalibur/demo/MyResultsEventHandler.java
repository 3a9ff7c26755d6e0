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
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Results handler that shows the S_CLS_TABLE search-result form.
 */
public class MyResultsEventHandler extends ResultsEventHandler
{
    public MyResultsEventHandler(ResultsComponent handler)
    {
        super(handler);
    }
    /**
    This method is overridden for changing the class for search results
*/
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
    {
        //Get the configdata set in the ResultsComponent
        ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent) _handler).getConfigDataSource();

        /*
         * If the state parameter is null then it is the
         * first request so initialize the state and generate
         * the unique id and carry it along in every request.
         */
        if (curStateId == null)
        {
            //Initialize the state
            HttpState state = _util.initState(request);
            //Get the state id from the HttpState
            curStateId = state.getId();

        }

        //Get the xdconnection from the UIHelper
        XDConnection conn = UIHelper.getSavedXDConnection(request);

        XDClass xdClass = null;

        xdClass = conn.getXDClassByDBName("S_CLS_TABLE");
        XDForm xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
        XDItemSet xdItemSet = xdForm.getXDItemSet();

        ResultsModel model = new ResultsModel(conn, xdItemSet, curStateId, request.getParameter("page"));

        // The model is stored in the state before loading, so doLoadItemSet can find it.
        _util.setModel(curStateId,getHandler().getComponentName(),request,model);
        //Apply the configured batch size to the item set and the results model
        int batchSize = configData.batchSize();

        // The item set and the model get the same configured batch size, set before loading so the
        // first load uses it.
        xdItemSet.setBatchSize(batchSize);
        model.setBatchSize(batchSize);

        doLoadItemSet(curStateId, request);

        // Compound forms also get their related forms added to the model.
        if (xdForm.isCompound())
            addRelatedForms(xdForm, curStateId, model, model, request);

        return model;

    }

}
