package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassUsageENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDPatternTypeENC;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Locale;
import java.util.Vector;

// *****************************************************************************
/// <summary>
/// BaseEdit base Event Handler class
/// </summary>
// *****************************************************************************

public abstract class BaseEditEventHandler extends ExcaliburEventHandler {

	//**************************************************************************
	// Public methods
	//**************************************************************************

	/**
	 * Constructor
	 */
	public BaseEditEventHandler(ExcaliburComponent handler) {
		super(handler);
	} // BaseEditEventHandler(ExcaliburComponent)

	//**************************************************************************
	// Protected methods
	//**************************************************************************

	/**
	 * Retrieves a previously saved BaseEditModel for the given state.
	 *
	 * @param state The current session state.
	 * @param request The page request.
	 * @return The BaseEditModel for state. If no BaseEditModel is found for
	 *         state an ExcaliburException is thrown.
	 */
	protected BaseEditModel getSavedModel(String state, PageRequest request)
		throws Exception
	{
		BaseEditModel model = getModel(state, request);
		if (model == null) {
			throw new ExcaliburException("Model not available for : "
				+ _handler.getComponentName() + ".Session has probably expired");
		} else {
			return model;
		}
	} // getSavedModel(String, PageRequest)

	/**
	 * Retrieves a previously saved BaseEditModel for the given state.
	 *
	 * @param state The current session state.
	 * @param request The page request.
	 * @return The BaseEditModel for state.
	 */
	public abstract BaseEditModel getModel(String state, PageRequest request)
		throws Exception;

	//**************************************************************************
	// Overrides
	//**************************************************************************
	/**
	 * Sets up the form before the component is rendered.
	 *
	 * @param event The event name.
	 * @param state The current session state.
	 * @param request The page request.
	 * @param model The ExcaliburComponentModel for this component.
	 * @return An ExcaliburComponentModel for this component.
	 *
	 * @throws ExcaliburException if an exception occurs.
	 */
	public ExcaliburComponentModel beforeToXML(String event, String state,
                                           PageRequest request,
                                           ExcaliburComponentModel model)
		throws ExcaliburException
	{
		// Any failure during form setup is wrapped, because this override may only throw
		// ExcaliburException. The incoming model is not used; the model saved for the state is
		// returned instead.
		try {
			return doSetupXDForm(state, request);
		} catch (Exception e) {
			throw new ExcaliburException(e);
		}
	} // beforeToXML(String, String, PageRequest, ExcaliburComponentModel)

	/**
	 * Sets up the form by applying the hidden and read only property hooks.
	 *
	 * @param state The current session state.
	 * @param request The page request.
	 *
	 * @return The BaseEditModel for state.
	 */
	public BaseEditModel doSetupXDForm(String state, PageRequest request)
		throws Exception
	{
		// This call comes first so a missing saved model fails before either hook runs. The hidden
		// hook runs before the read-only hook, and the model returned is whatever the read-only
		// hook gives back.
		BaseEditModel model = getSavedModel(state, request);
			model = doSetHiddenProperties(state, request);
			model = doSetReadOnlyProperties(state, request);
		return model;
	} // doSetupXDForm(String, PageRequest)

	/**
	 * Set the hidden properties.
	 *
	 * @param state The state name.
	 * @param request The page request.
	 *
	 * @return The BaseEditModel for state.
	 */
	public BaseEditModel doSetHiddenProperties(String state, PageRequest request)
		throws Exception
	{
		// Get the saved model
		BaseEditModel model = getSavedModel(state, request);
		// The base hook only fetches the saved model and changes nothing; subclasses override it
		// to hide properties.
		return model;
	} // doSetHiddenProperties(String, PageRequest)

	/**
	 * Set the read only properties.
	 *
	 * @param state The state name.
	 * @param request The page request.
	 *
	 * @return The BaseEditModel for state.
	 */
	public BaseEditModel doSetReadOnlyProperties(String state, PageRequest request)
		throws Exception
	{
		// Get the saved model
		BaseEditModel model = getSavedModel(state, request);
		// The base hook only fetches the saved model and changes nothing; subclasses override it
		// to mark properties read only.
		return model;
	}

