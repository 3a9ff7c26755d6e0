package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDContextSearchTypeENC;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDTokenizeOptionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import com.i2.srm.api.remotesearch.client.RXConfigEntry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PowerSearchModel store the search criteria values entered in the Power Search
 * pages and the expanded search form. A root model keeps track of the related
 * models by state and by relation path.
 */
public class PowerSearchModel extends ExcaliburComponentModel
{

	class SearchCriteria
	{
		public String _value = null;
		public String _xdUOM = null;
		public XDSortDirectionENC _sortDirection;

		public SearchCriteria(String value, String xdUOM,
				XDSortDirectionENC sortDirection) throws XDException
		{
			_value = value;
			_xdUOM = xdUOM;
			_sortDirection = sortDirection;
		}

		/**
		 * Returns the UOM of the given property whose name matches the stored
		 * UOM name, or null if there is none.
		 */
		public XDUOM getXDUOM(XDFormProperty property) throws XDException
		{
			XDUOM[] xdUOM = property.getXDUOMs();
			if (xdUOM == null || _xdUOM == null)
				return null;
			for (int i = 0; i < xdUOM.length; i++)
			{
				// The match is an exact, case-sensitive name comparison, and the first match wins.
				// If no stored name is set, the result is always null.
				if (_xdUOM.equals(xdUOM[i].getName()))
					return xdUOM[i];
			}
			return null;
		}
	}

	private class SearchOption
	{
		public final XDContextSearchTypeENC _nOption;
		public final XDTokenizeOptionENC _matchCond;
		public final int _cntWords;

		public SearchOption(XDContextSearchTypeENC nOption,
				XDTokenizeOptionENC matchCond, int cntWords)
		{
			_nOption = nOption;
			_matchCond = matchCond;
			_cntWords = cntWords;
		}
	}

	class InitialSearchCriteria
	{
		public String _value = null;
		public XDUOM _xdUOM = null;
		public InitialSearchCriteria(String value, XDUOM xdUOM) throws XDException
		{
			_value = value;
			_xdUOM = xdUOM;
		}
	
	}	
	
	protected String _viewName = null;
	protected Hashtable _parametricValues = new Hashtable();
	protected Hashtable _refineValues = new Hashtable();
	protected String _currentPatter = null;
	protected XDForm _xdForm = null;
	protected XDFormProperty[] _props = null;
	protected Vector _currentViewTypes = null;
	public static final int SINGLE_WORD = 1;
	public static final int MULT_WORD = 2;
	public static final String MODEL = "MODEL_KEY";
	private PowerSearchModel _root;
	private PowerSearchModel _ancestor;
	private Vector           _children = new Vector();
	private Hashtable        _stateMapping;
	private Hashtable        _relationMapping;
	private XDRelationPath   _relPath;
	private boolean			 _displaySubordinates = false;
	private boolean          _includeSubclassDEFAULTProperties = false;
	private Hashtable 		 _initialSearchValues = new Hashtable();
	private String           _selectedPrefillValue;

	protected XDClass _xdClass;
	protected XDItemSet _xdItemSet;

	protected RXConfigEntry[] m_oRXConfigs;
	protected int m_nRXConfigIndex;


	/**
	 * PowerSearchModel - builds a root Power Search Model.
	 * 
	 * @param xdConn -
	 *            XDConnection to be used with the current session
	 * @param xdClass -
	 *            XDClass object being used
	 * @param viewName -
	 *            name of the view being used
	 * @throws XDException -
	 *             XDAPI exception
	 * 
	 */
	public PowerSearchModel(XDConnection xdConn, String stateId,String page, XDClass xdClass, String viewName)
			throws XDException
	{
		super(xdConn, stateId,page);
		_xdClass = xdClass;
        _viewName = viewName;
 		_stateMapping = new Hashtable();
		_relationMapping = new Hashtable();
		_selectedPrefillValue = null;
		_root = this;
		// _stateMapping must already exist here. putStateMapping writes into it, and _root == this
		// is what lets the call pass its root check.
		_root.putStateMapping(stateId, this);
	    XDRelationPath relPath = xdClass.getInitialXDRelationPath();
		// Related models register under their form's relation path, and the root registers under
		// its class's initial path. Lookups must pass the same toString() form.
		_root.putRelationMapping(relPath.toString(), this);
	}

