/*
 * Home page component that plugs home-page-specific parts into the default component flow: a
 * HomePageModel for data, a HomePageConfigData for settings, a HomePageEventHandler for events and
 * a HomePageXMLData for output. Construction failures in the model and XML builders are wrapped as
 * ExcaliburException.
 */
package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/************************************
 * The HomePageComponent class
 *
 ***********************************/
public class HomePageComponent extends DefaultExcaliburComponent
{
    //Override if custom data refreshing is required
    public ExcaliburComponentModel createModel(XDConnection xdConnection, String stateId, String page) throws ExcaliburException {
        try {
            return new HomePageModel(xdConnection, stateId, page);
        } catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }

    //Override if custom configuration data is required
    public ExcaliburConfigData getConfigDataSource()
    {
        // Built once and cached in _configData, so later calls return the same instance.
        if (_configData == null)
        {
            _configData = new HomePageConfigData(this);
        }
        return _configData;
    }

    //Override if custom event handling is required
    public ExcaliburEventHandler getEventHandler()
    {
        // A new handler is created on each call.
        return new HomePageEventHandler(this);
    }

    //Override if custom model data to xml is required
    public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException
    {
        try {

            // The casts require the config and model built by this component; any other types
            // throw ClassCastException, which is wrapped below.
            return new HomePageXMLData(data, (HomePageConfigData) configData, (HomePageModel) model, stateId, this, request);

        } catch (Exception e) {

            throw new ExcaliburException(e);
        }
    }

    public void invoke(PageRequest request) throws ExcaliburException
    {
        super.invoke(request);
    }
}
