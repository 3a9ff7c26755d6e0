/*
 * Renders one edit screen as XML for an XSLT-style view: the item being edited, its properties and
 * units, the selectable form types and edit patterns, one entry per related edit model, and a set
 * of true/false flags. The constructor captures the target XMLData, the EditModel and its item
 * set, and toXML then writes everything in a fixed order. addItem walks the form's visible columns
 * and sends pointers to addPointer, which recurses into their primary keys, and plain columns to
 * addProperty. Both build their attributes through getPropertyAttributes, which sets the shared
 * isEVV field as a side effect.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDEnumeratedVVSet;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDManager;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDPatternDescriptor;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVQueryTypeENC;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UIPropertyManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Each instance serves one render of one EditModel; the item, flags and related-info elements go
 * to the XMLData given to the constructor, while only the session info goes to the XMLData passed
 * to toXML.
 */
public class EditXMLData extends ExcaliburXMLData {

  /**
   * Element names written into the XML; the view matches on these exact strings, so renaming one
   * changes the output contract.
   */
  public static final String T_ITEM = "XDItem";

  public static final String T_UOMS = "XDUoms";
  public static final String T_UOM = "XDUom";
  public static final String T_PROPERTY = "XDProperty";
  public static final String VVS = "ValidValues";
  public static final String VV = "ValidValue";

  public static final String FORMTYPES = "FormTypes";
  public static final String FORMTYPE = "FormType";

  public static final String PATTERNS = "EditPatterns";
  public static final String PATTERN = "EditPattern";

  /**
   * Flag element names; each is written with the string value "true" or "false".
   */
  public static final String IS_MODIFY = "IsModify";
  public static final String IS_MOVE = "IsMove";
  public static final String IS_PUSHPIN = "IsPushPin";
  public static final String DISABLE_PUSHPIN = "IsPushPinDisabled";
  public static final String IS_COMING_FROM_ITEM_SELECTOR = "IsComingFromItemSelector";

  public static final String IS_ANY_EDITMODEL_MODIFIED = "IsAnyEditModelModified";

  public static final String HAS_CREATE_PERMISSIONS = "hasCreatePermissions";
  public static final String HAS_UPDATE_PERMISSIONS = "hasUpdatePermissions";
  public static final String HAS_DELETE_PERMISSIONS = "hasDeletePermissions";

  /**
   * Unlike these constants, addPrefilledValues writes its own lower-case element names such as
   * max_prefill and need_more.
   */
  public static final String MAX_PREFILL= "MaxPrefill";
  public static final String TOTAL_PREFILL_ITEM_COUNT = "TotalPrefill";
  public static final String DYN_PREFILL_VALUE = "";

  public static final String T_RELATEDINFOS = "RelatedInfos";
  public static final String T_RELATEDINFO = "RelatedInfo";

  private XMLData _data = null;
  private XDItemSet _xditemSet = null;
  private EditModel _model = null;
  private String _stateId = null;
  private String _handlerName = null;
  /**
   * Cast from the handler's config data source; every config-driven choice in this class reads
   * from it.
   */
  protected EditConfigData _configData = null;
  /**
   * Overwritten by every getPropertyAttributes call, so it only holds the value for the column
   * most recently processed.
   */
  protected boolean isEVV = false;

  /**
   * The item set is fetched once here, so a later change to the model's item set is not seen by
   * addItem.
   */
  public EditXMLData(XMLData data, EditModel model, String stateId, EditComponent handler, PageRequest request) throws Exception {

    super(handler, request);

    _handlerName = handler.getComponentName();
    _configData = (EditConfigData)handler.getConfigDataSource();

    _stateId = stateId;
    _model = model;
    _data = data;
    _xditemSet = model.getXDItemSet();
  }

