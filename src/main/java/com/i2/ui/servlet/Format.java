/*
 * Shared base for the XSL output formatters. A static initializer reads the UI and client-XSL
 * resource bundles into static flags, caches and settings that every subclass reads, and
 * getDefaultInstance picks the XT or Xalan subclass from the configured engine name. Instance
 * helpers derive per-request values from the servlet request and session: browser family,
 * organization name, a locale-qualified cache key, and the string parameters handed to the XSLT
 * processor. Other helpers expand __VAR__ placeholders in generated HTML and turn a File into a
 * file-URL input source.
 */
package com.i2.ui.servlet;

import com.i2.ui.utils.HTMLCache;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.xml.sax.InputSource;

public abstract class Format implements OutputFormat {
	
	protected static ResourceBundle _clientXSLPages;
	protected static boolean _enableForAllPages;
	protected static boolean _useXSLCache;
	
	/**
	 * Created only when PageServlet.UseXSLCache is TRUE, so it stays null whenever _useXSLCache is
	 * false.
	 */
	protected static Hashtable _xslCache;
    protected static boolean _useHtmlCache;
    /**
     * Like _xslCache, this is set only when _useHtmlCache is true and is null otherwise.
     */
    protected static HTMLCache _htmlCache;

	/**
	 * These defaults are overwritten by initialize, which the static block runs during class
	 * loading after these initializers.
	 */
	protected static String _XSLLocalizedClientDirectory = "/xsl-localized-client";
	protected static boolean _EnableClientXSLTransformation;
	protected static String  _context = "/jaguar";
    protected static String  _firstpage = "HomePage";
    protected static boolean _showJavascriptErrorMsg=true;
    protected static boolean _showPopUpWindowTitle=true;
    // xslt processor, possible values are xt (the default) and xalan
    protected static String _xsltParser = "xt";
    /**
     * Read only when the engine is xalan; otherwise it keeps its earlier value, false at first.
     */
    protected static boolean _xsltParser_XalanNodeSet=false;
    
    // Locale cookie
    protected static final String LOCALE_COOKIE_NAME = "localecookie";

    public static final String USERAGENT_IE = "IE";
    public static final String USERAGENT_NETSCAPE = "Netscape";
    public static final String USERAGENT_NETSCAPE6 = "Netscape6";
    public static final String ATTR_ORG = "org";
    public static final String PARAM_ORG = "org";
    public static final String ORG_DEFAULT = "default";
    
	static {
		initialize();
	}
	/**
	 * Re-reads every setting each time it runs. Because getDefaultInstance calls it again, each
	 * such call also replaces _xslCache with a new empty table when XSL caching is on.
	 */
	protected static void initialize() {

		_clientXSLPages = ResourceBundle.getBundle("config.i2.ClientXSLPages");
		// Only a case-insensitive TRUE turns a flag on; any other text, such as yes, leaves it
		// false.
		_enableForAllPages = "TRUE".equalsIgnoreCase(_clientXSLPages.getString("EnableForAllPages"));
		if (Output.Debug) {
			Output.write("initialize _enableForAllPages : " + _enableForAllPages);
		}
		ResourceBundle  uiProperties = UIPropertyManager.getProperties();

		if (Output.Debug) {
			Output.write("initialize _useXSLCache : " + uiProperties.getString("PageServlet.UseXSLCache"));
		}
		if (Output.Debug) {
			Output.write("initialize _EnableClientXSLTransformation  : " + uiProperties.getString("PageController.EnableClientXSLTransformation"));
		}
		_useHtmlCache = "TRUE".equalsIgnoreCase(uiProperties.getString("PageServlet.UseHTMLCache"));
		if (_useHtmlCache) {
			_htmlCache = HTMLCache.getInstance();
		}
		_useXSLCache = "TRUE".equalsIgnoreCase(uiProperties.getString("PageServlet.UseXSLCache"));
		if (_useXSLCache) {
			_xslCache = new Hashtable();
		}
		
		_EnableClientXSLTransformation = "TRUE".equalsIgnoreCase(uiProperties.getString("PageController.EnableClientXSLTransformation"));
		_XSLLocalizedClientDirectory = uiProperties.getString("PageController.ClientLocalizedStylesheetPath");
		_context = uiProperties.getString("SRM.CONTEXT");
        _firstpage = uiProperties.getString("SRM.HOMEPAGE");
        _showJavascriptErrorMsg = "TRUE".equalsIgnoreCase(uiProperties.getString("JavaScript.ErrorMsg.show"));
        _showPopUpWindowTitle = "TRUE".equalsIgnoreCase(uiProperties.getString("Show.Popup.Window.Title"));
        _xsltParser = uiProperties.getString("PageServlet.XSLTEngine");
        // Falls back to the xt engine when no engine name comes back.
        if (_xsltParser == null) 
            _xsltParser = "xt";
        if (_xsltParser.equals("xalan")) {
            _xsltParser_XalanNodeSet = "TRUE".equalsIgnoreCase(uiProperties.getString("PageServlet.Xalan.NodeSet"));
        }
	}

