/*
 * Builds and updates the list of items a user can still subscribe to while setting up an alert
 * subscription. doInitModel turns the subscription configuration kept in the session into an
 * object ID filter on a search form, then saves the result model under the current state and loads
 * its item set. handleEvent sends named events to subscribe, unsubscribe, save a search pattern or
 * apply one, and passes any other event to the parent handler. Subscribe and unsubscribe read the
 * checked rows from the request into a selection table, turn the IDs into objects, update the
 * session's subscription model, and then refresh both the available and the subscribed item models
 * from the list it returns. handlRedirectEvents opens the pattern-saving page by putting a
 * patterns model in the session and redirecting to it.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDPatternTypeENC;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsEventHandler;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*----------------------------------------------------------------------------*
The AvailableItemsEventHandler class acts as the handler for the AvailableItemsComponent

This component:
(1) Renders the list of available items
 *
 *----------------------------------------------------------------------------*/

public class AvailableItemsEventHandler extends ResultsEventHandler {

  /*-------------------------------------------------------------------------*/

  public AvailableItemsEventHandler(ResultsComponent handler) {
    // Passes the owning results component to the parent handler; the constructor sets up nothing
    // else.
    super(handler);
  }

  /*-------------------------------------------------------------------------*/

  public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request)
      throws Exception {

    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start AvailableItemsEventHandler->doInitModel()", 5);
    }

    //Retreive the SubscriptionConfigurationModel. This has all the information that we need to render this component
    SubscriptionConfigurationModel submodel = getSavedSubscriptionModel(request);
    // Only an alertable-items option has anything to list here. For any other option the method
    // returns null, and handleEvent hands that null back to its caller, so no model is saved.
    ConfigurationOption currentOption = submodel.getCurrentOption();
    if (!(currentOption instanceof SubscriptionAlertableItemsCfg)){
      return null;
    }
    // With no state ID a fresh state is made from the request, and its ID becomes the key the new
    // model is saved under.
    if (curStateId == null) {
      curStateId = ExcaliburUtil.initState(request).getId();
    }

    XDConnection conn = UIHelper.getSavedXDConnection(request);
    submodel.getSubscriptionItem();
    String clsName = submodel.getAssociatedClass();
    //If the subscription is a form level subscription then we need to do the following:
    //1. Inspect all of the objects subscribed to so far for the same user.
    //2. Exclude the subscribed items from the EXPRESSION 'IN' clause.

    XDClass cls = conn.getXDClassByName(clsName);
    // The search form is found by name on the subscription's associated class. Its helper form
    // supplies the pattern descriptors that are handed to the model after loading.
    XDForm subfrm = cls.getXDFormByName(submodel.getSearchPatternFormName());
    XDForm helperform = subfrm.getHelperXDForm();
    XDPatternDescriptor[] searchPatterns = helperform.getXDPatternDescriptors();

    // Holds the object ID filter expression; it stays empty when there is nothing to include or
    // exclude.
    String searchString = "";
    Vector subitems = submodel.getSubscribedItems();
    // Item-level subscriptions list the expression items that are not yet subscribed, joined by
    // "|". Example: expression items A, B, C with B subscribed build "A|C|", which becomes "A|C"
    // once the trailing bar is cut.
    if (submodel.getAXExpressionItem().isItemLevel()){
      Vector expitems = submodel.getExpressionItems();
      for (int i = 0; i < expitems.size(); i++) {
        XDObject expobj = (XDObject) expitems.elementAt(i);
        // With no subscribed items, every expression item goes into the filter without a search.
        if (subitems.size() > 0) {
          boolean subscribed = false;
          // Compares by object ID against every subscribed item, so the cost grows with the
          // product of the two list sizes.
          for (int j = 0; j < subitems.size(); j++){
            XDObject subobj = (XDObject) subitems.elementAt(j);
            if (expobj.getObjectID().equals(subobj.getObjectID())) {
              subscribed = true;
              break;
            }
          }
          if (!subscribed) {
            searchString = searchString + expobj.getObjectID() + "|";
          }
        } else {
          searchString = searchString + expobj.getObjectID() + "|";
        }
      }
      // Removes the separator added after the last ID. When nothing was appended, lastIndexOf
      // gives -1 and the string stays empty.
      int index = searchString.lastIndexOf("|");
      if (index!= -1)
        searchString = searchString.substring(0,index);
    }else{
      // Form-level subscriptions exclude each subscribed ID with "!" and join the terms with "&".
      // Example: subscribed X and Y give "!X&!Y&", which is cut to "!X&!Y".
      for (int i = 0; i < subitems.size(); i++) {
        XDObject obj = (XDObject) subitems.elementAt(i);
        searchString = searchString + "!"+obj.getObjectID() + "&";
      }
      int index = searchString.lastIndexOf("&");
      if (index!= -1)
        searchString = searchString.substring(0,index);
    }

    // An empty filter leaves the form's object ID property untouched rather than setting it to an
    // empty value.
    if (!searchString.equals(""))
      subfrm.setObjectIDProperty(searchString);

    // The item set is taken after the filter is applied, so it reflects the ID expression built
    // above.
    XDItemSet xdItemSet = subfrm.getXDItemSet();


    // The requested page number comes from this component's request parameters and is passed to
    // the new model.
    String page = ExcaliburUtil.getParameter(request, _handler, "page");

    AvailableItemsModel model =
        new AvailableItemsModel(conn, xdItemSet, curStateId, page);
    // doLoadItemSet receives only the state ID and the request. The model therefore has to be
    // saved under this state and component name before that call can find it.
    ExcaliburUtil.setModel(
            curStateId,
            getHandler().getComponentName(),
            request,
            model);

    // The item set and the model both get the connection's default batch size, so paging on the
    // two agrees.
    xdItemSet.setBatchSize(conn.getDefaultBatchSize());
    model.setBatchSize(conn.getDefaultBatchSize());

    this.doLoadItemSet(curStateId, request);
    xdItemSet = model.getXDItemSet();
    model.setSearchPatterns(searchPatterns);
    // Clears the pending-load flag. A later "init" event is then turned into a refresh in
    // handleEvent instead of rebuilding this model.
    submodel.setloadAvailableResultsComponent(false);

    if (Output.Debug) {
      Output.writeWithSessionId(request, "End AvailableItemsEventHandler->doInitModel()", 5);
    }


    return model;
  }

  /*-------------------------------------------------------------------------*/

  public ExcaliburComponentModel
      handleEvent(String event, String curStateId, PageRequest request)
      throws ExcaliburException {

    try {

      if (Output.Debug) {
        Output.writeWithSessionId(request, "Start AvailableItemsEventHandler->handleEvent()", 5);
      }
      long starttime = System.currentTimeMillis();


      // Events meant for another component leave this one alone and just return its saved model.
      if (!eventTargetedForThisComponent(request))
        return getSavedModel(curStateId, request);

      if (Output.Debug) {
        Output.writeWithSessionId(request,
                "Handling Event:: " + event + " for State:: " + curStateId,
                1
        );
      }

      // The subscription model is fetched through the owning component here, not through this
      // class's own session helper.
      SubscriptionConfigurationModel subModel =
          ((AvailableItemsComponent) _handler).getSavedSubscriptionModel(request);

      // A missing event becomes "noop", which matches none of the branches below and so goes to
      // the parent handler.
      if (event == null) {
        event = "noop";
      }

      //An init without a pending load is treated as a refresh
      if (event.equals("init")){
        // The model is rebuilt only while a load is pending; once doInitModel clears the flag,
        // later inits become refreshes.
        if (!subModel.isloadAvailableResultsComponent())
          event="refresh";
      }

      ResultsModel resultsModel = null;
      // After the rewrite above, "init" reaches this branch only when the pending-load flag was
      // set.
      if (event.equals("init")) {
        if (subModel.isloadAvailableResultsComponent())
          resultsModel = (ResultsModel) this.doInitModel(curStateId, request);
      }else if (event.equals("subscribeitems")){
        //subscribe to selected items
        resultsModel = doSubscribe(curStateId, request);
      }
      else if (event.equals("savepattern")) {
        // save a new pattern
        resultsModel = doSavePattern(curStateId,request);
      }
      else if (event.equals("applypattern")) {
        //applys a selected pattern to the current xdform
        resultsModel = doApplyPattern(curStateId,request);
      }
      else if (event.equals("unsubscribeitems")) {
        resultsModel = doUnsubscribe(curStateId,request);
      }
      else {
        // Refresh, noop and every other unlisted event are handled by the parent results handler.
        resultsModel = (ResultsModel) super.handleEvent(event, curStateId, request);
      }

      long diff = System.currentTimeMillis() - starttime;
      if (Output.Debug) {
        Output.writeWithSessionId(request, "End AvailableItemsEventHandler->handleEvent(): Total Time: "+diff+" milliseconds", 5);
      }

      return resultsModel;
    }
    catch (Exception e) {
      // Any checked or runtime exception is wrapped, and its message is prefixed so the caller
      // sees one exception type.
      throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
    }
  }

  /*-------------------------------------------------------------------------*/

  public boolean handlRedirectEvents(String event, String curStateId, PageRequest request)
      throws Exception {


    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start ResultsEventHandler->handlRedirectEvents()", 5);
    }
    long starttime = System.currentTimeMillis();

    ResultsModel model = null;
    try {
        // A failed lookup leaves model null, so the tab bookkeeping below is skipped for a
        // component that has no model yet.
        model = (ResultsModel) this.getSavedModel(curStateId, request);
    }
    catch (Exception e) {
      //the user might have just arrived at this result component (and no model is yet created)
      //if so we will ignore the exception
    }
    //Before handling the event, we will remember this tab state for later retrieval
    if (model!=null && !model.isRootResultsModel()) {
      // A nested (non-root) results model records its state on the root model as the current tab
      // before any event is handled.
      ResultsModel rootModel = model.getRootResultsModel();
      rootModel.setCurrentTabStateId(model.getState());
    }


    // For events aimed at another component the result depends only on whether this state has a
    // saved model: absent or failing to load gives true, present gives false.
    if (!eventTargetedForThisComponent(request)) {
      try {
        model = (ResultsModel) this.getSavedModel(curStateId, request);
      }
      catch (Exception e) {
        //this is the base results component
        return true;
      }
      if (model==null)
        return true;  //this is the base results component
      return false;
    }

    if (Output.Debug) {
        Output.writeWithSessionId(request,
            "Handling Event:: " + event + " for State:: " + curStateId,
            1
        );
    }

    boolean eventHandled = false;
    String url = null;
    // Only the dialog that opens the pattern-saving page is handled here; other redirect events go
    // to the parent.
    if (event.equals("loadsavepatternsdialog")) {
        model = (ResultsModel) this.getSavedModel(curStateId, request);

        // The destination form ID from the request is passed through to the patterns model
        // unchanged.
        String destFormId = ExcaliburUtil.getParameter(request, _handler, "DEST_FORM_ID");
        XDForm xdForm = model.getXDItemSet().getXDForm();
        xdForm.getHelperXDForm();

        String page = ExcaliburUtil.getParameter(
                request,
                _handler,
                "page"
        );

        String returnHandler = this._handler.getComponentName();

        // The patterns model gets the current form, its base class, "savepattern" as the event
        // name, the connection, the state, the page and this component's name as the return
        // handler.
        SubscriptionPatternsModel patternsmodel = new SubscriptionPatternsModel(xdForm,
                                                                 xdForm.getBaseXDClass(),
                                                                 "savepattern",
                                                                 model.getXDConnection(),
                                                                 curStateId,
                                                                 page,
                                                                 returnHandler,
                                                                 destFormId);
        // The redirect URL carries only the state ID, so the patterns model reaches the next page
        // through this session attribute.
        request.setSessionAttribute("ALERT_PATTERNS_MODEL", patternsmodel);

        String nextPage = "SubscriptionPatternsPage";
        eventHandled=true;
        // Builds the URL for the patterns page with the "load" action and the current state
        // appended as the STATE parameter.
        url = UIHelper.createPageURL(
              request,
              nextPage,
              "load",
           "&STATE="+curStateId);
        // eventHandled was just set to true, so this branch always redirects.
        if (eventHandled)
           UIHelper.redirect(request, url);

    }
    else {
        eventHandled = super.handlRedirectEvents(event, curStateId, request);
    }

    long diff = System.currentTimeMillis() - starttime;
    if (Output.Debug) {
      Output.writeWithSessionId(request, "End ResultsEventHandler->handlRedirectEvents(): Total Time: "+diff+" milliseconds", 5);
    }

    return eventHandled;
  }


  /*-------------------------------------------------------------------------*/
  public ResultsModel doSubscribe(String curStateId, PageRequest request)
          throws Exception{

    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start AvailableItemsEventHandler->doSusbcribe()", 5);
    }
    long starttime = System.currentTimeMillis();

    // The available items model must already be saved under this state; without it there is no
    // selection to read.
    AvailableItemsModel model = (AvailableItemsModel) this.getSavedModel(curStateId, request);
    if (model == null) {
      //should never happen ... model should always be available. for now just throw an exception
      throw new ExcaliburException("AvailableItemsModel not available. Session has probably expired");
    }
    // Uses the two-argument form from the parent handler. The three-argument form in this class is
    // used for the subscribed list instead.
    this.storeSelectedObjIdsAndItems(model, request);
    //Once the items have been recorded as being selected, get this selection list and pass
    //it on to the subscription model for it to add this to the list of subscribed items
    //that it maintains
    String objid = null;
    // Only the keys (object IDs) of the selection table are used. Each key is resolved to an
    // object through the connection, in Hashtable key order rather than the order the user checked
    // the rows.
    Hashtable items = model.getSelectedObjIdsAndItems();
    Enumeration enumeration = items.keys();
    Vector vct = new Vector();
    XDConnection con = model.getXDConnection();
    while (enumeration.hasMoreElements()){
      objid = (String)enumeration.nextElement();
      XDObject obj = (XDObject)con.getXDObject(objid);
      vct.addElement(obj);
    }

    // An empty selection changes neither the subscription model nor either list.
    if (vct.size()!=0) {
      SubscriptionConfigurationModel submodel = getSavedSubscriptionModel(request);
      // The vector returned after adding the new items is used to refresh both lists.
      Vector subItems = submodel.addSubscribedItems(vct);

      //If there is an active available items page, then we will need to refresh it. Since
      //an item has been subscribed to, it should be removed from the available items list
      model.refreshItemSet(subItems, submodel);


      //Also refresh the subscribed items panel as an item has been added to the subscribed items list
      SubscribedItemsModel subItemsModel = getSavedSubscribedItemsModel(curStateId, request);
      subItemsModel.refreshItemSet(subItems);
    }
    // Clears the model's own selection table, so the next request starts with no selected items.
    items.clear();

    long diff = System.currentTimeMillis() - starttime;
    if (Output.Debug) {
      Output.writeWithSessionId(request, "End AvailableItemsEventHandler->doSusbcribe(): Total Time: "+diff+" milliseconds", 5);
    }

    return model;
  }

