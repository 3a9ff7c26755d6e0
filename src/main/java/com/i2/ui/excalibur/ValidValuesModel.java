/*
 * Holds the state of a valid-values picker for one property: search filters, sort directions,
 * paging position and counts, the fetched enumerated, range or pattern values, the destination
 * form and field, and the values the user has already picked. Apart from merging previously picked
 * values in appendPreviousPageValues, it only stores what callers set. ValidValuesXMLData reads
 * these getters to render the page. For example, it compares the relative start index plus the
 * rows fetched against the count to decide whether a next page exists.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEnumeratedVVSet;
import com.i2.explore.xdapi.XDPatternVV;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRangeVV;
import com.i2.explore.xdapi.XDUOM;

import java.util.StringTokenizer;
import java.util.Vector;

public class ValidValuesModel extends ExcaliburComponentModel {

	private XDProperty _property = null;
	private String _selectedValue = null;
	private XDEnumeratedVVSet _enumVVSet = null;
	private XDPatternVV[] _patternVVs = null;
	private XDRangeVV _rangeVV = null;
	private int _currentPageNumber = 0;
	/**
	 * Default page size. hasPrevious reports an earlier page once the relative start index reaches
	 * this value.
	 */
	private int _batchSize = 10;
	private String _setSelectedFieldName = null;
	private String _destFormId = null;

	private String _strSearchPattern = null;
	private String _strSearchDesc = null;
	/**
	 * Both sort strings are copied unchanged into the SortCondition element's attributes, and a
	 * null value drops that attribute.
	 */
	private String _sortDirOnValue = "ascending"; // no sort, ascending, descending
	private String _sortDirOnDesc = "nosort"; // no sort, ascending, descending

	/**
	 * Zero-based offset of the first row on the current page; the rendered start index is this
	 * plus one.
	 */
	private int _startIndex;

	// indicate that the # of dataitems is not available
	protected static final int COUNT_NOT_AVAILABLE = -1;
	/**
	 * Stays -1 until setCount is called. While unknown, hasNext falls back to checking whether a
	 * full batch was fetched.
	 */
	private int _count = COUNT_NOT_AVAILABLE;
	private XDUOM _currentXDUom = null;
	private boolean _sortUnique = true;

	private boolean _isClearFilterOnValue = false;
	private boolean _isClearFilterOnDescription = false;
	private boolean _isComingFromEdit = false;
	/**
	 * Only matters for PATTERN properties: true renders the pattern list, false renders the
	 * enumerated list instead.
	 */
	private boolean _showPatterns = false;
	/**
	 * Combined with the config flag, this shows descriptions in ENUM lists even when the query
	 * type is not VALID.
	 */
	private boolean _showDescriptionForExistingAndQualifiedVVs = false;	
	/**
	 * String values picked across pages, kept in first-seen order without duplicates.
	 * getSelectedVVs hands out this same Vector, so callers that change it change the model.
	 */
	private Vector _selectedVVs = new Vector();
	
	// indicate that the # of pages is not available
	protected static final int PAGE_COUNT_NOT_AVAILABLE = -1;
	/**
	 * Written unchanged into the totalpages attribute, so -1 is rendered as-is when unknown.
	 */
	private int _pagecount = PAGE_COUNT_NOT_AVAILABLE;
	
	/**
	 * Constructor for ValidValuesModel
	 */
	public ValidValuesModel(XDProperty property, XDConnection conn, String curStateId, String page, String returnHandler,
			String selectedFieldName, String destFormId) {

		// The return handler, field name and destination form go through the setters rather than
		// the superclass.
		super(conn, curStateId, page);
		_property = property;
		setReturnHandler(returnHandler);
		setSelectedFieldName(selectedFieldName);
		setDestForm(destFormId);

	}

	public void setSearchPattern(String pattern) {
		_strSearchPattern = pattern;
	}

	public String getSearchPattern() {
		return _strSearchPattern;
	}

	public void setSearchDesc(String searchDesc) {
		_strSearchDesc = searchDesc;
	}

	public String getSearchDesc() {
		return _strSearchDesc;
	}

	public void setDestForm(String destFormId) {
		_destFormId = destFormId;
	}

	public String getDestForm() {
		return _destFormId;
	}

	public void setSelectedFieldName(String setSelectedFieldName) {
		_setSelectedFieldName = setSelectedFieldName;
	}

	public String getSelectedFieldName() {
		return _setSelectedFieldName;
	}

	public XDProperty getXDProperty() {
		return _property;
	}

	public void setSelectedValue(String selectedValue) {
		_selectedValue = selectedValue;
	}

	public String getSelectedValue() {
		return _selectedValue;
	}

	public XDEnumeratedVVSet getXDEnumeratedVVSet() {
		return _enumVVSet;
	}

	public void setXDEnumeratedVVSet(XDEnumeratedVVSet enumVVSet) {
		_enumVVSet = enumVVSet;
	}

	public XDRangeVV getXDRangeVV() {
		return _rangeVV;
	}

	public void setXDRangeVV(XDRangeVV range) {
		_rangeVV = range;
	}

	public XDPatternVV[] getPatternVVs() {
		return _patternVVs;
	}
	public void setPatternVVs(XDPatternVV[] patternVVs) {
		_patternVVs = patternVVs;
	}

	public int getCurrentPageNumber() {
		return _currentPageNumber;
	}

	public void setCurrentPageNumber(int number) {
		_currentPageNumber = number;
	}
	
	public int getPageCount() {
		return _pagecount;
	}

	public void setPageCount(int count) {
		_pagecount = count;
	}
	
	public int getBatchSize() {
		return _batchSize;
	}

	public void setBatchSize(int size) {
		_batchSize = size;
	}

	public String toDebugString() {
		return "";
	}
	
	/**
	 * Splits on "|". StringTokenizer merges adjacent delimiters, so empty tokens never appear. For
	 * example, "a||b|a" adds "a" then "b", and the second "a" is skipped because contains compares
	 * with equals.
	 */
	public void appendPreviousPageValues(String previousPageValues) {
		StringTokenizer st = new StringTokenizer(previousPageValues, "|");
		String nextVal = null;
		while (st.hasMoreTokens()) {
			nextVal = st.nextToken();
			if (!_selectedVVs.contains(nextVal)) {
				_selectedVVs.add(nextVal);
			}
		}
	}	

	
	/**
	 * Get the starting index in the resultSet.
	 *
	 * @return The starting index in the resultSet
	 *
	 */
	public int getRelativeStartingIndex() {
		return _startIndex;
	}

	/**
	 * Set the starting index in the resultSet.
	 *
	 * @param startIndex
	 *            The starting index
	 */
	public void setRelativeStartingIndex(int startIndex) {
		_startIndex = startIndex;
	}

	/**
	 * @return Returns the _count.
	 */
	public int getCount() {
		return _count;
	}

	/**
	 * @param count
	 *            The _count to set.
	 */
	public void setCount(int count) {
		_count = count;
	}

	public XDUOM getCurrentXDUom() {
		return _currentXDUom;
	}

	public void setCurrentXDUom(XDUOM currentUom) {
		_currentXDUom = currentUom;
	}
	
	/**
	 * Defaults to true and is rendered as the sortunique attribute of the enumerated list.
	 */
	public boolean isSortUnique() {
		return _sortUnique;
	}
	
	public void setSortUnique(boolean sortUnique) {
		_sortUnique = sortUnique;
	}
	
	public boolean isComingFromEdit() {
		return _isComingFromEdit;
	}
	
	public void setComingFromEdit(boolean isComingFromEdit) {
		_isComingFromEdit = isComingFromEdit;
	}
	
	public void setShowPatterns(boolean value) {
		_showPatterns = value;
	}
	
	public boolean isShowPatterns() {
		return _showPatterns;
	}
	
	public Vector getSelectedVVs() {
		return _selectedVVs;
	}
	
	public void setShowDescriptionForExistingAndQualifiedVVs(boolean value) {
		_showDescriptionForExistingAndQualifiedVVs = value;
	}
	
	public boolean isShowDescriptionForExistingAndQualifiedVVs() {
		return _showDescriptionForExistingAndQualifiedVVs;
	}
	
	public String getSortDirOnValue() {
		return _sortDirOnValue;
	}
    
	public void setSortDirOnValue(String sortDirOnValue) {
		_sortDirOnValue = sortDirOnValue;
	}

	public String getSortDirOnDesc() {
		return _sortDirOnDesc;
	}
    
	public void setSortDirOnDesc(String sortDirOnDesc) {
		_sortDirOnDesc = sortDirOnDesc;
	}	
	
}
