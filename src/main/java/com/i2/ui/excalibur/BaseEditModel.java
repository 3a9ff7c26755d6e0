package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;

import java.util.Hashtable;
import java.util.Vector;

//****************************************************************************
//  BaseEdit ExcaliburComponentModel class
//****************************************************************************
public class BaseEditModel extends ExcaliburComponentModel {
	// <summary>
	// Protected Data Members
	// </summary>

	protected String _selectedPointerAlias;

	//Store the configModel.
	protected ConfigModel _configModel = null;


	/**
	 * Defaults to false, so system fields are hidden until set or toggled.
	 */
	protected boolean _showSystemFields;

	protected XDItemSet _itemSet;

	//Hashtable used to cache all the property / uoms that are part of the selected
	//group. The key is the XDProperty and the value is the XDUOM
	protected Hashtable _displayUoms = new Hashtable();

	//Store the XDClass
	protected XDClass _xdClass;

	//Vector of the unique XDFormDescriptors for this detach item
	protected Vector _currentViewTypes = null;

	//Current view being displayed
	protected String _formName;

	//Current pattern being displayed
	protected String _currentPattern;

	// Variable to store whether we are in modify mode or not.
	protected boolean _isModify = false;

	// Variable to store whether we are coming from item selector
	protected boolean _isComingFromItemSelector = false;

	// Variable to indicate the move from one page to another base edit page
	protected boolean _isMove = false;

	// Variable to determine whether push pin is clicked or not
	protected boolean _isPushpin = false;

	protected boolean _disablePushPin = false;

	/**
	 * Constructor
	 *
	 * @param conn  The connection.
	 * @param itemSet  The itemSet.
	 * @param returnHandler The return handler.
	 * @param cancelURL The cancel URL.
	 * @param state The state.
	 * @param page The page.
	 *
	 * @exception XDException.
	 */
    public BaseEditModel(XDConnection conn, XDItemSet itemSet,
                         String returnHandler, String cancelURL,
                         String state, String page)
		throws XDException
    {
		// The superclass stores the connection, state and page first; the item set, return handler
		// and cancel URL are set afterwards.
		super(conn, state, page);
		setXDItemSet(itemSet);
		setReturnHandler(returnHandler);
		setCancelURL(cancelURL);
    } // BaseEditModel

    /**
	* Constructor
	* @param xdConnection  The connection.
	* @param state The state.
	* @param page The page.
	*/
    public BaseEditModel(XDConnection xdConnection, String state, String page) {
		// This constructor leaves the item set null until setXDItemSet is called.
		super(xdConnection, state, page);
    } // BaseEditModel(XDConnection, String, String)

    public void setShowSystemFields(boolean flag){
	   _showSystemFields = flag;
    } // method: setShowSystemFields

	public void toggleShowSystemFields() {
		_showSystemFields = ! _showSystemFields;
	} // method: toggleShowSystemFields

	/**
	 * Determines whether to display the set of system fields: e.g. state, qualifier,
	 * master and raw.
	 *
	 * @return boolean True if they are to be shown, False otherwise.
	 *
	 */
	 public boolean getShowSystemFields() {
		return _showSystemFields;
	 } // method: getShowSystemFields

    public void setXDItemSet(XDItemSet itemSet) {
		_itemSet = itemSet;
    } // setXDItemSet

    public XDItemSet getXDItemSet() {
		return _itemSet;
    } // getXDItemSet

    /**
	 * Gets the unit of measure for specified property used in displaying the property.
	 *
	 * @param prop The property.
	 *
	 * @returns The UOM used for this element for the given instance of the item.
	 */
	public XDUOM getDisplayUOM(XDProperty prop) {
		// Returns null when no UOM has been cached for the property.
		return (XDUOM)_displayUoms.get(prop);
	} // getDisplayUOM

	/**
	 * Caches the display unit of measure for the specified property.
	 * 
	 * @param prop XDProperty for which the UOM should be cached.
	 * @param uom XDUOM to use for the property.
	 */
	public void setDisplayUOM(XDProperty prop, XDUOM uom) {
		_displayUoms.put(prop, uom);
	}

	public String getSelectedPointerAlias() {
		return _selectedPointerAlias;
    } // getSelectedPointerAlias

    public void setSelectedPointerAlias(String alias){
		_selectedPointerAlias = alias;
    } //setSelectedPointerAlias

    public ConfigModel getConfigModel(){
	  	return _configModel;
    } //configModel

    public void setConfigModel(ConfigModel configModel){
	  _configModel = null;
	  _configModel = configModel;
	} // methodL setConfigModel

    public void setXDClass(XDClass xdClass) {
		_xdClass = xdClass;
	} //setXDClass

	public XDClass getXDClass() {
		return _xdClass;
	} //getXDClass

    /**
	 * Returns the stored unique XDFormDescriptors, used to figure out the
	 * valid set of views which can be displayed to the user.
	 *
	 * @return Vector of all unique XDFormDescriptor's
	 */
	public Vector getUniqueXDFormDescriptors() {
		// Null until set, and also null when the handler found no descriptors, because the handler
		// never stores an empty Vector.
		return _currentViewTypes;
    }

    //Set the list of unique XDFormDescriptors
    public void setUniqueXDFormDescriptors(Vector currentViewTypes) {
		_currentViewTypes = currentViewTypes;
	}

	/**
	 * Stores the current form name being used
	 *
	 * @param formName Name of the form currently applied
	 */
	public void setCurrentXDFormName(String formName) {
		_formName = formName;
	}

	//Fetches the current XDFormName
	public String getCurrentXDFormName() {
		return _formName;
	}

	// Fetches the current pattern.
	public String getCurrentPattern(){
		return _currentPattern;
	}

	// Sets the current pattern
	public String setCurrentPattern(String patternName){
		// Returns its argument so the caller can store the pattern and use the name in the same
		// expression.
		_currentPattern = patternName;
		return patternName;
	}

	//Says wether Pushpin is enabled if not disabled.
	public boolean isPushpin() {
		return _isPushpin;
	}
	//Sets the pushpin flag.
	public void setPushpin(boolean isPushpin) {
		// The pushpin and disable-pushpin flags are stored separately; setting one never changes
		// the other.
		_isPushpin = isPushpin;
	}

	//Set whether Pushpin is Disabled.
	public void setDisablePushPin(boolean disablePushPin) {
		_disablePushPin = disablePushPin;
	}
	//determine whether pushpin was disabled.
	public boolean isDisablePushPin() {
		return _disablePushPin;
	}

} // class: BaseEditModel
