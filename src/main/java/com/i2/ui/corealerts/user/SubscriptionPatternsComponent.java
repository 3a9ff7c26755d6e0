/*
 * Drives the alert patterns page for subscriptions. invoke checks the login and takes the
 * PatternsModel already stored under the session attribute "ALERT_PATTERNS_MODEL". It makes sure a
 * state id exists, then runs the event handler's before, handle and after steps. It renders the
 * resulting model through the XML source. The three factory methods supply the
 * subscription-specific config data, event handler and XML source that invoke uses.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDForm;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.PatternsComponent;
import com.i2.ui.excalibur.PatternsConfigData;
import com.i2.ui.excalibur.PatternsEventHandler;
import com.i2.ui.excalibur.PatternsModel;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SubscriptionPatternsComponent extends PatternsComponent {

    /**
     * If the constructor throws, the exception is dropped and null is returned; invoke then fails
     * on xmlData.toXML, and its catch block wraps that failure.
     */
    public ExcaliburXMLData getXMLDataSource(XMLData data, PatternsConfigData configData, PatternsModel model, String stateId, PageRequest request) throws ExcaliburException {

        SubscriptionPatternsXMLData subdata=null;
        try {
            subdata= new SubscriptionPatternsXMLData(data, configData, model, stateId, this, request);
        } catch (Exception e) {
        }
        return subdata;
    }

    public ExcaliburConfigData getConfigDataSource() {
        return new SubscriptionPatternsConfigData(this);
    }

    public ExcaliburEventHandler getEventHandler() {
        return new SubscriptionPatternsEventHandler(this);
    }

    public void invoke(PageRequest request) throws ExcaliburException {

        PatternsModel model=null;
        try {

            // A request without a login returns without writing any XML.
            if (!UIHelper.checkLoggedIn(request)){
                return;
            }
            model = (PatternsModel)request.getSessionAttribute("ALERT_PATTERNS_MODEL");

            // Both the session model and its form must exist already; this component does not
            // create them.
            if(model==null) {
                throw new ExcaliburException("PatternsModel - Model not initialized.");
            }

            XDForm xdForm = model.getXDForm();
            if(xdForm==null)
                throw new ExcaliburException("PatternsModel::getXDForm - Model not initialized.");

            String event = getEvent(request);
            String curStateId = getCurrentStateId(request);
            // Without a state id in the request, a new state is created and its id is used for the
            // rest of the call.
            if(curStateId==null) {
                HttpState newState = ExcaliburUtil.newState(request);
                curStateId = newState.getId();
            }

            PatternsEventHandler eventHandler = (PatternsEventHandler)getEventHandler();
            ExcaliburConfigData configData = getConfigDataSource();

            // The value returned by handleEvent replaces the session model, and afterHandleEvent
            // may replace it again before rendering.
            eventHandler.beforeHandleEvent(event, curStateId, request, model);
            model = (PatternsModel)eventHandler.handleEvent(event, curStateId, request);
            model = (PatternsModel)eventHandler.afterHandleEvent(event, curStateId, request, model, true);

            XMLData data = request.getXMLData();
            ExcaliburXMLData xmlData = getXMLDataSource(data, configData, model, curStateId, request);
            xmlData.toXML(data);

            return;

        } catch(Exception e) {
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }
}
