package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.Output;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class provides data for ClipBoard components.
 * It serves as a Model that encompasses data models for the ClipBoard. 
 * 
 * The data it encompasses include the clipboard objects.
 * 
 * @see ExcaliburComponentModel 
 */
public class ClipBoardModel extends ExcaliburComponentModel
{
	
	/**
	 * Indicates that the count for the number of items in the clipboard is not available.
	 */
	public final static int	COUNT_NOT_AVAILABLE = -1;
	/**
	 * Indicates that the count for the number of pages of items in the clipboard to 
	 * display is not available.
	 */
	public final static int PAGE_COUNT_NOT_AVAILABLE = -1;
	
	/**
	 * Constructor.
	 * @param conn a <code>XDConnection</code> object.
	 * @param curStateId a <code>String</code> state id for the clipboard to manipulate clipboard objects.
	 * @param page a <code>String</code> page/action to redirect to, after which the model is populated with data.
	 * @param returnHandler a <code>String</code> handler to redirect back to.
	 */
	public ClipBoardModel(XDConnection conn, String curStateId, String page, String returnHandler)	{
		// With this constructor the config data stays null, and the clipboard helper stays null
		// until setClipBoardHelper is called. The lookup methods below read the helper, so it must
		// be set first.
		super(conn,curStateId,page);
		setReturnHandler(returnHandler);
	}
	
	/**
	 * Constructor.
	 * @param conn a <code>XDConnection</code> object.
	 * @param curStateId a <code>String</code> state id for the clipboard to manipulate clipboard objects.
	 * @param page a <code>String</code> page/action to redirect to, after which the model is populated with data.
	 * @param returnHandler a <code>String</code> handler to redirect back to.
	 * @param configData a <code>ClipBoardConfigData</code> object to be used to hold the configuration
	 * data for the clipboard.
	 */
	public ClipBoardModel(XDConnection conn, String curStateId, String page, String returnHandler, ClipBoardConfigData configData)	{
		// The clipboard helper stays null here too. Call setClipBoardHelper before any method that
		// reads the clipboard.
		super(conn, curStateId, page);
		_configData = configData;
		setReturnHandler(returnHandler);
	}
	
	/**
	 * Constructor.
	 * @param conn a <code>XDConnection</code> object.
	 * @param curStateId a <code>String</code> state id for the clipboard to manipulate clipboard objects.
	 * @param page a <code>String</code> page/action to redirect to, after which the model is populated with data.
	 * @param returnHandler a <code>String</code> handler to redirect back to.
	 * @param clipBoardHelper a <code>ClipBoardHelper</code> object containing the clipboard object itself.
	 */
	public ClipBoardModel(XDConnection conn, String curStateId, String page, String returnHandler, ClipBoardHelper clipBoardHelper)	{
		// Only this constructor supplies the helper; the config data stays null.
		super(conn,curStateId,page);
		setClipBoardHelper(clipBoardHelper);
		setReturnHandler(returnHandler);
	}
	
	/**
	 * To return the class name for the clipboard object at the index specified.
	 * @param clipboardIndex integer of the clipboard index
	 * @return String of the classname of the clipboard object
	 * @throws Exception
	 */
	public String getClassName( int clipboardIndex ) throws Exception
	{		
		String className = "";
		// Returns "" when the entry is not an XDObject or its id is not yet in objectDescs. That
		// cache is filled only by getDetailedObjects, so run it first to get a label.
		ClipBoard clipBoard = ( ClipBoard ) _clipBoardHelper.getClipBoard();
		Object obj = clipBoard.get( clipboardIndex );
		if ( obj instanceof XDObject )
		{
			String objectId = ( ( XDObject ) obj ).getObjectID();
			ClipBoardObjectInfo clipBoardObjectInfo = ( ClipBoardObjectInfo ) objectDescs.get( objectId );
			if ( clipBoardObjectInfo != null  ) {
				className = clipBoardObjectInfo.getClassLabel();
			}
		}
		Output.write( "In ClipBoardModel.getClassName() --> classname is  : " + className );
		return className;
	}
	
