/*
 * Handles the events of a page component that edits many objects at once through one shared item
 * set. handleEvent runs the events that return a model: load, nullify and undo, save, applying an
 * item selection, and applying valid values. handlRedirectEvents runs the events that store data
 * for another page (valid values, item selector, property info, attachments, notes) and then
 * redirect there. Row 0 of the item set is the reference item. Form input is merged into it, and
 * nulls and reverts are applied to it. On save its modified values are copied to rows 1 onward
 * before one modify edit runs on the whole set. The model is kept as a state attribute under the
 * component name for each state id; doInitModel creates it and every later event reads it back.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditFailureModeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/*****************************************************************************************************
 * Event Handler for bulk update component.
 * Synchronous events are handled via handleEvent(), redirect events via handlRedirectEvents().
 *
 *****************************************************************************************************/
public class BulkUpdateEventHandler extends BaseEditEventHandler
{
   public BulkUpdateEventHandler( ExcaliburComponent handler )
   {
      super( handler );
   }

   /***************************************************************************
    *
    * Synchronous event handler.
    *
    ***************************************************************************/
   public ExcaliburComponentModel handleEvent(
      String event, String curStateId, PageRequest request
   ) throws ExcaliburException
   {
      // Stays null if an event handler throws before returning. The catch block then tries to
      // recover the stored model, and the exception is rethrown only when no model exists.
      ExcaliburComponentModel model = null;

      request.getXMLData();

      try
      {
         //let go if event is not targeted for this given component
         if( !eventTargetedForThisComponent( request ) )
         {
            // A request meant for another component still returns this component's stored model,
            // so the page can render it unchanged.
            return getSavedModel( curStateId, request );
         }

         // A missing event becomes "noop". No branch matches it, so it falls through to doDefault.
         if (event == null) event = "noop";

         if (event.equals("load"))
         {
            // Load always rebuilds the model, because doInitModel first removes any model already
            // stored under this state.
            model = (BulkUpdateModel) doInitModel(curStateId, request);
         }
         else if (event.equals("applyitemselector"))
         {
            // The parent state id replaces the incoming one before the model lookup, so the model
            // is read from the parent state and later tagged with it.
            curStateId = ExcaliburUtil.getParentStateId(curStateId, request);
            model = doApplyItemSelection(curStateId, request);
         }
         else if (event.equals("cancelitemselection"))
         {
            curStateId = ExcaliburUtil.getParentStateId(curStateId, request);
            model = doCancelItemSelection(curStateId, request);
         }
         else if (event.equals("nullifyproperty"))
         {
            // Nullify and undo both merge the current form input first, then change only the
            // property named by SELECTED_PROP on the reference item.
            model = doNullifyProperty(curStateId, request);
         }
         else if (event.equals("undonullifyproperty"))
         {
            model = doUndoNullifyProperty(curStateId, request);
         }
         else if (event.equals("save"))
         {
            model = doSave(curStateId, request);
         }
         else if (event.equals("applyvalidvalues"))
         {
            // This runs when the valid values page returns. The state id it uses comes from the
            // ValidValuesModel in the session, not from curStateId.
            model = doApplyValidValues(curStateId, request);
         }
         //default handler for all other events (e.g. stateless refresh events)
         else
         {
            model = doDefault(curStateId, request);
         }

      }
      catch(Exception e)
      {
         Output.write(e);
         e.printStackTrace();

         try
         {
            // Any failure lands here. The stored model is fetched so the error is shown on the
            // page instead of propagating, and a model that already has an error is left
            // untouched.
            model = (BaseEditModel) getModel(curStateId, request);
            if( model != null
            &&  !model.getHasError()
            )
            {
               XDConnection con = model.getXDConnection();
               Locale locale = null;

               if( con != null )
               {
                  // With a connection locale, an XDException renders its message in that locale.
                  // Other exceptions, or a missing connection, fall back to the exception's
                  // default localized message.
                  locale = con.getXDLocaleInfo().getLocale();
               }

               if( locale != null && e instanceof XDException )
               {
                  model.setAlert( ((XDException)e).getLocalizedMessage(locale) );
               }
               else
               {
                  model.setAlert( e.getLocalizedMessage() );
               }

               model.setException( e );
               model.setHasError( true );
            }
         }
         catch( Exception e2 )
         {
         }

         // Failures while building the alert are swallowed above. The original exception is
         // wrapped and thrown only when no model was found to carry it.
         if( model == null )
         {
            throw new ExcaliburException( e );
         }
      }

      return model;
   }

