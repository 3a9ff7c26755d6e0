package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXXMLAlertData;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * The action of the seed's Engineering alerts (the classification names it): it opens the results
 * of the alerted item's class.
 */
public class OpenPartsAlertAction implements AlertActionHandler {

	public String invoke(PageRequest request) throws ExcaliburException {
		try {
			AXXMLAlertData data = (AXXMLAlertData) request.getSessionAttribute(XML_ALERT_DATA);
			return UIHelper.createPageURL(request, "ResultsPage", "load", "CLS_NAME=" + data.getClassName());
		} catch (Exception e) {
			throw new ExcaliburException(e);
		}
	}
}
