/*
 * Dispatches user events for a configuration page against a ConfigModel that the owning component
 * keeps in per-state storage under the state id and component name. Both entry points first check
 * that the request targets this component and fetch that model. For any event other than "noop"
 * they copy the pattern and augment request parameters into it. handlRedirectEvents covers
 * "apply", which pushes the checked property visibility into the selected form and redirects, and
 * "cancel", which only redirects. handleEvent covers display-mode switches and reload, expand and
 * collapse, returns the model, and wraps every failure in an ExcaliburException.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UtilityException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Locale;
import java.util.Vector;

/**
 * ConfigEventHandler.java
 * <p>
 *
 * Processes Excalibur events for the configuration component.
 */

public class ConfigEventHandler extends ExcaliburEventHandler {

	public ConfigEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	/**
	 * Returns true only when "apply" or "cancel" ran and issued a redirect. It returns false when
	 * the event targets another component or is any other event name.
	 */
	public boolean handlRedirectEvents(String event, String stateId, PageRequest request) throws Exception {
		if (!eventTargetedForThisComponent(request)) {
			return false;
		}
		ConfigModel configModel = (ConfigModel) _handler.getStateAttribute(stateId, request, _handler.getComponentName());

		// Skipping the read on "noop" keeps the stored pattern and augment flag. Any other event
		// overwrites them, with null or false when the parameters are absent.
		if (!event.equals("noop")) {
			readinData(request, configModel);
		}

		if (event.equals("apply")) {
			apply(configModel, request);
			return true;
		}
		else if (event.equals("cancel")) {
			cancel(configModel, request);
			return true;
		}

		return false;
	}

	@Override
	public ExcaliburComponentModel doInitModel(String stateId, PageRequest request) throws Exception {
		// No model is built here; the result is always null.
		return null;
	}

	/**
	 * Redirect to the model's cancel URL.
	 */
	protected void cancel(ConfigModel configModel, PageRequest request) throws UtilityException {
		String url = configModel.getCancelURL();
		UIHelper.redirect(request, url);
	}

	/**
	 * Save changes made to the configuration. Then redirect to the model's apply URL.
	 */
	protected void apply(ConfigModel configModel, PageRequest request) throws XDException, UtilityException {
		// For non-edit forms the form is re-resolved from the stored class DB name and form name,
		// so an augment flag just read from the request takes effect before visibility is changed.
		if (!configModel.getFormType().equals(XDFormTypeENC.EDIT)) {
			configModel.setSelectedForm();
		}

		// Visibility is written into the selected form before the redirect, so the page at the
		// apply URL sees the changes.
		setupXDForm(request, configModel);
		String url = configModel.getApplyURL();
		UIHelper.redirect(request, url);
	}

	protected void reload(ConfigModel configModel, PageRequest request) throws XDException {
		String formname = ExcaliburUtil.getParameter(request, _handler, "changedform");
		String clsDBName = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");

		// re-decode the parameter's ISO-8859-1 bytes as UTF-8
		try {
			// A null parameter makes getBytes throw, and the catch swallows it along with any
			// encoding error, leaving the value as read.
			byte[] b1 = clsDBName.getBytes("ISO-8859-1");
			clsDBName = new String(b1, "UTF-8");
		}
		catch (Exception ignored) {
		}

		String augment = ExcaliburUtil.getParameter(request, _handler, "augment");
		// The augment flag must be set before setSelectedForm, because re-resolving a result or
		// search form reads it.
		configModel.setAugment(augment != null);
		configModel.setSelectedForm(clsDBName, formname);
	}

	protected void expand(ConfigModel configModel, PageRequest request) throws XDException {
		// The class is matched by label against the list built by
		// ConfigModel.getXDClassWithParents, even though it is read from the same CLS_NAME
		// parameter that reload treats as a DB name; unknown labels change nothing.
		String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
		configModel.setExpandedClass(clsLabel, true);
	}

	protected void collapse(ConfigModel configModel, PageRequest request) throws XDException {
		String clsLabel = ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
		configModel.setExpandedClass(clsLabel, false);
	}

