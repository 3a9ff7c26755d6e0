/*
 * Turns a bulk-update model into XML for the page. A Properties element holds one XDProperty
 * element per displayable column of the item set's form, and pointer columns nest their pointed
 * primary keys recursively. Each property carries attributes for its flags, value, null and modify
 * marks, units of measure and, when the column is prefilled, a short valid value list. Values are
 * always read from row 0 of the item set. Config data decides whether non-editable columns are
 * skipped and whether valid value links are offered. After the properties, toXML adds session
 * info, alerts and locale info, then clears the model's alerts.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEnumeratedVVSet;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVQueryTypeENC;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class BulkUpdateXMLData extends ExcaliburXMLData
{

/**
 * These are the element names used in the emitted XML.
 */
public static final String T_PROPERTIES = "Properties";
public static final String T_UOMS = "XDUoms";
public static final String T_UOM = "XDUom";
public static final String T_PROPERTY = "XDProperty";
public static final String VVS = "ValidValues";
public static final String VV = "ValidValue";


private XMLData _data = null;
private XDItemSet _xditemSet = null;
private BulkUpdateModel _model = null;
private String _stateId = null;
private String _handlerName = null;
protected BulkUpdateConfigData _configData = null;

public BulkUpdateXMLData(XMLData data, BulkUpdateModel model, String stateId, BulkUpdateComponent handler, PageRequest request) throws Exception
{
	super(handler, request);
	_handlerName = handler.getComponentName();
	_configData = (BulkUpdateConfigData) handler.getConfigDataSource();
	_stateId = stateId;
	_model = model;
	_data = data;
	_xditemSet = model.getXDItemSet();
}


public void toXML(XMLData data) throws Exception
{
	addProperties(_data, _xditemSet);

	// The session info carries the state ID and the model's cancel URL.
	SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getCancelURL());
	addSessionInfo(data, sessionInfo);

	Vector alerts = _model.getAlerts();
	Vector exceptions = _model.getExceptions();
	boolean isError = _model.getHasError();


	if (alerts != null && alerts.size() > 0){
		UIHelper.addAlert(_request, alerts, exceptions, isError);
	}

	UIHelper.addLocaleInfo(_data, _model.getXDConnection().getXDLocaleInfo());
	// Alerts are cleared after they are added, so the next render starts without them.
	_model.resetAlert();
}


void addProperties(XMLData data, XDItemSet itemSet) throws Exception
{
	XDForm form = itemSet.getXDForm();
	Hashtable attributes = getFormAttributes(form);
	data.addStartTag(T_PROPERTIES, attributes);

	/* add all the columns */
	XDFormProperty[] columns = form.getXDFormProperties();
	for(int i=0; i< columns.length; i++)
	{
		XDFormProperty column = columns[i];

		// Hidden, key, system and externally derived columns are skipped, and non-editable ones
		// too when the config asks for it; pointer columns are written with their pointed keys
		// nested inside.
		if (column.isHidden() || column.isHiddenFromDisplay()|| column.isPointedPseudoPrimaryKey() || column.isPrimaryKey() || column.isSystem() || column.isDerivedExternally() || (_configData.useIsEditable() && !column.isEditable()))
			continue;

		boolean isNested = false;
		if (column.isPointer())
			addPointer(data, column, itemSet, isNested);
		else
			addProperty(data, column, itemSet);
	}
	data.addEndTag(T_PROPERTIES);
}

private Hashtable getFormAttributes(XDForm form) throws Exception
{
	Hashtable attributes = new Hashtable();
	attributes.put("clsname", form.getBaseXDClass().getDBName());
	attributes.put("clslabel", form.getBaseXDClass().getLabel());
	attributes.put("formLabel", form.getLabel());
	attributes.put("itemcount", String.valueOf(_model.getItemCount()));
	return attributes;
}


