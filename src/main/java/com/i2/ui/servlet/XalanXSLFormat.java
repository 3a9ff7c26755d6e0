/*
 * Renders a page by running its XML data through a per-page XSL stylesheet with JAXP, unless
 * isClientSideTransformation hands the request to the inherited client-side path. On the server
 * path, execute calls doXalanNodeSetTransform, but only when _xsltParser_XalanNodeSet is set. That
 * method gets a Transformer from getCachedTransformer, which compiles the stylesheet named by the
 * PageController and may keep it in _xslCache. The HTML may be cached in _htmlCache, and is then
 * passed through processVariableArgs and printed to the response.
 */
package com.i2.ui.servlet;

import com.i2.ui.utils.HTMLCache;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 *  This class performs XSL transformations on the server with the JAXP (Xalan)
 *	processor. Client-side transformations are delegated to <code>ClientXSLFormat</code>.
 *	Most of the methods in this class are concerned with interacting with the
 *	<code>PageController</code> object.
 *
 *	@see PageController
 */
public class XalanXSLFormat extends ClientXSLFormat
{
  /**
   * One factory per instance; it compiles both the taglib template made in the constructor and
   * every page stylesheet in getCachedTransformer.
   */
  protected javax.xml.transform.TransformerFactory _transformerFactory = javax.xml.transform.TransformerFactory.newInstance();
  /**
   * This field and _i2uitaglibtemplate are set only in the constructor branch where _xsltParser is
   * "xalan" and _xsltParser_XalanNodeSet is false; otherwise both stay null.
   */
  protected javax.xml.parsers.DocumentBuilder _docBuilder;
  protected Templates _i2uitaglibtemplate;

	public XalanXSLFormat() throws Exception
    {
    	super();
    	Output.write( " got the TransformerFactory " + _transformerFactory.toString() );
    	// The inner if has no else, so the template and document builder are built only for the
    	// "xalan" parser with the node-set flag off.
    	if( _xsltParser.equals( "xalan" ) )
    		if( !_xsltParser_XalanNodeSet )
    		{
				String filepath = UIPropertyManager.getProperties().getString("PageController.StylesheetPath");
				// Compiling here means a missing or invalid
				// <StylesheetPath>/common/my_i2uitaglib.xsl makes construction throw, rather than
				// failing on a later request.
				_i2uitaglibtemplate = _transformerFactory.newTemplates(
					new javax.xml.transform.stream.StreamSource( 
							new java.io.File( filepath + java.io.File.separator +
										"common" + java.io.File.separator +	"my_i2uitaglib.xsl" ) )
	    		);
	    		Output.write( " created the _i2uitaglibtemplate template", 5 );
	    		javax.xml.parsers.DocumentBuilderFactory	dfactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
				Output.write( " got the DocumentBuilderFactory" + dfactory.toString() );
	    		_docBuilder = dfactory.newDocumentBuilder();
	    		if( Output.Debug )
	    			Output.write( " created the transformer for i2uitaglib.xsl " + 
	    					"" +
	    					" and _docBuilder for intermediate holding of the data " + 
							"..............   "
							,1 );
    		}
    }

	/**
	 * Returns true on every normal path; any exception from the transform is rethrown wrapped in
	 * OutputFormatException.
	 */
	public boolean execute( String pageName,
							PageController controller,
							PageRequest pageRequest ) throws OutputFormatException
	{
    	HttpServletRequest request		= pageRequest.getServletRequest();
    	HttpServletResponse response	= pageRequest.getServletResponse();

		if( isClientSideTransformation( pageRequest ) )
		{
			super.execute( pageName, controller, pageRequest );
			return true;
		}
		XMLData		xmlData = pageRequest.getXMLData();
	    try
	    {
	    	if( _xsltParser_XalanNodeSet )
	    		doXalanNodeSetTransform( pageName, request, response, xmlData, controller );
			return true;
	    }
	    catch (PageControllerException pce)
	    {
	      throw new OutputFormatException(pce);
	    }
	    catch (Exception e)
	    {
	      throw new OutputFormatException(e);
	    }
    }

