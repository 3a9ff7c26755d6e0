/*
 * Handles the sort-selection dialog's events by editing a SortSelectionModel that is kept per
 * component through _util. A "load" event builds a fresh model in doInitModel from the property
 * table stored in the session. Every other event fetches the stored model and changes its selected
 * properties, their sort direction or their order. Two structures in the model must stay in step:
 * the alias-to-Property map, and the alias vector, where the alias at index i carries sort order i
 * + 1. After each targeted event the selected map is written back to the session under
 * SORT_PROPERTIES, the same key doInitModel reads.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Hashtable;
import java.util.Vector;

public class SortSelectionEventHandler extends ExcaliburEventHandler {
	public SortSelectionEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	/**
	 * Requests aimed at another component get the stored model back unchanged and skip the session
	 * write at the end. Any exception is wrapped in an ExcaliburException, including a
	 * NullPointerException from an alias that is not in the table or from a missing stored model.
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException {
		try {
			if (!eventTargetedForThisComponent(request)) {
				return (SortSelectionModel) _util.getModel(_handler.getComponentName(), request);
			}
			SortSelectionModel model = null;
			if (event.equals("load")) {
				model = (SortSelectionModel) doInitModel(curStateId, request);
			} else if (event.equals("add")) {
				model = (SortSelectionModel) _util.getModel(_handler.getComponentName(), request);
				String[] selectedProps = (String[]) ExcaliburUtil.getParameterValues(request, _handler, "AVALABLE_PROPERTY");
				
				// Adding or removing clears every check mark, so SortSelectionXMLData renders no
				// row as checked after the list changes length.
				model.resetCheckedProperties();
				
				Property selectedProp = null;
				Property availableProp = null;
				String alias = null;
				Hashtable availableProps = model.getAvailableProps();
				Vector selectedAliases = model.getSelectedAliases();
				// Worked example: with two aliases already selected, the first new alias gets sort
				// order 3 and goes in at index 2. The count is re-read at the bottom of the loop,
				// so the next new alias gets 4.
				int numselectedItems = model.getSelectedProps().size();
				for (int i = 0; i < selectedProps.length; i++) {
					alias = selectedProps[i];
					availableProp = (Property) availableProps.get(alias);
					// The Property is built before the duplicate check and is dropped when the
					// alias is already listed. A newly added one always starts ascending.
					selectedProp = new Property(alias,
												availableProp.getLabel(),
												XDSortDirectionENC.ASCENDING,
												(numselectedItems+1));
					// if not selected already add it at the end
					if (!selectedAliases.contains(alias)) {
						// selectedAliases is the model's live vector, so an alias repeated within
						// the same request is skipped the second time.
						model.addSelectedProp(alias, selectedProp);
						model.addSelectedAliasAt(numselectedItems, alias);
					}
					numselectedItems = model.getSelectedProps().size();
				}
			} else if (event.equals("remove")) {
				model = (SortSelectionModel) _util.getModel(_handler.getComponentName(), request);
				
				model.resetCheckedProperties();
				
				String[] selectedProps = (String[]) ExcaliburUtil.getParameterValues(request, _handler, "SELECTED_PROPERTY");
				String alias = null;
				for (int i = 0; i < selectedProps.length; i++) {
					alias = selectedProps[i];
					Property prop = (Property) model.getSelectedProps().get(alias);
					int sortorder = prop.getSortOrder();
					// Both the map entry and the vector entry are removed so the two stay in step.
					// The vector then holds the remaining aliases in their old relative order.
					model.removeSelectedProperty(alias);
					model.removeSelectedAlias(alias);
				}
				
				//renumber
				Vector selectedAliases = model.getSelectedAliases();
				int numSelectedAliases = selectedAliases.size();
				// Renumbering restores sort order = index + 1: with a, b, c at 1, 2, 3 and b
				// removed, a stays 1 and c becomes 2.
				for (int j = 0; j < numSelectedAliases; j++) {
					alias = (String) selectedAliases.elementAt(j);
					Property prop = (Property) model.getSelectedProps().get(alias);
					prop.setSortOrder(j+1);
				}
			} else if (event.equals("ascending")) {
				model = (SortSelectionModel) _util.getModel(_handler.getComponentName(), request);
				String[] selectedProps = (String[]) ExcaliburUtil.getParameterValues(request, _handler, "SELECTED_PROPERTY");
				
				// In this and the other direction and move events, the submitted aliases are
				// marked so their rows stay checked after the event. Marks from earlier events are
				// not cleared here.
				model.setCheckedProperties(selectedProps);
				
				String alias = null;
				for (int i = 0; i < selectedProps.length; i++) {
					alias = selectedProps[i];
					Property prop = (Property) model.getSelectedProps().get(alias);
					prop.setSortDirection(XDSortDirectionENC.ASCENDING);
				}
			} else if (event.equals("descending")) {
				model = (SortSelectionModel) _util.getModel(_handler.getComponentName(), request);
				String[] selectedProps = (String[]) ExcaliburUtil.getParameterValues(request, _handler, "SELECTED_PROPERTY");
				
				model.setCheckedProperties(selectedProps);
				
				String alias = null;
				for (int i = 0; i < selectedProps.length; i++) {
					alias = selectedProps[i];
					Property prop = (Property) model.getSelectedProps().get(alias);
					prop.setSortDirection(XDSortDirectionENC.DESCENDING);
				}
			} else if (event.equals("moveup")) {
				model = (SortSelectionModel) _util.getModel(_handler.getComponentName(), request);
				String[] selectedProps = (String[]) ExcaliburUtil.getParameterValues(request, _handler, "SELECTED_PROPERTY");
				
				model.setCheckedProperties(selectedProps);
				
				String alias = null;
				Property prop = null;
				Property previousProperty = null;
				String previousalias = null;
				// With one or no selected property there is nothing to swap with.
				if (model.getSelectedProps().size() > 1) {
					for (int i = 0; i < selectedProps.length; i++) {
						alias = selectedProps[i];
						prop = (Property) model.getSelectedProps().get(alias);
						int sortorder = prop.getSortOrder();
						// Swaps with the neighbour above, relying on sort order = index + 1.
						// Example: an alias at order 3 sits at index 2 and takes order 2, the
						// alias at index 1 takes order 3, and the vector entry moves from index 2
						// to index 1. An alias already at order 1 is left alone.
						if (sortorder > 1) {
							prop.setSortOrder(sortorder - 1);
							previousalias = (String) model.getSelectedAliases().elementAt(sortorder - 2);
							previousProperty = (Property) model.getSelectedProps().get(previousalias);
							int previousPropertysortorder = previousProperty.getSortOrder();
							previousProperty.setSortOrder(previousPropertysortorder + 1);
							model.removeSelectedAliasAt(sortorder - 1);
							model.addSelectedAliasAt((sortorder - 2), alias);
						}
					}
				}
			} else if (event.equals("movedown")) {
				model = (SortSelectionModel) _util.getModel(_handler.getComponentName(), request);
				String[] selectedProps = (String[]) ExcaliburUtil.getParameterValues(request, _handler, "SELECTED_PROPERTY");
				
				model.setCheckedProperties(selectedProps);
				
				String alias = null;
				Property prop = null;
				Property nextProperty = null;
				String nextalias = null;
				if (model.getSelectedProps().size() > 1) {
					// Walks the submitted aliases from last to first. Example: when b and c are
					// checked in a, b, c, d and arrive in list order, c moves to 4 first and b
					// then swaps into 3. Going first to last, b would swap with c and c would then
					// swap straight back.
					for (int i = selectedProps.length - 1; i >= 0; i--) {
						alias = selectedProps[i];
						prop = (Property) model.getSelectedProps().get(alias);
						int sortorder = prop.getSortOrder();
						// The alias whose order equals the count is last and cannot move down. Any
						// other alias swaps with the alias at index sortorder, which is the one
						// just below it.
						if (sortorder < model.getSelectedProps().size()) {
							prop.setSortOrder(sortorder + 1);
							nextalias = (String) model.getSelectedAliases().elementAt(sortorder);
							nextProperty = (Property) model.getSelectedProps().get(nextalias);
							int nextPropertysortorder = nextProperty.getSortOrder();
							nextProperty.setSortOrder(nextPropertysortorder - 1);
							model.removeSelectedAliasAt(sortorder - 1);
							// After the removal the vector is one shorter, and an alias moving
							// into the last slot is appended. Example: with four aliases, order 3
							// is removed from index 2, leaving three; since 3 >= 3 it is appended
							// at index 3.
							if (sortorder >= model.getSelectedAliases().size()) {
								model.addSelectedAlias(alias);
							} else {
								model.addSelectedAliasAt(sortorder, alias);
							}
							
						}
					}
				}
			} else {
				// Unknown events change nothing but still republish the selected map to the
				// session.
				model = (SortSelectionModel) _util.getModel(_handler.getComponentName(), request);
			}
			// pass the properties to the client
			request.setSessionAttribute("SORT_PROPERTIES", model.getSelectedProps());
			return model;
		} catch (Exception e) {
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	
	}
	/**
	 * Never asks for a redirect: both paths return false.
	 */
	public boolean handlRedirectEvents(	String event,
										String curStateId,
										PageRequest request) throws Exception {
		if (!eventTargetedForThisComponent(request)) {
			return false;
		}
		return false;
	}

	/**
	 * Builds the model from the session's SORT_PROPERTIES table, used as the available properties,
	 * plus the destination form, invoking component and invoking page read from component
	 * parameters. The return handler is set to the page id of the most recent history entry for
	 * this state, if there is one. The model is stored through _util so later events on this
	 * component find it.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		Hashtable props = (Hashtable) request.getSessionAttribute("SORT_PROPERTIES");
		String destFormId = ExcaliburUtil.getParameter(request, _handler, "DEST_FORM_ID");
		String invokerComponent = ExcaliburUtil.getParameter(request, _handler, "invokerComponent");
		String rpage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		SortSelectionModel model = new SortSelectionModel(conn, props, curStateId, rpage, destFormId, invokerComponent);
		HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession(), curStateId);
		HttpHistory history = manager.getMostRecent();
		if (history != null) {
			model.setReturnHandler(history.getPageId());
		}
		_util.setModel(_handler.getComponentName(), request, model);
		return model;
	}
}
