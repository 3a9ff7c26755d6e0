/*
 * Writes the shortcuts menu as XML. A root Folder lists the top-level folders and, when it holds
 * saved queries, the saved-queries folder; then comes one Folder element per descendant folder,
 * then the non-folder children of the selected folder, the selected-item marker, session info and
 * any pending alert. Folders are walked with the inherited _folders stack: each Subfolder written
 * is pushed, and popping it later writes its own Folder with its child folders, which are pushed
 * in turn. Each folder's position is carried in a Level string that appends an underscore and a
 * one-based index to its parent's.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClientTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDOrganizerItemTypeENC;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class ShortcutsXMLData extends DashBoardXMLData
{
	public ShortcutsXMLData(XMLData data, DashBoardConfigData configData, DashBoardModel model, String stateId, DashBoardComponent handler, PageRequest request) throws XDException
	{
		super(data, configData, model, stateId, handler, request);
	}

	public ShortcutsXMLData(DashBoardComponent handler, PageRequest request)
	{
		super(handler, request);
	}
	
	public XMLData toXML(XMLData data, String curStateId, DashBoardModel model, PageRequest request) throws XDException, Exception
	{
		BASEURL = UIHelper.getBaseURL(request);
		Hashtable attr = new Hashtable();

		attr.put("Label", "shortcuts");
		attr.put("Level", "menu1_1");	// all leveling/indexing is one-based

		data.addStartTag("Folder", attr);
			
		/*
		 * Go through the list of top-level items for the current organizer item
		 * and push / add any items that are folders onto the folder stack and list respectively
		 */ 


		XDOrganizerItem[] xdOrganizerItem = model.getXDOrganizerItems();
		// j counts folders only, so non-folder items leave no gaps: the items folder, query,
		// folder get 'menu1_1_1' and 'menu1_1_2'.
		int j=1;
		if(xdOrganizerItem != null)
		{
			// add any folders first 
			for (int i=0; i < xdOrganizerItem.length; i++)
			{
				if(xdOrganizerItem[i].getType() == XDOrganizerItemTypeENC.FOLDER)
				{
					String sublevel = "menu1_1" + "_" + j;
					
					addFolder(model, data, xdOrganizerItem[i], sublevel);
					
					_folders.push(new Folder(xdOrganizerItem[i], sublevel));
					
					j++;
				}
			}
		}

		// special case for the saved queries folder
		XDOrganizerItem saveQueryFolder = model.getSaveQueryFolder();
		if(saveQueryFolder != null)
		{
			XDOrganizerItem[] savedQueries = model.getSavedQueries();
			
			if(savedQueries != null && savedQueries.length > 0)
			{
				// The saved-queries folder takes the index after the last ordinary folder, for
				// example 'menu1_1_3' after two folders.
				String lev = "menu1_1" + "_" + j;
				addFolder(model, data, saveQueryFolder, lev);
				_folders.push(new Folder(saveQueryFolder, lev));
				j++;
			}
		}

			
		// The root Folder closes before any child Folder is written, so nesting is expressed
		// through Level strings rather than XML containment.
		data.addEndTag("Folder");

		/*
		 *	Process folders using a stack so that children can be added recursively.
		 */
		while( ! ( _folders.isEmpty() ) )
		{
			// The stack is last-in first-out, so the saved-queries folder is expanded first, and
			// each folder's descendants are written before its earlier siblings.
			Folder folder = (Folder)_folders.pop();

			recurseFolder(model, data, folder._xdOrganizerItem, folder._level);
		}

		addLeafItems(model, data);
		
		int menuLevel = model.getSelectedFolderOrgItemLevel(); 
		
		// A stored depth of 2 (from 'menu1_1_2') is emitted as 1, while depths of 0 and 1 pass
		// through unchanged.
		if(menuLevel > 1)
			menuLevel--;
		
		attr.clear();
		attr.put("menuLevel", menuLevel + "");

		if(model.getSelectedFolderOrgItem() != null)
			attr.put("name", model.getSelectedFolderOrgItem().getName());
			
		data.addStartTag("SelectedOrganizerItem", attr);
		data.addEndTag("SelectedOrganizerItem");

		SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getCancelURL());
		addSessionInfo(_data, sessionInfo);

		String alert = _model.getAlert();
		boolean isError = _model.getHasError();
		// Resetting the alert after reading it means it is shown in one render only.
		_model.resetAlert();
		
		if(alert != null)
			UIHelper.addAlert(_request, alert, isError);		

		return data;		
	}

	
	/**
	 * Writes the Folder element for a folder already listed as a Subfolder, with a Subfolder for
	 * each child folder. Child levels extend the parent's, so children of 'menu1_1_2' get
	 * 'menu1_1_2_1', 'menu1_1_2_2', and each child is pushed for the loop in toXML.
	 */
	protected void recurseFolder(DashBoardModel model, XMLData data, XDOrganizerItem xdOrganizerItem, String level) throws XDException
	{
		Hashtable attr = new Hashtable();

		attr.put("Label", xdOrganizerItem.getLabel());
		attr.put("Level", level);

		data.addStartTag("Folder", attr);
			
		/*
		 * Go through the list of top-level items for the current organizer item
		 * and push / add any items that are folders
		 */ 

		XDOrganizerItem[] xdOrganizerItems = xdOrganizerItem.getChildren(XDClientTypeENC.XNET);

		int j=1;
		
		for (int i=0; i < xdOrganizerItems.length; i++)
		{
			if(xdOrganizerItems[i].getType() == XDOrganizerItemTypeENC.FOLDER)
			{
				String sublevel = level + "_" + j;
				
				addFolder(model, data, xdOrganizerItems[i], sublevel);

				//push			
				_folders.push(new Folder(xdOrganizerItems[i], sublevel));
			
				j++;
			}
		}
			
		data.addEndTag("Folder") ;	
	}

		
	protected void addFolder(DashBoardModel model, XMLData data, XDOrganizerItem xdOrganizerItem, String level) throws XDException
	{
		Hashtable attr = new Hashtable();

		attr.put("Label", xdOrganizerItem.getLabel());
		attr.put("Level", level);

		String objId = xdOrganizerItem.getObjectID();

		attr.put("Objectid", objId);

		XDOrganizerItem selectedItem = model.getSelectedFolderOrgItem();

		// Only the Subfolder whose object id equals the selected folder's gets selected='yes'; on
		// all others the attribute is absent.
		if(selectedItem != null && selectedItem.getObjectID().equals(objId))
			attr.put("selected", "yes");

		data.addStartTag("Subfolder", attr);
		data.addEndTag("Subfolder");
	}
	

	protected void addLeafItems(DashBoardModel model, XMLData data) throws XDException
	{
		XDOrganizerItem selectedItem = model.getSelectedFolderOrgItem();
		
		// With no selected folder, no LeafItems element is written. A selected folder with no
		// non-folder children still gets an empty LeafItems element.
		if(selectedItem != null)
		{
			data.addStartTag("LeafItems");

			XDOrganizerItem[] xdOrganizerItems = selectedItem.getChildren(XDClientTypeENC.XNET);

			int numChildren = xdOrganizerItems.length;
	
			if(numChildren > 0)
			{
				for(int i=0; i < numChildren; i++)
				{
					if(xdOrganizerItems[i].getType() != XDOrganizerItemTypeENC.FOLDER)
					{
						addLeaf(model, data, xdOrganizerItems[i]);
					}
				}
			}

			data.addEndTag("LeafItems");
		}
	}
	
}