  /**
   * Transforms xmlData with the page's stylesheet and prints the result, reusing cached HTML when
   * _useHtmlCache is on and the cache has an entry for the key.
   */
  protected void doXalanNodeSetTransform(String pageName, HttpServletRequest request, HttpServletResponse response, XMLData xmlData, PageController controller)
    throws Exception
  {
  	UITimer timer = new UITimer();
    
    // XMLData xmlData converted to a String.
    String xmlDataStr = xmlData.toString();
    
     String useragent = getUserAgent(request);
     if( Output.Debug )
     	Output.write( " User-Agent in xalan is " + useragent, 1 );

    String outputhtml = null;
    /*
     *  When enabled, the rendered HTML is cached per page and cache key,
     *  so that the transformation doesn't have to be repeated.
     */

    try
    {
    	String htmlCacheKey = null;
    	if( _useHtmlCache )
    	{
	    	htmlCacheKey = HTMLCache.getHTMLCacheKey( 
				   pageName, 
				   useragent, 
				   getLocale( request, response ), 
				   getOrgName( request ),
				   xmlDataStr
				  );
			outputhtml = _htmlCache.getCache( pageName, htmlCacheKey );
		}
		// Null here means either the cache is off or it had no entry for this key; both cases
		// render afresh.
		if( outputhtml == null )
		{
			// Create the transformer and set the parameters for the JAXP processor.
		    Transformer firsttransformer = getCachedTransformer( controller, request, response, pageName );
		if( Output.Debug )
			Output.write( timer.getElapsedTime( "Get Transformer" ), 1 );

			// Pass the user variables to the transformer as XSL parameters.
		    HashMap userVars = getUserVarsForProcessor( request );
			java.util.Iterator iterate = null;
			java.util.Map.Entry entry = null;
			iterate = userVars.entrySet().iterator();
			// Each entry becomes an XSL parameter; the casts require String keys and values, and a
			// ClassCastException is wrapped like any other failure.
			while( iterate.hasNext() )
			{
				entry = (java.util.Map.Entry)iterate.next();
				firsttransformer.setParameter( (String)entry.getKey(), (String)entry.getValue() );
			}
		Output.write( " got the transformer .........................  " );
			// The XML declaration is left out of the output.
			firsttransformer.setOutputProperty( "omit-xml-declaration", "yes" );
	        if( Output.Debug )
	        	Output.write(timer.getElapsedTime( "Setup Transformer" ), 1);
			StringWriter strwriter = new StringWriter();
			firsttransformer.transform(new StreamSource(new StringReader(xmlDataStr)), new StreamResult(strwriter));
	        if( Output.Debug )
	        	Output.write( timer.getElapsedTime( "XSL Parse" ), 1 );
			outputhtml = strwriter.toString();
			if( _useHtmlCache )
			{
				// Stops the render instead of storing the HTML under a null key.
				if(htmlCacheKey == null)
				{
					throw new Exception("HTML Cache Key is NULL");
				}
				_htmlCache.setCache( pageName, htmlCacheKey, outputhtml );
			}
		}
    	// Runs on cached and fresh output alike, so the cache holds HTML from before this step.
    	outputhtml = processVariableArgs( outputhtml, xmlData );
		response.getWriter().println( outputhtml );
	}
	catch( PageControllerException pce )
	{
	  	throw new OutputFormatException(pce);
	}
	catch ( Exception e )
	{
	  	throw new OutputFormatException(e);
	}
}
	/**
	 * Templates are compiled once per cache key and can be shared, but a new Transformer is made
	 * per call because a JAXP Transformer is not safe to share across threads and the caller sets
	 * per-request parameters on it.
	 */
	protected Transformer getCachedTransformer(PageController controller, HttpServletRequest request, HttpServletResponse response, String pageName)
		throws Exception
		{
			Templates pagetemplates = null;
			String key = getCacheKey( request, response, pageName );
			
			//If caching is turned on, try and get the template
			//from the cache.
			if( _useXSLCache )
			{
				pagetemplates = (Templates)_xslCache.get(key);
				if( Output.Debug )
					Output.write( " In getCachedTransformer --> got the template for the page from the cache .........................  " );
			}
			
			if(pagetemplates == null)
			{
				// On a cache miss, or with caching off, the controller resolves the stylesheet
				// file for this page, locale and org name, and it is compiled from disk.
				String styleSheetFileName = controller.getPageStyleSheet(pageName, getLocale( request, response ), getOrgName( request ) );
				pagetemplates = _transformerFactory.newTemplates(new javax.xml.transform.stream.StreamSource(new java.io.File( styleSheetFileName ) ) );
				if( _useXSLCache )
				{
					_xslCache.put(key, pagetemplates);
					if( Output.Debug )
						Output.write( " In getCachedTransformer --> adding the template for the page in to the cache .........................  " );
				}
			}	
			return pagetemplates.newTransformer();
		}
}