private Hashtable getPropertyAttributes(XDFormProperty column) throws Exception
{
	String parentLabel = null;
	String label = column.getLabel();
	XDDataTypeENC type = column.getDisplayType();
	XDUOM displayXDUom = column.getDisplayXDUOM();
	String displayUom = null;
	if (displayXDUom != null)
		displayUom = displayXDUom.getLabel();

	/** PUT ATTRIBUTES **/
	Hashtable attributes = new Hashtable();
	attributes.put("label", label);
	attributes.put("alias", column.getUniqueIdentificationString());
	attributes.put("dbname", column.getDBName());
	if (displayUom != null)
	attributes.put("displayUom", displayUom);

	// isRequired is true when the column is either required or mandatory.
	attributes.put("isRequired", (column.isRequired()||column.isMandatory())+"");
	attributes.put("isRecommended", column.isRecommended()+"");
	attributes.put("displayType", type.toString() + "");

	attributes.put("isMandatory", column.isMandatory()+"");

	if (column.isPointedPseudoPrimaryKey())
		attributes.put("isEditable", "false");
	else
		attributes.put("isEditable", "true");

	// For a key reached through a pointer, the null mark is checked on its top pointer property,
	// not on the key itself.
	XDProperty propToCheck = column;
	if (column.isPointedPrimaryKey())
		propToCheck = column.getTopPointerXDProperty();

	if (_model.isPropMarkedForNull(propToCheck))
		attributes.put("markedfornull", "true");
	else
		attributes.put("markedfornull", "false");

	boolean isMarkedForModify = false;
	String value = _xditemSet.getStringValue(0, column);
	// A column is marked for modify when it is not under a pointer and has a non-empty value, or,
	// for an empty pointer, when the event handler finds values in its pointed keys. For example,
	// a text column holding "5" gives true, and an empty pointer with no key values gives false.
	if (!column.isUnderPointer())
	{
		if (value != null && !value.equals(""))
		{
			isMarkedForModify = true;
		}
		else if(column.isPointer())
		{
			BulkUpdateEventHandler eventHandler = (BulkUpdateEventHandler) ((BulkUpdateComponent) _handler).getEventHandler();
			boolean hasValues = eventHandler.hasPrimaryKeyValues(column, _xditemSet.getXDItem(0));
			if(hasValues){
				isMarkedForModify = true;
			}
		}
	}

	attributes.put("markedformodify", isMarkedForModify+"");
	attributes.put("isPrefilled", column.isPrefilled()+"");
	// This attribute is taken from isPointedPrimaryKey, not from isUnderPointer.
	attributes.put("isUnderPointer", column.isPointedPrimaryKey()+"");
	attributes.put("isPointer", column.isPointer()+"");
	attributes.put("description", UIHelper.getLiteralStringValue(column.getDescription())+"");
		attributes.put("suggestedVisibleRows",column.getSuggestedVisibleRows()+"");
	if (column.isPointedPrimaryKey())
	{
		XDFormProperty parent = (XDFormProperty) column.getTopPointerXDProperty();
		attributes.put("topPointerAlias", parent.getUniqueIdentificationString());
	}

	if (column.isPointer())
	{
		XDClass pointedClass = column.getPointedAtXDClass();
		attributes.put("pointedClass", pointedClass.getLabel());
		attributes.put("pointedClassDBName",pointedClass.getDBName());
		attributes.put("isPointingToBottomClass",pointedClass.isBottomClass()+"");
	}

	return attributes;
}

void addPointer(XMLData data, XDFormProperty column, XDItemSet itemSet, boolean isNested) throws Exception
{
	Hashtable attributes = getPropertyAttributes(column);

	// A null value is written as an empty string.
	String value = itemSet.getStringValue(0, column);
	if (value == null) value = "";
	attributes.put("value", value);

	if (isNested)
		attributes.put("isnested", isNested+"");

	XDProperty[] pkeys = column.getPointedPrimaryKeys();

	data.addStartTag(T_PROPERTY, attributes);
	// Each pointed primary key is nested inside this element; a key that is itself a pointer
	// recurses with isnested set, so a chain of pointers yields nested XDProperty elements.
	if(pkeys != null && pkeys.length > 0)
	{
		for(int i=0;i<pkeys.length; i++)
		{
			XDFormProperty pkey = (XDFormProperty) pkeys[i];

			if (pkey.isPointer()){
				isNested = true;
				addPointer(data, pkey, itemSet, isNested);
			}
			else
				addProperty(data, pkey, itemSet);
		}
	} 
	data.addEndTag(T_PROPERTY);

}


void addProperty(XMLData data, XDFormProperty column, XDItemSet itemSet) throws Exception
{
	String value = itemSet.getStringValue(0, column);
	Hashtable attributes = getPropertyAttributes(column);

	XDUOM currentDisplayUom = null;

	// When the model's display unit differs by label from the column's default, the value is
	// converted between the two units before output; equal labels, or a missing unit, leave the
	// stored value as it is.
	if (value != null){
		XDUOM displayUom = column.getDisplayXDUOM();
		currentDisplayUom = _model.getDisplayUOM(column);
		if (displayUom != null && currentDisplayUom != null && !displayUom.getLabel().equals(currentDisplayUom.getLabel()))
		{
			value = displayUom.convertValue(currentDisplayUom, value);
		}

		attributes.put("value", value);
	} 
	else
		attributes.put("value", "");

	String helpUrl = column.getHelpURL();

	if(helpUrl == null)
		helpUrl = "";
	else
		helpUrl = UIHelper.encodeURL(helpUrl);

	attributes.put("helpUrl", helpUrl);

	// hasValidValues depends only on the config and the column's valid value type, not on whether
	// any values exist.
	attributes.put("hasValidValues", isValidValuesAvailable(column)+"");

	data.addStartTag(T_PROPERTY, attributes);
	addUOMs(data, column);
	if (column.isPrefilled())
	{
		addPrefilledValues(data, column);
	}

	data.addEndTag(T_PROPERTY);
}