   /***************************************************************************
    *
    * Synchronous redirect handler method in response to redirect event.
    *
    ***************************************************************************/
   public boolean handlRedirectEvents(
      String event, String curStateId, PageRequest request
   ) throws Exception
   {
      //let go if no errors and event is not targeted for this given component
      if( !eventTargetedForThisComponent( request ) )
      {
         // For a request aimed at another component, the result reports whether this component
         // lacks a saved model: true when the lookup throws or finds nothing, false when a model
         // exists. No redirect is issued in either case.
         BulkUpdateModel model = null;

         try
         {
            model = (BulkUpdateModel) getSavedModel( curStateId, request );
         }
         catch( Exception ignore )
         {
            return true;
         }

         if( model == null )
         {
            return true;
         }

         return false;
      }
      UIHelper.getSavedXDConnection( request );

      String nextPage = null;
      boolean eventHandled = false;
      String url = null;

      try
      {
         // Each branch prepares the target page's data, builds a URL and marks the event handled.
         // An event not listed here leaves eventHandled false, and no redirect happens.
         if (event.equals("loaditemselector"))
         {
            url = doLoadItemSelector(curStateId, request);
            eventHandled = true;
         }
         else if (event.equals("loadvalidvalues"))
         {
            url = doLoadValidValues(curStateId, request);
            eventHandled = true;
         }
         else if (event.equals("loadpropertyinfo"))
         {
            nextPage = "PropertyInfoPage";

            // The property info page reads its model from the session attribute
            // PROPERTY_INFORMATION_MODEL. The current state id and this component's name are
            // passed along so that page can return here.
            BulkUpdateModel model = (BulkUpdateModel) getSavedModel( curStateId, request );
            String selectedAlias = ExcaliburUtil.getParameter( request, _handler, "SELECTED_PROP" );
            XDFormProperty xdprop = (XDFormProperty) getXDPropertyGivenAlias( model, selectedAlias );
            ExcaliburUtil.getParameter( request, _handler, "page" );
            String returnHandler = _handler.getComponentName();
            PropertyInformationModel pimodel = new PropertyInformationModel( xdprop, model.getXDConnection(), curStateId, nextPage, returnHandler );

            request.setSessionAttribute( "PROPERTY_INFORMATION_MODEL", pimodel );
            eventHandled = true;

            url = UIHelper.createPageURL( request, nextPage, null, "STATE=" + curStateId );
         }
         else if (event.equals("loadattachments"))
         {
            url = doAttachments(curStateId, request);
            eventHandled = true;
         }
         else if (event.equals("loadnotes"))
         {
            url = doNotes(curStateId, request);
            eventHandled = true;
         }

         // The redirect happens only for a recognized event. An exception while preparing the URL
         // or redirecting makes the method return false instead of propagating.
         if( eventHandled )
            UIHelper.redirect( request, url );
      }
      catch(Exception e)
      {
         eventHandled = false;
      }

      return eventHandled;
   }


   /***************************************************************************
    *
    * Prepares the valid values model for the selected property and returns
    * the URL of the valid values page.
    *
    ***************************************************************************/
   protected String doLoadValidValues(String curStateId, PageRequest request) throws Exception
   {
      String nextPage = "EditValidValuesPage";

      // The VALID_VALUES_MODEL session attribute written below is what doApplyValidValues reads
      // when the valid values page returns.
      BulkUpdateModel model = (BulkUpdateModel) getSavedModel(curStateId, request);

      //get selected property
      String selectedAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
      String selectedFieldName = ExcaliburUtil.getParameter(request, _handler, "TEXT_FIELD");
      String destFormId = ExcaliburUtil.getParameter(request, _handler, "DEST_FORM_ID");
      XDProperty prop = getXDPropertyGivenAlias( model, selectedAlias );

      XDUOM currentUom = null;

      // The chosen unit arrives as u_<alias>, and an empty string counts as no unit. Units are
      // matched by label. If no label equals the input, currentUom stays null and no current unit
      // is set on the valid values model.
      String duom = ExcaliburUtil.getParameter(request, _handler, "u_" + selectedAlias);
      if (duom !=null && duom.equals("")) duom = null;

      if (duom != null)
      {
         XDUOM[] uoms = prop.getXDUOMs();
         XDUOM xdUom = null;
         for (int
            i = 0; i < uoms.length; i++)
         {
            xdUom = uoms[i];
            if (xdUom.getLabel().equals(duom))
            {
               currentUom = xdUom;
               break;
            }
         }
      }

      ExcaliburUtil.getParameter( request, _handler, "page" );
      String returnHandler = _handler.getComponentName();
      XDConnection conn = model.getXDConnection();
      // The valid values model gets this component's name, plus the field and form ids from
      // TEXT_FIELD and DEST_FORM_ID, and is flagged as opened from an edit page.
      ValidValuesModel vvmodel = new ValidValuesModel( prop, conn, curStateId, nextPage, returnHandler, selectedFieldName, destFormId );
      if (currentUom !=null) vvmodel.setCurrentXDUom(currentUom);
      vvmodel.setComingFromEdit(true);

      request.setSessionAttribute( "VALID_VALUES_MODEL", vvmodel );

      String urlBase = UIHelper.getBaseURL(request);
      // Unlike the other redirects, this URL is absolute: the base URL is put in front of a
      // relative page URL that carries the state id.
      String url = urlBase + UIHelper.createRelativePageURL(request, nextPage, null, "STATE=" + curStateId);

      return url;
   }


