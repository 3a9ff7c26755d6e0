/*
 * Holds the state of a sort-selection dialog: the table of available properties, the selected
 * properties keyed by alias, an alias vector giving their order, and the set of aliases shown as
 * checked. On construction, each available property that already has a sort direction is copied
 * into the selection, and its alias is placed in the vector by ascending sort order.
 * SortSelectionEventHandler edits the map and the vector and relies on each selected Property's
 * sort order being its vector index + 1. SortSelectionXMLData reads them back in vector order.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SortSelectionModel extends ExcaliburComponentModel {
	private Hashtable _availableprops = null;
	private String _destFormId = null;
	private String _invokerComponent = null;
	private Hashtable _selectedProps = new Hashtable();
	// store order independent of hashtable - this is used to control the
	// order that values are inserted/deleted into the hashtable
	private Vector _selectedAliases = new Vector();
	
	public SortSelectionModel(XDConnection conn, Hashtable props, 
								String curStateId, String page, String destFormId, String invokerComponent) {
		super(conn, curStateId, page);
		_destFormId = destFormId;
		_invokerComponent = invokerComponent;
		// The table is stored as given, not copied, and must not be null, because
		// initializeSelectedProps enumerates its keys.
		_availableprops = props;
		initializeSelectedProps();
	}
	
	public void initializeSelectedProps() {
		_selectedProps.clear();
		Enumeration enumeration = _availableprops.keys();
		Property prop = null;
		String alias = null;
		Property newProp = null;
		int aliasposition = -1;
		while (enumeration.hasMoreElements()) {
			alias = (String) enumeration.nextElement();
			prop = (Property) _availableprops.get(alias);
			// Properties without a sort direction stay available but unselected. Selected ones are
			// copied, so later edits to their order and direction leave the available table
			// untouched.
			if (prop.getSortDirection() != null) {
				newProp = new Property( prop.getAlias(),
										prop.getLabel(),
										prop.getSortDirection(),
										prop.getSortOrder());
				addSelectedProp(alias, newProp);
				// save the alias for future reference, in the correct order
				// insert after every alias whose sort order is lower or equal
				aliasposition = 0;
				// Insertion sort: the loop stops at the first listed alias with a higher sort
				// order, so aliases with equal orders keep the Hashtable's enumeration order.
				// Example: with listed orders 1 and 3, a property of order 2 is inserted at index
				// 1.
				while (aliasposition < _selectedAliases.size()) {
					Property existing = (Property) _selectedProps.get(_selectedAliases.elementAt(aliasposition));
					if (existing != null && existing.getSortOrder() > prop.getSortOrder()) {
						break;
					}
					aliasposition++;
				}
				_selectedAliases.insertElementAt(alias, aliasposition);
			}
		}
	}
	
	public String getDestForm() {
		return _destFormId;
	}
	public String getInvokerComponent() {
		return _invokerComponent;
	}
	public Hashtable getAvailableProps() {
		return _availableprops;
	}
	public void addSelectedProp(String alias, Property prop) {
		_selectedProps.put(alias, prop);
	}
	
	public Property getSelectedPropertyByAlias(String alias) {
		return (Property) _selectedProps.get(alias);
	}
	
	public void removeSelectedProperty(String alias) {
		_selectedProps.remove(alias);
	}
	
	public Hashtable getSelectedProps() {
		return _selectedProps;
	}
	public Vector getSelectedAliases() {
		return _selectedAliases;
	}
	
	public void addSelectedAliasAt(int position, String alias) {
		_selectedAliases.insertElementAt(alias, position);
	}
	public void removeSelectedAliasAt(int position) {
		_selectedAliases.removeElementAt(position);
	}
	public void removeSelectedAlias(String alias) {
		_selectedAliases.remove(alias);
	}
	public void addSelectedAlias(String alias) {
		_selectedAliases.addElement(alias);
	}
	/**
	 * Adds to any aliases already marked without clearing them. Only the key is ever read; the
	 * stored value is not.
	 */
	public void setCheckedProperties(String[] checkedProps) {
		for (int i=0; i < checkedProps.length; i++) {
			String alias = checkedProps[i];
			_checkedProps.put(alias, "true");
		}
	}
	
	public void resetCheckedProperties() {
		_checkedProps.clear();
	}
	
	public boolean isPropertyChecked(String alias) {
		if (_checkedProps.containsKey(alias)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Aliases to render as checked; isPropertyChecked only tests whether the key is present.
	 */
	Hashtable _checkedProps = new Hashtable();
}
