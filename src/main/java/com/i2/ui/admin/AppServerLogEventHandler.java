/*
 * Dispatches server-log events to handlers that read or change an AppServerLogModel saved under
 * the component's name. "load" or "noop" creates and saves a new model. The access, debug and
 * error events open a log service of that type with 500 as its size argument, starting from the
 * current date, and store it in the saved model. The paging and download events then read from
 * that stored log, so a display event must come first. Other events clear the log, store resync
 * settings, or show or change the server debug options. Exceptions are printed and rethrown as
 * ExcaliburException.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDLogFileTypeENC;
import com.i2.explore.xdapi.XDServerDebugOptions;
import com.i2.explore.xdapi.XDServerLog;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UtilityException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Vector;

/**
* Purpose:	triggers events including admin server log
			Called from eXcalibur
*/

public class AppServerLogEventHandler extends ExcaliburEventHandler {

   	/**
   	 * These event names are compared with equals, so case must match exactly; only "load" and
   	 * "noop" are matched ignoring case.
   	 */
   	public static final String T_ADMIN_APPSERVER_LOG					= "serverLog";
   	public static final String T_ADMIN_APPSERVER_ACCESSLOG				= "AccessLog";
   	public static final String T_ADMIN_APPSERVER_DEBUGLOG				= "DebugLog";
	public static final String T_ADMIN_APPSERVER_ERRORLOG				= "ErrorLog";
	public static final String T_ADMIN_APPSERVER_LOGOPTIONS				= "displayLogOptions";
	public static final String T_ADMIN_APPSERVER_CHANGELOGOPTIONS		= "changeLogOptions";
	public static final String T_ADMIN_FIRSTPAGE						= "firstPage";
	public static final String T_ADMIN_PREVIOUSPAGE						= "previousPage";
	public static final String T_ADMIN_NEXTPAGE							= "nextPage";
	public static final String T_ADMIN_LASTPAGE							= "lastPage";
	public static final String T_ADMIN_RESYNCLOG_DISPLAY				= "resyncLog";
	public static final String T_ADMIN_CLEARLOGFILES					= "clearLogfile";
	public static final String T_ADMIN_DOWNLOADLOGFILES					= "downloadLogfile";
	
	/**
	 * Typed copy of the component passed to the constructor; it hides the inherited _handler field
	 * so this class can call AppServerLogComponent methods without casting.
	 */
	private AppServerLogComponent _handler = null;

	public AppServerLogEventHandler(ExcaliburComponent handler) {
		super(handler);
        // Throws ClassCastException if the component is not an AppServerLogComponent.
        _handler = (AppServerLogComponent)handler;
	}

	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException {
		try {
			AppServerLogModel model = null;
			
			// A null event throws NullPointerException here, before the later null checks are
			// reached, and the catch below wraps it.
			if (event.equalsIgnoreCase("load") || event.equalsIgnoreCase("noop")){
				model =(AppServerLogModel) doInitModel( curStateId, request );
			}
			
			// This chain is separate from the load check, but none of its names is "load" or
			// "noop", so the model built above is kept; any unmatched event leaves model null and
			// null is returned.
			if(event.equals(T_ADMIN_APPSERVER_ACCESSLOG)){
				model = 	(AppServerLogModel)displayAppServerAccessLog(curStateId,request,event );
			}else if(event.equals(T_ADMIN_APPSERVER_DEBUGLOG)){
				model = 	(AppServerLogModel)displayAppServerDebugLog(curStateId,request,event );
			}else if(event.equals(T_ADMIN_APPSERVER_ERRORLOG)){
				model =		(AppServerLogModel)displayAppServerErrorLog(curStateId,request,event );
			}else if(event.equals(T_ADMIN_FIRSTPAGE)){
				model = 	(AppServerLogModel)handleLogPaginationFirst(curStateId,request,event );
			}else if(event.equals(T_ADMIN_LASTPAGE)){
				model = 	(AppServerLogModel)handleLogPaginationLast(curStateId,request,event );
			}else if(event.equals(T_ADMIN_PREVIOUSPAGE)){
				model = 	(AppServerLogModel)handleLogPaginationPrevious(curStateId,request,event );
			}else if(event.equals(T_ADMIN_NEXTPAGE)){
				model =		(AppServerLogModel)handleLogPaginationNext(curStateId,request,event );
			}else if(event.equals(T_ADMIN_CLEARLOGFILES)){
				model =		(AppServerLogModel)clearLogFiles(curStateId,request,event );
			}else if(event.equals(T_ADMIN_RESYNCLOG_DISPLAY)){
				model = 	(AppServerLogModel)resyncLogFiles(curStateId,request,event );
			}else if(event!=null && event.equals(T_ADMIN_APPSERVER_LOGOPTIONS)){
				model = 	(AppServerLogModel)displayAppServerLogOptions(curStateId,request, false);
			}else if(event!=null && event.equals(T_ADMIN_APPSERVER_CHANGELOGOPTIONS)){
				model = 	(AppServerLogModel)changeAppServerLogOptions(curStateId,request );
			}else if(event!=null && event.equals(T_ADMIN_DOWNLOADLOGFILES)){
				model =		(AppServerLogModel)downloadAppServerLog(curStateId,request,event  );
			}
			return model;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur" +": "+e.getMessage());
		}      
	}
	