	/**
	 * Removes duplicate edit form descriptors by label, keeping the first one seen for each label
	 * and the original order. For example, labels A, B, A give [A (first), B]. Returns null for a
	 * null class, a null descriptor array or an empty result, so callers never receive an empty
	 * Vector.
	 */
	protected Vector getUniqueXDFormDescriptors(XDClass xdClass)
			throws XDException {

		XDFormDescriptor[] viewTypes = null;
		Vector currentViewTypes = new Vector();
		boolean existFlag = false;
		String viewNameAtx = null;

		if (xdClass == null) {
			return null;
		}

		//Get the Form Descriptor
		viewTypes = xdClass.getXDFormDescriptors(XDFormTypeENC.EDIT);
		if (viewTypes == null) {
			return null;
		}

		//Filter out the proper views
		for (int x = 0; x < viewTypes.length; x++) {
			existFlag = false;
			viewNameAtx = viewTypes[x].getLabel();

			//Filter out the proper views 
            for (int y = 0; y < currentViewTypes.size(); y++) {
            	XDFormDescriptor xdFormDescriptor = (XDFormDescriptor)
            			currentViewTypes.elementAt(y);
            	// Compares against the labels already kept, so each check costs one pass over the
            	// result so far.
            	if (xdFormDescriptor.getLabel().equals(viewNameAtx)) {
            		existFlag = true;
            		break;
            	}
            }

            if (!existFlag) {
            	currentViewTypes.addElement(viewTypes[x]);
            }
		}

		//Check if any views after filtering
		if (currentViewTypes.size() <= 0) {
			return null;
		}

		return currentViewTypes;
    }

   	/**
	 * Set the given value in the item set.
	 *
	 * If the value cannot be set, an alert is placed on the model (unless
	 * errors are ignored) and the value is reverted.
	 *
	 * @return true if the value was set or unchanged, false on error.
	 */
	protected boolean setXDItemSetValue(BaseEditModel model, int row,
	        XDFormProperty prop, String value, XDUOM uom, boolean ignoreError)
		throws XDException
	{
		XDItemSet itemSet = model.getXDItemSet();
		XDConnection con = model.getXDConnection();
		String propLabel = prop.getLabel();
		// The connection locale is used only to localise the alert text below.
		Locale locale = con.getXDLocaleInfo().getLocale();
		try {
			String oldValue = itemSet.getStringValue(row, prop);
			// The write is skipped only when both values are non-null and equal. A null on either
			// side always writes, including null over null.
			if (oldValue!=null && value!=null && oldValue.equals(value)){
				return true;
			} else {
				// The object is discarded. This line matters only if construction throws, in which
				// case setStringValue is never reached and control goes to the catch.
				new XDValue(value, uom);
				itemSet.setStringValue(row, prop, value, uom);
				// If there was an error, get the value to trigger the
				// exception.
				itemSet.getXDValue(row, prop);
				return true;
			}
		} catch (XDException e) {
			// If this exception should be ignored, exit and don't
			// display an alert.
			if (ignoreError == false) {
				String alert = model.getAlert();
				// This replaces any earlier alert on the model rather than appending to it, so
				// only the latest failing property is shown.
				alert = propLabel + ":: " + e.getLocalizedMessage(locale);
				model.setAlert(alert);
				model.setException(e);
				model.setHasError(true);
			}
			// Revert the error in the item set in order for subsequent getXDValue()
			// calls to function properly.
			try {
				// A failure to revert is swallowed, so the caller still gets false and the
				// original exception stays on the model.
				itemSet.revertValue(row, prop);
			} catch (XDException eignore) {}
			return false;
		}
	}

	/**
	 * Do the default processing.
	 *
	 * Returns the saved model for the given state.
	 */
	BaseEditModel doDefault(String state, PageRequest request)
		throws Exception
	{
		BaseEditModel model = getSavedModel(state, request);
		return model;
	}

	/**
	 * Do the Cancel Item Selection processing.
     */
	public BaseEditModel doCancelItemSelection(String state, PageRequest request)
		throws Exception
	{
		// The item set fetched here is not used; only the state is reset on the saved model.
		BaseEditModel model = getSavedModel(state, request);
		XDItemSet itemSet = model.getXDItemSet();
		//No state pushing is necessary
		model.setState(state);
		return model;
    }

