/*
 * Prepares the housekeeping timer results list. doInitModel makes sure a state exists, queries the
 * timer agent class with the name pattern HouseKeeping*, and wraps the resulting item set in a
 * model. It then stores that model under the state, sets the batch size and calls doLoadItemSet.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsEventHandler;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class HouseKeepingResultsEventHandler extends ResultsEventHandler {

    public HouseKeepingResultsEventHandler(ExcaliburComponent handler) {
        super(handler);
    }
        
	public ExcaliburComponentModel doInitModel(String stateId, PageRequest request)
        throws Exception
    {
		if (Output.Debug)
			Output.writeWithSessionId(request,
					"Start HouseKeepingResultsEventHandler->doInitModel()",
					5);

		// With no incoming state a new one is created, and its id is then used both to build the
		// model and to store it.
		if (stateId == null) {
			HttpState state = ExcaliburUtil.initState(request);
			stateId = state.getId();
		}
		XDConnection conn = UIHelper.getSavedXDConnection(request);

		XDClass timerAgentClass = conn.getXDClassByDBName("S_TMA_CLASS");
		XDForm timerAgentForm = timerAgentClass.getDefaultXDForm();

		// The value is set on the form property before the form's item set is taken, so the list
		// is queried with this name pattern.
		XDFormProperty timerName = timerAgentForm.getXDFormPropertyByDBName("S_TMA_NAME");
		timerName.setStringValue("HouseKeeping*");

        XDItemSet xdItemSet = timerAgentForm.getXDItemSet();

        String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
		String page = ExcaliburUtil.getParameter(request, _handler, "page");

        HouseKeepingResultsModel model = new HouseKeepingResultsModel(  conn, 
                                                                        xdItemSet, 
                                                                        stateId, 
                                                                        page, 
                                                                        invokerPage, 
                                                                        (ResultsConfigData)((HouseKeepingResultsComponent)_handler).getConfigDataSource(),
																		false );
        
		// Registered before doLoadItemSet runs, since that call receives only the state id and the
		// request, not the model.
		ExcaliburUtil.setModel(stateId, getHandler().getComponentName(), request, model);
        // The connection's default batch size is applied to both the item set and the model, so
        // their paging uses the same size.
        int batchSize = conn.getDefaultBatchSize();
        xdItemSet.setBatchSize( batchSize );
        model.setBatchSize( batchSize );

		doLoadItemSet(stateId, request);

		if (Output.Debug)
			Output.writeWithSessionId(request,
					"End HouseKeepingResultsEventHandler->doInitModel()",
					5);

        return model;
    }

}
