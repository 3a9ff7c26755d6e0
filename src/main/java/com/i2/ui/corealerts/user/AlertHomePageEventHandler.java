/*
 * Routes each alert home page event to the inbox, subscription or definition helper and returns
 * the resulting AlertHomePageModel. The component's invoke calls handlRedirectEvents first, and
 * calls handleEvent only when that returns false. Forward, action and detail events end in a
 * redirect. All events share one model kept in the session under the component name plus "_MODEL":
 * doInitModel writes it, getSavedModel reads it, and most events change that saved object in
 * place. Failures inside handleEvent are rethrown as ExcaliburException with an "eXcalibur: "
 * prefix.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.HttpState;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class delegates home page events to the inbox, subscription and definition helpers
 * and handles the redirect events (forward, action, detail).
 */
public class	AlertHomePageEventHandler extends ExcaliburEventHandler
{
	
	/**
	 * Each helper is built once per handler instance, in the constructor, from the same component;
	 * invoke makes a new handler on every request, so helpers do not outlive a request.
	 */
	protected AlertInboxEventHelper _inboxHelper = null;
	protected AlertSubscriptionEventHelper _subscriptionHelper = null;
	protected AlertDefinitionEventHelper _defHelper = null;
	
	/**
	 * Constructor for AlertHomePageEventHandler
	 * @param handler
	 */
	public AlertHomePageEventHandler(ExcaliburComponent handler)
		{
		// Each helper gets the component, not this handler, so helpers and handler read parameters
		// and session keys through the same component name.
		super(handler);
		_inboxHelper = new AlertInboxEventHelper(handler);
		_subscriptionHelper = new AlertSubscriptionEventHelper(handler);
		_defHelper = new AlertDefinitionEventHelper(handler);
		}
	
		/**
		 * Empty hook; invoke calls it before redirect handling with the model it may already have
		 * loaded, which can be null.
		 */
		public void beforeHandleEvent(String event, String curStateId ,PageRequest request, AlertHomePageModel model) throws ExcaliburException
		{
		}

		/**
		 * Returns the model it is given, so invoke's reassignment after handleEvent or a redirect
		 * leaves the model unchanged.
		 */
		public AlertHomePageModel afterHandleEvent(String event, String curStateId ,PageRequest request, AlertHomePageModel model,boolean isRedirected) throws ExcaliburException
			{
			return model;
			}

