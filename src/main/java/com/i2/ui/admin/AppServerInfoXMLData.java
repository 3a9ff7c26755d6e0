/*
 * Renders the model's server info as an AppServerInfo element whose "sessions" attribute holds the
 * connected-user count. It adds one empty DataBase child, with name and numSessions attributes,
 * for each database that has at least one session. The model must already hold server info, which
 * only non-load events in AppServerInfoEventHandler set.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDServerInfo;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Enumeration;
import java.util.Hashtable;

/** PURPOSE: Export eXcalibur specific application server info XML data from the AppServerInfoModel
*/
public class AppServerInfoXMLData extends ExcaliburXMLData {
      
   private AppServerInfoModel _model = null;
   private static final String T_APPSERVERINFO	=	"AppServerInfo";
   private static final String T_DATABASE		=	"DataBase";


    public AppServerInfoXMLData(ExcaliburComponent handler, PageRequest request, AppServerInfoModel model)  {
      super(handler, request);
      _model = model;
   }


   public void toXML(XMLData xmlData) throws Exception {
		XDServerInfo serverInfo = _model.getAppServerInfo();
	  int numSessions = serverInfo.getNumberOfConnectedUsers();

 	  Hashtable ht = new Hashtable();
	  ht.put("sessions", new Integer(numSessions).toString());

	  xmlData.addStartTag(T_APPSERVERINFO, ht);
 
	  // Per-database details are fetched only when the total is positive; a total of 0 yields an
	  // AppServerInfo element with no children.
	  if (numSessions > 0) {
		Hashtable detailedInfo = serverInfo.getDetailsOfConnectedUsers();
		// Hashtable key order is unspecified, so the order of DataBase elements is not fixed.
		Enumeration activeDBs = detailedInfo.keys();
		Hashtable atts = new Hashtable();
		String key = "";
		
		while (activeDBs.hasMoreElements()) {
  		  key = (String)activeDBs.nextElement(); 
		  int value = 0;
		  // Each value must be an Integer, or the cast throws ClassCastException.
		  value = ((Integer) detailedInfo.get(key)).intValue();
		  // Databases reporting 0 sessions are skipped, for example a table {A=3, B=0} gives only
		  // one DataBase element, for A.
		  if (value > 0) {
		    atts.put("name", key);
		    atts.put("numSessions", Integer.toString(value));
		    xmlData.addStartTag(T_DATABASE, atts);
		    xmlData.addEndTag(T_DATABASE);
		    // The attribute table is reused across iterations and cleared so the next element
		    // starts empty.
		    atts.clear();
		  }
		}
	 }

	 xmlData.addEndTag(T_APPSERVERINFO);
   }
}