	public PowerSearchModel(XDConnection xdConn, String stateId,String page, XDClass xdClass, String viewName, String returnHandler, String cancelURL)
            throws XDException
	    {				
		    super(xdConn, stateId, page);
		    _xdClass = xdClass;
	        _viewName = viewName;
	        this.setReturnHandler(returnHandler);
	        this.setCancelURL(cancelURL);
	 		_stateMapping = new Hashtable();
	        _relationMapping = new Hashtable();			
			_selectedPrefillValue = null;
			_root = this;
			_root.putStateMapping(stateId, this);
		    XDRelationPath relPath = xdClass.getInitialXDRelationPath();
			_root.putRelationMapping(relPath.toString(), this);
	    }

	/**
	 * PowerSearchModel - this is used in situations where we already have a
	 * Power Search Model and we need to initialize another one for a related
	 * form.
	 * 
	 * @param rootPowerSearchModel -
	 *            the root Power Search Model this model is registered with
	 * @param ancestorPowerSearchModel -
	 *            the model this related model is added to as a child
	 * @param xdClass -
	 *            XDClass object being used
	 * @param xdForm -
	 *            The form the Power Search Model will be constructed for.
	 * @param stateId -
	 *            state of the page the related PowerSearchModel will be used on
	 * @throws XDException -
	 *             XDAPI exception
	 * 
	 */
	public PowerSearchModel(PowerSearchModel rootPowerSearchModel, 
			                PowerSearchModel ancestorPowerSearchModel, 
							XDClass xdClass,
			                XDForm xdForm, 
			                String stateId) 
	throws XDException
	{
		super(rootPowerSearchModel.getXDConnection(), stateId, rootPowerSearchModel.getPage());
		_xdClass = xdClass;
        _viewName = xdForm.getLabel();
	    setReturnHandler(rootPowerSearchModel.getReturnHandler());
        this.setCancelURL(rootPowerSearchModel.getCancelURL());
        // _displaySubordinates is still false here, since a new related model never inherits the
        // root's setting. Its properties are always expanded without subordinates.
        this.setSearchForm(xdForm);
        clear();
		_selectedPrefillValue = null;
		_root = rootPowerSearchModel;
		// _root must be assigned before this call, because putStateMapping throws unless it runs
		// on the root itself.
		_root.putStateMapping(stateId, this);
		_ancestor = ancestorPowerSearchModel;
		// The ancestor's child list is what getAllPowerSearchModels walks, so a model missing from
		// it is never reported, even though it is in the root's maps.
		_ancestor._children.addElement( this);
		// Only the root keeps the state and relation maps. The private mapping methods throw when
		// called on any other model, so every lookup goes through _root.
		_stateMapping = null;
		_relationMapping = null;
        _relPath = xdForm.getXDRelationPath();
		_root.putRelationMapping(_relPath.toString(), this);		
	}

	public void removeRelated(PowerSearchModel model) throws Exception
	{
		// model must be a related model, because the root's _ancestor is null. Its children are
		// moved up to its ancestor, so the subtree below it stays reachable from the root.
		PowerSearchModel ancestor = model._ancestor;
		ancestor._children.remove(model);
		_root.getXDForm().getHelperXDForm().removeRelatedXDForm(model.getXDForm());
		_root.removeStateMapping(model);
		_root.removeRelationMapping(model);
		Vector children = model._children;
		if (children != null)
		{
			ancestor._children.addAll( children);
			for (int i=0; i<children.size(); i++)
			{
				PowerSearchModel child = (PowerSearchModel) children.elementAt(i);
			    // The children were appended to the ancestor's list above. This re-points each
			    // child's back reference to match, so a later removal of a child updates the right
			    // list.
			    child._ancestor = ancestor;
			}
		}
		
	}
	
	public PowerSearchModel getPowerSearchModelGivenState(String state) throws ExcaliburException
	{
		return _root.getStateMapping( state);
	}