	/**
	 * To return the XDObject for the clipboard object at the index specified.
	 * @param clipboardIndex integer of the clipboard index 
	 * @return XDObject that is found at clipboardIndex
	 * @throws Exception
	 */
	public XDObject getXDObject( int clipboardIndex ) throws Exception
	{		
		// Returns null when the entry at the index is not an XDObject.
		XDObject xdObject = null;
		ClipBoard clipBoard = ( ClipBoard ) _clipBoardHelper.getClipBoard();
		Object obj = clipBoard.get( clipboardIndex );
		if ( obj instanceof XDObject )
		{	 
			xdObject = ( XDObject ) obj;
		}
		Output.write( "In ClipBoardModel.getXDObject() --> xdObject is  : " + xdObject );
		return xdObject;
	}
  
	/**
	 * Method to populate the ClipBoardDisplayObject objects for the clipboard.
	 * Get the objects from the clipboard and add them to the ArrayList displayableObjectDesc, 
	 * which can be retreived using getDisplayableObjects () method.
	 * @throws Exception if an XDAPI error occurs.
	 * Add the corresponding ClipBoardDisplayObject to the arraylist.
	 */
	public void getDetailedObjects () throws Exception
	{
		// Rebuilds displayableObjectDesc on every call. objectDescs persists across calls as a
		// cache keyed by object id, so only uncached objects are queried.
		ClipBoard clipBoard = ( ClipBoard ) _clipBoardHelper.getClipBoard();
		Object[] objects = clipBoard.toArray();
		Output.write( "In ClipBoardModel.getDetailedObjects() --> length of clipboard objects : " + objects.length );
		Output.write( "In ClipBoardModel.getDetailedObjects() --> length of hashmap object is  : " + objectDescs.size() );
		displayableObjectDesc = new ArrayList();
		XDObject xdObject = null;
		String objectId = null;
		// Each display object keeps i, its position in the clipboard, not in the list. Skipped
		// entries leave gaps: clipboard [A, "x", B] gives display indexes 0 and 2, which
		// getClassName and getXDObject accept.
		for ( int i = 0; i < objects.length; i++ )
		{
			if ( ! ( objects[i] instanceof XDObject ) )
			{
				Output.write( "In ClipBoardModel.getDetailedObjects() --> object not an xdobject : " + objects[i] );
				continue;
			}
			xdObject = ( XDObject ) objects[i];
			objectId = xdObject.getObjectID();
			if ( objectDescs.containsKey( objectId ) )
			{
				Output.write( "In ClipBoardModel.getDetailedObjects() --> object available in the HasMap : " + objectId );
				ClipBoardDisplayObject clipBoardDisplayObject = new ClipBoardDisplayObject( i, (ClipBoardObjectInfo) objectDescs.get( objectId ) );
				displayableObjectDesc.add( clipBoardDisplayObject );	
			}
			else
			{
				ClipBoardObjectInfo clipBoardObjectInfo = null;
				Output.write( "In ClipBoardModel.getDetailedObjects() --> abut to go to refresh services for object" );
				
				//Cannot directly get the clipboard object info 
				//so calling refresh.
				try {
					clipBoardObjectInfo = fetchInfoFromDB( xdObject );
					Output.write( "In ClipBoardModel.getDetailedObjects() --> received the clipBoardObjectInfo object : " + clipBoardObjectInfo );
				}
				catch ( Exception e ) {
					e.printStackTrace();
				}
				if ( clipBoardObjectInfo != null )
				{	
					// Cached under the id the info reports, which ClipBoardObjectInfoImpl reads
					// from this same object, so containsKey finds it on later calls.
					objectDescs.put ( clipBoardObjectInfo.getObjectID(), clipBoardObjectInfo );
					ClipBoardDisplayObject clipBoardDisplayObject = new ClipBoardDisplayObject( i, clipBoardObjectInfo );
					displayableObjectDesc.add( clipBoardDisplayObject );	
					Output.write( "In ClipBoardModel.getDetailedObjects() --> added clipBoardObjectInfo object in HashMap and Arraylist : " );
				}
			}
		}
	}
	
