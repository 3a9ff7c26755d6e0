/*
 * Value holder for one property's alias, label, sort direction and sort order; alias and label are
 * fixed by the constructor, while direction and order can be changed later.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDSortDirectionENC;

public class Property
{
	XDSortDirectionENC _sortdir = null;
	String _label = null;
	String _alias = null;
	int _sortorder = 0;

	public Property(String alias, String label, XDSortDirectionENC sortdir, int sortorder)
	{
		_alias = alias;
		_label = label;
		_sortdir = sortdir;
		_sortorder = sortorder;
	}

	public String getAlias()
	{
		return _alias;
	}

	public String getLabel()
	{
		return _label;
	}

	public void setSortDirection(XDSortDirectionENC dir)
	{
		_sortdir = dir;
	}

	public XDSortDirectionENC getSortDirection()
	{
		return _sortdir;
	}

	public void setSortOrder(int order)
	{
		_sortorder = order;
	}

	public int getSortOrder()
	{
		return _sortorder;
	}

}
