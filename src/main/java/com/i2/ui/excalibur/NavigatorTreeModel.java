package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassFamilyENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDRelationDirectionENC;

import java.util.StringTokenizer;

//*****************************************************************************
// FILE:		NavigatorTreeModel.java
//
// DESCRIPTION:	NavigatorTreeModel class maintains the model of the NavigatorTree
//				composite component. Page contollers can use this model to store
//				the model(internal state) of the NavigatorTree such as Settings,
//				Source Class, Related Path and Pop up Menu.
//*****************************************************************************
public class NavigatorTreeModel
  extends ExcaliburComponentModel
{
  // constructor NavigatorTreeModel
  public NavigatorTreeModel(
      XDConnection xdConn,
      String stateID,
      String componentName)
      throws XDException
  {
    // All settings start from the field defaults at the end of the class.
    super(xdConn,stateID,componentName);
  }
  
  /**
   * setRootNavigatorTreePad method sets the NavigatorTreePad which will be 
   * Root NavigatorTreePad for NavigatorTree class component.
   * @param oRootNavigatorTreePad of NavigatorTreePad Class,
   * which is root node of NavigatorTree.
   */
  public void setRootNavigatorTreePad(NavigatorTreePad oRootNavigatorTreePad)
  {
    // The root must be set before the tree is rendered and before getNavigatorTreePad is called
    // with a non-empty ID, otherwise both fail with a NullPointerException.
    m_oRoot = oRootNavigatorTreePad;
  }
  
  /**
   * getRootNavigatorTreePad method returns the Root NavigatorTreePad for
   * NavigatorTree class component.
   * @return NavigatorTreePad class, which is root of NavigatorTree.
   */
  public NavigatorTreePad getRootNavigatorTreePad()
  {
    return m_oRoot;
  }

  /**
   * getCurrentNavigatorTreePad method returns the current NavigatorTreePad for
   * NavigatorTree class component.
   * @return NavigatorTreePad class, which is current node of NavigatorTree.
   */
  public NavigatorTreePad getCurrentNavigatorTreePad()
  {
    // Null until getNavigatorTreePad has run; only that method changes it, and
    // NavigatorTreeXMLData marks the pad it holds as IsSelected.
    return m_oCurrent;
  }

  /**
   * getNavigatorTreePad method returns the NavigatorTreePad node for
   * NavigatorTree class component.
   * @return NavigatorTreePad for NavigatorTree.
   */
  public NavigatorTreePad getNavigatorTreePad(
      String sUniqueID)
  {
    // The ID holds one child index per '|'-separated token, e.g. "1|0|" selects the first child of
    // the root's second child. The trailing '|' written by NavigatorTreePad.getAttributes yields
    // no empty token. A null ID returns null and leaves the current pad untouched.
    if(sUniqueID == null)
      return null;
    
    StringTokenizer stUniqueID = new StringTokenizer(sUniqueID,"|");
    
    // Every walk restarts at the root, so the ID is absolute, not relative to the previous
    // selection. An empty ID makes the root current.
    m_oCurrent = m_oRoot;

    while(stUniqueID.hasMoreTokens())
    {
       String sID = stUniqueID.nextToken();
       if(sID == null)
         continue;
       
       // A token that is not a decimal integer throws NumberFormatException, and an index outside
       // the children throws ArrayIndexOutOfBoundsException from
       // DefaultMutableTreeNode.getChildAt. In both cases the current pad is left at the last node
       // reached.
       int iID = Integer.parseInt(sID);
       // The cast requires every child along the path to be a NavigatorTreePad.
       NavigatorTreePad oNavigatorTreePad = (NavigatorTreePad)m_oCurrent.getChildAt(iID);
       m_oCurrent = oNavigatorTreePad;
    }
    
    return m_oCurrent;
  }
  
  /**
   * getClassFamily method returns the ClassFamilies of NavigatorTree.
   * @return ClassFamilies
   */
  public XDClassFamilyENC[] getClassFamily()
  {
    return m_oClassFamily;
  }

  /**
   * setClassFamily method sets the ClassFamilies of NavigatorTree.
   * @param oClassFamily, array of XDClassFamilyENC.
   */
  public void setClassFamily(
      XDClassFamilyENC[] oClassFamily)
  {
    // The array is kept as given, not copied. NavigatorTreeXMLData only checks whether SYSTEM,
    // APPLICATION and SUPPLEMENTAL appear in it, so order and duplicates do not matter, but a null
    // array makes rendering throw.
    m_oClassFamily = oClassFamily;
  }

  /**
   * getRelationDirection method returns the Relation Directions of NavigatorTree.
   * @return RelationDirection
   */
  public XDRelationDirectionENC[] getRelationDirection()
  {
    return m_oRelationDirection;
  }
  
  /**
   * setRelationDirection method sets the Relation Directions of NavigatorTree.
   * @param oRelationDirection, array of XDRelationDirectionENC.
   */
  public void setRelationDirection(
      XDRelationDirectionENC[] oRelationDirection)
  {
    // The array is kept as given, not copied.
    m_oRelationDirection = oRelationDirection;
  }

  /**
   * getSourceXDClass method returns the Source XDClass of NavigatorTree.
   * @return XDClass Source XDClass
   */
  public XDClass getSourceXDClass()
  {
    return m_oSourceXDClass;
  }

  /**
   * setSourceXDClass method sets the Source XDClass of NavigatorTree.
   * @param XDClass, source XDClass.
   */
  public void setSourceXDClass(
      XDClass oXDClass)
  {
    m_oSourceXDClass = oXDClass;
  }

  /**
   * getShowProperties method returns the show properties flag of Navigator Tree.
   * @return boolean true if showProperties, false otherwise.
   */
  public boolean isShowProperties()
  {
    return m_bShowProperties;
  }
  
  /**
   * setShowProperties method sets the show properties flag of Navigator Tree.
   * @param bShowProperties boolean true if showProperties, false otherwise.
   */
  public void setShowProperties(
      boolean bShowProperties)
  {
    m_bShowProperties = bShowProperties;
  }
  
  /**
   * getShowOutFolder method returns the out folder flag of Navigator Tree.
   * @return boolean true if OutFolder to be shown, false otherwise.
   */
  public boolean isShowOutFolder()
  {
    return m_bShowOutFolder;
  }

  /**
   * setShowOutFolder method sets the out folder flag of Navigator Tree.
   * @param bShowOutFolder boolean true if OutFolder to be shown, false otherwise.
   */
  public void setShowOutFolder(
      boolean bShowOutFolder)
  {
    m_bShowOutFolder = bShowOutFolder;
  }

  /**
   * getShowInFolder method returns the in folder flag of Navigator Tree.
   * @return boolean true if InFolder to be shown, false otherwise.
   */
  public boolean isShowInFolder()
  {
    return m_bShowInFolder;
  }

  /**
   * setShowInFolder method sets the in folder flag of Navigator Tree.
   * @param bShowInFolder boolean true if InFolder to be shown, false otherwise.
   */
  public void setShowInFolder(
      boolean bShowInFolder)
  {
    m_bShowInFolder = bShowInFolder;
  }

  /**
   * getShowSubClassFolder method returns the sub class folder flag of Navigator Tree.
   * @return boolean true if SubClassFolder to be shown, false otherwise.
   */
  public boolean isShowSubClassFolder()
  {
    return m_bShowSubClassFolder;
  }

  /**
   * setShowSubClassFolder method sets the sub class folder flag of Navigator Tree.
   * @param bShowSubClassFolder boolean true if SubClassFolder to be shown, false otherwise.
   */
  public void setShowSubClassFolder(
      boolean bShowSubClassFolder)
  {
    m_bShowSubClassFolder = bShowSubClassFolder;
  }

  /**
   * getShowOutPointers method returns the out pointers flag of Navigator Tree.
   * @return boolean true if out pointers to be shown, false otherwise.
   */
  public boolean isShowOutPointers()
  {
    return m_bShowOutPointers;
  }

  /**
   * setShowOutPointers method sets the out pointers flag of Navigator Tree.
   * @param bShowOutPointers boolean true if out pointers to be shown, false otherwise.
   */
  public void setShowOutPointers(
      boolean bShowOutPointers)
  {
    m_bShowOutPointers = bShowOutPointers;
  }

  /**
   * getShowInPointers method returns the In pointers flag of Navigator Tree.
   * @return boolean true if in pointers to be shown, false otherwise.
   */
  public boolean isShowInPointers()
  {
    return m_bShowInPointers;
  }

  /**
   * setShowInPointers method sets the in pointers flag of Navigator Tree.
   * @param bShowInPointers boolean true if in pointers to be shown, false otherwise.
   */
  public void setShowInPointers(
      boolean bShowInPointers)
  {
    m_bShowInPointers = bShowInPointers;
  }

  /**
   * getShowSubClasses method returns the show sub classes flag of Navigator Tree.
   * @return boolean true if sub classes to be shown, false otherwise.
   */
  public boolean isShowSubClasses()
  {
    return m_bShowSubClasses;
  }

  /**
   * setShowSubClasses method sets the show sub classes flag of Navigator Tree.
   * @param bShowSubClasses boolean true if sub classes to be shown, false otherwise.
   */
  public void setShowSubClasses(
      boolean bShowSubClasses)
  {
    m_bShowSubClasses = bShowSubClasses;
  }
  
  /**
   * isKeepOtherNodesCache method returns the flag of Navigator Tree, which indicates
   * weather to keep XDClass/NavigatorTreePad for other nodes in the cache or to delete
   * it to release the memory for the nodes other than the node which is being expanded.
   * @return boolean true if cache need to be preserved, false otherwise.
   */
  public boolean isKeepOtherNodesCache()
  {
    return m_bKeepOtherNodesCache;
  }

  /**
   * setKeepOtherNodesCache method sets the flag of Navigator Tree, which indicates
   * weather to keep XDClass/NavigatorTreePad for other nodes in the cache or to delete
   * it to release the memory for the nodes other than the node which is being expanded.
   * @param bKeepOtherNodesCache boolean indicates if the XDClass/NavigatorTreePad 
   * for other nodes will be kept in the cache.
   */
  public void setKeepOtherNodesCache(
      boolean bKeepOtherNodesCache)
  {
    // This flag is only stored and returned by the model.
    m_bKeepOtherNodesCache = bKeepOtherNodesCache;
  }
  
  /**
   * isShowClassAndPointerLabel method returns the flag of Navigator Tree, which indicates
   * weather to show Class name and Pointer description in combined in tree labels
   * @return boolean true if both class & pointer descriptionsto be displayed, false
   * otherwise.
   */
  public boolean isShowClassAndPointerLabel()
  {
    return m_bShowClassAndPointerLabel;
  }
  
  /**
   * setShowClassAndPointerLabel method sets the flag of Navigator Tree, which indicates
   * weather to show Class name and Pointer description in combined in tree labels
   * @param bShowClassAndPointerLabel boolean indicates if the class & pointer description
   * need to be displayed in the tree.
   */
  public void setShowClassAndPointerLabel(
      boolean bShowClassAndPointerLabel)
  {
    // When true, NavigatorTreeXMLData appends the terminal property label in brackets to each
    // child label.
    m_bShowClassAndPointerLabel = bShowClassAndPointerLabel;
  }

  /**
   * isCompositeComponent method returns the flag of Navigator Tree, which indicates
   * weather this tree is composite component.
   * @return boolean true if NavigatorTree is a composite component, false otherwise.
   */
  public boolean isCompositeComponent()
  {
    return m_bIsCompositeComponent;
  }
  
  /**
   * setCompositeComponent method sets the flag of Navigator Tree, which indicates
   * weather this tree is composite component.
   * @param bIsCompositeComponent boolean indicates whether this tree is a composite 
   * component.
   */
  public void setCompositeComponent(
      boolean bIsCompositeComponent)
  {
    m_bIsCompositeComponent = bIsCompositeComponent;
  }

  /**
   * isShowIcons method returns the flag of Navigator Tree, which indicates
   * whether icons should be displayed.
   * @return boolean true if NavigatorTree icons should be displayed, false otherwise.
   */
  public boolean isShowIcons()
  {
    return m_bShowIcons;
  }
  
  /**
   * setShowIcons method sets the flag of Navigator Tree, which indicates
   * whether icons should be displayed.
   * @param bShowIcons boolean indicates whether icons should be displayed in tree.
   */
  public void setShowIcons(
      boolean bShowIcons)
  {
    m_bShowIcons = bShowIcons;
  }
  
  /**
   * isAllowInterClass method returns the flag of Navigator Tree, which indicates
   * whether the classes could be expanded through sub class folder, if the class 
   * expand depth beyond the class depth.
   * @return boolean true if NavigatorTree inter class expand is allowed, false otherwise.
   */
  public boolean isAllowInterClass()
  {
    return m_bAllowInterClass;
  }
  
  /**
   * setAllowInterClass method sets the flag of Navigator Tree, which indicates
   * whether the classes could be expanded through sub class folder, if the class 
   * expand depth beyond the class depth.
   * @param bAllowInterClass boolean indicates whether inter class expand is allowed in tree.
   */
  public void setAllowInterClass(
      boolean bAllowInterClass)
  {
    // When false, NavigatorTreeXMLData sends every child whose class is neither a bottom class nor
    // a folder as IsDummy.
    m_bAllowInterClass = bAllowInterClass;
  }
  
  /* root NavigatorTreePad of NavigatorTree */
  protected NavigatorTreePad m_oRoot;
  
  /* current selected NavigatorTreePad of NavigatorTree */
  protected NavigatorTreePad m_oCurrent;

  /* Properties of NavigatorTree */
  protected XDClassFamilyENC[] m_oClassFamily = new XDClassFamilyENC[]{XDClassFamilyENC.APPLICATION};
  /**
   * Both relation directions are on by default. The class family above defaults to APPLICATION
   * alone, so system and supplemental classes are reported as hidden until setClassFamily changes
   * it.
   */
  protected XDRelationDirectionENC[] m_oRelationDirection = new XDRelationDirectionENC[]{XDRelationDirectionENC.INCOMING,XDRelationDirectionENC.OUTGOING};
  /**
   * Defaults: properties, combined labels, composite mode, icons and keeping other nodes' cache
   * start off; folders, pointers, subclasses and inter-class expansion start on.
   */
  protected boolean m_bShowProperties = false;
  protected boolean m_bShowOutFolder = true;
  protected boolean m_bShowOutPointers = true;
  protected boolean m_bShowInFolder = true;
  protected boolean m_bShowInPointers = true;
  protected boolean m_bShowSubClassFolder = true;
  protected boolean m_bShowSubClasses = true;
  protected boolean m_bKeepOtherNodesCache = false;
  protected boolean m_bShowClassAndPointerLabel = false;
  protected boolean m_bIsCompositeComponent  = false;
  protected boolean m_bShowIcons = false;
  protected boolean m_bAllowInterClass = true;
  /**
   * Null until setSourceXDClass is called.
   */
  protected XDClass  m_oSourceXDClass;
}
