package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * The PasswordPolicy component.
 * The component is used to view and change the password and user locking policy of a database.
 */
public class PasswordPolicyComponent extends DefaultAdminComponent
{

    /**
     * Each call returns a new handler bound to this component.
     */
    public ExcaliburEventHandler getEventHandler() 
    {
		return new PasswordPolicyEventHandler(this);
    }

    /**
     * Each call returns new config data bound to this component.
     */
    public ExcaliburConfigData getConfigDataSource() 
    {
		return new PasswordPolicyConfigData(this);
    }	
    
    public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException
	{
		// The model must be a PasswordPolicyModel, or this cast throws ClassCastException.
		return new PasswordPolicyXMLData(this, request,(PasswordPolicyModel) model);
	}

	//--------------------------------------------------------------------------------
	//  createModel is called to create a new instance of the passwordpolicymodel.
	//--------------------------------------------------------------------------------
    public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException
	{
		// The connection may be null. PasswordPolicyEventHandler always passes null.
		return new PasswordPolicyModel(xdConnection, stateId, page);
	}	

	//--------------------------------------------------------------------------------
	//  invoke - explicitly invoke the invoke in Excalibur
	//--------------------------------------------------------------------------------
	public void invoke(PageRequest request) throws ExcaliburException
	{
			// Only delegates to DefaultAdminComponent.
			super.invoke(request);
	}
}
