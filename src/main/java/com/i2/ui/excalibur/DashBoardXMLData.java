/*
 * Builds the dashboard's shortcut menu as XML from the organizer items held by a DashBoardModel.
 * toXML(XMLData) either adds nothing, when the dashboard is disabled, or writes a root Folder and
 * then drains the _folders stack through recurseFolder, which writes one Folder element per
 * pending subfolder and may push more. Each child item becomes either a Subfolder reference, via
 * addFolder, or a Leaf, via addLeaf. addLeaf picks a per-action helper that fills the action URL
 * (normally built on _dashboardActionPage), a class name and an action name. The stack is shared
 * between toXML and recurseFolder, so Folder elements come out last-pushed first, not in menu
 * order.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClientTypeENC;
import com.i2.explore.xdapi.XDCommandInfo;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.explore.xdapi.XDOrganizerActionTypeENC;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDOrganizerItemTypeENC;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;

/**
 * Each folder is written twice: first as an empty Subfolder entry inside its parent, and later as
 * its own top-level Folder element that carries the same Level value.
 */
public class DashBoardXMLData extends ExcaliburXMLData
{

	// Writes the organizer items as a root Folder (level "menu1_1") holding
	// Subfolder and Leaf entries, followed by one Folder per subfolder whose
	// Level is the parent's level plus "_<n>".
	
	public static final String FOLDER = "Folder";
	public static final String SUBFOLDER = "Subfolder";
	public static final String LEAF = "Leaf";
	/**
	 * Attribute key for an item's object id; addLeaf writes the same key as the literal
	 * "Objectid".
	 */
	public static final String LEAF_OBJECTID = "Objectid";
	public static final String LABEL = "Label";
	public static final String DESCRIPTION = "Description";
	public static final String TAG = "Tag";
	public static final String TYPE = "Type";
	public static final String URL = "URL";
	
	/**
	 * Level values are underscore-joined counters, such as "menu1_1_2_1". ParentLevel is the same
	 * string with its last "_<n>" part removed.
	 */
	public static final String LEVEL = "Level";
	public static final String PARENTLEVEL = "ParentLevel";
	public static final String CLASS = "class";
	
	/**
	 * Query parameter name that doCategoryBrowser uses when it does not start the browser at the
	 * class.
	 */
	public static final String CLASS_LABEL = "CLS_LABEL";
	
	public static final String ACTION = "Action";

	public static final String SHOW_ORGANIZER = "SHOW_ORGANIZER";
	public static final String FORM_NAME = "FORM_NAME";
	public static final String PATTERN_NAME = "PATTERN_NAME";
	public static final String OBJ_ID = "OBJ_ID";
	/**
	 * Level of the root Folder, and the prefix of every other level written.
	 */
	public static final String MENU_ID = "menu1_1";

	public static final String GET_SELECTED = "GET_SELECTED";
	
	public static final String ACTION_NAME = "ActionName";
	
	public static final String GROUPEDIT = "GROUPEDIT";

	/**
	 * Reset from the request on each full toXML call.
	 */
	public String BASEURL;

    /**
     * Folders that still have to be written out with their children
     */
    protected Stack          _folders = new Stack();

    /**
     * Taken from the "page" request parameter when the object is built.
     */
    protected String _page;

	protected XMLData _data = null;
	protected DashBoardModel _model = null;

    protected String _stateId = null;
    
    /**
     * Set when the session attribute equals "true", ignoring case. While set, addLeaf writes no
     * leaf for edit, group-edit or duplicate-edit actions.
     */
    protected boolean _isReadOnlyLicense;
    
	protected String _handlerName = null;

	/**
	 * Decides in toXML(XMLData) whether the menu is built at all, and may replace
	 * _dashboardActionPage.
	 */
	protected DashBoardConfigData _configData = null;
	
	protected DashBoardComponent _handler = null;

	/**
	 * Only this constructor sets _configData, _model and _stateId; toXML(XMLData) reads all three,
	 * so objects built with the two-argument constructor alone cannot use it.
	 */
	public DashBoardXMLData(XMLData data, DashBoardConfigData configData, DashBoardModel model, String stateId, DashBoardComponent handler, PageRequest request) 
		throws XDException
	{
		this(handler, request);

		_handlerName = handler.getComponentName();

		_stateId = stateId;
		_model   = model;

		_data    = data;

		_configData = configData;

		// The configured action page replaces the default only when one is given; otherwise leaf
		// URLs keep "DashBoardPage".
		if (_configData.getDashBoardActionPage() != null)
		{
			_dashboardActionPage = _configData.getDashBoardActionPage();
		}
	}

