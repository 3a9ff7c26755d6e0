/*
 * Builds the column-selection step of the export wizard. On construction it walks the item set's
 * expanded form properties and keeps those that are visible on the UI, following pointer chains.
 * Each kept property becomes a PropertyModel with its label, its primary key flag and a checked
 * flag that starts true. A submitted request then rewrites the checked flags by matching labels.
 * getSelectedProperties returns the checked form properties in item-set order, and toXML writes
 * every kept property plus the wizard step list. The constructor links a new ExportFinishOption as
 * the next step before it processes the item set.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDOperationInfo;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Contains methods to determine whether Property should be displayed 
 * Processes item set data supplied (getPropertyName()
 * returns the property label)
 * Provides list of selected properties
 * Contains methods to set option data from export request object,
 * and to write export settings to response
 */
public class ExportColumnOption extends ExportOption {

    public ExportColumnOption(ExportModel model, ExportOption previousOption)
                                            throws XDException {
        super(model , previousOption);
        // The next step is linked before processItemSet runs, so the chain exists even if reading
        // the item set throws XDException.
        setNextOption(new ExportFinishOption(model, this));
        processItemSet();
    }
    
    /** value data for an export page attribute:
        the property label, primary key flag, checked flag
        and the underlying XDFormProperty
     */
    class PropertyModel
    {
        public String name;
        public boolean primarykey;
        public boolean checked;
        public XDFormProperty xdformproperty;
        
        PropertyModel()
        {

        }
        PropertyModel(String name, boolean primarykey, boolean checked, XDFormProperty xdformproperty)
        {
            this.name = name;    
            this.primarykey = primarykey;
            this.checked = checked;
            this.xdformproperty = xdformproperty;
        }      
        public String getPropertyName()
        {
            return name;
        }
        public boolean isPrimaryKey()
        {
            return primarykey;
        }
        public boolean isChecked()
        {
            return checked;
        }
        public XDFormProperty getXDFormProperty()
        {
            return xdformproperty;
        }
    }

    private final static String EXPORT_COLUMN_OPTION = 
        "ExportColumnOption";

    private final static String EXPORT_COMMON_OPTION = 
        "ExportCommonOption";

    private final static String EXPORTPROPERTY =
        "ExportColumnSetup_Property";

    private final static String NAME =
        "Name";

    private final static String PRIMARYKEY =
        "PrimaryKey";

    private final static String CHECKEDCHECKBOX =
        "CheckedCheckbox";

    private final static String EXPORT_COMMON_OPTION_PROGRESSBAR =
        "Progressbar";


    /**
     * Filled once by processItemSet in the constructor, in the order the form returns its
     * properties; setOption, getSelectedProperties and addColumnProperties all iterate it in that
     * order.
     */
    private Vector props;   // of PropertyModel


/**
     * Determines whether the property should be shown on the UI
     * Checks if the property is pointed to a hidden or hiddenFromDisplay property.
     *
     * @param column the property to check
     * @return boolean denoting if property should be shown
     */
    protected boolean  isPropertyShown(XDFormProperty column)
        throws XDException   {

        if (column.isHidden() || column.isHiddenFromDisplay())
            return false;

        //Every pointing property is checked to be hidden or not.
        while(column.isPointedPrimaryKey()) {

            // Each hop moves to the referenced property, and any hidden property along the chain
            // hides the starting one; e.g. A points to hidden B, which points to visible C, so A
            // is not shown.
            column = (XDFormProperty)column.getPointerXDProperty();
            if (column.isHidden() || column.isHiddenFromDisplay())
               return false;
        }

        //The column property that is finally pointed to must not be hidden.
        if (column.isHidden() || column.isHiddenFromDisplay())
            return false;

        return true;

    }

    /**
     * Rebuilds props from scratch, so calling it again discards checked flags set by a request.
     * Properties that fail isPropertyShown are left out entirely and never appear in the XML or
     * the selection.
     */
    public void processItemSet() throws XDException
    {
            props = new Vector();         
	        PropertyModel propertymodel = null;	    
		  XDFormProperty[] formproperties = _model._itemset
	             .getXDForm().getExpandedXDFormProperties(false);
	        for (int i = 0; i < formproperties.length; i++) {	        	
               if (isPropertyShown(formproperties[i])) {            	   
                    propertymodel = new PropertyModel();
                    Output.write(formproperties[i].getLabel() + ": ", 5);
                    propertymodel.name = formproperties[i].getLabel();
                    if (formproperties[i].isPrimaryKey()) {
                        Output.write("primar key is " + formproperties[i].getLabel(), 5);
                        propertymodel.primarykey = true;
                    } else {
                        propertymodel.primarykey = false;
                    }            	               	 
                    // Every shown property starts selected, so if no request is ever applied, all
                    // shown columns are exported.
                    propertymodel.checked = true;
                    propertymodel.xdformproperty = formproperties[i];
                    props.addElement(propertymodel);
	            }
	        }	    
    }
    /**
     * getSelectedProperties
     *
     * @return Vector of selected properties
     */
	
