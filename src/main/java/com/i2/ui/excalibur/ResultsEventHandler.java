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
    try {
      if (Output.Debug) {
        Output.writeWithSessionId(request, "Start ResultsEventHandler->handleEvent()", 5);
      }
      long starttime = System.currentTimeMillis();
      if (!eventTargetedForThisComponent(request)) {
        return getSavedModel(curStateId, request);
      }
      if (Output.Debug) {
        Output.writeWithSessionId(request, "Handling Event:: " + event + " for State:: "
            + curStateId, 1);
      }
      if (event == null) {
        event = "noop";
      }
      ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent)_handler).getConfigDataSource();
      XDClass xdClass = null;
      XDForm xdForm = null;
      XDItemSet xdItemSet = null;
      ResultsModel resultsModel = null;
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
        if (!configData.enableAutoCount()) {
          xdItemSet = resultsModel.getXDItemSet();
          int itemSetCurrentBatchSize = xdItemSet.getBatchSize();
          int itemSetCurrentStartingIndex = xdItemSet.getRelativeStartingItemIndex();
          if (((itemSetCurrentBatchSize != resultsModel.getBatchSize()) || (itemSetCurrentStartingIndex != resultsModel.getRelativeStartingIndex())) && (itemSetCurrentStartingIndex != -1)) {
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
        if ( resultsModel.isRootResultsModel() && (resultsModel.getCurrentTabStateId() != null) ) {
          resultsModel = (ResultsModel)resultsModel.getResultsModelGivenState(resultsModel.getCurrentTabStateId());
        }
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
      resultsModel.getRootResultsModel().setCurrentTabStateId(resultsModel.getState());
      return resultsModel;
    } catch (Exception e) {
      throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
    }
  }

  public ResultsModel doCancelInlineEdit(String curStateId, PageRequest request) throws Exception {
    ResultsModel resultsModel = getSavedModel(curStateId,request);
    XDItemSet xdItemSet = resultsModel.getXDItemSet();
    int numrows = xdItemSet.getNumberOfRows();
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

  protected ResultsModel doRefresh(String curStateId, PageRequest request) throws Exception {
    ResultsConfigData configData = (ResultsConfigData) ((ResultsComponent)_handler).getConfigDataSource();
    ResultsModel resultsModel = getSavedModel(curStateId,request);
    if ( resultsModel.isRootResultsModel() && (resultsModel.getCurrentTabStateId() != null) ) {
      curStateId = resultsModel.getCurrentTabStateId();
    }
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
    String batchsize = (String) request.getSessionAttribute("ResultsBatchSize");
    if ( batchsize != null ) {
      resultsModel.setBatchSize(Integer.parseInt(batchsize));
    }
    resultsModel = doLoadItemSet(curStateId,request);
    resultsModel.setConfigData(configData);
    if ( resultsModel.isRootResultsModel() ) {
      XDForm resultsXDForm = ((ResultsModel)resultsModel).getXDItemSet().getXDForm();
      if ( resultsXDForm.isCompound() ) {
        addRelatedForms(resultsXDForm,curStateId,resultsModel,resultsModel,request);
      }
    }
    resultsModel.getSelectedObjIdsAndItems().clear();
    resultsModel.getOrderedSelectedObjIdAndItemPairs().clear();
    resultsModel.getSelectedRowIdsAndItems().clear();
    return resultsModel;
  }

  //when Results is invoked by the power search component
  public ResultsModel doInitModelFromPowerSearchComponent(String curStateId, PageRequest request) throws Exception {
    String invokerComponent = ExcaliburUtil.getParameter(request, _handler, "invokerComponent");
    PowerSearchModel powerSearchModel = (PowerSearchModel)ExcaliburUtil.getModel(curStateId, invokerComponent, request);
    XDItemSet xdItemSet = powerSearchModel.getXDItemSet();
    ResultsModel model = setupTheModel(curStateId, request, xdItemSet, powerSearchModel.getCurrentPattern());
    if ( powerSearchModel.getSelectedRXConfigEntryIndex() != -1 ) {
      model.setRXConfigEntry(powerSearchModel.getSelectedRXConfigEntry());
    }
    return model;
  }

  public ResultsModel doShowHiddenColumn(String curStateId, PageRequest request) throws Exception{
    ResultsModel model = (ResultsModel)getSavedModel(curStateId,request);
    XDItemSet xdItemSet = model.getXDItemSet();
    XDForm xdForm = xdItemSet.getXDForm();
    Hashtable hiddenColumns = model.getHiddenColumns();
    String selectedColumnAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_COLUMN_ALIAS");
    if ( selectedColumnAlias != null ) {
      XDFormProperty prop = null;
      String key = null;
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
      model.resetDisplayedProperties();
    }
    return model;
  }
  public ResultsModel doHideColumn(String curStateId, PageRequest request) throws Exception{
    ResultsModel model = (ResultsModel)getSavedModel(curStateId,request);
    XDItemSet xdItemSet = model.getXDItemSet();
    XDForm xdForm = xdItemSet.getXDForm();
    Hashtable hiddenColumns = model.getHiddenColumns();
    String selectedColumnAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_COLUMN_ALIAS");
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
    if ( selectedColumnAlias != null && !(fixedColumns.contains(selectedColumnAlias))) {
      XDFormProperty prop = xdForm.getXDFormPropertyByUniqueIdentificationString(selectedColumnAlias);
      if ( prop != null ) {
        fixedColumns.addElement(selectedColumnAlias);
      }
    }
    return model;
  }

  public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception {
    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start ResultsEventHandler->handlRedirectEvents()", 5);
    }
    long starttime = System.currentTimeMillis();
    ResultsModel model = null;
    try {
      model = getSavedModel(curStateId, request);
    } catch (Exception e){}
    if ( model != null ) {
      if ( !model.isRootResultsModel() ) {
        model.getRootResultsModel().setCurrentTabStateId(model.getState());
      }
    }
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
    mergeSelectedObjIds(curStateId, model.getXDItemSet(),request);
    String clsName = xdItemSet.getXDForm().getBaseXDClass().getDBName();
    String url = UIHelper.createPageURL(request, configData.getNavigatorDestination(), "load", "CLS_NAME=" + clsName + "&STATE=" +
            curStateId + "&INVOKER=" + getHandler().getComponentName() + "&invokerPage=" +
            ExcaliburUtil.getParameter(request, _handler, "page") );
    return url;
  }
}
