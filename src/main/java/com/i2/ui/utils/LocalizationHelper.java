package com.i2.ui.utils;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.regexp.RE;

/**
 *
 * This class helps in Localization
 *
 * <p>The following functions are implemented within this class:
 * <ul>
 * <li>{@link #getLocalizedAlertMessage(PageRequest pageRequest, String alertmessagekey)} :  This function returns the localized alert message given a key and the PageRequest
 * This function calls getLocalizedAlertMessage(request, key) to obtain the localized alert message
 * </li>
 * <li>{@link #getLocalizedAlertMessage(HttpServletRequest request, String alertmessagekey)} : First obtains the Locale and ResourceBundle and then gets the key's value. It then returns
 * the appropriate localized message
 * </li>
 * <li>{@link #getLocalizedlabel(HttpServletRequest request, String labelkey)} : This function first gets the ResourceBundle and the Locale. Then returns the localized version of the string.
 *  This function works only for labels
 * </li>
 * <li>{@link #getLocalizedImage(HttpServletRequest request, String imagekey)} : First obtains the Locale and ResourceBundle and then gets the key's value.
 * It then returns the appropriate localized image's value.
 * </li>
 * <li>{@link #getLocalizedJavascriptFn(HttpServletRequest request, String jsusermsgkey)} : Looks up the message for the key in the jsusermsg bundle and
 * returns it as a Javascript function named after the key
 * </li>
 * <li>{@link #getUserLocale(PageRequest)} : This function gets the HttpServletRequest and then calls {@link #getUserLocale(HttpServletRequest request)} to retrieve the locale.
 * </li>
 * <li>{@link #getUserLocale(HttpServletRequest request)} : This function gets the Locale corresponding to the HttpServletRequest. The order of retrieving is as follows <br>
 *  - From the 3 parameters isoLanguage, isoCountry, isoVariant from the URL/Form submission <br>
 *  - From the Session object <br>
 *  - From a Cookie <br>
 *  - From the Browser's Language preference <br>
 *  - Gets the system default if all of the above fail
 * </li>
 * <li>{@link #getUserLocale(HttpServletRequest request, HttpServletResponse response, boolean setIfNotAvailable)} : overloaded method to the above one. 2 new arguments are passed i.e., the HttpServletResponse and  a boolean value which says whether the Locale is to be set if obtained from the URL/Form Submission
 * </li>
 * <li>{@link #addLocaleCookie(HttpServletResponse response, String cookieValue)} : adds the Locale Cookie for the page's response.
 * </li>
 * <li>{@link #getLocaleFromCookie(HttpServletRequest request)} : This function gets the HttpServletRequest object and tries to find a cookie with the specified name and returns the Locale object from the cookie's data.
 * </li>
 * <li>{@link #getLocaleResourceBundle(Locale locale, String configName)} : This function returns the Locale Specific ResourceBundle.The first time when a ResourceBundle is requested, it loads it and puts into the
 * hashmap. From then on, it returns the Bundle from the HashMap.
 * </li>
 * <li>{@link #addHelpInfo(PageRequest request)} : This function gets the locale specific page/url mapping from the properties file.
 * </li>
 * <li>{@link #getJspFilePath(PageRequest request, String jspKey)} : This function returns the localised jsp path given the key and the location of the jsp file in the default jsp.properties file
 * </li>
 * </ul>
 *
 */
public class LocalizationHelper implements UIConstants {

	/** Cache of the locale specific resource bundles which are used in the pages.
	 * 
	 *  The map contains as key the config name and as value another map. This second map in turn contains as key 
	 * the locale string and as value the resource bundle
	 *  
	 */
	protected static HashMap configs = new HashMap();

	/**
	 * Read once at class load. When true, every string found in a labels or jsusermsg bundle gets
	 * a trailing "*", but images and JSP paths do not.
	 */
	protected static boolean checkLocalization = UIPropertyManager.isLocalizationToBeChecked();
	 /** Regular Expression used to search for all patterns of {xx} in JS functions.<br>
	  * Where xx can be in the range 0 to 99.
	  */
	public static RE re = null;