    /**
     * Returns XTXSLFormat for xt, XalanXSLFormat for xalan, and null for any other engine name.
     */
    public static Format getDefaultInstance() throws Exception {
       Format formatter = null;
       // make sure initialize was done
       initialize();
       if (_xsltParser.equals("xt")) {
           formatter = new XTXSLFormat();
       } else if (_xsltParser.equals("xalan")) {
           formatter = new XalanXSLFormat();
       } 
       return formatter;
    }

	/**
	 * Reads the header once per session and then reuses the copy kept under the User-Agent session
	 * attribute. The result is reduced to one of three family constants.
	 */
	protected String getUserAgent(HttpServletRequest request) {
        HttpSession session = request.getSession();
        String useragent = (String) session.getAttribute("User-Agent");

        if(useragent == null)
        {
            useragent = request.getHeader("User-Agent");
            if(useragent != null && session != null)
                    session.setAttribute("User-Agent", useragent);
        }

        if (Output.Debug)
			Output.write("User Agent is "+useragent, 1);
		
		String userAgentValue = USERAGENT_NETSCAPE;
        // MSIE is tested before Gecko, so a string holding both yields IE; a missing header or one
        // with neither yields Netscape.
        if (useragent != null && useragent.indexOf("MSIE") != -1) {
			if (Output.Debug)
				Output.write(" about to set the param ",1);
            userAgentValue = USERAGENT_IE;
        } else if (useragent != null && useragent.indexOf("Gecko") != -1) {
			if (Output.Debug)
				Output.write(" about to set the param ",1);
            userAgentValue = USERAGENT_NETSCAPE6;
        }
        return userAgentValue;
    }

	
    /**
     * A non-empty org request parameter wins and is saved in the session for later requests.
     * Otherwise the session value is used, and if none is found the result is default.
     */
    protected String getOrgName(HttpServletRequest request) {
        HttpSession s = request.getSession();
        String retVal = (String) s.getValue(ATTR_ORG);
        String tmp = request.getParameter(PARAM_ORG);
        if ((null != tmp) && (tmp.length() > 0)) {
            retVal = tmp;
            s.putValue(ATTR_ORG, retVal);
        }
        // if nothing is found we set to default org name.
        if (null == retVal) {
            retVal = ORG_DEFAULT;
        }
        return retVal;
    }
	
    /**
     * Appends the locale parts to the page name. For example, HomePage with locale en_US gives
     * HomePage_en_US. Locale parts are empty strings rather than null, so an empty country still
     * adds a bare underscore, as in HomePage_en_. The variant is added only when it is non-empty.
     */
    protected String getCacheKey(HttpServletRequest request,
                                 HttpServletResponse response,
                                 String pageName) {
        Locale locale = getLocale(request, response);
        String retVal = pageName;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        if(null != language) {
            retVal = retVal + "_" + language;
        }
        if(null != country) {
            retVal = retVal + "_" + country;
        }
        if(null != variant && !variant.equals("")) {
            retVal = retVal + "_" + variant;
        }

        return retVal;
    }
	