	public PowerSearchModel getPowerSearchModelGivenRelationPath(String relationPathToRoot) throws XDException
	{
		return _root.getRelationMapping( relationPathToRoot);
	}
	
	public PowerSearchModel getRootPowerSearchModel()
	{
		return _root;
	}
	
	public boolean isRootPowerSearchModel()
	{
		// This compares identity; only a model built by a root constructor is its own root.
		if (this == _root)
			return true;
		else
			return false;
	}
	
	public PowerSearchModel getAncestorPowerSearchModel()
	{
		return _ancestor;
	}
	
	public Vector getAllPowerSearchModels()
	{
		Vector allChildren = new Vector();
		addChildren( allChildren, _root);
		return allChildren;
	}
	
	private void addChildren( Vector allChildren, PowerSearchModel powerSearchModel)
	{
		allChildren.addElement( powerSearchModel);
		for (int i=0; i<powerSearchModel._children.size(); i++)
		{
			PowerSearchModel child = (PowerSearchModel) powerSearchModel._children.elementAt(i);
			addChildren( allChildren, child);
		}
	}

	private PowerSearchModel getStateMapping(String state) throws ExcaliburException
	{
		if ( _root != this)
			throw new ExcaliburException( "This method call not valid for related pages");
		else
			return (PowerSearchModel) _stateMapping.get( state);
	}

	private void removeStateMapping(PowerSearchModel model) throws ExcaliburException
	{
		if ( _root != this)
			throw new ExcaliburException( "This method call not valid for related pages");
		else
			_stateMapping.remove( model.getState());
	}	
	
	private void putStateMapping(String state, PowerSearchModel powerSearchModel) throws XDException
	{
		if ( _root != this)
			throw new XDException( "This method call not valid for related pages");
		else
			_stateMapping.put( state, powerSearchModel);
	}

	private PowerSearchModel getRelationMapping(String relationPath) throws XDException
	{
		if ( _root != this)
			throw new XDException( "This method call not valid for related pages");
		else			
		{
			return (PowerSearchModel) _relationMapping.get( relationPath);			
		}
	}

	private void putRelationMapping(String relationPath, PowerSearchModel powerSearchModel) throws XDException
	{
		if ( _root != this)
			throw new XDException( "This method call not valid for related pages");
		else			
		{
			_relationMapping.put( relationPath, powerSearchModel);
		}
	}	
	
	private void removeRelationMapping(PowerSearchModel model) throws ExcaliburException
	{
		if ( _root != this)
			throw new ExcaliburException( "This method call not valid for related pages");
		else
			_relationMapping.remove( model._relPath.toString());
	}		
	
	/**
	 * getXDClass - returns the associated XDClass object for this search/query
	 * 
	 * @return - XDClass being used
	 */
	public XDClass getXDClass()
	{
		return _xdClass;
	}

	/**
	 * setXDItemSet - sets the item set associated with this search/query
	 * 
	 * @param xdItemSet -
	 *            XDItemSet that is returned from a search
	 */
	public void setXDItemSet(XDItemSet xdItemSet)
	{
		_xdItemSet = xdItemSet;
	}

	/**
	 * getXDItemSet - returns the associated XDItemSet for this search
	 * 
	 * @return XDItemSet being used
	 */
	public XDItemSet getXDItemSet()
	{
		return _xdItemSet;
	}

	/**
	 * getViewName - returns the name of the view this Power Search Model is
	 * being used with
	 * 
	 * @return name of the view
	 */
	public String getViewName()
	{
		return _viewName;
	}

	/**
	 * setViewName - sets the view name for this model
	 * 
	 * @param viewName -
	 *            name of the view being associated with the Power Search Model
	 *            being used
	 */
	public void setViewName(String viewName)
	{
		_viewName = viewName;
	}

	/**
	 * isDisplaySubordinates - check if subordinates are being display or not
	 * 
	 * @return true - subordinates property are being displayed, false otherwise
	 */
	public boolean isDisplaySubordinates()
	{
		return _displaySubordinates;
	}