	/**
	 *  {xx} expression searching pattern
	 */
	public static String regexp = "[{][0-9]{1,2}[}]" ;

	/**
	 * 	 value of "locale" 
	 */
	public static final String ATTR_LOCALE = "locale";

	/**
	 * 	 value of "isoLanguage" 
	 */
	public static final String PARAM_LANGUAGE = "isoLanguage";

	/**
	 *   value of "isoCountry" 
	 */
	public static final String PARAM_COUNTRY  = "isoCountry";

	/**
	 *  value of  "isoVariant" 
	 */
	public static final String PARAM_VARIANT  = "isoVariant";

	/**
	 *   value of  "localecookie" 
	 */

   protected static final String LOCALE_COOKIE_NAME = "localecookie";


	/** This function returns the user's locale for the PageRequest object
	 *
	 * @param pageRequest
	 * @return Locale
	 */
	public static Locale getUserLocale(PageRequest pageRequest){
		HttpServletRequest request = pageRequest.getServletRequest();
		return	 getUserLocale(request);
	}

	/**
	 * Read-only lookup: it passes false, so the locale is never written to the session or a
	 * cookie.
	 */
	public static Locale getUserLocale(HttpServletRequest request){
		return getUserLocale(request,null,false);
	}

	/**
	 * This function gets the Locale corresponding to the HttpServletRequest. The order of retrieving is as follows <br>
	 *  - From the 3 parameters isoLanguage, isoCountry, isoVariant from the URL/Form submission <br>
	 *  - From the Session object <br>
	 *  - From a Cookie <br>
	 *  - From the Browser's Language preference <br>
	 *  - Gets the system default if all of the above fail
	 *
	 * @param request
	 * @param response
	 * @param setIfNotAvailable
	 * @return Locale
	 */
	public static Locale getUserLocale(HttpServletRequest request, HttpServletResponse response, boolean setIfNotAvailable){
		HttpSession s = request.getSession();
		Locale retVal = null;
		String lang = request.getParameter(PARAM_LANGUAGE);
		String country = request.getParameter(PARAM_COUNTRY);
		String variant = request.getParameter(PARAM_VARIANT);
		// Both language and country must be present. A language alone falls through to the
		// session, cookie and browser sources.
		if( ((lang != null) && (country != null)) ){
			if (variant != null)
				retVal = new Locale(lang, country, variant);
			else
				retVal = new Locale(lang, country);
			// Only here is the choice persisted, and then response must be non-null for the
			// cookie. Locale.toString gives a value such as "fr_CA", the form getLocaleFromCookie
			// splits on "_".
			if(setIfNotAvailable){
				s.setAttribute(ATTR_LOCALE,retVal);
				addLocaleCookie(response, retVal.toString());

			}
			Output.write("returning locale from request : ");
		}
		else{
			// The session, the cookie and the browser are tried in that order, and the first
			// non-null result wins.
			retVal = (Locale)s.getAttribute(ATTR_LOCALE);
			if(retVal != null){
				Output.write("returning locale from session : ");
				return	retVal;
			}
			else{

				retVal = getLocaleFromCookie(request);
				if(retVal != null){
					Output.write("returning locale from cookie : ");

					return	retVal;
				}
				retVal = request.getLocale();
				if(retVal != null){
					Output.write("returning locale from browser : ");
					return	retVal;
				}
				retVal = Locale.getDefault();
			}

		}
		return retVal;
	}

	/**
	 * Adds the locale cookie
	 *
	 * @param response
	 * @param cookieValue
	 */
	public static void addLocaleCookie(HttpServletResponse response, String cookieValue){
	  	Cookie localeCookie = new Cookie( LOCALE_COOKIE_NAME, cookieValue );
	  	response.addCookie( localeCookie);
	}



