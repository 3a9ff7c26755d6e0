/*
 * Checks that the alert inbox class and form exist, and loads inbox items for a request.
 * checkForAlertsModel must be called first: it records the request in _request, which
 * getInboxItems later uses to reach the connection. It throws a localized exception if S_AIE_CLASS
 * or its "Alert Inbox - Log Form" form is missing. getInboxItems sets the connection's default
 * batch size to the requested value and reads each row of the item set returned for a null alert
 * type. It then restores the original size.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxItemSet;
import com.i2.explore.axapi.AXInboxManager;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public class AlertsChannelHelper
{
  public void checkForAlertsModel(PageRequest request) throws Exception
  {
    _request = request;
    XDConnection xdConnection = UIHelper.getSavedXDConnection(_request);
    XDClass xdClass = xdConnection.getXDClassByDBName("S_AIE_CLASS");
    if (xdClass == null)
    {
      String sError ="Alerts Channel Exception - Inbox Entry Class Not found";
      Output.write( sError,  5 );
      String szExceptionMessage = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AlertsChannel.CLASSNOTFOUND");
      throw new Exception(szExceptionMessage);
    }
    
    XDFormDescriptor[] formDes = xdClass.getXDFormDescriptors();
    boolean bFound = false;
    
    // The loop does not stop at a match; one form with exactly this name is enough.
    for ( int i = 0; i < formDes.length; i++ )
    {
      if (formDes[i].getName().equals("Alert Inbox - Log Form"))
      {
        bFound = true;
      }
       
    }

    if (!bFound)
    {
      String sError ="Alerts Channel Exception - Inbox Entry Form Not found";
      Output.write( sError,  5 );
      String szExceptionMessage = LocalizationHelper.getLocalizedAlertMessage(request,"Excalibur.AlertsChannel.FORMNOTFOUND");
      throw new Exception(szExceptionMessage);
    }
  }
  
  public Vector getInboxItems(int nBatchSize) throws Exception 
  {
	  XDConnection xdConnection = UIHelper.getSavedXDConnection(_request);

	  int nOriginalBatchSize = xdConnection.getDefaultBatchSize();

	  // The batch size is changed on the connection saved for the request, and restored before
	  // returning. An exception in between leaves the new size in place.
	  xdConnection.setDefaultBatchSize(nBatchSize);

	  AXInboxManager inboxmanager = AXFramework.createAXInboxManager(xdConnection);

	  AXInboxItemSet inboxitemset = inboxmanager.getInboxItemsForAlertType(null);
	  
	  Vector vct = new Vector();
	  
	  // A null item set yields an empty vector, so callers never receive null.
	  if (inboxitemset != null)
	  {
		  int nRows = inboxitemset.getNumberOfRows();
		  
		  for( int i =0; i < nRows; i++ )
		  {
		    AXInboxItem inboxItem = inboxitemset.getInboxItem(i);
		    
		    vct.addElement(inboxItem);

		  }
	  }
	  
	  xdConnection.setDefaultBatchSize(nOriginalBatchSize);
	  
	  return vct;
   	  
  }
  
   /**
    * Set only by checkForAlertsModel and null until then.
    */
   private PageRequest _request = null;
}
