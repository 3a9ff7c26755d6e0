/*
 * Holds the display settings for one chart (title, legend, zoom and SVG menu flags, height and
 * width) and writes them into an XML document. The fields start at Java defaults (null, false, 0).
 * reset() puts them back to those defaults and also clears the initialized flag set by
 * setInitialized(). In toXML the title goes through UIHelper.stringToUnicodeIntegers and is added
 * with addxmlString. The booleans and ints are turned into text by concatenating them with an
 * empty string, e.g. true becomes "true" and 400 becomes "400".
 */
package com.i2.ui.excalibur;

import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.Serializable;

public class ChartParams implements Serializable 
{
	protected String _title;
	protected boolean _showLegend;
	protected boolean _enableZoom;
	protected boolean _enableSVGMenu;
	protected int  _height;
	protected int _width;
	protected boolean _initialized;
	
	
	public ChartParams()
	{
		super();
	}
	
	public void setTitle( String title )
	{
		_title = title;
	}
	
	public String getTitle()
	{
	    // A title that was never set, or was cleared by reset(), reads as an empty string, so
	    // toXML never passes null to the encoder.
	    if( null == _title )
		    return ""; 

	    return _title;


	}
	
	public void showLegend( boolean legend )
	{
		_showLegend = legend;
	}
	
	public boolean isShowLegend()
	{
		return _showLegend;
	}

	public void enableZoom( boolean zoom )
	{
		_enableZoom = zoom;
	}
	
	public boolean isEnableZoom()
	{
		return _enableZoom;
	}
	
	public void enableSVGMenu( boolean svgmenu  )
	{
		_enableSVGMenu = svgmenu;
	}
	
	public boolean isEnableSVGMenu()
	{
		return _enableSVGMenu;
	}
	
	public void setHeight( int height )
	{
		_height = height;
	}
	
	public int getHeight()
	{
		 return _height;
	}
	
	public void setWidth( int width )
	{
		_width = width;
	}
	
	public int getWidth()
	{
		return _width;
	}
	
	public void reset()
	{
		_title = null;
		_showLegend = false;
		_enableZoom = false;
		_enableSVGMenu = false;
		_height = 0;
		_width = 0;
		_initialized = false;
	}
	
	public void setInitialized()
	{
		_initialized = true;
	}
	
	public boolean isInitialized()
	{
		return _initialized;
	}
	
	public void toXML( XMLData data )
	{
		
		Output.write("In ChartParams.toXML()" );
		String formattedUnicodeTitle = null;
		
		formattedUnicodeTitle = UIHelper.stringToUnicodeIntegers( getTitle() );
		data.addxmlString( "Title", formattedUnicodeTitle );
		data.addString( "ShowLegend", isShowLegend() + "" );
		data.addString( "EnableZoom", isEnableZoom() + "" );
		data.addString( "EnableSVGMenu", isEnableSVGMenu() + "" );
		data.addString( "Height", getHeight() + "" );
		data.addString( "Width", getWidth() + "" );
	}
	   
}
