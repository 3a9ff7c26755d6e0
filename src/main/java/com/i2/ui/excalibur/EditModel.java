package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationPath;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <br>All models for Excalibur UI components extend ExcaliburComponentModel.
 * <br>
 */
public class EditModel extends BaseEditModel {
  // ------------------------------------------------------------------------------

  /**
   * <br>Constructor for EditModel.
   * <br>
   * @param conn XDConnection
   * @param itemSet XDItemSet
   * @param returnHandler String
   * @param cancelURL String
   * @param stateId String
   * @param page String
   * @throws XDException 
   */
  public EditModel(XDConnection conn,XDItemSet itemSet,String returnHandler,String cancelURL, String stateId, String page) throws XDException {
    // Root constructor: this model owns the state and relation maps for its whole tree.
    super(conn, itemSet,returnHandler,cancelURL, stateId, page);
    // The maps and _root must be set before the put calls below, because each put checks this ==
    // _root and then writes into these maps.
    _stateMapping = new Hashtable();
    _relationMapping = new Hashtable();
    _selectedPrefillValue=null;
    _root = this;
    _root.putStateMapping(stateId,this);
    // The root is keyed by the base class's initial relation path, and this path is not stored in
    // _relPath.
    XDRelationPath relPath = itemSet.getXDForm().getBaseXDClass().getInitialXDRelationPath();
    _root.putRelationMapping(relPath.toString(),this);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>EditModel - Constructor.
   * <br>
   */
  public EditModel(EditModel rootEditModel, EditModel ancestorEditModel, XDItemSet xdItemSet, String stateId) throws XDException {
    // Related-model constructor: the model registers itself with the root and links in under its
    // ancestor.
    super(rootEditModel.getXDConnection(),stateId,rootEditModel.getPage());
    setXDItemSet(xdItemSet);
    _root = rootEditModel;
    _root.putStateMapping(stateId,this);
    _selectedPrefillValue=null;
    _ancestor = ancestorEditModel;
    _ancestor._children.addElement(this);
    // Only the root holds maps. They stay null here, which is why the mapping helpers refuse
    // non-root callers.
    _stateMapping = null;
    _relationMapping = null;
    // _relPath must be set before registering, because its string is the relation key. The same
    // string is later used to remove this model and its edited pointer.
    _relPath = xdItemSet.getXDForm().getXDRelationPath();
    _root.putRelationMapping(_relPath.toString(),this);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>Remove a related model and all its descendants.
   * <br>
   * @param model EditModel
   * @throws Exception 
   */
  public void removeRelated(EditModel model) throws Exception {
    // The model's form is detached from the root form first, and the recursion below does the same
    // for each descendant.
    _root.getXDItemSet().getXDForm().removeRelatedXDForm(model.getXDItemSet().getXDForm());
    // first remove my kids...
    for(int i=model._children.size()-1;i>=0;i--) {
      EditModel child = (EditModel)model._children.elementAt(i);
      removeRelated(child);
    }
    // next remove me...
    EditModel ancestor = model._ancestor;
    ancestor._children.remove(model);
    ancestor.removeEditedPointerMapping(model);
    _root.removeStateMapping(model);
    _root.removeRelationMapping(model);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>Get edit model associated with a particular state. This is called on the 
   * <br>root edit model.
   * <br>
   * @param state String
   * @throws ExcaliburException 
   * @return EditModel 
   */
  public EditModel getEditModelGivenState(String state) throws ExcaliburException   {
    // Works from any node in the tree, because the lookup always goes to the root. An unknown
    // state gives null.
    return _root.getStateMapping(state);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>Get edit model associated with a relation.
   * <br>
   * @param relationPathToRoot String
   * @throws XDException 
   * @return EditModel 
   */
  public EditModel getEditModelGivenRelationPath(String relationPathToRoot) throws XDException {
    return _root.getRelationMapping(relationPathToRoot);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>Get the root model.
   * <br>
   * @return EditModel 
   */
  public EditModel getRootEditModel() {
    return _root;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>Tells whether this is the root model.
   * <br>
   * @return true if it is 
   */
  public boolean isRootEditModel() {
    // This is identity, not equality: only the model built by the root constructor is its own
    // root.
    if( this == _root )
      return true;
    return false;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>Get the ancestor EditModel, if it exists. If null is returned then this
   * <br>is the root.
   * <br>
   * @return EditModel 
   */
  public EditModel getAncestorEditModel() {
    return _ancestor;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>Get all children records.
   * <br>
   * @return Vector 
   */
  public Vector getChildren() {
    // Returns the live Vector, so changes made by the caller alter the tree.
    return _children;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>Get all EditModels in root's tree.
   * <br>
   * @return Vector 
   */
  public Vector getAllEditModels() {
    // Always starts at the root, whatever node it is called on. The order is depth-first, with
    // each parent before its children.
    Vector allChildren = new Vector();
    addChildren(allChildren,_root);
    return allChildren;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>addChildren - helper method.
   * <br>
   * @param allChildren Vector
   * @param editModel
   */
  private void addChildren(Vector allChildren, EditModel editModel) {
    allChildren.addElement(editModel);
    for(int i=0;i<editModel._children.size();i++) {
      EditModel child = (EditModel)editModel._children.elementAt(i);
      addChildren(allChildren,child);
    }
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>getStateMapping - helper method.
   * <br>
   * @param state String
   * @throws ExcaliburException 
   * @return EditModel
   */
  private EditModel getStateMapping(String state) throws ExcaliburException  {
    // Guards against direct calls on a related model, whose maps are null.
    if( this != _root )
      throw new ExcaliburException("This method call not valid for related pages");
    return (EditModel)_stateMapping.get(state);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>removeStateMapping - helper method.
   * <br>
   * @param model EditModel
   * @throws ExcaliburException 
   */
  private void removeStateMapping(EditModel model) throws ExcaliburException {
    if( this != _root )
      throw new ExcaliburException("This method call not valid for related pages");
    _stateMapping.remove(model.getState());
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>putStateMapping - helper method.
   * <br>
   * @param state String
   * @param editModel EditModel
   * @throws XDException 
   */
  private void putStateMapping(String state, EditModel editModel) throws XDException {
    if( this != _root )
      throw new XDException("This method call not valid for related pages");
    // An existing entry for the same state is replaced.
    _stateMapping.put(state,editModel);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>getRelationMapping - helper method.
   * <br>
   * @param relationPath String
   * @throws XDException 
   * @return EditModel
   */
  private EditModel getRelationMapping(String relationPath) throws XDException {
    if( this != _root )
      throw new XDException("This method call not valid for related pages");
    return (EditModel)_relationMapping.get(relationPath);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>putRelationMapping - helper method.
   * <br>
   * @param relationPath String
   * @param editModel EditModel
   * @throws XDException 
   */
  private void putRelationMapping(String relationPath, EditModel editModel) throws XDException {
    if( this != _root )
      throw new XDException("This method call not valid for related pages");
    // A second model with the same relation path string replaces the first.
    _relationMapping.put(relationPath,editModel);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>removeRelationMapping - helper method.
   * <br>
   * @param model EditModel
   * @throws ExcaliburException 
   */
  private void removeRelationMapping(EditModel model) throws ExcaliburException {
    if( this != _root )
      throw new ExcaliburException("This method call not valid for related pages");
    _relationMapping.remove(model._relPath.toString());
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>setModify - setter method.
   * <br>
   * @param isModify boolean
   */
  public void setModify(boolean isModify) {
    _isModify = isModify;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>isModify - getter method.
   * <br>
   * @return boolean
   */
  public boolean isModify() {
    return _isModify;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>setMove - setter method.
   * <br>
   * @param isMove boolean
   */
  public void setMove(boolean isMove) {
    _isMove = isMove;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>isMove - getter method.
   * <br>
   * @return boolean
   */
  public boolean isMove() {
    return _isMove;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>setIsComingFromItemSelector - setter method.
   * <br>
   * @param isComingFromItemSelector boolean
   */
  public void setIsComingFromItemSelector(boolean isComingFromItemSelector) {
    _isComingFromItemSelector = isComingFromItemSelector;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>isComingFromItemSelector - getter method.
   * <br>
   * @return boolean
   */
  public boolean isComingFromItemSelector() {
    return _isComingFromItemSelector;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>cloneModel
   * <br>
   * @param clonedStateId the State ID for the new (cloned) model.
   * @return EditModel
   */
  public EditModel cloneModel(String clonedStateId) throws XDException, CloneNotSupportedException { 
    //Clone XDItemSet 
    XDItemSet itemSet = getXDItemSet();
    XDItemSet clonedItemSet = itemSet.cloneXDItemSet();
    String clonedReturnHandler = getReturnHandler();
    String clonedCancelURL = getCancelURL();
    String clonedPage = getPage();
    
    //Create the cloned edit model.
    XDConnection xdconn = getXDConnection();
    // The clone is built with the root constructor, so it becomes the root of a new tree with
    // fresh maps. Children of this model are not carried over.
    EditModel clonedModel = new EditModel(xdconn,clonedItemSet,clonedReturnHandler,clonedCancelURL,clonedStateId,clonedPage);

    //Clone these specific things 
    //1. The <FormName=""> to be the same as the original model's one.
    //2. The getCurrentXDClass() value  to be the same as the original model's one.
    //3. the current pattern value 
    //4. isModify (reset)
    //5. _isMove (reset)
    //6. _isComingFromItemSelector (reset)
    clonedModel.setXDClass(_xdClass);
    clonedModel.setCurrentXDFormName(_formName);
    clonedModel.setCurrentPattern(_currentPattern);
    // The operation flags restart as false, whatever this model held. _isModified and the selected
    // prefill value are not copied either.
    clonedModel.setModify(false);
    clonedModel.setIsComingFromItemSelector(false);
    clonedModel.setMove(false);
    clonedModel.setShowSystemFields(_showSystemFields);

    //clone the _currentViewTypes
    Vector clonedCurrentViewTypes = new Vector();
    if (_currentViewTypes != null) {
      // Vector.clone is shallow, so the copy has its own list but shares the descriptor objects.
      clonedCurrentViewTypes = (Vector)_currentViewTypes.clone();
      clonedModel.setUniqueXDFormDescriptors(clonedCurrentViewTypes);
    }
    
    //Clone this one: sethasError
    boolean hasError = getHasError();
    clonedModel.setHasError(hasError);
    
    //Clone this one also: setalert msgs 
    Vector alertMsgs = getAlerts();
    if (alertMsgs != null) {
      // Alerts and exceptions are appended one at a time to whatever the clone already holds. The
      // objects themselves are shared, not copied.
      for (int i =0; i < alertMsgs.size(); i++) {
        String clonedAlertMsg = (String)alertMsgs.elementAt(i);
        clonedModel.setAlert(clonedAlertMsg);
      }    
    }

    //clone this one:  setException
    Vector exceptions = getExceptions();
    if (exceptions != null) {
      for (int j=0; j < exceptions.size(); j++) {
        Throwable clonedException = (Throwable)exceptions.elementAt(j);
        clonedModel.setException(clonedException);
      }
    }

    return clonedModel;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>setModified
   * <br>
   * @param isModified boolean
   */
  public void setModified(boolean isModified) {
    _isModified = isModified;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>isModified
   * <br>
   * @return boolean
   */
  public boolean isModified() {
    return _isModified;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>putEditedPointerMapping
   * <br>
   * @param model EditModel
   * @param prop XDProperty
   */
  public void putEditedPointerMapping(EditModel model, XDProperty prop) {
    // One property is kept per relation path, and a second call for the same path replaces the
    // first.
    _editedPointers.put(model._relPath.toString(),prop);
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>removeEditedPointerMapping
   * <br>
   * @param model EditModel
   */
  public void removeEditedPointerMapping(EditModel model) {
    _editedPointers.remove(model._relPath.toString());
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>getEditedPointers - getter method.
   * <br>
   * @return Hashtable
   */
  public Hashtable getEditedPointers() {
    // Returns the live table.
    return _editedPointers;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>getSourceXDItemForMove - getter method.
   * <br>
   * @return XDItem
   */
  public XDItem getSourceXDItemForMove() {
    return _sourceXDItemForMove;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>setSourceXDItemForMove - setter method.
   * <br>
   * @param sourceXDItemForMove XDItem
   */
  public void setSourceXDItemForMove(XDItem sourceXDItemForMove) {
    _sourceXDItemForMove = sourceXDItemForMove;
  } 
  // ------------------------------------------------------------------------------


  /**
   * <br>setSelectedPrefillValue
   * <br>
   * @param selectedPrefillValue  String
   */
  public void setSelectedPrefillValue(String selectedPrefillValue) {
    _selectedPrefillValue = selectedPrefillValue;
  } 
  // ------------------------------------------------------------------------------

  /**
   * <br>getSelectedPrefillValue  - getter method.
   * <br>
   * @return  String 
   */
  public String getSelectedPrefillValue() {
    return _selectedPrefillValue;
  } 
  // ------------------------------------------------------------------------------

  private boolean _isModify                                         =  false;    // is this modify or add?
  private boolean _isComingFromItemSelector                         =  false;    // is calling page an Item Selector?
  private boolean _isMove                                            =  false;    // is this a move operation?
  private boolean _isModified                                       =  false;    // flag for 'save'
  private XDItem _sourceXDItemForMove                               =  null;     // the item to be moved.
  private String _selectedPrefillValue                              =  null;  
  
  private EditModel _root;                                                       // root edit record 
  private EditModel _ancestor;                                                   // ancestor edit record
  private Vector _children                                          =  new Vector(); // children edit records
  /**
   * Non-null only on the root model.
   */
  private Hashtable _stateMapping;                                               // state to EditModel mapping
  private Hashtable _relationMapping;                                            // relation path to EditModel mapping
  private XDRelationPath _relPath;                                               // my relationpath 
  private Hashtable _editedPointers                                 =  new Hashtable();  // relation path to XDProperty mapping
}