		/**
		 * Picks the action by exact, case-sensitive string match on the event name. Names not
		 * listed fall to the final else branch.
		 */
		public	ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
		{
			try
				{
				
				/** local variables */
				AlertHomePageModel model = null;
				// Stays 0 unless debug output is on, so the elapsed-time log is only meaningful in
				// debug mode.
				long starttime = 0;

				if (Output.Debug)
					{
					Output.writeWithSessionId(request,"Start AlertHomePageEventHandler->handleEvent()",5);	
					starttime = System.currentTimeMillis();
					}
				
				/** Return the saved model if the event is not targeted for this component */
				if (! eventTargetedForThisComponent(request))
					return getSavedModel(curStateId, request);
					
					
				/** validation */
				if(event == null) event = "noop";
				
				if (Output.Debug)
					Output.write(new StringBuffer().append("Event to be Handled ::: ").append(event).toString(),1);	
					
				// Covers the initial or empty request: the model is rebuilt from scratch but the
				// two display flags survive the rebuild.
				if (event == null || event.trim().length() == 0 || event.equals("noop"))
					{
					/** remember the show notification message, show detail flags */
					AlertHomePageConfigData config =new AlertHomePageConfigData(new AlertHomePageComponent());
					// Read before doInitModel because doInitModel overwrites the same session key
					// with a fresh model.
					model = (AlertHomePageModel)getSavedModel(curStateId, request);
					
	
					// Config values are only the fallback for a first visit; once a saved model
					// exists its flags win.
					boolean showNotification = config.getBoolValue("showNotification");
					boolean showDetailIcon = config.getBoolValue("showDetailIcon");
					
					if(model != null)
						{
						showNotification = model.isShowNotificationMsg();
						showDetailIcon =model.isShowDetailIcon();
						}
					// Replaces the saved model in the session, resetting the view to "inbox" and
					// the page from the request parameter.
					model = (AlertHomePageModel)doInitModel(curStateId, request);
					
					
					// Applied after init so the values copied out of the old model (or config) are
					// the ones the new model keeps.
					model.setShowNotificationMsg(showNotification);
					model.setShowDetailIcon(showDetailIcon);
					}
	
					
				/* **************************************************************************************
																	Inbox Events
				 **************************************************************************************/
				/* edit events */
				else if (event.equals("markasread") || event.equals("markasnew") || event.equals("archive") || event.equals("save") || event.equals("delete") )
					model = (AlertHomePageModel)_inboxHelper.doEdit(curStateId, request,event);

				/*  Pagination Events */
				else if (event.equals("next")) 
					model = (AlertHomePageModel)_inboxHelper.doNext(curStateId, request);
					
				else if (event.equals("previous")) 
					model = (AlertHomePageModel)_inboxHelper.doPrevious(curStateId, request);
					
				else if (event.equals("availsubnext"))
					model = (AlertHomePageModel)_subscriptionHelper.doAvailSubNext(curStateId, request);
	
				else if (event.equals("availsubprevious")) 
					model = (AlertHomePageModel)_subscriptionHelper.doAvailSubPrevious(curStateId, request);
					
				else if (event.equals("currsubnext")) 
					model = (AlertHomePageModel)_subscriptionHelper.doCurrSubNext(curStateId, request);
					
				else if (event.equals("currsubprevious")) 
					model = (AlertHomePageModel)_subscriptionHelper.doCurrSubPrevious(curStateId, request);
				
				else if (event.equals("jumptopage")) 
					model = (AlertHomePageModel)_inboxHelper.doJumpToPage(curStateId, request);
					
				/*  Count Events */
				else if (event.equals("count") || event.equals("countpages")) 
					model = (AlertHomePageModel)_inboxHelper.doCount(curStateId, request);
					
				else if (event.equals("applyalerttype"))
					model = (AlertHomePageModel)_inboxHelper.doApplyAlertType(curStateId, request);
					
				else if (event.equals("showNotificationMsg"))
					{
					// This branch and the two below change the saved model directly and need one
					// already in the session.
					model = (AlertHomePageModel)getSavedModel(curStateId, request);
					model.setShowNotificationMsg(true);
					}
					
				else if (event.equals("hideNotificationMsg"))
					{
					model = (AlertHomePageModel)getSavedModel(curStateId, request);
					model.setShowNotificationMsg(false);				
					}
	
				else if (event.equals("clearallselecteditems"))
					{
					// Empties the selection table kept in the model, so later edit or forward
					// events see no selected items.
					model = (AlertHomePageModel)getSavedModel(curStateId, request);
					model.getSelectedObjIdsAndItems().clear();
					}

				else if (event.equals("changeview"))
				{
					// The new view comes from the VIEW request parameter; see doChangeView.
					model = doChangeView(curStateId, request);
				}
				
				else if (event.equals("unsubscribe"))
				{
					model = (AlertHomePageModel)_subscriptionHelper.doUnSubscribe(curStateId, request);
				}
				
				else if(event.equals("dscsort") || event.equals("ascsort") || event.equals("nosort"))
				{
					// The event name itself is passed on, so the helper tells descending,
					// ascending and no sort apart.
					model = (AlertHomePageModel)_inboxHelper.doSort(curStateId, request, event);
				}
	
	
					
				/* **************************************************************************************
																	Definition Events
									 **************************************************************************************/
				else if (event.equals("defnext"))
				{
					model = (AlertHomePageModel)_defHelper.doNext(curStateId, request);
				}
				else if (event.equals("defprevious"))
				{
					model = (AlertHomePageModel)_defHelper.doPrevious(curStateId, request);
				}	
				else if (event.equals("defjumptopage"))
				{
					model = (AlertHomePageModel)_defHelper.doJumpToPage(curStateId, request);
				}		
				else if (event.equals("defcount") || event.equals("defcountpages"))
				{
					model = (AlertHomePageModel)_defHelper.doCount(curStateId, request);
				}
				else if (event.equals("defdelete"))
				{
					// Both definition delete events go through doEdit, which receives the event
					// name to tell the tentative delete from the real one.
					model = (AlertHomePageModel)_defHelper.doEdit(curStateId, request,event);
				}	
				else if (event.equals("trydefdelete"))
				{
					model = (AlertHomePageModel)_defHelper.doEdit(curStateId, request,event);
				}					
				else if (event.equals("defclearallselecteditems"))
				{
					// Same as clearallselecteditems but for the definition selection table.
					model = getSavedModel(curStateId, request);
					model.getSelectedDefs().clear();
				}
				else
				{
					/* unknown event: use the saved model, or init a new one */
					model = (AlertHomePageModel)getSavedModel(curStateId, request);
					// An unknown event never fails: it falls back to the saved model or, when none
					// exists, a freshly initialised one.
					if (model == null)
						{
						model = (AlertHomePageModel)doInitModel(curStateId, request);
					}
					// Returns here, so the closing debug timing below is skipped for unknown
					// events.
					return model;
				}
						
					if (Output.Debug)
						{
						long diff = System.currentTimeMillis() - starttime;
						Output.writeWithSessionId(request,new StringBuffer().append("End ExcaliburNavigationEventHandler->handleEvent(): Total Time: ").append(diff).append(" milliseconds").toString(),5);	
						}
	
					return model;
				}
			catch(Exception e)
			{
				// Any failure, including a missing saved model in the branches above, becomes an
				// ExcaliburException carrying the original cause.
				e.printStackTrace();
				throw new ExcaliburException(e,new StringBuffer().append("eXcalibur: ").append(e.getMessage()).toString());
			}
		} //end of handle_event
	
	
		/**
		 * Returns true when the request has been answered here (redirect sent or nothing to show),
		 * so invoke stops; false lets invoke go on to handleEvent.
		 */
		public  boolean handlRedirectEvents(String event,String curStateId,PageRequest request) throws Exception
		{
			if (Output.Debug)
				{
				Output.writeWithSessionId(request,"Start AlertHomePageEventHandler->handlRedirectEvents()",5);	
				}
			long starttime = System.currentTimeMillis();
			
			/* availability check */
			AlertHomePageModel model = null;
			
			// For another component's event, true (stop) when this component has no saved model or
			// lookup fails, false when one exists so it can still be rendered.
			if (! eventTargetedForThisComponent(request))
			{
				try
				{
					model = (AlertHomePageModel)getSavedModel(curStateId, request);
				}
				catch(Exception e)
				{
					return true;
				}
				if (model == null)
				{
					return true;
				}
				return false;				
			}
			
			if (Output.Debug)
			{
				Output.writeWithSessionId(request,new StringBuffer().append("Handling Event:: ").append(event).append(" for State:: ").append(curStateId).toString(),1);	
			}
	
	
			// Stays false for any event other than forward, action and detail, so no redirect
			// happens and normal handling follows.
			boolean eventHandled = false;
			String url = null;
	
			/* Process Event */
			if (event.equals("forward"))
			{
				model = (AlertHomePageModel)getSavedModel(curStateId, request);
				// Copies the items selected in this request into the model first, so the table
				// read below includes them.
				_inboxHelper.storeSelectedObjIdsAndItems(model,request);
				Hashtable ht = model.getSelectedObjIdsAndItems();
				Enumeration enumeration = ht.keys();
				String selectedIds = "";
				String selectedAlerts = "";
				
				// Both strings grow in the same loop pass, so the nth id and nth name match.
				// Example: ids A and B with names N1 and N2 give "A|B|" and "N1 |N2 |"; Hashtable
				// order decides which comes first.
				while(enumeration.hasMoreElements())
				{
					String logId = (String)enumeration.nextElement();
					selectedIds = new StringBuffer().append(selectedIds).append(logId).append("|").toString();
					AXInboxItem selectedItem = (AXInboxItem)ht.get(logId);
					selectedAlerts = new StringBuffer().append(selectedAlerts).append(selectedItem.getAlertDefName()).append(" |").toString();
				}
				String page = ExcaliburUtil.getParameter(request, _handler,"page"); 
				url = UIHelper.createPageURL(
								request,
								"InboxForwardPage",
								"load",
								new StringBuffer().append("SELECTED_LOGID=").append(selectedIds).append("&SELECTED_ALERTS=").append(selectedAlerts).append("&invokerPage=").append(page).toString()
											);
				eventHandled = true;			
			}
	
			else if (event.equals("action"))
			{
	
				String rowID = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROW_INDEX");
				String logID = ExcaliburUtil.getParameter(request, _handler, "SELECTED_LOG_ID");
				String page = ExcaliburUtil.getParameter(request, _handler,"page"); 
			
				// These session attributes let the action page or a custom action handler know
				// which log entry to load and where to return.
				request.setSessionAttribute("ALERT_ACTION_LOG_ID", logID);
				request.setSessionAttribute("ALERT_ACTION_EVENT", "load");
				request.setSessionAttribute("ALERT_ACTION_INVOKER_PAGE", page);
				request.setSessionAttribute("ALERT_ACTION_INVOKER_COMPONENT", _handler.getComponentName());
	
				model = (AlertHomePageModel)getSavedModel(curStateId, request);
				AXInboxItemSet set = model.getAXInboxSet();
								
				// SELECTED_ROW_INDEX must be a whole number; otherwise NumberFormatException ends
				// this method and reaches invoke.
				int id = Integer.parseInt(rowID);				
				AXInboxItem item = set.getInboxItem(id);
				
				String alertName = item.getAlertDefName();
				
				// The alert definition is looked up by the row's alert name so that its
				// classification can name a custom action handler.
				XDConnection conn = UIHelper.getSavedXDConnection(request);
				AXAlertDefManager manager = AXFramework.createAXAlertDefManager(conn);
	
				AXAlertDefItem alertItem = manager.getAlert(alertName);
				String classifName = alertItem.getClassificationName();				
				// With no classification or no handler class, control falls through to the
				// standard entry detail redirect below.
				if(classifName != null)
				{
				
					AXAlertClassification classification = manager.getAlertClassification(classifName);
					String handlerClass = classification.getActionHandler();
					
					if(handlerClass != null)
					{
						try
						{
							
							String detailXML = item.getDetailLogDescription();							
							AXXMLAlertData alertData = new AXXMLAlertData(detailXML);
							
							request.setSessionAttribute("ALERT_ACTION_XML_ALERT_DATA",alertData);
							// The class is loaded by name and must have a public no-argument
							// constructor and implement AlertActionHandler; the cast fails
							// otherwise.
							AlertActionHandler handler = (AlertActionHandler)Class.forName(handlerClass).newInstance();
							
							String redirectUrl = handler.invoke(request);
							
							// A null URL returns false with no redirect, so invoke goes on to
							// handleEvent with the "action" event.
							if (redirectUrl == null)
								return false;
							
							UIHelper.redirect(request,redirectUrl);
							return true;
							
						}
						catch (ClassNotFoundException e)
						{
							// Only a missing class is caught; it falls through to the standard
							// detail page, while other errors propagate to the caller.
							e.printStackTrace();
						}
						
					}
				}
	
				// Default target for action: the inbox entry detail page, given the log id and the
				// invoking page and component for navigating back.
				url = UIHelper.createPageURL(
							request,
							"InboxEntryDetailPage",
							"load",
							new StringBuffer().append("LOG_ID=").append(logID).append("&invokerPage=").append(page).append("&invokerComponent=").append(_handler.getComponentName()).toString()
										);
				eventHandled = true;				
			}
	
			else if (event.equals("detail"))
			{
				// Detail always opens the entry detail page, skipping the classification lookup
				// that action performs.
				String rowID = ExcaliburUtil.getParameter(request, _handler, "SELECTED_ROW_INDEX");
				String logID = ExcaliburUtil.getParameter(request, _handler, "SELECTED_LOG_ID");
				String page = ExcaliburUtil.getParameter(request, _handler,"page"); 
				
				url = UIHelper.createPageURL(
								request,
								"InboxEntryDetailPage",
								"load",
								new StringBuffer().append("LOG_ID=").append(logID).append("&invokerPage=").append(page).append("&invokerComponent=").append(_handler.getComponentName()).toString()
											);
				eventHandled = true;			
			}
	
				
			// One redirect for all three events, sent only after the URL has been built.
			if (eventHandled)
				UIHelper.redirect(request,url);
	
			if (Output.Debug)
			{
				long diff = System.currentTimeMillis() - starttime;
				Output.writeWithSessionId(request,new StringBuffer().append("End AlertHomePageEventHandler->handlRedirectEvents(): Total Time: ").append(diff).append(" milliseconds").toString(),5);	
			}
	
			return eventHandled;
		}
	
