package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDContextSearchTypeENC;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDValue;
import com.i2.ui.excalibur.ResultsModel;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Results model for items that can still be added to a subscription. It holds the helper form's
 * expanded properties and the per-property search criteria, keyed by each property's unique
 * identification string.
 */
public class AvailableItemsModel extends ResultsModel
{	
	public AvailableItemsModel(XDConnection con, XDItemSet itemset, String id, String page) throws XDException
	{
		// Call the super constructor
		super(con, itemset, id, page);
		// This must run here so that _props is loaded before setSearchCriteria loops over it. It
		// throws when the form, its helper form or its properties are missing.
		setSearchForm(itemset.getXDForm());
	}
	
    /**
	 * @param selectedObjects
	 * @param submodel
	 * Description : This method is responsible to refresh the open targets result set which
	 * 				do not have target items which are already added to the search item set.
	 */
	public void refreshItemSet(Vector selectedObjects, SubscriptionConfigurationModel submodel) throws Exception{
		
		// The object id filter is cleared first, so a filter from an earlier refresh is not kept
		// when this call ends up setting none.
		XDForm frm = getXDItemSet().getXDForm();
		frm.clearObjectIDProperty();
		String searchString = "";
		
		// At item level, only expression items that are not yet selected are searched, joined by
		// "|". Items A, B and C with B selected give "A|C".
		if(submodel.getAXExpressionItem().isItemLevel()){
		
			Vector expitems = submodel.getExpressionItems();
			for(int i=0; i < expitems.size(); i++){
				XDObject expobj = (XDObject)expitems.elementAt(i);
				boolean alreadySelected = false;
				// Items are matched by object id, so two objects with equal ids count as the same
				// item.
				for(int j=0; j < selectedObjects.size(); j++){
					XDObject subobj = (XDObject)selectedObjects.elementAt(j);
					if(expobj.getObjectID().equals(subobj.getObjectID()))
						alreadySelected = true;
				}
				if(!alreadySelected)
					searchString = searchString + expobj.getObjectID() + "|";
			}
		
			// This drops the trailing separator. If nothing was appended, lastIndexOf returns -1
			// and the string stays empty.
			int index = searchString.lastIndexOf("|");
			if(index != -1)
				searchString = searchString.substring(0, index);
			// When every expression item is already selected, use a filter that matches no object
			if(searchString.equals("") && expitems.size() > 0){
				// An id and its own negation can never both match. Id 42 gives "42&!42", so the
				// query returns no rows.
				XDObject firstobj = (XDObject)expitems.elementAt(0);
				searchString = firstobj.getObjectID() + "&!" + firstobj.getObjectID();
			}
		}
		else{
			// Otherwise every selected object is excluded. Selected A and B give "!A&!B". With no
			// selection the string stays empty and no filter is set.
			for(int i=0; i < selectedObjects.size(); i++){
				XDObject obj = (XDObject)selectedObjects.elementAt(i);
			
				searchString = searchString + "!" + obj.getObjectID() + "&";
			}	
		
			int index = searchString.lastIndexOf("&");
			if(index != -1)
				searchString = searchString.substring(0, index);
		}
		// If the object id has contents then set the property in the form
	 	if (!searchString.equals(""))
	 		frm.setObjectIDProperty(searchString);

	 	// The query runs even when no filter was set, and then returns the unfiltered item set.
	 	executeQuery(); 
		
	}
	
	/**
	 * Sets the search patterns array
	 * @param searchPatterns The searchPatterns to set.
	 */
	public void setSearchPatterns(XDPatternDescriptor [] searchPatterns) {
		_searchPatterns = searchPatterns;
	}

	/**
	 * Gets the search patterns array
	 * @return The _searchPatterns.
	 */
	public XDPatternDescriptor [] getSearchPatterns() {
		return _searchPatterns;
	}

	/**
	 * Loads the expanded properties of the helper form into _props. It throws XDException instead
	 * of leaving _props null.
	 */
	public void setSearchForm(XDForm xdForm) throws XDException
    {
        XDForm hForm = null;
    
        // Validate the parameters
        if (xdForm == null)
            throw new XDException("SearchForm constructor - xdForm is null");
        
        // Get the helper form
        hForm = xdForm.getHelperXDForm();
        if (hForm == null)
            throw new XDException("SearchForm constructor - helper form is null");
        
        // Get the properties
        _props = hForm.getExpandedXDFormProperties(true);
        if (_props == null)
            throw new XDException("SearchForm constructor - properties is null");
    }
    
    /**
     * Description - adds search parameters for the specified keyName
     * to the hashtable. For each property in the form, all the parameters
     * must be added.
     * 
     * @param keyName The unique property key spec
     * @param keyValue The property key value
     * @param uom The uom for the property
     * @param sortDirection The sort direction
     * @throws XDException
     */
    public void addParametricSearchValue(String keyName,
                                         String keyValue,
                                         String uom,
                                         XDSortDirectionENC sortDirection) throws XDException
    {
        // A later call with the same keyName replaces the earlier criteria. A null keyName makes
        // Hashtable.put throw NullPointerException.
        SearchCriteria srchCrit = new SearchCriteria(keyValue, uom, sortDirection);
        _parametricValues.put(keyName, srchCrit);
    }
    
