/*
 * Holds the print component's state: the items chosen for printing and whether system properties
 * are shown, which starts as true, while the connection, state id and page go to the superclass.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;

import java.util.Vector;

public class PrintModel extends ExcaliburComponentModel
{

	private Vector _selectedItems = new Vector();
	private boolean _showSysProps = true;

	public PrintModel(Vector selectedItems, XDConnection conn, String curStateId, String page)
	{
		super(conn, curStateId, page);

		setSelectedItems(selectedItems);
	}

	public void setSelectedItems(Vector selItems)
	{
		// Keeps the caller's vector itself rather than a copy, and a null vector is accepted as
		// is.
		_selectedItems = selItems;

	}

	public Vector getSelectedItems()
	{
		return _selectedItems;
	}

	/**
	 * check if system property should be shown
	 */
	public boolean isShowSystemProperties()
	{
		return _showSysProps;
	}

	/**
	 * set "show system property" setting
	 */
	public void showSystemProperties(boolean val)
	{
		_showSysProps = val;
	}
}
