package com.i2.ui.servlet;

import com.i2.ui.utils.ExportCancelHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * A servlet designed to intercept formatting requests for a web
 * application.
 * <P>
 * <TABLE border="0" width="100%">
 * 
 * <TR>
 * <TD>Parameter</TD>
 * <TD>Description</TD>
 * </TR>
 * 
 * <TR>
 * <TD>page</TD>
 * <TD>REQUIRED: This parameter is used to determine the name of the
 * page to look up</TD>
 * </TR>
 * 
 * <TR>
 * <TD>dump</TD>
 * <TD>When present the raw page data will be output to the
 * browser.</TD>
 * </TR>
 * </TABLE>
 * 
 * */

public class PageServlet extends HttpServlet
{
	/**
	 * The name of the attribute used to store cached beans in the http session.
	 */
	public static final String ATTR_SESSION_BEANS = "beans";

	/**
	 * The name of the attribute used to keep track of the page controller,
	 * stored in the application.
	 */
	public static final String ATTR_PAGE_CONTROLLER = "controller";

	/**
	 * The name of the parameter used to keep track of the user locale.
	 */
	public static final String ATTR_LOCALE = "locale";

	public static final String MSG_NO_SESSION = "Unable to create a session, make sure your browser supports cookies.";

	public static final String MSG_PAGE_CONTROLLER_ERROR = "Unable to create PageController object";

	public static final String MSG_NO_PAGE = "Could not find page name parameter: ";

	public static final String PARAM_DUMP = "dump";

	public static final String PARAM_PAGE = "page";

	public static final String PARAM_LANGUAGE = "isoLanguage";

	public static final String PARAM_COUNTRY = "isoCountry";

	public static final String PARAM_VARIANT = "isoVariant";

	public static final String PARAM_COMMAND = "cmd";

	public static final String COMMAND_RESET = "reset";

	public OutputFormatFactory outputFormatFactory;

	/** class constructor */
	public PageServlet()
	{
	}

	/**
	 * Called by the servlet container in order to initialize the servlet.
	 * 
	 * @throws ServletException
	 */
	public void init() throws ServletException
	{
		// Runs at startup and again on cmd=reset. The factory is reset only when an earlier init
		// has already set it.
		try
		{
			if (Output.Debug)
				Output.write("Initializing PageServlet", 1);
			if (null != outputFormatFactory)
				OutputFormatFactory.reset();
			outputFormatFactory = OutputFormatFactory.getInstance();
			if (Output.Debug)
				Output.write("PageServlet done initializing", 1);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			throw new ServletException(e);
		}
	}

	/**
	 * Writes an HTML page holding the message. An IOException while writing is dropped, so the
	 * client may receive nothing.
	 */
	protected void sendErrorResponse(HttpServletResponse response, String message)
	{
		try
		{
			setResponseHeaders(response);
			PrintWriter out = response.getWriter();

			out.println("<html><body>");
			out.println(message);
			out.println("</body></html>");
		}
		catch (IOException ioe)
		{

		}
	}

	/**
	 * The page shows the exception class name and its message, for example
	 * "java.io.IOException:disk full".
	 */
	protected void sendErrorResponse(HttpServletResponse response, Exception e)
	{
		e.printStackTrace();
		sendErrorResponse(response, e.getClass().getName() + ":" + e.getMessage());
	}

	public boolean doCommand(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		String cmd = request.getParameter(PARAM_COMMAND);
		// Any non-empty cmd ends the request here. That includes an unknown command, and
		// saverecording with no recording active, neither of which writes a response body.
		if (null != cmd && (cmd.length() != 0))
		{
			if (cmd.equalsIgnoreCase(COMMAND_RESET))
			{
				UIPropertyManager.reset();
				init();
			}
			else if (cmd.equalsIgnoreCase("startrecording"))
			{
				// Recordings are keyed by client address, so clients sharing an address share one
				// recording. A second startrecording discards the recording in progress.
				m_oXMLDatasForRecording.put(request.getRemoteAddr(), new XMLData(false));
				sendErrorResponse(response, "Recording Started .......");
			}
			else if (cmd.equalsIgnoreCase("saverecording") && isRecordingEnabled(request))
			{
				String contextPath = getServletContext().getRealPath("/");
				String unitTestDirName = contextPath + File.separator + "temp" + File.separator + "unittest";
				File unitTestDir = new File(unitTestDirName);
				if (!unitTestDir.exists())
				{
					unitTestDir.mkdirs();
				}

				// createTempFile picks a new file name of the form Scenario<digits>.xml, so a save
				// does not overwrite earlier recordings.
				File xmlFile = File.createTempFile("Scenario", ".xml", unitTestDir);
				FileWriter fileWriter = new FileWriter(xmlFile.toString(), true);
				PrintWriter printWriter = new PrintWriter(fileWriter);
				printWriter.write(getXMLDataForRecording(request).toString());
				fileWriter.close();
				printWriter.close();

				// Saving ends the recording for this address, so later requests are no longer
				// recorded.
				m_oXMLDatasForRecording.remove(request.getRemoteAddr());
				sendErrorResponse(response, "Recording Saved to file :: " + xmlFile.getName());
			}
			return true;
		}
		else
			return false;
	}

