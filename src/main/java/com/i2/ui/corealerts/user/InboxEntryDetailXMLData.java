package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXPropertyData;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPreferredFormTypeENC;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds the XML for the inbox entry detail popup: alert header fields, then one Property element
 * per property with original, changed and current values, then session info.
 */
public class InboxEntryDetailXMLData extends ExcaliburXMLData {
    private XMLData _data = null;
    private InboxEntryDetailModel _model = null;
    private String _stateId = null;
    private String _handlerName = null;

    private InboxEntryDetailConfigData _configData = null;

    public static final String T_ALERT_HEADER = "AlertHeader"; //$NON-NLS-1$
    public static final String T_ALERT_DETAIL = "AlertDetail"; //$NON-NLS-1$
    public static final String T_PROP_DETAIL = "PropertyDetails"; //$NON-NLS-1$
    public static final String T_PROP = "Property"; //$NON-NLS-1$
    public static final String T_CURR_VALUE = "CurrentValue"; //$NON-NLS-1$
    public static final String T_CHANGE_VALUE = "ChangedValue"; //$NON-NLS-1$
    public static final String T_ORG_VALUE = "OriginalValue"; //$NON-NLS-1$

    private AXInboxItem _item = null;

    /***
     * Constructor
     * 
     * @param data
     * @param configData
     * @param model
     * @param stateid
     * @param handler
     * @param request
     * @throws XDException
     *             invokes super class constructor. Called from
     *             InboxEntryDetailComponent invoke() method.
     */
    public InboxEntryDetailXMLData(XMLData data, InboxEntryDetailConfigData configData, InboxEntryDetailModel model,
            String stateid, InboxEntryDetailComponent handler, PageRequest request) throws XDException {
        super(handler, request);
        _handlerName = handler.getComponentName();
        _stateId = stateid;
        _model = model;
        _data = data;
        _configData = configData;
        _item = model.getInboxItem();
    }

