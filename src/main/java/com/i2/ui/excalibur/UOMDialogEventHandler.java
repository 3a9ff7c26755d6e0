/*
 * Handles events for the UOM dialog by building or fetching a UOMDialogModel. A load event always
 * builds a new model from component parameters and from a form property that the invoking
 * component left in the session. Any other event reuses the stored model and builds one only when
 * none is stored yet. The model is stored through _util so later requests find it.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class UOMDialogEventHandler extends ExcaliburEventHandler {
	public UOMDialogEventHandler(ExcaliburComponent handler) {
		super(handler);
	}
	
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException {
		try {
			if (!eventTargetedForThisComponent(request)) {
				return _util.getModel(_handler.getComponentName(), request);
			}
			// A missing event is treated as an ordinary non-load event.
			if (event == null) {
				event = "noop";
			}
			UOMDialogModel uomDialogModel = null;
			if (event.equals("load")) {
				uomDialogModel = (UOMDialogModel) doInitModel(curStateId, request);
			} else {
				uomDialogModel = (UOMDialogModel) _util.getModel(_handler.getComponentName(), request);
				if (uomDialogModel == null) {
					uomDialogModel = (UOMDialogModel) doInitModel(curStateId, request);
				}
			}
			return uomDialogModel;
		} catch (Exception e) {
			// The stack trace goes to standard error before wrapping, so a failure shows there as
			// well as in the thrown ExcaliburException.
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}
	/**
	 * Never asks for a redirect: both paths return false.
	 */
	public boolean handlRedirectEvents(	String event, 
							String curStateId,
							PageRequest request) throws Exception {
		if (!eventTargetedForThisComponent(request)) {
			return false;
		}
		return false;
	}

	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		String destFormId = ExcaliburUtil.getParameter(request, _handler, "DEST_FORM_ID");
		
		String invokerComponent = ExcaliburUtil.getParameter(request, _handler, "invokerComponent");

		String selectedTextFieldName = ExcaliburUtil.getParameter(request, _handler, "TEXT_FIELD");
		String selectedTextFieldValue = ExcaliburUtil.getParameter(request, _handler, "TEXT_FIELD_VALUE");
		String selectedUomFieldName = ExcaliburUtil.getParameter(request, _handler, "UOM_FIELD");
		
		//return page
		String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
		// The invoking component must have stored the form property under its own name plus
		// _PROP_FOR_UOM_DIALOG. For example, a component named grid stores it under
		// grid_PROP_FOR_UOM_DIALOG.
		XDFormProperty prop = (XDFormProperty) request.getSessionAttribute(invokerComponent + "_" + "PROP_FOR_UOM_DIALOG");
		// Unlike the other values, the page comes from the raw page request parameter rather than
		// from a component parameter.
		UOMDialogModel model = new UOMDialogModel(	conn, 
													curStateId, 
													request.getParameter("page"), 
													prop,
													invokerPage,
													invokerComponent,
													destFormId,
													selectedTextFieldName,
													selectedTextFieldValue,
													selectedUomFieldName);
		_util.setModel(_handler.getComponentName(), request, model);
		return model;
	}
}