   /***************************************************************************
    *
    * Sets the value picked on the valid values page on the reference item.
    *
    ***************************************************************************/
   protected BulkUpdateModel doApplyValidValues(String curStateId, PageRequest request) throws Exception
   {
      // Needs doLoadValidValues to have run earlier in the same session; without it there is no
      // model, and an exception is thrown.
      ValidValuesModel vvmodel = (ValidValuesModel) request.getSessionAttribute( "VALID_VALUES_MODEL" );
      if (vvmodel == null)
      {
         throw new ExcaliburException("ValidValuesModel - Model not initialized.");
      }
      XDFormProperty prop = (XDFormProperty) vvmodel.getXDProperty();
      // For a RANGE property no SELECTED_VALUE is read from the request, so the value applied is
      // whatever the valid values model already holds.
      if (prop.getValidValueType() != XDVVTypeENC.RANGE)
      {
         vvmodel.setSelectedValue( ExcaliburUtil.getParameter(request, _handler, "SELECTED_VALUE") );
      }

      // The state id stored in the valid values model decides which bulk update model receives the
      // value. The value always goes to row 0, the reference item.
      curStateId = vvmodel.getState();
      BulkUpdateModel model = (BulkUpdateModel) getSavedModel( curStateId, request );
      model.getXDItemSet().setStringValue( 0, prop, vvmodel.getSelectedValue() );
      return model;
   }


   /***************************************************************************
    *
    * Merges form input into the model, remembers the selected pointer and
    * returns the URL of the item selector page for the pointed to class.
    *
    ***************************************************************************/
   protected String doLoadItemSelector(String curStateId, PageRequest request) throws Exception
   {
      // Form input is merged before leaving the page, so edits made so far are kept in the stored
      // item set across the item selector round trip.
      BulkUpdateModel model = (BulkUpdateModel) getSavedModel(curStateId, request);

      //merge itemset from page input into model
      this.mergeFormInputIntoItemSet(model, request);

      //get selected pointer info.
      String pointerAlias = ExcaliburUtil.getParameter(request, _handler, "POINTER_ALIAS");
      // Stored on the model because the item selector callback, handled by doApplyItemSelection,
      // brings back only OBJ_ID and not which pointer it is for.
      model.setSelectedPointerAlias(pointerAlias);

      //get pointed to class.
      XDClass xdClass = ExcaliburUtil.getXDClass(model.getXDConnection(), request, _handler);

      String page = ExcaliburUtil.getParameter(request, _handler, "page");
      // The item selector page is taken from component configuration, not from the request.
      BulkUpdateConfigData configData = (BulkUpdateConfigData)((BulkUpdateComponent) _handler).getConfigDataSource();

      String destinationPage = configData.getItemSelectorDestination();
      // For example, class DB name ORDERS, state 5 and page Edit give
      // CLS_NAME=ORDERS&STATE=5&invokerPage=Edit, opened with event init.
      String qs = "CLS_NAME=" + xdClass.getDBName() + "&STATE=" + curStateId + "&invokerPage=" + page;
      String event = "init";

      String url = UIHelper.createPageURL(request, destinationPage, event, qs);
      return url;
   }
   /***************************************************************************
    *
    * Applies selected object id from item selector to pointer property on
    * item set model.
    *
    * This event is fired from a callback from item selector page.
    *
    ***************************************************************************/
   protected BulkUpdateModel doApplyItemSelection(String curStateId, PageRequest request) throws Exception
   {
      // curStateId here is already the parent state id resolved in handleEvent.
      BulkUpdateModel model = (BulkUpdateModel) getSavedModel( curStateId, request );
      XDItemSet xdItemSet = (XDItemSet) model.getXDItemSet();

      //Get selected object id
      String selectedObjId = ExcaliburUtil.getParameter(request, _handler, "OBJ_ID");

      //populate selected object id
      String selectedPointerAlias = model.getSelectedPointerAlias();
      // The chosen object goes into the remembered pointer of row 0. On save, copyValueForAllItems
      // spreads it to the other rows.
      populatePointer(request, xdItemSet, "0", selectedPointerAlias, selectedObjId);

      //put valid item set into model
      model.setState(curStateId);
      model.setIsComingFromItemSelector( true );

      return model;
   }


   /***************************************************************************
    *
    * Nullifies a given property by setting property value into null .
    *
    ***************************************************************************/
   protected BulkUpdateModel doNullifyProperty(String curStateId, PageRequest request) throws XDException, Exception
   {
      BulkUpdateModel model = (BulkUpdateModel) getSavedModel( curStateId, request );

      // Merging first keeps the page's other edits. The selected property is then set to null on
      // row 0 with no unit.
      mergeFormInputIntoItemSet(model, request);

      String selectedAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
      model.getXDItemSet();
      XDFormProperty prop = (XDFormProperty) getXDPropertyGivenAlias( model, selectedAlias );
      // A false result means the null was rejected. The model's alert becomes the exception
      // message, and handleEvent turns that exception into an alert on the page.
      boolean retVal = setXDItemSetValue( model, 0, prop, null, null, false);
      if( !retVal )
         throw new ExcaliburException(model.getAlert());
      // Marking the property makes mergeFormInputIntoItemSet skip it, so later form input cannot
      // overwrite the null. doUndoNullifyProperty removes the mark.
      model.markPropForNull( prop );

      return model;
   }