    /***
     * Function to create the XML for the Inbox Entry Detail popup. This performs the following tasks: 1. Adds the alert
     * header details 2. Adds the property details with their original, changed and current values. 3. Adds the session
     * info.
     * 
     * @throws Exception
     *             cant get a handle of class or object in XDApi
     */
    public void toXML() throws Exception {
        if (Output.Debug) {
            Output.writeWithSessionId(_request, "Start InboxEntryDetailXMLData->toXML()", 5);
        }
        Hashtable attributes = new Hashtable();
        // With no inbox item the header and property sections are left out entirely, but session
        // info is still written below.
        if (_item != null) {
            _data.addStartTag(T_ALERT_HEADER, null);
            addHeaderDetails(_data, _request);
            _data.addEndTag(T_ALERT_HEADER);
            _data.addStartTag(T_PROP_DETAIL, null);
            addPropertyDetails(_data, _item);
            _data.addEndTag(T_PROP_DETAIL);
        }
        SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getReturnHandler());
        addSessionInfo(_data, sessionInfo);
    }

    /**
     * A helper method for to format alert Header details. This includes alert's name, description, priority, date and
     * notification message
     * 
     * @param data
     * @param request
     * @throws AXException
     */
    private void addHeaderDetails(XMLData data, PageRequest request) throws AXException {
        String label = null;
        Hashtable attributes = new Hashtable();

        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.INBOXENTRY.LABEL.ALERTNAME");
        attributes.put("label", label);//$NON-NLS-1$
        data.addStartTag(T_ALERT_DETAIL, attributes);
        String name = _model.getAlertName();
        if (name == null) {
            name = "";//$NON-NLS-1$
        }
        data.addString(name);
        data.addEndTag(T_ALERT_DETAIL);

        attributes = new Hashtable();
        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.INBOXENTRY.LABEL.DESCRIPTION");
        attributes.put("label", label);//$NON-NLS-1$
        data.addStartTag(T_ALERT_DETAIL, attributes);
        String desc = _model.getDescription();
        if (desc == null) {
            desc = "";//$NON-NLS-1$
        }
        data.addString(desc);
        data.addEndTag(T_ALERT_DETAIL);

        attributes = new Hashtable();
        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.INBOXENTRY.LABEL.PRIORITY");
        attributes.put("label", label);//$NON-NLS-1$
        data.addStartTag(T_ALERT_DETAIL, attributes);
        // Concatenation turns the priority into text; unlike the other header fields there is no
        // substitution of an empty string here.
        data.addString(_model.getPriority() + "");//$NON-NLS-1$
        data.addEndTag(T_ALERT_DETAIL);

        attributes = new Hashtable();
        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.INBOXENTRY.LABEL.DATE");
        attributes.put("label", label);//$NON-NLS-1$
        data.addStartTag(T_ALERT_DETAIL, attributes);
        String date = _model.getDate();
        if (date == null) {
            date = "";//$NON-NLS-1$
        }
        data.addString(date);
        data.addEndTag(T_ALERT_DETAIL);

        attributes = new Hashtable();
        label = LocalizationHelper.getLocalizedAlertMessage(request, "SRM.ALERT.INBOXENTRY.LABEL.NOTIFICATIONMSG");
        attributes.put("label", label);
        data.addStartTag(T_ALERT_DETAIL, attributes);
        String message = _model.getNotificationMessage();
        // A null message writes no text, so the element is empty rather than holding an empty
        // string.
        if (message != null) {
            data.addString(message);
        }
        data.addEndTag(T_ALERT_DETAIL);
    }

    /**
     * Method that creates node for property details of an inbox entry
     * 
     * @param data
     * @param inboxItem
     * @throws AXException
     */
    private void addPropertyDetails(XMLData data, AXInboxItem inboxItem) throws AXException {
        try {
            String detailLog = inboxItem.getDetailLogDescription();
            // Without a detail log nothing is written, and the PropertyDetails element stays
            // empty.
            if (detailLog != null) {
                AXXMLAlertData alertData = new AXXMLAlertData(detailLog);
                Vector vct = alertData.getProperties();

                // Get the XDForm to display the details of 
                // the alert in
                XDForm displayForm = _model.getDisplayForm();

                XDConnection con = _model.getXDConnection();

                //base column details
                String baseColHeader = _model.getBaseColumnHeader();
                //if item id is not null, there is an object and in this case the alert data is different than if there is no object.
                if (alertData.getItemID() != null) {
                    XDClass cls = null;
                    String clsDBName = alertData.getClassName();
                    // Without a class DB name, or with one that does not resolve, the object is
                    // looked up by item ID alone.
                    if (clsDBName != null) {
                        cls = con.getXDClassByDBName(clsDBName);
                    }
                    XDObject obj = null;
                    if (cls != null) {
                        obj = con.getXDObject(alertData.getItemID(), cls);
                    } else {
                        obj = con.getXDObject(alertData.getItemID());
                    }
                    //without a form or a class, show the alert data as for an alert with no object.
                    if (displayForm == null && cls == null) {
                        // A form cannot be derived without a class, so this falls back to the flat
                        // listing used for alerts with no object. The early return keeps the form
                        // path from running with a null form.
                        for (int i = 0; i < vct.size(); i++) {
                            AXPropertyData propData = (AXPropertyData) vct.elementAt(i);
                            setExternalValues(data, baseColHeader, propData);
                        }
                        return;
                    }
                    //if form is null , get the Default Form from class.
                    if (displayForm == null) {
                        // cls is non-null here, since the check above returns otherwise. The
                        // search-result preferred form is tried first, then the class's detail
                        // form.
                        displayForm = cls.getPreferredXDForm(XDPreferredFormTypeENC.SEARCHRESULT, true);
                        if (displayForm == null) {
                            displayForm = cls.getDetailXDForm();
                        }
                    }
                    //get XDItem
                    XDItem item = getCurrentItem(obj, displayForm);
                    //Get the properties on the form
                    XDFormProperty[] prop = displayForm.getExpandedXDFormProperties(false);

                    // Rows follow the form's expanded properties in form order. Alert properties
                    // that are not on the form are not shown on this path.
                    for (int j = 0; j < prop.length; j++) {
                        String currValue = null;
                        String currentValueForLocale = null;
                        String origValue = null;
                        String originalValueForLocale = null;
                        String changValue = null;
                        String changedValueForLocale = null;
                        String baseValue = null;

                        Hashtable attributes = new Hashtable();
                        //set label
                        attributes.put("label", prop[j].getLabel());
                        data.addStartTag(T_PROP, attributes);

                        /*
                         * Determine if this is a date field, so that the values can later be
                         * reformatted using the locale information from AeXD
                         */

                        boolean isDateField = false;

                        // Without an item the current value stays null and no date reformatting is
                        // done.
                        if (item != null) {
                            XDValue val = item.getXDValue(prop[j]);
                            XDDataTypeENC type = val.getDataType();
                            // We want to diplay ChangedValue,OriginalValue irrespective of permissions.So no permission check for them.
                            currValue = item.getCanonicalStringValue(prop[j]);

                            if (type == XDDataTypeENC.DATE)
                                isDateField = true;
                        }

                        PropertyInfo info = null;
                        // Each top-level alert property and its children are searched in order,
                        // and the first DB name match wins. If none matches, or the list is empty,
                        // the original and changed values stay null.
                        for (int i = 0; i < vct.size(); i++) {
                            AXPropertyData propData = (AXPropertyData) vct.elementAt(i);
                            // Set the original value and the changed value
                            info = new PropertyInfo(prop[j].getDBName(), propData, origValue, changValue);
                            boolean result = setValues(info);
                            if (result == true) {
                                break;
                            }
                        }

                        if (info != null) {
                            origValue = info.getOriginalValue();
                            changValue = info.getChangedValue();
                        }

                        // The base column is the one the other columns are compared against. A
                        // null or unrecognised header leaves baseValue null.
                        if (baseColHeader != null) {
                            if (baseColHeader.equals("originalvalue")) {
                                baseValue = origValue;
                            } else if (baseColHeader.equals("changedvalue")) {
                                baseValue = changValue;
                            } else if (baseColHeader.equals("currentvalue")) {
                                baseValue = currValue;
                            }
                        }

                        // Create the Value nodes using the value
                        // set in member variables (like currValue, origValue etc)
                        addValues(data, origValue, changValue, currValue, baseValue, baseColHeader, isDateField);

                        data.addEndTag(T_PROP);
                    }
                } else {
                    for (int i = 0; i < vct.size(); i++) {
                        AXPropertyData propData = (AXPropertyData) vct.elementAt(i);
                        // Set the original value and the changed value
                        setExternalValues(data, baseColHeader, propData);
                    }
                }
            }

        } catch (XDException xd) {
            // Both XD and other exceptions reach callers as AXException.
            throw new AXException(xd);
        } catch (Exception e) {
            throw new AXException(e);
        }
    }

    /**
     * Method that sets the property values into new nodes if there is no object
     * associated with alert entry
     * 
     * @param data
     * @param baseColHeader
     * @param propData
     * @throws Exception
     */
    private void setExternalValues(XMLData data, String baseColHeader, AXPropertyData propData) throws Exception {
        // Writes one Property element labelled with the raw property DB name, then recurses so
        // that child properties follow as sibling elements, not nested ones. There is no object
        // here, so CurrentValue is always empty and values are never date-formatted. With a
        // "currentvalue" header the base is null.
        String dbname = propData.getPropName();
        String currentValue = null;
        String currentValueForLocale = null;
        String originalValue = null;
        String originalValueForLocale = null;
        String changedValue = null;
        String changedValueForLocale = null;
        String baseValue = null;

        Hashtable attributes = new Hashtable();
        //set label
        attributes.put("label", dbname);//$NON-NLS-1$
        data.addStartTag(T_PROP, attributes);

        boolean isDateField = false;

        originalValue = propData.getPropOldValue();
        // The value "@" in the alert data is treated as no value.
        if ("@".equals(originalValue)) //$NON-NLS-1$
            originalValue = null;
        changedValue = propData.getPropNewValue();
        if ("@".equals(changedValue)) //$NON-NLS-1$
            changedValue = null;

        if (baseColHeader != null) {
            if (baseColHeader.equals("originalvalue")) {
                baseValue = originalValue;
            } else if (baseColHeader.equals("changedvalue")) {
                baseValue = changedValue;
            } else if (baseColHeader.equals("currentvalue")) {
                baseValue = currentValue;
            }
        }

        addValues(data, originalValue, changedValue, currentValue, baseValue, baseColHeader, isDateField);
        data.addEndTag(T_PROP);

        Vector vctChildren = propData.getChildren();
        if (vctChildren != null) {
            for (int i = 0; i < vctChildren.size(); i++) {
                AXPropertyData axPropertyData = (AXPropertyData) vctChildren.elementAt(i);
                setExternalValues(data, baseColHeader, axPropertyData);
            }
        }
    }

    /**
     * Method that gets the property data from the entry and sets the originalValue and changedValue
     * 
     * @param info
     * @return true if a matching property was found
     */
    private boolean setValues(PropertyInfo info) {
        // Depth-first search: checks this property, then its children in order, and stops at the
        // first DB name match. It overwrites info's property data while descending, so afterwards
        // that data points at the last node visited. propDBName must be non-null.
        AXPropertyData propData = info.getPropertyData();
        String propDBName = info.getPropDBName();
        String dbname = propData.getPropName();
        if (propDBName.equals(dbname)) {
            String originalValue = propData.getPropOldValue();
            if ("@".equals(originalValue)) //$NON-NLS-1$
                originalValue = null;
            String changedValue = propData.getPropNewValue();
            if ("@".equals(changedValue)) //$NON-NLS-1$
                changedValue = null;
            info.setOriginalValue(originalValue);
            info.setChangedValue(changedValue);
            return true;
        }
        Vector vctChildren = propData.getChildren();
        if (vctChildren != null) {
            for (int i = 0; i < vctChildren.size(); i++) {
                AXPropertyData data = (AXPropertyData) vctChildren.elementAt(i);
                info.setPropertyData(data);
                boolean isSet = setValues(info);
                if (isSet) {
                    return isSet;
                }
            }
        }
        return false;
    }

    /**
     * Method that adds the original value, changed value and current value as new nodes
     * 
     * @param data
     * @param originalValue
     * @param changedValue
     * @param currentValue
     * @param baseValue
     * @param baseColHeader
     * @param isDateField
     * @throws XDException
     * @throws ParseException
     */
    private void addValues(XMLData data, String originalValue, String changedValue, String currentValue, String baseValue,
            String baseColHeader, boolean isDateField) throws XDException, ParseException {
        // Each column is written as an empty element whose data lives in attributes. The column
        // named by baseColHeader gets selected="true", and any other column that differs from
        // baseValue gets changed="true". With a null header no flags are set. Example: header
        // "changedvalue", original "A", changed "B", current "B" marks OriginalValue changed,
        // marks ChangedValue selected and leaves CurrentValue unflagged.
        XDConnection con = _model.getXDConnection(); 
        Hashtable attributes = new Hashtable();
        if(baseColHeader!=null){
            if (!baseColHeader.equals("originalvalue")) {
                // With a null base, a column is flagged only when its own value is non-null. The
                // comparison uses the raw strings, before any date formatting.
                if (baseValue == null && (originalValue != baseValue)) {
                    attributes.put("changed", "true");//$NON-NLS-1$
                } else if (baseValue != null && (!baseValue.equals(originalValue))) {
                    attributes.put("changed", "true");//$NON-NLS-1$
                }
            } else {
                attributes.put("selected", "true");//$NON-NLS-1$
            }
        }
        // Date formatting runs only after the comparison and only for non-null values. A value
        // that neither parseDate pattern accepts throws ParseException out of this method.
        if (originalValue != null) {
            if (isDateField){ 
            	Date date = parseDate(originalValue);
            	originalValue = con.getXDLocaleInfo().formatTimestamp(date);
            }
            attributes.put("value", originalValue);//$NON-NLS-1$
        }
        data.addStartTag(T_ORG_VALUE, attributes);
        data.addEndTag(T_ORG_VALUE);

        attributes = new Hashtable();
        if(baseColHeader!=null){
            if (!baseColHeader.equals("changedvalue")) {
                if (baseValue == null && (changedValue != baseValue)) {
                    attributes.put("changed", "true");//$NON-NLS-1$
                } else if (baseValue != null && (!baseValue.equals(changedValue))) {
                    attributes.put("changed", "true");//$NON-NLS-1$
                }
            } else {
                attributes.put("selected", "true");//$NON-NLS-1$
            }
        }
        if (changedValue != null) {
            // show date values in the user's locale
            if (isDateField){
            	Date date = parseDate(changedValue);
            	changedValue = con.getXDLocaleInfo().formatTimestamp(date);
            }
            attributes.put("value", changedValue);//$NON-NLS-1$
        }
        data.addStartTag(T_CHANGE_VALUE, attributes);
        data.addEndTag(T_CHANGE_VALUE);

        attributes = new Hashtable();
        if(baseColHeader!=null){
            if (!baseColHeader.equals("currentvalue")) {
                if (baseValue == null && (currentValue != baseValue)) {
                    attributes.put("changed", "true");//$NON-NLS-1$
                } else if (baseValue != null && (!baseValue.equals(currentValue))) {
                    attributes.put("changed", "true");//$NON-NLS-1$
                }
            } else {
                attributes.put("selected", "true");//$NON-NLS-1$
            }
        }
        if (currentValue != null) {
            if (isDateField){
            	Date date = parseDate(currentValue);

            	currentValue = con.getXDLocaleInfo().formatTimestamp(date);
            }
            attributes.put("value", currentValue);//$NON-NLS-1$
        }
        data.addStartTag(T_CURR_VALUE, attributes);
        data.addEndTag(T_CURR_VALUE);
    }

    /**
     * Utility function to parse a date.  The date is parsed with a date-and-time format first,
     * then with a date-only format.
     * 
     * @param stringDate
     * @return the parsed date
     * @throws ParseException 
     */
    private Date parseDate(String stringDate) throws ParseException {
        //
        //  This routine will try to parse the date, using multiple date formats.  If the 
        //  first format fails, a second attempt will be made with a simpler format.
        //  If that fails, a ParseException will be thrown. 
        //
        SimpleDateFormat parser1 = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
        // Both parsers use the default time zone and lenient parsing. parse(String) may stop
        // before the end of the text, so the date-only pattern would also accept a full timestamp.
        // That is why the date-and-time pattern is tried first.
        SimpleDateFormat parser2 = new SimpleDateFormat("yyyy-MM-dd");

        Date date;

        try {
            date = parser1.parse(stringDate);
        } catch (ParseException pe1) {
            try {
                date = parser2.parse(stringDate);
            } catch (ParseException pe2) {
                // The first failure is discarded. Only the second exception is printed and
                // rethrown.
                pe2.printStackTrace();
                throw pe2;
            }
        }
        return date;
    }

    /**
     * Method to query the db and get the current Item in the item set to compare original and new values.
     * 
     * @param obj
     * @param frm
     * @return the current item
     * @throws XDException
     */
    private XDItem getCurrentItem(XDObject obj, XDForm frm) throws XDException {
        // Inserts a new row at index 0 of the form's item set, binds the object to it and fetches
        // its values. Each call adds another row to that item set.
        XDItemSet set = frm.getXDItemSet();
        set.insertRowAtBeginning();
        XDItem item = set.getXDItem(0);
        item.setXDObject(obj);
        item.fetchValues();
        return item;
    }

    /**
     * PropertyInfo class that returns the property details
     * 
     */
    private class PropertyInfo {

        /**
         * Mutable holder passed through the recursion in setValues. It carries the name to look
         * for and, once a match is found, the original and changed values.
         */
        private String _origValue = null;
        private String _changValue = null;
        private String _propDBName = null;
        private AXPropertyData _data = null;

        public PropertyInfo(String propDBName, AXPropertyData data, String originalValue, String changedValue) {
            this._propDBName = propDBName;
            this._data = data;
            this._origValue = originalValue;
            this._changValue = changedValue;
        }

        public void setOriginalValue(String _origValue) {
            this._origValue = _origValue;
        }

        public void setChangedValue(String _changValue) {
            this._changValue = _changValue;
        }

        public String getOriginalValue() {
            return _origValue;
        }

        public String getChangedValue() {
            return _changValue;
        }

        public AXPropertyData getPropertyData() {
            return _data;
        }

        public void setPropertyData(AXPropertyData data) {
            this._data = data;
        }

        public String getPropDBName() {
            return _propDBName;
        }
        
    }
}
