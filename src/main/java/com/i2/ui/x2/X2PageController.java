/*
 * Runs the handler beans configured for a page in an X2 execution context. getHandlers loads their
 * classes from numbered context entries, and handlePage creates any bean missing from the shared
 * bean table. It then invokes each bean in order, wrapping its XML output in a tag named after the
 * bean's simple class name. A failing handler records its error, stores it in the session and
 * triggers a redirect to an error page, and the remaining handlers still run.
 */
package com.i2.ui.x2;

import com.i2.rfc.xsl.XSLUtils;
import com.i2.ui.common.UIHandler;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;
import com.i2.x2.context.ExecutionContext;
import com.i2.x2.engine.Component;
import com.i2.x2.expression.EvaluationException;
import com.allavan.rfc.formatting.RFCLocaleObj;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class X2PageController extends PageController {

	public static String EXCECUTION_CONTEXT = "EXCECUTION_CONTEXT";
	public static String COMPONENT = "COMPONENT";

	public boolean handlePage( String name, Hashtable targetBeans,
							PageRequest request)
		throws PageControllerException
	{
        // RequestHandler.handleRequest sets both attributes on the request before the page is
        // dispatched.
        ExecutionContext context = (ExecutionContext) request.getAttribute(EXCECUTION_CONTEXT);
        Component component = (Component) request.getAttribute(COMPONENT);

        PageInfoObject ar[];
        try
        {
	        ar = getHandlers(context, component);
		}
		catch (EvaluationException e)
		{
			throw new PageControllerException( e );
		}
        catch (ClassNotFoundException e)
        {
            throw new PageControllerException( e );
        }

		int i;
		XMLData data = null;
		UIHandler bean = null;

		data = request.getXMLData();

		// Every bean is created before any runs, so a missing or non-UIHandler class fails the
		// page before any output is produced.
		for ( i = 0; i < ar.length; i++ )
		{
			bean = null;

			// retrieve the bean from the beans table, creating it if absent

			try
			{
				bean = (UIHandler)
					targetBeans.get( ar[i].sourceClassName );

				if ( bean == null )
				{
					// Beans are kept in targetBeans under the full class name, so a later lookup
					// under that name reuses this instance.
					bean = (UIHandler) ar[i].sourceClass.newInstance();
					targetBeans.put( ar[i].sourceClassName, bean );
				}
			}
			catch ( ClassCastException e )
			{
				e.printStackTrace();
				throw(new PageControllerException(
					"The bean " + ar[i].sourceClassName +
					" does not implement the UIHandler interface.  It must " +
					"implement the UIHandler interface to be used by the " +
					"PageController"));
			}
			catch ( InstantiationException e )
			{
				throw(new PageControllerException("The bean " +
					ar[i].sourceClassName + " could not be instantiated: " +
					e.getMessage()));
			}
			catch ( IllegalAccessException e )
			{
				throw(new PageControllerException("The bean " +
					ar[i].sourceClassName + " could not be instantiated: " +
					e.getMessage()));

			}


		}

		for ( i = 0; i < ar.length; i++ )
		{

			// ensure that the bean is retrieved from the hashtable.

			bean = (UIHandler)targetBeans.get( ar[i].sourceClassName );
			int lastPos = ar[i].sourceClassName.lastIndexOf(".");
			// For example, "com.x.FooHandler" gives the tag "FooHandler". With no dot, lastPos is
			// -1 and the whole name is kept.
			String className = ar[i].sourceClassName.substring(lastPos+1);

            Vector exceptions = new Vector();

			try
			{

				data.addStartTag( className );

				bean.invoke( request );


			}
			catch( Exception e )
			{
				e.printStackTrace();
				data.addEndTag( className );
				data.addError( e );

				String baseUrl = getBaseURL(request);
				String url = baseUrl + "/excalibur:ErrorPage?page=ErrorPage";
				exceptions.addElement( e );
				request.setSessionAttribute( "CURRENT_EXCEPTIONS", exceptions );
				HttpServletResponse response = request.getServletResponse();

				request.getServletRequest().setAttribute("HANDLER_EXCEPTION", "HANDLER_EXCEPTION");

				try
				{
					response.sendRedirect( url);
				}
				catch ( IOException ioe )
				{
				}

			}

			finally
			{
				data.addEndTag( className );
			}
		}

		// Returns true even when a handler failed. Failures are reported only through the XML
		// error, the session attribute and the redirect.
		return (true);
	}


	protected PageInfoObject[] getHandlers(ExecutionContext context, Component component)
	throws EvaluationException, ClassNotFoundException
{
	// handlerCount is a decimal string. For "2" the handlers are read from handler1 and handler2.
	int count = (new Integer((String)context.get("handlerCount"))).intValue();
	String stylesheet = (String)context.get("stylesheet");
	String source = null;

	PageInfoObject pageObjects[] = new PageInfoObject[count];

	for (int i = 0; i < count; i++)
	{
		source = (String)context.get("handler" + (i+1));
		if (source == null) {
			throw new EvaluationException("Can not find entry for handler" + (i+1));
		}
		pageObjects[i] = new PageInfoObject(source);

	}
	return pageObjects;
}

    public String getPageStyleSheet(String pageName, Locale locale,
				String orgName)  throws PageControllerException{
		try
		{
			return  XSLUtils.getLocalizedXSLFile(pageName, new RFCLocaleObj(locale,orgName ), orgName);
		}
		catch (Exception e)
		{
         		e.printStackTrace();
		         // Any failure from the lookup is rethrown carrying only its localized message,
		         // not the cause.
		         throw new PageControllerException(e.getLocalizedMessage());
		}
	}
	private String getBaseURL( PageRequest request )
	{
		HttpServletRequest httpReq = request.getServletRequest();
		String scheme = httpReq.getScheme();
		// The port is always written, even when it is the scheme's default.
		String baseURL = scheme + "://" + httpReq.getServerName() + ":"
					+ httpReq.getServerPort() + httpReq.getContextPath()
					+ httpReq.getServletPath();
		return baseURL;
	}
}
