package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

//*****************************************************************************
// FILE:        NavigatorTreePad.java
//
// DESCRIPTION: NavigatorTreePad class maintains the Node (internal state) of 
//              the NavigatorTree Node (NavigatorTreePad). Each Node (NavigatorTreePad)
//              contains non-displayable important attributes, such as XDClass, XDRelation 
//              Path and type of the node(CLASS,RELATEDCLASS,INFOLDER,OUTFOLDER,SUBCLASSFOLDER).
//              These data is needed to expand the leaf NavigatorTreePad or search the
//              node (NavigatorTreePad). This class is internally used by the NavigatorTree, 
//              which is non-displayable treenode* (DefaultMutableTreeNode) object.
//*****************************************************************************
public class NavigatorTreePad extends DefaultMutableTreeNode
{
  /**
   * NavigatorTreePad constructs Node(NavigatorTreePad) for the NavigatorTree
   * class composite component.And this constructor should be used for creating
   * class kind of node (NavigatorTreePad) for the NavigatorTree.
   * @param oClass of XDClass containing the class of the Node(NavigatorTreePad).
   * @param oRelationPath of XDRelationPath containing the relation path of the Node(NavigatorTreePad).
   * @param oType of Type, type of the Node(NavigatorTreePad).
   * @exception XDException exception due to any communication error between RW SDK and XD, or invalid arguments.
   */
  protected NavigatorTreePad(
      XDClass      oClass,
      XDRelationPath oRelationPath,
      Type   oType)
      throws XDException
  {
    // The superclass receives the class as its user object, but getUserObject is overridden and
    // returns null for nodes built by this constructor.
    super(oClass);
    m_oXDClass = oClass;
    m_oXDRelationPath = oRelationPath;
    // The original and current paths start equal; they differ only after buildXDRelationPath
    // narrows a subclass path.
    m_oOriginalXDRelationPath = oRelationPath;
    m_oType = oType;
    
    if(m_oXDRelationPath != null)
    {
      // When a path is given, the class at its terminal node replaces oClass, so the node and its
      // label follow the end of the path rather than the argument.
      XDRelationNode oRelationNode = m_oXDRelationPath.getTerminalXDRelationNode();
      if(oRelationNode != null)
        m_oXDClass = oRelationNode.getXDClass();
    }
    
    // Without a class the label stays "notspecified".
    if(m_oXDClass != null)
      m_sDisplayLabel = m_oXDClass.getName();
  }  

  /**
   * NavigatorTreePad constructs Node(NavigatorTreePad) for the NavigatorTree
   * components.And this constructor should be used for creating non 
   * class kind of node (NavigatorTreePad) for the NavigatorTree.
   * @param oUserObject Object containing the user object of the Node(NavigatorTreePad).
   * @param sDisplayLabel String containing the label to be displayed on the Node(NavigatorTreePad).
   * @param oType of Type, type of the Node(NavigatorTreePad).
   * @exception Exception
   */
  public NavigatorTreePad(
      Object          oUserObject,
      String         sDisplayLabel,
      Type   oType)
      throws Exception
  {
    // The user object is held both by the superclass and by m_oUserObject; getUserObject returns
    // the latter.
    super(oUserObject);
    m_oUserObject = oUserObject;
    m_sDisplayLabel = sDisplayLabel;
    m_oType = oType;
  }
  
  /**
   * getXDClass method returns the XDClass of the corresponding Node(NavigatorTreePad) for
   * the NavigatorTree.
   * @return XDClass corresponding to the Node for NavigatorTree class.
   */
  public XDClass getXDClass()
  {
    return m_oXDClass;
  }
  
  /**
   * getUserObject method returns the user object of the corresponding Node(NavigatorTreePad) for
   * the NavigatorTree.
   * @return user object corresponding to the Node for NavigatorTree Component.
   */
  public Object getUserObject()
  {
    return m_oUserObject;
  }
  
  /**
   * getXDRelationPath method returns the relation path of the corresponding 
   * Node(NavigatorTreePad) for the NavigatorTree component.
   * @return XDRelationPath corresponding to the Node for NavigatorTree.
   * @exception XDException exception due to any communication error between RW SDK and XD, or invalid arguments.
   */
  public XDRelationPath getXDRelationPath()
    throws XDException
  {
    // Subclass nodes get their path lazily on first request; other types return the stored path,
    // which may be null.
    if(m_oType == Type.SUBCLASS)
      this.buildXDRelationPath();
    
    return m_oXDRelationPath;
  }
  
  /**
   * getOriginalXDRelationPath method returns the original relation path of the corresponding 
   * Node (NavigatorTreePad) for the NavigatorTree component. Relations path for the sub class 
   * of the class can be obtained through XDRelationPath.getXDRelationPathAtSubclass , therefore
   * for the sub class nodes original relation path will differ from the relation path
   * @return XDRelationPath corresponding to the Node for NavigatorTree.
   * @exception XDException exception due to any communication error between RW SDK and XD, or invalid arguments.
   */
  public XDRelationPath getOriginalXDRelationPath()
    throws XDException
  {
    return m_oOriginalXDRelationPath;
  }

  /**
   * getType method returns the type of the Node(NavigatorTreePad). 
   * Type can be among (CLASS,RELATEDCLASS,INFOLDER,OUTFOLDER,SUBCLASSFOLDER etc).
   * @return Type corresponding to the Node.
   */
  public Type getType()
  {
    return m_oType;
  }
  