	/**
	 * Entry point: it builds the full menu from the stored model only when the configuration
	 * enables the dashboard; otherwise it takes the path that leaves the data untouched.
	 */
	public void toXML(XMLData data)
		throws Exception
	{
		if (_configData.enableDashboard())
		{
			toXML(data, _stateId, _model, _request);
		}
		else
		{
			toXML(data, _request);
		}
			
	}

	/**
	 * Reads the license flag from the session, so every leaf decision in this object uses the
	 * value current when it was built.
	 */
	public DashBoardXMLData(DashBoardComponent handler, PageRequest request)
	{
		super(handler, request);

		_page = request.getParameter("page");

		String isReadOnlyLicense = (String) request.getSessionAttribute("ExploreJavaServer.IS_READONLY_LICENSE");
		
		_isReadOnlyLicense = (isReadOnlyLicense.toLowerCase()).equals("true");
	}

	/**
	 * Used when the dashboard is disabled; adds nothing to the data.
	  */
	public XMLData toXML(XMLData data, PageRequest request)
		throws com.i2.explore.xdapi.XDException, Exception
	{
		return data;
	}

	/**
	 * Writes the root Folder and its direct children, then every nested folder. The counter j
	 * numbers only folder children, from 1, so leaves use no numbers. Example: children [leaf,
	 * folder, leaf, folder] get levels menu1_1_1 and menu1_1_2.
	 */
	public XMLData toXML(XMLData data, String curStateId, DashBoardModel model, PageRequest request)
		throws com.i2.explore.xdapi.XDException, Exception
	{

		int          j         = 1;
		String attribute = "";
		
		BASEURL = UIHelper.getBaseURL(request);
		 
		Hashtable attr = new Hashtable();

		// The root label comes from the model's root node, or is "shortcuts" when there is none.
		if (model.getOrganizerRootNode() != null){
						attr.put(LABEL, model.getOrganizerRootNode().getLabel());
		} else {
			attr.put(LABEL, "shortcuts");
		}
		
		attr.put(LEVEL, MENU_ID);

		data.addStartTag(FOLDER, attr);
		
		XDOrganizerItem[] xdOrganizerItem = model.getXDOrganizerItems();
		

		 if (xdOrganizerItem != null) {
			for (int i=0; i < xdOrganizerItem.length; i++) 
			{
				// An item counts as a folder only if it has an object id and FOLDER type. A
				// FOLDER-typed item without an object id goes to addLeaf, which keeps it only if
				// its action is supported.
				if	( (xdOrganizerItem[i].getObjectID() != null) && (xdOrganizerItem[i].getType() == XDOrganizerItemTypeENC.FOLDER))
				{ 
					attribute = MENU_ID + "_"+ (new String(j +"") );				
					addFolder(model, data, xdOrganizerItem[i], attribute);
					_folders.push(new Folder(xdOrganizerItem[i], attribute));
					j++;
				} else {
					addLeaf(model, data, xdOrganizerItem[i]);
				}
			}
		}
		
		// The saved-query folder is added as the last numbered child of the root, and only when at
		// least one saved query exists. Because it is pushed last, its Folder element is the first
		// one written after the root.
		XDOrganizerItem saveQueryFolder = model.getSaveQueryFolder();
		if (saveQueryFolder != null) {

			XDOrganizerItem[] savedQueries = model.getSavedQueries();	
			
			if (savedQueries != null && savedQueries.length > 0) {
			
				attribute = MENU_ID + "_"+ (new String(j +"") );				
				addFolder(model, data, saveQueryFolder, attribute);
				_folders.push(new Folder(saveQueryFolder, attribute));
				j++;
			
			}		
		}
		

		// The root is closed before any nested folder is written, so the output is a flat run of
		// Folder elements tied together by Level and ParentLevel rather than by nesting.
		data.addEndTag(FOLDER);
		
		// recurseFolder can push more folders while this loop runs, so the loop ends only when
		// every nested folder has been written. Example: with A and B pushed, B is written next,
		// then all of B's subfolders, and A last.
		while(!_folders.isEmpty()) {

			Folder folder = (Folder)_folders.pop();

			recurseFolder(model, data, folder._xdOrganizerItem, folder._level);
		}
		return data;
	}