	/************************************************************************************
	Following are methods to view the access log
	************************************************************************************/
     
	private ExcaliburComponentModel  displayAppServerAccessLog(String curStateId, PageRequest request,String event)throws XDException,UtilityException{
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		XDServerLog serverLog = null;
		String title = "";
		Calendar cal = Calendar.getInstance();
		java.util.Date currDate = cal.getTime();
		// The size argument 500 matches the default page size used in resyncLogFiles.
		serverLog = conn.initializeLogService( XDLogFileTypeENC.ACCESS, 500, currDate );
		// The title comes from the log type's text; downloadAppServerLog later maps this title to
		// a file name.
		title = serverLog.getXDLogFileTypeENC().toString();
		// Uses the model saved by doInitModel under this component's name, so a load or noop event
		// must have run before.
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setAppServerLog(serverLog);
		model.setAppServerLogTitle(title);
		return model;
    }
	/***********************************************************************************
	Following are methods to view the debug log
	************************************************************************************/
     
	private ExcaliburComponentModel  displayAppServerDebugLog(String curStateId, PageRequest request,String event) throws XDException,UtilityException{
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		XDServerLog serverLog = null;
		String title = "";
		Calendar cal = Calendar.getInstance();
		java.util.Date currDate = cal.getTime();
		// Same steps as the access log, but opening the DEBUG log type.
		serverLog = conn.initializeLogService( XDLogFileTypeENC.DEBUG, 500, currDate );
		title = serverLog.getXDLogFileTypeENC().toString();
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setAppServerLog(serverLog);
		model.setAppServerLogTitle(title);
		return model;
    }

	/***********************************************************************************
	Following are methods to view the error log
	************************************************************************************/
     
