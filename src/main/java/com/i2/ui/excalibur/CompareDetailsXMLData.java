package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDProperty;
import com.i2.srm.api.remotesearch.client.RXItem;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class organizes the data on a compare details window into the
 * XML structure that the Web Browser will render.
 * It is the View in MVC architecture.
 */
public class CompareDetailsXMLData extends ExcaliburXMLData
{
	//XML Element names

	public static final String T_RX_CONFIG_ENTRIES = "RXConfigEntries";
	public static final String T_RX_CONFIG_ENTRY = "RXConfigEntry";

	public static final String ITEM = "Item";
	public static final String PROPERTY = "Property";
	public static final String POINTER = "pointer";
	public static final String DEPTH = "depth";
	public static final String YES = "yes";
	public static final String NO = "no";
	public static final String NAME = "Name";
	public static final String VALUE = "Value";
	public static final String UOM = "Uom";
	public static final String ID = "id";

	public static final String OBJECTID = "objectid";
	public static final String SELECTED = "selected";

	//Class Data Members
	int counter = 1;
	protected XMLData _data;
	protected CompareDetailsModel _model;
	protected CompareDetailsConfig _configData;
	protected String _stateId;

	/**
	 * Creates a CompareDetailsXMLData.
	 */
	public CompareDetailsXMLData(XMLData data, CompareDetailsConfig configData, CompareDetailsModel model, String stateId, CompareDetailsComponent handler, PageRequest request)
	{
		super(handler, request);
		_data=data;
		_model=model;
		_configData=configData;
		_stateId=stateId;
	}

	/**
	 * Creates an XML document from the CompareDetailsModel
	 */
	public void toXML() throws XDException, Exception
	{
		Output.write(" in CompareDetail toXML", 2);

		Vector items = _model.getItems();
		String objectid = _model.getObjectId();

		Hashtable atts = new Hashtable();
		if (objectid == null)
			atts.put("selectedItem", NO);
		else
			atts.put("selectedItem", YES);

		//Mode key
		if (_model.getMode() != null)
		{
			atts.put("mode", _model.getMode());
		}

		//Items information
		if (items != null)
		{
			// One column more than there are items, e.g. 3 items give numColsToDisplay "4".
			int numColsToDisplay = items.size() + 1;
			atts.put("numColsToDisplay", numColsToDisplay + "");
			atts.put("numItemsToDisplay", items.size() + "");
		}

		atts.put("isCompareCancelled", _model.isCompareCancelled() + "");

		// The element is closed straight away, so the Item elements follow it as siblings, not
		// children.
		_data.addStartTag("CompareWindowDetails", atts);
		_data.addEndTag("CompareWindowDetails");

		//add each item
		XDItem item = null;
		//iterate through the Vector
		for (int i = 0; i < items.size(); i++)
		{
			// Property ids restart at "id1" for each Item. Only normal properties advance the
			// counter, so pointer properties get no id.
			counter = 1;
			item = (XDItem)items.elementAt(i);

			//get the xdform associated with the current item
			XDForm xdform = null;
			xdform = item.getXDForm();

			//get all xd form properties of the xdform
			XDFormProperty[] formproperties = xdform.getXDFormProperties();
			Hashtable ht = new Hashtable();
			ht.put(OBJECTID,  item.getObjectID());
			// equals is called on the item's ID, so a null selection marks no item as selected.
			if (item.getObjectID().equals(objectid))
				ht.put(SELECTED,  YES);

			_data.addStartTag(ITEM,  ht);

			iterateProperties(_data, item, formproperties);
			_data.addEndTag(ITEM);
		}
	}

	/**
	 * Writes out the property information for the XMLData
	 * @param data the XMLData to write the information for
	 * @param item the item that contains the properties for the XMLData
	 * @param properties a array containing the properties for the XMLData
	 */
	protected void iterateProperties(XMLData data, XDItem item, XDFormProperty[] properties) throws XDException, Exception
	{
		for (int i=0; i < properties.length; i++)
		{
			//skip over hidden properties!!!
			if (properties[i].isHidden() ||
				properties[i].isHiddenFromDisplay())
				continue;

			if (!properties[i].isPointer())
			{
				addNormalProperty(data, item, properties[i], 0);
			}
			else if (properties[i].isPointer())
			{
				addPointerProperty(data, item, properties[i], 0);
			}
		}

		// Remote connection info is written after all properties, inside the same Item element.
		if (item instanceof RXItem)
			addRXItemInfo(data, (RXItem)item);
	}

