/*
 * Responds to events on the server cache page. A reloadCache event clears the caches ticked for
 * one database and updates the model saved in the request. Any other event builds a new model that
 * lists the active databases. generateXML stores the model under the component name and
 * doRefreshCache fetches it again, so a refresh depends on an earlier render having stored it.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDServerCache;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

/**
 * Handles listing and clearing of the server caches per database.
 */
public class AppServerCachesEventHandler extends ExcaliburEventHandler
{
	/**
	 * Kept as the concrete component type so createModel and the component name can be reached
	 * without casting at each use.
	 */
	private AppServerCachesComponent _handler = null;

	public AppServerCachesEventHandler(ExcaliburComponent handler)
	{
		super(handler);
		_handler = (AppServerCachesComponent)handler;
		
	}

	public ExcaliburComponentModel handleEvent(String event, String curStateId,
			PageRequest request) throws ExcaliburException 
			{
		try
		{
			AppServerCachesModel model = null;
			// A load event builds a model here, but "load" is not "reloadCache", so the else
			// branch below also runs and its model is the one returned.
			if(event.equalsIgnoreCase("load")) 
			{
				//initial load of model
				model = (AppServerCachesModel) doInitModel(curStateId, request);				
			}
			if(event.equals("reloadCache"))
			{
				model = (AppServerCachesModel) doRefreshCache(curStateId, request);	
			}
			else
			{
				model = (AppServerCachesModel) generateXML(curStateId, request);
			}
			return model;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any failure, including a bad cast or a connection error, is rethrown as an
			// ExcaliburException carrying the original message.
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
	}

	private ExcaliburComponentModel doRefreshCache(String curStateId, PageRequest request) throws XDException, Exception
	{
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		XDServerCache serverCache = conn.getXDServerCache();
		// Reuses the model saved by generateXML rather than creating one.
		AppServerCachesModel model = (AppServerCachesModel) ExcaliburUtil.getModel(_handler.getComponentName(), request);
		
		// Without a DBLABEL parameter nothing is cleared and the saved model is returned
		// unchanged.
		String dblabel = ExcaliburUtil.getParameter(request, _handler, "DBLABEL");
		if(dblabel != null)
		{
			// Each checkbox name is the database label plus a cache suffix, so with label SALES
			// the metadata box is posted as SALES_METADATACACHE. A cache is cleared whenever its
			// parameter is present, whatever its value.
			String metadataCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_METADATACACHE"));
			String formCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_FORMCACHE"));
			String uomCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_UOMCACHE"));
			String editCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_EDITCACHE"));
			String expressionCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_EXPRESSIONCACHE"));
			String classCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_CLASSCACHE"));
			String localeGroupCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_LOCALEGROUPCACHE"));
			String excludeClassCache = ExcaliburUtil.getParameter(request, _handler,(dblabel + "_EXCLUDECLASSCACHE") );
			String userGroupToClassPermissionCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_USERGROUPTOCLASSPERMISSIONCACHE"));
			String readPermissionCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_READPERMISSIONCACHE"));
			String userGroupManageInfoCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_USERGROUPMANAGEINFOCACHE"));
			String customFunctionCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_CUSTOMFUNCTIONCACHE"));
			String organizerCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_ORGANIZERCACHE"));
			String loginInfoCache = ExcaliburUtil.getParameter(request, _handler, (dblabel + "_LOGININFOCACHE"));
			
			
			// clear each cache whose parameter was posted
			if(metadataCache != null)
				serverCache.clearMetadataCache(dblabel);
			if(formCache != null)
				serverCache.clearXDFormCache(dblabel);
			if(uomCache != null)
				serverCache.clearUOMCache(dblabel);
			if(editCache != null)
				serverCache.clearEditCache(dblabel);
			if(expressionCache != null)
				serverCache.clearExpressionCache(dblabel);
			if(classCache != null)
				serverCache.clearXDClassCache(dblabel);
			if(localeGroupCache != null)
				serverCache.clearLocaleGroupCache(dblabel);
			if(excludeClassCache != null)
				serverCache.clearExcludeClassCache(dblabel);
			if(userGroupToClassPermissionCache != null)			
				serverCache.clearGroupToClassPermissionCache(dblabel);
			if(readPermissionCache != null)			
				serverCache.clearReadPermissionInfoCache(dblabel);			
			if(userGroupManageInfoCache != null)			
				serverCache.clearUserGroupManageInfoCache(dblabel);
			if(customFunctionCache != null)			
				serverCache.clearCustomFunctionCache(dblabel);
			if(organizerCache != null)			
				serverCache.clearOrganizerCache(dblabel);
			if(loginInfoCache != null)			
				serverCache.clearLoginInfoCache(dblabel);

			// This flag makes the XML source add the success message, and the XML source resets it
			// after one render.
			model.setClearCacheSuccess(true);
			model.setCacheClearedDB(dblabel);
			
			Vector activeDBs = null;
			// The database list is read again so the page redraws with the current active
			// databases.
			activeDBs = conn.getActiveDatabases();
			model.setActiveDBs(activeDBs);
		}
		return model;

		
	}
	
	protected ExcaliburComponentModel generateXML(String curStateId, PageRequest request) throws XDException, Exception
	{
		XDAdminConnection conn = UIHelper.getSavedXDAdminConnection(request);
		// A fresh model is created on every event other than reloadCache, so its clear-success
		// flag starts as false.
		AppServerCachesModel model = (AppServerCachesModel) _handler.createModel(null, curStateId, _handler.getInvokedPage(request));
		// Saving it here is what lets a later reloadCache event find it through
		// ExcaliburUtil.getModel.
		ExcaliburUtil.setModel(_handler.getComponentName(), request, model);
		Vector activeDBs = null;
		activeDBs = conn.getActiveDatabases();
		model.setActiveDBs(activeDBs);
		return model;
	}

	
	
	
	/**
	 * Always returns false, so no event here asks for a redirect.
	 */
	public boolean handlRedirectEvents(String event, String curStateId,
			PageRequest request) throws Exception {
		return false;
	}

	/**
	 * Creates a bare model without the database list and does not store it.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId,
			PageRequest request) throws Exception {
		AppServerCachesModel model = (AppServerCachesModel) _handler
				.createModel(null, curStateId,
						_handler.getInvokedPage(request));
		return model;
	}

}
