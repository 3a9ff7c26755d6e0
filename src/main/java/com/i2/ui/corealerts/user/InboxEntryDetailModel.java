/*
 * Holds one inbox item and the display values derived from it: priority, alert name, log
 * timestamp, log description, alert definition description and subscription form. The constructor
 * stores the item and then fills these values, querying the alert definition and subscription
 * managers through the model's XD connection. The base column header is kept apart from the item
 * and is set only through its setter.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXSubscriptionItem;
import com.i2.explore.axapi.AXSubscriptionManager;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.ui.excalibur.ExcaliburComponentModel;

public class InboxEntryDetailModel extends ExcaliburComponentModel {

  /**
   * The item must be stored before setProperties and setDisplayForm run, because both read it;
   * with a null item both return at once and every derived value stays null.
   */
  public InboxEntryDetailModel(XDConnection conn, String state, String page, String invokerPage, AXInboxItem inboxItem) throws AXException{
           super(conn,state,page);
           if(invokerPage!=null)
        	   setReturnHandler(invokerPage);
           setInboxItem(inboxItem);
           setProperties();
           setDisplayForm();
   }
  
  public AXInboxItem getInboxItem(){
	return _item;
  }
  
  public void setInboxItem(AXInboxItem item){
	_item = item;
  }
  
  
  /**
   * The event handler calls this on a compare event, using the BASE_COLUMN_HEADER request
   * parameter; the inbox item is not involved.
   */
  public void setBaseColumnHeader(String columnHeader) {
		_columnHeader = columnHeader;
	}

  public String getBaseColumnHeader() {
		return _columnHeader;
	}

  /**
   * The description is fetched only when the alert name is non-null; if no alert definition
   * matches that name, the description keeps its earlier value, which is null on first
   * construction.
   */
  public void setProperties() throws AXException{
    if(_item!=null){
          
          _priority = _item.getPriority();
          _alertName = _item.getAlertDefName();
          _date = _item.getLogTimeStamp();
          _notificationMsg = _item.getLogDescription();

          if(_alertName !=null){
        	  XDConnection conn = getXDConnection();
              AXAlertDefManager manager = AXFramework.createAXAlertDefManager(conn);
              AXAlertDefItem alertItem = manager.getAlert(_alertName);
              if(alertItem!=null)
		      _description = alertItem.getDescription();
          }
    }
  }
  /**
   * A missing subscription sets the form to null, while a null item or alert name leaves the form
   * unchanged.
   */
  public void setDisplayForm() throws AXException
  {
	  if(_item!=null){
          String alertName = _item.getAlertDefName();
          if (alertName != null) {
	          AXSubscriptionManager subManager = AXFramework.createAXSubscriptionManager(getXDConnection());
	          AXSubscriptionItem subItem = subManager.getSubscription(alertName);
	          if(subItem!= null)
	          _displayForm = subItem.getXDForm();
	          else
	        	  _displayForm = null;
          }
	  }
  }
  public XDForm getDisplayForm() {
	  return _displayForm;
  }
  public AXAlertPriorityENC getPriority(){
    return _priority;
  }

  public String getAlertName(){
    return _alertName;
  }

  public String getDate(){
    return _date;
  }

  public String getDescription(){
    return _description;
  }
  
  public String getNotificationMessage(){
	    return _notificationMsg;
	  }

  
  private XDForm _displayForm = null;
  private AXAlertPriorityENC _priority = null;
  private String _alertName = null;
  private String _date = null;
  private String _description = null;
  private AXInboxItem _item = null;
  private String _columnHeader = null;
  private String  _notificationMsg = null;
}
