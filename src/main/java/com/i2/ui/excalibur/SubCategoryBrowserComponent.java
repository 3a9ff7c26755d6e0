/*
 * Category browser that, after the normal rendering, appends an InovkerPage element holding the
 * model's return handler. It uses SubCategoryBrowserEventHandler, which sets that handler from the
 * invokerPage parameter on init.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SubCategoryBrowserComponent extends CategoryBrowserComponent {

	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
		
		// add the invoking page id
		CategoryBrowserModel model = (CategoryBrowserModel) ExcaliburUtil.getModel(getComponentName(), request);
		// No element is written when no model is stored for this component.
		if (model != null) {
			XMLData data = request.getXMLData();
			data.addStartTag("InovkerPage");
				data.addString(model.getReturnHandler());
			data.addEndTag("InovkerPage");
		}
	}

	@Override
	public ExcaliburEventHandler getEventHandler() {
		return new SubCategoryBrowserEventHandler(this);
	}

}
