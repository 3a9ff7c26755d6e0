/*
 * Renders the ResultsModel's item set as a table. It writes a header Row with one Cell per
 * displayed property, then one Row per item with each property's string value. Each cell also
 * carries the property's display type. The header and the data rows take their columns from the
 * same displayed-property list, so the cells of each row line up in order.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class OWCXMLData extends ExcaliburXMLData
{


	public static final String T_OWC = "OWC" ;
    public static final String T_Row = "Row";
	public static final String T_Cell = "Cell" ;

    public OWCXMLData( XMLData data, OWCConfigData configData, OWCModel model, String stateId
        , OWCComponent handler, PageRequest request) throws XDException
	{
		super (handler, request);
		_handlerName = handler.getComponentName ();
		_stateId = stateId ;
		_model = model ;

		_data = data ;
		_configData = configData ;
	}

	/**
	 * The header row is written before the data rows.
	 */
	public void toXML(XMLData data) throws Exception {

        addHeaderRow(data);
        addDataRows(data);
    }

    public void addHeaderRow(XMLData data) throws XDException {

        _attrs.clear();
        // The header row is marked header="true" to set it apart from the data rows.
        _attrs.put("header", "true");

        data.addStartTag(T_Row, _attrs);

        ResultsModel resultsModel = _model.getResultsModel();
        XDItemSet xdItemSet = resultsModel.getXDItemSet();
        Vector selectedProp = resultsModel.getDisplayedProperties(xdItemSet);
        int numCols = selectedProp.size();

        for (int col = 0; col < numCols; ++col) {
            XDFormProperty column = (XDFormProperty)selectedProp.elementAt(col);
            String propVal = null;

            // A column that is a pointed primary key is labeled as pointer label, "->", column
            // label, so a pointer "Owner" and a column "Id" give "Owner->Id".
            if (column.isPointedPrimaryKey()) {
                propVal = column.getPointerXDProperty().getLabel() + "->" +
                    column.getLabel();
            } else {
                propVal = column.getLabel();
            }

            // _attrs is shared by every element written, so it is cleared first to keep keys from
            // the previous cell out of this one.
            _attrs.clear();
            _attrs.put("value", propVal);
            _attrs.put("displaytype",column.getDisplayType().toString());
            data.addStartTag(T_Cell, _attrs);
            data.addEndTag(T_Cell);
        }
        data.addEndTag(T_Row);
    }

    public void addDataRows(XMLData data) throws XDException {

        ResultsModel resultsModel = _model.getResultsModel();
        XDItemSet xdItemSet = resultsModel.getXDItemSet();
        Vector selectedProp = resultsModel.getDisplayedProperties(xdItemSet);
        // Items are fetched by index, from 0 up to the set's reported row count.
        for (int i = 0; i < xdItemSet.getNumberOfRows(); ++i) {
            XDItem item = xdItemSet.getXDItem(i);

            addDataRow(data, item, selectedProp);
        }
    }

    public void addDataRow(XMLData data, XDItem item, Vector selectedProps) throws XDException
    {

        data.addStartTag(T_Row);

        for (int col = 0; col < selectedProps.size(); ++col) {

            XDFormProperty column = (XDFormProperty)selectedProps.elementAt(col);
            String propVal = item.getStringValue(column);

            // A null value is written as an empty string so the value attribute is always present.
            if (propVal == null)
                propVal = "";

            _attrs.clear();
            _attrs.put("value", propVal);
            _attrs.put("displaytype",column.getDisplayType().toString());
            data.addStartTag(T_Cell, _attrs);
            data.addEndTag(T_Cell);
        }
        data.addEndTag(T_Row);
    }

	protected XMLData _data = null ;
	protected OWCModel _model = null ;
	protected String _stateId = null ;
	protected String _handlerName = null ;
	protected OWCConfigData _configData = null ;
    /**
     * Scratch attribute table reused for every Row and Cell written by this instance.
     */
    private   Hashtable _attrs = new java.util.Hashtable ();


  }