   /***************************************************************************
    *
    * Revert the value of a property that is flagged to be nulled.
    *
    ***************************************************************************/
   protected BulkUpdateModel doUndoNullifyProperty(String curStateId, PageRequest request) throws XDException, Exception
   {
      BulkUpdateModel model = (BulkUpdateModel) getSavedModel( curStateId, request );
      mergeFormInputIntoItemSet(model, request);

      String selectedAlias = ExcaliburUtil.getParameter(request, _handler, "SELECTED_PROP");
      XDFormProperty prop = (XDFormProperty) getXDPropertyGivenAlias( model, selectedAlias );
      XDItemSet itemSet = model.getXDItemSet();
      XDItem refItem = itemSet.getXDItem( 0 );
      // Restores the reference item's original value. Removing the mark lets form input for this
      // property be merged again on later events.
      refItem.revertValue( prop );
      model.demarkPropForNull( prop );

      return model;
   }


   /***************************************************************************
    *
    * Redirects to attachments page by setting the return page information.
    *
    ***************************************************************************/
   protected String doAttachments(String curStateId, PageRequest request) throws Exception
   {
      // Unlike most handlers, this one reads the model with getModel rather than getSavedModel.
      // The merged item set is stored as attachments_itemset in the current state for the
      // attachments page to use.
      BulkUpdateModel model = (BulkUpdateModel) getModel(curStateId, request);

      mergeFormInputIntoItemSet(model, request);
      XDItemSet xdItemSet = model.getXDItemSet();
      ExcaliburUtil.setStateAttribute(curStateId, request, "attachments_itemset", xdItemSet);

      String page = ExcaliburUtil.getParameter(request, _handler, "page");
      BulkUpdateConfigData configData = (BulkUpdateConfigData)((BulkUpdateComponent) _handler).getConfigDataSource();

      String nextPage = configData.getAttachmentsDestination();
      // The query string carries the state id and invoking page for the way back, plus a fixed
      // class name. The page is opened with event load.
      String url = UIHelper.createPageURL(request, nextPage, "load", "STATE=" + curStateId
                                                                     + "&invokerPage=" + page
                                                                     + "&CLS_NAME=S_GPH_CLASS");
      return url;
   }

   /***************************************************************************
    *
    * Redirects to notes page by setting the return page information.
    *
    ***************************************************************************/
   protected String doNotes(String curStateId, PageRequest request) throws Exception
   {
      BulkUpdateModel model = (BulkUpdateModel) getModel(curStateId, request);
      mergeFormInputIntoItemSet(model, request);

      XDItemSet xdItemSet = model.getXDItemSet();
      // Same pattern as doAttachments, but it uses notes_itemset and the configured notes page,
      // and passes no class name.
      ExcaliburUtil.setStateAttribute(curStateId, request, "notes_itemset", xdItemSet);

      String page = ExcaliburUtil.getParameter(request, _handler, "page");
      BulkUpdateConfigData configData = (BulkUpdateConfigData)((BulkUpdateComponent) _handler).getConfigDataSource();

      String nextPage = configData.getNotesDestination();

      String url = UIHelper.createPageURL(request, nextPage, "load", "STATE=" + curStateId
                                                                     + "&invokerPage=" + page);
      return url;
   }

