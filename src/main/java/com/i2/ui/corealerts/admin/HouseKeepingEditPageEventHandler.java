package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.axapi.AXTimerEmailStatusENC;
import com.i2.explore.axapi.AXTimerFileTypeENC;
import com.i2.explore.axapi.AXTimerStatusENC;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class processes events for a state.
**/
public class HouseKeepingEditPageEventHandler extends ExcaliburEventHandler
{

	/** 
	 * Instantiates a new HouseKeepingEditPageEventHandler
	 *
	 **/
	public HouseKeepingEditPageEventHandler( ExcaliburComponent handler ) 
	{
		super( handler );
	}

	/**
	 * Empty implementation. 
	 *  
	 */
	public void beforeHandleEvent( String event, String curStateId, PageRequest request, 
									 HouseKeepingEditPageModel model ) throws ExcaliburException
	{				    
	}

	/**
	 * Empty implementation; returns the given model unchanged.
	 * 
	 */
	public HouseKeepingEditPageModel afterHandleEvent( String event, String curStateId, PageRequest request,
			HouseKeepingEditPageModel model, boolean isRedirected ) throws ExcaliburException
	{
		return model;
	}

	/**
	 * Handles events, if any, the page should in-turn pass on to its targeted context page.
	 * @see ExcaliburComponent#handleEvent(String,String,PageRequest)
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request ) throws ExcaliburException 
	{	
		HouseKeepingEditPageModel model = null;
		
		try
		{
			long starttime = 0;
			if( Output.Debug )
			{
				Output.writeWithSessionId( request, "Start HouseKeepingEditPageEventHandler->handleEvent()", 5);
				starttime = System.currentTimeMillis(); 
			}
			
			// Events aimed at another component leave this page as it was saved, which may be
			// null, and no model is built.
			if( !eventTargetedForThisComponent( request ) ) 
			{			
				// This page isn't actively handling events. Get the saved model.
				return getSavedModel( curStateId, request );			
			}
			
			// Did not find event
			if( event == null ) 
				event = "noop";
			
			if( Output.Debug )
				Output.write( "Event to be Handled ::: " + event, 1 );
			
			// noop 
			if( event == null || event.trim( ).length( ) == 0 || event.equals( "noop" ) )
			{
				// Initialize the model
				model = (HouseKeepingEditPageModel)doInitModel( curStateId, request );
			}
			// modify
			else if( event.equals( "modify" ) ) 
			{		
				model = doModify( curStateId, request );	
			}				
			// Get the model
			else
			{    
				// Any event other than noop or modify falls back to the saved model and only
				// builds a new one when none exists. This returns early, so the closing debug
				// timing is skipped.
				model = getSavedModel( curStateId, request );
				if( model == null )
					model = (HouseKeepingEditPageModel)doInitModel( curStateId, request );
						
				return model;				
			}

			if( Output.Debug )
			{
				long diff = System.currentTimeMillis( ) - starttime;
				Output.writeWithSessionId( request, "End HouseKeepingEditPageEventHandler->handleEvent(): Total Time: " + diff +  " milliseconds", 5 );
			}
		}
		catch( XDException e )
		{
			Output.write( e );
			e.printStackTrace();
			try
			{				
				// The model is fetched again through _util, not from the session. Any failure
				// while recording the alert is swallowed, so the original XDException stays the
				// one that was logged.
				model = (HouseKeepingEditPageModel)_util.getModel( curStateId, "HouseKeepingEditPageComponent", request);					
				if( model != null )
				{					
					if( !model.getHasError( ) )
					{
						// If the model doesn't already have Alerts add them else logic below
						// will display alerts added by the handlers
						XDConnection con = model.getXDConnection( );
						// The connection's locale is used when there is one. Otherwise the message
						// falls back to the default localized text.
						Locale locale = null;
						if( con != null ) 
							locale = con.getXDLocaleInfo( ).getLocale( );
						if( locale != null )
							model.setAlert( e.getLocalizedMessage( locale ) );
						else
							model.setAlert( e.getLocalizedMessage( ) );
						model.setException( e );
					}
				}
				// Model is not there.
				else
					UIHelper.addAlert( request, e.getLocalizedMessage( ), e );
				
				// Set the error
				model.setHasError( true );
			}
			catch( Exception eignore )
			{
				// do nothing
			}
		}
		catch( Exception e )
		{
			Output.write( e );
			
			try
			{
				model = (HouseKeepingEditPageModel) _util.getModel( curStateId, "HouseKeepingEditPageComponent", request );					
			}
			catch( Exception eignore )
			{
				// do nothing, just display the original exception
			}				
			
			// An alert is added only when no model exists or the model does not already carry an
			// error, so the same failure is not reported twice.
			if( model == null || (!model.getHasError( )) )
				UIHelper.addAlert( request, e.getMessage( ), e );
		}
		
		return model;
	}

	/**
	 * This method handles redirect events for the page in case you need to handle some events for the context page.
	 * @see ExcaliburComponent#handlRedirectEvents(String,String,PageRequest)
	 */
	public boolean handlRedirectEvents( String event, String curStateId, PageRequest request ) throws Exception
	{
		if( Output.Debug )
			Output.writeWithSessionId( request, "Start HouseKeepingEditPageEventHandler->handlRedirectEvents()", 5);
		
		long starttime = System.currentTimeMillis( ); 
		
		HouseKeepingEditPageModel model = null;
		
		// This is the component being redirected into. If not, return from here
		if( !eventTargetedForThisComponent( request ) ) 
		{			
			// check if we have a model that was saved from a previous forwarding
			try
			{
				// A failed lookup and a missing saved model both return true. Only an existing
				// saved model returns false.
				model = getSavedModel( curStateId, request );
			}
			catch (Exception e)
			{			
				return true;
			}				
			
			if( model == null ) return true; 
			
			return false;
		}
				
		if( Output.Debug )
			Output.writeWithSessionId( request, "Handling Event:: " + event + " for State:: " + curStateId, 1 );
		
		boolean eventHandled = false;
		String url = null;
		
		if( eventHandled ) 
			UIHelper.redirect( request, url );

		long diff = System.currentTimeMillis( ) - starttime;
		if( Output.Debug )
			Output.writeWithSessionId( request, "End HouseKeepingEditPageEventHandler->handlRedirectEvents(): Total Time: " + diff +  " milliseconds", 5 );

		return eventHandled;
	}
	