	private ExcaliburComponentModel  displayAppServerErrorLog(String curStateId, PageRequest request,String event ) throws XDException,UtilityException {
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		XDServerLog serverLog = null;
		String title = "";
		Calendar cal = Calendar.getInstance();
		java.util.Date currDate = cal.getTime();
		// Same steps as the access log, but opening the ERROR log type.
		serverLog = conn.initializeLogService( XDLogFileTypeENC.ERROR, 500, currDate );
		title = serverLog.getXDLogFileTypeENC().toString();
		AppServerLogModel model =  (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setAppServerLog(serverLog);
		model.setAppServerLogTitle(title);
		return model;
    }

	/***********************************************************************************
	Following are methods for Log pagination functionalities 
	************************************************************************************/
	public ExcaliburComponentModel handleLogPaginationFirst(String curStateId, PageRequest request,String event)throws XDException{
		// The four paging methods differ only in which XDServerLog page call they make; each
		// relies on a log service stored earlier by a display event.
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setCheckForLogPagination(true);
		XDServerLog xdServerLog = model.getAppServerLog();
		Vector strArr = null;
		strArr = xdServerLog.getFirstPage();
		// The fetched page replaces the model's current log data, so the model holds one page at a
		// time.
		model.setAppServerLogData(strArr);
		return model;
	}
	public ExcaliburComponentModel handleLogPaginationNext(String curStateId,PageRequest request,String event)throws XDException{
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setCheckForLogPagination(true);
		XDServerLog xdServerLog = model.getAppServerLog();
		Vector strArr = null;
		// Moves forward from the page the stored log service last returned; the position lives in
		// that service, not in the model.
		strArr = xdServerLog.getNextPage();
		model.setAppServerLogData(strArr);
		return model;
	}
	public ExcaliburComponentModel handleLogPaginationLast(String curStateId,PageRequest request,String event)throws XDException{
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setCheckForLogPagination(true);
		XDServerLog xdServerLog = model.getAppServerLog();
		Vector strArr = null;
		strArr = xdServerLog.getLastPage();
		model.setAppServerLogData(strArr);
		return model;
	}
	public ExcaliburComponentModel handleLogPaginationPrevious(String curStateId,PageRequest request,String event)throws XDException{
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setCheckForLogPagination(true);
		XDServerLog xdServerLog = model.getAppServerLog();
		Vector strArr = null;
		// Moves back from the page the stored log service last returned.
		strArr = xdServerLog.getPreviousPage();
		model.setAppServerLogData(strArr);
		return model;
	}

	/***********************************************************************************
	Following is the methods to clear the log files
	************************************************************************************/

	public ExcaliburComponentModel clearLogFiles(String curStateId, PageRequest request,String event)throws XDException{
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		// Clearing is delegated to the model, which must hold whatever it needs to reach the
		// server log.
		model.setCheckForLogs(true);
		model.clearAppServerLogFile();
		return model;
   }

	/***********************************************************************************
	Following is the methods to resync the log files
	************************************************************************************/

	public ExcaliburComponentModel resyncLogFiles( String curStateId, PageRequest request,String event )throws XDException{
		// Only stores the page size and display option in the model; no log service is opened
		// here.
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setCheckForResyncLog( true );
		int pgSize= 500;
		String dispOpt="Current Date";
		// ADMIN_QUERY_VAR1 is read as the page size, so "250" gives 250 and a missing value keeps
		// 500; a non-numeric value throws NumberFormatException, which handleEvent wraps.
		String pageSizeStr = ExcaliburUtil.getParameter(request,_handler,"ADMIN_QUERY_VAR1");
		if(pageSizeStr != null){
				pgSize = Integer.parseInt(pageSizeStr);
		}
		// ADMIN_QUERY_VAR2 is read as the display option, defaulting to "Current Date" when
		// missing.
		String dispOptStr = ExcaliburUtil.getParameter(request,_handler,"ADMIN_QUERY_VAR2");
		if(dispOptStr != null){
			dispOpt = dispOptStr;
		}
		model.setpageSizeForlogs(pgSize);
		model.setDispOptionsForlogs(dispOpt);
		return model;
   }



	/***********************************************************************************
	Following are the methods to Display the log Options
	************************************************************************************/
	public ExcaliburComponentModel displayAppServerLogOptions(String curStateId, PageRequest request, boolean status)throws XDException,UtilityException{
		// Called with status false from handleEvent, so the view shows the options without a
		// change result; changeAppServerLogOptions passes true.
		AppServerLogModel model =  (AppServerLogModel) ExcaliburUtil.getModel(_handler.getComponentName(), request);
		model.setCheckForLogOptions( true );
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
	    // Reads the current debug options from the server on each call rather than reusing earlier
	    // values.
	    XDServerDebugOptions appLogOptions = conn.getXDServerDebugOptions();
		model.setAppServerLogOptionsStatus(status);
		model.setAppServerLogOptions(appLogOptions);
	    return model;
   }

   /***********************************************************************************
	Following are the methods to download the log Files
	************************************************************************************/
	
	private ExcaliburComponentModel downloadAppServerLog(String curStateId, PageRequest request,String event  ) throws XDException,UtilityException, IOException{
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		XDServerLog serverLog =null;
		AppServerLogModel model = (AppServerLogModel)ExcaliburUtil.getModel(_handler.getComponentName(), request);
		// The log type comes from the service stored by the last display event, so the download
		// matches the log last viewed.
		serverLog = model.getAppServerLog();
		String displayText = null;
		// Fetches the full contents of that log type from the server, not just the page shown.
		Vector strArray=conn.getLogFileContents(serverLog.getXDLogFileTypeENC());
		if( strArray != null ){
			displayText ="";
			// Each element is preceded by a newline, so a vector ["a", "b"] becomes "\na\nb" with
			// a leading newline.
			for (int i=0;i<strArray.size();i++) {
				displayText = displayText + "\n" + strArray.elementAt(i);
			}
		}

		// Nothing is written when the server returns no contents or an empty vector, and the model
		// is returned as for any other event.
		if ((displayText!=null) && (!displayText.equals (""))) {
			String logTitle = model.getAppServerLogTitle();
			String logFile =  null;
			// The file name is chosen by comparing the log title, ignoring case, with "Access
			// Log", "Debug Log" and "Error Log".
			if(logTitle.equalsIgnoreCase("Access Log"))
				logFile ="appserver_access.log";
			else if(logTitle.equalsIgnoreCase("Debug Log"))
				logFile = "appserver_debug.log";
			else if(logTitle.equalsIgnoreCase("Error Log"))
				logFile = "appserver_error.log";
			String str = "text/srm; charset=UTF-8";
			// The attachment disposition makes the browser save the response as a file instead of
			// displaying it.
			request.getServletResponse().setHeader("Content-Disposition" , " attachment; filename="+ logFile+";");
			// The log text is written straight to the servlet response and the writer closed; the
			// model is still returned to the framework afterwards.
			PrintWriter pwriter =request.getServletResponse().getWriter();
			pwriter.write(displayText);
			pwriter.close();
		}
		return model;
	}

	/***********************************************************************************
	Following are the methods for Changing the Log Options.
	************************************************************************************/

	public  ExcaliburComponentModel changeAppServerLogOptions(String curStateId, PageRequest request)throws XDException,UtilityException{
		AppServerLogModel model =  (AppServerLogModel) ExcaliburUtil.getModel(_handler.getComponentName(), request);
		// Sets the same options flag as displayAppServerLogOptions, so both events render through
		// the options view.
		model.setCheckForLogOptions( true );
		// Builds the new flags from the submitted form before the connection is fetched.
		XDServerDebugOptions debugOptions = getShowFlagsFromForm(request);

		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);

		boolean status = true;
		// Status true tells the options view that a change was submitted, in contrast to the false
		// passed on display.
		model.setAppServerLogOptionsStatus(status);
		// The model receives the connection with the new options, so it can send them to the
		// server.
		model.setChangeAppServerLogOptions(debugOptions, conn);
 	    return model;
   }
   /*******************************************************************************************
	Retrieve the status of each of the debug log options from the request parameters. 
	Returns a XDServerDebugOptions object with the settings 

   ********************************************************************************************/

