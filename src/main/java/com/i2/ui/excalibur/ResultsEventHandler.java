/*
 * Handles the events of the results component and keeps a tree of ResultsModel objects in session
 * state, one per results tab. handleEvent maps each event name to a do... method that loads or
 * changes a model and returns it for rendering. handlRedirectEvents maps navigation events to
 * methods that store data in the session or state and return a URL to redirect to. Most handlers
 * start from getSavedModel, which finds the root model for the state chain and then the model of
 * the exact state, and most end in executeQuery. Compound forms give a root model plus child
 * models for related forms, built by addRelatedForms, doLoadRelated, doApplyNavigator and
 * doLoadPointerClass, each filtered by the nearest ancestor's selection through
 * setCascadeResultMode. Posted row ticks ("o_row_objid") and inline edit fields ("e_row_alias")
 * are merged into the model before the actions that use them.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.ui.utils.LocalizationHelper;
import java.util.ArrayList;
import com.i2.explore.xdapi.XDEditFailureModeENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDRangeVV;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.ui.utils.HttpState;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.ui.utils.UITimer;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import java.util.Locale;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDCommandInfo;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.explore.xdapi.XDOrganizerActionTypeENC;
import com.i2.explore.xdapi.XDOrganizerItem;
import java.util.StringTokenizer;
import com.i2.explore.xdapi.XDClientTypeENC;
import com.i2.explore.xdapi.XDOrganizerItemTypeENC;

/**
 * Description: ResultsEventHandler
 * handles events for the ResultsComponent
 */
public class ResultsEventHandler extends ExcaliburEventHandler {

  /**
   * constructor; simply passes the handler (the ResultsComponent) to the base class
   * @param handler the calling ResultsComponent
   */
  public ResultsEventHandler(ExcaliburComponent handler) {
    super(handler);
  }