		/* init the home page with defaults */
		public	ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
		{
			// Elapsed time is logged only in debug mode, so starttime is set only then.
			long starttime = 0;
			if (Output.Debug)
			{
				Output.writeWithSessionId(request,"Start ExcaliburNavigationEventHandler->doInitModel()",5);
				starttime = System.currentTimeMillis();
			}
	
			/* Init the state if there is none */
			if (curStateId == null)
			{
				// Lets the model be built even when the caller had no state yet; the new state id
				// goes into the model.
				HttpState state = ExcaliburUtil.initState(request);
				curStateId = state.getId();
			}
			
			
			XDConnection conn = UIHelper.getSavedXDConnection(request);
			String page = ExcaliburUtil.getParameter(request, _handler, "page");
			
			// The page request parameter is passed to the new model together with the connection
			// kept in the session.
			AlertHomePageModel model = new AlertHomePageModel(conn,curStateId,page);
			
			// Every fresh model starts in the inbox view, whatever view the previous model showed.
			model.setView("inbox");
	
			/* Store the model in the session */
			request.setSessionAttribute(new StringBuffer().append(_handler.getComponentName()).append("_MODEL").toString(), model);
			
			if (Output.Debug)
			{
				long diff = System.currentTimeMillis() - starttime;
				Output.writeWithSessionId(request,new StringBuffer().append("End ExcaliburNavigationEventHandler->doInitModel(): Total Time: ").append(diff).append(" milliseconds").toString(),5);			
			}
			return model;
		}
		
