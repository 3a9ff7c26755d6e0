/*
 * Copies decision parameters from the request into the page XML. DecisionID is always written,
 * defaulting to -1, while AtleastOneSelected and numOfItems are added only when present. Any
 * failure is printed and rethrown as ExcaliburException with the message prefixed by eXcalibur:.
 */
package com.i2.ui.excalibur;

import com.i2.ui.exception.UIBeanException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * excal decision component. It adds the decision id and selection info of the request to the XML data.
 *
 */
public class ExcaliburDecisionComponent implements com.i2.ui.common.UIHandler {
	public void invoke(PageRequest request) throws UIBeanException {
		try {
			String decisionID = request.getParameter("DECISION_ID");
			if (decisionID == null)
				decisionID = "-1";
			XMLData data = request.getXMLData();
			data.addString("DecisionID", decisionID);
			
			String atleastOneSelected = request.getParameter("ATLEAST_ONE_SELECTED");
			if(atleastOneSelected!=null){
				data.addString("AtleastOneSelected", atleastOneSelected);
			}
			String numOfItems = request.getParameter("numOfItems");
			if(numOfItems!=null){
				data.addString("numOfItems", numOfItems);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new ExcaliburException(e,
				"eXcalibur:" + e.getMessage());
		}
	}
}
