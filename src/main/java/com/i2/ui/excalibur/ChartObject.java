/*
 * Holds one page's chart state. The data and parameter objects are created on first access, so
 * their getters never return null. The selected chart type stays null until it is set.
 */
package com.i2.ui.excalibur;

import java.io.Serializable;

public class ChartObject implements Serializable 
{
	protected ChartData _chartData;
	protected ChartParams _chartParams;
	protected ChartTypeENC _chartTypeENC;
	

	public ChartData getData()
	{
		if( null == _chartData )
		{
			_chartData = new ChartData();
		}
		return _chartData;
	}
	
	public ChartParams getParameters()
	{
		if( null == _chartParams )
		{
			_chartParams = new ChartParams();
		}
		return _chartParams;
	}
	
	public void setSelectedChartType(ChartTypeENC enc)
	{
		_chartTypeENC = enc;
	}
	
	public ChartTypeENC getSelectedChartType()
	{
		return _chartTypeENC;
	}
}
