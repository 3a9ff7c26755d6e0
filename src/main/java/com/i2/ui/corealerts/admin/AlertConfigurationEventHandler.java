package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXAttribute;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXConditionManager;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXOperator;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionItemSet;
import com.i2.explore.axapi.AXSubscriptionManager;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.ui.corealerts.user.AlertUtils;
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
import java.util.Date;
import java.util.Vector;

/**
 * This handler performs the wizard operations on the alert configuration model.
 *
 *loadformselector is a redirect event which shows the pre-defined forms
 *for the associated class on the form selector page.
 *The finish event saves the configuration; the FINISH_STEP parameter passed
 *along with it identifies the current step, and accordingly the definition,
 *condition, permission and subscription info are saved to the DB.
  */
public class AlertConfigurationEventHandler extends ExcaliburEventHandler {

	/**
	 * constructor
	 */
	public AlertConfigurationEventHandler(ExcaliburComponent handler)
	{
		super(handler);
	}

	/**
	 * Called before passing control to the handler. Can be used for checking the state.
	 * @param event the event to be fired
	 * @param curStateId the current state ID
	 * @param request the servlet request
	 * @throws ExcaliburException On error
	 */
	public void beforeHandleEvent(final String event, final String curStateId, final PageRequest request, final AlertConfigurationModel model) throws ExcaliburException
	{
	}

	/**
	 * Called after handling.
	 * @param event the event which was fired
	 * @param curStateId the current state ID
	 * @param request the servlet request
	 * @param model the model
	 * @param isRedirected determines whether handler is being redirected to some other page or not
	 * @throws ExcaliburException on error
	 * @return the given model
	 */
	public AlertConfigurationModel afterHandleEvent(final String event,
			final String curStateId,
			final PageRequest request,
			final AlertConfigurationModel model,
			boolean isRedirected)
	throws ExcaliburException
	{
		return model; 
	}

	/**
	 * Handle an event that does not cause a redirect
	 * @param event the event which was fired
	 * @param curStateId the current state ID
	 * @param request the servlet request
	 * @throws ExcaliburException on error
	 * @return the current ExcaliburComponentModel object, after handling the event
	 */
	public ExcaliburComponentModel handleEvent(String event,String curStateId, final PageRequest request) throws ExcaliburException
	{
		try
		{
			AlertConfigurationModel model = null;
			long starttime = 0;
			if(Output.Debug)
			{
				Output.writeWithSessionId( request, "Start AlertConfigurationEventHandler->handleEvent()", 5 );
				starttime = System.currentTimeMillis();
			}

			// Does this event refer to us?
			if (!this.eventTargetedForThisComponent(request)) 
        	{ 
        		// no, it's not directed to us - don't take part in the recoding, recall the old one
        		return getSavedModel(curStateId, request); 
        	}

			// A null event is treated as "noop", which reaches the final branch and keeps the
			// current page.
			if ( event == null )
				event = "noop";
			if(Output.Debug)
				Output.write("Event to be Handled ::: " +event ,1);
			if ( event.equals("load") )             
			{
				model = (AlertConfigurationModel)doInitModel(curStateId, request);
			}
			else if ( event.equals("nextstep") )             
			{
				model = doNext(curStateId, request);
			}
			else if ( event.equals("previousstep") )             
			{
				model = doPrevious(curStateId, request);
			}
			else if ( event.equals("modify") || event.equals("create"))  
			{
				model = doEdit(curStateId, request,event);
			}
			else if ( event.equals("save") )           
			{
				model = doSave(curStateId,request);
			}
			else if ( event.equals("delete") )          
			{
				model = doDelete(curStateId,request);
			}
			else if(event.equals("applygroup"))
			{
				model = getSavedModel(curStateId, request);
				// The current page's fields are taken from the request before the selection is
				// applied. An empty selection keeps the previous one.
				model.getCurrentOption().setOption(request);
				String selGroup = ExcaliburUtil.getParameter( request, _handler, "SELECTED_GROUP" );
				if( selGroup != null && !selGroup.equals("") )
				{
					model.setSelectedGroup(selGroup);
				}
			}
			else if(event.equals("applyuser"))
			{
				model = getSavedModel(curStateId, request);
				model.getCurrentOption().setOption(request);
				String selUser = ExcaliburUtil.getParameter( request, _handler, "SELECTED_USER" );
				if( selUser != null && !selUser.equals("") )
				{
					model.setSelectedUsers(selUser);
				}
			}
			else if(event.equals("applyformselector"))
			{//the form picked in the form selector
				model = getSavedModel(curStateId, request);
				XDClass cls = model.getXDConnection().getXDClassByName( model.getAssociatedClass() );
				// DISPLAYFORM is the name of the form picked on the form selector page, looked up
				// on the associated class.
				model.getAlertDefItem().setForm( cls.getXDFormByName( ExcaliburUtil.getParameter( request, _handler, "DISPLAYFORM" ) ) );
			}
			else
			{
				// stay on the current page
				model = getSavedModel(curStateId, request);
				// If nothing is saved in the session yet, the model is initialised here, as for
				// "load".
				if(model== null)
					model = (AlertConfigurationModel)doInitModel(curStateId, request);
			}
			if(Output.Debug)
			{
				long diff = System.currentTimeMillis() - starttime;
				Output.writeWithSessionId( request, "End AlertConfigurationEventHandler->handleEvent(): Total Time: " +
						diff +" milliseconds", 5 );
			}
			return model;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// Every failure leaves this method as an ExcaliburException whose message is prefixed
			// with "eXcalibur: ".
			throw new ExcaliburException( e, "eXcalibur: " + e.getMessage() );
		}
	}