  /**
   * handles events for the ResultsComp
   * @param event      the event to handle
   * @param curStateId the current state id
   * @param request    the requesting page
   * @return saved model (could have been changed as a result of event) or restored model
   * (i.e.; restored from the page's session)
   */
  public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException {
    // Every exception raised by the handlers below, including a missing model or a bad number in a
    // parameter, is rethrown as an ExcaliburException whose message is the original one prefixed
    // with "eXcalibur: ".
    try {
      if (Output.Debug) {
        Output.writeWithSessionId(request, "Start ResultsEventHandler->handleEvent()", 5);
      }
      long starttime = System.currentTimeMillis();
      // When the request is aimed at another component on the same page, this component only
      // restores its saved model, so it can still render without reacting to the event.
      if (!eventTargetedForThisComponent(request)) {
        return getSavedModel(curStateId, request);
      }
      if (Output.Debug) {
        Output.writeWithSessionId(request, "Handling Event:: " + event + " for State:: "
            + curStateId, 1);
      }
      // A missing event becomes "noop", which matches none of the names below and so reaches the
      // final branch that restores the saved model for the state.
      if (event == null) {
        event = "noop";
      }
      // The configuration decides, in the restore branch, whether auto count is on and whether
      // view descriptors are computed for in-page view switching.
      ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent)_handler).getConfigDataSource();
      XDClass xdClass = null;
      XDForm xdForm = null;
      XDItemSet xdItemSet = null;
      ResultsModel resultsModel = null;
      // Event names are compared with equals, so they are case-sensitive; "changeBatchSize",
      // "loadToolItem", "changeForm" and "changePattern" must arrive with exactly that
      // capitalisation.
      if (event.equals("load")) {
        resultsModel = (ResultsModel) doInitModel(curStateId, request);
      } else if (event.equals("applyloadrelated")) {
        resultsModel = doLoadRelated(curStateId,request);
      } else if (event.equals("applynavigator")) {
        resultsModel = doApplyNavigator(curStateId,request);
      } else if (event.equals("searchrelated")){
        resultsModel = doSearchRelated(curStateId,request);
      } else if (event.equals("loadpointerclass")) {
        resultsModel = doLoadPointerClass(curStateId,request);
      } else if ( event.equals("removerelated") ) {
        resultsModel = doRemoveRelated(curStateId, request);
      } else if ( event.equals("removeallrelated") ) {
        resultsModel = doRemoveAllRelated(curStateId, request);
      } else if (event.equals("count") || event.equals("countpages")) {
        resultsModel = doCount(curStateId, request);
      } else if (event.equals("delete")) {
        resultsModel = doDelete(curStateId, request);
      } else if (event.equals("search")) {
        resultsModel = doSearch(curStateId, request);
      } else if (event.equals("next")) {
        resultsModel = doNext(curStateId, request);
      } else if (event.equals("previous")) {
        resultsModel = doPrevious(curStateId, request);
      } else if (event.equals("clear")) {
        resultsModel = doClearValues(curStateId, request);
      } else if (event.equals("initialize")) {
        resultsModel = doInitialize(curStateId, request);
      } else if (event.equals("clearalltabssearchcriteria")) {
        resultsModel = doClearAllTabsValues(curStateId, request);
      } else if (event.equals("clearcolumn")) {
        resultsModel = doClearColumnValue(curStateId, request);
      } else if (event.equals("jumptosubclass")) {
        resultsModel = doJumpToSubClass(curStateId, request);
      } else if (event.equals("jumptooriginalclass")) {
        resultsModel = doJumpToOriginalClass(curStateId, request);
      } else if (event.equals("jumptopage")) {
        resultsModel = doJumpToPage(curStateId, request);
      } else if (event.equals("cancelinlineediting")) {
        resultsModel = doCancelInlineEdit(curStateId,request);
      } else if (event.equals("refresh")) {
        resultsModel = doRefresh(curStateId,request);
      } else if (event.equals("initializefrompowersearch")) {
        resultsModel = doInitModelFromPowerSearchComponent(curStateId, request);
      } else if (event.equals("applysort")) {
        resultsModel = doApplySort(curStateId, request);
      } else if (event.equals("toggledistinctsearch")) {
        resultsModel = doToggleDistinctSearch(curStateId, request);
      } else if (event.equals("changeBatchSize")) {
        resultsModel = doChangeBatchSize(curStateId, request);
      } else if (event.equals("dscsort") || event.equals("ascsort") || event.equals("nosort")) {
        resultsModel = doSort(curStateId, request,event);
      } else if (event.equals("changeconfig")) {
        doChangeConfig(curStateId, request);
        resultsModel = getSavedModel(curStateId, request);
      } else if (event.equals("loadToolItem")) {
        resultsModel = doLoadToolItem(curStateId, request);
      } else if (event.equals("applyconfig")) {
        resultsModel = doApplyConfig(curStateId, request);
      } else if (event.equals("applyvalidvalues")) {
        resultsModel = doApplyValidValues(curStateId, request);
      } else if (event.equals("changeForm")) {
        resultsModel = doChangeForm(curStateId, request);
      } else if (event.equals("changePattern")) {
        resultsModel = doChangePattern(curStateId, request);
      } else if (event.equals("markformodify") || event.equals("markforinsert") || event.equals("markfordelete") || event.equals("markfornoop") ) {
        resultsModel = doMarkForEdit(curStateId, request, event);
      } else if (event.equals("createnewitems")) {
        resultsModel = doCreateNewItems(curStateId, request);
      } else if (event.equals("editmarkeditems")) {
        resultsModel = doEditMarkedItems(curStateId, request);
      } else if ( event.equals("applyitemselector") ) {
        // Events returning from the item selector carry the selector's state, so the parent state
        // is looked up first and the results model of that parent is the one updated.
        curStateId = ExcaliburUtil.getParentStateId(curStateId, request);
        resultsModel = doApplyItemSelection(curStateId,request);
      } else if ( event.equals("cancelitemselection") ) {
        curStateId = ExcaliburUtil.getParentStateId(curStateId, request);
        resultsModel = doCancelItemSelection(curStateId,request);
      } else if (event.equals("freezecolumn")) {
        resultsModel = doFreezeColumn(curStateId,request);
      } else if (event.equals("unfreezecolumn")) {
        resultsModel = doUnfreezeColumn(curStateId,request);
      } else if (event.equals("freezeviewcolumn")) {
        resultsModel = getSavedModel(curStateId, request);
        resultsModel.setFreezeViewColumn(true);
      } else if (event.equals("clearallselecteditems")) {
        // Clearing the selection empties all three selection tables together;
        // storeSelectedObjIdsAndItems and storeSelectedRowIdsAndItems fill them as a set, so they
        // must be cleared as a set.
        resultsModel = getSavedModel(curStateId, request);
        resultsModel.getSelectedObjIdsAndItems().clear();
        resultsModel.getOrderedSelectedObjIdAndItemPairs().clear();
        resultsModel.getSelectedRowIdsAndItems().clear();
      } else if (event.equals("unfreezeviewcolumn")) {
        resultsModel = getSavedModel(curStateId, request);
        resultsModel.setFreezeViewColumn(false);
      } else if (event.equals("hidecolumn")) {
        resultsModel = doHideColumn(curStateId,request);
      } else if (event.equals("showhiddencolumn")) {
        resultsModel = doShowHiddenColumn(curStateId,request);
      } else if (curStateId != null) {
        resultsModel = (ResultsModel) getModel(curStateId, request);
        // Without auto count the item set holds the current page itself. If its batch size or
        // start index differs from the model's, for example after the batch size changed, the page
        // is fetched again at the model's start; a start index of -1 leaves the item set alone.
        if (!configData.enableAutoCount()) {
          xdItemSet = resultsModel.getXDItemSet();
          int itemSetCurrentBatchSize = xdItemSet.getBatchSize();
          int itemSetCurrentStartingIndex = xdItemSet.getRelativeStartingItemIndex();
          if (((itemSetCurrentBatchSize != resultsModel.getBatchSize()) || (itemSetCurrentStartingIndex != resultsModel.getRelativeStartingIndex())) && (itemSetCurrentStartingIndex != -1)) {
            // Criteria entered but not searched are reverted first, so the re-fetch repeats the
            // query that produced the shown page.
            xdItemSet.getXDForm().revertAllQueryCriteria();
            xdItemSet.setBatchSize(resultsModel.getBatchSize());
            try {
              xdItemSet.getPageStartingAtItem(resultsModel.getRelativeStartingIndex());
            } catch (XDException e) {
              e.printStackTrace();
              XDConnection con = resultsModel.getXDConnection();
              resultsModel.setAlert(e.getLocalizedMessage(con.getXDLocaleInfo().getLocale()));
              resultsModel.setHasError(true);
              xdItemSet.removeAllRows();
            }
          }
        }
        // The root model remembers the tab last shown; a plain restore of the root returns that
        // tab's model instead, and a null result here skips the view list step.
        if ( resultsModel.isRootResultsModel() && (resultsModel.getCurrentTabStateId() != null) ) {
          resultsModel = (ResultsModel)resultsModel.getResultsModelGivenState(resultsModel.getCurrentTabStateId());
        }
        // When configurations are not shown as a separate page, the view list for the query class
        // is computed once and cached on the model, so later restores reuse it.
        if ( !configData.isShowConfigsAsPage() && resultsModel != null  ) {
          Vector currentViewTypes = resultsModel.getUniqueXDFormDescriptors();
          if ( currentViewTypes == null ) {
            currentViewTypes = getUniqueXDFormDescriptors(((ResultsModel)resultsModel).getXDItemSet().getXDForm().getQueryXDClass());
            if ( currentViewTypes != null ) {
              resultsModel.setUniqueXDFormDescriptors(currentViewTypes);
            }
          }
        }
      }
      long diff = System.currentTimeMillis() - starttime;
      if (Output.Debug) {
        Output.writeWithSessionId(request, "End ResultsEventHandler->handleEvent(): Total Time: " + diff + " milliseconds", 5);
      }
      // The returned model's state is recorded on the root as the current tab, which the next
      // restore and doRefresh read to return to the same tab.
      resultsModel.getRootResultsModel().setCurrentTabStateId(resultsModel.getState());
      return resultsModel;
    } catch (Exception e) {
      throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
    }
  }

  /**
   * Discards pending inline edits: rows that were never saved, recognised by a null object id, are
   * removed, changes are reverted, the edit marks and alert are cleared and the query runs again.
   */
  public ResultsModel doCancelInlineEdit(String curStateId, PageRequest request) throws Exception {
    ResultsModel resultsModel = getSavedModel(curStateId,request);
    XDItemSet xdItemSet = resultsModel.getXDItemSet();
    int numrows = xdItemSet.getNumberOfRows();
    // Rows are removed from the last index down, so each removal leaves the indexes of the rows
    // still to be checked unchanged; a forward loop would skip the row after each removed one.
    for (int i=numrows-1; i >= 0; i--) {
      if (xdItemSet.getXDObject(i).getObjectID() == null) {
        xdItemSet.removeRow(i);
      }
    }
    xdItemSet.revertRow();
    resultsModel.clearEditedItems();
    resultsModel.resetAlert();
    executeQuery(resultsModel);
    return resultsModel;
  }

  /**
   * Reloads the visible tab: the tab recorded on the root is used, its view list and batch size
   * are refreshed, doLoadItemSet reruns the load, a compound root gets any missing related tabs
   * and the selection is emptied.
   */
  protected ResultsModel doRefresh(String curStateId, PageRequest request) throws Exception {
    ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent)_handler).getConfigDataSource();
    ResultsModel resultsModel = getSavedModel(curStateId,request);
    // Refreshing the root means refreshing the tab last shown, so the current tab's state replaces
    // the requested one for all steps below.
    if ( resultsModel.isRootResultsModel() && (resultsModel.getCurrentTabStateId() != null) ) {
      curStateId = resultsModel.getCurrentTabStateId();
    }
    // The view list is fetched from the query class only when the model has none; a non-null list
    // is then stored back on the model.
    if ( !configData.isShowConfigsAsPage() ) {
      resultsModel = (ResultsModel)getSavedModel(curStateId,request);
      Vector currentViewTypes = resultsModel.getUniqueXDFormDescriptors();
      if ( currentViewTypes == null ) {
        currentViewTypes = getUniqueXDFormDescriptors(resultsModel.getXDItemSet().getXDForm().getQueryXDClass());
      }
      if ( currentViewTypes != null ) {
        resultsModel.setUniqueXDFormDescriptors(currentViewTypes);
      }
    }
    // A batch size chosen through doChangeBatchSize is kept in the session as a string and
    // overrides the model's size for this session; a non-numeric value would throw
    // NumberFormatException.
    String batchsize = (String) request.getSessionAttribute("ResultsBatchSize");
    if ( batchsize != null ) {
      resultsModel.setBatchSize(Integer.parseInt(batchsize));
    }
    // doLoadItemSet fetches the model again by state and, for the "refresh" event, runs the query
    // only when auto search is enabled by AUTO_SEARCH or configuration.
    resultsModel = doLoadItemSet(curStateId,request);
    resultsModel.setConfigData(configData);
    if ( resultsModel.isRootResultsModel() ) {
      XDForm resultsXDForm = ((ResultsModel)resultsModel).getXDItemSet().getXDForm();
      // Only a compound root form has related forms; addRelatedForms skips relation paths that
      // already have a model, so repeated refreshes do not add duplicate tabs.
      if ( resultsXDForm.isCompound() ) {
        addRelatedForms(resultsXDForm,curStateId,resultsModel,resultsModel,request);
      }
    }
    // The selection tables are emptied after the reload, since the stored row numbers and items
    // belong to the result set shown before it.
    resultsModel.getSelectedObjIdsAndItems().clear();
    resultsModel.getOrderedSelectedObjIdAndItemPairs().clear();
    resultsModel.getSelectedRowIdsAndItems().clear();
    return resultsModel;
  }

  //when Results is invoked by the power search component
  public ResultsModel doInitModelFromPowerSearchComponent(String curStateId, PageRequest request) throws Exception {
    // The invokerComponent parameter names the component whose model in this state is the
    // PowerSearchModel; its item set, with the criteria entered on the power search page, becomes
    // the results item set.
    String invokerComponent = ExcaliburUtil.getParameter(request, _handler, "invokerComponent");
    PowerSearchModel powerSearchModel = (PowerSearchModel)ExcaliburUtil.getModel(curStateId, invokerComponent, request);
    XDItemSet xdItemSet = powerSearchModel.getXDItemSet();
    ResultsModel model = setupTheModel(curStateId, request, xdItemSet, powerSearchModel.getCurrentPattern());
    // A selected index of -1 means no remote search configuration was chosen; otherwise the entry
    // is kept on the model, and doNext, doPrevious and doJumpToPage then keep the query criteria
    // when paging.
    if ( powerSearchModel.getSelectedRXConfigEntryIndex() != -1 ) {
      model.setRXConfigEntry(powerSearchModel.getSelectedRXConfigEntry());
    }
    return model;
  }

  /**
   * Unhides one column, or every column for the alias "showall", using the hiddenColumns table
   * that doHideColumn fills with unique identification strings mapped to the hidden properties.
   */
  public ResultsModel doShowHiddenColumn(String curStateId, PageRequest request) throws Exception{
    ResultsModel model = (ResultsModel)getSavedModel(curStateId,request);
    XDItemSet xdItemSet = model.getXDItemSet();
    XDForm xdForm = xdItemSet.getXDForm();
    Hashtable hiddenColumns = model.getHiddenColumns();
    String selectedColumnAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_COLUMN_ALIAS");
    if ( selectedColumnAlias != null ) {
      XDFormProperty prop = null;
      String key = null;
      // "showall" clears the hidden flag on every stored property and then empties the table; any
      // other alias is unhidden only if it is in the table.
      if ( selectedColumnAlias.equals("showall") ) {
        Enumeration keys = hiddenColumns.keys();
        while ( keys.hasMoreElements() ) {
          key = (String)keys.nextElement();
          prop = (XDFormProperty)hiddenColumns.get(key);
          prop.setHiddenFromDisplay(false);
        }
        hiddenColumns.clear();
      } else if (hiddenColumns.containsKey(selectedColumnAlias)) {
        prop = (XDFormProperty)hiddenColumns.get(selectedColumnAlias);
        prop.setHiddenFromDisplay(false);
        hiddenColumns.remove(selectedColumnAlias);
      }
      // The displayed property list is rebuilt whenever an alias was posted, even if it was
      // unknown and nothing changed.
      model.resetDisplayedProperties();
    }
    return model;
  }
  /**
   * Hides the column whose unique identification string is posted in SELECTED_COLUMN_ALIAS and
   * remembers it so doShowHiddenColumn can restore it.
   */
  public ResultsModel doHideColumn(String curStateId, PageRequest request) throws Exception{
    ResultsModel model = (ResultsModel)getSavedModel(curStateId,request);
    XDItemSet xdItemSet = model.getXDItemSet();
    XDForm xdForm = xdItemSet.getXDForm();
    Hashtable hiddenColumns = model.getHiddenColumns();
    String selectedColumnAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_COLUMN_ALIAS");
    // An alias already hidden is ignored, and an alias with no property on the form finds null and
    // is ignored too, so the table only holds distinct properties of this form.
    if ( selectedColumnAlias != null && !(hiddenColumns.containsKey(selectedColumnAlias))) {
      XDFormProperty prop = xdForm.getXDFormPropertyByUniqueIdentificationString(selectedColumnAlias);
      if (prop != null) {
        prop.setHiddenFromDisplay(true);
        hiddenColumns.put(selectedColumnAlias, prop);
        model.resetDisplayedProperties();
      }
    }
    return model;
  }

  /**
   * Frozen columns are a Vector of unique identification strings; an alias that is not in the list
   * leaves it as it is.
   */
  public ResultsModel doUnfreezeColumn(String curStateId, PageRequest request) throws Exception {
    ResultsModel model = (ResultsModel)getSavedModel(curStateId,request);
    XDItemSet xdItemSet = model.getXDItemSet();
    XDForm xdForm = xdItemSet.getXDForm();
    Vector fixedColumns = model.getFixedColumns();
    String selectedColumnAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_COLUMN_ALIAS");
    if ( selectedColumnAlias != null && fixedColumns.contains(selectedColumnAlias)) {
      fixedColumns.remove(selectedColumnAlias);
    }
    return model;
  }


  public ResultsModel doFreezeColumn(String curStateId, PageRequest request) throws Exception {
    ResultsModel model = (ResultsModel)getSavedModel(curStateId,request);
    XDItemSet xdItemSet = model.getXDItemSet();
    XDForm xdForm = xdItemSet.getXDForm();
    Vector fixedColumns = model.getFixedColumns();
    String selectedColumnAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_COLUMN_ALIAS");
    // An alias is added only once and only when the form has a property with it, so the list holds
    // no duplicates and no unknown aliases.
    if ( selectedColumnAlias != null && !(fixedColumns.contains(selectedColumnAlias))) {
      XDFormProperty prop = xdForm.getXDFormPropertyByUniqueIdentificationString(selectedColumnAlias);
      if ( prop != null ) {
        fixedColumns.addElement(selectedColumnAlias);
      }
    }
    return model;
  }

  /**
   * Handles events that leave the results page. Each branch builds a URL; when the event is
   * handled the request is redirected and true is returned, which tells the caller not to render
   * the results page.
   */
  public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception {
    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start ResultsEventHandler->handlRedirectEvents()", 5);
    }
    long starttime = System.currentTimeMillis();
    ResultsModel model = null;
    // The lookup only serves to record a related tab as the root's current tab, so a failure to
    // find the model is ignored at this point.
    try {
      model = getSavedModel(curStateId, request);
    } catch (Exception e){}
    if ( model != null ) {
      if ( !model.isRootResultsModel() ) {
        model.getRootResultsModel().setCurrentTabStateId(model.getState());
      }
    }
    // For an event aimed at another component, true is returned only when this state has no model,
    // and false otherwise, so the page renders normally.
    if (!eventTargetedForThisComponent(request)) {
      try {
        model = getSavedModel(curStateId, request);
      } catch (Exception e) {
          return true;
        }
          if (model == null) {
          return true;
        }
      return false;
    }
    ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent)_handler).getConfigDataSource();
    if (Output.Debug) {
        Output.writeWithSessionId(request, "Handling Event:: " + event + " for State:: " + curStateId, 1);
    }
    boolean eventHandled = false;
    String url = null;
    // Most branches count as handled unconditionally. loadattachments, loadedit, loadbulkupdate,
    // loadnotes and loaditemselector may return null, for example when nothing is selected or
    // input fails; then no redirect happens and the alert they set is rendered. Unknown events
    // return false.
    if (event.equals("loadrelated")) {
      url = doLoadNavigator(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loadpowersearch")) {
      url = doLoadPowerSearch(curStateId,request);
      eventHandled = true;
    } else if (event.equals("export")) {
      url = doExport(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loadattachments")) {
      url = doAttachments(curStateId,request);
      if (url != null) {
        eventHandled = true;
      }
    } else if (event.equals("loadedit")) {
      url = doLoadEdit(curStateId,request);
      if (url != null) {
        eventHandled = true;
      }
    } else if (event.equals("loadbulkupdate")) {
      url = doLoadBulkUpdate(curStateId,request);
      if (url != null) {
        eventHandled = true;
      }
    } else if (event.equals("loadcompare")) {
      url = doCompare(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loadaggregatepage")) {
      url = doLoadAggregatePage(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loaddetail")) {
      url = doDetail(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loadnotes")) {
      url = doNotes(curStateId,request);
      if (url != null) {
        eventHandled = true;
      }
    } else if (event.equals("viewAttachment")) {
      url = doViewAttachment(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loadconfiguration")) {
      url = doLoadConfiguration(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loadvalidvalues")) {
      url = doLoadValidValues(curStateId, request);
      eventHandled = true;
    } else if (event.equals("loadsortselection")) {
      url = doLoadSortSelection(curStateId, request);
      eventHandled = true;
    } else if ( event.equals("loadsubcategorybrowser")) {
      url = doLoadSubCaregoryBrowser(curStateId, request);
      eventHandled = true;
    } else if (event.equals("loadpropertyinfo")) {
      url = doLoadPropertyInformation(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loaduomdialog")) {
      url = doLoadUomDialog(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loadprint")) {
      url = doLoadPrint(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loaditemselector")) {
      url = doLoadItemSelector(curStateId,request);
      if (url != null) {
          eventHandled = true;
      }
    } else if (event.equals("loadchart")) {
      url = doLoadChart(curStateId,request);
      eventHandled = true;
    } else if (event.equals("loadowc")) {
      url = doLoadOWC(curStateId,request);
      eventHandled = true;
    }
    if (eventHandled) {
        UIHelper.redirect(request, url);
    }
    long diff = System.currentTimeMillis() - starttime;
    if (Output.Debug) {
      Output.writeWithSessionId(request, "End ResultsEventHandler->handlRedirectEvents(): Total Time: " + diff + " milliseconds", 5);
    }
    return (eventHandled);
  }

  public String doLoadNavigator(String curStateId, PageRequest request) throws Exception {
    ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent)_handler).getConfigDataSource();
    ResultsModel model = getSavedModel(curStateId, request);
    XDItemSet xdItemSet = model.getXDItemSet();
    // The posted row ticks are merged into the model before leaving, so the selection survives the
    // trip to the navigator page.
    mergeSelectedObjIds(curStateId, model.getXDItemSet(),request);
    String clsName = xdItemSet.getXDForm().getBaseXDClass().getDBName();
    // The URL carries the base class DB name, this state, this component's name as INVOKER and the
    // invoking page from the "page" parameter.
    String url = UIHelper.createPageURL(request, configData.getNavigatorDestination(), "load", "CLS_NAME=" + clsName + "&STATE=" +
            curStateId + "&INVOKER=" + getHandler().getComponentName() + "&invokerPage=" +
            ExcaliburUtil.getParameter(request, _handler, "page") );
    return url;
  }

	/**
	*This method navigate to Power Search Page
	*
	*/ 
	public String doLoadPowerSearch(String curStateId, PageRequest request)
	throws Exception
	{
		
		// Builds the URL that opens the advanced search page with the "initializefromresults"
		// event for this results model.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdForm = xdItemSet.getXDForm();
		xdForm.getBaseXDClass();
		
		String page = ExcaliburUtil.getParameter(request,_handler,"page");

		//the 'state' to pass depends on if the current request is model.isRootResultsModel()
		String stateId = curStateId;
		// From a related tab the root's state is passed, so the advanced search works on the root
		// model rather than on the tab.
		if(!model.isRootResultsModel()){
			stateId = model.getRootResultsModel().getState();
		}
		String queryParams = "&STATE="+stateId+"&invokerPage="+page+"&invokerComponent="+_handler.getComponentName();
		
		String url =  UIHelper.createPageURL(request, configData.getAdvancedSearchDestination(), "initializefromresults", 
				queryParams);
		
		return url;
	}
	
	
	/**
	*This method navigate to Valid Values page 
	*
	*/ 
	public String doLoadValidValues(String curStateId, PageRequest request)
	throws Exception
	{
		// Prepares a ValidValuesModel for the property in SELECTED_PROP, stores it in the session
		// under VALID_VALUES_MODEL and returns the URL of the valid values page;
		// doApplyValidValues reads the same session entry.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);

		String nextPage = "";
		String screenType = ExcaliburUtil.getParameter(request, _handler,"SCREEN_TYPE");
		// SCREEN_TYPE "edit" selects the edit variant of the page, and the model created below is
		// flagged as coming from editing.
		if(screenType!=null && screenType.equals("edit")){
			nextPage = configData.getEditValidValuesDestination();
		} else {
			nextPage = configData.getValidValuesDestination();
		}

		//get selected property uniqueidety string
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler,"SELECTED_PROP");
		String selectedFieldName = ExcaliburUtil.getParameter(request, _handler,"TEXT_FIELD");
		String destFormId = ExcaliburUtil.getParameter(request,  _handler,"DEST_FORM_ID");

		mergeFormInput(curStateId,model,request); // When using the valid values screen for performing edit insert or search, ensure that any edited fields are saved.

		// An alias that is not on the form gives null, which is passed to the ValidValuesModel as
		// it is.
		XDProperty prop = model.getXDItemSet().getXDForm().getXDFormPropertyByUniqueIdentificationString(selectedAlias);

		ExcaliburUtil.getParameter(request, _handler,"page");
		String returnHandler = getHandler().getComponentName();

		String queryParams = "";
		ValidValuesModel vvmodel = new ValidValuesModel(prop, model.getXDConnection(),curStateId,nextPage,returnHandler,selectedFieldName,destFormId);

		if(screenType!=null && screenType.equals("edit")){
			vvmodel.setComingFromEdit(true);

			queryParams = "STATE="+curStateId;
		}
		else{

			queryParams =  "STATE="+curStateId;

		}
		// The model is stored under one fixed session key, so a second call in the same session
		// replaces the first one.
		request.setSessionAttribute("VALID_VALUES_MODEL", vvmodel);

		String url =  UIHelper.createPageURL(request, nextPage, null, queryParams);
		return url;
	}

	public String doLoadPropertyInformation(String curStateId, PageRequest request)
	throws Exception
	{
		// Works like doLoadValidValues for the property information page: a
		// PropertyInformationModel for SELECTED_PROP is stored in the session under
		// PROPERTY_INFORMATION_MODEL and the URL carries only the state.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);

		String nextPage = "";
		nextPage = configData.getPropertyInformationDestination();
		//get selected property uniqueidety string
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler,"SELECTED_PROP");

		XDProperty prop = model.getXDItemSet().getXDForm().getXDFormPropertyByUniqueIdentificationString(selectedAlias);

		ExcaliburUtil.getParameter(request, _handler,"page");
		String returnHandler = getHandler().getComponentName();

		String queryParams = "";
		PropertyInformationModel pimodel = new PropertyInformationModel(prop, model.getXDConnection(),curStateId,nextPage,returnHandler);

		queryParams =  "STATE="+curStateId;

		request.setSessionAttribute("PROPERTY_INFORMATION_MODEL", pimodel);

		String url =  UIHelper.createPageURL(request, nextPage, null, queryParams);
		return url;
	}

	/**
	*This method navigate to Chart page
	*
	*/ 
	public String doLoadChart(String curStateId,PageRequest request)
	throws Exception 
	{
		// Hands the item set and the selected items to the chart object of the current page and
		// returns the chart page URL; TARGET_PAGE becomes invokerPage in it.
		if(Output.Debug){
			Output.writeWithSessionId(request,"Start ResultsEventHandler->doLoadChart()",5);
		}
		long starttime = System.currentTimeMillis();
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();
		String nextPage = "";
		
		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");
		
		// The ticks posted with this request are stored first, so rows chosen on the page just
		// submitted are part of the chart data.
		storeSelectedObjIdsAndItems(model,request);
		XDItemSet xdItemSet = model.getXDItemSet();

		// Collect the selected XDItems
		ArrayList selectedItems = new ArrayList();
		// Items come from a Hashtable, so their order in the list is the table's enumeration
		// order, not the row order on the page.
		Hashtable items = model.getSelectedObjIdsAndItems();
		for(Enumeration enumeration = items.keys();enumeration.hasMoreElements();){
			selectedItems.add(items.get(enumeration.nextElement()));
		}
				
		ChartObject chartObject = ChartUtil.getCurrentPageChartObject(request);
		chartObject.getData().setChartData(xdItemSet, selectedItems);

		nextPage = configData.getChartDestination();
		String invoker = ExcaliburUtil.getParameter(request,_handler,"TARGET_PAGE");

		String url =  UIHelper.createPageURL(request, nextPage,"load", "STATE="+curStateId+
		"&invokerPage="+invoker);
		
		long diff = System.currentTimeMillis()-starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End ResultsEventHandler->doLoadChart(): Total Time: "+diff+" milliseconds",5);
		}
		
		return url;
	}

	//Show data in OWC
	public String doLoadOWC(String curStateId,PageRequest request)
	throws Exception 
	{
		// Stores the current selection, then puts the whole results model where OWCUtils keeps it
		// for the request and returns the URL of the fixed page "OWCPage".
		if(Output.Debug){
			Output.writeWithSessionId(request,"Start ResultsEventHandler->doLoadOWC()",5);
		}
		long starttime = System.currentTimeMillis();
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();
		String nextPage = "";
		//get ResultsModel object stored in session
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");

		storeSelectedObjIdsAndItems(model,request);
		model.getXDItemSet();

		// Collect the selected XDItems
		ArrayList selectedItems = new ArrayList();
		Hashtable items = model.getSelectedObjIdsAndItems();
		for(Enumeration enumeration = items.keys();enumeration.hasMoreElements();){
			selectedItems.add(items.get(enumeration.nextElement()));
		}

		OWCUtils.setResultsModel(request,model);

		nextPage = "OWCPage";
		String invoker = ExcaliburUtil.getParameter(request,_handler,"TARGET_PAGE");

		String url =  UIHelper.createPageURL(request, nextPage,"load", "STATE="+curStateId+
		"&invokerPage="+invoker);

		long diff =System.currentTimeMillis()-starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End ResultsEventHandler->doLoadOWC(): Total Time: "+diff+" milliseconds",5);
		}
		
		return url;
	}
	
	/**
	*This method navigate to Uom dialog page
	*
	*/ 
	public String doLoadUomDialog(String curStateId, PageRequest request)
	throws Exception
	{
		// Stores the selected property in the session under invokedComponent plus
		// "_PROP_FOR_UOM_DIALOG" and returns the UOM dialog URL with the text field name, its
		// posted value and the UOM field name.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);

		String nextPage = "";

		String destFormId = ExcaliburUtil.getParameter(request, _handler,"DEST_FORM_ID");
		
		String invokedComponent = ExcaliburUtil.getParameter(request, _handler,"invokedComponent");
		//getting the property uniqueIdentificationString
		String selectedAlias = ExcaliburUtil.getParameter(request, _handler,"SELECTED_PROP");

		String selectedTextFieldName =  ExcaliburUtil.getParameter(request, _handler,"TEXT_FIELD");
		
		// TEXT_FIELD names another request parameter; its posted value is read directly from the
		// request and passed on as TEXT_FIELD_VALUE.
		String selectedTextFieldValue = request.getParameter(selectedTextFieldName);

		String selectedUomFieldName =  ExcaliburUtil.getParameter(request, _handler,"UOM_FIELD_NAME");

		XDFormProperty prop = model.getXDItemSet().getXDForm().getXDFormPropertyByUniqueIdentificationString(selectedAlias);
		//stored in the session for the UOM dialog
		request.setSessionAttribute(invokedComponent+"_PROP_FOR_UOM_DIALOG",prop);

		String page = ExcaliburUtil.getParameter(request, _handler,"page");

		nextPage = configData.getUOMDialogDestination();
		
		String url =  UIHelper.createPageURL(request, nextPage, "load",
				"STATE="+curStateId+"&invokerComponent="+_handler.getComponentName()+ "&invokerPage="+page+"&DEST_FORM_ID="+destFormId+ 
				"&TEXT_FIELD="+selectedTextFieldName+"&TEXT_FIELD_VALUE="+selectedTextFieldValue+
				"&UOM_FIELD="+selectedUomFieldName);
		
		return url;
	}

	/**
	*This method navigate to Edit page
	*
	*/ 
	public String doLoadEdit(String curStateId, PageRequest request)
	throws Exception
	{
		// Chooses single edit, group edit or insert: one selected item opens the edit page with
		// OBJ_ID, several open the group edit page with OBJ_IDS, and none opens the edit page
		// without an object when the query class allows insertion.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");

		storeSelectedObjIdsAndItems(model,request);
		XDItemSet xdItemSet = model.getXDItemSet();

		XDClass queryXDClass = xdItemSet.getXDForm().getQueryXDClass();
		String classDBName = queryXDClass.getDBName();

		String nextPage = "";
		
		String queryParams = "CLS_DBNAME="+classDBName+"&STATE="+curStateId+
				"&invokerPage="+ExcaliburUtil.getParameter(request, _handler,"page");
		String url = null;

		String objIdstr="";
		String objid=null;
		// The ordered pairs are sorted by row number, so the ids are joined in row order with "|"
		// between them, for example three items give "id1|id2|id3".
		Vector items = model.getOrderedSelectedObjIdAndItemPairs();
		for(int i=0;i<items.size();i++){
			ResultsModel.ObjIDItemPair pair = (ResultsModel.ObjIDItemPair)items.elementAt(i);
			objid = pair._item.getObjectID();
			if(i==0)
				objIdstr = objIdstr+objid;
			else
				objIdstr = objIdstr +"|"+objid;
		}
		
		// The group edit destination is used only for more than one item; one item or none uses
		// the single edit destination.
		if(items.size() >1){
			nextPage = configData.getGroupEditDestination();
		} else {
			nextPage = configData.getEditDestination();
		}
		if(items.size() >1){
			queryParams +="&OBJ_IDS="+objIdstr;
			url = UIHelper.createPageURL(request, nextPage, "load", queryParams);
		}else if(items.size() == 1){
			queryParams +="&OBJ_ID="+objIdstr;
			url = UIHelper.createPageURL(request, nextPage, "load", queryParams);
		}else {

			// Insertion is offered only on a bottom class; otherwise a fixed English alert is set
			// and the null URL keeps the user on the results page.
			if(queryXDClass.isBottomClass()){			

				url =
					UIHelper.createPageURL(request, nextPage, "load", queryParams);
			}
			else{
				model.setAlert("Can not Insert Item into this class. This is not a bottom class.");
				model.setHasError(true);
			}
		}

		return 	url;	
	}
	
	/**
	*This method navigate to Bulk Update page
	*
	*/ 
	public String doLoadBulkUpdate(String curStateId, PageRequest request)
	throws Exception
	{
		// Collects the object ids of every stored selected item, on any page, into a Vector stored
		// in state under BulkUpdate_ObjIds, and returns the bulk update URL with the query class
		// DB name.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");

		storeSelectedObjIdsAndItems(model,request);
		XDItemSet xdItemSet = model.getXDItemSet();

		XDClass queryXDClass = xdItemSet.getXDForm().getQueryXDClass();
		String classDBName = queryXDClass.getDBName();

		String objIdstr="";
		String objid=null;

		Hashtable vectObjIds = model.getSelectedObjIdsAndItems();
		Enumeration enumeration = vectObjIds.keys();
		int count = 0;
		// The ids are the keys of the selected table, so they appear in the Hashtable's
		// enumeration order.
		Vector vctObjIds = new Vector();
		while(enumeration.hasMoreElements()){
			vctObjIds.addElement(enumeration.nextElement());
		}
		
		ExcaliburUtil.setStateAttribute(curStateId, request, "BulkUpdate_ObjIds", vctObjIds);

		String nextPage = "";
		nextPage = configData.getBulkUpdateDestination();

		String queryParams = "CLS_DBNAME="+classDBName+"&STATE="+curStateId+
				"&invokerPage="+ExcaliburUtil.getParameter(request, _handler,"page");
		
		String url = UIHelper.createPageURL(request, nextPage, "load", queryParams);

		return url;
	}

	/**
	*This method navigate to Item Selector page
	*
	*/ 
	public String doLoadItemSelector(String curStateId, PageRequest request)
	throws Exception
	{
		// Before the item selector opens for a pointer field, posted values of every row marked
		// for insert or modify are merged; a failing value sets an edit-failure alert and null
		// keeps the user on the page.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);

		boolean retVal=true;
		Hashtable editedItems = model.getEditedItems();
		for(Enumeration enumeration = editedItems.keys();enumeration.hasMoreElements();) { 
			boolean flag = true;
			Integer selectedRow = (Integer)enumeration.nextElement();
			XDEditOperationENC op = (XDEditOperationENC)editedItems.get(selectedRow);
			// Rows marked NOOP or DELETE are skipped, so their posted fields are not written into
			// the item set.
			if(op!=XDEditOperationENC.NOOP && op!=XDEditOperationENC.DELETE){
				flag = mergeFormInputIntoItemSet(model,request,selectedRow.intValue());
				// retVal turns false at the first failing row and stays false, while the remaining
				// rows are still merged.
				if(retVal==true)
					retVal=flag;
			}
		}
		if(retVal == false){
			String errMsg = LocalizationHelper.getLocalizedAlertMessage(request,
			"Excalibur.GroupEditComponent.EDIT_FAILURE");
			model.setAlert(errMsg);
			model.setHasError(true);
			return  null;
		}

		//Get pointer alias
		String pointerAlias=ExcaliburUtil.getParameter(request, _handler,"POINTER_ALIAS");
		// The pointer alias and the row are kept on the model because doApplyItemSelection reads
		// them when the selector returns with an object id.
		model.setSelectedPointerAlias(pointerAlias);
		String selectedRowNum = ExcaliburUtil.getParameter(request,_handler,"SELECTED_ROWS");        
		if(selectedRowNum!=null){
			// SELECTED_ROWS must hold one row number here; a list such as "1,2" throws
			// NumberFormatException.
			model.setSelectedItemSelectorRow(Integer.parseInt(selectedRowNum));
		}
		
		String pointedClsName = ExcaliburUtil.getParameter(request, _handler,"POINTED_CLS_NAME");
		
		String page = ExcaliburUtil.getParameter(request, _handler,"page");

		String url  = "";
		String nextPage ="";
		nextPage = configData.getItemSelectorDestination();

		String queryParams = "CLS_NAME="+pointedClsName+"&STATE="+curStateId+
				"&invokerPage="+page;
		
		// The selector opens with the "init" event on the pointed class named by POINTED_CLS_NAME.
		url =  UIHelper.createPageURL(request, nextPage, "init", queryParams);
		return url;
	}

	/**
	*This method navigate to Detail page
	*
	*/ 
	public String doDetail(String curStateId, PageRequest request)
	throws Exception 
	{
		if(Output.Debug){
			Output.writeWithSessionId(request,"Start ResultsEventHandler->doDetail()",5);
		}
		long starttime = System.currentTimeMillis();
		
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();
		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();

		// SELECTED_ROWS may list several rows, for example "4,7"; only the first one is shown in
		// detail.
		String selectedRowsStr = ExcaliburUtil.getParameter(request,_handler,"SELECTED_ROWS"); 
		Vector selectedRows = extractRows(selectedRowsStr);

		// An empty or all-invalid row list is an error thrown as ExcaliburException.
		if (selectedRows.size() < 1)
			throw new ExcaliburException("Atleast 1 row needs to be selected for Detail");

		model.getXDConnection();
		
		XDItem selectedItem = xdItemSet.getXDItem((Integer) selectedRows.elementAt(0));
		Vector items = new Vector();

		// With isUseDetailConfigForItemDetails the item is read again through the detail form of
		// its bottom class; otherwise the row's item from the results page is used as it is.
		if(configData.isUseDetailConfigForItemDetails()){
			//Fetch details for the selected item
			XDObject selectedObject = xdItemSet.getXDObject((Integer) selectedRows.elementAt(0));
			XDClass itemClass = selectedItem.getBottomXDClass();
			XDForm xdForm = itemClass.getDetailXDForm();
			// The detail form's item set is emptied and given a single row, so index 0 below
			// always refers to the selected object.
			xdItemSet = xdForm.getXDItemSet();
			xdItemSet.removeAllRows();
			xdItemSet.insertRowAtBeginning();
			// fetchValues(0) loads the object's values for the detail form's properties; a null
			// object leaves the inserted row blank.
			if (selectedObject != null){
				xdItemSet.setXDObject(0,selectedObject);
				xdItemSet.fetchValues(0);
			}
			items.addElement(xdItemSet.getXDItem(0));
		}else{
			items.addElement(selectedItem);
		}

		// The item list is stored under compare_itemdetails, the same state key doCompare uses.
		ExcaliburUtil.setStateAttribute(curStateId, request, "compare_itemdetails", items);

		String nextPage = configData.getItemDetailsDestination();
		String url = UIHelper.createPageURL(request, nextPage, null, "STATE="+curStateId);
		
		long diff = System.currentTimeMillis()-starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End ResultsEventHandler->doDetail(): Total Time: "+diff+" milliseconds",5);
		}
		return url;
	}

	/**
	*This method navigate to Sort Selection page
	*
	*/ 
	public String doLoadSortSelection(String curStateId, PageRequest request)
	throws Exception
	{
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//		ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		// Builds a Hashtable of Property entries keyed by alias, each with label, sort direction
		// and sort order of a displayed column, for the sort setup page; doApplySort reads this
		// session entry back and removes it.
		Vector displayedProps = model.getDisplayedProperties(xdItemSet);

		String destFormId = ExcaliburUtil.getParameter(request, _handler,"DEST_FORM_ID");
		String invokedComponent = ExcaliburUtil.getParameter(request, _handler,"invokedComponent");

		Hashtable props = new Hashtable();
		int numprops=0;
		if (displayedProps != null)
			numprops =  displayedProps.size();

		XDFormProperty currProp = null;
		String alias = null;
		String label = null;
		XDSortDirectionENC sortdir = null;
		int sortorder = 0;
		for (int i = 0;i < numprops;i++) {
			currProp = (XDFormProperty) displayedProps.elementAt(i);
			alias = currProp.getUniqueIdentificationString();
			label = currProp.getLabel();
			// A column reached through a pointer gets the pointer's label as prefix, for example
			// "Supplier->Name".
			if (currProp.isUnderPointer()){
				label = currProp.getPointerXDProperty().getLabel()+"->"+label;
			}
			sortdir = currProp.getSortDirection();
			sortorder = currProp.getSortOrder();
			Property prop =	new Property(alias,label,sortdir,sortorder);
			props.put(alias,prop);
		}

		//for storing the list of properties in session for further processing
		request.setSessionAttribute("SORT_PROPERTIES", props);
		String nextPage = "";
		nextPage = configData.getMultiColumnSortSetupDestination();
		String url = UIHelper.createPageURL(request, nextPage, "load", "STATE="+curStateId+
			"&DEST_FORM_ID="+destFormId+"&invokerPage="+ExcaliburUtil.getParameter(request, _handler,"page")+"&invokerComponent="+invokedComponent);
		return url;
	}

	/**
	*This method navigate to SubCaregoryBrowser page
	*
	*/ 
	public String doLoadSubCaregoryBrowser(String curStateId, PageRequest request)
	throws Exception
	{
		// Opens the subcategory browser at the query class, with the bottom class name of a
		// selected item passed as CLS_LABEL.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();

		String queryClassName = xdItemSet.getXDForm().getQueryXDClass().getName();
		storeSelectedObjIdsAndItems(model,request);
		Hashtable items = model.getSelectedObjIdsAndItems();
		XDItem item=null;
		// The loop keeps only the last element the Hashtable enumeration returns, so with several
		// items selected that one supplies the bottom class.
		for(Enumeration enumeration = items.elements();enumeration.hasMoreElements();){
			item = (XDItem)enumeration.nextElement();
		}
		String bottomClsName = item.getBottomXDClass().getName();
		
		String nextPage = "";
		nextPage = configData.getSubCategoryBrowserDestination();
		String url = UIHelper.createPageURL(request, nextPage, "init", "STATE="+curStateId+"&START_CLASS="+queryClassName+
																						"&CLS_LABEL="+bottomClsName+
																						"&invokerPage="+ExcaliburUtil.getParameter(request, _handler,"page"));
		return url;
	}

	/**
	*This method navigate to Compare page
	*
	*/ 
	public String doCompare(String curStateId, PageRequest request)
	throws Exception 
	{
		if(Output.Debug){
			Output.writeWithSessionId(request,"Start ResultsEventHandler->doCompare()",5);
		}
		long starttime = System.currentTimeMillis();
		// Gathers every stored selected item, across pages, into a Vector under
		// compare_itemdetails in state and returns the compare page URL with the "load" event.
		ResultsConfigData configData =(ResultsConfigData)  ((ResultsComponent)_handler).getConfigDataSource();

		//ResultsModel must be saved in the session under the current state
		ResultsModel model = this.getSavedModel(curStateId, request);
		if (model == null)
			throw new ExcaliburException("ResultsModel not available. Session has probably expired");

		storeSelectedObjIdsAndItems(model,request);
		model.getXDItemSet();

		Vector items = new Vector();
		Hashtable selectedItems= model.getSelectedObjIdsAndItems();
		for(Enumeration enumeration = selectedItems.keys();enumeration.hasMoreElements();){
			items.addElement(selectedItems.get(enumeration.nextElement()));
		}

		ExcaliburUtil.setStateAttribute(curStateId, request, "compare_itemdetails", items);

		String nextPage = configData.getCompareDestination();
		String url = UIHelper.createPageURL(request, nextPage, "load", "STATE="+curStateId);
		long diff = System.currentTimeMillis()-starttime;
		if(Output.Debug){
			Output.writeWithSessionId(request,"End ResultsEventHandler->doCompare(): Total Time: "+diff+" milliseconds",5);
		}
		return url;
	}


    
    /* (non-Javadoc)
     * Event Handler to handle request to load the aggregate page with selected 
     * items from the passed in request.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return  String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doLoadAggregatePage(String curStateId, PageRequest request) throws Exception {
    	// Stores the ticks of the posted page in the model before building the aggregate page URL
    	// with this state, this component's name and the invoking page.
    	ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

        ResultsModel model = getSavedModel(curStateId, request); 
        this.storeSelectedObjIdsAndItems(model, request);
        
    	String page = ExcaliburUtil.getParameter(request, _handler, "page");    	
    	
    	String url = UIHelper.createPageURL(request, 
                						    configData.getAggregateDestination(), 
                						    "load", 
                						    "STATE=" + curStateId + "&invokerComponent=" + _handler.getComponentName() + "&invokerPage=" + page);
        
    	return url;
    }

    /* (non-Javadoc)
     * Event Handler to handle request to load the export page for the current
     * selected result list.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return	String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doExport(String curStateId, PageRequest request) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doExport()", 5);
    	long starttime = System.currentTimeMillis();
    	
        ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

        ResultsModel model = getSavedModel(curStateId, request);
        if (model == null)
        {
        	throw new ExcaliburException("ResultsModel not available. Session has probably expired");
        }
        this.storeSelectedObjIdsAndItems(model, request);
        
        XDItemSet curItemSet = model.getXDItemSet();
        XDForm resultForm = curItemSet.getXDForm();
        // Criteria entered but not executed are reverted, so the item set handed to the export
        // page matches the query that produced the shown results.
        resultForm.revertAllQueryCriteria();
        
        //collect the selected items for the export page
        Vector selectedItems = new Vector();
        Hashtable selectedObjIdsAndItems = model.getSelectedObjIdsAndItems();
        Enumeration enumeration = selectedObjIdsAndItems.keys();        
        while( enumeration.hasMoreElements() )
    	{
    		selectedItems.addElement( selectedObjIdsAndItems.get(enumeration.nextElement()) );
    	}
		// The selected items and the whole item set are both stored in state, under
		// EXPORT_SELECTEDITEM and EXPORT_XDITEMSET.
		ExcaliburUtil.setStateAttribute( curStateId, request, "EXPORT_SELECTEDITEM", selectedItems);
        
		ExcaliburUtil.setStateAttribute(curStateId, request, "EXPORT_XDITEMSET", curItemSet);
		
		String invoker = ExcaliburUtil.getParameter(request, _handler, "TARGET_PAGE");
		String url = UIHelper.createPageURL(request, configData.getExportDestination(), "load", "STATE=" + curStateId + "&invokerPage=" + invoker);
                
		long diff = System.currentTimeMillis() - starttime;
		if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doExport(): Total Time: " + diff + " milliseconds", 5);
		return url;
    }

    /*
     * Event Handler to handle request to load the print page with the
     * items of the selected rows.
     *
     * @param   curStateId  the current state id as a string
     * @param   request     the page request
     * 
     * @return  String containing the next page to navigate
     * 
     * @exception  Exception if a critical error occurs
     */
    public String doLoadPrint(String curStateId, PageRequest request) throws Exception 
    {
    	ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();
        String url; 
        
        ResultsModel model = getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
        
        // load up selected items...
        String selectedRowsStr = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROWS");
        // Unlike most handlers no stored selection is merged: only the rows listed in this
        // request, for example "0,2", are read from the current page's item set.
        Vector selectedRows = extractRows(selectedRowsStr);
        
        Vector selectedItems = new Vector();
        for (int i = 0; i < selectedRows.size(); i++) 
        {
        	selectedItems.addElement( xdItemSet.getXDItem(((Integer) selectedRows.elementAt(i)).intValue()) );	
        }
                
        //set items into session, not into state so no need to pass state
        request.setSessionAttribute("Excalibur.PrintComponent.SELECTEDITEMS", selectedItems);
                        
        url = UIHelper.createPageURL(request, configData.getPrintDestination(), "load", "");        
        return url;
    }    

    /* (non-Javadoc)
     * Event Handler to handle request to load the notes page for the
     * selected item.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return	String containing the next page to navigate, or null if no item is selected
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doNotes(String curStateId, PageRequest request) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doNotes()", 5);
    	long starttime = System.currentTimeMillis();
    	    	
        ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();
                        
        ResultsModel model = getSavedModel(curStateId, request);
        this.storeSelectedObjIdsAndItems(model, request);
        
        XDItemSet xdItemSet = model.getXDItemSet();
        model.getXDConnection();
        
		XDItem selectedItem = null;
		String selectedRowsStr = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROWS");

		// A non-empty SELECTED_ROWS is parsed as one row index on the current page; otherwise the
		// stored selection is used and the loop keeps the last item the enumeration returns.
		if(selectedRowsStr != null && !selectedRowsStr.equals("")) {
			xdItemSet.getXDObject(Integer.parseInt(selectedRowsStr));
			selectedItem = xdItemSet.getXDItem(Integer.parseInt(selectedRowsStr));
		}
		else {
			Hashtable obsIds = model.getSelectedObjIdsAndItems();
			Enumeration obsIdsEnum = obsIds.keys();		
			while(obsIdsEnum.hasMoreElements()) {				
				selectedItem = (XDItem)obsIds.get( obsIdsEnum.nextElement() );									
			}	
		}
		String url = null;
		
		// Without an item an alert is set and null is returned, so handlRedirectEvents does not
		// redirect and the alert is rendered.
		if(selectedItem != null) {
			ExcaliburUtil.setStateAttribute(curStateId, request, "NotesItem", selectedItem);
            
            String nextPage = configData.getNotesDestination();
            
            String page = ExcaliburUtil.getParameter(request, _handler, "page");
            url = UIHelper.createPageURL(request, nextPage, "load", "STATE=" + curStateId + "&invokerPage=" + page);               
		}
		else {
			model.setAlert("Please Select exactly one item");
			model.setHasError(true);
		}    	
        
        long diff = System.currentTimeMillis() - starttime;        
        if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doNotes(): Total Time: " + diff + " milliseconds", 5);

		return url;    	    	
    	
    }    

    /* (non-Javadoc)
     * Event Handler to handle request to load the configuration page for the selected
     * result list.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return	String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doLoadConfiguration(String curStateId, PageRequest request) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doLoadConfiguration()", 5);
    	long starttime = System.currentTimeMillis();
    	
        ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

        ResultsModel model = getSavedModel(curStateId, request);        
        
        String targetComponent = ExcaliburUtil.getParameter(request, _handler, "invokedComponent");        
        XDItemSet xdItemSet = model.getXDItemSet();
        // The ConfigModel is stored under the ConfigComponent's name, which is also the key
        // doApplyConfig reads it from.
        String configHandlerName = new ConfigComponent().getComponentName();
        
        XDConnection conn = model.getXDConnection();
        String nextPage = configData.getFormSelectorDestination();
        
        String page = ExcaliburUtil.getParameter(request, _handler, "page");
        // The cancel URL posts "noop" back to the invoking page, which restores the model
        // unchanged; the apply URL posts "applyconfig", which doApplyConfig handles.
        String cancelURL = UIHelper.createPageURL(request, page, "noop", "STATE=" + curStateId);

        String applyURL = UIHelper.createPageURL(request, page, "applyconfig", "STATE=" + curStateId + "&invokedComponent=" + targetComponent);        
        String returnHandler = getHandler().getComponentName();
        
        // The current form, the apply and cancel URLs and the root's include-subclass setting are
        // handed to the form selector page through this model.
        ConfigModel configModel = new ConfigModel(conn, 
                                                curStateId,
                                                nextPage,
                                                xdItemSet.getXDForm(),
                                                returnHandler,
                                                applyURL, 
                                                cancelURL, 
                                                model.getRootResultsModel().isIncludeSubclassDEFAULTProperties());
                                                
        configModel.setSelectedForm(xdItemSet.getXDForm());
        configModel.setSelectedPattern(model.getSelectedPattern());
        // Compound forms are offered only on the root; a related tab can only be given a plain
        // form.
        configModel.setShowCompoundForms(model.isRootResultsModel());
        configModel.setShowPatterns( configData.isShowPatterns() );
        // save state
                                        
        ExcaliburUtil.setStateAttribute(curStateId, request, configHandlerName, configModel);
        
        String url = UIHelper.createPageURL(request, nextPage, null, "STATE=" + curStateId + "&invokerPage=" + page);
        
        long diff = System.currentTimeMillis() - starttime;        
        if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doLoadConfiguration(): Total Time: " + diff + " milliseconds", 5);

		return url;    	    	
    }        

    /*
     * Event handler to handle request to View an attachment.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return  String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doViewAttachment(String curStateId, PageRequest request) throws Exception
    {
    	Output.writeWithSessionId(request, "Start ResultsEventHandler->doViewAttachment()", 5);
    	long starttime = System.currentTimeMillis();

         ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();
         ResultsModel model = getSavedModel(curStateId, request);
         XDItemSet xdItemSet = model.getXDItemSet();                          
         String selectedRowsStr = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROWS");         
		 // SELECTED_ROWS must be a row number here; there is no fallback to the stored selection,
		 // and a missing value throws NumberFormatException. The page opens with the
		 // "viewAttachment" event.
		 XDItem selectedItem  = xdItemSet.getXDItem( Integer.parseInt(selectedRowsStr) );		                            			 
         ExcaliburUtil.setStateAttribute(curStateId, request, "attachment_item", selectedItem);			     
         String nextPage = configData.getAttachmentsDestination();            
         String page = ExcaliburUtil.getParameter(request, _handler, "page");
         String url = UIHelper.createPageURL(request, nextPage, "viewAttachment", "STATE=" + curStateId + "&invokerPage=" + page);               		

        long diff = System.currentTimeMillis() - starttime;
        Output.writeWithSessionId(request, "End ResultsEventHandler->doViewAttachment(): Total Time: " + diff + " milliseconds", 5);

		return url;    	    	        	
    }    

    /*
     * Event Handler to handle request to show the attachments 
	 * for a selected item.
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     *                     
     * @return  String containing the next page to navigate
     *                     
     * @exception Exception if a critical error occurs
     */
    public String doAttachments(String curStateId, PageRequest request) throws Exception
    {
        Output.writeWithSessionId(request, "Start ResultsEventHandler->doAttachments()", 5);
    	long starttime = System.currentTimeMillis();

        ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

        ResultsModel model = getSavedModel(curStateId, request);				
        this.storeSelectedObjIdsAndItems(model, request);
		
        XDItemSet xdItemSet = model.getXDItemSet();
         
		XDItem selectedItem = null;		
		String selectedRowsStr = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROWS");

		// A non-empty SELECTED_ROWS picks one row of the current page; otherwise the stored
		// selection is used, keeping the last item the enumeration returns.
		if(selectedRowsStr != null && !selectedRowsStr.equals("")) {
			selectedItem  = xdItemSet.getXDItem( Integer.parseInt(selectedRowsStr) );
		}
		else {
			Hashtable obsIds = model.getSelectedObjIdsAndItems();
			Enumeration obsIdsEnum = obsIds.keys();		
			while(obsIdsEnum.hasMoreElements()) {				
				selectedItem = (XDItem)obsIds.get( obsIdsEnum.nextElement() );									
			}
		}
		String url  = null;
		// Without an item a fixed English alert is set and null is returned, so
		// handlRedirectEvents stays on the results page.
		if(selectedItem != null) {
            ExcaliburUtil.setStateAttribute(curStateId, request, "attachment_item", selectedItem);
            String page = ExcaliburUtil.getParameter(request, _handler, "page");
            String nextPage = configData.getAttachmentsDestination();
            
            url = UIHelper.createPageURL(request, nextPage, "load", "STATE=" + curStateId + "&invokerPage=" + page);    
		}
		else {
			model.setAlert("Please Select Excatly one item");
			model.setHasError(true);
		}
        long diff = System.currentTimeMillis() - starttime;
        Output.writeWithSessionId(request, "End ResultsEventHandler->doAttachments(): Total Time: " + diff + " milliseconds", 5);

		return url;    	    	
		
    }

    /* (non-Javadoc)
     * Event Handler to handle return from ITEM_ID_SELECTOR_DISPLAY where 
     * an object id was retrieved from the user to apply to a pointer
     * field.
     *
     * @param   curStateId  the current state id as a string
     * @param   request     the page request
     * 
     * @return  	ResultsModel with current state
     * 
     * @exception  Exception if a critical error occurs
     */
    public ResultsModel doApplyItemSelection(String curStateId, PageRequest request) throws Exception {
   
        ResultsModel model = getSavedModel(curStateId, request);
        XDItemSet xdItemSet = model.getXDItemSet();
               
        //get selected obj id from the request
        String selectedObjId = ExcaliburUtil.getParameter(request, _handler, "OBJ_ID");
        
        // The alias and row were stored by doLoadItemSelector before the selector page opened;
        // handleEvent has already switched curStateId to the parent state.
        String pointerAlias = model.getSelectedPointerAlias();
                    
        //locate pointer in result row # and set value...
        int row = model.getSelectedItemSelectorRow();
        
        // The row is passed on as a string and parsed back inside populatePointer.
        populatePointer(request, xdItemSet, row + "", pointerAlias, selectedObjId);                    
        // The model's state is set to the parent state id, which handleEvent then records on the
        // root as the current tab.
        model.setState(curStateId);
        
        return model;
    }

    /* (non-Javadoc)
     * Event Handler to handle return from ITEM_ID_SELECTOR_DISPLAY where 
     * the user cancelled the operation.
     *
     * @param   curStateId  the current state id as a string
     * @param   request     the page request
     * 
     * @return  	ResultsModel with current state
     * 
     * @exception  Exception if a critical error occurs
     */
    public ResultsModel doCancelItemSelection(String curStateId, PageRequest request) throws Exception 
    {
        // Cancelling writes nothing into the item set; only the model's state is set to the parent
        // state id, as doApplyItemSelection does.
        ResultsModel model = getSavedModel(curStateId, request);
        model.getXDItemSet();                
        model.setState(curStateId);
        return model;
    }   

   /*
    * Called internally by doApplyItemSelection.
	*
    * @param xdItemSet the XDItemSet for the Query
    * @param rowIndex the row in the xditemSet
	* @param pointerAlias the UniqueIdentifier
	* @param selectedObjId the obj id assigned to the pointer field
	*
	* 
	* @see #doApplyItemSelection
	*/
	protected void populatePointer(PageRequest request, 
		                           com.i2.explore.xdapi.XDItemSet xdItemSet,
								   String rowIndex,
								   String pointerAlias,
								   String selectedObjId) throws Exception {

		// DEBUG
		if(Output.Debug)Output.write("Populating Pointer alias:" + pointerAlias + " with value:"+selectedObjId);

		// find form property that corresponds w/pointerAlias

		XDForm form = xdItemSet.getXDForm();
		// The expanded local columns are searched for the first pointer column whose unique
		// identification string equals the alias.
		XDFormProperty[] columns = form.getLocalExpandedXDFormProperties(true);
		XDFormProperty selectedPointer = null;
		
		for (int i = 0; i < columns.length; i++) {
		    XDFormProperty column = (XDFormProperty) columns[i];
			if (column.isPointer() && column.getUniqueIdentificationString().equals(pointerAlias)) {
				selectedPointer = column;
				break;
			}
		}

		// An alias with no matching pointer column stops the whole update with an
		// ExcaliburException.
		if (selectedPointer == null) {
			/* not found ? */
			throw new ExcaliburException("No Pointer found for alias:" + pointerAlias);
		}
		
		//get item based on obj id and set pointer
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        // The chosen object is fetched through the connection saved in the session, by its object
        // id.
        XDObject pointedItem = conn.getXDObject(selectedObjId);		

		int row = Integer.parseInt(rowIndex);
		
		// set pointer into results at position [row, selectedPointer] => selectedObjId
		xdItemSet.setPointerValue(row, selectedPointer, pointedItem);			

		//get item based on obj id and form and query
	    // create a detail edit XDFormOptions overriding it to set the ExposeHiddenProperties to true
        XDClass pointedClass = selectedPointer.getPointedAtXDClass();
		XDFormOptions formOptions  = conn.getXDFormOptions();
        formOptions.setExposeHiddenProperties(true);
		
		XDForm pointedDetailForm = pointedClass.getDetailEditXDForm(formOptions ); 
		XDItemSet pointedItemSet = pointedDetailForm.getXDItemSet();
		// A one-row item set on the pointed class's detail edit form is built, so row 0 holds the
		// chosen object's values once fetchValues has run.
		pointedItemSet.insertRowAtBeginning();
		pointedItemSet.setXDObject(0, pointedItem);
		pointedItemSet.fetchValues(0); //query values, including pkeys of parent.
	
		// The pointer's key values are then copied from that row into the same row of the results
		// item set.
		copyPointerValues(xdItemSet, selectedPointer, pointedItemSet, row);	
	}

   /*
	* called internally by populatePointer
	*
	* @param itemSet the query's XDItemSet
	* @param selectedPointer the pointer field
	* @param pointedItemSet item set holding the pointed object
	* @param rowIndex the query's row index
	*
	* @see #populatePointer
	*/
    protected void copyPointerValues(XDItemSet itemSet,
                                   XDFormProperty selectedPointer, 
								   XDItemSet pointedItemSet, 
								   int rowIndex) throws Exception {

		// Each primary key of the pointer is matched by DB name to a column of the pointed detail
		// form, and that column's value is written into the results row; a null key array copies
		// nothing.
		XDProperty pkeys[] = selectedPointer.getPrimaryKeys();
        XDForm pointedForm = pointedItemSet.getXDForm();
		
		if (pkeys != null)
		{
			for (int i = 0; i < pkeys.length; i++)
			{
				XDFormProperty pkey = (XDFormProperty) pkeys[i];

				String pkeyDBName = pkey.getDBName();
                XDFormProperty pointedPKey = pointedForm.getXDFormPropertyByDBName(pkeyDBName);
                            
				copyPointerValue(itemSet, pointedItemSet, pkey, pointedPKey, rowIndex);
			}
		}
	}

   /*
	* called internally by copyPointerValues and recursively for pointer pkeys
	*
    * @param itemSet   the query's XDItemSet
	* @param pointedItemSet the XDPointedItemSet retrieved via UI
	* @param selectedPKey the Query's pointer pkey
	* @param pointedPKey the pkey for the pointed item set
	* @param rowIndex the row of the query
	*
	* @see #copyPointerValues
	*/
	protected void copyPointerValue(XDItemSet itemSet,
                                  XDItemSet pointedItemSet, 
								  XDFormProperty selectedPKey, 
								  XDFormProperty pointedPKey,
		                          int rowIndex) throws Exception {
		
		//get pkey value from pointed xditemset and set into our item set
		String pointedPKeyValue = null;
		// When no pointed column matches, pointedPKeyValue stays null and the key in the results
		// row is set to null.
		if( pointedPKey != null )		
		{	
			pointedPKeyValue = pointedItemSet.getStringValue(0, pointedPKey);
            if(Output.Debug)Output.write("Setting Pointer PKey " + pointedPKey.getLabel() + "=" + pointedPKeyValue);
		}

		// The key value is written as a string into the results row, whether or not a matching
		// pointed column was found.
		itemSet.setStringValue(rowIndex, selectedPKey, pointedPKeyValue);

		//repeat if pointer has pointer pkeys
		if (selectedPKey.isPointer() ) {
			// A key that is itself a pointer has keys of its own; each is matched to the pointed
			// key's nested key of the same DB name and copied by recursion, so chains of pointer
			// keys are filled down to plain values.
			XDProperty pkeys[] = selectedPKey.getPrimaryKeys(); // local pkeys
			if (pkeys != null) {
				for (int i = 0; i < pkeys.length; i++) {
					XDFormProperty pkey = (XDFormProperty) pkeys[i];

					String pkeyDBName = pkey.getDBName();
					if (pointedPKey != null && pointedPKey.isPointer())
					{
					    XDFormProperty ptdPKey = (XDFormProperty) pointedPKey.getPointedPrimaryKeyByDBName(pkeyDBName);
					    copyPointerValue(itemSet, pointedItemSet, pkey, ptdPKey, rowIndex);
					}
				}
			}
		}
	}     

   /*
    * Event Handler to handle request to delete items from server
    * 
    *    
    * @param 	curStateId	the current state ID
    * @param 	request		the current page request from the user.

    * @return	ResultsModel
    *                     
    * @exception Exception if a critical error occurs                     
    */
    public ResultsModel doDelete(String curStateId, PageRequest request) throws Exception
    {
        // Deletes every stored selected item, across pages: the item set is refilled with one row
        // per selected object, marked DELETE and executed; the alert reports the count deleted or
        // the first error, and the query runs again.
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doDelete()", 5);
    	long starttime = System.currentTimeMillis();
    	
        ResultsModel model = getSavedModel(curStateId, request);
        this.storeSelectedObjIdsAndItems(model, request);        
        
        XDItemSet xdItemSet = model.getXDItemSet();
        XDConnection con = model.getXDConnection();
        
        // mergeFormInput also applies the posted search fields and ticks, so the query rerun at
        // the end uses the criteria shown on the page.
        mergeFormInput(curStateId, model, request);        
        
        Hashtable ht = model.getSelectedObjIdsAndItems();
        Enumeration enumeration = ht.keys();		
		
        // The item set is emptied so executeEdit acts only on the selected objects and not on
        // other rows of the page.
        xdItemSet.removeAllRows();
		
        // Each selected object gets its own row at the end, and fetchValues loads that object's
        // values into the row before the delete.
        while(enumeration.hasMoreElements()) {			
            String objId = (String)enumeration.nextElement();
            XDItem item = (XDItem)ht.get(objId);			
            xdItemSet.insertRowAtEnd();    		
            int index = xdItemSet.getNumberOfRows() - 1;
            xdItemSet.setXDObject(index, item);
            xdItemSet.fetchValues(index);              	
        }	
        
		// enable return of Data
		XDForm xdForm = xdItemSet.getXDForm();
		// Data return mode is on and the failure mode is CONTINUE; after executeEdit the per-row
		// statuses and exceptions are read below.
		xdForm.setDataReturnMode(true);				
		xdForm.setEditFailureMode(XDEditFailureModeENC.CONTINUE );
		
		
		// set edit operation to delete
        xdItemSet.setEditOperation(XDEditOperationENC.DELETE);        

		boolean status = false;        
        boolean failedstatus = false;		
        
        try { // catch and display XDException
            // An XDException thrown by executeEdit is shown in the connection's locale, and
            // failedstatus keeps the branch below from replacing that alert.
            status = xdItemSet.executeEdit();
        }
        catch (XDException ex) {
            failedstatus = true;
            String msg = ex.getLocalizedMessage(con.getXDLocaleInfo().getLocale());
            model.setAlert(msg);
			model.setHasError(true);			
        }
		
		//set message according to status
        if(status) {
            // On success the alert counts rows with edit status DELETED, for example 3 deleted
            // rows give "3 " followed by the localised success text.
            int numOfRowsInItemSet = xdItemSet.getNumberOfRows();
           
            int countDeleted = 0;
            for(int k=0; k < numOfRowsInItemSet; k++) {
                if(xdItemSet.getEditStatus(k)  == XDEditStatusENC.DELETED) {
                    countDeleted++;                
                }
            }
            
            String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.ResultsComponent.SUCCESS_INFO");
            model.setAlert(countDeleted + " " + message);        
        }
        else if(!failedstatus) {
    		// When executeEdit returns false without throwing, the first row with an edit
    		// exception supplies the message; if no row has one, the localised delete-failed text
    		// is used.
    		XDException ex = null;
    		int numOfRowsInItemSet = xdItemSet.getNumberOfRows();
    		for(int k=0; k < numOfRowsInItemSet; k++) {
    			ex = xdItemSet.getEditXDException(k);
    			if(ex != null){
    				break;
    			}
    		}
    		String errMsg = null;
    		if(ex != null){
    			errMsg = ex.getLocalizedMessage(con.getXDLocaleInfo().getLocale());
    		}else{
    			errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.ResultsComponent.DELETE_FAILED_INFO");				
    		}
    		model.setAlert(errMsg);
    		model.setHasError(true);
        } 
        
        xdItemSet.removeDeletedRows(); // remove old values after setting alert message
		ht.clear();
		// The item set is set back to NOOP before the requery, so the reloaded rows carry no
		// pending delete operation.
		xdItemSet.setEditOperation(XDEditOperationENC.NOOP);
	    executeQuery(model);
        
        long diff = System.currentTimeMillis() - starttime;        
        if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doDelete(): Total Time: " + diff + " milliseconds", 5);
        
        return model;
    }
    
    
    /* (non-Javadoc)
     * Event Handler to requery after column sort
     * 
     *    
     * @param 	curStateId	the current state ID
     * @param 	request		the current page request from the user.
     * @param 	event		"dscsort" sorts descending, "nosort" removes the sort,
     *                      any other value sorts ascending
     * @return	 ResultsModel
     *                     
     * @exception Exception if a critical error occurs
     */
    public ResultsModel doSort(String curStateId, PageRequest request, String event) throws Exception
    {
        if(Output.Debug)Output.writeWithSessionId(request, "Start ResultsEventHandler->doSort()", 5);
    	long starttime = System.currentTimeMillis();
    	
        ResultsModel model = getSavedModel(curStateId, request);        
        
        model.getXDItemSet();		
	    // "dscsort" gives descending, "nosort" gives null, which clears the sort of the clicked
	    // column, and any other event gives ascending.
	    XDSortDirectionENC sortDir = XDSortDirectionENC.ASCENDING;
        if (event.equals("dscsort"))
			sortDir = XDSortDirectionENC.DESCENDING;
        if (event.equals("nosort"))
			sortDir = null; //remove sort for column
        
        // The merge also reads the posted search fields, so a click on a column header applies any
        // criteria typed on the page as well; the clicked column gets sort order 1.
        String sortColumnAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_COLUMN_ALIAS");
		
        // merge in clicked sort column
        mergeFormInput(curStateId, model, sortColumnAlias, sortDir, request);
                
		//requery
		executeQuery(model);
		
        long diff = System.currentTimeMillis() - starttime;        
        if(Output.Debug)Output.writeWithSessionId(request, "End ResultsEventHandler->doSort(): Total Time: " + diff + " milliseconds", 5);
        
        return model;    	
    }

	/**
	 * Runs a new search from the posted fields: the pattern and all selections are cleared, saved
	 * initial criteria are restored when so configured, then posted values are merged and the
	 * query runs.
	 */
	public ResultsModel doSearch(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doSearch()", 5);

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Reset the selected pattern
		model.setSelectedPattern(null);

		// Clean up the selected Items hashtables
		model.getSelectedObjIdsAndItems().clear();
		model.getOrderedSelectedObjIdAndItemPairs().clear();
		model.getSelectedRowIdsAndItems().clear();

		// Get the latest item set from the model
		model.getXDItemSet();

		// If necessary and configured, "clear" any properties that were programmatically set
		if (configData.isClearOnlyUserEnteredSearchCriteria())
		{
			// Saved initial criteria are put back first; the merge below then sets or clears each
			// displayed column from its posted field, so restored criteria remain only on columns
			// that are not displayed.
			mergeInitialSearchCriteria(model);
		}

		// Merge the input values into the item set
		mergeFormInput(curStateId, model, request);

		ResultsModel returnModel = null;

		// Call execute query
		executeQuery(model);

		returnModel = model;
		
		if (Output.Debug)
		{
			Output.writeWithSessionId(request, "End ResultsEventHandler->doSearch(): Total Time: ", 5);
		}

		return returnModel;
	}

	public ResultsModel doApplyValidValues(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doApplyValidValues()", 5);

		// Applies the value chosen on the valid values page and returns the model of the state
		// saved in the ValidValuesModel; no query is run here.
		long starttime = System.currentTimeMillis();

		// Retrieve the Valid Values model.
		ValidValuesModel vvmodel = (ValidValuesModel)request.getSessionAttribute("VALID_VALUES_MODEL");
		if (vvmodel == null)
		{
			// Raise exception if the model is not found.
			throw new ExcaliburException("ValidValuesModel - Model not initialized.");
		}

		// Retrieve the form property from the Valid Values model.
		XDFormProperty prop = (XDFormProperty)vvmodel.getXDProperty();
		if (prop == null)
		{
			// Raise exception if the property is not in the model.
			throw new ExcaliburException("ValidValuesModel::getXDProperty - Model not initialized.");
		}

		// A range property gets the range's minimum and maximum joined by ":", for example
		// "10:20"; a list property gets the posted SELECTED_VALUE.
		if (prop.getValidValueType() == XDVVTypeENC.RANGE)
		{
			// In the case of a Range property, the range has been set already,
			// so simply add the range string to the model.
			XDRangeVV range = vvmodel.getXDRangeVV();
			String min = range.getMinimumStringValue();
			String max = range.getMaximumStringValue();
			vvmodel.setSelectedValue(min + ":" + max);
		}
		else
		{
			// In the case of a List property, get the selected value from the request
			// and add it to the model.
			String selectedValue = ExcaliburUtil.getParameter(request, _handler, "SELECTED_VALUE");
			vvmodel.setSelectedValue(selectedValue);
		}

		// now set the selected value in the form property.
		prop.setStringValue(vvmodel.getSelectedValue());

		// retrieve the state for the form
		curStateId = vvmodel.getState();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug)
			Output.writeWithSessionId(request, "End ResultsEventHandler->doApplyValidValues(): Total Time: " + diff + " milliseconds", 5);

		return model;
	}

	public ResultsModel doNext(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doNext()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Save any selected item ids and items from the form
		storeSelectedObjIdsAndItems(model, request);

		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdForm = xdItemSet.getXDForm();

		// A remote index configuration set from the power search keeps the query criteria; without
		// it, criteria entered but not executed are reverted before paging.
		RXConfigEntry rxConfig = null;
		// First check if we are in remote Index mode
		rxConfig = model.getRXConfigEntry();

		// If items have been added to the search, they will be discarded.
		// If we are in remote Index mode skip this!
		if (rxConfig == null)
			xdForm.revertAllQueryCriteria();

		// The model's relative start index is the reference; without auto count it is replaced by
		// the index the item set reports after fetching.
		int startIndex = model.getRelativeStartingIndex();

		if (Output.Debug)
			Output.writeWithSessionId(request, "Prev startIndex=" + startIndex, 5);

		// AUTOCOUNT
		if (!configData.enableAutoCount())
		{
			// Without auto count the item set fetches the next page. A return of 0 means there is
			// no further page and the total is known: start 30 plus 7 rows gives 37 items, and
			// with batch 15, 37/15 = 2 remainder 7, so 3 pages.
			int numItemReturned = xdItemSet.getNextPage();
			startIndex = xdItemSet.getRelativeStartingItemIndex();
			if (numItemReturned == 0)
			{
				// Reached end of page, use current item set size as total count
				int currentNumRows = xdItemSet.getNumberOfRows();
				int totalcount = startIndex + currentNumRows;
				model.setCount(totalcount);

				// now set the page count
				int batchsize = model.getBatchSize();
				int numpages = totalcount / batchsize;
				int remainder = totalcount % batchsize;
				if (remainder > 0)
					numpages++;

				model.setPageCount(numpages);
			}
			else
			{
				// The page number only advances when the fetch returned rows.
				model.setCurrentPageNumber(model.getCurrentPageNumber() + 1);
			}

			model.setRelativeStartingIndex(startIndex);
		}
		else
		{
			// ***** Advance just update the indices without Load ****
			startIndex += model.getBatchSize();
			// With auto count only the indexes move, by one batch: start 30 with batch 15 becomes
			// 45.
			model.setRelativeStartingIndex(startIndex);
			model.setCurrentPageNumber(model.getCurrentPageNumber() + 1);
		}

		if (Output.Debug)
			Output.writeWithSessionId(request, "Setting startIndex=" + startIndex, 5);

		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doNext(): Total Time: " + diff + " milliseconds", 5);
		}

		return model;
	}

	/**
	 * Returns from a subclass to the class and form the search started with: a new root model on
	 * the starting form carries over criteria when caching is on, batch size, pattern, return
	 * handler, starting class and form, initial values and view list.
	 */
	public ResultsModel doJumpToOriginalClass(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doLast()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		XDClass startXdClass = model.getStartingXDClass();
		XDForm StartXdForm = model.getStartingXDForm();

		XDItemSet newItemSet = StartXdForm.getXDItemSet();
		// mergePreviousSearchCriteria only copies values when isCacheSearchValues is on, and
		// returns the same item set it was given.
		newItemSet = mergePreviousSearchCriteria(model, model.getXDItemSet(), newItemSet);

		ResultsModel currModel = createResultsModel(conn, newItemSet, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"), null, configData, true);
		currModel.setBatchSize(model.getBatchSize());
		currModel.setSelectedPattern(model.getSelectedPattern());
		currModel.setReturnHandler(model.getReturnHandler());
		currModel.setStartingXDClass(startXdClass);
		currModel.setStartingXDForm(StartXdForm);
		currModel.setInitialSearchValues(model.getInitialSearchValues());

		// Carry the form descriptors over to the new model
		currModel.setUniqueXDFormDescriptors(model.getUniqueXDFormDescriptors());

		// The new model replaces the old one under the same state before doLoadItemSet, because
		// doLoadItemSet fetches the model by state.
		_util.setModel(curStateId, getHandler().getComponentName(), request, currModel);

		// get the latest item set for this form
		doLoadItemSet(curStateId, request);

		// Add related forms
		if (StartXdForm.isCompound())
		{
			addRelatedForms(StartXdForm, curStateId, currModel, currModel, request);
		}

		return currModel;
	}

	/**
	 * Switches the results to the class named by CLS_NAME, using the subclass's result form with
	 * the same label and owning class when there is one, otherwise the current form.
	 */
	public ResultsModel doJumpToSubClass(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doLast()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		XDItemSet xdItemSet = null;
		String clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
		XDClass xdClass = conn.getXDClassByDBName(clsDBName);

		// Only helperXDForm is given a value here, the current form; xdForm is set in the branch
		// below.
		XDForm xdForm, helperXDForm = model.getXDItemSet().getXDForm();
		String formName = helperXDForm.getLabel();
		String owningClass = helperXDForm.getOwningXDClass().getDBName();

		// Apply the configured related-pointer generation to the form options
		boolean autoGenerateRelatedPointer = configData.autoGenerateRelatedPointer();
		XDFormOptions formOptions = conn.getXDFormOptions();
		formOptions.setAutoGenerateRelatedPointer(autoGenerateRelatedPointer);

		// Now get the xdForm from the new xdClass to create the href if necessary!
		XDFormDescriptor formDescriptor = null;

		// Get the descriptor if for the new xdClass if it exists to see it can be used!
		formDescriptor = getFormDescriptor(xdClass, formName, owningClass);

		// Get the xdForm from the new xdClass if the descriptor exists!
		if (formDescriptor != null)
		{
			xdForm = xdClass.getXDForm(formDescriptor, model.isIncludeSubclassDEFAULTProperties(), formOptions);
		}
		else{   // the descriptor is null, so just use the original xdForm
			xdForm = helperXDForm;
		}

		// With a selected pattern, the pattern is applied to the new form's helper form and
		// previous criteria are not copied; without one, criteria are carried over by
		// mergePreviousSearchCriteria when configured.
		if (model.getSelectedPattern() != null)
		{
			// use selected Pattern, if it has been set!
			xdForm.getHelperXDForm().applyPattern(model.getSelectedPattern());
			xdItemSet = xdForm.getXDItemSet();
		}
		else{   // Pattern was not set, so merge search criteria with new xdItemSet!
			xdItemSet = xdForm.getXDItemSet();
			xdItemSet = mergePreviousSearchCriteria(model, model.getXDItemSet(), xdItemSet);
		}

		ResultsModel currModel = createResultsModel(conn, xdItemSet, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"), null, configData, true);
		currModel.setBatchSize(model.getBatchSize());
		currModel.setSelectedPattern(model.getSelectedPattern());
		currModel.setReturnHandler(model.getReturnHandler());
		currModel.setStartingXDClass(model.getStartingXDClass());
		currModel.setStartingXDForm(model.getStartingXDForm());
		currModel.setInitialSearchValues(model.getInitialSearchValues());

		// Carry the form descriptors over to the new model
		currModel.setUniqueXDFormDescriptors(model.getUniqueXDFormDescriptors());
		// The model is flagged as moved off its starting class; starting class and form are still
		// copied, so jumptooriginalclass can go back. Frozen, frozen-view and hyperlink column
		// settings carry over too.
		currModel.setIsClassChanged(true);
		currModel.setFixedColumns(model.getFixedColumns());
		currModel.setFreezeViewColumn(model.getIsFreezeViewColumn());
		currModel.setHyperLinkColumns(model.getHyperLinkColumns());

		_util.setModel(curStateId, getHandler().getComponentName(), request, currModel);

		// get the latest item set for this form
		doLoadItemSet(curStateId, request);

		// Add related forms
		if (xdForm.isCompound())
		{
			addRelatedForms(xdForm, curStateId, currModel, currModel, request);
		}

		return currModel;
	}

	public ResultsModel doJumpToPage(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doLast()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Save any selected item ids and items from the form
		storeSelectedObjIdsAndItems(model, request);

		XDItemSet xdItemSet = model.getXDItemSet();

		XDForm xdForm = xdItemSet.getXDForm();

		// As in doNext, a remote index configuration keeps the query criteria, and without one
		// unexecuted criteria are reverted.
		RXConfigEntry rxConfig = null;
		// First check if we are in remote Index mode
		rxConfig = model.getRXConfigEntry();

		// If items have been added to the search, they will be discarded.
		// If we are in remote Index mode skip this!
		if (rxConfig == null)
			xdForm.revertAllQueryCriteria();

		int startIndex = model.getRelativeStartingIndex();

		if (Output.Debug)
			Output.writeWithSessionId(request, "Prev startIndex=" + startIndex, 5);

		// If we don't already have a row count for this model, we need to do it now.
		int batchsize = model.getBatchSize();
		int index = 0;

		// A page count of PAGE_COUNT_NOT_AVAILABLE runs doCount, which fetches the total and
		// stores the page count on the same model, read again on the next line.
		int totpages = model.getPageCount();
		// -1 means that the count has not already been performed
		if (totpages == ResultsModel.PAGE_COUNT_NOT_AVAILABLE)
		{
			doCount(curStateId, request);
		}
		totpages = model.getPageCount();

		int destPageNumber = 0;
		String destPage = ExcaliburUtil.getParameter(request, _handler, "DESTINATION_PAGE_NUMBER");
		if (destPage != null)
		{
			// Non-numeric input becomes 0; the number is then clamped to 1..totpages, so "abc"
			// becomes 1 and "9" with 4 pages becomes 4.
			try { destPageNumber = Integer.parseInt(destPage.trim()); }
			catch (NumberFormatException nfe) { destPageNumber = 0; }
		}

		if (destPageNumber < 1)
			destPageNumber = 1;
		else	if (destPageNumber > totpages)
			destPageNumber = totpages;

		// Pages are numbered from 1 and item indexes from 0: page 3 with batch 15 starts at index
		// 30.
		index = (destPageNumber - 1) * batchsize;

		if (!configData.enableAutoCount())
		{
			// Without auto count the item set loads the page and the start index it reports is
			// stored; with auto count the computed index is stored without loading.
			xdItemSet.getPageStartingAtItem(index);// assuming 0 based def.
			startIndex = xdItemSet.getRelativeStartingItemIndex();
		}
		else{ // *****Advance just update the indices without Load ****
			startIndex = index;
		}

		if (Output.Debug)
			Output.writeWithSessionId(request, "Setting startIndex=" + startIndex, 5);

		model.setRelativeStartingIndex(startIndex);
		model.setCurrentPageNumber(destPageNumber);
		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doLast(): Total Time: " + diff + " milliseconds", 5);
		}
		return model;
	}

	/**
	 * Run the same query but this time using the new batchSize.  Since this may be a compound search, more than
	 * one results model may be involved.
	 */
	public ResultsModel doChangeBatchSize(String curStateId, PageRequest request) throws XDException, Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doChangeBatchSize()", 5);
		long starttime = System.currentTimeMillis();

		// BATCH_SIZE must be a whole number; a missing or non-numeric value throws
		// NumberFormatException and a value below 1 throws ExcaliburException.
		int batchSize = Integer.parseInt(ExcaliburUtil.getParameter(request, _handler, "BATCH_SIZE"));
		if (batchSize < 1)
		{
			// Raise exception if the batch size is not a positive number.
			throw new ExcaliburException("BATCH_SIZE - Value must be greater than zero.");
		}

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Set new Batch size on all models
		Vector resultsModels = model.getRootResultsModel().getAllResultsModels();
		// Every model of the tree, root and related tabs, gets the new size. The size is also
		// stored in the session as a string, where setupTheModel and doRefresh read it for later
		// models of this session.
		int numModels = resultsModels.size();
		for (int i = 0; i < numModels; i++)
			((ResultsModel)resultsModels.elementAt(i)).setBatchSize(batchSize);

		// Store the new batch size in the session
		request.setSessionAttribute("ResultsBatchSize", batchSize + "");

		// Execute query -- save resulting model
		executeQuery(model);
		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doChangeBatchSize(): Total Time: " + diff + " milliseconds", 5);
		}
		return model;
	}

	public ResultsModel doToggleDistinctSearch(String curStateId, PageRequest request) throws XDException, Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doToggleDistinctSearch()", 5);

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);
		// The model flips its distinct flag and the query runs again with the new setting.
		model.toggleDistinctSearch();

		// Execute query -- save resulting model
		executeQuery(model);

		if (Output.Debug)

			Output.writeWithSessionId(request, "End ResultsEventHandler->doToggleDistinctSearch()", 5);

		return model;
	}

	/**
	 * Goes back one page: without auto count the item set fetches the previous page; with auto
	 * count the start moves back one batch, for example 30 becomes 15. The page number always
	 * drops by one.
	 */
	public ResultsModel doPrevious(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doPrevious()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the latest form model
		ResultsModel model = getSavedModel(curStateId, request);

		// Save any selected item ids and items from the form
		storeSelectedObjIdsAndItems(model, request);

		int startIndex = model.getRelativeStartingIndex();

		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdForm = xdItemSet.getXDForm();

		// As in doNext, a remote index configuration keeps the query criteria, and without one
		// unexecuted criteria are reverted.
		RXConfigEntry rxConfig = null;
		// First check if we are in remote Index mode
		rxConfig = model.getRXConfigEntry();

		// If items have been added to the search, they will be discarded.
		// If we are in remote Index mode skip this!
		if (rxConfig == null)
			xdForm.revertAllQueryCriteria();

		if (!configData.enableAutoCount())
		{
			xdItemSet.getPreviousPage();
			startIndex = xdItemSet.getRelativeStartingItemIndex();
		}
		else{
			startIndex -= model.getBatchSize();
		}

		model.setRelativeStartingIndex(startIndex);
		model.setCurrentPageNumber(model.getCurrentPageNumber() - 1);

		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doPrevious(): Total Time: " + diff + " milliseconds", 5);
		}

		return model;
	}

	/**
	 * Seeds the search form from one selected item: form properties flagged for initialisation
	 * take that item's values, then the query runs.
	 */
	public ResultsModel doInitialize(String curStateId, PageRequest request) throws Exception
	{
		// Get model from model-stack
		ResultsModel model = getSavedModel(curStateId, request);
		XDItemSet xdItemSet = model.getXDItemSet();
		XDItem item = null;

		// Save any selected item ids and items from the form
		storeSelectedObjIdsAndItems(model, request);
		Hashtable items = model.getSelectedObjIdsAndItems();
		Enumeration enumeration = items.elements();
		// The loop keeps the last item the enumeration returns, so with several items selected
		// only one of them seeds the form.
		while (enumeration.hasMoreElements())
			item = (XDItem)enumeration.nextElement();

		// Initialize the form with the specified criteria
		initializeSearchValues(xdItemSet.getXDForm(), item);

		// Execute search
		executeQuery(model);

		return model;
	}

	/**
	 * Clears the search criteria of the current tab, resets selections and pattern, reruns the
	 * query when so configured and empties the EZ search string.
	 */
	public ResultsModel doClearValues(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doClearValues()", 5);

		long starttime = System.currentTimeMillis();

		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get model from model-stack
		ResultsModel model = getSavedModel(curStateId, request);

		// Clean up the selected Items hashtables
		model.getSelectedObjIdsAndItems().clear();
		model.getOrderedSelectedObjIdAndItemPairs().clear();
		model.getSelectedRowIdsAndItems().clear();

		// Clean up selected pattern
		model.setSelectedPattern(null);

		// Clear only the search values from the current form or related form
		XDItemSet xdItemSet = model.getXDItemSet();
		XDForm xdform = xdItemSet.getXDForm();
		// On the root every value of the result form is cleared; saved initial criteria are
		// restored afterwards when only user-entered criteria should be cleared.
		if (model.isRootResultsModel())
		{
			xdform.clearAllValues(true);

			// If necessary and configured, "clear" any properties that were programmatically set
			if (configData.isClearOnlyUserEnteredSearchCriteria())
			{
				mergeInitialSearchCriteria(model);
			}
		}
		else{
			// On a related tab the criteria live on the matching related form of the root's helper
			// form, found by form name and relation path; when found, the returned model becomes
			// the root, so the query below and the rendered page use the root.
			String formName = xdform.getName();
			XDRelationPath relPath = xdform.getXDRelationPath();
			ResultsModel rootModel = model.getRootResultsModel();
			XDItemSet rootItemSet = rootModel.getXDItemSet();
			XDForm relform = rootItemSet.getXDForm().getHelperXDForm().getRelatedXDForm(formName, relPath);
			if (relform != null)
			{
				relform.clearAllValues(true);
				model = rootModel;  // point model to root model if we found related form!
			}
		}

		// Without isExecuteSearchAfterClear the old rows stay on the page while the criteria are
		// already empty.
		if (configData.isExecuteSearchAfterClear())
		{
			// Execute search
			executeQuery(model);
		}

		// Reset the search string of the EZ search model
		EZSearchModel currentEZSearchModel = (EZSearchModel)request.getSessionAttribute("EZ_SEARCH_MODEL");
		if (currentEZSearchModel != null)
			currentEZSearchModel.setSearchString(null);

		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doClearValues(): Total Time: " + diff + " milliseconds", 5);
		}

		return model;
	}
	
	/**
	 * Clears criteria on every tab: all related forms of the root's helper form and the helper
	 * form itself, removes the pattern from every model, resets the EZ search string, restores
	 * initial criteria when configured and reruns the root query.
	 */
	public ResultsModel doClearAllTabsValues(String curStateId, PageRequest request) throws Exception
	{
		if (Output.Debug)
			Output.writeWithSessionId(request, "Start ResultsEventHandler->doClearAllTabsValues()", 5);

		long starttime = System.currentTimeMillis();

		ResultsModel model = getSavedModel(curStateId, request);
		ResultsConfigData configData = (ResultsConfigData)((ResultsComponent)_handler).getConfigDataSource();

		// Get the primary ResultsModel
		ResultsModel rootModel = model.getRootResultsModel();
		// The related forms of the root's helper form hold the criteria of the related tabs, so
		// clearing them covers every tab at once.
		XDForm relForms[] = rootModel.getXDItemSet().getXDForm().getHelperXDForm().getRelatedXDForms();

		// Loop through all related forms and clear values
		if (relForms != null)
		{
			int numRelForms = relForms.length;
			for (int i = 0; i < numRelForms; i++)
				relForms[i].clearAllValues(true);
		}

		// Clear all Primary ResultsModel values
		rootModel.getXDItemSet().getXDForm().getHelperXDForm().clearAllValues(true);

		// Clean up selected pattern
		Vector allmodels = rootModel.getAllResultsModels();
		int numResultsModels = allmodels.size();
		for (int j = 0; j < numResultsModels; j++)
		{
			ResultsModel currentResultsModel = (ResultsModel)allmodels.elementAt(j);
			currentResultsModel.setSelectedPattern(null);
		}

		// Reset the search string of the EZ search model
		EZSearchModel currentEZSearchModel = (EZSearchModel)request.getSessionAttribute("EZ_SEARCH_MODEL");
		if (currentEZSearchModel != null)
			currentEZSearchModel.setSearchString(null);

		// If necessary and configured, "clear" any properties that were programmatically set
		if (configData.isClearOnlyUserEnteredSearchCriteria())
		{
			mergeInitialSearchCriteria(rootModel);
		}

		// Execute search
		executeQuery(rootModel);

		if (Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request, "End ResultsEventHandler->doClearAllTabsValues(): Total Time: " + diff + " milliseconds", 5);
		}

		return rootModel;
	}
	
	/**
	 * Clear the search value of the selected column.
	 */
	public ResultsModel doClearColumnValue(String curStateId, PageRequest request) throws Exception
	{
		// Get model from model-stack
		ResultsModel model = getSavedModel(curStateId, request);

		// Get the latest item set
		XDItemSet xdItemSet = model.getXDItemSet();

		// Get the alias for the property on this form
		String selectedPropAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");

		// A missing alias, or one not on the form, leaves every value as it is and runs no query.
		if (selectedPropAlias != null)
		{
			XDForm xdform = xdItemSet.getXDForm();
			XDFormProperty selectedProp = xdform.getXDFormPropertyByUniqueIdentificationString(selectedPropAlias);

			if (selectedProp != null)
			{
				// Clear the value from the property
				selectedProp.clearValue();

				// Execute the search again with the new value
				executeQuery(model);
			}
		}

		return model;
	}
    /**
     * Asks the item set for the total item count and derives the page count by rounding up: 31
     * items with batch 15 give 31/15 = 2 remainder 1, so 3 pages, while 30 items give exactly 2.
     */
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
        // Opens the tab for the position chosen in the navigator tree: the path from the root to
        // that position is built, an existing model on that path is reused, or a related form and
        // child model are created. The tab is then filtered by the ancestor's selection, queried
        // and saved under its own state.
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

        // The navigator's current pad gives both the relation path from the ancestor and the class
        // at that position.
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
            // On the root the ancestor form has no relation path, so the navigator path is used as
            // it is; on a related tab it is appended to the tab's own path.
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
        // Tabs are found by the string form of their relation path, so choosing the same position
        // again reuses its tab instead of adding another one.
        currentResultsModel =
            rootResultsModel.getResultsModelGivenRelationPath(
                relPathToRootFromCurrent.toString());
        //if current resultsmodel is not present, then create
        //the currentResultsModel
        if (currentResultsModel == null) {
            // A new tab gets a new sibling state of the root's start state, so tabs are siblings
            // under the same start state.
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
            // The search-result form of the class is preferred; a compound one is replaced by the
            // class's default form.
            XDForm tmp =
                currentXDClass.getPreferredXDForm(
                    XDPreferredFormTypeENC.SEARCHRESULT,
                    includeSubclassDEFAULTProperties,
                    formOptions);
            if (tmp.isCompound()) {
                tmp =
                    currentXDClass.getDefaultXDForm(formOptions);
            }

                // The form is looked up and, when absent, inserted at position 0 first on the
                // root's helper form and then on the root form itself, with the same relation
                // path; the tab uses the form from the root form.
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
            // An existing tab keeps its state and forms; only the cascade and the query below are
            // repeated.
            curStateId = currentResultsModel.getState();
            currentXDForm =
                currentResultsModel.getXDItemSet().getXDForm();
            rootXDForm =
                currentResultsModel.getRootResultsModel().getXDItemSet().getXDForm();
        }

        // Cascade mode is set on every visit, new or reused, so the ancestor's current selection
        // filters the query that follows.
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
        // Opens a related tab from a relation named by PTR_NAME, DIRECTION, SUB_CLS_NAME and
        // TO_CLS_NAME, with the same find-or-create steps as doApplyNavigator; the new model is
        // not saved under its state here.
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

        // On the root the form has no relation path, so the base class's initial relation path is
        // the starting point.
        if(relPathToRootFromAncestor == null) relPathToRootFromAncestor = ancestorXDForm.getBaseXDClass().getInitialXDRelationPath();

        // getRelationNode matches the target class, pointer and direction among the paths leading
        // out of the ancestor, narrowed to SUB_CLS_NAME when that differs.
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
            // The search-result form is preferred, and a compound one is replaced by the class's
            // default form, as in doApplyNavigator.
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
            // An existing tab for this path keeps its state and forms; only the cascade and the
            // query below are repeated.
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
        // Opens a related tab for the class the pointer column in SELECTED_PROP points at; the
        // path out through that pointer is appended to the ancestor's path and the tab is found or
        // created as in doLoadRelated.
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

        // The pointed-at class of the pointer becomes the class shown in the new tab.
        currentXDClass = pointerprop.getPointedAtXDClass();

        //relation path to the root from the ancestor
        XDRelationPath relPathToRootFromAncestor = ancestorXDForm.
            getXDRelationPath();

        if(relPathToRootFromAncestor == null) relPathToRootFromAncestor = ancestorXDForm.getBaseXDClass().getInitialXDRelationPath();

        //relation path to ancestor from current
        XDRelationPath relPathToAncestorFromCurrent = ancestorXDForm.
            getBaseXDClass().getInitialXDRelationPath();

            // getXDRelationPathOut extends the base class's initial path by one step through the
            // pointer; the next line appends that step to the path from the root.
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
        // The tab's model is removed from the root's tree and the root is returned; handleEvent
        // then records the root as the current tab.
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
    // getAllResultsModels returns the root and every tab; each model that is not the root is
    // removed from the root's tree.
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
        // Runs the query of the tab named by NEXT_STATE after storing the current tab's ticks;
        // when the current tab's selection changed, selections on its descendant tabs are cleared
        // before the query.
        if(Output.Debug)
            Output.writeWithSessionId(request,
                               "Start ResultsEventHandler->doSearchRelated()", 5);
        long starttime = System.currentTimeMillis();

        //get the current request resultspagemodel
        ResultsModel prevResultsModel = getSavedModel(prevStateId, request);
        // The previous selection table is read before mergeSelectedObjIds sets a new table from
        // the posted rows, so the two can be compared.
        Hashtable prevObjIDs=getPreviousSelectedObjIDs(prevResultsModel);
        //Updating selected items by state id.
        mergeSelectedObjIds(prevStateId, prevResultsModel.getXDItemSet(), request);

        String nextStateId = ExcaliburUtil.getParameter(request, _handler,
            "NEXT_STATE");

        XDForm currentXDForm = null;
        XDForm rootXDForm = null;


        prevResultsModel.getXDConnection();

        // The target tab is searched in the tree of the current tab by its state; an unknown state
        // throws XDException.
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
            // The loop starts at index 1, so the first element of the descendant list keeps its
            // selection while every later one has its object ids and row numbers cleared.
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

            // Cascade mode is set only for a related tab; the root's query runs as it is.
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

    /**
     * Compares two tables of row number to object id. Null against non-null, or empty against
     * non-empty, is a change; otherwise a change means a previous object id is missing from the
     * current values. {0:A} to {0:A, 1:B} gives false, {0:A} to {0:B} gives true.
     */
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

        // Only the previous values are checked against the current table with contains, which
        // looks at values, so row numbers may differ without counting as a change.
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

    /**
     * Compared with equalsIgnoreCase, so "TRUE" or "True" in a parameter or attribute count as
     * true and any other text as false.
     */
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
        // The nearest ancestor with selected items supplies both the object ids and the form
        // handed to setCascadeResultMode.
        ResultsModel nearestAncestorWithSelection = currentResultsModel.getNearestAncestorWithSelectedItems();
        Hashtable items = nearestAncestorWithSelection.getSelectedObjIdsAndItems();
        XDObject[] selectedObjIds = null;
        // An empty selection leaves selectedObjIds null, and null is what the form receives in
        // that case.
        if (items.size() != 0) {
            selectedObjIds = new XDObject[items.size()];
            Enumeration enumeration = items.keys();
            int count = 0;
            XDObject xdObj = null;
            String objid = null;
            while (enumeration.hasMoreElements()) {
                objid = (String) enumeration.nextElement();
                // Each selected id is turned into an XDObject through the connection; the array
                // follows the Hashtable's key order.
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
        // Walks the paths from getXDRelationPaths and compares the last node of each with the
        // target class DB name, pointer DB name and direction; the first match is returned and
        // null when none match.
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
            
            // The direction is compared as the enum's string form, so DIRECTION must carry exactly
            // that text.
            if (curXDClass.getDBName().equals(toClassDBName) && curXDProp.getDBName().equals(ptrDBName) && curDir.equals(direction)) {
                // When the class to show differs from the class the relation reaches, the path is
                // narrowed to that subclass.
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
        // Builds the first model for a load event. The class, form, owning class and pattern come
        // from request parameters, else from request attributes when CLS_NAME was set as one, else
        // from configuration defaults.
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
        // Request attributes are read only when there is no CLS_NAME parameter; form, owning class
        // and pattern are then taken from attributes too.
        if (clsDBName == null) {
            clsDBName = (String) request.getServletRequest().getAttribute("CLS_NAME");
            if (clsDBName != null) {
                formName = (String) request.getServletRequest().getAttribute("FORM_NAME");
                owningClass = (String) request.getServletRequest().getAttribute("FORM_OWNING_CLASS");
                patternName = (String) request.getServletRequest().getAttribute("PATTERN_NAME");
            } else {
                // Fall back to the configured defaults
                clsDBName = configData.getDefaultClassDBName();
                // A configuration value of "notspecified", in any case, means no default for that
                // setting.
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
            // PATTERN is accepted as another name for PATTERN_NAME when the latter is absent.
            if (patternName == null) {
                patternName = ExcaliburUtil.getParameter(request, _handler, "PATTERN");
            }
            owningClass = ExcaliburUtil.getParameter(request, _handler, "FORM_OWNING_CLASS");
        }
        // Empty strings count as not given, so FORM_NAME= leads to the preferred form just as a
        // missing FORM_NAME does.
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
        // The parameter wins over the request attribute, which wins over the configuration; only
        // "true", in any case, turns the setting on.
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
        // A named form that no descriptor matches falls back to the preferred search-result form,
        // and formFound false adds a form-not-available alert; a pattern is applied only to the
        // helper form of the form used.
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
            // Without a form name the preferred search-result form is required; when there is
            // none, the localised no-form message is thrown.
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
        // The alert is set after setupTheModel, which creates, saves and loads the model, so it is
        // on the model that is returned.
        if (!formFound) {
            String message = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.DashBoardComponent.FORM_NOT_AVAILABLE");
            model.setAlert(message);
        }
        return model;
    }
    
    /**
     * Creates and saves a root model for an item set: display options, starting class and form,
     * pattern and batch size are set, the model is stored under the state, the item set is loaded,
     * initial criteria are recorded and a compound form gets its related tabs.
     */
    public ResultsModel setupTheModel(String curStateId, PageRequest request, XDItemSet xdItemSet, String patternName) throws Exception {
        ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent) _handler).getConfigDataSource();
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        // A null state gets a fresh state, so the model is always stored under one.
        if (curStateId == null) {
            HttpState state = ExcaliburUtil.newState(request);
            curStateId = state.getId();
        }
        XDForm xdForm = xdItemSet.getXDForm();
        String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
        // invokerPage comes from the parameter, else from the request attribute of the same name.
        if (invokerPage == null) {
            invokerPage = (String) request.getAttribute("invokerPage");
        }
        ResultsModel model = createResultsModel(conn, xdItemSet, curStateId, ExcaliburUtil.getParameter(request, _handler, "page"), invokerPage, configData, true);
        boolean isDisplaySubordinates = false;
        // displaySubordinates follows the same order: parameter, then request attribute, then
        // configuration; only "true", in any case, turns it on.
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
        // A batch size chosen earlier in the session wins over the configured one.
        String batchsize = (String) request.getSessionAttribute("ResultsBatchSize");
        if (batchsize != null) {
            model.setBatchSize(Integer.parseInt(batchsize));
        } else {
            model.setBatchSize(configData.batchSize());
        }
        
        // Set the model to the state
        ExcaliburUtil.setModel(curStateId, getHandler().getComponentName(), request, model);

        // The model is saved first because setSearchCriteria and doLoadItemSet both fetch it back
        // by state.
        model = setSearchCriteria(curStateId, request);

        // Now that the model is complete, load the XDItemSet for the form.
        this.doLoadItemSet(curStateId, request);
        // Initial criteria are recorded after the load, so mergeInitialSearchCriteria can later
        // restore what the page started with.
        saveInitialSearchCriteria(model);

        // Only a compound form has related forms to turn into tabs.
        if (xdForm.isCompound()) {
            addRelatedForms(xdForm, curStateId, model, model, request);
        }

        return model;
    }
    
    /**
     * All ResultsModel objects in this class are created by this method or
     * createChildResultsModel, so overriding them changes every model built here.
     */
    protected ResultsModel createResultsModel(XDConnection conn, XDItemSet xdItemSet, String curStateId, String page, String invokerPage, ResultsConfigData configData, boolean registerToDashboard)
        throws XDException {
        return new ResultsModel(conn, xdItemSet, curStateId, page, invokerPage, configData, registerToDashboard);
    }
    
    protected ResultsModel createChildResultsModel(ResultsModel rootResultsModel, ResultsModel ancestorResultsModel, XDItemSet itemSet, String state) throws XDException {
        return new ResultsModel(rootResultsModel, ancestorResultsModel, itemSet, state);
    }
    
    /**
     * Replaces a related tab's form with the one chosen on the config page: the old tab is
     * removed, the new form is inserted at 0 on the root's helper and root forms with the same
     * relation path, and a child model under the same state is cascaded and queried.
     */
    public ResultsModel doApplyConfigInRelatedTab(String curStateId, PageRequest request) throws Exception {
        ConfigModel configModel = (ConfigModel) ExcaliburUtil.getStateAttribute(curStateId, request, new ConfigComponent().getComponentName());
        XDForm xdForm = configModel.getSelectedForm();
        String patternName = configModel.getSelectedPattern();
        ResultsModel prevmodel = getSavedModel(curStateId, request);
        prevmodel.setSelectedPattern(patternName);
        XDItemSet previousItemSet = prevmodel.getXDItemSet();
        Vector viewTypes = prevmodel.getUniqueXDFormDescriptors();
        XDClass xdClass = previousItemSet.getXDForm().getQueryXDClass();
        // The chosen form gets the previous query class, so it keeps querying the class that was
        // shown, for example a subclass the user had jumped to.
        xdForm.setQueryXDClass(xdClass);
        ResultsModel currentResultsModel = null;
        ResultsModel ancestorResultsModel = prevmodel.getAncestorResultsModel();
        ResultsModel rootResultsModel = ancestorResultsModel.getRootResultsModel();
        XDForm previousXDForm = previousItemSet.getXDForm();
        XDRelationPath relPathToRootFromCurrent = previousXDForm.getXDRelationPath();
        XDForm rootForm = rootResultsModel.getXDItemSet().getXDForm();
        // The old tab is removed before the new form is inserted under the same relation path.
        rootResultsModel.removeRelated(prevmodel);
        XDForm newXDForm = null;
        newXDForm = rootForm.getHelperXDForm().insertRelatedXDFormAt(0, xdForm, relPathToRootFromCurrent); //Returns the created helper form
        newXDForm = rootForm.insertRelatedXDFormAt(0, xdForm, relPathToRootFromCurrent); //Returns the created actual form
        // The new child model keeps the old tab's state, ancestor, the root's batch size and the
        // old view list.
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
    	
    	// A root model is rebuilt by doApplyConfigInRoot and a tab by doApplyConfigInRelatedTab;
    	// then frozen and hyperlink columns that the new form lacks are dropped.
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
        // The ConfigModel was stored in state by doLoadConfiguration under the ConfigComponent's
        // name.
        ConfigModel configModel = (ConfigModel) ExcaliburUtil.getStateAttribute(curStateId, request, new ConfigComponent().getComponentName());
        XDForm xdForm = configModel.getSelectedForm();
        String patternName = configModel.getSelectedPattern();
        ResultsModel prevmodel = getSavedModel(curStateId, request);
        prevmodel.setSelectedPattern(patternName);
        String returnURL = prevmodel.getReturnHandler();
        XDItemSet previousItemSet = prevmodel.getXDItemSet();
        XDClass xdClass = previousItemSet.getXDForm().getQueryXDClass();
        // The chosen form gets the previous query class, so a jump to a subclass survives the
        // change of configuration.
        xdForm.setQueryXDClass(xdClass);
        XDItemSet xdItemSet = xdForm.getXDItemSet();
        ResultsModel model;
        int prevBatchSize = prevmodel.getBatchSize();
        Vector viewTypes = prevmodel.getUniqueXDFormDescriptors();
        
        //If there are any search criteria's in the previous xdItemSet and if the property
        //   was contained in the current XDForm, store them in the current xdItemSet
        xdItemSet = mergePreviousSearchCriteria(prevmodel, previousItemSet, xdItemSet);
        // A new root model is built on the chosen form and takes over the old model's batch size,
        // pattern, return handler, view list, starting class and form, initial values,
        // class-changed flag and column settings.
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
        // The new model must be in state before doLoadItemSet, which fetches it back by state.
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
    
    /**
     * Creates child models for the related forms of xdForm, depth first: each visible form whose
     * relation path has no model yet gets a new sibling state of the root, a parent from
     * getTheImmediateAncestorModel, the root's batch size and its view list.
     */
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
            // Forms flagged display-hidden get no tab, and their own related forms are not visited
            // from here either.
            if (!currForm.isDisplayHidden()) {
                XDRelationPath relPathToRootFromCurrent = currForm.getXDRelationPath();
                currentResultsModel = null;
                // A relation path that already has a model is skipped, so calling this again does
                // not duplicate tabs.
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
                    // The new child becomes the ancestor for the related forms of its own form.
                    addRelatedForms(currForm, newSiblingStateId, rootModel, currentResultsModel, request);
                }
            }
        }
        
        long diff = System.currentTimeMillis() - starttime;
        if (Output.Debug) {
            Output.writeWithSessionId(request, "End ResultsEventHandler" + "->addRelatedForms():" + " Total Time: " + diff + " milliseconds", 5);
        }
    }
    

    /**
     * Finds the parent model of a related form. A one-node path has the root as parent; otherwise
     * the parent form is the related form it descends from with one node fewer, for example a
     * 3-node form's parent has 2 nodes. A missing parent model is created, recursively upwards,
     * and the root is the fallback.
     */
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
              // Only a related form one level shorter counts, so a form two levels up is not taken
              // as the parent.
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

           // A parent form without a relation path belongs to the root.
           if (relPath == null)
              ancestorModel = rootModel;
           else
              ancestorModel = rootModel.getResultsModelGivenRelationPath(relPath.toString());

           // A hidden parent form gets no model, so the child falls through to the root at the
           // end.
           if ( !(ancestorForm.isDisplayHidden()) && ancestorModel == null)
           {
           ResultsModel ancestorToAncestorModel = null;

           // The grandparent is the root when the parent has one node; otherwise it is found by
           // the same method, one level up.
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

        // When no parent form or model is found, the root is used as the parent.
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

        // The model's batch size is copied to the item set before any query, so the item set
        // fetches pages of that size.
        xdItemSet.setBatchSize( batchSize );

        ResultsConfigData configData = (ResultsConfigData) ( (ResultsComponent)_handler ).getConfigDataSource();

        boolean enableAutoSearch = true;

        String strEnableAutoSearch = _util.getParameter(request, _handler, "AUTO_SEARCH");

        // AUTO_SEARCH in the request overrides the configuration; Boolean.valueOf gives true only
        // for "true" in any case, so "yes" disables the search.
        if (strEnableAutoSearch != null && !strEnableAutoSearch.equals(""))
            enableAutoSearch = Boolean.valueOf(strEnableAutoSearch).booleanValue();
        else
           enableAutoSearch = !configData.isDisableAutoSearch();


        String event = _handler.getEvent(request);

        // Only load and refresh honour auto search; any other event that reaches this method
        // always runs the query.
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

        // A missing PATTERN_NAME or "None" only clears the selected pattern, without touching the
        // form or reloading; any other name is applied to the helper form and the item set is
        // reloaded.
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

        // editedItems maps a row index, as Integer, to the pending XDEditOperationENC; posted
        // values of rows already marked insert or modify are merged before marks change, so values
        // typed in those rows are kept.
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

        // A failed merge sets the edit-failure alert, but the marks below are still applied.
        if (!retVal)
        {
            // the markforedit event failed 

            String errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.GroupEditComponent.EDIT_FAILURE");
 
            model.setAlert(errMsg);

            model.setHasError(true);
        }



        // Rows come from SELECTED_ROWS as parsed by extractRows; non-numeric entries were already
        // dropped there.
        for (int k = 0; k < selectedRows.size(); k++)
        {
            Integer selectedIndex = (Integer)selectedRows.elementAt(k);

            // markformodify, markforinsert and markfordelete add or overwrite the row's mark;
            // markfornoop removes the mark and stores NOOP, which the merge loops then skip.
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

        // Only local columns that are neither hidden nor hidden from display get a default; a
        // column without a default value is set to null.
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

            // Errors are ignored here, so a default the item set rejects leaves no row alert on a
            // newly inserted row.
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


        // Merges one row's posted edit fields column by column and returns false if any value was
        // rejected; later columns are still tried after a failure.
        XDFormProperty[] columns = xdform.getLocalExpandedXDFormProperties(true);

        boolean useIsEditable = configData.useIsEditable();

        for(int i = 0; i < columns.length; i++)
        {
            boolean flag=true;

            XDFormProperty column = columns[i];

            // Hidden, hidden-from-display and externally derived columns are never merged; with
            // useIsEditable, columns that are not editable are skipped as well.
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

        // Edit fields are named "e_" + row + "_" + alias, for example "e_2_<alias>" for row 2.
        String editField = new StringBuffer("e_").append(row).append("_").append(alias).toString();

        boolean retVal = true; 

        String value = _util.getParameter(req, _handler, editField);

        // An empty field is treated as no value.
        if ((value != null ) && value.equals(""))
            value = null;

        // Pointers require special processing
        if (column.isPointer() )
        {
            // set the value of the pointer
            if ((value != null) && !value.equals("-1") && !value.equals("0") )
            {
               // For a pointer, any value other than "-1" and "0" is set as the pointer's value.
               retVal = setXDItemSetValue(model, row, column, value, null);
            }
            else if ( (value != null) && (value.equals("0") || value.equals("")) && 
                             !hasPrimaryKeyValues(column, req, row) )
            {
               // "0" clears the pointer through the normal setter, so the change is recorded, but
               // only when none of its key fields was posted for the row.
               retVal = setXDItemSetValue(model, row, column, null, null);
            }
            else // otherwise clear the pointer without marking it as modified
            {
                // Otherwise, for example null or "-1", the pointer value is set to null and its
                // modified mark is removed.
                itemSet.setStringValue(row, column, null);
                itemSet.markValueAsModified(row, column, false);
            }

            // A pointer's key columns are merged as well, by the same method, which recurses into
            // keys that are themselves pointers.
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
            // A posted value is set on the row.
            if (value != null)
            {
               retVal = setXDItemSetValue(model, row, column, value, null);
            }
      
            // A blank field on a row that still holds a value sets null, so clearing a field
            // clears the stored value.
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
            // True as soon as any key field of the pointer, or of a pointer key below it, has a
            // non-empty posted value for the row.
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
        // Errors are not ignored in this form, so a rejected value is recorded as a row alert.
        return setXDItemSetValue(model, row, prop, value, uom, false);
    }


    protected
    boolean
    setXDItemSetValue(ResultsModel model, int row, XDFormProperty prop,
                      String value, XDUOM uom,
                      boolean  ignoreError)
       throws XDException
    {
     // Writes the string into the row and returns true. On failure it returns false and, unless
     // ignoreError, stores the message as the row's alert and error, keyed by the row number as
     // text, and keeps the exception on the model.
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
        // XDException messages are localised with the connection's locale; other exceptions use
        // their plain message.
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

        // Pending input of marked rows is merged before rows are inserted, because each insert
        // shifts the row indexes that the posted "e_" field names refer to.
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

        // A failed merge sets the edit-failure alert, but the new rows are still added.
        if (!retVal)
        {
            // merging the pending input failed 

            String errMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.GroupEditComponent.EDIT_FAILURE");
 
            model.setAlert(errMsg);

            model.setHasError(true);
        }





        // Extract the selected # of rows
        String selectedRowsStr = _util.getParameter(request, _handler, "SELECTED_ROWS");

        // SELECTED_ROWS holds the number of rows to add here, not row indexes; a non-number throws
        // NumberFormatException.
        int numRowsToInsert = Integer.parseInt(selectedRowsStr);

        // Then, add that number of blank rows to the item set
        for (int i=0; i < numRowsToInsert; i++)
        {
            // Each new row goes to the top; the index returned is the new row's, and existing
            // marks at or after it are moved down by one before the new row is marked INSERT.
            int row = xdItemSet.insertRowAtBeginning();

            // The inserted row shifts the existing rows, so the edited items
            // at or after it are moved down by one.
            adjustEditedItems(model, row);
            
            model.addEditedItem(new Integer(row), XDEditOperationENC.INSERT );

            // The new row is filled with the column defaults right after it is marked.
            applyDefaultValues(model, row); 
        }

        return model;
    }


    protected
    ResultsModel
    adjustEditedItems(ResultsModel model, int row)
    {
            // Rebuilds the edit marks with every index at or after row moved up by one: {0:MODIFY,
            // 2:DELETE} with a row inserted at 0 becomes {1:MODIFY, 3:DELETE}.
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

            // A new table replaces the old one because updating keys in place could overwrite
            // marks, for example moving 0 to 1 before the mark on 1 was read.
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

        // Saves all marked rows in one executeEdit. Data return mode is on and the failure mode is
        // CONTINUE, and afterwards each row's status is read.
        form.setDataReturnMode(true);

        form.setEditFailureMode(XDEditFailureModeENC.CONTINUE);


        boolean retVal = true;

        // Posted values of insert and modify rows are merged first; any rejected value stops here
        // with the edit-failure alert and nothing is sent.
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

        // Each mark becomes the row's edit operation; NOOP and DELETE rows are included, so marked
        // deletes are executed too.
        while (enumeration.hasMoreElements() )
        {
            Integer row = (Integer)enumeration.nextElement();
            XDEditOperationENC operation = (XDEditOperationENC)editedItems.get(row);
            int rowindex =  row.intValue();
            if (operation == XDEditOperationENC.INSERT)
            {
                // New rows have their externally derived columns set to null before the insert.
                clearExternallyDerivedProperties(xdItemSet, rowindex);
            }
            xdItemSet.setEditOperation(rowindex, operation);
        }
               

        // OCA validation is enabled on the form only when configured.
        boolean enableOCAValidation = configData.isEnableOCAValidation();

        if (enableOCAValidation)
            form.enableOCA(true);

        boolean result = xdItemSet.executeEdit();


        if (result)
        {
            // If the operation was a success, we will clear the marker for the deleted rows
            // and will set each row in the item set to NOOP
            xdItemSet.removeDeletedRows(); 
            // After success every row is set back to NOOP, the query reruns and only then are the
            // marks cleared.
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
            // On failure only rows with status FAILED keep their mark; the others are set to NOOP
            // and unmarked, so a retry resends only the failed rows.
            for (int i=0; i<rows; i++)
            {
                XDItem item = xdItemSet.getXDItem(i);
                XDEditStatusENC editStatus = item.getEditStatus();

                if (editStatus == XDEditStatusENC.FAILED)
                {
                    // Each failed row's exception is stored on the model, so the model ends up
                    // holding the exception of the last failed row.
                    XDException ex = xdItemSet.getEditXDException(i);
                    model.setException(ex);
                }
                else
                {
                    xdItemSet.setEditOperation(i,XDEditOperationENC.NOOP);
                    model.removeEditedItem(new Integer(i));
                }
            }
            // Deleted rows are removed after the loop, which reads rows by index and would
            // otherwise see shifted rows.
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


        // Sets to null, in the given row, each visible column that is derived externally; hidden
        // columns and other columns are left as they are.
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



    public ResultsModel doChangeForm(String curStateId, PageRequest request)
            throws Exception {

        ResultsConfigData configData = (ResultsConfigData)(
                (ResultsComponent)_handler).getConfigDataSource();

        ResultsModel resultsModel = getSavedModel(curStateId, request);
        // Switches the current tab to the view named VIEW_NAME: a related tab is replaced in place
        // as in doApplyConfigInRelatedTab, while the root gets a new model that carries over
        // criteria and settings.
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
            // The loop does not stop at a match, so the last descriptor with that name is used.
            for (int x = 0; x < currentViewTypes.size(); x++)
            {
                XDFormDescriptor viewtype = (XDFormDescriptor)currentViewTypes.elementAt(x);
                if (viewtype.getName().equals(currentSelectedViewName) )

                    tmpXDForm = resultsModel.getCurrentXDForm().getBaseXDClass().getXDForm(viewtype, includeSubclassDEFAULTProperties, formOptions);
            }
        }


        // For a related tab the old tab is removed and the new form is inserted at 0 on the root's
        // helper and root forms with the same relation path, under the same state.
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
        // For the root, criteria are copied from the old item set when caching is on, before the
        // new model is built.
        xdItemSet = mergePreviousSearchCriteria(resultsModel, resultsModel.getXDItemSet(), xdItemSet);

        // Create the ResultsModel object for this query
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        // The new root model takes over batch size, view list, starting class and form, initial
        // values, class-changed flag and column settings from the old one.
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

        // Frozen and hyperlink settings naming columns that the new form lacks are dropped.
        reInitializeFrozenProperties(newResultsModel);
        reInitializeHyperLinkProperties(newResultsModel);

        return newResultsModel;
    }

    private void reInitializeFrozenProperties(ResultsModel model) throws XDException {
        // Drops frozen column aliases that have no property on the model's current form.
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
        // Keeps hyperlink entries whose alias exists on the current form, replacing the stored
        // property with that form's property, and removes the rest.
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

            // Labels are compared exactly, so case matters; the first descriptor that matches is
            // returned.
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

        // A null sort alias and direction leave every column's sort as it is.
        mergeFormInput(curStateId, model, null, null, req);
    }

    protected void mergeFormInput(String curStateId, ResultsModel model, String sortColumnAlias, XDSortDirectionENC sortDir, PageRequest req) throws Exception {

        UITimer timer = new UITimer();

        if (Output.Debug) Output.writeWithSessionId(req, "Start ResultsEventHandler->mergeFormInput()", 5);

        // Merge search conditions into itemset
        mergeSearchConditionsIntoItemSet(model, sortColumnAlias, sortDir, req);

        // Search conditions are merged before the selection is stored; both read the parameters of
        // this request.
        mergeSelectedObjIds(curStateId, model.getXDItemSet(), req);


        if (Output.Access)
            Output.write(timer.getElapsedTime("ResultsEventHandler:mergeFormInput"), 10);

    }

protected void mergeSelectedObjIds(String curStateId, XDItemSet itemSet, PageRequest req) throws Exception {
        if (Output.Debug) Output.writeWithSessionId(req, "Start ResultsEventHandler->mergeSelectedObjIds()", 5);

        long starttime = System.currentTimeMillis();

        ResultsModel resultsModel = getSavedModel(curStateId, req);

        // setSelectedObjIds replaces the table of ticks on this page; storeSelectedObjIdsAndItems
        // then updates the tables that keep ticks across pages.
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

        // Only row_selection values starting with "o_" count; each is "o_<row>_<objid>", split at
        // the first underscore after the prefix, so "o_4_abc_1" gives row "4" and object id
        // "abc_1".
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
        // Both row list and table are replaced, not merged, so they describe only the rows ticked
        // in this request.
        resultsModel.setSelectedObjIds(ht);


        if (Output.Debug) Output.writeWithSessionId(req, "End ResultsEventHandler->setSelectedObjIds()", 5);
    }

    protected void storeSelectedObjIdsAndItems(ResultsModel resultsModel, PageRequest req) throws Exception  {
        req.getServletRequest().getParameterNames();

        // Keeps the selection across pages: entries for objects on the current page are removed,
        // then this request's ticks are added back, so unticking a row drops it while ticks on
        // other pages remain.
        Hashtable ht = resultsModel.getSelectedObjIdsAndItems();
        Vector orderedObjIdItemsVec = resultsModel.getOrderedSelectedObjIdAndItemPairs();

        String isMultipleSelection = ExcaliburUtil.getParameter(req, _handler, "IS_MULTIPLE_SELECTION");

        // IS_MULTIPLE_SELECTION "false" empties the selection first, so only this request's ticks
        // remain.
        if (isMultipleSelection != null && isMultipleSelection.equals("false")) {
            ht.clear();
            orderedObjIdItemsVec.clear();
        }

        XDItemSet currentItemset = resultsModel.getXDItemSet();
        // Without auto count the page spans 0 to the item set's row count; with auto count it
        // spans the relative start to start plus batch, capped by the count.
        int startIndex = getStartIndex(resultsModel);
        int endIndex =  getEndIndex(resultsModel);



        // remove the items of the current page from the selection
        // -------------------------------------------------------
        XDItem item = null;
        String objectid = null;
        for (int j = startIndex; j < endIndex; j++) {
            item = currentItemset.getXDItem(j);
            objectid = item.getObjectID();
            // Rows without an object id are never in the object id table, so they are skipped.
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


                    // The item is read from the current item set at the posted row number, so that
                    // number must index the item set as it holds the page.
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

        // Same remove-then-add cycle as storeSelectedObjIdsAndItems, but keyed by "<page>_<row>",
        // for example "2_5" for row 5 on page 2, so rows without an object id can be tracked too.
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
        // Keys are built from the current page number, so a row of another page with the same
        // index is not removed here.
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

                    // The last ticked row's key is kept on the model as the latest selected page
                    // row.
                    resultsModel.setLatestSelectedPageRowId(itemid);

                    ht.put(itemid, item);
                    // An item whose object id is already in the ordered list is not added again,
                    // so a row stored by storeSelectedObjIdsAndItems is not listed twice.
                    addToOrderedSelectedObjIdsAndItems(orderedObjIdItemsVec, Integer.parseInt(rowNum), itemid, item);
                }
            }
        }
    }

    protected void removeFromOrderedSelectedObjIdsAndItems(Vector orderedItems, String objId) {
        // Removes the first pair whose key equals objId, which may be an object id or a page_row
        // key; at most one pair is removed.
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
        // Inserts a pair so the list stays sorted by row number; with rows 1 and 4 listed, row 3
        // goes in at position 1, before row 4.
        ResultsModel.ObjIDItemPair newpair = new ResultsModel.ObjIDItemPair(rowID, objId, item);
        boolean isAdded = false;
        int count = 0;
        for (Enumeration enumeration = orderedItems.elements(); enumeration.hasMoreElements();) {
            pair = (ResultsModel.ObjIDItemPair)enumeration.nextElement();
            // An item whose object id is already listed ends the search without adding anything.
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
        // Writes posted search fields of the displayed columns into the matching related form of
        // the root's helper form, found by this form's name and relation path; nothing happens
        // when there is no such form.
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
                        // Boolean columns may post several "b_" values; they are joined with "|"
                        // and "None" becomes "@", so ["true","None"] gives "true|@".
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
                                // A boolean column with no posted values gets a null value, which
                                // clears its criterion below.
                                value = null;
                        }
                        }
                        else
                                value = ExcaliburUtil.getParameter(req, _handler, "s_" + alias);
                        // The value's own unit is used, else the column's display unit.
                        if ((value != null) && (!value.equals(""))) {
                            XDUOM currentUom = column.getXDValue().getXDUOM();
                            if (currentUom == null) {
                                currentUom = column.getDisplayXDUOM();
                            }
                            // Dates and timestamps are set from the string with the unit; other
                            // types through a new XDValue.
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

        // Search values and the sort of the clicked column are merged in one pass over the
        // displayed columns.
        mergeSearchAndSortConditions(model, sortColumnAlias, sortDir, req);

        if (Output.Debug) Output.writeWithSessionId(req, "End ResultsEventHandler->mergeSearchConditionsIntoItemSet()", 5);
    }

	
	/**
	 * Sets search parameters for results event handler. This assumes that
	 * the results page is formed of two forms: The result form and the helper
	 * form.
	 * @param model - Results model whose displayed properties get the search params
	 * @param sortColumnAlias - Alias of the column to sort on, or null
	 * @param sortDir - Sort direction, or null to clear the sort
	 * @param req - Request variables
	 * @throws XDException 
	 */
	private void mergeSearchAndSortConditions (ResultsModel model, String sortColumnAlias, XDSortDirectionENC sortDir, PageRequest req) throws XDException 
	{
	    XDItemSet itemSet = model.getXDItemSet();
        itemSet.getXDForm();
        String value;
        String alias ;
        String uom = null;
        Vector columns = null;
        XDFormProperty column;		
        XDValue xdVal;
        XDUOM currentUom;
        // Only displayed columns are read; columns hidden from display are skipped in the loop.
        columns = model.getDisplayedProperties(itemSet);
        
        for (int i = 0; i < columns.size(); i++) 	
        {
           column = (XDFormProperty) columns.elementAt(i);
           if (column.isHiddenFromDisplay()) continue;
           alias = column.getUniqueIdentificationString();
           uom = "";
           // Boolean columns may post several "b_" values, joined with "|" with "None" turned into
           // "@": ["true","None"] gives "true|@", a single "None" gives "@".
           if (column.getDisplayType().toString().equals("BOOLEAN"))
           {
        	   String key_value = "";
        	   if (ExcaliburUtil.getParameterValues(req, _handler, "b_" + alias) == null)
        		   value = null;
        	   else
        	   {
	   			   String retVal[] = ExcaliburUtil.getParameterValues(req, _handler, "b_" + alias);
	   			   if (retVal.length > 1)
	   			   {
		   			   for (int k = 0; k < retVal.length; k++)
		   			   {
			   			   if (retVal[k].equals("None"))
			   			   {
		   			 		  key_value = key_value + "@";
		   			   	   }
		   			   	   else
		   		   	         key_value = key_value + retVal[k];
		   			   	   if (k != retVal.length - 1)
			   		   		  key_value = key_value + "|";
		   			   }		   		   
           		   }
           		   else
           		   {
           			 
	           		   if (retVal[0].equals("None"))
	           			  key_value = "@";
	           		   else{
	           			  key_value = retVal[0];           		   
	           		   }
           		   }	   			  
           		   value = key_value;
        	   }
           }
           else
           {
        	   // Other columns take "s_<alias>" as the value and "s_u_<alias>" as the name of the
        	   // unit.
        	   value = ExcaliburUtil.getParameter(req, _handler, "s_" + alias);
               uom = ExcaliburUtil.getParameter(req, _handler, "s_u_" + alias);
           }
           if (value != null && !value.equals("")) 
           {
        	   currentUom = null;
            // A named unit found among the column's units is used; otherwise, or when none is
            // named, the column's display unit.
            if ((uom != null) && !uom.equals("")) 
            {
              currentUom = getXDUOMGivenUOMName(column, uom);
            }
            if (currentUom == null) 
            {
              currentUom = column.getDisplayXDUOM();
            }
            // Dates and timestamps are set from the string with the unit; other types through a
            // new XDValue.
            if (column.getDisplayType() == XDDataTypeENC.DATE || column.getDisplayType() == XDDataTypeENC.TIMESTAMP) {
              column.setStringValue(value, currentUom);
            } else {
              xdVal = new XDValue(value, currentUom);
              column.setXDValue(xdVal);
            }
          } 
          else 
          {
           // An empty value clears the criterion, but a posted unit still becomes the column's
           // query unit.
           if ((uom != null) && !uom.equals("")) {
              column.setQueryXDUOM(getXDUOMGivenUOMName(column, uom), true);
            }
            column.clearValue(); 
          }
          // With a sort column given, it alone gets sort order 1 with sortDir, or its sort is
          // cleared for null; other columns lose their sort only when a direction is given, so
          // "nosort" clears just the clicked column.
          if(sortColumnAlias != null)
    		 {
    			 // set sort properties.
    			 if(sortColumnAlias.equals(alias))
    			 {
    				 if(sortDir == null)
    				 {
    					 column.clearSort();
    				 }
    				 else
    				    column.setSort(1, sortDir);					    
    			  }
    			  else if(sortDir != null) 
    			  {
    				column.clearSort();
    			  }
    		    }				
        	}		
        }
	
		protected ResultsModel doApplySort(String curStateId, PageRequest request) throws Exception {

			ResultsModel model = this.getSavedModel(curStateId, request);
			XDItemSet itemSet = model.getXDItemSet();
			itemSet.getXDForm();
			Vector columns = null;
			
			columns = model.getDisplayedProperties(itemSet);       
		
			// Applies the sort set up on the sort page from the SORT_PROPERTIES session table,
			// keyed by alias; displayed columns without an entry lose their sort.
			Hashtable sortcolumns = (Hashtable) request
					.getSessionAttribute("SORT_PROPERTIES");
		
			Property sortcolumn = null;
			XDFormProperty column = null;
		
			int sortorder = 0;		
			XDSortDirectionENC sortdir = null;		
		
			String alias = null;
			for (int i = 0; i < columns.size(); i++) {
				column = (XDFormProperty) columns.elementAt(i);
				if (column.isHiddenFromDisplay())
					continue;
		
				alias = column.getUniqueIdentificationString();
				sortcolumn = (Property) sortcolumns.get(alias);
		
				if (sortcolumn != null) {
					sortdir = sortcolumn.getSortDirection();
					sortorder = sortcolumn.getSortOrder();
					column.setSort(sortorder, sortdir);									
				} else {
					column.clearSort();
				}
			}	
			
			executeQuery(model);
			// The table is removed from the session after the query, so a later apply without a
			// new setup finds no table.
			request.getServletRequest().getSession ().removeAttribute("SORT_PROPERTIES");
			return model;
		}
	
	public void executeQuery(ResultsModel model)throws Exception {
		// Handlers in this class run model queries through this method, so overriding it changes
		// how all of them search.
		model.executeQuery();
	}	
	
	public ResultsModel getSavedModel(String curStateId, PageRequest request)throws Exception {
		if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->getSavedModel()", 5);        	

		ResultsModel model = getModel(curStateId, request);
		// Unlike getModel this never returns null: a missing model throws an XDException with a
		// session-expired message.
		if (model == null) throw new XDException ("ResultsModel not available. Session has probably expired");
		
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->getSavedModel() ", 5);    
		
		return model;
	}	
    
	/**
	 * Gets model for this state in session.
	 * @param stateId State ID of model required
	 * @param request Servlet Request variable
	 * @return the results model for the state
	 * @throws ExcaliburException
	 */
	public ResultsModel getModel(String stateId, PageRequest request) throws ExcaliburException 
	{
		if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->getModel()", 5);        	

		long starttime = System.currentTimeMillis();


		String handlerName = getHandler().getComponentName();
		if (Output.Debug) Output.writeWithSessionId(request, "Getting Model :: "+handlerName+" for State:: "+stateId, 1);
		// Models are stored under the start state of the state chain, so that state is looked up
		// first.
		String rootStateId = _util.getStartStateId(stateId, request);
		if (Output.Debug) Output.writeWithSessionId(request, "Getting Model :: "+handlerName+" for State:: "+rootStateId, 1);
		ResultsModel model = (ResultsModel)_util.getStateAttribute(rootStateId, request, handlerName);
		// When nothing is stored under the start state, the given state itself is tried.
		if(model == null) //some times the search results will be in non-root state, try getting it from that state
		{
			model = (ResultsModel)_util.getStateAttribute(stateId, request, handlerName);
		}
		// The tree is then searched for the model of the exact state, so a tab's state returns
		// that tab's model rather than the root.
		if (stateId != null && model != null)
		   model = model.getResultsModelGivenState(stateId);
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->getModel(): Total Time: " + diff +
                      " milliseconds", 5);     
		
		return (model);
	}

	protected Vector extractRows(String selectedRowsStr) throws Exception {
		Vector retVector = new Vector();
		if (selectedRowsStr == null) 
			return retVector;
		// Splits on commas and keeps only tokens that parse as integers: "3,x,5" gives [3, 5], "
		// 5" with a space is dropped, and null gives an empty Vector.
		StringTokenizer tokenizer = new StringTokenizer(selectedRowsStr, ",");
		while (tokenizer.hasMoreElements()) {
			String selectedRow = (String)tokenizer.nextElement();

			try{ 
				retVector.addElement(Integer.valueOf(selectedRow)); 
			} catch (NumberFormatException e){ }
		}
		return retVector;
	}

	public ResultsModel doLoadToolItem(String curStateId, PageRequest request) throws Exception {

		if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doLoadToolItem()", 5);        	

		long starttime = System.currentTimeMillis();

		ResultsModel model = (ResultsModel) getSavedModel(curStateId, request);
		
		// The posted ticks are merged first, so the tool works on the selection of the submitted
		// page.
		mergeSelectedObjIds(curStateId, model.getXDItemSet(),request);

		XDItemSet xdItemSet =  model.getXDItemSet();

		// Runs the tool named by SELECTEDTOOL from the model's tool items according to its action
		// type: results search, edit, export, run tool or custom extension; other action types
		// change nothing.
		String toolName = ExcaliburUtil.getParameter(request, _handler, "SELECTEDTOOL");
		Vector toolItems = model.getToolItems();
		XDOrganizerItem toolItem = null;
		for(int i=0;i<toolItems.size();i++){
			toolItem = (XDOrganizerItem)(toolItems.elementAt(i));
			if(toolItem.getName().equals(toolName)){
				break;
			}
		}
		XDObject selectedObject = model.getSelectedXDObject();
		XDForm xdForm = xdItemSet.getXDForm();
		xdForm.getBaseXDClass();
		XDOrganizerActionTypeENC toolAction = toolItem.getAction();
		
		if (Output.Debug) Output.writeWithSessionId(request, "Handling tool item:: "+toolAction, 1);

		if (toolAction == XDOrganizerActionTypeENC.OA_NS_RESULTS) {
			
			model = doToolOANSResults(curStateId, request, model, toolItem, selectedObject);
		}
		else if (toolAction == XDOrganizerActionTypeENC.OA_EDIT) {
			model = doToolOAEdit(curStateId, request, model, toolItem);
		}
		else if (toolAction == XDOrganizerActionTypeENC.OA_EXPORT) {
			model = doToolOAExport(curStateId, request, model, toolItem);
		}
		else if (toolAction == XDOrganizerActionTypeENC.OA_RUN_TOOL) {
			model = doToolOARunTool(curStateId, request, model, toolItem);
		}
		else if (toolAction == XDOrganizerActionTypeENC.OA_RUN_XNET_SCRIPT) {
			model = doToolOARunCustomExtension(curStateId, request, model, toolItem);
		}

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->doLoadToolItem(): Total Time: " + diff +
                      " milliseconds", 5); 

		return model;
	}

	protected ResultsModel doToolOARunTool
	(String curStateId, PageRequest request, ResultsModel model, XDOrganizerItem toolItem) throws Exception {

        if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doToolOARunTool()", 5);        	

		System.currentTimeMillis();
		String urlAddress = null;
		// The Windows command line is tried first, then the Unix one. A command line starting with
		// "http", in any case, is treated as a URL and redirected to; anything else, including a
		// missing operation info, runs the export action.
		XDOperationInfo xdOperationInfo = toolItem.getXDOperationInfo();
		if (xdOperationInfo != null) {
			XDCommandInfo xdCommandInfo = xdOperationInfo.getWindowsXDCommandInfo();
			urlAddress = xdCommandInfo.getCommandLine();
			if (urlAddress == null) {
				xdCommandInfo = xdOperationInfo.getUnixXDCommandInfo();
				urlAddress = xdCommandInfo.getCommandLine();
			}
		}
		if ((urlAddress != null) && (urlAddress.toLowerCase().startsWith("http"))) { 
			UIHelper.redirect(request, urlAddress);
		}
		else {
			model = doToolOAExport(curStateId, request, model, toolItem);
		}
		
        return model;
	}

	protected ResultsModel doToolOARunCustomExtension(String curStateId, PageRequest request, ResultsModel model, XDOrganizerItem toolItem) throws Exception {

		if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doToolOARunCustomExtension()", 5);        	

		long starttime = System.currentTimeMillis();
		// The tool item, state and request are handed to the helper; the model is returned
		// unchanged.
		OrganizerItemHelper helper = new OrganizerItemHelper();
		helper.launchCustomExtension(toolItem, curStateId, request);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->doToolOARunCustomExtension(): Total Time: " + diff +
				" milliseconds", 5);

		return model;
	}

	protected ResultsModel doToolOANSResults(String curStateId, PageRequest request, ResultsModel model,
			XDOrganizerItem toolItem, XDObject selectedObject) throws Exception {
		OrganizerItemHelper helper = new OrganizerItemHelper();
		// The helper returns the model to use next, which replaces the current one.
		model = (ResultsModel)helper.launchOANSResults(request, model, toolItem, selectedObject);
		return model;
	}
	
	protected ResultsModel doToolOAExport(String curStateId, PageRequest request, ResultsModel model, XDOrganizerItem toolItem) throws Exception {

        if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doToolOAExport()", 5);        	

		long starttime = System.currentTimeMillis();
		OrganizerItemHelper helper = new OrganizerItemHelper();

		model.getSelectedObjIdsAndItems();
		// Every stored selected item, in the Hashtable's value order, is exported through the
		// helper to "ExportPage" with the whole item set.
		Vector selectedItems = new Vector(model.getSelectedObjIdsAndItems().values());
		helper.launchExport("ExportPage", toolItem, model.getXDItemSet(), selectedItems, curStateId, request, true);

		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->doToolOAExport(): Total Time: " + diff +
                      " milliseconds", 5);    
		
		return model;
	}
	
	protected ResultsModel doToolOAEdit(String curStateId, PageRequest request, ResultsModel model,
			XDOrganizerItem toolItem) throws Exception {
		
        if (Output.Debug) Output.writeWithSessionId(request, "Start ResultsEventHandler->doToolOAEdit()", 5);        	

		long starttime = System.currentTimeMillis();
		// The tool's edit form name selects the form of the edit page; patternName stays null, so
		// no pattern is passed.
		String formName = toolItem.getXDOperationInfo().getEditFormName();
		String patternName = null;			
	
		// Get current XDObject.
		XDObject selectedObj = model.getSelectedXDObject();
		String objId = null;
		if (selectedObj != null) objId = selectedObj.getObjectID(); 
		
		// Get XDClass.
		XDItemSet xdItemSet = model.getXDItemSet();			
		XDForm xdForm = xdItemSet.getXDForm();
		XDClass xdClass = xdForm.getBaseXDClass();

		// Generate the URL for going to edit page.
		String nextPage = "EditPage";
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		// The URL opens "EditPage" with event load for the base class, plus the selected object id
		// and the URL-encoded form name when present.
		String url = UIHelper.createPageURL(request, nextPage, null, "STATE=" + curStateId +
		"&EVENT=load&CLS_NAME=" + xdClass.getDBName()+"&invokerPage="+page);

		if (objId != null) url = url + "&OBJ_ID=" + objId;
		if (formName != null) url = url + "&FORM_NAME=" + UIHelper.encodeURL(formName);
		if (patternName != null) url = url + "&PATTERN_NAME=" + UIHelper.encodeURL(patternName);

		UIHelper.redirect(request, url);
		
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) Output.writeWithSessionId(request, "End ResultsEventHandler->doToolOAEdit(): Total Time: " + diff +
                      " milliseconds", 5);    
				
		return model;
	}

	protected void initializeSearchValues(XDForm xdForm, XDItem item) throws Exception 
	{
		XDFormProperty prop = null;
		String strVal;
		XDValue xdVal;
		XDDataTypeENC type;
		int numcols = item.getNumberOfColumns();
		for (int i=0; i<numcols; i++) {
			item.getColumnLabel(i);
			type = item.getColumnType(i);
			xdVal = item.getXDValue(i);
			strVal = item.getStringValue(i);

			// Each column of the item is matched to a form property by unique identification
			// string.
			String id = item.getXDFormProperty(i).getUniqueIdentificationString(); 
			prop = xdForm.getXDFormPropertyByUniqueIdentificationString(id);

			// Only properties flagged isUseInInitialize take a value; others keep their criteria.
			if (prop != null && prop.isUseInInitialize()) {

				// Strings are set literally, dates and timestamps through their string form, and
				// other types through their XDValue; null values never clear an existing
				// criterion.
				if (type == XDDataTypeENC.STRING) {
					if (strVal != null) {
						prop.setLiteralStringValue(strVal);
					}
				} else if (type == XDDataTypeENC.DATE || type == XDDataTypeENC.TIMESTAMP) {
					if (strVal != null) {
						prop.setStringValue(strVal);
					}
				} else {
					if ((xdVal != null) && !xdVal.isNull()) {
						prop.setXDValue(xdVal);
					}
				}
			}
		}
	}
	
	protected Vector getUniqueXDFormDescriptors(XDClass xdClass) throws XDException
	{
		XDFormDescriptor[]  viewTypes = null;
		
		// For collection of unique ViewTypes from XDForms.
		Vector currentViewTypes = new Vector();
		XDFormDescriptor xdFormDescriptor;
		boolean existFlag = false;
		String viewNameAtx = null;
		// Returns the class's result form descriptors with duplicate labels removed, keeping the
		// first, so labels A, B, A give [A, B]; a null class, no descriptors or an empty list give
		// null.
		if(xdClass == null) return null;
		 
		viewTypes = xdClass.getXDFormDescriptors(XDFormTypeENC.RESULT);
		if (viewTypes == null) return null;

		// Weed out the duplicates by looking at view types.
		for (int x=0; x < viewTypes.length; x++)
		{
			existFlag = false;
			viewNameAtx = viewTypes[x].getLabel();

			// Check if we already have a descriptor with this label collected.
			for (int y=0; y < currentViewTypes.size(); y++)
			{
				xdFormDescriptor = (XDFormDescriptor)currentViewTypes.elementAt(y);
				if (xdFormDescriptor.getLabel().equals(viewNameAtx))
				{
					existFlag = true;
					break;
				}
			}

			// We don't already have this one. Add it to our collection.
			if (!existFlag) currentViewTypes.addElement(viewTypes[x]);    		    	
		}
		// Callers treat null as no view list and leave the model's list unset.
		if (currentViewTypes.size() <= 0) return null;
		return currentViewTypes;
	}

	/*
	 * Saves the search criteria of the result form and helper form properties
	 * that have search values.
	 */
	protected void saveInitialSearchCriteria(ResultsModel model) throws XDException {
		XDForm xdForm = model.getXDItemSet().getXDForm();
		// Expanded properties of the result form and then of its helper form are checked.
		XDFormProperty[] resultcolumns = xdForm.getExpandedXDFormProperties(true);
        if (resultcolumns != null) {
			int numprops = resultcolumns.length;
			XDFormProperty prop = null;
			for (int i=0; i<numprops; i++) {
				prop = resultcolumns[i];			
				// Only properties with a value or a unit other than the display unit are saved;
				// the merge methods later look them up by unique identification string.
				if(hasSearchCriteria(prop))
					model.saveSearchCriteriaForProperty(prop);
		
			}
        }
	    // This is the Helper Form
	    XDFormProperty[] searchcolumns = xdForm.getHelperXDForm().getExpandedXDFormProperties(true);
	    if (searchcolumns != null) {
	    	int numprops = searchcolumns.length;
	    	XDFormProperty prop = null;
	    	for (int i=0; i<numprops; i++) {
	    		prop = searchcolumns[i];
	    		if(hasSearchCriteria(prop))
	        			model.saveSearchCriteriaForProperty(prop);
	    	}
	    }
	}
	
	

	// This sets the search criteria back to what was entered on the first page.
	protected void mergeInitialSearchCriteria(ResultsModel model) throws XDException {
		// The helper form is restored first, then the result form; only the result form pass also
		// sets or clears sorts.
		mergeInitialSearchCriteriaForHelperForm(model);
		mergeInitialSearchCriteriaForResultForm(model);		
	}
	
	
	protected void mergeInitialSearchCriteriaForResultForm(ResultsModel model) throws XDException {
		XDForm xdForm = model.getXDItemSet().getXDForm();
		Hashtable ht = model.getInitialSearchValues();
		XDFormProperty[] columns = xdForm.getExpandedXDFormProperties(true);
		if (columns != null) {
			int numprops = columns.length;
			XDFormProperty prop = null;
			String id = null;
			ResultsModel.InitialSearchCriteria initialValue = null;
			String value = null;
			XDUOM xdUOM = null;
			XDSortDirectionENC sortDirection = null;
			int sortOrder = 1;
			
			for (int i = 0; i < numprops; i++) {

				prop = columns[i];
				id = prop.getUniqueIdentificationString();
			
				// Properties with saved criteria get them back; "@" stands for a null criterion,
				// and an empty value restores only the saved unit.
				if (ht.containsKey(id)) {
					initialValue = model.getInitialSearchCriteriaForAProperty(id);
					value = initialValue._value;
					xdUOM = initialValue._xdUOM;
					sortDirection = initialValue._sortDirection;
					sortOrder = initialValue._sortOrder; 
					XDValue xdVal = null;
					if (!value.equals("")) 
					{
						// For "@" a null XDValue is set, except on dates and timestamps, which
						// receive the text "@" itself.
						if (value.equals("@")) 
						{
								// This is effectively setting the value to NULL.
								XDValue xdValue = new XDValue();
								xdValue.setNull();
								if (prop.getDisplayType() == XDDataTypeENC.DATE || prop.getDisplayType() == XDDataTypeENC.TIMESTAMP) {
									prop.setStringValue(value);
								} else {
									prop.setXDValue(xdValue);
								}
						} 
						else 
						{
							if (prop.getDisplayType() == XDDataTypeENC.DATE ||  prop.getDisplayType() == XDDataTypeENC.TIMESTAMP) {
								prop.setStringValue(value, xdUOM);
							} else {
								xdVal = new XDValue(value, xdUOM);
								prop.setXDValue(xdVal);
							}
						}
					} else {
						if( xdUOM != null)
						   prop.setQueryXDUOM(xdUOM, true);
					}	
				}
				
				if ( sortDirection != null ){
		        	 prop.setSort(sortOrder, sortDirection);
		        }
		        else{
		        	prop.clearSort();
		        }				
			}
		}
	}


	protected void mergeInitialSearchCriteriaForHelperForm(ResultsModel model) throws XDException
	{
		XDForm form = model.getXDItemSet().getXDForm();
		Hashtable ht = model.getInitialSearchValues();
		// Same restore as for the result form, applied to the helper form's expanded properties,
		// without sort handling.
		XDFormProperty[] columns = form.getHelperXDForm().getExpandedXDFormProperties(true);
		if( columns!=null)
		{
			int numprops = columns.length;
			XDFormProperty prop = null;
			String id = null;
			ResultsModel.InitialSearchCriteria initialValue = null;
			String value = null;
			XDUOM xdUOM = null;
			for(int i=0;i<numprops;i++)
			{
				prop = columns[i];
				id = prop.getUniqueIdentificationString();
				if( ht.containsKey(id) ){
					initialValue = model.getInitialSearchCriteriaForAProperty(id);
					value = initialValue._value;
					xdUOM = initialValue._xdUOM;
					XDValue xdVal = null;
					if(!value.equals("")){
						// value has some information specified by the user, so
						// set it as the search criteria for the above property.
						if (value.equals("@")){
							XDValue xdValue = new XDValue();
							xdValue.setNull();
							if( (prop.getDisplayType() != XDDataTypeENC.DATE) &&
									(prop.getDisplayType() != XDDataTypeENC.TIMESTAMP) )
							{
								prop.setXDValue(xdValue);
							}
							else
							{
								prop.setStringValue(value);
							}
						}
						else{
							if( (prop.getDisplayType() != XDDataTypeENC.DATE) &&
									(prop.getDisplayType() != XDDataTypeENC.TIMESTAMP) )
							{
								xdVal = new XDValue(value, xdUOM);
								prop.setXDValue(xdVal);
							}
							else
							{
								prop.setStringValue(value, xdUOM);
							}
						}
					}
					else {
						if (xdUOM != null) {
							prop.setQueryXDUOM(xdUOM, true);
						}
					}
				}
			}
		}
	}

	// true if a value or a unit of measure other than the display one is set for this property
	private boolean hasSearchCriteria(XDFormProperty prop) throws XDException
	{
		boolean isUOMSet = false;
		XDUOM displayUom = prop.getDisplayXDUOM();
		XDUOM queryUOM = prop.getQueryXDUOM();
		if( (displayUom!=null) && !displayUom.getName().equals(queryUOM.getName()) ){
			isUOMSet = true;
		}
		if( (!prop.isValueSet()) && (!isUOMSet) )
		{
			return false;
		}
		return true;
	}

	protected XDItemSet mergePreviousSearchCriteria(ResultsModel prevmodel, XDItemSet previousItemSet, XDItemSet currentItemSet)throws Exception{
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		// isCacheSearchValues turns the copy on; when it is off the current item set is returned
		// untouched.
		boolean switchOff = configData.isCacheSearchValues();
		if( switchOff )
		{
			boolean isCacheSearchValuesByPropertyId = configData.isCacheSearchValuesByPropertyId();
			XDForm prevForm = prevmodel.getXDItemSet().getXDForm();

			XDFormProperty[] prevColumns = prevForm.getLocalExpandedXDFormProperties(true);

			XDForm currentForm = currentItemSet.getXDForm();
			if( prevColumns!=null) {
				XDFormProperty previousProp = null;
				XDFormProperty currentProp = null;
				int numprops = prevColumns.length;
				for(int i=0;i<numprops;i++)
				{
					previousProp = prevColumns[i];
					// Properties are matched by unique identification string when
					// isCacheSearchValuesByPropertyId is set, otherwise by label.
					if( isCacheSearchValuesByPropertyId )
						currentProp = currentForm.getXDFormPropertyByUniqueIdentificationString(previousProp.getUniqueIdentificationString());
					else
						currentProp = currentForm.getXDFormPropertyByLabel(previousProp.getLabel());
					// A value is copied only into a property that has none yet, so values already
					// on the new form win.
					if( (currentProp!=null) && (previousProp.isValueSet()) &&
							(!currentProp.isValueSet()) ){
						// The value's own unit is used, else the display unit of the previous
						// property.
						XDUOM Uom = previousProp.getXDValue().getXDUOM();
						String value = previousProp.getStringValue();
						if (Uom == null) {
							Uom = previousProp.getDisplayXDUOM();
						}
						// Pointer properties take the string value directly; dates and timestamps
						// are set from the string with the unit, other types through a new
						// XDValue.
						if(currentProp.isPointer())
						{
							currentProp.setStringValue(value);
						}
						else{
							if( (currentProp.getDisplayType() != XDDataTypeENC.DATE) &&
									(currentProp.getDisplayType() != XDDataTypeENC.TIMESTAMP) )
							{
								XDValue xdVal = new XDValue(value, Uom);
								currentProp.setXDValue(xdVal);
							}
							else
							{
								currentProp.setStringValue(value, Uom);
							}
						}
						//change sorting criteria as well
						int sortOrder = previousProp.getSortOrder();
						// The sort is copied for result form columns only, and only when a value
						// was copied.
						XDSortDirectionENC sortDir = previousProp.getSortDirection();
						if( sortDir != null )
						{
							currentProp.setSort(sortOrder,sortDir);
						}
					}
				}
			}

			// also copy the values of previous form's helper form
			XDForm prevHelperForm = prevForm.getHelperXDForm();
			// The helper form's values are copied with the same rules, without sorts.
			XDFormProperty[] prevHelperColumns = prevHelperForm.getLocalExpandedXDFormProperties(true);
			if( prevHelperColumns!=null) {
				XDFormProperty previousHelperProp = null;
				XDFormProperty currentHelperProp = null;
				int numhelperprops = prevHelperColumns.length;
				XDForm currentHelperForm = currentForm.getHelperXDForm();
				for(int j=0;j<numhelperprops;j++)
				{
					// labels may repeat within a helper form, so matching can be done by unique id instead
					previousHelperProp = prevHelperColumns[j];
					if( isCacheSearchValuesByPropertyId )
						currentHelperProp = currentHelperForm.getXDFormPropertyByUniqueIdentificationString(previousHelperProp.getUniqueIdentificationString());
					else
						currentHelperProp = currentHelperForm.getXDFormPropertyByLabel(previousHelperProp.getLabel());
					if( (currentHelperProp!=null) && (previousHelperProp.isValueSet()) && (!currentHelperProp.isValueSet()) ){
						XDUOM Uom = previousHelperProp.getXDValue().getXDUOM();
						String value = previousHelperProp.getStringValue();
						if (Uom == null) {
							Uom = previousHelperProp.getDisplayXDUOM();
						}
						if(currentHelperProp.isPointer())
						{
							currentHelperProp.setStringValue(value);
						}
						else{
							if( (currentHelperProp.getDisplayType() != XDDataTypeENC.DATE) &&
									(currentHelperProp.getDisplayType() != XDDataTypeENC.TIMESTAMP) )
							{
								XDValue xdVal = new XDValue(value, Uom);
								currentHelperProp.setXDValue(xdVal);
							}
							else
							{
								currentHelperProp.setStringValue(value, Uom);
							}
						}
					}
				}
			}
		}
		return currentItemSet;
	}

	protected Vector getAllItems(String curStateId, PageRequest request) throws Exception
	{
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		ResultsModel model = getSavedModel( curStateId, request );

		XDItemSet itemSet = model.getXDItemSet();
		int count = model.getCount();
		// Without auto count the batch size is set to -1 and the query rerun; its returned count
		// is stored with the page count, for example 31 items and batch 15 give 3 pages.
		if( ! configData.enableAutoCount() )
		{
			itemSet.setBatchSize(-1);
			count = itemSet.executeQuery();
			model.setCount(count);
			int batchsize = model.getBatchSize();
			int numpages = count / batchsize;
			int remainder = count % batchsize;
			if( remainder>0 )
			{
				numpages++;
			}
			model.setPageCount(numpages);
		}
		Vector items = new Vector();
		XDItem item = null;
		// With auto count the model's stored count bounds the loop instead.
		for(int i=0;i<count;i++)
		{
			item = itemSet.getXDItem(i);
			items.addElement(item);
		}
		return items;
	}

	protected Vector getAllObjIds(String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDItemSet itemSet = model.getXDItemSet();
		int count = model.getCount();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		// Same as getAllItems, returning the object id of each item instead of the item.
		if( ! configData.enableAutoCount() )
		{
			itemSet.setBatchSize(-1);
			count = itemSet.executeQuery();
			model.setCount(count);
			int batchsize = model.getBatchSize();
			int numpages = count / batchsize;
			int remainder = count % batchsize;
			if( remainder>0 )
			{
				numpages++;
			}
			model.setPageCount(numpages);
		}
		Vector objIds = new Vector();
		String objId = null;
		for(int i=0;i<count;i++)
		{
			objId = itemSet.getXDItem(i).getObjectID();
			objIds.addElement(objId);
		}
		return objIds;
	}

	protected int getEndIndex(ResultsModel model) throws Exception
	{
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean enableAutoCount =configData.enableAutoCount();
		int rowSize = model.getXDItemSet().getNumberOfRows();
		int endIndex = 0;
		// Without auto count the page is the whole item set, up to its row count; with auto count
		// it is start plus batch, capped by the count: start 30, batch 15, count 37 gives 37.
		if ( ! enableAutoCount )
		{
			endIndex = rowSize;
		}
		else
		{
			int batchSize = model.getBatchSize();
			int count = model.getCount();
			int relStartIndex = model.getRelativeStartingIndex();
			endIndex = relStartIndex + batchSize;
			if (endIndex > count) {
				endIndex = count;
			}
		}
		return endIndex;
	}

	protected int getStartIndex(ResultsModel model) throws Exception
	{
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		boolean enableAutoCount =configData.enableAutoCount();
		int startIndex = 0;
		// Without auto count the item set holds only the current page, so the page starts at 0;
		// with auto count it starts at the model's relative start index.
		if ( ! enableAutoCount )
		{
			startIndex = 0;
		}
		else
		{
			startIndex = model.getRelativeStartingIndex();
		}
		return startIndex;
	}

	public ResultsModel doSetupXDForm(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		// On load only, the configured hidden, read-only, frozen and hyperlink properties are
		// applied in that order; each step fetches the model again by state.
		if( event.equals("load") ){
			model = doSetHiddenProperties(event, curStateId, request);
			model = doSetReadOnlyProperties(event, curStateId, request);
			model = doSetFrozenProperties(event, curStateId, request);
			model = doSetHyperLinkProperties(event, curStateId, request);
		}
		return model;
	}

	public ResultsModel doSetupEditRows(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		return model;
	}

	public ResultsModel doSetFrozenProperties(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDForm form = model.getXDItemSet().getXDForm();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		// Configured names are DB names or labels depending on isSetFrozenPropertiesByDBName; each
		// match is added by unique identification string without duplicates, and unknown names are
		// skipped.
		boolean isSetFrozenPropertiesByDBName = configData.isSetFrozenPropertiesByDBName();
		Vector frozenprops = configData.getFrozenProperties();
		int numProps = frozenprops.size();
		XDFormProperty prop = null;
		String propstr = null;
		String label = null;
		Vector fixedcolumns = model.getFixedColumns();
		for(int j=0;j<numProps;j++)
		{
			propstr = (String)frozenprops.elementAt(j);
			if( isSetFrozenPropertiesByDBName )
				prop = form.getXDFormPropertyByDBName(propstr);
			else
				prop = form.getXDFormPropertyByLabel(propstr);

			if ( prop != null ) {
				label = prop.getUniqueIdentificationString();
				if (! fixedcolumns.contains(label)) {
					fixedcolumns.addElement(label);
				}
			}
		}
		return model;
	}

	public ResultsModel doSetHyperLinkProperties(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDForm form = model.getXDItemSet().getXDForm();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		// Configured names are DB names or labels depending on the flag; each match is stored by
		// unique identification string only if not there yet, so a property already linked is
		// kept.
		boolean isSetHyperLinkPropertiesByDBName = configData.isSetHyperLinkPropertiesByDBName();
		Vector hyperlinkprops = configData.getHyperLinkProperties();
		int numProps = hyperlinkprops.size();
		XDFormProperty prop = null;
		String propstr = null;
		String label = null;
		Hashtable hyperlinkcolumns = model.getHyperLinkColumns();
		for(int j=0;j<numProps;j++)
		{
			propstr = (String)hyperlinkprops.elementAt(j);
			if( isSetHyperLinkPropertiesByDBName )
				prop = form.getXDFormPropertyByDBName(propstr);
			else
				prop = form.getXDFormPropertyByLabel(propstr);

			if ( prop != null ) {
				label = prop.getUniqueIdentificationString();
				if (! hyperlinkcolumns.containsKey(label)) {
					hyperlinkcolumns.put(label, prop);
				}
			}
		}
		return model;
	}

	public ResultsModel doSetHiddenProperties(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDForm form = model.getXDItemSet().getXDForm();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		// Configured names are DB names or labels depending on the flag; matches are hidden from
		// display and the displayed list is rebuilt afterwards.
		boolean isSetHiddenPropertiesByDBName = configData.isSetHiddenPropertiesByDBName();
		Vector hiddenprops = configData.getHiddenProperties();
		int numProps = hiddenprops.size();
		XDFormProperty prop = null;
		String propstr = null;
		for(int j=0;j<numProps;j++)
		{
			propstr = (String)hiddenprops.elementAt(j);
			if( isSetHiddenPropertiesByDBName )
				prop = form.getXDFormPropertyByDBName(propstr);
			else
				prop = form.getXDFormPropertyByLabel(propstr);

			if ( prop != null )
				prop.setHiddenFromDisplay(true);
		}
		model.resetDisplayedProperties();
		return model;
	}
	public ResultsModel doSetReadOnlyProperties(String event, String curStateId, PageRequest request) throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		XDForm form = model.getXDItemSet().getXDForm();
		ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
		// Matching properties become not editable, which mergeFormInputIntoItemSet honours when
		// useIsEditable is configured.
		boolean isSetReadOnlyPropertiesByDBName = configData.isSetReadOnlyPropertiesByDBName();
		Vector readonlyprops = configData.getReadOnlyProperties();
		int numProps = readonlyprops.size();
		XDFormProperty prop = null;
		String propstr = null;
		for(int j=0;j<numProps;j++)
		{
			propstr = (String)readonlyprops.elementAt(j);
			if( isSetReadOnlyPropertiesByDBName )
				prop = form.getXDFormPropertyByDBName(propstr);
			else
				prop = form.getXDFormPropertyByLabel(propstr);

			if ( prop != null ) {
				prop.setEditable(false);
			}
		}
		model.resetDisplayedProperties();
		return model;
	}
	public ResultsModel setSearchCriteria(String curStateId, PageRequest request)throws Exception
	{
		ResultsModel model = getSavedModel( curStateId, request );
		return model;
	}

	protected ResultsComponent getHandler()
	{
		return (ResultsComponent)_handler;
	}


	public ExcaliburComponentModel beforeToXML(String event, String stateID, PageRequest req, ExcaliburComponentModel model) throws ExcaliburException
	{
		try{
			// Runs before rendering: the property setup is applied on load, tool items are loaded
			// when shown and, for EZ search, the class, form label and form are published as
			// request attributes; STATE is always set.
			ResultsModel rmodel = doSetupXDForm(event, stateID, req);
			rmodel = doSetupEditRows(event, stateID, req);
			ResultsConfigData configData = (ResultsConfigData)getHandler().getConfigDataSource();
			if( configData.showToolItems() )
			{
				getToolItems( req, rmodel );
			}
			// The EZ search part reads the base class and form from the item set of the model that
			// is returned.
			if(configData.showEZSearch()){
				XDItemSet xdItemSet = rmodel.getXDItemSet();
				XDForm xdForm = xdItemSet.getXDForm();
				XDClass xdClass = xdForm.getBaseXDClass();
				req.getServletRequest().setAttribute("CurrentClass", xdClass);
				req.getServletRequest().setAttribute("CurrentConfig", xdForm.getLabel());
				req.getServletRequest().setAttribute("CurrentXDForm", xdForm);
			}
			req.getServletRequest().setAttribute("STATE",stateID);
			return rmodel;
		}
		catch(Exception e){
			throw new ExcaliburException(e);
		}
	}

	public void getToolItems( PageRequest request, ResultsModel model ) throws Exception {
		UITimer timer  = new UITimer();
		if (Output.Debug ) Output.writeWithSessionId(request, "Start ResultsComponent->getToolItems()", 5);
		XDClass xdClass = model.getXDItemSet().getXDForm().getQueryXDClass();
		Vector toolItems = model.getToolItems();
		// Tool items are loaded once per model: only when none are cached and the model still
		// reports them as available; an empty result marks them unavailable so later calls skip
		// the lookup.
		if (toolItems==null && model.areToolItemsAvailable()){

			String tempStr = (String) request.getSessionAttribute("ExploreJavaServer.IS_READONLY_LICENSE");
			// The licence flag is a session string; "true", in any case, leaves edit actions out
			// of the tool list.
			boolean isReadOnlyLicense = tempStr.toLowerCase().equals("true");

			toolItems = new Vector();
			// Top-level folders are flattened by recusiveAdd; other items are added directly,
			// except edit actions under a read-only licence.
			XDOrganizerItem[] orgItems = xdClass.getToolXDOrganizerItems(XDClientTypeENC.XNET);
			for(int i=0; i<orgItems.length;i++)
				if(orgItems[i].getType() == XDOrganizerItemTypeENC.FOLDER)
					recusiveAdd(toolItems,orgItems[i], isReadOnlyLicense);
				else
				{
					// edit actions are left out under a read-only license
					boolean isEditor = false;
					if (isReadOnlyLicense && orgItems[i].getAction() == XDOrganizerActionTypeENC.OA_EDIT)
						isEditor = true;
					if (!isEditor)
						toolItems.addElement(orgItems[i]);
				}
			if (Output.Debug ) Output.writeWithSessionId(request, timer.getElapsedTime("Fetching Tool Items from DB for class: "+xdClass.getLabel() ), 1);
			model.setToolItems(toolItems);

			if(toolItems == null || toolItems.size()==0)
				model.setAreToolItemsAvailable(false);
			else
			{
				if (Output.Debug ) Output.writeWithSessionId(request, "Found "+toolItems.size() +" Tool Items from DB", 1);
			}

		}
		if (Output.Debug ) Output.writeWithSessionId(request, timer.getElapsedTime("End ResultsComponent->getToolItems()" ), 1);
	}

	public void recusiveAdd(Vector tools , XDOrganizerItem orgItem, boolean isReadOnlyLicense) throws XDException
	{
		// Flattens folders depth first into tools, dropping edit actions under a read-only
		// licence, so the list holds only items that are not folders.
		XDOrganizerItem[] orgItems = orgItem.getChildren(XDClientTypeENC.XNET);
		for(int i=0; i<orgItems.length;i++)
			if(orgItems[i].getType() == XDOrganizerItemTypeENC.FOLDER)
				recusiveAdd(tools,orgItems[i], isReadOnlyLicense);
			else
			{
				boolean isEditor = false;
				if (isReadOnlyLicense && orgItems[i].getAction() == XDOrganizerActionTypeENC.OA_EDIT)
					isEditor = true;
				if (!isEditor)
					tools.addElement(orgItems[i]);
			}

	}

	public XDUOM getXDUOMGivenUOMName( XDFormProperty property, String uom) throws XDException{
		// Returns the column's unit whose name equals uom exactly, or null when none matches or
		// either the unit list or uom is null.
		XDUOM[] xdUOM = property.getXDUOMs();
		if( xdUOM!=null && (uom!=null) ){
			for(int i=0;i<xdUOM.length;i++){
				if( uom.equals(xdUOM[i].getName()) ){
					return xdUOM[i];
				}
			}
		}
		else{
			return null;
		}
		return null;
	}

	private Hashtable getPreviousSelectedObjIDs(ResultsModel prevResultsModel){
		Hashtable previousObjIDs = prevResultsModel.getSelectedObjIds();
		return previousObjIDs;
	}

	protected static int BATCH_SIZE = 15;
}