	/**
	 * This function gets the HttpServletRequest object and tries to find a cookie with the specified name and returns the Locale object from the cookie's data
	 *
	 * @param request
	 * @return Locale
	 */
	public static Locale getLocaleFromCookie(HttpServletRequest request) {
			Locale localeFromCookie = null;
			Cookie[] allCookies = request.getCookies();
			Cookie temp = null;
			String language = null;
			String country = null;
			String variant = null;
			if(allCookies != null){
				for(int j =0 ; j < allCookies.length;j++){
					temp = allCookies[j];
					Output.write(" cookie name "+temp.getName());
					Output.write(" cookie value "+temp.getValue());
					Output.write(" ********* ");
					if((null != temp.getName()) && (temp.getName()).equals(LOCALE_COOKIE_NAME)){
						// The value is split on "_": "fr_CA" gives language fr and country CA, and
						// "fr_CA_X" adds variant X. Tokens after the third are ignored.
						StringTokenizer tokens = new StringTokenizer(temp.getValue(),"_");
						int count = tokens.countTokens();
						Output.write("no of tokens in Locale Cookie are : "+count);
						for(int ii=0;ii<count;ii++){
							if(ii == 0){
								language = tokens.nextToken();
								Output.write("language in Locale Cookie is "+language);
							}
							if(ii == 1){
								country = tokens.nextToken();
								Output.write("country in Locale Cookie is "+country);
							}
							if(ii == 2)	{
								variant = tokens.nextToken();
								Output.write("variant in Locale Cookie is "+variant);
							}
						}
						// Only the first cookie named localecookie is read.
						break;
					}
				}
			}
			// A cookie with one token, such as "fr", yields null because the country is missing.
			if ( language != null && country != null) {
				if(variant != null)
					localeFromCookie = new Locale(language, country, variant);
				else
					localeFromCookie = new Locale(language, country);
			}
			Output.write(" locale from cookie is : "+localeFromCookie);
			return localeFromCookie;
	}


	/**
	 * This function returns the Locale Specific ResourceBundle.The first time when a ResourceBundle is requested, it loads it through
	 *  UIPropertyManager and puts into the hashmap. From then on, it returns the Bundle from the HashMap.
	 *
	 * @param locale
	 * @param configName
	 * @return ResourceBundle
	 * @throws Exception
	 */
	public static synchronized ResourceBundle getLocaleResourceBundle(Locale locale, String configName) throws Exception{
		// Synchronized because configs is a shared static HashMap. The cache has two levels:
		// configName, then locale.toString(), for example "config.custom.default.labels.labels"
		// then "fr_CA" then the bundle. If UIPropertyManager.getProperties throws, nothing is
		// cached and the exception reaches the caller.
		ResourceBundle rb = null;
		String localeString = locale.toString();

		HashMap localeBundles = (HashMap)configs.get(configName);
		if(localeBundles != null){
			rb = (ResourceBundle)localeBundles.get(localeString);
			if(rb == null){
				Output.write(" LocalizationHelper.getLocaleResourceBundle() : RB not available for "+ configName + " for locale "+localeString, 1);
				rb = UIPropertyManager.getProperties(configName,locale);
				localeBundles.put(localeString,rb);

			}
			else{
				Output.write(" LocalizationHelper.getLocaleResourceBundle() : RB available for "+ configName + " for locale "+localeString, 1);
			}

		}
		else{
			localeBundles = new HashMap();
			rb = UIPropertyManager.getProperties(configName,locale);
			localeBundles.put(localeString,rb);
			Output.write(" LocalizationHelper.getLocaleResourceBundle() : LocalBundles not available for "+ configName,1);
			configs.put(configName,localeBundles);
		}
		return rb;
	}