   /***************************************************************************
    *
    * Initialization of the model. This is called for EVENT=load
    *
    ***************************************************************************/
   public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
   {
      //delete the current model if exists
      if( getModel( curStateId, request ) != null )
      {
         // Any model stored under this component's name is removed, so load never reuses an
         // earlier model.
         ExcaliburUtil.removeStateAttribute( curStateId, request, _handler.getComponentName() );
      }

      XDConnection conn = UIHelper.getSavedXDConnection(request);
      BulkUpdateConfigData configData = (BulkUpdateConfigData)((BulkUpdateComponent) _handler).getConfigDataSource();

      String clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_DBNAME");
      String formName = null;
      String defaultPatternName = null;

      // CLS_DBNAME wins. CLS_NAME is read only when CLS_DBNAME is absent.
      if( clsDBName == null )
      {
         clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
      }

      formName = ExcaliburUtil.getParameter(request, _handler, "FORM_NAME");

      XDClass xdClass = conn.getXDClassByDBName( clsDBName );
      XDItemSet xdItemSet = getXDItemSet( xdClass, formName, null );
      XDForm xdform = xdItemSet.getXDForm();
      String messageResult = null;

      //Raise exception if form is compound
      if( xdform.isCompound() )
      {
         // Compound forms are rejected with a localized alert before any rows are added.
         messageResult = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.BulkUpdateComponent.COMPOUND_FORMS_NOT_ALLOWED");
         throw new ExcaliburException( messageResult );
      }


      //Find page to be redirected back after a cancel event.
      //This is done by analyzing current url history.
      String cancelPage = null;
      String cancelURL = null;
      // The cancel target comes from the session's page history: the most recent entry, or the
      // next one in histories() when the most recent entry is this same page.
      HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager( request.getServletRequest().getSession() );
      HttpHistory h = manager.getMostRecent();

      if (h != null)
      {
         cancelPage = h.getPageId();
         cancelURL = h.getURL();

         //the last url may be referring to current page; use the previous one then
         if( cancelPage.equals( ExcaliburUtil.getParameter( request, _handler, "page" ) ) )
         {
            Enumeration enumeration = manager.histories();
            // The first element is skipped and the next one is taken. If there is no next element,
            // h stays the most recent entry, and cancel points back at the current page.
            enumeration.nextElement();
            if( enumeration.hasMoreElements() )
            {
               h = (HttpHistory) enumeration.nextElement();
            }
            cancelPage = h.getPageId();
            cancelURL = h.getURL();
         }

         //replace EVENT=noop with EVENT=refresh (cancel history)
         int idx = cancelURL.indexOf( "EVENT=noop" );
         // Example: Page?STATE=3&EVENT=noop becomes Page?STATE=3&EVENT=refresh. A match at index 0
         // is left as is, because the test is idx > 0.
         if( idx > 0 )
         {
            StringBuffer buf = new StringBuffer();
            buf.append( cancelURL.substring(0, cancelURL.indexOf("EVENT=noop") ) );
            buf.append( "EVENT=refresh" );
            buf.append( cancelURL.substring(cancelURL.indexOf("EVENT=noop") + "EVENT=noop".length() ) );
            cancelURL = buf.toString();
         }
      }

      //object ids are carried as a state attribute
      Vector vctObjIds = (Vector)ExcaliburUtil.getStateAttribute(curStateId, request, "BulkUpdate_ObjIds" );
      // Each id in BulkUpdate_ObjIds becomes one appended row. The rest of the handler treats row
      // 0 as the reference item and copies values to rows 1 onward.
      if (vctObjIds != null && vctObjIds.size() > 0)
      {
         String objId = null;
         XDClass targetClass = xdClass;
         XDObject xdObject = null;
         int i = 0;

         for( i=0; i< vctObjIds.size(); i++)
         {
            objId = (String) vctObjIds.elementAt(i);
            // When the form's class is not a bottom class, each row targets its own object's
            // bottom class. Otherwise every row uses the form's class.
            xdObject = conn.getXDObject(objId);

            //Determine the best suitable class
            if (!xdClass.isBottomClass()) targetClass = xdObject.getBottomXDClass();

            xdItemSet.insertRowAtEnd();
            // The new row is the last one, so its index is the row count minus one; a set holding
            // 3 rows gives index 2 for the row just appended.
            int idx = xdItemSet.getNumberOfRows() - 1;
            xdItemSet.setXDObject(idx, xdObject);
            xdItemSet.setTargetXDClass(idx, targetClass);
         }
      }

      // The model holds the connection, the filled item set, the cancel page and URL, the state id
      // and the invoking page. It is stored through the component under curStateId for later
      // events.
      BulkUpdateModel model = new BulkUpdateModel(conn, xdItemSet, cancelPage, cancelURL, curStateId, ExcaliburUtil.getParameter(request, _handler, "page") );

      model.setCurrentXDFormName( formName );
      _handler.setModel( curStateId, request, model );

      return model;
   }

