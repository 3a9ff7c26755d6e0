/*
 * Builds the results model for one fixed database class rather than a configured one. It makes
 * sure a view state ID exists, then looks up S_CLP_TABLE through the request's saved connection
 * and takes that class's preferred search-result form and item set. It wraps them in a
 * ResultsModel stored under the view state. The configured batch size is applied to both the item
 * set and the model before the items are loaded. Compound forms get their related forms attached
 * last.
 */
package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsEventHandler;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class TestResultsEventHandler extends ResultsEventHandler
{
  public TestResultsEventHandler(ResultsComponent handler)
  {
    super(handler);
  } 

  public ExcaliburComponentModel doInitModel(String viewStateID, PageRequest request) throws Exception
  {
    ResultsModel model = null;
    // The cast requires the component's config source to be a ResultsConfigData; otherwise it
    // throws ClassCastException.
    ResultsConfigData config = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

    /* If there is no viewStateID, then create one */
    if( viewStateID == null )
    {
      HttpState state = ExcaliburUtil.initState(request);
      viewStateID = state.getId();
    }

    XDConnection xdConnection = UIHelper.getSavedXDConnection(request);
    // There is no null check, so if the class is missing the next line throws.
    XDClass xdClass = xdConnection.getXDClassByDBName("S_CLP_TABLE");

    XDForm form = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT);
    XDItemSet cachedITemSet = form.getXDItemSet();

    // create the results model and save it under the view state
    model = new ResultsModel(xdConnection, cachedITemSet, viewStateID, request.getParameter("page"));
    // doLoadItemSet is given only the view state ID and the request, not the model, so the model
    // is stored under that ID before loading.
    ExcaliburUtil.setModel(viewStateID, getHandler().getComponentName(), request, model);

    // This is the maximum number of rows that will be displayed.
    int batchSize = config.batchSize();
    // The same size goes to both the item set and the model so their row counts agree, and it is
    // set before doLoadItemSet fetches rows.
    cachedITemSet.setBatchSize(batchSize);
    model.setBatchSize(batchSize);
 
    doLoadItemSet(viewStateID,request);

    if (form.isCompound()) 
    {
       addRelatedForms(form, viewStateID, model, model, request);
    }

    return model;
  }
  
}
