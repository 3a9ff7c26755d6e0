package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * This is the results component for archived alert items. It supplies its own XML data,
 * configuration and event handler.
 */
public class ArchivedItemsComponent extends ResultsComponent
{

    /** 
     * To use an XMLData object that appends the View Archived Alerts content
     * we implement this method.
     * We return an object of our own subclass of ExcaliburXMLData. This object
     * will populate the XMLData to be sent to the client.
     * 
     */
    public ExcaliburXMLData getXMLDataSource(XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel model,
                                                String stateId, PageRequest request) 
                                                throws ExcaliburException{
        try
        {
            // The casts require this component's config data and model to be the ArchivedItems
            // types. A mismatch surfaces as an ExcaliburException wrapping the cast error.
            return new ArchivedItemsXMLData(data,(ArchivedItemsConfigData)configData,(ArchivedItemsModel)model,
                                            stateId,this,request);
        }
        catch(Exception e)
        {
            throw new ExcaliburException(e);
        }

    }

    public ExcaliburConfigData getConfigDataSource(){
        // The config data is created on first use and then reused for every later call.
        if (_configData == null)
            _configData = new ArchivedItemsConfigData(this);

        return _configData;
    }

    /**
     * Get a handle to the event handler which will handle events
     * for this archived items result set.
     */
    public ExcaliburEventHandler getEventHandler(){
        // Each call returns a new handler bound to this component.
        return new ArchivedItemsEventHandler(this);
    }

    /**
     * Invokes the component for the given request.
     */
    public void invoke(PageRequest request)
        throws ExcaliburException{
        // This delegates directly to ResultsComponent.
        super.invoke(request);
    }
}
