/*
 * Holds the state behind one chart view and extracts chart values from the chart object's data.
 * Property lists come from the data's form, taken from its item set or else from the first
 * selected item, and are cached along with label maps keyed by each property's unique
 * identification string. getDataSetValues collects string values for chosen properties over all
 * rows, the current page or the selected items. Empty numeric cells become "0" and other empty
 * cells "". The remaining fields are display flags, page URLs and the limits that bound the
 * all-rows scan, which ChartEventHandler sets.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.ui.utils.Output;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

	public class ChartModel extends ExcaliburComponentModel {
		protected ChartObject _chartObject;
		/**
		 * Lazily built maps from identification string to label; they stay null until built and
		 * are not rebuilt afterwards.
		 */
		protected HashMap _allProperties;
		protected HashMap _numericProperties;
		/**
		 * Cached form properties; null until a form has been found.
		 */
		protected XDFormProperty[] _columns;
		protected boolean _showParameters;
		protected String _returnURL;
		protected boolean _drawChart;	
		protected String _chartDrawPage;
		/**
		 * Cap on items read by the all-rows scan; with 0, nothing is collected.
		 */
		protected int _maxChartItems;
		/**
		 * Lower bound applied to the item set's batch size during the all-rows scan.
		 */
		protected int _dataBatchSize;
		
		public ChartModel(XDConnection con,String state,String page,ChartObject chartObject)
		{
			super(con,state,page);
			_chartObject = chartObject;
		}
				
		/**
		 * Builds the map once and then returns the cached one, skipping properties that lack a
		 * label or an identification string. If no properties are available it returns null
		 * without caching, so the next call tries again.
		 */
		public HashMap getAllPropertyLabels() throws Exception 
		{
			if(null != _allProperties)
				return _allProperties;
			
			Output.write("In ChartModel.getAllPropertyLabels(): ");			
			XDFormProperty[] columns = getAllXDFormProperties();		
			if(null != columns)
			{
				_allProperties = new HashMap();
				String identificationStr = null;
				String label = null;
				for(int i=0;i<columns.length;i++)
				{
					identificationStr = columns[i].getUniqueIdentificationString();
					label = columns[i].getLabel();
					if(null != label && null != identificationStr)
					{
						_allProperties.put(identificationStr,label);
					}
				}
				
			}
			return _allProperties;
        }

		/**
		 * Same caching and skipping as getAllPropertyLabels, but keeps only properties whose
		 * display type is INTEGER or FLOAT.
		 */
		public HashMap getNumericPropertyLabels() throws Exception 
		{			
			if(null != _numericProperties)
				return _numericProperties;
			
			Output.write("In ChartModel.getNumericPropertyLabels(): ");		
			XDFormProperty[] columns = getAllXDFormProperties();		
			XDProperty xdproperty = null;
			if(null != columns)
			{
				_numericProperties = new HashMap();
				String identificationStr = null;
				String label = null;
				for(int i=0;i<columns.length;i++)
				{
					xdproperty = columns[i];
					if(xdproperty.getDisplayType() == XDDataTypeENC.INTEGER || xdproperty.getDisplayType() == XDDataTypeENC.FLOAT)
					{
						identificationStr = columns[i].getUniqueIdentificationString();
						label = columns[i].getLabel();
						if(null != label && null != identificationStr)
						{
							_numericProperties.put(identificationStr, label);
						}							
					}
				}
			}
			return _numericProperties;
        }
		
		/**
		 * Returns null while the chart data is uninitialized. Without an item set, the form comes
		 * from the first selected item, so the selected-items list must then be non-empty.
		 */
		public XDFormProperty[] getAllXDFormProperties() throws Exception
		{
			if(null != _columns)
				return _columns;
			
			Output.write("In ChartModel.getAllXDFormProperties(): ");
			if(!_chartObject.getData().isInitialized())
				return null;
			
			XDItemSet xdItemSet = _chartObject.getData().getXDItemSet();					
			XDForm form = null;
			if(null != xdItemSet)
			{
				form = xdItemSet.getXDForm();					
			}
			else
			{
				List list = _chartObject.getData().getSelectedItems();
				form = ((XDItem)list.get(0)).getXDForm();
			}
			if(null != form)
			{
				_columns = form.getExpandedXDFormProperties(false);					
			}
			return _columns;
		}
		
		/**
		 * Returns a map from identification string to an ArrayList of value strings, with one list
		 * for each column whose string is in selectedPropStr. Null inputs or no matching columns
		 * return early. A range other than ALL, CURRENT_PAGE or SELECTED leaves every list empty.
		 * For example, rows where A (INTEGER) holds 5, empty, 7 give A -> ["5","0","7"].
		 */
		public HashMap getDataSetValues(XDFormProperty[] allColumns,List selectedPropStr,ChartDataRangeENC selectedRange) throws Exception
		{	
			Output.write("In ChartModel.getDataSetValues(): ");
			HashMap propertyValues = new HashMap();
			if(null == allColumns || null == selectedPropStr)
				return propertyValues;
			String identificationStr = null;
			ArrayList selectedProps = new ArrayList();
			for(int i=0;i<allColumns.length;i++)
			{
				identificationStr = allColumns[i].getUniqueIdentificationString();
				if(selectedPropStr.contains(identificationStr))
				{
					selectedProps.add(allColumns[i]);
					propertyValues.put(identificationStr,new ArrayList());
				}
			}
			if(selectedProps.size() == 0)
				return propertyValues;
			XDFormProperty[] xdProps = (XDFormProperty[])selectedProps.toArray(new XDFormProperty[0]);
			if(ChartDataRangeENC.ALL.equals(selectedRange))
			{
				XDItemSet xdItemSet = _chartObject.getData().getXDItemSet();
				XDItemSet clonedXdItemSet = xdItemSet; 
				getAllValues(clonedXdItemSet,xdProps,propertyValues);
			}
			if(ChartDataRangeENC.CURRENT_PAGE.equals(selectedRange))
			{
				XDItemSet xdItemSet = _chartObject.getData().getXDItemSet();
				getCurrentPageRangeValues(xdItemSet,xdProps,propertyValues);
			}
			if(ChartDataRangeENC.SELECTED.equals(selectedRange))
			{
				List list = _chartObject.getData().getSelectedItems();
				getSelectedRangeValues(list,xdProps,propertyValues);
			}
		
			return propertyValues;
		}
		
		/**
		 * Reads only the rows on the item set's current page, index 0 to getNumberOfRows minus
		 * one, appending one value per selected property per row. The logged count is the size of
		 * the last property's list, which is the number of rows read.
		 */
		protected void getCurrentPageRangeValues(XDItemSet xdItemSet,XDFormProperty[] selectedProps,HashMap result) throws Exception
		{
			Output.write("In ChartModel.getCurrentPageRangeValues(): ");
			int noOfRows = xdItemSet.getNumberOfRows();
			ArrayList values = null;
			String value = null;
			XDProperty xdproperty = null;
			for(int i=0;i<noOfRows;i++)
			{				
				for(int j=0;j<selectedProps.length;j++)
				{
					values = (ArrayList)result.get(selectedProps[j].getUniqueIdentificationString());
					value = xdItemSet.getStringValue(i,selectedProps[j]);
					// Null or empty cells become "0" for INTEGER or FLOAT properties and ""
					// otherwise, so each list gets one entry per row and the lists stay aligned by
					// row index.
					if(null == value || value.equals(""))
					{
						xdproperty = selectedProps[j];
						if(xdproperty.getDisplayType() == XDDataTypeENC.INTEGER || xdproperty.getDisplayType() == XDDataTypeENC.FLOAT)
						{
							value = "0";
						}
						else
							value = "";
					}
					values.add(value);
				}
			}
			if(null != values)
			{
				Output.write("In ChartModel.getCurrentPageRangeValues(): no of values fetched is " + values.size());
			}
			Output.write("In ChartModel.getCurrentPageRangeValues(): batch size is " + xdItemSet.getBatchSize());
		}
		/**
		 * Same filling rules, but reads each selected item directly, in list order, instead of
		 * rows of the item set.
		 */
		protected void getSelectedRangeValues(List xdItems,XDFormProperty[] selectedProps,HashMap result) throws Exception
		{
			Output.write("In ChartModel.getSelectedRangeValues(): ");
			ArrayList values = null;
			String value = null;
			XDProperty xdproperty = null;
			for(int i=0;i<xdItems.size();i++)
			{
				for(int j=0;j<selectedProps.length;j++)
				{
					values = (ArrayList)result.get(selectedProps[j].getUniqueIdentificationString());
					value = ((XDItem)xdItems.get(i)).getStringValue(selectedProps[j]);
					if(null == value || value.equals(""))
					{
						xdproperty = selectedProps[j];
						if(xdproperty.getDisplayType() == XDDataTypeENC.INTEGER || xdproperty.getDisplayType() == XDDataTypeENC.FLOAT)
						{
							value = "0";
						}
						else
							value = "";
					}
					values.add(value);
				}
			}
		}
		
		/**
		 * Scans the item set from item 0 page by page, stopping when a page yields no items or
		 * _maxChartItems items have been read. Afterwards it restores the original batch size and
		 * page position. For example, a cap of 250 with pages of 100 reads 100, 100, then 50 rows
		 * of the third page and breaks.
		 */
		protected void getAllValues(XDItemSet xdItemSet,XDFormProperty[] selectedProps,HashMap result) throws Exception
		{
			Output.write("In ChartModel.getAllValues(): ");			
			int origBatchSize = xdItemSet.getBatchSize();
			int relativeStartingIndex = xdItemSet.getRelativeStartingItemIndex();
			int batchSize = xdItemSet.getBatchSize();
			// A batch size already at or above _dataBatchSize is left as is; only a smaller one is
			// raised.
			if(batchSize < _dataBatchSize)
				xdItemSet.setBatchSize(_dataBatchSize);

			int numItems = xdItemSet.getPageStartingAtItem(0);
			int i=0,countItems=0;
			String value = null;
			XDProperty xdproperty = null;
			while(numItems > 0)
			{
				// countItems runs across pages while i restarts on each page as the row index
				// within it, so the cap can end the loop partway through a page.
				for(i=0;i<numItems && countItems < _maxChartItems;countItems++,i++)
				{
					for(int j=0;j<selectedProps.length;j++)
					{
						ArrayList values = (ArrayList)result.get(selectedProps[j].getUniqueIdentificationString());
						value = xdItemSet.getStringValue(i,selectedProps[j]);
						if(null == value || value.equals(""))
						{
							xdproperty = selectedProps[j];
							if(xdproperty.getDisplayType() == XDDataTypeENC.INTEGER || xdproperty.getDisplayType() == XDDataTypeENC.FLOAT)
							{
								value = "0";
							}
							else
								value = "";
						}
						values.add(value);
					}
				}
				// Once the cap is reached, this exits before another page is fetched.
				if(countItems >= _maxChartItems)
					break;
				numItems = xdItemSet.getNextPage();
			}
			Output.write("In ChartModel.getAllValues(): batch size is " + xdItemSet.getBatchSize());
			Output.write("In ChartModel.getAllValues(): no of values fetched is " + countItems);
			// Puts back the batch size and reloads the page at the relative starting index saved
			// before the scan.
			xdItemSet.setBatchSize(origBatchSize);
			xdItemSet.getPageStartingAtItem(relativeStartingIndex);
			Output.write("In ChartModel.getAllValues(): restores XDItemSet successfully ");
		}
		
		public void setDrawChart(boolean drawChart)
		{
			_drawChart = drawChart;
		}
		public boolean getDrawChart()
		{
			return _drawChart;
		}

		public void setShowParameters(boolean params)
		{
			_showParameters = params;
		}
		public boolean isShowParameters()
		{
			return _showParameters;
		}

		public void setReturnURL(String url)
		{
			_returnURL = url;
		}		

		/**
		 * Returns "" instead of null, as getChartDrawPage does, so callers can concatenate or
		 * compare without a null check.
		 */
		public String getReturnURL()
		{
			if(null == _returnURL)
				return "";
			return _returnURL;
		}
		
		public void setChartDrawPage(String chartDrawPage)
		{
			_chartDrawPage = chartDrawPage;
		}

		public String getChartDrawPage()
		{
			if(null == _chartDrawPage)
				return "";
			return _chartDrawPage;
		}
		public void setMaxChartItems(int maxChartItems)
		{
			_maxChartItems = maxChartItems;
		}
		
		public int getMaxChartItems()
		{
			return _maxChartItems;
		}
		
		public void setDataBatchSize(int dataBatchSize)
		{
			_dataBatchSize = dataBatchSize;
		}
		
		public int getDataBatchSize()
		{
			return _dataBatchSize;
		}
		
		/**
		 * Returns null when the constructor was given no chart object.
		 */
		public ChartParams getChartParameters()
		{
			if(null == _chartObject)
				return null;
			return _chartObject.getParameters();
		}
		public ChartObject getChartObject()
		{
			return _chartObject;
		}

	}
