/*
 * First step of the alert-definition wizard. It renders the alert's name, type, description,
 * class, form configuration and flags as XML, plus a list of wizard steps with this step marked
 * current, and it copies submitted values back onto the model's definition item. The constructor
 * builds the classification and timer steps with this step as their previous option and notes
 * whether the alert already has a timer agent. getNextOption chooses between those two steps from
 * that flag. For a new alert, setOption rejects names already used by an alert or expression item
 * before it changes anything.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class AlertGeneralOptionsCfg extends AlertConfigurationOption
{

	
	/**
	 * Element names written by toXML and addHeaderInfo.
	 */
	public static final String T_GENERAL_OPTIONS = "GeneralOptions";
	public static final String T_ALERT_NAME = "AlertName";
	public static final String T_ALERT_DESCRIPTION = "AlertDescription";
	public static final String T_ALERT_CONFIG = "AlertConfig";
	public static final String T_ALERT_CLASS = "AlertClass";
	public static final String T_ALERT_PUBLIC = "AlertPublic";
	public static final String T_ALERT_ACTIVE = "AlertActive";
	public static final String T_ALERT_REPEATABLE = "AlertRepeatable";
	public static final String T_ALERT_TIMER = "AlertTimer";
  public static final String T_ALERT_TYPE = "AlertType";
	public static final String T_ALERT_SUBSCRIBABLE = "AlertSubscribable";
	public static final String T_ALERT_USEDEFAULTINBOX = "AlertUseDefaultInbox";

	
	public AlertGeneralOptionsCfg( AlertConfigurationModel model,
                                 AlertConfigurationOption prevOption )
    throws Exception
	{
    super( model, prevOption );
    // Both possible next steps are built once, here, so getNextOption returns the same instances
    // every time it is called.
    _classifCfg = new AlertClassificationCfg( model, this );
    _timerCfg = new AlertTimerCfg( model, this );
    // This is the model's own item reference, so the setters in setOption change the item the
    // model holds.
    _defItem = _model.getAlertDefItem();
    if( _defItem != null )
    {
      String timeragent =_defItem.getTimerAgent();
      // An item that already has a timer agent starts as a timer alert, and the model is flagged
      // to match.
      if( timeragent != null )
      {
        _isTimerAlert = true;
        model.setTimerBased( true );
      }
    }
	}
  
  

	/**
	 * Overrides the base getter and ignores the stored next option. The timer flag decides between
	 * the timer step and the classification step, and the model's timer flag is overwritten on
	 * each call to match.
	 */
	public AlertConfigurationOption getNextOption()
	{
    AlertConfigurationOption nextOption = _classifCfg; // default option
    if( _isTimerAlert )
    {
      nextOption = _timerCfg;
      _model.setTimerBased( true );
    }
    else
    {
      _model.setTimerBased( false );
      nextOption = _classifCfg;
    }
	
    return nextOption;
	}
	
	
  
  /**
   * Reads every field from the request, validates a new alert's name, and then applies the values
   * to the definition item. The associated class and form are resolved only for the "edit" alert
   * type.
   */
  public void setOption( PageRequest request )
    throws Exception
  {
    ExcaliburComponent handler = _model.getHandler();
    
    // These parameter names must match the field names of the rendered form, including
    // "DISPLAYFORM" for the configuration choice.
    String alertname = ExcaliburUtil.getParameter(request, handler, "alertname" );
    String description = ExcaliburUtil.getParameter(request, handler, "alertdescription" );
    String configuration = ExcaliburUtil.getParameter(request, handler, "DISPLAYFORM" );
    String ispublic = ExcaliburUtil.getParameter(request, handler, "alertpublic" );
    String isactive = ExcaliburUtil.getParameter(request, handler, "alertactive" );
    String isrepeatable = ExcaliburUtil.getParameter(request, handler, "alertrepeatable" );
    String classlabel = ExcaliburUtil.getParameter(request, handler, "alertclass" );
    String strTimerAlert = ExcaliburUtil.getParameter(request, handler, "alerttimer" );
    String strAlertType = ExcaliburUtil.getParameter(request, handler, "alerttype" );
    String issubscribable = ExcaliburUtil.getParameter(request, handler, "alertsubscribable" );
    String useinbox = ExcaliburUtil.getParameter(request, handler, "alertuseinbox" );
    
    // The uniqueness checks run only when creating an alert, so an edited alert can keep its own
    // name.
    if( !_model.isEditOperation() )
    {
      XDConnection conn = _model.getXDConnection();
      AXAlertDefManager defManager =  AXFramework.createAXAlertDefManager( conn );
      // An existing alert with this name stops the step with a localized error before any field on
      // the item is changed.
      AXAlertDefItem defItem = defManager.getAlert( alertname );
      if( defItem != null )
      {
        String error = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.ERROR.INVALIDALERTNAME" );
        throw( new Exception( error ) );
      }
      
      // The name must also not clash with an existing expression item.
      AXExpressionItem expItem = defManager.getAXExpressionItem( alertname );
      if( expItem != null )
      {
        String error = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.ERROR.INVALIDEXPRESSIONNAME" );
        throw( new Exception( error ) );
      }
      
    }
    

    _model.setAlertType( strAlertType );
    // Boolean.valueOf returns true only for "true", ignoring case. A missing parameter or any
    // other text gives false, so each flag set in these lines is cleared when its field is not
    // sent.
    _isTimerAlert = Boolean.valueOf( strTimerAlert ).booleanValue();
    _defItem.setPublic( Boolean.valueOf( ispublic ).booleanValue() );
    _defItem.setActive( Boolean.valueOf( isactive ).booleanValue() );
    _defItem.setRepeatable( Boolean.valueOf( isrepeatable ).booleanValue() );
    _defItem.setSubscribable( Boolean.valueOf( issubscribable ).booleanValue() );
    _defItem.setDefaultInbox( Boolean.valueOf( useinbox ).booleanValue() );
    _defItem.setDescription( description );
    _defItem.setName( alertname );


    // A class and form are kept only for the "edit" alert type with a non-empty class label. Every
    // other case clears both the model's class and the item's form.
    if( classlabel != null && !classlabel.equals("") && 
         strAlertType != null && strAlertType.equals("edit") )
    {
      _model.setAssociatedClass( classlabel );
      XDConnection conn = _model.getXDConnection();
      // An unknown class label stops the step with a localized error.
      XDClass cls = conn.getXDClassByName( classlabel );
      if( cls== null )
      {
        String error = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.INVALIDCLASSNAME" );
        throw( new Exception( error ) );
      }
      XDForm form = null;
      if( configuration != null && !configuration.equals(""))
      {
        // The stored form name is the prefix plus the chosen configuration, so "Summary" looks up
        // "Alert Def - Summary". addHeaderInfo removes the prefix again when it displays the
        // value.
        form = cls.getXDFormByName( AlertConfigurationModel._formPrefix + configuration );
        if( form == null )
        {
          String error = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.INVALIDCONFIGURATION" );
          throw( new Exception( error ) );
        }
      }
      // When no configuration is chosen the form stays null, which clears any form set earlier.
      _defItem.setForm( form );
    }
    else
    {
      _model.setAssociatedClass( null );
      _defItem.setForm( null );
    }
  
  
  }
  
  
	
	/**
	 * Writes to the request's XMLData rather than using subData. It writes the GeneralOptions
	 * element, then a wizardSteps element listing six steps with this one "current" and the rest
	 * "incompleted", followed by a stepMsg for this step.
	 */
	public void toXML(  AlertConfigurationXMLData subData, PageRequest request )
    throws Exception
	{
    XMLData data = request.getXMLData();
    Hashtable hr  = new Hashtable();

    //start AlertGeneralOptions
    data.addStartTag( T_GENERAL_OPTIONS );

    addHeaderInfo( request, data, _defItem );

    //end AlertGeneralOptions
    data.addEndTag( T_GENERAL_OPTIONS );


    //start wizard steps
    data.addStartTag( "wizardSteps");
    
    // Each step gets a new table so that attributes from one step element do not carry over to the
    // next.
    hr = new Hashtable();
    hr.put( "status", "current" );
    hr.put( "stepid", "generaloptions" );
    data.addStartTag( "step", hr );
    data.addEndTag( "step" );
    
    hr = new Hashtable();
    hr.put( "status", "incompleted" );
    hr.put( "stepid", "classifications" );
    data.addStartTag( "step", hr );
    data.addEndTag( "step" );
    
    hr = new Hashtable();
    hr.put( "status", "incompleted" );
    hr.put( "stepid", "notificationmsg" );
    data.addStartTag( "step", hr );
    data.addEndTag( "step" );
    
    hr = new Hashtable();
    hr.put( "status", "incompleted" );
    hr.put( "stepid", "conditiondef" );
    data.addStartTag( "step", hr );
    data.addEndTag( "step" );
    
    hr = new Hashtable();
    hr.put( "status", "incompleted" );
    hr.put( "stepid", "permissions" );
    data.addStartTag( "step", hr );
    data.addEndTag( "step" );
    
    hr = new Hashtable();
    hr.put( "status", "incompleted" );
    hr.put( "stepid", "subscriptions" );
    data.addStartTag( "step", hr );
    data.addEndTag( "step" );

    Hashtable stepMsg = new Hashtable();
    stepMsg.put( "msgId", "generaloptions" );
    data.addStartTag( "stepMsg", stepMsg );
    data.addEndTag( "stepMsg" );
    
    //end wizard steps
    data.addEndTag( "wizardSteps" );    
	}
  
  
  /**
   * Writes one empty element per field. Each element carries a localized "label" attribute and,
   * when a value is known, a "value" attribute. Boolean fields are written as the text "true" or
   * "false".
   */
  private void addHeaderInfo( PageRequest request, XMLData data, AXAlertDefItem alertDefItem )
    throws AXException, XDException
  {
    Hashtable  attributes = new Hashtable(); 
    String label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.ALERTNAME" );
    attributes.put( "label", label );
    
    String name = alertDefItem.getName();
    if( name != null )
    {
      attributes.put( "value", name );
    }
    data.addStartTag( T_ALERT_NAME, attributes );
    data.addEndTag( T_ALERT_NAME );

    //alert type
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.ALERTTYPE" );
    attributes.put( "label", label );
  
    // The type comes from the model: set by executeQuery for an existing alert, or from the
    // request after setOption.
    String type = _model.getAlertType();
    if( type != null )
      attributes.put( "value", type );
    data.addStartTag( T_ALERT_TYPE, attributes );
    data.addEndTag( T_ALERT_TYPE );
    //end alert typeinfo		

   
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.DESCRIPTION" );
    attributes.put( "label", label );
    if( alertDefItem != null )
    {
      String desc = alertDefItem.getDescription();
      if( desc != null )
        attributes.put( "value", desc );
    }
    data.addStartTag( T_ALERT_DESCRIPTION, attributes );
    data.addEndTag( T_ALERT_DESCRIPTION );
    //end alert description info
    
    //alert class
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.CLASSLABEL" );
    attributes.put( "label", label );
    if( alertDefItem != null )
    {
      String clsName = _model.getAssociatedClass();
      if( clsName != null )
      {
        attributes.put( "value", clsName );
      }
    }
    data.addStartTag( T_ALERT_CLASS, attributes );
    data.addEndTag( T_ALERT_CLASS );
    //end alert class info
    
    //alert config
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.CONFIGURATION" );
    attributes.put( "label", label );
    if( alertDefItem != null )
    {
      XDForm form = alertDefItem.getForm();
      if( form != null )
      {
        String frmlabel = form.getLabel();
        // Only forms whose label carries the prefix get a value, shown with the prefix removed:
        // "Alert Def - Summary" is displayed as "Summary", matching the name setOption rebuilds.
        if( frmlabel.startsWith( AlertConfigurationModel._formPrefix ) )
        {
          int startIndex = AlertConfigurationModel._formPrefix.length();
          frmlabel = frmlabel.substring( startIndex );
          attributes.put( "value", frmlabel );
        }
      }
    }
    data.addStartTag( T_ALERT_CONFIG, attributes );
    data.addEndTag( T_ALERT_CONFIG );
    //end alert config info
    
    //alert public
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.PUBLIC" );
    attributes.put("label", label);
    if( alertDefItem != null )
    {
      boolean ispublic = alertDefItem.isPublic();
      attributes.put("value",ispublic+"");
    }
    data.addStartTag(T_ALERT_PUBLIC,attributes);
    data.addEndTag(T_ALERT_PUBLIC);
    //end alert public info

    
    //alert active
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.ACTIVE" );
    attributes.put( "label", label);
    if( alertDefItem != null )
    {
      boolean isactive = alertDefItem.isActive();
      attributes.put( "value",isactive+"");
    }
    data.addStartTag(T_ALERT_ACTIVE,attributes);
    data.addEndTag(T_ALERT_ACTIVE);
    //end alert active info

    //alert repeatable                           
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.REPEATABLE" );
    attributes.put( "label", label);
    if( alertDefItem != null )
    {
      boolean isrepeatable = alertDefItem.isRepeatable();
      attributes.put( "value",isrepeatable+"");
    }
    data.addStartTag( T_ALERT_REPEATABLE,attributes );
    data.addEndTag( T_ALERT_REPEATABLE );
    //end alert repeatable info
    
    
     //alert subscribable info
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.ISSUBSCRIBABLE" );
    attributes.put("label", label);
    if( alertDefItem != null )
    {
      boolean issubscribable = alertDefItem.isSubscribable();
      attributes.put("value",issubscribable+"");
    }
    data.addStartTag(T_ALERT_SUBSCRIBABLE,attributes);
    data.addEndTag(T_ALERT_SUBSCRIBABLE);
    //end alert subscribable info

    
     //alert useDefaultInbox info
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.USEDEFAULTINBOX" );
    attributes.put("label", label);
    if( alertDefItem != null )
    {
      boolean useDefaultInbox = alertDefItem.useDefaultInbox();
      attributes.put("value",useDefaultInbox+"");
    }
    data.addStartTag(T_ALERT_USEDEFAULTINBOX,attributes);
    data.addEndTag(T_ALERT_USEDEFAULTINBOX);
    //end alert useDefaultInbox info
    
    //alert isTimer info
    attributes = new Hashtable();
    label = LocalizationHelper.getLocalizedAlertMessage( request, "SRM.ALERT.ADMIN.ALERTCFG.GENERAL.LABEL.ISTIMER" );
    attributes.put( "label", label );
    // This flag comes from the step rather than the item, so it reflects either the timer agent
    // found at construction or the last submitted "alerttimer" value.
    attributes.put("value",_isTimerAlert+"" );
    data.addStartTag( T_ALERT_TIMER,attributes );
    data.addEndTag( T_ALERT_TIMER );
    //end alert isTimer info
  }
  
  
  
  /**
   * Set once in the constructor from the model and changed in place by setOption.
   */
  private AXAlertDefItem _defItem = null;
  private boolean _isTimerAlert = false;
  /**
   * Built in the constructor with this step as previous, and returned by getNextOption according
   * to the timer flag.
   */
  private AlertConfigurationOption _classifCfg = null;
  private AlertConfigurationOption _timerCfg = null;
  
}
