/*
 * A DashBoardComponent whose events go to a ShortcutsEventHandler and whose XML is produced by
 * ShortcutsXMLData; invoke delegates unchanged.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ShortcutsComponent extends DashBoardComponent
{
	/**
	 * Constructor for ShortcutsComponent.
	 */
	public ShortcutsComponent()
	{
		super();
	}

	public ExcaliburEventHandler getEventHandler()
	{
		return new ShortcutsEventHandler(this);
	}
	
	
	public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException
	{
		try
		{
			// The casts assume the config and model passed in are dashboard types; a mismatch, or
			// any failure while building, is wrapped in ExcaliburException.
			return new ShortcutsXMLData(data, (DashBoardConfigData)configData, (DashBoardModel)model, stateId, this, request);
		}
		catch (Exception e)
		{
			throw new ExcaliburException(e); 
		}
	}

    public void invoke(PageRequest request) throws ExcaliburException
    {
	super.invoke(request);
    }	
}
