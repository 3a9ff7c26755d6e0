/*
 * Renders a ValidValuesModel as XML elements into an XMLData writer. toXML emits the values block,
 * then a Destination element, a SortCondition element and session info, in that order. The values
 * block depends on the property's valid-value type. RANGE gives an RVV element with its bounds.
 * PATTERN gives PVV patterns only when the model's show-patterns flag is set, and every other case
 * gives an EVV list. That list carries paging attributes, query-type options, the page's values
 * padded to the batch size, and the values already picked. addValidValues, addDestAttibutes and
 * addSortConditions wrap failures in ExcaliburException.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDEnumeratedVVSet;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDPatternVV;
import com.i2.explore.xdapi.XDRangeVV;
import com.i2.explore.xdapi.XDVVQueryTypeENC;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class ValidValuesXMLData extends ExcaliburXMLData {

	/** XD_VVType element name, used for transforming purposes. */
	public static final String T_EVV = "EVV";
	/** XD_VVType element name, used for transforming purposes. */
	public static final String T_PVV = "PVV";
	/** XD_VVType element name, used for transforming purposes. */
	public static final String T_RVV = "RVV";

	/**
	 * One QUERYTYPE element is written per option (V, E, Q), and the active one carries
	 * selected="true".
	 */
	public static final String T_QUERYTYPE = "QUERYTYPE";
	/** XD_VVData element name, used for transforming purposes. */
	public static final String T_VVDATA = "VVDATA";
	/** XD_Destination element name, used for transforming purposes. */
	public static final String T_DESTINATION = "Destination";
	/** XD_SortCondition element name, used for transforming purposes. */
	public static final String T_SORTCONDITION = "SortCondition";
	private XMLData _data = null;
	private ValidValuesModel _model = null;
	private String _stateId = null;
	private String _handlerName = null;
	/**
	 * Supplies the maximum item length and the remove-selected flag. addEnum's description check
	 * reads config from the handler's getConfigDataSource instead.
	 */
	private ValidValuesConfigData _configData = null;
	private PageRequest _request = null;

	public ValidValuesXMLData(XMLData data, ValidValuesConfigData configData, ValidValuesModel model, String stateId,
			ValidValuesComponent handler, PageRequest request) throws XDException {

		super(handler, request); // this is the call to ExcaliburXMLData, not to XMLData!
		_handlerName = handler.getComponentName();
		_stateId = stateId;
		_model = model;
		_data = data;
		_configData = configData;
		_request = request;
	}

	public void toXML() throws Exception {
		// The call order fixes the order of the sibling elements in the output.
		addValidValues(_data, _model);
		addDestAttibutes(_data, _model);
		addSortConditions(_data, _model);
		SessionInfo sessionInfo = new SessionInfo(_stateId, null);
		addSessionInfo(_data, sessionInfo);

	}

	public void addDestAttibutes(XMLData xmlData, ValidValuesModel model) throws ExcaliburException {

		try {
			Hashtable atts = new Hashtable();
			// Each attribute is left out when its model value is null, so Destination may carry
			// none.
			if (model.getDestForm() != null) {
				atts.put("destForm", model.getDestForm());
			}

			if (model.getSelectedFieldName() != null) {
				atts.put("destField", model.getSelectedFieldName());
			}
			xmlData.addStartTag(T_DESTINATION, atts);
			xmlData.addEndTag(T_DESTINATION);
		} catch (Exception e) {
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

	public void addSortConditions(XMLData xmlData, ValidValuesModel model) throws ExcaliburException {

		try {
			Hashtable atts = new Hashtable();
			String sortDirVal = model.getSortDirOnValue();
			if (sortDirVal != null) {
				atts.put("sortdironvalue", sortDirVal);
			}
			
			String sortDirDesc = model.getSortDirOnDesc();
			if (sortDirDesc != null) {
				atts.put("sortdirondesc", sortDirDesc);
			}
			
			// Each localized label length gets 15 added, or 43 when the label is longer than 20
			// characters, and the larger result becomes sortdirlen. For example, labels of 9 and
			// 25 characters give 24 and 68, so the result is "68".
			String popupItemOne = LocalizationHelper.getLocalizedAlertMessage(_request, 
					"Excalibur.ResultsComponent.SORT_ASCENDING");
			
			int popupItemOneLen = popupItemOne.length();
			
			if (popupItemOneLen > 20) {
				popupItemOneLen = popupItemOneLen + 43;
			} else {
				popupItemOneLen = popupItemOneLen + 15;
			}
			
			String popupItemTwo = LocalizationHelper.getLocalizedAlertMessage(_request, 
					"Excalibur.ResultsComponent.SORT_DESCENDING");
			
			int popupItemTwoLen = popupItemTwo.length();
			
			if (popupItemTwoLen > 20) {
				popupItemTwoLen = popupItemTwoLen + 43;
			} else {
				popupItemTwoLen = popupItemTwoLen + 15;
			}	
			if (popupItemOneLen > popupItemTwoLen) {
				atts.put("sortdirlen",new Integer(popupItemOneLen).toString());	
			} else {
				atts.put("sortdirlen", new Integer(popupItemTwoLen).toString());		
			}
				
			xmlData.addStartTag(T_SORTCONDITION, atts);
			xmlData.addEndTag(T_SORTCONDITION);
		} catch (Exception e) {
			throw new ExcaliburException(e, "eXcalibur:" + e.getMessage());
		}
	}

	public void addValidValues(XMLData xmlData, ValidValuesModel model) throws Exception {

		try {
			// The cast requires an XDFormProperty. A ClassCastException is not caught here, since
			// only XDException is wrapped.
			XDFormProperty prop = (XDFormProperty) model.getXDProperty();

			if (prop.getValidValueType() == XDVVTypeENC.ENUM) {
				addEnum(xmlData, model);
			} else if (prop.getValidValueType() == XDVVTypeENC.RANGE) {
				addRange(xmlData, model);
			} else if (prop.getValidValueType() == XDVVTypeENC.PATTERN) {
				// A PATTERN property without show-patterns, like any type other than ENUM or
				// RANGE, falls back to the enumerated list.
				if (model.isShowPatterns()) {
					addPattern(xmlData, model);
				} else {
					addEnum(xmlData, model);
				}
			} else {
				addEnum(xmlData, model);
			}
		} catch (XDException e) {
			// The message is localized with the field _model's locale, not the parameter's.
			throw new ExcaliburException(e, "eXcalibur: " + e.getLocalizedMessage(_model.getLocale()));
		}
	}

	public void addEnum(XMLData xmlData, ValidValuesModel model) throws Exception {
		boolean showdescForExistingAndQualifiedValues = false;
		XDFormProperty prop = (XDFormProperty) model.getXDProperty();
		XDEnumeratedVVSet enumset = model.getXDEnumeratedVVSet();
		ValidValuesConfigData configData = ((ValidValuesComponent) _handler).getConfigDataSource();
		
		// Descriptions for non-VALID query types can only be switched on for ENUM properties.
		if (prop.getValidValueType() == XDVVTypeENC.ENUM) {
			if (configData.isShowDiscriptionForExistingAndQualifiedValues() 
						|| model.isShowDescriptionForExistingAndQualifiedVVs()) {
				showdescForExistingAndQualifiedValues = true;
			}
		}		
		
		Hashtable attributes = new Hashtable();
	    // This value is replaced further down by the model's sortUnique flag.
	    attributes.put("sortunique", "true");

		if (model.getSearchPattern() != null) {
			attributes.put("searchpattern", model.getSearchPattern());
		}

		if (model.getSearchDesc() != null) {
			attributes.put("searchdescription", model.getSearchDesc());
		}
	    
		boolean showPreviousPage = false;

		attributes.put("propertyLabel", prop.getLabel());
		attributes.put("propertytype", prop.getDisplayType().toString());

		if (model.isComingFromEdit()) {
			attributes.put("comingfromedit", "true");
		} else {
			attributes.put("comingfromedit", "false");
		}

		// Concatenating with "" turns the booleans into "true" or "false".
		attributes.put("hasprevious", hasPrevious(model) + "");
		attributes.put("hasnext", hasNext(model) + "");
		attributes.put("sortunique", model.isSortUnique() + "");
		attributes.put("currentpagenumber", model.getCurrentPageNumber() + "");
		attributes.put("totalpages", model.getPageCount() + "");

		// When the count is known and fewer than the rows fetched, the total item count is used
		// instead. With a start index of 20 and 10 rows, the range rendered is 21 to 30.
		int rowSize = enumset.getNumberOfRows();
		if (model.getCount() != ValidValuesModel.COUNT_NOT_AVAILABLE) {
			// round up # of rows if required
			if (rowSize > model.getCount()) {
				rowSize = enumset.getTotalItemCount();
			}
		}

		int displaystartindex = model.getRelativeStartingIndex() + 1;
		int displayendindex = displaystartindex + rowSize - 1;

		attributes.put("startindex", displaystartindex + "");
		attributes.put("endindex", displayendindex + "");
		attributes.put("numberOfItems", enumset.getTotalItemCount() + "");

		if (enumset.getVVQueryType() == XDVVQueryTypeENC.VALID) {
			attributes.put("querytypeisvalid", "true");
		} else {
			attributes.put("querytypeisvalid", "false");
		}

		if (prop.getValidValueType() == XDVVTypeENC.ENUM) {
			attributes.put("validvaluetypeisenum", "true");
		} else {
			attributes.put("validvaluetypeisenum", "false");
		}

		if (enumset.getVVQueryType() == XDVVQueryTypeENC.VALID || showdescForExistingAndQualifiedValues) {
			attributes.put("showDescription", "true");
		} else {
			attributes.put("showDescription", "false");
		}

		if (prop.getValidValueType() == XDVVTypeENC.PATTERN) {
			attributes.put("hasPatterns", "true");
		}

		// size is the smaller of the batch size and the rows fetched. For example, batch 10 with 4
		// rows renders 4 values and 6 empty padding rows.
		int batchsize = enumset.getBatchSize();
		int size = batchsize;
		int numrows = enumset.getNumberOfRows();
		if (numrows < batchsize) {
			size = numrows;
		}

		// The longest value on this page, in characters, decides the list width in pixels
		int maxValidValueItemLength = _configData.maxValidValueItemLength();
		int maxItemLengthInCharacter = 0;

		String val;
		for (int i = 0; i < size; i++) {
			val = enumset.getValue(i);
			// Null and empty values are ignored when measuring.
			if (val != null && !val.equals("")) {
				int sLen = val.length();
				if (sLen > maxItemLengthInCharacter) {
					maxItemLengthInCharacter = sLen;
				}
			}
		}

		// Each character counts as 7. A longest value of up to 37 characters (259) keeps
		// width:263. Anything longer uses the configured maximum times 7, so a maximum of 60 gives
		// width:420.
		int maxItemLengthInPixel = maxItemLengthInCharacter * 7;
		String maxItemLengh = "";
		if (maxItemLengthInPixel <= 263) {
			maxItemLengh = "width:" + "263";
		} else {
			maxItemLengh = "width:" + maxValidValueItemLength * 7;
		}
		attributes.put("maxPixelLength", maxItemLengh);

		xmlData.addStartTag(T_EVV, attributes);
		// Query-type options come first inside EVV, before the value rows.
		addEnumQueryType(xmlData, model);
		
		Vector selectedVVs = model.getSelectedVVs();
		boolean isRemoveSelectedValuesFromAvailableList = _configData.isRemoveSelectedValuesFromAvailableList();
		int valuelength;
		
		for (int i = 0; i < size; i++) {

			attributes.clear();
			
			String value = enumset.getValue(i);
			String sz = null;
			
			// Null values are rendered and compared as the literal "@".
			if (value == null) {
				value = "@";			
			}

			// A row is skipped only when it is already selected and config asks to remove selected
			// values. Padding does not replace skipped rows, so a page can hold fewer than
			// batch-size VVDATA elements.
			if ((!selectedVVs.contains(value)) || (!isRemoveSelectedValuesFromAvailableList)) {

				attributes.put("value", value);
				
				String label =value;
				
				valuelength = label.length();
				// Long labels keep max-5 characters plus "...". For example, a maximum of 30 turns
				// a 40-character value into 25 characters plus "...". substring needs the maximum
				// to be at least 5.
				if (valuelength > maxValidValueItemLength) {
					String substr = label.substring(0, (maxValidValueItemLength - 5));
					label = substr+"...";
				}
			
				attributes.put("label", label);
				// Only row 0 is marked selected; if that row was skipped, no row carries the flag.
				if (i == 0) {
					attributes.put("selected", "true");
				}
	
				if (enumset.getVVQueryType() == XDVVQueryTypeENC.VALID || showdescForExistingAndQualifiedValues) {
					// Descriptions are read by the same index as the value.
					String desc = enumset.getVVDescription(i);
					if (desc == null) {
						desc = "";
					}
					attributes.put("desc", desc);
				}
	
				xmlData.addStartTag(T_VVDATA, attributes);
				xmlData.addEndTag(T_VVDATA);
			}
		}
		// Pad with empty rows up to the batch size
		int diff = batchsize - size;
		for (int j = 0; j < diff; j++) {
			xmlData.addStartTag(T_VVDATA);
			xmlData.addEndTag(T_VVDATA);
		}
		int valuelength1;
		// Every picked value is listed, whatever page it came from; each element must be a String
		// for the cast.
		xmlData.addStartTag("SelectedVVs");		
		int numSelectedVVs = selectedVVs.size();
		String selectedvv = null;
		String label = null;
		for (int i = 0; i < numSelectedVVs; i++) {

			attributes.clear();
			
			selectedvv = (String)selectedVVs.elementAt(i);

			attributes.put("value", selectedvv);

			label = selectedvv;

			valuelength1 = label.length();
			// Labels longer than 49 characters keep their first 46 plus "...", giving 49.
			if (valuelength1 > (27 + 22)) {
				String substr = label.substring(0, 27 + 19);
				label = substr+"...";
			}

			attributes.put("label", label);
			
			xmlData.addStartTag("SelectedVV", attributes);
			xmlData.addEndTag("SelectedVV");
		}
		xmlData.addEndTag("SelectedVVs");
		xmlData.addEndTag(T_EVV);
	}

	/**
	 * Returns true if there are more items before the results in this search
	 * result.
	 *
	 * @return True if there are more items before the results in this search
	 *         result.
	 *
	 */
	public boolean hasPrevious(ValidValuesModel model) throws XDException {
		boolean hasPrevious = false;
		int relStartIndex = model.getRelativeStartingIndex();
		int batchSize = model.getBatchSize();
		// With batch 10, a start of 10 or more gives true, and a start of 0 to 9 gives false.
		if (relStartIndex >= batchSize) {
			hasPrevious = true;
		}

		return hasPrevious;
	}

	/**
	 * Returns true if there are more items to be fetched.
	 *
	 * @param model
	 *            Model
	 * @return True if there are more items to be fetched.
	 *
	 */
	public boolean hasNext(ValidValuesModel model) throws XDException {
		boolean hasNext = false;

		int relStartIndex = model.getRelativeStartingIndex();
		int count = model.getCount();
		int batchSize = model.getBatchSize();
		int rowSize = model.getXDEnumeratedVVSet().getNumberOfRows();

		// With an unknown count, a full batch counts as "more", so 10 rows of batch 10 gives true
		// even if nothing remains. With a known count of 30, a start of 20 plus 5 rows gives true.
		// This uses the model's batch size, while addEnum pads with the set's own batch size.
		if (count == ValidValuesModel.COUNT_NOT_AVAILABLE) {
			if (rowSize >= batchSize) {
				hasNext = true;
			}
		} else if ((relStartIndex + rowSize) < count) {
			hasNext = true;
		}

		return hasNext;
	}

	public void addRange(XMLData xmlData, ValidValuesModel model) throws XDException, ExcaliburException {

		XDFormProperty prop = (XDFormProperty) model.getXDProperty();
		XDRangeVV range = model.getXDRangeVV();
		XDVVQueryTypeENC vvType = range.getVVQueryType();

		Hashtable ht = new Hashtable();
		ht.put("propertyLabel", prop.getLabel());
		// RVV is opened before the bounds check, so the exception below leaves it unclosed in
		// xmlData.
		xmlData.addStartTag(T_RVV, ht);
		addRangeQueryType(xmlData, model);

		Hashtable attributes = new Hashtable();
		String minVal = range.getMinimumStringValue();
		String maxVal = range.getMaximumStringValue();
		// Only VALID queries require both bounds; EXISTING or QUALIFIED with a missing bound just
		// emit RVV with its query types and no VVDATA.
		if ((vvType == XDVVQueryTypeENC.VALID) && ((minVal == null) || (maxVal == null))) {
			throw new ExcaliburException("No Values Found");
		}

		if ((minVal != null) && (maxVal != null)) {
			attributes.put("minimum", minVal);
			attributes.put("maximum", maxVal);
			xmlData.addStartTag(T_VVDATA, attributes);
			xmlData.addEndTag(T_VVDATA);
		}

		xmlData.addEndTag(T_RVV);
	}

	public void addPattern(XMLData xmlData, ValidValuesModel model) throws XDException {

		XDPatternVV[] pvvs = model.getPatternVVs();
		int numPvvs = 0;
		// A null array emits nothing, not even an empty PVV element.
		if (pvvs != null) {
			numPvvs = pvvs.length;

			Hashtable ht = new Hashtable();
			ht.put("numPvvs", numPvvs + "");
			ht.put("propertyLabel", model.getXDProperty().getLabel());
			xmlData.addStartTag(T_PVV, ht);
			XDPatternVV pvv = null;
			String value = null;
			String desc = null;

			for (int i = 0; i < numPvvs; i++) {
				pvv = pvvs[i];
				value = pvv.getValue();
				desc = pvv.getComment();
				// Clearing keeps numPvvs and propertyLabel off the Pattern elements.
				ht.clear(); // reuse it
				if (value != null) {
					ht.put("value", value);
				} else {
					ht.put("value", "");
				}

				if (desc != null) {
					ht.put("desc", desc);
				} else {
					ht.put("desc", "");
				}

				xmlData.addStartTag("Pattern", ht);
				xmlData.addEndTag("Pattern");
			}
			xmlData.addEndTag(T_PVV);
		}
	}

	public void addQueryType(XMLData xmlData, String value, boolean isSelected) {
		Hashtable attributes = new Hashtable();
		attributes.put("value", value);
		if (isSelected) {
			attributes.put("selected", "true");
		}
		xmlData.addStartTag(T_QUERYTYPE, attributes);
		xmlData.addEndTag(T_QUERYTYPE);
	}

	public void addEnumQueryType(XMLData xmlData, ValidValuesModel model) throws XDException {

		XDFormProperty prop = (XDFormProperty) model.getXDProperty();
		XDEnumeratedVVSet enumset = model.getXDEnumeratedVVSet();
		XDVVQueryTypeENC vvType = enumset.getVVQueryType();

		Hashtable attributes = new Hashtable();

		// The V option is offered only for ENUM properties, so fallback lists for other types show
		// only E and Q.
		if (prop.getValidValueType() == XDVVTypeENC.ENUM) {
			if (vvType == XDVVQueryTypeENC.VALID) {
				addQueryType(xmlData, "V", true);
			} else {
				addQueryType(xmlData, "V", false);
			}
		}

		if (vvType == XDVVQueryTypeENC.EXISTING) {
			addQueryType(xmlData, "E", true);
		} else {
			addQueryType(xmlData, "E", false);
		}

		if (vvType == XDVVQueryTypeENC.QUALIFIED) {
			addQueryType(xmlData, "Q", true);
		} else {
			addQueryType(xmlData, "Q", false);
		}
	}

	public void addRangeQueryType(XMLData xmlData, ValidValuesModel model) throws XDException {

		XDFormProperty prop = (XDFormProperty) model.getXDProperty();
		XDRangeVV range = model.getXDRangeVV();
		XDVVQueryTypeENC vvType = range.getVVQueryType();

		// Range lists always offer all three options, V, E and Q.
		if (vvType == XDVVQueryTypeENC.VALID) {
			addQueryType(xmlData, "V", true);
		} else {
			addQueryType(xmlData, "V", false);
		}

		if (vvType == XDVVQueryTypeENC.EXISTING) {
			addQueryType(xmlData, "E", true);
		} else {
			addQueryType(xmlData, "E", false);
		}

		if (vvType == XDVVQueryTypeENC.QUALIFIED) {
			addQueryType(xmlData, "Q", true);
		} else {
			addQueryType(xmlData, "Q", false);
		}

	}

}
