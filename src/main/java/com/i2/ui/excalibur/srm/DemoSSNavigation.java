/*
 * Demo navigation handler that builds one application pad, "Demo Link", with one child link to the
 * category browser page and registers it; any failure is rethrown as SolutionNavigationException.
 */
package com.i2.ui.excalibur.srm;

import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 *  Provides the Navigation Tree for the Demo solution
 */
public class DemoSSNavigation extends SolutionNavigationHandler {

    public void invoke(PageRequest request)
        throws SolutionNavigationException
    {
        try {
            // Its result is not used; if no saved connection can be obtained and the call throws,
            // the catch below wraps the exception.
            UIHelper.getSavedXDConnection(request);

            NavigationPadData appLink = new NavigationPadData();
            appLink.setName("demolink");
            appLink.setDisplayLabel("Demo Link");

            NavigationPadData childAppLink = new NavigationPadData();
            childAppLink.setName("childdemolink");
            childAppLink.setDisplayLabel("Child Demo Link");
            childAppLink.setTargetURL("xslt?page=CategoryBrowserPage");
            appLink.addChild(childAppLink);

            addApplicationPad(appLink);

        } catch (Exception e) {
            throw new SolutionNavigationException(e);
        }

    }
}