  /**
   * buildXDRelationPath method builds the relationpath if not built so far
   * @exception XDException exception due to any communication error between RW SDK and XD, or invalid arguments.
   */
  protected void buildXDRelationPath() throws XDException
  {
    // A non-null class is required here. Folder classes never get a path.
    if(m_oXDClass.getType() == XDClassTypeENC.FOLDER)
      return;
        
    // Once built, the path is reused. If no related-class ancestor is found it stays null and the
    // search repeats on the next call.
    if(m_oXDRelationPath != null)
      return;
    
    // getPath runs from the root to this node, so walking it backwards finds the nearest
    // RELATEDCLASS ancestor. Every node on the path must be a NavigatorTreePad for the cast.
    TreeNode[] oPath = this.getPath();
    
    for(int i = oPath.length - 1; i >= 0; i--)
    {
      NavigatorTreePad oNavigatorTreePad = (NavigatorTreePad)oPath[i];
      if(oNavigatorTreePad.getType() == Type.RELATEDCLASS)
      {
        m_oOriginalXDRelationPath = oNavigatorTreePad.getXDRelationPath();
        // The original path keeps the ancestor's path unchanged; the current path is that path
        // narrowed to this node's subclass.
        m_oXDRelationPath = oNavigatorTreePad.getXDRelationPath().getXDRelationPathAtSubclass(m_oXDClass);
        break;
      }
    }
  }

  /**
   * getAttributes method gets attributes of Node(NavigatorTreePad) for the
   * NavigatorTree as hashtable and returns it.
   * @return attributes of Node(NavigatorTreePad) for the NavigatorTree.
   */
  public Hashtable getAttributes() throws Exception
  {
    Hashtable attr = new Hashtable(); 
    attr.put("DisplayLabel", m_sDisplayLabel);
    
    if(this.getChildCount() > 0)
      attr.put("HasChildrens", "true");
    else
      attr.put("HasChildrens", "false");
    
    attr.put("Type",m_oType.toString());
    // Depth comes from getLevel, which is 0 for the root.
    attr.put("Depth",getLevel() + "");
    
    // IsDummy is only ever added as "true"; otherwise the key is absent rather than "false".
    if(m_oUserObject == null && m_oXDClass == null)
      attr.put("IsDummy", "true");
    else if(m_oXDClass != null && m_oXDClass.getType() == XDClassTypeENC.FOLDER)
      attr.put("IsDummy", "true");

    if(m_oXDClass != null && !(m_oXDClass.isBottomClass()) && m_oXDClass.getType() != XDClassTypeENC.FOLDER)
      attr.put("IsContainerClass","true");
    
    // UniqueID lists each non-root node's index under its parent, each followed by '|'. The root's
    // second child's first child gives "1|0|", and the root itself gives "".
    // NavigatorTreeModel.getNavigatorTreePad resolves this back to the node. Indexes are positions
    // at call time, so inserting or removing an earlier sibling changes the IDs of later nodes.
    String sUniqueID = "";
    TreeNode[] oPath = this.getPath();
    for(int i = 0; i < oPath.length; i++)
    {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode)oPath[i];
      if(oNode.isRoot())
        continue;
      
      TreeNode oParentNode = oNode.getParent();
      if(oParentNode == null)
        continue;
      
      sUniqueID += (oParentNode.getIndex(oNode)+"|");
    }
    
    attr.put("UniqueID",sUniqueID);
    
    return attr;
  }
  
  /**
   * Type class represents the type of the NavigatorTree Pad, such as a tree pad
   * can represent a class, related class, sub class, any of the folder, etc.
   */
  public static class Type
  {
    private String m_sType;
    
    public Type(String sType)
    {
      m_sType = sType;
    }
    
    public String toString()
    {
      return m_sType;
    }
    
    /**
     * Types are compared by reference with ==, so only these constants match. A new Type with the
     * same string is a different type.
     */
    public static final Type CLASS            = new Type("CLASS");
    public static final Type RELATEDCLASS     = new Type("RELATEDCLASS");
    public static final Type INFOLDER         = new Type("INFOLDER");
    public static final Type OUTFOLDER        = new Type("OUTFOLDER");
    public static final Type PROPERTYFOLDER   = new Type("PROPERTYFOLDER");
    public static final Type SUBCLASSFOLDER   = new Type("SUBCLASSFOLDER");
    public static final Type SUBCLASS         = new Type("SUBCLASS");
    public static final Type PROPERTY         = new Type("PROPERTY");
    public static final Type EXPRESSION       = new Type("EXPRESSION");
    public static final Type UNKNOWN          = new Type("UNKNOWN");
  }    
  
  /* Object containing data of the non class Node(NavigatorTreePad)*/
  protected Object m_oUserObject;

  /* label displayed on the Node(NavigatorTreePad) */
  protected String m_sDisplayLabel = "notspecified";

  /* type of the Node(NavigatorTreePad) */
  protected Type m_oType;

  /**
   * Null for non-class nodes; for SUBCLASS nodes it is filled in by buildXDRelationPath.
   */
  protected XDRelationPath m_oXDRelationPath;
  
  protected XDRelationPath m_oOriginalXDRelationPath;

  /*
  m_oXDClass is null for non class nodes,
  otherwise the xdclass of the node of the NavigatorTree
  */
  protected XDClass m_oXDClass;
}
