package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClientTypeENC;
import com.i2.explore.xdapi.XDCommandInfo;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UtilityException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

/**
 * The event handler for the Dashboard component. It controls re-creating the Model, 
 * launching redirect events and refresh events.
 * It also creates DashBoard component's model and plugs in necessary data onto it.
 */
public class DashBoardEventHandler extends ExcaliburEventHandler
{
    /**
     * Constructor
     */
    public DashBoardEventHandler(DashBoardComponent handler)
    {
        super(handler);
    }

    /**
     * This method handles the component events such as refresh.
     * @param event  The xnet event
     * @param curStateId The Excalibur state Id
     * @param request The current page request
     * @return ExcaliburComponentModel  The model for the DashBoardComponent
     * @throw ExcaliburException in case of an Exception
     */
    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
    throws ExcaliburException
    {
        try
        {
            // Go for the model in the request first
            DashBoardModel model = getSavedModel(request);
            // if not available then create and initialize  a new model
            if ( model == null )
            {
                model = (DashBoardModel)doInitModel(curStateId, request);
            }
            // If refresh
            if ( event.equals( "refresh" ) )
            {
                //  First invalidate the server cache.
                XDConnection conn = UIHelper.getSavedXDConnection(request);
                conn.invalidateServerCache();
                model = (DashBoardModel)doInitModel(curStateId, request);
            }
            return model;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            throw new ExcaliburException( e, e.getMessage() );
        }
    }

    /**
     * This method creates and places a new model in the request
     * @param curStateId The Excalibur state Id
     * @param request The current page request
     * @return ExcaliburComponentModel  The model for the DashBoardComponent
     * @throw Exception in case of an Exception
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request)
    throws Exception
    {
      XDOrganizerItem [] xdOrganizerItem = null;
      XDConnection conn = UIHelper.getSavedXDConnection(request);
      DashBoardConfigData configData = (DashBoardConfigData)((DashBoardComponent)_handler).getConfigDataSource();

      // Initialize the showOrganizer property : determines what views (Tree view of Schema) to show.
      boolean showOrganizer = false;
      String showOrganizerStr = ExcaliburUtil.getParameter( request, this._handler, "SHOW_ORGANIZER" );
      if ( showOrganizerStr == null )
      {
        showOrganizerStr = (String) request.getServletRequest().getAttribute("SHOW_ORGANIZER");
        if ( showOrganizerStr != null )
        {
          showOrganizer = TRUE.equalsIgnoreCase( showOrganizerStr );
        }
        else
        {
          showOrganizer = configData.showOrganizer();
        }
      }
      else
      {
        showOrganizer = TRUE.equalsIgnoreCase( showOrganizerStr );
      }

      DashBoardModel model = null;
      if ( showOrganizer )
      {
        // Read the schema tree
        XDOrganizerItem rootXDOrganizer = conn.getOrganizerRootNode();
        xdOrganizerItem = rootXDOrganizer.getChildren( XDClientTypeENC.XNET );
      }
      else
      {
        xdOrganizerItem = conn.getDashboardFolders( XDClientTypeENC.XNET );
      }

      // Get a reference to the 'page' to load next
      String          page  = request.getParameter("page");
      // Create dynamic Excalibur model (data dependant on Xnet schema) from configuration model and xnet connection
      model = new DashBoardModel(configData, conn, curStateId, page, xdOrganizerItem);
      if ( showOrganizer )
      {
        // Set the derived or "top" Organizer node
        model.setOrganizerRootNode( conn.getOrganizerRootNode() );
      }
      else
      {
        model.readSavedQueries();
      }

      HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession(), curStateId);
      HttpHistory        history = manager.getMostRecent();
      if ( history != null )
      {
        model.setCancelURL(history.getURL());
      }
      else
      {
        String url = UIHelper.createPageURL(request,"HomePage",null,null);
        model.setCancelURL(url);
      }

      ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
      
      return model;
    }

    /**
     * This method returns the model stored in the request or null if not available.
     * @param request The current page request
     * @return DashBoardModel  
     * @throw Exception in case of an Exception
     */
    public DashBoardModel getSavedModel(PageRequest request)
    throws Exception
    {
      DashBoardModel model = (DashBoardModel)ExcaliburUtil.getModel( _handler.getComponentName(), request );
      return model;
    }

