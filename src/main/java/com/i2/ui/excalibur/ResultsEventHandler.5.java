package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResultsEventHandler extends ExcaliburEventHandler
{
    public ResultsModel doCount(String curStateId, PageRequest request)
        throws Exception
    {
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "Start ResultsEventHandler->doCount()", 5);
        long starttime = System.currentTimeMillis();

        //find the resultsmodel with the state
        ResultsModel model =
            getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
        //get the _count of total objs
        int totalcount = xdItemSet.getTotalItemCount();

        //set the _count of total objs to model
        model.setCount(totalcount);
        //remember to reset the pagecount in the model
        int batchsize = model.getBatchSize();
        int numpages = totalcount/batchsize;
        int remainder = totalcount% batchsize;
        if(remainder > 0) numpages++;
        model.setPageCount(numpages);
        long diff = System.currentTimeMillis()-starttime;
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "End ResultsEventHandler->doCount(): Total Time: "+diff+" milliseconds",
                               5);
        return model;
    }

    /** @param prevStateId the state of the resultspagemodel
     *  @return the resultsmodel for the current position of the navigator
     */
    public ResultsModel doApplyNavigator(String prevStateId,
                                                  PageRequest request)
        throws Exception
    {
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "Start ResultsEventHandler->doApplyNavigator()", 5);
        long starttime = System.currentTimeMillis();
        ResultsConfigData configData=
                (ResultsConfigData)(((ResultsComponent)_handler).getConfigDataSource());
        //needed to determine the parameters for
        //resultspagemodel if this isn't already present
        //or to determine at what relationnode to append the subform
        ResultsModel model = getSavedModel(
            prevStateId, request);
        String startStateId = model.getRootResultsModel().getState();
        //this is the current xditemset represented by the results displayed
        //   that must be a starting point for navigating the tree
        XDItemSet ancestorXDItemSet = model.getXDItemSet();

        boolean includeSubclassDEFAULTProperties =
            model.getRootResultsModel().isIncludeSubclassDEFAULTProperties();
        XDConnection conn = model.getXDConnection();
        //string state id for the resultsmodel
        String curStateId = null;
        XDRelationPath relPathToRootFromCurrent=null;

        NavigatorTreeModel navModel = (NavigatorTreeModel)ExcaliburUtil
            .getModel("ResultsNavigatorTreeComponent", request);

        //current position of the navigator
        XDRelationPath relPathToAncestorFromCurrent =
            navModel.getCurrentNavigatorTreePad().getXDRelationPath();
        //relation path to the root from the ancestor
        XDRelationPath relPathToRootFromAncestor =
            ancestorXDItemSet.getXDForm().getXDRelationPath();
        //this the xdrelationpath that is needed to add to the root resultsmodel

        if (relPathToRootFromAncestor == null) {
            relPathToRootFromCurrent = relPathToAncestorFromCurrent;
        } else {
            relPathToRootFromCurrent =
                relPathToRootFromAncestor.extend(relPathToAncestorFromCurrent);
        }
        NavigatorTreePad navPad =
            navModel.getCurrentNavigatorTreePad();

        XDClass currentXDClass = navPad.getXDClass();

        //this is the resultsmodel that has a relation path equal to
        //the currentxdcass
        ResultsModel currentResultsModel = null;

        //the xdform of the subform is determined from the navTreePad
        XDForm currentXDForm = null;
        XDForm rootXDForm = null;

        if (Output.Debug)
            Output.writeWithSessionId(request,
            "relPathToRootFromCurrent="
            + relPathToRootFromCurrent.toString(), 1);
        //get the current resultsmodel if it exists
        ResultsModel ancestorResultsModel = getSavedModel(prevStateId, request);
        ResultsModel rootResultsModel = (ResultsModel) ancestorResultsModel.getRootResultsModel();
        currentResultsModel =
            rootResultsModel.getResultsModelGivenRelationPath(
                relPathToRootFromCurrent.toString());
        //if current resultsmodel is not present, then create
        //the currentResultsModel
        if (currentResultsModel == null) {
            HttpState newSiblingState =
                ExcaliburUtil.newSiblingState(startStateId, request);
            curStateId = newSiblingState.getId();
            //get the xdsubform corresponding to the relpathtorootfromcurrent
            //the root xditemset contains the helper xd form that
            //parents the subforms
            rootXDForm = rootResultsModel.getXDItemSet().getXDForm();

            boolean autoGenerateRelatedPointer = configData.autoGenerateRelatedPointer();
            XDFormOptions formOptions = conn.getXDFormOptions();
            formOptions.setAutoGenerateRelatedPointer(autoGenerateRelatedPointer);
            XDForm tmp =
                currentXDClass.getPreferredXDForm(
                    XDPreferredFormTypeENC.SEARCHRESULT,
                    includeSubclassDEFAULTProperties,
                    formOptions);
            if (tmp.isCompound()) {
                tmp =
                    currentXDClass.getDefaultXDForm(formOptions);
            }

                currentXDForm =
                    rootXDForm.getHelperXDForm().getRelatedXDForm(
                        tmp.getLabel(),
                        relPathToRootFromCurrent);
                if (currentXDForm == null) {
                    //if the xdform does not yet exist, then create
                    //  one from the preferred form of the currentxdclass
                    currentXDForm =
                        rootXDForm.getHelperXDForm().insertRelatedXDFormAt(
                            0,
                            tmp,
                            relPathToRootFromCurrent);
                }
                //reset the currentXDForm from the rootxdform
                currentXDForm =
                    rootXDForm.getRelatedXDForm(
                        tmp.getLabel(),
                        relPathToRootFromCurrent);
                if (currentXDForm == null) {
                    currentXDForm =
                        rootXDForm.insertRelatedXDFormAt(
                            0,
                            tmp,
                            relPathToRootFromCurrent);
                }
            if (Output.Debug)
                {
                  Output.writeWithSessionId(request,
                   "After insertRelatedXDFormAt", 1);
                }

            //create a new child resultsmodel and add as a child to the rootresultsmodel
            currentResultsModel = createChildResultsModel(
                rootResultsModel,
                ancestorResultsModel,
                currentXDForm.getXDItemSet(),
                curStateId);
            // Support for Visibility - show data as grid for top level form
            if (!configData.isShowConfigsAsPage())
            {
                //set form view descriptors only if they should NOT be show as tabs
                Vector currentViewTypes = getUniqueXDFormDescriptors(currentXDClass);
                if (currentViewTypes != null)
                {
                    currentResultsModel.setUniqueXDFormDescriptors(currentViewTypes);
                }
            }

            //init the parameters for for resultspagemodel
            //like the batchsize from the rootresultspagemodel
            //other resultspagemodels will be cascading
            currentResultsModel.setBatchSize(rootResultsModel.getBatchSize());
        } else {
            curStateId = currentResultsModel.getState();
            currentXDForm =
                currentResultsModel.getXDItemSet().getXDForm();
            rootXDForm =
                currentResultsModel.getRootResultsModel().getXDItemSet().getXDForm();
        }

        setCascadeResultMode(request, currentResultsModel);

        //execute query of the currentResultsModel
        executeQuery(currentResultsModel);
        //add the new currentResultsModel to the session
        ExcaliburUtil.setModel(curStateId, getHandler().getComponentName(), request, currentResultsModel);
        long diff = System.currentTimeMillis()-starttime;
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "End ResultsEventHandler->doApplyNavigator(): Total Time: "+diff+" milliseconds",
                               5);
        return currentResultsModel;
    }



    public ResultsModel doLoadRelated(String prevStateId,
                                                  PageRequest request)
        throws Exception
    {
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "Start ResultsEventHandler->doLoadRelated()", 5);
        long starttime = System.currentTimeMillis();
        ResultsConfigData configData =
            (ResultsConfigData) (((ResultsComponent) _handler).
                getConfigDataSource());
        //needed to determine the parameters for
        //resultspagemodel if this isn't already present
        //or to determine at what relationnode to append the subform
        ResultsModel model = getSavedModel(prevStateId,
                                                       request);
        String startStateId = model.getRootResultsModel().getState();
        //this is the current xditemset represented by the results displayed
        XDItemSet ancestorXDItemSet = model.getXDItemSet();
        boolean includeSubclassDEFAULTProperties =
            model.getRootResultsModel().isIncludeSubclassDEFAULTProperties();

        String curStateId = null;

        //get either relation information or the actual subform name
        String ptrDBName = ExcaliburUtil.getParameter(request, _handler,
                                                      "PTR_NAME");
        String direction = ExcaliburUtil.getParameter(request, _handler,
            "DIRECTION");
        String subClassDBName = ExcaliburUtil.getParameter(request, _handler,
            "SUB_CLS_NAME");
        ExcaliburUtil.getParameter(request, _handler,
            "FROM_CLS_NAME");
        String toClassDBName = ExcaliburUtil.getParameter(request, _handler,
            "TO_CLS_NAME");

        XDRelationPath relPathToRootFromCurrent=null;

