/*
 * Builds the XML for an admin page that shows application-server log files and log debug options.
 * toXML always writes the fixed list of log choices first, then reads one-shot flags from the
 * model in priority order and renders a single view: the result of clearing a log, a refiltered
 * log, a page of log data, the log options, or by default the last page of the current log. Each
 * flag branch resets the flag it handled, so later requests fall through to the default view. The
 * log views share displayLogPageHeader, displayLogPage and displayLogPageBottom, called in that
 * order, and they read paging state from the model's XDServerLog. Dates travel as MM/DD/YYYY
 * strings, either built by getCurrentDate or read from the ADMIN_QUERY_VAR3 request parameter.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDLogFileTypeENC;
import com.i2.explore.xdapi.XDServerDebugOptions;
import com.i2.explore.xdapi.XDServerLog;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UtilityException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class AppServerLogXMLData extends ExcaliburXMLData
{
	/**
	 * Element names for the log chooser list that generateXMLForLogFiles writes at the top of
	 * every toXML call.
	 */
	public final static String T_LOG_FILES		= "LogFiles";
	public final static String T_LOG_FILE = "LogFile";
	
	/**
	 * Kept as the concrete component type and passed to ExcaliburUtil.getParameter as the context
	 * for reading request parameters.
	 */
	private AppServerLogComponent _handler=null;
	/**
	 * Holds the flags, server log, page data and options that toXML reads and then resets.
	 */
	private AppServerLogModel _model=null;
	private PageRequest _request = null;
	private String _stateId = null;
	

	/**
	 * The handler must be an AppServerLogComponent, or the cast below throws ClassCastException.
	 */
	public AppServerLogXMLData(ExcaliburComponent handler, PageRequest request, AppServerLogModel model, String stateId)
  	{
    		super(handler,request);
			_handler = (AppServerLogComponent)handler;
			_model = model;
			_request = request;
			_stateId = stateId;
  	}
  
	/**
	 * Flags are tested in a fixed order, so only one view is rendered per call. If checkForLogs
	 * and checkForLogPagination are both true, only the clear message is written and only
	 * checkForLogs is reset, so the pagination view appears on the next call.
	 */
	public void toXML(XMLData xmlData) throws Exception
	{
		generateXMLForLogFiles(xmlData);
		
		boolean checkForLogs = _model.getCheckForLogs();
		boolean checkForResyncLog = _model.getCheckForResyncLog();
		boolean checkForLogPagination = _model.getCheckForLogPagination();
		boolean checkForLogOptions = _model.getCheckForLogOptions();

		if (checkForLogs)
		{
			boolean appServerLogStatus = _model.getAppServerLogStatus();
			String title = _model.getAppServerLogTitle();
			// Raw titles that match one of the three English log names are swapped for localized
			// labels, and any other title passes through unchanged. The same mapping is repeated
			// in three other places below.
			if (title.equals("Access Log"))
				title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ACCESS_LOG");
			else if (title.equals("Debug Log"))
				title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.DEBUG_LOG");
			else if (title.equals("Error Log"))
				title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ERROR_LOG");

			// On success the title fills {0} of the LOG_CLEARED_SUCCESS pattern. On failure the
			// title is appended to the LOG_CLEARED_FAIL text and a period is added.
			if (appServerLogStatus)
			{
				MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOG_CLEARED_SUCCESS"));
				Object testArgs[] = {title};
				xmlData.addStartTag("Message");
				xmlData.addString(form.format(testArgs));
				xmlData.addEndTag("Message");
			}
			else
			{
				title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOG_CLEARED_FAIL") + title;
				xmlData.addStartTag("Message");
				xmlData.addString(title + ".");
				xmlData.addEndTag("Message");
			}
			// Cleared so a later request does not show the clear message again.
			_model.setCheckForLogs(false);
		}
		else if (checkForResyncLog)
		{
			// Refiltering needs a saved display option. Without one, the flag is reset and nothing
			// beyond the log list is written.
			if (_model.getDispOptionsForlogs() != null)
			{
				String dispOptions = _model.getDispOptionsForlogs();
				int pageSize = _model.getpageSizeForlogs();
				displayFilteredFile(_request, dispOptions,pageSize, xmlData);
			}
			_model.setCheckForResyncLog(false);

		}
		else if (checkForLogPagination)
		{

			Vector strArr = null;
			String date = "";

			// ADMIN_QUERY_VAR2 carries the display option. The choice "Current Date" uses today's
			// date, and anything else reads the date from ADMIN_QUERY_VAR3.
			String dispOption = ExcaliburUtil.getParameter(_request, _handler, "ADMIN_QUERY_VAR2");

			if (dispOption != null && dispOption.equals("Current Date"))
			{
				date = getCurrentDate();
			}
			else
				date = ExcaliburUtil.getParameter(_request, _handler, "ADMIN_QUERY_VAR3");

			XDServerLog serverLog = _model.getAppServerLog();
			// The page is rendered only when the model already holds page data. Its title comes
			// from the server log's file type rather than from the model title.
			if (_model.getAppServerLogData() != null)
			{
				Vector appServerLogData = _model.getAppServerLogData();
				String tit = serverLog.getXDLogFileTypeENC().toString();
				if (tit.equals("Access Log"))
					tit = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ACCESS_LOG");
				else if (tit.equals("Debug Log"))
					tit = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.DEBUG_LOG");
				else if (tit.equals("Error Log"))
					tit = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ERROR_LOG");
				// The page is written as header, text and then bottom controls.
				displayLogPageHeader(_request, dispOption, tit, xmlData);
				displayLogPage(_request, appServerLogData, xmlData);
				displayLogPageBottom(_request, dispOption, xmlData);
			}
			_model.setCheckForLogPagination(false);
		}
		else if (checkForLogOptions)
		{
			// The success message appears only after a successful change, but the options
			// themselves are listed either way.
			if (_model.getAppServerLogOptionsStatus())
			{
				xmlData.addStartTag("Message");
				xmlData.addString(LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_CHANGE_SUCCESS"));
				xmlData.addEndTag("Message");
			}
			displayLogOptions(_request,_model.getAppServerLogOptions(),xmlData);
			_model.setCheckForLogOptions(false);
		}
		else
		{
			// Default view when no flag is set: the last page of the current log, described as
			// filtered to today's date. Nothing is written if the model has no server log.
			XDServerLog serverLog = _model.getAppServerLog();
			if (serverLog != null)
			{
				String title = _model.getAppServerLogTitle();
                String filter=getCurrentDate();
				String dispOpt="Current Date";
				boolean bRet = false;
				Vector strArr = null;

				strArr = serverLog.getLastPage();
				if (title.equals("Access Log"))
					title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ACCESS_LOG");
				else if (title.equals("Debug Log"))
					title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.DEBUG_LOG");
				else if (title.equals("Error Log"))
					title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ERROR_LOG");
				// An empty or missing page yields a NO_TITLE_MSG_FOR_DATE message filled with the
				// title and today's date, plus the bottom controls so the user can change the
				// filter. The header and text are skipped.
				if (strArr == null || strArr.size() == 0)
				{
					MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.NO_TITLE_MSG_FOR_DATE"));
					Object testArgs[] = {title, filter};
					xmlData.addStartTag("Message");
					xmlData.addString(form.format(testArgs));
					xmlData.addEndTag("Message");
					displayLogPageBottom(_request, dispOpt,xmlData);
					return;
				}
				displayLogPageHeader(_request, dispOpt,title,xmlData);
				displayLogPage(_request, strArr,xmlData);
				displayLogPageBottom(_request, dispOpt,xmlData);
			}
		}
	}
	
	/**
	 * Writes four LogFile entries. Each carries a localized label in "value" and a fixed key in
	 * "actualvalue", and the last entry leads to the log options view rather than a log. The same
	 * Hashtable is cleared between entries so that attributes never carry over.
	 */
	public void generateXMLForLogFiles(XMLData xmlData) throws Exception
	{
		String accessLog = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ACCESS_LOG");
		String debugLog = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.DEBUG_LOG");
		String errorLog = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ERROR_LOG");
		String logOptions = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOG_OPTIONS");
		
		xmlData.addStartTag(T_LOG_FILES);
		
		Hashtable ht = new Hashtable();
		ht.put("value",accessLog);
		ht.put("actualvalue","AccessLog");
		xmlData.addStartTag(T_LOG_FILE,ht);
		xmlData.addEndTag(T_LOG_FILE);
		
		ht.clear();
		ht.put("value",debugLog);
		ht.put("actualvalue","DebugLog");
		xmlData.addStartTag(T_LOG_FILE,ht);
		xmlData.addEndTag(T_LOG_FILE);
		
		ht.clear();
		ht.put("value",errorLog);
		ht.put("actualvalue","ErrorLog");
		xmlData.addStartTag(T_LOG_FILE,ht);
		xmlData.addEndTag(T_LOG_FILE);
		
		ht.clear();
		ht.put("value",logOptions);
		ht.put("actualvalue","displayLogOptions");
		xmlData.addStartTag(T_LOG_FILE,ht);
		xmlData.addEndTag(T_LOG_FILE);
		ht.clear();
		
		xmlData.addEndTag(T_LOG_FILES);
		
	}
	
	/**
	 * Formats today's date from the default Calendar as MM/DD/YYYY. One is added to the month
	 * because Calendar.MONTH is zero-based, so 5 March 2024 gives "03/05/2024". The year is not
	 * padded.
	 */
	private String getCurrentDate()
	{
    	Calendar cal=Calendar.getInstance();
        StringBuffer strbuf=new StringBuffer();
        strbuf.append(toTwoDigits(cal.get(Calendar.MONTH)+1));
        strbuf.append("/");
        strbuf.append(toTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
        strbuf.append("/");
        strbuf.append(cal.get(Calendar.YEAR));
        return strbuf.toString();
	}

	/**
	 * Pads values below ten with a leading zero, so 7 becomes "07" and 12 stays "12".
	 */
	private String toTwoDigits(int x)
	{
		return (x<10?"0":"") + x;
	}
	/**
	 * Writes the page size and display option selectors, each option marked selected when it
	 * matches the server log's page size or the given display option.
	 */
	public void displayLogPageBottom(PageRequest request,  String dispOption,XMLData xmlData) throws XDException
	{
		XDServerLog serverLog = _model.getAppServerLog();
		String date = null;


		if ("Current Date".equals(dispOption))
		{
			date = getCurrentDate();
		}
		else
			date = ExcaliburUtil.getParameter(request, _handler, "ADMIN_QUERY_VAR3");
		// A missing or empty date parameter falls back to today, so the bottom element always gets
		// a date.
		if (date == null || date.equals(""))
		{
       		date = getCurrentDate();
		}

		Hashtable ht = new Hashtable();
		
		if(date != null)
		{
			ht.put("date",date);
			xmlData.addStartTag("LogPageBottom",ht);
			ht.clear();
		}
		else xmlData.addStartTag("LogPageBotttom");
		
		int i,pgSize;
		// Emits the page sizes 100, 200, 300, 400 and 500, marking the one equal to the server
		// log's page size. A size such as 250 leaves none selected.
		pgSize = serverLog.getPageSize();
		
		xmlData.addStartTag("PageSizes");
		for(i=100;i<=500;i=i+100)
		{
			// "selected" is added before "value" and the table is cleared after each tag, so only
			// the matching option carries the mark.
			if(pgSize == i) ht.put("selected","true");
			ht.put("value",Integer.toString(i));
			xmlData.addStartTag("PageSize",ht);
			ht.clear();
			xmlData.addEndTag("PageSize");
		}
		xmlData.addEndTag("PageSizes");
				
		xmlData.addStartTag("DisplayOptions");
		// A null display option is treated as "Show All" when choosing the selected option.
		if(dispOption == null || dispOption.equals("Show All")) ht.put("selected","true");
		ht.put("value","Show All");
		xmlData.addStartTag("DisplayOption",ht);
		ht.clear();
		xmlData.addEndTag("DisplayOption");
		
		if("Current Date".equals(dispOption)) ht.put("selected","true");
		ht.put("value","Current Date");
		xmlData.addStartTag("DisplayOption",ht);
		ht.clear();
		xmlData.addEndTag("DisplayOption");
		
		if("Custom Date".equals(dispOption)) ht.put("selected","true");
		ht.put("value","Custom Date");
		xmlData.addStartTag("DisplayOption",ht);
		ht.clear();
		xmlData.addEndTag("DisplayOption");
		xmlData.addEndTag("DisplayOptions");
		
		xmlData.addEndTag("LogPageBottom");
		

	}

	/**
	 * Joins the lines into one string with a newline before each line, so ["a","b"] becomes
	 * "\na\nb". The displaytextarea attribute is set only when that text is non-empty.
	 */
	public void displayLogPage(PageRequest request, Vector strArray,XMLData xmlData) throws XDException
	{
		String displayText=null;
		if (strArray != null || strArray.size() == 0)
		{
			displayText="";
			for(int i=0; i<strArray.size(); i++)
				displayText = displayText + "\n" +
						strArray.elementAt(i);
		}		
		Hashtable ht = new Hashtable();
		if (displayText != null && !displayText.equals(""))
		{
			ht.put("displaytextarea","true");
			xmlData.addStartTag("LogText",ht);
		}
		else
			xmlData.addStartTag("LogText");
		xmlData.addString(displayText);
		xmlData.addEndTag("LogText");	
	}

	/**
	 * Writes a LogHeader whose attributes hold the title message, the date and the navigation
	 * buttons to enable, based on the server log's current and total page counts.
	 */
	public void displayLogPageHeader(PageRequest request, String dispOption, String title, XMLData xmlData) throws XDException
	{
		XDServerLog serverLog = _model.getAppServerLog();
		String date="";

		if ("Current Date".equals(dispOption))
			date = getCurrentDate();
		else
			date = ExcaliburUtil.getParameter(request, _handler, "ADMIN_QUERY_VAR3");
		int curPageNum = serverLog.getCurrentPageNumber();
		int totalPages = serverLog.getPageCount();

		Hashtable ht = new Hashtable();

		MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.TITLE_MSG_WITH_PGNO"));
		// The page numbers are converted to strings first, so MessageFormat inserts them as plain
		// text and does not apply number grouping (1000 stays "1000" instead of "1,000").
		Object testArgs[] = {title, (new Integer(curPageNum)).toString(), (new Integer(totalPages)).toString()};
		ht.put("titlemessage",form.format(testArgs));
		
		if (date != null)
			ht.put("date",date);
		// Navigation flags are set only when there are two or more pages. The last page checks
		// first and enables first/previous, page 1 enables next/last, and a middle page such as 3
		// of 5 enables all four. With zero or one page, the buttons are switched off instead.
		if((totalPages != 1) && (totalPages > 0))
		{
			if (date == null)
			{
				if (curPageNum == totalPages) {
					ht.put("firstpage","true");
					ht.put("previouspage","true");
					}
				else if (curPageNum == 1) {
					ht.put("nextpage","true");
					ht.put("lastpage","true");
					}
				else
				{
					ht.put("firstpage","true");
					ht.put("nextpage","true");
					ht.put("previouspage","true");
					ht.put("lastpage","true");
				}
			}
			else
			{
				if (curPageNum == totalPages) {
					ht.put("firstpage","true");
					ht.put("previouspage","true");
					}
				else if (curPageNum == 1) {
					ht.put("nextpage","true");
					ht.put("lastpage","true");
					}
				else
				{
					ht.put("firstpage","true");
					ht.put("nextpage","true");
					ht.put("previouspage","true");
					ht.put("lastpage","true");
				}
			}
		}
		else ht.put("displatbuttons","false");
		xmlData.addStartTag("LogHeader",ht);
		xmlData.addEndTag("LogHeader");


	}

	/**
	 * Resets the server log's filter from the display option and page size, then renders its last
	 * page with the header, text and bottom controls. If the page is empty, a message is written
	 * instead.
	 */
	public void displayFilteredFile(PageRequest request, String dispOpt, int pgSize, XMLData xmlData) throws XDException, UtilityException
	{

		UIHelper.getSavedXDAdminConnection(request);
		XDServerLog serverLog = null;
		serverLog = _model.getAppServerLog();
		String retString="";
		String date="";
		int curPgSize = 0;
		String title = "";

		if (dispOpt.equals("Current Date"))
		{
			date = getCurrentDate();
		}
		else if (dispOpt.equals("Custom Date"))
		{
			date = ExcaliburUtil.getParameter(request, _handler, "ADMIN_QUERY_VAR3");
		}

		if (dispOpt.equals("Current Date") || dispOpt.equals("Custom Date"))
		{
			// date is expected as MM/DD/YYYY
			Calendar cal=Calendar.getInstance();
			// Splits the date at its first and last slash. For example, "03/05/2024" gives month
			// 3, day 5 and year 2024, and the calendar is set to (2024, 2, 5) with the current
			// time of day kept. Because Calendar is lenient by default, "13/01/2024" rolls over to
			// January 2025.
			try
			{
				int index1 = date.indexOf("/");
				int index2 = date.lastIndexOf("/");
				int month = Integer.parseInt(date.substring(0, index1));
				int day = Integer.parseInt(date.substring(index1 + 1,index2));
				int year = Integer.parseInt(date.substring(index2 + 1));
				cal.set(year, month-1, day);
			}
			catch (StringIndexOutOfBoundsException e)
			{
				// date not in the expected form: use the current date
				date = getCurrentDate();
			}
			catch (NumberFormatException e)
			{
				// date not in the expected form: use the current date
				date = getCurrentDate();
			}
			// On a parse failure the calendar still holds the current moment, so the filter uses
			// today.
			Date newDate = cal.getTime();
			serverLog.getCurrentFilterDate();
			if (serverLog != null)
			{
				XDLogFileTypeENC logFileType=serverLog.getXDLogFileTypeENC();
				serverLog.resetFilterParameters(logFileType,pgSize,newDate);
				_model.setAppServerLog(serverLog);
			}
		}
		else if (dispOpt.equals("Show All") && serverLog != null)
		{
			// "Show All" resets the filter with a null date, which removes date filtering for this
			// log type.
			XDLogFileTypeENC logFileType=serverLog.getXDLogFileTypeENC();
			serverLog.resetFilterParameters(logFileType,pgSize,null);
			_model.setAppServerLog(serverLog);
		}
		curPgSize = serverLog.getPageSize();
		title = serverLog.getXDLogFileTypeENC().toString();
		if (title.equals("Access Log"))
			title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ACCESS_LOG");
		else if (title.equals("Debug Log"))
			title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.DEBUG_LOG");
		else if (title.equals("Error Log"))
			title = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.ERROR_LOG");

		Vector strArr = null;
		// A page size of 0 keeps the server log's current size, and an equal size is not set
		// again.
		if(pgSize != 0 && (pgSize != curPgSize)) serverLog.setPageSize(pgSize);

		if (!dispOpt.equals("Current Date") && !dispOpt.equals("Custom Date"))
		{
			strArr = serverLog.getLastPage();
		}
		else
		{
			strArr = serverLog.getLastPage();
		}
		// With no lines, the NO_TITLE_MSG_DATE pattern is used when a date is known and
		// NO_TITLE_MSG_SERVER otherwise. The bottom controls are still written before returning.
		if (strArr == null || strArr.size() == 0)
		{
		        xmlData.addStartTag("Message");
			if (date != null)
			{
				MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.NO_TITLE_MSG_DATE"));
				Object testArgs[] = {title, date};
				xmlData.addString(form.format(testArgs));
			}
			else
			{
				MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.NO_TITLE_MSG_SERVER"));
				Object testArgs[] = {title};
				xmlData.addString(form.format(testArgs));
			}
			xmlData.addEndTag("Message");
			displayLogPageBottom(request,dispOpt,xmlData);
			return;
		}

		displayLogPageHeader(request, dispOpt, title,xmlData);
		displayLogPage(request, strArr,xmlData);
		displayLogPageBottom(request, dispOpt,xmlData);
	}

	/**
	 * Lists eleven debug flags as LogOption elements, each with a fixed name, a localized label
	 * and description, and "selected" when the flag is on. Null options produce only a
	 * LOGOPTIONS_RETRIEVE_NOT message.
	 */
	public void displayLogOptions(PageRequest request,XDServerDebugOptions logOptions,XMLData xmlData)
	{
		String flagDesc = "";
		Vector strArr = new Vector();
		if (logOptions == null)
		{
			xmlData.addStartTag("Message");
			xmlData.addString(LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_RETRIEVE_NOT"));
			xmlData.addEndTag("Message");
			return;
		}
		
		xmlData.addStartTag("LogOptions");
		Hashtable ht = new Hashtable();
		
		ht.put("name","flagaccess");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_ACCESS"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_ACCESS_DESC"));
		// The table is cleared after each tag, so a "selected" mark from one flag never leaks into
		// the next entry.
		if(logOptions.getAccessFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagerror");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_ERROR"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_ERROR_DESC"));
		if(logOptions.getErrorFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagdb");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_DB"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_DB_DESC"));
		if(logOptions.getDatabaseOperationFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagsql");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_SQL"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_SQL_DESC"));
		if(logOptions.getSQLFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagedit");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_EDIT"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_EDIT_DESC"));
		if(logOptions.getEditOperationFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagconsole");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_CONSOLE"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_CONSOLE_DESC"));
		if(logOptions.getConsoleFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagentity");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_ENTITY"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_ENTITY_DESC"));
		if(logOptions.getEntityFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagbridge");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_BRIDGE"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_BRIDGE_DESC"));
		if(logOptions.getBridgeFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagcfs");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_CFS"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_CFS_DESC"));
		if(logOptions.getCustomFunctionsFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flagpool");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_POOL"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_POOL_DESC"));
		if(logOptions.getPoolFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		ht.put("name","flaguserlogin");
		ht.put("displayString",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_USERLOGIN"));
		ht.put("description",LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerLogComponent.LOGOPTIONS_USERLOGIN_DESC"));
		if(logOptions.getUserLoginFlag())  ht.put("selected","true");
		xmlData.addStartTag("LogOption",ht);
		ht.clear();
		xmlData.addEndTag("LogOption");

		xmlData.addEndTag("LogOptions");

	}
}
