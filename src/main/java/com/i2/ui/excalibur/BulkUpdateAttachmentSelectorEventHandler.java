/*
 * Attaches existing attachments to every item of a bulk update. On the "attachtoitems" event,
 * handlRedirectEvents calls doAttachToItems and then redirects to the bulk update page.
 * doAttachToItems takes each selected object ID, gets its attachment and attaches it to each row
 * of the item set saved in state under "attachments_itemset". On success it replaces the alert of
 * the BulkUpdateComponent model in the same state with a localized message. handleEvent passes
 * other events to the superclass and turns failures into alerts on the saved model or the request.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditException;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.IOException;
import java.util.Locale;

/**
 * SelectorEventHandler processes events like attach, detach and cancel.
 */
public class BulkUpdateAttachmentSelectorEventHandler extends AttachmentSelectorEventHandler {

	public BulkUpdateAttachmentSelectorEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	/**
	 * Returns true only when doAttachToItems returned true and the redirect did not throw. Any
	 * other event gives false.
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request)
	  throws Exception {

		// If its not for me, just return
		if (!eventTargetedForThisComponent(request))
			return false;
		// The returned connection is not used here. doAttachToItems reads the connection from the
		// saved model instead.
		UIHelper.getSavedXDConnection(request);

		boolean eventHandled = false;
		String url = null;
		try {
			// Look to see if we're doing an attach operation. If we are,
			// prepare a url that returns to the bulk update page.
			if (event.equals("attachtoitems")) {
				boolean success = doAttachToItems(curStateId, request);          
				String invokerPage = "BulkUpdatePage";
				// The URL is built before success is checked, but it is only used when
				// eventHandled is true. For state "S1", the extra parameter is "STATE=S1".
				url = UIHelper.createPageURL(request, invokerPage, "refresh", "STATE=" + curStateId);
				if (success) {
					eventHandled = true;
				}
			}
			if (eventHandled) {    
				UIHelper.redirect(request, url);
			}
		} catch (Exception e) {
			// Any exception from attaching or redirecting, including one rethrown by
			// doAttachToItems after it sets an alert, is swallowed here, and the method returns
			// false.
			eventHandled = false;
		}
		return eventHandled;
	}

	/**
	 * For a null event, the method sets the event to "noop" but never passes it on, so it returns
	 * a null model.
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
	throws ExcaliburException {
		ExcaliburComponentModel model = null;
		request.getXMLData();
		try {
			if (!eventTargetedForThisComponent(request)) {
				model = getSavedModel(curStateId, request);
				return model;
			}
			if (event == null) {
				event = "noop";
			} else {
				model = super.handleEvent(event, curStateId, request);
			}
		} catch (XDException e) {
			Output.write(e);
			e.printStackTrace();
			try {
				model = getModel(curStateId, request);
				if (model != null) {
					if (!model.getHasError()) {
						XDConnection con = model.getXDConnection();
						Locale locale = null;
						if (con !=null) {
							locale = con.getXDLocaleInfo().getLocale();
						}
						if (locale != null) {
							model.setAlert(e.getLocalizedMessage(locale));
						} else {
							model.setAlert(e.getLocalizedMessage());
						}
						model.setException(e);
						model.setHasError(true);
					}
				} else {
					UIHelper.addAlert(request, e.getLocalizedMessage(), e);
				}
			} catch (Exception eignore) {} ;
		} catch (Exception e) {
			// Other exceptions put an alert on the request unless the model already carries an
			// error.
			Output.write(e);
			try {
				model = getModel(curStateId, request);
			} catch (Exception eignore) {};
			if (model == null || !model.getHasError()) {
				UIHelper.addAlert(request, e.getMessage(), e);
			}
		}
		return model;
	}

	/**
	 * Runs one attach call per object ID per item row. For example, 2 IDs and 3 rows give 6 calls.
	 * Each call's returned attachment is used for the next row. When OBJ_IDS is absent, it does
	 * nothing and still returns true.
	 */
	protected boolean doAttachToItems(String curStateId, PageRequest request)
	throws XDException, IOException, Exception {

		ResultsModel model = (ResultsModel) getModel(curStateId, request);
		String[] objIds = ExcaliburUtil.getParameterValues(request, _handler, "OBJ_IDS");
		// The state key must match the one doInitModel in BulkUpdateAttachmentsEventHandler reads.
		XDItemSet itemSet = (XDItemSet) (new ExcaliburUtil().getStateAttribute(curStateId, request, "attachments_itemset"));      
		if (objIds != null) {
			for (int i = 0; i < objIds.length; ++i) {
				XDObject xdObject = model.getXDConnection().getXDObject(objIds[i]);
				XDAttachment attachment = (XDAttachment)xdObject.getMetamodelXDObject();

				for (int j=0; j < itemSet.getNumberOfRows(); j++){

					XDItem item = itemSet.getXDItem(j);
					try {
						attachment = attachment.attachToXDObject(item);
					} catch (XDException ex){
						String errMsg = ex.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());
						// A PKeyUsedException is skipped and the loop goes on. Any other
						// XDException sets the alert and error flag on the ResultsModel and is
						// rethrown, which stops the remaining attachments.
						if (!(ex instanceof XDEditException.PKeyUsedException)) {
							model.setAlert(errMsg);
							model.setHasError(true);
							throw ex;
						}
					}
				}
			}
	
		    String invokerComponent = "BulkUpdateComponent";	
			
			// The success message goes on the invoking bulk update component's model after its old
			// alert is reset, so it shows after the redirect.
			ExcaliburComponentModel invokerModel = _util.getModel(curStateId, invokerComponent, request);																																		
			invokerModel.resetAlert();
			String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.BulkUpdateAttachmentComponent.SUCCESS_INFO");				   
			invokerModel.setAlert(message);		
			
		}
		return true;
	}

}
