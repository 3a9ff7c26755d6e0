/*
 * Builds and updates a navigation tree of data classes for one web component, driven by named
 * request events. A "load" event creates the model, fills it from config data, request parameters
 * and browsing history, and saves it under the component name. Later events fetch that saved model
 * and change it. Toggle events flip a display flag and rebuild the root's children. Expand events
 * regenerate one node's children and can prune other branches. Selection events can instead
 * redirect to the page that opened the navigator. Node creation runs through createNodes, which
 * adds incoming and outgoing pointer nodes, subclass nodes, property nodes and a custom hook, in
 * that order.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassFamilyENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDRelationDirectionENC;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class NavigatorTreeEventHandler extends ExcaliburEventHandler
{

  public NavigatorTreeEventHandler( ExcaliburComponent handler )
  {
    super( handler );
  }

  /**
   * Returns true when the request was dealt with here, so the caller should stop. Only the four
   * selection events redirect. Any other event for this component returns false, and so does any
   * event when the saved model is marked composite.
   */
  public boolean handlRedirectEvents( String event, String curStateId, PageRequest request ) throws Exception
  {
    boolean eventHandled = false;
    String url = null;

    NavigatorTreeModel model = null;
    // Event aimed at another component: report it handled only when this
    // component has no saved model.
    if (!eventTargetedForThisComponent(request))
    {
        // don't continue to process event in case of exception
        try
        {
            // A failed lookup counts as handled, so nothing more is processed for this request.
            model = getSavedModel(request);
        }
        catch (Exception e)
        {
            return true;
        }
        // With no saved model there is nothing to act on, so the event is reported as handled.
        // With a model it is left for other processing.
        if(model==null)
            return true;
        else
            return false;
    }

    model=getSavedModel(request);
    // Composite components never redirect here. Their selection events fall through to
    // handleEvent, which updates the model in place.
    if ((model!=null)&&(model.isCompositeComponent()))
        return false;


    if ( event.equalsIgnoreCase( "propertyselection" ) )
    {
      url = doPropertySelectionAndRedirect( curStateId, request );
      eventHandled = true;
    }
    else if ( event.equalsIgnoreCase( "pathselection" ) )
    {
      url = doPathSelectionAndRedirect( curStateId, request );
      eventHandled = true;
    }
    else if ( event.equalsIgnoreCase( "customselection" ) )
    {
      url = doCustomSelectionAndRedirect( curStateId, request );
      eventHandled = true;
    }
    else if ( event.equalsIgnoreCase( "subclassselection" ) )
    {
      url = doSubClassSelectionAndRedirect( curStateId, request );
      eventHandled = true;
    }

    // url is only built on the branches that also set eventHandled, so it is never null when
    // redirect is called.
    if ( eventHandled )
      UIHelper.redirect( request, url );
    return eventHandled;
  }

  /**
   * Maps each event name, compared case-insensitively, to a handler that returns the model to
   * render. Unknown events, and events aimed at another component, return the saved model
   * unchanged. Any exception is printed and rethrown as an ExcaliburException that carries the
   * original message.
   */
  public ExcaliburComponentModel handleEvent( String event, String curStateId, PageRequest request ) throws ExcaliburException
  {
    try
    {
      if (!eventTargetedForThisComponent(request))
          return getSavedModel(request);

      NavigatorTreeModel model = null;

      if ( event.equalsIgnoreCase( "load" ) )
      {
        model =(NavigatorTreeModel) doInitModel( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "expandpath" ) )
      {
        model = doExpandPath( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "propertyselection" ) )
      {
        model = doPropertySelection( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "pathselection" ) )
      {
        model = doPathSelection( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "subclassselection" ) )
      {
        model = doSubClassSelection( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "customselection" ) )
      {
        model = doCustomSelection( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "togglesystemclasses" ) )
      {
        model = doToggleClasses( curStateId, request,XDClassFamilyENC.SYSTEM );
      }
      else if ( event.equalsIgnoreCase( "toggleapplicationclasses" ) )
      {
        model = doToggleClasses( curStateId, request,XDClassFamilyENC.APPLICATION );
      }
      else if ( event.equalsIgnoreCase( "togglesupplementalclasses" ) )
      {
        model = doToggleClasses( curStateId, request,XDClassFamilyENC.SUPPLEMENTAL );
      }
      else if ( event.equalsIgnoreCase( "toggleinfolder" ) )
      {
        model = doToggleInFolder( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "toggleoutfolder" ) )
      {
        model = doToggleOutFolder( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "toggleinpointers" ) )
      {
        model = doToggleInPointers( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "toggleoutpointers" ) )
      {
        model = doToggleOutPointers( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "togglesubclassfolder" ) )
      {
        model = doToggleSubClassFolder( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "togglesubclasses" ) )
      {
        model = doToggleSubClasses( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "toggleproperties" ) )
      {
        model = doToggleProperties( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "togglelabel" ) )
      {
        model = doToggleLabel( curStateId, request );
      }
      else if ( event.equalsIgnoreCase( "toggleicons" ) )
      {
        model = doToggleIcons( curStateId, request );
      }
      else
      {
        model = getSavedModel( request );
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
   * Does not rebuild nodes, because createNodes does not read the icon flag.
   */
  protected NavigatorTreeModel doToggleIcons( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowIcons( !model.isShowIcons() );
    return model;
  }

  /**
   * Like the icon toggle, this flag is not read while building nodes, so no rebuild is done.
   */
  protected NavigatorTreeModel doToggleLabel( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowClassAndPointerLabel( !model.isShowClassAndPointerLabel() );
    return model;
  }


  /**
   * Each of the folder and pointer toggles below flips one flag and then rebuilds from the root.
   * The flag only changes what createNodes adds.
   */
  protected NavigatorTreeModel doToggleProperties( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowProperties( !model.isShowProperties() );
    rebuildNodes( model );
    return model;
  }

  protected NavigatorTreeModel doToggleSubClasses( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowSubClasses( !model.isShowSubClasses() );
    rebuildNodes( model );
    return model;
  }

  protected NavigatorTreeModel doToggleSubClassFolder( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowSubClassFolder( !model.isShowSubClassFolder() );
    rebuildNodes( model );
    return model;
  }

  protected NavigatorTreeModel doToggleOutPointers( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowOutPointers( !model.isShowOutPointers() );
    rebuildNodes( model );
    return model;
  }


  protected NavigatorTreeModel doToggleInPointers( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowInPointers( !model.isShowInPointers() );
    rebuildNodes( model );
    return model;

  }

  protected NavigatorTreeModel doToggleOutFolder( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowOutFolder( !model.isShowOutFolder() );
    rebuildNodes( model );
    return model;

  }

  protected NavigatorTreeModel doToggleInFolder( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    model.setShowInFolder( !model.isShowInFolder() );
    rebuildNodes( model );
    return model;

  }

  /**
   * Adds the family if it is absent and removes it if it is present. For example, [APPLICATION,
   * SYSTEM] toggled with SYSTEM becomes [APPLICATION], and toggled with SUPPLEMENTAL becomes
   * [APPLICATION, SYSTEM, SUPPLEMENTAL]. The resulting array filters the relation paths fetched in
   * createNodes.
   */
  protected NavigatorTreeModel doToggleClasses( String curStateId,PageRequest request,XDClassFamilyENC family ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    // Copied into a Vector because the list returned by Arrays.asList has a fixed size and cannot
    // be added to or removed from.
    Vector classFamily = new Vector( Arrays.asList( model.getClassFamily() ) );
    if ( classFamily.contains( family ) )
      classFamily.remove( family );
    else
      classFamily.add( family );
    XDClassFamilyENC[] classFamilyArray = new XDClassFamilyENC[ classFamily.size()];
    classFamily.copyInto( classFamilyArray );
    model.setClassFamily( classFamilyArray );
    rebuildNodes( model );
    return model;
  }

  /**
   * Rebuilds only one level under the root. Any deeper nodes expanded earlier are dropped with the
   * old children and must be expanded again.
   */
  protected void rebuildNodes( NavigatorTreeModel model ) throws Exception
  {
    model.getRootNavigatorTreePad().removeAllChildren();
    createNodes( model,model.getRootNavigatorTreePad() );
  }

  /**
   * Each of the four selection handlers returns the saved model. They read the selected node id
   * from the request through getSelectedNavigatorTreePad.
   */
  protected NavigatorTreeModel doCustomSelection( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    getSelectedNavigatorTreePad( request );
    return model;
  }

  protected NavigatorTreeModel doPathSelection( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    getSelectedNavigatorTreePad( request );
    return model;
  }

  protected NavigatorTreeModel doPropertySelection( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    getSelectedNavigatorTreePad( request );
    return model;
  }

  protected NavigatorTreeModel doSubClassSelection( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    getSelectedNavigatorTreePad( request );
    return model;
  }

  /**
   * The node read from SELECTED_NODE_ID has its children cleared and rebuilt, so expanding the
   * same node twice gives one fresh level each time. The node must exist in the saved model,
   * because it is used without a null check.
   */
  protected NavigatorTreeModel doExpandPath( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    NavigatorTreePad oldSelected = model.getCurrentNavigatorTreePad();
    NavigatorTreePad newSelected = getSelectedNavigatorTreePad( request );
    // Pruning only happens when the model has a current node and the config turned off keeping
    // other cached nodes.
    if ( oldSelected != null && !model.isKeepOtherNodesCache() )
      removeOtherCachedNodes( oldSelected,newSelected );
    newSelected.removeAllChildren();
    createNodes( model,newSelected );
    return model;
  }

  /**
   * Each of the four redirect builders sends the user to the model's return handler page with
   * event "applynavigator" and the current state id. The return handler comes from the most recent
   * history entry captured in doInitModel.
   */
  protected String doCustomSelectionAndRedirect( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    getSelectedNavigatorTreePad( request );
    String nextPage = model.getReturnHandler();
    String url = UIHelper.createPageURL( request,nextPage,"applynavigator","STATE=" + curStateId );

    return url;
  }

  protected String doPathSelectionAndRedirect( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    getSelectedNavigatorTreePad( request );
    String nextPage = model.getReturnHandler();
    String url = UIHelper.createPageURL( request,nextPage,"applynavigator","STATE=" + curStateId );

    return url;
  }

  protected String doPropertySelectionAndRedirect( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    getSelectedNavigatorTreePad( request );
    String nextPage = model.getReturnHandler();
    String url = UIHelper.createPageURL( request,nextPage,"applynavigator","STATE=" + curStateId );

    return url;
  }

  protected String doSubClassSelectionAndRedirect( String curStateId,PageRequest request ) throws Exception
  {
    NavigatorTreeModel model = getSavedModel( request );
    getSelectedNavigatorTreePad( request );
    String nextPage = model.getReturnHandler();
    String url = UIHelper.createPageURL( request,nextPage,"applynavigator","STATE=" + curStateId );

    return url;
  }

  /**
   * Keeps the tree small by clearing the old selection's branch when the user moves to a different
   * branch. Example: root R has class children A and B, the old selection is x under A, and B is
   * expanded. The path of x is [R, A, x]. R is skipped as the root, and A is a sibling of B, so
   * A's children are removed.
   */
  protected void removeOtherCachedNodes( NavigatorTreePad oldSelected,NavigatorTreePad newSelected )
  {
    NavigatorTreePad parent = ( NavigatorTreePad ) newSelected.getParent();
    // A parent with neither a user object nor a class is a folder node. The check steps up to the
    // class that owns the folder.
    if ( parent.getUserObject() == null && parent.getXDClass() == null )
      parent = ( NavigatorTreePad ) parent.getParent(); 
    // Expanding a child of the node that was selected before keeps that node's branch intact.
    if ( parent != null & parent.equals( oldSelected ) )
      return;
    TreeNode[] path = oldSelected.getPath();
    for ( int i = 0; i < path.length; i++ )
    {
      NavigatorTreePad node = ( NavigatorTreePad ) path[ i ];
      // Folder nodes are skipped, and only the first matching ancestor is cleared.
      if ( !node.isRoot() && ( node.getUserObject() != null || node.getXDClass() != null ) && node.isNodeSibling( newSelected ) )
      {
        node.removeAllChildren();
        break;
      }
    }
  }

  /**
   * The order matters. doSetupModel sets the show flags before setSourceXDClass builds the first
   * level, because createNodes reads those flags. The model is saved last, so later events find it
   * through getSavedModel.
   */
  public ExcaliburComponentModel doInitModel( String curStateId,PageRequest request ) throws Exception
  {
    XDConnection conn = UIHelper.getSavedXDConnection( request );
    doLocalization( request );
    NavigatorTreeModel model =(NavigatorTreeModel) ( ( NavigatorTreeComponent ) _handler ).createModel( conn,curStateId,_handler.getInvokedPage( request ) );
    NavigatorTreeConfigData configData =(NavigatorTreeConfigData) ( ( NavigatorTreeComponent ) _handler ).getConfigDataSource();
    // find Invoked Handler Page
    HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager( request.getServletRequest().getSession() );
    HttpHistory history = manager.getMostRecent();
    // The page id of the most recent history entry becomes the return handler used by the
    // selection redirects. With no history, the value set by createModel is kept.
    if ( history != null )
    {
      String cancelPage = history.getPageId();
      if ( cancelPage != null )
        model.setReturnHandler( cancelPage );
    }
    doSetupModel( model,configData );
    String allowInterClass = ExcaliburUtil.getParameter( request,_handler,"ALLOW_INTER_CLASS" );
    if ( allowInterClass != null )
    {
      // Boolean.valueOf gives true only for "true", ignoring case. Any other value present in the
      // request sets false.
      model.setAllowInterClass( Boolean.valueOf( allowInterClass ) );
    }
    // A CLS_NAME request parameter takes priority over a CLS_NAME request attribute. The name is
    // resolved as a database name on the saved connection.
    String clsDBName = ExcaliburUtil.getParameter( request,_handler,"CLS_NAME" );
    if ( clsDBName == null )
    {
      clsDBName = ( String ) request.getServletRequest().getAttribute( "CLS_NAME" );
    }
    XDClass xdClass = conn.getXDClassByDBName( clsDBName );
    setSourceXDClass( model,xdClass );
    ExcaliburUtil.setModel( _handler.getComponentName(),request,model );
    return model;
  }

  protected void doSetupModel( NavigatorTreeModel model,NavigatorTreeConfigData configData )
  {
    model.setKeepOtherNodesCache( configData.isKeepOtherNodesCache() );
    model.setShowClassAndPointerLabel( configData.isShowClassAndPointerLabel() );
    model.setShowInFolder( configData.isShowInFolder() );
    model.setShowInPointers( configData.isShowInPointers() );
    model.setShowOutFolder( configData.isShowOutFolder() );
    model.setShowOutPointers( configData.isShowOutPointers() );
    model.setShowProperties( configData.isShowProperties() );
    model.setShowSubClasses( configData.isShowSubClasses() );
    model.setShowSubClassFolder( configData.isShowSubClassFolder() );
    model.setCompositeComponent( configData.isCompositeComponent() );
    model.setShowIcons( configData.isShowIcons() );

  }

  /**
   * Replaces a folder label only when the localized lookup returns a non-empty string. The labels
   * are static, so a replacement applies to every instance of this handler.
   */
  protected void doLocalization( PageRequest request )
  {
    String label = LocalizationHelper.getLocalizedAlertMessage( request,"Excalibur.NavigatorTreeComponent.INFOLDER" );
    if ( !label.equals( "" ) )
      m_sInFolderLabel = label;

    label = LocalizationHelper.getLocalizedAlertMessage( request,"Excalibur.NavigatorTreeComponent.OUTFOLDER" );
    if ( !label.equals( "" ) )
      m_sOutFolderLabel = label;

    label = LocalizationHelper.getLocalizedAlertMessage( request,"Excalibur.NavigatorTreeComponent.PROPERTYFOLDER" );
    if ( !label.equals( "" ) )
      m_sPropertiesFolderLabel = label;

    label = LocalizationHelper.getLocalizedAlertMessage( request,"Excalibur.NavigatorTreeComponent.SUBCLASSFOLDER" );
    if ( !label.equals( "" ) )
      m_sSubClassFolderLabel = label;

  }

  /**
   * Looks up the node whose id arrived in the SELECTED_NODE_ID parameter within the saved model.
   */
  protected NavigatorTreePad getSelectedNavigatorTreePad( PageRequest request ) throws Exception
  {
    String id = ExcaliburUtil.getParameter( request,_handler,"SELECTED_NODE_ID" );
    NavigatorTreeModel model = getSavedModel( request );
    NavigatorTreePad current = model.getNavigatorTreePad( id );
    return current;
  }

  /**
   * The root is a CLASS node on the class's initial relation path. Its first level is built before
   * it is installed on the model.
   */
  protected void setSourceXDClass( NavigatorTreeModel model,XDClass xdClass ) throws Exception
  {
    model.setSourceXDClass( xdClass );
    NavigatorTreePad root = new NavigatorTreePad( xdClass,xdClass.getInitialXDRelationPath(),NavigatorTreePad.Type.CLASS );
    createNodes( model,root );
    model.setRootNavigatorTreePad( root );
  }

  // parent may be class or dummy folder
  protected void createNodes( NavigatorTreeModel model,NavigatorTreePad parent ) throws Exception
  {
    // Nodes with no relation path, such as subclass nodes and folders, get no pointer children.
    // Subclasses, properties and custom nodes are still tried for them.
    if ( parent == null )
      return;
    XDRelationPath basePath = parent.getXDRelationPath();
    if ( basePath != null )
    {
      // Both pointer builders filter the same path list by direction, so it is fetched once using
      // the model's current direction and class families.
      XDRelationPath childpaths[] = basePath.getXDRelationPaths( model.getRelationDirection(),model.getClassFamily() );
      createInChildNodes( model,parent,childpaths );
      createOutChildNodes( model,parent,childpaths );
    }
    createSubClassNodes( model,parent );
    createPropertyChildNodes( model,parent );
    createCustomChildNodes( model,parent );
  }

  /**
   * The folder is created on every call but is attached only when the path list is not null and
   * the folder flag is on. An empty list still adds an empty folder. Example: 3 child paths with 2
   * incoming give 2 RELATEDCLASS nodes, under the folder or directly under the parent.
   */
  protected void createInChildNodes( NavigatorTreeModel model,NavigatorTreePad parent,XDRelationPath[] childpaths ) throws Exception
  {
    if ( !model.isShowInPointers() )
      return;
    NavigatorTreePad dummyParent = createDummyParent( m_sInFolderLabel,NavigatorTreePad.Type.INFOLDER );
    ArrayList rpList = getRelatedClasses( childpaths,XDRelationDirectionENC.INCOMING );
    if ( rpList != null )
    {
      if ( model.isShowInFolder() )
      {
        parent.add( dummyParent );
        parent = dummyParent;
      }
      addChildNodes( parent,rpList );
    }
  }

  /**
   * Each path becomes one related-class node, in list order, under the given parent.
   */
  protected void addChildNodes( NavigatorTreePad parent,ArrayList rpList ) throws XDException
  {
    if ( rpList == null )
      return;
    for ( int i = 0; i < rpList.size(); i++ )
    {
      XDRelationPath relPath = ( XDRelationPath ) rpList.get( i );
      NavigatorTreePad child = createRelatedClassNode( relPath );
      parent.add( child );
    }
  }

  /**
   * The node shows the class at the far end of the path and keeps the whole path, so expanding it
   * later continues from there.
   */
  protected NavigatorTreePad createRelatedClassNode( XDRelationPath relPath ) throws XDException
  {
    XDRelationNode relNode = relPath.getTerminalXDRelationNode();
    XDClass xdClass = relNode.getXDClass();
    NavigatorTreePad child = new NavigatorTreePad( xdClass,relPath,NavigatorTreePad.Type.RELATEDCLASS );
    return child;
  }

  /**
   * Mirrors createInChildNodes for outgoing paths, using its own flags and folder label.
   */
  protected void createOutChildNodes( NavigatorTreeModel model,NavigatorTreePad parent,XDRelationPath[] childpaths ) throws Exception
  {
    if ( !model.isShowOutPointers() )
      return;
    NavigatorTreePad dummyParent = createDummyParent( m_sOutFolderLabel,NavigatorTreePad.Type.OUTFOLDER );
    ArrayList rpList = getRelatedClasses( childpaths,XDRelationDirectionENC.OUTGOING );
    if ( rpList != null )
    {
      if ( model.isShowOutFolder() )
      {
        parent.add( dummyParent );
        parent = dummyParent;
      }
      addChildNodes( parent,rpList );
    }
  }

  /**
   * Returns null only when there are no child paths. Otherwise it returns a list, possibly empty.
   * Paths without a terminal node are skipped, and the direction is matched against the terminal
   * node.
   */
  protected ArrayList getRelatedClasses( XDRelationPath[] childpaths,XDRelationDirectionENC directionENC ) throws XDException
  {
    if ( childpaths == null )
      return null;
    ArrayList rpList = new ArrayList();
    for ( int i = 0; i < childpaths.length; i++ )
    {
      XDRelationNode cnode = childpaths[ i ].getTerminalXDRelationNode();
      if(cnode==null)
	  continue;
      if ( cnode.getRelationDirection() == directionENC )
          rpList.add( childpaths[ i ] );
    }
    return rpList;
  }

  /**
   * Unlike the pointer folders, the subclass folder is attached only when at least one subclass
   * exists.
   */
  public void createSubClassNodes( NavigatorTreeModel model,NavigatorTreePad parent ) throws Exception
  {
    if ( !model.isShowSubClasses() )
      return;
    NavigatorTreePad parentClass = parent;
    NavigatorTreePad dummyParent = null;
    if ( model.isShowSubClassFolder() )
    {
      dummyParent = createDummyParent( m_sSubClassFolderLabel,NavigatorTreePad.Type.SUBCLASSFOLDER );
    }
    XDClass[] subclasses = getSubClasses( parentClass );
    if ( subclasses != null && subclasses.length > 0 )
    {
      if ( dummyParent != null )
      {
        parent.add( dummyParent );
        parent = dummyParent;
      }
      addSubClassChildNodes( parent,subclasses );
    }
  }

  /**
   * Returns null when the node is null or has no class, as folders and property nodes do.
   */
  public XDClass[] getSubClasses( NavigatorTreePad parent ) throws XDException
  {
    if ( parent == null )
      return null;
    XDClass baseClass = parent.getXDClass();
    if ( baseClass == null )
      return null;
    XDClass[] subclasses = baseClass.getChildren();
    return subclasses;
  }

  /**
   * Subclass nodes get a null relation path, so expanding one shows its own subclasses and
   * properties but no pointers.
   */
  public void addSubClassChildNodes( NavigatorTreePad parent,XDClass[] subclasses ) throws XDException
  {
    for ( int i = 0; i < subclasses.length; i++ )
    {
      XDClass subClass = subclasses[ i ];
      NavigatorTreePad child = null;
      child = new NavigatorTreePad( subClass,( XDRelationPath ) null,NavigatorTreePad.Type.SUBCLASS );
      parent.add( child );
    }
  }

  /**
   * The properties folder has no show flag of its own. It is added for every node that has a
   * class, even when all of that class's properties are filtered out.
   */
  protected void createPropertyChildNodes( NavigatorTreeModel model,NavigatorTreePad parent ) throws Exception
  {
    if ( !model.isShowProperties() )
      return;
    XDClass xdClass = parent.getXDClass();
    if ( xdClass == null )
      return;
    NavigatorTreePad dummyParent = createDummyParent( m_sPropertiesFolderLabel,NavigatorTreePad.Type.PROPERTYFOLDER );
    parent.add( dummyParent );
    parent = dummyParent;
    addPropertyChildNodes( parent,xdClass );
  }

  /**
   * Uses the class's default form. Pointer and system properties are skipped, and each remaining
   * property becomes a PROPERTY node shown with its label.
   */
  protected void addPropertyChildNodes( NavigatorTreePad parent,XDClass xdClass ) throws Exception
  {
    XDForm xdForm = xdClass.getDefaultXDForm();
    XDFormProperty[] xdProps = xdForm.getXDFormProperties();
    for ( int i = 0; i < xdProps.length; i++ )
    {
      XDFormProperty xdProp = xdProps[ i ];
      if ( xdProp.isPointer() || xdProp.isSystem() )
        continue;
      NavigatorTreePad child = new NavigatorTreePad( xdProp,xdProp.getLabel(),NavigatorTreePad.Type.PROPERTY );
      parent.add( child );
    }
  }

  /**
   * Runs last in createNodes, so nodes added here come after the pointer, subclass and property
   * nodes.
   */
  protected void createCustomChildNodes( NavigatorTreeModel model,NavigatorTreePad parent ) throws Exception
  {
    // hook for subclasses to add their own nodes
  }

  /**
   * Folder nodes are built with no backing object. removeOtherCachedNodes relies on this to tell
   * folders apart from class nodes.
   */
  protected NavigatorTreePad createDummyParent( String displayLabel,NavigatorTreePad.Type type ) throws Exception
  {
    NavigatorTreePad dummyParent = new NavigatorTreePad( null,displayLabel,type );
    return dummyParent;
  }

  /**
   * mapping Excalibur Component Model ( NavigatorTreeModel ) to component Name (Excalibur Component )
   */
  public NavigatorTreeModel getSavedModel(PageRequest request) throws Exception
  {
    // Toggle and expand handlers use the result without a null check, so a "load" event must have
    // saved a model first.
    NavigatorTreeModel model=(NavigatorTreeModel)ExcaliburUtil.getModel(_handler.getComponentName(),request);
    return model;
  }

  /**
   * Default folder labels. They are static, so doLocalization's replacements are shared by all
   * instances.
   */
  protected static String m_sInFolderLabel = "Incommig Pointers";
  protected static String m_sOutFolderLabel = "Outgoing Pointers";
  protected static String m_sPropertiesFolderLabel = "Properties";
  protected static String m_sSubClassFolderLabel = "Sub Classes";
  protected static String m_sNoChildrenLabel = "No Childrens";
}