	/**
	 * setDisplaySubordinates - sets whether or not subordinate properties are
	 * displayed
	 * 
	 * @param value -
	 *            true if subordinate properties are to be display, false
	 *            otherwise
	 */
	public void setDisplaySubordinates(boolean value)
	{
		_displaySubordinates = value;
	}

	/**
	 * isIncludeSubclassDEFAULTProperties - check if @subclass.DEFAULT
	 * properties are to be included in the Expanded Search criteria. Note: Only
	 * applicable if expanded search criteria will be using subordinates.
	 * 
	 * @return true if subclass properties will be included, false otherwise and
	 *         the default.
	 */
	public boolean isIncludeSubclassDEFAULTProperties()
	{
		return _includeSubclassDEFAULTProperties;
	}

	/**
	 * setIncludeSubclassDEFAULTProperties - sets whether or not @subclass.DEFAULT
	 * properties will be included in the expanded search criteria. Note: Only
	 * applicable if subordinate properties are being displayed
	 * 
	 * @param value -
	 *             - set to true if this is desired, false otherwise.
	 */
	public void setIncludeSubclassDEFAULTProperties( boolean value )
	{
		_includeSubclassDEFAULTProperties = value;
	}

	/**
	 * getUniqueXDFormDescriptors - returns a Vector of XDFormDescriptors
	 * 
	 * @return Vector of XDFormDescriptors being used in this Searchform. One
	 *         form in this vector per unique display type.
	 */
	public Vector getUniqueXDFormDescriptors()
	{
		return _currentViewTypes;
	}

	/**
	 * setUniqueXDFormDescriptors - sets the Vector of XDFormDescriptors
	 * 
	 * @param currentViewTypes -
	 *            Vector of XDFormDecriptors one per form.
	 */
	public void setUniqueXDFormDescriptors(Vector currentViewTypes)
	{
		_currentViewTypes = currentViewTypes;
	}
	
	/**
	 * Returns the XDLocaleInfo Object from the session's XDConnection.
	 * 
	 * @exception XDException
	 */
	public XDLocaleInfo getLocaleInfo() throws XDException
	{
		return this.getXDConnection().getXDLocaleInfo();
	}

	public XDProperty getXDProperty(String alias) throws XDException
	{
		return getMatchingFormProperty(alias);
	}
	
	/**
	 * setSearchForm - sets the form used for the expanded search form and
	 * loads its expanded properties from the helper form
	 * 
	 * @param xdForm -
	 *            XDForm to be explored and displayed on a expanded search form
	 */
	public void setSearchForm(XDForm xdForm) throws XDException
	{
		if (xdForm == null)
			throw new XDException("SearchForm constructor - xdForm is null");

		// _xdForm is replaced before the helper form is checked. If the checks below throw,
		// _xdForm is the new form while _props still belongs to the old one.
		_xdForm = xdForm;
		XDForm hForm = _xdForm.getHelperXDForm();
		if (hForm == null)
			throw new XDException("SearchForm constructor - helper form is null");

		// _displaySubordinates is read only here. Changing it later has no effect on _props until
		// setSearchForm is called again.
		_props = hForm.getExpandedXDFormProperties(true, _displaySubordinates);
		if (_props == null)
			throw new XDException("SearchForm constructor - properties is null");
	}

	/**
	 * getXDForm - returns XDForm associated with this SearchForm
	 * 
	 * @return XDForm being used for SearchForm construction
	 */
	public XDForm getXDForm()
	{
		return _xdForm;
	}

	/**
	 * getXDFormProperties - returns the list of XDFormProperties used to
	 * construct the SearchForm
	 * 
	 * @return properties array used in expanded search form
	 */
	public XDFormProperty[] getXDFormProperties()
	{
		return _props;
	}

	/**
	 * this method returns the Property in the list of Properties defined for
	 * this form whose unique identification string matches the input alias.
	 * 
	 * @param alias
	 *            - alias for which we want to the property object.
	 * @return XDFormProperty - XDFormProperty object if found otherwise null.
	 */
	public XDFormProperty getMatchingFormProperty(String alias)
			throws XDException
	{
		if (alias != null)
		{
			// _props must be set. A null alias returns null, and with duplicate identification
			// strings the first one wins.
			for (int ct = 0; ct < _props.length; ct++)
			{
				if (_props[ct].getUniqueIdentificationString().equals(alias))
				{
					return _props[ct];
				}
			}
		}
		return null;
	}

