/*
 * Power search event handler that takes over the "search" redirect event. It completes the search
 * model from the request, stores a ResultsModel for the resulting item set in the state, and
 * redirects the browser to the results page. Other events go to the base class.
 */
package com.i2.ui.excalibur.demo;

import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.PowerSearchComponent;
import com.i2.ui.excalibur.PowerSearchEventHandler;
import com.i2.ui.excalibur.PowerSearchModel;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class DemoPowerSearchEventHandler extends PowerSearchEventHandler
{
    public DemoPowerSearchEventHandler(PowerSearchComponent handler)
    {
        super(handler);
    }

    public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception 
    {
        // Matching ignores case, so "Search" and "SEARCH" are handled here too.
        if( event.equalsIgnoreCase( "search" ) )
        {
        
            PowerSearchModel model = (PowerSearchModel)_handler.getStateAttribute( curStateId , request ,  _handler.getComponentName() );

            // Both calls get the request and the model before getTheItemSet reads the model, so
            // what they change is reflected in the item set.
            handleDatabaseSearch( request , model );
            mergeFormInput( request , model );
            XDItemSet xdItemSet = getTheItemSet( model );
            
            // Creates a ResultsModel for this search and stores it into the state
            ResultsModel resultmodel = new ResultsModel( UIHelper.getSavedXDConnection(request) , xdItemSet ,  curStateId , request.getParameter("page"));
            if( model.getSelectedRXConfigEntryIndex() != -1 ) // if an entry is selected, it changes the RX Entry to the selected Entry
                resultmodel.setRXConfigEntry( model.getSelectedRXConfigEntry() );
            // Stored under the name a ResultsComponent reports, which matches the invokedComponent
            // named in the redirect URL.
            _util.setStateAttribute( curStateId, request , new ResultsComponent().getComponentName() , resultmodel );
                
            // Redirects to the page given in the page request parameter
            String resultPage =  request.getParameter( "page" ) ;
            String url = UIHelper.createPageURL( request, resultPage, "refresh", "STATE=" + curStateId + "&"  + "invokedComponent=ResultsComponent" ); //like Excalibur.jsp?page=TESTED&EVENT=refresh&STATE=1234";
            UIHelper.redirect( request, url);

            // Returning true reports the event as handled once the redirect has been issued.
            return true ;
        }
            
        return super.handlRedirectEvents( event, curStateId, request );
    }        


}