	/**
	 * This method initializes the HouseKeepingEditPage Model and returns it.
	 * @param curStateId Currently selected navigation model state Id.
	 * @param request PageRequest object.
	 * @return ExcaliburComponentModel Returns a HouseKeepingEditPage Model.
	 */
	public ExcaliburComponentModel doInitModel( String curStateId, PageRequest request ) throws Exception
	{
		long starttime = 0;
		
		if( Output.Debug )
		{
			Output.writeWithSessionId( request, "Start ExcaliburNavigationEventHandler->doInitModel()", 5);
			starttime = System.currentTimeMillis(); 
		}
			
		// With no state id, a fresh state is created and its id is used for storing the model.
		if( curStateId == null )
		{
			HttpState state = _util.initState( request );
			curStateId = state.getId( );
		}

		XDConnection conn = UIHelper.getSavedXDConnection( request );		

		// Get the page and invoker
		String page = ExcaliburUtil.getParameter( request, _handler, "page" );
		String invokerPage = ExcaliburUtil.getParameter( request, _handler, "invokerPage" );		
		
		// Get the class of the object
		XDClass xdClass = conn.getXDClassByDBName( "S_TMA_CLASS" ); 
		XDForm xdForm = xdClass.getDetailXDForm( );
		XDItemSet xdItemSet = xdForm.getXDItemSet( );
		
		String formName = "DETAIL";
		boolean isModify = false;
		String objId = ExcaliburUtil.getParameter( request, _handler, "OBJ_ID" );
		// An OBJ_ID parameter means an existing object is being edited. Without it, isModify stays
		// false.
		if( objId != null )
		{
			XDObject obj = conn.getXDObject( objId  );
			
			// When the detail class is not a bottom class, the class switches to the object's
			// bottom class. The item set is still taken from the original detail form.
			if(!xdClass.isBottomClass())
			{
				obj = conn.getXDObject( objId );
				xdClass = obj.getBottomXDClass();
				xdItemSet = xdForm.getXDItemSet();
			}	
			
			// The rows are cleared first so that row 0 is always the fetched object, which the
			// agent-name lookup below reads.
			xdItemSet.removeAllRows();
			
			xdItemSet.insertRowAtBeginning();
			xdItemSet.setXDObject(0, obj);
			xdItemSet.fetchValues(0);
			
			isModify = true;
		}
		
		HouseKeepingEditPageModel model = new HouseKeepingEditPageModel( conn, xdItemSet, curStateId, page, invokerPage, _handler );		
		model.setXDClass( xdClass );
		model.setModify(isModify);
		model.setCurrentXDFormName(formName);
		
		XDFormProperty timerName = xdForm.getXDFormPropertyByDBName( "S_TMA_NAME" );
		// The timer agent is looked up by the name stored in row 0 of the item set.
		String  agentName = xdItemSet.getXDItem(0).getStringValue(timerName);
		
		_timerAgent = AXFramework.createAXAlertDefManager( conn ).getTimerAgent( agentName ) ;
		model.setTimerAgent( _timerAgent );
		
		// The model is stored under componentName + "_MODEL". getSavedModel reads that same
		// session key, so the two must stay in step.
		_handler.setModel( curStateId, request, model );
		request.setSessionAttribute( _handler.getComponentName( ) + "_MODEL", model );
		
		if( Output.Debug )
		{
			long diff = System.currentTimeMillis( ) - starttime;
			Output.writeWithSessionId( request, "End ExcaliburNavigationEventHandler->doInitModel(): Total Time: " + diff + " milliseconds", 5 );
		}
		return model;
	}		
		
