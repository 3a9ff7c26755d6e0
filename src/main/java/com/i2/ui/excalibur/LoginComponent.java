/*
 * Runs the generic login flow for whichever Login implementation LoginFactory returns. On a valid
 * CheckEntry with no abort pending, it closes any connected XDConnection in the session and runs
 * the configured before-login handlers. It then initializes the Login and lets it handle a
 * redirect event, which ends the request; otherwise it calls loginUser. When login did not abort,
 * it loads personalized configuration and, if enableCallback is set, registers four callback
 * responders on the session's connection. The after-login handlers run last, and every exception
 * ends up as the abort message.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDCFAlertRequest;
import com.i2.explore.xdapi.XDCFChoiceRequest;
import com.i2.explore.xdapi.XDCFConfirmationRequest;
import com.i2.explore.xdapi.XDCFInputRequest;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDResponder;
import com.i2.ui.common.UIHandler;
import com.i2.ui.exception.LoginException;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * This class is the main class used to login using any chosen login methods
 */
public class LoginComponent extends ExcaliburComponent implements UIHandler {

    /**
     * Call to login user with Login page
     * @param request Page Request will be fetched from here
     */
    public void invoke(PageRequest request) throws ExcaliburException {
        try {
            UITimer timer = new UITimer();
            if (Output.Debug)
                Output.writeWithSessionId(request, "Start ExCaliburLoginHandler invoke()", 5);
            String checkentry = request.getParameter("CheckEntry");
            String event = request.getParameter("EVENT");
            // When an abort message is already set on entry, nothing runs, and the session-expiry
            // message below is not set either.
            if (!UIHelper.abortLogin(request)) {
                if (checkentry != null && checkentry.equals("valid")) {
                    XDConnection conn = (XDConnection) request.getSessionAttribute("ExploreNet.XDConnection");
                    if (conn != null && conn.isConnected()) {
                        conn.close();
                    }
                    
					ExcaliburConfigData config = new ExcaliburConfigData(this);
					String beforeLoginHandlers = config.getStringValue("beforeLoginHandlers");
					String afterLoginHandlers = config.getStringValue("afterLoginHandlers");

					if (beforeLoginHandlers != null && (!beforeLoginHandlers.equals("") || !beforeLoginHandlers.equalsIgnoreCase("notspecified"))) {
						// Handlers run before any Login instance exists. A missing class or failed
						// instantiation surfaces as ExcaliburException, reaches the catch below,
						// and aborts before login.
						executeHandlers(request, beforeLoginHandlers);
					}
					Login login = getLoginInstance();
                    // initialize must come before handlRedirectEvents and loginUser, which both
                    // use the prepared instance.
                    login.initialize(request);
                    
                     // handle redirect events required by login type
                    if (login.handlRedirectEvents(event, request)) {
                    	// Returning here also skips the after-login handlers and the access
                    	// timing.
                    	return;
                    }
                    
                    // login the user with given information
                    login.loginUser(request);
                    // loginUser reports failure through the abort message, not by throwing, so
                    // this check is what separates success from failure.
                    if (!UIHelper.abortLogin(request)) {
					  ExcaliburConfigData configData = new ExcaliburConfigData(this);
					  // A true result means the session received personalized parameters. Only
					  // then is this component's configuration updated, before enableCallback is
					  // read from it.
					  boolean retVal = configData.initializeSessionWithPersonalizedData(request);
					
					  // if session initialized with personalized config params
					  // update the current config 
					  if(retVal) {
					      configData.updateConfigWithPersonalizedData(request, this);
					  }
					  
                        if (configData.getBoolValue("enableCallback")) {
                            // The connection is read again from the session instead of reusing the
                            // reference closed above.
                            conn = (XDConnection) request.getSessionAttribute("ExploreNet.XDConnection");
                            registerXDResponders(request.getServletRequest().getSession(), conn);
                        }
                    }
                    
                    if (Output.Access) {
                        Output.writeWithSessionId(request, timer.getElapsedTime("ExCaliburLoginHandler:EventHandling(XDApi)"), 10);
                    }
  				// After-login handlers run whether or not loginUser set an abort message.
  				if (afterLoginHandlers != null
							&& (!afterLoginHandlers.equals("") || !afterLoginHandlers.equalsIgnoreCase("notspecified"))) {
						executeHandlers(request, afterLoginHandlers);
					}
                } else {
                    UIHelper.setAbortLogin(request, LocalizationHelper.getLocalizedAlertMessage(request, "SRM.SESSION_EXPIRY_ALERT"));
                }
                if (Output.Access)
                    Output.writeWithSessionId(request, timer.getTotalTime("End LoginComponent invoke()"), 10);
            }
        } catch (Exception e) {
            if (Output.Debug) {
                Output.write("com.i2.ui.excalibur.LoginComponent.invoke()", e.getLocalizedMessage(), 3);
            }
            UIHelper.setAbortLogin(request, e.getLocalizedMessage());
        }
    }

