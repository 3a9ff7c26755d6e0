package com.i2.ui.excalibur;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditFailureModeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ResultsEventHandler extends ExcaliburEventHandler
{

    protected 
    ResultsModel
    getTheImmediateAncestorModel(PageRequest request,
                                 ResultsModel rootModel,
                                 XDForm rootForm,
                                 XDForm[] relatedForms,
                                 XDForm currForm)
       throws Exception
    {

        ResultsConfigData configData = (ResultsConfigData) ( (ResultsComponent)_handler ).getConfigDataSource();

        XDRelationPath relPathToRootFromCurrent = currForm.getXDRelationPath();

        XDRelationNode [] relnodes = relPathToRootFromCurrent.getAllNodes();

        int numOfRelNodes = relnodes.length; 

        XDForm ancestorForm = null;

        String startStateId = rootModel.getState();

        if (numOfRelNodes == 1)
           ancestorForm = rootForm;
        else if (numOfRelNodes > 1)
        {
           for (int j = 0; j < relatedForms.length; j++)
           {
              if (currForm.isDescendedFrom(relatedForms[j]) )
              {
              int numberOfRelatedNodesInTheCurrentRelationPath = (relatedForms[j].getXDRelationPath()).getAllNodes().length;
              if (numberOfRelatedNodesInTheCurrentRelationPath == numOfRelNodes - 1)
              {
              ancestorForm = null;
              ancestorForm = relatedForms[j];
              break;
              }
              }  
           }
        }

        ResultsModel ancestorModel = null;
        if (ancestorForm != null)
        {
           XDRelationPath relPath = ancestorForm.getXDRelationPath();

           if (relPath == null)
              ancestorModel = rootModel;
           else
              ancestorModel = rootModel.getResultsModelGivenRelationPath(relPath.toString());

           if ( !(ancestorForm.isDisplayHidden()) && ancestorModel == null)
           {
           ResultsModel ancestorToAncestorModel = null;

           if (numOfRelNodes - 1 == 1)
              ancestorToAncestorModel = rootModel;
           else if (numOfRelNodes - 1 > 1)
           {
              ancestorToAncestorModel = getTheImmediateAncestorModel(request,  rootModel, rootForm, 
                                                                     relatedForms,  ancestorForm);
           }

           String newSiblingStateId = null; 

           HttpState newSiblingState = ExcaliburUtil.newSiblingState(startStateId, request);

           newSiblingStateId = newSiblingState.getId();      

           ancestorModel = createChildResultsModel(rootModel,  ancestorToAncestorModel, 
                                                   ancestorForm.getXDItemSet(), newSiblingStateId);

           if (!(configData.isShowConfigsAsPage() ) )
           {   
           Vector currentViewTypes = getUniqueXDFormDescriptors(ancestorForm.getQueryXDClass());

           if (currentViewTypes != null)
              ancestorModel.setUniqueXDFormDescriptors(currentViewTypes);

           }

           ancestorModel.setBatchSize(rootModel.getBatchSize());
           }
        }

        if (ancestorModel == null)
            ancestorModel = rootModel;

        return ancestorModel;

    }


    /**
    * doLoadItemSet restores the saved model and runs its query, unless
    * auto search is off for a load or refresh event.
    *
    */
    protected ResultsModel doLoadItemSet(String curStateId,
                                         PageRequest request)
            throws Exception
    {
        if (Output.Debug)
        {
            Output.writeWithSessionId(request, "Start ResultsEventHandler->doLoadItemSet()", 5);
        }

        long starttime = System.currentTimeMillis();

        ResultsModel model = getSavedModel(curStateId, request);

        XDItemSet xdItemSet = model.getXDItemSet();

        xdItemSet.getXDForm().getBottomXDClass();

        int batchSize = model.getBatchSize();

        xdItemSet.setBatchSize( batchSize );

        ResultsConfigData configData = (ResultsConfigData) ( (ResultsComponent)_handler ).getConfigDataSource();

        boolean enableAutoSearch = true;

        String strEnableAutoSearch = _util.getParameter(request, _handler, "AUTO_SEARCH");

        if (strEnableAutoSearch != null && !strEnableAutoSearch.equals(""))
            enableAutoSearch = Boolean.valueOf(strEnableAutoSearch).booleanValue();
        else
           enableAutoSearch = !configData.isDisableAutoSearch();


        String event = _handler.getEvent(request);

        if ( ( event.equals("load") || event.equals("refresh") ) )
        {
        if (enableAutoSearch)
        {
            executeQuery(model);
        }

        }
        else
        {
            executeQuery(model);
        }

        long diff = System.currentTimeMillis() - starttime;

        if (Output.Debug)
        {
            Output.writeWithSessionId(request, new StringBuffer("End ResultsEventHandler->doLoadItemSet(): Total Time: ").append(diff).append(" milliseconds").toString(), 5);
        }
        return model;
    }

    public void doChangeConfig(String curStateId,
                               PageRequest request)
            throws Exception
    {}


    /**
     * doChangePattern applies the selected pattern to the helper form and
     * reloads the item set; "None" or no pattern clears the selection.
     * 
     */
    public ResultsModel doChangePattern(String curStateId,
                                        PageRequest request)
            throws Exception
    {
        ResultsModel resultsModel = getSavedModel(curStateId, request);

        String currentSelectedPatternName = _util.getParameter(request, _handler, "PATTERN_NAME");

        if (currentSelectedPatternName == null || currentSelectedPatternName.equals("None"))
        {
            resultsModel.setSelectedPattern(null);
        }
        else
        {
            XDForm helperForm = resultsModel.getCurrentXDForm().getHelperXDForm();

            helperForm.applyPattern(currentSelectedPatternName);

            resultsModel.setSelectedPattern(currentSelectedPatternName);

            doLoadItemSet(curStateId, request);
        }

        return resultsModel;

    }



    /**
     * doMarkForEdit merges the pending form input into the rows already being
     * edited, then marks the selected rows with the operation named by the event.
     * @param curStateId, current state id
     * @param request, the request that holds the selected rows to be edited
     * @param event, the action that the user is applying on the selected rows
     */
    public ResultsModel doMarkForEdit(String curStateId,
                                      PageRequest request,
                                      String event)
            throws Exception
    {
        ResultsModel model = getSavedModel(curStateId, request);

        model.getXDItemSet();

        // Extract the selected rows
        String selectedRowsStr = _util.getParameter(request, _handler, "SELECTED_ROWS");

        Vector selectedRows = extractRows(selectedRowsStr);

        boolean retVal = true;

        Hashtable editedItems = model.getEditedItems();

        Enumeration enumeration = editedItems.keys();

        while (enumeration.hasMoreElements() )
        {
            boolean flag = true;

            Integer selectedRow = (Integer)enumeration.nextElement();

            XDEditOperationENC op = (XDEditOperationENC)editedItems.get(selectedRow);

            // Any time you hit a button, items that have been marked for delete
            // SHOULD NOT be updated.

            if ( (op == XDEditOperationENC.NOOP) || (op == XDEditOperationENC.DELETE) )
            {
            }

            else 
            {
                flag = mergeFormInputIntoItemSet(model, request, selectedRow.intValue() );

                if (retVal)
                    retVal = flag;
            }
        }

        if (!retVal)
        {
            // the markforedit event failed 

            String errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.GroupEditComponent.EDIT_FAILURE");
 
            model.setAlert(errMsg);

            model.setHasError(true);
        }



        for (int k = 0; k < selectedRows.size(); k++)
        {
            Integer selectedIndex = (Integer)selectedRows.elementAt(k);

            if (selectedIndex != null)
            {
                // Apply the appropriate action
                if ( (event.equals("markformodify") || event.equals("markfordelete") ||
                 event.equals("markforinsert") ) )
                {
                    if (event.equals("markformodify"))
                    {
                        model.addEditedItem(selectedIndex, XDEditOperationENC.MODIFY );
                    }
                    else if (event.equals("markforinsert"))
                    {
                        model.addEditedItem(selectedIndex, XDEditOperationENC.INSERT );
                    }
                    else if (event.equals("markfordelete") )
                    {
                        model.addEditedItem(selectedIndex, XDEditOperationENC.DELETE );
                    }
                }
                else if ( event.equals("markfornoop") )
                {
                    // for each selected row, mark them for noop
                    model.removeEditedItem(selectedIndex);
                    model.addEditedItem(selectedIndex, XDEditOperationENC.NOOP );

                }
            }
        } // end for


        return model;

    }

    protected void applyDefaultValues(ResultsModel model, int row)
       throws XDException
    {
        XDItemSet itemSet = model.getXDItemSet(); 

        XDForm xdform = itemSet.getXDForm();

        XDFormProperty[] columns = xdform.getLocalXDFormProperties();

        for (int i = 0; i < columns.length; i++)
        {
            XDFormProperty column = columns[i];

            if ( (column.isHidden() ) || (column.isHiddenFromDisplay() == true))
                continue;

            XDUOM defaultUom = null;

            String value = null;

            XDValue defaultVal = column.getDefaultXDValue();

            if (defaultVal != null)
               value = defaultVal.getString();

            boolean ignoreError = true;

            setXDItemSetValue(model, row, column, value, defaultUom, ignoreError);
              

        }
    }

    protected
    boolean
    mergeFormInputIntoItemSet(ResultsModel model, PageRequest req, int selectedrow)
       throws XDException,
              Exception
    {
        XDItemSet itemSet = model.getXDItemSet();

        XDForm xdform = itemSet.getXDForm();


        boolean retVal = true;

        ResultsConfigData configData = (ResultsConfigData) ( (ResultsComponent)_handler ).getConfigDataSource();


        XDFormProperty[] columns = xdform.getLocalExpandedXDFormProperties(true);

        boolean useIsEditable = configData.useIsEditable();

        for(int i = 0; i < columns.length; i++)
        {
            boolean flag=true;

            XDFormProperty column = columns[i];

            if (useIsEditable ? (column.isHidden() || column.isHiddenFromDisplay() )|| column.isDerivedExternally() ||
                               ( column.isEditable() == false )  
                    : (column.isHidden() || column.isHiddenFromDisplay() )|| column.isDerivedExternally() )
                continue;


            flag = mergeColumnValue(model, column, req, selectedrow);

            if (retVal)
                retVal = flag;


        }



        return retVal;

    }


    // If there is a primary key, we need to make sure the primary key
    // is set as well
    protected
    boolean
    mergeColumnValue(ResultsModel model, XDFormProperty column, PageRequest req, int row)
       throws XDException,
              Exception
    {
        XDItemSet itemSet = model.getXDItemSet();

        String alias = column.getUniqueIdentificationString();

        column.getDisplayType();

        String editField = new StringBuffer("e_").append(row).append("_").append(alias).toString();

        boolean retVal = true; 

        String value = _util.getParameter(req, _handler, editField);

        if ((value != null ) && value.equals(""))
            value = null;

        // Pointers require special processing
        if (column.isPointer() )
        {
            // set the value of the pointer
            if ((value != null) && !value.equals("-1") && !value.equals("0") )
            {
               retVal = setXDItemSetValue(model, row, column, value, null);
            }
            else if ( (value != null) && (value.equals("0") || value.equals("")) && 
                             !hasPrimaryKeyValues(column, req, row) )
            {
               retVal = setXDItemSetValue(model, row, column, null, null);
            }
            else // otherwise clear the pointer without marking it as modified
            {
                itemSet.setStringValue(row, column, null);
                itemSet.markValueAsModified(row, column, false);
            }

            XDProperty[] pkeys = column.getPrimaryKeys();

            // If there are any primary keys, merge those as well.
            if (pkeys != null && pkeys.length > 0)
            {
                for (int j = 0; j < pkeys.length; j++)
                {
                    boolean flag=true;

                    XDFormProperty pkey = (XDFormProperty)pkeys[j];

                    flag = mergeColumnValue(model, pkey, req, row);

                    if (retVal)
                        retVal = flag;
                }
            }

        }
        else
        {
            if (value != null)
            {
               retVal = setXDItemSetValue(model, row, column, value, null);
            }
      
            if (value == null && itemSet.getStringValue(row, column) != null)
            {
               retVal = setXDItemSetValue(model, row, column, null, null);
            }

        }

        return retVal;
    }

    protected 
    boolean
    hasPrimaryKeyValues(XDFormProperty column, 
                        PageRequest req, 
                        int row)
        throws Exception
    {
            XDProperty[] pkeys = column.getPrimaryKeys();

            if (pkeys != null && pkeys.length > 0)
            {
                for (int j = 0; j < pkeys.length; j++)
                {
                    XDFormProperty pkey = (XDFormProperty)pkeys[j];

                    String alias = pkey.getUniqueIdentificationString();

                    String editField = new StringBuffer("e_").append(row).append("_").append(alias).toString();

                    boolean retVal = true; 

                    String value = _util.getParameter(req, _handler, editField);

                    if ((value != null ) && value.equals(""))
                        value = null;

                    if (value != null )
                       return true;

                    if (pkey.isPointer() && hasPrimaryKeyValues(pkey, req, row) )
                        return true;
                }
            }

        return false;
    }

    protected
    boolean
    setXDItemSetValue(ResultsModel model, int row, XDFormProperty prop,
                      String value, XDUOM uom)
       throws XDException
    {
        return setXDItemSetValue(model, row, prop, value, uom, false);
    }


    protected
    boolean
    setXDItemSetValue(ResultsModel model, int row, XDFormProperty prop,
                      String value, XDUOM uom,
                      boolean  ignoreError)
       throws XDException
    {
     XDItemSet itemSet = model.getXDItemSet();

     XDConnection con = model.getXDConnection();

     prop.getLabel();

     Locale locale = con.getXDLocaleInfo().getLocale();

     try
     {
     itemSet.setStringValue(row, prop, value);
     return true;
     }
     catch(XDException e)
     {
        if (ignoreError == false)
        {
            model.setRowAlert("" + row, e.getLocalizedMessage(locale) );
            model.setHasRowError("" + row, true);
            model.setException(e);
        }
        return false;
     }
     catch(Exception e)
     {
        if (ignoreError == false)
        {
            model.setRowAlert("" + row,e.getMessage() );
            model.setHasRowError("" + row, true);
            model.setException(e);
        }
        return false;
     }


    }
     
    /**
     * doCreateNewItems merges the pending form input, then inserts the
     * requested number of blank rows with their default values.
     * 
     */
    public ResultsModel doCreateNewItems(String curStateId,
            PageRequest request)
            throws Exception
    {
        ResultsModel model = getSavedModel(curStateId, request);

        XDItemSet xdItemSet = model.getXDItemSet();

        boolean retVal = true;

        Hashtable editedItems = model.getEditedItems();

        Enumeration enumeration = editedItems.keys();

        while (enumeration.hasMoreElements() )
        {
            boolean flag = true;

            Integer selectedRow = (Integer)enumeration.nextElement();

            XDEditOperationENC op = (XDEditOperationENC)editedItems.get(selectedRow);

            // Any time you hit a button, items that have been marked for delete
            // SHOULD NOT be updated.

            if ( (op == XDEditOperationENC.NOOP) || (op == XDEditOperationENC.DELETE) )
            {
            }

            else 
            {
                flag = mergeFormInputIntoItemSet(model, request, selectedRow.intValue() );

                if (retVal)
                    retVal = flag;
            }
        }

        if (!retVal)
        {
            // merging the pending input failed 

            String errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.GroupEditComponent.EDIT_FAILURE");
 
            model.setAlert(errMsg);

            model.setHasError(true);
        }





        // Extract the selected # of rows
        String selectedRowsStr = _util.getParameter(request, _handler, "SELECTED_ROWS");

        int numRowsToInsert = Integer.parseInt(selectedRowsStr);

        // Then, add that number of blank rows to the item set
        for (int i=0; i < numRowsToInsert; i++)
        {
            int row = xdItemSet.insertRowAtBeginning();

            // The inserted row shifts the existing rows, so the edited items
            // at or after it are moved down by one.
            adjustEditedItems(model, row);
            
            model.addEditedItem(new Integer(row), XDEditOperationENC.INSERT );

            applyDefaultValues(model, row); 
        }

        return model;
    }


    protected
    ResultsModel
    adjustEditedItems(ResultsModel model, int row)
    {
            Hashtable editedItems = model.getEditedItems();

            Hashtable newhashtable = new Hashtable();

            Enumeration keys = editedItems.keys();

            while (keys.hasMoreElements() )
            {
            int intval = 0;
            Integer item = (Integer)keys.nextElement();

            XDEditOperationENC operation = (XDEditOperationENC)editedItems.get(item);

            intval = item.intValue();

            if (intval >= row)
                intval++;

            newhashtable.put( new Integer(intval), operation);

            }

            model.clearEditedItems();

            model.setEditedItems(newhashtable);  

        return model;    
    }
     
    /**
     * doEditMarkedItems merges the pending form input, applies the marked
     * edit operations to the item set and executes the edit.
     * 
     */
    public ResultsModel doEditMarkedItems(String curStateId,
                                          PageRequest request)
            throws Exception
    {

        ResultsModel model = getSavedModel(curStateId, request);

        XDItemSet xdItemSet = model.getXDItemSet();

        ResultsConfigData configData = (ResultsConfigData) ( (ResultsComponent)_handler ).getConfigDataSource();

        // We go through and set all of the edit operations on the item set
        XDForm form = xdItemSet.getXDForm();

        form.setDataReturnMode(true);

        form.setEditFailureMode(XDEditFailureModeENC.CONTINUE);


        boolean retVal = true;

        Hashtable editedItems = model.getEditedItems();

        Enumeration enumeration = editedItems.keys();

        while (enumeration.hasMoreElements() )
        {
            boolean flag = true;

            Integer selectedRow = (Integer)enumeration.nextElement();

            XDEditOperationENC op = (XDEditOperationENC)editedItems.get(selectedRow);

            // Any time you hit a button, items that have been marked for delete
            // SHOULD NOT be updated.

            if ( (op == XDEditOperationENC.NOOP) || (op == XDEditOperationENC.DELETE) )
            {
            }

            else 
            {
                flag = mergeFormInputIntoItemSet(model, request, selectedRow.intValue() );

                if (retVal)
                    retVal = flag;
            }
        }

        if (!retVal)
        {
            // the edit event failed 

            String errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.GroupEditComponent.EDIT_FAILURE");
 
            model.setAlert(errMsg);

            model.setHasError(true);

            return model;
        }


        // Set the edit operation of each edited row
        enumeration = editedItems.keys();

        while (enumeration.hasMoreElements() )
        {
            Integer row = (Integer)enumeration.nextElement();
            XDEditOperationENC operation = (XDEditOperationENC)editedItems.get(row);
            int rowindex =  row.intValue();
            if (operation == XDEditOperationENC.INSERT)
            {
                clearExternallyDerivedProperties(xdItemSet, rowindex);
            }
            xdItemSet.setEditOperation(rowindex, operation);
        }
               

        boolean enableOCAValidation = configData.isEnableOCAValidation();

        if (enableOCAValidation)
            form.enableOCA(true);

        boolean result = xdItemSet.executeEdit();


        if (result)
        {
            // If the operation was a success, we will clear the marker for the deleted rows
            // and will set each row in the item set to NOOP
            xdItemSet.removeDeletedRows(); 
            xdItemSet.setEditOperation(XDEditOperationENC.NOOP); 

            // Rerun query
            // Always redo the query, whether auto search is enabled or disabled
            executeQuery(model);
            model.clearEditedItems();

            String successMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.GroupEditComponent.EDIT_SUCCESS");
 
            model.setAlert(successMsg);

        }
        else
        {
            // If the operation was not a success, keep failed rows marked
            // and record their exception; set the other rows to NOOP

            int rows = xdItemSet.getNumberOfRows();
            for (int i=0; i<rows; i++)
            {
                XDItem item = xdItemSet.getXDItem(i);
                XDEditStatusENC editStatus = item.getEditStatus();

                if (editStatus == XDEditStatusENC.FAILED)
                {
                    XDException ex = xdItemSet.getEditXDException(i);
                    model.setException(ex);
                }
                else
                {
                    xdItemSet.setEditOperation(i,XDEditOperationENC.NOOP);
                    model.removeEditedItem(new Integer(i));
                }
            }
            xdItemSet.removeDeletedRows();

            String errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.GroupEditComponent.EDIT_FAILURE");
 
            model.setAlert(errMsg);

            model.setHasError(true);
        }



       return model;
    }

    protected
    void
    clearExternallyDerivedProperties(XDItemSet itemSet, int row)
        throws Exception
    {
        XDForm xdform = itemSet.getXDForm();

        boolean retVal = true;


        XDFormProperty[] columns = xdform.getLocalExpandedXDFormProperties(true);

        for(int i = 0; i < columns.length; i++)
        {
            XDFormProperty column = columns[i];

            if ( (column.isHidden() ) || (column.isHiddenFromDisplay() )|| 
                 ( column.isDerivedExternally() == false )  )
                continue;

            // Blank out the externally derived values.
            itemSet.setStringValue(row, column, null  );

        }
    }


}