	/**
	 * this method returns the UOM of the given property that matches the UOM
	 * stored in the search criteria for the given alias.
	 * 
	 * @param prop
	 *            - property whose UOMs are searched
	 * @param alias
	 *            - key of the stored search criteria
	 * @return XDUOM - matching UOM if found otherwise null.
	 * @throws XDException
	 */
	public XDUOM getSelectedXDUom(XDFormProperty prop, String alias)
			throws XDException
	{
		// Criteria must already be stored for alias. If none are, spValue is null and the call
		// throws.
		SearchCriteria spValue = this.getParametricPropertyValues(alias);
		return spValue.getXDUOM(prop);

	}

	/**
	 * hasSearchCriteriaInRelatedTabs - check if any of the related tabs for this root Power
	 * Search Model has any search criteria
	 * 
	 * @return boolean -
	 *             true if search criteria is found for this form, false
	 *             otherwise.
	 */
	public boolean hasSearchCriteriaInRelatedTabs() throws XDException
	{
	    boolean retVal = false;
	    Vector models = this.getAllPowerSearchModels();
	    int nummodels = models.size();
	    for (int i=0; i<nummodels; i++)
	    {
	    	PowerSearchModel model = (PowerSearchModel) models.elementAt( i);
	    	// The non-short-circuit & also runs hasSearchCriteria on the root, so the root's
	    	// _props must be set as well.
	    	if ( !model.isRootPowerSearchModel() & model.hasSearchCriteria())
	    	{
	    		retVal = true;
	    		break;
	    	}
	    }
	    return retVal;		
	}
	
	/**
	 * hasSearchCriteria - check if this Power Search has any search criteria
	 * 
	 * @return boolean -
	 *             true if search criteria is found for this form, false
	 *             otherwise.
	 */
	public boolean hasSearchCriteria() throws XDException
	{

		boolean retval = false;

		// _props must have been set through setSearchForm, or this loop fails. Only a non-empty
		// value counts; a stored UOM or sort direction alone does not, and "@" does.
		for (int i = 0; i < _props.length; i++)
		{
			SearchCriteria spValue = this
					.getParametricPropertyValues(_props[i]
							.getUniqueIdentificationString());
			if (spValue != null && spValue != null && spValue._value != null
					&& spValue._value.equals("") != true)
			{
				retval = true;
				break;
			}
		}
		return retval;
	}

	/**
	 * setSearchCriteria - build the search criteria With the values the user
	 * typed into the search form.
	 * 
	 * @exception Exception if there are problems building the criteria.
	 */
	public void setSearchCriteria() throws XDException, Exception
	{
		XDContextSearchTypeENC option[] = new XDContextSearchTypeENC[1];
		option[0] = XDContextSearchTypeENC.BASIC;

		String propAlias = null;

		XDFormProperty mainFormProp = null;
		
		for (int i = 0; i < _props.length; i++)
		{
			// Hidden properties are skipped, and so are pointed primary keys whose top pointer is
			// hidden, so no criteria reach properties the user cannot see.
			if (_props[i].isHidden() || _props[i].isHiddenFromDisplay())
				continue;
			if ( _props[i].isPointedPrimaryKey())
			{
				XDFormProperty parent = ( XDFormProperty) _props[i].getTopPointerXDProperty();
				if (parent != null && (parent.isHidden() || parent.isHiddenFromDisplay()))
					continue;
			}
			SearchCriteria spValue = this
					.getParametricPropertyValues(_props[i]
							.getUniqueIdentificationString());
			if (spValue == null)
				continue;

			if (spValue._value != null)
			{
				XDValue xdVal = null;
				// we only are interested if a value was provided for the search
				if (spValue._value.equals("") != true)
				{
					// "@" stands for a search on an empty value
					if (spValue._value.equals("@"))
					{
						XDValue xdValue = new XDValue();
						xdValue.setNull();
						// For date and timestamp properties the literal "@" is passed as the
						// string value. Every other type gets a null XDValue.
						if (_props[i].getDisplayType() == XDDataTypeENC.DATE
								|| _props[i].getDisplayType() == XDDataTypeENC.TIMESTAMP)
						{
							_props[i].setStringValue(spValue._value);
						}
						else
						{
							_props[i].setXDValue(xdValue);
						}

					}
					else
					{
						XDUOM currentUom = _props[i].getXDValue().getXDUOM();
						if (currentUom == null)
							currentUom = _props[i].getDisplayXDUOM();
						if (_props[i].getDisplayType() == XDDataTypeENC.DATE
								|| _props[i].getDisplayType() == XDDataTypeENC.TIMESTAMP)
						{
							_props[i].setStringValue(spValue._value, spValue.getXDUOM(_props[i]));
						} 
						else
						{
							xdVal = new XDValue(spValue._value, spValue.getXDUOM(_props[i]));
							_props[i].setXDValue(xdVal);
						}
					}
				}
				else if (spValue.getXDUOM(_props[i]) != null)
				{
					_props[i].setQueryXDUOM(spValue.getXDUOM(_props[i]), true);
				} else
				{
					_props[i].clearValue();
				}
			}
			// A null _value leaves the property's value as it was, but its sort is still applied.
			// Every sorted property uses sort level 1.
			if (spValue._sortDirection != null)
				_props[i].setSort( 1, spValue._sortDirection);
		}
	}

