/*
 * Handles events for the OWC component, keeping its OWCModel in the per-component store used by
 * ExcaliburUtil. A "load" event builds a new model, attaches the session's ResultsModel to it and
 * stores it. Other events, including those aimed at other components, return the stored model.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class OWCEventHandler extends ExcaliburEventHandler {

	public OWCEventHandler( ExcaliburComponent handler) {
		super(handler);
	}

	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception{
	// returns true if the event was processed.
		boolean  eventHandled = false ;
		String url = null ;
		OWCModel model = null ;
		// For events aimed at other components this returns true when no saved model exists or the
		// lookup fails, and false otherwise.
		if (!eventTargetedForThisComponent(request)) {
			try {
				model = getSavedModel (request) ;
			} catch (Exception e) {
				return true ;
			}
			if (model == null)
				return true ;
			return false ;
		}
		if (eventHandled)
			UIHelper.redirect (request, url) ;
		return eventHandled ;
	}

	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException {
		try {
			if (!eventTargetedForThisComponent(request))
				return getSavedModel(request);
			OWCModel owcModel = null ;
			getSavedModel(request) ;
			// The event name is matched ignoring case, so "LOAD" also rebuilds the model.
			if (event.equalsIgnoreCase ("load"))
				owcModel = (OWCModel)doInitModel(curStateId, request) ;
			else owcModel = getSavedModel(request);
			return owcModel;
		} catch (Exception e) {
			// Any failure is printed and rethrown wrapped, keeping its message.
			e.printStackTrace();
			throw new ExcaliburException (e, e.getMessage());
		}

	}

	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		OWCModel model = (OWCModel)((OWCComponent)_handler).createModel(conn, curStateId, _handler.getInvokedPage(request)) ;
		OWCComponent  component = (OWCComponent)_handler ;
		OWCConfigData configData = (OWCConfigData)component.getConfigDataSource() ;

		// The ResultsModel is read from the session key used by OWCUtils and may be null if none
		// was stored.
		ResultsModel resultsModel = OWCUtils.getResultsModel(request);
		model.setResultsModel(resultsModel);

		// The model is stored under the component name so that getSavedModel returns it on later
		// requests.
		ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
		return model ;
	}

	public OWCModel getSavedModel(PageRequest request) throws Exception
	{
		OWCModel model = (OWCModel) ExcaliburUtil.getModel(_handler.getComponentName(),request);
		return model ;
	}
}
