/*
 * Runs one request of the bulk-update local attachment upload. After a login check, it calls the
 * event handler's beforeHandleEvent, then handlRedirectEvents. If that redirected, it calls
 * afterHandleEvent and stops. Otherwise it calls handleEvent and afterHandleEvent and renders the
 * model as XML. The config data is stored in the session before any handler work, because the
 * handler reads it back when it creates the graphics record.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Component for attaching a file to all items of a bulk update.
 */
public class BulkUpdateAttachmentsComponent extends AttachmentsComponent {
	
	public ExcaliburEventHandler getEventHandler() 
	{
		// A new handler is created on each call.
		return new BulkUpdateAttachmentsEventHandler(this);
	}

	public ExcaliburConfigData getConfigDataSource() 
	{
		return new BulkUpdateAttachmentsConfigData(this);
	}
	

	public void invoke(PageRequest request)  throws ExcaliburException 
	{
		try {
			if (!UIHelper.checkLoggedIn(request)) {
				return;
			}    	
			BulkUpdateAttachmentsModel model = null;		
			AttachmentParams attachParams = (AttachmentParams)getAttachmentParams(request);  	

			BulkUpdateAttachmentsEventHandler eventHandler = (BulkUpdateAttachmentsEventHandler)getEventHandler();
			BulkUpdateAttachmentsConfigData configData = (BulkUpdateAttachmentsConfigData)getConfigDataSource();
			// Must run before handlRedirectEvents, because insertIntoGraphics and setupValues read
			// this session attribute and cast it.
			request.setSessionAttribute("BulkUpdateAttachmentsConfigData",configData);

			// The model is still null at this point.
			eventHandler.beforeHandleEvent(attachParams.event, attachParams.state, request, (ExcaliburComponentModel)model);
			
			if (eventHandler.handlRedirectEvents(attachParams.event, attachParams.state, request, attachParams)) {
				model = (BulkUpdateAttachmentsModel)eventHandler.afterHandleEvent(attachParams.event, attachParams.state, request, (ExcaliburComponentModel)model, true);
				// After a redirect, no XML is written for this request.
				return;
			}
			
			model = (BulkUpdateAttachmentsModel)eventHandler.handleEvent(attachParams.event, attachParams.state, request, attachParams);
			model = (BulkUpdateAttachmentsModel)eventHandler.afterHandleEvent(attachParams.event, attachParams.state, request, (ExcaliburComponentModel)model, true);
			
			XMLData data = request.getXMLData();
			AttachmentsXMLData attachmentsXMLData = (AttachmentsXMLData) this.getXMLDataSource(data, configData, (ExcaliburComponentModel) model, attachParams.state, request);
			attachmentsXMLData.toXML(data);
		
			
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including those from handlers and XML rendering, is wrapped in one
			// ExcaliburException.
			throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage());
		}
	}
}
