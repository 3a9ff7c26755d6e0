/*
 * Builds and keeps up to date the navigation tree that a NavigationComponent shows, stored in the
 * page request under the component's name so each event handler can fetch it again. On first use
 * or "reload", doInitModel fills the tree from an XML file or, when the three navigation classes
 * exist and the config allows, from a database query that returns the root entry and its
 * descendants for the user's group. The database path stores a custom XDForm in the model, and
 * later "loadsolution" events reuse that form to fetch one solution's subtree on demand. Every
 * handled event ends by applying the request's locale to the whole tree.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDGroup;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * NavigationEventHandler.
 */
public class NavigationEventHandler extends ExcaliburEventHandler
{
   /**
    * Constructor.
    *
    * @param handler the xdcomponent handler.
    */
   public NavigationEventHandler(ExcaliburComponent handler)
   {
      super(handler);
   }

   /**
    * handle redirect event.
    */
   public boolean handlRedirectEvents(String event, String curStateId,
      PageRequest request) throws Exception
   {
      boolean eventHandled = false;
      String url = null;
       NavigationModel model = null;

       // Requests meant for another component do no redirect; the method reports true when no
       // model can be read or none is saved yet, and false when one already exists.
       if (!eventTargetedForThisComponent(request)) 
       {
           try
           {
               model = (NavigationModel)getSavedModel(request);
           }
           catch (Exception e)
           {
               return true;
           }
           if (model == null) 
               return true;
           
           return false;
       }

       if (eventHandled)
       {
           UIHelper.redirect(request, url);
       }
      return eventHandled;
   }

   /**
    * handles events.
    */
   public ExcaliburComponentModel handleEvent(String event, String curStateId,
      PageRequest request) throws ExcaliburException
   {
      try
      {
    	 if (!eventTargetedForThisComponent(request))
    	 {
    		 return getSavedModel(request);
    	 }

         NavigationModel navigationModel = (NavigationModel)getSavedModel(request);
         if (navigationModel == null) 
         {
            // The first event for this component in a session finds no saved model and builds one,
            // so the event branches below always have a model to work on.
            navigationModel = 
               (NavigationModel)doInitModel(curStateId, request);
         }

         // Event names match case-insensitively; any other event leaves the saved or freshly built
         // model as it is.
         if (event.equalsIgnoreCase("loadsolution"))
            navigationModel = (NavigationModel)doLoadSolution(curStateId, request);
         else if (event.equalsIgnoreCase("reload"))
            navigationModel = (NavigationModel)doInitModel(curStateId, request);
         else if (event.equalsIgnoreCase("refresh"))
            navigationModel = (NavigationModel)doRefresh(curStateId, request);

         //localize the navigation tree for the current locale
         doLocalization(request, navigationModel.getRootNavigationPadData());
         return navigationModel;
      }
      catch (Exception e)
      {
         e.printStackTrace();
         throw new ExcaliburException(e, e.getMessage());
      }
   }
   /**
    * Instantiates the model.
    */
   public ExcaliburComponentModel doInitModel(String curStateId, 
      PageRequest request) throws Exception
   {
      // The model is built from the connection saved in the request; the home page model may be
      // absent, and both later branches cope with null.
      XDConnection conn = UIHelper.getSavedXDConnection(request);
      NavigationModel model = (NavigationModel)((NavigationComponent)_handler).createModel(conn, 
         curStateId, _handler.getInvokedPage(request));

      NavigationComponent component = (NavigationComponent)_handler;
      NavigationConfigData configData = (NavigationConfigData)component.getConfigDataSource();
      HomePageModel homePageModel = (HomePageModel)ExcaliburUtil.getModel("HomePageComponent", request);
   
      // The XML file is used when the config asks for it or when any of the three navigation
      // classes is missing from the database, so the database path is only taken when
      // getNavigationDataXDForm can find all of them.
      if (configData.useXMLFile() || !this.isDataModelAvailable(request))
      {
         //retrieve navigation data from xml file
         doInitNavigationFromFile(model, configData);
      }
      else 
      {  
         //retrieve navigation data from database
         doInitNavigationFromDatabase(model, configData, homePageModel, request);
      }
      
      if (homePageModel != null)
      	model.setCloseNavigation(homePageModel.getPreferences().isCloseNavigation());
      
      // Saving under the component name is what lets getSavedModel and the other event handlers
      // find this model on later requests.
      ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
 
      return model;
   }