  /**
   * The order of calls fixes the element order in the output: the item first, then form types and
   * patterns, then related infos, then flags, session info and locale. Form types and patterns are
   * written inline only when configs are shown and not shown as a separate page; patterns also
   * need isShowPatterns.
   */
  public void toXML(XMLData data) throws Exception {

    addItem(_data, _xditemSet);
    if(_configData.isShowConfigs() && !_configData.isShowConfigsAsPage()){

      createViewSeletion(_data, _model);

      if(_configData.isShowPatterns()){
        createPattern(_data, _model);
      }
    }

    addRelatedInfos(_data, _model);

    String tempStr = _model.isModify() == true ? "true" : "false";
    _data.addString(IS_MODIFY, tempStr);

    String moveStr = _model.isMove() == true ? "true" : "false";
    _data.addString(IS_MOVE, moveStr);

    String pushPinStr = _model.isPushpin() == true ? "true" : "false";
    _data.addString(IS_PUSHPIN, pushPinStr);

    String pushPinDisable = _model.isDisablePushPin() == true ? "true" : "false";
    _data.addString(DISABLE_PUSHPIN, pushPinDisable);

    String anyEditModelModified = isAnyEditModelModified() == true ? "true" : "false";
    _data.addString(IS_ANY_EDITMODEL_MODIFIED, anyEditModelModified);

    String hasCreatePermissions = null;
    String hasUpdatePermissions = null;
    String hasDeletePermissions = null;

    // When permission checking is off, all three permission flags are written as "true" without
    // querying any class.
    if(_configData.checkPermissions()) {
      hasCreatePermissions = hasCreatePermissions() == true ? "true" : "false";
      _data.addString(HAS_CREATE_PERMISSIONS, hasCreatePermissions);

      hasUpdatePermissions = hasUpdatePermissions() == true ? "true" : "false";
      _data.addString(HAS_UPDATE_PERMISSIONS, hasUpdatePermissions);

      hasDeletePermissions = hasDeletePermissions() == true ? "true" : "false";
      _data.addString(HAS_DELETE_PERMISSIONS, hasDeletePermissions);
    }
    else {
      _data.addString(HAS_CREATE_PERMISSIONS, "true");
      _data.addString(HAS_UPDATE_PERMISSIONS, "true");
      _data.addString(HAS_DELETE_PERMISSIONS, "true");
    }

    // The element is written only when the flag is set, and the flag is then cleared, so it shows
    // up in exactly one render after arriving from the item selector.
    if(_model.isComingFromItemSelector()){
      _data.addString(IS_COMING_FROM_ITEM_SELECTOR, _model.isComingFromItemSelector()+"");
      //Reset the flag
      _model.setIsComingFromItemSelector(false);

    }

    // Session info goes to the parameter, not to _data, so the caller decides where it lands.
    SessionInfo sessionInfo = new SessionInfo(_stateId, _model.getCancelURL());
    addSessionInfo(data, sessionInfo);

    Vector alerts = _model.getAlerts();
    Vector exceptions = _model.getExceptions();
    boolean isError = _model.getHasError();

    // Alerts are handed on only when the model has at least one; exceptions and the error flag are
    // passed along with them.
    if(alerts != null && alerts.size() > 0){
      UIHelper.addAlert(_request, alerts, exceptions, isError);
    }

    //add Locale, Timezone info.
    UIHelper.addLocaleInfo(_data, _model.getXDConnection().getXDLocaleInfo());
  }

  /**
   * Writes one XDItem element holding a child element for each displayable column of the form,
   * reading values from row 0 of the item set.
   */
  void addItem(XMLData data, XDItemSet itemSet) throws Exception {
    XDForm form = itemSet.getXDForm();

    Hashtable attributes =  getItemAttributes(form, itemSet);
    data.addStartTag(T_ITEM, attributes);

    XDFormProperty[] columns = null;
    EditConfigData configData = (EditConfigData)((EditComponent) _handler).getConfigDataSource();

    // With subordinates shown, the form is asked for its properties with true, which includes
    // subordinate sections; otherwise the plain list is used. getItemAttributes makes the same
    // choice.
    if(configData.isShowSubordinates()){
      columns = form.getXDFormProperties(true);
    }
    else {
      columns = form.getXDFormProperties();
    }

    for(int i = 0; i < columns.length; i++) {
      XDFormProperty column = columns[i];


      // Hidden columns and columns hidden from display produce no element at all.
      if (!column.isHidden() && !column.isHiddenFromDisplay()) {

        // System columns labelled exactly "Template Key" or "Related Template" are skipped; the
        // match is on the label text, so a relabelled column would pass through.
        if (column.isSystem() &&
            (column.getLabel().equals("Template Key") ||
             column.getLabel().equals("Related Template"))) {
          continue;
        }

        boolean isNested = false;
        // Top-level pointers start with isNested false; only pointers reached through another
        // pointer's primary keys are marked nested.
        if(column.isPointer()) {
          addPointer(data, column, itemSet, isNested);
          continue;
        }
        addProperty(data, column, itemSet);
      }
    }
    data.addEndTag(T_ITEM);
  }

