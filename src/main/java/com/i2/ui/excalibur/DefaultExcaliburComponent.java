/*
 * Drives one request through an Excalibur component. invoke first follows a redirect parameter
 * that names this server, then loads the configuration into _configData and checks the session.
 * The session check redirects to the home page on a fresh connection, or to the login or logout
 * page when the session has expired. Otherwise it settles a state id and runs the event handler's
 * hooks in order: beforeHandleEvent, then either handlRedirectEvents or handleEvent, then
 * afterHandleEvent and beforeToXML. Finally it writes the model as XML and records the state id
 * and model on the request. Subclasses supply the handler, configuration, XML source and model.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.HttpStateManager;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Base class for the major handlers within the xdui/excalibur custom tags framework.
 */
public abstract class DefaultExcaliburComponent extends ExcaliburComponent
{
	/**
	 * Return instance of ExcaliburEventHandler
	 * @return ExcaliburEventHandler
	 */
	public abstract ExcaliburEventHandler getEventHandler();
	
	/**
	 * Return instance of ExcaliburConfigData
	 * @return ExcaliburConfigData
	 */
	abstract public ExcaliburConfigData getConfigDataSource();
	
	/**
	 * Return instance of ExcaliburXMLData
	 * @param data
	 * @param configData
	 * @param model
	 * @param stateId
	 * @param request
	 * @return ExcaliburXMLData
	 * @throws ExcaliburException
	 */
	public abstract ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException;

	/**
	 * Return an instance of ExcaliburComponentModel.
	 * @param xdConn
	 * @param state
	 * @param page
	 * @return ExcaliburComponentModel
	 */
	public abstract ExcaliburComponentModel createModel(XDConnection xdConn, String state, String page) throws ExcaliburException;
	/**
	 * These lifecycle hooks do nothing here. invoke calls onEntry after the session check and
	 * onExit after the XML is written. onFinalExit runs from finally on every path, including
	 * early returns. onException gets any exception, and returning true swallows it instead of
	 * rethrowing.
	 */
	public void onExit(PageRequest request) throws ExcaliburException {}
	public void onFinalExit(PageRequest request) throws ExcaliburException {}
	public void onEntry(PageRequest request) throws ExcaliburException {}
	public boolean onException(Exception e, PageRequest request) throws ExcaliburException { return false; }

	/**
	 * Redirects if the request names a redirect URL on this server; otherwise resolves the current state,
	 * lets the event handler process the event and writes the resulting model as XML.
	 * 
	 * @param request
	 */
	public void invoke(PageRequest request)throws ExcaliburException
	{
		try
		{
			// The timer feeds the elapsed-time lines written to the debug and access logs.
			UITimer timer = new UITimer();
			
			if (Output.Debug)
				Output.writeWithSessionId(request,timer.getElapsedTime("Start "+this.getComponentName()+" invoke()"),5);
				
			String redirectURL = request.getParameter("Excalibur.REDIRECT_URL");
			// A redirect happens only when isLocalRedirect accepts the URL; an absolute URL for
			// another host is ignored and normal processing continues.
			if (redirectURL != null && isLocalRedirect(request, redirectURL))
			{
				UIHelper.redirect(request, redirectURL);
				return;
			}
			
			// _configData must be set before isSessionInitialized, which reads the session
			// validity key and the logout settings from it.
			_configData = getConfigDataSource();
			_configData.updateConfigWithPersonalizedData(request, this);

			// Short-circuit evaluation means isSessionInitialized, which may itself redirect, runs
			// only when the request is not already redirected; either case stops processing.
			if (request.isRedirected() || !isSessionInitialized(request))
			{
				return;
			}
			this.onEntry(request);
			// The state id comes from the request first, then from the STATE attribute that invoke
			// sets at its end, and last from a newly created state.
			String curStateId = getCurrentStateId(request);
			if (curStateId == null)
			{
				curStateId = (String) request.getServletRequest().getAttribute("STATE");
				if (curStateId == null)
				{
					HttpState state = _util.newState(request);
					curStateId = state.getId();
				}
			}
			
			// The model is passed as null to beforeHandleEvent, and on the redirect path also to
			// afterHandleEvent; only handleEvent produces one.
			ExcaliburComponentModel curModel = null;
			
			ExcaliburEventHandler eventHandler = getEventHandler();
			String event = getEvent(request);
			
			eventHandler.beforeHandleEvent(event,curStateId, request,curModel);
			if (Output.Debug)
				Output.writeWithSessionId(request,timer.getElapsedTime("End beforeHandleEvent()"),5);
			// When the handler redirected, afterHandleEvent runs with isRedirected true and no XML
			// or state is written.
			if(eventHandler.handlRedirectEvents(event, curStateId, request))
			{
				if (Output.Debug)
					Output.writeWithSessionId(request,timer.getElapsedTime("End handlRedirectEvents()"),5);
				curModel = eventHandler.afterHandleEvent(event, curStateId, request,curModel,true);
				if (Output.Debug)
					Output.writeWithSessionId(request,timer.getElapsedTime("End afterHandleEvent()"),5);
			
				if (Output.Access)
					Output.writeWithSessionId(request,timer.getElapsedTime(this.getComponentName()+" : RedirectEventHandling(XDApi)"),10);
				return;
			}
			curModel = eventHandler.handleEvent(event, curStateId, request);
			
			if (Output.Debug)
				Output.writeWithSessionId(request,timer.getElapsedTime("End handleEvent()"),5);
			
			curModel = eventHandler.afterHandleEvent(event,curStateId, request, curModel,false);
			if (Output.Debug)
				Output.writeWithSessionId(request,timer.getElapsedTime("End afterHandleEvent()"),5);
			
			if (Output.Access)
				Output.writeWithSessionId(request,timer.getElapsedTime(this.getComponentName()+" : EventHandling(XDApi)"),10);
										
			// The handler may have moved to another state, so the model's state replaces
			// curStateId for the XML and the STATE attribute; a null model keeps the old id.
			if(curModel != null)
				curStateId = curModel.getState();
			curModel = eventHandler.beforeToXML(event,curStateId, request, curModel);
			if (Output.Debug)
				Output.writeWithSessionId(request,timer.getElapsedTime("End beforeToXML()"),5);
			
			XMLData data = request.getXMLData();
			// curModel may still be null here and is handed to getXMLDataSource as it is.
			ExcaliburXMLData xmlData = getXMLDataSource(data,_configData,curModel,curStateId,request);
			xmlData.toXML(data);
			  // save the state in the request
			request.getServletRequest().setAttribute("STATE", curStateId);
			// The model is stored under this component's name for the settled state.
			_util.setModel(getComponentName(), request, curModel);
			
			if (Output.Debug)
				Output.writeWithSessionId(request,timer.getElapsedTime("End "+this.getComponentName()+" invoke()"),5);
				
			if (Output.Access)
				Output.writeWithSessionId(request,timer.getElapsedTime(this.getComponentName()+" : XML Generation"),10);
			
			this.onExit(request);
		}
		catch (Exception ex)
		{
			// If onException returns true the exception is swallowed and invoke returns normally;
			// otherwise it is logged and rethrown wrapped, keeping the cause.
			if (!onException(ex, request))
			{
				String msg = this.getComponentName()+" : "+ex.getMessage();
				Output.write(msg,3);
				ex.printStackTrace();
				
				throw new ExcaliburException(ex,msg);
			}
		}
		finally
		{
			this.onFinalExit(request);
		}

	}
	
