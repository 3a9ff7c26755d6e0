/*
 * Results component for available items that only acts when the subscription configuration model
 * kept in the session is on its alertable-items option and has a search pattern form. It supplies
 * its own event handler and XML data source. It maps the wizard's step events to init, so moving
 * between steps starts the results again.
 */
package com.i2.ui.corealerts.user;

import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class AvailableItemsComponent extends ResultsComponent
{
    public ExcaliburEventHandler getEventHandler()
    {
        return new AvailableItemsEventHandler( this );
    }

    public ExcaliburXMLData getXMLDataSource( XMLData data, ExcaliburConfigData configData, ExcaliburComponentModel  model, String stateId, PageRequest request ) throws ExcaliburException
    {
        try
        {
            // A model of another type fails this cast, and the ClassCastException is wrapped in an
            // ExcaliburException like any other failure here.
            AvailableItemsModel availableModel = (AvailableItemsModel)model;
            return new AvailableItemsXMLData( data, (ResultsConfigData)configData, availableModel, stateId, this, request );
        }
        catch(Exception exc)
        {
            throw new ExcaliburException(exc);
        }
    }

    public void invoke( PageRequest request ) throws ExcaliburException
    {
        try
        {
            // If the session holds no model, getCurrentOption throws a NullPointerException, which
            // is rethrown as an ExcaliburException.
            SubscriptionConfigurationModel submodel = getSavedSubscriptionModel( request );
            ConfigurationOption currentOption = submodel.getCurrentOption();
            // Returning early skips super.invoke, so no event is handled while another
            // configuration option is current or no search pattern form exists.
            if(!(currentOption instanceof SubscriptionAlertableItemsCfg)){
                return;
            }
            if(!submodel.isSearchPatternFormExists()){
                return;
            }
        }
        catch(Exception exc)
        {
            throw new ExcaliburException(exc);
        }
        super.invoke(request);
    }

    /**
     * A missing EVENT parameter gives noop, and both nextstep and previousstep give init. Any
     * other value, for example sort, is returned as it is.
     */
    public String getEvent( PageRequest request ) {
        String event = ExcaliburUtil.getParameter(request, this, "EVENT");
        if ( event == null ) {
            return "noop";
        } else if ( event.equals("nextstep" )) {
            return "init";
        } else if ( event.equals("previousstep" )) {
            return "init";
        } else return event;
    }

    protected SubscriptionConfigurationModel getSavedSubscriptionModel( PageRequest request ) throws Exception
    {
        // Returns null when the session has no attribute under this key.
        SubscriptionConfigurationModel model = 
             (SubscriptionConfigurationModel)request.getSessionAttribute( "SubscriptionConfigurationComponent_MODEL" );
        return model;        
    }        
}
