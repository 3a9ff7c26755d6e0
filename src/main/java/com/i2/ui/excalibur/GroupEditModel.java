package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds per-item UI state for a group edit in Hashtables keyed by XDItem. An item with no entry
 * reads as false, or as null for edit operations.
 */
public class GroupEditModel extends BaseEditModel
{
  public GroupEditModel (
    XDConnection xdconn,
    XDItemSet xdis,
    String returnHandler,
    String cancelURL,
    String stateId,
    String page)
    throws XDException
  {
    super( xdconn, xdis, returnHandler, cancelURL, stateId, page);
  }

  public void setShowNotesAndAttachments(boolean showNotesAttachments)
  {
    _showNotesAndAttachments = showNotesAttachments;
  }

  public boolean getShowNotesAndAttachments()
  {
    return _showNotesAndAttachments;
  }

  public void setRowIndex(String rowI)
  {
    _rowIndex = rowI;
  }

  public String getRowIndex()
  {
    return _rowIndex;
  }

  public void setErrorRowIndex(String rowI)
  {
    _errorRowIndex = rowI;
  }

  public String getErrorRowIndex()
  {
    return _errorRowIndex;
  }

  public void setRowAlert(
    String index,
    String alertMsg)
  {
    // Row alerts are keyed by the row index string, not by the item, so they stay tied to rows
    // rather than to items.
    _rowAlertMsgs.put(index, alertMsg);
  }

  public String getRowAlert(String index)
  {
    return (String)_rowAlertMsgs.get(index);
  }

  public void setHasRowError(
    String index,
    boolean hasError)
  {
    _rowAlerts.put(index, new Boolean(hasError));
  }

  public boolean getHasRowError(String index)
  {
    boolean retFlag = false;
    Boolean flag = (Boolean)_rowAlerts.get(index);

    if (flag != null)
    {
      retFlag = flag.booleanValue();
    }

    return retFlag;
  }

  public void resetAlert()
  {
    super.resetAlert();
    // Both row-alert maps are replaced so messages and flags from an earlier request are not shown
    // again; per-item edit, mark, notes and attachment state is kept.
    _rowAlertMsgs = new Hashtable();
    _rowAlerts = new Hashtable(); // this is used to display the item-level alert box; if this is true,
                                // the item-level alert box will display
  }

  public void setEditStatus(
    XDItem xdi,
    boolean isEdited)
  {
    _editStatus.put(xdi, new Boolean(isEdited));
  }

  public boolean getEditStatus(XDItem xdi)
  {
    boolean isEdited = false;
    Boolean b = (Boolean)_editStatus.get(xdi);

    if (b != null)
    {
      isEdited = b.booleanValue();
    }

    return isEdited;
  }

  public void setMarkedForDelete(
    XDItem xdi,
    boolean markForDelete)
  {
    _markForDeletedItems.put(xdi, new Boolean(markForDelete));
  }

  public boolean getMarkedForDelete(XDItem xdi)
  {
    boolean markForDelete = false;
    Boolean bObj = (Boolean)_markForDeletedItems.get(xdi);

    if (bObj != null)
    {
      markForDelete = bObj.booleanValue();
    }

    return markForDelete;
  }

  public boolean isItemMarked(XDItem xdi)
  {
    boolean markItem  = false;
    Boolean markItemObj = (Boolean)_markItems.get(xdi);

    if (markItemObj != null)
    {
      markItem = markItemObj.booleanValue();
    }

    return markItem;
  }

  public void markItem(
    XDItem xdi,
    boolean markItem)
  {
     _markItems.put(xdi, new Boolean(markItem));
  }

  /**
   * Caches the state of an xdi that determines whether the document for that item
   * has notes
   */
  public void setNotes(
    XDItem xdi,
    boolean hasNotes)
  {
    _notesHash.put(xdi, new Boolean(hasNotes));
  }

  /**
   * Returns the cached state, if any, noting whether the document for the given
   * xdi has notes
   */
  public boolean hasNotes(XDItem xdi)
  {
    boolean hasNotes = false;
    Boolean hasNotesObj = (Boolean)_notesHash.get(xdi);

    if (hasNotesObj != null)
    {
      hasNotes = hasNotesObj.booleanValue();
    }

    return hasNotes;
  }

  /**
   * Caches the state of an xdi that determines whether the document for that item
   * has attachments
   */
  public void setAttachments(
    XDItem xdi,
    boolean hasAttachments)
  {
    _attachmentsHash.put(xdi, new Boolean(hasAttachments));
  }

  /**
   * Returns the cached state, if any, noting whether the document for the given
   * xdi has attachments
   */
  public boolean hasAttachments(XDItem xdi)
  {
    boolean hasAttachments = false;
    Boolean hasAttachmentsObj = (Boolean)_attachmentsHash.get(xdi);

    if (hasAttachmentsObj != null)
    {
      hasAttachments = hasAttachmentsObj.booleanValue();
    }

    return hasAttachments;
  }

  public XDEditOperationENC getEditOperation(XDItem xdi)
  {
    XDEditOperationENC editOp = (XDEditOperationENC)_editOperation.get(xdi);
    return editOp;
  }

