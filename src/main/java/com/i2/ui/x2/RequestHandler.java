package com.i2.ui.x2;

import com.i2.ui.servlet.Format;
import com.i2.ui.servlet.PageServlet;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.x2.context.ExecutionContext;
import com.i2.x2.engine.Component;
import com.i2.x2.util.WebAppComponentUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Adapts calls from the X2 engine to PageServlet request handling; getInstance creates it, not a
 * servlet container.
 */
public class RequestHandler extends PageServlet {

	static public String PAGE_REQUEST = "PAGE_REQUEST";	
	
    /* Singular instance variable. */
    protected static RequestHandler _instance = null;

    /**
     * Get method to retrieve the single instance of this class
     *
     * @return the singular instance of this class
     */
    public static RequestHandler getInstance() throws ServletException
    {
        // if it has already been created, return the instance
        if (_instance != null)
        {
            return _instance;
        }
        // create a new instance and return it
        _instance = new RequestHandler();
        return _instance;
    }

    /**
     * Excalibur Handler Constructor
     */

    protected RequestHandler() throws ServletException
    {
        super();
        // This object is not created by a container, so the constructor runs init itself.
        this.init ();
    }


    /**
     * This is factory call for lazy instantiation of X2 page controller
     *
     * @param application the servlet context holding the shared controller.
     * @param request the current request.
     * @param response the current response.
     * @return a X2PageController
     * @throws ServletException when there are any problems in the X2PageController
     *      constructor.
     */
    public PageController getPageController(ServletContext application,
								ServletRequest request,
								ServletResponse response)
	throws ServletException,
		   PageControllerException
    {
        // One controller per ServletContext, stored under "controller" and created on first use;
        // another type stored there fails the cast.
        X2PageController pc = (X2PageController) application.getAttribute("controller");

        if( pc == null )
        {
            pc = new X2PageController();
            application.setAttribute("controller",pc);
        }

        return pc;
    }


    /**
     * Memoized in the execution context under PAGE_REQUEST, so repeated calls during one execution
     * share a single PageRequest.
     */
    public static PageRequest getPageRequest(ExecutionContext context)
    {
		PageRequest pageRequest = null;
	    
	    pageRequest = (PageRequest) context.get(PAGE_REQUEST);
	    if (pageRequest != null) {
	    	return pageRequest;	   
	    }	   
	    
	    HttpServletRequest request = WebAppComponentUtil.getRequest(context);
	    HttpServletResponse response = WebAppComponentUtil.getResponse(context);
	    
		Locale locale = Format.getLocale(request, response);
		// With no resolved locale, the constructor without a locale argument is used.
		if (locale == null)
			pageRequest = new PageRequest(request, response, null);
		else 
			pageRequest = new PageRequest(request, response, null, locale);

	    context.set(PAGE_REQUEST, pageRequest);		
		return pageRequest;
    }
    
    public void handleRequest(ExecutionContext context, Component component)
    throws ServletException, IOException
    {
		ServletContext application = WebAppComponentUtil.getServletContext(context);
		HttpServletRequest request = WebAppComponentUtil.getRequest(context);
		HttpServletResponse response = WebAppComponentUtil.getResponse(context);
		
        // These attributes must be set before delegating: handlePage reads the context and
        // component back by these keys, and getPageName reads "stylesheet".
        request.setAttribute( X2PageController.EXCECUTION_CONTEXT , context);
        request.setAttribute( X2PageController.COMPONENT, component);
        request.setAttribute("stylesheet", context.get("stylesheet"));
    	
		handleRequest(application, request, response);
    }
    
    public String getPageName(HttpServletRequest request, HttpServletResponse response)
    throws ServletException  {
    	
    	// Returns the stylesheet attribute set in handleRequest, or null if it was never set.
    	String pageName = (String)   request.getAttribute("stylesheet");

    	return pageName;
    }    

}
