/*
 * Renders the cache page as a ServerCaches element that holds one Database element per active
 * database and carries the count as an attribute. When the model says a clear just succeeded, a
 * ReloadCache element with a localized success message is added inside ServerCaches. The flag is
 * then reset, so the message appears on one render only.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDDBInfoConfig;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class AppServerCachesXMLData extends ExcaliburXMLData
{

	public static final String T_SERVERCACHES = "ServerCaches";
	public static final String T_DATABASE = "Database";
	public static final String T_RELOADCACHE = "ReloadCache";
	private AppServerCachesModel _model = null;

	public AppServerCachesXMLData(ExcaliburComponent handler,
			PageRequest request, AppServerCachesModel model)
	{
		super(handler, request);
		_model = model;
	}

	/*
	 * <ServerCaches numOfActiveDbs = " "> <Database dblabel = " "/>
	 * </ServerCaches>
	 */
	public void toXML(XMLData xmlData) throws Exception 
	{
		boolean isCacheCleared = _model.getClearCacheSuccess();

		if (!isCacheCleared) 
		{
			Vector activeDBs = _model.getActiveDBs();
			// The active database list must have been set on the model, or size() fails here.
			int numActiveDbs = activeDBs.size();

			Hashtable atts = new Hashtable();
			atts.put("numOfActiveDbs", Integer.toString(numActiveDbs));
			xmlData.addStartTag(T_SERVERCACHES, atts);
			// The same map is reused for every child element, so it is cleared after each tag to
			// stop attributes carrying over.
			atts.clear();

			XDDBInfoConfig currentDBConfig = null;
			String label = null;
			for (int i = 0; i < numActiveDbs; i++) 
			{
				currentDBConfig = (XDDBInfoConfig) activeDBs.elementAt(i);
				label = currentDBConfig.getDataBaseLabel();
				atts.put("dblabel", label);
				xmlData.addStartTag(T_DATABASE, atts);
				xmlData.addEndTag(T_DATABASE);
				atts.clear();
			}
			xmlData.addEndTag(T_SERVERCACHES);
		} 
		else 
		{
			Vector activeDBs = _model.getActiveDBs();
			int numActiveDbs = activeDBs.size();

			Hashtable atts = new Hashtable();
			atts.put("numOfActiveDbs", Integer.toString(numActiveDbs));
			xmlData.addStartTag(T_SERVERCACHES, atts);
			atts.clear();

			XDDBInfoConfig currentDBConfig = null;
			String label = null;
			for (int i = 0; i < numActiveDbs; i++) 
			{
				currentDBConfig = (XDDBInfoConfig) activeDBs.elementAt(i);
				label = currentDBConfig.getDataBaseLabel();
				atts.put("dblabel", label);
				xmlData.addStartTag(T_DATABASE, atts);
				xmlData.addEndTag(T_DATABASE);
				atts.clear();
			}
			
			String cacheClearedDB = _model.getCacheClearedDB();
			
			// The cleared database label is the first format argument, so a {0} in the localized
			// text is replaced by it.
			MessageFormat form = new MessageFormat(LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerCacheComponent.CLEAR_SUCCESS"));            	
            Object[] testArgs = {cacheClearedDB};
            
			atts.put("displaymsg", form.format(testArgs));
			xmlData.addStartTag(T_RELOADCACHE, atts);
			xmlData.addEndTag(T_RELOADCACHE);
			atts.clear();
			
			xmlData.addEndTag(T_SERVERCACHES);
			// Resetting the flag on the shared model means the next render, such as a page reload,
			// lists the databases without repeating the message.
			_model.setClearCacheSuccess(false);
		}// else
	}
}
