/*
 * Renders the database configuration admin page as XML from a DBConfigsModel. It first lists every
 * configuration label and marks the chosen one, then writes a status message, then the form for
 * one configuration as ConfigEntry elements, most with choice child elements. The model's one-shot
 * flags pick the message, decide whether new-configuration defaults replace stored values, and are
 * reset in the model as they are used. A single Hashtable of attributes is reused for every tag
 * and is cleared after each use, so that no attribute leaks into the next element.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnectionModeENC;
import com.i2.explore.xdapi.XDDBInfoConfig;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DBConfigsXMLData
 *
 * XMLData class generates the XML data based on the
 * model and request parms and writes that XML data.
 */
public class DBConfigsXMLData extends ExcaliburXMLData
{
	/**
	 * Supplies both the data and the flags; toXML also writes flags back to it.
	 */
	private DBConfigsModel _model = null;

	public static final String T_AVAILABLEDBS = "AvailableDatabases";
	public static final String T_AVAILABLEDB = "AvailableDatabase";
	public static final String T_SELECTEDDB = "SelectedDatabase";
	public static final String T_CONFIGENTRY = "ConfigEntry";
	public static final String T_JDBCDRIVER = "JdbcDriver";
	public static final String T_COMMITMODE = "CommitMode";
	public static final String T_CONNECTIONMODE = "ConnectionMode";
	public static final String T_PERUSERFORMCACHE = "PerUserFormCache";
	public static final String T_LICENSEMONITORLOGGING = "LicenseMonitorLogging";
	public static final String T_NUMBEROFCACHEDFORMS = "NumberOfCachedForms";
	public static final String T_DBVENDOR = "DbVendor";
	public static final String T_DISPLAYORDER = "Displayorder";

	public DBConfigsXMLData(ExcaliburComponent handler, PageRequest request,
			DBConfigsModel model)
	{
		super(handler, request);
		_model = model;
	}

	/**
	 * Needs a non-null configuration list, and a non-null getDBConfig() in every path that is not
	 * the new-configuration path, since delete, the user entry and stored values all dereference
	 * it.
	 */
	public void toXML(XMLData xmlData) 
	throws Exception
	{
		String curdblabel = null;
		XDDBInfoConfig xddbconfig = null, dbconfig = null;
		String dblabel = "", db2isolationleveltour = null, commitmode = null, dbvendor = null;
		XDConnectionModeENC connmode = null;

		Vector dbConfigList = _model.getDBConfigsList();
		// An empty list yields an empty AvailableDatabases element.
		int numDatabases = dbConfigList.size(); 
		curdblabel = _model.getDBLabel();

		// Available DBs
		xmlData.addStartTag(T_AVAILABLEDBS);
		 	Hashtable atts = new Hashtable();
		 	
			for (int i = 0; i < numDatabases; i++)
			{
				xddbconfig = (XDDBInfoConfig)dbConfigList.elementAt(i);
				dblabel = xddbconfig.getDataBaseLabel();
				atts.put("label", dblabel);
				atts.put("escapedlabel", UIHelper.getLiteralStringValue(dblabel));
				// Only the entry whose label equals the model label is marked; for labels A, B, C
				// and label B, only the second entry gets selected="yes".
				if (curdblabel != null && dblabel.equals(curdblabel))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_AVAILABLEDB, atts);
				xmlData.addEndTag(T_AVAILABLEDB);
				// Clearing here stops "selected" from carrying over onto the next entry.
				atts.clear();
			}
		xmlData.addEndTag(T_AVAILABLEDBS);

		boolean isChangeConfigs = _model.getDoChangeConfigs();
		boolean isDeleteConfigs = _model.getDoDeleteConfigs();
		boolean isNewConfigsAfterCheck = _model.getDoNewConfigsAfterCheck();
		boolean isNewConfigsAfterNewCheck = _model.getDoNewConfigsAfterNewCheck();
		boolean isNewConfigs = _model.getDoNewConfigs();
		dbconfig = _model.getDBConfig();