  private Vector getLabels()throws Exception{

    ResourceBundle rb = UIPropertyManager.getProperties();
    String xdApiFileName = rb.getString("XDAPI.ConfigFile");

    File myFile = new File(xdApiFileName);
    Vector labels = new Vector();

    XDConfigEntry config = null;
    XDConfigEntry[] entries= null;

//  List available databases
    entries = XDManager.readConfig(myFile);
    System.out.println("Available databases:");

    for(int i = 0; i < entries.length; i++) {
      labels.addElement(entries[i].getLabel());
    }

    return labels;
  }

  /**
   * Builds the XDItem element's attributes: base class DB name and label, root flag, form label,
   * the last applied pattern if any, the system-field flag only when on, and obj_id.
   */
  private Hashtable getItemAttributes(XDForm form, XDItemSet itemSet) throws Exception {
    Hashtable attributes = new Hashtable();
    attributes.put("clsname", form.getBaseXDClass().getDBName());
    attributes.put("clslabel", form.getBaseXDClass().getLabel());

    if(_model.isRootEditModel()) {
      attributes.put("isRoot", "true");
    }
    else {
      attributes.put("isRoot", "false");
    }

    attributes.put("formLabel", form.getLabel());

    // lastappliedPattern and showSystemFields are omitted rather than written as empty or "false"
    // when they don't apply.
    if(form.getLastAppliedPattern() != null) {
      attributes.put("lastappliedPattern", form.getLastAppliedPattern());
    }

    // showSystemFields is transferred from the model to the view.
    if(_model.getShowSystemFields()){
      attributes.put("showSystemFields", "true");
    }

    boolean hasTwoLevelNestedPointers = false;
    XDFormProperty[] columns = null;
    EditConfigData configData = (EditConfigData)((EditComponent) _handler).getConfigDataSource();
    // Subordinate sections are included only when configured.
    if(configData.isShowSubordinates()){
      columns = form.getXDFormProperties(true);
    }
    else {
      columns = form.getXDFormProperties();
    }

    for(int i = 0; i < columns.length; i++) {
      XDFormProperty column = columns[i];
      if (!column.isHidden() && !column.isHiddenFromDisplay() && column.isPointer()) {
      }
    }

    // The object ID is taken from row 0 only; when there is no object or no ID, obj_id is left
    // out.
    XDObject obj = itemSet.getXDObject(0);
    if(obj != null){
      String objId = obj.getObjectID();
      if (objId != null)
        attributes.put("obj_id", objId);
    }

    return attributes;
  }

