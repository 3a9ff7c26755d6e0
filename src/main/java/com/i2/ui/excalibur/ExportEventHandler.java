package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UtilityException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * Dispatches the export wizard's events and keeps the model in the per-state store under the
 * component name.
 */
public class ExportEventHandler extends ExcaliburEventHandler {

    public ExportEventHandler(ExcaliburComponent handler) {
        super(handler);
    }
    
    /**
     * Hook left empty. ExportComponent always passes a null model here.
     */
    public void beforeHandleEvent(String event,String curStateId,PageRequest request,ExportModel model) throws ExcaliburException  
    {
    }

    /**
     * Hook that returns the model unchanged.
     */
    public ExportModel afterHandleEvent(String event,String curStateId,PageRequest request,ExportModel model,boolean isRedirected) throws ExcaliburException  
    {
        return model;
    }
	
    public ExcaliburComponentModel handleEvent(String event,String curStateId,PageRequest request) throws ExcaliburException {

	ExportModel model = null;
        try {
            if(!eventTargetedForThisComponent(request)){
                // For events aimed at another component, the model is read from the session
                // without any dispatch or addSessionInfo. It may be null.
                return (ExportModel)request.getSessionAttribute(_handler.getComponentName());
            }	    
            Output.write("In ExportBean invoke() ", 5);
            // event must be non-null. ExportComponent replaces null with "noop" before calling
            // here.
            if (event.equals("load"))
            {
               // initialize a new model and store it in the session
               model = (ExportModel)doInitModel(curStateId,request);
            } else if(event.equals("gotoFileSetup")) {
            	model = (ExportModel)gotoFileSetup(request,curStateId);
            } else if (event.equals("next")) {
                model = (ExportModel)doNext(request,curStateId);
            } else if (event.equals("previous")) {
                model = (ExportModel)doPrevious(request,curStateId);
            } else if (event.equals("finish")) {
                model = (ExportModel)doFinish(request,curStateId);
            } else if (event.equals("fromDashboard")) {
                model = (ExportModel)getModelForDashboard(curStateId,request);
            } else if (event.equals("fromTools")) {
                model = (ExportModel)getModelForToolItems(curStateId,request); 
                // The tools path generates output right away, after getModelForToolItems has set
                // the launch flag.
                ExportForOrganizerItem(model,request);
            } else {
                // otherwise restart at the file setup option
                    model = (ExportModel)_util.getModel(curStateId,_handler.getComponentName(),request);
            	    model.setCurrentOption(model.getFileSetupOption()); 
            }
            // store this component's info in the session
		    _handler.addSessionInfo(curStateId,request);
            return model;
            
        } catch (XDException e) {
            e.printStackTrace();
            String msg;
            Locale locale = null;
            // model is set only when a branch returns. An XDException thrown inside a branch call
            // therefore leaves it null, and the default-locale message is used. A failure in
            // ExportForOrganizerItem does have the model and its locale.
            if (model != null){
                locale = model.getLocale();
            }
            
            if (locale != null){
                msg = e.getLocalizedMessage(locale);
            } else {
                msg = e.getLocalizedMessage();
            }
            throw new ExcaliburException(e, "eXcalibur: " + msg);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }
    
    public boolean handlRedirectEvents(String event,String curStateId,PageRequest request) throws Exception
    {
        /* First check to see if the event is part of this component */
        if(!eventTargetedForThisComponent(request)){
            // This component handles no redirect events, so the result is false on both paths.
            return false;
        }

        /* This component handles no redirect events */
        return false;
    }            
   /**
	* Build the model from the state saved for the export and generate the output at once.
	*
	* @param stateId current state id
	* @param request User request
    * @return the ExportModel to be used
    * @throws XDException 
    * @throws UtilityException 
    * @throws Exception
	*/
    ExportModel getModelForDashboard(String stateId,PageRequest request) throws XDException,UtilityException,Exception
    {
        // The dashboard path skips the wizard pages and produces the output in the same request.
        ExportModel model = buildDashboardModel(stateId,request);
        // Now do a finish
        ExportFinishHelper export = new ExportFinishHelper(model);
        export.generateOutput(request);
        return model;
    }

    private ExportModel buildDashboardModel(String stateId,PageRequest request) throws XDException,UtilityException,Exception
    {
            // All three values come from what was saved for this state. The saved operation info
            // drives the file setup option.
            XDOperationInfo opInfo = (XDOperationInfo)_util.getStateAttribute(stateId, request, "EXPORT_XDOPERATION_INFO");
            XDItemSet itemSet = (XDItemSet)_util.getStateAttribute(stateId, request, "EXPORT_XDITEMSET");
            Vector selecteditems  = (Vector)_util.getStateAttribute(stateId, request, "EXPORT_SELECTEDITEM");
            XDConnection conn = UIHelper.getSavedXDConnection(request);
        
            // get the page
            String page = request.getParameter("page");
                              
            //init the exportmodel
            ExportModel model =new ExportModel(conn,stateId,page,itemSet,selecteditems,opInfo,_handler);
            // set up the file setup option from the saved operation info
            model.getFileSetupOption().setOption(opInfo);
            //need get cancel page url here
            model.setCancelURLFromHistory(request,stateId);
            // The model is stored before the current option is set to finish.
            _util.setModel(stateId,_handler.getComponentName(),request,model);

            // go straight to the finish option
            ExportFinishOption finishOption = (ExportFinishOption)model.getFinishOption();
            model.setCurrentOption(finishOption);
            
            
        return model;
    }

    public void ExportForOrganizerItem(ExportModel model,PageRequest request) throws IOException,Exception {
        ExportFinishHelper export = new ExportFinishHelper(model);
        export.generateOutput(request);        
    } 
        /**
	* Build the model as for the dashboard and mark the results file to be launched.
    *
	* @param stateId current state id
	* @param request User request
    * @return the ExportModel to set
    * @throws XDException 
    * @throws UtilityException 
    * @throws Exception
	*/
     ExportModel getModelForToolItems(String stateId,PageRequest request) throws XDException,UtilityException,Exception {

            // Same build as the dashboard path, but no output is generated here. handleEvent does
            // that after this returns.
            ExportModel model = buildDashboardModel(stateId,request);
            
            //launch the results file
            model.setLaunchResultsFile(true);
            
            return model;
	}
    
     public ExportModel getExportModel(XDConnection conn,String stateId,String page,XDItemSet itemset,Vector selecteditems) throws XDException {
        // Public factory that doInitModel uses. Unlike the dashboard path, it passes no saved
        // operation info.
        return new ExportModel(conn,stateId,page,itemset,selecteditems,_handler);
    }
    
        /**
	* Initialize the model for a new export
	*
	* @param request User request
	*/
    public ExcaliburComponentModel doInitModel(String stateId,PageRequest request) throws Exception
    {
        Output.write(" abut to initialize helpers", 5);
        XDItemSet itemset = (XDItemSet)_util.getStateAttribute(stateId, request, "EXPORT_XDITEMSET");
        Vector selecteditems  = (Vector)_util.getStateAttribute(stateId, request, "EXPORT_SELECTEDITEM");
        if (selecteditems != null)
            Output.write(" selecteditems is not null", 5);
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        // get the page
        String page = request.getParameter("page");
        
        ExportModel model = getExportModel(conn,stateId,page,itemset,selecteditems);
        
        String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
        // Return target priority: the invokerPage parameter, else the most recent history page,
        // else left unset.
        if (invokerPage != null)
            model.setReturnHandler(invokerPage);
        else 
        {
            HttpHistoryManager historyManager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
            HttpHistory history = historyManager.getMostRecent();   
            if (history != null)
            {
                String cancelPage = history.getPageId(); 
                if (cancelPage != null)
                    model.setReturnHandler(cancelPage);
            }                              
        }   
        _util.setModel(stateId,_handler.getComponentName(),request,model);
        
        Output.write(" added helpers in session ", 5);
        
        return model;
    }
    
        /**
	* move to next option
	*
	* @param request User request
	* @param stateId current state id
	*/
    protected ExportModel doNext(PageRequest request,String stateId ) throws Exception {
    		ExportModel model = (ExportModel)_util.getModel(stateId,_handler.getComponentName(),request);
            Output.write("ExportModel model  is : ?????????????????????????????????"+model);
            // The current page's input is stored before moving, so values survive when the user
            // comes back to this step.
            model.getCurrentOption().setOption(request);
            model.setCurrentOption(model.getCurrentOption().getNextOption());
            return model;
    }
    
    /*
     * start from the file setup
     */
     protected ExportModel gotoFileSetup(PageRequest request,String stateId) throws XDException {
    	ExportModel model  = (ExportModel)_util.getModel(stateId,_handler.getComponentName(),request);
        ExportOption fileSetupOption = model.getFileSetupOption();
        model.setCurrentOption(fileSetupOption);        
        return model;
    }
    
    /**
	 * move the dialog backward to previous option
	 *
	 * @param request User request
	 */
    protected ExportModel doPrevious(PageRequest request, String stateId) throws XDException {
		ExportModel model  = (ExportModel)_util.getModel(stateId,_handler.getComponentName(),request);
		// Going back also stores the current page's input, so nothing entered is lost.
		model.getCurrentOption().setOption(request);
        model.setCurrentOption(model.getCurrentOption().getPreviousOption());
		return model;
    }

    /**
	 * Finish execute the data output
	 *
	 * @param request User request
	 */
    protected ExportModel doFinish(PageRequest request, String stateId) throws XDException,Exception {
		ExportModel model = (ExportModel)_util.getModel(stateId,_handler.getComponentName(),request);
		model.getCurrentOption().setOption(request);
		processFinish(request,model);
		return model;
    }

    /**
	 * This may be overridden by different invokers.
	 *
	 * @param model ExportModel
	 * @return ExportFinishHelper 
	 */
	protected ExportFinishHelper getExportFinishHelper(ExportModel model) {
        return new ExportFinishHelper(model);
	}

    /**
	 * Finish execute the data output
	 *
	 * @param request User request
	 */
    protected void processFinish(PageRequest request,  ExportModel model) throws Exception {
            File file = null;
            try{
                    // A progress value left from an earlier run is cleared to an empty string
                    // before a new run starts.
                    String previousprogressvalue = (String)request.getSessionAttribute("progressbarvalue");
                    if (previousprogressvalue != null)
                    {
                        Output.write(" abut to clear previousprogressvalue  from session ", 5);
                        request.setSessionAttribute("progressbarvalue","");
                    }
                    ExportFinishHelper finishhelper = getExportFinishHelper(model);
                    file = finishhelper.generateOutput(request);
            } catch (Exception e) {	
                // Any failure leaves "error" in the session for the progress display, and the
                // exception is rethrown unchanged.
                request.setSessionAttribute("progressbarvalue","error");            
                throw e;
            }
        }

}