	/**
	 * Gets the XDItemSet for the specified edit form name.
	 * The method first gets the edit form by the specified name. If no such
	 * form is found, then the preferred edit form is used. If still no form
	 * is found, then the detail edit form is used.
	 *
	 * @param xdClass The class whose form is used.
	 * @param formName The name of the specified form.
	 * @param patternName The name of the pattern.
	 * @returns The form's XDItemSet.
	 */
	protected XDItemSet getXDItemSet(XDClass xdClass, String formName,
	                                 String patternName)
		throws XDException
	{

		XDForm xdForm = null;

		// Get the XDForm object by name
		if (formName != null ) {
			// A null form name skips the lookup by name and goes straight to the fallbacks. The
			// fallback order is: named edit form, then preferred edit form, then detail edit form.
			xdForm = xdClass.getEditXDFormByName(formName);
		}

		// If we couldn't get one
		if (xdForm == null) {

			// Get the preferred edit form
			xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.EDIT,false);

			// If there is no preferred edit form, get the detail edit form
			if (xdForm == null) {
				// The class must supply at least a detail edit form; otherwise the getXDItemSet
				// call below throws NullPointerException.
				xdForm = xdClass.getDetailEditXDForm();
			}
		}

		// Get the form's item set
		XDItemSet xdItemSet = xdForm.getXDItemSet();