  /**
   * Builds the shared attribute set for one column, used by both addPointer and addProperty, which
   * then add value, helpUrl and others of their own.
   */
  private Hashtable getPropertyAttributes(XDFormProperty column)throws Exception{

    XDLocaleInfo localeInfo = _model.getXDConnection().getXDLocaleInfo();
    localeInfo.getBooleanWord(true);
    localeInfo.getBooleanWord(false);

    String parentLabel = null;
    XDVVTypeENC vvType = column.getValidValueType();

    // Properties under a pointer are never treated as enumerated valid values.
    if(!column.isUnderPointer()){
      if(vvType.equals(XDVVTypeENC.ENUM) || vvType.equals(XDVVTypeENC.RANGE)){
        isEVV = true;
      }
      else{
        isEVV = false;
      }
    }
    else{
      isEVV = false;
    }

    String label = column.getCustomLabel();
    XDDataTypeENC type = column.getDisplayType();
    XDUOM displayXDUom = column.getDisplayXDUOM();
    String displayUom = null;
    if(displayXDUom != null)
      displayUom = displayXDUom.getLabel();

    boolean isDerivedExternally = column.isDerivedExternally();

    // The user group name under the item owner group is never treated as derived externally.
    if(column.isUnderPointer()){
      XDProperty parentPtr = column.getPointerXDProperty();
      parentLabel = parentPtr.getLabel();
      // label comes from getCustomLabel and is dereferenced here, so an under-pointer column must
      // have a non-null custom label.
      if(parentLabel != null &&
         label.equals("User Group Name") &&
         parentLabel.equals("Item Owner Group")){
             isDerivedExternally = false;
      }
    }

    Hashtable attributes = new Hashtable();
    attributes.put("label", label);
    attributes.put("alias", column.getUniqueIdentificationString());

    // The length is clamped between the configured default and max only when
    // enableResizeDisplayLength is on; otherwise the default is used whatever the column says.
    // With default 20 and max 60: a length of 10 gives 20, 80 gives 60, and 35 stays 35.
    int dLen =  column.getDisplayLength();
    int maxDisplayLength = _configData.getIntValue("maxDisplayLength");
    int defaultDisplayLength = _configData.getIntValue("defaultDisplayLength");
    Integer displayLength = new Integer(defaultDisplayLength);

    if(_configData.getBoolValue("enableResizeDisplayLength")){
      if ( dLen  < defaultDisplayLength ){
        displayLength = new Integer(defaultDisplayLength);
      }
      else if( dLen > maxDisplayLength){
        displayLength = new Integer(maxDisplayLength);
      }
      else{
        displayLength = new Integer(dLen);
      }
    }

    attributes.put("displayLength", displayLength.toString());
    attributes.put("dbname", column.getDBName());

    if(displayUom != null) {
      attributes.put("displayUom", displayUom);
    }

    attributes.put("isSystem", column.isSystem()+"");

    // A mandatory property is also reported as required.
    attributes.put("isRequired", (column.isRequired() || column.isMandatory())+"");

    attributes.put("isRecommended", column.isRecommended()+"");

    attributes.put("displayType", type.toString()+"");

    attributes.put("isMandatory", column.isMandatory()+"");

    attributes.put("isEVV", isEVV+"");

    // isEditable is set in stages and later puts overwrite earlier ones, so the last rule that
    // fires wins. Non-editable columns stop at "false"; otherwise the base value is "false" for
    // externally derived columns and "true" for the rest, whichever way useIsEditable is set.
    if(!column.isEditable()) {
      attributes.put("isEditable", "false");
    }
    else {
      if(_configData.useIsEditable()) {
        if(!column.isDerivedExternally()) {
          attributes.put("isEditable", "true");
        }
        else {
          attributes.put("isEditable", "false");
        }
      }
      else {
        if(column.isDerivedExternally()) {
          attributes.put("isEditable", "false");
        }
        else {
          attributes.put("isEditable", "true");
        }
      }

      // A pointed pseudo primary key, or a pointer whose target item is already among the model's
      // edited pointers, is forced read-only.
      if(column.isPointedPseudoPrimaryKey()) {
        attributes.put("isEditable", "false");
      }

      if(column.isPointer() && isPointedItemAvailable(column)){
            attributes.put("ispointeditemavailable", "true");
            attributes.put("isEditable", "false");
      }

      // For columns under a pointer this block has the final say and can set isEditable back to
      // "true". It is "false" if the top pointer is externally derived, if the top pointer's item
      // is already edited, or if the column is itself a pointer or a (pointed) pseudo primary key.
      if(column.isUnderPointer()){
        XDFormProperty parent = (XDFormProperty)column.getTopPointerXDProperty();
        if(isPointedItemAvailable(parent)){
          attributes.put("ispointeditemavailable", "true");
          attributes.put("isEditable", "false");
        }
        if(parent.isDerivedExternally()){
          attributes.put("isEditable", "false");
        }
        else if(column.isPointer() || column.isPointedPseudoPrimaryKey() ||
                column.isPseudoPrimaryKey() || isPointedItemAvailable(parent)){
          attributes.put("isEditable", "false");
        }
        else{
          attributes.put("isEditable", "true");
        }
      }
    }

    // An empty string unless the column is a mandatory pointer; see getMandatoryAliases.
    String mandatoryAliases = getMandatoryAliases(column);
    attributes.put("isDerivedExternally", isDerivedExternally+"");

    attributes.put("isPrefilled", column.isPrefilled()+"");
    attributes.put("isPrimaryKey", column.isPrimaryKey()+"");

    attributes.put("isUnderPointer", column.isUnderPointer()+"");
    attributes.put("isPointer", column.isPointer()+"");
    attributes.put("mandatoryAliases", mandatoryAliases);

    attributes.put("description", UIHelper.getLiteralStringValue(column.getDescription())+"");
    attributes.put("suggestedVisibleRows", column.getSuggestedVisibleRows()+"");

    // topPointerAlias lets the view group a column with the outermost pointer it sits under.
    if(column.isUnderPointer()) {
      XDFormProperty parent = (XDFormProperty)column.getTopPointerXDProperty();
      attributes.put("topPointerAlias", parent.getUniqueIdentificationString());
    }

    // Pointer columns also report the class they point at and whether it is a bottom class.
    if(column.isPointer()) {
      XDClass pointedClass = column.getPointedAtXDClass();
      attributes.put("pointedClass", pointedClass.getLabel());
      attributes.put("pointedClassDBName", pointedClass.getDBName());
      attributes.put("isPointingToBottomClass", pointedClass.isBottomClass()+"");
    }

    return attributes;
  }

