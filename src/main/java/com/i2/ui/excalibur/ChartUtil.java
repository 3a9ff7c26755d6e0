/*
 * Static helpers that keep one ChartObject per page name in a HashMap stored in the session under
 * "Chart.Object.Holder". getChartObject creates the map, and the page's entry, on first use, so
 * callers always get a non-null object. The current-page and invoker-page variants differ only in
 * which request parameter supplies the page name. The remove methods never create the map and
 * return false when there is nothing to remove.
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ChartUtil
{
	
	private ChartUtil()
	{
		super();
	}
	public static ChartObject getCurrentPageChartObject( PageRequest pageRequest )
	{
		String pageName = pageRequest.getParameter( "page" );
		return getChartObject( pageRequest, pageName );
	}
	
	public static ChartObject getInvokerPageChartObject( PageRequest pageRequest )
	{
		String pageName = pageRequest.getParameter( "invokerPage" );
		return getChartObject( pageRequest, pageName );
	}
	
	/**
	 * HashMap accepts a null key, so requests that lack the page parameter all share a single
	 * entry.
	 */
	protected static ChartObject getChartObject( PageRequest pageRequest, String pageName )
	{
		HashMap chartHolder = (HashMap) pageRequest.getSessionAttribute( "Chart.Object.Holder" );
		if( null == chartHolder )
		{
			chartHolder = new HashMap(); 
			// The new map is put into the session before use, so later requests in the same
			// session find the same holder and its objects.
			pageRequest.setSessionAttribute( "Chart.Object.Holder", chartHolder );
			Output.write( "Adding the Chart Object Holder :" );
		}
		
		ChartObject chartObject = (ChartObject) chartHolder.get( pageName );
		if( null == chartObject )
		{
			chartObject = new ChartObject();
			chartHolder.put( pageName, chartObject );
			Output.write( "Adding the Chart Object for Page :" + pageName);
		}
		
		return chartObject;
	}
	
	public static boolean removeChartObject( PageRequest pageRequest )
	{
		HashMap chartHolder = (HashMap) pageRequest.getSessionAttribute( "Chart.Object.Holder" );
		if( null == chartHolder )
		{
			return false;
		}
		
		// Only the entry for the current page parameter is removed; the invoker page's entry is
		// not touched.
		String pageName = pageRequest.getParameter( "page" );
		
		ChartObject chartObject = (ChartObject) chartHolder.get( pageName );
		if( null == chartObject )
		{
			return false;
		}	
		
		chartHolder.remove( pageName );
		
		return true;
	}
	
	public static boolean removeAllChartObjects( PageRequest pageRequest )
	{
		HashMap chartHolder = (HashMap) pageRequest.getSessionAttribute( "Chart.Object.Holder" );
		if( null == chartHolder )
		{
			return false;
		}
		chartHolder.clear();
		
		return true;
	}
	public static ChartTypeENC[] getAllChartTypes()
	{
		ArrayList list = new ArrayList();
		list.add( ChartTypeENC.BAR );
		list.add( ChartTypeENC.LINE );
		list.add( ChartTypeENC.AREA );
		list.add( ChartTypeENC.PIE );
		list.add( ChartTypeENC.STACKED_BAR );
	
		// Sorting relies on ChartTypeENC.compareTo, so the array follows each type's order number
		// however the list was filled.
		Collections.sort(list);
		return (ChartTypeENC[]) list.toArray( new ChartTypeENC[0] );
	}
	
	
}
