/*
 * Adds no behavior to NavigatorTreeComponent; invoke simply delegates the request to the parent
 * class.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class SearchNavigatorTreeComponent extends NavigatorTreeComponent 
{	
	public void invoke(PageRequest request) throws ExcaliburException
	{			
		super.invoke(request);
	}
	
}