	/**
	 * Writes one Folder element for a folder that addFolder has already listed. Its folder
	 * children are numbered from 1 under this level and pushed for later; the remaining children
	 * are handed to addLeaf.
	 */
	protected void recurseFolder(DashBoardModel model, XMLData data, XDOrganizerItem xdOrganizerItem, String level)
		throws XDException
	{
		String       attribute = "";
		Hashtable    attr;
		XDOrganizerItem[] xdOrganizerItems;
		int          j         = 1;

		attr = new Hashtable();

		// ParentLevel cuts the level at its last underscore, so "menu1_1_2_1" gets ParentLevel
		// "menu1_1_2". This lets a reader match the element to the Subfolder entry in its parent.
		attr.put(LABEL, xdOrganizerItem.getLabel());

		// get parent
		String parentLevel = level.substring(0, level.lastIndexOf('_'));
		if (parentLevel != null)
		{
			attr.put(PARENTLEVEL, parentLevel);
		}

		attr.put(LEVEL, level);
	
		data.addStartTag(FOLDER, attr);
		
		// Only the children this item returns for the XNET client type are listed.
		xdOrganizerItems = xdOrganizerItem.getChildren(XDClientTypeENC.XNET);

		for (int i=0; i<xdOrganizerItems.length; i++)
		{
			if (	(xdOrganizerItems[i].getObjectID() != null) 
					&& (xdOrganizerItems[i].getType() == XDOrganizerItemTypeENC.FOLDER))
			{
				// Example: the second folder child of level "menu1_1_2" gets "menu1_1_2_2".
				attribute = level + "_"+ (new String(j +"") );
				if (Output.Debug) {Output.write(".............. adding folder=", xdOrganizerItems[i].getLabel());}
				addFolder(model, data, xdOrganizerItems[i], attribute);
				_folders.push(new Folder(xdOrganizerItems[i], attribute));
				j++;
			} else {
				if (Output.Debug) {Output.write(".............. adding leaf=", xdOrganizerItems[i].getLabel());}
				addLeaf(model, data, xdOrganizerItems[i]);
			}

		}

		data.addEndTag(FOLDER);
	}

	/**
	 * Carries a folder together with the level it was given when its Subfolder entry was written,
	 * so its own Folder element reuses exactly that level.
	 */
	class Folder
	{

        public    XDOrganizerItem _xdOrganizerItem;
        public    String          _level;

		public Folder(XDOrganizerItem xdOrganizerItem, String level)
		{
			_xdOrganizerItem = xdOrganizerItem;
			_level           = level;
		}
	}

	/**
	 * Writes an empty Subfolder element with Level and, when present, Label and Objectid. The
	 * folder's children are written later by recurseFolder.
	 */
	protected void addFolder(DashBoardModel model, XMLData data, XDOrganizerItem xdOrganizerItem, String level)
		throws XDException
	{
		
		xdOrganizerItem.getAction();
		Hashtable  		  attr;

		attr = new Hashtable();

		if (xdOrganizerItem.getLabel() != null)
		{
			attr.put(LABEL, xdOrganizerItem.getLabel());
		}

		attr.put(LEVEL, level);

		String objId = xdOrganizerItem.getObjectID();
		if (objId != null)
		{
			attr.put(LEAF_OBJECTID, objId);
		}

		data.addStartTag(SUBFOLDER, attr);
		data.addEndTag(SUBFOLDER);
	}

