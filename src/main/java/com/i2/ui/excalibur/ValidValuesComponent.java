/*
 * Handles one request for the valid-values component. After a login check it takes the model from
 * the session and makes sure a state id exists. It then runs the event handler's before, handle
 * and after steps and writes the resulting model as XML into the request's XMLData. The factory
 * methods build a new config, handler and XML writer on each request. Any exception, including the
 * checks for a missing model or property, is printed and rethrown wrapped in an ExcaliburException
 * whose message starts with "eXcalibur: ".
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDFormProperty;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ValidValuesComponent extends ExcaliburComponent {

    public ValidValuesXMLData getXMLDataSource(XMLData data, ValidValuesConfigData configData,
            ValidValuesModel model, String stateId, PageRequest request) throws Exception {
        return new ValidValuesXMLData(data, configData, model, stateId, this, request);
    }

    public ValidValuesConfigData getConfigDataSource() throws Exception {
        return new ValidValuesConfigData(this);
    }

    /* (non-Javadoc)
     * @see com.i2.ui.excalibur.ExcaliburComponent#getEventHandler()
     */
    protected ValidValuesEventHandler getEventHandler() {
        return new ValidValuesEventHandler(this);
    }

    public void invoke(PageRequest request) throws ExcaliburException {

        ValidValuesModel model = null;

        try {

            // check if user is logged in
            if (!UIHelper.checkLoggedIn(request)) {
                // When the login check fails, the method returns without handling the event or
                // writing any XML.
                return;
            }

            // get the model from the session
            model = (ValidValuesModel) request.getSessionAttribute("VALID_VALUES_MODEL");

            // Something earlier must have stored the model in the session under
            // "VALID_VALUES_MODEL"; this method does not create one.
            if (model == null)
                throw new ExcaliburException("ValidValuesModel - Model not initialized.");

            XDFormProperty prop = (XDFormProperty) model.getXDProperty();
            if (prop == null)
                throw new ExcaliburException(
                        "ValidValuesModel::getXDProperty - Model not initialized.");

            // get the event from the request
            String event = getEvent(request);

            // get the current state id
            String curStateId = getCurrentStateId(request);
            // Without a current state id, a new state is created and its id is used for the rest
            // of the request.
            if (curStateId == null) {
                HttpState newState = ExcaliburUtil.newState(request);
                curStateId = newState.getId();
            }

            // get the handler
            ValidValuesEventHandler eventHandler = getEventHandler();

            // get the config data source
            ValidValuesConfigData configData = getConfigDataSource();

            // handle the event
            eventHandler.beforeHandleEvent(event, curStateId, request, model);
            // beforeHandleEvent gets the session model, but the model returned here, and then the
            // one returned by afterHandleEvent, is what reaches the XML writer.
            model = (ValidValuesModel) eventHandler.handleEvent(event, curStateId, request);
            model = eventHandler.afterHandleEvent(event, curStateId, request,
                    model, true);

            // get the xml data source
            XMLData data = request.getXMLData();
            ValidValuesXMLData xmlData = getXMLDataSource(data, configData, model, curStateId,
                    request);

            // finally write the xml
            xmlData.toXML();

            return;

        } catch (Exception e) {
            // The exception is wrapped again even when it is already an ExcaliburException thrown
            // by the checks above.
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }
}
