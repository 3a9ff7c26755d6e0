/*
 * Loads and holds what one alert subscription page works on. That covers the alert definition and
 * its expression item, the subscription item (fetched for editing or newly created), the items
 * subscribed and unsubscribed so far, the alert's display forms and the configuration option
 * currently shown. initialize runs executeQuery, then setDisplayForms, then starts at a
 * SubscriptionBasicOptionsCfg; setDisplayForms depends on the alert definition and associated
 * class that executeQuery sets. revertValues clears the page state and runs the same sequence
 * again, so a model kept in the session can restart without being rebuilt.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionManager;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Holds the subscription options of an alert: the alert definition, its
 * subscription item and the subscribed items.
 */
public class SubscriptionConfigurationModel extends ExcaliburComponentModel {

	
	/**
	 * editOptions is parsed with Boolean.valueOf, so only "true" in any letter case turns editing
	 * on, and null leaves it false. The value is copied to _initialEditOptions for revertValues.
	 * Field initializers have already run when initialize is called, so the item vectors exist.
	 */
	public SubscriptionConfigurationModel(XDConnection conn, String state, String page, String invokerPage, ExcaliburComponent handler, String alertName, 
			String editOptions, String objectIds)throws Exception{
		super(conn, state, page);
		
		_handler =  handler;
		setAlertName(alertName);
		
		if (editOptions !=null)
		     _editOptions  = Boolean.valueOf(editOptions).booleanValue();
		_initialEditOptions = _editOptions;
		
		setReturnHandler(invokerPage);
		_objectIds = objectIds;
		
	    initialize();
	}
	
	public ExcaliburComponent getHandler(){
		return(_handler);
	}
	
	/**
	 * The item lists must be replaced with new vectors before initialize, because executeQuery and
	 * setDisplayForms append to them rather than reset them.
	 */
	public void revertValues() throws Exception{
		_currentOption=null;
		_subSearchPattern=null;
		_displayForms=null;
		_loadAvailableResultsComponent=true;
		_editOptions=_initialEditOptions;
		_loadSubscribedResultsComponent=true;
		_subscribedItems= new Vector();
		_unsubscribedItems =new Vector();
		initialize();
	}
	
	private void initialize() throws Exception{
		executeQuery();
		setDisplayForms();
		SubscriptionBasicOptionsCfg basicCfg = new SubscriptionBasicOptionsCfg(this,null);
		setCurrentOption(basicCfg);
	}
	public void setCurrentOption(ConfigurationOption option){
		_currentOption = option;
	}
	
	public ConfigurationOption getCurrentOption(){
		return _currentOption;
	}
	
	public void setAlertName(String alertname) {
		_alertname =alertname;
	}
	
	public String getAlertName(){
		return(_alertname);
	}
	
	public void setAlertDefItem(AXAlertDefItem alertDefItem) {
		_alertDefItem =alertDefItem;
	}
	
	public AXAlertDefItem getAlertDefItem() {
		return _alertDefItem ;
	}
	
	public void setSubscriptionItem(AXSubscriptionItem subItem) {
		_subItem =subItem;
	}
	
	public AXSubscriptionItem getSubscriptionItem() {
		return _subItem ;
	}
	
	/**
	 * Collects the associated class's form descriptors whose label starts with "Alert Display - ".
	 * The list stays null when the alert definition or associated class is missing or no label
	 * matches. New matches are appended to any entries already present.
	 */
	public void setDisplayForms() throws AXException, XDException {
		if(_alertDefItem == null || _associatedClass == null){
			return;
		}	
		XDConnection conn = getXDConnection();
		XDClass cls = conn.getXDClassByName(_associatedClass);
		XDFormDescriptor[] formsdescriptors = cls.getXDFormDescriptors();
		for(int i=0 ; i < formsdescriptors.length; i++){
			String label = formsdescriptors[i].getLabel();
			
			if(label.startsWith("Alert Display - ")){
				if(_displayForms == null){
					_displayForms = new Vector(); 
					
				}	
				_displayForms.addElement(formsdescriptors[i]);
		  }
	  }
	}
	
				
	public Vector getDisplayForms() {
		return _displayForms;
	}
	
