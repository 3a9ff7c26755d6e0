package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

/**
 * EventHandler for Compare events.  Creates a new model if one has
 * not been created, and adds/removes items from the current model.
 */
public class CompareEventHandler extends CompareDetailsEventHandler
{
	/**
	 * Creates a CompareEventHandler.
	 * Passes the handler through to the superclass' constructor.
	 */
	public CompareEventHandler(String event, ExcaliburComponent handler)
	{
		super(handler);
	}

	/**
	 * This method is called before the event is handled.
	 */
	public void beforeHandleEvent(String event, String curStateId,
									PageRequest request, AttachmentsModel model) throws ExcaliburException
	{
		//Do nothing
	}

	/**
	 * This method is called after the event is handled.
	 */
	public CompareDetailsModel afterHandleEvent(String event, String curStateId,
		PageRequest request, CompareDetailsModel model, boolean isRedirected) throws ExcaliburException
	{
		return model;
	}

	/**
	 * This method is called to handle the event.
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
	{
		CompareDetailsModel model = null;

		Vector items = null;
		XDItem item = null;
		String[] objectIds = null;
		String objectId = null;

		try
		{
			// Events meant for other components return the saved model unchanged.
			if (!eventTargetedForThisComponent(request))
			{
				return getSavedModel(curStateId, request);
			}
			// handle "switch" event - selected item changed for details view
			if (event != null && event.compareToIgnoreCase("switch") == 0)
			{
				//must initilize first here.
				model = getSavedModel(curStateId, request);

				//user selected to view another item in details view of compare..
				//get the new objectid
				objectId = ExcaliburUtil.getParameter(request, _handler, "compare_itemid");
				model.setObjectId(objectId);
			}
			// handle "remove" event
			else if (event != null && event.equals("remove"))
			{

				model = getSavedModel(curStateId, request);

				//user selected to remove an item from the current compare list..
				objectIds = ExcaliburUtil.getParameterValues(request, _handler, "compare_itemid");
				//lets iterate through array and remove all selected items from the list
				if (objectIds != null)
				{
					items = model.getItems();
					int numObjIds = objectIds.length;
					int numItems = items.size();

					Vector removeVector = new Vector();
					for (int i=0; i<numObjIds; i++)
					{
						objectId = objectIds[i];
						//iterate through the items and add items to be removed
						//to a vector since we can't remove items from items
						//vector as the itererator will fail..
						for (int j=0; j<numItems; j++)
						{
							item = (XDItem)items.elementAt(j);
							// Every item whose ID matches is collected, so duplicates of one ID
							// are all removed.
							if (item.getObjectID().equals(objectId))
								removeVector.addElement(item);
						}
					}
					//Lets go through the removeVector and release all the items from the
					//items vector
					for (int k=0; k<removeVector.size(); k++)
					{
						item = (XDItem)removeVector.elementAt(k);
						items.removeElement(item);
					}
				}
				// The selection is cleared after a remove, even when no IDs were sent.
				model.setObjectId(null);
			}
			// handle "close" event
			else if (event != null && event.equals("close"))
			{
				model = getSavedModel(curStateId, request);
				_handler.removeStateAttribute(curStateId, request, _handler.getComponentName());
				// The model is dropped from state but still returned, flagged as cancelled, so the
				// rendered XML can report the cancel.
				model.setCompareCancelled(true);
			}
			// handle "load" event
			else if (event != null && event.equals("load"))
			{
				_handler.removeStateAttribute(curStateId, request, _handler.getComponentName());
				String mode = ExcaliburUtil.getParameter(request, _handler, "mode");
				// Details mode always builds a fresh model from the CLS_NAME/OBJ_ID item.
				if (mode != null && mode.equals("details"))
				{
					//create new model from scratch
					model = doCreateNewModel(curStateId, request);
					_handler.setStateAttribute(curStateId, request, _handler.getComponentName(), model);
				}
				else
				{
					//check model existance
					model = getSavedModel(curStateId, request);
					if (model != null)
					{
						//check for model in details mode previously
						boolean isModelInDetailsMode = false;
						if (model.getMode() != null && model.getMode().equals("details"))
						{
							isModelInDetailsMode = true;
						}
						//keep going only if model was not in details mode
						if (!isModelInDetailsMode)
						{
							//use previous model for appending new items
							items = (Vector)ExcaliburUtil.getStateAttribute(curStateId, request, "compare_itemdetails");
							//check class/form information to see if model can be used or must be created new
							String modelclassname = model.getClassName();
							String modelconfigname = model.getFormName();
							item = (XDItem)items.elementAt(0);
							String baseClass = item.getXDForm().getBaseXDClass().getLabel();
							String baseForm = item.getXDForm().getLabel();
							// New items are appended only when the first new item has the same
							// base class and form labels as the model. Otherwise the model is
							// replaced.
							if (modelclassname.equals(baseClass) && modelconfigname.equals(baseForm))
							{
								//add new items to the model
								model.addItems(items);
								//since compare is clicked, we should remove selected item
								model.setObjectId(null);
							}
							else
							{
								//create new model
								model = doCreateNewModel(curStateId, request);
								_handler.setStateAttribute(curStateId, request, _handler.getComponentName(), model);
							}
						}
						else
						{//previous model was in details mode
							model = doCreateNewModel(curStateId, request);
							_handler.setStateAttribute(curStateId, request, _handler.getComponentName(), model);
						}
					}
					else
					{
						//create new model
						model = doCreateNewModel(curStateId, request);
						_handler.setStateAttribute(curStateId, request, _handler.getComponentName(), model);
					}
				}
			}
			else
			{//any other event: return the saved model
				model = getSavedModel(curStateId, request);
			}

			return model;
		}
		catch (Exception e)
		{
			// Every failure is wrapped in an ExcaliburException, with "eXcalibur: " before the
			// original message.
			throw new ExcaliburException(e,"eXcalibur: " + e.getMessage());
		}
	}

	/**
	 * Utility method to create an new excalibur model
	 * @param stateId the current state key
	 * @param request the current request
	 * @return the model of the newly created component
	 */
	public CompareDetailsModel doCreateNewModel(String stateId, PageRequest request) throws XDException, Exception
	{
		CompareDetailsModel model = null;
		String mode = ExcaliburUtil.getParameter(request, _handler,"mode");
		if (mode != null && mode.equals("details"))
		{
			XDConnection conn = UIHelper.getSavedXDConnection(request);
			String clsName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
			String objId = ExcaliburUtil.getParameter( request, _handler,"OBJ_ID");
			// The one-item vector below is stored under "compare_itemdetails" before doInitModel
			// runs. That happens only in details mode with both CLS_NAME and OBJ_ID given.
			if(clsName != null && objId != null)
			{
				XDClass xdClass = conn.getXDClassByDBName(clsName);
				XDItemSet xdItemSet = null;
				XDForm xdForm = null;
				CompareDetailsConfig configData = ((CompareComponent)_handler).getConfigDataSource();
				// The preferred search-result form is used when configured, falling back to the
				// detail form when the class has none.
				if (configData.isShowPreferredForm()) {
					xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT,
											false);
					if (xdForm==null)
					{
						xdForm = xdClass.getDetailXDForm();
					}
				}
				else {
					xdForm = xdClass.getDetailXDForm();
				}
				xdItemSet = xdForm.getXDItemSet();
				// The item set is emptied and given one blank row, so row 0 holds the object
				// fetched below.
				xdItemSet.removeAllRows();
				xdItemSet.insertRowAtBeginning();
				XDItem item = null; 
				XDObject obj = conn.getXDObject(objId);
				// For a class that is not a bottom class, the object's bottom class replaces it.
				// Its form and item set are then chosen and reset in the same way.
				if (!xdClass.isBottomClass())
				{
					obj = conn.getXDObject(objId);
					xdClass = obj.getBottomXDClass();
					if (configData.isShowPreferredForm()) {
						xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT );
						if (xdForm==null)
						{
							xdForm = xdClass.getDetailXDForm();
						}
					}
					else {
						xdForm = xdClass.getDetailXDForm();
					}
					xdItemSet = xdForm.getXDItemSet();
					xdItemSet.removeAllRows();
					xdItemSet.insertRowAtBeginning();
				}
				xdItemSet.setXDObject(0, obj);
				xdItemSet.fetchValues(0);
				item = xdItemSet.getXDItem(0);
				Vector items = new Vector();
				items.addElement(item);
				ExcaliburUtil.setStateAttribute(stateId, request, "compare_itemdetails", items);
			}
		}
		// doInitModel must return a CompareDetailsModel, or this cast throws.
		model = (CompareDetailsModel)doInitModel(stateId, request);

		// Mode is set only when the request supplies it; otherwise it stays null.
		if(mode!=null)
		{
			model.setMode(mode);
		}

		return model;
	}

	/**
	 * Retreives a saved instance of the compare details model from the state ID,
	 * if it exists.
	 */
	public CompareDetailsModel getSavedModel(String curStateId, PageRequest request)
	{
		CompareDetailsModel model = (CompareDetailsModel)_handler.getStateAttribute(curStateId, request, _handler.getComponentName());
		return model;
	}
}
