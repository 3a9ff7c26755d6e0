/*
 * Drives one request for the subscription configuration page. After checking login, it resolves
 * the event name and the state id. It then lets a SubscriptionConfigurationEventHandler either end
 * the request with a redirect or update the SubscriptionConfigurationModel kept in the session.
 * Otherwise it renders that model to XML through SubscriptionConfigurationXMLData. The factory
 * methods that build these collaborators are the points a subclass can override, and every failure
 * leaves invoke as an ExcaliburException.
 */
package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/*
 * Used to generate the XML on the basis of the options selected by the user.
 */
public class SubscriptionConfigurationComponent extends ExcaliburComponent {

    /**
     * Builds the XML writer over the request's XMLData for the handled model and state; invoke
     * calls toXML on it as its last real step.
     */
    public SubscriptionConfigurationXMLData getXMLDataSource(XMLData data,
            SubscriptionConfigurationConfigData configData, SubscriptionConfigurationModel model, String stateId,
            PageRequest request) throws Exception {
        return new SubscriptionConfigurationXMLData(data, configData, model, stateId,
                this, request);
    }

    public SubscriptionConfigurationConfigData getConfigDataSource()
            throws Exception {
        return new SubscriptionConfigurationConfigData(this);
    }

    /**
     * A new handler is made on each call, so each request gets its own instance while the model
     * itself lives in the session.
     */
    protected SubscriptionConfigurationEventHandler getEventHandler() {
        return new SubscriptionConfigurationEventHandler(this);
    }

    @Override
    public void invoke(PageRequest request) throws ExcaliburException {

        try {
            UITimer timer = new UITimer();
            // starttime stays 0 unless debug output is on; the total time at the end is only
            // computed under the same flag.
            long starttime = 0;
            if (Output.Debug) {
                Output.writeWithSessionId(request, "Start SubscriptionConfigurationHandler invoke()", 5);
                starttime = System.currentTimeMillis();
            }

            // Returns without rendering anything when the user is not logged in.
            if (!UIHelper.checkLoggedIn(request)) {
                return;
            }

            String event = getEvent(request);
            String curStateId = null;

            // A missing event becomes "noop", which handleEvent treats like any unknown event.
            if (event == null) {
                event = "noop";
            }

            curStateId = getCurrentStateId(request);
            // With no state id in the request, a new HttpState is created and its id is used from
            // here on.
            if (curStateId == null) {
                HttpState state = ExcaliburUtil.initState(request);
                curStateId = state.getId();
            }

            SubscriptionConfigurationModel model = null;
            SubscriptionConfigurationEventHandler eventHandler = getEventHandler();
            SubscriptionConfigurationConfigData configData = getConfigDataSource();

            // A failing lookup is not fatal here; beforeHandleEvent then receives a null model.
            try {
                model = eventHandler
                        .getSavedModel(curStateId, request);
            } catch (Exception eignore) {
                model = null;
            }

            eventHandler.beforeHandleEvent(event, curStateId, request, model);
            // A true result ends the request without XML. That happens after a finish or
            // loadformselector redirect. It also happens for an event aimed at another component
            // when no model is saved.
            if (eventHandler.handlRedirectEvents(event, curStateId, request)) {
                model = eventHandler.afterHandleEvent(event, curStateId, request, model, true);
                if (Output.Access) {
                    String logstr = timer.getElapsedTime("Alerts:RedirectEventHandling(XDApi)");
                    Output.writeWithSessionId(request, logstr, 10);
                }
                return;
            }

            model = (SubscriptionConfigurationModel) eventHandler
                    .handleEvent(event, curStateId, request);
            model = eventHandler.afterHandleEvent(event, curStateId, request,
                    model, true);

            // The state id is taken from the model after handling, so the XML and the STATE
            // attribute follow the model's state rather than the request's.
            curStateId = model.getState();

            XMLData data = request.getXMLData();
            SubscriptionConfigurationXMLData subCfgXMLData = getXMLDataSource(
                    data, configData, model, curStateId, request);

            subCfgXMLData.toXML();

            if (Output.Access) {
                String logstr = timer.getElapsedTime("SubscriptionConfiguration:XMLGeneration");
                Output.writeWithSessionId(request, logstr, 10);
            }

            request.getServletRequest().setAttribute("STATE", curStateId);

            if (Output.Debug) {
                long diff = (System.currentTimeMillis() - starttime);
                Output.writeWithSessionId(request,
                        "End SubscriptionConfigurationHandler invoke(): "
                        + "Total Time: " + diff + " milliseconds", 5);
            }
        } catch (Exception e) {
            if (Output.Debug) {
                Output
                        .write(
                                "com.i2.ui.excalibur.SubscriptionConfigurationHandler.invoke()",
                                e.getLocalizedMessage(), 3);
            }

            // Every exception is printed and rethrown as an ExcaliburException carrying the
            // original localized message.
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: "
                    + e.getLocalizedMessage());
        }
    }
}
