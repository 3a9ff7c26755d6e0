/*
 * Loads one shared properties bundle when the class initialises and answers configuration
 * questions from it, such as debug mode, upload size limit and upload extensions. Other bundles
 * can be loaded by name on demand. All readers use m_props, and reset replaces it.
 */
package com.i2.ui.utils;

import java.util.Locale;
import java.util.ResourceBundle;

public class UIPropertyManager {

    protected static ResourceBundle m_props
        = ResourceBundle.getBundle( "config.i2.UIProperties" );

    public static ResourceBundle getProperties() {
        return m_props;
    }

    public static ResourceBundle getProperties( String propertiesfilename ) {
        return ResourceBundle.getBundle( propertiesfilename );
    }

    public static ResourceBundle getProperties( String propertiesfilename, Locale locale ) {
        return ResourceBundle.getBundle( propertiesfilename, locale );
    }

    public static boolean getDebugMode() {
        // The match ignores case, so "TRUE" or "True" also turn debug on. ResourceBundle.getString
        // throws if the key is absent.
        return TRUE.equalsIgnoreCase( m_props.getString( "UIPropertyManager.debugmode" ) );
    }

    public static void reset() {
        // Clearing the cache first makes getBundle read the file again rather than return the
        // cached bundle.
        ResourceBundle.clearCache();
        m_props = ResourceBundle.getBundle( "config.i2.UIProperties" );
    }

    public static int maxFileSizeInMegaBytes() {
        int maxFileSizeInMegaBytes = 5;
        String maxfilesize = null;
        maxfilesize = m_props.getString( "FileHelper.maxFileSizeInMegaBytes" );
        if ( maxfilesize != null )
            maxFileSizeInMegaBytes = Integer.parseInt( maxfilesize.trim() );

        return maxFileSizeInMegaBytes;
    }
    
    public static String getSupportedFileExtensionsForASCIIUpload() {
        return m_props.getString( "FileHelper.supportedFileExtensionsForASCIIUpload" );
    }
    public static boolean isLocalizationToBeChecked() {
    		boolean value = false;
    		try{
    		// Boolean parses only "true", ignoring case, as true. A missing key throws, is caught,
    		// and leaves the result false.
    		value =  new Boolean(m_props.getString( "SRM.CHECKLOCALIZATION" ));    		
    		}catch(Exception e) {
    			// No entry in properties files. Then return false
    		}
    		return value ;
    }
    
    public static final String TRUE = "true";
    protected static ResourceBundle props = null;
    public static final String PROP_WEBSERVER = "UIPropertyManager.WebServer";
}
