/*
 * Adapts the page servlet to Struts. PageAction gets the single instance through getInstance, and
 * calls init with the servlet config if it has none yet. handleRequest stores the ActionMapping on
 * the request under ACTION_FORM, then delegates to the inherited handleRequest. The overridden
 * getPageController and getPageName supply a shared StrutsPageController and use the mapping's
 * stylesheet as the page name.
 */
package com.i2.ui.struts;

import com.i2.ui.servlet.PageServlet;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
  *	This class overrides pieces of the PageRequestHandler
  *	to customize a traditional, non-Struts application
  *	for the Struts environment.
  */
public class StrutsRequestHandler extends PageServlet
{

    static public String PAGE_REQUEST = "PAGE_REQUEST";

    /**
     * The instance is made on the first call and the same one is returned on every later call.
     */
    public static StrutsRequestHandler getInstance() throws ServletException
    {
        if (_instance != null)
            return (_instance);
        else
        {
    		_instance = new StrutsRequestHandler();
            return (_instance);
        }
    }

    protected static StrutsRequestHandler _instance = null;

    protected StrutsRequestHandler() throws ServletException
    {
        init();
    }


    public PageController getPageController(ServletContext application, ServletRequest request, ServletResponse response)
         throws ServletException, PageControllerException
    {
        // One controller is kept in the servlet context under "controller" and made on first use;
        // the cast requires any existing attribute to be a StrutsPageController.
        StrutsPageController pc = (StrutsPageController) application.getAttribute("controller");
        if (pc == null)
        {
            pc = new StrutsPageController();
            application.setAttribute("controller", pc);
        }
        return pc;
    }

    public void handleRequest(ActionMapping mapping, ActionForm form,
              HttpServletRequest request, HttpServletResponse response)
              throws ServletException, IOException
    {
        ServletContext application = getServletContext();
        // Must be set before delegating, because getPageName and StrutsPageController.handlePage
        // read the mapping back from the request.
        request.setAttribute(StrutsPageController.ACTION_FORM,mapping);
        handleRequest(application, request, response);
    }

    public String getPageName(HttpServletRequest request, HttpServletResponse response)
         throws ServletException
   	{
        ActionMapping form = (ActionMapping)request.getAttribute(StrutsPageController.ACTION_FORM);
    // Returns the mapping's stylesheet name as the page name; it is null when the PageConfig has
    // no stylesheet set.
    String stylesheet = ((PageConfig)form).getStylesheet();
    System.out.println(".................... 000000000000 getStylesheet() returns ="+stylesheet);
    return stylesheet;
   	}
}