	/**
	 * Appends every element of items without checking for duplicates and returns the model's own
	 * subscribed list.
	 */
	public Vector addSubscribedItems(Vector items){
		for(int i=0; i < items.size(); i++){
			_subscribedItems.addElement(items.elementAt(i));
		}
		return _subscribedItems;
	}
	
	public Vector getSubscribedItems()
	{
		return _subscribedItems;
	}
	
	/**
	 * Matches by object ID. Each given item whose ID equals a subscribed item's ID is recorded as
	 * unsubscribed, and the subscribed entry is removed. Items with no match are ignored.
	 */
	public Vector removeItems(Vector items) throws XDException {
		for(int i=0; i < items.size(); i++){
		XDObject obj  = (XDObject)items.elementAt(i);
		for(int j=0; j < _subscribedItems.size(); j++){
		XDObject subobj  = (XDObject)_subscribedItems.elementAt(j);
		if(subobj.getObjectID().equals(obj.getObjectID())){
	      _unsubscribedItems.addElement(obj);		
	      _subscribedItems.removeElement(subobj);
		 }
		}
	   }
		return _subscribedItems;
	}
	
	public Vector getUnsubscribedItems(){
		return _unsubscribedItems;
	}
	
	/**
	 * The two managers are created once per model and reused on later calls. The alert is looked
	 * up by name, and an item-level expression also loads its expression items. In edit mode the
	 * existing subscription is fetched; when it is item-level, its subscribed items and search
	 * pattern are copied in. Otherwise a new subscription is created for the alert.
	 */
	public void executeQuery() throws AXException, XDException {
		XDConnection conn= getXDConnection();
		
		if(_alertDefManager == null){
			_alertDefManager = AXFramework.createAXAlertDefManager(conn);
		}
		if(_subManager == null){
				_subManager = AXFramework.createAXSubscriptionManager(conn);
		}	
		_alertDefItem = _alertDefManager.getAlert(_alertname);
		_expItem = _alertDefManager.getAXExpressionItem(_alertDefItem.getName());
		if( _expItem != null){
		    _associatedClass = _expItem.getAssociatedClass();
			if(_expItem.isItemLevel()){
				_expressionItems = getAssociatedExpressionItems(_expItem, conn);
			}	
	    }
		if(this._editOptions){
	    	 _subItem = _subManager.getSubscription(_alertname);
	    	 if(_subItem.isItemLevelSubscription()){
	    		Vector vct = _subItem.getSubscribedItems();
	    		if(vct != null){
	    	     for(int i = 0; i < vct.size(); i++){
	    	    	 _subscribedItems.addElement(vct.elementAt(i));
	    	       	}
	    		}
	    	 setSubSearchPattern(_subItem.getSearchPattern());
	    	 }  
	    	 
	     }else{
	    	_subItem = _subManager.createAXSubscription(_alertname);
	   }	 
		// object ids are passed as a '|' separated list
		if(_objectIds != null && _expItem != null){
			StringTokenizer tokenizer = new StringTokenizer(_objectIds, "|");
			Vector vct = new Vector();
	    	 while(tokenizer.hasMoreTokens()) {
       	     String objId = tokenizer.nextToken();
       	     if(_expItem.isItemLevel()){
       	      boolean exists = false;
	       	  for(int i = 0; i < _expressionItems.size(); i++){
	       	     XDObject obj = (XDObject) _expressionItems.elementAt(i);
	       	    if(obj.getObjectID().equals(objId)){
	       	    	_subscribedItems.addElement(conn.getXDObject(objId));
	       	    	exists = true;
	       	    	break;
	       	     }
	       	  }
	       	  
       	    }else{
       	    	_subscribedItems.addElement(conn.getXDObject(objId));
       	    }  
	       	_subItem.setItemLevelSubscription(true); 
	       }
	    }
	}

	
	/**
	 * Queries the S_EXI_CLASS rows whose S_EXI_EXN_ID pointer has an S_EXN_NAME key equal to this
	 * alert's name. It fetches the object named by each row's S_EXI_ROT_ID value. Rows arrive page
	 * by page: executeQuery gives the first page's row count and getNextPage each later one, until
	 * the count is no longer positive.
	 */
	private Vector getAssociatedExpressionItems(AXExpressionItem item, XDConnection conn) throws XDException{
		XDClass cls =conn.getXDClassByDBName("S_EXI_CLASS");
		XDForm frm = cls.getDefaultXDForm();
		XDFormProperty expPointer = frm.getXDFormPropertyByDBName("S_EXI_EXN_ID");
		XDFormProperty prop = (XDFormProperty)expPointer.getPointedPrimaryKeyByDBName("S_EXN_NAME");
		prop.setStringValue(this._alertname);
		XDFormProperty ptrExploreItem = frm.getXDFormPropertyByDBName("S_EXI_ROT_ID");
	    XDItemSet set = frm.getXDItemSet();
		int rows = set.executeQuery();
        String objId = null;
        Vector objects = new Vector();
        
        while (rows > 0){
        
        	for (int i = 0; i < rows; i++){
        		
        	objId	= set.getStringValue( i, ptrExploreItem);
	
        	objects.addElement(conn.getXDObject(objId));
        	
        	}
			rows = set.getNextPage();
		}
        
        	return objects;
        
	}
	
