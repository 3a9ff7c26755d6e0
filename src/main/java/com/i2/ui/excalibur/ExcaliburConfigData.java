package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.srm.PersonalizableEntity;
import com.i2.ui.excalibur.srm.PersonalizationData;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * excal configuration data being used by this bean
 *
 */
public class ExcaliburConfigData {
	public static final String TRUE = "true";

	protected Hashtable _configParams;

	public ExcaliburConfigData(ExcaliburComponent handler) {
		// Values are resolved once, here. Later personalization changes only this instance's
		// table.
		_configParams = getConfigInfo(handler);
	}
	
	public boolean getBoolValue(String propName){
		// A missing property is false; only "true", in any case, is true.
		String propVal = (String)_configParams.get(propName);
		if (propVal == null)
			return false;
		else
			return TRUE.equalsIgnoreCase(propVal);
	}
	
	public int getIntValue(String propName){
		// A missing property is 0; a non-numeric value throws NumberFormatException.
		String propVal = (String)_configParams.get(propName);
		if (propVal == null)
			return 0;
		else
			return Integer.valueOf(propVal).intValue();
	}
	
	public String getStringValue(String propName){
		String propVal = (String)_configParams.get(propName);
		return propVal;
	}

	/**
	 * Returns the config parameter values from the excalibur configuration properties
	 * for the given component and its superclasses.
	 * @param handler
	 * @return the parameter values keyed by unqualified parameter name
	 */
	protected static Hashtable getConfigInfo(ExcaliburComponent handler) {
		Hashtable qualifiedParamValues = new Hashtable();

		Hashtable configParams = new Hashtable();
		Hashtable returnParamValues = new Hashtable();

		// get an expanded list of class names
		Vector handlerNames = new Vector();
		// Inserting at index 0 orders the names from root to most specific. For example,
		// FooComponent gives [Object, ExcaliburComponent, FooComponent].
		Class curHandler = handler.getClass();
		while (curHandler != null) {
			String handlerNameWithPackage = curHandler.getName();
			int index = handlerNameWithPackage.lastIndexOf(".");
			String handlerName = handlerNameWithPackage.substring(index + 1, handlerNameWithPackage.length());
			handlerNames.insertElementAt(handlerName, 0);
			curHandler = curHandler.getSuperclass();
		}

		ResourceBundle rb = ExcaliburPropertyManager.getProperties();

		// build a hash table with fully qualified names as keys
		// merge handler class names with configuration parameters

		// Get the list of property names
		Enumeration keys = rb.getKeys();
		while (keys.hasMoreElements()) {
			String qkey = (String) keys.nextElement();
			for (int i = 0; i < handlerNames.size(); i++) {
				String handlerName = (String) handlerNames.elementAt(i);
				// The trailing dot keeps "Foo" from matching "FooBar.x". Simple class names hold
				// no dot, so the first dot ends the handler name: "FooComponent.page.size" gives
				// the key "page.size".
				if (qkey.startsWith(handlerName + ".")) {
					int index = qkey.indexOf(".");
					String key = qkey.substring(index + 1, qkey.length());
					qualifiedParamValues.put(qkey, rb.getString(qkey));
					configParams.put(key, "");
				}
			}
		}
		// Now "configParams" has all the param names;
		// build "returnParamValues" from the most specific handler's values

		Enumeration en = configParams.keys();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			// Names are walked from root to most specific, so a subclass value overwrites an
			// ancestor value. ExcaliburComponent.logoutPage=a with FooComponent.logoutPage=b
			// yields b.
			for (int i = 0; i < handlerNames.size(); i++) {
				String handlerName = (String) handlerNames.elementAt(i);
				String qkey = handlerName + "." + key;
				String value = (String) qualifiedParamValues.get(qkey);
				if (value != null) {
					// get the param value that is very specific to this handler 
					returnParamValues.put(key, value);
				}
			}
		}
		
		// Include the handlers as part of config parameters also
		returnParamValues.put("invokedComponent", handler.getComponentName());

