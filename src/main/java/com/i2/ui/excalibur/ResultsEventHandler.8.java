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
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResultsEventHandler extends ExcaliburEventHandler {

    public ResultsModel doChangeForm(String curStateId, PageRequest request)
            throws Exception {

        ResultsConfigData configData = (ResultsConfigData)(
                (ResultsComponent)_handler).getConfigDataSource();

        ResultsModel resultsModel = getSavedModel(curStateId, request);
        String currentSelectedViewName = ExcaliburUtil.getParameter(request, _handler, "VIEW_NAME");
        Vector currentViewTypes = resultsModel.getUniqueXDFormDescriptors() ;
        if (currentViewTypes == null) {
            currentViewTypes = getUniqueXDFormDescriptors(resultsModel.getCurrentXDForm().getBaseXDClass());
        }
        boolean autoGenerateRelatedPointer = configData.autoGenerateRelatedPointer();
        XDFormOptions formOptions = resultsModel.getXDConnection().getXDFormOptions();
        formOptions.setAutoGenerateRelatedPointer(autoGenerateRelatedPointer);
        boolean includeSubclassDEFAULTProperties = resultsModel.getRootResultsModel().isIncludeSubclassDEFAULTProperties();

        XDForm tmpXDForm = null;


        // build the form for the selected view
        if (currentViewTypes != null)
        {
            for (int x = 0; x < currentViewTypes.size(); x++)
            {
                XDFormDescriptor viewtype = (XDFormDescriptor)currentViewTypes.elementAt(x);
                if (viewtype.getName().equals(currentSelectedViewName) )

                    tmpXDForm = resultsModel.getCurrentXDForm().getBaseXDClass().getXDForm(viewtype, includeSubclassDEFAULTProperties, formOptions);
            }
        }


        if ( !resultsModel.isRootResultsModel() )
        {
            // get the parent
            ResultsModel ancestorResultsModel = resultsModel.getAncestorResultsModel();
            ResultsModel rootResultsModel = ancestorResultsModel.getRootResultsModel();
            // grab the relation back to the root
            XDForm previousXDForm = resultsModel.getXDItemSet().getXDForm();
            XDRelationPath relPathToRootFromCurrent = previousXDForm.getXDRelationPath();
            // grab the root form
            XDForm rootForm = rootResultsModel.getXDItemSet().getXDForm();

            // remove many-one element
            rootResultsModel.removeRelated(resultsModel);

            // add new element
            XDForm newXDForm = null;

            newXDForm = rootForm.getHelperXDForm().insertRelatedXDFormAt(0,
                                                                         tmpXDForm,
                                                                         relPathToRootFromCurrent);
            newXDForm = rootForm.insertRelatedXDFormAt(0,
                                                                   tmpXDForm,
                                                                   relPathToRootFromCurrent);

            resultsModel = createChildResultsModel(rootResultsModel, ancestorResultsModel, newXDForm.getXDItemSet(), curStateId);

            // set the saved form value back
            if (currentViewTypes != null) {
                resultsModel.setUniqueXDFormDescriptors(currentViewTypes);
            }

            resultsModel.setBatchSize(rootResultsModel.getBatchSize());

            setCascadeResultMode(request, resultsModel);

            executeQuery(resultsModel);

            return resultsModel;
        }



        // process the form
        XDItemSet xdItemSet = tmpXDForm.getXDItemSet();
        xdItemSet = mergePreviousSearchCriteria(resultsModel, resultsModel.getXDItemSet(), xdItemSet);

        // Create the ResultsModel object for this query
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        ResultsModel newResultsModel = createResultsModel(conn,
                                                          xdItemSet,
                                                          curStateId,
                                                          ExcaliburUtil.getParameter(request, _handler, "page"),
                                                          null,
                                                          configData,
                                                          true);

        newResultsModel.setBatchSize(resultsModel.getBatchSize());

        // restore the form value
        if (currentViewTypes != null) {
            newResultsModel.setUniqueXDFormDescriptors(resultsModel.getUniqueXDFormDescriptors());
        }
        newResultsModel.setStartingXDClass(resultsModel.getStartingXDClass());
        newResultsModel.setStartingXDForm(resultsModel.getStartingXDForm());
        newResultsModel.setInitialSearchValues(resultsModel.getInitialSearchValues());
        newResultsModel.setIsClassChanged(resultsModel.isClassChanged());
        newResultsModel.setFixedColumns(resultsModel.getFixedColumns());
        newResultsModel.setFreezeViewColumn(resultsModel.getIsFreezeViewColumn());
        newResultsModel.setHyperLinkColumns(resultsModel.getHyperLinkColumns());

        // Store the model
        ExcaliburUtil.setModel(curStateId, getHandler().getComponentName(), request, newResultsModel);

        // Execute the query
        doLoadItemSet(curStateId, request);

        // only do the below if the form is compound
        if (tmpXDForm.isCompound() ) {
            addRelatedForms(tmpXDForm, curStateId, newResultsModel, newResultsModel, request);
        }

        reInitializeFrozenProperties(newResultsModel);
        reInitializeHyperLinkProperties(newResultsModel);

        return newResultsModel;
    }

    private void reInitializeFrozenProperties(ResultsModel model) throws XDException {
        Vector ht = model.getFixedColumns();
        if (ht != null && ht.size() != 0) {
            XDForm xdForm = model.getXDItemSet().getXDForm();
            // enumerate a copy so that removals do not skip elements
            Enumeration enumeration = new Vector(ht).elements();
            String key = null;
            XDFormProperty prop;
            while (enumeration.hasMoreElements()) {
                key = (String) enumeration.nextElement();
                prop = xdForm.getXDFormPropertyByUniqueIdentificationString(key);
                if (prop == null) {
                    ht.remove(key);
                }
            }
        }
    }

    private void reInitializeHyperLinkProperties(ResultsModel model) throws XDException {
        Hashtable ht = model.getHyperLinkColumns();
        if (ht != null && ht.size() != 0) {
            XDForm xdForm = model.getXDItemSet().getXDForm();
            Enumeration enumeration = ht.keys();
            String key = null;
            XDFormProperty prop;
            while (enumeration.hasMoreElements()) {
                key = (String) enumeration.nextElement();
                prop = xdForm.getXDFormPropertyByUniqueIdentificationString(key);
                if (prop == null) {
                    ht.remove(key);
                } else {
                    ht.put(key, prop);
                }
            }

        }
    }

    /*********************************************
     * Given the view name (as stored in the XDB), returns its corresponding XDFormDescriptor.
     * The first result form whose label matches is returned.
     * @param queryClass the class whose result forms are searched
     * @param viewName the label of the view
     * @param owningClassDBName the name of the class that owns the view (if null this check is not performed)
     * @return the matching form descriptor, or null if none matches
     * @throws XDException
     */
    public XDFormDescriptor getFormDescriptor(XDClass queryClass, String viewName, String owningClassDBName)
        throws XDException {

        XDFormDescriptor[] forms = queryClass.getXDFormDescriptors(XDFormTypeENC.RESULT);

        XDFormDescriptor formdesc = null;
        for (int i = 0; i < forms.length; i++) {

            if (forms[i].getLabel().equals(viewName) &&
                ( owningClassDBName == null || owningClassDBName.equals(forms[i].getOwningXDClassDBName()) ) ) {
                formdesc = forms[i];
                break;
            }
        }

        return formdesc;

    }

    /*********************************************
     * Merges form fields into the model.
     * @param curStateId      The model state id
     * @param model           The model to merge the form data into
     * @param req             The page request
     * @throws Exception      For XDException
     */
    protected void mergeFormInput(String curStateId, ResultsModel model, PageRequest req)
            throws Exception {

        mergeFormInput(curStateId, model, null, null, req);
    }

    protected void mergeFormInput(String curStateId, ResultsModel model, String sortColumnAlias, XDSortDirectionENC sortDir, PageRequest req) throws Exception {

        UITimer timer = new UITimer();

        if (Output.Debug) Output.writeWithSessionId(req, "Start ResultsEventHandler->mergeFormInput()", 5);

        // Merge search conditions into itemset
        mergeSearchConditionsIntoItemSet(model, sortColumnAlias, sortDir, req);

        mergeSelectedObjIds(curStateId, model.getXDItemSet(), req);


        if (Output.Access)
            Output.write(timer.getElapsedTime("ResultsEventHandler:mergeFormInput"), 10);

    }

protected void mergeSelectedObjIds(String curStateId, XDItemSet itemSet, PageRequest req) throws Exception {
        if (Output.Debug) Output.writeWithSessionId(req, "Start ResultsEventHandler->mergeSelectedObjIds()", 5);

        long starttime = System.currentTimeMillis();

        ResultsModel resultsModel = getSavedModel(curStateId, req);

        setSelectedObjIds(resultsModel, req);

        storeSelectedObjIdsAndItems(resultsModel, req);

        long endtime = System.currentTimeMillis();
        long diff = endtime - starttime;
        if (Output.Debug) Output.writeWithSessionId(req, "End ResultsEventHandler->mergeSelectedObjIds(): Total Time: " + diff + " milliseconds", 5);
    }

    protected void setSelectedObjIds(ResultsModel resultsModel, PageRequest req) throws XDException {
        if (Output.Debug) Output.writeWithSessionId(req, "Start ResultsEventHandler->setSelectedObjIds()", 5);

        req.getServletRequest().getParameterNames();

        Hashtable ht = new Hashtable();
        Vector vc = new Vector();
        boolean atleastOneSelection = false;

        String param;
        String rowNumAndObjId;
        String rowNum;
        String objId;
        int objIdStartIdx;

        String[] rowsSelectedParamValues = ExcaliburUtil.getParameterValues(req, _handler, "row_selection");
        if (rowsSelectedParamValues != null) {
            for (int i = 0; i < rowsSelectedParamValues.length; i++) {
                param = rowsSelectedParamValues[i];

                if (Output.Debug) Output.writeWithSessionId(req, param, 1);

                // has the user selected the checkbox for an object? (is it in the parameter list)
                // -------------------------------------------------
                if (param.indexOf("o_") == 0) {
                    rowNumAndObjId = param.substring(2, param.length());
                    objIdStartIdx = rowNumAndObjId.indexOf("_");

                    rowNum = rowNumAndObjId.substring(0, objIdStartIdx);
                    objId = rowNumAndObjId.substring(objIdStartIdx +1, rowNumAndObjId.length());
                    vc.addElement(rowNum);
                    ht.put(rowNum, objId);
                    atleastOneSelection = true;
                }
            }
        }

        // store these objects
        // --------------------
        resultsModel.setSelectedRowNums(vc);
        resultsModel.setSelectedObjIds(ht);


        if (Output.Debug) Output.writeWithSessionId(req, "End ResultsEventHandler->setSelectedObjIds()", 5);
    }

    protected void storeSelectedObjIdsAndItems(ResultsModel resultsModel, PageRequest req) throws Exception  {
        req.getServletRequest().getParameterNames();

        Hashtable ht = resultsModel.getSelectedObjIdsAndItems();
        Vector orderedObjIdItemsVec = resultsModel.getOrderedSelectedObjIdAndItemPairs();

        String isMultipleSelection = ExcaliburUtil.getParameter(req, _handler, "IS_MULTIPLE_SELECTION");

        if (isMultipleSelection != null && isMultipleSelection.equals("false")) {
            ht.clear();
            orderedObjIdItemsVec.clear();
        }

        XDItemSet currentItemset = resultsModel.getXDItemSet();
        int startIndex = getStartIndex(resultsModel);
        int endIndex =  getEndIndex(resultsModel);



        // remove the items of the current page from the selection
        // -------------------------------------------------------
        XDItem item = null;
        String objectid = null;
        for (int j = startIndex; j < endIndex; j++) {
            item = currentItemset.getXDItem(j);
            objectid = item.getObjectID();
            if (objectid != null) {
                if (ht.containsKey(objectid)) {
                    ht.remove(objectid);
                    removeFromOrderedSelectedObjIdsAndItems(orderedObjIdItemsVec, objectid);
                }
            }
        }



        String param;
        String rowNumAndObjId;
        String rowNum;
        String objId;
        int objIdStartIdx;

        String[] rowsSelectedParamValues = ExcaliburUtil.getParameterValues(req, _handler, "row_selection");
        if (rowsSelectedParamValues != null) {
            for (int i = 0; i < rowsSelectedParamValues.length; i++) {
                param = rowsSelectedParamValues[i];

                if (Output.Debug) Output.writeWithSessionId(req, param, 1);

                // has the user selected the checkbox for an object? (is it in the parameter list)
                // -------------------------------------------------
                if (param.indexOf("o_") == 0) {
                    rowNumAndObjId = param.substring(2, param.length());
                    objIdStartIdx = rowNumAndObjId.indexOf("_");

                    // restart at 2 is to get rid of "o_" prefix
                    // restart at objIdStartIdx + 1 is to get rid of the additional underscore
                    // which is in format o_rowNum_objid for example o_1_7912
                    rowNum = rowNumAndObjId.substring(0, objIdStartIdx);
                    objId = rowNumAndObjId.substring(objIdStartIdx +1, rowNumAndObjId.length());


                    item = currentItemset.getXDItem(Integer.parseInt(rowNum));
                    ht.put(objId, item);
                    addToOrderedSelectedObjIdsAndItems(orderedObjIdItemsVec, Integer.parseInt(rowNum), objId, item);
                }
            }
        }

        // store the row ids as well as the objects ids
        // --------------------------------------------
        storeSelectedRowIdsAndItems(resultsModel, req);
    }

    protected void storeSelectedRowIdsAndItems(ResultsModel resultsModel, PageRequest req) throws Exception  {
        req.getServletRequest().getParameterNames();

        Hashtable ht = resultsModel.getSelectedRowIdsAndItems();
        Vector orderedObjIdItemsVec = resultsModel.getOrderedSelectedObjIdAndItemPairs();

        String isMultipleSelection = ExcaliburUtil.getParameter(req, _handler, "IS_MULTIPLE_SELECTION");

        if (isMultipleSelection != null && isMultipleSelection.equals("false")) {
            ht.clear();
            orderedObjIdItemsVec.clear();
        }

        XDItemSet currentItemset = resultsModel.getXDItemSet();
        int startIndex = getStartIndex(resultsModel);
        int endIndex =  getEndIndex(resultsModel);



        // remove the rows of the current page from the selection
        // ------------------------------------------------------
        XDItem item = null;
        String itemid = null;
        int currentPageNum = resultsModel.getCurrentPageNumber();
        for (int j = startIndex; j < endIndex; j++) {
            itemid = "" + currentPageNum + "_" + j;

            if (itemid != null) {
                if (ht.containsKey(itemid)) {
                    ht.remove(itemid);
                    removeFromOrderedSelectedObjIdsAndItems(orderedObjIdItemsVec, itemid);
                }
            }
        }





        String param;
        String rowNumAndObjId;
        String rowNum;
        int objIdStartIdx;

        String[] rowsSelectedParamValues = ExcaliburUtil.getParameterValues(req, _handler, "row_selection");
        if (rowsSelectedParamValues != null) {
            for (int i = 0; i < rowsSelectedParamValues.length; i++) {
                param = rowsSelectedParamValues[i];

                // has the user selected the checkbox for an object? (is it in the parameter list)
                // -------------------------------------------------
                if (param.indexOf("o_") == 0) {
                    rowNumAndObjId = param.substring(2, param.length());
                    objIdStartIdx = rowNumAndObjId.indexOf("_");

                    // restart at 2 is to get rid of "o_" prefix
                    // the row number ends at the additional underscore
                    // which is in format o_rowNum_objid for example o_1_7912
                    rowNum = rowNumAndObjId.substring(0, objIdStartIdx);


                    item = currentItemset.getXDItem(Integer.parseInt(rowNum));
                    itemid = "" + currentPageNum + "_" + rowNum;

                    resultsModel.setLatestSelectedPageRowId(itemid);

                    ht.put(itemid, item);
                    addToOrderedSelectedObjIdsAndItems(orderedObjIdItemsVec, Integer.parseInt(rowNum), itemid, item);
                }
            }
        }
    }

    protected void removeFromOrderedSelectedObjIdsAndItems(Vector orderedItems, String objId) {
        for (int i = 0; i < orderedItems.size(); i++) {
            ResultsModel.ObjIDItemPair pair = (ResultsModel.ObjIDItemPair)orderedItems.elementAt(i);
            if (pair._objID.equals(objId)) {
                orderedItems.remove(pair);
                break;
            }
        }
    }

    protected void addToOrderedSelectedObjIdsAndItems(Vector orderedItems, int rowID, String objId, XDItem item)
            throws XDException {
        ResultsModel.ObjIDItemPair pair;
        ResultsModel.ObjIDItemPair newpair = new ResultsModel.ObjIDItemPair(rowID, objId, item);
        boolean isAdded = false;
        int count = 0;
        for (Enumeration enumeration = orderedItems.elements(); enumeration.hasMoreElements();) {
            pair = (ResultsModel.ObjIDItemPair)enumeration.nextElement();
            if (pair._item.getObjectID().equals(newpair._item.getObjectID())) {
                isAdded = true;
                break;
            }
            if (pair._rowID > newpair._rowID) {
                orderedItems.insertElementAt(newpair, count);
                isAdded = true;
                break;
            }
            count++;
        }
        if (!isAdded) {
            //if newpair not added so far then it is the highest row
            //numbered item currently selected and hence goes at the end
            orderedItems.add(newpair);
        }
    }


    protected XDProperty getXDPropertyGivenAlias(ResultsModel model, String selectedAlias) throws XDException {
        XDItemSet itemSet = model.getXDItemSet();
        itemSet.getXDForm();

        Vector columns = null;
        XDProperty selectedProp = null;
        // look through the displayed properties
        columns = model.getDisplayedProperties(itemSet);
        for (int i = 0; i < columns.size(); i++) {
            XDFormProperty column = (XDFormProperty)columns.elementAt(i);
            if (!column.isHiddenFromDisplay()) {
                String alias = column.getUniqueIdentificationString();
                if (selectedAlias.equals(alias)) {
                    selectedProp = column;
                    return selectedProp;
                }
            }
        }

        return selectedProp;
    }

    protected void mergeSearchConditionsIntoHelperForm(ResultsModel model, String sortColumnAlias, XDSortDirectionENC sortDir, PageRequest req) throws XDException {
        XDItemSet itemSet = model.getXDItemSet();
        XDForm xdform = itemSet.getXDForm();
        String formName = xdform.getName();
        XDRelationPath relPath = xdform.getXDRelationPath();
        ResultsModel rootModel = model.getRootResultsModel();
        XDForm relform = rootModel.getXDItemSet().getXDForm().getHelperXDForm().getRelatedXDForm(formName, relPath);
        if (relform != null) {
            Vector columns = null;
            columns = model.getDisplayedProperties(itemSet);
            for (int i = 0; i < columns.size(); i++) {
                XDFormProperty prop = (XDFormProperty)columns.elementAt(i);
                if (!prop.isHiddenFromDisplay()) {
                    String alias = prop.getUniqueIdentificationString();
                    XDFormProperty column = relform.getXDFormPropertyByUniqueIdentificationString(alias);
                    if (column != null) {
                        String key_value = "";
                        String value="";
                        if (column.getDisplayType().toString().equals("BOOLEAN")) {
                            if(ExcaliburUtil.getParameterValues(req, _handler, "b_"  + alias) != null) {
                            String[] retVal = ExcaliburUtil.getParameterValues(req, _handler, "b_"  + alias);
                            if (retVal.length > 1) {
                                String[] arr = retVal;
                                int length = arr.length;
                                for (int k = 0; k < length; k++) {
                                    if ((arr[k]).equals("None")) {
                                            key_value = key_value + "@";
                                    }
                                    else {
                                        key_value = key_value + arr[k];
                                    }
                                    if (k != length - 1) {
                                        key_value = key_value + "|";
                                    }
                                }
                            } else {
                                if (retVal[0].equals("None")) {
                                        key_value="@";
                                }
                                else {
                                    key_value = retVal[0];
                                }
                            }
                            value = key_value;
                        }
                        else {
                                value = null;
                        }
                        }
                        else
                                value = ExcaliburUtil.getParameter(req, _handler, "s_" + alias);
                        if ((value != null) && (!value.equals(""))) {
                            XDUOM currentUom = column.getXDValue().getXDUOM();
                            if (currentUom == null) {
                                currentUom = column.getDisplayXDUOM();
                            }
                            if ((column.getDisplayType() == XDDataTypeENC.DATE) || (column.getDisplayType() == XDDataTypeENC.TIMESTAMP)) {
                                column.setStringValue(value, currentUom);
                            }
                            else {
                                XDValue xdVal = new XDValue(value, currentUom);
                                column.setXDValue(xdVal);
                            }

                        } else {
                            column.clearValue();
                        }
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------
    //  Push the displayed form values into the itemset or form
    // ------------------------------------------------------------
    protected void mergeSearchConditionsIntoItemSet(ResultsModel model, String sortColumnAlias, XDSortDirectionENC sortDir, PageRequest req) throws XDException {
        if (Output.Debug) Output.writeWithSessionId(req, "Start ResultsEventHandler->mergeSearchConditionsIntoItemSet()", 5);

        mergeSearchAndSortConditions(model, sortColumnAlias, sortDir, req);

        if (Output.Debug) Output.writeWithSessionId(req, "End ResultsEventHandler->mergeSearchConditionsIntoItemSet()", 5);
    }

}
