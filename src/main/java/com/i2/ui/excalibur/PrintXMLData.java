/*
 * Writes the print view as XML. For each selected item of the model it emits an Item element
 * tagged with its object id, then one Property element per displayable form property, then a
 * DisplayLengthForLabelColumn element. Pointer properties nest their primary-key properties
 * recursively, one depth level deeper each time. Two fields carry state between calls: counter
 * numbers the plain properties of the current item and restarts at 1 for each item, while
 * displaylength keeps the longest label length seen and is only ever raised, so it spans all items
 * written by this object.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDProperty;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class PrintXMLData extends ExcaliburXMLData
{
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

	int counter = 1;
	int displaylength = 0;

	private XMLData _data = null;
	private PrintModel _model = null;
	private String _stateId = null;
	private PrintConfigData _configData = null;

	public PrintXMLData(XMLData data, PrintConfigData configData, PrintModel model, String stateId, PrintComponent handler, PageRequest request) throws XDException
	{
		super(handler, request);
		_stateId = stateId;
		_model = model;
		_data = data;
		_configData = configData;
	}

	public void toXML(XMLData data) throws Exception
	{
		Vector selecteditems = _model.getSelectedItems();

		XDItem item = null;

		// A null selection writes nothing, and so does an empty one.
		if (selecteditems != null)
		{
			for (int i = 0; i < selecteditems.size(); i++)
			{
				counter = 1;

				item = (XDItem) selecteditems.elementAt(i);

				XDForm xdform = null;

				xdform = item.getXDForm();

				XDFormProperty[] formproperties = xdform.getXDFormProperties();

				Hashtable ht = new Hashtable();

				// A null object id is written as an empty string, so the objectid attribute is
				// always present.
				if (item.getObjectID() != null)
				{
					ht.put(OBJECTID, item.getObjectID());
				}
				else
				{
					ht.put(OBJECTID, "");
				}

				data.addStartTag(ITEM, ht);

				// loop to get into the properties to do more work

				iterateProperties(data, item, formproperties);

				// The width is the longest label length times 7, so a longest label of 12
				// characters gives 84.
				data.addStartTag("DisplayLengthForLabelColumn");
				
				//Approximate width of the label column, derived from the longest label length.
				 data.addString((displaylength * 7) + ""); 
				data.addEndTag("DisplayLengthForLabelColumn");

				data.addEndTag(ITEM);
			}
		}

	}

	public void iterateProperties(XMLData data, XDItem item, XDFormProperty[] properties) throws XDException, Exception
	{
		for (int i = 0; i < properties.length; i++)
		{
			// A property is shown only when it is neither hidden nor hidden from display, and
			// system properties pass only when the model allows them.
			if (!properties[i].isHidden() && !properties[i].isHiddenFromDisplay() && (_model.isShowSystemProperties() || !properties[i].isSystem()))
			{
				if (!properties[i].isPointer())
				{ // if it is not pointer property, call addNormalproperty
					// method directly.
					addNormalProperty(data, item, properties[i], 0);
				}
				else if (properties[i].isPointer())
				{ // if it is pointer property, call addPointerProperty method
					// direclty.
					addPointerProperty(data, item, properties[i], 0);
				}
			}
		}

	}

	// add normal properties - the ones that are not pointer properties.
	public void addNormalProperty(XMLData data, XDItem item, XDFormProperty property, int depth) throws XDException, Exception
	{
		Hashtable ht = new Hashtable();

		ht.put(POINTER, NO);

		if (depth != 0)
		{
			// Depth is written only for nested properties, so top-level ones at depth 0 carry no
			// depth attribute.
			ht.put(DEPTH, new Integer(depth).toString());
		}

		// Ids run id1, id2 and so on in the output order of plain properties; pointer properties
		// get no id and don't advance the counter.
		ht.put(ID, ID + counter);

		if (property.isURL())
			ht.put("isUrl", YES);
		else
			ht.put("isUrl", NO);

		if (property.isPicture())
			ht.put("isPicture", YES);
		else
			ht.put("isPicture", NO);

		int suggestedVisibleRows = property.getSuggestedVisibleRows();

		String value = null;

		XDDataTypeENC displayType = property.getDisplayType();

		// Float and integer display types use the item's formatted value, all others the string
		// value, and a null value becomes empty.
		if (displayType == XDDataTypeENC.FLOAT || displayType == XDDataTypeENC.INTEGER)
		{
			value = item.getFormattedValue(property); // format numbers
		}
		else
		{
			value = item.getStringValue(property);
		}

		if (value == null)
		{
			value = "";
		}

		if (property.isPicture())
		{
			value = UIHelper.parse(_request, value);
		}

		// Set multiLineText to be true when suggestedVisibleRows is greater
		// than one.
		if (suggestedVisibleRows > 1 && !value.equals(""))
		{
			// Multi-line output needs more than one suggested row and a non-empty value; the same
			// test below picks the escaped form of the value.
			ht.put("multiLineText", "true");
		}
		else
		{
			ht.put("multiLineText", "false");
		}

		data.addStartTag(PROPERTY, ht);

		// put name;

		String proplabel = property.getLabel();

		data.addString(NAME, proplabel);

		if (suggestedVisibleRows > 1 && !value.equals(""))
		{
			// In the multi-line case the value is escaped and its carriage returns become <BR/>
			// before it is added with addxmlString; otherwise it goes in through addString.
			data.addxmlString(VALUE, escapeNewLineCharacter(value));
		}
		else
		{
			data.addString(VALUE, value);
		}

		// put Uom here.

		String uom = getPropertyUOM(property);

		// The Uom element is left out when the property has no display unit.
		if (uom != null)
		{
			data.addString(UOM, uom);
		}

		data.addEndTag(PROPERTY);

		counter++;

		// The label length is counted after the element is written and feeds the label column
		// width.
		if (proplabel.length() > displaylength)
		{
			displaylength = proplabel.length();
		}
	}

	//Escapes the value and replaces the carriage return characters with <BR/> tags.
	public String escapeNewLineCharacter(String source)
	{
		// Escaping comes first so the inserted <BR/> tags are not escaped themselves; "a<b\r\nc"
		// becomes "a&lt;b<BR/>\nc", with the line feed kept.
		source = escapeString(source);

		StringBuffer sBuf = new StringBuffer();
		int len = source.length();
		for (int i = 0; i < len; i++)
		{
			if (source.charAt(i) == '\r')
			{
				sBuf.append("<BR/>"); //if end of line, insert <BR/>
			}
			else
			{
				sBuf.append(source.charAt(i));
			}
		}
		return sBuf.toString();
	}
	
	//replace <, > and &
	public String escapeString(String source)
	{
		// Only >, < and & are replaced, so "x & y" becomes "x &amp; y" and quotes pass through
		// unchanged.
		StringBuffer sBuf = new StringBuffer();
		for (int i = 0; i < source.length(); i++)
		{
			if (source.charAt(i) == '>')
				sBuf.append("&gt;");
			else if (source.charAt(i) == '<')
				sBuf.append("&lt;");
			else if (source.charAt(i) == '&')
				sBuf.append("&amp;");
			else
				sBuf.append(source.charAt(i));
		}
		return sBuf.toString();
	}

	// add pointer properties.
	public void addPointerProperty(XMLData data, XDItem item, XDFormProperty pointer, int depth) throws XDException, Exception
	{
		Hashtable ht = new Hashtable();

		ht.put(POINTER, YES);

		if (depth != 0)
		{
			ht.put(DEPTH, new Integer(depth).toString());
		}

		data.addStartTag(PROPERTY, ht);

		String proplabel = pointer.getLabel();

		data.addString(NAME, proplabel);

		XDProperty[] pointerpks = pointer.getPrimaryKeys();

		// Children are written one level deeper than this pointer, so a pointer at depth 0 gives
		// its keys depth 1.
		depth++;

		for (int i = 0; i < pointerpks.length; i++)
		{
			XDFormProperty property = (XDFormProperty) pointerpks[i];

			if (!property.isHidden() && !property.isHiddenFromDisplay())
			{
				// Determine if this pointer's parent is hidden.
				XDFormProperty parent = (XDFormProperty) property.getTopPointerXDProperty();
				// A key is skipped when its top pointer property is hidden or hidden from display,
				// while a null top pointer counts as visible.
				if ((parent == null) || (!parent.isHidden() && !parent.isHiddenFromDisplay()))
				{
					if (property.isPointer())
					{
						addPointerProperty(data, item, property, depth);
					}
					else
					{
						addNormalProperty(data, item, property, depth);
					}
				}
			}
		}

		data.addEndTag(PROPERTY);

		// The pointer's own label also counts toward the column width, checked after all its
		// children are written.
		if (proplabel.length() > displaylength)
		{
			displaylength = proplabel.length();
		}

	}

	public String getPropertyUOM(XDFormProperty property) throws XDException
	{
		String temp = null;

		// Returns the label of the display unit, or null when the property has none.
		if (property.getDisplayXDUOM() != null)
			temp = property.getDisplayXDUOM().getLabel();

		return temp;
	}

}
