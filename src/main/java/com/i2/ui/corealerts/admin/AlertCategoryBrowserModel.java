/*
 * Category browser model that also holds the invoker form and invoker component names, both null
 * until set.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.CategoryBrowserModel;

public class AlertCategoryBrowserModel extends CategoryBrowserModel
{
	private String _invokerForm = null;
	private String _invokerComponent = null;
	
	public AlertCategoryBrowserModel( XDConnection xdc, String state,String page)
	{
		super(xdc,state,page);
	}
	
	public void setInvokerForm(String invokerForm)
	{
		_invokerForm  = invokerForm;
	}

	public void setInvokerComponent(String invokerComponent)
	{
		_invokerComponent = invokerComponent;
	}

	public String getInvokerForm()
	{
		return _invokerForm ;
	}

	public String getInvokerComponent()
	{
		return _invokerComponent;
	}
 }