    /**
     * Function to execute the respective handlers
     * @param request PageRequest.
     * @param loginHandlers String
     * @throws ExcaliburException
     */
	public void executeHandlers(PageRequest request, String loginHandlers) throws ExcaliburException {
		try {
			// Handler lists are comma-separated class names, trimmed, and "notspecified" entries
			// are skipped. For example, "a.B, notspecified ,c.D" runs a.B and then c.D.
			loginHandlers = loginHandlers.trim();
			StringTokenizer st = new StringTokenizer(loginHandlers, ",");
			String tokens = null;

			while (st.hasMoreTokens()) {
				tokens = st.nextToken();
				tokens = tokens.trim();
				if (!tokens.equalsIgnoreCase("notspecified")) {
					Object objArr[] = null;
					objArr = new Object[1];
					objArr[0] = request;
					Class userClass = Class.forName(tokens);
					// Each handler class needs an accessible no-argument constructor, and a new
					// instance is made on each call.
					Object userClassObj = userClass.newInstance();
					Method clsMethods[] = userClass.getMethods();
					Object obj = null;
					// getMethods lists public methods, inherited ones included. Every one whose
					// name matches "invoke" ignoring case is called with the request as its only
					// argument, and its result is discarded.
					for (int i = 0; i < clsMethods.length; i++) {
						if (clsMethods[i].getName().equalsIgnoreCase("invoke")) {
							obj = clsMethods[i].invoke(userClassObj, objArr);
						}
					}
				}
			}
		} catch (ClassNotFoundException ce) {
				throw new ExcaliburException(ce,"com.i2.ui.excalibur.LoginComponent.executeHandlers() : " + ce.getLocalizedMessage());
		} catch (InstantiationException ie) {
			throw new ExcaliburException(ie,"com.i2.ui.excalibur.LoginComponent.executeHandlers() : " + ie.getLocalizedMessage());
		} catch (IllegalAccessException ia) {
			throw new ExcaliburException(ia,"com.i2.ui.excalibur.LoginComponent.executeHandlers() : " + ia.getLocalizedMessage());
		} catch (Exception e) {
			// Other failures, such as an exception thrown inside a handler or an invoke method
			// with a different signature, are only logged under debug and do not propagate.
			// Handlers later in the list do not run, and login continues.
			if (Output.Debug) {
				Output.write("com.i2.ui.excalibur.LoginComponent.executeHandlers()", e.getLocalizedMessage(), 3);
			}
		}
	}

    /**
     * Registers responders for call back functions in Excalibur
     * @param session used to get current http session and do required responses
     */
    public void registerExcaliburResponders(HttpSession session, Vector responders) {
        if (Output.Debug)
            Output.write("Registering Excalibur Responders (Handlers) for Custom Function Callbacks", 5);
        ExcaliburConfigData configData = new ExcaliburConfigData(this);
        // The same timeout in minutes is given to each of the four responders.
        int timeoutInMinutes = configData.getIntValue("callbackTimeout");
        Output.write("Callback Excalibur Responders time out in minutes : " + timeoutInMinutes, 5);
        // One responder is added for each callback request type: confirmation, choice, alert and
        // input.
        responders.addElement(new ExcaliburResponder(new ExcaliburConfirmResponder(session, timeoutInMinutes), XDCFConfirmationRequest.myClass()));
        responders.addElement(new ExcaliburResponder(new ExcaliburChoiceResponder(session, timeoutInMinutes), XDCFChoiceRequest.myClass()));
        responders.addElement(new ExcaliburResponder(new ExcaliburAlertResponder(session, timeoutInMinutes), XDCFAlertRequest.myClass()));
        responders.addElement(new ExcaliburResponder(new ExcaliburInputResponder(session, timeoutInMinutes), XDCFInputRequest.myClass()));
    }

    /**
     * Responds to callback calls with server by actually writing required 
     * response to session
     * @param session used to write response to this
     * @param conn used to register response writter
     * @exception XDException
     */
    public void registerXDResponders(HttpSession session, XDConnection conn) throws XDException {
        // The pairs are first collected in a Vector, then each responder is registered on the
        // connection for its request class.
        Vector excaliburResponders = new Vector();
        registerExcaliburResponders(session, excaliburResponders);
        for (int i = 0; i < excaliburResponders.size(); i++) {
            ExcaliburResponder excaliburResponder = (ExcaliburResponder) excaliburResponders.elementAt(i);
            conn.registerXDResponder(excaliburResponder._responder, excaliburResponder._request);
        }
    }

    /**
     * This method gets the login component instance based on the authentication
     * type if specified or otherwise default login handler.
     * @return An object of type {@link Login}
     * 
     * @exception LoginException thrown if the required instance is not found
     */
    public Login getLoginInstance() throws LoginException {
        Login login = null;
        try {
            login = LoginFactory.getLoginInstance();
        } catch (Exception e) {
            if (Output.Debug) {
                Output.write("com.i2.ui.excalibur.LoginComponent.getLoginInstance()", e.getLocalizedMessage(), 4);
            }
            // invoke catches this and turns its message into the abort message.
            throw new LoginException(e, e.getLocalizedMessage());
        }
        return login;
    }

    /**
     * Pairs a responder with the XD request class it answers; registerXDResponders reads the
     * public fields directly.
     */
    protected class ExcaliburResponder {
        public XDResponder _responder;
        public Class _request;

        public ExcaliburResponder(XDResponder responder, Class request) {
            _responder = responder;
            _request = request;
        }
    }
}