  public void setEditOperation(XDItem xdi,
      XDEditOperationENC xdeo)
  {
    _editOperation.put(xdi, xdeo);
  }

  public void saveEditOperationForError(
    XDItem item,
    XDEditOperationENC eOp)
  {
    // Only the first non-null operation saved for an item is kept. Later calls for the same item
    // are ignored until a null operation clears it.
    if ((_editOpsForError.get(item) == null) && ((item != null) && (eOp != null)))
    {
      _editOpsForError.put(item, eOp);
    }

    // A null operation removes any saved operation for the item.
    if (eOp == null)
    {
      _editOpsForError.remove(item);
    }
  }

  public void clearEditOperationForError()
  {
    _editOpsForError.clear();
  }

  public XDEditOperationENC getEditOperationForError(XDItem item)
  {
    return (XDEditOperationENC)_editOpsForError.get(item);
  }

  /**
   * Returns a copy of this model under the given state id. The item set is
   * cloned and the per-item state (edit status, marks, edit operations, notes
   * and attachments) is carried over to the cloned items.
   */
  public GroupEditModel cloneModel(String clonedStateId)
    throws XDException, CloneNotSupportedException
  {
    XDItemSet itemSet = getXDItemSet(); // Current group object
    XDItemSet clonedItemSet = itemSet.cloneXDItemSet(); //clone the full group object

    String clonedReturnHandler = getReturnHandler();
    String clonedCancelURL = getCancelURL();
    String clonedPage = getPage();
    XDConnection xdconn = getXDConnection();

    GroupEditModel clonedModel = new GroupEditModel(xdconn, clonedItemSet, clonedReturnHandler,
        clonedCancelURL, clonedStateId, clonedPage);

    // Per-item state is copied by row position, so the cloned item set must keep the same row
    // order. The maps are keyed by item, so state under the original items would not be found
    // through the cloned ones.
    for (int i = 0; i < itemSet.getNumberOfRows(); i++)
    {
      XDItem item = itemSet.getXDItem(i);
      boolean editStatus = getEditStatus(item);
      boolean markItem = isItemMarked(item);
      boolean markForDelete = getMarkedForDelete(item);
      boolean hasNotes = hasNotes(item);
      boolean hasAttachments = hasAttachments(item);
      XDEditOperationENC editOperation = getEditOperation(item);

      // retrieve cloned object
      XDItem clonedItem = clonedItemSet.getXDItem(i);

      // update new item with current object data
      clonedModel.setEditStatus(clonedItem, editStatus);
      clonedModel.markItem(clonedItem, markItem);
      clonedModel.setMarkedForDelete(clonedItem, markForDelete);
      // Hashtable rejects null values, so items without an edit operation get no entry and still
      // read as null.
      if (editOperation != null)
      {
        clonedModel.setEditOperation(clonedItem, editOperation);
      }
      clonedModel.setNotes(clonedItem, hasNotes);

      clonedModel.setAttachments(clonedItem, hasAttachments);
    }

    // Row alerts, saved error operations and the form-modified and show-notes flags are not
    // carried over to the clone.
    clonedModel.setXDClass(_xdClass);
    clonedModel.setCurrentXDFormName(_formName);
    clonedModel.setErrorRowIndex(_errorRowIndex);
    clonedModel.setRowIndex(_rowIndex);
    clonedModel.setShowSystemFields(_showSystemFields);

    // get the currentView from the curent model and set it in the new model
    Vector clonedCurrentViewTypes = new Vector();
    // The clone gets a shallow copy of the view-type vector, so later changes to either vector's
    // contents do not affect the other model.
    if (_currentViewTypes != null)
    {
      clonedCurrentViewTypes = (Vector)_currentViewTypes.clone();
      clonedModel.setUniqueXDFormDescriptors(clonedCurrentViewTypes);
    }

    return clonedModel;
  }

  public void setFormModified(boolean formModified)
  {
    _isFormModified = formModified;
  }

  public boolean isFormModified()
  {
    return _isFormModified;
  }

  private String _errorRowIndex = null;
  private String _rowIndex = null; //this is the actual index in the saved xdis
  private boolean _showNotesAndAttachments;
  private Hashtable _rowAlertMsgs = new Hashtable();    // <hash-key, xd-error>
  private Hashtable _rowAlerts = new Hashtable(); // this is used to display the item-level alert box; if this is
                                                                    // true, the item-level alert box will display
  private Hashtable _editOperation = new Hashtable();
  private Hashtable _editStatus = new Hashtable(); // does this item have any un-saved edits? <xdi, boolean>
  private Hashtable _markForDeletedItems = new Hashtable(); // <xdi, Boolean to delete or not>
  private Hashtable _markItems = new Hashtable(); // <xdi, Boolean marked or not>
  private boolean _isFormModified;
  private Hashtable _editOpsForError = new Hashtable();
  private Hashtable _notesHash = new Hashtable();
  private Hashtable _attachmentsHash = new Hashtable();
}
