package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDEnumeratedVVSet;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDPatternVV;
import com.i2.explore.xdapi.XDRangeVV;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDVVQueryTypeENC;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

/**
 * ValidValuesEventHandler is the implementation of ExcaliburEventHandler
 * specifically for the ValidValuesComponent.
 */
public class ValidValuesEventHandler
    extends ExcaliburEventHandler {

    /**
     * Constructs an event handler for ValidValuesComponent.
     *
     * @param handler the component that this event handler is handling
     *        events for
     */
    public ValidValuesEventHandler(ExcaliburComponent handler){
        super(handler);
    }

    /**
     * Hook for any initial processing on the event or model.
     */
    public void beforeHandleEvent(String action,
                                  String stateId,
                                  PageRequest req,
                                  ValidValuesModel model)
        throws ExcaliburException{
    }

    /**
     * Hook for any processing after an event has been handled by the
     * event handler.
     */
    public ValidValuesModel afterHandleEvent(String action,
                                             String stateId,
                                             PageRequest req,
                                             ValidValuesModel model,
                                             boolean branchPerformed)
        throws ExcaliburException{
        // nothing to do, return the model unchanged
        return model;
    }

    /**
     * Handle all activity-specific events for this component.
     *
     * @exception ExcaliburException when one of the activity-specific events
     * fails to complete.
     * @return an abstraction of the backing bean utilized by the current
     *         form.
     */
    public ExcaliburComponentModel handleEvent(String action,
                                               String stateId,
                                               PageRequest req)
        throws ExcaliburException{
        ValidValuesModel model = null;

        try{
            // Events for another component return the session model untouched. No selection
            // processing and no query happen for them.
            if(!eventTargetedForThisComponent(req)){
                // return the current model
                return (ValidValuesModel) req.getSessionAttribute("VALID_VALUES_MODEL");
            }

            model =
                (ValidValuesModel) req.getSessionAttribute("VALID_VALUES_MODEL");

            // Every action except noop rebuilds the selection from the request. Clearing first
            // drops values the user unchecked. If SELECTED_VVS is absent, the selection ends up
            // empty rather than keeping the old values.
            if(!action.equals("noop")){
                // Process the selected values
                Vector selectedVVs = model.getSelectedVVs();
                // first clear the vector
                selectedVVs.clear();

                String[] selectedVals =
                    ExcaliburUtil.getParameterValues(req, _handler, "SELECTED_VVS");

                String selectedVal = null;
                if(selectedVals != null){
                    // Now store the values again
                    for(int i=0;i < selectedVals.length;++i){
                        selectedVal = selectedVals[i];
                        selectedVVs.addElement(selectedVal);
                    }
                }
            }

            // Dispatch happens after selection processing, so every handler below sees the
            // selection from this request.
            if(action.equals("noop")){
                // start of jsp. initializtion time.
                model = this.handleNoop(model);
            }else if(action.equals("search")){
                // the Search button
                model = handleSearch(req, model);
            }else if(action.equals("next")){
                // the Next button
                model = handleNext(req, model);
            }else if(action.equals("prev")){
                // the Prev button
                model = handlePrevious(model);
            }else if(action.equals("count") || action.equals("countpages")){
                // the Count button
                model = doCount(model);
            }else if(action.equals("jumptopage")){
                // the Jump to a page button
                model = doJumpToPage(model, req);
            }else if(action.equals("showpatterns")){
                // This only flips a display flag. No query runs and the selection rebuilt above
                // stays as submitted.
                model.setShowPatterns(true);
                // show the pattern vvs
            }else if(action.equals("showvalues")){
                model.setShowPatterns(false);
                // show the list values
            }else if(action.equals("showdescription")){
                model.setShowDescriptionForExistingAndQualifiedVVs(true);
                // The description toggle reruns the search because handleSearch reads the flag
                // when choosing the query. A new query is needed to add or drop the description
                // column.
                model = handleSearch(req, model);
                // show the List Values description
            }else if(action.equals("hidedescription")){
                model.setShowDescriptionForExistingAndQualifiedVVs(false);
                model = handleSearch(req, model);
                // hide the List Values description
            }else if(action.equals("clearfilteronvalue")){
                // clear the filter on the Valid Value column
                model = doClearFilterOnValue(req, model);
            }else if(action.equals("clearfilterondescription")){
                // clear the filter on the description column
                model = doClearFilterOnDescription(req, model);
            }else if(action.equals("ascsort") || action.equals("dscsort") ||
                     action.equals("nosort")){
                // clear/asc/desc the sort object
                model = doSort(req, model, action);
            }

            // return the model bean
            return model;
        }catch(Exception e){
            // Every exception from the dispatch, runtime ones included, leaves as an
            // ExcaliburException with the "eXcalibur: " prefix. An ExcaliburException thrown by a
            // handler below is wrapped a second time.
            throw new ExcaliburException(e,
                                         "eXcalibur: " +
                                         e.getMessage());
        }
    }

    /**
     * This component handles no redirect events, so this method always
     * returns false.
     *
     */
    public boolean handlRedirectEvents(String action,
                                       String stateId,
                                       PageRequest req)
        throws Exception{
        if(!eventTargetedForThisComponent(req)){
            return false;
        }
        // Both paths return false, whether or not the event targets this component.
        return false;
    }

    public ExcaliburComponentModel doInitModel(String stateId, PageRequest req)
        throws Exception{
        // No model is built here. handleEvent reads it from the VALID_VALUES_MODEL session
        // attribute.
        return null;
    }

    /**
     * Initializes the model when the page is first displayed: reads the
     * configuration, runs the initial valid values query for the form
     * property and configures the model with the fetched results
     * @param model the set of data relating to the state of the form(page)
     * @return the reference to the model
     */
    public ValidValuesModel handleNoop(ValidValuesModel model)
        throws ExcaliburException, Exception{
        try{
            boolean sortUnique = true;
            XDEnumeratedVVSet enumset = null;
            XDFormProperty prop =
                (XDFormProperty) model.getXDProperty();
            ValidValuesComponent comp;

            comp = (ValidValuesComponent)_handler;
            ValidValuesConfigData configData = comp.getConfigDataSource();

            int batchSize = configData.batchSize();
            model.setBatchSize(batchSize);
            // -20 marks "no query result yet". The count check after each executeQuery treats it
            // like a full batch, so the count is reported as unknown.
            int numrowsreturned = -20;

            String startQueryType = configData.getStartType();

            // Which uniqueness default applies depends on both the start type and the property
            // kind. The "valid" default applies only to ENUM properties started as "valid". Every
            // other case uses the existing-and-qualified default.
            if(startQueryType.equals("valid") &&
               prop.getValidValueType() == XDVVTypeENC.ENUM){
                sortUnique = configData.isSortUniqueForValidByDefault();
            }else{
                sortUnique =
                configData.isSortUniqueForExistingAndQualifiedByDefault();
            }
            model.setSortUnique(sortUnique);

            boolean showdescForExistingAndQualifiedValues = false;

            // Descriptions for existing and qualified queries are only ever requested for ENUM
            // properties. Either the config or the toggle in the model turns them on. VALID
            // queries always pass true regardless.
            if(prop.getValidValueType() == XDVVTypeENC.ENUM){
                if(configData.isShowDiscriptionForExistingAndQualifiedValues() ||
                   model.isShowDescriptionForExistingAndQualifiedVVs()){
                    showdescForExistingAndQualifiedValues = true;
                }
            }

            if(prop.getValidValueType() == XDVVTypeENC.ENUM){
                if(startQueryType.equals("qualified")){
                    enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.QUALIFIED,
                                                            showdescForExistingAndQualifiedValues,
                                                            false);
                }else{
                    // default is valid type
                    enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.VALID,
                                                            true,
                                                            false);
                }
                // The batch size and the uniqueness flag must be set before executeQuery, or the
                // first page would not honour them.
                enumset.setBatchSize(model.getBatchSize());
                // set whether the enumset returns unique results
                enumset.getXDForm().setUnique(sortUnique);

                numrowsreturned = enumset.executeQuery();
                // set the column xduom for this enumset
                if(model.getCurrentXDUom() != null){
                    // The unit of measure is applied only to the value column and only when the
                    // model carries one.
                    enumset.setColumnXDUOM(enumset.getValueXDFormProperty(),
                                           model.getCurrentXDUom());
                }
                model.setRelativeStartingIndex(0);
                // set the total count for this enumset
                if(numrowsreturned == -20 ||
                   numrowsreturned >= model.getBatchSize()){
                    // we don't know the actual count for this enumset
                    // so set it to -1 to indicate this
                    model.setCount(-1);
                    model.setPageCount(-1);
                }else{
                    model.setCount(numrowsreturned);
                    // we have less data for this enumset than the batchsize
                    // so we know the actual count
                    model.setPageCount(1);
                }
                // Page 1 is shown only when rows came back. An empty result stays on page 0, which
                // doSort and handlePrevious preserve.
                if(numrowsreturned > 0){
                    model.setCurrentPageNumber(1);
                }else{
                    model.setCurrentPageNumber(0);
                }
                model.setXDEnumeratedVVSet(enumset);
            }else if(prop.getValidValueType() == XDVVTypeENC.RANGE){
                // always use XD valid to get the range of values
                XDVVQueryTypeENC vvType = XDVVQueryTypeENC.VALID;
                // The initial range always comes from the VALID query, whatever the configured
                // start type. handleSearch lets the request pick another type later.
                XDRangeVV range = prop.getRangeValidValues(vvType);
                // set the column xduom for this range
                if(model.getCurrentXDUom() != null){
                    range.setXDUOM(model.getCurrentXDUom());
                }
                model.setXDRangeVV(range);
            }else if(prop.getValidValueType() == XDVVTypeENC.PATTERN){
                if(startQueryType.equals("qualified")){
                    enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.QUALIFIED,
                                                            showdescForExistingAndQualifiedValues,
                                                            false);
                }else{
                    // default is existing type
                    enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.EXISTING,
                                                            showdescForExistingAndQualifiedValues,
                                                            false);
                }
                enumset.setBatchSize(model.getBatchSize());
                // set whether the enumset returns unique results
                enumset.getXDForm().setUnique(sortUnique);
                numrowsreturned = enumset.executeQuery();
                // set the column xduom for this enumset
                if(model.getCurrentXDUom() != null){
                    enumset.setColumnXDUOM(enumset.getValueXDFormProperty(),
                                           model.getCurrentXDUom());
                }

                // set the total count for this enumset
                if(numrowsreturned == -20 ||
                   numrowsreturned >= model.getBatchSize()){
                    // we don't know the actual count for this enumset
                    // so set it to -1 to indicate this
                    model.setCount(-1);
                    model.setPageCount(-1);
                }else{
                    model.setCount(numrowsreturned);
                    // we have less data for this enumset than the batchsize
                    // so we know the actual count
                    model.setPageCount(1);
                }
                if(numrowsreturned > 0){
                    model.setCurrentPageNumber(1);
                }else{
                    model.setCurrentPageNumber(0);
                }
                model.setXDEnumeratedVVSet(enumset);
                // now get the pattern vvs for this form property
                XDPatternVV[] pvvs = prop.getPatternValidValues();
                model.setPatternVVs(pvvs);
            }else{
                if(startQueryType.equals("qualified")){
                    enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.QUALIFIED,
                                                            showdescForExistingAndQualifiedValues,
                                                            false);
                }else{
                    // default is existing type
                    enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.EXISTING,
                                                            showdescForExistingAndQualifiedValues,
                                                            false);
                }
                enumset.setBatchSize(model.getBatchSize());
                // set whether the enumset returns unique results
                enumset.getXDForm().setUnique(sortUnique);
                numrowsreturned = enumset.executeQuery();
                // set the column xduom for this enumset
                if(model.getCurrentXDUom() != null){
                    enumset.setColumnXDUOM(enumset.getValueXDFormProperty(),
                                           model.getCurrentXDUom());
                }
                // set the total count for this enumset
                if(numrowsreturned == -20 ||
                   numrowsreturned >= model.getBatchSize()){
                    // we don't know the actual count for this enumset
                    // so set it to -1 to indicate this
                    model.setCount(-1);
                    model.setPageCount(-1);
                }else{
                    model.setCount(numrowsreturned);
                    // we have less data for this enumset than the batchsize
                    // so we know the actual count
                    model.setPageCount(1);
                }
                if(numrowsreturned > 0){
                    model.setCurrentPageNumber(1);
                }else{
                    model.setCurrentPageNumber(0);
                }
                model.setXDEnumeratedVVSet(enumset);
            }
        }catch(XDException e){
            // The stack trace is printed before rethrowing. The message is localized to the
            // model's locale.
            e.printStackTrace();

            throw new ExcaliburException(e,
                                         "eXcalibur: " +
                                         e.getLocalizedMessage(model.
                                                               getLocale()));
        }
        return model;
    }

    /**
     * handleSearch calls the search method available in the XD API
     * @param request The PageRequest Object
     * @param model the set of data relating to the state of the form(page)
     * @return the reference to the model
     */
    public ValidValuesModel handleSearch(PageRequest request,
                                         ValidValuesModel model)
        throws Exception{

        try{

            XDFormProperty prop =
                (XDFormProperty) model.getXDProperty();

            ValidValuesComponent comp = (ValidValuesComponent)_handler;
            // Get the ConfigData Object from the comp
            ValidValuesConfigData configData = comp.getConfigDataSource();

            boolean showdescForExistingAndQualifiedValues = false;

            if(prop.getValidValueType() == XDVVTypeENC.ENUM){
                if(configData.isShowDiscriptionForExistingAndQualifiedValues() ||
                   model.isShowDescriptionForExistingAndQualifiedVVs()){
                    showdescForExistingAndQualifiedValues = true;
                }
            }

            if(prop.getValidValueType() == XDVVTypeENC.RANGE){
                XDVVQueryTypeENC vvType = null;
                String type =
                    ExcaliburUtil.getParameter(request, _handler, "VALID_VALUE_QUERY_TYPE");
                if(type.equals("V")){
                    vvType = XDVVQueryTypeENC.VALID;
                }else if(type.equals("E")){
                    vvType = XDVVQueryTypeENC.EXISTING;
                }else if(type.equals("Q")){
                    vvType = XDVVQueryTypeENC.QUALIFIED;
                }
                XDRangeVV range = prop.getRangeValidValues(vvType);
                // set the column xduom for this range
                if(model.getCurrentXDUom() != null){
                    range.setXDUOM(model.getCurrentXDUom());
                }
                model.setXDRangeVV(range);
                // null out the previous selected values
                // because a new search has been run for range data
                model.setSelectedValue(null);
            }else{
                XDEnumeratedVVSet enumset =
                    model.getXDEnumeratedVVSet();
                String sortUnique =
                    ExcaliburUtil.getParameter(request, _handler, "SORT_UNIQUE");
                String type =
                    ExcaliburUtil.getParameter(request, _handler, "VALID_VALUE_QUERY_TYPE");
                String searchValue =
                    ExcaliburUtil.getParameter(request, _handler, "SEARCH_VALUE");
                String searchDesc =
                    ExcaliburUtil.getParameter(request, _handler, "SEARCH_DESC");
                int currentPageNumber = 0;
                // With no VALID_VALUE_QUERY_TYPE parameter, the enumset already in the model is
                // reused, keeping its filters and sort. A type of V, E or Q replaces it with a
                // fresh query.
                if(type != null){
                    if(type.equals("V")){
                        enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.VALID,
                                                                true,
                                                                false);
                    }else if(type.equals("E")){
                        enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.EXISTING,
                                                                showdescForExistingAndQualifiedValues,
                                                                false);
                    }else if(type.equals("Q")){
                        enumset = prop.getEnumeratedValidValues(XDVVQueryTypeENC.QUALIFIED,
                                                                showdescForExistingAndQualifiedValues,
                                                                false);
                    }
                }

                // get the sort unique
                if(sortUnique == null){
                    enumset.getXDForm().setUnique(false);
                    model.setSortUnique(false);
                }else{
                    enumset.getXDForm().setUnique(true);
                    model.setSortUnique(true);
                }

                XDFormProperty valueProp = enumset.getValueXDFormProperty();
                XDFormProperty descriptionProp =
                    enumset.getVVDescriptionXDFormProperty();
                // A value that is blank after trimming counts as no filter. The old filter is
                // cleared only if one was set, and the model pattern is reset to null.
                if(searchValue != null && !searchValue.trim().equals("")){
                    // use the new parameter's value
                    valueProp.clearValue();
                    valueProp.setStringValue(searchValue);
                    model.setSearchPattern(searchValue);
                }else{
                    // value was empty, so set the search string to null
                    if(valueProp.getStringValue() != null){
                        valueProp.clearValue();
                    }
                    model.setSearchPattern(null);
                }

                // Set the Search Description to null, if its blank string
                if(searchDesc != null && !searchDesc.trim().equals("")){
                    // use the new parameter's value
                    descriptionProp.clearValue();
                    descriptionProp.setStringValue(searchDesc);
                    model.setSearchDesc(searchDesc);
                }else{
                    // value was empty, so set the search string to null

                    // make sure its not null
                    if(descriptionProp != null){
                        if(descriptionProp.getStringValue() != null){
                            descriptionProp.clearValue();
                        }
                        model.setSearchDesc(null);
                    }
                }

                // The model's batch size is reapplied because a freshly created enumset does not
                // carry it.
                enumset.setBatchSize(model.getBatchSize());
                int numrowsreturned = -20;
                numrowsreturned = enumset.executeQuery();

                // set the column xduom for this enumset
                if(model.getCurrentXDUom() != null){
                    enumset.setColumnXDUOM(enumset.getValueXDFormProperty(),
                                           model.getCurrentXDUom());
                }
                model.setRelativeStartingIndex(0);

                // set the total count for this enumset
                if(numrowsreturned == -20 ||
                   numrowsreturned >= model.getBatchSize()){
                    // we don't know the actual count for this enumset
                    // so set it to -1 to indicate this
                    model.setCount(-1);
                    model.setPageCount(-1);
                }else{
                    model.setCount(numrowsreturned);
                    // we have less data for this enumset than the batchsize
                    // so we know the actual count
                    model.setPageCount(1);
                }
                if(numrowsreturned > 0){
                    model.setCurrentPageNumber(1);
                }else{
                    model.setCurrentPageNumber(0);
                }
                model.setXDEnumeratedVVSet(enumset);
            }
        }catch(XDException e){

            throw new ExcaliburException(e,
                                         "eXcalibur: " +
                                         e.getLocalizedMessage(model.
                                                               getLocale()));
        }
        return model;
    }


    /**
     * Called when the "Clear Filter" button stored in a standard table
     * component header is clicked.
     *
     * @param request the page request used information from
     * @param model the ValidValuesModel bean
     * @exception Exception when a failure occurs
     */
    public ValidValuesModel doClearFilterOnValue(PageRequest request,
                                                 ValidValuesModel model)
        throws Exception{

        XDFormProperty prop =
            (XDFormProperty) model.getXDProperty();
        XDEnumeratedVVSet enumset =
            model.getXDEnumeratedVVSet();

        XDFormProperty valueProp = enumset.getValueXDFormProperty();
        // clear the filter value
        valueProp.clearValue();
        model.setSearchPattern(null);

        // re-execute the query, now without the filter
        enumset.executeQuery();
        model.setXDEnumeratedVVSet(enumset);

        return model;
    }

    /**
     * Called when the "Clear Filter" button stored in a standard table
     * component header is clicked.
     *
     * @param request the page request used information from
     * @param model the ValidValuesModel bean
     * @exception Exception when a failure occurs
     */
    public ValidValuesModel doClearFilterOnDescription(PageRequest request,
                                                       ValidValuesModel model)
        throws Exception{

        XDFormProperty prop =
            (XDFormProperty) model.getXDProperty();
        XDEnumeratedVVSet enumset =
            model.getXDEnumeratedVVSet();

        XDFormProperty descriptionProp =
                    enumset.getVVDescriptionXDFormProperty();
        descriptionProp.clearValue();
        model.setSearchDesc(null);

        // re-execute the query, now without the filter
        enumset.executeQuery();
        model.setXDEnumeratedVVSet(enumset);

        return model;
    }

    /**
     * Called when a sort button stored in a standard table component header
     * is clicked.
     *
     * @param request the page request used information from
     * @param model the ValidValuesModel bean
     * @param action a string identifying the type of sort requested
     * @exception Exception when a failure occurs
     */
    public ValidValuesModel doSort(PageRequest request,
                                   ValidValuesModel model,
                                   String action)
        throws Exception{

        String sortCondition =
            ExcaliburUtil.getParameter(request, _handler, "SORTCONDITION");

        XDSortDirectionENC sortDir = XDSortDirectionENC.ASCENDING;
        // retrieve the enumeratedvvset
        XDEnumeratedVVSet enumset =
            model.getXDEnumeratedVVSet();
        XDFormProperty prop =
            (XDFormProperty) model.getXDProperty();
        // the value and description columns
        XDFormProperty valProp = enumset.getValueXDFormProperty();
        XDFormProperty descProp = enumset.getVVDescriptionXDFormProperty();

        if(sortCondition.equals("value")){
            if(action.equals("ascsort")){
                // set the condition on the value column
                enumset.getXDForm().clearSort();
                valProp.setSort(1, sortDir);
                // Value and description directions are stored separately in the model. Each column
                // header shows its own state, though the form holds at most one sort.
                model.setSortDirOnValue("ascending");
            }
            if(action.equals("dscsort")){
                // set the condition on the value column
                sortDir = XDSortDirectionENC.DESCENDING;
                enumset.getXDForm().clearSort();
                valProp.setSort(1, sortDir);
                model.setSortDirOnValue("descending");
            }
            if(action.equals("nosort")){
                // For nosort the form's sort is only cleared, and the query reruns in its unsorted
                // order.
                sortDir = null;
                // clear the sort conditions
                enumset.getXDForm().clearSort();
                model.setSortDirOnValue("nosort");
            }

            // re-execute the query with the new sort
            enumset.executeQuery();
            model.setXDEnumeratedVVSet(enumset);
        }
        if(sortCondition.equals("description")){
            if(action.equals("ascsort")){
                // set the condition on the description column
                enumset.getXDForm().clearSort();
                descProp.setSort(1, sortDir);
                model.setSortDirOnDesc("ascending");
            }
            if(action.equals("dscsort")){
                // set the condition on the description column
                sortDir = XDSortDirectionENC.DESCENDING;
                enumset.getXDForm().clearSort();
                descProp.setSort(1, sortDir);
                model.setSortDirOnDesc("descending");
            }
            if(action.equals("nosort")){
                sortDir = null;
                // clear the sort conditions
                enumset.getXDForm().clearSort();
                model.setSortDirOnDesc("nosort");
            }

            // re-execute the query with the new sort
            enumset.executeQuery();
            model.setXDEnumeratedVVSet(enumset);
        }
        // the query ran again from its first page
        model.setRelativeStartingIndex(enumset.getRelativeStartingItemIndex());
        // After the re-query the page number becomes 1, or stays 0 for an empty list. For example,
        // page 4 becomes 1 and page 0 stays 0.
        model.setCurrentPageNumber(Math.min(model.getCurrentPageNumber(), 1));
        return model;
    }

    /**
     * Retrieves the total number of rows
     * @param model the set of data relating to the state of the form(page)
     * @return the reference to the model with the updated count and pagecount
     * for this xdenumeratedvv
     */
    protected ValidValuesModel doCount(ValidValuesModel model)
        throws Exception{

        XDEnumeratedVVSet enumset =
            model.getXDEnumeratedVVSet();

        int totalcount = enumset.getTotalItemCount();
        model.setCount(totalcount);
        int batchsize = model.getBatchSize();
        // Page count rounds up. With batch size 20, a total of 45 gives 2 full pages plus 5 rows,
        // so 3 pages; 40 gives 2; 0 gives 0. Batch size must be nonzero, or the division throws
        // ArithmeticException.
        int numpages = totalcount / batchsize;
        int remainder = totalcount % batchsize;
        if(remainder > 0){
            numpages++;
        }
        model.setPageCount(numpages);
        return model;
    }

    /**
     * Handles the parameters that are passed via request for the Next
     * button click, then queries and gets the next set of results
     * from the XD API, configuring the model with the fetched set of resuls
     * @param req The PageRequest Object
     * @param model the set of data relating to the state of the form(page)
     * @return the reference to the model
     */
    public ValidValuesModel handleNext(PageRequest req,
                                       ValidValuesModel model)
        throws ExcaliburException{

        try{
            XDEnumeratedVVSet enumset =
                model.getXDEnumeratedVVSet();
            // get the relative starting index value for the enumset
            // that we are keeping track of
            int startIndex = model.getRelativeStartingIndex();

            int numItemReturned = enumset.getNextPage();
            // now get the relative starting index value for the new enumset
            startIndex = enumset.getRelativeStartingItemIndex();
            // getNextPage returning 0 means the end was reached. The total becomes the start index
            // of the page held plus its rows. With start 40 and 13 rows, the count is 53, which is
            // 3 pages at batch size 20. The page number advances only when new rows arrived.
            if(numItemReturned == 0){
                // at the end of the list
                // reset the total count to be the relative starting index
                // plus the number of rows returned for this page
                int currentNumRows = enumset.getNumberOfRows();
                int totalcount = startIndex + currentNumRows;
                model.setCount(totalcount);
                int batchsize = model.getBatchSize();
                int numpages = totalcount / batchsize;
                int remainder = totalcount % batchsize;
                if(remainder > 0){
                    numpages++;
                }
                model.setPageCount(numpages);
            }else{
                // now increment the current page number
                model.setCurrentPageNumber(model.getCurrentPageNumber() + 1);
            }

            // carry the values selected on the previous page over to the model
            String prevPageValues =
                req.getParameter("selectedValidValues");
            // Values checked on the page being left are read from the unprefixed request parameter
            // "selectedValidValues". They are appended so selections survive paging.
            model.appendPreviousPageValues(prevPageValues);

            // The index is taken from the enumset after paging, not computed here, so the model
            // tracks where the value set actually is.
            model.setRelativeStartingIndex(startIndex);

            return model;
        }catch(XDException e){

            throw new ExcaliburException(e,
                                         "eXcalibur: " +
                                         e.getLocalizedMessage(model.
                                                               getLocale()));
        }
    }

    /**
     * Handles the Prev button click, then queries and gets the previous set
     * of results from the XD API,
     * configuring the model with the fetched set of resuls
     * @param model the set of data relating to the state of the form(page)
     * @return the reference to the model
     * @throws ExcaliburException
     */
    public ValidValuesModel handlePrevious(ValidValuesModel model)
        throws ExcaliburException{

        try{
            XDEnumeratedVVSet enumset =
                model.getXDEnumeratedVVSet();

            // get the relative starting index value for the enumset
            // that we are keeping track of
            int startIndex = model.getRelativeStartingIndex();

            enumset.getPreviousPage();

            // now get the relative starting index value for the new enumset
            startIndex = enumset.getRelativeStartingItemIndex();
            model.setRelativeStartingIndex(startIndex);
            // now decrement the current page number
            int currentPageNumber = model.getCurrentPageNumber()-1;
            // The page number never drops below 0, even when Prev is pressed on the first page or
            // on an empty list.
            if(currentPageNumber < 0 ){
                currentPageNumber = 0;
            }
            model.setCurrentPageNumber(currentPageNumber);

            return model;
        }catch(XDException e){
            throw new ExcaliburException(e,
                                         "eXcalibur: " +
                                         e.getLocalizedMessage(model.
                                                               getLocale()));
        }
    }

    /**
     * Calculates the relative starting indices for the enumset, based on the
     * currentpage numbers, batchsize and destination pagenumber values,
     * and fetches the results from the XD API, and configures the model with the
     * results
     * @param model
     * @param request
     * @throws Exception
     */
    public ValidValuesModel doJumpToPage(ValidValuesModel model, PageRequest request)
        throws Exception{

        XDEnumeratedVVSet enumset =
            model.getXDEnumeratedVVSet();
        // get the relative starting index value for the enumset
        // that we are keeping track of
        int startIndex = model.getRelativeStartingIndex();

        int batchsize = model.getBatchSize();
        int totpages = model.getPageCount();
        // Jumping needs the page total to clamp the destination. An unknown count (-1) triggers a
        // full count first.
        if(totpages == ValidValuesModel.PAGE_COUNT_NOT_AVAILABLE){
            // we haven't determined the count yet, so do it now
            doCount(model);
        }
        totpages = model.getPageCount();
        int index = 0;
        int destPageNumber = 0;
        String destPage = ExcaliburUtil.getParameter(request, _handler, "DESTINATION_PAGE_NUMBER");


        // A missing or non-numeric destination parses as 0 and becomes page 1. A number past the
        // last page becomes the last page.
        if(destPage != null){
            try { destPageNumber = Integer.parseInt(destPage.trim()); }
            catch (NumberFormatException nfe) { destPageNumber = 0; }
        }

        // When the list is empty the total is 0, but the first branch already sets page 1, so the
        // jump starts at item 0.
        if(destPageNumber < 1){
            destPageNumber = 1;
        }else if(destPageNumber > totpages){
            // clamp to the last page
            destPageNumber = totpages;
        }

        // The item index is zero-based. Page 3 at batch size 20 starts at item 40, and page 1 at
        // item 0.
        index = (destPageNumber-1) * batchsize;
        enumset.getPageStartingAtItem(index);
        // get the relative starting index value for the new enumset
        // that we are keeping track of
        startIndex = enumset.getRelativeStartingItemIndex();
        model.setRelativeStartingIndex(startIndex);
        // set the current page number
        model.setCurrentPageNumber(destPageNumber);

        return model;
    }

}
