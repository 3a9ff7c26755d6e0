/*
 * Writes a user's edited profile back to the store. save reads the profile map from the model and
 * queries the user class detail form by user name. On a hit it marks the first row for
 * modification, copies fourteen map entries onto the matching form properties, and runs the edit.
 * When no user matches, a localized alert is placed on the model and save returns false; otherwise
 * it returns whatever executeEdit reports.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Hashtable;

public class ProfileData {
    protected HomePageModel model;
    protected Hashtable profData;
    /**
     * Connection, class, form, item set and item are fields rather than locals, so after save they
     * still hold the objects from the last call.
     */
    protected XDConnection xdConn ;
    protected XDClass xdClass ;
    protected XDForm xdForm ;
    protected XDItemSet xdIS ;
    protected XDItem xdItem ;

    public ProfileData(HomePageModel mdel){
       model = mdel;
    }

    public boolean save(PageRequest request) throws Exception{
      profData = model.getProfileData();
      // The username entry is the query key; every map value, this one included, is turned into
      // text with toString before use.
      String usrName = (profData.get("username")).toString();

      boolean res = false;
      xdConn = model.getXDConnection();
      xdClass = xdConn.getXDClassByDBName("S_USR_CLASS");
      xdForm = xdClass.getDetailXDForm();
      // The user name set on the form property serves as the query criterion, so executeQuery
      // below returns the number of users with this name.
      XDFormProperty xdfp_name = xdForm.getXDFormPropertyByDBName("S_USR_NAME");
      xdfp_name.setStringValue(usrName);
      xdIS = xdForm.getXDItemSet();
      int row = xdIS.executeQuery();
      if (row == 0) {
            String itemModifiedFailedMsg = LocalizationHelper.getLocalizedAlertMessage(
                        request,"SRM.HOMEPAGE.PROFILE.SUCCESS_INFO_MODIFY_FAILED");
            model.setAlert(itemModifiedFailedMsg);
      }
      else{
        // Only row 0 is edited; if the query returned more than one row, the rest are left as they
        // are.
        xdItem = xdIS.getXDItem(0);
        // The item is marked MODIFY before any value is set, so executeEdit applies the values as
        // an update of the existing row.
        xdItem.setEditOperation(XDEditOperationENC.MODIFY);

        XDFormProperty xdfp_mailaddress = xdForm.getXDFormPropertyByDBName("S_USR_MAILADDR");
        String mailaddress = (profData.get("email")).toString();
        xdItem.setStringValue(xdfp_mailaddress,mailaddress);

        XDFormProperty xdfp_telephoneno = xdForm.getXDFormPropertyByDBName("S_USR_TELEPHONE");
        String telephonenumber = (profData.get("telephonenumber")).toString();
        xdItem.setStringValue(xdfp_telephoneno,telephonenumber);

        XDFormProperty xdfp_firstname = xdForm.getXDFormPropertyByDBName("S_USR_FIRST_NAME");
        String firstname = (profData.get("firstname")).toString();
        xdItem.setStringValue(xdfp_firstname,firstname);

        XDFormProperty xdfp_middlename = xdForm.getXDFormPropertyByDBName("S_USR_MIDDLE_NAME");
        String middlename = (profData.get("middlename")).toString();
        xdItem.setStringValue(xdfp_middlename,middlename);

        XDFormProperty xdfp_lastname = xdForm.getXDFormPropertyByDBName("S_USR_LAST_NAME");
        String lastname = (profData.get("lastname")).toString();
        xdItem.setStringValue(xdfp_lastname,lastname);

        XDFormProperty xdfp_pname = xdForm.getXDFormPropertyByDBName("S_USR_PRINTABLE_NAME");
        String printablename = (profData.get("printablename")).toString();
        xdItem.setStringValue(xdfp_pname,printablename);

        XDFormProperty xdfp_faxno = xdForm.getXDFormPropertyByDBName("S_USR_FAX");
        String faxno = (profData.get("fax")).toString();
        xdItem.setStringValue(xdfp_faxno,faxno);

        XDFormProperty xdfp_sa1 = xdForm.getXDFormPropertyByDBName("S_USR_ADDRESS_LINE_1");
        String addsa1 = (profData.get("streetaddress1")).toString();
        xdItem.setStringValue(xdfp_sa1,addsa1);

        XDFormProperty xdfp_sa2 = xdForm.getXDFormPropertyByDBName("S_USR_ADDRESS_LINE_2");
        String addsa2 = (profData.get("streetaddress2")).toString();
        xdItem.setStringValue(xdfp_sa2,addsa2);

        XDFormProperty xdfp_sa3 = xdForm.getXDFormPropertyByDBName("S_USR_ADDRESS_LINE_3");
        String addsa3 = (profData.get("streetaddress3")).toString();
        xdItem.setStringValue(xdfp_sa3,addsa3);

        XDFormProperty xdfp_city = xdForm.getXDFormPropertyByDBName("S_USR_CITY");
        String city = (profData.get("city")).toString();
        xdItem.setStringValue(xdfp_city,city);

        XDFormProperty xdfp_state = xdForm.getXDFormPropertyByDBName("S_USR_STATE");
        String state = (profData.get("state")).toString();
        xdItem.setStringValue(xdfp_state,state);

        XDFormProperty xdfp_country = xdForm.getXDFormPropertyByDBName("S_USR_COUNTRY");
        String country = (profData.get("country")).toString();
        xdItem.setStringValue(xdfp_country,country);

        XDFormProperty xdfp_zipcode = xdForm.getXDFormPropertyByDBName("S_USR_ZIP");
        String zipcode = (profData.get("zipcode")).toString();
        xdItem.setStringValue(xdfp_zipcode,zipcode);

        // res stays false on the no-match path, so a true result can come only from executeEdit.
        res = xdItem.executeEdit();
       }
      return res;
    }
}