	/** This function returns the localized alert message given a key and the PageRequest object
	 *
	 * @param pageRequest
	 * @param alertmessagekey
	 * @return String - alertmessage
	 */
	public static String getLocalizedAlertMessage(PageRequest pageRequest, String alertmessagekey){
		HttpServletRequest request = pageRequest.getServletRequest();
		return	 getLocalizedAlertMessage(request,alertmessagekey);
	}


	/**
	 *
	 * @param request
	 * @param alertmessagekey
	 * @return String - alertmessage
	 */
	public static String getLocalizedAlertMessage(HttpServletRequest request, String alertmessagekey){
		// Returns "" when the bundle or the key is missing. Failures are logged and never thrown.
		String localizedmessage = "";
		ResourceBundle rb = null;

		try {
			Locale locale = getUserLocale(request);
		   	rb = getLocaleResourceBundle(locale,"config.custom.default.labels.labels");
		}
		catch(Exception e){
	   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedAlertMessage()", "Unable to get the ResourceBundle "+e.getLocalizedMessage(),3);
		}
		if(rb != null){
		   try {
		   		localizedmessage = rb.getString(alertmessagekey);
		   		if(checkLocalization)
		   			localizedmessage += "*";
		   }
		   catch(Exception e){
		   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedAlertMessage()", "Unable to find key :  "+alertmessagekey,3);
		   }

		}
		return localizedmessage;
	}

	/** This function returns the localized BreadCrumb given a pagename and the PageRequest object
	 *
	 * @param pageRequest
	 * @param pageid
	 * @return String - breadcrumb
	 */
	public static String getLocalizedBreadCrumb(PageRequest pageRequest, String pageid){
		HttpServletRequest request = pageRequest.getServletRequest();
		return	 getLocalizedBreadCrumb(request,pageid);
	}


	/**
	 *
	 * @param request
	 * @param pageid
	 * @return String - breadcrumb, or the pageid if none is found
	 */
	public static String getLocalizedBreadCrumb(HttpServletRequest request, String pageid){
		// Starts as pageid, so a missing bundle or key returns the page id unchanged instead of
		// "".
		String localizedbreadcrumb = pageid;
		ResourceBundle rb = null;

		try {
			Locale locale = getUserLocale(request);
		   	rb = getLocaleResourceBundle(locale,"config.custom.default.labels.labels");
		}
		catch(Exception e){
	   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedBreadCrumb()", "Unable to get the ResourceBundle "+e.getLocalizedMessage(),3);
		}
		if(rb != null){
		   try {
		   		// The key is prefixed, so pageid Home reads BREADCRUMB.Home.
		   		localizedbreadcrumb = rb.getString("BREADCRUMB."+pageid);
		   		if(checkLocalization)
		   			localizedbreadcrumb += "*";
		   }
		   catch(Exception e){
		   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedBreadCrumb()", "Unable to find key :  "+pageid,3);
		   }

		}
		return localizedbreadcrumb;
	}


	/**
	 *  This function first gets the ResourceBundle and the Locale. Then returns the localized version of the string.
	 *  This function works only for labels
	 *
	 * @param request
	 * @param labelkey
	 * @return String - localizedmessage
	 */
	public static String getLocalizedlabel(HttpServletRequest request, String labelkey){
		// Reads the same labels bundle as alert messages and breadcrumbs, and returns "" on any
		// failure.
		String localizedmessage = "";
		ResourceBundle rb = null;

		try {
			Locale locale = getUserLocale(request);
		   	rb = getLocaleResourceBundle(locale,"config.custom.default.labels.labels");
		}
		catch(Exception e){
	   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedlabel()", "Unable to get the ResourceBundle "+e.getLocalizedMessage(),3);
		}
		if(rb != null){
		   try {
		   		localizedmessage = rb.getString(labelkey);
		   		if(checkLocalization)
		   			localizedmessage += "*";
		   }
		   catch(Exception e){
		   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedlabel()", "Unable to find key :  "+labelkey,3);
		   }

		}
		return localizedmessage;
	}


