package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxManager;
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

/**
 * Stateless event logic for InboxEntryDetailComponent. The per-session model lives in the session
 * attribute named by the component name plus "_MODEL".
 */
public class InboxEntryDetailEventHandler extends
		ExcaliburEventHandler {

	/**
	 * Constructs a new InboxEntryDetailEventHandler.
	 * @param handler the handler that this is represents stateless behaviour for.
	 */
	public InboxEntryDetailEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	/**
	 * Extension point which is called to validate the event prior to processing by
	 * the eventhandler.
	 * @param event the event.
	 * @param curStateId the current state.
	 * @param request the current request.
	 * @param model The model used to host business logic and handle events.
	 *        The prototype model if omitted.
	 * @exception ExcaliburException if there is a problem with the request
	 *            parameters.
	 */
	public void beforeHandleEvent(String event, String curStateId,
			PageRequest request, InboxEntryDetailModel model) throws ExcaliburException {
	}

	/**
	 * Extension point which is called to update the model prior to generating the
	 * output.
	 * @param event the event being handled.
	 * @param curStateId the current state.
	 * @param request the current request.
	 * @param model The model used to host business logic and handle events.
	 *        The prototype model if omitted.
	 * @exception ExcaliburException if there is a problem with the request
	 *            parameters.
	 */
	public InboxEntryDetailModel afterHandleEvent(String event, String curStateId,
			PageRequest request, InboxEntryDetailModel model, boolean isRedirected) throws ExcaliburException {
		return model;
	}

	/**
	 * Handle the event.
	 * @param event the event.
	 * @param curStateId the current state.
	 * @param request the current request.
	 * @return The new page model.
	 * @exception ExcaliburException if there is a problem with the request
	 *            parameters.
	 */
	public ExcaliburComponentModel handleEvent(String event,
			String curStateId, PageRequest request)
			throws ExcaliburException {
		
		try {
			if (Output.Debug)
				Output.write("in event handeler");
		
			InboxEntryDetailModel model = null;
			long starttime = 0;
			if (Output.Debug) {
				Output
					.writeWithSessionId(
						request,
						"Start InboxEntryDetailEventHandler->handleEvent()",
						5);
				starttime = System.currentTimeMillis();
			}
			
			// A request aimed at another component leaves this one untouched. The saved model,
			// possibly null, is returned before the event is looked at.
			if (!eventTargetedForThisComponent(request)) {
				return getSavedModel(curStateId, request);
			}
			if (event == null) {
				event = "noop";
			}
			if (Output.Debug)
				Output.write("Event to be Handled ::: " + event, 1);
			
			// "load" always builds a fresh model, which also marks the inbox item as read (see
			// doInitModel).
			if (event.equals("load")) {
				model = (InboxEntryDetailModel) doInitModel(curStateId, request);
			} else if (event.equals("compare")) {
				// "compare" requires a model already saved in the session. It changes only the
				// base column header, taken from the BASE_COLUMN_HEADER parameter.
				model = (InboxEntryDetailModel) getSavedModel(curStateId, request);
			
				String colHeader = ExcaliburUtil.getParameter(request, _handler, "BASE_COLUMN_HEADER");
				model.setBaseColumnHeader(colHeader);
			}else {
				// Any other event, including "noop", reuses the saved model or initialises one if
				// the session has none. This path returns early, so the closing debug timing is
				// skipped.
				model = (InboxEntryDetailModel) getSavedModel(curStateId,
						request);
				if (model == null) {
					model = (InboxEntryDetailModel) doInitModel(curStateId,
							request);
				}
				return model;
			}
			if (Output.Debug) {
				long diff = System.currentTimeMillis() - starttime;
				Output.writeWithSessionId(request,	"End ExcaliburNavigationEventHandler->handleEvent(): Total Time: " + diff
						+ " milliseconds", 5);
			}
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}
	/**
	 * Returns false whether or not the event targets this component, so invoke never takes its
	 * redirect path with this handler.
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception
	{
		if (!eventTargetedForThisComponent(request)) {
			return false;
		}
		return false;
	}
	/**
	 * Do the init prototype model
	 * @param curStateId the state
	 * @param request the current request
	 * @return The resulting InboxEntryDetail model.
	 * @exception Exception if there is a problem while initialising the model.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId,
			PageRequest request) throws Exception {
		long starttime = 0;
		if (Output.Debug) {
			Output
					.writeWithSessionId(
						request,
						"Start ExcaliburNavigationEventHandler->doInitModel()",
						5);
			starttime = System.currentTimeMillis();
		}
		// Get the state (if any) for the current session
		if (curStateId == null) {
			HttpState state = _util.initState(request);
			curStateId = state.getId();
		}
		// LOG_ID selects the inbox item to show. invokerPage, when present, becomes the model's
		// return handler.
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
		String invokerComponent = ExcaliburUtil.getParameter(request, _handler, "invokerComponent");
		String logID = ExcaliburUtil.getParameter(request, _handler, "LOG_ID");
		AXInboxManager inboxManager = AXFramework.createAXInboxManager(conn);
		AXInboxItem inboxItem = inboxManager.getInboxItem(logID);
		
		AXAlertItemStatusENC status = inboxItem.getStatus();
		// Statuses are compared by their string form. Only an item not yet READ is updated and
		// saved, so reopening a read entry writes nothing.
		if(!status.toString().equals(AXAlertItemStatusENC.READ.toString())){
			inboxItem.setStatus(AXAlertItemStatusENC.READ);
			inboxItem.saveToDB();
			// When another component opened this page, its model is refreshed so the new read
			// status shows there. The session attribute invokerComponent + "_MODEL" must then hold
			// an AlertHomePageModel.
			if(invokerComponent!=null){
				String handlerName = invokerComponent+"_MODEL";
				AlertHomePageModel alertModel = (AlertHomePageModel)request.getSessionAttribute(handlerName);
				alertModel.setInboxInfo(conn);
			}
			}
		String page = ExcaliburUtil.getParameter(request, _handler, "page");
		InboxEntryDetailModel model =  new InboxEntryDetailModel(conn, curStateId, page, invokerPage, inboxItem);
		// Replaces any earlier model for this component in the session. getSavedModel reads it
		// back under the same key.
		request.setSessionAttribute(_handler.getComponentName()+"_MODEL", model);
		

		if (Output.Debug) {
			long diff = System.currentTimeMillis() - starttime;
			Output
				.writeWithSessionId(
					request,
					"End ExcaliburNavigationEventHandler->doInitModel(): Total Time: " + diff
							+ " milliseconds", 5);
		}
		return model;
	}

	/**
	 * Returns the page model saved in the session.
	 * @param curStateId the current state information.
	 * @param request the current request.
	 * @return The saved InboxEntryDetail model, can be null.
	 * @exception Exception if there is a problem getting the model.
	 */
	protected InboxEntryDetailModel getSavedModel(String curStateId,
			PageRequest request) throws Exception {
		// Get hold of the model
		InboxEntryDetailModel model = (InboxEntryDetailModel) request.getSessionAttribute(_handler.getComponentName()+"_MODEL");
		// curStateId plays no part in the lookup: there is one model per component per session,
		// whatever the state.
		return model;
	}
}