	/**
	 * Writes out the normal property information for the XMLData
	 * @param data the XMLData to write the information for
	 * @param item the item that contains the normal property for the XMLData
	 * @param property the normal property of the XMLData
	 * @param depth the depth to write the information out at
	 */
	protected void addNormalProperty(XMLData data, XDItem item, XDFormProperty property, int depth) throws XDException, Exception
	{
		Hashtable ht = new Hashtable();
		ht.put(POINTER, NO);
		if (depth != 0)
			ht.put(DEPTH, new Integer(depth).toString());

		ht.put(ID, "id" + counter);

		if (property.isURL())
		{
			ht.put("isUrl", YES);
		}
		else
		{
			ht.put("isUrl", NO);
		}

		if (property.isPicture())
		{
			ht.put("isPicture", YES);
		}
		else
		{
			ht.put("isPicture", NO);
		}

		int suggestedVisibleRows = property.getSuggestedVisibleRows();
		String value = null;
		XDDataTypeENC displayType = property.getDisplayType();
		// Only FLOAT and INTEGER display types use the formatted value. All other types use the
		// raw string value.
		if ((displayType == XDDataTypeENC.FLOAT) || (displayType == XDDataTypeENC.INTEGER))
		{
			value = item.getFormattedValue(property);
		}
		else
		{
			value = item.getStringValue(property);
		}

		// Null becomes empty, so the equals checks and the escaping below never see null.
		if (value == null)
			value = "";

		if (property.isPicture())
		{
			value = UIHelper.parse(_request, value);
		}

		// Multi-line needs more than one suggested row and a non-empty value. The same test below
		// picks the escaped XML form of the value.
		if (suggestedVisibleRows > 1 && !(value.equals("")))
			ht.put("multiLineText", "true");
		else
			ht.put("multiLineText", "false");

		//including the top property in the start tag
		data.addStartTag(PROPERTY, ht);

		//Add display label for property
		data.addString(NAME, property.getLabel());

		//multi-line values are escaped and written as XML
		if (suggestedVisibleRows > 1 && !(value.equals("")))
			data.addxmlString(VALUE, escapeNewLineCharacter(value));
		else
			data.addString(VALUE, value);

		//Add UOM information
		String uom = getPropertyUOM(property);
		if (uom != null)
		{
			data.addString(UOM, uom);
		}

		data.addEndTag(PROPERTY);
		counter++;
	}

	/**
	 * Converts the carriage return character into an html break tag
	 */
	public String escapeNewLineCharacter(String source)
	{
		//escape UI special characters
		source = escapeString(source);

		StringBuffer sBuf = new StringBuffer();
		int len = source.length();
		for (int i = 0; i < len; i++)
		{
			if (source.charAt(i) =='\r')
			{
				sBuf.append("<BR/>");
			}
			else
			{
				sBuf.append(source.charAt(i));
			}
		}
		return sBuf.toString();
	}

	/**
	 * Escapes the special characters below.
	 *
	 *      >       &gt;
	 *      <       &lt;
	 *      &       &amp;
	 */
	public String escapeString(String source)
	{
		// Quote characters are left unchanged.
		StringBuffer sBuf = new StringBuffer();
		for (int i = 0; i < source.length(); i++)
		{
			if (source.charAt(i) =='>')
			{
				sBuf.append("&gt;");
			}
			else if (source.charAt(i) =='<')
			{
				sBuf.append("&lt;");
			}
			else if (source.charAt(i) =='&')
			{
				sBuf.append("&amp;");
			}
			else
			{
				sBuf.append(source.charAt(i));
			}
		}
		return sBuf.toString();
	}

	/**
	 * Writes out the pointer property information for the XMLData
	 * @param data the XMLData to write the information for
	 * @param item the item that contains the pointer property for the XMLData
	 * @param pointer the pointer property of the XMLData
	 * @param depth the depth to write the information out at
	 */
	protected void addPointerProperty(XMLData data, XDItem item, XDFormProperty pointer, int depth) throws XDException, Exception
	{
		Hashtable ht = new Hashtable();
		ht.put(POINTER, YES);
		if (depth != 0)
			ht.put(DEPTH, new Integer(depth).toString());

		data.addStartTag(PROPERTY, ht);
		data.addString(NAME, pointer.getLabel());

		// Primary keys are written inside this Property element, one level deeper. For example, a
		// top-level pointer's keys get depth "1", and depth 0 writes no depth attribute.
		XDProperty[] pointerpks = pointer.getPrimaryKeys();
		//dig into pointer object
		depth++; //about to dig deeper
		for (int i=0; i < pointerpks.length; i++)
		{
			XDFormProperty property = (XDFormProperty)pointerpks[i];

			//skip over hidden properties!!!
			if (property.isHidden() ||
				property.isHiddenFromDisplay())
				continue;

			//skip if parent of this property is hidden
			XDFormProperty parent = (XDFormProperty)property.getTopPointerXDProperty();
			if (parent != null && (parent.isHidden() || parent.isHiddenFromDisplay()))
				continue;

			//if property is a pointer, dig deeper.
			if (property.isPointer())
			{
				addPointerProperty(data, item, property, depth);
			}
			else
			{
				addNormalProperty(data, item, property, depth);
			}
		}
		data.addEndTag(PROPERTY);
	}

	/**
	 * Gets the UOM for the property specified
	 * @param property the property to get the UOM for
	 * @return the UOM for this property
	 */
	private String getPropertyUOM(XDFormProperty property) throws XDException
	{
		// Returns null when there is no display UOM, and then no Uom element is written.
		String temp = null;
		if (property.getDisplayXDUOM() != null)
		{
			temp = property.getDisplayXDUOM().getLabel();
		}

		return temp;
	}

	/**
	 * Writes the remote connection configuration label of the item to the XMLData
	 * @param data the XMLData to write the information to
	 * @param item the RXItem whose connection configuration label is written
	 */
	protected void addRXItemInfo(XMLData data, RXItem item) throws XDException
	{
		Hashtable attributes = new Hashtable();
		data.addStartTag(CompareDetailsXMLData.T_RX_CONFIG_ENTRIES);

		// Each RXItem gets exactly one RXConfigEntry, whose rxLabel attribute holds the connection
		// config label.
		attributes.put("rxLabel", item.getRXConnection().getConfigLabel());
		data.addStartTag(CompareDetailsXMLData.T_RX_CONFIG_ENTRY, attributes);
		data.addEndTag(CompareDetailsXMLData.T_RX_CONFIG_ENTRY);

		data.addEndTag(CompareDetailsXMLData.T_RX_CONFIG_ENTRIES);
	}
}