   /***************************************************************************
    *
    * Copies the values of the reference item to all items and saves them.
    *
    ***************************************************************************/
   public BulkUpdateModel doSave(String curStateId, PageRequest request) throws XDException, Exception
   {
      BulkUpdateModel model = (BulkUpdateModel) getSavedModel(curStateId, request);
      // A SAVE_OPTION of "abort" makes the edit stop at the first failure. Any other value lets it
      // continue past failed items.
      String saveOption = ExcaliburUtil.getParameter(request, _handler, "SAVE_OPTION");
      XDItemSet xdItemSet = model.getXDItemSet();
      model.getXDConnection();

      //populate form input into model
      this.mergeFormInputIntoItemSet(model, request);

      //refetch model
      XDItemSet itemSet = model.getXDItemSet();
      String messageResult = null;
      XDException ex = null;

      //only allow save if data is modified
      if (!isItemModified(itemSet.getXDItem(0)))
      {
         // Nothing on the reference item changed, so no edit runs and a localized alert with the
         // error flag is returned instead.
         messageResult = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.BulkUpdateComponent.DATA_NOT_MODIFIED");
         model.setAlert(messageResult);
         model.setHasError(true);

         return model;
      }

      // Changed values of row 0 are pushed to the other rows before the edit, which then runs as a
      // modify on the whole item set.
      this.copyValues(request, xdItemSet);

      //set save mode
      xdItemSet.setEditOperation( XDEditOperationENC.MODIFY );
      if (saveOption.equals("abort"))
      {
         xdItemSet.getXDForm().setEditFailureMode( XDEditFailureModeENC.ABORT );
      }
      else
      {
         xdItemSet.getXDForm().setEditFailureMode(XDEditFailureModeENC.CONTINUE);
      }

      BulkUpdateConfigData configData = (BulkUpdateConfigData)((BulkUpdateComponent) _handler).getConfigDataSource();

      // OCA validation is switched on only when configured; this method never switches it off.
      boolean isEnableOCAValidation = configData.isEnableOCAValidation();
      if( isEnableOCAValidation )
      {
         xdItemSet.getXDForm().enableOCA( true );
      }

      //do edit
      boolean retVal = xdItemSet.executeEdit();
      XDItem item = null;
      if (retVal)
      {
         messageResult = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.BulkUpdateComponent.SUCCESS_INFO");
         model.setAlert(messageResult);
      }
      else
      {
         //report the items whose edit failed
         boolean setFailureAlert = false;
         for( int
            i = 0;
            i < xdItemSet.getNumberOfRows(); i++ )
         {
            item = xdItemSet.getXDItem(i);
            if ( item.getEditStatus() == XDEditStatusENC.FAILED )
            {
               // The failure alert and error flag are set only once, at the first failed row. In
               // abort mode the method returns there with that row's exception. In continue mode
               // the scan goes on, and the model ends up holding the last failed row's exception.
               if( !setFailureAlert )
               {
                  messageResult = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.BulkUpdateComponent.EDIT_FAILURE");
                  model.setAlert(messageResult);
                  model.setHasError(true);

                  setFailureAlert = true;
               }
               ex = item.getEditXDException();
               model.setException(ex);
               if (saveOption.equals("abort"))
               {
                  return model;
               }
               else
               {
                  //mark the edit exception to be displayed later
                  model.setException(ex);
               }
            }
         }
      }

      return model;
   }

   /*****************************************************************
    * This method populates itemset model with values received from the form.
    * Remember that bulk update page does not carry any data for non-displayable
    * fields.
    *****************************************************************/
   protected void mergeFormInputIntoItemSet(BulkUpdateModel model, PageRequest req ) throws XDException, Exception
   {
      // Clearing the alert first means any failure reported at the end comes from this merge, not
      // from an earlier event.
      model.resetAlert();
      XDItemSet itemSet = (XDItemSet) model.getXDItemSet();
      XDForm xdform = itemSet.getXDForm();
      boolean retVal = true;
      boolean isValueModified = false;

      BulkUpdateConfigData configData = (BulkUpdateConfigData)((BulkUpdateComponent) _handler).getConfigDataSource();
      // With useIsEditable on, non-editable columns are skipped too. Columns marked for null are
      // skipped, so their null survives later merges.
      boolean useIsEditable = configData.useIsEditable();
      XDFormProperty[] columns = xdform.getXDFormProperties();
      XDFormProperty column = null;

      //merge data into model, except primary key and hidden columns.
      //also filter columns that are marked for null.
      for( int
         i = 0;
         i < columns.length;
         i++
      )
      {
         column = columns[i];
         if (column.isHidden()
         || column.isHiddenFromDisplay()
         || column.isPointedPseudoPrimaryKey()
         || column.isPrimaryKey()
         || column.isSystem()
         || column.isDerivedExternally()
         // skip non-editable fields when configured to honour isEditable
         || (useIsEditable && !column.isEditable())
         || model.isPropMarkedForNull( column )
         )
         {
            continue;
         }

         //merge column value into model
         boolean flag = mergeColumnValue( model, column, req, useIsEditable );
         // Every column is merged even after one fails. retVal only keeps the first false, and the
         // exception is thrown after all columns are processed.
         if (retVal) retVal = flag;
      }

      if( !retVal )
      {
         throw new ExcaliburException( model.getAlert() );
      }
   }
   /**
    * Reads e_<alias> and u_<alias> for one column and applies them to row 0. A missing or empty
    * value reverts the column rather than writing an empty string; for a pointer, its visible
    * pointed primary keys are first merged recursively. Returns false when a value was rejected.
    */
   protected boolean mergeColumnValue( BulkUpdateModel model, XDFormProperty column, PageRequest req,
                                       boolean useIsEditable
   ) throws XDException, Exception
   {
      model.getXDItemSet();
      String alias = column.getUniqueIdentificationString();
      column.getDisplayType();
      String editField = "e_" + alias;
      String uomField = "u_" + alias;
      boolean flag;
      boolean retVal = true;

      String value = ExcaliburUtil.getParameter( req, _handler, editField );
      if (value == null) value = "";

      //empty input: revert to the original value
      if( value.equals("") )
      {
         XDItem refItem = (XDItem) model.getXDItemSet().getXDItem( 0 );

         if( column.isPointer() )
         {
            XDProperty[] pkeys = column.getPointedPrimaryKeys();
            if (pkeys != null && pkeys.length > 0)
            {
               for( int j=0; j< pkeys.length; j++ )
               {
                  flag=true;
                  XDFormProperty pkey = (XDFormProperty) pkeys[j];
                  if (pkey.isHidden()
                  || pkey.isHiddenFromDisplay()
                  || pkey.isPointedPseudoPrimaryKey()
                  )
                     continue;

                  flag = mergeColumnValue( model, pkey, req, useIsEditable );
                  if (retVal) retVal = flag;
               }
            }

            // If at least one key field of the pointer now holds a value, the pointer is kept as
            // merged, so copyValueForAllItems can resolve it on save.
            if( !hasPrimaryKeyValues( column, refItem ) )
            {
               //lets revert back to original value.
               //this prevents an edit exception for NULL fields in the primary key
               refItem.revertValue( column );
            }
         }
         //not pointer - revert values for non-primary keys
         else
         {
            refItem.revertValue( column );
         }
      }
      else
      {
         XDUOM xdUom = null;
         String duom = null;
         duom = ExcaliburUtil.getParameter(req, _handler, uomField);
         // An empty unit counts as none. A unit whose label matches is also saved on the model as
         // the column's display unit. With no match, xdUom stays null and the value is set without
         // a unit.
         if (duom !=null && duom.equals("")) duom = null;

         if (Output.Debug) Output.write(column.getLabel()  + " = " + value + " @" + duom,1);
         if (duom != null)
         {
            XDUOM[] uoms = column.getXDUOMs();
            for (int
               i = 0; i < uoms.length; i++)
            {
               xdUom = uoms[i];
               if (xdUom.getLabel().equals(duom))
               {
                  model.setDisplayUOM(column, xdUom);
                  break;
               }
            }
         }

         // The return value of setXDItemSetValue becomes this column's result, and
         // mergeFormInputIntoItemSet gathers those results.
         retVal = setXDItemSetValue( model, 0, column, value, xdUom, false );
      }

      return retVal;
   }

