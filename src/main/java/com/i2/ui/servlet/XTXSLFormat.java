package com.i2.ui.servlet;

import com.i2.ui.utils.HTMLCache;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;
import com.jclark.rw.xsl.sax.Destination;
import com.jclark.rw.xsl.sax.OutputMethodHandlerImpl;
import com.jclark.rw.xsl.sax.OutputStreamDestination;
import com.jclark.rw.xsl.sax.XSLProcessor;
import com.jclark.rw.xsl.sax.XSLProcessorImpl;
import com.jclark.xml.sax.CommentDriver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
* <p>The XTXSLFormat outputs a BaseFormat File (.xsl).<p>
* <p>This implementation uses an XSLProcessor when processing XSL 1.0 Transformations in the style sheet.</p>  
* <p>The page handler requests the appropriate style sheet from the PageController and then
* calls the doTransform method to complete the transformation and send the generated page to the client's browser</p>
* 
*/
public class XTXSLFormat extends ClientXSLFormat {
	/**
	 * Executes (does the work of) the Format Object
	 * @param pageName The name of the output file (excluding extension) 
	 * @param pageController The associated PageController
	 * @param pageRequest The PageRequest object
	 * @return true if the request was handled, false otherwise
	 * @throws OutputFormatException If a problem occurs.
	 */
	public boolean execute(String pageName, PageController pageController, PageRequest pageRequest) throws OutputFormatException {
		HttpServletRequest request = pageRequest.getServletRequest();
		HttpServletResponse response = pageRequest.getServletResponse();
		if (isClientSideTransformation(pageRequest)) {
			super.execute(pageName, pageController, pageRequest);
			return true;
		}	
		
		XMLData xmlData = pageRequest.getXMLData();
		try {
			doTransform(pageName,request,response,xmlData,pageController);
			return true;
		} catch (PageControllerException e) {
			throw new OutputFormatException(e);
		} catch (Exception e) {
			throw new OutputFormatException(e);
		}
	} 
	
	
	/**
	 * Transforms the well-formed XML document <code>xmlDataStr</code>
	 * using the style sheet passed in with <code>styleSheetFileName</code>
	 * and send the results out <code>response</code> 
	 * 
	 * @param pageName the name of the XSL template
	 * @param request the client's request parameters and properties
	 * @param response the response object to adjust and write results to
	 * @param xmlData the XMLData object passed in
	 * @param controller the page controller object
	 * @exception Exception if the transformation fails
	 * @see XSLProcessorImpl       
	 */
	protected void doTransform(String pageName, HttpServletRequest request, HttpServletResponse response,
		XMLData xmlData, PageController controller) throws Exception {

		//Create a UITimer object for debug purposes
		UITimer timer = new UITimer();

		//Convert XMLData into a string for the XSL Parser
		String xmlDataStr = xmlData.toString();

		String useragent = getUserAgent(request);
		String styleSheetFileName = null;

		if (Output.Debug) {Output.write(" User-Agent is " + useragent, 1);}

		//Check for cached version before transform
		String outputhtml = null;
		String htmlCacheKey = null;
		try {
			String tempOutputhtml = null;
			if (_useHtmlCache) {
				htmlCacheKey =
					HTMLCache.getHTMLCacheKey(
						pageName,
						useragent,
						getLocale(request, response),
						getOrgName(request),
						xmlDataStr);
				tempOutputhtml = _htmlCache.getCache(pageName, htmlCacheKey);
			}
			if (tempOutputhtml != null) {
				outputhtml = tempOutputhtml;
			} else {
				//Get the Transformation XSL Stylesheet File Name
				try {
					styleSheetFileName = controller.getPageStyleSheet(pageName, getLocale(request,response), getOrgName(request));
				} catch (PageControllerException e) {
					throw new OutputFormatException(e);
				}

				XSLProcessor xsl = getCachedXSLProcesser(request, response, styleSheetFileName, pageName);
				if (Output.Debug) {Output.write(timer.getElapsedTime("Get XSLProcessor"), 1);}

				//Create a byte stream to write the HTML results to and create a Destination Object pointing to it
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				Destination dest = new OutputStreamDestination( bout, null );

				OutputMethodHandlerImpl outputMethodHandler = new OutputMethodHandlerImpl( xsl );
				xsl.setOutputMethodHandler( outputMethodHandler );
				outputMethodHandler.setDestination( dest );
				
				// Set the user variables
				HashMap userVars = getUserVarsForProcessor(request);
				Iterator iterate = null;
				Map.Entry entry = null;
				iterate = userVars.entrySet().iterator();
				while( iterate.hasNext() ) {
					entry = (Map.Entry)iterate.next();
					xsl.setParameter((String)entry.getKey(),(String)entry.getValue());
				}

								
				if (Output.Debug) {Output.write(timer.getElapsedTime("Setup Parser"), 1);}

				//Call the parse and transform the Document
				xsl.parse(new InputSource(new StringReader(xmlDataStr)));
				if (Output.Debug) {Output.write(timer.getElapsedTime("XSL Parse"), 1);}
				
				//Assign the ByteArrayOutputStream to the output html  
				String bstr = bout.toString("UTF-8");
				outputhtml = bstr; 

				//Setup HTML Cache if required
				if (_useHtmlCache) {
					if (htmlCacheKey == null) {
						throw new Exception("HTML Cache Key is NULL");
					} else {
						_htmlCache.setCache(pageName, htmlCacheKey, outputhtml);
					}
				}
			}
			//Process the variable arguments in the output
			outputhtml = processVariableArgs(outputhtml, xmlData);

			//Output the Html to the Client's Browser
			response.getWriter().println(outputhtml);

		} catch (PageControllerException e) {
			throw new OutputFormatException(e);
		} catch (Exception e) {
			throw new OutputFormatException(e);
		}
	}//Do Transform

	/**
	 * Returns the cached or new clone of cached XSLProcesser
	 * @param request The HttpServletRequest
	 * @param response The HttpServletResponse
	 * @param styleSheetFileName The File name of the style sheet
	 * @param pageName The page name 
	 * @return The XSLProcessor object
	 * @exception OutputFormatException an exception has occured
	 * @exception IOException the style sheet could not be read
	 * @exception SAXException the style sheet could not be parsed
	 */
	protected XSLProcessor getCachedXSLProcesser(
		HttpServletRequest request,
		HttpServletResponse response,
		String styleSheetFileName,
		String pageName)
		throws OutputFormatException, IOException, SAXException {
			
		//Initialize the pointer to the xsl processor
		XSLProcessor retVal = null;
		String key = getCacheKey(request, response, pageName);

		if (_useXSLCache) {
			retVal = (XSLProcessor) _xslCache.get(key);
			if (Output.Debug) {Output.write(" In getCachedXSLProcesser--> got the xslprocessor for the page from the cache .........................  ");}
		}
		if (retVal == null) {
			CommentDriver xml = new CommentDriver();
			retVal = new XSLProcessorImpl();
			retVal.setParser(xml);

			retVal.loadStylesheet( fileInputSource( new File(styleSheetFileName) ) );
			
			if (_useXSLCache) {
				_xslCache.put(key, retVal);
				if (Output.Debug) {Output.write(" In getCachedXSLProcesser--> adding the xslprocessor for the page in to the cache .........................  ");}
			}
		}

		retVal = (XSLProcessor)retVal.clone();
		CommentDriver xml = new CommentDriver();
		retVal.setParser(xml);
		
		return retVal;
	}
}//End Class
