/*
 * Defines the three chart data ranges, each pairing a type name with a label string. The
 * constructor is private, so code outside the class uses the three public constants.
 */
package com.i2.ui.excalibur;

import java.io.Serializable;

public final class ChartDataRangeENC implements Serializable 
{
	
	// Types
	private static final String ALL_STR = "All";	
	private static final String SELECTED_STR = "Selected";	
	private static final String CURRENT_PAGE_STR = "CurrentPage";
	

	// Instances
	public static final ChartDataRangeENC ALL = 
		new ChartDataRangeENC(ALL_STR, "Excalibur.ChartComponent.CHART.DATA.SELECTION.ALL");
	
	public static final ChartDataRangeENC SELECTED = 
		new ChartDataRangeENC(SELECTED_STR, "Excalibur.ChartComponent.CHART.DATA.SELECTION.SELECTED");
	
	public static final ChartDataRangeENC CURRENT_PAGE = 
		new ChartDataRangeENC(CURRENT_PAGE_STR, "Excalibur.ChartComponent.CHART.DATA.SELECTION.CURRENTPAGE");
		
	private String _type;
	private String _label;
	
	private ChartDataRangeENC(String type, String label){
		_type = type;
		_label = label;
	}
	
	public String getType(){
		return _type;
	}

	public String getLabel(){
		return _label;
	}
	
	/**
	 * Example: ALL prints as "Type: All Label: Excalibur.ChartComponent.CHART.DATA.SELECTION.ALL".
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("Type: ").append(_type)
		   .append(" Label: ").append(_label);

		return buf.toString();
	}

	/**
	 * Two ranges are equal when their type names match; the label is not compared.
	 */
	public boolean equals(Object obj) 
	{
		if (this == obj) return true;
		if ((obj == null) || (getClass() != obj.getClass())) return false;

		ChartDataRangeENC temp = (ChartDataRangeENC)obj;

		if ((_type.equals(temp._type)))
			return true;

		return false;
	}

}
