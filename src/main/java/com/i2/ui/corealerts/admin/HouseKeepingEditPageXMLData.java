/*
 * Builds the XML stream for the page that edits a housekeeping timer agent. The constructor
 * captures the model's timer agent, and toXML later writes a TimerAgent element holding time-zone
 * choices, schedule details, start and end times, email settings and timer status, then session
 * information and any alerts. Each option list is written as one Status or Zone child per choice,
 * with selected="true" on the child that matches the agent's current value. Time zones come from a
 * paged database query over the connection held by the model, which also supplies the locale
 * details.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.axapi.AXTimerEmailStatusENC;
import com.i2.explore.axapi.AXTimerStatusENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class HouseKeepingEditPageXMLData extends ExcaliburXMLData
{
	// Member variables...
	private XMLData _data = null;
	/**
	 * Source of the timer agent, return handler, alerts and the XD connection used for the
	 * time-zone and locale lookups.
	 */
	private HouseKeepingEditPageModel _model = null;
	/**
	 * Passed into SessionInfo, together with the return URL, when the stream is built.
	 */
	private String _stateId = null;
	private String _handlerName = null;
	private HouseKeepingEditPageConfigData _configData = null;
	/**
	 * Captured once in the constructor, so toXML writes this instance and not whatever the model
	 * holds later.
	 */
	private AXTimerAgent _timerAgent = null;
	
	// Tagnames used in the XML Stream for HouseKeping Timer Agent 
	public static final String T_TIMERSTATUS = "TimerStatus";
	public static final String T_TIMERAGENT = "TimerAgent";
	public static final String T_STARTTIME = "StartTime";
	public static final String T_ENDTIME = "EndTime";
	public static final String T_EMAIL = "Email";
	public static final String T_EMAILSTATUS = "EmailStatus";
    public static final String T_STATUS = "Status";
	public static final String T_TIMEZONE = "TimeZone";
    public static final String T_TIMERDETAILS = "TimerDetails";
	public static final String T_ZONE = "Zone";
    

	/** Constructor
	 * 
	 * @param data the XMLData stream that will be returned
	 * @param configData the configuration data
	 * @param model the model for this component
	 * @param stateId the stateId identifier
	 * @param handler the handler
	 * @param request the current page request
	 * @throws XDException
	 */
	public HouseKeepingEditPageXMLData( XMLData data,
										HouseKeepingEditPageConfigData configData,
										HouseKeepingEditPageModel model,  
                                        String stateId,
                                        HouseKeepingEditPageComponent handler,  
                                        PageRequest request)
	throws XDException
	{
		super( handler, request );
		
		_data = data;
		_stateId = stateId;
		_model = model;
		// Read right away, so a null model fails here rather than during toXML.
		_timerAgent = model.getTimerAgent();
	}

	/** toXML()
	 * 
	 * This function generates the XML Stream for the Editpage of HouseKeeping Timer agent
     * 
	 * @return void
	 */
	public void toXML()
	throws Exception
	{
		if( Output.Debug  )
			Output.writeWithSessionId(_request, "Start AlertsHomePageXMLData->toXML()", 5 );

        // Retrieve the XMLData Stream
		_data = _request.getXMLData();

        // Add the initial TimerAgent node to the XML Stream
        _data.addStartTag(T_TIMERAGENT);
        // Every timer field, including the time-zone list, is nested inside this single TimerAgent
        // element.
        addTimerInfo(_data, _timerAgent);
        _data.addEndTag(T_TIMERAGENT);

		// When the model has no return handler, the page that invoked this request becomes the
		// return URL.
		String returnURL = _model.getReturnHandler();
		if(returnURL == null )
			returnURL = _handler.getInvokedPage( _request );
		SessionInfo sessionInfo = new SessionInfo( _stateId, returnURL );

		// Add Session Information to XML Stream.
		addSessionInfo( _data, sessionInfo );

		// Add the alerts to XML Stream.
		Vector alerts = _model.getAlerts();
		Vector exceptions = _model.getExceptions();
		boolean isError = _model.getHasError();

		// Alerts are written only when at least one exists, and nothing is added when the list is
		// null or empty; the exceptions list and the error flag are passed along with them.
		if( alerts != null && alerts.size() > 0 )
		{
			UIHelper.addAlert(	_request, 
								alerts, 
								exceptions, 
								isError );
		}
	}

    /** addTimerInfo(XMLData data, AXTimerAgent timerAgent)
     * 
     * This function adds all the Timer Agent Details in XML Stream
     *  
     * @param data the XMLData stream
     * @param timerAgent timerAgent whose details need to be added to the XML Stream
     *                       
     */
    private void addTimerInfo(XMLData data, AXTimerAgent timerAgent)
        throws AXException, XDException
    {
        // Called first, so the TimeZone element comes before TimerDetails inside TimerAgent.
        addTimeZoneInfo(timerAgent, data);
        
        // Hashtable rejects null values, so each field is put only when the agent returns one; a
        // missing field simply leaves its attribute out.
        Hashtable hTable = new Hashtable();
        String timername = timerAgent.getTimerName();
        if( timername != null ) hTable.put("timername", timername);
        String timerfile = timerAgent.getTimerFile();
        if( timerfile != null ) hTable.put("timerfile", timerfile);
        String hour = timerAgent.getTimerHour();
        if( hour != null ) hTable.put("hour", hour);
        String min = timerAgent.getTimerMinute();
        if( min != null ) hTable.put("minute", min);
        String year = timerAgent.getTimerYear();
        if( year != null ) hTable.put("year", year);
        
        // Exactly one of monthly, weekly or daily is set, and a month takes priority over a day of
        // week. With month "3" and day of month "15" the result is monthly="true" day="15", even
        // if a weekday is also stored. With no month but weekday "2" it is weekly="true" day="2",
        // and with neither it is daily="true".
        String month = timerAgent.getTimerMonth();
        String dow = timerAgent.getTimerDayOfWeek();
        if( month != null ) {
            hTable.put("monthly", "true");
            String dom = timerAgent.getTimerDayOfMonth();
            if( dom != null ) hTable.put("day", dom);
        } else {
            if( dow != null ) {
                hTable.put("weekly", "true");
                hTable.put("day", dow);
            } else {
                hTable.put("daily", "true");
            }
        }
                
        data.addStartTag(T_TIMERDETAILS, hTable);
         data.addEndTag(T_TIMERDETAILS);
        
        // Unlike the schedule fields, a missing start or end time becomes an empty value, so the
        // starttime and endtime attributes are always present.
        String eventTime = timerAgent.getStartEventDateTime();
        hTable = new Hashtable();
        if( eventTime != null ) {
            hTable.put("starttime", eventTime);
        } else { 
            hTable.put("starttime", "");
        }
        data.addStartTag(T_STARTTIME, hTable);
        data.addEndTag(T_STARTTIME);
        
        eventTime = timerAgent.getEndEventDateTime();
        hTable = new Hashtable();
        if( eventTime != null ) { 
            hTable.put("endtime", eventTime);
        } else { 
            hTable.put("endtime", "");
        }
        data.addStartTag(T_ENDTIME, hTable);
        data.addEndTag(T_ENDTIME);

       
        // Each of the four email options is written as a Status child holding the option's string
        // form. The child whose string equals the toString of the agent's current setting is
        // marked selected, and a null setting leaves all four unselected.
        AXTimerEmailStatusENC sendMail = timerAgent.getSendEmailStatus();
        data.addStartTag(T_EMAILSTATUS);
            hTable = new Hashtable();
            if( sendMail != null && sendMail.toString().equals(AXTimerEmailStatusENC.ALWAYS + "") ) {            
                hTable.put("selected", "true");
            }
            data.addStartTag(T_STATUS, hTable);
                data.addString(AXTimerEmailStatusENC.ALWAYS + "");
            data.addEndTag(T_STATUS);

            hTable = new Hashtable();
            if( sendMail != null && sendMail.toString().equals(AXTimerEmailStatusENC.FAILURE + "") ) {            
                hTable.put("selected", "true");
            }
            data.addStartTag(T_STATUS, hTable);
                data.addString(AXTimerEmailStatusENC.FAILURE + "");
            data.addEndTag(T_STATUS);

            hTable = new Hashtable();
            if( sendMail != null && sendMail.toString().equals(AXTimerEmailStatusENC.NEVER + "") ) {            
                hTable.put("selected", "true");
            }
            data.addStartTag(T_STATUS, hTable);
                data.addString(AXTimerEmailStatusENC.NEVER + "");
            data.addEndTag(T_STATUS);

            hTable = new Hashtable();
            if( sendMail != null && sendMail.toString().equals(AXTimerEmailStatusENC.SUCCESS + "") ) {            
                hTable.put("selected", "true");
            }
            data.addStartTag(T_STATUS, hTable);
                data.addString(AXTimerEmailStatusENC.SUCCESS + "");
            data.addEndTag(T_STATUS);
        data.addEndTag(T_EMAILSTATUS);
        
        
        hTable = new Hashtable();
        String email = timerAgent.getEmail();
        if( email != null ) hTable.put("email", email);
        data.addStartTag(T_EMAIL, hTable);
        data.addEndTag(T_EMAIL);
                
        // Uses the same pattern as the email options, over the three timer states.
        AXTimerStatusENC timerstatus = timerAgent.getTimerStatus();
        data.addStartTag(T_TIMERSTATUS);
            hTable = new Hashtable();
            if( timerstatus != null && timerstatus.toString().equals(AXTimerStatusENC.ACTIVE + "") ) {            
                hTable.put("selected", "true");
            }
            data.addStartTag(T_STATUS, hTable);
                data.addString(AXTimerStatusENC.ACTIVE + "");
            data.addEndTag(T_STATUS);

            hTable = new Hashtable();
            if( timerstatus != null && timerstatus.toString().equals(AXTimerStatusENC.CREATED + "") ) {            
                hTable.put("selected", "true");
            }
            data.addStartTag(T_STATUS, hTable);
                data.addString(AXTimerStatusENC.CREATED + "");
            data.addEndTag(T_STATUS);

            hTable = new Hashtable();
            if( timerstatus != null && timerstatus.toString().equals(AXTimerStatusENC.DISABLED + "") ) {            
                hTable.put("selected", "true");
            }
            data.addStartTag(T_STATUS, hTable);
                data.addString(AXTimerStatusENC.DISABLED + "");
            data.addEndTag(T_STATUS);
        data.addEndTag(T_TIMERSTATUS);

        // Locale details from the model's connection close the timer data, after all the option
        // lists.
        UIHelper.addLocaleInfo(data, _model.getXDConnection().getXDLocaleInfo());
    }
    
    /** addTimeZoneInfo(AXTimerAgent timerAgent, XMLData data)
     * 
     * This function adds all the Timezone Details in XML Stream 
     * 
     * @param timerAgent timerAgent whose details need to be added to the XML Stream
     * @param data the XMLData stream 
     * 
     */
    private void addTimeZoneInfo(AXTimerAgent timerAgent, XMLData data) 
    throws XDException {
        // Compared with each zone name below to mark the agent's current zone; when it is null, no
        // zone is selected.
        String selZone = timerAgent.getTimezone();
        String timeZone = null;
        data.addStartTag(T_TIMEZONE);
        XDConnection conn =  _model.getXDConnection();
        // Every zone from the timezone class's default form is listed, since no criteria are set
        // on the form before the query.
        XDClass cls = conn.getXDClassByDBName("S_TMZ_CLASS");
        XDForm frm = cls.getDefaultXDForm();
        XDItemSet set = frm.getXDItemSet();
        
        int rows = set.executeQuery();
        XDFormProperty prop = null;
        // Looked up once and reused to read the zone name from every row.
        prop = frm.getXDFormPropertyByDBName("S_TMZ_TIMEZONE");

        // executeQuery gives the row count of the first page and getNextPage the count of each
        // later page, with indices restarting at 0 per page. The loop ends when a page has no
        // rows, so pages of 50, 50 and 12 rows followed by 0 produce 112 Zone elements.
        while( rows > 0 )
        {
            for (int i=0;i<rows;i++) 
            {
                XDItem item = set.getXDItem(i);
                timeZone = item.getStringValue(prop);
                // A fresh table per zone keeps selected from carrying over to later zones.
                Hashtable hTable = new Hashtable();
                if(selZone != null ){
                    if(selZone.equals(timeZone)){
                        hTable.put("selected","true");
                    }
                }
                data.addStartTag(T_ZONE, hTable);
                data.addString(timeZone);
                data.addEndTag(T_ZONE);
            }

            rows = set.getNextPage();
        }
        data.addEndTag(T_TIMEZONE);
    }
}
