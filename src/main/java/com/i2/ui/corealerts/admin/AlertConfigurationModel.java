/*
 * Keeps the state of the alert-definition wizard between requests: the definition item being
 * created or edited, its associated class, its classification entries, the chosen users and
 * groups, and the wizard step now shown. The constructor stores the handler and alert name, and
 * executeQuery then either loads an existing alert by name (edit) or creates an empty definition
 * item (new). It also gathers the classification entries page by page, and the general-options
 * step becomes the current option. Steps read and write the shared state through the getters and
 * setters, and getDisplayForms lists the associated class's forms whose labels carry the form
 * prefix.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXAlertClassification;
import com.i2.explore.axapi.AXAlertClassificationItemSet;
import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAlertDefManager;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXExpressionItem;
import com.i2.explore.axapi.AXFramework;
import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Vector;

/**
 * A Model represents the part of an MVC architecture that is responsible for storing 
 * the current operation state data, keeping track of the view to be displayed, and 
 * communicating with the services layer, or other layers of the application.  
 * AlertConfigurationModel extends from ExcaliburComponentModel, which provides generic implementation 
 * for model objects in Excalibur i2 browser.  AlertConfigurationModel is responsible for storing
 * information related to defining alerts.
 */
public class AlertConfigurationModel extends ExcaliburComponentModel
{
  /**
    * Constructor 
    *
    * @param conn    the XDConnection
    * @param stateId  the state Id of this model
    * @param pageLabel the page label
    */
  public AlertConfigurationModel( XDConnection conn,
                                  String stateId ,
                                  String pageLabel,
                                  String prevPageName,
                                  ExcaliburComponent handler,
                                  String alertName )
                                  throws Exception
  {
    super( conn, stateId , pageLabel);
    _handler = handler;
    // The name must be stored before executeQuery runs, because that call decides between loading
    // an existing alert and creating a new one from this value.
    _alertName = alertName;
    setReturnHandler( prevPageName );
    executeQuery();
    // Default options
    AlertGeneralOptionsCfg generalCfg = new AlertGeneralOptionsCfg( this, null );
    // The first step is built after executeQuery so that its constructor reads the loaded or newly
    // created definition item through getAlertDefItem and can detect a timer agent on it.
    setCurrentOption( generalCfg );
  }
  
  
  public ExcaliburComponent getHandler()
  {
    return _handler;
  }
 
  public void setCurrentOption( AlertConfigurationOption option )
  {
    _currentOption = option;
  }
  
  public AlertConfigurationOption getCurrentOption( )
  {
    return _currentOption;
  }
  
  public void setAlertType( String type )
  {
    _alertType = type;
  }
  
  public String getAlertType()
  {
    return _alertType;
  }
  
  public void setAlertDefItem( AXAlertDefItem alertDefItem )
  {
    _alertDefItem = alertDefItem;
  }
  
  public AXAlertDefItem getAlertDefItem()
  {
    return  _alertDefItem;
  }
    
  /**
   * Builds a new Vector on each call, replacing the previous list. It returns an empty Vector when
   * no associated class is set. With the prefix "Alert Def - ", a form labelled "Alert Def -
   * Summary" is kept and one labelled "Summary" is left out.
   */
  public Vector getDisplayForms()
    throws AXException, XDException
  {
    _displayForms = new Vector();
    if( _associatedClass != null )
    {
      XDConnection conn = getXDConnection();
      XDClass cls = conn.getXDClassByName( _associatedClass );
      XDFormDescriptor[] formsdescriptors = cls.getXDFormDescriptors();
      for( int i=0; i< formsdescriptors.length; i++ )
      {
        String label = formsdescriptors[i].getLabel();
        // The match is a case-sensitive prefix test on the form label, using the same prefix that
        // AlertGeneralOptionsCfg adds when it looks up a chosen form.
        if( label.startsWith( _formPrefix ) )
        {
          _displayForms.addElement( formsdescriptors[i] );
        }
      }
    }
    return _displayForms;
  }
  
  /**
   * Fills the model from the alert manager. A non-empty alert name selects edit mode and fills the
   * item, the expression item, the associated class and the alert type. Otherwise a fresh item is
   * created. The classification list is loaded in both cases.
   */
  public void executeQuery( )
    throws AXException, XDException
  {
    XDConnection conn = getXDConnection();
    // The manager is created on the first call only and reused after that.
    if( _alertDefManager == null )
       _alertDefManager = AXFramework.createAXAlertDefManager( conn );
    
    // A null or empty name means a new alert is being defined.
    if( _alertName != null && !_alertName.equals("") )
    {
      _editOperation = true;
      _alertDefItem = _alertDefManager.getAlert( _alertName ); 
      _expItem = _alertDefManager.getAXExpressionItem( _alertDefItem.getName() ); 
      // An expression item of type "Change Event" makes the alert type "edit" and takes its class
      // from the expression. Any other case is "external", and the class, if there is one, comes
      // from the owning class of the alert's form.
      if( _expItem != null && _expItem.getType().equals("Change Event") )
      {
        _associatedClass = _expItem.getAssociatedClass();
        _alertType = "edit";
      }
      else
      {
        XDForm form = _alertDefItem.getForm();
        if( form != null )
        {
          XDClass cls = form.getOwningXDClass();
          if( cls != null )
          {
            _associatedClass = cls.getLabel();
          }
        }
        _alertType = "external";
      }
    }
    else
    {
      // A new alert starts from an empty definition item, so later steps always have an item to
      // write to.
      _alertDefItem = _alertDefManager.createAXAlertDefItem();
      _editOperation = false;
    }

    AXAlertClassificationItemSet set = _alertDefManager.getAlertClassifications();
    if( set != null )
    {
      int rows = set.getNumberOfRows();
      int count = 0;
      // The stored classification name of the alert is used to mark which entry is preselected. A
      // new item's name is compared the same way.
      String selectedName = _alertDefItem.getClassificationName();

      // rows is the row count of the current page, and getNextPage gives the count for the next
      // page. The loop stops when a page reports zero rows.
      while( rows >0 )
      {
        for( int i = 0; i < rows; i++ )
        {
          // The list is created only when at least one row exists, so it stays null when there are
          // no classifications.
          if( _classifs == null )
             _classifs = new Vector();
         
          AXAlertClassification classif = set.getAlertClassificationItem(i);
          String name = classif.getName();

          // When several entries share the selected name, the last one matched becomes the
          // selected ID.
          if( selectedName != null &&
              name.equals( selectedName ) )
              setSelectedClassifID( count + "" );
              
          String actionName = classif.getActionName();
          String actionHandler = classif.getActionHandler();

          // The ID is the running count across all pages, not the row index within a page. With
          // pages of 3 and 2 rows, the IDs are "0" to "4" even though i restarts at 0 on the
          // second page.
          ClassificationInfo info = new ClassificationInfo(count + "", 
                                                           name, 
                                                           actionName, 
                                                           actionHandler );
          
          _classifs.addElement(info);
          count++;
        }
        rows = set.getNextPage();
      } // while page
    }//classificationSet
  }
  
  
  public String getAssociatedClass()
  {
    return _associatedClass;
  }
  
