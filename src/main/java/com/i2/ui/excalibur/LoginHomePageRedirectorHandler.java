/*
 * Sends the browser onward after a login attempt. On success it redirects to a page saved in a
 * cookie, or else to a first page, adding the saved connection's locale to the URL. On failure it
 * redirects back to the login page with the session's abort reason. Afterwards the session's Abort
 * flag is reset to false, whichever path ran.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.ui.common.UIHandler;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

public class LoginHomePageRedirectorHandler extends ExcaliburComponent implements UIHandler
{
   public void invoke(PageRequest request) throws ExcaliburException
   {
      String baseURL = UIHelper.getBaseURL(request);
      request.getXMLData();

      try
      {
         // abortLogin decides the branch; when it reports no abort, the login is treated as
         // successful.
         if (!UIHelper.abortLogin(request))
         {
            // First redirection for a successful login.
        	 HttpSession session = request.getServletRequest().getSession(false);
            if (Output.Debug)
            {
               Output.write(" Login successful, new session ::" + session.getId(), 1);
            }

            XDConnection conn = UIHelper.getSavedXDConnection(request);
            XDLocaleInfo localeInfo = conn.getXDLocaleInfo();
            Locale locale = localeInfo.getLocale();
            // Example: a locale with language en, country US and no variant gives
            // isoVariant=&isoLanguage=en&isoCountry=US.
            String localeStr = "isoVariant=" + locale.getVariant() + "&isoLanguage=" + locale.getLanguage() + "&isoCountry=" + locale.getCountry();
            // Redirect to first page
            String firstPage = request.getServletRequest().getParameter("firstpage");
            // Without a firstpage request parameter, the user lands on CategoryBrowserPage.
            if (firstPage == null)
               firstPage = "CategoryBrowserPage";

            // Check if user tried to access page before login, if so do the
            // redirect to that page
            String redirectToURL = null;
            redirectToURL = getRediretedURLCookie(request);
            
            // A page saved in the cookie takes precedence over firstpage.
            if (redirectToURL != null)
            {
                 String finalRedirectURL = baseURL + UIHelper.createRelativePageURL(request, redirectToURL, null, localeStr);
                 UIHelper.redirect(request, finalRedirectURL);
            }
            else
            {
               String redirectURL = baseURL + UIHelper.createRelativePageURL(request, firstPage, null, localeStr);
               UIHelper.redirect(request, redirectURL);
            }

         }
         else
         {
            // Failed login. Redirect to login page.
            String alertMsg = (String) request.getSessionAttribute("Abort_Reason");
             UIHelper.redirectToLogin(request, alertMsg);
           
         }
      }
      catch (Exception e)
      {
         if (Output.Debug)
         {
            Output.write("com.i2.ui.srm.LoginHomePageRedirectorHandler.invoke()", e.getLocalizedMessage(), 4);
         }

         // The cause is kept in the wrapper; the finally block still resets Abort on this path.
         throw new ExcaliburException(e, "com.i2.ui.srm.LoginHomePageRedirectorHandler.invoke() : " + e.getLocalizedMessage());
      }
      finally
      {
         // Reset Abort
         request.setSessionAttribute("Abort", new Boolean(false));
      }
   }
   
   /**
    * Returns the trimmed value of the first REDIRECT_URL_COOKIE whose value is not empty, or null
    * if there is none. The matching cookie is sent back with an empty value, so the saved page is
    * used only once. A cookie already emptied this way is skipped, so a second login yields null
    * and falls back to firstpage.
    */
   private String getRediretedURLCookie(PageRequest request)
   {
       Cookie[] redirectInfo = request.getServletRequest().getCookies();
       Cookie info = null;
       String redirectURLInfo = null; 
       
       
       if (redirectInfo != null)
       {
	        for (int i=0; i < redirectInfo.length; i++)
	        {
	        	info = redirectInfo[i];
	        	if (info.getName().equals("REDIRECT_URL_COOKIE") && !info.getValue().equals("")){
	        		redirectURLInfo = info.getValue().trim();
	        		info.setValue("");
	        		request.getServletResponse().addCookie(info);
	        		break;
	        	}
	        	
	        }
       }
       return redirectURLInfo;
   }
}
