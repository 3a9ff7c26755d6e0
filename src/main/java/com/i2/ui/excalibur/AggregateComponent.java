/*
 * Connects the aggregate view to the Excalibur component framework. The component supplies the
 * event handler that computes aggregates and the configuration data source. It also wraps the
 * handler's model in an AggregateXMLData for rendering. A new event handler is built on each call,
 * while the configuration data is created once and then reused.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class AggregateComponent extends DefaultExcaliburComponent {

    @Override
    public ExcaliburComponentModel createModel(XDConnection conn, String stateId, String page)
        throws ExcaliburException
    {
        return null;
    }

    /**
     * Lazily creates the configuration on first call and returns the same instance afterwards. The
     * event handler casts the result to AggregateConfigData.
     */
    public ExcaliburConfigData getConfigDataSource() {
        if (_configData == null) {
            _configData = new AggregateConfigData(this);
        }
        return _configData;
    }

    @Override
    public ExcaliburEventHandler getEventHandler() {
        return new AggregateEventHandler(this);
    }

    @Override
    public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData,
        ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException
    {
        try {
            // The model must be an AggregateModel. A failed cast or any constructor error is
            // rethrown wrapped in an ExcaliburException.
            return new AggregateXMLData(data, (AggregateModel) model, stateId, this, request);
        }
        catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }

    public void invoke(PageRequest request) throws ExcaliburException {
        super.invoke(request);
    }
}
