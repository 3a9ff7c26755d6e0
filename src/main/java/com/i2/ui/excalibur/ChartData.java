/*
 * Holds the data behind one chart: the item set, the selected items or both, the ranges offered
 * for choice, the chosen range and the chosen X and Y axes. setChartData stores the inputs and
 * runs initialize, which clears the axes, rebuilds the range list from whichever inputs exist and
 * picks a default range. reset clears everything, including the initialized flag.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDItemSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: ChartData
 * 
 * 
 */

public class ChartData implements Serializable {

	protected XDItemSet _xdItemSet;
	protected List _selectedItems;

	protected List _availableRanges;
	protected ChartDataRangeENC _selectedRange;

	protected String _selectedXAxis;
	protected List _selectedYAxis;

	protected boolean _initialized;

	public ChartData() {
		super();
	}

	public void setChartData(XDItemSet xdItemSet) throws Exception {
		setChartData(xdItemSet, null);
	}

	/**
	 * Sets the XDItemSet and the Selected Items references. The axis
	 * selections are reset before the container is initialized. Either the
	 * XDItemSet or the selected Items ( or both ) must be available.
	 * 
	 * @param xdItemSet
	 *                      null is valid argument ( no XDItemSet available )
	 * @param selectedItems
	 *                      null is valid argument ( no selected items
	 *                      available )
	 * @exception Exception
	 *                      when the XDItemSet is null and the selected items
	 *                      are null or empty
	 */
	public void setChartData(XDItemSet xdItemSet, List selectedItems)
			throws Exception {

		_xdItemSet = xdItemSet;
		_selectedItems = selectedItems;

		initialize();
	}

	public XDItemSet getXDItemSet() {
		return _xdItemSet;
	}

	public void setXDItemSet(XDItemSet xdItemSet) {
		_xdItemSet = xdItemSet;
	}

	public List getSelectedItems() {
		return _selectedItems;
	}

	/**
	 * Builds a new array on each call; returns null before initialization or after reset.
	 */
	public ChartDataRangeENC[] getAvailableRanges() {

		if (null == _availableRanges)
			return null;

		return (ChartDataRangeENC[]) _availableRanges
				.toArray(new ChartDataRangeENC[0]);
	}

	public void setSelectedXAxis(String selectedXAxis) {
		_selectedXAxis = selectedXAxis;
	}

	/**
	 * Never returns null: an unset axis reads as an empty string.
	 */
	public String getSelectedXAxis() {
		if (null == _selectedXAxis) {
			return "";
		}
		return _selectedXAxis;
	}

	/**
	 * The previous list is emptied in place before being replaced, so any other holder of that
	 * list sees it empty.
	 */
	public void setSelectedYAxis(List selectedYAxis) {

		clearSelectedYAxis();
		_selectedYAxis = selectedYAxis;
	}

	public void clearSelectedYAxis() {
		if (null != _selectedYAxis)
			_selectedYAxis.clear();
	}

	public List getSelectedYAxis() {
		return _selectedYAxis;
	}

	public void setSelectedRange(ChartDataRangeENC selectedRange) {
		_selectedRange = selectedRange;
	}

	public ChartDataRangeENC getSelectedRange() {
		return _selectedRange;
	}

	public void reset() {

		_xdItemSet = null;
		_selectedItems = null;

		_availableRanges = null;
		_selectedRange = null;

		_selectedXAxis = null;
		_selectedYAxis = null;

		_initialized = false;
	}

	/**
	 * An empty list of selected items counts as none. Example: an item set with an empty selection
	 * offers ALL and CURRENT_PAGE and selects ALL; no item set with one selected item offers only
	 * SELECTED; both present offer all three and select SELECTED.
	 */
	protected void initialize() throws Exception {

		_selectedXAxis = null;
		_selectedYAxis = null;

		if (null == _xdItemSet
				&& ((null == _selectedItems) || (_selectedItems.size() == 0))) {
			throw new Exception(" XDItemSet and Selected Items are null ");
		}

		_availableRanges = new ArrayList();

		if (null == _xdItemSet && null != _selectedItems) {

			_availableRanges.add(ChartDataRangeENC.SELECTED);

			_selectedRange = ChartDataRangeENC.SELECTED;
		} else if (null != _xdItemSet
				&& ((null == _selectedItems) || (_selectedItems.size() == 0))) {
			_availableRanges.add(ChartDataRangeENC.ALL);
			_availableRanges.add(ChartDataRangeENC.CURRENT_PAGE);

			_selectedRange = ChartDataRangeENC.ALL;

		} else if (null != _xdItemSet && null != _selectedItems) {
			_availableRanges.add(ChartDataRangeENC.ALL);
			_availableRanges.add(ChartDataRangeENC.SELECTED);
			_availableRanges.add(ChartDataRangeENC.CURRENT_PAGE);

			_selectedRange = ChartDataRangeENC.SELECTED;
		}

		_initialized = true;
	}

	public boolean isInitialized() {
		return _initialized;
	}
}