   /**
    * Loads navigation pad data based on a solution name.
    */
   public ExcaliburComponentModel doLoadSolution (String curStateId, 
      PageRequest request) throws Exception
   {
      NavigationModel model = this.getSavedModel(request);

      //set current solution
      String solutionName = ExcaliburUtil.getParameter(request, _handler, "SOLUTION_NAME");
      // With no SOLUTION_NAME parameter the previously selected solution stays current.
      if (solutionName != null)
         model.setCurrentSolution(solutionName);

      //populate navigation pad data structure based on current solution
      NavigationPadData solutionPad = model.getCurrentSolutionPadData();
      // The initialized flag makes the database fetch happen once per solution;
      // processChildNavigationData marks every child false, so the first "loadsolution" for that
      // child loads its subtree and later ones reuse it.
      if (solutionPad.isInitialized() == false)
      {
         doInitSolutionFromDatabase(model, solutionPad, request);
      }

      return model;
   }

   /**
    * Refresh the model.
    */
   public ExcaliburComponentModel doRefresh(String curStateId, 
      PageRequest request) throws Exception
   {
      // Refresh rebuilds nothing; it only copies the close-navigation preference from the home
      // page model when one exists.
      NavigationModel model = this.getSavedModel(request);
      
      HomePageModel homePageModel = (HomePageModel)ExcaliburUtil.getModel("HomePageComponent", request);
      
      if (homePageModel != null)
      	model.setCloseNavigation(homePageModel.getPreferences().isCloseNavigation());

      return model;
   }

   /**
    * Initialize solution data from database.
    */
   public void doInitSolutionFromDatabase(NavigationModel model, 
      NavigationPadData solutionPad, PageRequest request) throws Exception
   {
      // Depends on doInitNavigationFromDatabase having stored the form in the model first; the
      // query criteria are replaced before the item set is read.
      XDForm nvdXDForm = model.getNavigationDataXDForm();
      setSolutionQueryCriteria(model, solutionPad);
      XDItemSet xdItemSet = nvdXDForm.getXDItemSet();
      xdItemSet.setBatchSize(-1);
      xdItemSet.executeQuery();

      // Rows whose parent name equals the solution's name become its children, and deeper rows
      // attach recursively to those children.
      processChildNavigationData(solutionPad, xdItemSet);

      solutionPad.setInitialized(true);
   }

