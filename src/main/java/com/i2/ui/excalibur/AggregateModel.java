/*
 * Holds the session state of one aggregate view. That state covers the item set, the selected
 * items, the numeric columns chosen for aggregation, and four maps from column alias to formatted
 * sum, average, maximum and minimum. setColumnstoAggregate has to run before the value-map getters
 * are first called. It fills the filtered displayed-property list that those lazily built maps are
 * seeded from. AggregateEventHandler writes into the maps returned by the getters, and
 * AggregateXMLData reads them when rendering.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;

import java.util.Hashtable;
import java.util.Vector;

public class AggregateModel extends ExcaliburComponentModel {
    private XDProperty _property = null;

    private XDItemSet _itemSet;

    /**
     * Items chosen in the results component. In "selitems" scope these are the only items
     * aggregated.
     */
    private Vector _selectedItems;

    /**
     * Set to null when all pages are aggregated.
     */
    private Vector _itemsToaggregate;

    private Vector _selectedRowNums;

    private Vector _displayedProperties = null;

    /**
     * Maps each aggregated column's unique identification string to the placeholder "None". Only
     * the keys are read when aggregating.
     */
    private Hashtable _columnstoAggregate;

    /**
     * Template map seeded once from the displayed properties and copied into each of the four
     * value maps.
     */
    private Hashtable _aggregateColumnValue;

    private Hashtable _aggregateColumnSumValue;

    private Hashtable _aggregateColumnAverageValue;

    private Hashtable _aggregateColumnMaxValue;

    private Hashtable _aggregateColumnMinValue;

    private boolean _isIgnoreNullValues = false;

    private String _viewtype;

    /**
     * Read by setColumnstoAggregate. Only the six-argument constructor sets it.
     */
    private AggregateConfigData _configData;

    private int _batchSize = 15;

    private int _startIndex;

    public static final int COUNT_NOT_AVAILABLE = -1;

    private int _count = COUNT_NOT_AVAILABLE;

    public static final int PAGE_COUNT_NOT_AVAILABLE = -1;

    private int _pagecount = PAGE_COUNT_NOT_AVAILABLE;

    public AggregateModel(XDItemSet itemSet, XDConnection conn, String curStateId, String page,
            String returnHandler)
    {
        super(conn, curStateId, page);
        _itemSet = itemSet;
        setReturnHandler(returnHandler);
    }

    public AggregateModel(XDItemSet itemSet, XDConnection conn, String curStateId, String page,
            String returnHandler, AggregateConfigData configData)
    {
        super(conn, curStateId, page);
        _itemSet = itemSet;
        _configData = configData;
        setReturnHandler(returnHandler);
    }

    public XDItemSet getXDItemSet() {
        return _itemSet;
    }

    public void setXDItemSet(XDItemSet itemSet) {
        _itemSet = itemSet;
    }

    public Vector getSelectedXDItems() {
        return _selectedItems;
    }

    public void setSelectedXDItems(Vector selecteditems) {
        _selectedItems = selecteditems;
    }
    
    public Vector getXDItemstoAggregate() {
        return _itemsToaggregate;
    }

    public void setXDItemstoAggregate(Vector itemstoaggregate) {
        _itemsToaggregate = itemstoaggregate;
    }

    public Vector getSelectedRowNums() {
        return _selectedRowNums;
    }

    public void setSelectedRowNums(Vector selectedRowNums) {
        _selectedRowNums = selectedRowNums;
    }


    public Vector getDisplayedProperties() {
        return _displayedProperties;
    }

    public void setDisplayedProperties(Vector displayedProperties) {
        _displayedProperties = displayedProperties;
    }


    public Hashtable getColumnstoAggregate() {
      return _columnstoAggregate;
    }

    /**
     * Keeps the numeric displayed properties as the columns to aggregate;
     * note and attachment counts only when the configuration includes them.
     *
     * @param displayedProperties the properties displayed by the results component
     */
    public void setColumnstoAggregate(Vector displayedProperties) throws Exception {
      boolean isIncludeNotesAttachments = _configData.isIncludeNotesAttachments();
        _columnstoAggregate = new Hashtable();
        // Replaces the displayed-property list, so afterwards getDisplayedProperties returns only
        // the columns kept here.
        _displayedProperties = new Vector();
        int numDisplayProps = displayedProperties.size();
        for (int i = 0; i < numDisplayProps; i++) {
            XDFormProperty prop = (XDFormProperty) displayedProperties.elementAt(i);
            String displayType = prop.getDisplayType().toString();
            // The display type is compared by its string name. Any property that is not INTEGER or
            // FLOAT is dropped.
            if (displayType.equals("INTEGER") || displayType.equals("FLOAT")) {
              // Attachment and note count columns are kept only when the configuration includes
              // them. All other numeric columns are always kept.
              if(prop.getDBName().equals("S_ROT_ATT_COUNT")) {
              if (isIncludeNotesAttachments) {
                _columnstoAggregate.put(prop.getUniqueIdentificationString(), "None");
                _displayedProperties.addElement(prop);
              }
            } else if(prop.getDBName().equals("S_ROT_NOTE_COUNT")) {
                if (isIncludeNotesAttachments) {
              _columnstoAggregate.put(prop.getUniqueIdentificationString(), "None");
              _displayedProperties.addElement(prop);
            }
          } else {
                _columnstoAggregate.put(prop.getUniqueIdentificationString(), "None");
                _displayedProperties.addElement(prop);
             }
           }
        }
    }

    /**
     * Built on first call from the displayed properties, each numeric column mapped to "None". It
     * is not rebuilt if the displayed properties change later.
     */
    public Hashtable getAggregateColumnValue() throws Exception {
        int numDisplayProps;
        if (_aggregateColumnValue == null) {
            _aggregateColumnValue = new Hashtable();
            numDisplayProps = _displayedProperties.size();
            for (int i = 0; i < numDisplayProps; i++) {
                XDFormProperty prop = (XDFormProperty) _displayedProperties.elementAt(i);
                String displayType = prop.getDisplayType().toString();
                if (displayType.equals("INTEGER") || displayType.equals("FLOAT")) {
                    _aggregateColumnValue.put(prop.getUniqueIdentificationString(), "None");
                }
            }
        }
        return _aggregateColumnValue;
    }

    public Hashtable getAggregateColumnSumValue() throws Exception {
        if (_aggregateColumnSumValue == null) {
            // Each value map is a separate copy of the template, so it starts with "None" for
            // every numeric column. Writes to one map do not affect the others.
            _aggregateColumnSumValue = new Hashtable();
            _aggregateColumnSumValue.putAll(getAggregateColumnValue());
        }
        return _aggregateColumnSumValue;
    }

    public Hashtable getAggregateColumnAverageValue() throws Exception {
        if (_aggregateColumnAverageValue == null) {
            _aggregateColumnAverageValue = new Hashtable();
            _aggregateColumnAverageValue.putAll(getAggregateColumnValue());
        }
        return _aggregateColumnAverageValue;
    }

    public Hashtable getAggregateColumnMaxValue() throws Exception {
        if (_aggregateColumnMaxValue == null) {
            _aggregateColumnMaxValue = new Hashtable();
            _aggregateColumnMaxValue.putAll(getAggregateColumnValue());
        }
        return _aggregateColumnMaxValue;
    }

    public Hashtable getAggregateColumnMinValue() throws Exception {
        if (_aggregateColumnMinValue == null) {
            _aggregateColumnMinValue = new Hashtable();
            _aggregateColumnMinValue.putAll(getAggregateColumnValue());
        }
        return _aggregateColumnMinValue;
    }

    public String getViewType() {
      return _viewtype;
    }

    public void setViewType(String viewtype) {
      _viewtype = viewtype;
    }

    public boolean isIgnoreNullValues() {
      return _isIgnoreNullValues;
    }

    public void setIsIgnoreNullValues(boolean value) {
      _isIgnoreNullValues = value;
    }
}
