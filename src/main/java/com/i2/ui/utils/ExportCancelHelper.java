/*
 * Cancels an export whose state lives in the HTTP session. When an item set is stored it stops
 * that query, then cancels and closes the stored DBLoadExportService if there is one, and removes
 * the session attributes; with no item set nothing is touched.
 */
package com.i2.ui.utils;

import com.i2.explore.batchimportexport.dbload.DBLoadExportService;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;

import javax.servlet.http.HttpServletRequest;

/** ExportCancelHelper class is used for cancel the export
 */
public class ExportCancelHelper
{
	public static void cancelExport(HttpServletRequest request)
	{
		Output.write(" Entered ExportCancelHelper.cancelExport() method", 1);				
		XDItemSet itemset = (XDItemSet) request.getSession().getAttribute("ExportInProgress.ItemSet");
		Output.write(" In ExportCancelHelper.cancelExport() method ExportInProgress.ItemSet===" + request.getSession().getAttribute("ExportInProgress.ItemSet") + "-----", 1);
		//Nothing to cancel if no export item set is in the session
		if( itemset != null )
		{
	    try
		{
			Output.write(" In ExportCancelHelper.cancelExport() method before itemset.cancelQuery()" , 1);
			// cancelQuery and the service shutdown share one try block, so an XDException from
			// cancelQuery skips the service cleanup and leaves its session attribute in place.
			itemset.cancelQuery();
			Output.write(" In ExportCancelHelper.cancelExport() method after itemset.cancelQuery()" , 1);
			DBLoadExportService dbLoadExportService = (DBLoadExportService)request.getSession().getAttribute("ExportInProgress.DBLoadExportService");
			if(dbLoadExportService != null)
			{
				Output.write(" In ExportCancelHelper.cancelExport() method ExportInProgress.DBLoadExportService===" + request.getSession().getAttribute("ExportInProgress.DBLoadExportService") + "------", 1);
				dbLoadExportService.cancel();
				dbLoadExportService.close();  
				request.getSession().removeAttribute("ExportInProgress.DBLoadExportService");
				Output.write(" In ExportCancelHelper.cancelExport() method after removing ExportInProgress.DBLoadExportService from session", 1);

			} 


		}
		catch (XDException xdexception) 
		{
		}
		Output.write(" In ExportCancelHelper.cancelExport() method before removing ExportInProgress.ItemSet from session", 1);
		// Runs whether or not cancellation threw an XDException, so a later call finds no item set
		// and does nothing.
		request.getSession().removeAttribute("ExportInProgress.ItemSet");
		Output.write(" In ExportCancelHelper.cancelExport() method after removing ExportInProgress.ItemSet from session", 1);
		}
	}
}