   /**
    * Returns null until doInitModel has saved a model for this component.
    */
   public NavigationModel getSavedModel(PageRequest request) throws Exception
   {
      NavigationModel model = 
         (NavigationModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
      return model;
   }
   
   protected void doLocalization(PageRequest request, NavigationPadData parent)
   {
   	if (parent == null)
   		return;
   	
   	// Walks the tree depth-first from the given node so that every descendant gets the request's
   	// locale.
   	parent.useLocalization(request);	   
	   ArrayList childs = parent.getChildren();
	   if (childs != null)
	   {
	   	for (int i = 0; i < childs.size(); i++)
	   	{
	   		NavigationPadData child = (NavigationPadData)childs.get(i);
	   		child.useLocalization(request);	   		
	   		doLocalization(request, child);
	   	}
	   }
   	
   }
  
   /**
    * initialize navigation data from a xml file.
    * @param model NavigationModel.
    * @param configData NavigationConfigData.
    */
   public void doInitNavigationFromFile(NavigationModel model, 
      NavigationConfigData configData) throws Exception
   {
      // The file is looked up at the application root plus "/xml/" plus the configured file name,
      // for example root "/app" and name "nav.xml" give "/app/xml/nav.xml".
      String fileName = new StringBuffer().append(FileHelper.getApplicationRoot()).append("/xml/")
         .append(configData.getXMLFileName()).toString();
      File file = new File(fileName);

      //parse navigation documents
      SAXBuilder builder = new SAXBuilder();
      Document doc = builder.build(file);

      Element suite = doc.getRootElement();
      NavigationPadData root = new NavigationPadData();
      // The document's root element becomes the tree root, and each of its direct child elements
      // becomes one solution node under it.
      root.setDisplayLabel(suite.getAttributeValue("displayLabel"));
      root.setName(suite.getAttributeValue("name"));

      model.setRootNavigationPadData(root);

      if (suite.hasChildren())
      {
         List list = suite.getChildren();
         Iterator it = list.iterator();
         while (it.hasNext())
         {
            Element solution = (Element)it.next();
            NavigationPadData child = new NavigationPadData(solution, true);
            root.addChild(child);
         }
      }
   }

   /**
    * initialize navigation data from i2 database.
    * @param model NavigationModel.
    * @param configData NavigationConfigData.
    * @param homePageModel HomePageModel.
    * @param request PageRequest.
    */
   public void doInitNavigationFromDatabase(NavigationModel model, 
      NavigationConfigData configData, HomePageModel homePageModel, 
      PageRequest request) throws Exception
   {
      //set model's navigation xdform
      XDForm nvdXDForm = getNavigationDataXDForm(model.getXDConnection());
      // The form is kept in the model because setSolutionQueryCriteria and
      // doInitSolutionFromDatabase query through it again on later events.
      model.setNavigationDataXDForm(nvdXDForm);
      
      setRootQueryCriteria(model, configData, homePageModel);
      XDItemSet xdItemSet = nvdXDForm.getXDItemSet();
      xdItemSet.setBatchSize(-1);
      xdItemSet.executeQuery();

      // Runs the root query, then loads admin solutions at once; other solutions wait for a
      // "loadsolution" event.
      processRootNavigationData(model, configData, xdItemSet);
      
      //populate all the admin solutions
      processAdminNavigationData(model, request);
   }
  
   /**
    * Initializes all the solutions that are administration solutions.
    */
   protected void processAdminNavigationData(NavigationModel model, PageRequest request) throws Exception
   {
      // A failed root lookup leaves the root null, which ends this step early.
      NavigationPadData root = model.getRootNavigationPadData();
      if (root == null)
         return;
      
      ArrayList solutions = root.getChildren();
      if (solutions == null)
         return;
      
      for (int i = 0; i < solutions.size(); ++i)
      {
         // Only direct children of the root are checked, and each one flagged admin gets its full
         // subtree loaded here.
         NavigationPadData solution = (NavigationPadData)solutions.get(i);
         if (solution.isAdmin())
         {
            doInitSolutionFromDatabase(model, solution, request);
         }
      }
   }
     
   /**
    * Creates and returns a new XDForm object for navigation data.
    *
    * @param conn XDConnection object.
    * @return newly created NVD XDForm object.
    * @throws Exception if an error occurs.
    */
   protected XDForm getNavigationDataXDForm(XDConnection conn) 
      throws Exception
   {
      XDClass nvdXDClass = 
         conn.getXDClassByDBName("S_NVD_CLASS");

      XDClass nvhXDClass = 
         conn.getXDClassByDBName("S_NVH_CLASS");

      XDClass nugXDClass =  
         conn.getXDClassByDBName("S_NUG_CLASS");

      // Throws when any of the three classes is missing; isDataModelAvailable checks the same
      // three names so doInitModel avoids this path.
      if (nvdXDClass == null || nvhXDClass == null || nugXDClass == null)
         throw new ExcaliburException("Missing Navigation Classes in the database");

      XDForm nvdXDForm = nvdXDClass.getDefaultXDForm();
      XDForm nvhXDForm = nvhXDClass.getDefaultXDForm();
      XDForm nugXDForm = nugXDClass.getDefaultXDForm();

      // The relation paths join each NVD row to the NVH rows whose child id points to it, and
      // those NVH rows to their NUG rows, so one NVD query also yields hierarchy and user-group
      // columns.
      XDRelationPath rp = nvdXDClass.getInitialXDRelationPath();

      XDRelationPath nvhrp = rp.getXDRelationPathIn(nvhXDForm.getXDFormPropertyByDBName(
         "S_NVH_CHILD_NVD_ID"));

      XDRelationPath nugRP = nvhrp.getXDRelationPathIn(nugXDForm.getXDFormPropertyByDBName(
         "S_NUG_NVH_ID"));

      XDFormProperty displayOrder = nvhXDForm.getXDFormPropertyByDBName(
         "S_NVH_DISPLAY_ORDER");
      displayOrder.setSort(2, XDSortDirectionENC.ASCENDING);  //second level sort
      // Display order, parent id, child id and user group are added at fixed positions 0, 2, 3 and
      // 4; later code finds them by database name, not by position.
      nvdXDForm.insertXDFormPropertyAt(0, displayOrder, nvhrp);

      XDFormProperty parentNVD = nvhXDForm.getXDFormPropertyByDBName(
         "S_NVH_PARENT_NVD_ID");
      nvdXDForm.insertXDFormPropertyAt(2, parentNVD, nvhrp);

      XDFormProperty childNVD = nvhXDForm.getXDFormPropertyByDBName(
         "S_NVH_CHILD_NVD_ID");
      nvdXDForm.insertXDFormPropertyAt(3, childNVD, nvhrp);

      XDFormProperty userGroup = nugXDForm.getXDFormPropertyByDBName(
         "S_NUG_PMG_ID");
      nvdXDForm.insertXDFormPropertyAt(4, userGroup, nugRP);

      return nvdXDForm;
   }
   
   /**
    * Sets query parameters for a solution name.
    *
    * @param model NavigationModel object.
    * @param solutionPad NavigationPadData object.
    * @exception Exception if an error occurs.
    */
   protected void setSolutionQueryCriteria(NavigationModel model, 
      NavigationPadData solutionPad) throws Exception 
   {
      XDForm nvdXDForm = model.getNavigationDataXDForm();
      // The union form added by setRootQueryCriteria is switched off so the solution query returns
      // only the hierarchy under one solution.
      nvdXDForm.disableUnionQuery();
      
      //clear all query values.
      nvdXDForm.clearAllValues();

      //clear the navigation hierarchy data
      nvdXDForm.getXDItemSet().removeAllRows();

      //populate hierarchical relationship query parameters
      XDFormProperty parentNVD = nvdXDForm.getXDFormPropertyByDBName(
         "S_NVH_PARENT_NVD_ID");
      XDFormProperty childNVD = nvdXDForm.getXDFormPropertyByDBName(
         "S_NVH_CHILD_NVD_ID");

      // The hierarchy query starts from the solution's object id, so the solution pad must have
      // come from a database row with an XDItem.
      String solutionID = solutionPad.getXDItem().getObjectID().toString();
      nvdXDForm.setHierarchicalQueryParams(parentNVD, childNVD, solutionID);
   }

   /**
    * Sets query parameters for top level navigation solution names.
    *
    */   
   public void setRootQueryCriteria(NavigationModel model, 
      NavigationConfigData configData, HomePageModel homePageModel) 
      throws Exception
   {
      //query where usergroup is the current group
      XDForm nvdXDForm = model.getNavigationDataXDForm();
      XDFormProperty prop = nvdXDForm.getXDFormPropertyByDBName(
         "S_NUG_PMG_ID");
      XDGroup xdGroup = null;
      // The group filter uses the home page's current group when that model exists and otherwise
      // the user's preferred group from the connection.
      if (homePageModel != null)
         xdGroup = homePageModel.getPreferences().getCurrentXDGroup();
      else
         xdGroup = model.getXDConnection().getXDUser().getPreferredGroup();

      prop.setPointerValue(xdGroup);
      
      // A second form is joined by union so the root entry, found by its configured name, is
      // returned along with the rows the group filter allows.
      XDForm forRootNVDXDForm = nvdXDForm.createXDFormForUnionQuery();
      prop = forRootNVDXDForm.getXDFormPropertyByDBName("S_NVD_NAME"); 

      //the root solution name comes from the configuration file.
      prop.setStringValue(configData.getRootNavigationDataName());
   }
   
   /**
    * Processes navigation data for a query.
    *
    * @param model NavigationModel object.
    * @param configData NavigationConfigData object.
    * @param xdItemSet XDItemSet object.
    * @exception XDException if an error occurs.
    */
   protected void processRootNavigationData(NavigationModel model, 
      NavigationConfigData configData, XDItemSet xdItemSet) 
      throws XDException
   {
      XDFormProperty prop = xdItemSet.getXDForm().getXDFormPropertyByDBName(
         "S_NVD_NAME");

      NavigationPadData root = null;
      
      // The root is the first row whose name equals the configured root name ignoring case; with
      // no match the root stays null and the model gets a null root.
      for (int i = 0; i < xdItemSet.getNumberOfRows(); ++i) 
      {
         XDItem xdItem = xdItemSet.getXDItem(i);
         String name = xdItem.getStringValue(prop);
         if (name.equalsIgnoreCase(configData.getRootNavigationDataName()))
         {
            root = new NavigationPadData(xdItem);
            break;
         }
      }
      
      if (root != null)
         processChildNavigationData(root, xdItemSet);
      
      model.setRootNavigationPadData(root);
   }
   
   /**
    * Processes children navigation data for a parent.
    *
    * @param parent NavigationPadData.
    * @param xdItemSet XDItemSet.
    * @exception XDException when error occurs.
    */
   protected void processChildNavigationData(NavigationPadData parent, 
      XDItemSet xdItemSet) 
      throws XDException
   {
      // The parent pointer property is swapped for the parent's name field so each row can be
      // compared with a node by name.
      XDFormProperty prop = xdItemSet.getXDForm().getXDFormPropertyByDBName(
         "S_NVH_PARENT_NVD_ID");

      //the parent pointer property resolves to the parent's navigation data name.
      prop = (XDFormProperty)prop.getPointedPrimaryKeyByDBName(
         "S_NVD_NAME");

      for (int i = 0; i < xdItemSet.getNumberOfRows(); ++i) 
      {
         XDItem xdItem = xdItemSet.getXDItem(i);
         String name = xdItem.getStringValue(prop);

         // Matching here is case-sensitive, unlike the root lookup; with rows A and B pointing to
         // "Suite" and C pointing to "A", the root "Suite" gets A and B, then the recursion gives
         // A the child C while B and C get none.
         if (name != null 
            && parent != null
            && name.equals(parent.getName()))
         {
            NavigationPadData child = new NavigationPadData(xdItem);
            parent.addChild(child);
            //mark it uninitialized
            child.setInitialized(false);
         }
      }

      //go deeper
      ArrayList childs = parent.getChildren();
      if (childs != null) 
      {
         for (int i = 0; i < parent.getChildren().size(); ++i) 
         {
            NavigationPadData child = 
               (NavigationPadData)childs.get(i);
            processChildNavigationData(child, xdItemSet);
         }
      }
   }
   
   /**
    * Checks if the navigation data model exists.
    *
    * @param request PageRequest.
    * @return true if the model exists.
    * @exception Exception if an error occurs.
    */
   protected boolean isDataModelAvailable(PageRequest request) 
      throws Exception
   {
      //check if navigation classes are available in the database
      XDConnection conn = UIHelper.getSavedXDConnection(request);
      // Returns true only when all three navigation classes are found; no query is run here.
      XDClass nvdXDClass = 
         conn.getXDClassByDBName("S_NVD_CLASS");

      XDClass nvhXDClass = 
         conn.getXDClassByDBName("S_NVH_CLASS");

      XDClass nugXDClass = 
         conn.getXDClassByDBName("S_NUG_CLASS");

      if (nvdXDClass == null || nvhXDClass == null || nugXDClass == null)
         return false;
   
      return true;

   }
   
}