	private XDServerDebugOptions getShowFlagsFromForm(PageRequest request){
		
		// Each flag is true exactly when its request parameter is present, whatever its value,
		// even empty; for example, a request with only flagsql present gives SQL true and every
		// other flag false.
		XDServerDebugOptions debugOptions = new XDServerDebugOptions();
		boolean set = false;
		/** set access log options **/
		if (request.getParameter("flagaccess")!= null)
			set = true;
		else set = false;
	    // The access flag follows the "flagaccess" parameter.
	    debugOptions.setAccessFlag(set);

		/** set error log options **/
		if (request.getParameter("flagerror")!= null)
			set = true;
		else set = false;
	    debugOptions.setErrorFlag(set);
		
		/** set dataBase log options **/
		if (request.getParameter("flagdb")!= null)
			set = true;
		else set = false;
	    // "flagdb" drives the database-operation flag.
	    debugOptions.setDataBaseOperationFlag(set);

		/** set SQL log options **/
		if (request.getParameter("flagsql")!= null)
			set = true;
		else set = false;
	    debugOptions.setSQLFlag(set);
		
		/** set Edit log options **/
		if (request.getParameter("flagedit")!= null)
			set = true;
		else set = false;
	    // "flagedit" drives the edit-operation flag.
	    debugOptions.setEditOperationFlag(set);

		/** set Console log options **/
		if (request.getParameter("flagconsole")!= null)
			set = true;
		else set = false;
	    debugOptions.setConsoleFlag(set);
		
		/** set Entity log options **/
		if (request.getParameter("flagentity")!= null)
			set = true;
		else set = false;
	    debugOptions.setEntityFlag(set);


		/** set Bridge log options **/
		if (request.getParameter("flagbridge")!= null)
			set = true;
		else set = false;
	    debugOptions.setBridgeFlag(set);
		
		/** set CFS log options **/
		if (request.getParameter("flagcfs")!= null)
			set = true;
		else set = false;
	    // "flagcfs" drives the custom-functions flag.
	    debugOptions.setCustomFunctionsFlag(set);

		/** set Pool log options **/
		if (request.getParameter("flagpool")!= null)
			set = true;
		else set = false;
	    debugOptions.setPoolFlag(set);

		/** set User login log options **/
		if (request.getParameter("flaguserlogin")!= null)
			set = true;
		else set = false;
	    // "flaguserlogin" drives the user-login flag, the last of eleven flags read from the form.
	    debugOptions.setUserLoginFlag(set);
		
		return debugOptions;
   }
	
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception{
		// Always false, so no event in this handler triggers a redirect.
		return false;
	}
	
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
      // Creates a fresh model with a null connection, so any stored log service, page data and
      // option settings from an earlier model are dropped.
      AppServerLogModel model = (AppServerLogModel)_handler.createModel(null, curStateId, _handler.getInvokedPage(request));
      // Saving the model under the component name is what lets every later event here find it
      // through ExcaliburUtil.getModel.
      ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
      return model;
   }
}