  /**
   * Writes an XDProperty element for a pointer column, then nests one child element per primary
   * key of the pointer, recursing when a key is itself a pointer. Recursion ends when a level's
   * keys are all non-pointers or it has none.
   */
  void addPointer(XMLData data, XDFormProperty column, XDItemSet itemSet, boolean isNested) throws Exception {
    Hashtable attributes = getPropertyAttributes(column);

    // A missing pointer value is written as "0", never omitted.
    String value = itemSet.getStringValue(0, column);
    if(value == null) {
      value = "0";
    }
    attributes.put("value", value);

    if(isNested) {
       attributes.put("isnested", isNested+"");
    }

    // pointertype is "regular" when the pointer has primary keys and "nopkeys" otherwise; in the
    // nopkeys case the element has no children.
    XDProperty[] pkeys = column.getPrimaryKeys();
    if(pkeys != null && pkeys.length > 0) {
      attributes.put("pointertype", "regular");
    }
    else {
      attributes.put("pointertype", "nopkeys");
    }
    // A null help URL becomes an empty attribute; otherwise it is encoded through
    // UIHelper.encodeURL.
    String helpUrl = column.getHelpURL();
    if(helpUrl == null)
        helpUrl = "";
    else
      helpUrl = UIHelper.encodeURL(helpUrl);
    attributes.put("helpUrl",helpUrl);
    data.addStartTag(T_PROPERTY, attributes);

    if(pkeys != null && pkeys.length > 0) {
      for(int i = 0; i < pkeys.length; i++) {
        XDFormProperty pkey = (XDFormProperty)pkeys[i];
        if(pkey.isPointer()) {
          // Once set, isNested stays true for the rest of this loop; it is only read by the
          // recursive addPointer calls.
          isNested = true;
          addPointer(data, pkey, itemSet, isNested);
        }
        else {
          addProperty(data, pkey, itemSet);
        }
      }
    }

    data.addEndTag(T_PROPERTY);
  }

  /**
   * Writes an XDProperty element for a non-pointer column, with its units of measure and, for
   * prefilled columns, its valid values as children.
   */
  void addProperty(XMLData data, XDFormProperty column, XDItemSet itemSet) throws Exception {

    Hashtable attributes = getPropertyAttributes(column);

    String value = itemSet.getStringValue(0, column);

    XDUOM currentDisplayUom = null;
    // When the value is null, no value attribute is written at all, unlike addPointer's "0"
    // default.
    if (value != null){

      XDUOM displayUom = column.getDisplayXDUOM();

      // The model may hold a user-chosen display unit that differs from the column's own display
      // unit.
      currentDisplayUom = _model.getDisplayUOM(column);

      //NB:column.getValue will give value in DisplayXDUom,currentDisplayUom; so
      //have to convert it to original displayXDUom
      if(displayUom != null && currentDisplayUom != null &&
         !(displayUom.getLabel().equals(currentDisplayUom.getLabel()))){
          // Example: if the column's display unit is metres but the user switched to feet, the
          // value read in feet is converted back to metres here. Units are told apart only by
          // label.
          value = displayUom.convertValue(currentDisplayUom, value);
      }

      attributes.put("value", value);
    }

    String helpUrl =column.getHelpURL();

    if(helpUrl==null)
      helpUrl="";
    else
      helpUrl=UIHelper.encodeURL(helpUrl);

    attributes.put("helpUrl",helpUrl);

    // hasValidValues reflects configuration and the column's valid-value type; see
    // isValidValuesAvailable.
    attributes.put("hasValidValues", isValidValuesAvailable(column)+"");

    data.addStartTag(T_PROPERTY, attributes);

    addUOMs(data, column);

    if (column.isPrefilled())
      addPrefilledValues(data, column);

   data.addEndTag(T_PROPERTY);
  }

