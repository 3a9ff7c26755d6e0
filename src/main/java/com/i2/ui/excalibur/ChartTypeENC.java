/*
 * Type-safe enumeration of the five chart types. Each one is a fixed instance holding a type
 * string, a localization key for its label and a sort order. The private constructor makes these
 * constants the only instances. equals compares only the type string, while compareTo compares
 * only the order numbers, so a sort gives Bar, Line, Area, Pie, Stacked Bar (orders 1 to 5).
 */
package com.i2.ui.excalibur;

import java.io.Serializable;

public final class ChartTypeENC implements Serializable, Comparable
{
	private static final String BAR_STR = "Bar";
	private static final String STACKED_BAR_STR="Stacked Bar";
	private static final String LINE_STR = "Line";
	private static final String AREA_STR = "Area";
	private static final String PIE_STR = "Pie";
	
	public static final ChartTypeENC BAR = new ChartTypeENC( BAR_STR, "Excalibur.ChartComponent.CHART.BAR.LABEL", 1 );
	public static final ChartTypeENC LINE = new ChartTypeENC( LINE_STR, "Excalibur.ChartComponent.CHART.LINE.LABEL", 2 );
	public static final ChartTypeENC AREA = new ChartTypeENC( AREA_STR, "Excalibur.ChartComponent.CHART.AREA.LABEL", 3 );
	public static final ChartTypeENC PIE = new ChartTypeENC( PIE_STR, "Excalibur.ChartComponent.CHART.PIE.LABEL", 4 );
	public static final ChartTypeENC STACKED_BAR = new ChartTypeENC( STACKED_BAR_STR, "Excalibur.ChartComponent.CHART.STACKEDBAR.LABEL", 5 );
 
	
	private String _type;
	private String _label;
    private int _order;
    
	private ChartTypeENC( String type, String label, int order )
	{
		_type = type;
		_label = label;
		_order = order;
	}
	
	public String getType()
	{
		return _type;
	}
	
	public String getLabel()
	{
		return _label;
	}
	
	public int getOrder()
	{
		return _order;
	}
	
	public String toString() 
	{
		return "Type: " + _type + " Label: " + _label + " Order: " + _order ;
	}
	

	public boolean equals(Object obj) 
	{
		 // Identity short-circuits; otherwise the other object must be exactly this class and have
		 // the same type string. Label and order are ignored.
		 if (this == obj) return true;
		 if ((obj == null) || (getClass() != obj.getClass())) return false;
		         ChartTypeENC temp = (ChartTypeENC)obj;
		         if ( _type.equals(temp._type) )
		        	return true;
		         
		    return false;
    }
	
	 public int compareTo(Object o) 
	 {
		  ChartTypeENC temp =  (ChartTypeENC) o;
		   // The result is negative, zero or positive by order number, e.g. PIE (4) against LINE
		   // (2) is positive.
		   int a = new Integer(this._order).compareTo( new Integer( temp.getOrder() ) );
		   return a;
	 }
	
	
}
