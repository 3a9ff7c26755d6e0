package com.i2.ui.struts;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
    This is a Struts Action class. It hands every request mapped to it
    over to the <code>StrutsRequestHandler</code>, which renders the page.
    @see StrutsRequestHandler#getPageName(HttpServletRequest, HttpServletResponse)
 */

public final class PageAction extends Action
{

	// ---------------------------------------------------------- Public Methods

	/**
	    The Struts Action perform() method is called for all HTTP Requests that are 
	    mapped to this Action class.
	 */
	public ActionForward perform( ActionMapping mapping, 
						ActionForm form, 
						HttpServletRequest request, 
						HttpServletResponse response )
	throws IOException, ServletException
	{
		//-- the pages' own links and forms name a page as xslt?page=<Page>: that page's action runs it
		if ( mapping.getPath().equals( "/xslt" ) )
		{
			String page = request.getParameter( "page" );
			// The page name may hold only word characters and slashes, with at least one
			// character. A null name, a missing name, dots or other characters get a 404. For
			// example, "orders/List" forwards to "/orders/List.do".
			if ( page == null || !page.matches( "[\\w/]+" ) )
			{
				response.sendError( HttpServletResponse.SC_NOT_FOUND );
				return ( null );
			}
			return ( new ActionForward( "/" + page + ".do" ) );
		}
		// The handler is a shared singleton. It gets this servlet's config only on first use,
		// while it has none.
		StrutsRequestHandler handler = StrutsRequestHandler.getInstance();
		if ( handler.getServletConfig() == null )
			handler.init( getServlet().getServletConfig() );
		handler.handleRequest( mapping, form, request, response );
		//-- The request handler has already produced the response,
		//so no forward is returned to Struts.
		return ( null );
	}
}
