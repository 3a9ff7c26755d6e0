package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ResultsEventHandler processes the events fired in the ResultsComponent.
 */
public class ResultsEventHandler extends ExcaliburEventHandler {

    public static String TRUE = "true";
    
    /**
     * Sets cascade result mode on the form of the current result model,
     * based on the selected items of the nearest ancestor that has a selection
     */
    protected void setCascadeResultMode(PageRequest request, ResultsModel currentResultsModel) throws Exception {
        if (Output.Debug) {
            Output.writeWithSessionId(request, "Start ResultsEventHandler->setCascadeResultMode()", 5);
        }
        long starttime = System.currentTimeMillis();
        XDConnection conn = currentResultsModel.getXDConnection();
        XDForm currentXDForm = currentResultsModel.getXDItemSet().getXDForm();
        ResultsModel nearestAncestorWithSelection = currentResultsModel.getNearestAncestorWithSelectedItems();
        Hashtable items = nearestAncestorWithSelection.getSelectedObjIdsAndItems();
        XDObject[] selectedObjIds = null;
        if (items.size() != 0) {
            selectedObjIds = new XDObject[items.size()];
            Enumeration enumeration = items.keys();
            int count = 0;
            XDObject xdObj = null;
            String objid = null;
            while (enumeration.hasMoreElements()) {
                objid = (String) enumeration.nextElement();
                xdObj = conn.getXDObject(objid);
                selectedObjIds[count] = xdObj;
                count++;
            }
        }
        
        currentResultsModel.getRootResultsModel().getXDItemSet().getXDForm();
        currentXDForm.setCascadeResultMode(selectedObjIds, nearestAncestorWithSelection.getXDItemSet().getXDForm());

        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) {
            Output.writeWithSessionId(request, "End ResultsEventHandler" + "->setCascadeResultMode():" + " Total Time: " + diff + " milliseconds", 5);
        }
    }
    
    /**
     * Find the relation node of the given toClass to form the relation node (path from the given 
     * XDClass(ancestor ) to the currentXDForms of children)
     */
    protected XDRelationPath getRelationNode(XDRelationPath relPathToRootFromAncestor, XDClass toClass, XDClass subClass, String ptrDBName, String direction) throws XDException {
        String toClassDBName = toClass.getDBName();
        String subClassDBName = subClass.getDBName();
        XDClass curXDClass = null;
        XDProperty curXDProp = null;
        String curDir = null;
        if (Output.Debug) {
            Output.write("Matching to::" + toClassDBName + " ; " + subClassDBName + " ; " + ptrDBName + "; " + direction, 1);
        }
        
        if (Output.Debug) {
            Output.write("relPathToRootFromAncestor= " + relPathToRootFromAncestor.toString(), 1);
        }
        XDRelationPath relPath = null;
        XDRelationNode[] relNodes = null;
        XDRelationNode relNode = null;
        int lastNode = -1;
        
        // Match class, pointer and direction against the last node of each path
        XDRelationPath[] relPaths = relPathToRootFromAncestor.getXDRelationPaths();
        for (int i = 0; i < relPaths.length; i++) {
            relPath = relPaths[i];
            relNodes = relPath.getAllNodes();
            lastNode = relNodes.length - 1;
            relNode = relNodes[lastNode];
            curDir = relNode.getRelationDirection().toString();
            curXDClass = relNode.getXDClass();
            curXDProp = relNode.getXDProperty();
            if (Output.Debug) {
                Output.write(curXDClass.getDBName() + " ; " + curXDProp.getDBName() + "; " + curDir, 1);
            }
            
            if (curXDClass.getDBName().equals(toClassDBName) && curXDProp.getDBName().equals(ptrDBName) && curDir.equals(direction)) {
                if (!subClassDBName.equals(toClassDBName)) {
                    relPath = relPath.getXDRelationPathAtSubclass(subClass);
                }
                return relPath;
            }
        }
        return null;
    }
    
    /**
     * Initializes the ExcaliburComponentModel with default values.
     * Loads the set of matching XDForms of the requested class and type.
     * Gets the preferred form for tabular display and adds this XDForm
     *  to the ResultsModel.
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
        UITimer timer = new UITimer();
        if (Output.Debug) {
            Output.writeWithSessionId(request, "Start ResultsEventHandler->doInitModel()", 5);
        }
        System.currentTimeMillis();
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent) _handler).getConfigDataSource();
        String clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
        String formName = null;
        String patternName = null;
        String owningClass = null;
        if (clsDBName == null) {
            clsDBName = (String) request.getServletRequest().getAttribute("CLS_NAME");
            if (clsDBName != null) {
                formName = (String) request.getServletRequest().getAttribute("FORM_NAME");
                owningClass = (String) request.getServletRequest().getAttribute("FORM_OWNING_CLASS");
                patternName = (String) request.getServletRequest().getAttribute("PATTERN_NAME");
            } else {
                // Fall back to the configured defaults
                clsDBName = configData.getDefaultClassDBName();
                if (!configData.getDefaultFormName().equalsIgnoreCase("notspecified")) {                    
                    formName = configData.getDefaultFormName();
                }
                if (!configData.getDefaultOwningClassDBNameForForm().equalsIgnoreCase("notspecified")) {                    
                    owningClass = configData.getDefaultOwningClassDBNameForForm();
                }
                if (!configData.getDefaultPatternName().equalsIgnoreCase("notspecified")) {                    
                    patternName = configData.getDefaultPatternName();
                }
            }
        } else {
            // Read the form, pattern and owning class from the request parameters
            formName = ExcaliburUtil.getParameter(request, _handler, "FORM_NAME");
            patternName = ExcaliburUtil.getParameter(request, _handler, "PATTERN_NAME");
            if (patternName == null) {
                patternName = ExcaliburUtil.getParameter(request, _handler, "PATTERN");
            }
            owningClass = ExcaliburUtil.getParameter(request, _handler, "FORM_OWNING_CLASS");
        }
        if (formName != null && formName.equals("")) {
            formName = null;
        }
        if (owningClass != null && owningClass.equals("")) {
            owningClass = null;
        }
        if (patternName != null && patternName.equals("")) {
            patternName = null;
        }
        XDClass xdClass = conn.getXDClassByDBName(clsDBName);
        boolean includeSubclassDEFAULTProperties = false;
        String includeSubclassProps = ExcaliburUtil.getParameter(request, _handler, "includeSubclassDEFAULTProperties");
        if (includeSubclassProps == null) {
            includeSubclassProps = (String) request.getServletRequest().getAttribute("includeSubclassDEFAULTProperties");
            if (includeSubclassProps != null) {
                includeSubclassDEFAULTProperties = TRUE.equalsIgnoreCase(includeSubclassProps);
            } else {
                includeSubclassDEFAULTProperties = configData.isIncludeSubclassDEFAULTProperties();
            }
        } else {
            includeSubclassDEFAULTProperties = TRUE.equalsIgnoreCase(includeSubclassProps);
        }
        XDForm xdForm = null;
        XDForm helperForm = null;
        boolean formFound = true;
        boolean autoGenerateRelatedPointer = configData.autoGenerateRelatedPointer();
        XDFormOptions formOptions = conn.getXDFormOptions();
        formOptions.setAutoGenerateRelatedPointer(autoGenerateRelatedPointer);
        if (formName != null) {
            XDFormDescriptor formDescriptor = null;
            formDescriptor = getFormDescriptor(xdClass, formName, owningClass);
            if (formDescriptor != null)
                xdForm = xdClass.getXDForm(formDescriptor, includeSubclassDEFAULTProperties, formOptions);
            if (xdForm == null) {
                xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT, includeSubclassDEFAULTProperties, formOptions);
                formFound = false;
            }
            helperForm = xdForm.getHelperXDForm();
            if (patternName != null && helperForm != null) {
                helperForm.applyPattern(patternName);
            }
        } else {
            xdForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT, includeSubclassDEFAULTProperties, formOptions);
            String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.ResultsComponent.NO_FORM_AVAILABLE");
            if (xdForm == null)
                throw new ExcaliburException(message);
        }
        
        // Fall back to the pattern last applied to the form
        if (patternName == null) {
            patternName = xdForm.getLastAppliedPattern();
        }
        
        if (Output.Access) {
            Output.write(timer.getElapsedTime("ResultsEventHandler:getXDForm"), 10);
        }
        XDItemSet xdItemSet = xdForm.getXDItemSet();
        ResultsModel model = setupTheModel(curStateId, request, xdItemSet, patternName);
        if (!formFound) {
            String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.DashBoardComponent.FORM_NOT_AVAILABLE");
            model.setAlert(message);
        }
        return model;
    }
    
    public ResultsModel setupTheModel(String curStateId, PageRequest request, XDItemSet xdItemSet, String patternName) throws Exception {
        ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent) _handler).getConfigDataSource();
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        if (curStateId == null) {
            HttpState state = ExcaliburUtil.newState(request);
            curStateId = state.getId();
        }
        XDForm xdForm = xdItemSet.getXDForm();
        String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
        if (invokerPage == null) {
            invokerPage = (String) request.getAttribute("invokerPage");
        }
        ResultsModel model = createResultsModel(conn, xdItemSet, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"), invokerPage, configData, true);
        boolean isDisplaySubordinates = false;
        String displaysubordinates = ExcaliburUtil.getParameter(request, _handler, "displaySubordinates");
        if (displaysubordinates == null) {
            displaysubordinates = (String) request.getServletRequest().getAttribute("displaySubordinates");
            if (displaysubordinates != null) {
                isDisplaySubordinates = TRUE.equalsIgnoreCase(displaysubordinates);
            } else {
                isDisplaySubordinates = configData.isDisplaySubordinates();
            }
        } else {
            isDisplaySubordinates = TRUE.equalsIgnoreCase(displaysubordinates);
        }
        boolean includeSubclassDEFAULTProperties = false;
        String includeSubclassProps = ExcaliburUtil.getParameter(request, _handler, "includeSubclassDEFAULTProperties");
        if (includeSubclassProps == null) {
            includeSubclassProps = (String) request.getServletRequest().getAttribute("includeSubclassDEFAULTProperties");
            if (includeSubclassProps != null) {
                includeSubclassDEFAULTProperties = TRUE.equalsIgnoreCase(includeSubclassProps);
            } else {
                includeSubclassDEFAULTProperties = configData.isIncludeSubclassDEFAULTProperties();
            }
        } else {
            includeSubclassDEFAULTProperties = TRUE.equalsIgnoreCase(includeSubclassProps);
        }
        if (!configData.isShowConfigsAsPage()) {
            Vector currentViewTypes = getUniqueXDFormDescriptors(xdForm.getQueryXDClass());
            if (currentViewTypes != null) {
                model.setUniqueXDFormDescriptors(currentViewTypes);
            }
        }
        model.setStartingXDClass(xdForm.getQueryXDClass());
        model.setStartingXDForm(xdForm);
        model.setDisplaySubordinates(isDisplaySubordinates);
        model.setIncludeSubclassDEFAULTProperties(includeSubclassDEFAULTProperties);
        model.setSelectedPattern(patternName);
        String batchsize = (String) request.getSessionAttribute("ResultsBatchSize");
        if (batchsize != null) {
            model.setBatchSize(Integer.parseInt(batchsize));
        } else {
            model.setBatchSize(configData.batchSize());
        }
        
        // Set the model to the state
        ExcaliburUtil.setModel(curStateId, getHandler().getComponentName(), request, model);

        model = setSearchCriteria(curStateId, request);

        // Now that the model is complete, load the XDItemSet for the form.
        this.doLoadItemSet(curStateId, request);
        saveInitialSearchCriteria(model);

        if (xdForm.isCompound()) {
            addRelatedForms(xdForm, curStateId, model, model, request);
        }

        return model;
    }
    
    protected ResultsModel createResultsModel(XDConnection conn, XDItemSet xdItemSet, String curStateId, String page, String invokerPage, ResultsConfigData configData, boolean registerToDashboard)
        throws XDException {
        return new ResultsModel(conn, xdItemSet, curStateId, page, invokerPage, configData, registerToDashboard);
    }
    
    protected ResultsModel createChildResultsModel(ResultsModel rootResultsModel, ResultsModel ancestorResultsModel, XDItemSet itemSet, String state) throws XDException {
        return new ResultsModel(rootResultsModel, ancestorResultsModel, itemSet, state);
    }
    
    public ResultsModel doApplyConfigInRelatedTab(String curStateId, PageRequest request) throws Exception {
        ConfigModel configModel = (ConfigModel) ExcaliburUtil.getStateAttribute(curStateId, request, new ConfigComponent().getComponentName());
        XDForm xdForm = configModel.getSelectedForm();
        String patternName = configModel.getSelectedPattern();
        ResultsModel prevmodel = getSavedModel(curStateId, request);
        prevmodel.setSelectedPattern(patternName);
        XDItemSet previousItemSet = prevmodel.getXDItemSet();
        Vector viewTypes = prevmodel.getUniqueXDFormDescriptors();
        XDClass xdClass = previousItemSet.getXDForm().getQueryXDClass();
        xdForm.setQueryXDClass(xdClass);
        ResultsModel currentResultsModel = null;
        ResultsModel ancestorResultsModel = prevmodel.getAncestorResultsModel();
        ResultsModel rootResultsModel = ancestorResultsModel.getRootResultsModel();
        XDForm previousXDForm = previousItemSet.getXDForm();
        XDRelationPath relPathToRootFromCurrent = previousXDForm.getXDRelationPath();
        XDForm rootForm = rootResultsModel.getXDItemSet().getXDForm();
        rootResultsModel.removeRelated(prevmodel);
        XDForm newXDForm = null;
        newXDForm = rootForm.getHelperXDForm().insertRelatedXDFormAt(0, xdForm, relPathToRootFromCurrent); //Returns the created helper form
        newXDForm = rootForm.insertRelatedXDFormAt(0, xdForm, relPathToRootFromCurrent); //Returns the created actual form
        currentResultsModel = createChildResultsModel(rootResultsModel, ancestorResultsModel, newXDForm.getXDItemSet(), curStateId);
        currentResultsModel.setBatchSize(rootResultsModel.getBatchSize());
        currentResultsModel.setUniqueXDFormDescriptors(viewTypes);
        setCascadeResultMode(request, currentResultsModel);
        executeQuery(currentResultsModel);
        return currentResultsModel;
    }
    
    /**
     * Gets the config model and initializes the ResultsModel with the
     * new XDForm.
     */
    public ResultsModel doApplyConfig(String curStateId, PageRequest request) throws Exception {
    	ResultsModel model = getSavedModel(curStateId, request);    	
    	
    	if (model.isRootResultsModel())
    	{
    		model = doApplyConfigInRoot(curStateId, request);
    	}
    	else 
    	{
    		model = doApplyConfigInRelatedTab(curStateId, request);
    	}
    		
        // Reinitialize the frozen and hyperlink column settings on the resulting model
        reInitializeFrozenProperties(model);
        reInitializeHyperLinkProperties(model);

    	return model;
    }
    
    public ResultsModel doApplyConfigInRoot(String curStateId, PageRequest request) throws Exception {
        if (Output.Debug) {
            Output.writeWithSessionId(request, "Start ResultsEventHandler->doApplyConfig()", 5);
        }
        long starttime = System.currentTimeMillis();
        ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent) _handler).getConfigDataSource();
        ConfigModel configModel = (ConfigModel) ExcaliburUtil.getStateAttribute(curStateId, request, new ConfigComponent().getComponentName());
        XDForm xdForm = configModel.getSelectedForm();
        String patternName = configModel.getSelectedPattern();
        ResultsModel prevmodel = getSavedModel(curStateId, request);
        prevmodel.setSelectedPattern(patternName);
        String returnURL = prevmodel.getReturnHandler();
        XDItemSet previousItemSet = prevmodel.getXDItemSet();
        XDClass xdClass = previousItemSet.getXDForm().getQueryXDClass();
        xdForm.setQueryXDClass(xdClass);
        XDItemSet xdItemSet = xdForm.getXDItemSet();
        ResultsModel model;
        int prevBatchSize = prevmodel.getBatchSize();
        Vector viewTypes = prevmodel.getUniqueXDFormDescriptors();
        
        //If there are any search criteria's in the previous xdItemSet and if the property
        //   was contained in the current XDForm, store them in the current xdItemSet
        xdItemSet = mergePreviousSearchCriteria(prevmodel, previousItemSet, xdItemSet);
        model = createResultsModel(configModel.getXDConnection(), xdItemSet, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"), null, configData, true);
        model.setBatchSize(prevBatchSize);
        model.setSelectedPattern(patternName);
        model.setReturnHandler(returnURL);
        model.setUniqueXDFormDescriptors(viewTypes);
        model.setStartingXDClass(prevmodel.getStartingXDClass());
        model.setStartingXDForm(prevmodel.getStartingXDForm());
        model.setInitialSearchValues(prevmodel.getInitialSearchValues());
        model.setIsClassChanged(prevmodel.isClassChanged());
        model.setFixedColumns(prevmodel.getFixedColumns());
        model.setFreezeViewColumn(prevmodel.getIsFreezeViewColumn());
        //Sync up hyperlink columns between old results model and new results model
        //    we need to retain hyperlinkColumns during applying new configs
        model.setHyperLinkColumns(prevmodel.getHyperLinkColumns());
        ExcaliburUtil.setModel(curStateId, getHandler().getComponentName(), request, model);
        doLoadItemSet(curStateId, request); // Now that the model is complete, load the XDItemSet for the form.
        saveInitialSearchCriteria(model);
        if (xdForm.isCompound()) {
            addRelatedForms(xdForm, curStateId, model, model, request);
        }
        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) {
            Output.writeWithSessionId(request, "End ResultsEventHandler" + "->doApplyConfig():" + " Total Time: " + diff + " milliseconds", 5);
        }
        return model;
    }
    
    protected void addRelatedForms(XDForm xdForm, String curStateId, ResultsModel rootModel, ResultsModel ancestorModel, PageRequest request) throws Exception {
        if (Output.Debug) {
            Output.writeWithSessionId(request, "Start ResultsEventHandler" + "->addRelatedForms()", 5);
        }
        long starttime = System.currentTimeMillis();
        ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent) _handler).getConfigDataSource();
        XDForm[] relatedForms = null;
        relatedForms = xdForm.getRelatedXDForms();
        int numrelatedForms = relatedForms.length;
        XDForm currForm = null;
        String newSiblingStateId = null;
        XDForm currentXDForm = null;
        ResultsModel currentResultsModel = null;
        String startStateId = rootModel.getState();
        for (int i = 0; i < numrelatedForms; i++) {
            currForm = relatedForms[i];
            if (!currForm.isDisplayHidden()) {
                XDRelationPath relPathToRootFromCurrent = currForm.getXDRelationPath();
                currentResultsModel = null;
                if (rootModel.getResultsModelGivenRelationPath(relPathToRootFromCurrent.toString()) == null) {
                    ancestorModel = getTheImmediateAncestorModel(request, rootModel, xdForm, relatedForms, currForm);
                    currentResultsModel = null;
                    HttpState newSiblingState = ExcaliburUtil.newSiblingState(startStateId, request);
                    newSiblingStateId = newSiblingState.getId();
                    currentResultsModel = createChildResultsModel(rootModel, ancestorModel, currForm.getXDItemSet(), newSiblingStateId);
                    if (!configData.isShowConfigsAsPage()) {
                        Vector currentViewTypes = getUniqueXDFormDescriptors(currForm.getQueryXDClass());
                        if (currentViewTypes != null) {
                            currentResultsModel.setUniqueXDFormDescriptors(currentViewTypes);
                        }
                    }
                    currentResultsModel.setBatchSize(rootModel.getBatchSize());
                    addRelatedForms(currForm, newSiblingStateId, rootModel, currentResultsModel, request);
                }
            }
        }
        
        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) {
            Output.writeWithSessionId(request, "End ResultsEventHandler" + "->addRelatedForms():" + " Total Time: " + diff + " milliseconds", 5);
        }
    }
    
}