	/**
	 * Returns true if the URL is relative or points to the host serving this request.
	 */
	private boolean isLocalRedirect(PageRequest request, String url)
	{
		try
		{
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			if (scheme == null && uri.getRawAuthority() == null)
				return true;
			if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")))
				return false;
			String host = uri.getHost();
			return host != null && host.equalsIgnoreCase(request.getServletRequest().getServerName());
		}
		catch (URISyntaxException e)
		{
			// A URL that cannot be parsed counts as non-local, so no redirect happens.
			return false;
		}
	}

	/**
	 * Checks if session initialized or not.
	 * Returns false when the caller should stop processing the request.
	 * 
	 * @param request
	 * @return boolean
	 */
	protected boolean isSessionInitialized(PageRequest request)throws Exception
	{
		XMLData data = request.getXMLData();
		// The session value under the validity key is the XDConnection, and three cases follow: it
		// is present for the first time, it is absent, or it is present after setup.
		Object obj = request.getSessionAttribute(_configData.getSessionValidityKey());
		// On the first request after the connection exists, the user is sent to HomePage with the
		// connection's locale. For example, language en, country GB and an empty variant give
		// "isoVariant=&isoLanguage=en&isoCountry=GB".
		if (((obj != null) && (request.getSessionAttribute("XDCONNECTION_CREATED") == null)))
		{
	 	   String newURL ="";
	 	   // Create the HttpHistoryManager first of all - so that we are able to go back etc.
	 	   HttpHistoryManager historyManager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession());
	 	   HttpStateManager stateManager = HttpStateManager.getStateManager(request.getServletRequest().getSession());
	 	   
			XDConnection xdc = (XDConnection)obj;
			XDLocaleInfo locInfo = (XDLocaleInfo)xdc.getXDLocaleInfo();
			
			String queryString = null;
			Locale locInf = locInfo.getLocale();
			queryString = "isoVariant=" +locInf.getVariant()+"&isoLanguage="+locInf.getLanguage()+"&isoCountry="+locInf.getCountry();
	
			newURL = UIHelper.createPageURL(request, "HomePage", null,queryString);
	
			// The flag is set before the redirect so that this branch runs once per session and
			// later requests take the normal path.
			request.setSessionAttribute("XDCONNECTION_CREATED", "true");
			UIHelper.redirect(request, newURL);
			return false;
		}
		// For an absent or expired session with logout redirection enabled, the user goes to the
		// login page when the logout page is "notspecified". Otherwise they go to the configured
		// logout page, with the localized expiry alert URL-encoded as its message parameter. Every
		// path here returns false.
		if (obj == null)
		{
			if (_configData.enableLogoutRedirection())
			{
				if (_configData.getLogoutPage().equalsIgnoreCase("notspecified"))
				{
					UIHelper.redirectToLogin(request, LocalizationHelper.getLocalizedAlertMessage(request, "SRM.SESSION_EXPIRY_ALERT"));
				}
				else
				{
					String alertMessage = "message=" + UIHelper.encodeURL((String)LocalizationHelper.getLocalizedAlertMessage(request, "SRM.SESSION_EXPIRY_ALERT"));
					String newURL = UIHelper.createPageURL(request, _configData.getLogoutPage(), null, alertMessage);
					UIHelper.redirect(request,newURL);
				}					
			}
			else
			{
				return false;
			}
			return false;
		}
		else
		{
	        // A valid session emits an empty loggedin element with status="y" plus skin and help
	        // info, and lets invoke continue.
	        Hashtable param = new Hashtable();
	        param.put("status", "y");
	        data.addStartTag("loggedin",param);
	        data.addEndTag("loggedin");
		
			UIHelper.addSkinsInfo(data);
			UIHelper.addHelpInfo(request);
		}
		return true;
	}
		
	/**
	  * holding a ExcaliburConfigData
	  */
	protected ExcaliburConfigData _configData = null;
}
