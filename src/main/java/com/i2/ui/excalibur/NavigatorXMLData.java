/*
 * Renders a navigator model as nested XML for a page. toXML writes one DBRelations element whose
 * attributes flag each selected class family and describe the source class. Inside it goes one
 * DBRelation element per relation path found from that class, then the session info is added. When
 * the model names an expanded relation, the matching DBRelation also gets nested
 * DBRelationSubClass elements for the end class's descendants, and recursion goes only into
 * classes on the expanded subclass's parent path. The model is captured by init during
 * construction and read on every call.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassFamilyENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationDirectionENC;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class NavigatorXMLData extends ExcaliburXMLData

{
	public static final String T_RELATIONS 					= "DBRelations";
	public static final String T_RELATION 	 				= "DBRelation";
	public static final String T_PROPERTY   				= "DBProperty";
	public static final String T_RELATIONSUBCLASS   = "DBRelationSubClass";

	/**
	 * Set by init and passed by toXML to the rendering methods, which take it as a parameter of
	 * the same name.
	 */
	protected NavigatorModel 		_model 		  = null;
	protected String 		     _handlerName	    = null; 

	public NavigatorXMLData(XMLData xml, NavigatorModel model, NavigatorComponent handler, PageRequest request)
   	 throws XDException

	{
		super(handler, request);

		init(xml,model,handler);
	}

	protected void init(XMLData xml, NavigatorModel model, NavigatorComponent handler)
		throws XDException
	
	{
		_handlerName = handler.getComponentName();
    _model = model;
    
  }

  public void toXML(XMLData data)
    throws Exception
  {
    addRelations(data,_model);
    // Session info carries the model's state and cancel URL; the apply URL is added only when the
    // model has one.
    SessionInfo si = new SessionInfo(_model.getState(),_model.getCancelURL());
    String applyUrl = _model.getApplyURL();
    if (applyUrl != null)
      si.put("ApplyURL",applyUrl);    
    addSessionInfo(data,si);
  }

  void addRelations(XMLData data, NavigatorModel _model)
    throws Exception
  {

    XDClassFamilyENC[] families = _model.getSelectedClassFamilies();
    
    XDClass cls = _model.getSourceXDClass();
    XDRelationPath path = cls.getInitialXDRelationPath();
    XDClassFamilyENC [] resenc = new XDClassFamilyENC [2];

    // Paths are filtered by the model's relation directions and selected families, and each one
    // becomes one DBRelation element.
    XDRelationPath[] rps = path.getXDRelationPaths(_model.getRelationDirections(),families);
    Hashtable ht = new Hashtable();
    // Each selected family becomes an attribute named after the family with the value true, so the
    // page can tell which families were chosen.
    for(int i=0;i<families.length;i++)
    	ht.put(families[i].toString(),"true");
    ht.put("sourceclasslabel",cls.getLabel());
    
    String cdb = cls.getDBName();
    if (cdb != null)
      ht.put("sourceclassdbname",cdb);
    data.addStartTag(T_RELATIONS,ht);
    
    for(int i=0;i<rps.length;i++){
      addRelation(data,_model,rps[i]);
    }
    data.addEndTag(T_RELATIONS);
  }

  void addRelation(XMLData data, NavigatorModel _model, XDRelationPath rpath)
    throws Exception
  {
    Hashtable ht = getRelationAttributes(_model, rpath);
      
    data.addStartTag(T_RELATION,ht);

    addSubClassInfo( data,_model, rpath);
      
    data.addEndTag(T_RELATION);
  }

  /**
   * Adds subclasses only under the expanded relation: the first node's class DB name, direction
   * and property DB name must all equal the model's expanded class name, pointer direction and
   * pointer name.
   */
  void addSubClassInfo(XMLData data,NavigatorModel _model,XDRelationPath path) 
  	throws Exception 
  {
    if (_model.getExpandedClassName() == null){
      return;
    }
    XDRelationNode eNode = getRelationNode(path);
    if (eNode != null) {
      XDRelationDirectionENC endDir = eNode.getRelationDirection();
      XDClass xc = eNode.getXDClass();
      XDProperty xp = eNode.getXDProperty();
      if ((_model.getExpandedClassName().equals(xc.getDBName())) &&
          (_model.getExpandedPointerDir().equals(endDir.toString()))  &&
          (_model.getExpandedPointerName().equals(xp.getDBName()))) {
        addChildClasses( data, _model, xc,path);
      }
    }
  }

  /**
   * Collects the expanded subclass's parent path for the end class so addChildren knows which
   * classes to open; with no expanded subclass the list stays empty and only the direct children
   * are written.
   */
  void addChildClasses(XMLData data,NavigatorModel _model,XDClass xc,XDRelationPath path) 
  	throws Exception 
  {
      Vector parentPath = new Vector();
      
      if (_model.getExpandedSubClass() != null) {
	      XDClass xdc[] = _model.getExpandedSubClass().getParentPath(xc);
	      for (int i = 0; i < xdc.length; i++) 
	      	parentPath.addElement(xdc[i]);
      }
      addChildren(data,_model,xc,path,parentPath);      
  }
  /**
   * Writes one DBRelationSubClass element per child of pc, each carrying the path's relation
   * attributes plus subclass details. A child is looked up again by label through the connection
   * and skipped when its label or the lookup is null. Recursion goes into a child only when
   * parentPath contains it.
   */
  void addChildren(XMLData data,NavigatorModel _model,XDClass pc,XDRelationPath path, Vector parentPath) 
  	throws Exception 
  {
    XDClass childClasses[] = pc.getChildren();
    if (childClasses.length > 0) {
      for (int j = 0; j < childClasses.length; j++) {
	      Hashtable ht = getRelationAttributes(_model,path);
        String label = childClasses[j].getLabel();
        if (label != null) {
          XDClass cls = _model.getXDConnection().getXDClassByLabel(label);
          if (cls != null) {
	          ht.put("subclasslabel",cls.getLabel());
	          ht.put("escapedsubclasslabel",UIHelper.escapeSingleQt(cls.getLabel()));
	          String db = cls.getDBName();
	          if (db != null)
	            ht.put("subclassname",db);         
	          
	          // subclassisbottomclass is true only for a class with no children.
	          int childCount =cls.getChildCount();
	          if (childCount > 0)
	            ht.put("subclassisbottomclass","false"); 
	          else
	            ht.put("subclassisbottomclass","true");

	          if (parentPath.contains(cls)){
	            ht.put("subexpanded","true");
	          } else {
	            ht.put("subexpanded","false");
	          }
	          
	          // The depth is the length of the array getParentPath returns for the expanded class;
	          // for a length of 2, tempspacer is two spaces and subclasslevel is "2".
	          XDClass[] xdc = cls.getParentPath(_model.getXDConnection().getXDClassByDBName(_model.getExpandedClassName()));
	          int numparents = xdc.length;
	          String tempSpacer ="";
	          for(int i=0; i< numparents; i++){
	          	tempSpacer += " ";          	
	          }
		  ht.put("tempspacer", tempSpacer);	          
	          ht.put("subclasslevel",numparents +"");
	          ht.put("subclasstype",cls.getType().toString());	            	          
	          
	                        
	          data.addStartTag(T_RELATIONSUBCLASS,ht);
	
	          // The end tag follows any recursive output, so nested subclasses sit inside their
	          // parent's element.
	          if (parentPath.contains(cls))
	            addChildren(data,_model,cls,path,parentPath);
      		  data.addEndTag(T_RELATIONSUBCLASS);;
      		} 
      	}
      }
    }
  }

  /**
   * Builds the attribute table shared by DBRelation and DBRelationSubClass elements from the
   * path's first node: direction, class label and DB name, property label and DB name, a
   * bottom-class flag and an expanded flag. Returns an empty table when the path has no nodes.
   */
  Hashtable getRelationAttributes(NavigatorModel _model,XDRelationPath path) throws Exception{
    Hashtable ht = new Hashtable();
    XDRelationNode eNode = getRelationNode(path);
    if (eNode != null) {
    	XDRelationDirectionENC endDir = eNode.getRelationDirection();
      XDClass xc = eNode.getXDClass();
      XDProperty xp = eNode.getXDProperty();
      
      ht.put("direction",endDir.toString());
      ht.put("classlabel",xc.getLabel());
      if (xc.getChildCount()>0)
          ht.put("isbottomclass", "false");
      else
          ht.put("isbottomclass", "true");
      // expanded is true only when all three expansion fields of the model are non-null and equal
      // the node's class DB name, direction text and property DB name.
      if ((_model.getExpandedClassName() != null) &&
          (_model.getExpandedClassName().equals(xc.getDBName()))  &&
          (_model.getExpandedPointerDir() != null) &&
          (_model.getExpandedPointerDir().equals(endDir.toString()))  &&
          (_model.getExpandedPointerName() != null) &&
          (_model.getExpandedPointerName().equals(xp.getDBName())))
        ht.put("expanded","true");
      else
        ht.put("expanded","false");
      String strs = xc.getDBName();
      if (strs != null)
        ht.put("classdbname",strs);
      ht.put("pointerlabel",xp.getLabel());
      ht.put("pointerdbname", xp.getDBName());      
    }
    return(ht);
  }

  /**
   * Treats the first node of the path as the relation's end node; returns null for a path with no
   * nodes.
   */
  XDRelationNode getRelationNode(XDRelationPath path)
    throws Exception
  {
    XDRelationNode rn[] = path.getAllNodes();
    if (rn.length > 0) {
      XDRelationNode eNode = rn[0];
      return(eNode);
    }
    return(null);
  }
}
