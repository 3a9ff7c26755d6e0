package com.i2.ui;

import com.i2.ui.x2.ExcaliburController;
import com.i2.ui.x2.XSLTransform;
import com.i2.x2.context.ExecutionContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * Plays the X2 engine's part for the com.i2.ui.x2 components (the engine itself is not
 * available): it serves the URLs the pages build in X2 mode (SRM.FRAMEWORK_TYPE=x2+),
 * .../excalibur:&lt;Page&gt;, fills an ExecutionContext with the request, the response, the
 * servlet context, the page's handler list (handlerCount, handler1..N, from
 * config/i2/Pages.properties) and its stylesheet, and runs a component with it: a request
 * with an EVENT (an action, e.g. the login) goes to ExcaliburController, a request to show a
 * page to XSLTransform. Both run the handlers and render the page (or follow its redirect).
 * The components see the engine's URL (not the page's) as the request's URI, on which they build
 * the pages' URLs, and the page's name as the request attribute page.
 */
public class X2EngineExample extends HttpServlet {

	private final Properties pages = new Properties();

	public void init() {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config/i2/Pages.properties")) {
			pages.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void service(HttpServletRequest request, HttpServletResponse response) {
		// Everything after the servlet's own path, e.g. /excalibur:Login, or "" when the URL stops
		// at /engine.
		String uri = request.getPathInfo() == null ? "" : request.getPathInfo(); // without a ;jsessionid=...
		int at = uri.lastIndexOf("excalibur:");
		// The page is whatever follows the last "excalibur:". Without that marker the page
		// parameter names it; if that is absent too, page is null and the keys looked up below
		// begin with "null.".
		String page = at >= 0 ? uri.substring(at + "excalibur:".length()) : request.getParameter("page");
		request.setAttribute("page", page); // the page the components run for (e.g. the history's)

		ExecutionContext context = new ExecutionContext();
		// the components build page URLs on the request's URI: the engine's own, not the page's
		context.set("request", new HttpServletRequestWrapper(request) {
			public String getRequestURI() {
				// For /x2/engine/excalibur:Login this gives /x2/engine, so the components append
				// their own excalibur:<Page> to it.
				return getContextPath() + getServletPath();
			}
		});
		context.set("response", response);
		context.set("servletContext", getServletContext());
		// Kept as the file's string; a value that is not a number makes the loop's parseInt throw
		// NumberFormatException. A page that is not listed runs no handlers.
		String count = pages.getProperty(page + ".handlerCount", "0");
		context.set("handlerCount", count);
		for (int i = 1; i <= Integer.parseInt(count); i++)
			context.set("handler" + i, pages.getProperty(page + ".handler" + i));
		// With no stylesheet entry, the page's own name is used as the stylesheet.
		context.set("stylesheet", pages.getProperty(page + ".stylesheet", page));

		// Any EVENT parameter, even an empty one, sends the request to the controller.
		if (request.getParameter("EVENT") != null)
			new ExcaliburController().execute(context);
		else
			new XSLTransform().execute(context);
	}
}
