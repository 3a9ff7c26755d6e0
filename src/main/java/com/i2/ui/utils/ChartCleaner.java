package com.i2.ui.utils;

import java.io.File;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/** Used for deleting user directory when user session gets unbounded
 */
public class ChartCleaner implements HttpSessionBindingListener 
{
	
	/** Cleaner for deleting user directory when user session gets unbounded
	 * 
	 * @param chartPathDir user directory path under working directory
	 */
	public ChartCleaner(String chartPathDir)
	{
		this.chartPathDir = chartPathDir;
	}
	
	/** valueBound method implementation  for HttpSession
	 * 
	 */
	public void valueBound(HttpSessionBindingEvent event)
	{
	}
	
	/** valueUnbound method implementation  for HttpSession
	 * 
	 */
	public void valueUnbound(HttpSessionBindingEvent event)
	{
	    HttpSession session = event.getSession();
		String id = session.getId();
		// The directory is named after the session id with path-unsafe characters turned to '-',
		// e.g. "ab/cd" gives "ab-cd".
		String userChartPath = chartPathDir + File.separator + FileHelper.encodeFileName(id);
		try
		{
			File tempFile = new File(userChartPath);
			// listFiles gives null when the path is not a readable directory, and then no files
			// are deleted. Only files one level down are removed.
			File[] files = tempFile.listFiles();
			if(files != null)
			{
				for(int i=0;i<files.length;i++)
				{
					System.out.println(" deleting file : " + files[i].getName() + " : " + files[i].delete());
				}
			}
			// File.delete succeeds only on an empty directory. The result is printed, not checked.
			System.out.println(" deleting directory : " + tempFile.delete());
		}
		catch(Exception e)
		{
			Output.write("Exception during clean up working files for PDF Reports.", 
					2);
		}
	}
	
	private String chartPathDir;
}
