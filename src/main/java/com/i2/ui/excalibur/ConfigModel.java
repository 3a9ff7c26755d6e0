/*
 * Holds a configuration page's state: the selected form with its type, name and owning class DB
 * name, the query class it came from, the chosen pattern, the augment flag, a lazily built class
 * list with expand flags, and display options. The full constructors seed the form fields through
 * setSelectedForm(XDForm). The three-argument constructor leaves them null, so form lookups need
 * that setter to run first. setSelectedForm(String, String) later re-resolves the form by name.
 * Result and search forms are looked up through the query class using the current augment flag,
 * and edit forms through the connection by class DB name.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassTypeENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormTypeENC;

import java.util.Vector;

/**
 * Model for the configuration component. Contains the selected form and
 * pattern, plus some fields for display.
 */

public class ConfigModel extends ExcaliburComponentModel {

    public ConfigModel(XDConnection conn, String stateId, String page,
            XDForm xdForm, String returnHandler, String applyURL,
            String cancelURL, boolean augment) throws XDException {
        super(conn, stateId, page);
        setApplyURL(applyURL);
        setCancelURL(cancelURL);
        setReturnHandler(returnHandler);
        // The form is set before augment is stored, so the augment argument does not influence
        // this given form; it only applies to later re-resolution.
        setSelectedForm(xdForm);
        _augment = augment;
    }
    
    public ConfigModel(XDConnection conn, String stateId, String page,
            XDForm xdForm, String returnHandler, String applyURL,
            String cancelURL) throws XDException {
        this(conn, stateId, page, xdForm, returnHandler, applyURL,
                cancelURL, false);
    }

    public ConfigModel(XDConnection conn, String stateId, String page) {
        // The form type, query class and selected names stay null here, so getFormType returns
        // null until a form is set.
        super(conn, stateId, page);
    }

    
    /** ===================== GENERAL ================== */
    
    public XDFormTypeENC getFormType() {
    	return _formType;
    }
    
    public void setAugment(boolean augment) {
        _augment = augment;
    }
    
    /** Return true if forms are to be retrieved augmented. */
    public boolean isAugmented() {
        return _augment;
    }
    
    /** If true, the property selection is applied to the properties of the
     * helper form instead of the selected form.
     */
    public void setHidePropsInSearchForm(boolean val) {
        _isHidePropsInSearchForm = val;
    }
    public boolean isHidePropsInSearchForm() {
        return _isHidePropsInSearchForm;
    }
    
    public void setShowCompoundForms(boolean showCompoundForms) {
        _showCompoundForms = showCompoundForms;
    }
    public boolean isShowCompoundForms() {
        return _showCompoundForms;
    }
    
    public void setShowPatterns(boolean val) {
        _isShowPatterns = val;
    }
    public boolean isShowPatterns() {
        return _isShowPatterns;
    }

    /** ===================== PATTERN RELATED ======================= */
    
    /**
     * Set the name of the selected pattern. Use null if nothing is selected.
     */
    public void setSelectedPattern(String patternName) {
        _selectedPattern = patternName;
    }
    
    public String getSelectedPattern() {
    	return _selectedPattern;
    }

    /**
     * To be called from JSP pages to determine if a pattern must be selected or
     * not (to set the 'selected' html attribute for example)
     */
    public boolean isPatternSelected(String patternName) {
        if (patternName == null)
            return false;
        // Treat case where no pattern is selected yet specially.
        if (_selectedPattern == null && patternName.equals("DEFAULT")) {
        	// Asking about "DEFAULT" while nothing is selected also selects it. For example, after
        	// isPatternSelected("DEFAULT") returns true, isPatternSelected("P1") returns false and
        	// getSelectedPattern returns "DEFAULT".
        	_selectedPattern = patternName;
        }
        return patternName.equals(_selectedPattern);
    }

    /** ===================== FORMS RELATED ======================= */

    public void setSelectedForm() throws XDException {
        // Re-resolves the form from the stored names, so a changed augment flag is picked up.
        setSelectedForm(_selectedClassDBName, _selectedFormName);
    }
    
    /**
     * To change the selected form.
     * 
     * @param clsDBName
     *            The owner class of the selected form.
     * @param formName
     *            The name of the form.
     */
    public void setSelectedForm(String clsDBName, String formName)
            throws XDException {
        _selectedClassDBName = clsDBName;
        _selectedFormName = formName;
        
        // When no descriptor matches, the names are updated but _selectedXDForm keeps the previous
        // form. For form types other than result, search and edit, only the names change.
        if (_formType.equals(XDFormTypeENC.RESULT) || _formType.equals(XDFormTypeENC.SEARCH)) {
        	XDFormDescriptor[] forms = _queryXDClass.getXDFormDescriptors(_formType);
        	
        	for (int i = 0; i < forms.length; i++) {
        		// Result and search descriptors must match both the form name and the owning class
        		// DB name. Edit descriptors are matched by name alone, among that one class's
        		// forms.
        		if (_selectedFormName.equals(forms[i].getName()) && _selectedClassDBName
        				.equals(forms[i].getOwningXDClassDBName())) {
        			// The augment flag is passed only on this path; the edit-form lookup below
        			// does not take it.
        			_selectedXDForm = _queryXDClass.getXDForm(forms[i], _augment);
        			break;
        		}
        	}
        } else if (_formType.equals(XDFormTypeENC.EDIT)) {
            XDClass xdClass = this.getXDConnection().getXDClassByDBName(_selectedClassDBName);
            XDFormDescriptor[] forms = xdClass.getXDFormDescriptors(_formType);
            
        	for (int i = 0; i < forms.length; i++) {
        		if (_selectedFormName.equals(forms[i].getName())) {
        			_selectedXDForm = xdClass.getXDForm(forms[i]);
        			break;
        		}
        	}
        }
        
    }
    public String getOwningClassDBName() throws Exception, XDException {
        return _selectedXDForm.getOwningXDClass().getDBName();
    }
    
