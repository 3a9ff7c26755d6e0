package com.i2.ui.excalibur;

/**
 * Provides information relating to one item (object) in the clipboard.
 * 
 * The clipboard is comprised of multiple items (i.e. objects).
 * For each item, the following information is contained.
 * <ul>
 * <li>the UI label for the class for which an item belongs.
 * <li>the name of the class in database for the item.
 * <li>the list of primary keys associated with the item.
 * <li>the unique id for the item.
 * </ul>
 * 
 * @see ClipBoard
 */
public interface ClipBoardObjectInfo 
{
	/**
	 * Returns label for the class in which this object belongs
	 * @return label of the class 
	 */
	public String getClassLabel              ();
	
	/**
	 * Returns the database name of the class in which this object belongs
	 * @return database name of the class
	 */
	public String getClassDBName             ();
	
	/**
	 * Returns the list of primary keys associated with this object.
	 * @return array of ClipBoardPKNameValue.
	 */
	public ClipBoardPKNameValue[] getPrimaryKeys    ();
	
	/**
	 * Returns the unique identifier for this object in the clipboard.
	 * @return the unique identifier for this object in the clipboard.
	 */
	public String  getObjectID       ();
	
	/**
	 * Used to store primary key information.
	 */
	public static interface ClipBoardPKNameValue
	{
		/**
		 * To return the name of the primary key attribute
		 * @return String
		 */
		public String getName  ();
		/**
		 * To return the value of the primary key attribute
		 * @return String
		 */
		public String getValue ();
	}
}
