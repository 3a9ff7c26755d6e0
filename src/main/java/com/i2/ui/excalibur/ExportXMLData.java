/*
 * Builds the XML for the export page and runs its final output step. The constructor and
 * setNewRequest store the request, XML buffer, config, model and session id, then initialize makes
 * a finish helper bound to the model. toXML lets the model's current option write its own XML into
 * this object and then appends session info. processFinish clears any earlier progress value in
 * the session, asks the helper to generate the output, and sets the progress value to "error" if
 * that fails.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;

/**
 * XML Model for the Export page 
 */
public class ExportXMLData extends ExcaliburXMLData{

    public ExportXMLData(ExportComponent handler, PageRequest request, XMLData data,
            ExportConfigData configData, ExportModel model, String stateId) throws Exception{
        super(handler, request);
        setNewRequest(handler, request, data, configData, model, stateId);
        initialize(_request);
    }

    /**
     * @param handler
     * @param request
     * @param data
     * @param configData
     * @param model
     * @param stateId
     * @throws Exception
     */
    public void setNewRequest(ExportComponent handler,
            PageRequest request, XMLData data, ExportConfigData configData,
            ExportModel model, String stateId) throws Exception {
       _request = request;
       _data = data;
       _configData = configData;
       _model = model;
       _stateId = stateId;
       initialize(_request);
    }
    
    /**
     * Returns the export configuration data.
     */
    public ExportConfigData getExportConfigData(){
        return _configData;
    }
    
    /**
     * Called to determine what XML is generated for the full screen view
     * of the export page.
     */
    public void toXML() throws ExcaliburException{
        try {
            // The model's current option decides which part of the export page is rendered; it
            // writes through this object using the stored request.
            ExportOption currentOption = _model.getCurrentOption();
            currentOption.toXML(this, _request);
            // Session info pairs the state id with the model's return handler so the page can be
            // tied back to this session.
            SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
            addSessionInfo(_data, sessionInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is wrapped in an ExcaliburException whose message is prefixed with
            // "eXcalibur: ".
            throw new ExcaliburException(e,"eXcalibur: "+e.getLocalizedMessage());
        }
    }

    protected void initialize(PageRequest request) throws Exception {
        // The helper is rebuilt on every initialize, so a new request with a new model gets a
        // helper bound to that model.
        this.finishhelper = getExportFinishHelper(_model);
    }

	/**
	 * Being protected, this lets a subclass supply its own finish helper.
	 */
	protected ExportFinishHelper getExportFinishHelper(ExportModel model) {
		return new ExportFinishHelper(_model);
	}

	/**
     * @param request
     * @throws Exception
     */
    protected void processFinish(PageRequest request) throws Exception {
        File file = null;
        
        try {
            String previousprogressvalue = (String)request.getSessionAttribute("progressbarvalue");
            // A leftover value from an earlier run is reset to an empty string so progress starts
            // fresh.
            if (previousprogressvalue !=null){
                Output.write(" abut to clear previousprogressvalue  from session ",5 );
                request.setSessionAttribute("progressbarvalue","");
            }
            
            file = finishhelper.generateOutput( request );
        }catch( Exception e ) {
            // The session value becomes "error" so readers of that attribute see the failure, and
            // the exception is then rethrown unchanged.
            request.setSessionAttribute("progressbarvalue", "error");
            throw e;
        }
    }

    private ExportFinishHelper finishhelper;

    private XMLData _data;
    private ExportConfigData _configData;
    private ExportModel _model;
    private String _stateId;
}