	/**
	 * splEncode - escapes the special characters '|' and '&' in search
	 * criteria by prefixing them with a backslash.
	 * 
	 * @inputText - search text that we want to escape any special characters in
	 * @returns outputText - version of inputText that has had special
	 *          characters escaped
	 */
	public String splEncode(String inputText)
	{
		StringBuffer outputText = new StringBuffer();
		// Only '|' and '&' are escaped, and backslashes already in the text are left alone. For
		// example, "a|b&c" becomes "a\|b\&c". A null inputText throws.
		for (int x = 0; x < inputText.length(); x++)
		{
			// escape special characters with a backslash
			if ((inputText.charAt(x) == '|') || (inputText.charAt(x) == '&'))
			{
				outputText.append('\\');
			}
			outputText.append(inputText.charAt(x));
		}
		return outputText.toString();
	}

	/**
	 * clear - initialize any data-structures used for storing information and
	 * re-initializes.
	 */
	public void clear()
	{
		this.clearSearchParams();
	}

	/**
	 * clearSearchParams - clears prior search parameter values
	 */
	public void clearSearchParams()
	{
		_parametricValues = null;
		_refineValues = null;

		// New tables are created rather than emptied, so a table obtained before this call keeps
		// the old entries.
		_parametricValues = new Hashtable();
		_refineValues = new Hashtable();
	}

	/**
	 * addParametricSearchValue - adds a user typed value
	 * 
	 * @keyName key -
	 *            used to store the typed value and is used to retrieve it
	 * @keyValue String -
	 *            the typed search value
	 * @throws XDException
	 */
	public void addParametricSearchValue(String keyName, String keyValue,
			String uom, XDSortDirectionENC sortDirection) throws XDException
	{
		SearchCriteria srchCrit = new SearchCriteria(keyValue, uom, sortDirection);
		// This replaces any criteria already stored under keyName. A null keyName throws from
		// Hashtable, while a null keyValue is stored and later skipped except for its sort.
		_parametricValues.put(keyName, srchCrit);
	}

	/**
	 * getParametricPropertyValues - searches stored SearchCriteria based on
	 * provided key name
	 * 
	 * @return search criteria object instance for given parameter
	 */
	public SearchCriteria getParametricPropertyValues(String keyName)
			throws XDException
	{
		// A null key throws, and a key with no stored criteria returns null.
		if (keyName == null)
			throw new XDException(
					"SearchParams::getParametricSearchValue - key name provided is null");

		return (SearchCriteria) _parametricValues.get(keyName);
	}

	/**
	 * clearUOMs - unsets the currently used uom - used during refinement of
	 * search criteria
	 */