   /**
    * Uses the same column filter as the merge, except that columns marked for null are not
    * excluded. A nulled value on the reference item is therefore copied when the item reports it
    * as modified.
    */
   protected void copyValues(PageRequest req, XDItemSet itemSet) throws XDException, Exception
   {
      itemSet.getNumberOfRows();
      XDForm xdform = itemSet.getXDForm();
      XDFormProperty[] columns = xdform.getXDFormProperties();
      XDFormProperty column = null;

      BulkUpdateConfigData configData = (BulkUpdateConfigData)((BulkUpdateComponent) _handler).getConfigDataSource();
      boolean useIsEditable = configData.useIsEditable();

      //0 references the structure of reference object
      XDItem fromItem = (XDItem) itemSet.getXDItem(0);

      for( int i=0; i<columns.length; i++ )
      {
         column = columns[i];

         //filter out if column is hidden or primary key.
         if (column.isHidden()
         || column.isHiddenFromDisplay()
         || column.isPointedPseudoPrimaryKey()
         || column.isPrimaryKey()
         || column.isSystem()
         || column.isDerivedExternally()
         // skip non-editable fields when configured to honour isEditable
         || (useIsEditable && !column.isEditable())
         )
            continue;

         //copy into all items
         this.copyValueForAllItems(req, itemSet, column, fromItem);
      }
   }

   /**
    * A modified column is copied as a string, with the reference item's unit, into rows 1 to size
    * minus one; with 4 rows that is rows 1, 2 and 3. An unmodified pointer whose keys hold values
    * is instead resolved to one object and set on every row from 0, including the reference row.
    * Other unmodified columns are left alone.
    */
   protected void copyValueForAllItems(PageRequest req, XDItemSet itemSet, XDFormProperty column, XDItem refItem) throws XDException, Exception
   {
      int size = itemSet.getNumberOfRows();
      if ( refItem.isValueModified( column ) )
      {
         String value = refItem.getStringValue(column);
         XDUOM displayUOM = refItem.getColumnXDUOM(column);
         for( int i=1; i<size; i++ )
         {
            itemSet.setStringValue( i, column, value, displayUOM );
         }
      }
      else
      {
         //check if the wide form property is pointer, if so 
         //get pointer value and set it on to the entire item set
         if( column.isPointer()
         &&  hasPrimaryKeyValues( column, refItem )
         )
         {
            XDObject object = this.getPointedObject( req, column, refItem );
            for( int i=0; i<size; i++ )
            {
               itemSet.setPointerValue( i, column, object );
            }
         }
      }
   }

