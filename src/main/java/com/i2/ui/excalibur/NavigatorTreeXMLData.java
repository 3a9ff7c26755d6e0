/*
 * Renders a NavigatorTreeModel as nested XML for the page. toXML adds session info to the XMLData
 * it is given, then writes the tree into the XMLData passed to the constructor. addNavigatorTree
 * writes the model's display flags as string attributes on a NavigatorTree element and nests the
 * root pad inside it. addNavigatorTreePad then walks the pad tree depth first, emitting one
 * NavigatorTreePad element per node. Per-node attributes start from NavigatorTreePad.getAttributes
 * and are then adjusted for selection, combined labels and inter-class expansion.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassFamilyENC;
import com.i2.explore.xdapi.XDClassTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

//*****************************************************************************
// FILE:				NavigatorTreeXMLData.java
//
// DESCRIPTION:	This public class is used to render the NavigatorTree
// 				class component. This class will generate XML for NavigatorTree
//				class component.			
//*****************************************************************************
public class NavigatorTreeXMLData extends ExcaliburXMLData
{

	// Tags for NavigatorTree class component
	public static final String T_NavigatorTree 		= "NavigatorTree";
	public static final String T_NavigatorTreePad 	= "NavigatorTreePad";

	/*
	 * NavigatorTreeXMLData constructor
	 * @param oData XMLData
	 * @param stateID Session ID
	 * @param oPageRequest The pagerequest of the calling page
	 * @exception XDException exception due to any communication error between RW SDK and XD, or invalid arguments.
	 */
	public NavigatorTreeXMLData(
			XMLData 						oData,
			NavigatorTreeConfigData oConfigData,
			NavigatorTreeModel	oModel,
			String							stateID,		 
			NavigatorTreeComponent 				oHandler,
			PageRequest oPageRequest)
			throws XDException
	{ 
		super(oHandler,oPageRequest);
		_handlerName 	= oHandler.getComponentName();
		_stateId 		= stateID;
		_model 			= oModel; 
		_data 			= oData; 
		_configData		= oConfigData;
	} 
	
	/**
	 * toXML method is used to generate XML data specific to NavigatorTree and store that 
	 * data inside the XMLData 
	 * 
	 * @param oData 
	 *
	 * @exception Exception XDException
	 *
	 **/
	public void toXML(XMLData oData) throws Exception 
	{
		// Add session information
		SessionInfo oSessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
		// Session info goes to oData, but the tree is written into _data from the constructor.
		addSessionInfo(oData, oSessionInfo);

		// Add the tree to the data passed to the constructor
		addNavigatorTree(_data);
	} 
	
	protected void addNavigatorTree(
			XMLData oData) throws Exception
	{
		// _attrs may be a child's attribute map left over from an earlier render, so it is emptied
		// before reuse.
		_attrs.clear();
		
		_attrs.put("IsShowInFolder",_model.isShowInFolder()+ "");
		_attrs.put("IsShowInPointers",_model.isShowInPointers() + "");
		_attrs.put("IsShowOutFolder",_model.isShowOutFolder() + "");
		_attrs.put("IsShowOutPointers",_model.isShowOutPointers() + "");
		_attrs.put("IsShowSubClassFolder",_model.isShowSubClassFolder() + "");
		_attrs.put("IsShowSubClasses",_model.isShowSubClasses() + "");
		_attrs.put("IsShowProperties",_model.isShowProperties() + "");
		_attrs.put("IsShowClassAndPointerLabel",_model.isShowClassAndPointerLabel() + "");
		_attrs.put("IsCompositeComponent",_model.isCompositeComponent() + "");
		_attrs.put("IsShowIcons",_model.isShowIcons() + "");

		boolean bIsShowSystemClasses = false;
		boolean bIsShowApplicationClasses = false;
		boolean bIsShowSupplementalClasses =false;
		
		// Class families are reduced to three booleans; families other than SYSTEM, APPLICATION
		// and SUPPLEMENTAL add no attribute.
		List oList = Arrays.asList(_model.getClassFamily());
		if(oList.contains(XDClassFamilyENC.SYSTEM))
			bIsShowSystemClasses = true;
		if(oList.contains(XDClassFamilyENC.APPLICATION))
			bIsShowApplicationClasses = true;
		if(oList.contains(XDClassFamilyENC.SUPPLEMENTAL))
			bIsShowSupplementalClasses = true;
		
		_attrs.put("IsShowSystemClasses",bIsShowSystemClasses + "");
		_attrs.put("IsShowApplicationClasses",bIsShowApplicationClasses + "");
		_attrs.put("IsShowSupplementalClasses",bIsShowSupplementalClasses + "");
		
		oData.addStartTag(T_NavigatorTree, _attrs);
			addRootNavigatorTreePad(oData);
		oData.addEndTag(T_NavigatorTree);
	}
	
	protected void addRootNavigatorTreePad(
			XMLData oData) throws Exception
	{
		// The root element takes getAttributes as is, without the IsSelected, DisplayLabel or
		// IsDummy changes made for child nodes.
		NavigatorTreePad oNavigatorTreePad = _model.getRootNavigatorTreePad();	
		oData.addStartTag(T_NavigatorTreePad, oNavigatorTreePad.getAttributes());
			addNavigatorTreePad(oData,oNavigatorTreePad);
		oData.addEndTag(T_NavigatorTreePad);
	}

	protected void addNavigatorTreePad(
			XMLData oData,
			NavigatorTreePad oNavigatorTreePad) throws Exception
	{
		if(oNavigatorTreePad == null)
			return;
		
		// Recurses depth first, so each child's element encloses its whole subtree in the same
		// order as children().
		Enumeration e = oNavigatorTreePad.children();		
		while(e.hasMoreElements())
		{
			NavigatorTreePad oChildNavigatorTreePad = (NavigatorTreePad)e.nextElement();
			// Replaces the shared _attrs with the child's own fresh map; the start tag must be
			// written before recursing, because the nested call reassigns _attrs again.
			_attrs = oChildNavigatorTreePad.getAttributes();
			
      // DefaultMutableTreeNode does not override equals, so only the exact pad last located by the
      // model's getNavigatorTreePad is marked selected.
      if(_model.getCurrentNavigatorTreePad() != null && oChildNavigatorTreePad.equals(_model.getCurrentNavigatorTreePad()))
        _attrs.put("IsSelected", "true");
			_attrs.put("DisplayLabel",getDisplayLabel(oChildNavigatorTreePad));
			
			// With inter-class expansion off, container classes (not bottom classes and not
			// folders, the same test as IsContainerClass) are marked dummy, overriding any earlier
			// IsDummy value.
			if(!(_model.isAllowInterClass()))
      {
        XDClass oXDClass = oChildNavigatorTreePad.getXDClass();
        if(oXDClass != null && !(oXDClass.isBottomClass()) && oXDClass.getType() != XDClassTypeENC.FOLDER)
          _attrs.put("IsDummy","true");
      }

			oData.addStartTag(T_NavigatorTreePad, _attrs);
			addNavigatorTreePad(oData,oChildNavigatorTreePad);
			oData.addEndTag(T_NavigatorTreePad);
		}
	}
	
  
  /**
   * Returns the pad's plain label unless combined labels are on; then it appends the terminal
   * relation node's property label in brackets. For a pad labelled Order whose terminal property
   * label is Customer, the result is "Order [Customer]". If the path, terminal node or property is
   * null, the plain label is kept.
   */
  protected String getDisplayLabel(
      NavigatorTreePad oChildNavigatorTreePad)
      throws Exception
  {
    // Calls getAttributes again only for the label, which also repeats its walk up the pad path.
    String sDisplayLabel = (String)oChildNavigatorTreePad.getAttributes().get("DisplayLabel");
    
    if(!(_model.isShowClassAndPointerLabel()))
      return sDisplayLabel;
    
    // For SUBCLASS pads this lazily builds the path from the nearest RELATEDCLASS ancestor.
    XDRelationPath oRelationPath = oChildNavigatorTreePad.getXDRelationPath();
    if(oRelationPath != null)
    {
      XDRelationNode oRelationNode = oRelationPath.getTerminalXDRelationNode();
      if(oRelationNode != null)
      {
        XDProperty oProperty = oRelationNode.getXDProperty();
        if(oProperty != null)
          sDisplayLabel += (" ["+oProperty.getLabel()+"]");
      }
    }
    
    return sDisplayLabel;
  }
  
	
	// data members
	protected XMLData								_data			= null;
	protected NavigatorTreeModel 			_model			= null;
	protected String								_stateId		= null;
	protected String								_handlerName	= null;
	protected NavigatorTreeConfigData  	_configData		= null;
	/**
	 * Scratch attribute map shared by the render methods; it is reassigned per child, so it is not
	 * safe for concurrent renders.
	 */
	protected Hashtable 						_attrs			= new Hashtable();
}
