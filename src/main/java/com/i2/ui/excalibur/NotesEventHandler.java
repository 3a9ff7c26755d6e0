/*
 * Turns notes-page events into changes on a NotesModel kept in per-state session storage. load
 * builds and stores the model, while selection, add, view and edit only set the selected index,
 * action and presentation on it. popupOK then applies the stored action: ADD creates a note on the
 * state's NotesItem object and EDIT modifies the selected note, with failures shown through the
 * model's alert and error flag. Delete runs at once on every selected note and throws on the first
 * failure.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditException;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDNote;
import com.i2.explore.xdapi.XDNoteType;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.HttpStateManager;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class NotesEventHandler extends ExcaliburEventHandler {

	public NotesEventHandler(ExcaliburComponent handler) {
		super(handler);
	}

	/**
	 * A null event counts as noop. Events for another component, noop and unknown names all return
	 * the stored model unchanged. Any exception, including failed parsing of request indices, is
	 * printed and rethrown inside an ExcaliburException whose message starts with eXcalibur:.
	 */
	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException {
		NotesModel cmodel = null;
		try {
			System.out.println("Handling Event:: " + event + " for State:: " + curStateId);

			if (event == null)
				event = "noop";
			
			if(!eventTargetedForThisComponent(request))
			{
				cmodel = (NotesModel)_util.getModel(curStateId, _handler.getComponentName(), request);				
				return cmodel;
			}

			if (event.equalsIgnoreCase("noop"))
				cmodel = (NotesModel)_util.getModel(curStateId, _handler.getComponentName(), request);				
			else if (event.equalsIgnoreCase("load"))
				cmodel = (NotesModel) doInitModel(curStateId, request);
			else if (event.equalsIgnoreCase("edit"))
			  cmodel = edit(request, curStateId);
			else if (event.equalsIgnoreCase("add"))
			  cmodel = add(request, curStateId);
			else if (event.equalsIgnoreCase("view"))
			  cmodel = view(request, curStateId);
			else if (event.equalsIgnoreCase("noteSelection"))
			  cmodel = handleNoteSelection(request, curStateId);
			else if (event.equalsIgnoreCase("delete"))
			  cmodel = handleDelete(request, curStateId);
			else if (event.equalsIgnoreCase("popupOK"))
			  cmodel = handlePopupOK (request, curStateId);
			else
			{
				cmodel = (NotesModel)_util.getModel(curStateId, _handler.getComponentName(), request);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
		return cmodel;
	}

	/**
	 * Both paths return false, so no event triggers a redirect here.
	 */
	public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception {

		if(!eventTargetedForThisComponent(request))
			  return false;

		return false;
	}


	/**
	 * Builds a fresh model from the saved connection and the NotesItem object stored for this
	 * state, then stores it under the component name so later events find it. The read-only flag
	 * changes only when an isReadOnly query parameter is present.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
		XDConnection xdc = UIHelper.getSavedXDConnection(request);
		XDObject xdObject = (XDObject)_util.getStateAttribute(curStateId, request, "NotesItem");
		NotesModel cmodel = new NotesModel(xdc, curStateId, null, xdObject);
		
		String ro = this.getQueryString(request, "isReadOnly");
		if (ro != null)
		  cmodel.setReadOnly(ro);
		
		String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
		
		cmodel.setInvokerPage(invokerPage);
		_util.setModel(curStateId,_handler.getComponentName(),request, cmodel);
		
		return cmodel;
	}

  // stores the selected XDNote index
  public NotesModel handleNoteSelection(PageRequest request, String curStateId)throws XDException{

    NotesModel nm = (NotesModel)_handler.getStateAttribute(curStateId, request, _handler.getComponentName());
    
    // A missing SELECTED_NOTE parameter selects index 0; a non-numeric value throws
    // NumberFormatException.
    String selIdx = ExcaliburUtil.getParameter(request,_handler,"SELECTED_NOTE");
    int selectedNoteIndex = 0;
    if(selIdx != null)
    selectedNoteIndex = Integer.parseInt(selIdx);
    
    nm.setSelectedNoteIndex(selectedNoteIndex);
    nm.setAction(NotesModel.VIEW);
    nm.setPresentationName(NotesModel.PRESENTATION_POPUP);

    return nm;

  }   
  
  public NotesModel add(PageRequest request, String curStateId)throws XDException{
    NotesModel nm = (NotesModel)_handler.getStateAttribute(curStateId, request, _handler.getComponentName());
    nm.setPresentationName(NotesModel.PRESENTATION_POPUP);
    // Index -1 makes getSelectedNote return null, so the popup starts with no existing note while
    // the ADD action waits for popupOK.
    nm.setSelectedNoteIndex(-1);
    nm.setAction(NotesModel.ADD);
    
    return nm;
  }
  
  public NotesModel view(PageRequest request, String curStateId)throws XDException{

    NotesModel nm = (NotesModel)_handler.getStateAttribute(curStateId, request, _handler.getComponentName());

    // Expects at least one selection value; only the first index is used.
    String[] selIdx = ExcaliburUtil.getParameterValues(request,_handler,"selection");   
    int selectedNoteIndex = Integer.parseInt(selIdx[0]);
    
    nm.setSelectedNoteIndex(selectedNoteIndex);
    nm.setAction(NotesModel.VIEW);
    nm.setPresentationName(NotesModel.PRESENTATION_POPUP);

    return nm;
  }
  
  public NotesModel edit(PageRequest request, String curStateId)throws XDException{
    NotesModel nm = (NotesModel)_handler.getStateAttribute(curStateId, request, _handler.getComponentName());

    // As in view, only the first selected index is kept, and the change itself waits for popupOK.
    String [] selIdx =  ExcaliburUtil.getParameterValues(request,_handler,"selection");        
    int selectedNoteIndex=  Integer.parseInt(selIdx[0]);
    
    
    nm.setSelectedNoteIndex(selectedNoteIndex);
    nm.setAction(NotesModel.EDIT);
    nm.setPresentationName(NotesModel.PRESENTATION_POPUP);

    return nm;
  }
  /**
   * Inserts a new note on the state's NotesItem object, built from the NOTE_TITLE, NOTE_TEXT and
   * NOTE_TYPE parameters; a type label matching no known type gives a null note type. A
   * primary-key conflict is caught and shown as a localized alert. A FAILED edit status also sets
   * the alert and keeps the typed text in the model with useTextInModel set.
   */
  public NotesModel OKAdd(NotesModel nm,PageRequest request, String curStateId)
  throws XDException
  {
      
      XDObject xdObject = (XDObject) this.getStateAttribute(curStateId, request, "NotesItem");
      
      String noteLabel=ExcaliburUtil.getParameter(request,_handler,"NOTE_TITLE");
      String noteText=ExcaliburUtil.getParameter(request,_handler,"NOTE_TEXT");                
      String tempNoteType=ExcaliburUtil.getParameter(request,_handler,"NOTE_TYPE");    
  
  
      
      XDNote NewXDNote=xdObject.createNewXDNote();
      NewXDNote.setLabel(noteLabel);
      NewXDNote.setText(noteText);
      NewXDNote.setXDNoteType(nm.getNoteType(tempNoteType));
      NewXDNote.setEditOperation(XDEditOperationENC.INSERT);
      try
      {
      	NewXDNote.executeEdit();
      }
      catch (XDEditException.PKeyUsedException ex)
      {
      	String errMsg = ex.getLocalizedMessage(nm.getXDConnection().getXDLocaleInfo().getLocale());
      	nm.setAlert(errMsg);
      	nm.setHasError(true);
      }

      if (NewXDNote.getEditStatus()==XDEditStatusENC.FAILED)
      {
        XDException ex = NewXDNote.getEditXDException();
        String errMsg = ex.getLocalizedMessage(nm.getXDConnection().getXDLocaleInfo().getLocale());         
        nm.setAlert(errMsg);
        nm.setHasError(true);
        nm.setNoteText(noteText);
        nm.setUseTextInModel(true);
      }


    return nm;
  }
  
    public NotesModel handleDelete(PageRequest request, String curStateId)throws XDException {

        NotesModel nm = (NotesModel) _handler.getStateAttribute(curStateId, request, _handler.getComponentName());

        // Indices refer to the notes array fetched once before the loop. Each note is deleted when
        // it is reached, so a failure stops the loop with notes before it already deleted and the
        // selected index left at the failed note.
        String[] selIds = ExcaliburUtil.getParameterValues(request, _handler, "selection");
        XDNote[] xn = nm.getNotes();
        int selectedNote;            
        for (int i = 0; i < selIds.length; ++i) {
            selectedNote = Integer.parseInt(selIds[i]);                                      
            nm.setSelectedNoteIndex(selectedNote);
            xn[selectedNote].setEditOperation(XDEditOperationENC.DELETE);
            xn[selectedNote].executeEdit();
            if (xn[selectedNote].getEditStatus() == XDEditStatusENC.FAILED)                       
                throw new XDException(xn[selectedNote].getEditXDException().getLocalizedMessage(nm.getXDConnection().getXDLocaleInfo().getLocale()));
        }

        // After every deletion succeeds, the selection is cleared and the list is shown again.
        nm.setSelectedNoteIndex(-1);
        nm.setPresentationName(NotesModel.PRESENTATION_LIST);
        return nm;

    }

    public NotesModel handlePopupOK (PageRequest request, String curStateId)
      throws XDException
    {
      NotesModel nm = (NotesModel) _handler.getStateAttribute(curStateId, request, _handler.getComponentName());
    
      
      // Uses the action stored by the earlier add or edit event; a VIEW action writes nothing.
      if (nm.getAction().equals(NotesModel.EDIT))
        OKEdit(nm, request, curStateId);
      else if (nm.getAction().equals(NotesModel.ADD))
        OKAdd(nm, request, curStateId);
      
      return nm;
    }

  /**
   * Applies the title, type and text parameters to the selected note as a MODIFY edit. The text is
   * saved in the model beforehand, and a FAILED status sets a localized alert and useTextInModel
   * so the typed text can be shown again.
   */
  public NotesModel OKEdit(NotesModel nm, PageRequest request, String curStateId)
  throws XDException
  {
      String noteLabel=ExcaliburUtil.getParameter(request,_handler,"NOTE_TITLE");                
      String tempNoteType=ExcaliburUtil.getParameter(request,_handler,"NOTE_TYPE");    
      String noteText=ExcaliburUtil.getParameter(request,_handler,"NOTE_TEXT");                
                
      XDNoteType noteType = nm.getNoteType(tempNoteType);
      nm.setNoteText(noteText);
      XDNote xn = nm.getSelectedNote();
      
      xn.setLabel(noteLabel);
      xn.setText(noteText);
      xn.setXDNoteType(noteType);
      xn.setEditOperation(XDEditOperationENC.MODIFY);
      xn.executeEdit();                 
  
      if (xn.getEditStatus()==XDEditStatusENC.FAILED)
      {
        XDException ex = xn.getEditXDException();
        String errMsg = ex.getLocalizedMessage(nm.getXDConnection().getXDLocaleInfo().getLocale());         
        nm.setAlert(errMsg);
        nm.setHasError(true);
        nm.setUseTextInModel(true);
      }
      
    return nm;
  }
    /**
     * Reads an attribute stored for the given state id from the session's HttpStateManager; OKAdd
     * uses it to fetch the NotesItem object.
     */
    public Object getStateAttribute(String stateId, PageRequest req, String key) {
        HttpStateManager hs = HttpStateManager.getStateManager(req.getServletRequest().getSession());
        return hs.getAttribute(stateId, req.getServletRequest(), key);
    }

}// end of class
