package com.i2.ui.servlet;

import com.i2.ui.utils.ClientXSLHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.MissingResourceException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class creates the Client XSL stylesheet, and
 * outputs the XML data with a stylesheet reference for the browser
 *
 */
public class ClientXSLFormat extends Format
{

	/**
	 * Executes the creation of the client XSL and passes it to the browser
	 * @return boolean 
	 * @exception OutputFormatException
	 */
	public boolean execute(String pageName, PageController pc,
			PageRequest pr) throws OutputFormatException
	{
		try
		{
			HttpServletRequest request = pr.getServletRequest();
			HttpServletResponse response = pr.getServletResponse();

			XMLData xmlData = pr.getXMLData();
			String xmlDataStr = xmlData.toString();
			String xmlStartStr = "<?xml version=\"1.0\"?>";


			if (Output.Debug) Output.write ("Client Side XSL Transformation is enabled", 1);

	        String clientSideXSL = doGetClientSideXSL(pageName, request, response, pr, pc);

	        if (Output.Debug) Output.write (" Sending pure xml to browser with the stylesheet reference", 1);
				// The content type is text/xml, so the browser applies the referenced stylesheet
				// itself.
				response.setContentType("text/xml; charset=UTF-8");

    		PrintWriter out = response.getWriter();
			// The XML declaration must come first. The stylesheet instruction must follow it and
			// come before the root element.
			out.println( xmlStartStr);

    		out.println("<?xml-stylesheet type=\"text/xsl\" href=\"" + clientSideXSL + "\"?>");
    		// This drops the first 21 characters, the length of xmlStartStr, so the declaration is
    		// not printed twice. It assumes xmlDataStr starts with exactly that declaration. A
    		// shorter string throws StringIndexOutOfBoundsException, which execute wraps in
    		// OutputFormatException.
    		out.println(xmlDataStr.substring(xmlStartStr.length(), xmlDataStr.length()));

			return true;
		} catch (PageControllerException e)
		{
			throw new OutputFormatException(e);
		}

		catch (Exception e)
		{
			throw new OutputFormatException(e);
		}
    }

	/**
	 * This returns the Client XSL to be sent to the user's browser
	 */
	protected String doGetClientSideXSL(String pageName,HttpServletRequest req,
			HttpServletResponse resp, PageRequest pr, PageController pageController) throws Exception
	{
		if (Output.Debug){Output.write("Start PageServlet=>doGetClientSideXSL", 1);}

		UITimer timer = new UITimer();

	    String styleSheetFileName = null;
		try{
			// The stylesheet is chosen by page, locale and organisation. A PageControllerException
			// is rethrown as ServletException, and execute then wraps that in
			// OutputFormatException.
			styleSheetFileName = pageController.getPageStyleSheet(pageName, getLocale(req, resp), getOrgName(req));
		}catch(PageControllerException e){throw new ServletException(e);}
        pr.getXMLData();

			if (Output.Debug){Output.write("Localized StyleSheet Name is :: " + styleSheetFileName, 1);}
			String xslLocalizedDirectory =
						UIPropertyManager.getProperties().getString("PageController.LocalizedStylesheetPath");
			if (Output.Debug){Output.write("XSL Localized Directory is :: " + xslLocalizedDirectory, 1);}
			if (Output.Debug){Output.write("XSL Localized Client Directory is :: " + _XSLLocalizedClientDirectory, 1);}

			String contextPath = pr.getHttpServlet().getServletContext().getRealPath("/");

			if (Output.Debug){Output.write("ContextPath is  :: " + _context, 1);}
			if (Output.Debug){Output.write("context is  :: " + contextPath, 1);}

			HashMap attrs = getUserVarsForProcessor(req);
			// This flag goes to ClientXSLHelper with the other user variables.
			attrs.put("ClientSideXSLT", "true");

			ClientXSLHelper clientXSLHelper = new ClientXSLHelper(styleSheetFileName, 
				xslLocalizedDirectory, _XSLLocalizedClientDirectory, contextPath, _context, attrs);

			if (Output.Debug){Output.write(timer.getElapsedTime("XSL Localized Client Generation"), 1);}

		if (Output.Debug){Output.write("End PageServlet=>doGetClientSideXSL", 1);}


		// The returned name becomes the href of the xml-stylesheet instruction in execute.
		return clientXSLHelper.getClientFileName();

	}

	/**
	 * This determines if client side transformation is being performed.
	 * There are several criteria which determine if the server transforms
	 * the XSL, or if the client does:
	 * 1) Is ClientXSL transformation enabled?
	 * 2) Does the client support client side XSL transformation?
	 * 3) Is client side transformation not turned off for this page?
	 *
	 * If all of the above are true, this returns true
	 * @param pr PageRequest
	 * @return boolean - true if client side transformation is to occur
	 */
	protected boolean isClientSideTransformation(PageRequest pr)
	{
		/* Check to see if client transformation is enabled */
		String userAgent = (String) pr.getSessionAttribute("User-Agent");

		// It is possible that this is called from the initial logon page where the "User-Agent" attribute is not yet
		// stored in the session.  If it is not there, get the "User-Agent" attribute from the HTTP header.
		if (userAgent == null) userAgent = pr.getServletRequest().getHeader("User-Agent");

		// There are scenarios where userAgent could remain null i.e. for the initial logon page.
		if (null==userAgent) return false;

		// Transformation stays on the server unless every check below succeeds.
		boolean isEnabled = false;

		/* Only check for browser type if it is enabled */
		/* Enabled only for MSIE 6 */
		if (_EnableClientXSLTransformation)
		{
			// Only user agents containing "MSIE 6.0" qualify.
			if (userAgent.indexOf("MSIE 6.0") != -1)
			{
				if (!_enableForAllPages)
				{
					/* Check to see if this page is on the list of specified pages */
					String pageName = pr.getParameter("page");

					try
					{
						// A page listed as FALSE, in any case, disables client transformation. Any
						// other listed value enables it.
						if (_clientXSLPages.getString(pageName).equalsIgnoreCase("FALSE"))
						{
							isEnabled = false;
						}
						else
						{
							isEnabled = true;
						}
					}
					catch(MissingResourceException mre)
					{
						// A page missing from the list is enabled.
						isEnabled = true;
					}
				}
				else
				{
					isEnabled = true;
				}
			}
		}

		return isEnabled;
	}
}
