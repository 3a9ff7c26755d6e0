/*
 * Keeps the state of a unit-of-measure dialog: the form property, the page and component that
 * opened the dialog, the names of its target text and unit fields, and the value typed in the text
 * field. setUOMs reads the property's display unit and its list of units. When a non-empty value
 * is present, it converts that value from the display unit into each listed unit and stores the
 * results by unit name. getXDUOMs calls setUOMs lazily, so the unit list, display unit, converted
 * values and error flag stay empty until something asks for the units. A failed conversion stores
 * a marker string and raises the error flag, and the loop goes on to the remaining units.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDUOM;

import java.util.Hashtable;

public class UOMDialogModel extends ExcaliburComponentModel {

    private XDFormProperty _prop = null;

    private String _destFormId = null;

    private String _invokerPage = null;

    private String _invokerComponent = null;

    private String _selectedTextFieldName = null;

    private String _selectedTextFieldValue = null;

    private String _selectedUomFieldName = null;

    private XDUOM _displayUOM = null;

    private XDUOM[] _uoms = null;
    
    /**
     * Maps each unit name to its converted value string. setUOMs only ever adds entries, so a
     * repeat run overwrites entries with the same name, and a unit with a null name would make put
     * throw NullPointerException.
     */
    private Hashtable _convertedValues = new Hashtable();
    
    /**
     * Set to true by setUOMs when any single conversion throws, and cleared only through
     * setHasErrorInConversion.
     */
    private boolean _hasError = false;

    public UOMDialogModel(XDConnection conn, String curStateId, String page,
            XDFormProperty prop, String invokerPage, String invokerComponent,
            String destFormId, String selectedTextFieldName, String selectedTextFieldValue,
            String selectedUomFieldName) {
        // Only stores the arguments; no units are loaded or converted here.
        super(conn, curStateId, page);
        
        setXDProperty(prop);
        setDestinationFormId(destFormId);
        setInvokerPage(invokerPage);
        setInvokerComponent(invokerComponent);
        setSelectedTextFieldName(selectedTextFieldName);
        setSelectedTextFieldValue(selectedTextFieldValue);
        setSelectedUomFieldName(selectedUomFieldName);
    }
    
    /**
     * Requires _prop to be set first, since it is dereferenced at once. When the property has no
     * display unit, _uoms stays null and nothing is converted.
     */
    public void setUOMs() throws Exception {
        
        _displayUOM = _prop.getDisplayXDUOM();
        
        if(_displayUOM != null) {
            _uoms = _prop.getXDUOMs();
            
            // Conversion is skipped for a null or empty value, which leaves the table empty while
            // _uoms is still filled.
            if(_selectedTextFieldValue != null && !_selectedTextFieldValue.equals("")) {
                int numUoms = _uoms.length;
                XDUOM uom = null;
                
                for(int i=0; i<numUoms; i++) {
                    uom = _uoms[i];
                    String convertedValue = "";
                    try {
                        // Converts from the display unit into each target unit. For example, with
                        // three units where the second conversion throws, the table ends up
                        // holding two converted strings, "HASERROR" under the second unit's name,
                        // and the error flag is true.
                        convertedValue = _displayUOM.convertValue(uom, _selectedTextFieldValue);
                    } catch(Exception e) {
                        // The marker keeps a slot for the failed unit, so each unit still gets an
                        // entry and the other conversions go on.
                        convertedValue = "HASERROR";
                        setHasErrorInConversion(true);
                    }
                    _convertedValues.put(uom.getName(), convertedValue);
                }
            }
        }
    }

    public XDUOM[] getXDUOMs() throws Exception {
        // Lazy load keyed on _uoms being null: if the property has no display unit, every call
        // reruns setUOMs and still returns null.
        if(_uoms == null) {
            setUOMs();
        }
        return _uoms;
    }
    
    public XDUOM getDisplayUOM() {
        return _displayUOM;
    }
    
    /**
     * Returns the live table that setUOMs fills, so it is empty until units have been loaded with
     * a non-empty value.
     */
    public Hashtable getConvertedValues() {
        return _convertedValues;
    }

    public void setXDProperty(XDFormProperty prop) {
        _prop = prop;
    }

    public XDFormProperty getXDProperty() {
        return _prop;
    }

    public void setDestinationFormId(String destFormId) {
        _destFormId = destFormId;
    }

    public String getDestinationFormId() {
        return _destFormId;
    }

    public void setInvokerPage(String invokerPage) {
        _invokerPage = invokerPage;
    }

    public String getInvokerPage() {
        return _invokerPage;
    }

    public void setInvokerComponent(String invokerComponent) {
        _invokerComponent = invokerComponent;
    }

    public String getInvokerComponent() {
        return _invokerComponent;
    }

    public void setSelectedTextFieldName(String selectedTextFieldName) {
        _selectedTextFieldName = selectedTextFieldName;
    }

    public String getSelectedTextFieldName() {
        return _selectedTextFieldName;
    }

    public void setSelectedTextFieldValue(String selectedTextFieldValue) {
        _selectedTextFieldValue = selectedTextFieldValue;
    }

    public String getSelectedTextFieldValue() {
        return _selectedTextFieldValue;
    }

    public void setSelectedUomFieldName(String selectedUomFieldName) {
        _selectedUomFieldName = selectedUomFieldName;
    }

    public String getSelectedUomFieldName() {
        return _selectedUomFieldName;
    }
    
    public void setHasErrorInConversion(boolean hasError) {
        _hasError = hasError;
    }
    
    public boolean hasErrorInConversion() {
        return _hasError;
    }
}