	/**
	 *
	 * @param request
	 * @param imagekey
	 * @return String - localizedimage
	 */
	public static String getLocalizedImage(HttpServletRequest request, String imagekey){
		String localizedimage = "";
		ResourceBundle rb = null;

		try {
			Locale locale = getUserLocale(request);
		   	rb = getLocaleResourceBundle(locale,"config.custom.default.images.images");
		}
		catch(Exception e){
	   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedImage()", "Unable to get the ResourceBundle "+e.getLocalizedMessage(),3);
		}
		// No "*" marker is added here, even when checkLocalization is set.
		if(rb != null){
		   try {
		   		localizedimage = rb.getString(imagekey);
		   }
		   catch(Exception e){
		   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedImage()", "Unable to find key :  "+imagekey,3);
		   }

		}
		return localizedimage;
	}


	/**
	 * Looks up the message for the key in the jsusermsg bundle and returns it as a
	 * Javascript function named after the key.
	 *
	 * @param request
	 * @param jsusermsgkey
	 * @return String - jsfunction
	 */
	public static String getLocalizedJavascriptFn(HttpServletRequest request, String jsusermsgkey){
			// Returns "" when the pattern, the bundle or the key cannot be obtained.
			String jsfunction = "";
			ResourceBundle rb = null;

			try {
				// The pattern is compiled once into the shared static re and reused. If compiling
				// fails, the method returns "".
				if(re == null)
				 	re = new RE(regexp);

			}
			catch(Exception e){
				e.printStackTrace();
				return jsfunction;
			}
			try {
				Locale locale = getUserLocale(request);
		   		rb = getLocaleResourceBundle(locale,"config.custom.default.jsusermsg.jsusermsg");
			}
			catch(Exception e){
	   			Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedJavascriptFn()", "Unable to get the ResourceBundle "+e.getLocalizedMessage(),3);
			}
			if(rb != null){
		   	try {
		   		String jsusermsg = rb.getString(jsusermsgkey);
		   		jsfunction = constructJSFn(jsusermsgkey,jsusermsg);
		   }
		   catch(Exception e){
		   		Output.write(LocalizationHelper.class.getName()+"."+"getLocalizedJavascriptFn()", "Unable to find key :  "+jsusermsgkey,3);
		   }

		}
		return jsfunction;
	}


	/**
	 *  This function gets the Javascript function string and tokenizes the string on {xx} and creates a JS function with "+"
	 *  starts with "function jsfunction(x0, x1..){ return "string" + x0 + "another string" + x1 + "another one" }
	 *
	 * @param jsusermsgkey
	 * @param jsusermsg
	 * @return JS Function
	 */

	protected static String constructJSFn(String jsusermsgkey, String jsusermsg){
			StringBuffer sbuf = new StringBuffer();
			try {
				// The pattern has no groups, so after a match paren 0 is the whole first "{n}" and
				// getParenCount is 1. For key errMsg and message "Value {3} is bad" the result is:
				// function errMsg(x0) { return "Value " + x0 + " is bad" }. The x name comes from
				// the loop index, not from the number in braces.
				boolean match = re.match(jsusermsg);
				int startindex = 0;
				int endindex = 0;

				int arguments = re.getParenCount();
				String temp = "";
				StringBuffer result = new StringBuffer();

				if(match){

					for(int i = 0; i < arguments ; i++) {
						endindex = re.getParenStart(i);
						temp = jsusermsg.substring(startindex,endindex);
						startindex = re.getParenEnd(i);
						result.append("\""+temp+"\""+ " + ");
						result.append("x" + i);
						if(i != (arguments-1))
							result.append(" + ");
					}

					//  Remaining part of the string.

					if(startindex < jsusermsg.length()){

						// Joins the trailing literal to the last argument. Text after the final
						// placeholder is appended only when it is non-empty.
						if(match && (arguments > 0))
							result.append(" + ");

						result.append("\""+ jsusermsg.substring(startindex,jsusermsg.length())+"\"");
					}
			}

			//method prolog

			sbuf.append("function " + jsusermsgkey + "(");
			// The parameter list x0..x(n-1) matches the names used in the returned expression.
			for(int i = 0; i < arguments ; i++) {
					if(i != (arguments-1))
						sbuf.append("x" + i + ",");
					else
						sbuf.append("x" + i);
				}
			sbuf.append(") \n {  \n return ");
			sbuf.append(result.toString());

			// The marker is concatenated in JavaScript, so it appears at run time after the
			// arguments are filled in.
			if(checkLocalization)
				sbuf.append(" + \"*\" ");

			sbuf.append("\n } ; ");

			}
			catch(Exception e){
				// Any failure is printed, and the partly built buffer is returned as it stands.
				e.printStackTrace();
			}
			return sbuf.toString();
	}