  /**
   * Writes the valid values of an ENUM or RANGE prefilled column as a ValidValues list; other
   * types return before anything is written.
   */
  void addPrefilledValues(XMLData data, XDFormProperty column) throws Exception {

    XDVVTypeENC vvType = column.getValidValueType();
    if (!vvType.equals(XDVVTypeENC.ENUM) && !vvType.equals(XDVVTypeENC.RANGE)) {
      return;
    }

    // The query is built here but run only after the batch size is set below.
    XDEnumeratedVVSet xdItemSet = column.getEnumeratedValidValues(XDVVQueryTypeENC.VALID, true, true);

    int max_prefill_display = _configData.getNumDefaultPrefillValues();
    int total_prefill_itemcount = xdItemSet.getTotalItemCount();
    String dynPrefilVal = _model.getSelectedPrefillValue();

    // When more values exist than the configured limit, marker strings are written as siblings
    // before the list, along with the model's selected dynamic value if any. Example: limit 10 and
    // 25 values gives max_prefill 10 and need_more Yes.
    if(total_prefill_itemcount > max_prefill_display){
      data.addString("max_prefill", max_prefill_display+"");
      data.addString("need_more", "Yes");
      if(dynPrefilVal != null){
        data.addString("dynPrefillValue", dynPrefilVal);
      }
    }

    xdItemSet.setBatchSize(max_prefill_display);
    xdItemSet.executeQuery();

    // If the query still returns more rows than the limit, no ValidValues list is written.
    if(xdItemSet.getNumberOfRows() > max_prefill_display)
      return;

    data.addStartTag(VVS);

    // One Hashtable is reused for every ValidValue; each put replaces the previous value.
    Hashtable attributes = new Hashtable();
    for(int j = 0; j < xdItemSet.getNumberOfRows(); j++) {
      XDItem xdItem = xdItemSet.getXDItem(j);
      String value = xdItem.getStringValue(0);
      attributes.put("value", value);
      data.addStartTag(VV, attributes);
      data.addEndTag(VV);
    }
    // The model's selected dynamic value is appended as the last entry, after the queried values,
    // even if one of them is the same.
    if(dynPrefilVal != null){
      attributes.put("value", dynPrefilVal);
      data.addStartTag(VV, attributes);
      data.addEndTag(VV);
    }

    data.addEndTag(VVS);
  }

  /**
   * Writes the units a column can be shown in; a column with no units produces no XDUoms element.
   */
  void addUOMs(XMLData data, XDFormProperty column) throws Exception {
    XDUOM[] uoms = column.getXDUOMs();
    if(uoms.length == 0) {
      return;
    }
    data.addStartTag(T_UOMS);

    // The model's chosen unit wins; the column's own display unit is the fallback used to mark the
    // selected entry.
    XDUOM displayUOM = _model.getDisplayUOM(column);
    if(displayUOM == null) {
     displayUOM = column.getDisplayXDUOM();
    }

    for(int i = 0; i < uoms.length; i++) {
      addUOM(data, uoms[i], displayUOM);
    }
    data.addEndTag(T_UOMS);
  }

  /**
   * Marks the unit selected when its label equals the display unit's label; displayUOM must not be
   * null, since its label is read.
   */
  void addUOM(XMLData data, XDUOM uom, XDUOM displayUOM) throws Exception {
    Hashtable attributes = new Hashtable();
    attributes.put("label", uom.getLabel());
    if(uom.getLabel().equals(displayUOM.getLabel())) {
      attributes.put("selected", "Yes");
    }
    data.addStartTag(T_UOM, attributes);
    data.addEndTag(T_UOM);
  }

  /**
   * Writes the list of form types the user can switch to. A null descriptor list writes nothing,
   * not even the empty wrapper.
   */
  protected void createViewSeletion(XMLData data, EditModel model) throws XDException{
  //add all the selectable form types.
    Vector currentViewTypes = model.getUniqueXDFormDescriptors();

    if(currentViewTypes != null){
      String browseViewName = model.getCurrentXDFormName();
      int numViewTypes = currentViewTypes.size();
      data.addStartTag(FORMTYPES);

      for(int v=0; v < numViewTypes; v++){
        XDFormDescriptor formds = (XDFormDescriptor)currentViewTypes.elementAt(v);

        // Compound descriptors are listed only when compound configs are enabled.
        if(_configData.isShowCompoundConfigs() || !formds.isCompound()){
          Hashtable ht =  new Hashtable();
          ht.put("label",formds.getLabel());
          ht.put("name",formds.getName());

          // Selection is decided by comparing the descriptor's label with the model's current form
          // name.
          if(formds.getLabel().equals(browseViewName)){
            ht.put("selected", "Yes");
          }
          else{
            ht.put("selected", "No");
          }
          data.addStartTag(FORMTYPE, ht);
          data.addEndTag(FORMTYPE);
        }
      }
      data.addEndTag(FORMTYPES);
    }
  }