	protected void addLeaf(DashBoardModel model, XMLData data, 	XDOrganizerItem xdOrganizerItem)
	{
		// Items with an unsupported action, or editing actions under a
		// read-only license, are left out.

		try
		{
			// Every helper fills attr before anything is written, so an exception at any step
			// leaves no partial Leaf in the data.
			XDOrganizerActionTypeENC xdOrgAction = xdOrganizerItem.getAction();

			Hashtable attr = new Hashtable();

			String objId = xdOrganizerItem.getObjectID();

			if (xdOrgAction == XDOrganizerActionTypeENC.CA_EDIT)
			{
				if (_isReadOnlyLicense)
				{
					return;
				}
				doCaEdit(model, attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.CA_GROUP_EDIT)
			{
				if (_isReadOnlyLicense)
				{
					return;
				}
				doCaGroupEdit(model, attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.CA_NOTES)
			{
				doCaNotes(model, attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.CA_ATTACHMENTS)
			{
				doCaAttachments(model, attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.IA_EDIT)
			{
				if (_isReadOnlyLicense)
				{
					return;
				}
				doIaEdit(model, attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_RUN_TOOL)
			{
				doRunTool(model, attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.CA_BROWSER)
			{
				doCategoryBrowser(model, attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_SETUP_SEARCH)
			{
				doPowerSearch(attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_SR)
			{
				doOaSearchResult(attr, xdOrganizerItem);
			}

			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_SR_GROUP_EDIT)
			{
				if (_isReadOnlyLicense)
				{
					return;
				}
				doOaGroupEdit(attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_SR_RUN_TOOL   || 
					 xdOrgAction == XDOrganizerActionTypeENC.OA_SR_EXPORT		)
			{
				doExport(attr, xdOrganizerItem);
			}

			else if (xdOrgAction == XDOrganizerActionTypeENC.IA_COMPARISON || xdOrgAction == XDOrganizerActionTypeENC.IA_PROPERTIES)
			{
				doCompare(attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.IA_NOTES)
			{
				doNotes(attr, xdOrganizerItem);
			}

			else if (xdOrgAction == XDOrganizerActionTypeENC.IA_ATTACHMENTS)
			{
				doAttachments(attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.IA_GROUP_EDIT)
			{
				if (_isReadOnlyLicense)
				{
					return;
				}
				doGroupEdit(attr, xdOrganizerItem);
			}

			else if (xdOrgAction == XDOrganizerActionTypeENC.IA_EDIT_DUPLICATE)
			{
				if (_isReadOnlyLicense)
				{
					return;
				}
				doIaEdit(model, attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.IA_VIEWER)
			{
				doViewer(attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_EDIT)
			{
				if (_isReadOnlyLicense)
				{
					return;
				}
				doOAEdit(attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_EXPORT)
			{
				doOAExport(attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_NS_RESULTS)
			{
				doOANSResults(attr, xdOrganizerItem);
			}
			else if (xdOrgAction == XDOrganizerActionTypeENC.OA_HTML)
			{
				doOAHTML(attr, xdOrganizerItem);
			}
			else 
			{
				// Any action not listed above yields no leaf.
				return;
			}

			// Hashtable rejects null values, so a supported item with a null object id or label
			// throws here. The generic catch then drops it, and the rest of the menu is still
			// written.
			attr.put("Objectid", objId);

			attr.put(LABEL, xdOrganizerItem.getLabel());

			if (xdOrganizerItem.getType() != null)
			{
				attr.put(TYPE, xdOrganizerItem.getType().toString());
			}
			
			if (xdOrganizerItem.getDescription() != null)
			{
				attr.put(DESCRIPTION, xdOrganizerItem.getDescription());
			}

			if (xdOrganizerItem.getURL() != null)
			{
				attr.put(URL, xdOrganizerItem.getURL());
			}
			if (xdOrganizerItem.getTag() != null)
			{
				attr.put(TAG, xdOrganizerItem.getTag());
			}
			
			data.addStartTag(LEAF, attr);
			data.addEndTag(LEAF);
		}
		
		catch (XDException e)
		{		
			
			// Uses the model's locale for the message when one is available, and the default
			// locale otherwise. In both catch blocks the failure is only logged, and only when
			// Output.Debug is on.
			Locale locale = null;
			
			if (model != null){
				locale = model.getLocale();			
			}
			String msg;
			if (locale != null){
				msg = e.getLocalizedMessage(locale);
			} else {
				msg = e.getLocalizedMessage();
			}
			if (Output.Debug){Output.write("com.i2.ui.DashBoardXMLData()", msg, 2);}
		}
		catch(Exception	 e) {
			if (Output.Debug){Output.write("com.i2.ui.DashBoardXMLData()", e.getMessage(), 2);}
		}

	}

    /**
     * Builds the action URL on the dashboard action page, with the action name as the page action
     * and no extra parameters. It writes an empty class and the action name as ActionName.
     */
    protected void doOAHTML(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_HTML", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "OA_HTML");		
	}

    /**
     * The class lookup's result is not kept. An XDException it throws still goes up to addLeaf,
     * which then writes no leaf for the item.
     */
    protected void doOaGroupEdit(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_SR_GROUPEDIT", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "OA_SR_GROUPEDIT");		
	}

    protected void doOANSResults(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_NS_RESULTS", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "OA_NS_RESULTS");		
	}

    protected void doOAExport(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_EXPORT", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "OA_EXPORT");		
	}

    protected void doOAEdit(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_EDIT", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "OA_EDIT");		
	}

    protected void doViewer(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "IA_VIEWER", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "IA_VIEWER");		
	}

    /**
     * Follows the same pattern as the other helpers, with IA_EDIT_DUPLICATE as both the URL action
     * and the ActionName.
     */
    protected void doEditDuplicate(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "IA_EDIT_DUPLICATE", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "IA_EDIT_DUPLICATE");		
	}

    protected void doGroupEdit(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "IA_GROUP_EDIT", null);

		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "IA_GROUP_EDIT");		
	}

    /**
     * Links to the dashboard action page under CA_ATTACHMENTS. The configured attachments page is
     * read, but the URL does not use it.
     */
    protected void doCaAttachments(DashBoardModel model, Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		model.getDashBoardConfigData().getAttachmentsPage();

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "CA_ATTACHMENTS", null);
		

		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "CA_ATTACHMENTS");		
	}

    protected void doAttachments(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "IA_ATTACHMENTS", null);

		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "IA_ATTACHMENTS");		
	}

    protected void doNotes(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "IA_NOTES", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "IA_NOTES");		
	}

    protected void doCaNotes(DashBoardModel model, Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "CA_NOTES", null);
		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "CA_NOTES");		
	}

    protected void doCompare(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "IA_COMPARE", null);

		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "IA_COMPARE");		
	}

    /**
     * Writes the class's database name as the class, and no ActionName. If the item has no
     * resolvable class, the null put throws and addLeaf drops the item.
     */
    protected void doExport(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String xdclass = getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_SR_EXPORT", null);

		attr.put(ACTION, temp);
		attr.put(CLASS, xdclass);
	}

    /**
     * Search-result leaves carry the class's database name; a missing class drops the leaf through
     * addLeaf's catch.
     */
    protected void doOaSearchResult(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		 String xdclass = getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_SR", null);

		attr.put(ACTION, temp);
		attr.put(CLASS, xdclass);
	}

    /**
     * Power-search leaves carry the class's database name, like search results, but link to the
     * OA_SETUP_SEARCH action.
     */
    protected void doPowerSearch(Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String xdclass = getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_SETUP_SEARCH", null);

		attr.put(ACTION, temp);
		attr.put(CLASS, xdclass);
	}

    /**
     * Needs two lookups: the database name goes into the class attribute, and the plain class name
     * goes into the URL. The URL targets the configured category browser page rather than the
     * dashboard action page.
     */
    protected void doCategoryBrowser(DashBoardModel model, Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String xdclass  	= getXDClass(xdOrganizerItem, true);
		String xdClsLabel 	= getXDClass(xdOrganizerItem, false);

		// The category browser page either starts at the item's class
		// or receives the class label as a parameter
		String temp = null;
		String page = model.getDashBoardConfigData().getCategoryBrowserPage();
		// Example: a class named Person gives the parameters "START_CLASS=Person&" with the "init"
		// action in the first branch, or "CLS_LABEL=Person&" with no action in the second.
		if (model.getDashBoardConfigData().isUseTheClassAsStartingClassForTheActionCABrowser())
		{
			temp = UIHelper.createPageURL(_request, page, "init", "START_CLASS" + "=" + UIHelper.encodeURL(xdClsLabel) + "&");
		}
		else
		{
			temp = UIHelper.createPageURL(_request, page, null, CLASS_LABEL + "=" + UIHelper.encodeURL(xdClsLabel) + "&");
		}

		attr.put(ACTION, temp);
		attr.put(CLASS, xdclass);
		attr.put(ACTION_NAME, "CA_BROWSER");		
	}

    /**
     * Finds the tool's command line, trying the Windows command first and the Unix one when that
     * is empty. It flags the leaf as a URL dispatch before adding the usual action attributes.
     */
    protected void doRunTool(DashBoardModel model, Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String       urlAddress     = null;

		XDOperationInfo  xdOperationInfo = xdOrganizerItem.getXDOperationInfo();

		if (xdOperationInfo != null)
		{
			XDCommandInfo xdCommandInfo = xdOperationInfo.getWindowsXDCommandInfo();

			urlAddress = xdCommandInfo.getCommandLine();

			// if we do not have a windows address assume UNIX
			if (urlAddress == null)
			{
				xdCommandInfo = xdOperationInfo.getUnixXDCommandInfo();

				urlAddress = xdCommandInfo.getCommandLine();

			}
		}

		// flag whether the tool's command line is a URL
		if (urlAddress != null && urlAddress.toLowerCase().startsWith("http")) 
		{
			attr.put("DispatchUrl", "true");
		}
		else
		{
			attr.put("DispatchUrl", "false");
		}

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "OA_RUN_TOOL", null);

		attr.put(ACTION, temp);
		attr.put(CLASS, "");
		attr.put(ACTION_NAME, "OA_RUN_TOOL");		
	}