		protected AlertHomePageModel getSavedModel(String curStateId, PageRequest request) throws Exception
			{
			// curStateId is not part of the key, so each session holds one model per component
			// name regardless of state.
			AlertHomePageModel model = (AlertHomePageModel)request.getSessionAttribute(
							new StringBuffer().append(_handler.getComponentName()).append("_MODEL").toString() );
			return model;
			}
		
		/**
		* This function is fired when user changes the view between inbox/subscription/definition 
		*
		* @param curStateId String	  	
		* @param request PageRequest
		* @return AlertHomePageModel   
		* @exception Exception
		*/
		public AlertHomePageModel doChangeView(String curStateId,PageRequest request) throws Exception
			{
			if (Output.Debug)
				{
				Output.writeWithSessionId(request,"Start AlertHomePageEventHandler->doChangeView()",5);	
				}
			long starttime = System.currentTimeMillis();
			
			// Works on the saved model in place; it must already be in the session.
			AlertHomePageModel model = (AlertHomePageModel)getSavedModel(curStateId, request);
			
			/* update the view */
			String view = ExcaliburUtil.getParameter(request,_handler,"VIEW");
			
			// The view is stored even when VIEW is absent or unrecognised; only subscription,
			// inbox and definition reload data from the model's connection.
			model.setView(view);
			if(view != null)
			{
				if(view.equals("subscription"))
				{
					 model.setSubscriptionInfo(model.getXDConnection());
				}
				else if(view.equals("inbox"))
				{
					 model.setInboxInfo(model.getXDConnection());
				}
				else if(view.equals("definition"))
				{
					model.setDefinitionInfo(model.getXDConnection());
				}
			}
			
			// Measured always but logged only when debug output is on.
			long diff = System.currentTimeMillis() - starttime;
			if (Output.Debug)
				{
				Output.writeWithSessionId(request,new StringBuffer().append("End AlertHomePageEventHandler->doChangeView(): Total Time: ").append(diff).append(" milliseconds").toString(),5);	
				}
			return model;
			}
				

	}
