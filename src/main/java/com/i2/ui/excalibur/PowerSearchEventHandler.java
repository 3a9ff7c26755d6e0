/*
 * Handles page events for the power-search component and keeps its PowerSearchModel tree in step
 * with the search forms. handleEvent runs the events that change a model and return it.
 * handlRedirectEvents runs the events that end in a redirect to another page, such as results,
 * valid values, patterns or the form selector. A root model is stored under the component name in
 * the start state and owns sub-models for related forms; each sub-model gets a new sibling state
 * and is found through the root by state id or by relation path. Search input moves from
 * mergeFormInput into the model, then setSearchCriteria pushes it into the forms, and executeQuery
 * runs the root form.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDPatternTypeENC;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;
import com.i2.srm.api.remotesearch.client.RXConnection;
import com.i2.srm.api.remotesearch.client.RXException;
import com.i2.srm.api.remotesearch.client.RXManager;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Nearly every method casts _handler to PowerSearchComponent to read PowerSearchConfigData, so the
 * handler only works when it is built with that component type.
 */
public class PowerSearchEventHandler extends ExcaliburEventHandler {
	/**
	 * The component is kept by the superclass as _handler and supplies the component name, request
	 * parameters and configuration used throughout.
	 */
	public PowerSearchEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

    /**
     * handleEvent
     * 
     * @param event
     * @param curStateId
     * @param request
     * @return ExcaliburComponentModel
     * @throws ExcaliburException
     */
    public ExcaliburComponentModel handleEvent(String event, String curStateId,
            PageRequest request) throws ExcaliburException {
        // Any exception from the branches below is printed and rethrown as an ExcaliburException
        // whose message is prefixed with "eXcalibur: ".
        try {


			// check if component (and action if will do) is targeted for this event handler

			if (!eventTargetedForThisComponent(request)) {
				
                // Events aimed at another component leave this model untouched; the saved model is
                // still required, and a missing one ends in an exception.
                return getSavedModel(curStateId, request);
            }

            // A missing event name is handled exactly like an explicit "noop", which reloads the
            // saved model.
            if (event == null) {
                event = "noop";
            }

			// Read here for the "noop" branch, which needs to know whether saved-search choices
			// are shown as a drop-down or as a separate page.
			PowerSearchConfigData configData = 
				(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

            PowerSearchModel powerSearchModel = null;
            XDForm xdForm = null;
            XDForm helperForm = null;

            // Only "load", "changeForm" and "changePattern" ignore case; every other event name
            // must match exactly, so "Search" or "ClearValues" falls through to the final branch.
            if (event.equalsIgnoreCase("load")) {
                powerSearchModel = (PowerSearchModel) doInitModel(curStateId,
                        request);

            } else if (event.equals("storePrefill")) {
                powerSearchModel = storeSelectedPrefillValue(curStateId, request);
            } else if (event.equals("applyloadrelated")) {
                powerSearchModel = doLoadRelated(curStateId, request);
            } else if (event.equals("applynavigator")) {
                powerSearchModel = doApplyNavigator(curStateId, request);
            } else if (event.equalsIgnoreCase("changeForm")) {
                powerSearchModel = doChangeForm(curStateId, request);
            } else if (event.equalsIgnoreCase("changePattern")) {
                // The pattern is applied only when PATTERN_NAME is present; otherwise the saved
                // model is returned as it is.
                powerSearchModel = getSavedModel(curStateId, request);

                String patternName = ExcaliburUtil.getParameter(request, _handler,
                        "PATTERN_NAME");
                if (patternName != null) {
                    powerSearchModel = doPatternChange(powerSearchModel,
                            patternName);
                }
           
            } else if (event.equals("applyconfig")) {
                powerSearchModel = doApplyConfig(curStateId, request);

            } else if (event.equals("loadsearchrelated")) {
                powerSearchModel = doLoadSearchRelated(curStateId, request);
            } else if (event.equals("loadpointerclass")) {
                powerSearchModel = doLoadPointerClass(curStateId, request);
            } else if (event.equals("clearvalues")) {
                powerSearchModel = doClearValues(curStateId, request);
            } else if (event.equals("clearalltabs")) {
                powerSearchModel = doClearAllTabs(curStateId, request);
            } else if (event.equals("removerelated")) {
                powerSearchModel = doRemoveRelated(curStateId, request);
            } else if (event.equals("removeallrelated")) {
                powerSearchModel = doRemoveAllRelated(curStateId, request);
            } else if (event.equals("noop")) {
				//Load model in memory from session.
				powerSearchModel = getSavedModel(curStateId, request);
				
				// In drop-down mode the list of saved-search descriptors is filled lazily here if
				// the model does not have one yet, filtered by the DB name of the form's owning
				// class.
				if (!(configData.isShowConfigsAsPage())) {

					// Retrieve saved copy of Configuration/XDFormsDescriptor information from session and put in model
					Vector currentViewTypes = powerSearchModel.getUniqueXDFormDescriptors();

					if (currentViewTypes == null) {
						currentViewTypes = getUniqueXDFormDescriptors(powerSearchModel.getXDClass(), powerSearchModel.getXDForm().getOwningXDClass().getDBName());
						if (currentViewTypes != null) {
							// A null result means the class has no search descriptors, and the
							// model keeps a null list so the next request tries again.
							powerSearchModel.setUniqueXDFormDescriptors(currentViewTypes);
						}
					}
				}
            } else if (event.equals("savepattern")) {
                powerSearchModel = doSavePattern(curStateId, request);
            } else if (event.equals("deletepattern")) {
                powerSearchModel = doDeletePattern(curStateId, request);
            } else if (event.equals("initializefromresults")) {
                powerSearchModel = doInitModelFromResultsComponent(curStateId,
                        request);
            } else if (event.equals("saveasshortcut")) {
                powerSearchModel = doSaveAsShortcut(curStateId, request);
            } else if (event.equals("initializeforformspreview")) {
                powerSearchModel = doInitModelForFormsPreview(curStateId,
                        request);
            } else {
                // Unknown events only reload the saved model, so the page is redrawn without any
                // change.
                powerSearchModel = getSavedModel(curStateId, request);
            }
			
			return powerSearchModel;
        }catch(Exception e) {
			e.printStackTrace();
			// The original exception is kept as the cause, so its stack is still reachable from
			// the wrapper.
			throw new ExcaliburException(e, new StringBuffer().append("eXcalibur: ").append(e.getMessage()).toString());
		}
    }

    /**
     * doSaveAsShortcut
     * 
     * @param curStateId
     * @param request
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel doSaveAsShortcut(String curStateId,
            PageRequest request) throws Exception {
        // The connection saved with the request is used both for the save and, on failure, for the
        // user's locale.
        XDConnection conn = UIHelper.getSavedXDConnection(request);

        PowerSearchModel model = getSavedModel(curStateId, request);
        // Request input is merged first so the shortcut holds what the user has typed, not the
        // last stored values.
        mergeFormInput(request, model);

        // From the root tab every model in the tree writes its criteria into its form, because the
        // root form carries the related forms; from a sub-tab only that tab's criteria are
        // written.
        if (model.isRootPowerSearchModel()) {
            Vector models = model.getAllPowerSearchModels();
            PowerSearchModel currentModel = null;
            for (int i = 0; i < models.size(); i++) {
                currentModel = (PowerSearchModel) models.elementAt(i);
                currentModel.setSearchCriteria();
            }
        } else {
            model.setSearchCriteria();
        }

        String orgItemName = ExcaliburUtil.getParameter(request, _handler, "SHORTCUT_NAME");

        XDForm xdForm = model.getXDForm();
        
        boolean hasError = false;
        try {
            // The model's own form is renamed and marked as not preferred before saving; these
            // changes are made on the live form object, so they stay on it whether or not the save
            // succeeds.
            xdForm.setName(orgItemName);
            xdForm.setPreferred(false);

            // The query is stored with a pattern descriptor named "DEFAULT" of type SEARCHRESULT
            // built from the same form.
            XDPatternDescriptor pdes = new XDPatternDescriptor("DEFAULT",
                    "DEFAULT", XDPatternTypeENC.SEARCHRESULT, xdForm);
            conn.getXDCustomService().saveQuery(orgItemName, xdForm, pdes);
        } catch (XDException e) {
            // A save failure does not propagate: the localized message becomes the page alert and
            // the model is flagged with an error.
            model.setAlert(e.getLocalizedMessage(conn.getXDLocaleInfo().getLocale()));
            model.setHasError(true);
            hasError = true;
        }
        
        if(!hasError) {
            String msg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.PowerSearchComponent.SAVE_AS_SHORTCUT_SUCCESS_MESSAGE");        	
            model.setAlert(msg);
            // After a successful save the server cache is invalidated so later form lists can
            // include the new shortcut.
            conn.invalidateServerCache();
        }

        return model;
    }

    /**
     * doInitModelForFormsPreview
     * 
     * @param curStateId
     * @param request
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel doInitModelForFormsPreview(String curStateId,
            PageRequest request) throws Exception {
        ExcaliburUtil.getParameter(request, _handler,
                "invokerComponent");
        // The preview form is read from the session attribute "PreviewForm", and no pattern is
        // passed, so setupTheModel applies none.
        XDForm xdForm = (XDForm) request.getSessionAttribute("PreviewForm");
        PowerSearchModel model = setupTheModel(curStateId, request, xdForm,
                null);
        return model;
    }

    /**
     * doInitModelFromResultsComponent
     * 
     * @param curStateId
     * @param request
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel doInitModelFromResultsComponent(String curStateId,
            PageRequest request) throws Exception {
        // The results component's model is found under the current state by the component name
        // passed as invokerComponent.
        String invokerComponent = ExcaliburUtil.getParameter(request, _handler,
                "invokerComponent");
        ResultsModel resultsModel = (ResultsModel) ExcaliburUtil.getModel(curStateId,
                invokerComponent, request);

        XDItemSet xdItemSet = resultsModel.getXDItemSet();
        // The form behind the current result set and its selected pattern seed the new search
        // model, so the search page starts with the criteria that produced those results.
        XDForm xdForm = xdItemSet.getXDForm();

        String currentpattern = resultsModel.getSelectedPattern();
        PowerSearchModel model = setupTheModel(curStateId, request, xdForm,
                currentpattern);
        return model;
    }

    /**
     * setupTheModel
     * 
     * @param curStateId
     * @param request
     * @param xdForm
     * @param patternName
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel setupTheModel(String curStateId,
            PageRequest request, XDForm xdForm, String patternName)
            throws Exception {
        // Cancel page and cancel URL both take the URL of the most recent history entry for this
        // state; they stay null when there is no history.
        String cancelPage = null;
        String cancelUrl = null;
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        XDClass xdClass = xdForm.getBaseXDClass();
        PowerSearchModel model = null;

        PowerSearchConfigData configData = 
        				(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();
        
        HttpHistoryManager manager = HttpHistoryManager
                .getHttpHistoryManager(request.getServletRequest()
                        .getSession(), curStateId);
        HttpHistory history = manager.getMostRecent();
        if (history != null) {
            cancelPage = history.getURL();
            cancelUrl = history.getURL();
        }

        
		// The value comes from the request parameter first, then a request attribute, and only
		// then from the component configuration.
		boolean isDisplaySubordinates = false;
		String displaysubordinates =
			ExcaliburUtil.getParameter(request, _handler, "displaySubordinates");
	
		if (displaysubordinates == null) {
			displaysubordinates = (String) request.getServletRequest().getAttribute("displaySubordinates");
			if (displaysubordinates != null) {
				// TRUE is compared case-insensitively, so "True" enables the flag while any other
				// text, such as "yes" or "1", disables it.
				isDisplaySubordinates = TRUE.equalsIgnoreCase(displaysubordinates);
			} else {
				isDisplaySubordinates = configData.isDisplaySubordinates();
			}
		} else {
			isDisplaySubordinates = TRUE.equalsIgnoreCase(displaysubordinates);
		}
		
		// Resolved with the same order as displaySubordinates: parameter, then request attribute,
		// then configuration.
		boolean includeSubclassDEFAULTProperties = false;
		String includeSubclassProps =
			ExcaliburUtil.getParameter(request, _handler, "includeSubclassDEFAULTProperties");
	
		if (includeSubclassProps == null) {
			includeSubclassProps =
				(String) request.getServletRequest().getAttribute("includeSubclassDEFAULTProperties");
			if (includeSubclassProps != null) {
				includeSubclassDEFAULTProperties = TRUE.equalsIgnoreCase(includeSubclassProps);
			} else {
				includeSubclassDEFAULTProperties = configData.isIncludeSubclassDEFAULTProperties();
			}
		} else {
			includeSubclassDEFAULTProperties = TRUE.equalsIgnoreCase(includeSubclassProps);
		}

		
        // A fresh root model is built for the form's base class; the fifth constructor argument is
        // passed as null.
        model = new PowerSearchModel(conn, curStateId, ExcaliburUtil.getParameter(request,
                _handler, "page"), xdClass, null, cancelPage, cancelUrl);
		model.setDisplaySubordinates(isDisplaySubordinates);
		model.setIncludeSubclassDEFAULTProperties(includeSubclassDEFAULTProperties);
		// Search parameters are cleared before the form is set, so nothing from an earlier model
		// leaks into the new one.
		model.clearSearchParams();
		model.setViewName(xdForm.getLabel());

        model.setSearchForm(xdForm);

        if (patternName != null) {
            // The pattern is applied to the helper form, with "@" passed as the marker the model
            // uses for a null value.
            model.onPatternChanged(xdForm.getHelperXDForm(), patternName, "@");
        }

		// Populate the model with a list of saved-search XDFormDescriptors to display in the drop-down list if the display choice is not page.
		if (!(configData.isShowConfigsAsPage())) {
			Vector currentViewTypes = model.getUniqueXDFormDescriptors();

			if (currentViewTypes == null) {
				// The descriptor list is filtered by the DB name of the class that owns the form.
				currentViewTypes = getUniqueXDFormDescriptors(model.getXDClass(), model.getXDForm().getOwningXDClass().getDBName());
				if (currentViewTypes != null) {
					model.setUniqueXDFormDescriptors(currentViewTypes);
				}
			}
		}

		
		// Populate the model with remote search configuration entries if remote search is enabled.
		if (configData.isRemoteSearchEnabled()) {
			try {
				// Remote search entries are looked up for the form's base class; if lookup fails,
				// the error is printed and logged and the model carries on without them.
				RXConfigEntry[] cfgs = RXManager.getRXConfigEntriesForClass(xdClass, conn);
				model.setRXConfigEntries(cfgs);
			}
			catch (RXException e) {
				e.printStackTrace();
				if (Output.Debug) Output.write("Error Setting up remote database entries ::", 2);
				if (Output.Debug) Output.write(e.getMessage(), 2);
			}
		}
		
		// Save, in a model within the model, copies of the search values and UOMs that are set initially.
		saveInitialSearchCriteria(model);

        // The model is stored twice: once under the current state and component name, and once
        // under the component name alone.
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), request, model);
        ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
        if (xdForm.isCompound()) {
            // For a compound form, sub-models for its visible related forms are created only after
            // the root model has been stored.
            addRelatedForms(xdForm, curStateId, model, model, request);
        }
        return model;
    }

	/**
     * saveInitialSearchCriteria - save, in a model within the model, 
     * copies of the values and UOMs that were config/policy driven.  These will be used upon a clear (or clear all tabs)
     * if, as per the config setting, only user entered values are supposed to be cleared.
	 * @param model
	 * @throws XDException
	 */
	public void saveInitialSearchCriteria(PowerSearchModel model) throws XDException{

		// Only the helper form's expanded properties are scanned; properties without a value or a
		// changed UOM are not recorded.
		XDForm xdForm = model.getXDForm();
        XDFormProperty[] searchcolumns = xdForm.getHelperXDForm().getExpandedXDFormProperties(true);

        if (searchcolumns != null) {
            int numprops = searchcolumns.length;
            XDFormProperty prop = null;
			for (int i = 0; i < numprops; i++) {
				prop = (XDFormProperty) searchcolumns[i];
				if (hasSearchCriteria(prop)) {
					// The model keeps the copy keyed by the property, and
					// mergeInitialSearchCriteria later looks it up through the property's unique
					// identification string.
					model.saveSearchCriteriaForProperty(prop);
				}
            }
        }
	}
	
	/**
	 * hasSearchCriteria - true if the property has a value or a display UOM
	 * that differs from its query UOM.
	 * 
	 * @param prop
	 * @return
	 */
	private boolean hasSearchCriteria(XDFormProperty prop) throws XDException{

		// A unit counts as set only when a display UOM exists and its name differs from the query
		// UOM's name; for example, display "km" against query "m" counts, while display "m"
		// against query "m" does not.
		boolean isUOMSet = false;
		XDUOM displayUom = prop.getDisplayXDUOM();
		XDUOM queryUOM = prop.getQueryXDUOM();
		if (displayUom != null && !(displayUom.getName().equals(queryUOM.getName()))) {
			isUOMSet = true;
		}
		
		// A property qualifies with either a value or a changed unit; for example, an empty field
		// whose display unit is changed is still recorded.
		if (prop.isValueSet() || isUOMSet) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Populate the search fields with the initial values that were prevously saved 
	 * during initialization of the Power Search page.
	 * 
	 * @param model
	 * @throws XDException
	 */
	public void mergeInitialSearchCriteria(PowerSearchModel model) throws XDException{

		XDForm xdForm = model.getXDForm();
		
		// Keyed by each property's unique identification string, as written by
		// saveSearchCriteriaForProperty.
		Hashtable ht = model.getInitialSearchValues();
		XDFormProperty[] columns = xdForm.getHelperXDForm().getExpandedXDFormProperties(true);
		
		if (columns != null) {
			int numprops = columns.length;
			XDFormProperty prop = null;
			String id = null;
			PowerSearchModel.InitialSearchCriteria initialValue = null;
			String value = null;
			XDUOM xdUOM = null;
			for (int i = 0; i < numprops; i++) {
				prop = (XDFormProperty) columns[i];
				id = prop.getUniqueIdentificationString();
				// Properties that had no initial value or unit stay as they are after clearing, so
				// only config- and pattern-driven criteria come back.
				if (ht.containsKey(id)) {
					initialValue = model.getInitialSearchCriteriaForAProperty(id);
					value = initialValue._value;
					xdUOM = initialValue._xdUOM;
					XDValue xdVal = null;
					// An empty saved value means only the unit was recorded, so the else branch
					// restores just the query UOM.
					if (!value.equals("")) {
						// "@" marks a saved null value: date and timestamp properties get the
						// marker back as a string, while other types get an XDValue set to null.
						if (value.equals("@")) {
							XDValue xdValue = new XDValue();
							xdValue.setNull();
							if (prop.getDisplayType() == XDDataTypeENC.DATE || prop.getDisplayType() == XDDataTypeENC.TIMESTAMP) {
								prop.setStringValue(value);
							}
							else {
								prop.setXDValue(xdValue);
							}
							
						} else {
							if (prop.getDisplayType() == XDDataTypeENC.DATE || prop.getDisplayType() == XDDataTypeENC.TIMESTAMP) {
								// Date and timestamp values are restored through their string form
								// together with the saved unit; other types are rebuilt as an
								// XDValue from the string and unit.
								prop.setStringValue(value, xdUOM);
							}
							else {
								xdVal = new XDValue(value, xdUOM);
								prop.setXDValue(xdVal);
							}
						}
					} else {
						if (xdUOM != null) {
							// The second argument passed with the restored unit is true.
							prop.setQueryXDUOM(xdUOM, true);
						}

					}
				}
			}
		}
	}

	/**
	 * @param curStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public PowerSearchModel doDeletePattern(String curStateId,
			PageRequest request) throws Exception {
		
		PowerSearchModel model = getSavedModel(curStateId, request);
		// The pattern name and the form name both come from the patterns dialog; the form is
		// looked up on the model's class by its name.
		String selPatternName = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PATTERN_NAME");
		String selConfigName = ExcaliburUtil.getParameter(request, _handler, "SELECTED_CONFIG_NAME");
		XDForm xdform = model.getXDClass().getXDFormByName(selConfigName);
		
		// If no form or helper form matches, nothing is deleted and the model comes back unchanged
		// without an alert.
		if (xdform != null) {
			XDForm helperform = xdform.getHelperXDForm();
			if (helperform != null) {
				// Patterns belong to the helper form and are deleted with the SEARCHRESULT type,
				// the same type used when they are saved.
				helperform.deletePatternFromDB(selPatternName, XDPatternTypeENC.SEARCHRESULT);
			}
		}
		
		return model;
	}

	/**
	 * @param curStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public PowerSearchModel doSavePattern(String curStateId, PageRequest request)
		throws Exception {
		
		PowerSearchModel model = getSavedModel(curStateId, request);
		// Submitted input is merged and pushed into the forms before saving, so the pattern
		// captures what is on screen.
		mergeFormInput(request, model);
		// From the root tab every model in the tree writes its criteria; from a sub-tab only that
		// tab's model does.
		if (model.isRootPowerSearchModel()) {
			Vector models = model.getAllPowerSearchModels();
			PowerSearchModel currentModel = null;
			for (int i = 0; i < models.size(); i++) {
				currentModel = (PowerSearchModel) models.elementAt(i);
				currentModel.setSearchCriteria();
			}
		} else {
			model.setSearchCriteria();
		} 
		
		
		String selePatternName = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PATTERN_NAME");
		
		XDForm xdform = model.getXDForm();
		
		XDForm helperform = xdform.getHelperXDForm();
		// Saving over an existing label first deletes the old pattern, so a repeated name replaces
		// the earlier pattern rather than adding a second one.
		if (isPatternAlreadyExists(helperform, selePatternName)) {
			helperform.deletePatternFromDB(selePatternName, XDPatternTypeENC.SEARCHRESULT);
		}
		// The helper form's current values are written to the database as a SEARCHRESULT pattern
		// under the chosen name.
		helperform.saveXDFormAsPatternToDB(selePatternName, XDPatternTypeENC.SEARCHRESULT);
		
		return model;
	}

	/**
	 * @param curStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public PowerSearchModel doClearAllTabs(String curStateId, PageRequest request)
		throws Exception {

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();
			        
		PowerSearchModel model = getSavedModel(curStateId, request);
        
		// Clearing works from the root, so every tab in the tree is cleared whichever tab the
		// event came from.
		PowerSearchModel rootModel = model.getRootPowerSearchModel();
		Vector allmodels = rootModel.getAllPowerSearchModels();
		
		PowerSearchModel currentModel = null;
		XDForm xdForm = null;
		XDForm helperForm = null;
		
		for (int i = 0; i < allmodels.size(); i++) {
			currentModel = (PowerSearchModel) allmodels.elementAt(i);
	
			xdForm = currentModel.getXDForm();
			helperForm = xdForm.getHelperXDForm();
			
			// Values are cleared on both the helper form and the form, parameters are dropped, and
			// a null pattern is applied with the "@" null marker.
			helperForm.clearAllValues();
			xdForm.clearAllValues();
			currentModel.clearSearchParams();
			currentModel.onPatternChanged(helperForm, null, "@");
		}

		// When only user-entered criteria are to be cleared, the saved initial values are written
		// back onto the root model's form.
		if (configData.isClearOnlyUserEnteredSearchCriteria()) {
			mergeInitialSearchCriteria(rootModel);
		}
		
		// The model for the current state is returned, not the root, so the same tab stays on
		// screen.
		return model;
	}

	/**
	 * @param curStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public PowerSearchModel doClearValues(String curStateId, PageRequest request)
		throws Exception {

		PowerSearchModel model = getSavedModel(curStateId, request);
		PowerSearchConfigData configData = 
					(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

		model = (PowerSearchModel) getSavedModel(curStateId, request);

		// Only this tab's forms and parameters are cleared; other tabs in the tree keep their
		// values.
		XDForm xdForm = model.getXDForm();
		XDForm helperForm = xdForm.getHelperXDForm();
		helperForm.clearAllValues();
		xdForm.clearAllValues();
		model.clearSearchParams();
		model.onPatternChanged(helperForm, null, "@");
		
		
		// In clear-only-user-entered mode the values saved at setup come back after the clear.
		if (configData.isClearOnlyUserEnteredSearchCriteria()) {
			mergeInitialSearchCriteria(model);
		}
		
		return model;
	}

	/**
	 * @param curStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public PowerSearchModel doChangeForm(String curStateId,
			PageRequest request) throws Exception {
		
		PowerSearchModel model = getSavedModel(curStateId, request);
		// Request input is merged before the form changes, so the model holds what was typed at
		// the moment of the switch.
		mergeFormInput(request, model);
		String viewName = ExcaliburUtil.getParameter(request, _handler, "VIEW_NAME");
		
		XDForm newXDForm = null;
		
		if (viewName != null) {
			// The new form is looked up among the class's search descriptors whose owning class is
			// the class itself; an unknown view name yields null, and doChangeFormInModel then
			// only re-runs the pattern step.
			newXDForm = doGetXDForm(model, viewName, model.getXDClass().getDBName());
			model = doChangeFormInModel(curStateId, request, model, newXDForm, null);
		}

		return model;
	}

	/**
	 * @param xdForm
	 * @param patternlabel
	 * @return
	 * @throws Exception
	 */
	public boolean isPatternAlreadyExists(XDForm xdForm, String patternlabel) throws Exception {

		// Only SEARCHRESULT pattern labels are checked.
		String[] patterns = xdForm.getPatternLabels(XDPatternTypeENC.SEARCHRESULT);
		if (patterns == null || patterns.length == 0) {
			return false;
		}

		int numpatts = patterns.length;
		for (int i = 0; i < numpatts; i++) {
			// Labels match exactly and with case: for labels {"Daily", "Weekly"}, "daily" returns
			// false and "Daily" returns true.
			if (patterns[i].equals(patternlabel)) {
				return true;
			}
		}

		return false;
	}

	/**
     * doInitModel
     * 
     * @param curStateId
     * @param request
     * @return ExcaliburComponentModel
     * @throws Exception
     */
    public ExcaliburComponentModel doInitModel(String curStateId,
            PageRequest request) throws Exception {

        // The class and the form, pattern and owning class names come from one source: request
        // parameters, else request attributes, else the component configuration.
        XDConnection conn = UIHelper.getSavedXDConnection(request);
		
		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

        String clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
        String currConfigName = null;
        String patternName = null;
        String owningClassDBName = null;
		
		// Parameters win only when CLS_NAME is among them; the other names are then read from
		// parameters too and are never mixed with attributes or configuration.
		if (clsDBName == null) { //Class not passed in as a parameter; try the request attributes, then the configured defaults

			clsDBName = (String) request.getServletRequest().getAttribute("CLS_NAME");
			
			if (clsDBName != null) {
				currConfigName = (String) request.getServletRequest().getAttribute("FORM_NAME");
				owningClassDBName = (String) request.getServletRequest().getAttribute("FORM_OWNING_CLASS");
				patternName = (String) request.getServletRequest().getAttribute("PATTERN_NAME");
			} else {
				clsDBName = configData.getDefaultClassDBName();
				// In the configuration the text "notspecified", in any case, means no value and
				// leaves the name null.
				if (!(configData.getDefaultFormName().equalsIgnoreCase("notspecified"))) {
					currConfigName = configData.getDefaultFormName();
				}
				if (!(configData.getDefaultOwningClassDBNameForForm().equalsIgnoreCase("notspecified"))) {
					owningClassDBName = configData.getDefaultOwningClassDBNameForForm();
				}
				if (!(configData.getDefaultPatternName().equalsIgnoreCase("notspecified"))) {
					patternName = configData.getDefaultPatternName();
				}
				
			}
		} else {
			currConfigName = ExcaliburUtil.getParameter(request, _handler, "FORM_NAME");
			patternName = ExcaliburUtil.getParameter(request, _handler, "PATTERN_NAME");
			owningClassDBName = ExcaliburUtil.getParameter(request, _handler, "FORM_OWNING_CLASS");
		}

		// An empty string is treated the same as a missing name for the form, owning class and
		// pattern.
		if (currConfigName != null && currConfigName.equals("")) {
			currConfigName = null;
		}
		
		if (owningClassDBName != null && owningClassDBName.equals("")) {
			owningClassDBName = null;
		}

		if (patternName != null && patternName.equals("")) {
			patternName = null;
		}

		XDClass xdClass = conn.getXDClassByDBName(clsDBName);

		// Resolved in the same order as in setupTheModel: parameter, then request attribute, then
		// configuration.
		boolean includeSubclassDEFAULTProperties = false;
		String includeSubclassProps =
			ExcaliburUtil.getParameter(request, _handler, "includeSubclassDEFAULTProperties");
	
		if (includeSubclassProps == null) {
			includeSubclassProps =
				(String) request.getServletRequest().getAttribute("includeSubclassDEFAULTProperties");
			if (includeSubclassProps != null) {
				includeSubclassDEFAULTProperties = TRUE.equalsIgnoreCase(includeSubclassProps);
			} else {
				includeSubclassDEFAULTProperties = configData.isIncludeSubclassDEFAULTProperties();
			}
		} else {
			includeSubclassDEFAULTProperties = TRUE.equalsIgnoreCase(includeSubclassProps);
		}



		XDFormOptions formOptions = conn.getXDFormOptions();
        // The nested primary-key limit of helper forms is set to 1 on the connection's form
        // options before any form is built.
        formOptions.setHelperFormNestedPKLimit(1);
        XDForm xdForm = null;
        XDFormDescriptor formDescriptor = null;
        boolean formFound = true;



        if (currConfigName != null) {
            // The named form is looked up by label, restricted to the owning class when one is
            // given.
            formDescriptor = getFormDescriptor(xdClass, currConfigName,
                    owningClassDBName);
            if (formDescriptor != null) {
                xdForm = xdClass.getXDForm(formDescriptor,
                        includeSubclassDEFAULTProperties, formOptions);
            } 

            // If the named form cannot be built, the class's preferred SEARCHRESULT form is used
            // instead, and formFound leads to an alert after setup.
            if (xdForm == null) {
                xdForm = xdClass.getPreferredXDForm(
                        XDPreferredFormTypeENC.SEARCHRESULT,
                        includeSubclassDEFAULTProperties, formOptions);
                formFound = false;
            }
        } else {

			// Without a form name the preferred SEARCHRESULT form is required, and its absence
			// ends the load with a localized error.
			xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT
                    , includeSubclassDEFAULTProperties, formOptions);
            
            // if no form can be found, report it as an error
			
			String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.ResultsComponent.NO_FORM_AVAILABLE"); 

			if (xdForm == null) {
				throw new ExcaliburException(message);
			}
		}

        // A named pattern is loaded into the helper form after clearing it; the name "None" clears
        // the values without loading anything.
        if (patternName != null) {
            String nullValue = "@";
            String nonePattern = "None";
            XDForm helperForm = xdForm.getHelperXDForm();
            helperForm.clearAllValues();

            if (!(patternName.equals(nonePattern))) {
                helperForm.loadPattern(patternName);
            }
        }

        if (patternName == null) {
            // Without a requested pattern, the form's last applied pattern is passed on, so the
            // model shows it as the current pattern.
            patternName = xdForm.getLastAppliedPattern();
        }

        PowerSearchModel model = setupTheModel(curStateId, request, xdForm,
                patternName);
        // The alert is set after setupTheModel because setup builds a new model object.
        if (!formFound) {
            String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.DashBoardComponent.FORM_NOT_AVAILABLE");
            model.setAlert(message);
        }
        return model;
    }

	/**
	 * @param event
	 * @param curStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public boolean handlRedirectEvents(String event, 
			String curStateId, 
			PageRequest request)
		throws Exception {

		// The return value is true when a redirect has been issued for this event.
		boolean eventHandled = false;
		String url = null;
		PowerSearchModel model = null;
		
		// check if component (and action if will do) is targeted for this event handler

		if (!eventTargetedForThisComponent(request)) {
            try {
                model = getSavedModel(curStateId, request);
            }
			catch(Exception e) {
                return true;
            }
                    
            if (model == null) {
			    return true;    
            }

            return false;
        }

        // The state id is put on the current servlet request as the attribute "STATE" before any
        // branch runs.
        request.getServletRequest().setAttribute("STATE", curStateId);
		
		// Event names here are matched exactly and with case; an unmatched name returns false and
		// sends no redirect.
		if (event.equals("loadvalidvalues")) {           
			url = doLoadValidValues(curStateId, request);
			eventHandled = true;
            
		} else if (event.equals("loadpropertyinfo")) {           
			url = doLoadPropertyInformation(curStateId, request);
			eventHandled = true;

		} else if (event.equals("loadsavepatternsdialog")) {           
			url = doLoadSavePatternDialog(curStateId, request);
			eventHandled = true;
 
		} else if (event.equals("loaddeletepatternsdialog")) {           
			url = doLoadDeletePatternDialog(curStateId, request);
			eventHandled = true;
            
        } else if (event.equals("search")) {           
            url = doSearch(curStateId, request);
			eventHandled = true;
            
		} else if (event.equals("loadconfigs")) {           
                url = doLoadConfiguration(curStateId, request);
			eventHandled = true;
        } else if (event.equals("loadrelated")) {           
            url = doLoadNavigator(curStateId, request);
            eventHandled = true;
            
		}

		if (eventHandled) {
			// The redirect uses the URL built by the matching method, and each of them also stores
			// a model in the session or state that the target page reads.
			UIHelper.redirect(request, url);
		}

		return eventHandled;
    }
    

	/**
	 * @param curStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public String doLoadNavigator(
		String curStateId,
		PageRequest request)
		throws Exception {

        PowerSearchModel model = getSavedModel(curStateId, request);
        
        // Input is merged before leaving, so the values typed so far are kept in the model while
        // the navigator page is open.
        mergeFormInput(request, model);

        String clsName = model.getXDClass().getDBName();
             
        PowerSearchConfigData configData = 
            (PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();
        
        String navigatorPage = configData.getNavigatorDestination();
          
		// The navigator opens with a "load" event for the model's class and carries the state, the
		// invoking component and the invoking page so it can return here.
		String url =
			UIHelper.createPageURL(request, navigatorPage, "load",
				new StringBuffer()
					.append("CLS_NAME=")
                    .append(clsName)
					.append("&STATE=")
					.append(curStateId)
                    .append("&INVOKER=")
                    .append(_handler.getComponentName())
					.append("&invokerPage=")
					.append(ExcaliburUtil.getParameter(request, _handler, "page"))
					.toString());

		return url;



	}

	/**
	 * @param curStateId
	 * @param request
	 * @return
     * @throws Exception
	 */
	public String doLoadDeletePatternDialog(
		String curStateId,
		PageRequest request)
        		throws Exception {

		PowerSearchModel model = getSavedModel(curStateId, request);
		String destFormId = ExcaliburUtil.getParameter(request, _handler, "DEST_FORM_ID");
		XDForm xdForm = model.getXDForm();

		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		String returnHandler = _handler.getComponentName();

		// The dialog model carries the action "deletepattern", the handleEvent event that performs
		// the delete when the dialog returns to this component.
		PatternsModel patternsmodel =
			new PatternsModel(xdForm, model.getXDClass(), "deletepattern", model.getXDConnection(),
							  curStateId, page, returnHandler, destFormId);

		// The save and delete dialogs share the session slot "PATTERNS_MODEL", so opening one
		// replaces the model of the other.
		request.setSessionAttribute("PATTERNS_MODEL", patternsmodel);

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();
		String deletePatternPage = configData.getDeletePatternDestination();

		String url =
			UIHelper.createPageURL(request, deletePatternPage, "load",
				new StringBuffer()
					.append("&STATE=")
					.append(curStateId)
					.toString());

		return url;
	}
		

	/**
	 * @param curStateId
	 * @param request
	 * @return
     * @throws Exception
	 */
	public String doLoadSavePatternDialog(
		String curStateId,
		PageRequest request)
			throws Exception {

		PowerSearchModel model = getSavedModel(curStateId, request);
		String destFormId = ExcaliburUtil.getParameter(request, _handler, "DEST_FORM_ID");
		XDForm xdForm = model.getXDForm();
		
		xdForm.getHelperXDForm();

		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		String returnHandler = _handler.getComponentName();

		// The action "savepattern" is the event that doSavePattern handles when the dialog returns
		// to this component.
		PatternsModel patternsmodel =
			new PatternsModel(xdForm, model.getXDClass(), "savepattern", model.getXDConnection(),
							  curStateId, page, returnHandler, destFormId);

		request.setSessionAttribute("PATTERNS_MODEL", patternsmodel);

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();
		String savePatternPage = configData.getSavePatternDestination();

		String url =
			UIHelper.createPageURL(request, savePatternPage, "load",
				new StringBuffer()
					.append("&STATE=")
					.append(curStateId)
					.toString());

		return url;
	}
		

    /**
     * doLoadPropertyInformation - stores a model for the selected property in the session
     *                      and returns the URL of the property information page.
     * 
     * @param curStateId
     * @param request
     * @return String
     * @throws Exception
     */
    public String doLoadPropertyInformation(
        String curStateId,
        PageRequest request)
            throws Exception {

        PowerSearchModel model = getSavedModel(curStateId, request);
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
		
		// The selected property is looked up in the model by the alias the page sends as
		// SELECTED_PROP.
		XDFormProperty xdprop = (XDFormProperty) model.getXDProperty(selectedAlias);

		// redirect to Property Information page
		
		ExcaliburUtil.getParameter(request, _handler, "page");
		String returnHandler = _handler.getComponentName();
		
		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();
		String propertyInfoPage = configData.getPropertyInformationDestination();

        // Unlike the valid-values model, this model receives the property information page itself
        // rather than the invoking page.
        PropertyInformationModel pimodel =
			new PropertyInformationModel(
			xdprop, 
			model.getXDConnection(),
			curStateId, 
			propertyInfoPage, 
			returnHandler);

		// The target page reads its model from the session attribute "PROPERTY_INFORMATION_MODEL".
		request.setSessionAttribute("PROPERTY_INFORMATION_MODEL", pimodel);


		// No event name is passed, so only the state id is added to the URL.
		String url =
			UIHelper.createPageURL(request, propertyInfoPage, null,
				new StringBuffer()
					.append("STATE=")
					.append(curStateId)
					.toString());

        return url;
    }

    /**
     * doLoadValidValues - stores a model for the selected property in the session
     *                      and returns the URL of the valid values page.
     * 
     * @param curStateId
     * @param request
     * @return String
     * @throws Exception
     */
    public String doLoadValidValues(
        String curStateId,
        PageRequest request)
            throws Exception {

        PowerSearchModel model = getSavedModel(curStateId, request);;
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
		String selectedFieldName = ExcaliburUtil.getParameter(request, _handler, "TEXT_FIELD");
		String destFormId = ExcaliburUtil.getParameter(request, _handler, "DEST_FORM_ID");
		// Input is merged and pushed into the form before the property is taken, so the
		// valid-values model is built while the form holds the user's current entries.
		mergeFormInput(request, model);
		model.setSearchCriteria();

		XDFormProperty prop = (XDFormProperty) model.getXDProperty(selectedAlias);

		// redirect to Valid Values page
		
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		String returnHandler = _handler.getComponentName();
		
		//create ValidValuesModel
		ValidValuesModel vvmodel =
			new ValidValuesModel(
			prop, 
			model.getXDConnection(),
			curStateId, 
			page, 
			returnHandler,
			selectedFieldName,
			destFormId);
		// Stored under the session attribute "VALID_VALUES_MODEL" for the valid-values page to
		// read.
		request.setSessionAttribute("VALID_VALUES_MODEL", vvmodel);

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();
		String validvaluesPage = configData.getValidValuesDestination();
		
		String url =
			UIHelper.createPageURL(request, validvaluesPage, null,
				new StringBuffer()
					.append("&STATE=")
					.append(curStateId)
					.toString());

        return url;
    }

    /**
     * doSearch
     * 
     * @param curStateId
     * @param request
     * @return String
     * @throws Exception
     */
    public String doSearch(String curStateId, PageRequest request)
        throws Exception {

        PowerSearchModel model = getSavedModel(curStateId, request);
        
        PowerSearchConfigData configData = 
            (PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

        // The remote database choice is recorded first, because executeQuery reads the selected
        // index when the query runs.
        handleDatabaseSearch(request, model);
			        
		// In clear-only-user-entered mode the saved initial values are written into the form
		// before the request input is merged into the model.
		if (configData.isClearOnlyUserEnteredSearchCriteria()) {
			mergeInitialSearchCriteria(model);
		}
		
        mergeFormInput(request, model);

        // The query always runs on the root form, even when the search starts from a sub-tab.
        XDItemSet xdItemSet = getTheItemSet(model);

        PowerSearchModel rootModel = model.getRootPowerSearchModel();

        // The result set is stored on the root model, and the results page is sent the root state
        // to find it.
        rootModel.setXDItemSet(xdItemSet);

        String rootState = rootModel.getState();
        String resultPage = configData.getSearchDestination();

        String page = ExcaliburUtil.getParameter(request, _handler, "page");

        // The results page is opened with the event "initializefrompowersearch", and the invoking
        // page and component are passed so it can come back here.
        String url =
            UIHelper.createPageURL(request, resultPage, "initializefrompowersearch",
                new StringBuffer()
                    .append("&STATE=")
                    .append(rootState)
                    .append(
                        "&invokerPage=")
                    .append(page)
                    .append(
                        "&invokerComponent=")
                    .append(_handler.getComponentName())
                    .toString());

        return url;

    }

    /**
     * doGetXDForm
     * 
     * @param model
     * @param viewName
     * @param owningClassDBName
     * @return XDForm
     * @throws Exception
     */
    public XDForm doGetXDForm(PowerSearchModel model, String viewName,
            String owningClassDBName) throws Exception {
        XDFormOptions formOptions = model.getXDConnection()
                .getXDFormOptions();
        // The nested primary-key limit of helper forms is set to 1 before the form is built, as in
        // doInitModel.
        formOptions.setHelperFormNestedPKLimit(1);

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

		// The subclass-properties flag is taken from the root model, so every tab uses the choice
		// made at setup.
		boolean includeSubclassDEFAULTProperties =
			model.getRootPowerSearchModel().isIncludeSubclassDEFAULTProperties();
		XDFormDescriptor viewtype = null;

		Vector currentViewTypes = null;
		XDForm tmpXDForm = null;

		// Find the form descriptor whose name matches the view name
		
		currentViewTypes = getUniqueXDFormDescriptors(model.getXDClass(), owningClassDBName);

		if (currentViewTypes == null) {
			return tmpXDForm;
		}

		for (int x = 0; x < currentViewTypes.size(); x++) {
			viewtype = (XDFormDescriptor) currentViewTypes.elementAt(x);

			//get the right one according to the name of the view.
			
			if (viewtype.getName().equals(viewName)) {
				tmpXDForm =
					model.getXDClass().getXDForm(viewtype,
						includeSubclassDEFAULTProperties,
						formOptions);
				break;
			}
		} // end of for currentViewTypes

		return tmpXDForm;
	}

    /**
     * doChangeFormInModel
     * 
     * @param curStateId
     * @param request
     * @param model
     * @param xdForm
     * @param patternName
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel doChangeFormInModel(String curStateId,
            PageRequest request, PowerSearchModel model, XDForm xdForm,
            String patternName) throws Exception {
        
        // A null form skips the swap, and only the pattern step below runs.
        if (xdForm != null) {
            // Stored units are cleared first so units from the old form do not carry over to the
            // new one.
            model.clearUOMs();
            if (model.isRootPowerSearchModel()) {
                String formName = xdForm.getLabel();
                // Changing the root form drops every related tab first, since the related forms
                // belonged to the old root form.
                doRemoveAllRelated(curStateId, request);
                model.setViewName(formName);
                model.setSearchForm(xdForm);
            } else {
                // A sub-tab swaps its form inside the root's helper form: the old related form is
                // removed, and the new one is inserted at index 0 on the same relation path.
                XDForm previousXDForm = model.getXDForm();
                XDRelationPath relPathToRootFromCurrent = previousXDForm
                        .getXDRelationPath();

                XDForm rootForm = model.getRootPowerSearchModel().getXDForm();
                rootForm.getHelperXDForm().removeRelatedXDForm(previousXDForm);
                XDForm newXDForm = rootForm.getHelperXDForm()
                        .insertRelatedXDFormAt(0, xdForm,
                                relPathToRootFromCurrent);

                model.setViewName(newXDForm.getLabel());
                // The model takes the form returned by the insert rather than the argument,
                // because that is the instance held by the root's helper form.
                model.setSearchForm(newXDForm);
            }
        }

        model = doPatternChange(model, patternName);

        // For a compound root form, sub-models are rebuilt from its related forms after the
        // pattern is applied.
        if (model.isRootPowerSearchModel() && xdForm != null && (xdForm.isCompound())) {
            addRelatedForms(xdForm, curStateId, model, model, request);
        }

        return model;

    }

    /**
     * doPatternChange
     * 
     * @param model
     * @param patternName
     * @return PowerSearchModel
     * @throws XDException
     */
    public PowerSearchModel doPatternChange(PowerSearchModel model,
            String patternName) throws XDException {

        String nullValue = "@";
        String nonePattern = "None";

        XDForm xdForm = model.getXDForm();
        XDForm helperForm = xdForm.getHelperXDForm();
        // A null pattern keeps the helper form's values; "None" clears them; any other name clears
        // them and then loads that pattern.
        if (patternName != null) {
            helperForm.clearAllValues();
            if (!(patternName.equals(nonePattern))) {
                helperForm.loadPattern(patternName);
            }
        }
        // The model is told about every call, null included, with "@" as its null-value marker.
        model.onPatternChanged(helperForm, patternName, nullValue);
        return model;
    }

    /**
     * getTheItemSet
     * 
     * @param model
     * @return XDItemSet
     * @throws XDException
     * @throws Exception
     */
    public XDItemSet getTheItemSet(PowerSearchModel model) throws XDException,
            Exception {

        // Every model in the tree first writes its criteria into its form, because the root form
        // carries the related forms that the query uses.
        Vector allmodels = model.getAllPowerSearchModels();
        PowerSearchModel currmodel = null;
        for (int i = 0; i < allmodels.size(); i++) {
            currmodel = (PowerSearchModel) allmodels.elementAt(i);
			currmodel.setSearchCriteria();
        }

		if (model.isRootPowerSearchModel()) {
			return executeQuery(model);
		}
		else {
			// A search started from a sub-tab runs on the root model, so the remote database
			// chosen on that tab is copied to the root; for example, index 2 on the sub-tab
			// becomes index 2 on the root.
			PowerSearchModel rootModel = model.getRootPowerSearchModel();
			rootModel.setSelectedRXConfigEntryIndex(model.getSelectedRXConfigEntryIndex());
			return executeQuery(rootModel);
		}

        
    }

    /**
     * executeQuery
     * 
     * @param model
     * @return XDItemSet
     * @throws XDException
     * @throws Exception
     */
    public XDItemSet executeQuery(PowerSearchModel model) throws XDException,
            Exception {
        XDItemSet xdItemSet;
        XDForm xdForm = model.getXDForm();

        // A model without a form cannot be searched, so the query stops here with an exception.
        if (xdForm == null) {
            throw new Exception(
                    "_XDForm in Result is null. aborting executeQuery()");
        }

		int selectedRXConfigEntryIndex = model.getSelectedRXConfigEntryIndex();
		// Index -1 means a local search on the form's own connection; any other index selects a
		// remote configuration entry.
		if (selectedRXConfigEntryIndex == -1) {
			xdItemSet = xdForm.getXDItemSet();
		}
		else {
            RXConfigEntry rxconfig = model.getSelectedRXConfigEntry();

			RXConnection rxConn = RXManager.createRXConnection(rxconfig);

			// The remote connection is given the locale of the model's local connection before the
			// query runs.
			rxConn.setLocale(model.getXDConnection().getXDLocaleInfo().getLocale());
			xdItemSet = rxConn.getXDItemSet(xdForm);
			
		}

        return xdItemSet;
    }

    /**
     * mergeFormInput - read form input from the request into the model.
     * 
     * @param request
     * @param model
     * @throws XDException
     */
    public void mergeFormInput(PageRequest request, PowerSearchModel model)
            throws XDException {
		

		// assemble vector with all search values entered via form (from UI)

		Vector names = new Vector();
		// All request parameter names are collected here; the loop below, though, reads fields by
		// name for each property.
		Enumeration parameterNames = request.getServletRequest().getParameterNames();
		while(parameterNames.hasMoreElements()) {
			names.addElement( parameterNames.nextElement() );
		}
        
        String name = "";
        String key_name = "";
        String currUOM = null;
        String key_value = "";
        String value = "";

        XDForm xdForm = model.getXDForm();
        XDForm currXDForm = xdForm.getHelperXDForm();
        

        // The fields read are those of the helper form, with subordinate properties included when
        // the model's displaySubordinates flag is set.
        XDFormProperty[] columns = currXDForm.getExpandedXDFormProperties(true,
                model.isDisplaySubordinates());
        int numProps = columns.length;
        XDFormProperty currProperty = null;

        for (int i = 0; i < numProps; i++) {
            currProperty = columns[i];
		
            // Boolean properties are read from fields named "b_" plus the property's unique id,
            // and all other types from "s_" plus the id.
            if (currProperty.getDisplayType().toString().equals("BOOLEAN")) {
                name = "b_" + currProperty.getUniqueIdentificationString();
            } else {
                name = "s_" + currProperty.getUniqueIdentificationString();
            }

            key_value = "";

            if (name != null && (name.indexOf("s_") >= 0 || name.indexOf("b_") >= 0)) {

				// A field missing from the request counts as empty, so that property's search
				// value is reset in the model.
				if (ExcaliburUtil.getParameter(request, _handler, name)!=null){
                	value = ExcaliburUtil.getParameter(request, _handler, name);
				} else {
					value="";
				}

                // The id without its two-character prefix keys the value, and the unit comes from
                // the field "u_" plus the same id.
                key_name = name.substring(2, name.length());
				currUOM = ExcaliburUtil.getParameter(request, _handler, "u_" + key_name);
                
                // Blank input is still passed to the model, so a cleared field replaces any
                // earlier value for that property.
                if (value.trim().equals("")) {				

					model.addParametricSearchValue(key_name, value, currUOM, null);
					
				} else {
					
					if (name.indexOf("b_") >= 0) {
						String[] retVal = ExcaliburUtil.getParameterValues(request, _handler, name);
						// Several checked boolean values are joined with "|", and "None" becomes
						// the null marker "@"; for example, ["true", "None"] becomes "true|@".
						if (retVal.length > 1) {
							for (int k = 0; k < retVal.length; k++) {
								if (retVal[k].equals("None")) {
								   key_value += "@";
								} else {
								  key_value += retVal[k];
								}

								if (k != retVal.length - 1) {
									key_value += "|";
								}
							}
						} else {
							if (retVal[0].equals("None")) {
								key_value = "@";
							} else {
								key_value = retVal[0];
							}
						}
					} else {
						key_value = value;
					}

					//Mask the unwanted entries into null value if user 
					//selected the current date and time value from date and dateandtime control

					XDLocaleInfo localeInfo = model.getLocaleInfo();
					// Input equal to the locale's date format or time format text is cleared; for
					// example, with date format "MM/dd/yyyy", the submitted text "MM/dd/yyyy"
					// becomes "".
					if(localeInfo.getDateFormat()!=null && localeInfo.getTimeFormat() !=null) {
						if(localeInfo.getDateFormat().equals(key_value) || localeInfo.getTimeFormat().equals(key_value)) {
							key_value = "";
						}
					}
					localeInfo = null;

					// The fourth argument is passed as null.
					model.addParametricSearchValue(key_name, key_value, currUOM, null);

				}
                
			}
        }
        
    }

    /**
     * getUniqueXDFormDescriptors
     * 
     * @param xdClass
     * @param owningClassDBName
     * @return Vector
     * @throws XDException
     */
    public Vector getUniqueXDFormDescriptors(XDClass xdClass, String owningClassDBName) throws XDException {

        XDFormDescriptor[] viewTypes = null;
        Vector currentViewTypes = new Vector();
        boolean existFlag = false;
		String viewNameAtx = null;
		
		// A null class, a null descriptor array and an empty result all return null, which callers
		// treat as "no list".
		if (xdClass == null) {
			return null;
		}
	
        // Only descriptors of type SEARCH are considered, in the order the class returns them.
        viewTypes = (XDFormDescriptor[]) xdClass.getXDFormDescriptors(XDFormTypeENC.SEARCH);
		
		if (viewTypes == null) {
			return null;
		}

        for (int x = 0; x < viewTypes.length; x++) {
            existFlag = false;
			viewNameAtx = viewTypes[x].getLabel();

            for (int y = 0; y < currentViewTypes.size(); y++) {
				XDFormDescriptor xdFormDescriptor = (XDFormDescriptor) currentViewTypes.elementAt(y);
                // A later descriptor is dropped if a kept one has the same label and, when an
                // owning class is given, the kept one's owner equals it. For example, with owner
                // X, A(X) followed by A(Y) keeps only A(X), while A(Y) followed by A(X) keeps
                // both.
                if (xdFormDescriptor.getLabel().equals(viewNameAtx)
                        && ((owningClassDBName == null) || (owningClassDBName != null && owningClassDBName.equals(xdFormDescriptor
                                .getOwningXDClassDBName())))) {
                    existFlag = true;
                    break;
                }
            }

            if (!existFlag) {

                //add it to the vector
                currentViewTypes.addElement(viewTypes[x]);
            }
        }

		if (currentViewTypes.size() > 0) {
			return currentViewTypes;
		}
		else {
			return null;
		}





	}

    /**
     * doLoadConfiguration
     * 
     * @param curStateId
     * @param request
     * @return String
     * @throws Exception
     */
    public String doLoadConfiguration(
        String curStateId,
        PageRequest request)
            throws Exception {			
    	
    	// Start and end are logged at level 5 with the session id, and the end message includes
    	// the elapsed milliseconds.
    	Output.writeWithSessionId(request, "Start PowerSearchEventHandler->doLoadConfiguration()", 5);
    	long starttime = System.currentTimeMillis();
        PowerSearchModel model = getSavedModel(curStateId, request);
        // Input is merged before leaving for the form selector, so typed values are kept in the
        // model.
        mergeFormInput(request, model);
		XDForm currXdForm = model.getXDForm();
        String targetComponent = ExcaliburUtil.getParameter(request, _handler, "invokedComponent");

        PowerSearchConfigData configData = 
            (PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

        String configHandlerName = new ConfigComponent().getComponentName();
        XDConnection conn = model.getXDConnection();
        String nextPage = configData.getFormSelectorDestination();
        String page = ExcaliburUtil.getParameter(request, _handler, "page");
        // Cancel comes back to this page with "noop", which only reloads the model; apply comes
        // back with "applyconfig" and the target component, which doApplyConfig handles.
        String cancelURL =
            UIHelper.createPageURL(request, page, "noop", new StringBuffer()
                    .append("STATE=").append(curStateId).toString());
        String applyURL =
            UIHelper.createPageURL(request, page, "applyconfig", new StringBuffer()
                    .append("STATE=").append(curStateId).append("&invokedComponent=")
                    .append(targetComponent).toString());
        String returnHandler = _handler.getComponentName();

        boolean includeSubclassDEFAULTProperties = model.getRootPowerSearchModel().isIncludeSubclassDEFAULTProperties();

        // get a model object
		ConfigModel configModel =
			new ConfigModel(conn, curStateId, nextPage, currXdForm,
							returnHandler, applyURL, cancelURL, includeSubclassDEFAULTProperties);
		configModel.setSelectedForm(currXdForm);
			
		configModel.setSelectedPattern(model.getCurrentPattern());
		// Compound forms are offered only on the root tab, because a sub-tab holds a single
		// related form inside the root's helper form.
		configModel.setShowCompoundForms(model.isRootPowerSearchModel());
		configModel.setShowPatterns(configData.isShowSearchPatterns());
        configModel.setHidePropsInSearchForm(true);
		// The config model is stored under the ConfigComponent's name for this state, the same key
		// doApplyConfig reads.
		ExcaliburUtil.setStateAttribute(curStateId, request, configHandlerName, configModel);
        String url =  
        	UIHelper.createPageURL(request, nextPage, null,
				new StringBuffer()
				.append("&STATE=")
				.append(curStateId)
                .append("&invokerPage=")
                .append(page)
                .toString());

    	long diff = System.currentTimeMillis() - starttime;

    	Output.writeWithSessionId(request, 
    			new StringBuffer()
    				.append("End PowerSearchEventHandler->doLoadConfiguration(): Total Time: ")
    				.append(diff)
    				.append(" milliseconds")
    				.toString(), 5);

        return url;
    }


    /**
     * doApplyConfig
     * 
     * @param curStateId
     * @param request
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel doApplyConfig(String curStateId,
            PageRequest request) throws Exception {

    	
    	Output.writeWithSessionId(request, "Start PowerSearchEventHandler->doApplyConfig()", 5);
    	long starttime = System.currentTimeMillis();
        PowerSearchModel model = getSavedModel(curStateId, request);
        // This reads what doLoadConfiguration stored for this state, so that method must have run
        // earlier for the same state.
        ConfigModel configModel = (ConfigModel) ExcaliburUtil.getStateAttribute(curStateId,
                request, new ConfigComponent().getComponentName());

        // selected xdform
		XDForm xdForm = configModel.getSelectedForm();
		String patternName = configModel.getSelectedPattern();
		configModel.getOwningClassDBName();

		// The chosen form and pattern go through doChangeFormInModel, so root and sub-tab models
		// are swapped by the same rules as a drop-down change.
		model = doChangeFormInModel(curStateId, request, model, xdForm, patternName);
    	long diff = System.currentTimeMillis() - starttime;
    	Output.writeWithSessionId(request, 
      			new StringBuffer()
       				.append("End PowerSearchEventHandler->doApplyConfig(): Total Time: ")
       				.append(diff)
       				.append(" milliseconds")
       				.toString(), 5);

        return model;
    }
    
    /**
     * doRemoveAllRelated
     * 
     * @param curStateId
     * @param request
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel doRemoveAllRelated(String curStateId,
            PageRequest request) throws Exception {

		PowerSearchModel model = getSavedModel(curStateId, request);
        // Removal works from the root, so it removes every related tab whichever tab sent the
        // request.
        PowerSearchModel rootPowerSearchModel = model.getRootPowerSearchModel();

		Vector allmodels = rootPowerSearchModel.getAllPowerSearchModels();

		for (int i = 0; i < allmodels.size(); i++) {
			PowerSearchModel element = (PowerSearchModel) allmodels.elementAt(i);
			// Only the root model is kept; each other model in the tree is removed from the root.
			if (!element.isRootPowerSearchModel()) {
				rootPowerSearchModel.removeRelated(element);
			}
		}

        // The root model is returned, so the page goes back to the root tab.
        return rootPowerSearchModel;
    }

    /**
     * doRemoveRelated
     * 
     * @param curStateId
     * @param request
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel doRemoveRelated(String curStateId,
            PageRequest request) throws Exception {

        PowerSearchModel model = getSavedModel(curStateId, request);
        model.getXDForm();
        // The current state's model is removed from the root, and the root is returned so the page
        // shows the root tab.
        PowerSearchModel rootPowerSearchModel = model.getRootPowerSearchModel();

        rootPowerSearchModel.removeRelated(model);
        
        if (Output.Debug)
            Output.writeWithSessionId(request,
                    "End ResultsEventHandler->doLoadRelated()", 5);
        return rootPowerSearchModel;
        
    }

    /**
     * handleDatabaseSearch
     * 
     * @param request
     * @param model
     * @throws Exception
     */
    public void handleDatabaseSearch(PageRequest request, PowerSearchModel model)
            throws Exception {
        // A missing or empty REMOTE_DATABASE_INDEX means -1, a local search; for example, "2"
        // selects remote entry 2, and non-numeric text throws NumberFormatException.
        String strRemoteDatabaseIndex = ExcaliburUtil.getParameter(request, _handler,
                "REMOTE_DATABASE_INDEX");
        int remoteDatabaseIndex = -1;
        if (strRemoteDatabaseIndex != null && !strRemoteDatabaseIndex.equals("")) {
            remoteDatabaseIndex = Integer.parseInt(strRemoteDatabaseIndex);

        }
		model.setSelectedRXConfigEntryIndex(remoteDatabaseIndex);

    }

    /**
     * addRelatedForms
     * 
     * @param form
     * @param curStateId
     * @param rootModel
     * @param ancestorModel
     * @param request
     */
    public void addRelatedForms(XDForm form, String curStateId,
            PowerSearchModel rootModel, PowerSearchModel ancestorModel,
            PageRequest request) throws Exception {


        if (Output.Debug)
            Output.writeWithSessionId(request,
                    "Start ResultsEventHandler->addRelatedForms()", 5);
        long starttime = System.currentTimeMillis();

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

        XDForm relatedForms[] = null;
        // New sub-models get sibling states of the root model's state.
        String startStateId = rootModel.getState();

        // The related forms are those held by the form's helper form; a form without a helper form
        // adds nothing.
        XDForm searchForm = form.getHelperXDForm();
        if (searchForm != null) {
            relatedForms = searchForm.getRelatedXDForms();
        }

        if (relatedForms != null) {
            int numrelatedForms = relatedForms.length;
            String newSiblingStateId = null;
            PowerSearchModel currentPowerSearchModel = null;

            Vector currentViewTypes = null;

            for (int i = 0; i < numrelatedForms; i++) {
                // Hidden related forms get no tab, and forms whose relation path already has a
                // model are skipped, so repeated calls add no duplicates.
                if (!relatedForms[i].isDisplayHidden()) {
                    currentPowerSearchModel = null;
                    XDRelationPath relPathToRootFromCurrent = relatedForms[i]
                            .getXDRelationPath();

                    if (rootModel
                            .getPowerSearchModelGivenRelationPath(relPathToRootFromCurrent
                                    .toString()) == null) {
                                                
                        /*
                         * Find immediate ancestor model from which the model
                         * for current form should be forked
                         */
                        ancestorModel = getTheImmediateAncestorModel(request,
                                rootModel, searchForm, relatedForms,
                                relatedForms[i]);
                        HttpState newSiblingState = ExcaliburUtil.newSiblingState(startStateId,
                                request);
                        newSiblingStateId = newSiblingState.getId();
                        // The sub-model is built for the related form's base class and is tied to
                        // both the root and the ancestor model.
                        currentPowerSearchModel = new PowerSearchModel(
                                rootModel, ancestorModel, relatedForms[i]
                                        .getBaseXDClass(), relatedForms[i],
                                newSiblingStateId);

						// Save, in a model within the model, a list of 
						//saved-search XDFormDescriptors to display in the drop-down list if the user
						// wants to display the choice.
						if (!(configData.isShowConfigsAsPage())) {
							// The descriptor list is filtered by the base class's own DB name as
							// the owning class.
							currentViewTypes = getUniqueXDFormDescriptors(
									relatedForms[i].getBaseXDClass(),
									relatedForms[i].getBaseXDClass().getDBName());

							if (currentViewTypes != null) {
								currentPowerSearchModel.setUniqueXDFormDescriptors(currentViewTypes);
							}
						}
                    }
                }
            } // end for
        }

		long diff = System.currentTimeMillis() - starttime;

        if (Output.Debug)
            Output.writeWithSessionId(request,
                    new StringBuffer().append(
                            "End ResultsEventHandler->addRelatedForms(): "
                                    + "Total Time: ").append(diff).append(
                            " milliseconds").toString(), 5);
    }

    /**
     * getTheImmediateAncestorModel
     * 
     * @param request
     * @param rootModel
     * @param rootForm
     * @param relatedForms
     * @param currForm
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel getTheImmediateAncestorModel(PageRequest request,
            PowerSearchModel rootModel, XDForm rootForm,
            XDForm relatedForms[], XDForm currForm) throws Exception {

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

        // The number of nodes in the relation path sets the depth: one node means the form hangs
        // directly off the root form.
        XDRelationPath relPathToRootFromCurrent = currForm.getXDRelationPath();
        XDRelationNode[] relnodes = relPathToRootFromCurrent.getAllNodes();

        //A single relation node means the current form hangs directly off the root form
        int numOfRelNodes = relnodes.length;
        XDForm ancestorForm = null;

        String startStateId = rootModel.getState();

        if (numOfRelNodes == 1) {
            ancestorForm = rootForm;
        } else if (numOfRelNodes > 1) {
            //find out the model whose relation node path matches with currform -1
            //it is called the immediate ancestor model for that model

            for (int j = 0; j < relatedForms.length; j++) {
                // At deeper levels the parent is the related form that this form descends from and
                // whose path has exactly one node fewer; for example, a form with 3 nodes takes
                // the descended-from form with 2 nodes.
                if (currForm.isDescendedFrom(relatedForms[j])) {
                    int numberOfRelatedNodesInTheCurrentRelationPath = relatedForms[j]
                            .getXDRelationPath().getAllNodes().length;

                    if (numberOfRelatedNodesInTheCurrentRelationPath == (numOfRelNodes - 1)) {
                        ancestorForm = null;
                        ancestorForm = relatedForms[j];
                        break;
                    }
                }
            }
        }

        PowerSearchModel ancestorModel = null;
        String newSiblingStateId;

        if (ancestorForm != null) {
            XDRelationPath relPath = ancestorForm.getXDRelationPath();
            // An ancestor form without a relation path is handled as the root, so the root model
            // is used.
            if (relPath == null) {
                ancestorModel = rootModel;
            } else {
                ancestorModel = rootModel
                        .getPowerSearchModelGivenRelationPath(relPath
                                .toString());
            }

            // A visible ancestor without a model is created here, and this method is called
            // recursively to build its own ancestor when that ancestor is deeper than the root.
            if (!ancestorForm.isDisplayHidden() && ancestorModel == null) {
                PowerSearchModel ancestorToAncestorModel = null;

                // An ancestor with a single-node path hangs directly off the root.
                if ((numOfRelNodes - 1) == 1) {
                    ancestorToAncestorModel = rootModel;
                } else if ((numOfRelNodes - 1) > 1) {
                    ancestorToAncestorModel = getTheImmediateAncestorModel(
                            request, rootModel, rootForm, relatedForms,
                            ancestorForm);
                }

				newSiblingStateId = null;
				HttpState newSiblingState =
					ExcaliburUtil.newSiblingState(startStateId, request);
                newSiblingStateId = newSiblingState.getId();
                ancestorModel =
                    new PowerSearchModel(
						rootModel,
						ancestorToAncestorModel,
						ancestorForm.getBaseXDClass(),
						ancestorForm,
						newSiblingStateId);

				// Save, in a model within the model, 
				//a list of saved-search XDFormDescriptors to 
				// display in the drop-down list if the user wants to display the choice.

				if (!(configData.isShowConfigsAsPage())) {
					Vector currentViewTypes = getUniqueXDFormDescriptors(
							ancestorForm.getBaseXDClass(),
							ancestorForm.getBaseXDClass().getDBName());
					if (currentViewTypes != null) {
						ancestorModel.setUniqueXDFormDescriptors(currentViewTypes);
					}
				}
			}
		}

        // When no ancestor form is found, or it is hidden and has no model, the root model is used
        // as the ancestor.
        if (ancestorModel == null) {
            ancestorModel = rootModel;
        }
        return ancestorModel;

    }

    /**
     * Called to switch which model is being used on the form to edit the
     * model.
     * 
     * @param prevStateId
     *            String
     * @param request
     *            PageRequest
     * @throws Exception
     *             Standard Exception
     * @return PowerSearchModel
     */
    public PowerSearchModel doLoadSearchRelated(String prevStateId,
            PageRequest request) throws Exception {

        PowerSearchModel prevModel = getSavedModel(prevStateId, request);

        // The remote database choice and the typed input are saved on the tab being left, so
        // switching tabs keeps both.
        handleDatabaseSearch(request, prevModel);
        mergeFormInput(request, prevModel);
        String nextStateId = ExcaliburUtil.getParameter(request, _handler, "NEXT_STATE");
        XDForm currentXDForm = null;
        XDForm rootXDForm = null;

        prevModel.getXDConnection();
        
        // The next tab is found by state id within the tree reached through the previous model.
        PowerSearchModel currentModel = prevModel
                .getPowerSearchModelGivenState(nextStateId);
        
        // An unknown state id ends the request with an XDException instead of showing an empty
        // tab.
        if (currentModel == null) {
            throw new XDException("PowerSearchModel not available for state::"
                    + nextStateId);
        }

        return currentModel;

    }

    /**
     * getSavedModel - get saved copy of the model from the session.
     * 
     * @param curStateId
     * @param request
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel getSavedModel(String curStateId,
            PageRequest request) throws Exception {
        if (Output.Debug)
            Output.writeWithSessionId(request,
                    "Start ResultsEventHandler->getSavedModel()", 5);

        // getModel may return null either when the session no longer holds a model or when no
        // sub-model has that state id; both cases end here in the same exception.
        PowerSearchModel model = (PowerSearchModel) getModel(curStateId,
                request);

        // Callers depend on this check, because they use the returned model without testing it for
        // null.
        if (model == null) {
            throw new XDException("PowerSearchModel not available. "
                    + "Session has probably expired");
        }

        if (Output.Debug)
            Output.writeWithSessionId(request,
                    "End PowerSearchEventHandler->getSavedModel() ", 5);

        return model;
    }

    public PowerSearchModel getModel(String stateId, PageRequest request) throws ExcaliburException {

    	if (Output.Debug)
    		Output.writeWithSessionId(request, "Start ResultsEventHandler->getModel()", 5);
    	long starttime = System.currentTimeMillis();
    	
        // The component name is the key under which each state stores its model.
        String handlerName = _handler.getComponentName();
        if (Output.Debug)
            Output.writeWithSessionId(request, new StringBuffer()
                    .append("Getting Model :: ")
                    .append(handlerName)
                    .append(" for State:: ")
                    .append(stateId)
                    .toString(), 1);

    	
        // get root state, which is where model for this state is saved
    	String rootStateId = ExcaliburUtil.getStartStateId(stateId, request);

        if (Output.Debug)
            Output.writeWithSessionId(request, new StringBuffer()
                    .append("Getting Model :: ")
                    .append(handlerName)
                    .append(" for State:: ")
                    .append(rootStateId)
                    .toString(), 1);

        // get value (model) for name(key) in state(hash) -- saved in rootState
        PowerSearchModel model = (PowerSearchModel) ExcaliburUtil.getStateAttribute(rootStateId, request, handlerName);

		
        // Model just returned should be the start model.
		// If state id passed is different than root state id,
		// search within the model tree for a sub-model that has a matching state id.
		if (model == null) {
			 model = (PowerSearchModel) ExcaliburUtil.getStateAttribute(stateId, request, handlerName);
		}
		else if (stateId != null) {
        	// With a root model found, the model for stateId is searched for in its tree; this
        	// returns the root itself or a sub-model, or null when no model has that state.
        	model = (PowerSearchModel) model.getPowerSearchModelGivenState (stateId);
		} 

    	long diff = System.currentTimeMillis() - starttime;
    	if (Output.Debug)
    		Output.writeWithSessionId(request, 
				new StringBuffer()
					.append("End PowerSearchEventHandler->getModel(): Total Time: ")
					.append(diff)
					.append(" milliseconds")
					.toString(), 5);

		
		return model;
	}


    /**
     * doApplyNavigator
     * 
     * @param prevStateId
     * @param request
     * @return PowerSearchModel
     * @throws Exception
     */
    public PowerSearchModel doApplyNavigator(String prevStateId,
            PageRequest request) throws Exception {
        PowerSearchModel model = getSavedModel(prevStateId, request);
        String startStateId = model.getRootPowerSearchModel().getState();
		
        XDFormOptions formOptions = model.getXDConnection().getXDFormOptions();
        // The nested primary-key limit of helper forms is set to 1 before a form is built for the
        // new tab.
        formOptions.setHelperFormNestedPKLimit(1);

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

		boolean includeSubclassDEFAULTProperties =
			model.getRootPowerSearchModel().isIncludeSubclassDEFAULTProperties();

        // The navigator tree model is read under the name "SearchNavigatorTreeComponent", and its
        // current pad gives the chosen path and class.
        NavigatorTreeModel navModel = (NavigatorTreeModel) ExcaliburUtil.getModel(
                "SearchNavigatorTreeComponent", request);

        // Got the relation Path now
		XDRelationPath relPathToAncestorFromCurrent =
			 navModel.getCurrentNavigatorTreePad().getXDRelationPath();
        XDRelationPath relPathToRootFromCurrent = null;

        XDForm ancestorXDForm = model.getXDForm();
        XDRelationPath relPathToRootFromAncestor = ancestorXDForm
                .getXDRelationPath();

        // The pad's path is relative to the tab the navigator was opened from; for the root tab it
        // is used as is, and for a sub-tab it is extended from that tab's path.
        if (relPathToRootFromAncestor == null) {
            relPathToRootFromCurrent = relPathToAncestorFromCurrent;
        } else {
            relPathToRootFromCurrent = relPathToRootFromAncestor
                    .extend(relPathToAncestorFromCurrent);
        }

        NavigatorTreePad navPad = navModel.getCurrentNavigatorTreePad();
        XDClass currentXDClass = navPad.getXDClass();

        XDForm currentXDForm = null;
        XDForm rootXDForm = null;
        String curStateId = null;

        if (Output.Debug)
            Output.writeWithSessionId(request,
                    "relPathToRootFromCurrent="
                            + relPathToRootFromCurrent.toString(), 1);

        PowerSearchModel ancestorPowerSearchModel = getSavedModel(prevStateId,
                request);
        PowerSearchModel rootPowerSearchModel = ancestorPowerSearchModel
                .getRootPowerSearchModel();
        // The path string is the key for tabs, so navigating to a path that already has a tab
        // reopens that tab instead of creating another.
        PowerSearchModel currentPowerSearchModel = rootPowerSearchModel
                .getPowerSearchModelGivenRelationPath(relPathToRootFromCurrent
                        .toString());

        if (currentPowerSearchModel == null) {

			HttpState newSiblingState =
				ExcaliburUtil.newSiblingState(startStateId, request);
            curStateId = newSiblingState.getId();

            rootXDForm = rootPowerSearchModel.getXDForm();
			// Get Preferred Form for the Current new XDForm;
			XDForm tmp =
				currentXDClass.getPreferredXDForm(
					XDPreferredFormTypeENC.SEARCHRESULT,
					includeSubclassDEFAULTProperties,
					formOptions);

			// A compound preferred form is replaced by the class's default form, because the new
			// form goes into the root's helper form as a single related form.
			if (tmp.isCompound()){
				tmp=currentXDClass.getDefaultXDForm(formOptions);
		    }
			
			// Reuse a related form already present for this relation path
			currentXDForm = rootXDForm.getHelperXDForm().getRelatedXDForm(tmp.getLabel(), relPathToRootFromCurrent);
			
			if(currentXDForm==null)
            	currentXDForm = rootXDForm.getHelperXDForm().insertRelatedXDFormAt(0, tmp,
                    relPathToRootFromCurrent);

            if (Output.Debug)
                Output.writeWithSessionId(request, "After insertRelatedXDFormAt", 1);

            // The new tab is tied to the root and to the tab the navigator came from, and gets a
            // new sibling state of the root state.
            currentPowerSearchModel = new PowerSearchModel(
                    rootPowerSearchModel, ancestorPowerSearchModel,
					currentXDForm.getBaseXDClass(),
                    currentXDForm, curStateId);

			// Save, in a model within the model, a list of saved-search XDFormDescriptors 
			// to display in the drop-down list if the user wants the display.
			if (!(configData.isShowConfigsAsPage())) {
				Vector currentViewTypes = getUniqueXDFormDescriptors(
						currentXDForm.getBaseXDClass(),
						currentXDForm.getBaseXDClass().getDBName());
				if (currentViewTypes != null) {
					currentPowerSearchModel.setUniqueXDFormDescriptors(currentViewTypes);
				}
			}
        } else {
            curStateId = currentPowerSearchModel.getState();
            currentXDForm = currentPowerSearchModel.getXDForm();
            rootXDForm = currentPowerSearchModel.getRootPowerSearchModel()
                    .getXDForm();
        }
        return currentPowerSearchModel;
    }

    /**
     * Called to switch which model is being used on the form to edit the
     * model.
     * 
     * @param prevStateId
     *            String
     * @param request
     *            PageRequest
     * @throws Exception
     *             Standard Exception
     * @return PowerSearchModel
     */
    public PowerSearchModel doLoadRelated(String prevStateId,
            PageRequest request) throws Exception {

        PowerSearchModel model = getSavedModel(prevStateId, request);
        String startStateId = model.getRootPowerSearchModel().getState();
		
        XDFormOptions formOptions = model.getXDConnection().getXDFormOptions();
        formOptions.setHelperFormNestedPKLimit(1);

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

		boolean includeSubclassDEFAULTProperties =
			model.getRootPowerSearchModel().isIncludeSubclassDEFAULTProperties();
			
		String curStateId = null;
        
        // PTR_NAME, DIRECTION and TO_CLS_NAME choose the relation out of the current tab's class;
        // SUB_CLS_NAME is the class whose form is opened.
        String ptrDBName = ExcaliburUtil.getParameter(request, _handler, "PTR_NAME");
        String direction = ExcaliburUtil.getParameter(request, _handler, "DIRECTION");

        String subClassDBName = ExcaliburUtil.getParameter(request, _handler, "SUB_CLS_NAME");
        ExcaliburUtil.getParameter(request, _handler, "FROM_CLS_NAME");
        String toClassDBName = ExcaliburUtil.getParameter(request, _handler, "TO_CLS_NAME");

		XDForm currentXDForm = null;
		XDForm rootXDForm = null;
		XDConnection conn = model.getXDConnection();
		XDClass subXDClass = conn.getXDClassByDBName(subClassDBName);
		XDClass toXDClass = conn.getXDClassByDBName(toClassDBName);
		XDClass currentXDClass = subXDClass;

		XDForm ancestorXDForm = model.getXDForm();
		XDRelationPath relPathToRootFromAncestor = ancestorXDForm.getXDRelationPath();

		// The root tab's form has no relation path, so the base class's initial path is the
		// starting point.
		if (relPathToRootFromAncestor == null) {
			relPathToRootFromAncestor = ancestorXDForm.getBaseXDClass().getInitialXDRelationPath();
		}

		// getRelationNode picks the outgoing path that matches the pointer, direction and target
		// class, narrowed to the subclass when the two differ.
		XDRelationPath relPathToRootFromCurrent =
			getRelationNode(relPathToRootFromAncestor, toXDClass, subXDClass, ptrDBName, direction);
                                               
		if (Output.Debug)
			Output.writeWithSessionId(request,
				"relPathToRootFromCurrent=" + relPathToRootFromCurrent.toString(), 1);

		// Look up an existing model for this relation path; create one in a new sibling state if there is none.
		PowerSearchModel ancestorPowerSearchModel = getSavedModel(prevStateId, request);
		PowerSearchModel rootPowerSearchModel = ancestorPowerSearchModel.getRootPowerSearchModel();
		// An existing tab for this relation path is reused; a new one is created only when none
		// exists.
		PowerSearchModel currentPowerSearchModel = rootPowerSearchModel
			.getPowerSearchModelGivenRelationPath(relPathToRootFromCurrent.toString());
	
                
		if (currentPowerSearchModel == null) {
		
			HttpState newSiblingState =  ExcaliburUtil.newSiblingState(startStateId, request);
			curStateId = newSiblingState.getId();

			rootXDForm = rootPowerSearchModel.getXDForm();
			// Get Preferred Form for the Current new XDForm;
			XDForm tmp = 
				currentXDClass.getPreferredXDForm(
					XDPreferredFormTypeENC.SEARCHRESULT,
					includeSubclassDEFAULTProperties,
					formOptions);
			
			// As with the navigator, a compound preferred form is replaced by the class's default
			// form before it joins the root's helper form.
			if (tmp.isCompound()){
				tmp=currentXDClass.getDefaultXDForm(formOptions);
			}
			
			// Reuse a related form already present for this relation path
			currentXDForm = rootXDForm.getHelperXDForm().getRelatedXDForm(tmp.getLabel(), relPathToRootFromCurrent);
			
			if(currentXDForm==null)
				currentXDForm =
					rootXDForm.getHelperXDForm().insertRelatedXDFormAt(0, tmp,
						relPathToRootFromCurrent);
			
			if (Output.Debug)
				Output.writeWithSessionId(request, "After insertRelatedXDFormAt", 1);
			
			currentPowerSearchModel =
				new PowerSearchModel(
					rootPowerSearchModel,
					ancestorPowerSearchModel,
					currentXDForm.getBaseXDClass(),
					currentXDForm,
					curStateId);

			// Save, in a model within the model, a list of saved-search XDFormDescriptors 
			// to display in the drop-down list, if the user wants the choice.
			if (!(configData.isShowConfigsAsPage())) {
				Vector currentViewTypes = getUniqueXDFormDescriptors(
						currentXDForm.getBaseXDClass(),
						currentXDForm.getBaseXDClass().getDBName());
				if (currentViewTypes != null) {
					currentPowerSearchModel.setUniqueXDFormDescriptors(currentViewTypes);
				}
			}
		} else {
			curStateId = currentPowerSearchModel.getState();
			currentXDForm = currentPowerSearchModel.getXDForm();
			rootXDForm = currentPowerSearchModel.getRootPowerSearchModel().getXDForm();
		}
		return currentPowerSearchModel;
	}

	/**
	 * Handle Pointer Class load
	 * 
	 * @param prevStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public PowerSearchModel doLoadPointerClass(String prevStateId, PageRequest request)
		throws Exception {

		PowerSearchModel model = getSavedModel(prevStateId, request);
        // Input is merged first, so the values typed on the current tab are kept when a new tab
        // opens.
        mergeFormInput(request, model);

		XDFormOptions formOptions = model.getXDConnection().getXDFormOptions();
        formOptions.setHelperFormNestedPKLimit(1);

		PowerSearchConfigData configData = 
			(PowerSearchConfigData)((PowerSearchComponent) _handler).getConfigDataSource();

		boolean includeSubclassDEFAULTProperties =
			model.getRootPowerSearchModel().isIncludeSubclassDEFAULTProperties();
			
		String startStateId = model.getRootPowerSearchModel().getState();
        String curStateId = null;
		
        String ptrAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
        // The pointer property is the one whose alias the page sent as SELECTED_PROP.
        XDFormProperty pointerprop = (XDFormProperty) model.getXDProperty(ptrAlias);

		XDForm currentXDForm = null;
		XDForm rootXDForm = null;
		model.getXDConnection();

		XDClass currentXDClass = null;
		XDRelationPath rp = null;
		

		// A cross-class property carries its own relation path, and the target class is the class
		// at its terminal node; otherwise the target is the class the property points at.
		if (pointerprop.isCrossClass()) {
			rp = pointerprop.getXDRelationPath();
			currentXDClass = rp.getTerminalXDRelationNode().getXDClass();
		} else {
			currentXDClass = pointerprop.getPointedAtXDClass();
		}

		XDForm ancestorXDForm = model.getXDForm();
		XDRelationPath relPathToRootFromAncestor = ancestorXDForm.getXDRelationPath();

		// The root tab's form has no relation path, so the base class's initial path is used
		// instead.
		if (relPathToRootFromAncestor == null) {
			relPathToRootFromAncestor = ancestorXDForm.getBaseXDClass().getInitialXDRelationPath();
		}

		XDRelationPath relPathToRootFromCurrent = null;

		// The path to the new tab is the ancestor's path extended either by the property's own
		// path or by the path leading out through the pointer property from the base class.
		if (pointerprop.isCrossClass()) {
			relPathToRootFromCurrent = relPathToRootFromAncestor.extend(rp);
		} else {
			// get ancestor route from first
			XDRelationPath relPathToAncestorFromCurrent = ancestorXDForm.getBaseXDClass().getInitialXDRelationPath();
			relPathToAncestorFromCurrent = relPathToAncestorFromCurrent.getXDRelationPathOut(pointerprop);

			relPathToRootFromCurrent = relPathToRootFromAncestor.extend(relPathToAncestorFromCurrent);
		}                               
		               
		if (Output.Debug)
			Output.writeWithSessionId(request,
				"relPathToRootFromCurrent=" + relPathToRootFromCurrent.toString(), 1);
		
		PowerSearchModel ancestorPowerSearchModel = getSavedModel(prevStateId, request);
		PowerSearchModel rootPowerSearchModel = ancestorPowerSearchModel.getRootPowerSearchModel();
		// A tab that already exists for the resulting path is reused; otherwise a new form and
		// model are created as in doLoadRelated.
		PowerSearchModel currentPowerSearchModel = rootPowerSearchModel
			.getPowerSearchModelGivenRelationPath(relPathToRootFromCurrent.toString());
	
                
		if (currentPowerSearchModel == null) {
		
			HttpState newSiblingState =  ExcaliburUtil.newSiblingState(startStateId, request);
			curStateId = newSiblingState.getId();

			rootXDForm = rootPowerSearchModel.getXDForm();
			// Get Preferred Form for the Current new XDForm;
			XDForm tmp = 
				currentXDClass.getPreferredXDForm(
					XDPreferredFormTypeENC.SEARCHRESULT,
					includeSubclassDEFAULTProperties,
					formOptions);
		
			// A compound preferred form is replaced by the class's default form before being
			// placed in the root's helper form.
			if (tmp.isCompound()){
				tmp=currentXDClass.getDefaultXDForm(formOptions);
			}
			// Reuse a related form already present for this relation path
			currentXDForm = rootXDForm.getHelperXDForm().getRelatedXDForm(tmp.getLabel(), relPathToRootFromCurrent);
			if(currentXDForm==null)
				currentXDForm =
					rootXDForm.getHelperXDForm().insertRelatedXDFormAt(0, tmp,
						relPathToRootFromCurrent);
			
			if (Output.Debug)
				Output.writeWithSessionId(request, "After insertRelatedXDFormAt", 1);
			
			currentPowerSearchModel =
				new PowerSearchModel(
					rootPowerSearchModel,
					ancestorPowerSearchModel,
					currentXDForm.getBaseXDClass(),
					currentXDForm,
					curStateId);

			// Save, in a model within the model, a list of saved-search XDFormDescriptors 
			// to display in the drop-down list, if the user wants the choice.
			if (!(configData.isShowConfigsAsPage())) {
				Vector currentViewTypes = getUniqueXDFormDescriptors(
						currentXDForm.getBaseXDClass(),
						currentXDForm.getBaseXDClass().getDBName());
				if (currentViewTypes != null) {
					currentPowerSearchModel.setUniqueXDFormDescriptors(currentViewTypes);
				}
			}

		} else {
			curStateId = currentPowerSearchModel.getState();
			currentXDForm = currentPowerSearchModel.getXDForm();
			rootXDForm = currentPowerSearchModel.getRootPowerSearchModel().getXDForm();
		}
		return currentPowerSearchModel;
	}

	/**
	 * @param relPathToRootFromAncestor
	 * @param toClass
	 * @param subClass
	 * @param ptrDBName
	 * @param direction
	 * @return
	 */
	public XDRelationPath getRelationNode(
		XDRelationPath relPathToRootFromAncestor,
		XDClass toClass,
		XDClass subClass,
		String ptrDBName,
		String direction)
		throws XDException {

		XDClass curXDClass;
		String curDir;
		XDProperty curXDProp;
		XDRelationPath relPath;
		XDRelationNode[] relNodes;
		int lastNode;
		XDRelationNode relNode;

		String toClassDBName = toClass.getDBName();
		String subClassDBName = subClass.getDBName();

		if (Output.Debug) {
			Output.write(
				new StringBuffer()
					.append("Matching to::")
					.append(toClassDBName)
					.append(" ; ")
					.append(subClassDBName)
					.append(" ; ")
					.append(ptrDBName)
					.append("; ")
					.append(direction)
					.toString(),
				1);
		}

		if (Output.Debug) {
			Output.write(
				new StringBuffer()
					.append("relPathToRootFromAncestor= ")
					.append(relPathToRootFromAncestor.toString())
					.toString(),
				1);
		}

		// Each candidate is a path leading out of the ancestor path; the last node of each
		// candidate is tested.
		XDRelationPath[] relPaths = relPathToRootFromAncestor.getXDRelationPaths();

		for (int i = 0; i < relPaths.length; i++) {
			relPath = (XDRelationPath) relPaths[i];

			relNodes = (XDRelationNode[]) relPath.getAllNodes();
			lastNode = relNodes.length - 1;
			relNode = (XDRelationNode) relNodes[lastNode];

			// The direction is compared as the text of the node's direction value, so the
			// DIRECTION parameter must match that text exactly.
			curDir = relNode.getRelationDirection().toString();
			curXDClass = relNode.getXDClass();
			curXDProp = relNode.getXDProperty();

			if (Output.Debug) {
				Output.write(
					new StringBuffer()
						.append(curXDClass.getDBName())
						.append(" ; ")
						.append(curXDProp.getDBName())
						.append("; ")
						.append(curDir)
						.toString(),
					1);
			}

			// A match needs all three: class DB name equal to the target class, property DB name
			// equal to the pointer, and the same direction; the first match wins.
			if ((curXDClass.getDBName().equals(toClassDBName))
				&& (curXDProp.getDBName().equals(ptrDBName))
				&& (curDir.equals(direction))) {
				// When a subclass was chosen, the path is narrowed to it; for the target class
				// itself the matched path is returned as is.
				if (!subClassDBName.equals(toClassDBName)) {
					relPath = relPath.getXDRelationPathAtSubclass(subClass);
				}
				return relPath;
			}

		}

		// No matching path returns null.
		return null;
	}

	/**
	 * @param xdClass
	 * @param viewName
	 * @param owningClassDBName
	 * @return
	 */

	public XDFormDescriptor getFormDescriptor(
		XDClass xdClass,
		String viewName,
		String owningClassDBName)
		throws XDException {
		
		// Only SEARCH-type descriptors are searched, in the order the class returns them.
		XDFormDescriptor[] forms = xdClass.getXDFormDescriptors(XDFormTypeENC.SEARCH);
		XDFormDescriptor formdesc = null;
		for (int i = 0; i < forms.length; i++) {
			// The label must match exactly; the owning class is checked only when one is given,
			// and the first match is returned, or null when none matches.
			if ((forms[i].getLabel().equals(viewName)
				&& ((owningClassDBName == null) 
					|| (owningClassDBName != null && owningClassDBName.equals(forms[i].getOwningXDClassDBName()))))) {
				formdesc = forms[i];
				break;
			}
		}
		return formdesc;
	}

	/**
	 * storeSelectedPrefillValue
	 * 
	 * @param curStateId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected PowerSearchModel storeSelectedPrefillValue(
		String curStateId,
		PageRequest request)
		throws Exception {

		String nextPage = "SearchValidValuesPage";
		
		PowerSearchModel model = getSavedModel(curStateId, request);
		// The prefill value is stored on the model as sent, null included when the parameter is
		// absent.
		String selectedPrefillVal = ExcaliburUtil.getParameter(request, _handler, "_DYN_PREFILL_VALUE");
		model.setSelectedPrefillValue(selectedPrefillVal);
		return model;	

	}
	
    /*
     * Constants *******************************************************
     */
    public static String TRUE = "true";

}
