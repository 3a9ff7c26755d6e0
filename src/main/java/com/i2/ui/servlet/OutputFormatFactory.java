package com.i2.ui.servlet;

import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Factory Class which reads Properties file and creates implementor class for all the Output Formats
 * <p>
 * <b>Singleton</b>
 */
public class OutputFormatFactory {

    /**
     * Created lazily by getInstance. A failed construction leaves it null, so the next call tries
     * again.
     */
    private static OutputFormatFactory _outputFormatFactory = null;
    protected HashMap _formatsMap = new HashMap();
    public final static String  REQUEST_FORMAT_PARAM = "format";
    public final static String  DEFAULT_FORMAT_PARAM = "xsl"; // default format param if none is provided.


    private OutputFormatFactory() throws OutputFormatException
    {
        // Load the Formatter Configuration bundle and initialize.
        loadFormatBundle();
    }

    /**
     * Get Singleton Instance of Output Format Factory.
     * @return Instance of OutputFormatFactory
     * @exception OutputFormatException Thrown if an instance could not be created.
     */

    public static OutputFormatFactory getInstance() throws OutputFormatException
    {
        try {
            // if the instance has not yet been created
            if (null == _outputFormatFactory) {
                _outputFormatFactory = new OutputFormatFactory();
            }
        } catch (Exception e) {
            throw new OutputFormatException(e, "OutputFormatFactory: Unable to Create Instance");
        }
        return _outputFormatFactory;
    }

    /**
     * Reset the singleton for cases like Properties file change.
     */
    public static void reset() {
        // The next getInstance reloads the format bundle and re-runs Format.initialize, so
        // property changes take effect.
        _outputFormatFactory = null;
    }

    protected void finalize()
    {
        try {
            _formatsMap = null;
            super.finalize();
        } catch (Throwable e) {
             Output.write(" Exception in OutputFormatFactory.finalize() method : "+e.getLocalizedMessage());
             
        }
    }
    /**
     * Read parameters from the Format Properties files and if all is OK, get the classes for the configured implementors
     */
    protected void loadFormatBundle() throws OutputFormatException
    {
        try {
            ResourceBundle formatProps = UIPropertyManager.getProperties ("config.i2.OutputFormats");
            if(Output.Debug) { 
              Output.write("ResourceBundle formatProps : "+formatProps);
            } 
            Enumeration keys = formatProps.getKeys();
            String key = null;
            String value = null;
            Object implementor = null;

            // Default formatter is the default implementation of Format, registered before the configured ones
            _formatsMap.put(DEFAULT_FORMAT_PARAM, Format.getDefaultInstance());

            while (keys.hasMoreElements()) {
                // Value is the full class name of the implementation for a key format in Output Format Properties file.
                key = (String) keys.nextElement();
                value = formatProps.getString(key).trim();
				 Output.write(" in loadformatbundle : key:value is : "+key+":"+value);
                // Construct the Instance of the class and cast it as OutputFormat class.
                try {
                    // Each configured class needs a public no-argument constructor. One bad entry
                    // aborts the whole load, so no factory is created.
                    implementor = Class.forName(value).newInstance();
                } catch (Exception e) {
                    throw new OutputFormatException(
                        e, "OutputFormatFactory: Implementation class for Output Format : " + key + " not found");
                }

                if (!(implementor instanceof OutputFormat)) {
                    throw new OutputFormatException(
                        "OutputFormatFactory: Implementation class for " + key + "is not an Instance of Output Format ");
                }
                _formatsMap.put(key, implementor);
            }
        } catch (Exception e) {
            throw new OutputFormatException(e, "OutputFormatFactory: Unable to load the Output Format Bundle");
        }
    }
    /**
     * Return the correct Output Formatter for the format found in the request, or derived from the page view.
     * @param pageName The name of the page
     * @param pageController
     * @param pageRequest
     * @return Output Format corresponding to the format param value.
     * @exception com.i2.ui.servlet.OutputFormatException Thrown when the formatter could not be determined.
     */
    public OutputFormat getOutputFormatter( String pageName, PageController pageController, PageRequest pageRequest) throws OutputFormatException
    {
        // Resolution order is request parameter, then request attribute, then "jsp" when the page
        // view ends in jsp, then the default. "jsp" resolves only if the bundle registers that
        // key. A format with no registered entry returns null rather than the default.
        OutputFormat requiredOutputFormat=null;
        String format = null;
        try { 
          format = pageRequest.getParameter (REQUEST_FORMAT_PARAM);
		
          if (null == format) { 
			format =(String) pageRequest.getAttribute ( REQUEST_FORMAT_PARAM );
		  }
		   
		  if (null == format) {
			   String pageViewKey = pageController.getPageView( pageName);
			  if(Output.Debug) { 
				 Output.write(" In OutputFormatFactory.getOutputFormatter() :pageViewKey is : "+pageViewKey,1);
			  }	 
			  if((null!=pageViewKey) && pageViewKey.endsWith("jsp")) {  
				 format = "jsp"; 
			  }	 
           }
		  if (null != format) {
 		  	requiredOutputFormat  = (OutputFormat) _formatsMap.get(format);
		   } else {
		   	requiredOutputFormat  = (OutputFormat)_formatsMap.get(DEFAULT_FORMAT_PARAM);
		   }
        } catch (Exception e) {
		    if (Output.Debug)
			  Output.write("com.i2.ui.servlet.OutputFormatFactory.getOutputFormatter(): ", e.getLocalizedMessage(),4 );
              throw new OutputFormatException(e, "com.i2.ui.servlet.OutputFormatFactory.getOutputFormatter(): Unable to get the OutputFormatter : "+ e.getLocalizedMessage());		
           }      
          return requiredOutputFormat;
    }
 }