  /**
   * Writes the form's edit patterns, led by a fixed "None" entry that never carries a selected
   * attribute. A null pattern array writes nothing.
   */
  protected void createPattern(XMLData data, EditModel model) throws XDException{
  //add all the edit patterns of the form.

    XDForm xdForm = model.getXDItemSet().getXDForm();
    XDPatternDescriptor[] patternDescArray = null;

    patternDescArray = xdForm.getXDPatternDescriptors();
    if(patternDescArray == null){
      return;
    }

    data.addStartTag(PATTERNS);

    //add none to start
    String patterNone = "None";
    Hashtable ht =  new Hashtable();
    ht.put("patternName",patterNone);
    ht.put("patternLabel",patterNone);
    data.addStartTag(PATTERN, ht);
    data.addEndTag(PATTERN);

    String currentPattern = model.getCurrentPattern();
    int numPatterns = patternDescArray.length;

    for(int v=0; v < numPatterns; v++){
      // The Hashtable used for "None" is cleared and reused, so no attribute carries over between
      // entries.
      ht.clear();
      String patternName = patternDescArray[v].getName();
      String patternLabel = patternDescArray[v].getLabel();

      ht.put("patternName", patternName);
      ht.put("patternLabel", patternLabel);

      // A pattern is selected when its label equals the model's current pattern; with no current
      // pattern every entry is "No".
      if((currentPattern != null) && currentPattern.equals(patternLabel)){
        ht.put("selected", "Yes");
      }
      else{
        ht.put("selected", "No");
      }

      data.addStartTag(PATTERN, ht);
      data.addEndTag(PATTERN);
    }

    data.addEndTag(PATTERNS);
  }

  /**
   * Adds a related info entry for every edit model.
   *
   * @param data XMLData
   * @param editModel EditModel
   * @throws Exception
   */
  protected void addRelatedInfos(XMLData data, EditModel editModel) throws Exception {
  	
  	if (Output.Debug)
      Output.writeWithSessionId(_request,"Start EditXMLData->addRelatedInfos()", 5);
  
  	long starttime = System.currentTimeMillis();
    data.addStartTag(T_RELATEDINFOS);

    // The list comes from the given model, so related infos cover every edit model it reports, the
    // root included if it is in the list.
    Vector allEditModels = editModel.getAllEditModels();

    for(int i=0; i<allEditModels.size(); i++) {
      EditModel curEditModels = (EditModel) allEditModels.elementAt(i);
      addRelatedInfo(data, curEditModels);
    }

    data.addEndTag(T_RELATEDINFOS);
  
    long diff = (System.currentTimeMillis()-starttime);
    if (Output.Debug)
      Output.writeWithSessionId(_request,"End EditXMLData->addRelatedInfos(): Total Time: " + diff + " milliseconds", 5);
  }

  /**
   * Adds the related info entry of one edit model.
   *
   * @param data XMLData
   * @param editModel EditModel
   * @throws Exception
   */
  protected void addRelatedInfo(XMLData data, EditModel editModel) throws Exception {
    if (Output.Debug)
      Output.writeWithSessionId(_request,"Start EditXMLData->addRelatedInfo()", 5);
    
    long starttime = System.currentTimeMillis();
    
    Hashtable attributes = new Hashtable();
    attributes.put("state", editModel.getState());
    if(editModel.isRootEditModel()) {
      attributes.put("isroot", "true");
    }
    else {
      attributes.put("isroot", "false");
    }

    // The tab label is the form's custom tab label when set, otherwise the base class label.
    XDForm xdForm = editModel.getXDItemSet().getXDForm();
    String displayLabel = xdForm.getBaseXDClass().getLabel();
    if(xdForm.getCustomTabLabel() != null) {
      displayLabel = xdForm.getCustomTabLabel();
    }

    attributes.put("label", displayLabel);
    data.addStartTag(T_RELATEDINFO, attributes);
    data.addEndTag(T_RELATEDINFO);
    
    long diff = (System.currentTimeMillis()-starttime);
    if (Output.Debug)
      Output.writeWithSessionId(_request,"End EditXMLData->addRelatedInfo(): Total Time: " + diff + " milliseconds", 5);
  }

