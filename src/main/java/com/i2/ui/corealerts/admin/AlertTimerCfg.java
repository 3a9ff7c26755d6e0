/*
 * Backs the timer step of the alert definition wizard. The constructor fetches the timer agent
 * named on the model's alert definition, or creates one when none is named. It stores that agent
 * on the model and builds the classification step as the next option. setOption copies the
 * submitted form fields into that shared agent. toXML reads the same agent back and writes the
 * schedule, the time zone list, the e-mail settings and the fixed wizard step statuses into the
 * page XML. The page therefore shows whatever setOption last stored.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.axapi.AXTimerEmailStatusENC;
import com.i2.explore.axapi.AXTimerFileTypeENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 *
 * Represents the Timer page in the alert definition wizard
 *
 */
public class AlertTimerCfg extends AlertConfigurationOption
{
//	 tags and attributes names
	public static final String T_ALERTTIMER	="AlertTimer";
	
	/**
	 * Element names that addTimerInfo and addTimeZoneInfo write into the page XML; renaming one
	 * changes the XML the page receives.
	 */
	public static final String T_STARTTIME 		="StartTime";
	public static final String T_ENDTIME			="EndTime";
	public static final String T_EMAIL 				="Email";
	public static final String T_EMAILSTATUS	="EmailStatus";
	public static final String T_STATUS				="Status";
	public static final String T_TIMEZONE 		="TimeZone";	
	
	/**
	 * TimerDetails carries the schedule as attributes only, and one Zone element is written for
	 * each time zone row.
	 */
	public static final String T_TIMERDETAILS	="TimerDetails";
	public static final String T_ZONE	="Zone";
	
//	 alert def item
	private AXAlertDefItem _defItem = null;
	/**
	 * The one agent this page edits: setOption writes to it, toXML reads from it, and the model
	 * holds the same reference.
	 */
	private AXTimerAgent _timerAgent = null;
	
	/**
	 * This is the constructor for AlertTimerCfg.  
	 */
	public AlertTimerCfg(AlertConfigurationModel model, AlertConfigurationOption prevOption) throws Exception
	{
		super(model, prevOption);	
		
		_defItem = _model.getAlertDefItem();
		
			
		// A null timer agent name means the definition has no timer yet, so a fresh agent is
		// created; otherwise the stored one is loaded by name.
		String timerAgentName = _defItem.getTimerAgent();
		AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(model.getXDConnection());
		if (timerAgentName == null) {
			_timerAgent = defManager.createAXTimerAgent();
		} else {
			_timerAgent = defManager.getTimerAgent(timerAgentName);
		}
		// Registered on the model so the agent can be reached from the model as well as from this
		// page.
		model.setTimerAgent(_timerAgent);
		// The following wizard step is built at once, with this page passed as its previous
		// option.
		setNextOption(new AlertClassificationCfg(model, this));		
	}		
	

