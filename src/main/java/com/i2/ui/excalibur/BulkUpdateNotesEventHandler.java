/*
 * Handles events for the bulk note-entry popup. A load event builds a BulkUpdateNotesModel from
 * the item set held in state and stores it under the state and component name. A popupOK event
 * reads that stored model and adds one note with the entered title, text and type to every item in
 * the set, then sets a success alert. Events aimed at another component, and any other event, just
 * return the stored model. Every failure is printed and rethrown as an ExcaliburException.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class BulkUpdateNotesEventHandler extends ExcaliburEventHandler
{

public BulkUpdateNotesEventHandler(ExcaliburComponent handler)
{
	super(handler);
}


public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
	throws ExcaliburException
{
	try
	{
		System.out.println("Handling Event:: " + event + " for State:: " + curStateId);

		// A null event becomes noop, which falls to the final branch and returns the stored model
		// unchanged.
		if(event == null)
			event = "noop";

		BulkUpdateNotesModel notesModel = null;

		// When the event belongs to another component, this model is fetched from state and
		// returned without any other handling.
		if(!eventTargetedForThisComponent(request)){
			notesModel = (BulkUpdateNotesModel) _util.getModel(curStateId, _handler.getComponentName(), request);
			return notesModel;
		} else if(event.equalsIgnoreCase("load")){
			notesModel = (BulkUpdateNotesModel) doInitModel(curStateId, request);
		} else if(event.equals("popupOK")){
			notesModel = (BulkUpdateNotesModel) handlePopupOK(request, curStateId);
		} else {
			notesModel = (BulkUpdateNotesModel) _util.getModel(curStateId, _handler.getComponentName(), request);
		}

		return notesModel;
	} catch(Exception ex){
		ex.printStackTrace();
		throw new ExcaliburException(ex, "eXcalibur: " + ex.getMessage());
	}

}

public boolean handlRedirectEvents(String event, String curStateId, PageRequest request)
	throws Exception
{
	if(!(eventTargetedForThisComponent(request))){
		return false;
	}

	return false;
}


public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
{
	XDConnection con = UIHelper.getSavedXDConnection(request);
	String page = _util.getParameter(request, _handler, "page");
	// The items to annotate are read from the notes_itemset state attribute; handlePopupOK later
	// adds a note to each of its rows.
	XDItemSet itemSet = (XDItemSet) new ExcaliburUtil().getStateAttribute(curStateId, request, "notes_itemset");

	BulkUpdateNotesModel model = new BulkUpdateNotesModel(con, curStateId, page, itemSet);

	String isReadOnly = getQueryString(request, "isReadOnly");
	if(isReadOnly != null)
		model.setReadOnly(isReadOnly);

	String invokerPage = _util.getParameter(request, _handler, "invokerPage");
	model.setInvokerPage(invokerPage);

	model.setPresentationName("popup");
	// An index of -1 means no existing note is selected, and the action starts as add.
	model.setSelectedNoteIndex(-1);
	model.setAction("add");

	// The model is stored under this state and component name so that popupOK and later events
	// fetch the same instance.
	_util.setModel(curStateId, _handler.getComponentName(), request, model);

	return model;
}



protected ExcaliburComponentModel handlePopupOK(PageRequest request, String curStateId) throws Exception
{
	BulkUpdateNotesModel model = (BulkUpdateNotesModel) _util.getModel(curStateId, _handler.getComponentName(), request);
	XDItemSet itemSet = model.getXDItemSet();

	String label = _util.getParameter(request, _handler, "NOTE_TITLE");
	String text = _util.getParameter(request, _handler, "NOTE_TEXT");
	String type = _util.getParameter(request, _handler, "NOTE_TYPE");
	String option = _util.getParameter(request, _handler, "ADD_OPTION");
	int rows = itemSet.getNumberOfRows();

	XDClass cls = model.getXDConnection().getXDClassByDBName("S_TXD_CLASS");
	XDForm frm = cls.getDetailEditXDForm();
	XDFormProperty propTitle = frm.getXDFormPropertyByDBName("S_TXD_NAME");
	XDFormProperty propText = frm.getXDFormPropertyByDBName("S_TXD_TEXT");
	XDFormProperty pointerType = frm.getXDFormPropertyByDBName("S_TXD_ITY_ID");
	XDFormProperty propType = (XDFormProperty) pointerType.getPointedPrimaryKeyByDBName("S_ITY_NAME");
	XDFormProperty propEntityID = frm.getXDFormPropertyByDBName("S_TXD_ENTITY_ID");
	// A single new row is inserted into an item set of the notes class's detail-edit form, and
	// that one item is reused for every target; only its entity ID changes in each pass.
	XDItemSet notesSet = frm.getXDItemSet();
	notesSet.insertRowAtBeginning();
	XDItem noteItem = notesSet.getXDItem(0);

	noteItem.setStringValue(propTitle, label);
	noteItem.setStringValue(propText, text);
	noteItem.setStringValue(propType, type);
	// For example, with three selected items the edit runs three times, each time with the same
	// title, text and type but a different object ID.
	for(int i = 0; i < rows; i++)
	{
		XDItem item = itemSet.getXDItem(i);
		noteItem.setStringValue(propEntityID, item.getObjectID());
		// The overwrite option uses INSERTORMODIFY, so an existing note may be updated; any other
		// option only inserts.
		if(option.equals("overwrite"))
			noteItem.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
		else
			noteItem.setEditOperation(XDEditOperationENC.INSERT);

		try
		{
			noteItem.executeEdit();
		} catch(XDException ex){
			String errMsg = ex.getLocalizedMessage(model.getXDConnection().getXDLocaleInfo().getLocale());
			model.setAlert(errMsg);
			model.setHasError(true);
			throw ex;
		}

		// A FAILED status without a thrown exception counts as an error only for overwrite; for
		// plain inserts the loop moves on to the next item.
		if(noteItem.getEditStatus() == XDEditStatusENC.FAILED && option.equals("overwrite")){
			XDException ex = noteItem.getEditXDException();
			String errMsg = ex.getLocalizedMessage(
					model.getXDConnection().getXDLocaleInfo().getLocale());
			model.setAlert(errMsg);
			model.setHasError(true);
			throw ex;
		}


	}

	String message = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.BulkUpdateNotesComponent.SUCCESS_INFO");

	// Earlier alerts are cleared so that only the success message is shown.
	model.resetAlert();
	model.setAlert(message);

	model.setPresentationName("popup");

	return model;
}


}
