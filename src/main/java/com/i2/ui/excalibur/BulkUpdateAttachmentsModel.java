/*
 * Attachments model for a bulk update. It keeps the item set whose rows each receive the new
 * attachment, plus the invoking component name, and passes a null object to the base model.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;

/**
 * Class definition for the Attachments model.  
 */

public class BulkUpdateAttachmentsModel extends AttachmentsModel {

	private XDItemSet _itemSet;
	private String _invokerComponent;	

	public BulkUpdateAttachmentsModel(XDConnection con, String state, String page, XDItemSet itemSet) 
			throws XDException 
	{
		
		// There is no single owning object, so the superclass gets null.
		super(con,state,page, (XDObject) null);
		_itemSet = itemSet;

	}
	
	public XDItemSet getXDItemSet() 
	{
		return _itemSet;
	}
	
	public String getInvokerComponent() 
	{
		return _invokerComponent;
	}

	public void setInvokerComponent(String invokerComponent) 
	{
		_invokerComponent = invokerComponent;
	}

}