	public void clearUOMs()
	{

		Enumeration enumeration = _parametricValues.keys();
		String key = null;
		SearchCriteria sc = null;
		while (enumeration.hasMoreElements())
		{
			key = (String) enumeration.nextElement();
			sc = (SearchCriteria) _parametricValues.get(key);
			// Only the UOM name is dropped. The value and sort direction stay, so a later
			// setSearchCriteria reads the value in the property's own UOM.
			sc._xdUOM = null;
		}
	}
	
	/**
	 * setParametricPropertyValues - override a previously set value (search
	 * criteria)
	 * 
	 * @param keyName
	 *            String -
	 *            key associated with the property that we want to override the
	 *            current value with the new setting
	 * @param sc
	 *            SearchCriteria -
	 *            new value, uom and sort direction
	 * @throws XDException
	 */
	public void setParametricPropertyValues(String keyName, SearchCriteria sc)
			throws XDException
	{
		if (keyName == null)
			throw new XDException(
					"SearchParams::getParametricSearchValue -\tkey name provided is null");

		_parametricValues.put(keyName, sc);
	}

	/**
	 * onPatternChanged - called when the pattern changes. This method
	 * initializes the SearchParams using the provided helperForm.
	 */
	void onPatternChanged(XDForm helperForm, String patternName,
			String nullValue) throws XDException
	{
		// Criteria are cleared even when patternName is null. A null pattern therefore leaves no
		// criteria and records the null pattern.
		this.clear();

		if (patternName != null)
		{
			XDFormProperty[] properties = helperForm
					.getExpandedXDFormProperties(true, _displaySubordinates);
			for (int i = 0; i < properties.length; i++)
			{
				populateFields(properties[i], nullValue, 1);
			}

		}
		_currentPatter = patternName;
	}

	/**
	 * 
	 * populateFields
	 * 
	 * Given in input property that has been set to some value, this method sets
	 * it as a search criteria.
	 * 
	 * 
	 * @param property
	 * @param nullValue
	 * @param level
	 * @throws XDException
	 */
	protected void populateFields(XDFormProperty property, String nullValue,
			int level) throws XDException
	{
		if (property.isValueSet() != true)
			return;

		XDValue xdValue = property.getXDValue();
		if ( xdValue == null)
		{
		    // A property that is set but has no XDValue is stored with nullValue as its text and
		    // no UOM.
		    SearchCriteria sc = new SearchCriteria(nullValue, null, null);
			this.setParametricPropertyValues(
			  property.getUniqueIdentificationString(), sc);		    			
		}		    
		else if (property.isPointer() != true)
		{
			XDUOM xdUom = null;
			if (property.getStringValue() != null)
			{
				xdUom = xdValue.getXDUOM();
				SearchCriteria sc = new SearchCriteria(property
						.getStringValue(), (xdUom == null) ? null : xdUom
						.getName(), null);
				this.setParametricPropertyValues(property
						.getUniqueIdentificationString(), sc);
			} 
			else
			{
				xdUom = xdValue.getXDUOM();
				SearchCriteria sc = new SearchCriteria(nullValue,
						(xdUom == null) ? null : xdUom.getName(), null);
				this.setParametricPropertyValues(property
						.getUniqueIdentificationString(), sc);
			}
		} 
		else if (level <= 2)
		{
			populatePrimaryKeys(property, nullValue, level);
		}
	}

