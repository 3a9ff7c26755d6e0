/*
 * Drives one request of the attachments component. invoke checks the login and derives the state
 * and event through getAttachmentParams. It then runs the event handler's before, handle and after
 * steps and renders the resulting model into the request's XMLData. Multipart uploads are parsed
 * into a per-session working directory, while ordinary requests take their state and event from
 * the component framework. The model comes from the event handler, not from createModel.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.MultipartRequestHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import javax.servlet.http.HttpSession;

/**
 * This is the root handler class for the attachments handler.
 */
public class AttachmentsComponent extends DefaultExcaliburComponent
{
	private int counter=1;
    
    //================================================================
    // Overrides methods in DefaultExcaliburComponent.java
    //================================================================    
    public ExcaliburXMLData getXMLDataSource( XMLData doc,
        ExcaliburConfigData config,
        ExcaliburComponentModel dataModel,
        String state,
        PageRequest request )
        throws ExcaliburException
    {
	    try
		{
			// Casts the generic config and model to the attachments types; a mismatched type
			// surfaces as an ExcaliburException wrapping the ClassCastException.
			return new AttachmentsXMLData( doc, 
                                         (AttachmentsConfigData) config, 
                                         (AttachmentsModel)dataModel, 
                                         state,
                                         this,
                                         request);
		}
		catch( Exception ex )
		{
			throw new ExcaliburException( ex );
		}
    }

    
    public ExcaliburConfigData getConfigDataSource()
    {
        return new AttachmentsConfigData(this);
    }


    public ExcaliburEventHandler getEventHandler()
    {
        return new AttachmentsEventHandler(this);
    }


    /**
     * Returns null; invoke obtains its model from the event handler instead.
     */
    public ExcaliburComponentModel createModel( XDConnection xdc,
        String state,
        String id )
        throws ExcaliburException
    {
        // Nothing to be done. The model is being initialized by the members of this class.
        return null;
    }
    
    
 	public void invoke( PageRequest request )
			throws ExcaliburException
	{
		try {

			Output.write("In AttachmentsHandler invoke() ");
			if ( UIHelper.checkLoggedIn( request ) == false )
			{
				// Not logged in: nothing to do.
				return;
			}
            
			AttachmentsComponent.AttachmentParams attachParams = 
			getAttachmentParams(request);
            
            // Create event handler
            AttachmentsEventHandler eventHandler = (AttachmentsEventHandler) getEventHandler();
            // Starts as null, so beforeHandleEvent and the redirect path's afterHandleEvent
            // receive no model.
            AttachmentsModel model = null;

            // Create config data, store it in session for later use
            AttachmentsConfigData configData = (AttachmentsConfigData) getConfigDataSource();
            request.setSessionAttribute("AttachmentConfigData", configData);
			
			    //
			    // Handle event
			    //
          eventHandler.beforeHandleEvent(attachParams.event, attachParams.state, request,model);
          // A redirect event ends the request after afterHandleEvent, so no XMLData is produced
          // for it.
          if(eventHandler.handlRedirectEvents(attachParams.event,attachParams.state,request)) {
          	model = (AttachmentsModel)eventHandler.afterHandleEvent(attachParams.event, 
				  				attachParams.state,
				  				request, model, true ) ;
          	return;
          } else {
          	// The model used for rendering is whatever handleEvent returns, possibly replaced by
          	// afterHandleEvent.
          	model = (AttachmentsModel) eventHandler.handleEvent(attachParams.event, attachParams.state, request, attachParams);
          
          	model = (AttachmentsModel)eventHandler.afterHandleEvent(attachParams.event, 
				  				attachParams.state,
				  				request, model, true) ;
			
	          // ----------------------------------------------------------------------------------
	          // Always do XMLData initialization last
	          // ----------------------------------------------------------------------------------
	          XMLData data = request.getXMLData();
	          AttachmentsXMLData attachmentsXMLData = (AttachmentsXMLData) getXMLDataSource(data, configData,
			                                                                          model, attachParams.state, request);
	       
	          // Writes the component's XML into the request's shared XMLData document.
	          attachmentsXMLData.toXML(data);
          } // if-else

        }
        catch (Exception e) {

            e.printStackTrace();
			// Any failure, including the casts and the upload parsing, is printed and rethrown
			// with an eXcalibur prefix on its message.
			throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage());
		}
	}


   /**
    * Inner class to hold attachments state and event values. It is initialized by 
    * <code>getAttachmentParams</code> method.
    */
   public class AttachmentParams
   {
    public String state = null;
    /**
     * Defaults used when the request supplies nothing: no state and the noop event.
     */
    public String event = "noop";
    public MultipartRequestHelper multi = null;
   } // class
   

	/**
	 * For a multipart upload the event is read from the parsed parts via multi, while the state
	 * still comes from the plain STATE parameter.
	 */
	public AttachmentParams getAttachmentParams(PageRequest request) 
		throws Exception
	{
		String currStateId = null;
        AttachmentParams attach = new AttachmentParams();
		currStateId = getCurrentStateId(request);
		
		String contentType = request.getServletRequest().getContentType();
		// Only content types starting with multipart/form-data, after trimming, take the upload
		// path; a missing content type falls to the else branch, where a child state is replaced
		// by its parent.
		if (contentType != null && contentType.trim().startsWith("multipart/form-data"))
		{
			HttpSession sess = request.getServletRequest().getSession();
			String sessionId = sess.getId();
			String fileStr = AttachmentsModel.getAttachmentWorkingDir(sessionId, request);
			// Uploaded files go to this session's working directory, capped at
			// FileHelper.maxfilesize.
			attach.multi = new MultipartRequestHelper(request, fileStr,
					FileHelper.maxfilesize);

			attach.state = request.getParameter("STATE");

            // The event parameter is named after the component, so a component named Foo reads
            // Foo_EVENT.
            attach.event = attach.multi.getParameterValue(getComponentName() + "_EVENT");

		}
		else {

			// A child state is handled under its parent state
			if ( ExcaliburUtil.isChildState(currStateId, request) )
				attach.state = ExcaliburUtil.getParentStateId( currStateId, request );
			else
				attach.state = currStateId;
			attach.event = getEvent(request);

		}

		return attach;
	}
 
} // class
