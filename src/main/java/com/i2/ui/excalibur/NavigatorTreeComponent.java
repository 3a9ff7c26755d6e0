/*
 * Builds the navigator tree's parts. It creates a NavigatorTreeModel, caches one
 * NavigatorTreeConfigData, and makes a new NavigatorTreeEventHandler on every call. It builds the
 * XML data source by casting the generic config and model to their tree types. Constructor
 * failures are wrapped in ExcaliburException.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class NavigatorTreeComponent extends DefaultExcaliburComponent {

    public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page)
            throws ExcaliburException {
        try {
            return new NavigatorTreeModel(xdConnection, stateId, page);
        } catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }

    public ExcaliburConfigData getConfigDataSource() {
        // Created on the first call and reused afterwards.
        if (_configData == null)
            _configData = new NavigatorTreeConfigData(this);
        return _configData;
    }

    public ExcaliburEventHandler getEventHandler() {
        return new NavigatorTreeEventHandler(this);
    }

    public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData,
            ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException {
        try {
            // Passing a config or model of another type throws ClassCastException here, which is
            // wrapped like any other failure.
            return new NavigatorTreeXMLData(data, (NavigatorTreeConfigData) configData, (NavigatorTreeModel) model,
                    stateId, this, request);
        } catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }

    public void invoke(PageRequest request) throws ExcaliburException {
        // Adds nothing to the inherited invoke.
        super.invoke(request);
    }

}
