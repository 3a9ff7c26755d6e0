/*
 * Builds the XML data for a grid-style group edit page from the model's XDItemSet. toXML drives
 * the work: each visible form column becomes a Row element holding one XDProperty per item, then a
 * Header element carries per-item status, followed by pushpin, permission, session, alert and
 * locale values. getPropertyAttributes computes the column attributes shared by addPointer and
 * addProperty, and addPointer recurses through pointer primary keys. Model and config state are
 * captured in the constructor, and addRowInfo clears the model's error row index once written, so
 * that marker appears in a single render.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDEnumeratedVVSet;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDManager;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVQueryTypeENC;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class GroupEditXMLData extends ExcaliburXMLData {

	/**
	 * Element and attribute names emitted into the XML; the stylesheet side must match these
	 * strings exactly.
	 */
	public static final String T_ITEM = "Row";
	public static final String T_ITEMS = "Rows";
	public static final String T_UOMS = "XDUoms";
	public static final String T_UOM = "XDUom";
	public static final String T_PROPERTY = "XDProperty";
	public static final String VVS = "ValidValues";
	public static final String VV = "ValidValue";
	public static final String FORMTYPES = "FormTypes";
	public static final String FORMTYPE = "FormType";
	public static final String PATTERNS = "EditPatterns";
	public static final String PATTERN = "EditPattern";
	public static final String HEADER = "Header";
	/**
	 * Overwritten by every getPropertyAttributes call, so between calls it holds the value for the
	 * last column processed.
	 */
	protected boolean isEVV = false;
	/**
	 * Target document for nearly all output from toXML, rather than the method's own argument.
	 */
	private XMLData _data = null;
	private XDItemSet _xditemSet = null;
	private GroupEditModel _model = null;
	private String _stateId = null;
	private String _handlerName = null;
	protected GroupEditConfigData _configData = null;
	public static final String IS_PUSHPIN = "IsPushPin";
	public static final String DISABLE_PUSHPIN = "IsPushPinDisabled";

	public static final String T_RELATEDINFOS = "RelatedInfos";
	public static final String T_RELATEDINFO = "RelatedInfo";

	/**
	 * Caches the handler's name and its config source (cast to GroupEditConfigData), plus the
	 * model's item set, so later methods need not reach back through the handler.
	 */
	public GroupEditXMLData(
		XMLData data,
		GroupEditModel model,
		String stateId,
		GroupEditComponent handler,
		PageRequest request)
		throws Exception {
		super(handler, request);
		_handlerName = handler.getComponentName();
		_configData = (GroupEditConfigData) handler.getConfigDataSource();
		_stateId = stateId;
		_model = model;
		_data = data;
		_xditemSet = model.getXDItemSet();
	}

	public void toXML(XMLData data) throws Exception {
		XDForm form = _xditemSet.getXDForm();
		// Column data goes first; the view and pattern lists only follow when configs are shown
		// inline rather than as a separate page, and patterns additionally need their own flag.
		addItem(_data, _xditemSet, form);
		if ((_configData.isShowConfigs())
			&& (!_configData.isShowConfigsAsPage())) {
			createViewSeletion(_data, _model);
			if (_configData.isShowPatterns()) {
				createPattern(_data, _model);
			}
		}

		String pushPin = _model.isPushpin() ? "true" : "false";
		_data.addString(IS_PUSHPIN, pushPin);

		String pushPinDisable = _model.isDisablePushPin() ? "true" : "false";
		_data.addString(DISABLE_PUSHPIN, pushPinDisable);

		String formModified = _model.isFormModified() ? "true" : "false";
		_data.addString("isFormModified", formModified);

		XDClass cls = _model.getXDItemSet().getXDForm().getBaseXDClass();
		// When permission checking is off, all three flags are written as "true" regardless of the
		// base class.
		if (_configData.checkPermissions()) {
			_data.addString("hasCreatePermissions", "" + cls.hasCreatePermissions());
			_data.addString("hasUpdatePermissions", "" + cls.hasUpdatePermissions());
			_data.addString("hasDeletePermissions", "" + cls.hasDeletePermissions());
		} else {
			_data.addString("hasCreatePermissions", "true");
			_data.addString("hasUpdatePermissions", "true");
			_data.addString("hasDeletePermissions", "true");
		}
		addRowInfo(_data, form, _xditemSet);
		SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getCancelURL());
		addSessionInfo(data, sessionInfo);
		// Alerts, exceptions and the error flag are read before resetAlert so this render still
		// reports them; an empty or null alert list adds nothing to the request.
		Vector alerts = _model.getAlerts();
		Vector exceptions = _model.getExceptions();
		boolean isError = _model.getHasError();

		_model.resetAlert();
		if (alerts != null && alerts.size() > 0) {
			UIHelper.addAlert(_request, alerts, exceptions, isError);
		}

		UIHelper.addLocaleInfo(_data, _model.getXDConnection().getXDLocaleInfo());

	}

	/**
	 * Writes one Header element whose attributes describe the whole set, then one empty RowHeader
	 * per item carrying its index, error state and edit flags.
	 */
	void addRowInfo(XMLData data, XDForm form, XDItemSet itemSet) throws Exception {
		Hashtable attributes = getRowsAttributes(form, itemSet);
		data.addStartTag(HEADER, attributes);
		int rows = itemSet.getNumberOfRows();
		for (int i = 0; i < rows; i++) {
			attributes = getRowAttributes(itemSet, i);
			XDEditOperationENC editOperation = _model.getEditOperation(itemSet.getXDItem(i));
			boolean edited = _model.getEditStatus(itemSet.getXDItem(i));
			boolean markedForDelete = _model.getMarkedForDelete(itemSet.getXDItem(i));
			boolean markItem = _model.isItemMarked(itemSet.getXDItem(i));
			boolean hasNotes = false;
			boolean hasAttachments = false;
			// Items with a null object ID skip the notes and attachments lookups and report both
			// as false.
			if (itemSet.getXDItem(i).getObjectID() != null) {
				hasNotes = _model.hasNotes(itemSet.getXDItem(i));
				hasAttachments = _model.hasAttachments(itemSet.getXDItem(i));
			}
			Integer index = new Integer(i);
			if (editOperation != null) {
				attributes.put("editoperation", editOperation.toString());
			}
			attributes.put("edited", "" + edited);
			attributes.put("markedfordelete", "" + markedForDelete);
			attributes.put("isitemmarked", "" + markItem);
			attributes.put("hasNotes", "" + hasNotes);
			attributes.put("hasAttachments", "" + hasAttachments);
			data.addStartTag("RowHeader", attributes);
			data.addEndTag("RowHeader");
		}
		data.addEndTag(HEADER);
		// Clearing the error row index after every row is written means getRowAttributes marks
		// that row only on this pass.
		_model.setErrorRowIndex(null);
	}

	/**
	 * The output is column-major: each form column becomes a Row element, and inside it every item
	 * contributes its value for that column, so three items give three XDProperty entries per
	 * plain column.
	 */
	void addItem(XMLData data, XDItemSet itemSet, XDForm form) throws Exception {
		int rows = itemSet.getNumberOfRows();
		int columnCount = 0;
		XDFormProperty[] columns = null;
		GroupEditComponent comp = (GroupEditComponent) _handler;
		GroupEditConfigData configData = (GroupEditConfigData) comp.getConfigDataSource();
		// Subordinate properties are included only when the config asks for them;
		// getRowsAttributes makes the same choice so both walk the same column list.
		if (configData.isShowSubordinates()) {
			columns = form.getXDFormProperties(true);
		} else {
			columns = form.getXDFormProperties();
		}
		data.addStartTag(T_ITEMS);
		for (int i = 0; i < columns.length; i++) {
			XDFormProperty column = columns[i];
			if (column.isHidden() || column.isHiddenFromDisplay()) {
				continue;
			}
			// System columns labelled "Template Key" or "Related Template" are left out of the
			// grid alongside hidden ones.
			if (column.isSystem()
				&& (column.getLabel().equals("Template Key")
					|| column.getLabel().equals("Related Template"))) {
				continue;
			}

			boolean isNested = false;

			data.addStartTag(T_ITEM);
			boolean showLabels = true;
			boolean showUOMs = false;
			// showLabels is true only for the first item and showUOMs only for the last, so labels
			// lead each Row and unit choices are written once at its end.
			for (int j = 0; j < rows; j++) {
				XDItem item = itemSet.getXDItem(j);
				if (j == (rows - 1)) {
					showUOMs = true;
				}
				if (column.isPointer()) {

					// the first row writes the pointer once with labels, then once without
					for (int k = 0; k < 2; k++) {
						if (k == 0 && showLabels) {
							addPointer(data, column, item, j, isNested, showLabels, showUOMs, i);
						} else if (k == 1) {
							showLabels = false;
							addPointer(data, column, item, j, isNested, showLabels, showUOMs, i);
						}

					}
				} else {
					// The column index i passed here counts skipped columns too, so it is the
					// position in the full property array.
					addProperty(data, column, item, j, showLabels, showUOMs, i);
				}
				showLabels = false;

			}

			data.addEndTag(T_ITEM);

		}
		data.addEndTag(T_ITEMS);

	}
	/**
	 * Reads the XDAPI config file named by the "XDAPI.ConfigFile" property and returns the label
	 * of each entry in file order.
	 */
	private Vector getLabels() throws Exception {
		ResourceBundle rb = UIPropertyManager.getProperties();
		String xdApiFileName = rb.getString("XDAPI.ConfigFile");
		File myFile = new File(xdApiFileName);
		Vector labels = new Vector();
		XDConfigEntry config = null;
		XDConfigEntry[] entries = null;
		entries = XDManager.readConfig(myFile);
		for (int i = 0; i < entries.length; i++) {
			labels.addElement(entries[i].getLabel());
		}
		return labels;
	}
	/**
	 * Builds the Header attributes: class name and label, optional system-field and notes flags, a
	 * ColumnCount of item count plus two (five items give "7"), and whether the query class is a
	 * bottom class.
	 */
	private Hashtable getRowsAttributes(XDForm form, XDItemSet itemSet) throws Exception {
		Hashtable attributes = new Hashtable();
		GroupEditComponent comp;
		attributes.put("clsname", form.getBaseXDClass().getDBName());
		attributes.put("clslabel", form.getBaseXDClass().getLabel());
		if (_model.getShowSystemFields()) {
			attributes.put("showSystemFields", "true");
		}
		if (_model.getShowNotesAndAttachments()) {
			attributes.put("showNotesAndAttachments", "true");
		}

		boolean hasTwoLevelNestedPointers = false;
		XDFormProperty[] columns = null;
		comp = (GroupEditComponent) _handler;
		GroupEditConfigData configData = (GroupEditConfigData) comp.getConfigDataSource();
		if (configData.isShowSubordinates()) {
			columns = form.getXDFormProperties(true);
		} else {
			columns = form.getXDFormProperties();
		}
		for (int i = 0; i < columns.length; i++) {
			XDFormProperty column = columns[i];
			if (!column.isHidden()
				&& !column.isHiddenFromDisplay()
				&& column.isPointer()) {
			}
		}
		attributes.put("ColumnCount", "" + (itemSet.getNumberOfRows() + 2));
		attributes.put(
			"isbottomclass",
			form.getQueryXDClass().isBottomClass() + "");
		return attributes;
	}
	/**
	 * Error state is resolved in order: a FAILED edit status gives iserror with the localized
	 * exception text; otherwise a row alert gives iserror or isalert depending on getHasRowError,
	 * with the alert as errmsg.
	 */
	private Hashtable getRowAttributes(XDItemSet itemSet, int index) throws Exception {
		Hashtable attributes = new Hashtable();
		XDObject obj = itemSet.getXDObject(index);
		if (obj != null) {
			String objId = obj.getObjectID();
			if (objId != null) {
				attributes.put("obj_id", objId);
			}
		}
		attributes.put("index", "" + index);
		String strErrorRow = _model.getErrorRowIndex();

		XDEditStatusENC editStatus = itemSet.getEditStatus(index);
		String rowAlert = _model.getRowAlert(index + "");
		if (editStatus == XDEditStatusENC.FAILED) {
			attributes.put("iserror", "true");
			XDException ex = itemSet.getEditXDException(index);
			String errMsg = ex.getLocalizedMessage(_model.getXDConnection().getXDLocaleInfo().getLocale());
			attributes.put("errmsg", errMsg);
		} else if (rowAlert != null) {
			boolean iserror = _model.getHasRowError(index + "");
			if (iserror) {
				attributes.put("iserror", "true");
			} else {
				attributes.put("isalert", "true");
			}
			attributes.put("errmsg", rowAlert);
		}
		// Independently of the above, the model's error row index (a numeric string) also sets
		// iserror; with "2" only the item at index 2 is flagged.
		if (strErrorRow != null) {
			int row = Integer.parseInt(strErrorRow);
			if (row == index) {
				attributes.put("iserror", "true");
			}
		}
		return attributes;

	}
	/**
	 * Collects the per-column attributes used by both pointer and plain property elements, and
	 * sets isEVV as a side effect: true only for columns not under a pointer whose valid value
	 * type is ENUM or RANGE.
	 */
	private Hashtable getPropertyAttributes(XDFormProperty column) throws Exception {
		XDLocaleInfo localeInfo = _model.getXDConnection().getXDLocaleInfo();
		localeInfo.getBooleanWord(true);
		localeInfo.getBooleanWord(false);
		XDProperty parentPtr;
		String parentLabel = null;
		XDVVTypeENC vvType = column.getValidValueType();
		if (!column.isUnderPointer()) {
			if (vvType.equals(XDVVTypeENC.ENUM) || vvType.equals(XDVVTypeENC.RANGE)) {
				isEVV = true;
			} else {
				isEVV = false;
			}
		}else{
			isEVV = false;
		}
		String label = column.getLabel();
		XDDataTypeENC type = column.getDisplayType();
		XDUOM displayXDUom = column.getDisplayXDUOM();
		String displayUom = null;
		if (displayXDUom != null) {
			displayUom = displayXDUom.getLabel();
		}
		boolean isDerivedExternally = column.isDerivedExternally();
		// For a "User Group Name" column under the "Item Owner Group" pointer, the reported
		// isDerivedExternally becomes false; isEditable below still reads
		// column.isDerivedExternally() directly and is unaffected.
		if (column.isUnderPointer()) {
			parentPtr = column.getPointerXDProperty();
			parentLabel = parentPtr.getLabel();
			if (parentLabel != null
				&& (label.equals("User Group Name")
					&& parentLabel.equals("Item Owner Group"))) {
				isDerivedExternally = false;
			}
		}
		Hashtable attributes = new Hashtable();

		attributes.put("label", label);
		attributes.put("alias", column.getUniqueIdentificationString());
		attributes.put("dbname", column.getDBName());
		if (displayUom != null) {
			attributes.put("displayUom", displayUom);
		}
		attributes.put("isSystem", column.isSystem() + "");
		// isRequired is true when the column is either required or mandatory; isMandatory is also
		// written on its own further down.
		attributes.put(
			"isRequired",
			(column.isRequired() || column.isMandatory()) + "");
		attributes.put("isRecommended", column.isRecommended() + "");
		attributes.put("displayType", type.toString() + "");
		attributes.put("isEVV", "" + isEVV);
		// With useIsEditable, a column is editable only if it is editable and not derived
		// externally; without it, only external derivation makes it read-only.
		if (_configData.useIsEditable()) {
			if (column.isEditable() && !(column.isDerivedExternally())) {
				attributes.put("isEditable", "true");
			} else {
				attributes.put("isEditable", "false");
			}
		} else {
			if (column.isDerivedExternally()) {
				attributes.put("isEditable", "false");
			} else {
				attributes.put("isEditable", "true");
			}
		}
		String mandatoryAliases = getMandatoryAliases(column);
		attributes.put("mandatoryAliases", mandatoryAliases);

		attributes.put("isDerivedExternally", "" + isDerivedExternally);
		attributes.put("isPrefilled", column.isPrefilled() + "");
		attributes.put("isMandatory", column.isMandatory() + "");
		attributes.put("isPrimaryKey", column.isPrimaryKey() + "");
		attributes.put("isUnderPointer", column.isUnderPointer() + "");
		attributes.put("isPointer", column.isPointer() + "");
		attributes.put(
			"description",
			UIHelper.getLiteralStringValue(column.getDescription()) + "");
		attributes.put(
			"suggestedVisibleRows",
			column.getSuggestedVisibleRows() + "");
		if (column.isUnderPointer()) {
			XDFormProperty parent = (XDFormProperty) column.getTopPointerXDProperty();
			attributes.put("topPointerAlias", parent.getUniqueIdentificationString());
		}
		if (column.isPointer()) {
			XDClass pointedClass = column.getPointedAtXDClass();
			attributes.put("pointedClass", pointedClass.getLabel());
			attributes.put("pointedClassDBName", pointedClass.getDBName());
		}
		// A pointed pseudo primary key is always read-only, overriding whichever isEditable rule
		// applied above.
		if (column.isPointedPseudoPrimaryKey()) {			
			attributes.put("isEditable", "false");
		}
		return attributes;

	}

	/**
	 * Emits an XDProperty element for a pointer, then nests one child per primary key inside it,
	 * recursing for keys that are themselves pointers.
	 */
	void addPointer(
		XMLData data,
		XDFormProperty column,
		XDItem item,
		int rowIndex,
		boolean isNested,
		boolean showLabels,
		boolean showUOMs,
		int columnCount)
		throws Exception {
		Hashtable attributes = getPropertyAttributes(column);
		String value = item.getStringValue(column);
		// A missing pointer value is written as "0", unlike addProperty, which omits the value
		// attribute.
		if (value == null) {
			value = "0";
		}
		attributes.put("value", value);
		if (isNested) {
			attributes.put("isnested", isNested + "");
		}
		// "regular" marks a pointer with primary keys to nest; "nopkeys" marks one with none, so
		// its element has no children.
		XDProperty[] pkeys = column.getPrimaryKeys();
		if (pkeys != null && pkeys.length > 0) {
			attributes.put("pointertype", "regular");
		} else {
			attributes.put("pointertype", "nopkeys");
		}
		attributes.put("showLabels", showLabels + "");
		attributes.put("showUOMs", showUOMs + "");
		attributes.put("row", rowIndex + "");
		attributes.put("columnCount", columnCount + "");


		data.addStartTag(T_PROPERTY, attributes);
		if (pkeys != null && pkeys.length > 0) {
			for (int i = 0; i < pkeys.length; i++) {
				XDFormProperty pkey = (XDFormProperty) pkeys[i];
				if (pkey.isPointer()) {
					// Only the recursive calls see isNested as true, which adds the isnested
					// attribute to nested pointer elements; the top-level pointer keeps the
					// caller's value.
					isNested = true;
					addPointer(data, pkey, item, rowIndex, isNested, showLabels, showUOMs, columnCount);
				} else {
					addProperty(data, pkey, item, rowIndex, showLabels, showUOMs, columnCount);
				}
			}
		}
		data.addEndTag(T_PROPERTY);
	}
	/**
	 * Emits a plain XDProperty element, converting its value when the model holds a different
	 * display unit, and nests unit choices and short valid value lists when applicable.
	 */
	void addProperty(
		XMLData data,
		XDFormProperty column,
		XDItem item,
		int rowIndex,
		boolean showLabels,
		boolean showUOMs,
		int columnCount)
		throws Exception {

		Hashtable attributes = getPropertyAttributes(column);
		String value = item.getStringValue(column);
		if (value != null) {
			XDUOM displayUom = column.getDisplayXDUOM();
			XDUOM currentDisplayUom = _model.getDisplayUOM(column);
			// Conversion runs only when both units exist and their labels differ; matching labels
			// pass the stored string through unchanged.
			if (displayUom != null && currentDisplayUom != null) {
				if (!displayUom
					.getLabel()
					.equals(currentDisplayUom.getLabel())) {
					value = displayUom.convertValue(currentDisplayUom, value);
				}
			}
			attributes.put("value", value);
		}
		attributes.put("showLabels", showLabels + "");
		attributes.put("showUOMs", showUOMs + "");
		attributes.put("row", rowIndex + "");
		attributes.put("columnCount", columnCount + "");
		attributes.put("hasValidValues", isValidValuesAvailable(column) + "");

		data.addStartTag(T_PROPERTY, attributes);
		// Only the last item's entry carries the unit list, since addItem sets showUOMs just for
		// that row.
		if (showUOMs) {
			addUOMs(data, column);
		}
		if (column.isPrefilled()) {
			addPrefilledValues(data, column);
		}
		data.addEndTag(T_PROPERTY);
	}

	/**
	 * Only ENUM and RANGE valid value types produce a list; any other type returns before anything
	 * is written.
	 */
	void addPrefilledValues(XMLData data, XDFormProperty column)
		throws Exception {
		XDVVTypeENC vvType = column.getValidValueType();
		if (vvType.equals(XDVVTypeENC.ENUM) || vvType.equals(XDVVTypeENC.RANGE)) {
		} else {
			return;
		}
		XDEnumeratedVVSet xdItemSet =
			column.getEnumeratedValidValues(
				XDVVQueryTypeENC.VALID,
				true,
				true);
		// A batch of 11 lets the code see when there are more than 10 values; with 11 returned it
		// writes nothing, with 4 it writes four ValidValue elements.
		xdItemSet.setBatchSize(11);
		xdItemSet.executeQuery();
		if (xdItemSet.getNumberOfRows() > 10) {
			return;
		}

		data.addStartTag(VVS);
		for (int j = 0; j < xdItemSet.getNumberOfRows(); j++) {
			XDItem xdItem = xdItemSet.getXDItem(j);
			// Each valid value is read from the first field of its item.
			String value = xdItem.getStringValue(0);
			Hashtable attributes = new Hashtable();
			attributes.put("value", value);
			data.addStartTag(VV, attributes);
			data.addEndTag(VV);
		}
		data.addEndTag(VVS);
	}
	/**
	 * A column with no units writes nothing; otherwise the selected unit is the model's choice for
	 * the column, falling back to the column's own display unit.
	 */
	void addUOMs(XMLData data, XDFormProperty column) throws Exception {

		XDUOM[] uoms = column.getXDUOMs();
		if (uoms.length == 0) {
			return;
		}
		data.addStartTag(T_UOMS);
		XDUOM displayUOM = _model.getDisplayUOM(column);
		if (displayUOM == null) {
			displayUOM = column.getDisplayXDUOM();
		}
		for (int i = 0; i < uoms.length; i++) {
			addUOM(data, uoms[i], displayUOM);
		}
		data.addEndTag(T_UOMS);
	}
	/**
	 * The selected attribute appears only on the unit whose label matches the display unit; others
	 * carry no selected attribute at all.
	 */
	void addUOM(XMLData data, XDUOM uom, XDUOM displayUOM)
		throws Exception {
		Hashtable attributes = new Hashtable();
		attributes.put("label", uom.getLabel());
		if (uom.getLabel().equals(displayUOM.getLabel())) {
			attributes.put("selected", "Yes");
		}
		data.addStartTag(T_UOM, attributes);
		data.addEndTag(T_UOM);
	}

	/**
	 * Lists non-compound form descriptors as FormType entries, marking as selected the one whose
	 * label equals the current form name; a null descriptor list writes no FormTypes element.
	 */
	protected void createViewSeletion(XMLData data, GroupEditModel model)
		throws XDException {
		Vector currentViewTypes = model.getUniqueXDFormDescriptors();
		if (currentViewTypes != null) {

			String browseViewName = model.getCurrentXDFormName();

			int numViewTypes = currentViewTypes.size();
			data.addStartTag(FORMTYPES);

			for (int v = 0; v < numViewTypes; v++) {
				XDFormDescriptor formds =
					(XDFormDescriptor) currentViewTypes.elementAt(v);
				if (!formds.isCompound()) {
					Hashtable ht = new Hashtable();
					ht.put("label", formds.getLabel());
					ht.put("name", formds.getName());
					if (formds.getLabel().equals(browseViewName)) {
						ht.put("selected", "Yes");
					} else {
						ht.put("selected", "No");
					}
					data.addStartTag(FORMTYPE, ht);
					data.addEndTag(FORMTYPE);
				}
			}
			data.addEndTag(FORMTYPES);
		}
	}
	/**
	 * A null descriptor array writes nothing; otherwise a "None" entry without a selected
	 * attribute always comes first, so an empty array yields just that entry.
	 */
	protected void createPattern(XMLData data, GroupEditModel model)
		throws XDException {
		XDForm xdForm = model.getXDItemSet().getXDForm();
		XDPatternDescriptor[] patternDescArray = null;
		patternDescArray = xdForm.getXDPatternDescriptors();
		if (patternDescArray == null) {
			return;
		}
		data.addStartTag(PATTERNS);

		String patterNone = "None";

		Hashtable ht = new Hashtable();
		ht.put("patternName", patterNone);
		ht.put("patternLabel", patterNone);

		data.addStartTag(PATTERN, ht);
		data.addEndTag(PATTERN);

		String currentPattern = model.getCurrentPattern();
		int numPatterns = patternDescArray.length;
		for (int v = 0; v < numPatterns; v++) {
			// The same table is cleared and refilled for each pattern; matching is by label
			// against the model's current pattern, and a null current pattern selects none.
			ht.clear();
			String patternName = patternDescArray[v].getName();
			String patternLabel = patternDescArray[v].getLabel();
			ht.put("patternName", patternName);
			ht.put("patternLabel", patternLabel);
			if (currentPattern != null && currentPattern.equals(patternLabel)) {
				ht.put("selected", "Yes");
			} else {
				ht.put("selected", "No");
			}
			data.addStartTag(PATTERN, ht);
			data.addEndTag(PATTERN);
		}
		data.addEndTag(PATTERNS);
	}

	/**
	 * Writes one RelatedInfo per edit model from getAllEditModels, with elapsed time logged only
	 * when Output.Debug is on.
	 */
	protected void addRelatedInfos(XMLData data, EditModel editModel)
		throws Exception {
		if (Output.Debug) {
			Output.writeWithSessionId(_request, "Start EditXMLData->addRelatedInfos()", 5);
		}
		long starttime = System.currentTimeMillis();
		EditModel curEditModels;
		data.addStartTag(T_RELATEDINFOS);

		Vector allEditModels = editModel.getAllEditModels();
		for (int i = 0; i < allEditModels.size(); i++) {
			curEditModels = (EditModel) allEditModels.elementAt(i);
			addRelatedInfo(data, curEditModels);
		}
		data.addEndTag(T_RELATEDINFOS);
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) {
			Output.writeWithSessionId(_request, "End EditXMLData->addRelatedInfos(): Total Time: " + diff + " milliseconds", 5);
		}
	}
	protected void addRelatedInfo(XMLData data, EditModel editModel)
		throws Exception {
		if (Output.Debug) {
			Output.writeWithSessionId(_request, "Start EditXMLData->addRelatedInfo()", 5);
		}
		long starttime = System.currentTimeMillis();
		Hashtable attributes = new Hashtable();
		attributes.put("state", editModel.getState());
		if (editModel.isRootEditModel()) {
			attributes.put("isroot", "true");

		} else {
			attributes.put("isroot", "false");

		}
		// A custom tab label, when set, replaces the base class label shown for the related form.
		XDForm xdForm = editModel.getXDItemSet().getXDForm();
		String displayLabel = xdForm.getBaseXDClass().getLabel();
		if (xdForm.getCustomTabLabel() != null) {
			displayLabel = xdForm.getCustomTabLabel();
		}
		attributes.put("label", displayLabel);

		data.addStartTag(T_RELATEDINFO, attributes);

		data.addEndTag(T_RELATEDINFO);
		long diff = System.currentTimeMillis() - starttime;
		if (Output.Debug) {
			Output.writeWithSessionId(_request, "End EditXMLData->addRelatedInfo(): Total Time: " + diff + " milliseconds", 5);
		}
	}

	/**
	 * The link is off whenever the config hides it; when restricted to valid values, a NONE valid
	 * value type also turns it off, and any other case returns true.
	 */
	protected boolean isValidValuesAvailable(XDFormProperty prop) throws XDException {

		if (!_configData.isShowVVLink()) {
			return false;
		}
		if (_configData.isShowVVLinkForValidOnly()) {
			XDVVTypeENC vvType = prop.getValidValueType();
			if (vvType.equals(XDVVTypeENC.NONE)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only a mandatory pointer yields aliases, each followed by "|"; pointer keys are expanded one
	 * level and deeper pointers are dropped, so keys A (plain) and B (pointer to plain C and
	 * pointer D) give "A|C|".
	 */
	public String getMandatoryAliases(XDFormProperty prop) throws XDException{
		String mandatoryAliases = "";
		if( prop.isPointer() && prop.isMandatory() ){
			XDProperty[] ppks = prop.getPointedPrimaryKeys();
			for( int j = 0; j < ppks.length; j++ ){
				XDFormProperty ppk = (XDFormProperty)ppks[j];
				if( ppk.isPointer() ){
					XDProperty[] ppks2 = ppk.getPointedPrimaryKeys();
					for( int k = 0; k < ppks2.length; k++ ){
						XDFormProperty ppk2 = (XDFormProperty)ppks2[k];
						if( !ppk2.isPointer() ){
							mandatoryAliases = mandatoryAliases + ppk2.getUniqueIdentificationString() + "|";
						}
					}
				}else{
					String alias = ppk.getUniqueIdentificationString();
					mandatoryAliases = mandatoryAliases + alias + "|";
				}
			}
		}
		return mandatoryAliases;
	}	
}
