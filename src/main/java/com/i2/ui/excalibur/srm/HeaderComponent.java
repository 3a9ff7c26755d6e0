/*
 * Adds header data to the page XML: when a saved connection exists, it adds the connection info
 * and a logout link with its target frame. Without a saved connection it returns without adding
 * anything, and later failures are rethrown as ExcaliburException.
 */
package com.i2.ui.excalibur.srm;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.net.URL;
import java.util.ResourceBundle;

/**
 * Checks for a saved connection and, if there is one, adds the
 * connection info and logout data used by the header
 */
public class HeaderComponent extends ExcaliburComponent
{
    public void invoke(PageRequest request) throws ExcaliburException {
        try {
            try {
                UIHelper.getSavedXDConnection(request);
            }
            catch(Exception e){
                // A missing saved connection is not an error here; the header simply gets no
                // connection or logout data.
                return;
            }
            UIHelper.addXDConnectionInfo(request);
            addLogoutUrl(request);

        } catch (Exception e)
        {
            throw new ExcaliburException(e, e.getLocalizedMessage());
        }
    }

    /**
     * Reads the logout address and target frame from the UI properties and adds both to the page
     * XML as strings.
     */
    protected void addLogoutUrl(PageRequest request)
    {
        ResourceBundle bundle = UIPropertyManager.getProperties();
        String logouturl = bundle.getString("SRM.LOGOUT.URL");
        boolean urlSuccess = true;
        try {
            // Parsing is only a test of whether the value is an absolute URL; a
            // MalformedURLException, e.g. for a bare page name, clears urlSuccess.
            URL u = new URL(logouturl);
            if(Output.Debug){
                Output.write(" In ExcaliburHeaderComponent.addLogoutUrl() : url is : " + u.toString());
                Output.write(" In ExcaliburHeaderComponent.addLogoutUrl() : port of url is : " + u.getProtocol());
            }
        }
        catch(Exception e){
            urlSuccess = false;
        }
        // Not an absolute URL: treat it as a page name on this server
        if(!urlSuccess) {
            logouturl = UIHelper.createPageURL(request, logouturl, null, "logout=true");
        }

        // getString throws MissingResourceException if the key is absent, which invoke wraps in
        // ExcaliburException.
        String targetframe = bundle.getString("SRM.LOGOUT.TARGET.FRAME");

        XMLData data = request.getXMLData();
        data.addString("logouturl", logouturl);
        data.addString("targetframe", targetframe);
    }
}