	public void setOption(PageRequest request)
	throws Exception 
	{	
		//Get the eXcalibur uiHandler.
//		 Retrieve all relavant parameters from request.
		ExcaliburComponent handler = _model.getHandler();		
		
		String frequency = ExcaliburUtil.getParameter(request, handler, "FREQUENCY");		
		String day = ExcaliburUtil.getParameter(request, handler, "TIMER_DAY");
		String year = ExcaliburUtil.getParameter(request, handler, "TIMER_YEAR");		
		String hour = ExcaliburUtil.getParameter(request, handler, "TIMER_HOUR");
		String minute = ExcaliburUtil.getParameter(request, handler, "TIMER_MINUTE");
		String email = ExcaliburUtil.getParameter(request, handler, "TIMER_EMAIL");
		String emailStatus = ExcaliburUtil.getParameter(request, handler, "TIMER_EMAILSTATUS");
		String endTime = ExcaliburUtil.getParameter(request, handler, "TIMER_END_TIME");
		String startTime = ExcaliburUtil.getParameter(request, handler, "TIMER_START_TIME");
		String timeZone = ExcaliburUtil.getParameter(request, handler, "TIMER_TIMEZONE");
		
		// The timer takes the alert definition's name, the same name quoted into the timer file
		// command at the end of this method.
		_timerAgent.setTimerName(_defItem.getName());
		
		// The frequency decides which day field receives the submitted day, and the other is
		// blanked so addTimerInfo can tell the frequency apart later. For example, with "weekly"
		// and day "3", day-of-week becomes "3" and day-of-month becomes "", so the page later
		// shows weekly="true" day="3".
		if(frequency.equals("monthly"))
		{
			_timerAgent.setTimerDayOfMonth(day);
			_timerAgent.setTimerDayOfWeek("");
		}
		else if(frequency.equals("weekly"))
		{
			_timerAgent.setTimerDayOfWeek(day);
			_timerAgent.setTimerDayOfMonth("");
		}
		else
		{
			// Any other frequency, daily included, clears both day fields, and addTimerInfo then
			// reports the timer as daily.
			_timerAgent.setTimerDayOfWeek("");
			_timerAgent.setTimerDayOfMonth("");
		}
		
		// Year, hour and minute are stored as the submitted strings, with no range check here.
		_timerAgent.setTimerYear(year);
		_timerAgent.setTimerHour(hour);
		_timerAgent.setTimerMinute(minute);
		
		XDConnection con = _model.getXDConnection();
		XDLocaleInfo locale = con.getXDLocaleInfo();
		// Dates are parsed with the connection locale's Java timestamp pattern, the same locale
		// addTimerInfo formats them with, so a value round-trips through the page. A
		// ParseException from a malformed date leaves setOption partway through, with the earlier
		// setters already applied.
		String format = locale.getJavaTimestampFormat();
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// A blank start time stores the string of an empty XDValue instead of parsing anything.
		if(!startTime.equals(""))
		{
			Date date = formatter.parse(startTime);
			// The parsed Date goes through XDValue to its stored string form; addTimerInfo
			// reverses this with new XDValue(String).getDate().
			XDValue val = new XDValue(date);
			_timerAgent.setStartEventDateTime(val.getString());
		}
		else
		{
			XDValue val = new XDValue();
			_timerAgent.setStartEventDateTime(val.getString());
		}
			
		// The end time follows the same rule as the start time: blank gives an empty XDValue,
		// otherwise the parsed date's XDValue string.
		if(!endTime.equals(""))
		{
			Date date = formatter.parse(endTime);
			XDValue val = new XDValue(date);
			_timerAgent.setEndEventDateTime(val.getString());
		}
		else
		{
			XDValue val = new XDValue();
			_timerAgent.setEndEventDateTime(val.getString());
		}
		_timerAgent.setTimezone(timeZone);
		
		// The submitted status is matched against the string form of each constant. If none of the
		// four matches, the agent keeps its previous e-mail status.
		if (emailStatus.equals(""+AXTimerEmailStatusENC.ALWAYS))
		{
			_timerAgent.setSendEmailStatus(AXTimerEmailStatusENC.ALWAYS);
		}
		else if (emailStatus.equals(""+AXTimerEmailStatusENC.FAILURE))
		{
			_timerAgent.setSendEmailStatus(AXTimerEmailStatusENC.FAILURE);
		}
		else if (emailStatus.equals(""+AXTimerEmailStatusENC.NEVER))
		{
			_timerAgent.setSendEmailStatus(AXTimerEmailStatusENC.NEVER);
		}
		else if (emailStatus.equals(""+AXTimerEmailStatusENC.SUCCESS))
		{
			_timerAgent.setSendEmailStatus(AXTimerEmailStatusENC.SUCCESS);
		}
		
		_timerAgent.setEmail(email);
		
		// The timer file is a command with the alert name in double quotes. For an alert named
		// Nightly Check it becomes Sys_ProcessTimerAlert "Nightly Check", and the type marks it as
		// a Python script file.
		_timerAgent.setTimerFile("Sys_ProcessTimerAlert \""+_defItem.getName()+"\"");
		_timerAgent.setTimerType(AXTimerFileTypeENC.PYSCRIPT_FILE);
	}