    /**
     * Unlike the search helpers, this one adds the class only when one is found, so an item with
     * no class still gets a leaf with no class attribute.
     */
    protected void doIaEdit(DashBoardModel model, Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String     xdclass     = getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "IA_EDIT", null);

		attr.put(ACTION, temp);
		
		if (xdclass != null)
		{
			attr.put(CLASS, xdclass);
		}

		attr.put(ACTION_NAME, "IA_EDIT");		
	}

    protected void doCaEdit(DashBoardModel model, Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String     xdclass     = getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "CA_EDIT", null);

		attr.put(ACTION, temp);
		
		if (xdclass != null)
		{
			attr.put(CLASS, xdclass);
		}
	
		attr.put(ACTION_NAME, "CA_EDIT");		
	}

    /**
     * Works like doCaEdit, but uses its own action name for both the URL and ActionName.
     */
    protected void doCaGroupEdit(DashBoardModel model, Hashtable attr, XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String     xdclass     = getXDClass(xdOrganizerItem, true);

		String temp = UIHelper.createPageURL(_request, _dashboardActionPage, "CA_GROUT_EDIT", null);

		attr.put(ACTION, temp);
		
		if (xdclass != null)
		{
			attr.put(CLASS, xdclass);
		}
	
		attr.put(ACTION_NAME, "CA_GROUT_EDIT");		
	}

    /**
     * Prefers the edit form name stored on the operation info and falls back to the label of its
     * edit form descriptor. Returns null if the item has no operation info or neither source gives
     * a name.
     */
    protected String getEditFormName(XDOrganizerItem xdOrganizerItem)
		throws XDException
	{
		String       formName = null;
		XDOperationInfo  xdOperationInfo = xdOrganizerItem.getXDOperationInfo();
		XDFormDescriptor xdFormDescriptor;

		if (xdOperationInfo != null)
		{
			formName = xdOperationInfo.getEditFormName();

			if (formName == null)
			{
				xdFormDescriptor = xdOperationInfo.getEditXDFormDescriptor();

				if (xdFormDescriptor != null)
				{
					formName = xdFormDescriptor.getLabel();
				}
			}
		}

		return formName;
	}

	/**
	 * Resolves the class from the item's referenced class, or else from its operation's form
	 * class. dbName chooses the database name (true) or the plain name (false). Returns null when
	 * neither source yields a class.
	 */
	protected String getXDClass(XDOrganizerItem xdOrganizerItem, boolean dbName)
		throws XDException
	{
		XDClass     xdClass = null;

		xdClass = xdOrganizerItem.getReferencedXDClass();

		if (xdClass == null)
		{
			XDOperationInfo xdOperationInfo = xdOrganizerItem.getXDOperationInfo();

			if (xdOperationInfo != null)
			{
				xdClass = xdOperationInfo.getFormXDClass();
			}
		}

		if (xdClass != null)
		{
			String name;
			if (dbName)
			{
				name = xdClass.getDBName();
			}
			else
			{
				name = xdClass.getName();
			}
			return name;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Default target page for leaf action URLs. The six-argument constructor replaces it when the
	 * configuration names a dashboard action page.
	 */
	protected String _dashboardActionPage = "DashBoardPage";
}
