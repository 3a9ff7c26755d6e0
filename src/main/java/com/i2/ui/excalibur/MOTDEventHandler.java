/*
 * Maps MOTD page events onto a single MOTDModel kept in the session under MOTD_MODEL. load and
 * noop create the model if it is absent and move to the first message. next advances, done records
 * the last display date, and any other event returns the stored model unchanged. No event is
 * treated as a redirect.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class MOTDEventHandler extends ExcaliburEventHandler {
	public MOTDEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	/**
	 * Always returns false, so MOTDHandler never stops early for a redirect.
	 */
	public boolean handlRedirectEvents(String event, String curStateId,
			PageRequest request) throws Exception {
		return false;
	}

	public ExcaliburComponentModel handleEvent(String event, String curStateId,
			PageRequest request) throws ExcaliburException {
		ExcaliburComponentModel model = null;

		// Any failure, including a checked exception from the model, is wrapped in an
		// ExcaliburException with the original message.
		try {
			if (event.equals("load") || event.equals("noop")) {
				model = doInitModel(curStateId, request);
			} else if (event.equals("next")) {
				model = handleNext(request);
			} else if (event.equals("done")) {
				model = handleDone(request);
			} else {
				model = getSavedModel(request);
			}

			return model;
		} catch (Exception e) {
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

	public ExcaliburComponentModel doInitModel(String curStateId,
			PageRequest request) throws Exception {
		XDConnection xdConn = UIHelper.getSavedXDConnection(request);
		MOTDModel model = null;

		// get model from the session
		model = (MOTDModel) request.getSessionAttribute("MOTD_MODEL");

		// Reusing the session model keeps one model per session, but each load or noop still
		// resets it to the first message.
		if (model == null) {
			// create a new model and set it in the session.
			model = new MOTDModel(xdConn);
			request.setSessionAttribute("MOTD_MODEL", model);
		}

		// Get the first MOTD
		model.setFirstMOTD();

		return model;
	}

	/**
	 * Expects an earlier load or noop to have stored the model in the session.
	 */
	public ExcaliburComponentModel handleDone(PageRequest request)
			throws Exception {
		MOTDModel model = (MOTDModel) request.getSessionAttribute("MOTD_MODEL");
		model.updateLastDisplayDate();
		return model;
	}

	public ExcaliburComponentModel handleNext(PageRequest request)
			throws Exception {
		MOTDModel model = (MOTDModel) request.getSessionAttribute("MOTD_MODEL");
		model.setNextMOTD();
		return model;
	}

	public ExcaliburComponentModel getSavedModel(PageRequest request)
			throws Exception {
		MOTDModel model = (MOTDModel) request.getSessionAttribute("MOTD_MODEL");
		return model;
	}
}