	/**
	 * 
	 * populatePrimaryKeys
	 * 
	 * Given an input property that is a pointer, fetch its pointed to object
	 * and use the primary keys to set the primary key search criteria.
	 * 
	 * @param property
	 * @param nullValue
	 * @param level
	 * @throws XDException
	 */
	protected void populatePrimaryKeys(XDFormProperty property,
			String nullValue, int level) throws XDException
	{
		property.getXDValue();

		XDObject pointedItem = getXDConnection().getXDObject(
				property.getStringValue());

		XDClass pointedClass = property.getPointedAtXDClass();
		XDForm pointedDetailForm = pointedClass.getXDForm("Detail");

		// Fetch the pointed-to object so as to get the pointed-to primary
		// column value(s).
		XDItemSet pointedItemSet = pointedDetailForm.getXDItemSet();
		// A row is inserted at index 0, and all reads below use row 0. The pointed class must have
		// a form named "Detail".
		pointedItemSet.insertRowAtBeginning();
		pointedItemSet.setXDObject(0, pointedItem);
		pointedItemSet.fetchValues(0);
		// We have to convert the pointed object's pointed primary keys to this
		// form first.
		XDProperty[] pkeys = property.getPointedPrimaryKeys();
		if (pkeys != null)
		{
			// All key values are written before any populateFields call, so every key already
			// carries the pointed object's value when it is read back below.
			for (int i = 0; i < pkeys.length; i++)
			{
				XDFormProperty pkey = (XDFormProperty) pkeys[i];
				String pkeyDBName = pkey.getDBName();
				// Keys are matched across forms by DB name, not by alias, because aliases differ
				// between this form and the pointed detail form.
				XDFormProperty pointedPKey = pointedDetailForm
						.getXDFormPropertyByDBName(pkeyDBName,
								_displaySubordinates);
				String pointedPKeyValue = pointedItemSet.getStringValue(0,
						pointedPKey);
				pkey.setStringValue(pointedPKeyValue);
			}
			// Now that we have the pointed primary keys, 
			// default the pointer properties.
			for (int i = 0; i < pkeys.length; i++)
			{
				populateFields((XDFormProperty) pkeys[i], nullValue, level + 1);
			}
		}
	}

	public String getCurrentPattern()
	{
		return _currentPatter;
	}

	/**
	 * Stores the initial search value and UOM for the given property alias.
	 */
	public void setInitialSearchCriteriaForAProperty(String propAlias, String searchValue, XDUOM uom) throws XDException
	{
		// This keeps the XDUOM object itself, while SearchCriteria keeps only a UOM name.
		InitialSearchCriteria srchCrit = new InitialSearchCriteria(searchValue, uom);
		_initialSearchValues.put(propAlias, srchCrit);				
	}
	

	/** 
	 * This routine save the search criteria (i.e. search value and UOM) for a particular property
	 */	
	public void saveSearchCriteriaForProperty(XDFormProperty prop) throws XDException
	{					
		String propAlias = prop.getUniqueIdentificationString();		
		String searchValue = prop.getStringValue();
		XDUOM uom = prop.getQueryXDUOM();
		this.setInitialSearchCriteriaForAProperty(propAlias, searchValue, uom);
	}

	/** 
	 * This routine get the search criteria (i.e. search value and UOM) for a particular property. 
	 * If search criteria cannot be found, null is returned.
	 */	
	public InitialSearchCriteria getInitialSearchCriteriaForAProperty(String propAlias) 
	{					
		return ( InitialSearchCriteria) _initialSearchValues.get(propAlias);
	}
	
	
	/** 
	 * This routine get the initial search values.
	 */	
	public Hashtable getInitialSearchValues()
	{
		return _initialSearchValues;
	}


	/** 
	 * This routine sets the initial search values.
	 */
	public void setInitialSearchValues(Hashtable ht)
	{
		// The given table is kept by reference, so later changes made through either side are
		// shared.
		_initialSearchValues = ht;
	}

	public void setRXConfigEntries(RXConfigEntry[] rxConfigs)
	{
		m_oRXConfigs = rxConfigs;
	}
	
	public RXConfigEntry[] getRXConfigEntries()
	{
		return m_oRXConfigs;
	}
	
	public void setSelectedRXConfigEntryIndex(int index)
	{
		m_nRXConfigIndex = index;
	}
	
	public int getSelectedRXConfigEntryIndex()
	{
		return m_nRXConfigIndex;
	}
	
	public RXConfigEntry getSelectedRXConfigEntry()
	{
		if ( m_oRXConfigs == null)
			return null;
		// The index defaults to 0 and is not range-checked, so it must lie within the array that
		// is set.
		return m_oRXConfigs[m_nRXConfigIndex];
	}
	
	public void setSelectedPrefillValue(String value)
	{
		_selectedPrefillValue = value;
	}
	
	public String getSelectedPrefillValue()
	{
		return _selectedPrefillValue;
	}
}