	/**
	 * handle redirects
	 * @param event the event which was fired
	 * @param curStateId the current state ID
	 * @param request the servlet request
	 * @throws Exception on error
	 * @return true if this component handled the redirect event
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception
	{
		if(Output.Debug)
			Output.writeWithSessionId(request,"Start AlertConfigurationEventHandler->handlRedirectEvents()",5);
		long starttime = System.currentTimeMillis();
		AlertConfigurationModel model = null;
		
		// Does this event refer to us?
		if (!this.eventTargetedForThisComponent(request)) {
			try {
				model = getSavedModel(curStateId, request);
			}
			catch(Exception e) {
				return true;
			}
			  if ( model == null)
					return true;
			  return false; // no, it's not directed to us - don't take part in handling, we don't know anything
		}

		if(Output.Debug)
			Output.writeWithSessionId(request,"Handling Event:: "+event +" for State:: "+curStateId,1);
		boolean eventHandled = false;
		String url = null;
		try
		{

			if (event.equals("loadformselector"))
			{//redirects to FormSelectorPage(displays the pre-defined forms for the class)
				model = getSavedModel(curStateId, request);
				String classlabel = ExcaliburUtil.getParameter( request, _handler, "classlabel" );
				model.setAssociatedClass( classlabel );
				// The selector page reads the forms from the session. invokerForm and
				// invokerComponent tell it where to send the chosen form back.
				Vector forms = model.getDisplayForms();
				request.setSessionAttribute(
						"PRE_DEFINED_FORMS",forms);
				String invokerForm = ExcaliburUtil.getParameter(request,_handler,"invokerForm");
				url =  UIHelper.createPageURL( request, "FormSelectorPage",
						"load",
						"invokerForm="+invokerForm+"&invokerComponent="+ _handler.getComponentName());
				eventHandled = true;
			}
			else if(event.equals("finish"))
			{
				// FINISH_STEP must be present, since it is dereferenced. Each step saves
				// everything from the earlier steps as well. The definition is always saved before
				// its condition, and permissions are added only after both. An unrecognised step
				// saves nothing but still redirects.
				String finishStep = ExcaliburUtil.getParameter(request,_handler,"FINISH_STEP");
				model = getSavedModel(curStateId, request);
				model.getCurrentOption().setOption(request);
				AXAlertDefItem defItem = model.getAlertDefItem();
				if(finishStep.equals("notificationmsg"))
				{//finished at the notification message step: save the definition only
					saveDefinitionInfo(defItem,model);
				}
				else if(finishStep.equals("condition"))
				{//finished at the condition step: save the definition and the condition
					saveDefinitionInfo(defItem,model);
					saveConditionInfo(defItem,model);
				}
				else if(finishStep.equals("permissions"))
				{//finished at the permissions step: save everything except the subscriptions
					saveDefinitionInfo(defItem,model);
					saveConditionInfo(defItem,model);
					//Add here the permissions info
					String[] permGroups = model.getPermittedGroups();
					AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(model.getXDConnection());
					if(permGroups != null && permGroups.length > 0)
						defManager.addPermission(defItem,permGroups);
				}
				else if(finishStep.equals("subscriptions"))
				{//finished at the subscriptions step: save all the steps
					saveDefinitionInfo(defItem,model);
					saveConditionInfo(defItem,model);
					//Add here the permissions info
					String[] permGroups = model.getPermittedGroups();
					AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(model.getXDConnection());
					if(permGroups != null && permGroups.length > 0)
						defManager.addPermission(defItem,permGroups);
					saveSubscriptionInfo(defItem,model);
				}
				// After finishing, control returns to the handler that opened the wizard, showing
				// its definition view.
				url = UIHelper.createPageURL( request, model.getReturnHandler(),
						"changeview","VIEW=definition" );
				eventHandled = true;
			}
		}
		catch(AXException e)
		{
			// Only AXException is wrapped here, and every other exception propagates unchanged.
			throw new Exception(e);
		}
		
		if ( eventHandled == true )
			UIHelper.redirect( request, url );
		
		long diff = System.currentTimeMillis() - starttime;
		if(Output.Debug)
			Output.writeWithSessionId(request,"End AlertConfigurationEventHandler->handlRedirectEvents(): Total Time: "+diff +" milliseconds",5);
		
		return eventHandled;
	}

	/**
	 * The order matters. Classifications, the notification message, the timer agent and the
	 * expression item are all written before the definition itself is saved at the end. Any failed
	 * save throws, which stops the remaining steps.
	 */
	private void saveDefinitionInfo(AXAlertDefItem defItem,AlertConfigurationModel model) throws AXException
	{//saves the classifications, notification message, timer agent and expression item of the definition
		
		//save The classification info
		saveClassificationInfo(defItem,model);
		
		// get the notification message and store to Alert Definition Item AXType
		String notifMsg = model.getNotificationMessage();
		//Do the conversion for notification message
		notifMsg = AlertUtils.getPythonCompatibleMessage(notifMsg);
			
		defItem.setNotificationMessage(notifMsg);

		boolean result = false;
		if(model.isTimerBased())
		{
			AXTimerAgent timerAgent = model.getTimerAgent();
			if(timerAgent != null)
			{
				result = timerAgent.saveToDB();
				if(!result)
				{
					AXException ae = timerAgent.getEditAXException();
					throw new AXException(ae);
				}
				
				// The definition refers to its timer agent by the definition's own name. A
				// timer-based alert whose model has no timer agent leaves the reference unchanged.
				defItem.setTimerAgent(defItem.getName());
			}
		}
		else
		{
			AXTimerAgent timerAgent = model.getTimerAgent();
			// The agent is removed from the DB only when the definition currently refers to one.
			// The reference is cleared in every non-timer case.
			if((timerAgent != null) && (defItem.getTimerAgent() != null))
			{
				//remove the timer agent
				result = timerAgent.removeFromDB();
				if(!result)
				{
					AXException ae = timerAgent.getEditAXException();
					throw new AXException(ae);
				}
			}
			defItem.setTimerAgent(null);
		}
		
		String  assCls = model.getAssociatedClass();
		String alertType = model.getAlertType();
		// alertType must not be null. A non-external alert gets an expression item named after the
		// definition only when it has an associated class.
		if ( ! alertType.equals("external") )
		{
			if ( assCls != null && !assCls.equals("") )
			{
				AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(model.getXDConnection());
				AXExpressionItem expItem = defManager.createAXExpressionItem();
				expItem.setName(defItem.getName());
				expItem.setAssociatedClass(model.getAssociatedClass());
				expItem.setType("Change Event");
				expItem.setPubDriver( "com.i2.explore.jaguar.axapiimp.AXDriverImp" );
				expItem.setExpression("Expression");
				expItem.setTargetProperty(null);
				expItem.setTargetPointer(null);
				result = expItem.saveToDB(); 
				if(!result)
				{
					AXException ae = expItem.getEditAXException();
					throw new AXException(ae);
				}
			}
		}
		else
		{
			//external alerts have no expression item, remove any existing one
			AXAlertDefManager defManager = AXFramework.createAXAlertDefManager(model.getXDConnection());
			// External alerts keep no expression item, so an existing one with the definition's
			// name is removed.
			AXExpressionItem expItem = defManager.getAXExpressionItem( defItem.getName() );
			if(expItem != null)
			{
				result = expItem.removeFromDB();
				if(!result)
				{
					AXException ae = expItem.getEditAXException();
					throw new AXException(ae);
				}
			}
		}
		
		result = defItem.saveToDB();
		if ( !result)
		{
			AXException ae = defItem.getEditAXException();
			throw new AXException(ae);
		}
	}

