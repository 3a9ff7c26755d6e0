package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;

import java.util.Vector;

/**
 * Edit model for many items at once. It keeps the item count and the properties marked to be set
 * to null.
 */
public class BulkUpdateModel extends BaseEditModel {

	private Vector props = new Vector();
	private int _itemCount;	
	private boolean _isComingFromItemSelector =false;

	/**
	 * BulkUpdateModel constructor.
	 * 
	 * @param conn  The XDConnection object.  
	 * @param itemSet
	 *            The XDItemSet object.
	 * @param returnHandler
	 *            the returnHandler
	 * @param cancelURL
	 *            the cancelURL 
	 * @exception XDException
	 */
	public BulkUpdateModel(XDConnection conn, XDItemSet itemSet, String returnHandler, String cancelURL, String stateId, String page)
			throws XDException {
		super(conn, itemSet, returnHandler, cancelURL, stateId, page);
		//Set the number of items to be updated//
		 int numOfItems = itemSet.getNumberOfRows();
		 setItemCount(numOfItems);
		}

	
	public void setItemCount(int numOfItems) {
		_itemCount = numOfItems;
	}
	
	/**
	 * Gets the item count
	 */

	public int getItemCount() {
		return _itemCount;
	}
	
	/*
	 * Check if we are coming from item selector
	 */

	public void setIsComingFromItemSelector(boolean flag) {
		_isComingFromItemSelector = flag;
	}
	
	public boolean isComingFromItemSelector() {
		return _isComingFromItemSelector;
	}	
	
	/**
	 * No duplicate check; the same property can be marked more than once.
	 */
	public void markPropForNull(XDProperty prop) {
		props.addElement(prop);
	}
	
	/**
	 * Matches by DB name, not identity, so a property from another form with the same DB name
	 * counts as marked.
	 */
	public boolean isPropMarkedForNull(XDProperty prop) throws XDException {
		for(int i=0; i < props.size(); i++) {
			XDProperty markedProp = (XDProperty) (props.elementAt(i));
			if(markedProp.getDBName().equals(prop.getDBName())) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Removes every entry with a matching DB name, including duplicates.
	 */
	public void demarkPropForNull(XDProperty prop) throws XDException {
		for(int i=0; i < props.size(); i++) {
			XDProperty markedProp = (XDProperty) (props.elementAt(i));
			if(markedProp.getDBName().equals(prop.getDBName())) {
				props.removeElementAt(i);
				// stay on this index, the next element has moved into it
				i--;
			}
		}
	}
}