	/**
	 * Build the output XML
	 * 
	 * @param subData
	 *          XML Generator for this page.
	 * @param request
	 *          HTTP Request passed by the server.
	 */
	public void toXML(AlertConfigurationXMLData subData, PageRequest request) 
	throws Exception
	{
		// Use the full request obj rather than subData, so we
    	// get the PageRequest methods without having to expose them
    	// through AlertConfigurationXMLData
    	XMLData data = request.getXMLData();

    	// The AlertTimer element wraps everything addTimerInfo writes, which includes the time
    	// zone list and locale info.
    	data.addStartTag(T_ALERTTIMER);
    	
    	AXTimerAgent timerAgent = _timerAgent;

   		addTimerInfo(data, timerAgent);
			
		data.addEndTag(T_ALERTTIMER);
    	    
	    // Seven steps are written in a fixed order with fixed statuses: generaloptions completed,
	    // timer current, and the remaining five incompleted. None of these are read from the
	    // model.
	    data.addStartTag("wizardSteps");	    
	    Hashtable hr = new Hashtable();	    
	    hr.put("status", "completed");
	    hr.put("stepid", "generaloptions");
	    data.addStartTag("step", hr);
	    data.addEndTag("step");
	    
	    // Each step gets a fresh attribute map rather than reusing the previous one.
	    hr = new Hashtable();	    
	    hr.put("status", "current");
	    hr.put("stepid", "timer");
	    data.addStartTag("step", hr);
	    data.addEndTag("step");
	    
	    hr = new Hashtable();	    
	    hr.put("status", "incompleted");
	    hr.put("stepid", "classifications");
	    data.addStartTag("step", hr);
	    data.addEndTag("step");
	    
	    hr = new Hashtable();	    
	    hr.put("status", "incompleted");
	    hr.put("stepid", "notificationmsg");
	    data.addStartTag("step", hr);
	    data.addEndTag("step");
	    
	    hr = new Hashtable();	    
	    hr.put("status", "incompleted");
	    hr.put("stepid", "conditiondef");
	    data.addStartTag("step", hr);
	    data.addEndTag("step");
	    
	    hr = new Hashtable();	    
	    hr.put("status", "incompleted");
	    hr.put("stepid", "permissions");
	    data.addStartTag("step", hr);
	    data.addEndTag("step");
	    
	    hr = new Hashtable();	    
	    hr.put("status", "incompleted");
	    hr.put("stepid", "subscriptions");
	    data.addStartTag("step", hr);
	    data.addEndTag("step");	    
	    
	    data.addEndTag("wizardSteps");
	    	
	}

