/*
 * Builds the results model for the current user's archived items. It resolves the archive class's
 * detail form over the saved connection and fixes the pointed user-name key to the logged-in
 * user's label. It then wraps the form's item set in an ArchivedItemsModel. The model is stored
 * under the state id and component name before the batch size is applied and before doLoadItemSet
 * is called with that same state id.
 */
package com.i2.ui.corealerts.user;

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

public class ArchivedItemsEventHandler extends ResultsEventHandler
{
	public ArchivedItemsEventHandler( ExcaliburComponent handler )
	{
		super( handler );
	}

	public ExcaliburComponentModel doInitModel( String curStateId, PageRequest request ) throws Exception
	{
		if( Output.Debug )
			Output.writeWithSessionId( request, "Start ArchivedItemsEventHandler->doInitModel()", 5 );

		// Without a state id, a fresh HTTP state is created so the model has a key to be stored
		// under.
		if( curStateId == null )
		{
			HttpState state = _util.initState( request );
			curStateId = state.getId();
		}

		XDConnection conn = UIHelper.getSavedXDConnection( request );
		XDClass archiveClass = conn.getXDClassByDBName("S_AAR_CLASS");

        XDForm archiveForm = archiveClass.getDetailXDForm();
        XDFormProperty userProp = archiveForm.getXDFormPropertyByDBName("S_AAR_USER");
        // The cast assumes the pointed primary key for S_USR_NAME is an XDFormProperty; anything
        // else throws ClassCastException out of this method.
        XDFormProperty userNameProp = (XDFormProperty) userProp.getPointedPrimaryKeyByDBName("S_USR_NAME");
        userNameProp.setStringValue(conn.getXDUser().getLabel());  //set the current user name for filter purpose

        // The item set is taken from the form only after the user filter value has been set on it.
        XDItemSet xdItemSet = archiveForm.getXDItemSet();

		String invokerPage = ExcaliburUtil.getParameter( request, _handler, "invokerPage" );
		String page = ExcaliburUtil.getParameter( request, _handler, "page" );

		ArchivedItemsModel model =
			new ArchivedItemsModel(
				conn,
				xdItemSet,
				curStateId,
				page,
				invokerPage,
				(ResultsConfigData)((ArchivedItemsComponent)_handler).getConfigDataSource(),
				false );
		// Registration happens before loading, so doLoadItemSet, given the same curStateId, runs
		// after the model exists in the state.
		_util.setModel( curStateId, getHandler().getComponentName(), request, model );
		// The item set and the model get the same default batch size, so both work with the same
		// number of rows per batch.
		int batchSize = conn.getDefaultBatchSize();
		xdItemSet.setBatchSize( batchSize );
		model.setBatchSize( batchSize );

		doLoadItemSet( curStateId, request );

		if( Output.Debug )
			Output.writeWithSessionId( request, "End ArchivedItemsEventHandler->doInitModel()", 5 );

		return model;
	}
}
