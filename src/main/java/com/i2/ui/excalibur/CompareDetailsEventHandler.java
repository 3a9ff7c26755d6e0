package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

/**
 * Handles the events for CompareDetailsComponent.
 */
public class CompareDetailsEventHandler extends ExcaliburEventHandler {

	/**
	 * Constructor.
	 * 
	 * @param handler
	 *            a <code>ExcaliburComponent</code>
	 */
	public CompareDetailsEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	/**
	 * Does nothing here. CompareDetailsComponent always passes a null model to it.
	 */
	public void beforeHandleEvent(String event, String curStateId,
			PageRequest request, CompareDetailsModel model)
			throws ExcaliburException {
	}

	/**
	 * Returns the model unchanged and ignores isRedirected.
	 */
	public CompareDetailsModel afterHandleEvent(String event,
			String curStateId, PageRequest request, CompareDetailsModel model,
			boolean isRedirected) throws ExcaliburException {
		return model;
	}

	/**
	 * Processes the redirected events. No event is redirected by this handler,
	 * so it always returns false.
	 * 
	 * @param event
	 *            a <code>String</code> event name.
	 * @param curStateId
	 *            a <code>String</code> state id for the request.
	 * @param request
	 *            a <code>PageRequest</code> containing the various input
	 *            parameters.
	 * @return true if the event was redirected, false otherwise.
	 * @throws Exception
	 *             if a XDAPI error occurs.
	 */
	public boolean handlRedirectEvents(String event, String curStateId,
			PageRequest request) throws Exception {
		//		This should be written if the caller want some other handler to do
		//		an action and redirect back to this component again.
		if (!eventTargetedForThisComponent(request)) {
			// Both paths return false, so the caller always goes on to handleEvent.
			return false;
		}
		
		
		
		return false;
	}

	/**
	 * Processes the event and returns the compare details model.
	 * @param event
	 * @param curStateId
	 * @param request
	 * @return compare details model
	 * @throws ExcaliburException
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId,
			PageRequest request) throws ExcaliburException {
		CompareDetailsModel model = null;
		try {
			// When the request targets another component, the model saved in state under this
			// component's name is returned. It may be null, in which case the caller writes no
			// XML.
			if (!eventTargetedForThisComponent(request)) {
				// Not targeted here; return the model saved in the state.
				return (CompareDetailsModel) _handler.getStateAttribute(curStateId, request, _handler.getComponentName());
			}
			model = (CompareDetailsModel) doInitModel( curStateId, request );
			return model;
		} catch (Exception e) {
			// Any failure, including a failed cast of the saved state, is wrapped as
			// ExcaliburException.
			throw new ExcaliburException(e, new StringBuffer().append(
					"eXcalibur: ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Initializes the model with the item details to compare.
	 * @param curStateId a <code>String</code> state id for the request.
	 * @param request a <code>PageRequest</code> containing the various input parameters.
	 * @return populated model
	 * @throws Exception
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		// Builds a new model on every call. The items to compare come from the
		// "compare_itemdetails" state attribute for this state id, and the item id comes from the
		// "compare_itemid" request parameter.
		XDConnection con = (XDConnection) UIHelper.getSavedXDConnection(request);
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		Vector items = (Vector) ExcaliburUtil.getStateAttribute( curStateId, request, "compare_itemdetails" );
		CompareDetailsModel model = new CompareDetailsModel(con, curStateId, page, items);
		String objectId = ExcaliburUtil.getParameter(request, _handler, "compare_itemid");
		model.setObjectId(objectId);
		return model;
	}
}