		return returnParamValues;
	}
	
	/**
	 * Returns false when there are no items or anything throws, including a missing connection in
	 * the session. Entries are appended to _personalizedConfigParams, so they build up over
	 * repeated calls on one instance.
	 */
	public boolean initializeSessionWithPersonalizedData(PageRequest request)
	{
		// Get the Logged in Users XDConnection
		xdConn = (XDConnection) request.getSessionAttribute("ExploreNet.XDConnection");	
		try {
			// Fetch the data from  S_PZE_CLASS
			XDClass pzeXDClass = xdConn.getXDClassByDBName("S_PZE_CLASS");
			XDForm pzeXDForm = pzeXDClass.getDefaultXDForm();
			XDFormProperty prop = pzeXDForm.getXDFormPropertyByDBName("S_PZE_TYPE");
	        prop.setStringValue(PersonalizableEntity.Type.COMPONENT.toString());
	        XDItemSet xdItemSet = pzeXDForm.getXDItemSet();
	        Enumeration allItems = xdItemSet.allItems();
	        int numberOfItems = xdItemSet.getNumberOfRows();
	        
			// if no personalized info available done
			if (allItems == null || numberOfItems == 0)
				return false;
			
			// Populate the Personalized ConfigData based on the data in S_PZE_CLASS
			while ( allItems.hasMoreElements()) {
				XDItem xdItem = (XDItem) allItems.nextElement();
				if (xdItem != null)
				{
					getPersonalizedDataFromDatabase(xdItem);
				}
			}
			
			// If no personalized data is available no need to go through the routine again
			if (_personalizedConfigParams.size() == 0)
				return true;
			
			// store the personalized ConfigData in the session
			request.setSessionAttribute("PersonalizedConfigParamsForUser", _personalizedConfigParams);	
		}
        catch (Exception e) {
        	return false;
        }	
		return true;
	}
	
	public void getPersonalizedDataFromDatabase(XDItem xdItem) throws Exception
	{	
		PersonalizableEntity pe = new PersonalizableEntity(xdItem);
		String personalizedComponentName = pe.getName();
		ArrayList pds = pe.getPersonalizationDatas();
		
		// Iterate through the PersonalizationData class for this PersonalizableEntity
		if (pds != null) {
			for (int i = 0; i< pds.size(); i++) {
				PersonalizationData pd = (PersonalizationData) pds.get(i);
				if (pd != null)
				{	
					// Save "component.name=value" to the list
		       	 	if (pd.getName() != null && pd.getValue() != null){
		       	 		// Stored as "Component.name=value". The parser splits at the first "=", so
		       	 		// a value may contain "=" but a name may not:
		       	 		// "FooComponent.logoutPage=a=b" gives the value "a=b".
		       	 		_personalizedConfigParams.add(personalizedComponentName + "." +pd.getName() + "=" + pd.getValue());
		       	 	}
				}
			}
		}
	}
	
	/**
	 * Personalized values override the bundle values in _configParams. Entries are applied in list
	 * order, so a later entry for the same setting wins. The hierarchy includes superclasses, so
	 * an entry for ExcaliburComponent reaches every handler.
	 */
	public void updateConfigWithPersonalizedData(PageRequest request, ExcaliburComponent handler)
	{
		ArrayList sessionConfigParams = null;
		String configSettingValue[] = new String[2];
		
		// Get the personalized Config Params(if any available) from the session
		sessionConfigParams = (ArrayList)request.getSessionAttribute("PersonalizedConfigParamsForUser");
		
		// No need to make unnecessary copy or processing if no personalized params set for user
		if (sessionConfigParams != null)
		{
			Vector handlers = new Vector();
			Class currentHandler = handler.getClass();
			
			// Fill a Vector with the Class Hierarchy of the current Handler
			while (currentHandler != null) {
				String currentHandlerNameWithPackage = currentHandler.getName();
				
				// Extract the simple handler name
				String handlerName = currentHandlerNameWithPackage.substring(currentHandlerNameWithPackage.lastIndexOf(".") + 1);
				handlers.add(handlerName);
				currentHandler = currentHandler.getSuperclass();
			}
			 
			for (int i = 0; i < sessionConfigParams.size(); i++) {
				
				// Get the component Name.Config Name and the corresponding value in the String format: name=value
	   	 		String str = (String)sessionConfigParams.get(i);
   	 				
   	 			// Extract the config and its value from str and store it in configSettingValue[]
   	 			configSettingValue = parseConfigParamSettings(str);
   	 				
   	 			// Extract the name of the component from configSettingValue[0] i.e. Component.Name is extracted
   	 			String component = configSettingValue[0].substring(0, configSettingValue[0].indexOf("."));
   	 				
   	 			// extract the name of the config param from configSettingValue[0]
   	 			String setting = configSettingValue[0].substring(configSettingValue[0].indexOf(".") + 1);
   			
   	 			// Extract the value of the config param from configSettingValue[1]
   	 			String value = configSettingValue[1];
   	 				
   	 			// Only apply the param if its component is in the class hierarchy of the current handler
   	 			if (handlers.contains(component)) {
   	 				_configParams.put(setting, value);
   	 			}
   	 		}
		}
		else
			// No need to go through the following code if no personalized data is available
			return;
	}
	
	public String[] parseConfigParamSettings(String configSettingValue)
	{
		String str[] = new String[2];
		
		// Without "=", indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		str[0] = configSettingValue.substring(0, configSettingValue.indexOf("="));
		str[1] = configSettingValue.substring(configSettingValue.indexOf("=") + 1);
		
		return str;
	}
	
	public Hashtable getAllConfigParams (){
		// Returns the live table; changes made through it affect later lookups.
		return _configParams;
	}
	
	public String getSessionValidityKey() {
		return getStringValue("sessionValidityKey");
	}
	
	public String getLogoutPage() {
		return getStringValue("logoutPage");
	}
	
	public boolean enableLogoutRedirection() {
		return getBoolValue("enableLogoutRedirection");
	}
	
	protected ArrayList _personalizedConfigParams = new ArrayList();
	public XDConnection xdConn;

}