    /**
     * This method handles the redirect events such as redirecting to launch the Export, 
     * Excel, Edit, Visual Strings, Strings Reuslts, PowerSearch, Compare, Notes editor, Edit,
     * Attachments viewer and  Viewer pages.
     * @param event  target event
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    public boolean handlRedirectEvents(String event, String curStateId, PageRequest request)
    throws Exception
    {
      boolean retVal = false;

      // First check to see if the event is targeted for this folder component
      if ( ! eventTargetedForThisComponent(request) ) return false;

      // Go for the model in the request first
      DashBoardModel model = getSavedModel(request);      
      // if not available then create and initialize  a new model
      if ( model == null )
      {
        model = (DashBoardModel)doInitModel(curStateId, request);
      }

      if( event.equals( "OA_SETUP_SEARCH" ) )
      {
        // Launch Power Search page
        retVal = launchPowerSearch( model, curStateId, request );
      }
      else if ( event.equals( "OA_SR" ) )
      {
        // Launch Visual Search Results page
        retVal = launchVisualSearch( model, curStateId, request );
      }
      else if( event.equals( "OA_SR_EXPORT" ) )
      {
        // Launch Export page
        retVal = launchExport( model, curStateId, request );
      }
      else if( event.equals( "OA_RUN_TOOL" ) )
      {
        // Launch Run Tool page (same Export page)
        retVal = launchRunTool( model, curStateId, request );
      }
      else if( event.equals( "OA_HTML" ) )
      {
        // Launch HTML page
        retVal = launchHTML( model, curStateId, request );
      }
      else if( event.equals( "OA_EDIT" ) )
      {
        // Launch Edit page
        retVal = launchOAEdit( model, curStateId, request );
      }
      else if( event.equals( "OA_EXPORT" ) )
      {
        // Launch Export page
        retVal = launchOAExport( model, curStateId, request );
      }
      else if( event.equals( "OA_NS_RESULTS" ) )
      {
        // Launch Strings Results page
        retVal = launchOANSResults( model, curStateId, request );
      }
      else if( event.equals( "OA_SR_GROUPEDIT" ) )
      {
        // Launch Group Edit page
        retVal = launch_OA_SR_GroupEdit( model, curStateId, request );
      }
      else if( event.equals( "IA_COMPARE" ) )
      {
        // Launch Compare page
        retVal = launchCompare( model, curStateId, request );
      }
      else if( event.equals( "IA_NOTES" ) )
      {
        // Launch Notes page
        retVal = launchNotes( model, curStateId, request );
      }
      else if( event.equals( "IA_EDIT" ) )
      {
        // Launch Edit page
        retVal = launchIaEdit( model, curStateId, request );
      }
      else if( event.equals( "CA_NOTES" ) )
      {
        // Launch Ca Notes page
        retVal = launchCaNotes( model, curStateId, request );
      }
      else if( event.equals( "CA_EDIT" ) )
      {
        // Launch Ca Edit page
        retVal = launchCaEdit( model, curStateId, request );
      }
      else if ( event.equals( "CA_GROUT_EDIT" ) )
      {
        // Launch Ca Group Edit page
        retVal = launchCaGroupEdit( model, curStateId, request );
      }
      else if( event.equals( "IA_ATTACHMENTS" ) )
      {
        // Launch Attachments page
        retVal = launchAttachments( model, curStateId, request );
      }
      else if( event.equals( "CA_ATTACHMENTS" ) )
      {
        // Launch Ca Attachments page
        retVal = launchCaAttachments( model, curStateId, request );
      }
      else if( event.equals( "IA_GROUP_EDIT" ) )
      {
        // Launch Group Edit page
        retVal = launchGroupEdit( model, curStateId, request );
      }
      else if( event.equals( "IA_VIEWER" ) )
      {
        // Launch Viewer page
        retVal = launchViewer( model, curStateId, request );
      }

      return retVal;
    }

    /**
     * This method handles the redirect event of launching the OANSResults page
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchOANSResults( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException, Exception
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();
      
      // Read the latest Results model out of excalibur model
      String targetSourceComponent = request.getParameter( "targetSourceComponent" );
      // Get the last Strings Results model
      ResultsModel latestResultsModel = (ResultsModel)ExcaliburUtil.getModel( targetSourceComponent, request );
      // Is it a top level results model?
      if ( ! latestResultsModel.isRootResultsModel() )
      {
        DashBoardModel.setSource(latestResultsModel);
      }

      // Read the selected members(and their XDObjects) from the Strings (integral)results
      //  These selected xditems will form the source set of items
      DashBoardSource source            = DashBoardModel.getSource();
      source.getXDItemSet();
      Vector          selectedItems     = source.getAllSelectedXDItems( request );
      if ( selectedItems == null || selectedItems.size() == 0 )
      {
        // No item checked: nothing to find alternatives for; the dashboard is drawn again
        return false;
      }
      XDItem          item              = (XDItem)selectedItems.elementAt(0);
      XDObject        selectedObject    = model.getXDConnection().getXDObject(item.getObjectID());

      if ( selectedItems != null && selectedItems.size() == 0 )
      {
        // An empty selection is treated as no selection
        selectedItems = null;
      }

      // Launch OANS results page
      OrganizerItemHelper helper = new OrganizerItemHelper();
      source = helper.launchOANSResults( request, source, xdOrganizerItem, selectedObject );

      String resultPage = model.getDashBoardConfigData().getResultsPage();
      String state = ((ResultsModel)source).getState();

      DashBoardModel.setSource(source);

      String url = UIHelper.createPageURL( request, resultPage, "noop", "STATE=" + state );
      UIHelper.redirect( request, url );

      return true; 
    }

    /**
     * This method handles the redirect event of launching the Export page for OAM
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchOAExport( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException, Exception
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Obtain the source for the data
      DashBoardSource source            = DashBoardModel.getSource();
      XDItemSet       xdItemSet         = source.getXDItemSet();
      Vector          selectedItems     = source.getAllSelectedXDItems( request );

      if ( selectedItems != null && selectedItems.size() == 0 )
      {
        // An empty selection is passed on as null
        selectedItems = null;
      }

      String exportPage = model.getDashBoardConfigData().getExportPage();
      OrganizerItemHelper helper = new OrganizerItemHelper();
      helper.launchExport( exportPage, xdOrganizerItem, xdItemSet, selectedItems, curStateId, request, true );

      return true;
    }

    /**
     * This method handles the redirect event of launching the Edit page for OAM
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchOAEdit( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException, Exception
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Get the Edit page
      String groupEditPage = model.getDashBoardConfigData().getGroupEditPage();

      Vector xdItems = DashBoardModel.getSource().getAllSelectedXDItems(request);
      if ( xdItems == null || xdItems.size() == 0 )
      {
        // No item checked: nothing to edit; the dashboard is drawn again
        return false;
      }
      StringBuffer objIds = new StringBuffer();

      XDItem xdItem = null;

      for ( int i=0; i<xdItems.size(); i++ )
      {
        if ( i > 0 ) objIds.append("|");

        xdItem = (XDItem)xdItems.elementAt(i);
        objIds.append( xdItem.getObjectID() );
      }

      // Get the name of the edit form associated with the organizer item.
      String editFormName = OrganizerItemHelper.getEditFormName(xdOrganizerItem);

      String alert = null;

      XDClass xdClass = xdItem.getBottomXDClass();
      boolean matched = false;
      if ( editFormName != null ) // If edit form specific
      {
        // Make sure the form exists
        XDFormDescriptor [] forms = xdClass.getXDFormDescriptors(XDFormTypeENC.EDIT);
        for ( int i = 0; i < forms.length; i++ )
        {
          XDFormDescriptor desc = forms[i];
          if ( desc.getLabel().equals(editFormName) )
          {
            matched = true;
            break;
          }
        }
        if ( ! matched )
        {
            // Can't - so use Detail form instead.
            editFormName = "DETAIL";
            alert = LocalizationHelper.getLocalizedAlertMessage( request, "Excalibur.DashBoardComponent.EDIT_FORM_NOT_AVAILABLE" );
        }
      }
      else // Default EDIT_XD_FORM
      {
          XDForm toolForm = xdClass.getPreferredXDForm(XDPreferredFormTypeENC.EDIT);
          editFormName = toolForm.getLabel();
      }

      XDClass cls = xdItem.getBottomXDClass();
      String dbClassName = cls.getDBName();

      // We want the Dashboard's page, not the page containing the OAM navigator (such a page has its own editor, etc.
      // anyway), so use the current history entry.
      String page = OrganizerItemHelper.getCurrentHistory (request, curStateId );

      String queryString = "CLS_DBNAME=" +dbClassName + "&STATE=" + curStateId + 
          "&FORM_NAME=" + editFormName + 
          "&invokerPage=" + page + 
          "&OBJ_IDS=" + objIds;

      if ( alert != null )
      {
          queryString += ("&alert=" + alert);
      }

      String url = UIHelper.createPageURL(request, groupEditPage, "load", queryString );

      UIHelper.redirect(request, url);

      return true;
    }

    /**
     * This method handles the redirect event of launching the Group Edit page for OAM
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launch_OA_SR_GroupEdit( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Group view page
      String groupEditPage = model.getDashBoardConfigData().getGroupEditPage();
      _organizerItemHelper.launch_OA_SR_GroupEdit( DashBoardModel.getSource(), groupEditPage, xdOrganizerItem, curStateId, request );

      return true;
    }

    /**
     * This method handles the redirect event of launching the Group Edit page for IAM
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchGroupEdit( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Group view page
      String groupEditPage = model.getDashBoardConfigData().getGroupEditPage();
      _organizerItemHelper.launchGroupEdit( groupEditPage, xdOrganizerItem, curStateId, request );

      return true;
    }

    protected boolean launchViewer( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException, Exception
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Viewer, using the Attachments page
      String attachmentsPage = model.getDashBoardConfigData().getAttachmentsPage();
      _organizerItemHelper.launchViewer( attachmentsPage, xdOrganizerItem, curStateId, request );

      return true;
    }


    protected boolean launchCaAttachments( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Attachments page
      String attachmentsPage = model.getDashBoardConfigData().getAttachmentsPage();
      _organizerItemHelper.launchCaAttachments( attachmentsPage, xdOrganizerItem, curStateId, request );

      return true;
    }


    protected boolean launchAttachments( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Attachments page
      String attachmentsPage = model.getDashBoardConfigData().getAttachmentsPage();
      _organizerItemHelper.launchAttachments( attachmentsPage, xdOrganizerItem, curStateId, request );

      return true;
    }


    /**
     * This method handles the redirect event of launching the Notes page
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchNotes( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the notes page
      String notesPage = model.getDashBoardConfigData().getNotesPage();
      _organizerItemHelper.launchNotes( notesPage, xdOrganizerItem, curStateId, request );

      return true;
    }

    /**
     * This method handles the redirect event of launching the Notes page for a class
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchCaNotes( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the notes page
      String notesPage = model.getDashBoardConfigData().getNotesPage();

      XDClass xdClass = xdOrganizerItem.getReferencedXDClass();
      XDClass xdClasses = model.getXDConnection().getXDClassByDBName("S_CLS_TABLE");
      XDForm xdFormMain = xdClasses.getDetailXDForm();

      XDFormProperty property = xdFormMain.getXDFormPropertyByDBName("S_CLS_NAME");

      property.setStringValue( xdClass.getDBName() );

      XDItemSet xdItemSet = xdFormMain.getXDItemSet();
      xdItemSet.executeQuery();

      XDItem xdItem = xdItemSet.getXDItem(0);

      ExcaliburUtil.setStateAttribute( curStateId, request, "NotesItem", xdItem );

      HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
      HttpHistory        history = manager.getMostRecent();
      String page      = history.getPageId();

      String url = UIHelper.createPageURL(request, notesPage, "load", "STATE=" + curStateId + "&invokerPage=" + page);
      UIHelper.redirect(request, url);

      return true;
    }

    /**
     * This method handles the redirect event of launching the CaEdit page for IAM
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchCaEdit( DashBoardModel model, String curStateId, PageRequest request )
    throws XDException, UtilityException, Exception
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Edit page
      String editPage = model.getDashBoardConfigData().getEditPage();

      XDClass xdClass = xdOrganizerItem.getReferencedXDClass();

      // We want the Dashboard's page, not the page containing the IAM navigator (such a page has its own editor, etc.
      // anyway), so use the current history entry.
      HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
      HttpHistory        history = manager.getMostRecent();
      String page      = history.getPageId();
      XDOrganizerItem organizerItem = model.getSelectedOrgItem();
      String formName = OrganizerItemHelper.getEditFormName( organizerItem );
      String queryString = null;
      if ( formName != null && ! formName.equals("") )
      {
          queryString = "invokerPage=" + page + "&FORM_NAME=" + UIHelper.encodeURL(formName) + "&CLS_NAME=" + xdClass.getDBName();
      }
      else
      {
          queryString = "invokerPage=" + page + "&CLS_NAME=" + xdClass.getDBName();
      }        
      String url = UIHelper.createPageURL(request, editPage, "load", queryString);

      UIHelper.redirect(request, url);

      return true;
    }

    /**
     * This method handles the redirect event of launching the CaGroupEdit page for IAM
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchCaGroupEdit( DashBoardModel model, String curStateId, PageRequest request )
    throws XDException, UtilityException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Group Edit page
      String editPage = model.getDashBoardConfigData().getGroupEditPage();

      XDClass xdClass = xdOrganizerItem.getReferencedXDClass();

      // We want the Dashboard's page, not the page containing the IAM navigator (such a page has its own editor, etc.
      // anyway), so use the current history entry.
      HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
      HttpHistory        history = manager.getMostRecent();
      String page      = history.getPageId();
      XDOrganizerItem organizerItem = model.getSelectedOrgItem();
      String formName = OrganizerItemHelper.getEditFormName( organizerItem );
      String queryString = null;
      if ( formName != null && ! formName.equals("") )
      {
          queryString = "invokerPage=" + page + "&FORM_NAME=" + UIHelper.encodeURL(formName) + "&CLS_NAME=" + xdClass.getDBName();
      }
      else
      {
          queryString = "invokerPage=" + page + "&CLS_NAME=" + xdClass.getDBName();
      }        
      String numberOfItems = request.getParameter( "addItems" );
      queryString += "&addItems=" + numberOfItems;

      String url = UIHelper.createPageURL(request, editPage, "load", queryString);

      UIHelper.redirect(request, url);

      return true;
    }


    /**
     * This method handles the redirect event of launching the Edit page for IAM
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchIaEdit( DashBoardModel model, String curStateId, PageRequest request )
    throws XDException, UtilityException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Edit page
      String editPage = model.getDashBoardConfigData().getEditPage();
      _organizerItemHelper.launchIaEdit( editPage, xdOrganizerItem, curStateId, request );

      return true;
    }

    /**
     * This method handles the redirect event of launching the Compare page for IAM
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchCompare( DashBoardModel model, String curStateId, PageRequest request )
    throws UtilityException, XDException, ExcaliburException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Compare page
      String comparePage = model.getDashBoardConfigData().getComparePage();
      _organizerItemHelper.launchCompare( comparePage, xdOrganizerItem, curStateId, request );

      return true;
    }

    /**
     * This method handles the redirect event of launching the HTML page
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchHTML( DashBoardModel model, String curStateId, PageRequest request )
    throws XDException, UtilityException
    {
      // Read the selected OAM object
      String urlAddress = null;
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      String url = xdOrganizerItem.getURL();

      UIHelper.redirect( request, url );

      return true;
    }

    /**
     * This method handles the redirect event of launching the Run Tool page
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchRunTool( DashBoardModel model, String curStateId, PageRequest request )
    throws XDException, UtilityException, Exception
    {
      // Read the selected OAM object
      String urlAddress = null;
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );

      model.getDashBoardConfigData().getExportPage();
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();
      XDOperationInfo xdOperationInfo = xdOrganizerItem.getXDOperationInfo();
      if ( xdOperationInfo != null )
      {
          XDCommandInfo xdCommandInfo = xdOperationInfo.getWindowsXDCommandInfo();
          urlAddress = xdCommandInfo.getCommandLine();

          if ( urlAddress == null )
          {
              xdCommandInfo = xdOperationInfo.getUnixXDCommandInfo();
              urlAddress = xdCommandInfo.getCommandLine();
          }
      }

      // If we got a URL then redirect.  If not then launch the regular Export page as if the button Export was selected.
      if ( urlAddress != null && urlAddress.toLowerCase().startsWith("http") )
      {
          UIHelper.redirect( request, urlAddress );
      }
      else
      {
          launchOAExport( model, curStateId, request );
      }

      return true;
    }

    /**
     * This method handles the redirect event of launching the Power Search page for Organizer Sets
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchPowerSearch( DashBoardModel model, String curStateId, PageRequest request )
    throws XDException, UtilityException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();

      // Go to the Power Search page
      String powerSearchPage = model.getDashBoardConfigData().getPowerSearchPage();
      _organizerItemHelper.launchPowerSearch( powerSearchPage, xdOrganizerItem, curStateId, request );

      return true;
    }

    /**
     * This method handles the redirect event of launching the Visual Search Results 
     * page for Organizer Sets
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchVisualSearch( DashBoardModel model, String curStateId, PageRequest request )
    throws XDException, UtilityException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );

      // Go to the Strings Results page 
      String resutlsPage = model.getDashBoardConfigData().getResultsPage();
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();
      _organizerItemHelper.launchVisualSearch( resutlsPage, xdOrganizerItem, curStateId, request );

      return true;
    }

    /**
     * This method handles the redirect event of launching the Export page
     * @param model the dashboard model
     * @param curStateId  the excalibur state Id 
     * @param request the current page request
     * @return boolean True  if handled the event/redirect action
     *         False  if the component and hence this handler is not the source of the event,
     *         or, the event is not handled by the component.
     * @throw Exception in case of an Exception
     */
    protected boolean launchExport( DashBoardModel model, String curStateId, PageRequest request )
    throws XDException, UtilityException
    {
      // Read the selected OAM object
      String objectId = request.getParameter( "OBJ_ID" );
      model.setSelectedOrgItem( objectId );

      // Go to the Export page
      String exportPage = model.getDashBoardConfigData().getExportPage();
      XDOrganizerItem xdOrganizerItem = model.getSelectedOrgItem();
      _organizerItemHelper.launchExport( exportPage, xdOrganizerItem, curStateId, request );

      return true;
    }

    OrganizerItemHelper _organizerItemHelper = new OrganizerItemHelper();

    /**
     * True string: to be used to check the incoming http request parameter value for 
     * initiallizing the showOrganizer property.
     */
    public static String TRUE = "true";
}