		return xdItemSet;
	}

	/**
	 * Populates the Pointer to the destination selected.
	 *
	 * @param request The page request.
	 * @param xdItemSet The item set to display.
	 * @param rowIndex The item set row selected.
	 * @param pointerAlias The pointer that has been selected to populate.
	 * @param selectedObjId The id of the pointed object.
	 */
	void populatePointer(PageRequest request, XDItemSet xdItemSet, String rowIndex,
	                     String pointerAlias, String selectedObjId)
		throws Exception
	{

		if (Output.Debug) {
			Output.write("Populating Pointer alias:" + pointerAlias + " with value:" + selectedObjId);
		}
		XDForm form = xdItemSet.getXDForm();//Types of properties to be shown

		//Get all the columns for which the property values have to be retrieved
		XDFormProperty[] columns = null;
		// The handler must be a BaseEditComponent whose config source is BaseEditConfigData;
		// otherwise this cast throws ClassCastException.
		BaseEditConfigData configData = (BaseEditConfigData)
	                       ((BaseEditComponent)_handler).getConfigDataSource();
		// The subordinates flag decides which form properties are searched. The same choice is
		// made in applyDefaultValues, clearPointer and the externally derived property methods.
		if(configData.isShowSubordinates()){
				columns= form.getXDFormProperties(true);
		}else{
				columns= form.getXDFormProperties();
		}
		XDFormProperty selectedPointer = null;

		//Find out the Pointer that has been selected
		for (int i=0; i<columns.length; i++){
			XDFormProperty column = (XDFormProperty)columns[i];
			// Only pointer columns can match. A non-pointer column with the same alias is never
			// chosen.
			if (column.isPointer() &&
					column.getUniqueIdentificationString().equals(pointerAlias)){
				selectedPointer = column;
				break;
			}
		}

		// An unknown alias fails here, before any value in the item set is written.
		if (selectedPointer == null) {
			throw new ExcaliburException("No Pointer found for alias:" + pointerAlias);
		}

		XDConnection conn = UIHelper.getSavedXDConnection(request);
		XDObject pointedItem = conn.getXDObject(selectedObjId);
		// A non-numeric row index throws NumberFormatException after the pointer lookup but before
		// anything is written.
		int row = Integer.parseInt(rowIndex);
		//Get the Parent and Pick up the primary keys and populate
		xdItemSet.setPointerValue(row, selectedPointer, pointedItem);

		//Fetch the primary keys of the pointed item and populate the primary keys in the pointer
		XDClass pointedClass =selectedPointer.getPointedAtXDClass();
		//Fetch the primary identifiers for the pointed item
		XDFormOptions formOptions = conn.getXDFormOptions();
		// Hidden properties are exposed so the pointed detail form includes the primary keys even
		// when they are hidden from display.
		formOptions.setExposeHiddenProperties(true);
		XDForm pointedDetailForm = pointedClass.getDetailEditXDForm(formOptions);
		XDItemSet pointedItemSet = pointedDetailForm.getXDItemSet();
		// This builds a one-row item set for the pointed object. copyPointerValue reads row 0, so
		// the object must be placed at row 0 and its values fetched before copying.
		pointedItemSet.insertRowAtBeginning();
		pointedItemSet.setXDObject(0, pointedItem);
		pointedItemSet.fetchValues( 0 );
		//Call method which will copy all the pointer primary keys
		copyPointerValues(xdItemSet, selectedPointer, pointedItemSet, row);
	}

	/**
	 * Copies all the pointer values for the selected poitned item. This
	 * method is recursive in that it also copies the pointed pkeys of the
	 * pointed item which are pointers themselves.
	 *
	 * @param itemSet The current row ItemSet
	 * @param selectedPointer The selected pointer property
	 * @param pointedItemSet The itemset based on Details XDForm of the pointed at XDItem
	 * @param rowIndex The current row index.
	 */
	protected void copyPointerValues(XDItemSet itemSet,
	                                  XDFormProperty selectedPointer,
	                                  XDItemSet pointedItemSet, int rowIndex)
		throws Exception {

		//Get all primarykeys for the selected pointer
		//Note these keys are by default present in the details form.
		XDProperty[] pkeys = selectedPointer.getPointedPrimaryKeys();
		XDForm pointedForm = pointedItemSet.getXDForm();

		// A pointer with no primary key array copies nothing and leaves the earlier key values in
		// place.
		if (pkeys != null) {
    		for (int i=0; i < pkeys.length; i++){
    			XDFormProperty pkey = (XDFormProperty)pkeys[i];
    			String pkeyDBName = pkey.getDBName();
    			// A key missing from the pointed form gives null here, and copyPointerValue then
    			// writes null into that key.
    			XDFormProperty pointedPKey = pointedForm.getXDFormPropertyByDBName(pkeyDBName);

    			//Copy the pointer value for the property
    			copyPointerValue(itemSet, pointedItemSet, pkey, pointedPKey, rowIndex);
    		}
		}
	}

    /**
	 * Copies an individual Pointer Value.
	 *
	 * @param itemSet The current row ItemSet
	 * @param pointedItemSet The itemset of the pointed at XDItem
	 * @param selectedPKey The selected formProperty representing the pkey to copy into
	 * @param pointedPKey The current pkey from the dest item
	 * @param rowIndex The current row index.
	 *
	 */
	protected void copyPointerValue(XDItemSet itemSet,
	                                XDItemSet pointedItemSet,
	                                XDFormProperty selectedPKey,
                                    XDFormProperty pointedPKey,
                                    int rowIndex)
	throws Exception {

		// Stays null when the pointed key is missing, so the selected key is cleared rather than
		// left unchanged.
		String pointedPKeyValue = null;

		if (pointedPKey != null) {
			//Get the PKey value for the Pointed Item from Selected itemSet.
	    	pointedPKeyValue = pointedItemSet.getStringValue(0, pointedPKey);
	    	if (Output.Debug) {
				Output.write("Setting Pointer PKey " + pointedPKey.getLabel() + "=" + pointedPKeyValue);
			}
		}

		//Set the PKey value in the itemset / row and Pointer combination
    	itemSet.setStringValue(rowIndex, selectedPKey, pointedPKeyValue);

		//If the selected pkey is again a Pointer, apply recursively
		if (selectedPKey.isPointer()) {
			//Get all primarykeys for the selected pointer
			//Such keys are by default present in the details form
			//from the pointed XDItem Set
			XDProperty[] pkeys = selectedPKey.getPointedPrimaryKeys();
			if (pkeys != null) {
	    		for (int i=0; i < pkeys.length; i++){
	    			XDFormProperty pkey = (XDFormProperty)pkeys[i];
	    			String pkeyDBName = pkey.getDBName();
	    			// The recursion only goes deeper while both the selected key and the pointed
	    			// key are pointers. Nested keys are matched by DB name, and the depth equals
	    			// the length of the pointer chain. If only the selected side is a pointer, its
	    			// nested keys keep their old values.
	    			if (pointedPKey != null && pointedPKey.isPointer()) {
	    				XDFormProperty ptdPKey = (XDFormProperty)pointedPKey.getPointedPrimaryKeyByDBName(pkeyDBName);
	    				//Copy the values from the single row pointed item set
	    				copyPointerValue(itemSet, pointedItemSet, pkey, ptdPKey, rowIndex);
	    			} //if pointed pkey is a pointer
	    		}
			}
		} //if selected property is a pointer
	} //copyPointerValue

    //Utility method to get the XDProperty for the given alias
    protected XDProperty getXDPropertyGivenAlias(BaseEditModel model,
	                                             String selectedAlias)
	throws XDException{

		//Get the XDForm being used and the XDForm property with the alias
		XDItemSet itemSet = model.getXDItemSet();
		// Returns null when no visible column has this alias; hidden columns never match.
		XDForm xdform = itemSet.getXDForm();
		XDProperty selectedProp = null;

		XDFormProperty[] columns = null;
		BaseEditConfigData configData = (BaseEditConfigData)
	                       ((BaseEditComponent)_handler).getConfigDataSource();
		if(configData.isShowSubordinates()){
				// This uses the expanded property list, unlike the non-expanded lists used by the
				// other lookups in this class.
				columns= xdform.getExpandedXDFormProperties(true, true);
		}else{
				columns= xdform.getExpandedXDFormProperties(true);
		}
		for (int i=0; i<columns.length; i++){
			XDFormProperty column = (XDFormProperty)columns[i];

			if (!column.isHidden() && !column.isHiddenFromDisplay()) {
				String alias = column.getUniqueIdentificationString();
				if (selectedAlias.equals(alias)) {
					selectedProp = column;
					break;
				}
			}
		}

		return (selectedProp);
	}

   	/**
	 * Apply the given pattern onto the current one or all Items of the
	 * Item Set
	 *
	 * @param patternName Pattern to apply.
	 * @param xdItemSet The itemSet which has to be patterned
	 * @param fullItemSet Whether the entire itemset has to be pattered or pattern
	 * only the 0th item.
	 *
	 */
    protected void applyPattern(String patternName, XDItemSet xdItemSet, boolean fullItemSet)
                                throws XDException {

		// Only the first EDIT pattern with this label is applied. If none matches, nothing changes
		// and no error is raised.
		XDPatternDescriptor[] pdes = xdItemSet.getXDForm().getXDPatternDescriptors();

		for (int i = 0; i < pdes.length; i++) {
			// Find the first edit pattern of the given name and apply it.
			if (pdes[i].getType().equals(XDPatternTypeENC.EDIT) && pdes[i].getLabel().equals(patternName)) {
                if (fullItemSet) {
					for(int j=0; j<xdItemSet.getNumberOfRows(); j++) {
						xdItemSet.getXDItem(j).applyPattern(pdes[i]);
					}
                } else {
					// When only one item is patterned, the item set must have at least row 0.
					xdItemSet.getXDItem(0).applyPattern(pdes[i]);
                }
				break;
			}
		} //for
    }

    /**
	 * Applies the Default values to the particular Item Set Row Item
	 * for the respective XDFormProperty's
	 *
	 * @param model The model that contains the default uom cache.
	 * @param row The row which has to have default values applied to.
	 */
		protected void applyDefaultValues(BaseEditModel model, int row)
				throws XDException {

		// Get the item set and its form
		XDItemSet itemSet = model.getXDItemSet();
		XDForm xdform = itemSet.getXDForm();

		//Get all the columns for which the property values have to be retrieved
		XDFormProperty[] columns = null;
		BaseEditConfigData configData = (BaseEditConfigData)
		((BaseEditComponent)_handler).getConfigDataSource();
		if (configData.isShowSubordinates()) {
			columns = xdform.getXDFormProperties(true);
		} else {
			columns = xdform.getXDFormProperties();
		}

		// For each column, set its default value in this row
		for (int i=0; i<columns.length; i++) {
			XDFormProperty column = (XDFormProperty)columns[i];
			//Only set values of those properties that are not hidden
			if (!column.isHidden() && !column.isHiddenFromDisplay()) {
				//Get the value
				XDUOM defaultUom = null;
				// A column with no default still gets null written, so existing values in visible
				// columns are cleared.
				String value     = null;
				XDValue defaultVal = column.getDefaultXDValue();
				if (defaultVal != null) {
					value     = defaultVal.getString();
					defaultUom = defaultVal.getXDUOM();
					if (defaultUom != null) {
						// The UOM is cached only when the default carries one, because the model's
						// Hashtable rejects null values.
						model.setDisplayUOM(column, defaultUom);
					}
				}
				// Invalid defaults are reverted silently with no alert, and the boolean result is
				// ignored, so the loop continues past failing columns.
				boolean ignoreError = true;
				setXDItemSetValue(model, row, column, value, defaultUom, ignoreError);
			}
		}
	}

    /**
	 * Saves the specified item into state and navigates to the nested notes page.
	 *
	 * @param state State of the current request.
	 * @param request Page request of the current request.
	 * @param selectedItem XDItem for which notes need to be displayed.
	 * @return Target page to which the request needs to be forwarded.
	 */
	protected String doNotes(String state, PageRequest request, XDItem selectedItem) throws Exception {

		// The notes page finds the item under "NotesItem" in this state. For example, state s1 and
		// page edit give the query "STATE=s1&invokerPage=edit".
		ExcaliburUtil.setStateAttribute(state, request, "NotesItem", selectedItem);
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		BaseEditConfigData configData = (BaseEditConfigData)((BaseEditComponent)_handler).getConfigDataSource();
		String nextPage = configData.getNotesDestination();
		String url = UIHelper.createPageURL(request, nextPage, "load", "STATE=" + state  + "&invokerPage=" + page);
		return url;

	}

	protected String doAttachments(String state, PageRequest request, XDItem selectedItem) throws Exception {
		
		// Same flow as doNotes, but the item is stored under "attachment_item" and the attachments
		// destination is used.
		ExcaliburUtil.setStateAttribute(state, request, "attachment_item", selectedItem);
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		BaseEditConfigData configData = (BaseEditConfigData)((BaseEditComponent)_handler).getConfigDataSource();
		String nextPage = configData.getAttachmentsDestination();
		String url = UIHelper.createPageURL(request, nextPage, "load",
			"STATE=" + state + "&invokerPage=" + page);
		return url;

	}

	/**
	 * Determines if an item is in a class hierarchy with an ancestor that has no root entries.
	 * @param itemset XDItemSet to be checked
	 * @return boolean set to true if this itemset is in a non-rooted hierarchy
	 */
	public boolean isInRootlessClassHierarchy(XDItemSet itemset) throws XDException {
		// Walks from the form's base class up through its parents. It returns true at the first
		// class, including the base class itself, whose usage is either without-root-entries
		// value, and false once the root has been passed.
		XDClass clazz = itemset.getXDForm().getBaseXDClass();
		/* walk up the class hierarchy */
		while (clazz!=null) {
			if (clazz.getUsage()==XDClassUsageENC.NON_FACT_WITHOUT_ROOT_ENTRIES ||
					clazz.getUsage()==XDClassUsageENC.FACT_WITHOUT_ROOT_ENTRIES) {
				return true;
			} else {
				clazz=clazz.getParent();
			}
		}

		return false;
	}   

	/**
	 * Clears a pointer for this itemset.
	 * @param itemSet The itemSet.
	 * @param ptrAlias The pointer alias.
	 * @param rowIndex The row index.
	 */
	protected void clearPointer(XDItemSet itemSet, String ptrAlias, int rowIndex) throws Exception {
        //Get the form
		XDForm xdform = itemSet.getXDForm();
		//Get all the columns for which the property values have to be retrieved
		XDFormProperty[] columns = null;
		BaseEditConfigData configData = (BaseEditConfigData)
       					   ((BaseEditComponent)_handler).getConfigDataSource();
		if(configData.isShowSubordinates()){
				columns= xdform.getXDFormProperties(true);
		}else{
				columns= xdform.getXDFormProperties();
		}
		// Only the first visible column with this alias is cleared. An unmatched alias does
		// nothing and does not throw.
		for (int i=0; i < columns.length; i++){
        	XDFormProperty column = (XDFormProperty)columns[i];
    		//Only consider properties that are not hidden
			if (!column.isHidden() && !column.isHiddenFromDisplay()) {
				if (column.getUniqueIdentificationString().equals(ptrAlias)){
					clearPointer(itemSet, column, rowIndex);
					break;
				}
			}
		}
	}

	/**
	 * Clears a poniter and its descendents is this itemSet.
	 * @param itemSet The XDItemSet to clear.
	 * @param column The column of the pointer to clear.
	 * @param rowIndex The row index.
	 */
	protected void clearPointer(XDItemSet itemSet, XDFormProperty column, int rowIndex) throws Exception {
		//Null out the pointer.
		itemSet.setPointerValue(rowIndex, column, null);
		//Get all primarykeys for the pointer
		//Note these keys are by default present in the details form.
		XDProperty[] pkeys = column.getPointedPrimaryKeys();
		for (int j=0; j < pkeys.length; j++) {
			//Get the poniter primary key form property.
			XDFormProperty pkey = (XDFormProperty)pkeys[j];
			//Null out the pkey.
			itemSet.setStringValue(rowIndex, pkey, null);
			//If the pkey is also a pointer clear itself and all of
			// its pointed primary keys.
			if (pkey.isPointer()) {
		  		clearPointer(itemSet, pkey, rowIndex);
		    }
		}
	}

	/**
	 * Clears all visible fields on the itemSet that are externally derived.
	 * @param itemSet The itemSet to clear.
	 */
	protected void clearExternallyDerivedProperties(XDItemSet itemSet) throws Exception {
        //Get the form
		XDForm xdform = itemSet.getXDForm();
		//Get all the columns for which the property values have to be retrieved
		XDFormProperty[] columns = null;
		boolean retVal =true;
		BaseEditConfigData configData = (BaseEditConfigData)
       					   ((BaseEditComponent)_handler).getConfigDataSource();
		if(configData.isShowSubordinates()){
				columns= xdform.getXDFormProperties(true);
		}else{
				columns= xdform.getXDFormProperties();
		}
		for (int i=0; i < columns.length; i++){
        	XDFormProperty column = (XDFormProperty)columns[i];
			//Only clear values of properties that are not hidden and
			//externally derived.
			if (!column.isHidden() && !column.isHiddenFromDisplay()) {
				if (column.isDerivedExternally()){
					// Only row 0 is cleared, whatever the number of rows in the item set.
					itemSet.setStringValue(0, column, null);
				}
			}
		}
	}

	/**
	 * Reverts the changes to the visible externally derived fields on the
	 * itemSet.
	 * @param itemSet The itemSet to revert.
	 */
	protected void revertExternallyDerivedProperties(XDItemSet itemSet) throws Exception {

        //Get the form
		XDForm xdform = itemSet.getXDForm();
		//Get all the columns for which the property values have to be retrieved
		XDFormProperty[] columns = null;
		boolean retVal =true;
		BaseEditConfigData configData = (BaseEditConfigData)
       					   ((BaseEditComponent)_handler).getConfigDataSource();
		if(configData.isShowSubordinates()){
				columns= xdform.getXDFormProperties(true);
		}else{
				columns= xdform.getXDFormProperties();
		}
		for (int i=0; i < columns.length; i++){
        	XDFormProperty column = (XDFormProperty)columns[i];
			//Only revert values of properties that are not hidden and
			//externally derived.
			if (!column.isHidden() && !column.isHiddenFromDisplay()) {
				if (column.isDerivedExternally()){
					// Only row 0 is reverted, matching clearExternallyDerivedProperties.
					itemSet.revertValue(0, column);
				}
			}
		}
	}

	/**
    * Undo marking the first itemSet row as modified for system fields,
    * except the S_ROT_STATUS field.
    *
    * @param itemSet The itemSet.
    */
	protected void undoMarkModifiedFlagForSystemProperties(XDItemSet itemSet) throws Exception {
	  //Get the item.
	    XDItem item = itemSet.getXDItem(0);
	    //For each form property.
        for (int j=0; j < item.getNumberOfColumns(); j++) {
		   //Get the form property.
		   XDFormProperty prop = itemSet.getXDFormProperty(j);
           //If it is a system property and is not the S_ROT_STATUS field,
           //reset the modified flag.
		   if (prop.isSystem() && !prop.getDBName().equals("S_ROT_STATUS")) {
			   //Reset the modified flag.
			   item.markValueAsModified(prop, false);
		   }
	    }
	}

}