void addPrefilledValues(XMLData data, XDFormProperty column) throws Exception
{
	// Only enum and range valid value types produce a list; any other type writes nothing.
	XDVVTypeENC vvType = column.getValidValueType();

	if (!vvType.equals(XDVVTypeENC.ENUM) && !vvType.equals(XDVVTypeENC.RANGE))
		return;

	// Get a valid enumerated valid values set from the property.
	XDEnumeratedVVSet xdItemSet = column.getEnumeratedValidValues(XDVVQueryTypeENC.VALID, true, true);

	// get a batch size more than what we can handle and see if we can present a drop down list.
	xdItemSet.setBatchSize(11);
	// Asking for one row more than the limit lets the check below tell when the list is too long.
	// If six rows come back, six ValidValue elements are written; if eleven come back, none are
	// written.
	xdItemSet.executeQuery();

	// if the number of valid values is more than 10, then, do not render a drop down list
	if (xdItemSet.getNumberOfRows() > 10 )
	{
		return;
	}

	data.addStartTag(VVS);

	for( int j = 0; j < xdItemSet.getNumberOfRows(); j++ )
	{
		XDItem xdItem = xdItemSet.getXDItem(j);
		// Only the first column of each valid value row is used as the option value.
		String value = xdItem.getStringValue(0);

		Hashtable attributes = new Hashtable();
		attributes.put("value", value);
		data.addStartTag(VV, attributes);

		data.addEndTag(VV);
	}

	data.addEndTag(VVS);
}



void addUOMs(XMLData data, XDFormProperty column) throws Exception
{
	XDUOM[] uoms = column.getXDUOMs();
	if(uoms.length == 0)
		return;

	data.addStartTag(T_UOMS);

	// The unit stored in the model takes precedence, and the column's default unit is the fallback
	// used to mark the selected entry.
	XDUOM displayUOM = _model.getDisplayUOM(column);

	if (displayUOM == null)
		displayUOM = column.getDisplayXDUOM();

	for(int i=0;i<uoms.length; i++)
	{
		XDUOM uom = uoms[i];
		addUOM(data, uom, displayUOM);
	}
	data.addEndTag(T_UOMS);
}

void addUOM(XMLData data, XDUOM uom, XDUOM displayUOM) throws Exception
{
	Hashtable attributes = new Hashtable();
	attributes.put("label", uom.getLabel());
	// Only the unit whose label matches the display unit gets selected="Yes".
	if (uom.getLabel().equals(displayUOM.getLabel()))
		attributes.put("selected","Yes");

	data.addStartTag(T_UOM, attributes);
	data.addEndTag(T_UOM);
}
/**
 * This checks create permission on the base class of the item set's form; the update and delete
 * checks below follow the same pattern.
 */
private boolean hasCreatePermissions() throws Exception

{

	boolean hasCreatePermissions = false;
	XDClass cls = _xditemSet.getXDForm().getBaseXDClass();
	if (cls.hasCreatePermissions())
		hasCreatePermissions = true;
	else
		hasCreatePermissions = false;

	return hasCreatePermissions;

}

private boolean hasUpdatePermissions() throws Exception
{
	boolean hasUpdatePermissions = false;
	XDClass cls = _xditemSet.getXDForm().getBaseXDClass();
	if (cls.hasUpdatePermissions())
		hasUpdatePermissions = true;
	else
		hasUpdatePermissions = false;
	return hasUpdatePermissions;
}

private boolean hasDeletePermissions() throws Exception
{
	boolean hasDeletePermissions = false;
	XDClass cls = _xditemSet.getXDForm().getBaseXDClass();
	if (cls.hasDeletePermissions())
		hasDeletePermissions = true;
	else
		hasDeletePermissions = false;
	return hasDeletePermissions;
}

protected boolean isValidValuesAvailable(XDFormProperty prop) throws XDException
{
	// No valid value link is offered unless the config enables it; with the valid-only setting,
	// properties whose valid value type is NONE also get no link.
	if (!_configData.isShowVVLink())
		return false;
	if (_configData.isShowVVLinkForValidOnly())
	{
		XDVVTypeENC vvType = prop.getValidValueType();
		if (vvType.equals(XDVVTypeENC.NONE))
			return false;
	}
	return true;
}

}