  public void setAssociatedClass( String classLabel )
  {
    _associatedClass = classLabel;
  }


  public void setNotificationMessage( String message )
  {
    _notifmessage = message;
  }


  public String getNotificationMessage()
  {
    return _notifmessage;
  }


  public boolean isTimerBased()
  {
    return _isTimerBased;
  }


  public void setTimerBased( boolean timerBased )
  { 
    _isTimerBased = timerBased;
  }
 
  public AXExpressionItem getAXExpressionItem()
  {
    return _expItem;
  }


  public void setConditions(Vector conditions)
  { 
    _vctConditions = conditions;
  }


  public Vector getConditions()
  {
    return _vctConditions;
  }


  public void setConditionIDToSave(int conditionid)
  { 
    _conditionid = conditionid;
  }


  public int getConditionIDToSave()
  {
    return _conditionid;
  }

  
  public void setPermittedGroups(String[] permGroups )
  { 
    _permGroups = permGroups;
  }


  public String[] getPermittedGroups()
  {
    return _permGroups;
  }


  public void setSubscribedUserGroups(Vector subGroups)
  { 
    _subGroups = subGroups;
  }


  public Vector getSubscribedUserGroups()
  {
    return _subGroups;
  }


  public void setSubscribedUsers(Vector subUsers)
  { 
    _subUsers = subUsers;
  }


  public Vector getSubscribedUsers()
  {
    return _subUsers;
  }


  public void setSelectedGroup(String selectedGroup)
  { 
    _selectedGroup = selectedGroup;
  }


  public String getSelectedGroup()
  {
    return _selectedGroup;
  }


  public void setSelectedUsers(String selectedUsers)
  { 
    _selectedUsers = selectedUsers;
  }


  public String getSelectedUsers()
  {
    return _selectedUsers;
  }


  public void setClassifications(Vector classifs)
  { 
    _classifs = classifs;
  }


  public Vector getClassifications()
  {
    return _classifs;
  }


  public void setSelectedClassifID(String classifId)
  { 
    _classifId = classifId;
  }


  public String getSelectedClassifID()
  {
    return _classifId;
  }


  public void setTimerAgent(AXTimerAgent timerAgent)
  { 
    _timerAgent = timerAgent;
  }
    

  public AXTimerAgent getTimerAgent()
  {
    return _timerAgent;
  }
  
    
  public boolean isEditOperation()
    {
        return _editOperation;
    }
    
    
    public void setEditOperation( boolean editOper)
    {
      _editOperation = editOper;
    }


    /**
     * Set by executeQuery: true when an existing alert was loaded by name.
     */
    private boolean _editOperation = false;
  /**
   * Becomes "edit" or "external" in executeQuery for existing alerts. The general step later
   * overwrites it from the request.
   */
  private String _alertType = "edit";
  private String _notifmessage = null;
  private boolean _isTimerBased = false;
  /**
   * Both user and group selections start as "permitted".
   */
  private String _selectedGroup = "permitted";
  private String _selectedUsers = "permitted";
  private AXTimerAgent _timerAgent = null;
  private String[] _permGroups = null;
  private Vector _subGroups = null;
  private Vector _subUsers = null;
  private Vector _classifs = null;
  private String _classifId = null;
  /**
   * Starts at -1 until a condition ID is set.
   */
  private int _conditionid =-1;
  private Vector    _vctConditions = null;
  private AXAlertDefItem _alertDefItem = null;
  private String _alertName = null; 
  /**
   * Public and shared with AlertGeneralOptionsCfg, which adds it to build form names and removes
   * it to display them.
   */
  public static String  _formPrefix = "Alert Def - ";
  private AlertConfigurationOption _currentOption = null;
  /**
   * Written only by getDisplayForms, which replaces it on every call.
   */
  private Vector  _displayForms=null;
  private AXAlertDefManager _alertDefManager = null; 
  private String _associatedClass = null ;
  private AXExpressionItem _expItem = null;
  private AXCondition _cond = null;
  private ExcaliburComponent _handler = null;
  
}
