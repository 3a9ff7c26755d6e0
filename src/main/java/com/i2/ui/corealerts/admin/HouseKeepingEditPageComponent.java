/*
 * Handles one request for the housekeeping edit page. After a login check it resolves the event
 * name and state id, and lets an event handler restore the saved model, run the event and its
 * before and after hooks. It then renders the resulting model to XML and stores the state id on
 * the servlet request. The three factory methods build a fresh handler, config object and XML
 * writer for each call, each given this component. Redirect events end the call before any XML is
 * built, and every failure is rethrown as an ExcaliburException.
 */
package com.i2.ui.corealerts.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class HouseKeepingEditPageComponent extends ExcaliburComponent {

    public HouseKeepingEditPageXMLData getXMLDataSource(
        XMLData xmlData,
        HouseKeepingEditPageConfigData homeConfigData,
        HouseKeepingEditPageModel homeModel,
        String curStateId,
        PageRequest request)
        throws Exception {
        return new HouseKeepingEditPageXMLData(xmlData, homeConfigData, homeModel, curStateId, this, request);
    }

    public HouseKeepingEditPageConfigData getConfigDataSource() throws Exception {
        return new HouseKeepingEditPageConfigData(this);
    }

    protected HouseKeepingEditPageEventHandler getEventHandler() {
        return new HouseKeepingEditPageEventHandler(this);
    }

    public void invoke(PageRequest request) throws ExcaliburException {
        try {
            UITimer timer = new UITimer();
            String eventName;
            String curStateId;

            // starttime stays 0 unless debug output is on, and it is only read inside the matching
            // debug block at the end.
            long starttime = 0;
            if (Output.Debug) {
                Output.writeWithSessionId(request, "Start HouseKeepingEditPageHandler invoke()", 5);
                starttime = System.currentTimeMillis();
            }

            // A failed login check returns quietly, so no XML is produced and no STATE attribute
            // is set.
            if (!UIHelper.checkLoggedIn(request))
                return;

            eventName = getEvent(request);
            // A missing event falls back to "noop", so the handler always receives a non-null
            // event name.
            if (eventName == null)
                eventName = "noop";

            curStateId = getCurrentStateId(request);

            // With no state id on the request, a new state is initialised and its id is used from
            // here on.
            if (curStateId == null) {
                HttpState tempState = ExcaliburUtil.initState(request);
                curStateId = tempState.getId();
            } 

            HouseKeepingEditPageModel homeModel = null;
            HouseKeepingEditPageEventHandler eventHandler = getEventHandler();
            HouseKeepingEditPageConfigData configData = getConfigDataSource();

            try {
                homeModel = eventHandler.getSavedModel(curStateId, request);
            }
            catch (Exception e)
            {
                // A failure to load the saved model is swallowed, and beforeHandleEvent then
                // receives a null model.
                homeModel = null;
            }
 
            eventHandler.beforeHandleEvent(eventName, curStateId, request, homeModel);

            // For a redirect event, the after-hook still runs and the timing is logged, but the
            // method returns before any XML is generated.
            if (eventHandler.handlRedirectEvents(eventName, curStateId, request)) {
                homeModel =
                    eventHandler.afterHandleEvent(
                        eventName,
                        curStateId,
                        request,
                        homeModel,
                        true);
                if (Output.Access)
                    Output.writeWithSessionId(request, timer.getElapsedTime("Alerts:RedirectEventHandling(XDApi)"), 10);
                return;
            }

            // The model returned by handleEvent replaces the restored one, and afterHandleEvent
            // may replace it again.
            homeModel = (HouseKeepingEditPageModel) eventHandler.handleEvent(eventName, curStateId, request);

            homeModel =
                eventHandler.afterHandleEvent(
                    eventName,
                    curStateId,
                    request,
                    homeModel,
                    true);
            // A null model after handling means there is nothing to render.
            if (homeModel == null)
                return;

            // The state id is re-read from the model because handling the event may have moved it
            // to a different state.
            curStateId = homeModel.getState();

            XMLData xmlData = request.getXMLData();
            HouseKeepingEditPageXMLData homeXMLData =
                getXMLDataSource(xmlData, configData, homeModel, curStateId, request);

            homeXMLData.toXML();

            if (Output.Access)
                Output.writeWithSessionId(request, timer.getElapsedTime("HouseKeepingEditPage:XMLGeneration"), 10);

            request.getServletRequest().setAttribute("STATE", curStateId);

            if (Output.Debug) {
                long diff = System.currentTimeMillis() - starttime;
                Output.writeWithSessionId(request,
                    "End HouseKeepingEditPageHandler invoke(): Total Time: " + diff + " milliseconds",
                    5);
            }

        } catch (Exception e) {
            // Exceptions thrown by the handler hooks land here as well; each one is printed and
            // wrapped, with its message prefixed.
            if (Output.Debug)
                Output.write(
                    "com.i2.ui.excalibur.HouseKeepingEditPageHandler.invoke()",
                    e.getLocalizedMessage(),
                    3);
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage());
        }
	}
}
