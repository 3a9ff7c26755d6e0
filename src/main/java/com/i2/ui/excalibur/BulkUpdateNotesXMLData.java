package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Vector;

/**
 * Renders the notes XML through the inherited output, then passes the model's alerts, exceptions
 * and error flag to the request when at least one alert exists. This is how the success or error
 * message set by popupOK reaches the page.
 */
public class BulkUpdateNotesXMLData extends NotesXMLData {

    public BulkUpdateNotesXMLData(XMLData data, BulkUpdateNotesConfigData configData, BulkUpdateNotesModel model, String stateId, BulkUpdateNotesComponent handler, PageRequest request) throws XDException {
        super(data, configData, model, stateId, handler, request);
    }

    public void toXML(XMLData data) throws Exception {
        super.toXML(data);

        Vector alerts = _model.getAlerts();
        Vector exceptions = _model.getExceptions();
        boolean isError = _model.getHasError();


        if (alerts != null && alerts.size() > 0) {
            UIHelper.addAlert(_request, alerts, exceptions, isError);
        }

    }
}