	/**
	 * Each cached entry is handled by its operation: "modify", "insert" or "delete". Entries with
	 * any other or a null operation are left alone. A modify or delete whose classification no
	 * longer exists is skipped.
	 */
	private void saveClassificationInfo(AXAlertDefItem defItem,AlertConfigurationModel model) throws AXException
	{//saves the cached classification list and sets the selected classification on the definition

		//traverse thro the cached classification list
		//and modify, insert or delete each entry according to its operation
		Vector classifs = model.getClassifications();
		AXAlertDefManager defManager = AXFramework.createAXAlertDefManager( model.getXDConnection() );
		
		if(classifs != null)
		{
			for(int i=0;i<classifs.size();i++)
			{
				ClassificationInfo info = (ClassificationInfo)classifs.elementAt(i);
				String oper = info.getOperation();
				boolean result = false;
				if(oper != null && oper.equals("modify"))
				{
					AXAlertClassification classif = defManager.getAlertClassification(info.getName());
					if(classif != null)
					{
						classif.setActionName(info.getActionName());
						classif.setActionHandler(info.getActionHandler());
						result = classif.saveToDB();
						if(!result)
						{
							AXException ae = classif.getEditAXException();
							throw new AXException(ae);
						}
					}
				}
				else if(oper != null && oper.equals("insert"))
				{
					//new info which was inserted by user
					AXAlertClassification classif = defManager.createAXAlertClassification();
					classif.setName(info.getName());
					classif.setActionName(info.getActionName());
					classif.setActionHandler(info.getActionHandler());
					result = classif.saveToDB();
					if(!result)
					{
						AXException ae = classif.getEditAXException();
						throw new AXException(ae);
					}
				}
				else if(oper != null && oper.equals("delete"))
				{
					AXAlertClassification classif = defManager.getAlertClassification(info.getName());
					if(classif != null)
					{
						result = classif.removeFromDB();
						if(!result)
						{
							AXException ae = classif.getEditAXException();
							throw new AXException(ae);
						}
						// The selected classification id is the entry's list index held as text,
						// so it is compared with i. Deleted entries stay in the list, which keeps
						// later indexes valid for the lookup below.
						String id = model.getSelectedClassifID();
						if(id != null && id.equals(i+""))
						{
							model.setSelectedClassifID(null);
							defItem.setClassificationName(null);
						}
					}
				}
				
			}
			//Set the classification back to the definition
			String id = model.getSelectedClassifID();
			if(id != null && !id.equals(""))
			{
				// The selected id must parse as an integer within the classification list.
				ClassificationInfo info =  (ClassificationInfo)classifs.elementAt(Integer.parseInt(id));
				defItem.setClassificationName(info.getName());
			}
		}
		
	}