	  /**
	   * Scans left to right for pairs of __VAR__ markers. Each pair and its enclosed name are
	   * replaced with the value that xmlData gives for that token; text outside the pairs is
	   * copied unchanged. For example, a__VAR__x__VAR__b becomes a, then the value for
	   * __VAR__x__VAR__, then b.
	   */
	  protected String processVariableArgs(String html, XMLData xmlData) throws Exception {
        int bindex=0;
        int eindex=0;
        boolean done = false;
        String unProcessedString= html;
        StringBuffer processedHTML = new StringBuffer();
        int varargdelimiterlength = "__VAR__".length();
        while (!done) {
            bindex = unProcessedString.indexOf("__VAR__");
            if (bindex < 0) {
                done = true;
                break;
            }
            eindex = unProcessedString.indexOf("__VAR__", bindex + varargdelimiterlength);
            if (eindex < 0) {
                // An opening marker with no closing one fails the whole page instead of being left
                // in place.
                throw new Exception("Missing End Tag '__VAR__'");
            }
            // The lookup key keeps both delimiters, so xmlData is asked for __VAR__x__VAR__, not
            // x.
            String varArgName = unProcessedString.substring(bindex, eindex + varargdelimiterlength);
            String  varArgValue = xmlData.getVariableArgValue(varArgName);
            processedHTML.append(unProcessedString.substring(0, bindex));
            processedHTML.append(varArgValue);
            unProcessedString = unProcessedString.substring(eindex + varargdelimiterlength, unProcessedString.length());
        }
        processedHTML.append(unProcessedString);
 
        return processedHTML.toString();
    }

 /**
   * Returns a new InputSource corresponding to the current File object.
   */
    protected InputSource fileInputSource (File file) {

        /* Convert platform file separators to '/' so the path
        * forms a valid file URL.
        */
        StringBuffer buf =
            new StringBuffer(
                file.getAbsolutePath());
        String fSep = System.getProperty("file.separator");
        if (fSep != null && fSep.length() == 1)
        {
            char sep = fSep.charAt(0);
            for (int ch = 0; ch < buf.length(); ch++)
                if (buf.charAt(ch) == sep) buf.setCharAt(ch, '/');
        }
        // Windows paths start with a drive letter, so a leading slash is added. For example,
        // C:\s\a.xsl becomes /C:/s/a.xsl and then a file: URL.
        if (buf.length() > 0 && buf.charAt(0) != '/')
            buf.insert(0, '/');
        try {
            URL urlobj = new URL("file", "", buf.toString());
            return new InputSource(urlobj.toString());
        }
        catch (MalformedURLException e) {
            throw new Error ("unexpected MalformedURLException");
        }
    }
	
	
    /**
     * Get the current locale.
     */
    public static Locale getLocale(HttpServletRequest request, HttpServletResponse response) {
        return LocalizationHelper.getUserLocale(request, response, true);

    }
	
	
	/**
	 * Every value is a String, with booleans written as true or false. The UserAgent entry comes
	 * from getUserAgent, which may use the session copy.
	 */
	protected HashMap getUserVarsForProcessor(HttpServletRequest request) {
		HashMap userVarsForProcessor = new HashMap();
		userVarsForProcessor.put("context", _context);
		userVarsForProcessor.put("homepage", _firstpage);
		userVarsForProcessor.put("showJavascriptErrorMsg", _showJavascriptErrorMsg + "");
		userVarsForProcessor.put("showPopUpWindowTitle", _showPopUpWindowTitle + "");
		userVarsForProcessor.put("UserAgent", getUserAgent(request));

                // Netscape 7 gets its own flag in addition to the UserAgent value
                String useragent =request.getHeader("User-Agent");

                // The key isNetscape7 is added only when the raw header contains Netscape/7;
                // otherwise it is absent rather than false.
                if(useragent!=null && useragent.indexOf("Netscape/7")!=-1){
                    Output.write(" setting isNetscape7 to true ^^^^^^^^^: ");
                    userVarsForProcessor.put("isNetscape7", "true");
                }

		return userVarsForProcessor;
	}
	
	
}
