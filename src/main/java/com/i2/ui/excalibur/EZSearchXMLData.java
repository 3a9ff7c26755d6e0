package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Excalibur dedicated XMLData objects and logic extend ExcaliburXMLData.
 * It makes convenient assumption that you are using XSL templates.
 *  
 */
public class EZSearchXMLData extends ExcaliburXMLData
{
  
  private XMLData _data = null;
  private XDClass _xdclass = null;
  private String _configName = null;
  private EZSearchModel _model = null;
  private String _stateId = null;
  private String _handlerName = null;
  private EZSearchConfigData _configData = null;
  
  /**
   * Constructor
   * @param data XMLData
   * @param configData EZSearchConfigData
   * @param model EZSearchModel
   * @param stateId String
   * @param handler EZSearchComponent
   * @param request PageRequest
   * @throws XDException
   */
  public EZSearchXMLData(XMLData data, EZSearchConfigData configData, EZSearchModel model, String stateId, EZSearchComponent handler, PageRequest request) throws XDException {
      super( handler, request );
      _handlerName = handler.getComponentName();
      _stateId = stateId;
      _model = model;
      _data = data;
      _configData = configData;
      _configName = model.getViewName();
      _xdclass = model.getXDClass();
  }
  
  /**
   * Create XML data 
   */
  public void toXML() throws Exception {
    // Nothing is emitted for this component when there is no model or when none of its properties
    // is context searchable.
    if( _model != null && _model.isContextSearchable()) {
      Hashtable ht = new Hashtable();
      ht.put("display","yes");
      // The searchString attribute is left out when no search has been entered. The element itself
      // never carries children.
      if (_model.getSearchString() != null) 
        ht.put("searchString", _model.getSearchString());
      _data.addStartTag("EZSearchComponentData",ht);
      _data.addEndTag("EZSearchComponentData");
    }
    // Session info is added in every case, even when the component element is skipped.
    SessionInfo sessionInfo = new SessionInfo(_stateId,null);  
    addSessionInfo(_data,sessionInfo);
  }
  
}