  // Returns true when the pointer is among the edited pointers of the model.
  protected boolean isPointedItemAvailable(XDFormProperty prop)throws Exception{
    // Matching is by object ID against the values of the model's edited-pointers table; the
    // table's keys are ignored.
    Hashtable editedPointers = _model.getEditedPointers();
    Enumeration enumeration = editedPointers.elements();
    while(enumeration.hasMoreElements()) {
       XDProperty editedPointer = (XDProperty)enumeration.nextElement();
       if(editedPointer.getObjectID().equals(prop.getObjectID())) {
        return true;
       }
    }
    return false;
  }

  /**
   * True as soon as any model in getAllEditModels reports a change; an empty list gives false.
   */
  private boolean isAnyEditModelModified() throws Exception {
    Vector allModels = _model.getAllEditModels();
    for(int i = 0; i < allModels.size(); i++) {
      EditModel child = (EditModel) allModels.elementAt(i);
      if (child.isModified())
       return true;
    }
    return false;
  }

  /**
   * True only if the list is non-empty and every model's base class allows create; the first
   * refusal returns false at once. An empty list also gives false because the flag starts false.
   * The update and delete checks below follow the same rule.
   */
  private boolean hasCreatePermissions() throws Exception {
    boolean hasCreatePermissions = false;
    Vector allModels = _model.getAllEditModels();
    for(int i = 0; i < allModels.size(); i ++) {
      EditModel child = (EditModel) allModels.elementAt(i);
      XDClass cls = child.getXDItemSet().getXDForm().getBaseXDClass();
      if (cls.hasCreatePermissions()) {
        hasCreatePermissions = true;
      } else {
        return false;
      }
    }

    return hasCreatePermissions;
  }

  private boolean hasUpdatePermissions() throws Exception {
    boolean hasUpdatePermissions = false;
    Vector allModels = _model.getAllEditModels();
    for(int i = 0; i < allModels.size(); i ++) {
      EditModel child = (EditModel) allModels.elementAt(i);
      XDClass cls = child.getXDItemSet().getXDForm().getBaseXDClass();

      if (cls.hasUpdatePermissions()) {
        hasUpdatePermissions = true;
      } else {
        return false;
      }
    }
    return hasUpdatePermissions;
  }

  private boolean hasDeletePermissions() throws Exception {
    boolean hasDeletePermissions = false;
    Vector allModels = _model.getAllEditModels();
    for(int i = 0; i < allModels.size(); i ++) {
      EditModel child = (EditModel) allModels.elementAt(i);
      XDClass cls = child.getXDItemSet().getXDForm().getBaseXDClass();

      if (cls.hasDeletePermissions()) {
        hasDeletePermissions = true;
      } else {
        return false;
      }
    }
    return hasDeletePermissions;
  }

  //the logic goes here is link works for all even SEVVS
  //else for only EVVS
  protected boolean isValidValuesAvailable(XDFormProperty prop)throws XDException{
    // Truth table: link off gives false; link on and not valid-only gives true; link on and
    // valid-only gives false only for columns whose valid-value type is NONE.
    if(_configData.isShowVVLink()){
      if(_configData.isShowVVLinkForValidOnly()){
        XDVVTypeENC vvType = prop.getValidValueType();
        if(vvType.equals(XDVVTypeENC.NONE)){
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  /**
   * Returns the aliases of a mandatory pointer's pointed primary keys, each followed by "|".
   * Example: keys with aliases A and B give "A|B|". Keys that are pointers are followed one level
   * further, and only their non-pointer keys are kept. Non-pointers and optional pointers give "".
   */
  public String getMandatoryAliases(XDFormProperty prop) throws XDException {
    String mandatoryAliases = "";
    if(prop.isPointer() && prop.isMandatory()) {
      XDProperty[] ppks = prop.getPointedPrimaryKeys();

      for(int j = 0; j < ppks.length; j++) {
          XDFormProperty ppk = (XDFormProperty) ppks[j];

          // Pointed primary keys that are pointers themselves are resolved one more level.
          if(ppk.isPointer()) {
            XDProperty[] ppks2 = ppk.getPointedPrimaryKeys();
            for(int k = 0; k < ppks2.length; k++) {
              XDFormProperty ppk2 = (XDFormProperty) ppks2[k];
              if(!ppk2.isPointer()) {
                mandatoryAliases += ppk2.getUniqueIdentificationString() + "|";
              }
            }
          }
          else {
            String alias = ppk.getUniqueIdentificationString();
            mandatoryAliases += alias + "|";
          }
      }
    }
    return mandatoryAliases;
  }
}