		// Change takes priority over delete when both are set; the model flag is reset so the
		// success message shows once.
		if (isChangeConfigs)
		{
			_model.setDoChangeConfigs(false);
			xmlData.addStartTag("Message");
			xmlData.addString(LocalizationHelper.getLocalizedAlertMessage(_request,
					"Excalibur.DBConfigsComponent.CHANGE_SUCCESS"));
			xmlData.addEndTag("Message");
		}
		else if (isDeleteConfigs)
		{
			_model.setDoDeleteConfigs(false);
			xmlData.addStartTag("Message");
			// Fills the localized delete pattern with the deleted configuration's label as its
			// only argument.
			MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request,
					"Excalibur.DBConfigsComponent.DELETE_MSG"));
			Object[] testArgs = {dbconfig.getDataBaseLabel()};
			xmlData.addString(form.format(testArgs));
			xmlData.addEndTag("Message");
			// After a delete the form switches to blank new-configuration defaults, and the local
			// delete flag is reset so that the form body below is still written.
			atts.put("deleted", "true");
			isNewConfigsAfterCheck = true;
			isNewConfigs = true;
			isDeleteConfigs = false;

		}

		if (isNewConfigsAfterCheck)
		{
			_model.setDoNewConfigsAfterCheck(false);
			// These attributes collect on the SelectedDatabase tag written below.
			atts.put("newDatabase", "true");
		}
		// A new configuration gets the placeholder label Database1 with no escaped label;
		// otherwise the stored label is used in both forms.
		if (isNewConfigs)
		{
			_model.setDoNewConfigs(false);
			atts.put("label", "Database1");
		}
		else
		{
			atts.put("label", dbconfig.getDataBaseLabel());
			atts.put("escapedlabel", UIHelper.getLiteralStringValue(dbconfig.getDataBaseLabel()));
		}

		// Selected DB details
		xmlData.addStartTag(T_SELECTEDDB, atts);
			// Clears the SelectedDatabase attributes before the child entries reuse the table.
			atts.clear();

			// The body is skipped only when the change and delete flags were both set, because
			// only the delete branch resets the local flag.
			if (!isDeleteConfigs)
			{
				// The user entry reads from the stored configuration, so that configuration must
				// be non-null in this state.
				if (isNewConfigsAfterNewCheck)
				{
					_model.setDoNewConfigsAfterNewCheck(false);
					atts.put("fieldname", "dbuser");
					atts.put("name", "DATABASE USER:");
					atts.put("value", dbconfig.getUserName());
					xmlData.addStartTag(T_CONFIGENTRY, atts);
					xmlData.addEndTag(T_CONFIGENTRY);
					atts.clear();
				}
	
				// New configurations default to oracle; the chosen vendor must not be null, since
				// it is compared with equals below.
				dbvendor = null;
				if (isNewConfigs)
				{
					dbvendor = "oracle";
				}
				else
				{
					dbvendor = dbconfig.getVendor();
				}
				atts.put("fieldname", "dbvendor");
				atts.put("name", "DB VENDOR:");
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				atts.clear();
					atts.put("value", "oracle");
					// Each choice carries selected only when it matches; a vendor other than
					// oracle or db2 leaves both choices unmarked and adds no name entry.
					if (dbvendor.equals("oracle"))
					{
						atts.put("selected", "yes");
					}
					xmlData.addStartTag(T_DBVENDOR, atts);
					xmlData.addEndTag(T_DBVENDOR);
					atts.clear();

					atts.put("value", "db2");
					if (dbvendor.equals("db2"))
					{
						atts.put("selected", "yes");
					}
					xmlData.addStartTag(T_DBVENDOR, atts);
					xmlData.addEndTag(T_DBVENDOR);
					atts.clear();
				xmlData.addEndTag(T_CONFIGENTRY);
	
				// For oracle, a stored name equal to the db2 placeholder (case ignored) is swapped
				// for the oracle one; for example, "//HOST:INSTANCEPORT/DBNAME" is shown as
				// "host:port:sid".
				if (dbvendor.equals("oracle"))
				{
					atts.put("fieldname", "dbname");
					atts.put("name", "DATABASE NAME:");
					if (isNewConfigs)
					{
						atts.put("value", "host:port:sid");
					}
					else
					{
						if ((dbconfig.getDataBaseName()).equalsIgnoreCase("//host:instanceport/dbname"))
						{
							atts.put("value", "host:port:sid");
						}
						else
						{
							atts.put("value", dbconfig.getDataBaseName());
						}
					}
					xmlData.addStartTag(T_CONFIGENTRY, atts);
					xmlData.addEndTag(T_CONFIGENTRY);
					atts.clear();
				}
	
				// The reverse swap for db2: a stored "host:port:sid" is shown as the db2
				// placeholder.
				if (dbvendor.equals("db2"))
				{
					atts.put("fieldname", "dbname");
					atts.put("name", "DATABASE NAME:");
					if (isNewConfigs)
					{
						atts.put("value", "//host:instanceport/dbname");
					}
					else
					{
						if ((dbconfig.getDataBaseName()).equalsIgnoreCase("host:port:sid"))
						{
							atts.put("value", "//host:instanceport/dbname");
						}
						else
						{
							atts.put("value", dbconfig.getDataBaseName());
						}
					}
					xmlData.addStartTag(T_CONFIGENTRY, atts);
					xmlData.addEndTag(T_CONFIGENTRY);
					atts.clear();
	
					db2isolationleveltour = null;
					// When the configuration does not exist yet, isolation level to UR defaults to
					// true; otherwise the stored boolean decides.
					boolean doesDBConfigExist = _model.getIfDBConfigExist();
					if (!doesDBConfigExist)
					{
						db2isolationleveltour = "true";
					}
					else
					{
						if (dbconfig.getDB2IsolationLevelToUR())
						{
							db2isolationleveltour = "true";
						}
						else
						{
							db2isolationleveltour = "false";
						}
					}
					atts.put("fieldname", "db2isolationleveltour");
					atts.put("name", "DB2 ISOLATION LEVEL To UR:");
					xmlData.addStartTag(T_CONFIGENTRY, atts);
					atts.clear();
						atts.put("value", "true");
						if (db2isolationleveltour.equals("true"))
						{
							atts.put("selected", "yes");
						}
						xmlData.addStartTag("IsolationLevelToUR", atts);
						xmlData.addEndTag("IsolationLevelToUR");
						atts.clear();
	
						atts.put("value", "false");
						if (db2isolationleveltour.equals("false"))
						{
							atts.put("selected", "yes");
						}
						xmlData.addStartTag("IsolationLevelToUR", atts);
						xmlData.addEndTag("IsolationLevelToUR");
						atts.clear();
					xmlData.addEndTag(T_CONFIGENTRY);
	
					String useoptimizefordb2 = null;
					// Same default rule as the isolation level: true for a configuration that does
					// not exist yet, else the stored value.
					if (!doesDBConfigExist)
					{
						useoptimizefordb2 = "true";
					}
					else
					{
						if (dbconfig.getOptimizeForDB2())
						{
							useoptimizefordb2 = "true";
						}
						else
						{
							useoptimizefordb2 = "false";
						}
					}
	
					atts.put("fieldname", "useoptimizefordb2");
					atts.put("name", "USE OPTIMIZE FOR DB2:");
					xmlData.addStartTag(T_CONFIGENTRY, atts);
					atts.clear();
						atts.put("value", "true");
						if (useoptimizefordb2.equals("true"))
						{
							atts.put("selected", "yes");
						}
						xmlData.addStartTag("OptimizeForDB2", atts);
						xmlData.addEndTag("OptimizeForDB2");
						atts.clear();
	
						atts.put("value", "false");
						if (useoptimizefordb2.equals("false"))
						{
							atts.put("selected", "yes");
						}
						xmlData.addStartTag("OptimizeForDB2", atts);
						xmlData.addEndTag("OptimizeForDB2");
						atts.clear();
					xmlData.addEndTag(T_CONFIGENTRY);

				}
	
				// Blank for a new configuration or a null stored value, so the value attribute is
				// never null.
				atts.put("fieldname", "startingcategory");
				atts.put("name", "STARTING CATEGORY:");
				if (isNewConfigs)
				{
					atts.put("value", "");
				}
				else
				{
					if (dbconfig.getStartingClass() != null)
					{
						atts.put("value", dbconfig.getStartingClass());
					}
					else
					{
						atts.put("value", "");
					}
				}
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				xmlData.addEndTag(T_CONFIGENTRY);
				atts.clear();
	
				atts.put("fieldname", "application");
				atts.put("name", "APPLICATION :");
				if (isNewConfigs)
				{
					atts.put("value", "");
				}
				else
				{
					if (dbconfig.getApplication() != null)
					{
						atts.put("value", dbconfig.getApplication());
					 }
					else
					{
						atts.put("value", "");
					}
				}
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				xmlData.addEndTag(T_CONFIGENTRY);
				atts.clear();

				atts.put("fieldname", "referencecurrencyfortriangulation");
				atts.put("name", "REFERENCE CURRENCY FOR TRIANGULATION :");
				if (isNewConfigs)
				{
					atts.put("value", "");
				}
				else
				{
					if (dbconfig.getReferenceCurrencyForTriangulation() != null)
					{
						atts.put("value", dbconfig.getReferenceCurrencyForTriangulation());
					 }
					else
					{
						atts.put("value", "");
					}
				}
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				xmlData.addEndTag(T_CONFIGENTRY);
				atts.clear();
	
				// The stored commit mode's toString() is matched against AUTO and MANUAL, so
				// getCommitMode() must not return null here.
				commitmode = null;
				if (isNewConfigs)
				{
					commitmode = "AUTO";
				}
				else
				{
					commitmode = dbconfig.getCommitMode().toString();
				}
				atts.put("fieldname", "commitmode");
				atts.put("name", "COMMIT MODE:");
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				atts.clear();
				atts.put("value", "AUTO");
				if (commitmode.equals("AUTO"))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_COMMITMODE, atts);
				xmlData.addEndTag(T_COMMITMODE);
				atts.clear();
				atts.put("value", "MANUAL");
				if (commitmode.equals("MANUAL"))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_COMMITMODE, atts);
				xmlData.addEndTag(T_COMMITMODE);
				atts.clear();
				xmlData.addEndTag(T_CONFIGENTRY);
	
				String connectionmode = null;
				if (isNewConfigs)
				{
					connectionmode = "DEDICATED";
				}
				else
				{
					connmode = dbconfig.getConnectionMode();
					// A missing stored connection mode falls back to DEDICATED, the same as a new
					// configuration.
					if (connmode == null)
					{
						connectionmode = "DEDICATED";
					}
					else
					{
						connectionmode = connmode.toString();
					}
				}
				atts.put("fieldname", "connectionmode");
				atts.put("name", "CONNECTION MODE:");
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				atts.clear();
				atts.put("value", "DEDICATED");
				if (connectionmode.equals("DEDICATED"))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_CONNECTIONMODE, atts);
				xmlData.addEndTag(T_CONNECTIONMODE);
				atts.clear();
				atts.put("value", "SHARED");
				if (connectionmode.equals("SHARED"))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_CONNECTIONMODE, atts);
				xmlData.addEndTag(T_CONNECTIONMODE);
				atts.clear();
				xmlData.addEndTag(T_CONFIGENTRY);

				String peruserformcache = null;
				if (isNewConfigs)
				{
					peruserformcache = "false";
				}
				else
				{
					// The per-user form cache choice comes from the per-user field tree cache
					// setting.
					if (dbconfig.getEnablePerUserFieldTreeCache())
					{
						peruserformcache = "true";
					}
					else
					{
						peruserformcache = "false";
					}
				}
				atts.put("fieldname", "peruserformcache");
				atts.put("name", "ENABLE PERUSER FORM CACHE:");
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				atts.clear();
				atts.put("value", "true");
				if (peruserformcache.equals("true"))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_PERUSERFORMCACHE, atts);
				xmlData.addEndTag(T_PERUSERFORMCACHE);
				atts.clear();
	
				atts.put("value", "false");
				if (peruserformcache.equals("false"))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_PERUSERFORMCACHE, atts);
				xmlData.addEndTag(T_PERUSERFORMCACHE);
				atts.clear();
				xmlData.addEndTag(T_CONFIGENTRY);

				String enablelicensemonitorlogging = null;
				if (isNewConfigs)
				{
					enablelicensemonitorlogging = "false";
				}
				else
				{
					// New configurations default to logging off; otherwise the stored boolean is
					// shown as true or false.
					if (dbconfig.getEnableLicenseMonitorLogging())
					{
						enablelicensemonitorlogging = "true";
					}
					else
					{
						enablelicensemonitorlogging = "false";
					}
				}
				atts.put("fieldname", "enablelicensemonitorlogging");
				atts.put("name", "ENABLE LICENSE MONITOR LOGGING:");
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				atts.clear();
				atts.put("value", "true");
				if (enablelicensemonitorlogging.equals("true"))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_LICENSEMONITORLOGGING, atts);
				xmlData.addEndTag(T_LICENSEMONITORLOGGING);
				atts.clear();

				atts.put("value", "false");
				if (enablelicensemonitorlogging.equals("false"))
				{
					atts.put("selected", "yes");
				}
				xmlData.addStartTag(T_LICENSEMONITORLOGGING, atts);
				xmlData.addEndTag(T_LICENSEMONITORLOGGING);
				atts.clear();
				xmlData.addEndTag(T_CONFIGENTRY);

				atts.put("fieldname","numberofcachedforms");
				atts.put("name", "NUMBER OF CACHED FORMS:");
				if (isNewConfigs)
				{
					atts.put("value", "100");
				}
				else
				{
					// The stored int is turned into a string by concatenation; new configurations
					// show 100.
					atts.put("value", dbconfig.getMaximumNumberOfCachedForms()+"");
				}
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				xmlData.addEndTag(T_CONFIGENTRY);
				atts.clear();
			
				// Display order choices, plus one extra slot for a new configuration.
				int numDBConfigs = _model.getDBConfigsSize();
				atts.put("fieldname", "displayorder");
				atts.put("name", "DISPLAY ORDER:");
				xmlData.addStartTag(T_CONFIGENTRY, atts);
				atts.clear();

				// Writes options 1 to n and marks the one equal to the shown configuration's
				// display order; a count of zero writes none here.
				for(int i= 1; i <= numDBConfigs;i++)
				{
					atts.put("value", Integer.toString(i));
					if (dbconfig != null && dbconfig.getDisplayOrder() == i)
					{
						atts.put("selected", "yes");
					}
					xmlData.addStartTag(T_DISPLAYORDER, atts);
					xmlData.addEndTag(T_DISPLAYORDER);
					atts.clear();
				}
				// A new configuration adds slot n+1 and selects it; with 3 configurations, the
				// options are 1, 2, 3 and a selected 4.
				if (isNewConfigs)
				{
					atts.put("value", Integer.toString(numDBConfigs+1));
					atts.put("selected", "yes");
					xmlData.addStartTag(T_DISPLAYORDER, atts);
					xmlData.addEndTag(T_DISPLAYORDER);
					atts.clear();
				}
				// A configuration that does not exist yet also gets slot n+1, marked only if its
				// own display order is n+1.
				if (dbconfig != null && !(_model.getIfDBConfigExist()))
				{
					atts.put("value", Integer.toString(numDBConfigs+1));
					if (dbconfig.getDisplayOrder() == numDBConfigs+1)
					{
						atts.put("selected", "yes");
					}
					xmlData.addStartTag(T_DISPLAYORDER, atts);
					xmlData.addEndTag(T_DISPLAYORDER);
					atts.clear();
				}
				
				xmlData.addEndTag(T_CONFIGENTRY);
			}
		// Closes SelectedDatabase in every path, including the one where the form body was
		// skipped.
		xmlData.addEndTag(T_SELECTEDDB);
	}
	
}