	/**
	 * This method handles modify events for the view in its context page.
	 * @param curStateId Currently selected navigation model state Id.
	 * @param request PageRequest object.
	 * @return HouseKeepingEditPageModel
	 */
	public HouseKeepingEditPageModel doModify( String curStateId, PageRequest request ) throws Exception
	{
		getSavedModel( curStateId, request );

		return doEdit( curStateId, request, XDEditOperationENC.MODIFY );
	}
	
	/**
	 * This method saves the timer agent with the submitted form data.
	 * @param curStateId Currently selected navigation model state Id.
	 * @param request PageRequest object.
	 * @return HouseKeepingEditPageModel
	 */
	public HouseKeepingEditPageModel doEdit( String curStateId, PageRequest request, XDEditOperationENC oper ) throws Exception
	{				
		// This expects a model already saved in the session by doInitModel. Old alerts are cleared
		// so that only this save's outcome is shown.
		HouseKeepingEditPageModel model = getSavedModel( curStateId, request );
		model.resetAlert( );
		
		//Get the TimerAgent		
		_timerAgent= model.getTimerAgent();
		// With no timer agent, nothing is saved and the model is returned with no alert.
		if(_timerAgent != null )
		{
			setFormData( model, request );
			
			boolean result = _timerAgent.saveToDB( );
			if( result ) 
			{
				if( Output.Debug )
					Output.write( "Edit was successfull.", 1 );
			
				String message = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.HOUSEKEEPING.TIMER.SUCCESS_INFO" );
		
			model.setAlert( message );
			}
			else
			{
				if( Output.Debug )
					Output.write( "Edit Failed.", 1 );
					
				// On a failed save, the agent's edit exception is shown in the connection's
				// locale, and the model is flagged as having an error.
				AXException ex = _timerAgent.getEditAXException( );
				String errMsg = ex.getLocalizedMessage( model.getXDConnection().getXDLocaleInfo( ).getLocale( ) );
			
				model.setAlert( errMsg );
				model.setException( ex );
			
				//Set the error
				model.setHasError( true );
			}
		}
		
		return model;	
	}
	
	
	
