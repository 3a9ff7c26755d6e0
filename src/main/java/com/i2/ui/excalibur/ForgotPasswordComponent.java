/*
 * Wires the forgot-password page into the component framework, returning a new event handler,
 * config data, XML writer or model on each call. It reports the session as already initialized, so
 * the page works without a signed-in session.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ForgotPasswordComponent extends DefaultExcaliburComponent {


    public ExcaliburEventHandler getEventHandler() {
        return new ForgotPasswordEventHandler(this);
    }

    public ExcaliburConfigData getConfigDataSource() {
        return new ForgotPasswordConfigData(this);
    }

    public ExcaliburXMLData getXMLDataSource(XMLData data,
            ExcaliburConfigData configData, ExcaliburComponentModel model,
            String stateId, PageRequest request) throws ExcaliburException {
        // The shared model is cast to ForgotPasswordModel, so a model of another type fails here
        // with a ClassCastException.
        return new ForgotPasswordXMLData( this, request, (ForgotPasswordModel)model);        
    }

    public ExcaliburComponentModel createModel(XDConnection xdConnection,
            String stateId, String page) throws ExcaliburException {
        return new ForgotPasswordModel(xdConnection, stateId, page);
    }

    public void invoke(PageRequest request) throws ExcaliburException {
        super.invoke(request);
    }

	/* (non-Javadoc)
	 * @see com.i2.ui.excalibur.ExcaliburComponent#isSessionInitialized(com.i2.webdriver.rwadmin.pages.PageRequest)
	 */
	protected boolean isSessionInitialized(PageRequest request) throws Exception {
		// return true since no session is needed to reset password
		return true;
	}
}
