package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.ui.excalibur.CategoryBrowserComponent;
import com.i2.ui.excalibur.CategoryBrowserConfigData;
import com.i2.ui.excalibur.CategoryBrowserEventHandler;
import com.i2.ui.excalibur.CategoryBrowserModel;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class DemoCategoryBrowserEventHandler extends CategoryBrowserEventHandler
{
    public DemoCategoryBrowserEventHandler(CategoryBrowserComponent handler)
    {
        super(handler);
    }

    /**
      Returns the model stored in the session when the event is meant for
      another component, otherwise lets the base class handle the event.
    */
    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
    {
        try
        {
            CategoryBrowserModel model = null;

            // Events for other components must not rebuild this model, so the session copy is
            // returned as is. It is null if none was stored.
            if (!eventTargetedForThisComponent(request))
            {
                model = (CategoryBrowserModel) request.getSessionAttribute(_handler.getComponentName());
                return model;
            }
            model = (CategoryBrowserModel) super.handleEvent(event, curStateId, request);
            return model;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure is rethrown as ExcaliburException with the cause kept.
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }

    /**
     * Creates and stores the browser model once per session, but rebuilds the results model on
     * every call.
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
    {
        /*
         *  If state the state parameter is null then it is the
         *  first request so initialize the state and generate
         *  the unique id and carry it along in every request.
         */
        if (curStateId == null)
        {

            HttpState state = _util.initState(request);
            curStateId = state.getId();

        }

         //Get the xdconnection from the UIHelper
        XDConnection conn = UIHelper.getSavedXDConnection(request);

        CategoryBrowserModel model = null;

        //Get the model which is stored in the sesion
        model = (CategoryBrowserModel) request.getSessionAttribute(_handler.getComponentName());

        CategoryBrowserConfigData configData = (CategoryBrowserConfigData) ((CategoryBrowserComponent)_handler).getConfigDataSource();

        // Only the first init in a session picks a start class; later calls keep the stored model.
        if (model == null)
        {
            //Create a new model object
            model = new CategoryBrowserModel(conn, curStateId, request.getParameter("page"));
            model.setConfigData(configData);

            XDClass startClass = null;

            //Get the class label from the request if any
            String clsLabel = request.getParameter("CLS_LABEL");

            // Start class priority: the CLS_LABEL request parameter, then the configured start
            // class unless it is "notspecified" in any case, then the connection's starting class,
            // then the root class.
            if (clsLabel != null && !clsLabel.equals(""))
            {
                startClass = conn.getXDClassByLabel(clsLabel);

            }// Otherwise take the configured start class if one is given
            else if (configData.startClass() != null && !configData.startClass().equalsIgnoreCase("notspecified"))
            {
                startClass = conn.getXDClassByLabel(configData.startClass());
            }
            else
            {
                //Get the starting class from the xdconnection
                startClass = conn.getStartingXDClass();

                if (startClass == null)
                    //If the starting class is not defined then start with the root class
                    startClass = conn.getRootXDClass();

            }

            // Browsing begins at the start class, so both start and current point to it.
            model.setStartingXDClass(startClass);
            model.setCurrentXDClass(startClass);
            request.setSessionAttribute(_handler.getComponentName(), model);
        }

        // Resets the results model in the state on every init
		XDClass xdClass = conn.getXDClassByDBName("S_CLS_TABLE");
        // Results come from the S_CLS_TABLE search-result form, 15 rows per batch.
        XDForm xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
        XDItemSet xdItemSet = xdForm.getXDItemSet();
        xdItemSet.setBatchSize(15);
        xdItemSet.setReturnNoteCountMode(true);
        xdItemSet.executeQuery();

        ResultsModel resultsmodel = new ResultsModel(conn, xdItemSet, curStateId, request.getParameter("page"));
        // Stored under the results component's name so that component finds it in this state.
        _util.setStateAttribute(curStateId, request, new ResultsComponent().getComponentName(), resultsmodel);

        // Re-read from the session so the stored model is returned whichever branch ran.
        model = (CategoryBrowserModel) request.getSessionAttribute(_handler.getComponentName());

        return model;
    }


}
