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

/**
 * Entry point for the inbox entry detail page. invoke runs one request through the event handler
 * and, when that yields a model, renders the model as XML into the request.
 */
public class InboxEntryDetailComponent extends ExcaliburComponent {

    /**
     * Returns the XML data source for this component.
     * 
     * @param out
     *            The XML data object to fill (should be returned from
     *            PageRequest.getXMLData).
     * @param configData
     *            The config data component.
     * @param model
     *            The inbox entry detail model.
     * @param stateId
     *            The current state identifier.
     * @param request
     *            The current request.
     * @return The XML data.
     * @exception Exception
     *                If creation of the XML data fails.
     */
    public InboxEntryDetailXMLData getXMLDataSource(XMLData out,
            InboxEntryDetailConfigData configData, InboxEntryDetailModel model, 
            java.lang.String stateId, PageRequest request)
            throws Exception {
        return new InboxEntryDetailXMLData(out, configData, model, stateId, this, request);
    }

    /**
     * Returns the config data for this component.
     * 
     * @return The config data.
     * @exception Exception
     *                If creation of the config data fails.
     */
    public InboxEntryDetailConfigData getConfigDataSource() throws Exception {
        return new InboxEntryDetailConfigData(this);
    }

    /**
     * Return the stateless event handler for this component.
     * 
     * @return The stateless event handler for this component.
     */
    protected InboxEntryDetailEventHandler getEventHandler() {
        return new InboxEntryDetailEventHandler(this);
    }

    /**
     * Invokes this component to handle the supplied request. This is the main
     * entry point for the handler interface.
     * 
     * @param request
     *            The request object.
     * @exception ExcaliburException
     *                If any error occurs generating the response.
     */
    public void invoke(PageRequest request) throws ExcaliburException {
        // Every exception below, checked or not, is printed and rethrown wrapped in
        // ExcaliburException, so callers only ever see that type.
        try {

            UITimer timer = new UITimer();
            // starttime stays 0 unless Output.Debug is set. The closing debug log checks the same
            // flag, so the elapsed time is only computed from a real start time.
            long starttime = 0;
            if (Output.Debug) {
                Output.writeWithSessionId(request, "Start InboxEntryDetailComponent invoke()", 5);
                starttime = System.currentTimeMillis();
            }
            // check if the session is logged in
            // if the session is not logged in then return
            if (!UIHelper.checkLoggedIn(request)) {
                // A session that is not logged in ends here with no model, no XML and no error.
                return;
            }
            String event = getEvent(request);
            if (event == null) {
                // A missing event is treated as "noop", which serves the saved model, or a freshly
                // initialised one if none is saved.
                event = "noop";
            }
            // get the state identifier
            String curStateId = getCurrentStateId(request);
            // A new HttpState is created when the request carries none, so the handler always
            // receives a non-null state id.
            if (curStateId == null) {
                HttpState state = _util.initState(request);
                curStateId = state.getId();
            }
            InboxEntryDetailModel model = null;
            // get the event handler and the config data
            InboxEntryDetailEventHandler eventHandler = getEventHandler();
            InboxEntryDetailConfigData configData = null;
           
            configData = getConfigDataSource();
            
            // A failure reading the saved model is swallowed. beforeHandleEvent then gets null,
            // the same as when nothing is saved.
            try {
                model = (InboxEntryDetailModel) eventHandler.getSavedModel(curStateId, request);
            }
            catch (Exception e) {
                model = null;
            }
            eventHandler.beforeHandleEvent(event, curStateId, request, model);
            // For a redirect event the after-processing still runs, but no XML is generated and
            // the time is logged under the redirect label.
            if (eventHandler.handlRedirectEvents(event, curStateId, request)) {
                model = (InboxEntryDetailModel) eventHandler.afterHandleEvent(event, curStateId, request, model, true);
                if (Output.Access) {
                    Output.writeWithSessionId(request, timer.getElapsedTime("Alerts:RedirectEventHandling(XDApi)"), 10);
                }
                return;
            }
            // handleEvent's model replaces the one read above. afterHandleEvent has the final say
            // and may return a different model.
            model = (InboxEntryDetailModel) eventHandler.handleEvent(event, curStateId, request);
            model = (InboxEntryDetailModel) eventHandler.afterHandleEvent(event, curStateId, request, model, true);
            // A null model means there is nothing to render, so neither XML nor the STATE
            // attribute is produced.
            if (model == null) {
                return;
            }
            // From here on the model's own state is used, so the XML and the STATE attribute match
            // the model even if the request's id differed.
            curStateId = model.getState();
            // generate the xml data object
            XMLData out = request.getXMLData();
            InboxEntryDetailXMLData xmlData = getXMLDataSource(out, configData, model, curStateId, request);
            xmlData.toXML();

            if (Output.Access) {
                Output.writeWithSessionId(request, timer.getElapsedTime("InboxEntryDetail:XMLGeneration"), 10);
            }
            // Exposes the final state id to the rest of this servlet request.
            request.getServletRequest().setAttribute("STATE",curStateId);

            if (Output.Debug) {
                long diff = System.currentTimeMillis() - starttime;
                Output.writeWithSessionId(request, "End InboxEntryDetailHandler invoke(): Total Time: " + diff + " milliseconds", 5);
            }
	    return;

        } catch (Exception e) {
            if (Output.Debug) {
                Output.write("com.i2.ui.excalibur.InboxEntryDetailHandler.invoke()", e.getLocalizedMessage(), 3);
            }
            e.printStackTrace();
	    throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage());
        }
    }
}
