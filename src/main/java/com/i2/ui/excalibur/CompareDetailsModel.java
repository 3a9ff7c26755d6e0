package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.srm.api.remotesearch.client.RXItem;

import java.util.Vector;

/**
 * This class represents the data and calculated data that is contained
 * for a compare details window.
 * It is the Model in MVC architecture.
 */
public class CompareDetailsModel extends ExcaliburComponentModel
{
	private Vector _items;
	private String _objectId;
	private String _baseClass;
	private String _baseForm;
	private String _mode = null;

	//flag passed on to the rendered XML
	private boolean _isCompareCancelled = false;

	/**
	 * Creates a CompareDetailsModel.
	 * Passes most arguments through to the superclass constructor.
	 */
	public CompareDetailsModel(XDConnection conn, String state, String page, Vector items) throws XDException
	{
		super(conn, state, page);
		// The caller's vector is kept by reference, so adding or removing items also changes the
		// caller's vector.
		_items = items;
		// The first item fixes the class and form labels for the whole model, so an empty vector
		// throws here. Items added later are not checked against these labels.
		XDItem item = (XDItem)_items.elementAt(0);
		_baseClass = item.getXDForm().getBaseXDClass().getLabel();
		_baseForm = item.getXDForm().getLabel();
	}

	/**
	 * Returns a Vector of XDItems contained in this CompareDetailsModel
	 */
	public Vector getItems()
	{
		return _items;
	}

	/**
	 * Returns the ObjectId of an XDItem representing an Item selected in this CompareDetailsModel
	 */
	public String getObjectId()
	{
		return _objectId;
	}

	/**
	 * Sets the ObjectId of an XDItem representing an Item selected in this CompareDetailsModel
	 */
	public void setObjectId(String objectId)
	{
		_objectId = objectId;
	}

	/**
	 * Returns the base class of this CompareDetailsModel
	 */
	public String getClassName()
	{
		return _baseClass;
	}

	/**
	 * Returns the base form of this CompareDetailsModel
	 */
	public String getFormName()
	{
		return _baseForm;
	}

	/**
	 * Adds an item to this CompareDetailsModel
	 */
	public void addItem(XDItem item)
	{
		_items.addElement(item);
	}

	/**
	 * Adds a vector of items to this CompareDetailsModel
	 */
	public void addItems(Vector itemsToBeAdd) throws XDException
	{
		// This local shadows the field but holds the same vector, so the additions reach the
		// model.
		Vector _items = this.getItems();
		int numitems = itemsToBeAdd.size();
		Object itemToAdd = null;
		Object existingItem = null;

		for (int i=0; i<numitems; i++)
		{
			// The size is read again on each pass, so items added earlier in this call are
			// compared too. Duplicates within itemsToBeAdd are therefore also dropped.
			int numofexistingitems = _items.size();
			boolean alreadyexists = false;
			itemToAdd = itemsToBeAdd.elementAt(i);

			//loop through existing items and compare
			for (int j=0; j<numofexistingitems; j++)
			{
				existingItem = _items.elementAt(j);
				if (isSameItem(existingItem, itemToAdd)==true)
				{
					alreadyexists = true;
					break;
				}
			}
			//add item if it is not already selected
			if (alreadyexists == false)
			{
				_items.addElement(itemToAdd);
			}
		}
	}

	/**
	 * Checks if two items are the same.
	 */
	public boolean isSameItem(Object existingItem, Object itemToAdd)
		throws XDException
	{
		// Two RXItems match only when both the object ID and the connection config label are
		// equal. A mixed RXItem/XDItem pair never matches. Any other pair is cast to XDItem and
		// matched on object ID alone.
		boolean bIsSameItem = false;
		if ((existingItem instanceof RXItem) && (itemToAdd instanceof RXItem))
		{
			RXItem rxExisting = (RXItem)existingItem;
			RXItem rxToAdd = (RXItem)itemToAdd;
			if (rxExisting.getObjectID().equals(rxToAdd.getObjectID()) &&
			 	(rxExisting.getRXConnection().getConfigLabel().equals(rxToAdd.getRXConnection().getConfigLabel())))
			{
				bIsSameItem = true;
			}
		}
		else if ((existingItem instanceof XDItem) && (itemToAdd instanceof RXItem))
		{
			bIsSameItem = false;
		}
		else if ((existingItem instanceof RXItem) && (itemToAdd instanceof XDItem))
		{
			bIsSameItem = false;
		}
		else
		{
			XDItem xdExisting = (XDItem)existingItem;
			XDItem xdToAdd = (XDItem)itemToAdd;

			if (xdExisting.getObjectID().equals(xdToAdd.getObjectID()))
			{
				bIsSameItem = true;
			}
		}

		return bIsSameItem;
	}

	/**
	 * Returns the mode key for the CompareDetailsModel
	 */
	public String getMode()
	{
		return _mode;
	}

	/**
	 * Sets the mode key for the CompareDetailsModel
	 */
	public void setMode(String mode)
	{
		_mode = mode;
	}

	/**
	 * Returns whether or not compare is cancelled for the CompareDetailsModel
	 */
	public boolean isCompareCancelled()
	{
		return _isCompareCancelled;
	}

	/**
	 * Sets whether or not compare is cancelled for the CompareDetailsModel
	 */
	public void setCompareCancelled(boolean val)
	{
		_isCompareCancelled = val;
	}
}
