/*
 * Runs the handler beans listed in the request's PageConfig and wraps each one's XML output in a
 * tag named after its class. It also resolves localized page stylesheets. handlePage reads the
 * mapping that StrutsRequestHandler.handleRequest stored under ACTION_FORM and turns its component
 * names into PageInfoObjects through getHandlers. It makes sure targetBeans holds one bean per
 * class name, then invokes the beans in the listed order. A failing bean has its exception
 * recorded in the XML data and the session, and the response is redirected to ErrorPage.
 */
package com.i2.ui.struts;

import com.i2.rfc.xsl.XSLUtils;
import com.i2.ui.common.UIHandler;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;
import com.allavan.rfc.formatting.RFCLocaleObj;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;

/**
  *	This class overrides pieces of the PageController
  *	to customize a traditional, non-Struts application
  *	for the Struts environment.
  */
public class StrutsPageController extends PageController
{
    /**
     * Request attribute name shared with StrutsRequestHandler, which stores the ActionMapping
     * under it before the page is handled.
     */
    static public String ACTION_FORM = "ACTION_FORM";

    public boolean handlePage(String name, Hashtable targetBeans,
                              PageRequest request)
            throws PageControllerException
    {
        // getHandlers casts this mapping to PageConfig, so the attribute must hold a PageConfig.
        ActionMapping formBean = (ActionMapping)request.getAttribute(ACTION_FORM);

        PageInfoObject[] pageHandlers;
        try
        {
            pageHandlers = getHandlers(formBean);
        }
        catch (ClassNotFoundException e)
        {
            throw new PageControllerException(e);
        }

        XMLData data = request.getXMLData();

            // make sure a bean exists for every handler class, creating missing ones
        for (int i = 0; i < pageHandlers.length; i++)
        {
            UIHandler bean = null;
            try
            {

                bean = (UIHandler)targetBeans.get(pageHandlers[i].sourceClassName);

                if (bean == null)
                {
                    // Needs an accessible no-argument constructor; the new bean is stored so later
                    // requests using the same table reuse it.
                    bean = (UIHandler)pageHandlers[i].sourceClass.newInstance();
                    targetBeans.put(pageHandlers[i].sourceClassName, bean);
                }
            }
            catch (ClassCastException e)
            {
                throw new PageControllerException("The bean "+pageHandlers[i].sourceClassName+" does not implement the UIBean interface.  It must implement the UIBean interface to be used by the PageController");
            }
            catch (InstantiationException e)
            {
                throw new PageControllerException("The bean "+pageHandlers[i].sourceClassName+" could not be instantiated: "+e.getMessage());
            }
            catch (IllegalAccessException e)
            {
                throw new PageControllerException("The bean "+pageHandlers[i].sourceClassName+" could not be instantiated: "+e.getMessage());
            }

        }

            // invoke each handler inside a tag named after its class
        for (int i = 0; i < pageHandlers.length; i++)
        {
            UIHandler bean = (UIHandler)targetBeans.get(pageHandlers[i].sourceClassName);
            // With no dot, lastPos is -1 and the whole name is kept; "pkg.FooHandler" gives
            // lastPos 3 and the tag "FooHandler".
            int lastPos = pageHandlers[i].sourceClassName.lastIndexOf(".");

            String className = pageHandlers[i].sourceClassName.substring(lastPos + 1);

            try
            {
                // The start tag is added before invoke, so whatever the bean adds to data is
                // nested inside it.
                data.addStartTag(className);
                bean.invoke(request);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                data.addEndTag(className);
                data.addError(e);

                // redirect to the error page
                String baseUrl = getBaseURL(request);
                // An absolute URL: the base from getBaseURL followed by the relative URL of
                // ErrorPage.
                String url = baseUrl + UIHelper.createRelativePageURL(request, "ErrorPage", null, null);
                Vector exceptions = new Vector();
                exceptions.addElement(e);

                request.setSessionAttribute("CURRENT_EXCEPTIONS",exceptions);

                HttpServletResponse response = request.getServletResponse();

                request.getServletRequest().setAttribute("HANDLER_EXCEPTION","HANDLER_EXCEPTION");

                try
                {
                    // If sendRedirect throws IOException, the request is not marked as redirected
                    // and handling goes on. In every case the loop continues with the next
                    // handler.
                    response.sendRedirect(url);
                    request.setIsRedirected(true);
                }
                catch (IOException ioe)
                {
                }

            }

            finally
            {
                // Runs on success and failure alike, so each start tag gets a closing tag.
                data.addEndTag(className);
            }
        }

        return true;
    }

    /**
     * Keeps the configured order of component names and loads each class with Class.forName; the
     * first name that can't be loaded aborts with ClassNotFoundException.
     */
    protected PageInfoObject[] getHandlers(ActionMapping actionMapping)
            throws ClassNotFoundException
    {
        Enumeration components = ((PageConfig)actionMapping).getComponents();
        ((PageConfig)actionMapping).getStylesheet();

        Vector temp = new Vector();

        while (components.hasMoreElements())
        {
            String componentName = (String)components.nextElement();
            temp.addElement(componentName);
        }

        PageInfoObject[] objs = new PageInfoObject[temp.size()];
        for (int i = 0; i < temp.size(); i++)
        {
            objs[i] = new PageInfoObject((String)temp.elementAt(i));
        }

      return objs;
    }

  public String getPageStyleSheet(String pageName, Locale locale, String orgName )
    throws PageControllerException
  {
    try
    {
      // Any failure is rethrown as PageControllerException carrying only the localized message.
      return XSLUtils.getLocalizedXSLFile( pageName, new RFCLocaleObj( locale, orgName ), orgName );
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    	throw new PageControllerException( e.getLocalizedMessage() );
    }
  }

  private String getBaseURL(PageRequest request)
  {
    HttpServletRequest httpReq = request.getServletRequest();
    String scheme = httpReq.getScheme();

    String baseURL = scheme + "://" + httpReq.getServerName() + ":" +
                     httpReq.getServerPort() +
                     httpReq.getContextPath();

    return baseURL;
  }
}
