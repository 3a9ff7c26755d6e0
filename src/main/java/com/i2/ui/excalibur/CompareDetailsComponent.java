package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Locale;

/**
 * Component that handles the Compare Details flow.
 * The processing will proceed with following steps -
 * <ul>
 * <li>Check that the user is logged in.</li>
 * <li>Let the event handler process the event and build the model.</li>
 * <li>Generate the XML data from the model.</li>
 * </ul>
 */
public class CompareDetailsComponent extends ExcaliburComponent {
	/**
	 * Returns new data handler based on parameters passed.
	 * 
	 * @param data a <code>XMLData</code> that contains the output.
	 * @param configData a <code>CompareDetailsConfig<code> containing the configuration data.
	 * @param model a <code>CompareDetailsModel<code> containing the model data.
	 * @param stateId a <code>String<code> containing the state id for the request.
	 * @param request a <code>PageRequest<code> containing the various input parameters.
	 * @return a <code>CompareDetailsXMLData<code>
	 * @throws Exception
	 */
	public CompareDetailsXMLData getXMLDataSource(XMLData data, CompareDetailsConfig configData, CompareDetailsModel model, String stateId,
			PageRequest request) throws Exception {
		return new CompareDetailsXMLData(data, configData, model, stateId, this,
				request);
	}

	/**
	 * Returns new config data
	 * 
	 * @return a <code>CompareDetailsConfig<code>
	 * @throws Exception
	 */
	public CompareDetailsConfig getConfigDataSource() throws Exception {
		return new CompareDetailsConfig(this);
	}

	/**
	 * Hook for subclasses; the event is not passed to this handler.
	 */
	protected CompareDetailsEventHandler getEventHandler( String event ) {
		return new CompareDetailsEventHandler( this );
	}

	/**
	 * 
	 * Handles the event for the Compare Details flow. The event handler builds the
	 * model, from which the XML data is generated.
	 * 
	 * @param request a <code>PageRequest</code> containing the various input parameters.
	 * @throws ExcaliburException
	 */
	public void invoke(PageRequest request) throws ExcaliburException {
		CompareDetailsModel model = null;
		try {
			Output.write("In CompareDetailsHandler invoke() ", 5);
			
			// A user who is not logged in gets no output, and no exception is thrown.
			if (!UIHelper.checkLoggedIn(request)) {
				return;
			}
			
			String curStateId = getCurrentStateId( request );
			String event = getEvent( request );
			
			CompareDetailsEventHandler eventHandler = getEventHandler( event );
			
			CompareDetailsConfig configData = getConfigDataSource();
			//Sending model as null as it may not be required if eventHandler
			//redirects.
			eventHandler.beforeHandleEvent( event, curStateId, request, model );
			
			// After a handled redirect, afterHandleEvent still runs with a null model, and no XML
			// or session info is written.
			if ( eventHandler.handlRedirectEvents( event, curStateId, request ) ) {
				model = eventHandler.afterHandleEvent( event, curStateId, request, model, true );
				return;
			}
			
			model = (CompareDetailsModel) eventHandler.handleEvent( event, curStateId, request );
			model = eventHandler.afterHandleEvent( event, curStateId, request, model, true );
			
			// If control reaches here, then the processing has to be done locally. 
			
			if ( model != null ) {
				// Reached only for a non-null model; a null model from handleEvent produces no XML
				// and no session info.
				XMLData data = request.getXMLData();		
				CompareDetailsXMLData compareDetailsXMLData = getXMLDataSource(data, configData, model, curStateId, request);
				compareDetailsXMLData.toXML();
				// Session info is added only after the XML has been generated.
				addSessionInfo( curStateId, request );
			}

		} catch (XDException e) {
			e.printStackTrace();
			// Uses the model's locale when the failure happened after the model was built;
			// otherwise the default message is used.
			Locale loc = null;
			if (model != null)
				loc = model.getLocale();
			String issueText;
			if (loc != null)
				issueText = e.getLocalizedMessage(loc);
			else
				issueText = e.getLocalizedMessage();
			throw new ExcaliburException(e,
					new StringBuffer().append("eXcalibur: ").append(
							issueText).toString());
		} catch (Exception e) {
			// All other failures are wrapped with the same "eXcalibur: " prefix and the cause
			// kept.
			e.printStackTrace();
			throw new ExcaliburException(e, new StringBuffer().append(
					"eXcalibur: ").append(e.getLocalizedMessage()).toString());
		}
	}

}
