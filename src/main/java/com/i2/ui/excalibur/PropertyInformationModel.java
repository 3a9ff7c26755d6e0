/*
 * Model for the property information view: it keeps the property shown, the return handler handed
 * to the superclass, and the selected tab name, which starts as "general".
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDProperty;

public class PropertyInformationModel extends ExcaliburComponentModel
{
	private XDProperty _property = null;
	private String _tab = "general";

	public PropertyInformationModel(XDProperty property, XDConnection conn, String curStateId, String page, String returnHandler)
	{
		super(conn, curStateId, page);
		_property = property;
		setReturnHandler(returnHandler);
	}

	public XDProperty getXDProperty()
	{
		return _property;
	}

	public void setTab(String tab)
	{
		_tab = tab;
	}
	
	public String getTab()
	{
		return _tab;
	}
}