    /**
     * To change the selected form.
     * 
     * @param xdForm
     *            The xdForm.
     * @throws XDException
     */
    public void setSelectedForm(XDForm xdForm) throws XDException {
        // Every other selection field is derived from the given form. The cached class list from
        // getXDClassWithParents is not rebuilt here.
        _selectedXDForm = xdForm;
        _formType = xdForm.getType();
        _selectedFormName = xdForm.getName();
        _selectedClassDBName = xdForm.getOwningXDClass().getDBName();
        _queryXDClass = xdForm.getQueryXDClass();
    }
    
    /**
     * Retrieve the selected form.
     */
    public XDForm getSelectedForm() {
        return _selectedXDForm;
    }
    
    public XDClass getQueryXDClass() {
        return (_queryXDClass);
    }
    
    public Vector getXDClassWithParents() throws XDException {
        // The list is built once and then cached.
        if (_classes != null)
            return _classes;

        XDClass xdClass = _queryXDClass;
        _classes = new Vector();
     
        // Walks up from the query class through its parents, keeping only CONTAINER and META
        // classes. Each kept class is inserted at the front, so the root-most comes first; for
        // example, container C under container B under meta A yields [A, B, C]. The class whose
        // label equals the selected form's owning class starts expanded. For edit forms only the
        // query class itself is examined.
        while (xdClass != null) {
            if (xdClass.getType() == XDClassTypeENC.CONTAINER || xdClass.getType() == XDClassTypeENC.META){
                // Only container and meta classes are listed.
                XDClassState xdClassState = new XDClassState(xdClass);
                if (getSelectedForm().getOwningXDClass().getLabel().equals(xdClass.getLabel()))
                    xdClassState.setExpanded(true);
                _classes.insertElementAt(xdClassState, 0);
            }
            if (getSelectedForm().getType() == XDFormTypeENC.EDIT)
                break;
            xdClass = xdClass.getParent();
        }

        return _classes;
    }

    public boolean isFormSelected(XDFormDescriptor fd) throws XDException {
        // A descriptor counts as selected only when both its owning class DB name and its name
        // equal the stored ones.
        if (_selectedClassDBName.equals(fd.getOwningXDClassDBName()) && 
                _selectedFormName.equals(fd.getName()))
            return true;
        else
            return false;
    }

    public boolean isExpaned(String clsLabel) throws XDException {
        XDClassState xdClassState;

        // Reads the list built by getXDClassWithParents. A label that is not in the list gives
        // false.
        for (int i = 0; i < _classes.size(); i++) {
            xdClassState = (XDClassState) _classes.elementAt(i);
            if (xdClassState._xdClass.getLabel().equals(clsLabel))
                return xdClassState._expanded;
        }

        return false;
    }

    public void setExpandedClass(String clsLabel, boolean expanded)
            throws XDException {
        XDClassState xdClassState;
        // Only the first entry with a matching label is updated.
        for (int i = 0; i < _classes.size(); i++) {
            xdClassState = (XDClassState) _classes.elementAt(i);
            if (xdClassState._xdClass.getLabel().equals(clsLabel)) {
                xdClassState._expanded = expanded;
                break;
            }
        }
    }
    
    
    
    public int getDisplayMode() {
        // Only the three known constants are returned as set; any other value stored through
        // setDisplayMode reads back as 0.
        if (_displayMode == ConfigDisplayENC.DISPLAY_ALL_CONFIGS)
            return ConfigDisplayENC.DISPLAY_ALL_CONFIGS;
        else if (_displayMode == ConfigDisplayENC.DISPLAY_USER_CONFIGS)
            return ConfigDisplayENC.DISPLAY_USER_CONFIGS;
        else if (_displayMode == ConfigDisplayENC.DISPLAY_ADMIN_CONFIGS)
            return ConfigDisplayENC.DISPLAY_ADMIN_CONFIGS;
        else
            return 0;
    }
    
    public void setDisplayMode(int value) {
        _displayMode = value;
    }

    
    /**
     * Retrieve the DB name of the selected class. 
     */
    public String getSelectedClassDBName() {
    	return _selectedClassDBName;
    }

    /**
     * Object used to keep xdClass display status.
     * 
     */
    class XDClassState {
        public XDClassState(XDClass xdClass) {
            _xdClass = xdClass;
            _expanded = false;
        }

        public void setExpanded(boolean expanded) {
            _expanded = expanded;
        }

        public boolean isExpanded() {
            return _expanded;
        }

        public XDClass _xdClass;

        public boolean _expanded;
    }

    /**
     * Display modes are plain int constants; a new model starts in DISPLAY_ALL_CONFIGS.
     */
    static class ConfigDisplayENC {
        public static final int DISPLAY_ALL_CONFIGS = 1;
        public static final int DISPLAY_USER_CONFIGS = 2;
        public static final int DISPLAY_ADMIN_CONFIGS = 3;
    }

    /**
     * Stays null until getXDClassWithParents first runs; the expand lookups read this list.
     */
    private Vector _classes = null;
    private int _displayMode = ConfigDisplayENC.DISPLAY_ALL_CONFIGS;
    private XDClass _queryXDClass;
    private XDForm _selectedXDForm;
    private String _selectedPattern = null;
    private boolean _augment = false;
    private String _selectedClassDBName;
    private String _selectedFormName;
    private XDFormTypeENC _formType;
    private boolean _showCompoundForms = true;
    private boolean _isShowPatterns = true;
    private boolean _isHidePropsInSearchForm = false;
}