	/**
	 * Used to handle the dump request parameter. If the dump request
	 * parameter is present it will dump the current xml page data to
	 * the output.
	 * 
	 * @param pageRequest
	 * @return true if the page needs to return right away because we did a dump
	 *         of the UI on a debug request.
	 * @throws IOException
	 * @throws ServletException
	 */
	public boolean doDump(PageRequest pageRequest) throws IOException, ServletException
	{
		String dump = pageRequest.getParameter(PARAM_DUMP);
		// Any value of dump, even an empty one, triggers the dump.
		if (null == dump)
			return false;
		HttpServletResponse response = pageRequest.getServletResponse();
		XMLData xmlData = pageRequest.getXMLData();

		if (Output.Debug)
			Output.write(" dumping pure xml to browser", 1);

		// Replaces the text/html type set in handleRequest. It must come before getWriter so the
		// writer uses UTF-8.
		response.setContentType("text/xml; charset=UTF-8");
		PrintWriter out = response.getWriter();

		out.println(xmlData.toString());
		return true;
	}

	protected void setResponseHeaders(HttpServletResponse response)
	{
		response.setHeader("Pragma", "no-cache"); // HTTP 1.0
		response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1
		response.setContentType("text/html; charset=UTF-8");
	}

	/**
	 * Handles the request by delegating to handleRequest().
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		ServletContext application = getServletConfig().getServletContext();
		handleRequest(application, request, response);
	}

	/**
	 * @see PageServlet#doPost(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doPost(request, response);
	}

	/**
	 * Called before we start processing a page request. Cancels any export
	 * still in progress for the session.
	 */
	protected void beforeHandlingRequest(HttpSession session, HttpServletRequest request, HttpServletResponse response)
	{
		// Logged whether or not debug output is on.
		Output.write(" PageServlet isExportInProgress is==" + session.getAttribute("isExportInProgress") + "----",
				1);
		// Every non-command request in the session cancels a pending export and clears the flag,
		// so an export runs only until the user's next page request.
		if (session.getAttribute("isExportInProgress") != null)
		{
			Output.write(" PageServlet Before Cancel Export", 1);
			ExportCancelHelper.cancelExport(request);
			Output.write(" PageServlet After Cancel Export", 1);
			session.removeAttribute("isExportInProgress");
			Output.write(" PageServlet removed isExportInProgress from Session", 1);
		}
	}

	/**
	 * This method is used to retrieve the page controller from the servlet
	 * context. Subclasses should overide this method if they want to associate
	 * a subclass of PageController with the PageServlet.
	 * 
	 * @param application
	 * @param request
	 * @param response
	 * @return
	 * @throws ServletException
	 * @throws PageControllerException
	 */
	public PageController getPageController(ServletContext application, ServletRequest request, ServletResponse response)
			throws ServletException, PageControllerException
	{
		// The first request creates the controller and stores it in application scope. Later
		// requests reuse it.
		PageController pc = (PageController) application.getAttribute(ATTR_PAGE_CONTROLLER);
		if (pc == null)
		{
			pc = new PageController();
			application.setAttribute(ATTR_PAGE_CONTROLLER, pc);
		}
		return pc;
	}

	/**
	 * This method gets the page name that should be used to look up the given
	 * page. Subclasses can override this method if they want to derive the page
	 * differently.
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 */
	public String getPageName(HttpServletRequest request, HttpServletResponse response) throws ServletException
	{
		// The request parameter wins. The request attribute lets a page name be supplied by
		// another servlet.
		String pageName = request.getParameter(PARAM_PAGE);
		if (pageName == null)
		{
			pageName = (String) request.getAttribute(PARAM_PAGE);
		}

		return pageName;
	}