	/** Sets the form data into the object
	 * @param model a HouseKeepingEditPageModel
	 * @param request the page request
	 */
	public void setFormData(HouseKeepingEditPageModel model, PageRequest request) throws Exception, AXException
	{		
		String frequency = ExcaliburUtil.getParameter( request, _handler, "FREQUENCY" );
		String day = ExcaliburUtil.getParameter( request, _handler, "TIMER_DAY" );
		String year= ExcaliburUtil.getParameter( request, _handler, "TIMER_YEAR" );
		String hour = ExcaliburUtil.getParameter( request, _handler, "TIMER_HOUR" );
		String minute = ExcaliburUtil.getParameter( request, _handler, "TIMER_MINUTE" );
		String email = ExcaliburUtil.getParameter( request, _handler, "TIMER_EMAIL" );
		String emailStatus = ExcaliburUtil.getParameter( request, _handler, "TIMER_EMAILSTATUS" );
		String endTime = ExcaliburUtil.getParameter( request, _handler, "TIMER_END_TIME" );
		String startTime = ExcaliburUtil.getParameter( request, _handler, "TIMER_START_TIME" );
		String timeZone = ExcaliburUtil.getParameter( request, _handler, "TIMER_TIMEZONE" );
		String timerStatus = ExcaliburUtil.getParameter( request, _handler, "TIMER_STATUS" );
		
		
		// setUp form data in AXTimerAgent for saving to database
		if(frequency.equals("monthly"))
		{
			if(day != null && !day.equals(""))
				_timerAgent.setTimerDayOfMonth(day);
		}
		else if(frequency.equals("weekly"))
		{
			if(day != null && !day.equals(""))
				_timerAgent.setTimerDayOfWeek(day);
		}
		else
		{
			_timerAgent.setTimerDayOfWeek("");
			_timerAgent.setTimerDayOfMonth("");
		}
		
		// An empty or missing year, hour or minute leaves the agent's current value unchanged.
		if(year != null && !year.equals(""))
			_timerAgent.setTimerYear(year);
		
		if(hour != null && !hour.equals(""))
			_timerAgent.setTimerHour(hour);
		
		if(minute != null && !minute.equals(""))
			_timerAgent.setTimerMinute(minute);
		
		// set StartEventDateTime and EndEventDateTime
		String localeDateFormat = model.getXDConnection().getXDLocaleInfo().getJavaDateFormat();
		SimpleDateFormat format = new SimpleDateFormat(localeDateFormat);
		
		
		// Start and end times are skipped only when null. An empty string is still passed on,
		// unlike the fields above.
		if( startTime != null )
			_timerAgent.setStartEventDateTime( startTime );
		
		if( endTime != null )
			_timerAgent.setEndEventDateTime( endTime );
		
		if( timeZone != null && !timeZone.equals("") )
			_timerAgent.setTimezone(timeZone);
			
		// Send Email setting
		if(emailStatus.equals(AXTimerEmailStatusENC.ALWAYS + ""))
			_timerAgent.setSendEmailStatus( AXTimerEmailStatusENC.ALWAYS );
		else if( emailStatus.equals(AXTimerEmailStatusENC.FAILURE + ""))
			_timerAgent.setSendEmailStatus( AXTimerEmailStatusENC.FAILURE );
		else if( emailStatus.equals(AXTimerEmailStatusENC.NEVER + ""))
			_timerAgent.setSendEmailStatus( AXTimerEmailStatusENC.NEVER );
		else if( emailStatus.equals(AXTimerEmailStatusENC.SUCCESS + ""))
			_timerAgent.setSendEmailStatus( AXTimerEmailStatusENC.SUCCESS );
		
		if(email != null && !email.equals(""))
			_timerAgent.setEmail(email);
		
		// Set Timer type
		_timerAgent.setTimerType(AXTimerFileTypeENC.PYSCRIPT_FILE);
		
		// TimerStatus
		if( timerStatus != null && timerStatus.equals(AXTimerStatusENC.ACTIVE + ""))
			_timerAgent.setTimerStatus( AXTimerStatusENC.ACTIVE );
		else if( timerStatus != null && timerStatus.equals(AXTimerStatusENC.CREATED + ""))
			_timerAgent.setTimerStatus( AXTimerStatusENC.CREATED );
		else if( timerStatus != null && timerStatus.equals(AXTimerStatusENC.DISABLED + ""))
			_timerAgent.setTimerStatus( AXTimerStatusENC.DISABLED );
	}

	/**
	 * This method retrieves the HouseKeepingEditPage Model that was previously stored in the session.
	 * @param processKey Not used; the model is looked up by the component name.
	 * @param request PageRequest object.
	 * @return HouseKeepingEditPageModel Returns a HouseKeepingEditPage Model.
	 */
	protected HouseKeepingEditPageModel getSavedModel( String processKey, PageRequest request ) throws Exception
	{
		// processKey is ignored, so there is a single model per component name in each session,
		// whatever the state.
		HouseKeepingEditPageModel model = (HouseKeepingEditPageModel)request.getSessionAttribute( _handler.getComponentName( ) + "_MODEL");
		return model;
	}
	
	/**
	 * This is set by doInitModel and doEdit and read by setFormData, so it must be assigned before
	 * setFormData runs.
	 */
	private AXTimerAgent _timerAgent = null;
}