    /**
     * Get the Locale information
     * @throws XDException
     */
    public XDLocaleInfo getLocaleInfo()
    throws XDException
    {
    	return getXDConnection().getXDLocaleInfo();
    }
    
    /**
     * Description - get the parametric proeprty values.
     * @param keyName - the key value for the key/value pair
     * @return the searchCriteria object
     */
    public SearchCriteria getParametricPropertyValues(String keyName)
    throws XDException
    {
        // This is checked explicitly because Hashtable.get would throw NullPointerException on a
        // null key.
        if (keyName == null)
            throw new XDException("SearchParams::getParametricSearchValue - key name provided is null");

        return (SearchCriteria) _parametricValues.get(keyName);
    }
    
    /**
     * Description	: Sets the search form criteria values
     * @throws Exception
     */
    public void setSearchCriteria()
    throws XDException, Exception
    {
        // Loop through the properties, and set the associated 
        // form properties.
    	XDContextSearchTypeENC option[] = new XDContextSearchTypeENC[1];
        option[0] = XDContextSearchTypeENC.BASIC;
        String propAlias = null;
        XDFormProperty mainFormProp = null;
        
        // Properties with no stored criteria are left as they are.
        for (int i = 0; i < _props.length; i++)
        {
            // Get the search paramter value
            SearchCriteria spValue = getParametricPropertyValues(_props[i].getUniqueIdentificationString());
            
            // If there is no value, then skip it
            if (spValue == null)
                continue;
            
            // A null value leaves the property's value untouched, and only the sort direction
            // below is applied.
            if (spValue._value != null) {
           	
            	XDValue xdVal  = null;
            	
            	if (!spValue._value.equals("")){
            		
            		// "@" stands for a null value. Date and timestamp properties get the literal
            		// "@" as a string; all other properties get a null XDValue.
            		if (spValue._value.equals("@")) {
            			
            			XDValue xdValue = new com.i2.explore.xdapi.XDValue();
                        xdValue.setNull();
                        
            			if(_props[i].getDisplayType() == XDDataTypeENC.DATE || _props[i].getDisplayType() ==  XDDataTypeENC.TIMESTAMP){
            				_props[i].setStringValue(spValue._value);        				
            			}
            			else{
            				_props[i].setXDValue(xdValue);
            			}
            			
            		}
            		else {
	            		XDUOM currentUom = _props[i].getXDValue().getXDUOM();
	            		
	            		if (currentUom == null) {
	            			currentUom = _props[i].getDisplayXDUOM();
	            		}
	            		
	            		if(_props[i].getDisplayType() == XDDataTypeENC.DATE || _props[i].getDisplayType() ==  XDDataTypeENC.TIMESTAMP){
	        				
	        				// The UOM is looked up by name on this property. It is null when no
	        				// unit of that name exists.
	        				_props[i].setStringValue(spValue._value, spValue.getXDUOM(_props[i]));        				
	            		}
	            		else{        		
	            			xdVal = new XDValue(spValue._value, spValue.getXDUOM(_props[i]));
	            			_props[i].setXDValue(xdVal);
	            		}
            		}
                }
                else {
                	// An empty value with a matching UOM only changes the query unit. Without a
                	// matching UOM the property's value is cleared.
                	if (spValue.getXDUOM(_props[i]) != null) {
                		_props[i].setQueryXDUOM(spValue.getXDUOM(_props[i]), true);
                	}
                	else
                		_props[i].clearValue();
                }

            	
            }	
            
            // Set the sort direction
            if (spValue._sortDirection != null)
                _props[i].setSort(1, spValue._sortDirection);
        }
    }
    
    /**
     * The Search Criteria class.
     * @def Search Criteria are the values provided by the user
     *      for each search parameter. The name and value pair is stored
     *      in a search criteria object for a property
     */
    class SearchCriteria
    {
        /**
         * These fields are public and are read directly by setSearchCriteria.
         */
        public String _value = null;                // Search Value
        public String _xdUOM = null;				// XDUOM Value
        public XDSortDirectionENC _sortDirection;
        
        /**
         * constructor
         * @param value
         * @param xdUOM
         * @param sortDirection
         */
        public SearchCriteria(String value, String xdUOM, XDSortDirectionENC sortDirection) throws XDException
        {
            _value = value;
            _xdUOM = xdUOM;
            _sortDirection = sortDirection;
        }
        
        /**
         * Returns the first UOM of the property whose name equals _xdUOM. It returns null when the
         * property has no UOMs, no name is stored, or nothing matches.
         */
        public XDUOM getXDUOM(XDFormProperty property) throws XDException {
        	XDUOM[] xdUOM = property.getXDUOMs();
        	if (xdUOM != null && _xdUOM != null)
        	{        		        		        		
        		for (int i = 0; i < xdUOM.length; i++)
        		{
        			if (_xdUOM.equals(xdUOM[i].getName()))
        				return xdUOM[i];
        		}
        		return null;
        	}
        	else  
        		return null;   	
        }
        
    }
    
    /**
     * This stays null until setSearchForm succeeds, and the constructor always calls it.
     */
    protected XDFormProperty[] _props                   = null;
    private   String           _subscriptionForm        = null;
    private boolean _refreshModel = false;
    private 	XDPatternDescriptor [] _searchPatterns = null;
    
    // Hashtable to track name and on-screen values
    protected Hashtable _parametricValues = new Hashtable();
    
}
