/*
 * Defines what the dashboard needs from the component that owns its item set, connection and
 * current selection, including running a query and raising an alert by key. DashBoardModel keeps
 * one implementation statically through setSource.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public interface DashBoardSource
{

    public Vector getSelectedXDItems(PageRequest pageRequest) throws XDException, Exception;

    public Vector getAllSelectedXDItems(PageRequest pageRequest) throws XDException, Exception;

	public XDItemSet getXDItemSet();

	public void setXDItemSet(XDItemSet xdItemSet); 

	public XDConnection getXDConnection();

	public XDObject getSelectedXDObject() throws XDException;
	
	public void executeQuery() throws Exception;
	
	public void setAlert(String key);

}
