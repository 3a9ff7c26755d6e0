/*
 * Turns a page into a PDF. It looks up the page's XSL stylesheet through the PageController and
 * applies it to the request's XML data to produce XSL-FO. From there it either streams FOP's PDF
 * output into the HTTP response or writes the FO to a per-session file and redirects the client.
 * execute picks the path by whether the formatmode parameter is present. Both paths get their
 * XSLProcessor from getCachedXSLProcesser, which keeps one loaded processor per cache key when
 * caching is on and always hands back a clone with a new parser.
 */
package com.i2.ui.servlet;

import com.i2.ui.utils.FileHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.PDFReportCleanerForHttpSession;
import com.i2.ui.utils.PDFReportHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.jclark.rw.xsl.sax.Destination;
import com.jclark.rw.xsl.sax.FileDestination;
import com.jclark.rw.xsl.sax.OutputMethodHandlerImpl;
import com.jclark.rw.xsl.sax.OutputStreamDestination;
import com.jclark.rw.xsl.sax.XSLProcessor;
import com.jclark.rw.xsl.sax.XSLProcessorImpl;
import com.jclark.xml.sax.CommentDriver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.fop.apps.Driver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PDFFormat extends Format
{
	/**
	 * Only the absence of this parameter selects streaming mode; any value, even an empty one such
	 * as "?formatmode=", selects file mode.
	 */
	public static final String REQUEST_FORMAT_MODE = "formatmode";
	
	
	/**
	 * Returns true on success; every failure, including PageControllerException, reaches the
	 * caller wrapped in OutputFormatException.
	 */
	public boolean execute(String pageName, PageController pageController, PageRequest pageRequest)
			throws OutputFormatException
	{

		try 
		{
			if(Output.Debug)
				Output.write(" In PDFFormat Receiver : ",1);

			HttpServletRequest request = pageRequest.getServletRequest();
			HttpServletResponse response = pageRequest.getServletResponse();

			String formatmode = request.getParameter(REQUEST_FORMAT_MODE);

			// normal mode
			if(null == formatmode)
			{
				doPDFReport( pageName, 
							 request,
							 response, 
							 pageRequest,
							 pageController);
			}
			// file mode
			else
			{
				doPDFReport_FileOutput( pageName, 
										request,
										response, 
										pageRequest,
										pageController);

			}
			
			return true;
			
		}
  	    catch (PageControllerException e)
  	    {
			throw new OutputFormatException(e);
  	    }
	    catch (Exception e)
	    {
	    	throw new OutputFormatException(e);
	    }
	}

    /**
     * Works in two passes: the XSLT output is first buffered in memory as FO text, then FOP reads
     * that text and writes the PDF to the response stream. The response stream is opened only
     * after the XSL parse, so a stylesheet failure throws before any PDF bytes are written.
     */
    public void doPDFReport(String pageName,
    						HttpServletRequest request,
                             HttpServletResponse response,
                             PageRequest pageRequest,
                             PageController controller)
    throws Exception {
		
    	if(Output.Debug)
       		Output.write("Start PDFFormat=>doPDFReport",1);
       	 
		UITimer timer = new UITimer();
        String styleSheetFileName = null;
        try
        {
            // The stylesheet depends on the page, the locale and the organisation; a controller
            // failure is rethrown as ServletException, which execute then wraps again.
            styleSheetFileName = controller.getPageStyleSheet(pageName, getLocale(request, response), getOrgName(request));
        }
        catch(PageControllerException e)
        {
            throw new ServletException(e);
        }

        String xmlData = pageRequest.getXMLData().toString();
        getUserAgent(request);
        
        // The processor is a clone, so the output handler and parameters set below do not touch
        // the cached instance.
        XSLProcessor xsl = getCachedXSLProcesser(request,response,styleSheetFileName,pageName);

		if(Output.Debug)
	        Output.write(timer.getElapsedTime("Get XSLProcessor"),1);

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        Destination dest = new OutputStreamDestination(bout, null);

        OutputMethodHandlerImpl outputMethodHandler = new OutputMethodHandlerImpl(xsl);
        // The handler must be attached before parse, because the transformation emits its output
        // through it into bout.
        xsl.setOutputMethodHandler(outputMethodHandler);
        outputMethodHandler.setDestination(dest);


        // set the user variables in the XSL processor
        HashMap userVars = getUserVarsForProcessor(request);
        Iterator iterate = null;
        Map.Entry entry = null;

        iterate = userVars.entrySet().iterator();
        // Each user variable becomes a stylesheet parameter; keys and values are cast to String,
        // so any other type fails with ClassCastException.
        while (iterate.hasNext())
        {
          entry = (Map.Entry) iterate.next();
          xsl.setParameter((String)entry.getKey(), (String)entry.getValue());
   		  Output.write("key:value in PDF Format User var is : " + entry.getKey() +":"+entry.getValue());
        }


 		if(Output.Debug)
   		       Output.write(timer.getElapsedTime("Setup Parser"),1);

        xsl.parse(new InputSource(new StringReader(xmlData)));
	
 		if(Output.Debug)
        	Output.write(timer.getElapsedTime("XSL Parse"),1);

        // The buffered bytes are decoded as UTF-8 so FOP can read the FO as characters through a
        // StringReader.
        String bstr = bout.toString("UTF-8");

        // Headers must be set before the output stream is obtained and written to, since a
        // committed response ignores later header changes.
        setResponseHeaders(response);
        
        ServletOutputStream out = response.getOutputStream();
        Driver driver = new Driver(new InputSource(new StringReader(bstr)), out);
        driver.setRenderer(1);
        driver.run();
        driver = null;
        
        if(Output.Debug)
        	Output.write(timer.getElapsedTime("PDF Report Generation"),1);
        
        if(Output.Debug)
    		Output.write("End PDFFormat=>doPDFReport",1);
 
    }

    protected void setResponseHeaders(HttpServletResponse response)
    {
    	response.setHeader("Pragma", "");
    	response.setHeader("Cache-Control", "");
    	response.setContentType("application/pdf");
    }
    
    
    /**
     * File mode writes the FO to disk under the web application's real path, hands it to
     * PDFReportHelper, and redirects the client to the location the helper reports.
     */
    public void doPDFReport_FileOutput(String pageName,
									   HttpServletRequest request,
									   HttpServletResponse response,
									   PageRequest pageRequest,
									   PageController controller)
	throws Exception {
		
		if(Output.Debug)
			Output.write("Start PDFFormat=>doPDFReport_FileOutput",1);
		 
		UITimer timer = new UITimer();
		String styleSheetFileName = null;
		try
		{
			styleSheetFileName = controller.getPageStyleSheet(pageName, getLocale(request, response), getOrgName(request));
		}
		catch(PageControllerException e)
		{
			throw new ServletException(e);
		}

		String xmlData = pageRequest.getXMLData().toString();
		getUserAgent(request);
	
		XSLProcessor xsl = getCachedXSLProcesser(request,response,styleSheetFileName,pageName);

		if(Output.Debug)
			Output.write(timer.getElapsedTime("Get XSLProcessor"),1);
	
		String contextPath = pageRequest.getHttpServlet().getServletContext().getRealPath("/");
	
		if(Output.Debug)
			Output.write("ContextPath is  :: " + _context, 1);
	
		if(Output.Debug)
			Output.write("context is  :: " + contextPath, 1);
	
		// Each session gets its own folder. For session id S and page P, the FO lands at
		// contextPath/temp/reports/<encoded S>/P.fo, so a repeat request for the same page in the
		// same session overwrites the earlier file.
		String reportsPath = "/temp/reports" + File.separator + FileHelper.encodeFileName(request.getSession().getId());
	
		File tempFile = new File(contextPath + File.separator + reportsPath + File.separator + pageName +".fo" );
	
		// mkdirs creates the whole session folder chain on the session's first report.
		if(!tempFile.getParentFile().exists()) {
			tempFile.getParentFile().mkdirs();
		}
	
		Destination dest = new FileDestination(tempFile);

		OutputMethodHandlerImpl outputMethodHandler = new OutputMethodHandlerImpl(xsl);
		xsl.setOutputMethodHandler(outputMethodHandler);
		outputMethodHandler.setDestination(dest);
	
	
		// set the user variables in the XSL processor
    HashMap userVars = getUserVarsForProcessor(request);
    Iterator iterate = null;
    Map.Entry entry = null;

    iterate = userVars.entrySet().iterator();
    while (iterate.hasNext())
    {
      entry = (Map.Entry) iterate.next();
      xsl.setParameter((String)entry.getKey(), (String)entry.getValue());
      Output.write("key:value in PDF Format User var is : " + entry.getKey() +":"+entry.getValue());
    }
		if(Output.Debug)
		  Output.write(timer.getElapsedTime("Setup Parser"),1);
	
		xsl.parse(new InputSource(new StringReader(xmlData)));
	
		if(Output.Debug)
			Output.write(timer.getElapsedTime("XSL Parse"),1);
		
		// The FO file is read back only after parse has finished writing it through the
		// FileDestination.
		FileInputStream fis = new FileInputStream(tempFile);
		InputSource foFile= new InputSource(fis);
		
        // The helper gets the FO stream together with the context, the real path, the page name
        // and the relative reports path; its report location is used for the redirect below.
        PDFReportHelper pdfReportHelper = new PDFReportHelper(foFile,_context,contextPath,pageName,reportsPath);

        // The cleaner is attached only once per session. It is given the shared temp/reports root
        // rather than this session's subfolder.
        if(request.getSession().getAttribute("PDFREPORT_CLEANER")== null)
        {
        	if(Output.Debug)
                Output.write("Setting the Report cleaner for the session",1);
            
            request.getSession().setAttribute("PDFREPORT_CLEANER",
            								  new PDFReportCleanerForHttpSession(contextPath+File.separator+"/temp/reports"));
        }
		
        if(Output.Debug)
        	Output.write(timer.getElapsedTime("PDF Report Generation"),1);
        
        if(Output.Debug)
			Output.write("End PDFFormat=>doPDFReport_FileOutput",1);
		
        // The redirect is the last step and commits the response, so nothing may be written to it
        // afterwards.
        response.sendRedirect( pdfReportHelper.getPDFReportLocation());

    }


    /**
     * Retrieves the XSL style sheet associated with the given page name and
     * caches it for future retrievals.
    */

    protected XSLProcessor getCachedXSLProcesser(HttpServletRequest request,
    											 HttpServletResponse response,
    											 String styleSheetFileName,
    											 String pageName) 
    											 throws OutputFormatException,
    											 		IOException,
    											 		SAXException
    {
        XSLProcessor retVal = null;
        String key = getCacheKey(request, response, pageName);

        // With caching off, the lookup is skipped and a fresh processor is built and its
        // stylesheet loaded on every call.
        if(_useXSLCache)
        {
            retVal = (XSLProcessor)_xslCache.get(key);
            if(Output.Debug)
            	Output.write(" In PDFFormat.getCachedXSLProcesser--> got the xslprocessor for the page from the cache .........................  ");
        }

        // On a miss, a new processor is built, its stylesheet is loaded from the file, and it is
        // stored under the key only when caching is on.
        if(retVal == null)
        {
        	CommentDriver xml = new CommentDriver();
            retVal = new XSLProcessorImpl();
            retVal.setParser(xml);
            retVal.loadStylesheet(fileInputSource(new File(styleSheetFileName)));

            if(_useXSLCache)
            { 
            	_xslCache.put(key, retVal);
            	if(Output.Debug)
            		Output.write(" In PDFFormat.getCachedXSLProcesser--> adding the xslprocessor for the page in to the cache .........................  ");
            }
        }

        // The cached processor is never returned directly; each caller gets a clone it may
        // configure freely.
        retVal = (XSLProcessor)retVal.clone();
        
        // The clone is given a CommentDriver created for this call, so each returned processor
        // parses with a parser of its own.
        CommentDriver xml = new CommentDriver();
        retVal.setParser(xml);

        return retVal;
    }

}