/*-------------------------------------------------------------------------*/
public ResultsModel doUnsubscribe(String curStateId, PageRequest request)
    throws Exception {

  if (Output.Debug) {
    Output.writeWithSessionId(request, "Start AvailableItemsEventHandler->doUnsubscribe()", 5);
  }
  long starttime = System.currentTimeMillis();

  // The available list is fetched so it can be refreshed once items leave the subscribed list.
  AvailableItemsModel availablemodel = (AvailableItemsModel)
    this.getSavedModel(curStateId, request);

  SubscribedItemsModel model = getSavedSubscribedItemsModel(curStateId, request);

  if (model == null) {
    //should never happen ... model should always be available. for now just throw an exception
    throw new ExcaliburException("SubscribedItemsModel not available. Session has probably expired");
  }

  // Passes the subscribed list's own component, so the selection parameters are looked up for that
  // component rather than this one.
  this.storeSelectedObjIdsAndItems(model, request, model.getHandler());

  //Once the items have been recorded as being selected, get this selection list and pass
  //it on to the subscription model for it to remove these from the list of subscribed items
  //that it maintains
  String objid = null;
  Hashtable items = model.getSelectedObjIdsAndItems();
  Enumeration enumeration = items.keys();
  Vector vct = new Vector();
  XDConnection conn = model.getXDConnection();
  while (enumeration.hasMoreElements()){
    objid = (String)enumeration.nextElement();
    XDObject obj = (XDObject)conn.getXDObject(objid);
    vct.addElement(obj);
  }
  if (vct.size()!=0) {
    SubscriptionConfigurationModel submodel = getSavedSubscriptionModel(request);
    // removeItems returns the subscribed items that remain, and both models are refreshed from
    // that vector.
    Vector subItems = submodel.removeItems(vct);
    model.refreshItemSet(subItems);
    //If there is an active available items page, then we will need to refresh it. Since
    //an item has been removed from to the subscribed items, it should be added to the avaiable items list
    availablemodel.refreshItemSet(subItems, submodel);
  }
  items.clear();

  long diff = System.currentTimeMillis() - starttime;
  if (Output.Debug) {
    Output.writeWithSessionId(request, "End AvailableItemsEventHandler->doUnsubscribe(): Total Time: "+diff+" milliseconds", 5);
  }

  // Returns the available items model, not the subscribed one that the selection came from.
  return availablemodel;
}

  /*-------------------------------------------------------------------------*/

  //**save the current xdform properties, as a new parametric search pattern**
  public  ResultsModel doSavePattern(String curStateId,PageRequest request)
          throws Exception{
    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start AvailableItemsEventHandler->doSavePattern()", 5);
    }
    long starttime = System.currentTimeMillis();

    AvailableItemsModel model = (AvailableItemsModel) this.getSavedModel(curStateId, request);
    if (model == null) {
      //should never happen ... model should always be available. for now just throw an exception
      throw new ExcaliburException("AvailableItemsModel not available. Session has probably expired");
    }

    //Retrieve search parameters from the request
    this.getAdvSearchValues(request,model);
    // set the search criteria on the xdform
    model.setSearchCriteria();

    // The pattern is saved under the name the user entered, after the search criteria from the
    // request have been set on the form.
    String selePatternName = ExcaliburUtil.getParameter(
                                        request,
                                        _handler,
                                        "SELECTED_PATTERN_NAME");
    XDForm xdform = model.getXDItemSet().getXDForm();
    XDForm helperform = xdform.getHelperXDForm();
    // The pattern is written from the helper form as a search-result pattern, the same type
    // isPatternAlreadyExists checks.
    helperform.saveXDFormAsPatternToDB(selePatternName,XDPatternTypeENC.SEARCHRESULT);

    SubscriptionConfigurationModel subModel = getSavedSubscriptionModel(request);

    //Now recreate the patterns, based on the pattern added above and reset the model
    XDPatternDescriptor[] descriptors = helperform.getXDPatternDescriptors();
    // Each descriptor whose label equals the saved name becomes the subscription's search pattern,
    // so the last match wins. If there is no match, the current pattern stays in place.
    for (int i=0; i < descriptors.length;i++){
      if (descriptors[i].getLabel().equals(selePatternName))
        subModel.setSubSearchPattern(descriptors[i]);
    }
    // The model receives the full refreshed descriptor list, including the new pattern.
    model.setSearchPatterns(descriptors);

    long diff = System.currentTimeMillis() - starttime;
    if (Output.Debug) {
      Output.writeWithSessionId(request, "End AvailableItemsEventHandler->doSavePattern(): Total Time: "+diff+" milliseconds", 5);
    }

    return model;
  }

  /*-------------------------------------------------------------------------*/
  //**apply the selected search pattern information to the the current helper xdform **

  public ResultsModel doApplyPattern(String curStateId,PageRequest request)
          throws Exception{
    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start AvailableItemsEventHandler->doApplyPattern()", 5);
    }
    long starttime = System.currentTimeMillis();

    AvailableItemsModel model = (AvailableItemsModel) this.getSavedModel(curStateId, request);
    if (model == null) {
      //should never happen ... model should always be available. for now just throw an exception
      throw new ExcaliburException("AvailableItemsModel not available. Session has probably expired");
    }

    String selectedPattern = ExcaliburUtil.getParameter(
                    request,
                    _handler,
                    "APPLY_PATTERN_NAME");
    // Patterns are applied to the helper of the model's current form.
    XDForm helperForm = model.getCurrentXDForm().getHelperXDForm();
    // A null or empty name skips applying a pattern, but that value is still recorded below as the
    // selected pattern.
    if (selectedPattern!=null && !selectedPattern.equals("")){
        helperForm.applyPattern(selectedPattern);
    }
    model.setSelectedPattern(selectedPattern);

    //Now reload the table with the new values
    this.doLoadItemSet(curStateId, request);

    long diff = System.currentTimeMillis() - starttime;
    if (Output.Debug) {
      Output.writeWithSessionId(request, "End AvailableItemsEventHandler->doApplyPattern(): Total Time: "+diff+" milliseconds", 5);
    }

    return model;
  }
  /*-------------------------------------------------------------------------*/
  public void getAdvSearchValues(PageRequest request,
                                 AvailableItemsModel model
  )
          throws XDException {

    Vector names = new Vector();
    for (Enumeration en = request.getServletRequest().getParameterNames(); en.hasMoreElements();)
      names.addElement(en.nextElement());

    String name = "";
    String key_name = "";
    String currUOM = null;
    String key_value = "";
    String value = "";
    XDForm xdForm = model.getXDItemSet().getXDForm();
    // Now retrieve parametric search fields from the xdForm
    XDForm currXDForm = xdForm.getHelperXDForm();
    // Reads the helper form's expanded local properties; each one maps to one request parameter.
    XDFormProperty [] columns = currXDForm.getLocalExpandedXDFormProperties(true);
    int numProps = columns.length;
    XDFormProperty currProperty=null;
    for (int i = 0; i < numProps; i++){
      currProperty = (XDFormProperty)columns[i];
      // Boolean properties are read from "b_" parameters and all others from "s_" parameters,
      // followed by the property's unique ID. Example: a text property with ID P7 is read from
      // "s_P7".
      if (currProperty.getDisplayType().toString().equals("BOOLEAN")){
        name = "b_" + currProperty.getUniqueIdentificationString();
      } else {
        name = "s_" + currProperty.getUniqueIdentificationString();
      }

      key_value = "";
      if (name!=null && (name.indexOf("s_") >= 0 || name.indexOf("b_") >= 0) ){
        // A missing parameter is treated as an empty value.
        String strName = ExcaliburUtil.getParameter(request,_handler,name);

        if (strName!=null) {
          value = strName;
        } else {
          value = "";
        }

        // Cuts the two-character prefix to get the property key. The unit of measure comes from
        // the matching "u_" parameter and may be null.
        key_name = name.substring(2,name.length());
        // get uom for it
        currUOM = ExcaliburUtil.getParameter(request,_handler,"u_"+key_name);

        // Blank values are still recorded, using the raw value, so the model gets an entry for
        // every property.
        if (!value.trim().equals("")){

          if (name.indexOf("b_") >= 0){
            // A boolean parameter can carry several values. "None" is stored as "@", and the
            // values are joined with "|". Example: ["true", "None"] becomes "true|@".
            String [] retVal = ExcaliburUtil.getParameterValues(request, _handler, name);

            if (retVal.length > 1){

              String[] arr = retVal;
              for (int k = 0; k < arr.length; k++){

                if (arr[k].equals("None")){
                  key_value = key_value + "@";
                } else {
                  key_value = key_value + arr[k];
                }

                if (k != arr.length-1 ){
                  key_value = key_value + "|";
                }
              }

            } else {

              // With a single value, "None" again maps to "@".
              if (retVal[0].equals("None")){
                key_value = "@";
              } else {
                key_value = retVal[0];
              }
            }

          } else {
            // Non-boolean properties keep the single parameter value as it was sent.
            key_value = value;
          }
          // check for the date and time formats which appear as values
          // in the arrays above....
          // if the values match remove them.
          XDLocaleInfo localeInfo = model.getLocaleInfo();
          // This check applies only when both the date and the time format are set; a value equal
          // to either one is treated as empty.
          if ( localeInfo.getDateFormat() != null
               && localeInfo.getTimeFormat() != null
               && ( localeInfo.getDateFormat().equals(key_value)
                    || localeInfo.getTimeFormat().equals(key_value) ) )
            key_value = "";

          localeInfo = null;
          // Records the key, its value and its unit; the fourth argument is always null here.
          model.addParametricSearchValue(key_name,key_value,currUOM,null);

        }else{
          model.addParametricSearchValue(key_name,value,currUOM,null);

        }
      }

    }	// For ends here

  } // End of getAdvSearchValues()

  protected SubscriptionConfigurationModel getSavedSubscriptionModel(PageRequest request)
          throws Exception {
    // Reads the configuration model from a fixed session key. It returns null when the attribute
    // is absent, and callers do not check for that.
    SubscriptionConfigurationModel model = (SubscriptionConfigurationModel) request.getSessionAttribute(
            "SubscriptionConfigurationComponent_MODEL");
    return model;
  }


  //Is an identical pattern already present ?
  protected boolean isPatternAlreadyExists(XDForm xdForm, String patternlabel)
          throws Exception {

    //free form search
    String[] patterns = xdForm.getPatternLabels(XDPatternTypeENC.SEARCHRESULT);

    // A null or empty label array means no pattern exists. Matching is an exact, case-sensitive
    // label comparison.
    if (patterns != null && patterns.length != 0) {
      int numpatts = patterns.length;

      for (int i = 0; i < numpatts; i++) {
        if (patterns[i].equals(patternlabel))
          return true;
      }
    }

    return false;
  }

  /*-------------------------------------------------------------------------*/
  protected SubscribedItemsModel getSavedSubscribedItemsModel(String curStateId, PageRequest request)
          throws Exception{

    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start AvailableItemsEventHandler->getSavedSubscribedItemsModel()", 5);
    }
    long starttime = System.currentTimeMillis();

    String handlerName = "SubscribedItemsComponent";
    // Looks up the subscribed list's model under its component name and the same state ID, so both
    // lists must share one state.
    SubscribedItemsModel model = (SubscribedItemsModel)
      ExcaliburUtil.getModel(curStateId, handlerName, request);
    long diff = System.currentTimeMillis() - starttime;
    if (Output.Debug) {
      Output.writeWithSessionId(request, "End AvailableItemsEventHandler->getSavedSubscribedItemsModel(): Total Time: "+diff+" milliseconds", 5);
    }

    return model;
  }

  /*-------------------------------------------------------------------------*/

  protected AvailableItemsModel getSavedAvailableItemsModel(String curStateId, PageRequest request)
      throws Exception{

    if (Output.Debug) {
      Output.writeWithSessionId(request, "Start SubscribedItemsEventHandler->getSavedAvailableItemsModel()", 5);
    }
    long starttime = System.currentTimeMillis();

    String handlerName = "AvailableItemsComponent";
    // Looks up the available list's model under its component name and the same state ID.
    AvailableItemsModel model = (AvailableItemsModel)
        ExcaliburUtil.getModel(curStateId, handlerName, request);
    long diff = System.currentTimeMillis() - starttime;
    if (Output.Debug) {
      Output.writeWithSessionId(request, "End SubscribedItemsEventHandler->getSavedAvailableItemsModel(): Total Time: "+diff+" milliseconds", 5);
    }


    return model;
  }

  /*-------------------------------------------------------------------------*/
  protected void storeSelectedObjIdsAndItems(
          ResultsModel resultsModel,
          PageRequest req,
          ExcaliburComponent handler) throws Exception {

    req.getServletRequest().getParameterNames();
    Hashtable ht = resultsModel.getSelectedObjIdsAndItems();

    String isMultipleSelection = ExcaliburUtil.getParameter(req, handler, "IS_MULTIPLE_SELECTION");

    // Only an explicit "false" wipes earlier selections. Otherwise selections made on other pages
    // are kept.
    if (isMultipleSelection != null && isMultipleSelection.equals("false")) {
      ht.clear();
    }

    XDItemSet currentItemset = resultsModel.getXDItemSet();
    XDItem item;

    // Rows on the current page are first removed from the table, so rows unchecked on this page
    // are dropped while selections from other pages remain.
    int startIndex = getStartIndex(resultsModel);//Starts from 0
    int endIndex = getEndIndex(resultsModel);

    String objectid = null;
    for (int j = startIndex; j < endIndex; j++) {
      item = currentItemset.getXDItem(j);
      objectid = item.getObjectID();

      // Items without an object ID are left out of the removal pass.
      if (objectid != null && ht.containsKey(objectid)) {
        ht.remove(objectid);
      }
    }

    String[] rowsSelectedParamValues =
            ExcaliburUtil.getParameterValues(req,handler,
                                             "row_selection");

    // With no checked rows nothing is added, so only the removal above takes effect.
    if (rowsSelectedParamValues != null) {
      for (int i = 0; i < rowsSelectedParamValues.length; i++) {
        String param = rowsSelectedParamValues[i];

        if (Output.Debug) {
          Output.writeWithSessionId(req, param, 1);
        }
        // selection values have the form o_<rowNum>_<objectId>
        if (param.indexOf("o_") == 0) {
          // Example: "o_3_AB_C" leaves "3_AB_C". The split at the first underscore gives row "3"
          // and ID "AB_C", so IDs may contain underscores but a value with no second underscore
          // makes substring throw.
          String rowNumAndObjId = param.substring(2, param.length());

          int objIdStartIdx = rowNumAndObjId.indexOf("_");
          String rowNum = rowNumAndObjId.substring(0, objIdStartIdx);
          String objId = rowNumAndObjId.substring(objIdStartIdx + 1, rowNumAndObjId.length());

          // The row number indexes the whole item set, not the page. A non-numeric row makes
          // parseInt throw, and the stored key is the ID taken from the parameter.
          item = currentItemset.getXDItem(Integer.parseInt(rowNum));
          ht.put(objId, item);
        }
      }
    }
  }
}
