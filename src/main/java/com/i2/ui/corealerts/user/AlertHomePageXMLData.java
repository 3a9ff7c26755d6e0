package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Alert home page XMLData.
 *
 */
public class AlertHomePageXMLData extends ExcaliburXMLData
{

    /**
     * The XMLData object we are creating this class for.
     */
    private XMLData _data = null;

    /**
     * The AlertHomePageModel object used to fill the _data object.
     */
    private AlertHomePageModel _model = null;

    /** The state id. */
    private String _stateId = null;

    /* Tag constants */
    /** The _view tag . */
    public static final String T_VIEW = "View";

    /** The User info tag. */
    public static final String T_USER_INFO = "UserInfo";

    /**
     * Constructor.
     * 
     * @param data the data object to specify info about the jsp page
     * @param configData the data for the calling servlet's context
     * @param model the model corresponding to the current modelID
     * @param stateId the page state for the current page
     * @param handler the event handler for this page
     * @param request the page request that is in action
     * @throws XDException
     */
    public AlertHomePageXMLData(final XMLData data,
            final AlertHomePageConfigData configData,
            final AlertHomePageModel model, final String stateId,
            final AlertHomePageComponent handler, final PageRequest request)
            throws XDException
    {
        // The superclass keeps the handler and the request. toXML reaches them later as _handler
        // and _request.
        super(handler, request);
        _data = data;
        _stateId = stateId;
        _model = model;                
        // Each view has its own helper, built once per XMLData object. toXML uses only the helper
        // that matches the model's current view.
        _inboxXMLHelper = new AlertInboxXMLHelper(model,request);
        _subXMLHelper = new AlertSubscriptionXMLHelper(model);
        _defXMLHelper = new AlertDefinitionXMLHelper(model);
    }

    /**
     * The toXML function.
     * 
     * @throws Exception - If there is any exception while writing out the XML
     *             data
     */
    public void toXML() throws Exception
    {
        if (Output.Debug)
            Output.writeWithSessionId(_request,
                    "Start AlertsHomePageXMLData->toXML()",
                    5);

        String view = _model.getView();
        // The View tag is always written first. A view other than inbox, subscription or
        // definition produces this tag and no view-specific data.
        _data.addStartTag(T_VIEW);
        _data.addString(view);
        _data.addEndTag(T_VIEW);

        if (view.equals("inbox"))
        {
            _inboxXMLHelper.addInboxInfo(_data);
        }
        else if (view.equals("subscription"))
        {
            _subXMLHelper.addSubscriptionInfo(_data);
        }
        else if (view.equals("definition"))
        {
            _defXMLHelper.addDefinitionInfo(_data);
        }

        String returnURL = _model.getReturnHandler();
        // When the model has no return handler, the page that invoked this component becomes the
        // return URL written into the session info.
        if (returnURL == null)
            returnURL = _handler.getInvokedPage(_request);
        
        SessionInfo sessionInfo = new SessionInfo(_stateId, returnURL);
        addSessionInfo(_data, sessionInfo);
       
        boolean isAdmin = isAdminUser();
        
        Hashtable attributes = new Hashtable();
        // String concatenation writes the flag as "true" or "false".
        attributes.put("isadmin", isAdmin + "");
        _data.addStartTag(T_USER_INFO, attributes);
        _data.addEndTag(T_USER_INFO);
        
    }

    /**
     * 
     * @return admin user
     * @throws Exception
     */
	protected boolean isAdminUser() throws Exception
	{
		
		// Always false here, so the UserInfo tag reports a non-admin user unless a subclass
		// overrides this method.
		return false;
	}
	/** The  XMlHelper for Inbox View. */
	private AlertInboxXMLHelper _inboxXMLHelper = null;
	/** The  XMlHelper for Subscription View. */
	private AlertSubscriptionXMLHelper _subXMLHelper = null;
	/** The  XMlHelper for Definition View. */
	private AlertDefinitionXMLHelper _defXMLHelper = null;

}