    public Vector getSelectedProperties() {
        PropertyModel propertymodel = null;
        Enumeration enumeration = props.elements();        
        // Collects the XDFormProperty objects rather than the models, for checked entries only,
        // into a new Vector on each call.
        Vector v = new Vector();
	    while (enumeration.hasMoreElements())
	    {
            propertymodel = (PropertyModel)enumeration.nextElement();
	        if (propertymodel.isChecked()) {
	               v.addElement(propertymodel.getXDFormProperty());
	        }
	    }
	    Output.write(" size of selected properties is " + v.size(), 5);
	    return v;
	}
	
	/**
	 * Does nothing, so the column selection comes only from the item set and from page requests.
	 */
	public void setOption(XDOperationInfo opInfo){	    
	}
	    
    /**
     * Every property is first unchecked and then rechecked only if its label equals one of the
     * submitted property values; e.g. properties A, B, C with property values A and C leave only B
     * unchecked. If no property parameter is sent, all properties end up unchecked.
     */
    public void setOption(PageRequest request) {
	PropertyModel propertymodel = null;
        String[] property = ExcaliburUtil.getParameterValues(request, _model._handler,
                "property");

	    Enumeration enumeration = props.elements();
	    while (enumeration.hasMoreElements())
	    {
            propertymodel = (PropertyModel)enumeration.nextElement();
	        propertymodel.checked = false;
			if (property != null)
			{
			    for (int i=0; i < property.length; ++i)
			    {
			        Output.write("property [" + i + "] = " + 
                                        property[i], 5);
			        // Matching uses case-sensitive equals on the label, so two properties that
			        // share a label are both checked by one value. The break stops the scan at the
			        // first match.
			        if (propertymodel.name.equals(property[i])) {
			                propertymodel.checked = true;
                                        break;
			        }
                            }
                         }
            }
     }
	    
	public void toXML(ExportXMLData exportXMLData ,
                          PageRequest request) {
		XMLData data = request.getXMLData();
	    // The wizard steps written after this element mark file setup and common as completed and
	    // column as current.
	    data.addStartTag(EXPORT_COLUMN_OPTION);
            addColumnProperties(data);
            addCommonOptionData(data);
            data.addEndTag(EXPORT_COLUMN_OPTION);

            //wizard steps
            Hashtable hr = new Hashtable();
            hr.put("status", "completed");
            hr.put("stepid", "filesetup");
            data.addStartTag("wizardSteps");
                
            data.addStartTag("step", hr);
            data.addEndTag("step");
            
            // The shared map is overwritten before each step tag, so these puts must stay between
            // the tag calls.
            hr.put("status", "completed");
            hr.put("stepid", "common");
            data.addStartTag("step", hr);
            data.addEndTag("step");
            
            hr.put("status", "current");
            hr.put("stepid", "column");
            
            data.addStartTag("step", hr);
            data.addEndTag("step");
            
            data.addEndTag("wizardSteps");
            setShowProgressBar(data);        
        }

        private void addColumnProperties(XMLData data) {
            PropertyModel propertymodel = null;
            Enumeration enumeration = props.elements();
            while (enumeration.hasMoreElements()) {
                propertymodel = (PropertyModel)enumeration.nextElement();
                // One element is written per kept property, checked or not, so the page can show
                // unticked columns too.
                data.addStartTag(EXPORTPROPERTY);
                data.addString(NAME, propertymodel.name);
                // Booleans are written as the strings "true" or "false" through string
                // concatenation.
                data.addString(PRIMARYKEY, propertymodel.primarykey + "");
                data.addString(CHECKEDCHECKBOX, propertymodel.checked + "");
                data.addEndTag(EXPORTPROPERTY);
            }
        }       

        /**
         * Writes an empty ExportCommonOption element; this step carries no common settings of its
         * own.
         */
        private void addCommonOptionData(XMLData data) {
            data.addStartTag(EXPORT_COMMON_OPTION);        
        data.addEndTag(EXPORT_COMMON_OPTION);
    }
}
