/*
 * Builds the about-page XML for the application server. It reads the license info and version from
 * the model and writes them as attributes of one empty ProductInfo element. Before that, the
 * expiry date, user limit and read-only flag are turned into display strings, with localized text
 * for the unlimited and permission cases.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDLicenseInfo;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Calendar;
import java.util.Hashtable;

public class AppServerAboutXMLData extends ExcaliburXMLData
{
	public static final String T_ADMINABOUT = "ProductInfo";
	private AppServerAboutModel _model = null;
	
	public AppServerAboutXMLData(ExcaliburComponent handler, PageRequest request, AppServerAboutModel model) 
	{
		super(handler,request);
		_model = model;
	}

	@Override
	public void toXML(XMLData xmlData) throws Exception
	{
		XDLicenseInfo licenseInfo = _model.getAppServerLicenseInfo();
		String version = _model.getAppServerVersion();
		
		Calendar licenseDate = licenseInfo.getExpirationDate();
		int year = licenseDate.get(Calendar.YEAR);
		int month = licenseDate.get(Calendar.MONTH);
		int date = licenseDate.get(Calendar.DATE);
		// Calendar.MONTH counts from zero, so the pre-increment turns it into the calendar month
		// number: a month value of 0 prints as 1. No zero padding is added to any part.
		String dateStr = "" + year + "/" + ++month + "/" + date;
		
		int userLimit = licenseInfo.getUserLimit();
		String userLimitStr = "";
		String licensetype = "";
		// A limit of -1 is shown as the localized unlimited text instead of the number.
		if(userLimit==-1) //unlimited
			userLimitStr = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerAboutComponent.USERLIMIT");
		else
			userLimitStr = "" + userLimit;
		boolean readType = licenseInfo.isReadOnly();
	
		if(readType)
		{
			licensetype = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerAboutComponent.LICENSE_RDONLY");
		}
		else
			licensetype = LocalizationHelper.getLocalizedAlertMessage(_request, "Excalibur.AppServerAboutComponent.LICENSE_RDWRITE");
		
		
		Hashtable atts = new Hashtable();
		atts.put("version", version);
		atts.put("expdate", dateStr);
		atts.put("userlimit", userLimitStr);
		atts.put("permission", licensetype);
		xmlData.addStartTag(T_ADMINABOUT,atts);
		xmlData.addEndTag(T_ADMINABOUT);
	}
}
