/*
 * Builds the XML a chart page is rendered from. The constructor passes the handler and request to
 * ExcaliburXMLData and then calls init, which stores the ChartModel and loads localized attribute
 * names for the data points. toXML then writes three sections in a fixed order: Data, Params, then
 * AdditionalInfo. Data holds the selectable axis properties, the ranges and, on a drawChart event,
 * the plotted values. Params holds the chart settings, and AdditionalInfo holds the page flags and
 * chart types. Each section reads the session ChartObject through the model and marks the current
 * selections with selected="true".
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ChartXMLData extends ExcaliburXMLData
{
   
    
	public static final String PARAMS = "Params";
	public static final String ADDITIONALINFO = "AdditionalInfo";
	public static final String SHOWPARAMETERS = "ShowParameters";
	public static final String RETURNURL = "ReturnURL";
	public static final String DRAWCHART = "DrawChart";
	public static final String CHARTDRAWPAGE = "ChartDrawPage";
	public static final String CHARTTYPES = "ChartTypes";
	public static final String CHARTTYPE = "Type";
	public static final String DATA = "Data";
	public static final String XAXISPROPERTIES = "XAxisProperties";
	public static final String YAXISPROPERTIES = "YAxisProperties";
	public static final String PROPERTY = "Property";
	public static final String RANGES = "Ranges";
	public static final String RANGE = "Range";
	public static final String XAXISVALUES = "XAxisValues";
	public static final String LABEL= "label";
	public static final String XAXISPROPERTYLABEL = "XAxisPropertyLabel";
	public static final String XAXISTITLE = "XAxisTitle";
	public static final String YAXISVALUES = "YAxisValues";
	public static final String DATASET = "DataSet";
	public static final String YDATA = "data";
	public static final String YAXISPROPERTYLABEL = "YAxisPropertyLabel";
	public static final String LEGENDS = "Legends";
	/**
	 * Localized attribute names placed on every y data element to carry the x and y property
	 * labels; init fills them for each instance.
	 */
	public String CALLBACK_X_LABEL ;
	public String CALLBACK_Y_LABEL ;
	
	
	protected ChartModel _chartModel;
	   
    public ChartXMLData( XMLData data, ChartConfigData configData, ChartModel model
                    , String stateId, ChartComponent handler, PageRequest request ) 
                    throws XDException
    {   
    	super(handler, request);
    	init( data, configData, model, stateId, handler );
    }
    
    
    public void init( XMLData data, ChartConfigData configData, ChartModel model, String stateId, ChartComponent handler ) 
    					throws XDException
    {	
    	_chartModel = model;
    	
    	// Both lookups use the request stored by the superclass, so super(handler, request) must
    	// run before init.
    	CALLBACK_X_LABEL = LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.ChartComponent.CALLBACK.XAXIS.LABEL" );
    	CALLBACK_Y_LABEL = LocalizationHelper.getLocalizedAlertMessage( _request, "Excalibur.ChartComponent.CALLBACK.YAXIS.LABEL" );
    	// When localization checking is on, every '*' character is removed from both labels, e.g.
    	// "*Axis*" becomes "Axis".
    	if( UIPropertyManager.isLocalizationToBeChecked() )
    	{	
    		StringBuffer sBuf = new StringBuffer();
    		for( int i = 0; i < CALLBACK_X_LABEL.length(); i++ )
    		{
    			if( CALLBACK_X_LABEL.charAt(i) != '*' )
    				sBuf.append(CALLBACK_X_LABEL.charAt(i));
    		
    		}
    		CALLBACK_X_LABEL = sBuf.toString();
    		sBuf = new StringBuffer();
    		for( int i = 0; i < CALLBACK_Y_LABEL.length(); i++ )
    		{
    			if( CALLBACK_Y_LABEL.charAt(i) != '*' )
    				sBuf.append(CALLBACK_Y_LABEL.charAt(i));
    		}
    		CALLBACK_Y_LABEL = sBuf.toString();
    	}
    }
    
   
    
    /**
	 * Adds the chart data, the chart parameters and the additional info
	 * taken from the model to the data object.
	 * @param data the XML Document object you would like to extend
	 */
    public void toXML( XMLData data ) throws Exception
	{
		if( Output.Debug )
		{
			Output.writeWithSessionId(_request, "Start ChartXMLData->toXML()", 5);
		}
		long starttime = System.currentTimeMillis();
		// Connection info is added to the request before any section reads from the model.
		UIHelper.addXDConnectionInfo( _request );
		
		// The call order fixes the element order in the output: Data, then Params, then
		// AdditionalInfo.
		drawChartData( data );
		drawChartParams( data );
		drawAdditionalInfo( data );
		
		long diff = System.currentTimeMillis() - starttime;
		if( Output.Debug )
		{
			Output.writeWithSessionId(_request, "End ChartXMLData->toXML(): Total Time: " + diff + " milliseconds", 5);
		}
	}
    
    protected void drawChartData( XMLData data ) throws Exception
    {
    	Output.write("In ChartXMLData.drawChartData()");
    	data.addStartTag( "Data" );
    	// Any property may be offered for the x axis, while the y list below is limited to numeric
    	// properties. A null map leaves out that axis section entirely.
    	HashMap xAxis = _chartModel.getAllPropertyLabels();
      	
        if ( null != xAxis )
        {
        	drawXAxisProperties( data, xAxis );
        }    
        
        HashMap yAxis = _chartModel.getNumericPropertyLabels();
        if ( null != yAxis )
        {
        	drawYAxisProperties( data, yAxis );
        }
        
        // Ranges are written on every request, whatever the event.
        drawDataRanges( data );
        
        String event = ExcaliburUtil.getParameter( _request, _handler, "EVENT" );
		
        // Values are written only when the model allows drawing and this request's EVENT parameter
        // is exactly "drawChart". Otherwise Data holds only the choices.
        if ( _chartModel.getDrawChart() && null != event && event.equals("drawChart") )
        {
           	drawDataValues( data );
        }

        data.addEndTag( "Data" );
    }
    
    protected void drawChartParams( XMLData data ) throws Exception
    {
    	Output.write("In ChartXMLData.drawChartParams()");
    	ChartParams params = _chartModel.getChartParameters();
    	
    	data.addStartTag( PARAMS );
    	params.toXML( data );
    	data.addEndTag( PARAMS );
    }
    
    protected void drawAdditionalInfo( XMLData data ) throws Exception
    {
    	Output.write("In ChartXMLData.drawAdditionalInfo()");
    	ChartObject chartObject = _chartModel.getChartObject();
    	
    	data.addStartTag( ADDITIONALINFO );
    	
    	data.addString( "ShowParameters", _chartModel.isShowParameters() + "" );
    	data.addString( RETURNURL, _chartModel.getReturnURL() );
    	data.addString( DRAWCHART, _chartModel.getDrawChart() + "" );
    	data.addString( CHARTDRAWPAGE, _chartModel.getChartDrawPage() );
    	
    	// When no chart type is selected, the empty string matches no type, so no Type element is
    	// marked selected.
    	String selectedChartType = "";
		if( null != chartObject.getSelectedChartType() )
			selectedChartType = chartObject.getSelectedChartType().getType();
		
		ChartTypeENC[] types = ChartUtil.getAllChartTypes();
		
		// One Properties object is reused for every Type element and cleared after each add, so a
		// selected flag never carries over to the next type.
		Properties attributes = new Properties();
		data.addStartTag( "ChartTypes" );
		
		for( int i = 0; i < types.length; i++ )
		{
			attributes.put( "type", types[i].getType() );
			
			if( types[i].getType().equals( selectedChartType ) )
			{
				 attributes.put( "selected", "true" ) ;
			}
			
			// The element text is the localized label, while the type attribute keeps the
			// untranslated type string used for matching.
			data.addString ( "Type", LocalizationHelper.getLocalizedAlertMessage( _request, types[i].getLabel() ), attributes );
			attributes.clear();
		}
		
		data.addEndTag( "ChartTypes" );
		
		data.addEndTag( ADDITIONALINFO );
    }
    
    protected void drawXAxisProperties( XMLData data, HashMap xAxis ) throws Exception
    {
    	Output.write("In ChartXMLData.drawXAxisProperties()");
    	
    	data.addStartTag( XAXISPROPERTIES );
        Iterator iterate = null;
        Map.Entry entry = null;
      
        Properties attributes = new Properties();
        ChartObject chartObject = _chartModel.getChartObject();
        String selectedXAxis = chartObject.getData().getSelectedXAxis();
        
        // HashMap iteration order is unspecified, so properties come out in no guaranteed order.
        for( iterate = xAxis.entrySet().iterator(); iterate.hasNext(); )
 	    {
 		     entry = ( Map.Entry )iterate.next();
 		     Output.write("In ChartXMLData.drawXAxisProperties():key:value is : " +entry.getKey() + ":" + entry.getValue() );
 		     // The key becomes the identificationstring attribute and the value becomes the
 		     // element text. Both pass through stringToUnicodeIntegers first.
 		     String formattedUnicodeKey = UIHelper.stringToUnicodeIntegers((String)entry.getKey());
 		     attributes.put( "identificationstring", formattedUnicodeKey );
 		     
 		    
 		     // The selection is matched against the raw map key, before encoding. Only one x
 		     // property can be marked.
 		     if( selectedXAxis.equals( entry.getKey() ) )
 		     {
 		    	 attributes.put( "selected", "true" );
 		     }
 		     
 		     String formattedUnicodeProp =  UIHelper.stringToUnicodeIntegers((String)entry.getValue());
 		 	 data.addxmlString ( "Property", formattedUnicodeProp , attributes );
 		 	 attributes.clear();
 	    }
        
        data.addEndTag( XAXISPROPERTIES );
    }
    
    
    protected void drawYAxisProperties( XMLData data, HashMap yAxis ) throws Exception
    {
    	Output.write("In ChartXMLData.drawYAxisProperties()");
    	
    	data.addStartTag( YAXISPROPERTIES );
        Iterator iterate = null;
        Map.Entry entry = null;
      
        Properties attributes = new Properties();
        ChartObject chartObject = _chartModel.getChartObject();
        List selectedYAxis = chartObject.getData().getSelectedYAxis();
        
 
        for( iterate = yAxis.entrySet().iterator(); iterate.hasNext(); )
 	    {
 		     entry = ( Map.Entry )iterate.next();
 		     Output.write("In ChartXMLData.drawYAxisProperties():key:value is : " +entry.getKey() + ":" + entry.getValue() );
 		     String formattedUnicodeKey = UIHelper.stringToUnicodeIntegers((String)entry.getKey());
 		     attributes.put( "identificationstring", formattedUnicodeKey );
 		     
 		  
 		     // Several y properties can be selected. Each key found in the selected list is
 		     // marked, and a null list marks none.
 		     if( null != selectedYAxis && selectedYAxis.contains( entry.getKey() ) )
 		     {
 		    	 attributes.put( "selected", "true" );
 		     }
 		     
 		     String formattedUnicodeProp = UIHelper.stringToUnicodeIntegers((String)entry.getValue()) ;
 		 	 data.addxmlString ( "Property", formattedUnicodeProp, attributes );
 		 	 attributes.clear();
 	    }
         
         data.addEndTag( YAXISPROPERTIES );
    }
    
    protected void drawDataRanges( XMLData data ) throws Exception
    {
    	Output.write("In ChartXMLData.drawDataRanges()");
    	
    	ChartObject chartObject = _chartModel.getChartObject();
    	// A null range array leaves out the whole Ranges element.
    	ChartDataRangeENC[] ranges = chartObject.getData().getAvailableRanges();
    	
    	if( null != ranges )
    	{
    		String selectedDataRange = "";
    		if( null != chartObject.getData().getSelectedRange() )
    			selectedDataRange = chartObject.getData().getSelectedRange().getType();
    		
    		Properties attributes = new Properties();
    		data.addStartTag( RANGES );
    		
    		for( int i = 0; i < ranges.length; i++ )
    		{
    			attributes.put( "type", ranges[i].getType() );
    			
    			// As with chart types, an unset selection compares against the empty string and
    			// marks nothing.
    			if( ranges[i].getType().equals( selectedDataRange ) )
    			{
    				 attributes.put( "selected", "true" ) ;
    			}
    			
    			data.addString ( RANGE, LocalizationHelper.getLocalizedAlertMessage( _request, ranges[i].getLabel() ), attributes );
    			attributes.clear();
    		}
    		
    		data.addEndTag( RANGES );
    	}
    }
    
    protected void drawDataValues( XMLData data ) throws Exception
    {
       	Output.write("In ChartXMLData.drawDataValues()");
       	
       	ChartObject chartObject = _chartModel.getChartObject();
       	
       	// Nothing is drawn until the chart data has been flagged as initialized.
       	if( null != chartObject && chartObject.getData().isInitialized() )
       	{
           	ChartData chartData = chartObject.getData();
           	ChartDataRangeENC selectedRange = chartData.getSelectedRange();
           	
           	XDFormProperty[] allColumns =  _chartModel.getAllXDFormProperties();
           	
           	if( null != allColumns )
           	{
           		HashMap allPropLabels =  _chartModel.getAllPropertyLabels();
           		// The label of the chosen x property, taken from the full label map.
           		String xAxisPropertyLabel = (String) allPropLabels.get( chartData.getSelectedXAxis() );
           		 
           		List selectedYAxis = chartData.getSelectedYAxis();
           		
           		// The y selections are copied before the x key is appended, so ChartData's own
           		// list is not changed. E.g. y [a, b] and x c request columns [a, b, c].
           		List allSelectedAxisProperties = ( null == selectedYAxis ) ? new ArrayList() : new ArrayList( selectedYAxis );
           		allSelectedAxisProperties.add( chartData.getSelectedXAxis() );
           		
           		// The returned map is keyed by property, each value being an ArrayList of strings
           		// for the selected range, as the casts below require.
           		HashMap values = _chartModel.getDataSetValues( allColumns, allSelectedAxisProperties, selectedRange );
           		drawXDataValues( data, (ArrayList) values.get( chartData.getSelectedXAxis() ) , xAxisPropertyLabel );
           		
           		if( null != selectedYAxis )
           		{
           			String yAxisPropertyLabel = null;
           			data.addStartTag( "YAxisValues" );
           			// One DataSet is written per selected y property, in selection order, all
           			// inside a single YAxisValues element.
           			for( int i = 0; i < selectedYAxis.size(); i++ )
           			{
           				yAxisPropertyLabel = (String) allPropLabels.get( (String)selectedYAxis.get(i) );
           				drawYDataValues( data, (ArrayList) values.get( (String)selectedYAxis.get(i) ), xAxisPropertyLabel, yAxisPropertyLabel ); 
           			}
           			data.addEndTag( "YAxisValues" );
           		}
           		
           		drawXAxisTitle( data, chartData );
           		
           		drawLegends( data, chartData );
           	}
       	}
    }
    
    protected void drawXAxisTitle( XMLData data, ChartData chartData ) throws Exception
    {
    	String selectedXAxis = chartData.getSelectedXAxis();
    	// The title is left out when the x key has no label.
    	String label = (String) _chartModel.getAllPropertyLabels().get( selectedXAxis );
    	if( null != label )
    	{
    		data.addString( XAXISTITLE, label );
    	}
    }
    
    protected void drawLegends( XMLData data, ChartData chartData ) throws Exception
    {
    	List selectedYAxis = chartData.getSelectedYAxis();
    	if( null == selectedYAxis )
    		return;
    	
    	StringBuffer legend = new StringBuffer();
    	String label = null;
    	for( int i = 0; i < selectedYAxis.size(); i++ )
    	{
    		// Labels come from the numeric label map; a key without a label is skipped. E.g. keys
    		// [a, b] labelled A and B give "A,B".
    		label = (String) _chartModel.getNumericPropertyLabels().get( (String) selectedYAxis.get(i) );
			if( null != label )
			{
				if( i == selectedYAxis.size() - 1 )
					legend.append( label );
				else
					legend.append( label + "," );
			}
    	}
    	// The Legends element is written even if no label was found, in which case it is empty.
    	data.addString( LEGENDS, legend.toString() );
    }
    
    
    protected void drawXDataValues( XMLData data, ArrayList values, String xAxisPropertyLabel ) throws Exception
    {
    	Output.write( "In ChartXMLData.drawXDataValues()" );
    	// A property with no returned values writes nothing, not even an empty XAxisValues
    	// element.
    	if( null == values )
    		return;
    	
    	data.addStartTag( XAXISVALUES );
    	// Unlike drawYDataValues, a null label is not replaced with an empty string here.
    	data.addString( XAXISPROPERTYLABEL, xAxisPropertyLabel );
    	for( int i = 0; i < values.size(); i++ )
    	{
    		data.addString( LABEL, (String) values.get(i) );
    	}
    	data.addEndTag( XAXISVALUES );
    }
    
    protected void drawYDataValues( XMLData data, ArrayList values, String xAxisPropertyLabel, String yAxisPropertyLabel ) throws Exception
    {
    	Output.write( "In ChartXMLData.drawYDataValues()" );
    	if( null == values )
    		return;
    	
    	Properties attributes = new Properties();
    	
    	// Null labels become empty strings because Properties, being a Hashtable, throws
    	// NullPointerException on null values.
    	if( null == xAxisPropertyLabel )
    		xAxisPropertyLabel = "";
    	
    	if( null == yAxisPropertyLabel )
    		yAxisPropertyLabel = "";
    	
    	data.addStartTag( DATASET );
    	
    	data.addString( YAXISPROPERTYLABEL, yAxisPropertyLabel );
    	for( int i = 0; i < values.size(); i++ )
    	{
    		// Each y value element carries both axis labels as attributes, named by the localized
    		// callback strings loaded in init.
    		attributes.put( CALLBACK_Y_LABEL, yAxisPropertyLabel );
    		attributes.put( CALLBACK_X_LABEL, xAxisPropertyLabel );
    	
    		data.addString ( YDATA, (String) values.get(i), attributes );
    	}
    	data.addEndTag( DATASET );
    }
   
  
}
