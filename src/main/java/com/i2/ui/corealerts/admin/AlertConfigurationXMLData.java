package com.i2.ui.corealerts.admin;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * An XML Builder is responsible for building the XML data which is used for a specific view.  This may include walking over Domain Data
 * to build the XML data.
 */
public class AlertConfigurationXMLData extends ExcaliburXMLData
{
  /**
    * Constructor.
    * @param xmldata the XMLData object used to build XML. 
    * @param configData the configuration data.
    * @param model the model
    * @param stateId the state id
    * @param handler the component handling the request.
    * @param request the PageRequest object.
    */
  public AlertConfigurationXMLData(   XMLData                       xmldata,
                                      AlertConfigurationConfigData  configData,
                                      AlertConfigurationModel       model,
                                      String                      stateId,
                                      AlertConfigurationComponent         handler,
                                      PageRequest   request)
    throws XDException
  {
    super( handler, request );
    _handlerName = handler.getComponentName();
    _stateId = stateId;
    _model = model;
    _data= xmldata;
  }


  
  /**
    * This method should produce the XML code needed by the i2 XSLT.  It should use the
    * XMLData class as follows:
    * <p>
    * <code>
    *   data.addStartTag( "ClassPage" );
    *   ...
    *   data.addEndTag( "ClassPage" );<br>
    * </code>
    * 
    */
  public void toXML()
    throws Exception
  {
    
    if( Output.Debug )
      { Output.writeWithSessionId( _request, "Start AlertConfigurationXMLData->toXML()", 5 ); }
    
    
    
    // The model constructor installs the general options step as the first current option. The
    // current step writes its own content first, and the session details (state id and return
    // handler) are appended after it.
    AlertConfigurationOption option =  _model.getCurrentOption();
    option.toXML( this, _request );
    
    SessionInfo sessionInfo = new SessionInfo( _stateId, _model.getReturnHandler() );
        
        
    // add session details.
    addSessionInfo(_data, sessionInfo);

    if( Output.Debug )
      { Output.writeWithSessionId( _request, "End AlertConfigurationXMLData->toXML()", 5 ); }
  }
  
  
  private XMLData _data = null;
  private AlertConfigurationModel _model = null;
  private String _stateId = null;
  private String _handlerName = null;
}
