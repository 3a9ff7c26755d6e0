package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

/**
 *  <B>The FinishOption implements part of the Finish page obtained during export operation.</B>
 */
public class ExportFinishOption extends ExportOption {

    /**
     * export_finish.
     */
    private static final String EXPORTFINISH    = "ExportFinish";

    /**
     * filename.
     */
    private static final String FILENAME        = "FileName";

    /**
     * showBackbutton.
     */
    private static final String SHOWBACK_BUTTON = "showBackButton";

    /**
     * disabledownload.
     */
    private static final String DISABLE_DOWNLOAD = "disableDownload";

    /**
     *  exportedfilename.
     */
    public String exportedfilename;


    /**
      * Constructor for ExportFinishOption.
      */
    public ExportFinishOption(ExportModel model,
                              ExportOption previousOption) {
		super(model, previousOption);

	}

    /**
     * Sets the exported filename.
     * 
     * @param filename
     */
    public void setExportedFileName(String filename) {
        this.exportedfilename = filename;
    }

    public void toXML(ExportXMLData exportXMLData, PageRequest request) {
        XMLData data = request.getXMLData();

        Vector alerts;
        Vector exceptions;

         // The disablecancel attribute is added only when the model disables cancel.
         if( _model.isCancelDisable() ){
            Hashtable hr = new Hashtable();
            hr.put("disablecancel", "true");
            data.addStartTag(EXPORTFINISH, hr);
        }
        else {
            data.addStartTag(EXPORTFINISH);
        }

        // add the FileName tag to the model with string as
        // data.
        data.addString(FILENAME, exportedfilename);
        // get the url out from the history
        if(_model.getCancelURLFromHistory() != null)
          data.addString("back", _model.getCancelURLFromHistory());
        else data.addString("back", "undefined");

            // if show backbuttonis in finish button then show
        // back buttons in step and cancel buttons
        if ( _model.isShowBackButtonInFinish() ) {
            // The back-button request is one-shot. It is cleared here and the current option is
            // reset to file setup, so going back returns to the first page.
            data.addString(SHOWBACK_BUTTON, "true");
            _model.setShowBackButtonInFinish(false);
            _model.setCurrentOption(_model.getFileSetupOption());
        } else
            data.addString(SHOWBACK_BUTTON, "false");

        if(_model.isDisableDownload()){
           // The download flag is one-shot as well and is cleared once written.
           _model.setDisableDownload( false );
             data.addString(DISABLE_DOWNLOAD, "true");
        }
        else{
         data.addString(DISABLE_DOWNLOAD, "false");
        }
        //ExportFinishOption
        data.addEndTag(EXPORTFINISH);

        alerts = _model.getAlerts();
        exceptions = _model.getExceptions();
        if(alerts != null) {
            UIHelper.addAlert(request, alerts, exceptions, true);
        }

        // Alerts are cleared after rendering so each shows only once.
        _model.resetAlert();

       Output.write(" abut to set done ",5);

       // Marks the progress bar as done in the session.
       request.setSessionAttribute("progressbarvalue", "done");
    }

    public void setOption(PageRequest request) {

    }

    public void setOption(XDOperationInfo opInfo) throws XDException {
	}
}