   /**
    * Finds the single object that a pointer's key values identify. Each non-pseudo key value of
    * item is copied into the helper form of the pointed class's default form, recursing for keys
    * that are themselves pointers, and then the main form is queried. With no pointed keys,
    * nothing is queried and null is returned.
    */
   protected XDObject getPointedObject( PageRequest req, XDFormProperty column, XDItem item ) throws XDException, Exception
   {
      XDClass pointedClass = column.getPointedAtXDClass();

      //get wide form and helper forms
      XDForm mainform = pointedClass.getDefaultXDForm();
      XDForm helperform = mainform.getHelperXDForm();

      XDProperty[] pkeys = column.getPointedPrimaryKeys();

      XDObject obj = null;
      if (pkeys != null && pkeys.length > 0)
      {
         for( int j=0; j< pkeys.length; j++ )
         {
            XDFormProperty pkey = (XDFormProperty) pkeys[j];
            if (pkey.isPointedPseudoPrimaryKey())
               continue;
            else if (pkey.isPointer())
            {
               XDObject nestedObj = getPointedObject( req, pkey, item );
               // The nested object goes into the helper form property with the same DB name as the
               // key. The query on the main form below runs with these values set.
               XDFormProperty prop = helperform.getXDFormPropertyByDBName( pkey.getDBName() );
               prop.setPointerValue( nestedObj );
            }
            else
            {
               String value = item.getStringValue( pkey );
               XDUOM displayUOM = item.getColumnXDUOM( pkey );
               XDFormProperty prop = helperform.getXDFormPropertyByDBName( pkey.getDBName() );
               prop.setStringValue( value, displayUOM );
            }
         }

         //execute query
         XDItemSet itemSet = (XDItemSet) mainform.getXDItemSet();
         int rows = itemSet.executeQuery();
         // Any result other than exactly one row, whether none or several, raises the localized
         // POINTED_OBJECT alert.
         if( rows==0 || rows !=1 )
         {
            String messageResult = LocalizationHelper.getLocalizedAlertMessage(req, "Excalibur.BulkUpdateComponent.POINTED_OBJECT");
            throw new ExcaliburException( messageResult );
         }

         obj = (XDObject) itemSet.getXDItem( 0 );
      }

      return obj;
   }

   /**
    * Returns true as soon as any pointed key of the column holds a non-empty string, checking
    * pointer keys recursively; a column with no pointed keys gives false. Example: key code=""
    * plus a pointer key whose own key name="A" gives true through the recursion.
    */
   protected boolean hasPrimaryKeyValues( XDFormProperty column, XDItem refItem ) throws Exception
   {
      XDProperty[] pkeys = column.getPointedPrimaryKeys();
      if (pkeys != null && pkeys.length > 0)
      {
         String value = null;
         XDFormProperty pkey = null;
         for( int j=0; j< pkeys.length; j++ )
         {
            pkey = (XDFormProperty) pkeys[j];

            //true if there is at least one primary key value.
            value = refItem.getStringValue( pkey );
            if( value != null && !value.equals("") )
            {
               return true;
            }
            else if( pkey.isPointer() )
            {
               if( hasPrimaryKeyValues( pkey, refItem ) )
               {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Decides whether a save has anything to write. The column filter matches the merge's, except
    * that externally derived columns are checked too. A column counts as changed when the
    * reference item marks it modified, or, for an unmodified pointer, when one of its pointed keys
    * holds a value.
    */
   protected boolean isItemModified( XDItem refItem ) throws Exception
   {
      XDForm form = refItem.getXDForm();
      XDFormProperty[] columns = (XDFormProperty[]) form.getXDFormProperties();
      XDFormProperty column = null;

      BulkUpdateConfigData configData = (BulkUpdateConfigData)((BulkUpdateComponent) _handler).getConfigDataSource();
      boolean useIsEditable = configData.useIsEditable();

      for( int i=0; i<columns.length; i++ )
      {
         column = columns[i];
         //filter out primary key and hidden columns.
         if (column.isHidden()
         || column.isHiddenFromDisplay()
         || column.isPointedPseudoPrimaryKey()
         || column.isPrimaryKey()
         || column.isSystem()
         // skip non-editable fields when configured to honour isEditable
         || (useIsEditable && !column.isEditable())
         )
            continue;

         if ( refItem.isValueModified( column ) )
         {
            return true;
         }
         //if pointer is not modified, try to see if one of the primary properties of the pointed at field is set
         else if( column.isPointer()
         &&  hasPrimaryKeyValues( column, refItem )
         )
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the BulkUpdateModel stored for the given stateId, or null if none exists.
    *
    * @param stateId state id the model is stored under
    * @param request current page request
    */
   public BaseEditModel getModel( String stateId, PageRequest request ) throws Exception
   {
      // Models are stored per state under this component's name, the same key doInitModel removes
      // on load. The cast assumes a BulkUpdateModel is what is stored there.
      String handlerName = _handler.getComponentName();
      BulkUpdateModel model = (BulkUpdateModel) ExcaliburUtil.getStateAttribute( stateId, request, handlerName );
      return model;
   }


}