	public ExcaliburComponentModel handleEvent(String event, String stateId, PageRequest request) throws ExcaliburException {
		ConfigModel configModel = null;
		try {
			if (!eventTargetedForThisComponent(request)) {
				// For another component's event the stored model is returned untouched, with no
				// parameters read.
				return (ConfigModel) _handler.getStateAttribute(stateId, request, _handler.getComponentName());
			}

			XDItemSet xdItemSet = null;

			configModel = (ConfigModel) _handler.getStateAttribute(stateId, request, _handler.getComponentName());
			configModel.getXDConnection();
			configModel.getReturnHandler();

			if (!event.equals("noop")) {
				readinData(request, configModel);
			}

			// The display-mode chain and the reload/expand/collapse chain below are tested
			// independently. An unknown event still returns the model after the parameter read.
			if (event.equals("showAllConfigs")) {
				showAllConfigs(configModel, request);
			}
			else if (event.equals("showUserConfigs")) {
				showUserConfigs(configModel, request);
			}
			else if (event.equals("showUserGroupConfigs")) {
				showUserGroupConfigs(configModel, request);
			}

			if (event.equals("reload")) {
				reload(configModel, request);
			}
			else if (event.equals("expand")) {
				expand(configModel, request);
			}
			else if (event.equals("collapse")) {
				collapse(configModel, request);
			}
			return configModel;
		}
		catch (XDException xde) {
			// The message is localized with the model's locale when a model was loaded and has
			// one, and otherwise with the default locale.
			xde.printStackTrace();
			Locale locale = null;
			if (configModel != null) {
				locale = configModel.getLocale();
			}
			String msg;
			if (locale != null) {
				msg = xde.getLocalizedMessage(locale);
			}
			else {
				msg = xde.getLocalizedMessage();
			}
			throw new ExcaliburException(xde, "eXcalibur: " + msg);
		}
		catch (Exception e) {
			// Every other exception, including a failed cast of the stored attribute, is wrapped
			// with its raw message.
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

	/**
	 * Does nothing when the model is null. The "None Selected" placeholder becomes a null pattern.
	 * Augment is true whenever the parameter comes back non-null, whatever its value.
	 */
	private void readinData(PageRequest request, ConfigModel model) {
		if (model == null) {
			return;
		}

		String selectedPattern = ExcaliburUtil.getParameter(request, _handler, "pattern");
		final String noneSelected = "None Selected";
		if (noneSelected.equals(selectedPattern))
			selectedPattern = null;
		model.setSelectedPattern(selectedPattern);

		String augment = ExcaliburUtil.getParameter(request, _handler, "augment");
		model.setAugment(augment != null);
	}

	/**
	 * Will change properties in xdForm according to the values passed in the
	 * request.
	 */
	private void setupXDForm(PageRequest request, ConfigModel model) throws XDException {
		// For result forms, the helper form's values are cleared when no pattern is chosen;
		// otherwise the named pattern is applied to it. Edit forms take no pattern step.
		XDForm xdForm = model.getSelectedForm();

		if (xdForm.getType() == XDFormTypeENC.RESULT) {
			XDForm helperForm = xdForm.getHelperXDForm();
			String selectedPattern = model.getSelectedPattern();
			if (selectedPattern == null || selectedPattern.equals("None Selected")) {
				helperForm.clearAllValues();
			}
			else {
				helperForm.applyPattern(selectedPattern);
			}
		}
		else if (xdForm.getType() == XDFormTypeENC.EDIT) {
			;
		}

		// The checked property ids arrive as the multiple values of "formproperty". When the call
		// returns null, no property's visibility is touched.
		String[] selectedProps = ExcaliburUtil.getParameterValues(request, _handler, "formproperty");

		if (selectedProps != null) {
			Vector vec = new Vector();
			// Collect the ids of the selected properties
			for (int i = 0; i < selectedProps.length; i++) {
				vec.addElement(selectedProps[i]);
			}

			XDFormProperty[] columns = null;

			boolean isEditForm = false;
			// The property list to edit is chosen in order: the helper form's properties when the
			// hide-props flag is set, then the local properties for edit forms, then all
			// properties of the form.
			if (model.isHidePropsInSearchForm()) {
				columns = xdForm.getHelperXDForm().getXDFormProperties();
			}
			else if (xdForm.getType() == XDFormTypeENC.EDIT) {
				columns = xdForm.getLocalXDFormProperties();
				isEditForm = true;
			}
			else {
				columns = xdForm.getXDFormProperties();
			}

			for (int i = 0; i < columns.length; i++) {
				XDFormProperty column = columns[i];
				// Skipped properties keep their current visibility: hidden ones, those under a
				// pointer, those hidden from display but not by the user, and on edit forms the
				// system properties labelled "Template Key" or "Related Template". Each remaining
				// property is shown if its unique id was checked and hidden otherwise; for
				// example, ids {A} with columns A and B shows A and hides B.
				if (column.isHidden() || column.isUnderPointer() || (column.isHiddenFromDisplay() && !column.isHiddenFromDisplaySetByUser())
						|| (isEditForm && column.isSystem()
								&& (column.getLabel().equals("Template Key") || column.getLabel().equals("Related Template")))) {
					continue;
				}
				if (vec.contains(column.getUniqueIdentificationString())) {
					column.setHiddenFromDisplay(false);
				}
				else {
					column.setHiddenFromDisplay(true);
				}
			}
		}
	}

	private void showAllConfigs(ConfigModel configModel, PageRequest request) {
		configModel.setDisplayMode(ConfigModel.ConfigDisplayENC.DISPLAY_ALL_CONFIGS);
	}

	private void showUserConfigs(ConfigModel configModel, PageRequest request) {
		configModel.setDisplayMode(ConfigModel.ConfigDisplayENC.DISPLAY_USER_CONFIGS);
	}

	private void showUserGroupConfigs(ConfigModel configModel, PageRequest request) {
		// "showUserGroupConfigs" maps to DISPLAY_ADMIN_CONFIGS rather than a separately named
		// group mode.
		configModel.setDisplayMode(ConfigModel.ConfigDisplayENC.DISPLAY_ADMIN_CONFIGS);

	}
}
