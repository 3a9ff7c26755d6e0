package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;

/**
 * A notes model for bulk edits: it passes null to the notes model in place of a single item and
 * keeps the item set that each new note is attached to.
 */
public class BulkUpdateNotesModel extends NotesModel
{
private XDItemSet _itemSet;


public BulkUpdateNotesModel(XDConnection xdConn, String stateId, String page, XDItemSet itemSet)
	throws XDException
{
	super(xdConn, stateId, page, null);

	_itemSet = itemSet;
}


public XDItemSet getXDItemSet()
{
	return _itemSet;
}

}