	/**
	 * This is where the servlet does all of its processing.
	 * 
	 * @param application
	 *            -- the current servlet context.
	 * @param request
	 *            -- the current servlet request.
	 * @param response
	 *            -- the current servlet response.
	 * @throws ServletException
	 * @throws IOException
	 */
	public void handleRequest(ServletContext application, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		// Order matters: session, headers, commands, export cancel, page name, controller,
		// handlePage, recording, redirect check, dump, then formatting. Each early return leaves
		// the later steps undone.
		boolean debug = Output.Debug;
		boolean access = Output.Access;
		if (debug)
		{
			Output.write("PageServlet got request " + new Date().toString(), 1);
		}

		UITimer timer = new UITimer();

		if (debug)
			Output.write(" Getting http session", 1);

		HttpSession session = request.getSession();

		if (session == null)
		{
			if (debug)
				Output.write("Could not create httpsession", 1);
			sendErrorResponse(response, MSG_NO_SESSION);
			return;
		}

		// Set before commands run, so command replies and error pages are HTML with caching
		// disabled.
		setResponseHeaders(response);

		if (doCommand(request, response))
		{
			if (debug)
				Output.write("Done processing servlet command", 1);
			return;
		}

		beforeHandlingRequest(session, request, response);

		/* Get the locale from the user */
		if (debug)
			Output.write(" Getting user locale", 1);
		Locale locale = Format.getLocale(request, response);
		if (debug)
			Output.write(" User locale is: " + locale, 1);

		if (debug)
			Output.write(" Getting page name", 1);
		String pageName = getPageName(request, response);

		if (pageName == null)
		{
			if (debug)
				Output.write("Could not find page name", 1);
			sendErrorResponse(response, MSG_NO_PAGE + PARAM_PAGE);
			return;
		}

		if (debug)
			Output.write(" Page name is: " + pageName, 1);

		/*
		 * handle the page request by delegating the work to the PageController
		 */
		PageController pc = null;

		/* Get the page controller from application */
		try
		{
			pc = getPageController(application, request, response);
		}
		catch (Throwable e)
		{
			if (debug)
				Output.write("Failed to get page controller", 1);
			e.printStackTrace();
			throw new ServletException(e);
		}
		/* If we couldn't create the page controller we give up */
		if (pc == null)
		{
			if (debug)
				Output.write("Failed to get page controller", 1);
			throw new ServletException(MSG_PAGE_CONTROLLER_ERROR);
		}

		/*
		 * create a wrapper for the request, including the locale when known
		 */
		try
		{
			PageRequest pageRequest = null;

			if (locale == null)
			{
				pageRequest = new PageRequest(request, response, this);
			}
			else
			{
				pageRequest = new PageRequest(request, response, this, locale);
			}

			/*
			 * check if I need to refresh the frames
			 */
			String refreshFrames = null;
			refreshFrames = pageRequest.getParameter("REFRESH_FRAMES");

			// Adds an empty REFRESH_FRAMES element to the page XML only when the parameter equals
			// TRUE, ignoring case.
			if (refreshFrames != null && "TRUE".equalsIgnoreCase(refreshFrames))
			{
				XMLData xmlData = pageRequest.getXMLData();
				xmlData.addStartTag("REFRESH_FRAMES");
				xmlData.addEndTag("REFRESH_FRAMES");
			}

			if (debug)
				Output.write(" Getting session bean cache", 1);
			// One bean cache per session, shared by every page of that session and handed to
			// handlePage.
			Hashtable beans = (Hashtable) session.getAttribute(ATTR_SESSION_BEANS);

			if (beans == null)
			{
				if (debug)
					Output.write("  No session bean cache found, creating new cache", 1);
				beans = new Hashtable(5);
				session.setAttribute(ATTR_SESSION_BEANS, beans);
			}

			if (debug)
				Output.write(" Done getting session bean cache", 1);

			if (access)
				Output.writeWithSessionId(pageRequest, timer.getElapsedTime(pageName + ":Initialization *****************"), 10);

			/* handle the page */
			if (debug)
				Output.write(" Calling handlePage", 1);
			try
			{
				// false means the controller has no such page. The name is URL-encoded before it
				// goes into the HTML reply.
				if (!pc.handlePage(pageName, beans, pageRequest))
				{
					sendErrorResponse(response,
							"  Page :: " + "'" + URLEncoder.encode(pageName) + "' not found in " + pc.PageDataFile);
					return;
				}

				/*
				 * Let us try to log the time for generation of the XML
				 */
				if (access)
					Output.writeWithSessionId(pageRequest, timer.getElapsedTime(pageName + ":XMLGeneration *****************"),
							10);

				// Recording happens before the redirect check, so redirected requests are recorded
				// too.
				if (isRecordingEnabled(pageRequest.getServletRequest()))
				{
					recordPageRequest(pageRequest);
				}

				// A redirected request has already produced its response, so dump and formatting
				// are skipped.
				if(pageRequest.isRedirected()){
					return;
				}
			}
			catch (PageControllerException e)
			{
				// A controller failure is shown to the user as an HTML page. Any other throwable
				// from handlePage is rethrown as a ServletException.
				if (debug)
					Output.write("Caught exception while handling page", 1);
				e.printStackTrace();
				sendErrorResponse(response, e.getMessage());
				return;
			}
			catch (Throwable e)
			{
				if (debug)
					Output.write("Caught exception while handling page", 1);
				e.printStackTrace();
				throw new ServletException(e);
			}

			/*
			 * This will dump the raw page data to the screen if the dump
			 * parameter is set
			 */
			if (doDump(pageRequest))
			{
				return;
			}

			// Makes the wrapped request available to later code under this attribute name.
			request.setAttribute("Excalibur.PageRequest", pageRequest);
			
			OutputFormat outputFormat = outputFormatFactory.getOutputFormatter(pageName, pc, pageRequest);
			
			outputFormat.execute(pageName, pc, pageRequest);

			if (access)
				Output.writeWithSessionId(pageRequest, timer.getElapsedTime(pageName + ":XSLTransformation *****************"),
						10);

			if (access)
				Output.writeWithSessionId(pageRequest, timer.getTotalTime(pageName + ":Total *****************"), 10);
			if (access)
			{
				// The total is static and shared by all requests. It is updated under this
				// servlet's monitor.
				synchronized (this)
				{
					_totalProcessingTime += timer.getTotalTime();
				}

				if (access)
					Output.writeWithSessionId(pageRequest, "PageServlet:TotalElapsed Time:" + _totalProcessingTime, 10);
			}
		}
		catch (Exception e)
		{
			// Exceptions end with an error page and are not rethrown. Errors and other throwables
			// are also rethrown as ServletException.
			e.printStackTrace();
			sendErrorResponse(response, e);
		}
		catch (Error e)
		{
			e.printStackTrace();
			sendErrorResponse(response, e.getMessage());
			throw new ServletException(e);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			sendErrorResponse(response, e.getMessage());
			throw new ServletException(e);
		}
	}

