package com.i2.ui.excalibur;

import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Page component for the export wizard. Each request dispatches one event, then renders the
 * model's state as XML.
 */
public class ExportComponent extends ExcaliburComponent {

    public void invoke(PageRequest request) throws ExcaliburException {

        // Declared outside the try so the catch block can reach it. It stays null until
        // handleEvent returns, so a failure before that point skips moveStepBack.
        ExportModel model = null;
        try {
            Output.write("In ExportBean invoke() ", 5);
            //stop if the user is not logged in
            if (!UIHelper.checkLoggedIn(request))
                return;
            String event = getEvent(request);
            if (event == null)
                event = "noop";
            String curStateId = getCurrentStateId(request);
            ExportEventHandler eventHandler =(ExportEventHandler)getEventHandler();    
       
            //create the config data and put it in the session
            ExportConfigData configData =(ExportConfigData)getConfigDataSource();
            // A new config object replaces the session copy on every request, including requests
            // for other components.
            request.setSessionAttribute("ExportConfigData", configData);                       
        
        
            //compute model before build XMLData
            eventHandler.beforeHandleEvent(event,curStateId,request,model);
            model = (ExportModel)eventHandler.handleEvent(event,curStateId,request);
            model = (ExportModel)eventHandler.afterHandleEvent(event,curStateId,request,model,true);
    
            //build XMLData
            XMLData data = request.getXMLData();
            ExportXMLData xmlData =(ExportXMLData)getXMLDataSource(request,data,configData,model,curStateId);
            xmlData.toXML();
        } catch (Exception e) {
            if (Output.Debug) {
                Output.write("com.i2.ui.excalibur.ResultsComponent.invoke()", e.getMessage(), 3);
            }
            e.printStackTrace();
            if (model != null){
    	        // not complete the operation, move step back
                model.moveStepBack();
            }
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }
    
    /**
     * Get an export event handler.
     *
     * @return ExportEventHandler
     */
    protected ExportEventHandler getEventHandler() {
        return new ExportEventHandler(this);
    }
    
    /**
     * Get the export XML data for the request, reusing the one saved in the model.
     *
     * @param request  PageRequest Object
     * @return ExportXMLData
     * @throws Exception
     */
    public ExportXMLData getXMLDataSource(PageRequest request,XMLData data,
                  ExportConfigData configData,ExportModel model,String stateId) throws Exception
    {
        ExportXMLData exportXMLData = null;
        // The XML data object is created once per model and reused on later requests. Only the
        // first request for a model builds a new one.
        exportXMLData = (ExportXMLData) model.getSavedExportXMLData();
        if (exportXMLData == null) {
            // Create a new ExportXMLData
            exportXMLData = new ExportXMLData(this,request,data,configData,model,stateId);
            // Sets the new Xml data into the model
            model.setSavedExportXMLData(exportXMLData);
        } else {
            //need add some more info for current request
            exportXMLData.addComponentHierarchyInfo(this,data);
            // A reused object is pointed at the current request and its data before toXML runs, so
            // output goes to this request's XMLData.
            exportXMLData.setNewRequest(this,request,data,configData,model,stateId);
        }

        return exportXMLData;
    }
    
    /**
     * Get the export config data.
     *
     * @return ExportConfigData
     */
    protected ExportConfigData getConfigDataSource() {
        return new ExportConfigData(this);
    }
    
        

}
