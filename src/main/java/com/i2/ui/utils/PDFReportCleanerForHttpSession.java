package com.i2.ui.utils;

import java.io.File;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/** Deletes the session's PDF report files when the session ends. */
public class PDFReportCleanerForHttpSession implements HttpSessionBindingListener
{
	private String reportDir;

	/**
	 * @param reportDir the reports directory, which holds a directory per session
	 */
	public PDFReportCleanerForHttpSession(String reportDir)
	{
		this.reportDir = reportDir;
	}

	public void valueBound(HttpSessionBindingEvent event)
	{
	}

	public void valueUnbound(HttpSessionBindingEvent event)
	{
		File sessionDir = new File(reportDir, FileHelper.encodeFileName(event.getSession().getId()));
		File[] files = sessionDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		sessionDir.delete();
	}
}