	private void saveConditionInfo(AXAlertDefItem defItem,AlertConfigurationModel model) throws AXException
	{//deletes previous saved info, adds the current condition info to defItem
		int id = model.getConditionIDToSave();
		String.valueOf(id);
		AXCondition cond = null;
		boolean condSaved = false;
		
		/**
		 * Remove previously saved info, if any,even if current condition 
		 * not specified(which may indicate user deleted it)
		 */
		AXCondition savedCond = defItem.getAlertCondition();
		// Any previously saved condition is removed first, even when no condition is selected now,
		// so a condition the user deleted disappears from the DB.
		if ( savedCond != null )
		{
			boolean result = savedCond.removeFromDB();
			if(!result)
			{
				AXException ae = savedCond.getEditAXException();
				throw new AXException(ae);
			}
		}
		
		// -1 means no condition is to be saved. Otherwise the id must be a valid index into the
		// condition list.
		if ( id != -1 )
		{
			Vector vctConds = model.getConditions();
			ConditionInfo condInfo = (ConditionInfo)vctConds.elementAt(id);
			cond = condInfo.getCondition();
			
			boolean result = cond.saveToDB();
			if(!result)
			{
				AXException ae = cond.getEditAXException();
				throw new AXException(ae);
			}
		}
		
			
		// The definition is saved again only if a condition was added or removed. With no current
		// condition, both the condition and the script are cleared.
		if ( cond != null || savedCond != null )
		{
			defItem.setAlertCondition(cond);
			String script = (cond != null) ? cond.generateScript() : null;
			defItem.setScript( script );
			boolean result = defItem.saveToDB();
			if(!result)
			{
				AXException ae = defItem.getEditAXException();
				throw new AXException(ae);
			}
		}
	}

	private void saveSubscriptionInfo(AXAlertDefItem defItem,AlertConfigurationModel model) throws AXException 
	{//save the subsctiption details for subscribed user/groups

		AXSubscriptionManager subManager = AXFramework.createAXSubscriptionManager(model.getXDConnection());
		//delete previos subsctiptions
		AXSubscriptionItemSet subItemSet = subManager.getSubscriptionsByAlertName( defItem.getName() );
		if(subItemSet != null)
		{
			for(int i=0;i<subItemSet.getNumberOfRows();i++)
				subItemSet.getItem(i).removeFromDB();
		}
		
		//Add the new user groups for subscriptions
		Vector vctUsrGroups = model.getSubscribedUserGroups();
		Vector vctUsrs = model.getSubscribedUsers();
		//Add the new users for subscription
		if(vctUsrs != null)
		{
			for(int i=0;i<vctUsrs.size();i++)
			{
				AXSubscriptionItem subItem = subManager.createAXSubscriptionByUserName(defItem.getName(),
				(String)vctUsrs.elementAt(i),false);
				subItem.saveToDB();
			}
		}
		
		if(vctUsrGroups != null)
		{
			for(int i=0;i<vctUsrGroups.size();i++)
			{
				AXSubscriptionItem subItem = subManager.createAXSubscriptionByGroupName(defItem.getName(),
				(String)vctUsrGroups.elementAt(i),false);
				subItem.saveToDB();
			}
		}
		
	}

