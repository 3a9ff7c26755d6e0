package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.MultipartRequestHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;

import javax.servlet.http.HttpSession;

/**
 * This class initiates parameters and calls Event Handler module to handle events.
 * 
 */
public class InboxForwardComponent extends ExcaliburComponent {

	/**
	 * Per-request GUI parameters. The event defaults to "noop", but on the multipart path it is
	 * overwritten with the field value, which may be null.
	 */
	public class InboxForwardParams {
		public String state = null;
		public String event = "noop"; //$NON-NLS-1$
		public MultipartRequestHelper multi = null;
	}

	/*************************************/
	//  get Alert page data sources
	/*************************************/
	public InboxForwardXMLData getXMLDataSource(XMLData data,
			InboxForwardConfigData configData, InboxForwardModel model,
			String stateId, PageRequest request) throws Exception {
		return new InboxForwardXMLData(data, configData, model, stateId, this,
				request);
	}

	/*************************************/
	//  get Alert portlet's configuration parameters
	/*************************************/
	public InboxForwardConfigData getConfigDataSource() throws Exception {
		return new InboxForwardConfigData(this);
	}

	/*************************************/
	//  get Alert Event Handler
	/*************************************/
	protected InboxForwardEventHandler getEventHandler() {
		return new InboxForwardEventHandler(this);
	}

	public void invoke(PageRequest request) throws ExcaliburException {

		try {

			if (Output.Debug)
				Output
						.write("//////////////in invoke of Inbox forward page"); //$NON-NLS-1$

			//
			//  Instantiate a timer for performance measurement
			//
			UITimer timer = new UITimer();

			long starttime = 0;
			if (Output.Debug) {
				Output
						.writeWithSessionId(request,
								"Start InboxForwardComponent invoke()", 5); //$NON-NLS-1$
				// starttime is set only under Debug, which is also the only place the elapsed time
				// is computed.
				starttime = System.currentTimeMillis();
			}

			//
			//  Check user log-in status.  
			//
			if (!UIHelper.checkLoggedIn(request))
				return;

			//
			//  Initialize the model
			//
			InboxForwardModel model = null;

			//
			//  Save parameters from the GUI
			//
			InboxForwardParams params = getInboxForwardParams(request);

			//
			//  Instantiate the event handler. 
			//
			InboxForwardEventHandler eventHandler = getEventHandler();

			//
			//  Restore the saved model, if any
			//
			try {
				// A failure to restore the saved model is swallowed, and processing continues with
				// a null model.
				model = eventHandler.getSavedModel(params.state, request);
			} catch (Exception eignore) {
				model = null;
			}

			//
			//  Perform pre-processing for the event handler.
			//
			eventHandler.beforeHandleEvent(params.event, params.state, request,
					model);

			//
			//  In a few cases, a JSP page isn't needed, and instead a redirect is issued to a "helper servlet".  These
			//  cases are handled here. 
			//
			if (eventHandler.handlRedirectEvents(params.event, params.state,
					request, params)) {

				// Redirect events still run the after-event step, but return without generating
				// XML.
				model = eventHandler.afterHandleEvent(
						params.event, params.state, request, model, true);

				// log XDApi time
				if (Output.Access) {
					Output.writeWithSessionId(request, timer
							.getElapsedTime("Alerts:RedirectEventHandling(XDApi)"),
							10);
				}

				return;
			}

			//
			//  Invoke the event handler to process the event
			//
			model = (InboxForwardModel) eventHandler.handleEvent(params.event,
					params.state, request, params);
			model = eventHandler.afterHandleEvent(
					params.event, params.state, request, model, true);

			//
			//  Generate a Data Source
			//
			XMLData data = request.getXMLData();
			// No config data is passed to the XML data source.
			InboxForwardXMLData xmlData = getXMLDataSource(data, null, model,
					params.state, request);

			//
			//  Generate XML-formatted data, for use by the JSP GUI page 
			//
			xmlData.toXML();

			// log XML generation timer
			if (Output.Access) {
				Output.writeWithSessionId(request, timer
						.getElapsedTime("InboxForward:XMLGeneration"), 10);
			}

			if (Output.Debug) {
				long diff = System.currentTimeMillis() - starttime;
				Output.writeWithSessionId(request,
						"End InboxForwardHandler invoke(): Total Time: " //$NON-NLS-1$
								+ diff + " milliseconds", 5); //$NON-NLS-1$
			}
		} catch (Exception e) {
			if (Output.Debug)
				Output
						.write(
								"com.i2.ui.excalibur.InboxForwardHandler.invoke()", e.getLocalizedMessage(), 3); //$NON-NLS-1$
			e.printStackTrace();
			// Every failure, including checked XD errors, reaches the caller as an
			// ExcaliburException with the "eXcalibur: " prefix.
			throw new ExcaliburException(e,
					"eXcalibur: " + e.getLocalizedMessage()); //$NON-NLS-1$
		}
	}

	public InboxForwardParams getInboxForwardParams(PageRequest request)
			throws Exception {

		InboxForwardParams params = new InboxForwardParams();

		String currStateId = getCurrentStateId(request);

		String contentType = request.getServletRequest().getContentType();

		// For multipart posts the state is read from the request parameters, but the event is read
		// through the multipart helper. Standard servlet parameters do not include fields from a
		// multipart body.
		if (contentType != null
				&& contentType.trim().startsWith("multipart/form-data")) { //$NON-NLS-1$

			HttpSession sess = request.getServletRequest().getSession();
			String sessionId = sess.getId();
			// Uploaded attachments go to a working directory derived from the session ID, with a
			// size limit of FileHelper.maxfilesize.
			File fileObj = InboxForwardModel.getAttachmentWorkingDir(sessionId,
					request);
			String fileStr = fileObj.getPath();

			params.multi = new MultipartRequestHelper(request, fileStr,
					FileHelper.maxfilesize);

			params.state = request.getParameter("STATE"); //$NON-NLS-1$

			params.event = params.multi.getParameterValue(getComponentName()
					+ "_EVENT"); //$NON-NLS-1$

		} else {

			params.state = currStateId;
			params.event = getEvent(request);

		}

		//
		//  Return the saved parameters
		//
		return params;

	}

}
