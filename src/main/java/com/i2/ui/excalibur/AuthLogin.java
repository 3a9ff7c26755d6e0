/*
 * Drives a login page built from the prompts of the CIS authentication framework, then logs the
 * user in against it. loadLoginInfo creates a CIS login context for the current servlet request.
 * If the context returns callbacks, one form field is rendered per callback; if not, a user with
 * exactly one database label is redirected straight on. loginUser later runs the CIS login, opens
 * an XD connection for the chosen label and keeps the login context in the session, where cleanUp
 * finds it to log out. Failures are wrapped in LoginException, except in loginUser, which records
 * them as an aborted login instead.
 */
package com.i2.ui.excalibur;

import com.i2.cis.api.security.auth.CISPrincipal;
import com.i2.cis.api.security.auth.callback.ChoiceParameterCallback;
import com.i2.cis.api.security.auth.callback.NameParameterCallback;
import com.i2.cis.api.security.auth.callback.PasswordParameterCallback;
import com.i2.cis.api.security.auth.callback.TextInputParameterCallback;
import com.i2.cis.api.security.auth.login.CISLoginContext;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.exception.LoginException;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthLogin extends Login
  {
    /**
     * Request parameter whose mere presence, with any value, makes cleanUp skip the CIS logout and
     * the superclass cleanup.
     */
    public static String SESSION_CLEANED_UP = "SESSION_CLEANED_UP";
    /**
     * Session key under which loginUser stores the CISLoginContext so that cleanUp can log it out
     * on a later request.
     */
    public static String SRM_CIS_LOGIN_CONTEXT = "SRM_CIS_LOGIN_CONTEXT";
    /**
     * Values written into the type attribute of generated input elements: name and text prompts
     * use the text type, password prompts the password type.
     */
    public static String TEXT_FIELD_TYPE = "text";
    public static String PASSWORD_FIELD_TYPE = "password";
    /**
     * Element and attribute names of the XML that doCustomizedLoginPage and its helpers emit for
     * the page to render.
     */
    public static String INPUTS = "inputs";
    public static String INPUT = "input";
    public static String TYPE = "type";
    public static String SELECT = "select";
    public static String SIZE = "size";
    public static String MULTIPLE = "multiple";
    public static String OPTION = "option";
    public static String VALUE = "value";
    public static String SELECTED = "selected";
    public static String NAME = "name";
    public static String LABEL = "label";

    public AuthLogin ()
      { 
      }

    /**
     * Stores the given value in the authType field inherited from Login.
     */
    public AuthLogin(String authType)
      {
        this.authType = authType;
      }

    /**
     * Builds the XML for the login page. The outcome depends on whether the CIS context asks for
     * credentials. Any exception, including one thrown by the two branches, is rethrown as a
     * LoginException carrying the localized message.
     */
    public void loadLoginInfo(PageRequest request) throws LoginException
      {
        Output.write("In AuthLogin.loadLoginInfo() :: ");
        try
          {
            HttpServletRequest servletRequest = request.getServletRequest();
            HttpServletResponse servletResponse = request.getServletResponse();

            CISLoginContext cisloginContext = new CISLoginContext("SRM", servletRequest, servletResponse);
            Output.write("In AuthLogin.loadLoginInfo() :: cisloginContext is : " + cisloginContext);
            // The locale is set before asking for callbacks, presumably so the prompts come back
            // in the browser's language.
            cisloginContext.setClientLocale(servletRequest.getLocale());

            //here there will be some processing by cis framework
            Callback[] callbacks = cisloginContext.getAuthCallbacks();
            // No callbacks means there are no credential fields to render, so only the database
            // label list is shown or the user is redirected.
            if (callbacks == null)
              {
                Output.write("In AuthLogin.loadLoginInfo() :: callback is null");
                doDBLabelORRedirection(request);
              }
            else
              {
                Output.write("In AuthLogin.loadLoginInfo() :: length of callbacks is " + callbacks.length);
                doCustomizedLoginPage(request, callbacks);
              }
          }
        catch (Exception e)
          {
            if(Output.Debug)
                Output.write("com.i2.ui.srm.AuthLogin.loadLoginInfo()", e.getLocalizedMessage(), 4) ;
            throw new LoginException(e, e.getLocalizedMessage());
          }
      }


    /**
     * Redirects straight to the home page only on a clean visit: no message parameter, logout
     * absent or exactly "false", and exactly one label. Any other case, such as two labels or
     * logout=true, falls through to rendering the label list.
     */
    protected void doDBLabelORRedirection(PageRequest request) throws LoginException
      {
        Output.write("In AuthLogin.doDBLabelORRedirection() :: ");
        try
          {
            Vector dbLabels = getDBLabels(request); // list of labels acceccible to a particular user
            Output.write("In AuthLogin.DBLabelORRedirection() :: size of dblabels is : " + dbLabels.size());
            String alert = request.getServletRequest().getParameter("message");  // troubled login attempt
            String logout = request.getParameter("logout"); //make sure that the user has not just logged out

            if(alert == null && (logout == null || logout.equals("false")) && (dbLabels != null && dbLabels.size() == 1)) // valid login
              {
                String dbLabel = dbLabels.elementAt(0).toString();
                // Redirect happens when the sole label is known, e.g. a single label "PROD" ends
                // up as dblabel=PROD in the target URL.
                String redirectURL = constructRedirectionURL(request, dbLabel);
                Output.write("In AuthLogin.doDBLabelORRedirection() :: redirectURL is : " + redirectURL);
                UIHelper.redirect(request, redirectURL);
              }
            // Execution continues after the redirect call, so the auth type and label XML are
            // added in both branches.
            addXMLForAuthType(request);
            addXMLForDBLabels(request, dbLabels);
          }
        catch (Exception e)
          {
            if(Output.Debug)
                Output.write("com.i2.ui.srm.AuthLogin.doDBLabelORRedirection()", e.getLocalizedMessage(), 4) ;

            throw new LoginException(e, e.getLocalizedMessage());
          }
      }


    /**
     * Builds an absolute URL to the Login page that replays a login event for the given label. The
     * base URL is joined with the relative page URL created from a fixed query string. The home
     * page comes from the SRM.HOMEPAGE UI property. Language and country are always en and US
     * here.
     */
    protected String constructRedirectionURL(PageRequest request, String dbLabel) throws Exception
      {
        String baseURL = UIHelper.getBaseURL(request);
        Output.write("In AuthLogin.constructRedirectionURL() :: baseURL is : " + baseURL);

        //Checking firstpage in the UI properties
        String firstpage = UIPropertyManager.getProperties().getString("SRM.HOMEPAGE");
        Output.write("In AuthLogin.constructRedirectionURL() :: firstpage after login is : " + firstpage);
        StringBuffer queryString = new StringBuffer();
        queryString.append("firstpage=" + firstpage);
        queryString.append("&CheckEntry=valid");
        queryString.append("&SEQNO=1");
        queryString.append("&REQTYPE=LOGIN");
        queryString.append("&isoLanguage=en");
        queryString.append("&isoCountry=US");
        queryString.append("&EVENT=login");
        queryString.append("&dblabel="+dbLabel);

        // For dbLabel "X", the query ends in "&EVENT=login&dblabel=X", and the label is appended
        // as given.
        String redirectURL = baseURL + UIHelper.createRelativePageURL(request, "Login", null, queryString.toString());
        return redirectURL;
      }


    /**
     * Emits message and auth type XML, then an inputs element holding one child per recognized
     * callback in callback order. Password callbacks become password inputs, name and text input
     * callbacks become text inputs, choice callbacks become selects. Any other callback type is
     * skipped silently. The database label list is appended afterwards.
     */
    protected void doCustomizedLoginPage(PageRequest request, Callback[] callbacks) throws LoginException
      {
        Output.write("In AuthLogin.doCustomizedLoginPage() :: ");
        try
          {
            addXMLForMessage(request);
            addXMLForAuthType(request);
            XMLData data = request.getXMLData();
            if (callbacks != null)
              {
                PasswordParameterCallback passwordParameterCallback = null;
                NameParameterCallback nameParameterCallback = null;
                TextInputParameterCallback textInputParameterCallback = null;
                ChoiceParameterCallback choiceParameterCallback = null;

                // These hold the prompt and parameter name of the current callback and are
                // overwritten on each iteration.
                String inputName = "";
                String inputLabel = "";

                data.addStartTag(INPUTS);
                for(int i=0; i<callbacks.length; i++)
                  {
                    if(callbacks[i] instanceof PasswordParameterCallback)
                      {
                        passwordParameterCallback = (PasswordParameterCallback)callbacks[i];
                        inputLabel = passwordParameterCallback.getPrompt();
                        inputName = passwordParameterCallback.getParameterName();
                        addInputField(data, inputLabel, PASSWORD_FIELD_TYPE, inputName);
                      }
                    else if(callbacks[i] instanceof NameParameterCallback)
                      {
                        nameParameterCallback = (NameParameterCallback)callbacks[i];
                        inputLabel = nameParameterCallback.getPrompt();
                        inputName = nameParameterCallback.getParameterName();
                        addInputField(data, inputLabel, TEXT_FIELD_TYPE, inputName);
                      }
                    else if(callbacks[i] instanceof TextInputParameterCallback)
                      {
                        textInputParameterCallback = (TextInputParameterCallback)callbacks[i];
                        inputLabel = textInputParameterCallback.getPrompt();
                        inputName = textInputParameterCallback.getParameterName();
                        addInputField(data, inputLabel, TEXT_FIELD_TYPE, inputName);
                      }
                    else if(callbacks[i] instanceof ChoiceParameterCallback)
                      {
                        choiceParameterCallback = (ChoiceParameterCallback)callbacks[i];
                        addSelectField(data, choiceParameterCallback);
                      }
                  }
                data.addEndTag(INPUTS);
              }
            Vector dbLabels = getDBLabels(request);
            addXMLForDBLabels(request, dbLabels);
          }
        catch(Exception e)
          {
            if(Output.Debug)
                Output.write("com.i2.ui.srm.AuthLogin.doCustomizedLoginPage()", e.getLocalizedMessage(), 4) ;

            throw new LoginException(e, e.getLocalizedMessage());

          }
      }


    /**
     * Writes an empty input element whose attributes come only from the non-null arguments. The
     * null checks matter because Hashtable.put throws NullPointerException on a null value.
     */
    protected void addInputField(XMLData data, String label, String type, String name)
      {
        Output.write("In AuthLogin.addInputField() :: label:type:name::" + label + ":" + type + ":" + name) ;

        Hashtable attributes = new Hashtable();

        if(name != null)
            attributes.put(AuthLogin.NAME, name);
        if(type != null)
            attributes.put(AuthLogin.TYPE, type);
        if(label != null)
            attributes.put(AuthLogin.LABEL, label);

        data.addStartTag(AuthLogin.INPUT, attributes);
        data.addEndTag(AuthLogin.INPUT);
      }


    /**
     * Renders a choice callback as a select element with one option per non-null choice. A null
     * callback produces nothing.
     */
    protected void addSelectField(XMLData data, ChoiceParameterCallback choiceParameterCallback)
      {
        if(choiceParameterCallback == null)
            return;
        String label = choiceParameterCallback.getPrompt();
        String name = choiceParameterCallback.getParameterName();
        Output.write("In AuthLogin.addSelectField() :: label:name::" + label + ":" + name) ;

        Hashtable attributes = new Hashtable();

        if(name != null)
            attributes.put(AuthLogin.NAME, name);

        if(label != null)
            attributes.put(AuthLogin.LABEL, label);

        // A multi-select gets a size equal to the number of choices, e.g. four choices give size
        // "4" and multiple "true", so every option shows at once.
        if(choiceParameterCallback.allowMultipleSelections())
          {
            int size = choiceParameterCallback.getChoices().length;
            attributes.put(AuthLogin.SIZE, size+"");
            attributes.put(AuthLogin.MULTIPLE, "true");
          }

        data.addStartTag(AuthLogin.SELECT, attributes);
        // The same Hashtable is reused for each option. Clearing it here and after every option
        // keeps select attributes and earlier selected flags from leaking into the next option.
        attributes.clear();

        String values[] = choiceParameterCallback.getChoices();
        for(int i=0; i<values.length; i++)
          {
            if(values[i] != null)
              {
                // The loop index is the position in the callback's choice array, so a skipped null
                // entry does not shift which option is marked selected.
                if(isSelected(choiceParameterCallback, i))
                    attributes.put(AuthLogin.SELECTED, "true");
                attributes.put(AuthLogin.VALUE, values[i]);
                data.addString(AuthLogin.OPTION, values[i], attributes);
                attributes.clear();
              }
          }

        Output.write("In AuthLogin.addSelectField() :: done adding the Select tag");
        data.addEndTag(AuthLogin.SELECT);
      }


    /**
     * True only if index i appears in the callback's selected indexes. For selected indexes {0,
     * 2}, i=2 gives true and i=1 gives false; a null array gives false.
     */
    protected boolean isSelected(ChoiceParameterCallback choiceParameterCallback, int i)
      {
        int[] indexes = choiceParameterCallback.getSelectedIndexes();
        for(int j=0; indexes != null && j< indexes.length; j++)
          {
            if(i == indexes[j])
                return true;
          }
        return false;
      }

    /**
     * Performs the actual login and never throws. Any failure is logged and passed to
     * UIHelper.setAbortLogin, with a localized fallback text when the exception carries no
     * message.
     */
    public void loginUser(PageRequest request)
      {
        Output.write("In AuthLogin.loginUser() :: ");
        XDConnection conn = null;

        try
          {
            HttpServletRequest servletRequest = request.getServletRequest();
            HttpServletResponse servletResponse = request.getServletResponse();

            CISLoginContext cisloginContext = new CISLoginContext("SRM", servletRequest, servletResponse);
            Output.write("In AuthLogin.loginUser() :: cisloginContext is : " + cisloginContext);
            cisloginContext.setClientLocale(servletRequest.getLocale());

            //here there will be some processing by cis framework
            cisloginContext.login();
            Subject subject = cisloginContext.getSubject();

            String userName = getUserName(subject);
            String dblabel = request.getParameter("dblabel");
            Output.write("In AuthLogin.loginUser() :: userName:dblabel:: " + userName + ":" + dblabel);

            // The connection is opened for the database label posted by the login form, under the
            // user name taken from the authenticated subject.
            XDConfigEntry config = this.getConfig(dblabel);
            conn = this.createXDConnection(request, config, userName, null);
            // Stored only after the connection was created, so a failed login leaves no context in
            // the session for cleanUp to log out.
            request.setSessionAttribute(SRM_CIS_LOGIN_CONTEXT, cisloginContext);
          }
        catch (Exception e)
          {
            String errorMsg = e.getLocalizedMessage();

            if(errorMsg == null)
              errorMsg = LocalizationHelper.getLocalizedAlertMessage(request, "Excalibur.LoginComponent.ERROR_FOR_AUTH");

            if (Output.Debug)
                Output.write("com.i2.ui.excalibur.AuthLogin.loginUser()", errorMsg, 4) ;
            e.printStackTrace();
            UIHelper.setAbortLogin(request, errorMsg);
            conn = null;
          }
      }


    /**
     * Returns the name of the last principal the iterator yields, or null if the subject has none.
     * Any principal that is not a CISPrincipal raises a ClassCastException, which surfaces as a
     * LoginException.
     */
    protected String getUserName(Subject subject) throws LoginException
      {
        Output.write("In AuthLogin.getUserName() :: ");
        String userName = null;
        try
          {
            Set principals = subject.getPrincipals();
            if(principals == null)
                return userName;
            Iterator iterator = principals.iterator();
            CISPrincipal principal = null;

            while(iterator.hasNext())
              {
                principal = (CISPrincipal)iterator.next();
                userName = principal.getName();
              }
          }
        catch (Exception e)
          {
            if (Output.Debug)
                Output.write("com.i2.ui.srm.AuthLogin.getUserName()", e.getLocalizedMessage(), 4);
            throw new LoginException(e, e.getLocalizedMessage());
          }
        Output.write("In AuthLogin.getUserName() :: userName is:  " + userName);
        return userName;
      }


    /**
     * Logs out the CIS context saved by loginUser, if there is one, then runs the superclass
     * cleanup. Both steps are skipped when the SESSION_CLEANED_UP parameter is present.
     */
    public void cleanUp(PageRequest request) throws LoginException
      {
        Output.write("In AuthLogin.cleanUp() :: ");
        try
          {
            String sessionCleanedUp = request.getParameter(SESSION_CLEANED_UP);
            if(sessionCleanedUp == null)
              {
                CISLoginContext cisloginContext = (CISLoginContext)request.getSessionAttribute(SRM_CIS_LOGIN_CONTEXT);
                Output.write("In AuthLogin.cleanUp() :: cisloginContext is : " + cisloginContext);
                if(cisloginContext != null)
                    cisloginContext.logout();
                super.cleanUp(request);
              }
          }
        catch (Exception e)
          {
            if (Output.Debug)
                Output.write("com.i2.ui.srm.AuthLogin.cleanUp()", e.getLocalizedMessage(), 4);
            throw new LoginException(e, e.getLocalizedMessage());
          }
      }
  }