	public void setloadAvailableResultsComponent(boolean load){
		_loadAvailableResultsComponent = load;
	}
	
	public boolean isloadAvailableResultsComponent(){
		return _loadAvailableResultsComponent;
	}
	
	public void setloadSubscribedResultsComponent(boolean load){
		_loadSubscribedResultsComponent = load;
	}
	
	public boolean isloadSubscribedResultsComponent(){
		return _loadSubscribedResultsComponent;
	}
	
	public XDForm getSubscriptionForm(){
		return _subscriptionForm;
	}
	
	public void setSubscriptionForm(XDForm form){
		_subscriptionForm =form;
	}
	
	public void setSubSearchPattern(XDPatternDescriptor subSearchPattern) {
		_subSearchPattern = subSearchPattern;
	}
	
	public XDPatternDescriptor getSubSearchPattern(){
	 	return _subSearchPattern;	
	}
	
	public String getAssociatedClass(){
	  return _associatedClass;
	}
	
	public String getSearchPatternFormName(){
		 return _subFormName;
	}
	
	public void setSearchPatternFormExists(boolean exists){
		_searchPatternFormExists =exists;
	}
	public boolean isSearchPatternFormExists(){
		return _searchPatternFormExists;
	}
	public Vector getExpressionItems() {
		return _expressionItems;
	}
	public AXExpressionItem getAXExpressionItem() {
		return _expItem;
	}
	
	public void setEmailSubscription(boolean emailSub) {
		_emailSub = emailSub;
	}
	
	public boolean isEmailSubscription(){
		return _emailSub;
	}
	/**
	 * Fixed form name returned by getSearchPatternFormName; nothing in this class changes it.
	 */
	private String  _subFormName        ="Alert Sub - Search Form";
	private boolean _searchPatternFormExists =true;
	private XDForm _subscriptionForm = null;
	private ConfigurationOption _currentOption         = null;
	private XDPatternDescriptor _subSearchPattern = null;
	private Vector _displayForms = null;
	private boolean _loadAvailableResultsComponent =true;
	/**
	 * True when an existing subscription is being edited, false when executeQuery creates a new
	 * one.
	 */
	private boolean  _editOptions             = false;
	private boolean  _initialEditOptions      = false;
	private boolean _emailSub = false;
	private boolean _loadSubscribedResultsComponent =true;
	/**
	 * Items chosen for the subscription. Items taken out by removeItems go to _unsubscribedItems,
	 * which finish removes from the saved subscription.
	 */
	private Vector _subscribedItems= new Vector();
	private String _objectIds = null;
	private Vector _unsubscribedItems =new Vector();
	private String _alertname = null;
	private AXAlertDefManager _alertDefManager = null;
	private AXSubscriptionManager _subManager = null;
	private AXAlertDefItem _alertDefItem = null;
	private AXSubscriptionItem _subItem = null;
	private String _associatedClass =null;
	private AXExpressionItem _expItem = null;
	/**
	 * Filled by executeQuery only when the alert's expression is item-level; it is the list that
	 * OBJ_IDS tokens are checked against.
	 */
	private Vector _expressionItems = new Vector();
	private ExcaliburComponent _handler = null ;
}