	/**
	 *
	 * gets the locale specific page/url mapping from the properties file.
	 *
	 * @param request
	 */
	public static void addHelpInfo(PageRequest request){
		XMLData data = request.getXMLData();
		Locale locale = getUserLocale(request);
		ResourceBundle rb = null;
		try {
			rb = getLocaleResourceBundle(locale,"config.i2.help.Help");
		}
		catch(Exception e){
	   		Output.write(LocalizationHelper.class.getName()+"."+"addHelpInfo()", "Unable to get the ResourceBundle "+e.getLocalizedMessage(),3);
		}
		if(rb != null){

			String page = request.getParameter("page");
		   	Output.write(" LocalizationHelper.addHelpInfo() : page is : "+ page,1);
				String url = null;
			try {
				// A missing page parameter makes getString(null) throw NullPointerException, which
				// lands in the same fallback.
				url = rb.getString(page);

			}
			catch(Exception e){
				Output.write(LocalizationHelper.class.getName()+"."+"addHelpInfo()", "Unable to find key :  "+page,3);
				try{
					// Unknown pages use the DefaultPage key. If that is missing too, no helppage
					// tag is added.
					url = rb.getString("DefaultPage");
				}
				catch(Exception ee){
				   Output.write(LocalizationHelper.class.getName()+"."+"addHelpInfo()", "Unable to find default key : "+" DefaultPage",3);
				}
		   }
			if(url != null){

		   	Hashtable attributes = new Hashtable();
				attributes.put("url",url);
				// Emits an empty helppage element whose url attribute carries the mapped value.
				data.addStartTag("helppage",attributes);
				data.addEndTag("helppage");
		   }
		}
	}


	/**
	 * This function returns the localized jsp path given the key and the location of the jsp file
	 * in the default jsp.properties file
	 *
	 * @param request
	 * @param jspKey
	 * @return String - jspFilePath
	 */
	public static String getJspFilePath(PageRequest request, String jspKey) throws Exception {
		ResourceBundle rb = null;
		String jspFilePath = "";
		try {
			Locale locale = LocalizationHelper.getUserLocale(request);
		   	rb = LocalizationHelper.getLocaleResourceBundle(locale,"config.custom.default.jsp.jsp");
		}
		catch(Exception e){
	   		Output.write(LocalizationHelper.class.getName()+"."+"getJspFilePath()", "Unable to get the ResourceBundle "+e.getLocalizedMessage(),3);
	   		// Unlike the other lookups, this one throws on a missing bundle or key instead of
	   		// returning "". Only the message of the cause is kept in the rethrown Exception.
	   		throw new Exception(e.getLocalizedMessage());
		}
		if(rb != null){
		   try {
		   		jspFilePath = rb.getString(jspKey);
		   }
		   catch(Exception e){
		   		Output.write(LocalizationHelper.class.getName()+"."+"getJspFilePath()", "Unable to find key :  "+jspKey,3);
		   		throw new Exception(e.getLocalizedMessage());
		   }

		}
		return jspFilePath;
	}

}
