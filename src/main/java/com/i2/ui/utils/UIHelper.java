package com.i2.ui.utils;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDSystemAdmin;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class UIHelper
    implements UIConstants
{
	

    /**
     * Loaded once when the class is initialised and shared by all calls. redirect reads the
     * properties afresh instead.
     */
    private static ResourceBundle rb =  UIPropertyManager.getProperties();
    
    
    // returns true if the login has been flagged as aborted in the session.
    public static boolean abortLogin(PageRequest req){
        	Boolean aborted = (Boolean)req.getSessionAttribute("Abort");
        	if(aborted!=null && aborted) return true;
        	return false;
    }	
    /**
     * Stores the reason next to the flag that abortLogin reads.
     */
    public static void setAbortLogin(PageRequest req, String reason){
         req.setSessionAttribute("Abort_Reason", reason);
	     req.setSessionAttribute("Abort", new Boolean(true));
    }
    
    
    
    // called by pages that can only be accessed if the user has already logged in.
    // those pages will call this api to find out if they can continue.
    public static boolean checkLoggedIn(PageRequest request)
    throws UtilityException
    {
        // Exceptions here do not propagate. They are logged and turned into a redirect to login,
        // and only a failing redirect throws UtilityException.
        boolean retFlag = false;
        try
        {
        XDConnection conn = (XDConnection)request.getSessionAttribute("ExploreNet.XDConnection");
        XMLData data = request.getXMLData();
        if( conn == null )
        {
            // means user is not logged in. page is being accessed by using the url.
            // at this point redirect the user to the login page.
            // But then before that, let the user know that the session has expired.
            retFlag = false;
            redirectToLogin(request, LocalizationHelper.getLocalizedAlertMessage(request,"SRM.SESSION_EXPIRY_ALERT"));
        }
        else
        {
            retFlag = true;
            // means user is reportedly logged in. Output an element in the xml to
            // indicate that following this the rest of the xml contents represent the page
            // else we output login page content.
            Hashtable attributes = new Hashtable();
            attributes.put("status", "y");
            // The loggedin marker is written before the skins, help and connection info, so it
            // comes ahead of the rest of the page content.
            data.addStartTag("loggedin", attributes);
            data.addEndTag("loggedin");
            // now add in the skins info, if any.
            addSkinsInfo(data);
            //Add help info
            LocalizationHelper.addHelpInfo(request);
            
            addXDConnectionInfo(request);
            
            
        }
        }
        catch (Exception e )
        {
            // unable to check if the user is logged in OR not
            Output.write("com.i2.ui.srm.UIHelper.checkLoggedIn()", e.getLocalizedMessage(), 4);
            e.printStackTrace();
            redirectToLogin(request, e.getLocalizedMessage());
        }
        return retFlag;
    }
    
    /**
     * Adds the user label, database label and locale of the saved connection. An XDException
     * becomes a redirect to login, while a missing connection surfaces as UtilityException from
     * getSavedXDConnection.
     */
    public static void addXDConnectionInfo( PageRequest request )
    throws UtilityException
    {
        XMLData xmlData = request.getXMLData();
        try {
            
            XDConnection con =  getSavedXDConnection( request );
            if (con == null) return;
            
            
            
            XDLocaleInfo localeInfo = con.getXDLocaleInfo();
            String userName = con.getXDUser().getLabel();
            String dbLabel = con.getDBLabel();
            
            Hashtable attributes = new Hashtable();
            attributes.put("UserName", userName);
            attributes.put("DBLabel", dbLabel);
            xmlData.addStartTag("XDConnectionInfo", attributes);
            
            addLocaleInfo(xmlData, localeInfo );
            
            xmlData.addEndTag("XDConnectionInfo");
            
        }
        catch(XDException e)
        {
            // unable to get locale info
            Output.write("com.i2.ui.srm.UIHelper.addXDConnectionInfo()", e.getLocalizedMessage(), 4);
            e.printStackTrace();
            redirectToLogin(request, e.getLocalizedMessage());
            
        }
        
        
    }
    
    
    // adds xml data for XDLocale info
    public static void addLocaleInfo(XMLData data, XDLocaleInfo localeInfo )
    throws XDException
    {
        
        //Add locale info
        Hashtable attributes = new Hashtable();
        attributes.put("TrueWord", localeInfo.getTrueWord().trim());
        attributes.put("FalseWord", localeInfo.getFalseWord().trim());
        attributes.put("DateFormat", localeInfo.getDateFormat().trim());
        attributes.put("TimeFormat", localeInfo.getTimeFormat().trim());
        attributes.put("LanguageCode", localeInfo.getLanguageCode().trim());
        
        data.addStartTag("XDLocaleInfo", attributes);
        data.addEndTag("XDLocaleInfo");
        
    }
    // called by pages that can only be accessed if the admin user has already logged in.
    // those pages will call this api to find out if they can continue.
    public static boolean checkAdminLoggedIn(PageRequest request)
    throws UtilityException
    {
        boolean retFlag = false;
        try
        {
        XDAdminConnection conn = (XDAdminConnection)request.getSessionAttribute("ExploreNet.XDAdminConnection");
        XMLData data = request.getXMLData();
        if( conn == null )
        {
            // means admin is not logged in. page is being accessed by using the url.
            // at this point redirect the user to the login page.
            // But then before that, let the user know that the session has expired.
            retFlag = false;
            redirectToAdminLogin(request, LocalizationHelper.getLocalizedAlertMessage(request,"SRM.SESSION_EXPIRY_ALERT"));
        }
        else
        {
            retFlag = true;
            // means admin is reportedly logged in. Output an element in the xml to
            // indicate that following this the rest of the xml contents represent the page
            // else we output login page content.
            Hashtable attributes = new Hashtable();
            attributes.put("status", "y");
            data.addStartTag("loggedin", attributes);
            data.addEndTag("loggedin");
        }
        return retFlag;
        }
        catch (Exception e)
        {
            Output.write("com.i2.ui.srm.UIHelper.checkAdminLoggedIn()", e.getLocalizedMessage(), 3);
            throw new UtilityException( e, "com.i2.ui.srm.UIHelper.checkAdminLoggedIn()" + e.getLocalizedMessage());
        }
    }
    
    // method to add alerts to all pages.
    public static void addAlert(XMLData xmlData, String message, boolean isError)
    {
        // A single-message alert built from XMLData never carries a stack trace flag.
        Vector messages = new Vector();
        messages.addElement(message);
        addAlert(xmlData, messages, false, isError);
    }
    
    // method to add alerts to all pages.
    public static void addAlert(XMLData xmlData, String message)
    {
        addAlert(xmlData, message, true);
    }
    
    public static void addAlert(PageRequest request, String message)
    {
        addAlert(request, message, true);
    }
    
    public static void addAlert(PageRequest request, String message, boolean isError)
    {
        XMLData xmlData = request.getXMLData();
        addAlert(xmlData, message, isError);
    }
    public static void addAlert(PageRequest request, String message, Throwable t)
    {
        Vector messages = new Vector();
        messages.addElement(message);
        Vector exceptions = new Vector();
        exceptions.addElement(t);
        addAlert(request, messages, exceptions, true);
    }
    
    /**
     * Exceptions, when any are given, replace whatever list was saved earlier under
     * "CURRENT_EXCEPTIONS", and they mark the alert hasStackTrace. Elements of messages must be
     * Strings.
     */
    public static void addAlert(PageRequest request, Vector messages, Vector exceptions, boolean isError)
    {
        XMLData xmlData = request.getXMLData();
        boolean hasStackTrace = false;
        if (exceptions != null && exceptions.size() > 0 )
        {
            hasStackTrace = true;
            // save the exceptions in the session object.
            // an exception handler will retrieve the saved object.
            request.setSessionAttribute("CURRENT_EXCEPTIONS", exceptions);
            
        }
        addAlert(xmlData, messages, hasStackTrace, isError);
    }
    
    
    // method to add alerts to all pages.
    private static void addAlert(XMLData xmlData, Vector messages, boolean hasStackTrace, boolean isError)
    {
        
        Hashtable attributes = new Hashtable();
        attributes.put("iserror", isError+"");
        if (hasStackTrace)
            attributes.put("hasStackTrace", "true");
        xmlData.addStartTag("Alert", attributes);
        
        
        for (int i = 0; i < messages.size(); i++)
        {
            attributes = new Hashtable();
            xmlData.addStartTag("Message");
            String message =(String)messages.elementAt(i);
            if (message != null)
                xmlData.addString(message);
            xmlData.addEndTag("Message");
            
        }
        xmlData.addEndTag("Alert");
    }
    
    
    // used to redirect from a page to some url.
    public static void redirect(PageRequest pageRequest, String url)
    throws UtilityException
    {
        // Behind the web server named "apache" (compared case-insensitively), the redirect is sent
        // as a Redirect element in the page XML. Anywhere else, an HTTP redirect is sent. A
        // missing "UIPropertyManager.WebServer" key throws MissingResourceException.
        ResourceBundle props = UIPropertyManager.getProperties();
        String serverName = props.getString( "UIPropertyManager.WebServer" );
        if ( serverName.toLowerCase().equals( "apache"))
        {
            if ( Output.Debug) Output.write( "Redirecting to " + url + " ..." );
            redirect(pageRequest.getXMLData(), url);
        }
        else
        {
            try
            {
                HttpServletResponse resp =
                pageRequest.getServletResponse();
                resp.sendRedirect(resp.encodeRedirectUrl(url));
                
                // Marks the response as already redirected, so later page processing can tell that
                // the response has been committed.
                pageRequest.setIsRedirected(true);
            }
            catch (IOException e)
            {
                throw new UtilityException(e);
            }
        }
    }
    
    
    // used to redirect from a page to some url.
    // sets url in the xml data.
    public static void redirect(XMLData data, String url)
    throws UtilityException
    {
        try
        {
            Output.write( "Redirecting to " + url + " ..." );
            Hashtable attributes = new Hashtable();
            attributes.put("url", url);
            data.addStartTag("Redirect", attributes);
            data.addEndTag("Redirect");
        }
        catch (Exception e)
        {
            Output.write("com.i2.ui.srm.UIHelper.redirect()", e.getLocalizedMessage(), 3);
            throw new UtilityException( e, "com.i2.ui.srm.UIHelper.redirect()" + e.getLocalizedMessage());
        }
    }
    
    // used to redirect the user to the logout page, when the session has expired.
    public static void redirectToLogin(PageRequest request, String alertMsg)
    throws UtilityException
    {
        try
        {
            
            // If "SRM.LOGOUT.URL" parses as an absolute URL, it is used as is and alertMsg is not
            // attached. Otherwise the value is treated as a page name, and the message is added as
            // an encoded "message" parameter.
            String redirectURL = rb.getString( "SRM.LOGOUT.URL" );
            boolean urlSuccess = true;
            
            try {
                URL u = new URL( redirectURL );
                Output.write(" UIHelper.redirectToLogin() : toString of url is : "+u.toString());
                Output.write(" UIHelper.redirectToLogin() : port of url is : "+u.getProtocol());
            }
            catch ( Exception e1) {
                e1.printStackTrace();
                urlSuccess = false;
            }
            // not an absolute url: treat the value as a page name
            if (!urlSuccess)
                redirectURL = getBaseURL(request) + createRelativePageURL(request, redirectURL, null, "message=" + encodeURL(alertMsg));
            
            Output.write(" redirect url  is : "+redirectURL );
            
            redirect(request,redirectURL);
        }
        catch (Exception e)
        {
            Output.write("com.i2.ui.srm.UIHelper.redirectToLogin()", e.getLocalizedMessage(), 3);
            throw new UtilityException( e, "com.i2.ui.srm.UIHelper.redirectToLogin()" + e.getLocalizedMessage());
        }
    }
    
    public static void redirectToAdminLogin(PageRequest request, String alertMsg)
    throws UtilityException
    {
        try
        {
            String redirectURL = createPageURL(request, "LoadAdminPage", null, "message=" + encodeURL(alertMsg));
            redirect(request,redirectURL);
        }
        catch (Exception e)
        {
            Output.write("com.i2.ui.srm.UIHelper.redirectToAdminLogin()", e.getLocalizedMessage(), 3);
            throw new UtilityException( e, "com.i2.ui.srm.UIHelper.redirectToAdminLogin()" + e.getLocalizedMessage());
        }
    }
    
    /**
     * Returns the request URI, the path only with no query string, for non-Struts frameworks, and
     * "" for Struts. The result is meant to be prefixed to createRelativePageURL.
     */
    public static String getBaseURL(PageRequest request)
    {
        StringBuffer buf = new StringBuffer();
        HttpServletRequest httpReq = request.getServletRequest();
        // the Struts framework uses an empty base url
        String frameworkType = getFrameworkType( request );
        if ( !frameworkType.equals( "struts" ) ) {
            buf.append( httpReq.getRequestURI() );
            Output.write( "com.i2.ui.srm.UIHelper.getBaseURL () : httpReq.getRequestURI() : " + httpReq.getRequestURI() );
        }
        
        return buf.toString();
    }
    
    /**
     * Returns JServer URL specified in UIProperties.
     */
    public static String getServerURL(){
        try{
            String serverUrl = rb.getString("ExploreJavaServer.SERVER_URL");
            return serverUrl.trim();
        }
        catch (Exception e){
            return null;
        }
    }
    
    /**
     * Returns JImage Server URL specified in UIProperties.
     */
    public static String getImageServerURL(){
        try{
            String imageServerUrl = rb.getString("ExploreJavaServer.IMAGE_SERVER_URL");
            return imageServerUrl.trim();
        }
        catch (Exception e){
            return null;
        }
    }
    
    /**
     * Returns admin URL specified in UIProperties.
     */
    public static String getAdminURL(){
        try{
            String adminUrl = rb.getString("ExploreJavaServer.ADMIN_URL");
            return adminUrl.trim();
        }
        catch (Exception e){
            return null;
        }
    }
    
    /**
     * Returns admin port specified in UIProperties.
     */
    public static String getAdminPort(){
        try{
            String adminPort = rb.getString("ExploreJavaServer.ADMIN_PORT");
            return adminPort.trim();
        }
        catch (Exception e){
            return null;
        }
    }
    
    /**
     * Returns JServer host name specified in UIProperties.
     */
    public static String getServerHostName(){
        // Unlike the getters above, a missing key here throws MissingResourceException. The same
        // holds for the remaining host, port and protocol getters.
        String hostName = rb.getString("ExploreJavaServer.HOST");
        return hostName.trim();
    }
    
    /**
     * Returns admin server host name specified in UIProperties.
     */
    public static String getAdminServerHostName(){
        String hostName = rb.getString("ExploreJavaServer.ADMIN_HOST");
        return hostName.trim();
    }
    
    /**
     * Returns JServer port specified in UIProperties.
     */
    public static String getServerPort(){
        String portNumber = rb.getString("ExploreJavaServer.PORT");
        return portNumber.trim();
    }
    
    /**
     * Returns J2EE Name specified in UIProperties.
     */
    public static String getJ2EEServer(){
        String j2eeServer = rb.getString("ExploreJavaServer.J2EE_SERVER");
        return j2eeServer.trim();
    }
    
    /**
     * Returns protocol used in UIProperties.
     */
    public static String getProtocol(){
        String protocol = rb.getString("ExploreJavaServer.PROTOCOL_NAME");
        return protocol.trim();
    }
    
    /**
     * Returns ImageServer host name specified in UIProperties.
     */
    public static String getImageServerHostName(){
        String hostName = rb.getString("ExploreJavaServer.IMAGE_SERVER_HOST");
        return hostName.trim();
    }
    
    /**
     * Returns ImageServer port specified in UIProperties.
     */
    public static String getImageServerPort(){
        String portNumber = rb.getString("ExploreJavaServer.IMAGE_SERVER_PORT");
        return portNumber.trim();
    }
    
    /**
     * Returns ImageServer protocol specified in UIProperties.
     */
    public static String getImageProtocol(){
        String protocol = rb.getString("ExploreJavaServer.IMAGE_SERVER_PROTOCOL_NAME");
        return protocol.trim();
    }
    
    
    /**
     * Never returns null. A missing session connection is logged and thrown as UtilityException.
     */
    public static XDConnection getSavedXDConnection(PageRequest request)
    throws UtilityException
    {
        XDConnection conn = (XDConnection)request.getSessionAttribute("ExploreNet.XDConnection");
        if (conn == null)
        {
            Output.write("com.i2.ui.srm.UIHelper.getSavedXDConnection()","XDConnection not availabe.Session has " +
                            "\t\t\t\t\t\tprobably expired", 3);
            throw new UtilityException("XDConnection not availabe.Session has probably expired");
        }
        
        return conn;
    }
    
    // used by old framework.
    public static XDConnection getSavedXDConnection(HttpServletRequest request)
    throws UtilityException
    {
        // getSession() creates a session when none exists, so only the attribute lookup can come
        // back empty.
        HttpSession session = request.getSession();
        XDConnection conn = (XDConnection)session.getAttribute("ExploreNet.XDConnection");
        if (conn == null)
        {
            Output.write("com.i2.ui.srm.UIHelper.getSavedXDConnection()","XDConnection not availabe.Session has " +
                            "probably expired", 3);
            throw new UtilityException("XDConnection not availabe.Session has probably expired");
        }
        
        return conn;
    }
    
    /**
     * Never returns null. A missing admin connection is logged and thrown as UtilityException.
     */
    public static XDAdminConnection getSavedXDAdminConnection(PageRequest request)
    throws UtilityException
    {
        XDAdminConnection adminConn = (XDAdminConnection)request.getSessionAttribute("ExploreNet.XDAdminConnection");
        if (adminConn == null)
        {
            Output.write("com.i2.ui.srm.UIHelper.getSavedXDAdminConnection()",
                            "XDAdminConnection not availabe.Session has " +
                            "\t\t\t\t\t\tprobably expired", 3);
            throw new UtilityException("XDAdminConnection not availabe.Session has probably expired");
        }
        
        return adminConn;
    }
    /**
     * Encodes with the platform default charset, so a space becomes "+". For example, "a b&c"
     * becomes "a+b%26c". The input must not be null.
     */
    public static String encodeURL(String originalStr)
    {
        return URLEncoder.encode(originalStr);
    }
    
    /**
     * Characters above 0xFF become decimal character references, and only '<' and '&' are escaped
     * besides. For example, "€<" becomes "&#8364;&lt;", while 'é' (0xE9) and '>' are copied
     * unchanged. Null input gives null.
     */
    public static String stringToUnicodeIntegers(String input)
    {
        if (input == null) return null;
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < input.length(); i++)
        {
            char c = input.charAt(i);
            if (c > 0xFF)
            {
                sbuf.append("&#");
                sbuf.append((int)c);
                sbuf.append(";");
            }
            else if (c == '<')
                sbuf.append("&lt;");
            else if (c == '&')
                sbuf.append("&amp;");
            else
                sbuf.append(c);
        }
        return sbuf.toString();
    }
    
    /*
     * If the value contains a single quote, we need to escape it in order to
     * get the search engine to deal with it appropriately.
     */
    public static String escapeSingleQt(String value)
    {
        StringBuffer newValue = new StringBuffer();
        int valueLen = value.length();
        for (int i = 0; i < valueLen; i++)
        {
            char c = value.charAt(i);
            if (c == '\'')
            {
                newValue.append("\\\'");
            }
            else if (c == '\\')
            {
                newValue.append("\\\\");
            }
            else
            {
                newValue.append(c);
            }
        }
        return newValue.toString();
    }
    
    // everytime a search query includes a reg ex char, we need to precede it
    // by a backlash char before passing it to the search engine.
    public static String getLiteralStringValue(String value)
    {
        // Puts a backslash before every character listed below, including the backslash itself.
        // For example, "a*b" becomes "a\*b" and "\" becomes "\\". Empty input gives "".
        String result = "";
        // the chars * , ?, <, >, =, @, ', [, ], comma, \, !, &, |, (, ), :, {, }, %, "
        // we call them as the reg ex chars.
        String specialChars = "*?<>=@'[],\\!&|():{}%\"";
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (specialChars.indexOf(c) >= 0)
            {
                // c is a special char.
                // search engine will pick only those chars that are preceeded by a backslash char.
                result += "\\";
            }
            result += c;
        }
        return result;
    }
    
    public static String parse(PageRequest request, String urlString)
            throws XDException, UtilityException {
        XDConnection conn = UIHelper.getSavedXDConnection(request);
        XDSystemAdmin sysAdmin = conn.getXDSystemAdmin();
        Properties aliasTable = null;
        aliasTable = sysAdmin.getSystemAliases();

        StringBuffer buf = new StringBuffer();

        if (urlString.indexOf("://") == -1 || aliasTable == null) {
            return urlString;
        } else {

            int lastIndex1 = 0, index1;
            // A match must lie strictly after lastIndex1, so a "://" at index 0 ends the loop at
            // once and the whole string is copied through unchanged.
            while ((index1 = urlString.indexOf("://", lastIndex1)) > lastIndex1) {
                index1 = index1 + 3;
                buf.append(urlString.substring(lastIndex1, index1));

                // The alias name runs from just after "://" up to the next "/". When there is no
                // later "/" or the name is empty, nothing is looked up, and the search resumes
                // after the "://".
                int index2 = urlString.indexOf("/", index1);
                String aliasValue = null;
                if (index2 > index1) {
                    String aliasName = urlString.substring(index1, index2);
                    aliasValue = (String)aliasTable.get(aliasName);
                    if (aliasValue != null)
                        buf.append(aliasValue);
                    else
                        buf.append(aliasName);
                    lastIndex1 = index2;
                } else {
                    lastIndex1 = index1;
                    continue;
                }

            }
            // Whatever follows the last handled alias, such as the path and query, is copied
            // verbatim.
            buf.append(urlString.substring(lastIndex1));
            return buf.toString();
        }
    }
    
    // used to add skins xml data to the xml document.
    public static void addSkinsInfo(XMLData data)
    {
        String skins = null;
        Hashtable attributes = new Hashtable();
        try
        {
            skins = rb.getString("SRM.SKINS");
        }
        catch (Exception e)
        {
            skins = null;
        }
        if (skins != null)
        {
            attributes.put("xmlns:i2", "http://www.vendor.example");
            attributes.put("name", skins);
            data.addStartTag("i2:skin", attributes);
            data.addEndTag("i2:skin");
        }
    }
    
    public static void addHelpInfo( PageRequest request){
        LocalizationHelper.addHelpInfo(request);
        return;
    }
  
    /*
     * Build the URL of the form <baseURL>?page=<pageOrCommandName>&EVENT=<event>&<queryString>
     */
    public static String createPageURL(PageRequest request, String pageOrCommandName, String event, String queryString){
           return getBaseURL( request )+ createRelativePageURL( request, pageOrCommandName, event, queryString);
    }
    
    /**
     * Builds the path plus query for each framework. With page Home, "x2+" gives
     * "/excalibur:Home?page=Home", "struts" gives "/Home.do?page=Home", and any other type gives
     * "?page=Home". The event and the query string are appended without encoding. The query string
     * must not start with "&".
     */
    public static String createRelativePageURL(PageRequest request, String pageOrCommandName, String event, String queryString){
        String frameworkType = getFrameworkType( request );
        String temp = null;
        StringBuffer buff = new StringBuffer();
        if ( frameworkType.equals( "x2+" ))
            buff.append( "/excalibur:"+pageOrCommandName );
        
    
        if ( frameworkType.equals( "struts" ) ){
            buff.append( "/"+pageOrCommandName+".do" );
        }
        else buff.append( "" );
        buff.append( "?page="+pageOrCommandName );
        
        
        if (event!=null) buff.append("&EVENT="+event);
        if (queryString!=null) buff.append("&"+queryString);
        return buff.toString();
    }

    /*
    * Build the URL which should be used to redirect from LoadAdminPage etc
    * @Param pageName The page to redirect to
    * @Param dblabel Connect to the specified DBlabal
    * @Param userName Connect using this UserName
    * @Param otherParamsInQueryStringFormat Further parameters, appended as given
    */
    public static String createRedirectPageURL(PageRequest request, String pageName, String dblabel, String userName, String otherParamsInQueryStringFormat){
        // Builds an absolute URL to index.jsp in this web application. Only port 80 is left out,
        // so any other port, 443 included, is written after the host. For example, page Home and
        // dblabel db1 give ".../index.jsp?REDIRECTURL=Home&REFRESH_FRAMES=true&DBLABEL=db1".
        HttpServletRequest httpReq = request.getServletRequest();
        String scheme = httpReq.getScheme();
        int serverPort = httpReq.getServerPort();
        StringBuffer buf = new StringBuffer();
        
        // append scheme.
        buf.append(scheme + "://" + httpReq.getServerName());
        
        // if port != 80, then append port.
        if(serverPort != 80)
        {
            buf.append(":" + serverPort);
        }
        
        // now append the context path.
        buf.append(httpReq.getContextPath());
        
        String baseURL = buf.toString();
        
        
        String temp = null;
        StringBuffer buff = new StringBuffer();
        buff.append( baseURL );
        buff.append( "/index.jsp?" );
        if (pageName!=null) buff.append( "REDIRECTURL="+pageName );
        if (pageName!=null) buff.append("&REFRESH_FRAMES=true");
        if (dblabel!=null)  buff.append( "&DBLABEL="+dblabel);
        if (userName!=null) buff.append( "&USERNAME="+userName);
        // This text is appended with no separator, so it must begin with "&" and already be
        // encoded.
        if (otherParamsInQueryStringFormat!=null) buff.append( otherParamsInQueryStringFormat);
        
        
        return buff.toString();
        
    }
    
    /**
     * This field is filled on the first call and then kept for the life of the class, so every
     * later request sees the value the first request looked up.
     */
    private static String _frameworkType = null;    // it is set to either "struts" or "x2+"
    
    /**
     * Callers call equals on the result, so the "SRM.FRAMEWORK_TYPE" lookup must give a non-null
     * value. A null result is not cached, and it is looked up again on the next call.
     */
    public static String getFrameworkType( PageRequest request ) {
        if ( _frameworkType!=null )
            return _frameworkType;
        _frameworkType = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.FRAMEWORK_TYPE" );
        return _frameworkType;
    }
    
    
    
    public static String getEvent(PageRequest request) {
        return request.getParameter( "EVENT" );
    }
    
    public static String getInvokedPage(PageRequest request) {
        return request.getParameter( "page" );
    }
    
    /**
     * Records the request parameters as one unittest element, with the event defaulting to "noop".
     * When componentName is given, the element is appended to temp/unittest/<componentName>.xml
     * under the application root, so repeated calls add further elements to the same file.
     */
    public static String dumpPageRequest( PageRequest request, String componentName, String handlerName )
    throws Exception {
        String event = getEvent( request);
        if (event == null) event="noop";
        StringBuffer buff = new StringBuffer();
        buff.append("\n<unittest name=");
        buff.append( '"' + event + '"' );
        if (handlerName != null) {
            buff.append( " handler=" );
            buff.append( '"' + handlerName + '"' );
        }
        buff.append( " description=" );
        buff.append( "\"not specified\">\n" );
        HttpServletRequest sr = request.getServletRequest();
        Enumeration parameterNames = sr.getParameterNames();
        while ( parameterNames.hasMoreElements() ){
            String paramName = (String)parameterNames.nextElement();
            String[] paramValues = sr.getParameterValues( paramName );
            
            // Each value of a multi-valued parameter gets its own param element. Only the value is
            // escaped.
            for(int i=0; i< paramValues.length; i++){
                buff.append( "<param name=");
                buff.append( '"' + paramName + '"');
                buff.append(" value=");
                buff.append( '"'+escapeString(paramValues[i])+'"');
                buff.append( "/>\n");
            }
        }
        buff.append("</unittest>");
        if (componentName !=null){
            String applicationroot = FileHelper.getApplicationRoot();
            String xmlFileName = applicationroot+File.separator+"temp"+File.separator+"unittest"+File.separator+componentName+".xml";
            File xmlFile = new File(xmlFileName);
            
            // Creates the temp/unittest directories on first use, so the FileWriter below can open
            // the file.
            if ( !xmlFile.getParentFile().exists() )
                xmlFile.getParentFile().mkdirs();
            
            FileWriter fileWriter = new FileWriter(xmlFile.toString(), true);
            PrintWriter printWriter = new PrintWriter(fileWriter);
            printWriter.write(buff.toString());
            fileWriter.close();
            printWriter.close();
            
        }
        return buff.toString();
    }
    
    /**
     * Escapes a parameter value so it can sit inside a double-quoted XML attribute. A CR becomes
     * "&#10;" and a CRLF pair collapses to one "&#10;". A lone LF is copied as is. For example,
     * "a\r\nb" becomes "a&#10;b".
     */
    private static String escapeString( String source){
        StringBuffer sBuf = new StringBuffer();
        for (int i=0; i < source.length(); i++) {
            if (source.charAt(i)=='>') sBuf.append("&gt;");
            else if (source.charAt(i)=='<') sBuf.append("&lt;");
            else if (source.charAt(i)=='&') sBuf.append("&amp;");
            else if (source.charAt(i)=='"') sBuf.append("&quot;");
            else if (source.charAt(i)=='\'') sBuf.append("&apos;");
            else if (source.charAt(i)=='\u00A0') sBuf.append("&#160;");
            else if (source.charAt(i)=='#') sBuf.append("&#35;");
            else if (source.charAt(i)=='\r') {
                sBuf.append("&#10;"); // new line
                if ((i+1) < source.length() && source.charAt(i+1)=='\n') {
                    i++; // skip the '\n' of a CRLF pair
                }
            }
            else  sBuf.append(source.charAt(i));
        }
        return sBuf.toString();
    }
    
}
