/*
 * Keeps the organizer items shown on a dashboard page and indexes each one by object ID in a
 * hashtable, so that selections held as ID strings can be turned back into items. The constructor
 * stores the top-level array and walks into folders through saveValues. readSavedQueries can later
 * add the saved-query folder and its contents, found by name under the connection's root. The
 * selection setters store only IDs, and the getters look them up at call time, so an ID that was
 * never indexed or was removed by removeOrgItem yields null. One static source is shared by all
 * instances.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClientTypeENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDOrganizerItem;
import com.i2.explore.xdapi.XDOrganizerItemTypeENC;

import java.util.Hashtable;

public class DashBoardModel extends ExcaliburComponentModel
{

    // 
    // Set the component switch constants
    //
	public static final String OA_SETUP_SEARCH  		= "OA_SETUP_SEARCH";
	public static final String OA_SR  					= "OA_SR";
	public static final String OA_SR_EXPORT  			= "OA_SR_EXPORT";
	public static final String OA_RUN_TOOL  			= "OA_RUN_TOOL";	
	public static final String IA_COMPARE  				= "IA_COMPARE";
	public static final String IA_NOTES  				= "IA_NOTES";
	public static final String IA_ATTACHMENTS  			= "IA_ATTACHMENTS";
	public static final String IA_GROUP_EDIT  			= "IA_GROUP_EDIT";
	public static final String IA_EDIT  				= "IA_EDIT";
	public static final String IA_EDIT_DUPLICATE        = "IA_EDIT_DUPLICATE";
	public static final String IA_VIEWER  				= "IA_VIEWER";
	public static final String OA_EDIT  				= "OA_EDIT";
	public static final String OA_EXPORT  				= "OA_EXPORT";	
	public static final String OA_NS_RESULTS            = "OA_NS_RESULTS";
	public static final String OA_SR_GROUPEDIT          = "OA_SR_GROUPEDIT";
	public static final String CA_ATTACHMENTS           = "CA_ATTACHMENTS";
	public static final String CA_NOTES                 = "CA_NOTES";
	public static final String CA_GROUT_EDIT            = "CA_GROUT_EDIT";
	public static final String CA_EDIT    			    = "CA_EDIT";
	public static final String OA_HTML  			    = "OA_HTML";

    /**
     * Static, so it is shared by every DashBoardModel in the JVM; it stays null until setSource is
     * called, so callers of getSource must handle null.
     */
    private static  DashBoardSource	m_DashBoardSource 	= null;	

	public static void setSource(DashBoardSource source)
    {
		m_DashBoardSource = source;
    }

	public static DashBoardSource getSource()
    {
		return m_DashBoardSource;
    }


	/**
	 * Object ID of the selected item, resolved through htOrganizerItem by getSelectedOrgItem; null
	 * means nothing is selected.
	 */
	private String selectedOrgItem = null;
	private String selectedFolderOrgItem = null;
	/**
	 * Defaults to 1 and is only stored and returned here, never checked against the organizer
	 * tree.
	 */
	private int    selectedFolderOrgItemLevel = 1;
	/**
	 * Maps object ID to XDOrganizerItem and is filled by saveValues and readSavedQueries; as a
	 * Hashtable it rejects null keys with a NullPointerException.
	 */
	private Hashtable  htOrganizerItem = null;
	private XDOrganizerItem [] xdOrganizerItem;
	private XDOrganizerItem [] _savedQueries;
	private XDOrganizerItem _saveQueryFolder = null;
	private XDOrganizerItem _organizerRootNode = null;
	DashBoardConfigData m_configData;

	public DashBoardConfigData getDashBoardConfigData(){
		return m_configData;
	}

	/**
	 * xdOrganizerItem must be non-null, because saveValues reads its length.
	 */
	public DashBoardModel(DashBoardConfigData configData, XDConnection conn, String stateId, String page, XDOrganizerItem[] xdOrganizerItem ) 
                                                                                                            throws XDException
    {
        super(conn, stateId, page);

        this.xdOrganizerItem = xdOrganizerItem;
        // The table must exist before saveValues runs, since saveValues puts every item into it.
        htOrganizerItem = new Hashtable();

		saveValues(xdOrganizerItem);
		m_configData = configData;

    }

	public XDOrganizerItem [] getXDOrganizerItems()
	{
		return xdOrganizerItem;
	}

	public void setSelectedOrgItem(String selectedOrgItem)
	{
		this.selectedOrgItem = selectedOrgItem;
	}

	/**
	 * The ID is looked up on each call, so an item indexed later by readSavedQueries is found,
	 * while a removed one gives null.
	 */
	public XDOrganizerItem getSelectedOrgItem() throws XDException
	{
        if ( selectedOrgItem != null )
        {
            return (XDOrganizerItem) htOrganizerItem.get(selectedOrgItem);
        }
        else
        {
            return null;
        }
	}

    public XDOrganizerItem getOrgItem(String objId){
        if (objId == null) return null;
        return (XDOrganizerItem) htOrganizerItem.get(objId);
    }
    /**
     * Drops the item from the ID index only; the array returned by getXDOrganizerItems still holds
     * it.
     */
    public void removeOrgItem(String objId){
        if (objId != null) htOrganizerItem.remove(objId);
    }
	/**
	 * The first pass indexes every item at this level, and the second descends into each folder's
	 * XNET children. For example, folder A holding item b indexes A, then the recursion indexes b.
	 * A repeated ID replaces the earlier entry.
	 */
	private void saveValues(XDOrganizerItem [] xdOrganizerItem) throws XDException
	{
		for (int i=0;i<xdOrganizerItem.length;i++) 
        {
            htOrganizerItem.put(xdOrganizerItem[i].getObjectID(), xdOrganizerItem[i]);
        }

		for (int i=0;i<xdOrganizerItem.length;i++) 
        {
			if ( xdOrganizerItem[i].getType() == XDOrganizerItemTypeENC.FOLDER )
				saveValues(xdOrganizerItem[i].getChildren(XDClientTypeENC.XNET));
		}
	}

	/**
	 * Searches the root's children for a folder named "Systems Folder", then inside it for "Save
	 * Query Folder". If there is no match, _saveQueryFolder and _savedQueries keep their previous
	 * values, which are null if never found. If several folders match, the last one wins. It uses
	 * the connection's root, not _organizerRootNode.
	 */
	public void readSavedQueries() throws XDException
	{

		XDOrganizerItem rootXDOrganizer = getXDConnection().getOrganizerRootNode();
        XDOrganizerItem[] children = rootXDOrganizer.getChildren(XDClientTypeENC.XNET);
        int intNumChildern = children.length;
        for(int i = 0; i < intNumChildern; i++) 
        {
            if ( children[i].getType() == XDOrganizerItemTypeENC.FOLDER
            		&& children[i].getName().equals("Systems Folder")) 
            {
            	XDOrganizerItem[] systemsFolderItems = children[i].getChildren(XDClientTypeENC.XNET);
            	int intNumSystemsFolderItems = systemsFolderItems.length;
            	for ( int j = 0; j < intNumSystemsFolderItems; j++ )
            	{
            	    if ( systemsFolderItems[j].getType() == XDOrganizerItemTypeENC.FOLDER 
            	    	&& systemsFolderItems[j].getName().equals("Save Query Folder"))
            	    {
            			_saveQueryFolder = systemsFolderItems[j];
            			XDOrganizerItem[] savedQueries = systemsFolderItems[j].getChildren(XDClientTypeENC.XNET);
            			_savedQueries = savedQueries;
            			// Indexing the folder itself lets it be selected by ID, and saveValues
            			// then indexes its queries and any nested folders.
            			htOrganizerItem.put(systemsFolderItems[j].getObjectID(), systemsFolderItems[j]);
            			saveValues(savedQueries);
            	    }
            	}
            }
        }
	}

	public XDOrganizerItem getSaveQueryFolder()
	{
		return _saveQueryFolder;
	}
	public XDOrganizerItem [] getSavedQueries()
	{
		return _savedQueries;
	}

	public void setSelectedFolderOrgItem(String selectedOrgItem)
	{
		this.selectedFolderOrgItem = selectedOrgItem;
	}

	public XDOrganizerItem getSelectedFolderOrgItem() throws XDException
	{

		if ( selectedFolderOrgItem != null ) 
        {
            return (XDOrganizerItem) htOrganizerItem.get(selectedFolderOrgItem);
        }
		else
        {
            return null;
        }
	}
	public void setSelectedFolderOrgItemLevel(int selectedOrgItemLevel)
	{
		this.selectedFolderOrgItemLevel = selectedOrgItemLevel;
	}

	public int getSelectedFolderOrgItemLevel()
	{
		return this.selectedFolderOrgItemLevel;
	}

	/**
	 * Set only through setOrganizerRootNode; readSavedQueries fetches its own root from the
	 * connection instead.
	 */
	public XDOrganizerItem getOrganizerRootNode() {
		return _organizerRootNode;
	}
	
	public void setOrganizerRootNode(XDOrganizerItem organizerRootNode) {
		_organizerRootNode = organizerRootNode;
	}
}