	/**
	 * Adds the timer information to the XMLData to be output with the page.
	 */
	private void addTimerInfo(XMLData data, AXTimerAgent timerAgent)
		throws AXException, XDException
	{	
		// The time zone list is written first, so TimeZone comes before TimerDetails inside
		// AlertTimer.
		addTimeZoneInfo(timerAgent, data);		
		
		String hour = timerAgent.getTimerHour();
		Hashtable attributes = new Hashtable();
		// Null fields are left out because Hashtable.put throws NullPointerException on a null
		// value.
		if (hour != null)
			attributes.put("hour", hour);
				
		String min = timerAgent.getTimerMinute();
		if (min != null)
			attributes.put("minute", min);
			
		String year = timerAgent.getTimerYear();
		if (year != null)
			attributes.put("year", year);
		
		String dom = timerAgent.getTimerDayOfMonth();
		String dow = timerAgent.getTimerDayOfWeek();
		// Day-of-month is checked first, so if both day fields are non-empty the timer is shown as
		// monthly.
		if (dom != null && !dom.equals("")) 
		{
			attributes.put("monthly", "true");
			attributes.put("day", dom);
		}
		else if (dow != null && !dow.equals(""))
		{
			attributes.put("weekly", "true");
			attributes.put("day", dow);
		}
		else
			attributes.put("daily", "true");
		
		data.addStartTag(T_TIMERDETAILS, attributes);
		data.addEndTag(T_TIMERDETAILS);
		
		// The stored string is turned back into a Date and reformatted for the connection locale.
		// When no date comes back, the starttime attribute is omitted and an empty StartTime
		// element is written.
		String startValue = timerAgent.getStartEventDateTime();
		XDValue val = new XDValue(startValue);
		attributes = new Hashtable();
		if(val != null)
		{
			Date date = val.getDate();
			if(date != null)
			{
				XDLocaleInfo locale = _model.getXDConnection().getXDLocaleInfo();
				String timestamp = locale.formatTimestamp(date);
				attributes.put("starttime", timestamp);		
			}
		}
		data.addStartTag(T_STARTTIME, attributes);
		data.addEndTag(T_STARTTIME);
		
		
		// The end time is read back the same way; without a date the endtime attribute is omitted.
		String endValue = timerAgent.getEndEventDateTime();
		XDValue endVal = new XDValue(endValue);
		attributes = new Hashtable();
		if(endVal != null)
		{
			Date date = endVal.getDate();
			if(date != null)
			{
				XDLocaleInfo locale = _model.getXDConnection().getXDLocaleInfo();
				String timestamp = locale.formatTimestamp(date);
				attributes.put("endtime", timestamp);		
			}
		}
		data.addStartTag(T_ENDTIME, attributes);
		data.addEndTag(T_ENDTIME);
		
		
		// All four statuses are written in a fixed order: ALWAYS, FAILURE, NEVER, SUCCESS. Only
		// the one whose string equals the agent's status gets selected="true", and a null status
		// selects none.
		AXTimerEmailStatusENC sendMail = timerAgent.getSendEmailStatus();
		data.addStartTag(T_EMAILSTATUS);              
		attributes = new Hashtable();
		if (sendMail != null && sendMail.toString().equals(""+AXTimerEmailStatusENC.ALWAYS))
		{
			attributes.put("selected", "true");
		}		
		data.addStartTag(T_STATUS, attributes);
		data.addString(""+AXTimerEmailStatusENC.ALWAYS);
		data.addEndTag(T_STATUS);
		
		attributes = new Hashtable();
		if (sendMail != null && sendMail.toString().equals(""+AXTimerEmailStatusENC.FAILURE))
		{
			attributes.put("selected", "true");
		}
		data.addStartTag(T_STATUS, attributes);
		data.addString(""+AXTimerEmailStatusENC.FAILURE);
		data.addEndTag(T_STATUS);
		
		attributes = new Hashtable();
		if (sendMail != null && sendMail.toString().equals(""+AXTimerEmailStatusENC.NEVER))
		{
			attributes.put("selected", "true");
		}
		data.addStartTag(T_STATUS, attributes);
		data.addString(""+AXTimerEmailStatusENC.NEVER);
		data.addEndTag(T_STATUS);
		
		attributes = new Hashtable();
		if (sendMail != null && sendMail.toString().equals(""+AXTimerEmailStatusENC.SUCCESS))
		{
			attributes.put("selected", "true");
		}
		data.addStartTag(T_STATUS, attributes);
		data.addString(""+AXTimerEmailStatusENC.SUCCESS);
		data.addEndTag(T_STATUS);
		
		data.addEndTag(T_EMAILSTATUS);
		
		attributes = new Hashtable();
		String email = timerAgent.getEmail();
		// A null e-mail address writes an Email element with no attribute.
		if (email != null)
		{
			attributes.put("email", email);
		}
		data.addStartTag(T_EMAIL, attributes);
		data.addEndTag(T_EMAIL);
		
		// Locale info is appended last, still inside the AlertTimer element opened by toXML.
		UIHelper.addLocaleInfo(data, _model.getXDConnection().getXDLocaleInfo());
	}
			
	
	/**
	 * Builds the xml for the time zone information and inserts it into the pages
	 * xml
	 * @param data
	 */
	private void addTimeZoneInfo(AXTimerAgent timerAgent, XMLData data) 
		throws XDException 
	{
		// The saved zone is matched to each row by exact string equality, so it must match a row's
		// S_TMZ_TIMEZONE value character for character.
		String selZone = timerAgent.getTimezone();		
		// add structure <Zone selected="true">name_val</Zone>
		data.addStartTag(T_TIMEZONE);		
		
		XDConnection conn = _model.getXDConnection();
		// The zone names come from the default form of the class with database name S_TMZ_CLASS,
		// reading the S_TMZ_TIMEZONE property of each row.
		XDClass cls = conn.getXDClassByDBName("S_TMZ_CLASS");
		XDForm frm = cls.getDefaultXDForm();
		XDItemSet set = frm.getXDItemSet();
		int rows = set.executeQuery();
		XDFormProperty prop = frm.getXDFormPropertyByDBName("S_TMZ_TIMEZONE");
		// The rows are read page by page. executeQuery returns the first page's row count and
		// getNextPage the next one's, with i indexing within the current page. If pages held 50
		// rows and there were 120 zones, the counts would be 50, 50, 20 and then 0, which ends the
		// loop.
		while(rows>0)
		{		
			for(int i = 0;i<rows;++i)
			{
				XDItem item = set.getXDItem(i); 
				String timeZone = item.getStringValue(prop);
				Hashtable attributes = new Hashtable();				
				// With no saved zone, no Zone element is marked selected.
				if (selZone != null && selZone.equals(timeZone))
					attributes.put("selected", "true");
				data.addStartTag(T_ZONE, attributes);
				data.addString(timeZone);
				data.addEndTag(T_ZONE);
			}
			rows = set.getNextPage();
		}			
		data.addEndTag(T_TIMEZONE);
	}	
}
