/*
 * Writes the unit-of-measure dialog model into XMLData as two attribute-only elements. toXML first
 * emits a Uoms element with one Uom child per unit, then a PageAttributes element describing the
 * property and the context that opened the dialog. The units must come first: getXDUOMs triggers
 * the model's setUOMs, which fills the display unit, converted values and error flag that both
 * elements read. Either element is left out when its source data is missing.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class UOMDialogXMLData extends ExcaliburXMLData {

    public static final String UOMS = "Uoms";

    public static final String UOM = "Uom";

    public static final String PAGE_ATTTR = "PageAttributes";

    private XMLData _data = null;

    private UOMDialogModel _model = null;

    private String _stateId = null;

    private UOMDialogConfigData _configData = null;

    public UOMDialogXMLData(XMLData data, UOMDialogConfigData configData, UOMDialogModel model,
            String stateId, UOMDialogComponent handler, PageRequest request) throws XDException {
        super(handler, request);
        _stateId = stateId;
        _model = model;
        _data = data;
        _configData = configData;
    }

    public void toXML(XMLData data) throws Exception {
        
        addPropertyUOMs(data);
        addPageAttributes(data);
    }
    
    /**
     * Writes nothing when the model has no property. Label, database name and alias are put
     * without checks, so a null from any of them would make Hashtable.put throw
     * NullPointerException; the other attributes are added only when non-null.
     */
    public void addPageAttributes(XMLData data) throws Exception {
        
        XDFormProperty prop = _model.getXDProperty();
        
        if(prop != null) {
            
            Hashtable ht = new Hashtable();
            ht.put("propertylabel", prop.getLabel());
            ht.put("propertyDBName", prop.getDBName());
            ht.put("propertyAlias", prop.getUniqueIdentificationString());
            
            // The display unit is only set once the model's setUOMs has run, so calling this
            // method before addPropertyUOMs leaves out displayUOM.
            if(_model.getDisplayUOM() != null)
                ht.put("displayUOM", _model.getDisplayUOM().getName());
            
            if(_model.getDestinationFormId()!= null)
                ht.put("destFormId", _model.getDestinationFormId());
            
            if(_model.getInvokerComponent() != null)
                ht.put("invokerComponent", _model.getInvokerComponent());
            
            if(_model.getSelectedTextFieldName() != null)
                ht.put("selectedTextFieldName", _model.getSelectedTextFieldName());
            
            if(_model.getSelectedUomFieldName() != null)
                ht.put("selectedUomFieldName", _model.getSelectedUomFieldName());
            
            if(_model.getState() != null)
                ht.put("state", _model.getState());
            
            if(_model.getInvokerPage() != null)
                ht.put("invokerPage", _model.getInvokerPage());
            
            // A start tag followed directly by an end tag gives an element that carries only
            // attributes and has no children.
            data.addStartTag(PAGE_ATTTR, ht);
            data.addEndTag(PAGE_ATTTR);
        }
    }
    
    public void addPropertyUOMs(XMLData data) throws Exception {
        
        // Loading the units first runs the conversions, so the error flag read on the next line is
        // already up to date.
        XDUOM[] uoms = _model.getXDUOMs();
        Hashtable ht = new Hashtable();
        // Concatenation with an empty string turns the flag into the text "true" or "false" for
        // the attribute table.
        ht.put("hasError", _model.hasErrorInConversion() + "");
        
        // With no units, for example when the property has no display unit, the whole Uoms element
        // is left out, hasError included.
        if(uoms != null) {
            data.addStartTag(UOMS,ht);
            
            int numUoms = uoms.length;
            String name = null; 
            String label = null;
            String desc = null;
            XDUOM uom = null;
            String convertedVal = null;
            
            for(int i=0; i<numUoms; i++) {
                uom = uoms[i];
                // A fresh table for each unit keeps one unit's attributes from carrying over into
                // the next.
                ht = new Hashtable();
                
                name = uom.getName();
                // Null name, label and description become empty strings, because Hashtable rejects
                // null values.
                if(name == null) name = "";
                ht.put("name", name);
                
                label = uom.getLabel();
                if(label == null) label = "";
                ht.put("label", label);
                
                desc = uom.getDescription();
                if(desc == null) desc = "";
                ht.put("desc", desc);
                
                // Looked up by the same name used as the key in setUOMs. It is null when no value
                // was typed, which drops the attribute, and it may hold the "HASERROR" marker.
                convertedVal = (String)_model.getConvertedValues().get(name);
                if(convertedVal != null)
                	ht.put("convertedVal", convertedVal);
                data.addStartTag(UOM,ht);
                data.addEndTag(UOM);
            }
            data.addEndTag(UOMS);
        }
    }
}