//get needed xdclasses and relationpaths from the rootxdform of the curxditemset
        XDForm currentXDForm = null;
        XDForm rootXDForm = null;

        XDConnection conn = model.getXDConnection();
        XDClass subXDClass = conn.getXDClassByDBName(subClassDBName);
        XDClass toXDClass = conn.getXDClassByDBName(toClassDBName);

        XDClass currentXDClass = null;

        currentXDClass = subXDClass;

        XDForm ancestorXDForm = ancestorXDItemSet.getXDForm();

        //relation path to the root from the ancestor
        XDRelationPath relPathToRootFromAncestor = ancestorXDForm.getXDRelationPath();

        if(relPathToRootFromAncestor == null) relPathToRootFromAncestor = ancestorXDForm.getBaseXDClass().getInitialXDRelationPath();

        relPathToRootFromCurrent = getRelationNode(relPathToRootFromAncestor,
            toXDClass, subXDClass, ptrDBName, direction);
        if (Output.Debug) Output.writeWithSessionId(request,
            "relPathToRootFromCurrent=" + relPathToRootFromCurrent.toString(),
                                        1);

        ResultsModel ancestorResultsModel = getSavedModel(prevStateId, request);
        ResultsModel rootResultsModel = (ResultsModel) ancestorResultsModel.getRootResultsModel();


        ResultsModel currentResultsModel = null;

        //get the current resultsmodel if it exists
        currentResultsModel =
            rootResultsModel.getResultsModelGivenRelationPath(
                relPathToRootFromCurrent.toString());
        //if current resultsmodel is not present, then create
        //the currentResultsModel
        if (currentResultsModel == null)
        {
            HttpState newSiblingState =
                ExcaliburUtil.newSiblingState(startStateId, request);
            curStateId = newSiblingState.getId();
            //get the xdsubform corresponding to the relpathtorootfromcurrent
            //the root xditemset contains the helper xd form that
            //parents the subforms
            rootXDForm = rootResultsModel.getXDItemSet().getXDForm();

            boolean autoGenerateRelatedPointer = configData.autoGenerateRelatedPointer();
            XDFormOptions formOptions = conn.getXDFormOptions();
            formOptions.setAutoGenerateRelatedPointer(autoGenerateRelatedPointer);
            XDForm tmp =
                currentXDClass.getPreferredXDForm(
                    XDPreferredFormTypeENC.SEARCHRESULT,
                    includeSubclassDEFAULTProperties,
                    formOptions);
            if (tmp.isCompound()) {
                tmp =
                    currentXDClass.getDefaultXDForm(formOptions);
            }

                currentXDForm =
                    rootXDForm.getHelperXDForm().getRelatedXDForm(
                        tmp.getLabel(),
                        relPathToRootFromCurrent);
                if (currentXDForm == null) {
                    //if the xdform does not yet exist, then create
                    //  one from the preferred form of the currentxdclass
                    currentXDForm =
                        rootXDForm.getHelperXDForm().insertRelatedXDFormAt(0,
                            tmp,
                            relPathToRootFromCurrent);
                }
                //reset the currentXDForm from the rootxdform
                currentXDForm =
                    rootXDForm.getRelatedXDForm(
                        tmp.getLabel(),
                        relPathToRootFromCurrent);
                if (currentXDForm == null) {
                    currentXDForm =
                        rootXDForm.insertRelatedXDFormAt(0,
                            tmp,
                            relPathToRootFromCurrent);
                }
            if (Output.Debug)
                {
                  Output.writeWithSessionId(request,
                   "After insertRelatedXDFormAt", 1);
                }

            //create a new child resultsmodel and add as a child to the rootresultsmodel
            currentResultsModel = createChildResultsModel(rootResultsModel,
                ancestorResultsModel, currentXDForm.getXDItemSet(), curStateId);
            // Support for Visibility - show data as grid for top level form
            if (!configData.isShowConfigsAsPage())
            {
                //set form view descriptors only if they should NOT be show as tabs
                Vector currentViewTypes = getUniqueXDFormDescriptors(currentXDClass);
                if (currentViewTypes != null)
                {
                    currentResultsModel.setUniqueXDFormDescriptors(currentViewTypes);
                }
            }
            //init the parameters for for resultspagemodel
            //like the batchsize from the rootresultspagemodel
            //other resultspagemodels will be cascading
            currentResultsModel.setBatchSize(rootResultsModel.getBatchSize());
        } else {
            curStateId = currentResultsModel.getState();
            currentXDForm =
                currentResultsModel.getXDItemSet().getXDForm();
            rootXDForm =
                currentResultsModel.getRootResultsModel().getXDItemSet().getXDForm();

        }

        setCascadeResultMode(request, currentResultsModel);

        //execute query of the currentResultsModel
        executeQuery(currentResultsModel);
        long diff = System.currentTimeMillis()-starttime;
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "End ResultsEventHandler->doLoadRelated(): Total Time: "+diff+" milliseconds",
                               5);
        return currentResultsModel;
    }

    public ResultsModel doLoadPointerClass(String prevStateId,
                                                  PageRequest request)
        throws Exception
    {
        ResultsConfigData configData =
            (ResultsConfigData) (((ResultsComponent) _handler).
                getConfigDataSource());
        //needed to determine the parameters for
        //resultspagemodel if this isn't already present
        //or to determine at what relationnode to append the subform
        ResultsModel model = getSavedModel(prevStateId,
                                                       request);
        //Updating selected items by state id.
        mergeSelectedObjIds(prevStateId, model.getXDItemSet(), request);
        String startStateId = model.getRootResultsModel().getState();
        //this is the current xditemset represented by the results displayed
        XDItemSet ancestorXDItemSet = model.getXDItemSet();
        XDForm ancestorXDForm = ancestorXDItemSet.getXDForm();

        boolean includeSubclassDEFAULTProperties =
            model.getRootResultsModel().isIncludeSubclassDEFAULTProperties();
        String curStateId = null;

        //get the selected pointer property
        String ptrAlias = ExcaliburUtil.getParameter(request, _handler,
            "SELECTED_PROP");
        XDFormProperty pointerprop = ancestorXDForm.
            getXDFormPropertyByUniqueIdentificationString(ptrAlias);
        XDRelationPath relPathToRootFromCurrent=null;

//get needed xdclasses and relationpaths from the rootxdform of the curxditemset
        XDForm currentXDForm = null;
        XDForm rootXDForm = null;

        XDConnection conn = model.getXDConnection();

        XDClass currentXDClass = null;

        currentXDClass = pointerprop.getPointedAtXDClass();

        //relation path to the root from the ancestor
        XDRelationPath relPathToRootFromAncestor = ancestorXDForm.
            getXDRelationPath();

        if(relPathToRootFromAncestor == null) relPathToRootFromAncestor = ancestorXDForm.getBaseXDClass().getInitialXDRelationPath();

        //relation path to ancestor from current
        XDRelationPath relPathToAncestorFromCurrent = ancestorXDForm.
            getBaseXDClass().getInitialXDRelationPath();

            relPathToAncestorFromCurrent = relPathToAncestorFromCurrent.
                getXDRelationPathOut(pointerprop);

        relPathToRootFromCurrent = relPathToRootFromAncestor.extend(
            relPathToAncestorFromCurrent);
        if (Output.Debug) Output.writeWithSessionId(request,
            "relPathToRootFromCurrent=" + relPathToRootFromCurrent.toString(),
                                        1);

        ResultsModel ancestorResultsModel = getSavedModel(prevStateId, request);
        ResultsModel rootResultsModel = (ResultsModel) ancestorResultsModel.
            getRootResultsModel();


        ResultsModel currentResultsModel = null;

        //get the current resultsmodel if it exists
        currentResultsModel =
            rootResultsModel.getResultsModelGivenRelationPath(
                relPathToRootFromCurrent.toString());
        //if current resultsmodel is not present, then create
        //the currentResultsModel
        if (currentResultsModel == null)
        {
            HttpState newSiblingState =
                ExcaliburUtil.newSiblingState(startStateId, request);
            curStateId = newSiblingState.getId();
            //get the xdform corresponding to the relpathtorootfromcurrent
            //the root xditemset contains the helper xd form that
            //parents the subforms
            rootXDForm = rootResultsModel.getXDItemSet().getXDForm();

            boolean autoGenerateRelatedPointer = configData.autoGenerateRelatedPointer();
            XDFormOptions formOptions = conn.getXDFormOptions();
            formOptions.setAutoGenerateRelatedPointer(autoGenerateRelatedPointer);
            XDForm tmp =
                currentXDClass.getPreferredXDForm(
                    XDPreferredFormTypeENC.SEARCHRESULT,
                    includeSubclassDEFAULTProperties,
                    formOptions);
            if (tmp.isCompound()) {
                tmp =
                    currentXDClass.getDefaultXDForm(formOptions);
            }

                currentXDForm =
                    rootXDForm.getHelperXDForm().getRelatedXDForm(
                        tmp.getLabel(),
                        relPathToRootFromCurrent);
                if (currentXDForm == null) {
                    //if the xdform does not yet exist, then create
                    //  one from the preferred form of the currentxdclass
                    currentXDForm =
                        rootXDForm.getHelperXDForm().insertRelatedXDFormAt(
                            0,
                            tmp,
                            relPathToRootFromCurrent);
                }
                //reset the currentXDForm from the rootxdform
                currentXDForm =
                    rootXDForm.getRelatedXDForm(
                        tmp.getLabel(),
                        relPathToRootFromCurrent);
                if (currentXDForm == null) {
                    currentXDForm =
                        rootXDForm.insertRelatedXDFormAt(
                            0,
                            tmp,
                            relPathToRootFromCurrent);
                }
            if (Output.Debug)
                {
                  Output.writeWithSessionId(request,
                   "After insertRelatedXDFormAt", 1);
                }

            //create a new child resultsmodel and add as a child to the rootresultsmodel
            currentResultsModel = createChildResultsModel(
                rootResultsModel,
                ancestorResultsModel,
                currentXDForm.getXDItemSet(),
                curStateId);
            // Support for Visibility - show data as grid for top level form
            if (!configData.isShowConfigsAsPage())
            {
                // we will disable forms if they are shown as grid
                // otherwise display the views
                Vector currentViewTypes = getUniqueXDFormDescriptors(currentXDClass);
                if (currentViewTypes != null)
                {
                    currentResultsModel.setUniqueXDFormDescriptors(currentViewTypes);
                }
            }

            //init the parameters for for resultspagemodel
            //like the batchsize from the rootresultspagemodel
            //other resultspagemodels will be cascading
            currentResultsModel.setBatchSize(rootResultsModel.getBatchSize());
        } else {
            curStateId = currentResultsModel.getState();
            currentXDForm =
                currentResultsModel.getXDItemSet().getXDForm();
            rootXDForm =
                currentResultsModel.getRootResultsModel().getXDItemSet().getXDForm();
        }

        setCascadeResultMode(request, currentResultsModel);

        //execute query of the currentResultsModel
        executeQuery(currentResultsModel);
        return currentResultsModel;
    }


    protected ResultsModel doRemoveRelated(String curStateId,
        PageRequest request)
        throws Exception
    {
        //find the resultsmodel to be removed
        //and remove it from the rootresultsmodel
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "Start ResultsEventHandler->doRemoveRelated()", 5);
        ResultsModel model = getSavedModel(curStateId, request);
        ResultsModel rootResultsModel = model.getRootResultsModel();
        rootResultsModel.removeRelated(model);
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "End ResultsEventHandler->doRemoveRelated()", 5);
        return rootResultsModel;
    }

    /**
     * Removes all related resultsModels except for the root.
     */
    protected ResultsModel doRemoveAllRelated(String curStateId,
                                              PageRequest request)
        throws Exception {

    ResultsModel model = getSavedModel(curStateId, request);

    // get the root model
    ResultsModel rootResultsModel = model.getRootResultsModel();
    // get all models and remove one by one except for the root model
    Vector allmodels =
        rootResultsModel.getAllResultsModels();
    for (int i = 0; i < allmodels.size(); i++) {
        ResultsModel element = (ResultsModel) allmodels.elementAt(i);
        if (!element.isRootResultsModel())
            rootResultsModel.removeRelated(element);

    }
    return rootResultsModel;
}


    protected ResultsModel doSearchRelated(String prevStateId,
        PageRequest request)
        throws Exception
    {
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "Start ResultsEventHandler->doSearchRelated()", 5);
        long starttime = System.currentTimeMillis();

        //get the current request resultspagemodel
        ResultsModel prevResultsModel = getSavedModel(prevStateId, request);
        Hashtable prevObjIDs=getPreviousSelectedObjIDs(prevResultsModel);
        //Updating selected items by state id.
        mergeSelectedObjIds(prevStateId, prevResultsModel.getXDItemSet(), request);

        String nextStateId = ExcaliburUtil.getParameter(request, _handler,
            "NEXT_STATE");

        XDForm currentXDForm = null;
        XDForm rootXDForm = null;


        prevResultsModel.getXDConnection();

        ResultsModel currentResultsModel =
            prevResultsModel.getResultsModelGivenState(nextStateId);

        if (currentResultsModel == null)
            throw new XDException("ResultsPageModel not available for state::"+ nextStateId);

        boolean selectionChanged=false;
        Hashtable currentObjIDs=prevResultsModel.getSelectedObjIds();
        selectionChanged=hasUserItemSelectionChanged(prevObjIDs, currentObjIDs);

        // If user item selection has changed, then clear the selections of all descendant models.
        if(selectionChanged){

            Vector childModels=prevResultsModel.getAllDescendantResultsPageModels();
            for(int i=1;i< childModels.size();i++)
            {
                ResultsModel childModel =(ResultsModel)childModels.elementAt(i);
                childModel.getXDItemSet().getXDForm().getOwningXDClass();

                childModel.clearSelectedObjIds();
                childModel.clearSelectedRowNums();
            }
        }

        if (currentResultsModel == null)
            throw new XDException("ResultsModel not available for state::"+ nextStateId);
            currentXDForm =
                currentResultsModel.getXDItemSet().getXDForm();
            rootXDForm =
                currentResultsModel.getRootResultsModel().getXDItemSet().getXDForm();

            if(!currentResultsModel.isRootResultsModel()){
                setCascadeResultMode(request, currentResultsModel);
            }
        executeQuery(currentResultsModel);
        long diff = System.currentTimeMillis()-starttime;
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "End ResultsEventHandler->doSearchRelated(): Total Time: "+diff+" milliseconds",
                               5);
        return currentResultsModel;
    }

    private boolean hasUserItemSelectionChanged(Hashtable prevObjIDs, Hashtable currentObjIDs) {
        boolean selectionChanged=false;

        if(prevObjIDs==null && currentObjIDs==null) return false;
        if((prevObjIDs==null && currentObjIDs!=null)||(prevObjIDs!=null && currentObjIDs==null)) return (selectionChanged=true);

        if(prevObjIDs.isEmpty() && !currentObjIDs.isEmpty()) {
            selectionChanged=true;
            return selectionChanged;
        }
        if(!prevObjIDs.isEmpty() && currentObjIDs.isEmpty()) {
            selectionChanged=true;
            return selectionChanged;
        }

        Enumeration keysPrev=prevObjIDs.keys();
        Vector arrPrev=new Vector();
        while(keysPrev.hasMoreElements()){
            String prevObjIDsKey=(String)keysPrev.nextElement();
            String valuePrev=(String)prevObjIDs.get(prevObjIDsKey);
            if(valuePrev!=null)arrPrev.addElement(valuePrev);
        }
        for(int j=0;j<arrPrev.size();j++){
            if(!currentObjIDs.contains((String)arrPrev.elementAt(j)) ){
                selectionChanged=true;
                break;
            }
        }
        return selectionChanged;
    }
}