	/**
	 * Initialise data for the model, populate it and return it
	 * @param request - the servlet request
	 * @throws Exception on error
	 * @return the populated AlertConfigurationModel
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
	{
		long starttime = 0;
		if(Output.Debug)
		{
			Output.writeWithSessionId(request,"Start AlertConfigurationEventHandler->doInitModel()", 5 );
			starttime = System.currentTimeMillis();
		}
		
		// A null state id starts a new state, and its id is given to the model.
		if (curStateId == null )
		{
			HttpState state = _util.initState(request);
			curStateId = state.getId();
		}
		
		XDConnection conn = UIHelper.getSavedXDConnection( request );

		String editDefinition = ExcaliburUtil.getParameter(request,_handler,"EDIT_DEFINITION");
		String invokerPage = ExcaliburUtil.getParameter(request,_handler,"invokerPage");
		String alertName = null;
		if ( editDefinition != null && editDefinition.equals("true") )
		{
			String rowNumAndName = ExcaliburUtil.getParameter(request,_handler,"ALERT_NAME");
			// ALERT_NAME has the form "<row>_<name>" and is split at the first underscore, so
			// names that contain underscores stay whole. For example, "3_Late_Orders" gives the
			// name "Late_Orders". A value with no underscore makes substring throw.
			int nameStartIdx = rowNumAndName.indexOf("_");
			String rowIndex = rowNumAndName.substring(0,nameStartIdx);
			alertName = rowNumAndName.substring(nameStartIdx+1,rowNumAndName.length());
		}
		
		String page = ExcaliburUtil.getParameter(request,_handler,"page");
		AlertConfigurationModel model = new AlertConfigurationModel(conn,curStateId,page,invokerPage,_handler,alertName);
		// The new model replaces whatever is stored under this key, so a "load" discards any
		// wizard state in progress.
		request.setSessionAttribute(_handler.getComponentName() + "_MODEL",model);
		if(Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,"End AlertConfigurationEventHandler->doInitModel(): Total Time: "+diff +" milliseconds", 5 );
		}
		
		return model;
	}

	/**
	 * Moves to the next wizard page
	 * @param request - the servlet request
	 * @throws Exception on error
	 */
	public AlertConfigurationModel doNext(String curStateId,PageRequest request) throws Exception
	{
		long starttime = 0;
		if(Output.Debug)
		{
			Output.writeWithSessionId(request,"Start AlertConfigurationEventHandler->doNext()", 5 );
			starttime = System.currentTimeMillis();
		}
		AlertConfigurationModel model = getSavedModel(curStateId, request);
		model.getCurrentOption().setOption(request);
		// The current page's input is stored before moving, so the values survive the step change.
		// doPrevious follows the same order.
		model.setCurrentOption( model.getCurrentOption().getNextOption() );
		if(Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,"End AlertConfigurationEventHandler->doNext(): Total Time: "+diff +" milliseconds", 5 );
		}
		return model;
	}
	/**
	 * Marks the condition to be saved
	 * @param request - the servlet request
	 * @throws Exception on error
	 */
	public AlertConfigurationModel doSave(String curStateId,PageRequest request) throws Exception
	{
		long starttime = 0;
		if(Output.Debug)
		{
			Output.writeWithSessionId(request,"Start AlertConfigurationEventHandler->doSave()", 5 );
			starttime = System.currentTimeMillis();
		}
		AlertConfigurationModel model = getSavedModel(curStateId, request);
		String condID = ExcaliburUtil.getParameter( request, _handler, "CONDITION_ID" );
		// A missing or non-numeric CONDITION_ID throws NumberFormatException. handleEvent wraps it
		// in an ExcaliburException.
		int id = Integer.parseInt(condID);
		model.setConditionIDToSave(id);
		if(Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,"End AlertConfigurationEventHandler->doSave(): Total Time: "+diff +" milliseconds", 5 );
		}
		return model;
	}

	/**
	 * Delete condition info from model
	 * @param request - the servlet request
	 * @throws Exception on error
	 */
	public AlertConfigurationModel doDelete(String curStateId,PageRequest request) throws Exception
	{
		long starttime = 0;
		if(Output.Debug)
		{
			Output.writeWithSessionId(request,"Start AlertConfigurationEventHandler->doDelete()", 5 );
			starttime = System.currentTimeMillis();
		}
		AlertConfigurationModel model = getSavedModel(curStateId, request);
		String condID = ExcaliburUtil.getParameter( request, _handler, "CONDITION_ID" );
		
		int id = Integer.parseInt(condID);
		Vector vctConds = model.getConditions();
		//This delete operation will make sure that the ids of remaning conditions will be
		//adjusted after deletion
		ConditionInfo deleteInfo = null;
		// Condition ids are kept equal to their positions in the list, so removing at index id
		// drops the same entry that matched at position i. A CONDITION_ID that matches no entry
		// leaves the list unchanged and deleteInfo null.
		for(int i=0;i<vctConds.size();i++)
		{
			ConditionInfo condInfo = (ConditionInfo)vctConds.elementAt(i);
			
			if(condInfo.getId() == id)
			{
				deleteInfo = condInfo;
				vctConds.removeElementAt(id);
				break;
			}
		}
		
		for(int i=0;i<vctConds.size();i++)
		{
			ConditionInfo condInfo = (ConditionInfo)vctConds.elementAt(i);
			// This has to run before setId below, because the deleted compound's child infos still
			// carry their old ids and are compared by id. Any condition the deleted compound
			// referenced gets its pointed flag cleared.
			resetPointerInfo(deleteInfo,condInfo,"delete");
			// Renumbering closes the gap so every id again equals its index. For example, deleting
			// id 1 from ids 0,1,2,3 leaves ids 0,1,2.
			condInfo.setId(i);
		}
		
		// The saved condition index has to follow the renumbering. Deleting it sets -1, which
		// means no condition. Deleting an earlier one shifts it down, so with saveId 4, deleting
		// id 2 gives 3.
		int saveId = model.getConditionIDToSave();
		if(id == saveId)
			model.setConditionIDToSave(-1);
		else if(saveId != -1 && id < saveId)
			model.setConditionIDToSave(saveId-1);
		
		if(Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,"End AlertConfigurationEventHandler->doDelete(): Total Time: "+diff +" milliseconds", 5 );
		}
		return model;
	}
	
	/**
	 * method to set pointer status
	 */
	private void resetPointerInfo(ConditionInfo condInfo,ConditionInfo refCondInfo,String operation)
	throws AXException
	{
		if(condInfo.isCompounded())
		{
			ConditionInfo leftInfo = condInfo.getLeftConditionInfo();
			ConditionInfo rightInfo = condInfo.getRightConditionInfo();
			if(leftInfo.getId() == refCondInfo.getId())
			{
				if(operation.equals("delete"))
					refCondInfo.setPointed(false);
				else
					refCondInfo.setPointed(true);
				return;
			}
			if(rightInfo.getId() == refCondInfo.getId())
			{
				if(operation.equals("delete"))
					refCondInfo.setPointed(false);
				else
					refCondInfo.setPointed(true);
				return;
			}
			
			if(leftInfo.isCompounded())
			 resetPointerInfo(leftInfo,refCondInfo,operation);
			if(rightInfo.isCompounded())
			 resetPointerInfo(rightInfo,refCondInfo,operation);
		}
		else
		{
			if(condInfo.getId() == refCondInfo.getId())
			{
				if(operation.equals("delete"))
					refCondInfo.setPointed(false);
				else
					refCondInfo.setPointed(true);
				return;
			}
		}
	}
	
	/**
	 * create or modify condition info in the model
	 * @param request - the servlet request
	 * @throws Exception on error
	 */
	public AlertConfigurationModel doEdit(String curStateId,PageRequest request,String event) throws Exception
	{
		long starttime = 0;
		if(Output.Debug)
		{
			Output.writeWithSessionId(request,"Start AlertConfigurationEventHandler->doModify()", 5 );
			starttime = System.currentTimeMillis();
		}
		AlertConfigurationModel model = getSavedModel(curStateId, request);
		Vector vctConds = model.getConditions();
		if(vctConds == null)
		{
			vctConds = new Vector();
			model.setConditions(vctConds);
		}
		AXAlertDefItem defItem = model.getAlertDefItem();
		
		//get the condition id like index in the vector
		String condID = ExcaliburUtil.getParameter( request, _handler, "CONDITION_ID" );
		//get the condition type
		String condType = ExcaliburUtil.getParameter( request, _handler, "CONDITION_TYPE" );
		//get the forms properties
		String lhs = ExcaliburUtil.getParameter( request, _handler, "LHS" );
		String rhs = ExcaliburUtil.getParameter( request, _handler, "RHS" );
		//get operators
		String operator = ExcaliburUtil.getParameter( request, _handler, "OPERATOR" );
		String isConstant = ExcaliburUtil.getParameter( request, _handler, "ISCONSTANT" );
		String isVariable = ExcaliburUtil.getParameter( request, _handler, "ISVARIABLE" );
		String isAttribute = ExcaliburUtil.getParameter( request, _handler, "ISATTRIBUTE" );
		//get preedit values
		String preEditLHS = ExcaliburUtil.getParameter( request, _handler, "PREEDITLHS" );
		String preEditRHS = ExcaliburUtil.getParameter( request, _handler, "PREEDITRHS" );
		//get ATTRIBUTEVALDATATYPE
		String attrValDataType = ExcaliburUtil.getParameter( request, _handler, "ATTRIBUTEVALDATATYPE" );
		
		AXConditionManager manager = AXFramework.createAXConditionManager( model.getXDConnection() );
		AXCondition cond = null;
		ConditionInfo condInfo = null;
		
		if(event.equals("modify"))
		{
			int id = Integer.parseInt(condID);
			condInfo = (ConditionInfo)vctConds.elementAt(id);
			cond = condInfo.getCondition();
		}
		else
		{
			cond = manager.createAXCondition(defItem);
			// The new condition's id is the current list size, which becomes its index once it is
			// appended below.
			condInfo = new ConditionInfo(vctConds.size(),cond,false);
		}
		
		if(condType.equals("simple"))
		{
		 XDForm form = defItem.getForm();
		 // If no form was chosen through applyformselector, the associated class's detail form is
		 // used.
		 if ( form == null )
		 {
			String strCls = model.getAssociatedClass();
			XDConnection conn = model.getXDConnection();
			XDClass cls = conn.getXDClassByName(strCls);	
			form = cls.getDetailXDForm();			
		}
		 
		 	//Get the form property for the left hand side
			AXAttributeValueDataTypeENC leftType = null;
			AXAttributeValueDataTypeENC rightType = null;
			// Both FLOAT and INTEGER map to NUMBER, and TIMESTAMP maps to DATE. Any other data
			// type leaves leftType null.
			XDFormProperty prop = form.getXDFormPropertyByDBName(lhs);
			XDDataTypeENC type = prop.getDataType();
			if(type == XDDataTypeENC.BOOLEAN)
			 leftType = AXAttributeValueDataTypeENC.BOOLEAN;
			else if(type == XDDataTypeENC.DATE)
			 leftType = AXAttributeValueDataTypeENC.DATE;
			else if(type == XDDataTypeENC.FLOAT)
			 leftType = AXAttributeValueDataTypeENC.NUMBER;
			else if(type == XDDataTypeENC.INTEGER)
			 leftType = AXAttributeValueDataTypeENC.NUMBER;
			else if(type == XDDataTypeENC.STRING)
			 leftType = AXAttributeValueDataTypeENC.STRING;
			else if(type == XDDataTypeENC.TIMESTAMP)
			 leftType = AXAttributeValueDataTypeENC.DATE;
			
			AXAttribute attribute = manager.createAXAttribute(prop);
			if(preEditLHS.equals("true"))
			 attribute.setPreEditValue(true);
			cond.setAttribute(attribute);

			// isAttribute takes precedence over isConstant, which takes precedence over
			// isVariable. If none is "true", the condition gets no right-hand value and rightType
			// stays null.
			if(isAttribute.equals("true"))
			{
				prop = form.getXDFormPropertyByDBName(rhs);
				type = prop.getDataType();
				if(type == XDDataTypeENC.BOOLEAN)
				 rightType = AXAttributeValueDataTypeENC.BOOLEAN;
				else if(type == XDDataTypeENC.DATE)
				 rightType = AXAttributeValueDataTypeENC.DATE;
				else if(type == XDDataTypeENC.FLOAT)
				 rightType = AXAttributeValueDataTypeENC.NUMBER;
				else if(type == XDDataTypeENC.INTEGER)
				 rightType = AXAttributeValueDataTypeENC.NUMBER;
				else if(type == XDDataTypeENC.STRING)
				 rightType = AXAttributeValueDataTypeENC.STRING;
				else if(type == XDDataTypeENC.TIMESTAMP)
				 rightType = AXAttributeValueDataTypeENC.DATE;
				
				attribute = manager.createAXAttribute(prop);
				if(preEditRHS.equals("true"))
					attribute.setPreEditValue(true);
				
				AXAttributeValue attrVal = manager.createAXAttributeValue(AXAttributeValueTypeENC.ATTRIBUTE);
				attrVal.setAlertDefinition( defItem );
				attrVal.setAttribute(attribute);
				cond.setAttributeValue(attrVal);
			}
			else if(isConstant.equals("true"))
			{
				//validate the date constants against the locale format
				XDLocaleInfo localeInfo = model.getXDConnection().getXDLocaleInfo();
				// For a constant, type is still the left-hand property's type, since only the
				// attribute branch reassigns it. The constant is therefore validated and typed by
				// the left-hand side. The parsed date is used only to reject a value that does not
				// match the locale format. rhs itself is stored unchanged as text.
				if(type == XDDataTypeENC.DATE)
				{
					String format = localeInfo.getJavaDateFormat();
					Date date = getDate(format,rhs,request);
				}
				else if(type == XDDataTypeENC.TIMESTAMP)
				{
					String format = localeInfo.getJavaTimestampFormat();
					Date date = getDate(format,rhs,request);
				}
				AXAttributeValue attrVal = manager.createAXAttributeValue(AXAttributeValueTypeENC.CONSTANT);
				attrVal.setAlertDefinition( defItem );
				attrVal.setValue(rhs);
				
				if(type == XDDataTypeENC.BOOLEAN)
				{
					attrVal.setAttributeValueDataType(AXAttributeValueDataTypeENC.BOOLEAN);
					rightType = AXAttributeValueDataTypeENC.BOOLEAN;
				}
				else if(type == XDDataTypeENC.DATE || type == XDDataTypeENC.TIMESTAMP)
				{
					attrVal.setAttributeValueDataType(AXAttributeValueDataTypeENC.DATE);
					rightType = AXAttributeValueDataTypeENC.DATE;
				}
				else if(type == XDDataTypeENC.INTEGER || type == XDDataTypeENC.FLOAT)
				{
					attrVal.setAttributeValueDataType(AXAttributeValueDataTypeENC.NUMBER);
					rightType = AXAttributeValueDataTypeENC.NUMBER;
				}
				else if(type == XDDataTypeENC.STRING)
				{
					attrVal.setAttributeValueDataType(AXAttributeValueDataTypeENC.STRING);
					rightType = AXAttributeValueDataTypeENC.STRING;
				}
				
				cond.setAttributeValue(attrVal);
			}
			else if(isVariable.equals("true"))
			{
				AXAttributeValue attrVal = manager.createAXAttributeValue(AXAttributeValueTypeENC.VARIABLE);
				attrVal.setAlertDefinition( defItem );
				attrVal.setDefaultVariableValue(rhs);
				// If the variable has no value after its default is set, the left-hand property's
				// DB name in upper case is used instead.
				if(attrVal.getValue() == null)
				{
					//make sure it is  not null. just for safety purpose
					String label = cond.getAttribute().getFormProperty().getDBName();
					attrVal.setValue(label.toUpperCase());
				}
				
				if(type == XDDataTypeENC.BOOLEAN)
				{
					attrVal.setAttributeValueDataType(AXAttributeValueDataTypeENC.BOOLEAN);
					rightType = AXAttributeValueDataTypeENC.BOOLEAN;
				}
				else if(type == XDDataTypeENC.DATE || type == XDDataTypeENC.TIMESTAMP)
				{
					attrVal.setAttributeValueDataType(AXAttributeValueDataTypeENC.DATE);
					rightType = AXAttributeValueDataTypeENC.DATE;
				}
				else if(type == XDDataTypeENC.INTEGER || type == XDDataTypeENC.FLOAT)
				{
					attrVal.setAttributeValueDataType(AXAttributeValueDataTypeENC.NUMBER);
					rightType = AXAttributeValueDataTypeENC.NUMBER;
				}
				else if(type == XDDataTypeENC.STRING)
				{
					attrVal.setAttributeValueDataType(AXAttributeValueDataTypeENC.STRING);
					rightType = AXAttributeValueDataTypeENC.STRING;
				}
				
				cond.setAttributeValue(attrVal);
			}
			
			AXOperator oper = null;
			
			// OPERATOR must equal the string form of one of these operators. oper is dereferenced
			// right after this chain, so an unmatched value fails there with a
			// NullPointerException.
			if (AXOperatorTypeENC.DIVIDE.toString().equals(operator))
			 oper = manager.createAXOperator( AXOperatorTypeENC.DIVIDE);
			else if ( AXOperatorTypeENC.EQUAL.toString().equals(operator))
			 oper = manager.createAXOperator( AXOperatorTypeENC.EQUAL);
			else if ( AXOperatorTypeENC.GREATER.toString().equals(operator))
			  oper = manager.createAXOperator( AXOperatorTypeENC.GREATER);
			else if ( AXOperatorTypeENC.GREATER_EQUAL.toString().equals(operator))
			 oper = manager.createAXOperator( AXOperatorTypeENC.GREATER_EQUAL);
			else if ( AXOperatorTypeENC.LESSER.toString().equals(operator))
			 oper = manager.createAXOperator( AXOperatorTypeENC.LESSER);
			else if ( AXOperatorTypeENC.LESSER_EQUAL.toString().equals(operator))
			  oper = manager.createAXOperator( AXOperatorTypeENC.LESSER_EQUAL);
			else if ( AXOperatorTypeENC.MINUS.toString().equals(operator))
			  oper = manager.createAXOperator( AXOperatorTypeENC.MINUS);
			else if ( AXOperatorTypeENC.MULTIPLY.toString().equals(operator))
			  oper = manager.createAXOperator( AXOperatorTypeENC.MULTIPLY);
			else if ( AXOperatorTypeENC.NOOP.toString().equals(operator))
			  oper = manager.createAXOperator( AXOperatorTypeENC.NOOP);
			else if ( AXOperatorTypeENC.NOTEQUAL.toString().equals(operator))
			  oper = manager.createAXOperator( AXOperatorTypeENC.NOTEQUAL);
			else if ( AXOperatorTypeENC.PLUS.toString().equals(operator))
			  oper = manager.createAXOperator( AXOperatorTypeENC.PLUS);
			oper.setLeftAttributeType(leftType);
			oper.setRightAttributeType(rightType);
			cond.setOperator(oper);
		}
		else if(condType.equals("compound"))
		{
			/**
			 * LHS,RHS are condition id's here, i.e. indexes into the condition list
			 */
			cond.setCompounded(true);
			condInfo.setCompounded(true);
			int lhsid = Integer.parseInt(lhs);
			int rhsid = Integer.parseInt(rhs);
			
			// For compound conditions, LHS and RHS must be valid indexes into the condition list.
			// A non-numeric value throws NumberFormatException.
			ConditionInfo info = (ConditionInfo)vctConds.elementAt(lhsid);
			
			AXCondition leftCond = info.getCondition();
			// Once a child condition is nested in this compound, it is given the id "@" and its
			// object ID is cleared.
			leftCond.setId("@");
			if (leftCond.getObjectID() != null)
				leftCond.setNullObjectID();
			
			cond.setLeftCondition(leftCond);
			condInfo.setLeftConditionInfo(info);
			
			info = (ConditionInfo)vctConds.elementAt(rhsid);
			AXCondition rightCond = info.getCondition();
			rightCond.setId("@");
			if (rightCond.getObjectID() != null)
				rightCond.setNullObjectID();
			
			cond.setRightCondition(rightCond);
			condInfo.setRightConditionInfo(info);
			
			// Only AND and OR are accepted for a compound condition, and any other value leaves
			// its operator unset.
			if (AXOperatorTypeENC.AND.toString().equals(operator))
			 cond.setOperator(manager.createAXOperator(AXOperatorTypeENC.AND));
			else if (AXOperatorTypeENC.OR.toString().equals(operator))
			 cond.setOperator(manager.createAXOperator(AXOperatorTypeENC.OR));
		}
		
		// For a create, the new compound's references mark each listed condition they point to as
		// pointed. The new info is appended only after this loop, so it is never compared with
		// itself. A modify keeps its existing flags.
		if(!event.equals("modify"))
		{
			//Before insertion set the pointed status for each condition
			for(int i=0;i<vctConds.size();i++)
			{
				ConditionInfo refCondInfo = (ConditionInfo)vctConds.elementAt(i);
				resetPointerInfo(condInfo,refCondInfo,"create");
			}
			
			vctConds.addElement(condInfo);
		}
		
		if(Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,"End AlertConfigurationEventHandler->doModify(): Total Time: "+diff +" milliseconds", 5 );
		}
		
		return model;
	}

	private Date getDate(String format,String cDate,PageRequest request) throws Exception
	{
		try
		{
			// SimpleDateFormat is lenient by default, and parse(String) may stop before the end of
			// the text. Any parse failure, including a null or invalid format, is reported with
			// the localized message, the value and the expected format.
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			Date date = formatter.parse(cDate);
			return date;
		}
		catch(Exception e)
		{
			String error1 = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.ADMIN.ALERTCFG.CONDITION.ERROR.INVALIDFORMAT1");
			String error2 = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.ADMIN.ALERTCFG.CONDITION.ERROR.INVALIDFORMAT2");
			throw new Exception(error1+" "+cDate+" "+error2+format);
		}
	}
	/**
	 * Moves to the previous wizard page
	 * @param request - the servlet request
	 * @throws Exception on error
	 */
	public AlertConfigurationModel doPrevious(String curStateId,PageRequest request) throws Exception
	{
		long starttime = 0;
		if(Output.Debug)
		{
			Output.writeWithSessionId(request,"Start AlertConfigurationEventHandler->doPrevious()", 5 );
			starttime = System.currentTimeMillis();
		}
		AlertConfigurationModel model = getSavedModel(curStateId, request);
		model.getCurrentOption().setOption(request);
		model.setCurrentOption( model.getCurrentOption().getPreviousOption() );
		if(Output.Debug)
		{
			long diff = System.currentTimeMillis() - starttime;
			Output.writeWithSessionId(request,"End AlertConfigurationEventHandler->doPrevious(): Total Time: "+diff +" milliseconds", 5 );
		}
		return model;
	}

	protected AlertConfigurationModel getSavedModel(String curStateId,PageRequest request) throws Exception
	{
		// The model is stored per component under "<component name>_MODEL", and curStateId is not
		// used for the lookup. The result is null until a "load" has run. Most callers dereference
		// it straight away.
		AlertConfigurationModel model = (AlertConfigurationModel) request.getSessionAttribute( _handler.getComponentName() + "_MODEL" );
		return model;
	}

}
