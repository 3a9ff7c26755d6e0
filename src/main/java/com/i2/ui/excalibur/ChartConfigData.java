/*
 * Exposes chart settings as typed values, each read from the base config data under a fixed key;
 * for example getHeight reads "chartHeight" as an int and getChartDrawPage reads
 * "chartDrawPageDestination" as a string.
 */
package com.i2.ui.excalibur;

/**
 * Title:        ChartConfigData
 *
 */

public class ChartConfigData extends ExcaliburConfigData {
    
    public ChartConfigData(ExcaliburComponent handler) {
        super(handler);
    }
    
    public boolean showLegends(){
        return getBoolValue("showLegends");
    }
    
    public boolean showZooming(){
        return getBoolValue("showZooming");
    }
    
    public boolean showSVGMenu(){
        return getBoolValue("showSVGMenu");
    }
    
    public int getHeight(){
        return getIntValue("chartHeight");
    }
    
    public int getWidth(){
        return getIntValue("chartWidth");
    }    
    
    public String getChartDrawPage(){
        return getStringValue("chartDrawPageDestination");
    }
    
    public int getMaxChartItems(){
        return getIntValue("maxChartItems");
    }
    
    /**
     * the number of entries to collect at a time for the chart
     * @return data batch size
     */
    public int getDataBatchSize(){
        return getIntValue("dataBatchSize");
    }
        
}
