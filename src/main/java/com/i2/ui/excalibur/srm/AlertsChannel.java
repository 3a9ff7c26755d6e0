/*
 * Renders the user's alert inbox as XML and dispatches alert actions. Every request first checks
 * that the inbox class and form exist, then fetches up to the channel's batch size of inbox items,
 * even when it will only redirect. With no EVENT, or an unrecognised one, it writes an InboxHeader
 * of column labels and an InboxEntries list of Entry/Col elements. "detail" redirects to the inbox
 * entry detail page. "action" stores the log ID, invoker page and alert XML in the session and
 * runs the classification's handler class if one is set; otherwise it falls back to the detail
 * page. Any exception is wrapped in ChannelException.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXAlertItemStatusENC;
import com.i2.explore.axapi.AXAlertPriorityENC;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXInboxItem;
import com.i2.explore.axapi.AXInboxManager;
import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.corealerts.user.AlertActionHandler;
import com.i2.ui.corealerts.user.AlertHomePageComponent;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class AlertsChannel extends ChannelHandler
{
  public void invoke(PageRequest request) throws ChannelException
  {
    try
    {
      String event = request.getParameter("EVENT");
      AlertsChannelHelper helper = new AlertsChannelHelper();
      

      // This call stores the request in the helper, and getInboxItems reads the connection from
      // it, so it must come before getInboxItems.
      helper.checkForAlertsModel(request);
      
      ChannelData configData = getChannelData();
      int batchSize = configData.getBatchSize();

      Vector vctItems = helper.getInboxItems(batchSize);
      
      if (event == null)
      {
        addAlertsInfo(request,vctItems);
       return;
      }

	  if (event.equals("action"))
	  {
	    String szLogId = request.getParameter("LOG_ID");
	    
	    String szInvokerPage = request.getParameter("INVOKER_PAGE");

	    // These session entries are written before any lookup, so they stay set even when control
	    // ends at the detail-page redirect.
	    request.setSessionAttribute("ALERT_ACTION_LOG_ID", szLogId);

	    request.setSessionAttribute("ALERT_ACTION_EVENT","load");
		
	    request.setSessionAttribute("ALERT_ACTION_INVOKER_PAGE", szInvokerPage);

	    
		XDConnection xdConnection = UIHelper.getSavedXDConnection(request);
		
	    AXInboxManager inboxmanager = AXFramework.createAXInboxManager(xdConnection);

	    AXInboxItem inboxItem = inboxmanager.getInboxItem(szLogId);
	    
	    String szAlertName = inboxItem.getAlertDefName();
	    
	    /* get the classification */
	    AXAlertDefManager alertDefMgr= AXFramework.createAXAlertDefManager(xdConnection);
	    
	    AXAlertDefItem alerd  = alertDefMgr.getAlert(szAlertName);
	    
	    String szClassName = alerd.getClassificationName();

	    // With no classification, or a classification with no handler, control skips to the
	    // detail-page redirect below.
	    if (szClassName != null)
	    {
		  AXAlertClassification classification = 
			  alertDefMgr.getAlertClassification(szClassName);
		  
		  String szClassHandler = classification.getActionHandler();
		  
		  if (szClassHandler != null)
		  {
		    try
		    {   
			    String szXML = inboxItem.getDetailLogDescription();
			    
			    AXXMLAlertData xmlData = new AXXMLAlertData(szXML);
			    
			    
				request.setSessionAttribute("ALERT_ACTION_XML_ALERT_DATA", xmlData);
				
			    // The class name comes from the classification and is instantiated reflectively.
			    // It needs an accessible no-argument constructor and must implement
			    // AlertActionHandler, or the resulting exception goes to the outer catch.
			    AlertActionHandler actionHandler = (AlertActionHandler) Class.forName(szClassHandler).newInstance();
			    
			    // A non-null URL means redirect there. A null URL means render the inbox in place.
			    String szRedirectURL = actionHandler.invoke(request);
			    
			    if (szRedirectURL != null)
			    {
			      UIHelper.redirect(request,szRedirectURL);
			      
			      return;
			    }
		  		
			    addAlertsInfo(request,vctItems);
			    
                return;
			  	
		    }
		    catch (ClassNotFoundException e)
		    {
		      // Only a missing class is tolerated: it is printed, and control falls through to the
		      // detail-page redirect.
		      e.printStackTrace();
		    }
		  }
	    }
	    
	    // INVOKER_PAGE is read but sent as invokerPage: LOG_ID=42 and INVOKER_PAGE=Home give
	    // "LOG_ID=42&invokerPage=Home".
	    String szRedirectURL = UIHelper.createPageURL(request, "InboxEntryDetailPage", "load",
			    "LOG_ID=" + szLogId + "&invokerPage="+szInvokerPage);
		    
		    
		    UIHelper.redirect(request,szRedirectURL);
		    
		    return;
	  }
		
      
      if (event.equals("detail"))
      {
        String szLogId = request.getParameter("LOG_ID");
        
        String szInvokerPage = request.getParameter("INVOKER_PAGE");
        
        String szRedirectURL = UIHelper.createPageURL(request, "InboxEntryDetailPage", "load",
										    "LOG_ID=" + szLogId + "&invokerPage="+szInvokerPage);
        
        UIHelper.redirect(request,szRedirectURL);
        return;
      }
      
      // Any other EVENT value renders the same inbox as no event at all.
      addAlertsInfo(request,vctItems);
    }
    catch( Exception e )
    {
      throw new ChannelException(e);
    }
  }
  
  /**
   * Writes the header first, then an InboxEntries element whose rows attribute is the item count:
   * three items give rows="3".
   */
  private void addAlertsInfo(PageRequest request,Vector vctItems) throws Exception
  {
   
    XMLData data = request.getXMLData();

    /* Add header information */

    addHeaderInfo(data,request);

    Hashtable attrs = new Hashtable();

    if (vctItems == null)
    {
      data.addStartTag(T_INBOXENTRIES);
      
    }
    else
    {
      int nRows = vctItems.size();
      
      attrs.put("rows", nRows + "");
      
      data.addStartTag(T_INBOXENTRIES,attrs);
      
      addInboxInfo(data,request,vctItems);
    }
    
    data.addEndTag(T_INBOXENTRIES);

  }

  /**
   * Columns come out as: optional detail, then status, alertname, priority and date, then optional
   * notificationmsg. addInboxInfo must write its Col elements in this same order and under the
   * same flags, or values land under the wrong headers.
   */
  private void addHeaderInfo(XMLData data,PageRequest request) throws AXException
  {
   
      // Both flags come from the alert home page component's configuration, not from this
      // channel's.
      ExcaliburConfigData configData = new ExcaliburConfigData(new AlertHomePageComponent());

	  boolean bShowNotificationMsg = configData.getBoolValue("showNotification");


	  boolean bShowDetailIcon = configData.getBoolValue("showDetailIcon");

	  data.addStartTag(T_INBOXHEADER);
	  
	  Hashtable attrs = new Hashtable();
	  
	  if (bShowDetailIcon)
	  {
		  attrs = new Hashtable();

	      // label is a fixed key for matching Col elements; value carries the localized heading
	      // text.
	      String szColName = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.LABEL.VIEW");

		  attrs.put("label", "detail");
		  
		  attrs.put("value", szColName);

		  data.addStartTag(T_HEADER,attrs);

		  data.addEndTag(T_HEADER);
	  }

	  attrs = new Hashtable();
	  
      String szColName = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.LABEL.STATUS");
      
	  attrs.put("label", "status");

	  attrs.put("value", szColName);

	  data.addStartTag(T_HEADER,attrs);

	  data.addEndTag(T_HEADER);
	  
	  attrs = new Hashtable();

	  szColName = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.LABEL.ALERTNAME");

	  attrs.put("label", "alertname");

	  attrs.put("value", szColName);

	  data.addStartTag(T_HEADER,attrs);

	  data.addEndTag(T_HEADER);

	  attrs = new Hashtable();

	  szColName = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.LABEL.PRIORITY");

	  attrs.put("label", "priority");

	  attrs.put("value", szColName);

	  data.addStartTag(T_HEADER,attrs);

	  data.addEndTag(T_HEADER);

	  attrs = new Hashtable();

	  szColName = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.LABEL.DATE");

	  attrs.put("label", "date");

	  attrs.put("value", szColName);

	  data.addStartTag(T_HEADER,attrs);

	  data.addEndTag(T_HEADER);

	  if (bShowNotificationMsg)
	  {
	    attrs = new Hashtable();
      
	    szColName = LocalizationHelper.getLocalizedAlertMessage(request,"SRM.ALERT.LABEL.NOTIFICATIONMESSAGE");

	    attrs.put("label", "notificationmsg");

	    attrs.put("value", szColName);

	    data.addStartTag(T_HEADER,attrs);

	    data.addEndTag(T_HEADER);
	  }

	  data.addEndTag(T_INBOXHEADER);

  }

  /**
   * Reads the same two flags again so each Entry has exactly the columns the header announced.
   */
  private void addInboxInfo(XMLData data,PageRequest request,Vector vctItems) throws AXException
  {
   
      /* Read which optional columns are shown */
      
      ExcaliburConfigData configData = new ExcaliburConfigData(new AlertHomePageComponent());

	  boolean bShowNotificationMsg = configData.getBoolValue("showNotification");
	  

	  boolean bShowDetailIcon = configData.getBoolValue("showDetailIcon");

	  try
      {
	      int nRows = vctItems.size();

	      for (int i = 0; i < nRows; i++)
	      {
	        
	        AXInboxItem inboxItem = (AXInboxItem)vctItems.elementAt(i);

		    String szLogId = inboxItem.getLogId();
		    
		    Hashtable attrs = new Hashtable();
		    
      
       	    // row_id is the zero-based position in the vector, and log_id is added only when
       	    // present.
       	    attrs.put("row_id", i+"");

	        if (szLogId != null)
	          attrs.put("log_id", szLogId);

	        data.addStartTag(T_ENTRY,attrs);
		    

		    AXAlertItemStatusENC enumStatus = inboxItem.getStatus();
		    String szStatus = null;
		    if (enumStatus != null)
		    {
		      // The key is built from the upper-cased status text: a status printing as "new"
		      // looks up SRM.ALERT.INBOXENTRY.STATUS.NEW, and a null lookup falls back to the raw
		      // text.
		      szStatus = LocalizationHelper.getLocalizedlabel(request.getServletRequest(),"SRM.ALERT.INBOXENTRY.STATUS." + enumStatus.toString().toUpperCase());
		    
		      if (szStatus == null)
		    	szStatus = enumStatus.toString();
		    }
		    

			AXAlertPriorityENC enumPriority = inboxItem.getPriority();
			
			// The display label is preferred, the definition name is the fallback, and an empty
			// string is written if both are null.
			String szAlertName = inboxItem.getAlertDisplayLabel();

		    if (szAlertName == null)
		    {
		       szAlertName = inboxItem.getAlertDefName();
		    }

		    String szTimestamp = inboxItem.getLogTimeStamp();
		    

		    String szNotificationMessage = inboxItem.getLogDescription();


		    /* Check if Details Icon should be shown or not */

			if (bShowDetailIcon)
			{
			    attrs = new Hashtable();

				attrs.put("label", "detail");
				
			    // The detail column is an empty element carrying only its label.
			    data.addStartTag(T_COL,attrs);
			    
			    data.addEndTag(T_COL);
			}

			attrs = new Hashtable();

			attrs.put("label", "status");

			data.addStartTag(T_COL,attrs);

			if (enumStatus == null)
			  data.addString("");
			else
			  data.addString(szStatus);

			data.addEndTag(T_COL);
			
			attrs = new Hashtable();

			attrs.put("label", "alertname");

			data.addStartTag(T_COL,attrs);

			if (szAlertName == null)
			  szAlertName = "";
			
			data.addString(szAlertName);

			data.addEndTag(T_COL);
			

			attrs = new Hashtable();

			attrs.put("label", "priority");
			
			// urgent="true" is set only when the priority text is exactly URGENT; the priority
			// text itself is written without localization.
			if (enumPriority != null && enumPriority.toString().equals("URGENT"))
				attrs.put("urgent", "true");

			data.addStartTag(T_COL,attrs);

			if (enumPriority == null)
			  data.addString("");
			else
        	  data.addString(enumPriority.toString());

			data.addEndTag(T_COL);
			

			attrs = new Hashtable();

			attrs.put("label", "date");

			data.addStartTag(T_COL,attrs);

			if (szTimestamp == null)
			  szTimestamp = "";

			data.addString(szTimestamp);

			data.addEndTag(T_COL);
			
			if (bShowNotificationMsg)
			{
				
				attrs = new Hashtable();

				attrs.put("label", "notificationmsg");

				data.addStartTag(T_COL,attrs);

				if (szNotificationMessage == null)
				  szNotificationMessage = "";

				data.addString(szNotificationMessage);

				data.addEndTag(T_COL);

			}
			
			data.addEndTag(T_ENTRY);
		}
		
      }
      catch (XDException e)
      {
        // XDException from the item getters is rethrown as AXException so the method keeps its
        // declared exception type.
        throw new AXException(e);
      }
  }

  /**
   * Element names of the produced XML; anything reading this output matches on these strings.
   */
  public static final String T_INBOXENTRIES     = "InboxEntries";
  public static final String T_INBOXHEADER    	= "InboxHeader";
  public static final String T_HEADER           = "Header";
  public static final String T_ENTRY            = "Entry";
  public static final String T_COL              = "Col";
}
