package com.i2.ui.utils;

import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ResourceBundle;

/** FileHelper class is class for currently the maximum attachment file size and encodefilename Only.
 */
public class FileHelper
{
	
/**
 * Megabytes to bytes, computed once at class load, e.g. 10 gives 10485760. A setting of 2048 or
 * more overflows int.
 */
public static int maxfilesize = UIPropertyManager.maxFileSizeInMegaBytes()*1024*1024;

/** Constructor
  */
public FileHelper() throws Exception
{
}
 
/** To make sure the file name doesn't include any special char.
  */
public static String encodeFileName(String filename)
{
    // Each of / \ : * ? " < > | becomes '-', e.g. "a/b:c" gives "a-b-c". Names differing only in
    // these characters map to the same result.
    if(filename.indexOf("/")!=-1)
    {
       filename = filename.replace('/','-');
    }

    if( filename.indexOf("\\")!=-1 )
     filename = filename.replace('\\','-');
    
    if( filename.indexOf(":")!=-1 )
     filename = filename.replace(':','-');
     
    if( filename.indexOf("*")!=-1 )
     filename = filename.replace('*','-');
     
    if( filename.indexOf("?")!=-1 )
     filename = filename.replace('?','-');

    if( filename.indexOf("\"")!=-1 )
     filename = filename.replace('"','-');
    
    if( filename.indexOf("<")!=-1 )
     filename = filename.replace('<','-');

    
     if( filename.indexOf(">")!=-1 )
     filename = filename.replace('>','-');
     
    if( filename.indexOf("|")!=-1 )
     filename = filename.replace('|','-');
    
    return filename;
}


/**
 * Gets the application root path
 * @return the application root without a trailing slash
 */
public static String getApplicationRoot()
{
	ResourceBundle rb = UIPropertyManager.getProperties();
	String approot = rb.getString("SRM.ApplicationRoot");
	// Only a single trailing slash is removed.
	if (approot != null && approot.endsWith("/"))
		approot = approot.substring(0, approot.length() - 1);

	return approot;
}

public static String getApplicationRoot(PageRequest request)
{
	// Standard servlet behaviour: getRealPath returns null when the path cannot be mapped to the
	// file system.
	String approot = request.getHttpServlet().getServletContext().getRealPath("/");
	return approot;
}
public static void main(String[] args) {
}
}