	/**
	 * Total processing time accumulated over all handled requests.
	 */
	private static long _totalProcessingTime = 0;

	/**
	 * Indicates whether recording is enabled for this servlet or not.
	 * 
	 * @param request
	 */
	private boolean isRecordingEnabled(HttpServletRequest request)
	{
		XMLData xmlData = getXMLDataForRecording(request);
		if (xmlData != null)
			return true;

		return false;
	}

	/**
	 * Gets the XMLData object being used for recording
	 * 
	 * @param request
	 * @return
	 */
	private XMLData getXMLDataForRecording(HttpServletRequest request)
	{
		return (XMLData) m_oXMLDatasForRecording.get(request.getRemoteAddr());
	}

	/**
	 * Records this page request into the recording XMLData
	 * 
	 * @param pageRequest
	 * @throws Exception
	 */
	private void recordPageRequest(PageRequest pageRequest) throws Exception
	{

		String T_PageRequest = "PageRequest";
		String T_Param = "param";

		// Returns without recording when no recording exists for this client address.
		if (!isRecordingEnabled(pageRequest.getServletRequest()))
			return;

		XMLData xmlDataForRecording = getXMLDataForRecording(pageRequest.getServletRequest());

		Hashtable attrs = new Hashtable();
		// The page comes from the parameter only. A page supplied as a request attribute is
		// recorded as "notspecified".
		String page = pageRequest.getParameter(PARAM_PAGE);
		if (page == null)
			page = "notspecified";
		attrs.put(PARAM_PAGE, page);
		xmlDataForRecording.addStartTag(T_PageRequest, attrs);

		HttpServletRequest sr = pageRequest.getServletRequest();

		Enumeration parameterNames = sr.getParameterNames();
		while (parameterNames.hasMoreElements())
		{
			String paramName = (String) parameterNames.nextElement();
			String[] paramValues = sr.getParameterValues(paramName);

			for (int i = 0; i < paramValues.length; i++)
			{
				// attrs is reused, and clearing it drops the page attribute. Each value of a
				// multi-valued parameter gets its own param element.
				attrs.clear();
				attrs.put("name", paramName);
				attrs.put("value", paramValues[i]);
				xmlDataForRecording.addStartTag(T_Param, attrs);
				xmlDataForRecording.addEndTag(T_Param);
			}
		}

		xmlDataForRecording.addEndTag(T_PageRequest);

	} // record PageRequest()

	/**
	 * Uses the client's remote address as key and saves XMLData object as
	 * value. This object will be used to record the page requests for that
	 * client.
	 */
	Hashtable m_oXMLDatasForRecording = new Hashtable();
}
