/*
 * Handles admin page events for database connection configurations. handleEvent sends each event
 * name to one handler method. Each handler reads the saved admin connection from the request,
 * builds or reads an XDDBInfoConfig, and may insert, modify or delete it through that connection
 * before putting it in the component's model. createDBConfigFromRemote copies request form fields
 * onto a config object, and findDBConfig tests whether a label is stored by scanning the full
 * config list. Every handler except doInitModel then calls generateXMLForAvailableConfigs and
 * after it generateXMLForConfig, which refresh the stored list and set the flags the page uses to
 * tell new configs from existing ones. The model lives between requests under the component name
 * via ExcaliburUtil getModel/setModel.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDCommitModeENC;
import com.i2.explore.xdapi.XDConnectionModeENC;
import com.i2.explore.xdapi.XDDBInfoConfig;
import com.i2.explore.xdapi.XDEditServerTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDJDBCDriverImplementationENC;
import com.i2.explore.xdapi.XDJDBCDriverTypeENC;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.text.MessageFormat;
import java.util.Vector;

import javax.servlet.ServletContext;

public class DBConfigsEventHandler extends ExcaliburEventHandler {
	/**
	 * Same component that is passed to super, typed as DBConfigsComponent so its component name,
	 * createModel and getInvokedPage can be used; the constructor's cast fails with
	 * ClassCastException for any other component type.
	 */
	private DBConfigsComponent			_handler									= null;

	/* Database configuration event names */
	private static String				T_ADMIN_DBCONFIG_SAVE						= "saveConfig";
	/**
	 * Event names are matched with case-sensitive equals in handleEvent, unlike "load" and "noop",
	 * which ignore case.
	 */
	private static String				T_ADMIN_DBCONFIG_DISPLAY					= "displayConfig";
	private static String				T_ADMIN_DBCONFIG_CHANGE						= "changeConfig";
	/**
	 * handleEvent has no branch for this name, so a newConfig event takes its default path;
	 * generateXMLForConfig compares the EVENT request parameter against it to set the new-config
	 * flags.
	 */
	private static String				T_ADMIN_DBCONFIG_NEW						= "newConfig";
	private static String				T_ADMIN_DBCONFIG_DUPLICATE					= "duplicateConfig";
	private static String				T_ADMIN_DBCONFIG_DELETE						= "deleteConfig";
	private static String				T_ADMIN_DBCONFIG_COMMITMODE					= "changeCommitMode";
	private static String				T_ADMIN_DBCONFIG_CHANGE_VENDOR				= "changeDBVendor";
	/**
	 * Constructor for DBConfigsEventHandler.
	 * 
	 * @param handler
	 */
	public DBConfigsEventHandler(ExcaliburComponent handler) {
		super(handler);
		_handler = (DBConfigsComponent) handler;
	}

	/**
	 * Method to handle the events for the DBConfigs component
	 * 
	 * @param event
	 * @param curStateId
	 * @param request
	 * @return ExcaliburComponentModel
	 * @exception ExcaliburException
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request)
			throws ExcaliburException {
		try {
            DBConfigsModel model  = null; 
			// Both initial events discard any stored model and replace it with a fresh one.
			if (event.equalsIgnoreCase("load") || event.equalsIgnoreCase("noop")) {
				model = (DBConfigsModel) doInitModel(curStateId, request);
			} else if (event.equals(T_ADMIN_DBCONFIG_CHANGE)) {
				model = (DBConfigsModel) doChangeConfigs(curStateId, request);
			} else if (event.equals(T_ADMIN_DBCONFIG_DUPLICATE)) {
				model = (DBConfigsModel) doDuplicateConfigs(curStateId, request);
			} else if (event.equals(T_ADMIN_DBCONFIG_COMMITMODE)) {
				model = (DBConfigsModel) doCommitModeConfigs(curStateId, request);
			} else if (event.equals(T_ADMIN_DBCONFIG_CHANGE_VENDOR)) {
				model = (DBConfigsModel) doChangeVendorConfigs(curStateId, request);
			} else if (event.equals(T_ADMIN_DBCONFIG_DISPLAY)) {
				model = (DBConfigsModel) doDisplayConfigs(curStateId, request);
			} else if (event.equals(T_ADMIN_DBCONFIG_DELETE)) {
				model = (DBConfigsModel) doDeleteConfigs(curStateId, request);
			} else {
				 // Default path: model is still null here, so generateXMLForAvailableConfigs
				 // creates and stores a new model, and generateXMLForConfig then gets no config
				 // and sets both new-config flags.
				 model = (DBConfigsModel) generateXMLForAvailableConfigs(curStateId, request,null,model);
				 model = (DBConfigsModel) generateXMLForConfig(curStateId, request,null,model);
			}
			return model;
		} catch (Exception e) {
			// Any failure, including the localized admin exceptions thrown by the handlers, is
			// printed and rewrapped with the prefix "eXcalibur: ", so callers only ever see
			// ExcaliburException.
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

	/********************************************** Database Config Methods **********************************************************************/

	/**
	 * Method to handle database put changed configurations events
	 * 
	 * @param curStateId
	 * @param request
	 * @return ExcaliburComponentModel
	 * @throws Exception
	 */
	public ExcaliburComponentModel doChangeConfigs(String curStateId, PageRequest request) throws Exception {
		XDDBInfoConfig dbconfig = null;
		XDDBInfoConfig existingDbconfig = null;
		String dblabel = null;
		boolean status = false;
		XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);
		DBConfigsModel model = (DBConfigsModel) ExcaliburUtil.getModel(_handler.getComponentName(),
				request);
		model.setDoChangeConfigs(true);
		// ADMIN_VAR holds either the literal "newConfig" or the label of the config being edited.
		String adminVar = ExcaliburUtil.getParameter(request, (_handler), "ADMIN_VAR");
		XDDBInfoConfig xddbconfig = null;
		String databaseLabel = "";
		int newConfig = 0;
		/* if user is creating a new configuration, populate a new dbnconfig object */
		if (!adminVar.equals("newConfig")) {
			// Edit path: the stored entry is the base object, so fields that
			// createDBConfigFromRemote does not overwrite, such as the password and edit server
			// type, keep their stored values.
			databaseLabel = adminVar;
			xddbconfig = connection.readDBInfoConfigEntry(databaseLabel);
		} else {
			xddbconfig = new XDDBInfoConfig();
			// newConfig = 1 makes createDBConfigFromRemote set the edit server type to JAVA.
			newConfig = 1;
		}
		dbconfig = createDBConfigFromRemote(request, databaseLabel, xddbconfig, newConfig);
		// The label comes from the dblabel form field, not from ADMIN_VAR, and it is the label
		// that the uniqueness check, the insert and the modify below all use.
		dblabel = dbconfig.getDataBaseLabel();
		/*
		 * A new configuration is inserted only if its label is not already in use
		 */
		if (request.getParameter("ADMIN_VAR").equals("newConfig")) {
			// Exact, case-sensitive match against every stored label; a match raises the localized
			// "already exists" alert with the label filled in, before anything is written.
			status = findDBConfig(request, dblabel);
			if (status) {
				MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(request,
						"Excalibur.DBConfigsComponent.DBLEABEL_ALREADY_EXISTS"));
				Object aobj[] = {dblabel};
				throw new ExploreJavaServerAdminException(form.format(aobj));
			} else {
				connection.insertDBInfoConfigEntry(dbconfig);
			}
			/*
			 * Read DBConfig back to validate add
			 */
			dbconfig = connection.readDBInfoConfigEntry(dblabel);
		} else {
			dblabel = dbconfig.getDataBaseLabel();

			/*
			 * Keep the stored password of an existing configuration, then modify it
			 */
			existingDbconfig = connection.readDBInfoConfigEntry(dblabel);
			// The password is not a form field, so it is taken from the stored entry for the
			// form's label; if no entry has that label, the password read into the base object is
			// kept.
			if (existingDbconfig != null) {
				dbconfig.setDatabasePassword(existingDbconfig.getDatabasePassword());
			}
			connection.modifyDBInfoConfigEntry(dbconfig);
		}
		// Stored as both current and DB config; generateXMLForConfig reads the DB config back to
		// decide the flags.
		model.setCurrentDBConfig(dbconfig);
		model.setDBConfig(dbconfig);
		model.setDBLabel(dblabel);
		model = (DBConfigsModel) generateXMLForAvailableConfigs(curStateId, request,dblabel,model);
		model = (DBConfigsModel) generateXMLForConfig(curStateId, request,dbconfig,model);
		return model;
	}

	/**
	 * Method to handle database duplicate insert configurations events
	 * 
	 * @param curStateId
	 * @param request
	 * @return ExcaliburComponentModel
	 * @throws Exception
	 */
	public ExcaliburComponentModel doDuplicateConfigs(String curStateId, PageRequest request) throws Exception {
		XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);
		DBConfigsModel model = (DBConfigsModel) ExcaliburUtil.getModel(_handler.getComponentName(),	request);
		XDDBInfoConfig dbconfig = null;
		XDDBInfoConfig existingDbconfig = null;
		String dblabel = null;
		boolean status = false;
		XDDBInfoConfig xddbconfig = null;
		String databaseLabel = "";
		int newConfig = 0;
		/* populate a new dbnconfig object */
		databaseLabel = ExcaliburUtil.getParameter(request, (_handler), "dblabel");
		xddbconfig = connection.readDBInfoConfigEntry(databaseLabel);
		newConfig = 1;
		dbconfig = createDBConfigFromRemote(request, databaseLabel, xddbconfig, newConfig);
		
		int total = 0;
		// Puts the duplicate after all existing configs, replacing the form's displayorder: with 4
		// stored configs it gets display order 5.
		total = connection.readDBInfoConfig().size() + 1;
		dbconfig.setDisplayOrder(total);
		 
		dblabel = dbconfig.getDataBaseLabel();
		// Lookup uses the label from the form, so the duplicate inherits that stored entry's
		// password.
		existingDbconfig = connection.readDBInfoConfigEntry(dblabel);
		if (existingDbconfig != null) {
			dbconfig.setDatabasePassword(existingDbconfig.getDatabasePassword());
		}
		/*
		 * The duplicate gets the new label, which must not already be in use
		 */
		String newdblabel = ExcaliburUtil.getParameter(request, (_handler), "ADMIN_VAR");
		status = false;
		dblabel = newdblabel;
		status = findDBConfig(request, dblabel);
		if (status) {
			MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(request,
					"Excalibur.DBConfigsComponent.DBLEABEL_ALREADY_EXISTS"));
			Object aobj[] = {dblabel};
			throw new ExploreJavaServerAdminException(form.format(aobj));
		}
		// The new label is set only after the uniqueness check, so when the check throws nothing
		// is inserted.
		dbconfig.setDataBaseLabel(newdblabel);
		
		connection.insertDBInfoConfigEntry(dbconfig);
		model.setCurrentDBConfig(dbconfig);
		model.setDBConfig(dbconfig);
		model.setDBLabel(dblabel);
		model = (DBConfigsModel) generateXMLForAvailableConfigs(curStateId, request, dblabel, model);
		model = (DBConfigsModel) generateXMLForConfig(curStateId, request, dbconfig, model);
		return model;
	}

	/**
	 * Method to handle database commitmode change events
	 * 
	 * @param curStateId
	 * @param request
	 * @return ExcaliburComponentModel
	 * @throws Exception
	 */
	public ExcaliburComponentModel doCommitModeConfigs(String curStateId, PageRequest request) throws Exception {
		XDDBInfoConfig dbconfig = null;
		String databaseLabel = "";
		int newConfig = 0;
		String dblabel = null;
		XDDBInfoConfig xddbconfig = null;
		XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);
		DBConfigsModel model = (DBConfigsModel) ExcaliburUtil.getModel(_handler.getComponentName(),request);

		// Nothing is written to the store here; the form is rebuilt into a config only so the page
		// can be shown again after the commit mode choice changes.
		databaseLabel = ExcaliburUtil.getParameter(request, (_handler), "dblabel");
		if (databaseLabel != null) {
			xddbconfig = connection.readDBInfoConfigEntry(databaseLabel);
		}

		// A missing label, or one with no stored entry, gives a blank config treated as new.
		if (xddbconfig == null) {
			xddbconfig = new XDDBInfoConfig();
			newConfig = 1;
		}
		dbconfig = createDBConfigFromRemote(request, databaseLabel, xddbconfig, newConfig);
		dblabel = dbconfig.getDataBaseLabel();
		
		model.setCurrentDBConfig(dbconfig);
		model.setDBConfig(dbconfig);
		model.setDBLabel(dblabel);
		model = (DBConfigsModel) generateXMLForAvailableConfigs(curStateId, request, dblabel, model);
		model = (DBConfigsModel) generateXMLForConfig(curStateId, request, dbconfig, model);
		return model;
	}

	/**
	 * Method to handle database vendor change events
	 * 
	 * @param curStateId
	 * @param request
	 * @return ExcaliburComponentModel
	 * @throws Exception
	 */
	public ExcaliburComponentModel doChangeVendorConfigs(String curStateId, PageRequest request) throws Exception {
		XDDBInfoConfig dbconfig = null;
		String databaseLabel = "";
		int newConfig = 0;
		String dblabel = null;
		XDDBInfoConfig xddbconfig = null;
		XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);
		DBConfigsModel model = (DBConfigsModel) ExcaliburUtil.getModel(_handler.getComponentName(),request);

		// Same flow as doCommitModeConfigs: the form values are rebuilt for redisplay after a
		// vendor change and nothing is saved.
		databaseLabel = ExcaliburUtil.getParameter(request, (_handler), "dblabel");
		if (databaseLabel != null) {
			xddbconfig = connection.readDBInfoConfigEntry(databaseLabel);
		}

		if (xddbconfig == null) {
			xddbconfig = new XDDBInfoConfig();
			newConfig = 1;
		}
		dbconfig = createDBConfigFromRemote(request, databaseLabel, xddbconfig, newConfig);
		dblabel = dbconfig.getDataBaseLabel();
		model.setCurrentDBConfig(dbconfig);
		model.setDBConfig(dbconfig);
		model.setDBLabel(dblabel);
		model = (DBConfigsModel) generateXMLForAvailableConfigs(curStateId, request, dblabel, model);
		model = (DBConfigsModel) generateXMLForConfig(curStateId, request, dbconfig, model);
		return model;
	}

	/**
	 * Method to handle database display configurations events
	 * 
	 * @param curStateId
	 * @param request
	 * @return ExcaliburComponentModel
	 * @throws Exception
	 */
	public ExcaliburComponentModel doDisplayConfigs(String curStateId, PageRequest request) throws Exception {
		XDDBInfoConfig dbconfig = null;
		String databaseLabel = "";
		int newConfig = 0;
		String dblabel = null;
		XDDBInfoConfig xddbconfig = null;
		XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);
		DBConfigsModel model = (DBConfigsModel) ExcaliburUtil.getModel(_handler.getComponentName(),request);
		databaseLabel = ExcaliburUtil.getParameter(request, (_handler), "dblabel");
		if (databaseLabel != null) {
			xddbconfig = connection.readDBInfoConfigEntry(databaseLabel);
		}
		if (xddbconfig == null) {
			xddbconfig = new XDDBInfoConfig();
			newConfig = 1;
		}
		// ADMIN_VAR names the config to show; it is read straight from the store, so an unknown
		// label leaves dbconfig null and generateXMLForConfig then marks the page as a new config.
		dblabel = ExcaliburUtil.getParameter(request, (_handler), "ADMIN_VAR");
		dbconfig = connection.readDBInfoConfigEntry(dblabel);
		model.setCurrentDBConfig(dbconfig);
		model.setDBConfig(dbconfig);
		model.setDBLabel(dblabel);
	 	model = (DBConfigsModel) generateXMLForAvailableConfigs(curStateId, request, dblabel, model);
		 model = (DBConfigsModel) generateXMLForConfig(curStateId, request, dbconfig, model);
		return model;
	}

	/**
	 * Method to handle database delete configurations events
	 * 
	 * @param curStateId
	 * @param request
	 * @return ExcaliburComponentModel
	 * @throws Exception
	 */
	public ExcaliburComponentModel doDeleteConfigs(String curStateId, PageRequest request) throws Exception {
		XDDBInfoConfig dbconfig = null;
		String databaseLabel = "";
		int newConfig = 0;
		boolean status = false;
		String dblabel = null;
		XDDBInfoConfig xddbconfig = null;
		XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);
		DBConfigsModel model = (DBConfigsModel) ExcaliburUtil.getModel(_handler.getComponentName(),request);
		// Set before validation, so the flag is already on the stored model even when the delete
		// below throws.
		model.setDoDeleteConfigs(true);
		databaseLabel = ExcaliburUtil.getParameter(request, (_handler), "dblabel");
		if (databaseLabel != null) {
			xddbconfig = connection.readDBInfoConfigEntry(databaseLabel);
		}
		if (xddbconfig == null) {
			xddbconfig = new XDDBInfoConfig();
			newConfig = 1;
		}
		// ADMIN_VAR names the config to delete; an unknown label raises the localized "does not
		// exist" alert and deletes nothing.
		dblabel = ExcaliburUtil.getParameter(request, (_handler), "ADMIN_VAR");
		status = findDBConfig(request, dblabel);
		if (!status) {
			MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(request,
					"Excalibur.DBConfigsComponent.DBLEABEL_NOT_EXISTS"));
			Object aobj[] = {dblabel};
			throw new ExploreJavaServerAdminException(form.format(aobj));
		} else {
			// Read before deleting so the model can still show the removed config; afterwards
			// findDBConfig no longer finds its label, so generateXMLForConfig sets
			// DoNewConfigsAfterCheck.
			dbconfig = connection.readDBInfoConfigEntry(dblabel);
			connection.deleteDBInfoConfigEntry(dblabel);
			 
		}
		// The current config is not updated here, so it keeps whatever value the stored model
		// already held.
		model.setDBConfig(dbconfig);
		model.setDBLabel(dblabel);
		model = (DBConfigsModel) generateXMLForAvailableConfigs(curStateId, request, dblabel, model);
		model = (DBConfigsModel) generateXMLForConfig(curStateId, request, dbconfig, model);
		return model;
	}

	/************************************************* Helper Methods ******************************************************/
	private XDDBInfoConfig createDBConfigFromRemote(PageRequest request, String databaseLabel, XDDBInfoConfig dbconfig,
			int newConfig) throws XDException, Exception {
		UIHelper.getSavedXDAdminConnection(request);
		ExcaliburUtil.getParameter(request, (_handler), "ADMIN_VAR");
		
		int dispOrder = 0;
		// Fills in and returns the same object it was given, so the caller's base config is
		// changed. Label and name are copied as given, even when absent.
		dbconfig.setDataBaseLabel(ExcaliburUtil.getParameter(request, (_handler), "dblabel"));
		dbconfig.setDataBaseName(ExcaliburUtil.getParameter(request, (_handler), "dbname"));
		// If the dbuser field is absent, the user name defaults to "cisdba".
		if (ExcaliburUtil.getParameter(request, (_handler), "dbuser") != null) {
			dbconfig.setUserName(ExcaliburUtil.getParameter(request, (_handler), "dbuser"));
		} else {
			dbconfig.setUserName("cisdba");
		}
		dbconfig.setVendor(ExcaliburUtil.getParameter(request, (_handler), "dbvendor"));
		// Only the exact strings "true" and "false" change this flag; any other value, or none,
		// keeps the base object's value. The same rule holds for the optimize, per-user cache and
		// license logging flags.
		String db2isolationleveltour = ExcaliburUtil.getParameter(request, (_handler), "db2isolationleveltour");
		if (db2isolationleveltour != null) {
			if (db2isolationleveltour.equals("true")) {
				dbconfig.setDB2IsolationLevelToUR(true);
			} else if (db2isolationleveltour.equals("false")) {
				dbconfig.setDB2IsolationLevelToUR(false);
			}
		}
		String useoptimizefordb2 = ExcaliburUtil.getParameter(request, (_handler), "useoptimizefordb2");
		if (useoptimizefordb2 != null) {
			if (useoptimizefordb2.equals("true")) {
				dbconfig.setOptimizeForDB2(true);
			} else if (useoptimizefordb2.equals("false")) {
				dbconfig.setOptimizeForDB2(false);
			}
		}
		// displayorder is required: a missing or non-numeric value makes parseInt throw
		// NumberFormatException. It is not trimmed, so " 3" fails as well.
		dispOrder = Integer.parseInt(ExcaliburUtil.getParameter(request, (_handler), "displayorder"));
		dbconfig.setDisplayOrder(dispOrder);
		// Only new configs get their edit server type set; edited ones keep the stored type.
		if (newConfig == 1) {
			dbconfig.setEditServerType(XDEditServerTypeENC.JAVA);
		}
		// If jdbcdriver is absent the driver defaults to ORACLE; an unrecognized value keeps the
		// base object's driver type.
		if (ExcaliburUtil.getParameter(request, (_handler), "jdbcdriver") != null) {
			if (ExcaliburUtil.getParameter(request, (_handler), "jdbcdriver").equals("oracle")) {
				dbconfig.setJDBCDriverType(XDJDBCDriverTypeENC.ORACLE);
			} else if (ExcaliburUtil.getParameter(request, (_handler), "jdbcdriver").equals("weblogic")) {
				dbconfig.setJDBCDriverType(XDJDBCDriverTypeENC.WEBLOGIC);
			}
		} else {
			dbconfig.setJDBCDriverType(XDJDBCDriverTypeENC.ORACLE);
		}
		// The driver implementation is THIN on every call, whatever the form holds.
		dbconfig.setJDBCDriverImplementation(XDJDBCDriverImplementationENC.THIN);
		// Absent text fields are stored as empty strings, not left unchanged.
		if (ExcaliburUtil.getParameter(request, (_handler), "startingcategory") != null) {
			dbconfig.setStartingClass(ExcaliburUtil.getParameter(request, (_handler), "startingcategory"));
		} else {
			dbconfig.setStartingClass("");
		}
		if (ExcaliburUtil.getParameter(request, (_handler), "application") != null) {
			dbconfig.setApplication(ExcaliburUtil.getParameter(request, (_handler), "application"));
		} else {
			dbconfig.setApplication("");
		}
		if (ExcaliburUtil.getParameter(request, (_handler), "referencecurrencyfortriangulation") != null) {
			dbconfig.setReferenceCurrencyForTriangulation(ExcaliburUtil.getParameter(request, (_handler),
					"referencecurrencyfortriangulation"));
		} else {
			dbconfig.setReferenceCurrencyForTriangulation("");
		}
		// The value is trimmed before parsing, so " 250 " becomes 250; a missing field gives 100,
		// and non-numeric text throws NumberFormatException.
		if (ExcaliburUtil.getParameter(request, (_handler), "numberofcachedforms") != null) {
			dbconfig.setMaximumNumberOfCachedForms(Integer.parseInt(ExcaliburUtil.getParameter(request, (_handler),
					"numberofcachedforms").trim()));
		} else {
			dbconfig.setMaximumNumberOfCachedForms(100);
		}
		// Only the exact uppercase values AUTO/MANUAL, and DEDICATED/SHARED below, are recognized;
		// anything else keeps the existing mode.
		if (ExcaliburUtil.getParameter(request, (_handler), "commitmode") != null) {
			if (ExcaliburUtil.getParameter(request, (_handler), "commitmode").equals("AUTO")) {
				dbconfig.setCommitMode(XDCommitModeENC.AUTO);
			} else if (ExcaliburUtil.getParameter(request, (_handler), "commitmode").equals("MANUAL")) {
				dbconfig.setCommitMode(XDCommitModeENC.MANUAL);
			}
		}
		if (ExcaliburUtil.getParameter(request, (_handler), "connectionmode") != null) {
			if (ExcaliburUtil.getParameter(request, (_handler), "connectionmode").equals("DEDICATED")) {
				dbconfig.setConnectionMode(XDConnectionModeENC.DEDICATED);
			} else if (ExcaliburUtil.getParameter(request, (_handler), "connectionmode").equals("SHARED")) {
				dbconfig.setConnectionMode(XDConnectionModeENC.SHARED);
			}
		}
		if (ExcaliburUtil.getParameter(request, (_handler), "peruserformcache") != null) {
			if (ExcaliburUtil.getParameter(request, (_handler), "peruserformcache").equals("true")) {
				dbconfig.setEnablePerUserFieldTreeCache(true);
			} else if (ExcaliburUtil.getParameter(request, (_handler), "peruserformcache").equals("false")) {
				dbconfig.setEnablePerUserFieldTreeCache(false);
			}
		}
		if (ExcaliburUtil.getParameter(request, (_handler), "enablelicensemonitorlogging") != null) {
			if (ExcaliburUtil.getParameter(request, (_handler), "enablelicensemonitorlogging").equals("true")) {
				dbconfig.setEnableLicenseMonitorLogging(true);
			} else if (ExcaliburUtil.getParameter(request, (_handler), "enablelicensemonitorlogging").equals("false")) {
				dbconfig.setEnableLicenseMonitorLogging(false);
			}
		}
		return dbconfig;
	}

	/**
	 * Re-reads the whole config list on each call; a null list raises the localized
	 * READ_DBINFO_FAIL alert rather than returning false.
	 */
	private boolean findDBConfig(PageRequest request, String dblabel) throws XDException, Exception {
		XDAdminConnection connection = UIHelper.getSavedXDAdminConnection(request);
		Vector dbconfigList = null;
		dbconfigList = connection.readDBInfoConfig();

		XDDBInfoConfig dbconfig1 = null;
		if (dbconfigList == null) {
			throw new ExploreJavaServerAdminException(LocalizationHelper.getLocalizedAlertMessage(request,
					"Excalibur.DBConfigsComponent.READ_DBINFO_FAIL"));
		}
		for (int i = 0; i < dbconfigList.size(); i++) {
			dbconfig1 = (XDDBInfoConfig) dbconfigList.elementAt(i);
			// Case-sensitive: "Prod" does not match "prod", and a null dblabel never matches.
			if (dbconfig1.getDataBaseLabel().equals(dblabel)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Reads the available configs, stores them in the servlet context and in the model
	 */
	protected ExcaliburComponentModel generateXMLForAvailableConfigs(String curStateId, PageRequest request,
			String curdblabel,DBConfigsModel mmodel) throws XDException, Exception {
		XDDBInfoConfig mydbconfig=null;
		if (mmodel != null){
			mydbconfig= mmodel.getCurrentDBConfig();
		}
		// With no model passed in, a fresh one is created and stored so that a later getModel in
		// generateXMLForConfig finds it.
		if (mmodel == null){
			DBConfigsModel model = (DBConfigsModel) _handler.createModel(null, curStateId,
					_handler.getInvokedPage(request));
			mmodel= model;
			ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
		}
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		XDDBInfoConfig dbconfig = null;
		Vector dbConfigList = conn.readDBInfoConfig();
	 
		ServletContext application = request.getHttpServlet().getServletConfig().getServletContext();
		// The list is published application-wide under "ExploreJavaServer.DBCONFIGS", so every
		// request of this servlet context shares it.
		application.setAttribute("ExploreJavaServer.DBCONFIGS", dbConfigList);
		if (dbConfigList == null) {
			throw new ExploreJavaServerAdminException(LocalizationHelper.getLocalizedAlertMessage(
					request, "Excalibur.DBConfigsComponent.NO_DBLIST"));
		}
		mmodel.setDBConfigsList(dbConfigList);
		return mmodel;
	}

	/*
	 * Sets the model flags for the current configuration being modified and the number of configurations
	 */
	protected ExcaliburComponentModel generateXMLForConfig(String curStateId, PageRequest request, XDDBInfoConfig xddbconfig, DBConfigsModel mmodel) throws XDException, Exception {
		 
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		// EVENT is read from the raw request and compared only with "newConfig".
		String event = request.getParameter("EVENT");
		DBConfigsModel model = null;
		// With no model passed in, the model stored for this component is used.
		if (mmodel == null){
			 model = (DBConfigsModel) ExcaliburUtil.getModel(_handler.getComponentName(),request);
			 mmodel= model;
		}
		// A config already in the model takes precedence over the xddbconfig argument.
		if (mmodel.getDBConfig() != null) {
			XDDBInfoConfig dbconfig = (mmodel.getDBConfig());
			boolean doesDBConfigExist = findDBConfig(request, dbconfig
					.getDataBaseLabel());
			mmodel.setIfDBConfigExist(doesDBConfigExist);
			// Flags are only ever set to true here and never cleared. Example: a changeConfig
			// event for a stored label sets only DoNewConfigsAfterNewCheck, while a newConfig
			// event sets DoNewConfigsAfterCheck and DoNewConfigs.
			if (event.equals(T_ADMIN_DBCONFIG_NEW)
					|| !(findDBConfig(request, dbconfig.getDataBaseLabel())))
			 {
				mmodel.setDoNewConfigsAfterCheck(true);
			}
			if (!event.equals(T_ADMIN_DBCONFIG_NEW)
					&& (findDBConfig(request, dbconfig.getDataBaseLabel()))) {
				mmodel.setDoNewConfigsAfterNewCheck(true);
			}
			if (event.equals(T_ADMIN_DBCONFIG_NEW)) {
				mmodel.setDoNewConfigs(true);
			}
		} else {
			// With no config in the model, a null argument counts as new: it sets both
			// DoNewConfigsAfterCheck and DoNewConfigs.
			if (event.equals(T_ADMIN_DBCONFIG_NEW)
					|| xddbconfig == null || !(findDBConfig(request, xddbconfig.getDataBaseLabel())) )
			 {
				mmodel.setDoNewConfigsAfterCheck(true);
			}
			if (event.equals(T_ADMIN_DBCONFIG_NEW) || xddbconfig == null) {
				mmodel.setDoNewConfigs(true);
			}
		}
		// The count comes from a fresh read, so it already reflects any insert or delete made
		// earlier in this request.
		int numDBConfigs = conn.readDBInfoConfig().size();
		mmodel.setDBConfigsSize(numDBConfigs);
		return mmodel;
	}

	/**
	 * Always returns false, so this component never asks for a redirect.
	 */
	public boolean handlRedirectEvents(String event, String curStateId,	PageRequest request) throws Exception {
		
		return false;
	}
	
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		// A fresh model replaces any stored one, which clears the flags and configs set by earlier
		// events.
		DBConfigsModel model = (DBConfigsModel) _handler.createModel(null, curStateId,
				_handler.getInvokedPage(request));
		ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
		return model;
	}
}