	/**
	 * To return ClipBoardObjectInfo object information
	 * @param xdObject
	 * @return ClipBoardObjectInfo object
	 * @throws Exception
	 */
	protected ClipBoardObjectInfo fetchInfoFromDB( XDObject xdObject ) throws Exception
	{
			// Wraps the single object so getObjectInfo can be reused; it returns an array of the
			// same length, so index 0 always exists.
			XDObject xdObjs[] = new XDObject[1];
			xdObjs[0] = xdObject;
			ClipBoardObjectInfo clipBoardObjectInfo[] = getObjectInfo( xdObjs );
			return clipBoardObjectInfo[0];
	}
	
	/**
	 * To return the clipboard object information in an array for a given array of xdobjects passed in
	 * @param xdObjs array of xdObjects
	 * @return ClipBoardObjectInfo[] an array of ClipBoarObjectInfo objects
	 */
	public ClipBoardObjectInfo[] getObjectInfo( XDObject[] xdObjs ) throws ExcaliburException {

		// Builds one info per input, in input order, and each one queries the database. Any
		// failure aborts the whole array and is rethrown as ExcaliburException with the cause
		// attached. An empty input gives an empty array.
		try {
			int length = xdObjs.length;
			ClipBoardObjectInfo[] objInfo = new ClipBoardObjectInfo[length];
			for ( int i=0 ; i<length ; i++ ) {
				objInfo[i] = new ClipBoardObjectInfoImpl( xdObjs[i] );
			}
			return objInfo;
		}
		catch ( Exception e )
		{
			if (Output.Debug){
		Output.write("com.i2.ui.excalibur.ClipBoardHelper.getObjectInfo()",e.getLocalizedMessage(),3);
			}
			throw new ExcaliburException (e, "com.i2.ui.excalibur.ClipBoardHelper.getObjectInfo() : "+ e.getLocalizedMessage());
		}
	}
	
	/**
	 * Returns the details of objects from the ArrayList
	 * @return ClipBoardDisplayObject[] an array of ClipBoardDisplayObject
	 */
	public ClipBoardDisplayObject[] getDisplayableObjects () {
		// Copies into a typed array; an empty list gives an empty array, never null. Reflects only
		// the last getDetailedObjects call.
		ClipBoardDisplayObject[] clipBoardDisplays = new ClipBoardDisplayObject[ displayableObjectDesc.size() ];
		for ( int i = 0; i < displayableObjectDesc.size(); i++ )
		{
			clipBoardDisplays[ i ] = ( ClipBoardDisplayObject ) displayableObjectDesc.get( i );
		}
		return clipBoardDisplays;
	}
	
	/**
	 * To get the clipboard helper associated with the model.
	 * @return ClipBoardHelper the clipboard helper
	 */
	public ClipBoardHelper getClipBoardHelper() {
		return _clipBoardHelper;
	}
	
	/**
	 * To set the helper to be associated with the model.
	 * @param clipBoardHelper a <code>ClipBoardHelper</code> that is to be set as the clipboard helper.
	 */
	public void setClipBoardHelper( ClipBoardHelper clipBoardHelper) {
		_clipBoardHelper = clipBoardHelper;
	}
	
	/**
	 * Maps object id to ClipBoardObjectInfo and is kept for the life of the model.
	 */
	protected HashMap objectDescs;
	protected ArrayList displayableObjectDesc;
	protected ClipBoardHelper _clipBoardHelper;
	private ClipBoardConfigData _configData;
	
	{
		objectDescs = new HashMap();
		displayableObjectDesc = new ArrayList();
	}

}
