/*
 * Holds the state of one notes page: the object whose notes are shown, the selected note index,
 * the pending action and presentation, a read-only flag, and text kept after a failed save. Note
 * types are loaded from the connection once at construction and kept both as objects and as a
 * vector of labels, later matched by label. Notes are fetched from the object on every call, so
 * indices refer to its current list.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDNote;
import com.i2.explore.xdapi.XDNoteType;
import com.i2.explore.xdapi.XDObject;

import java.util.Vector;

public class NotesModel extends ExcaliburComponentModel {
  public static final String ADD = "add";
  public static final String EDIT = "edit";
  public static final String VIEW = "view";
  
  public static final String PRESENTATION_LIST  = "list";
  public static final String PRESENTATION_POPUP = "popup";
    //Constructor
    public NotesModel(XDConnection xdConn, String state, String pageName, XDObject xo) throws XDException {
        super(xdConn, state,pageName);
        _xdObject = xo;
        setPresentationName(PRESENTATION_LIST);
        saveNoteTypes(xdConn);

    }

  //read only flag
	private int _readOnly = -1;
  
	/**
	 * _readOnly is -1 until set: true gives 1, false gives 0, and any other string leaves it
	 * unchanged.
	 */
	public void setReadOnly(String ro)
	{

		if (ro.equals("true")) _readOnly = 1;
		else if (ro.equals("false")) _readOnly = 0;
	}

	public int getReadOnly()
	{
		return _readOnly;
	}

	
	private String _presentationName = PRESENTATION_LIST;
	public String getPresentationName(){return _presentationName;}
	public void setPresentationName(String name){_presentationName = name;}	
	private String _action;
	public void setAction(String action){_action = action;}
	public String getAction(){return _action;}
    private void saveNoteTypes(XDConnection xdConnection) throws XDException {
        _noteTypes = xdConnection.getXDNoteTypes();
        _vNotesType = new Vector();
        int i, numNoteTypes=_noteTypes.length;
        for (i=0; i< numNoteTypes; i++) 
            _vNotesType.addElement(_noteTypes[i].getLabel());
    }
    
    /**
     * Returns the first note type whose label equals the given text, or null when none does,
     * including for a null argument.
     */
    public XDNoteType getNoteType(String tempNoteType)throws XDException {
        int i;
        int numNoteTypes = _noteTypes.length;
        
        for (i = 0; i < numNoteTypes; i++) 
            if (_noteTypes[i].getLabel().equals(tempNoteType)) 
                return _noteTypes[i];
                
        return null;
    }

    private int _selectedNoteIndex = 0;

    public void setSelectedNoteIndex( int i ){
        _selectedNoteIndex = i;
    }
    
    public int getSelectedNoteIndex() {
        return _selectedNoteIndex;
    }    

    public XDObject getXDObject(){
        return _xdObject;
    }        

    /**
     * Returns null for a negative index, a null notes array or an index past the end; with three
     * notes, index 3 fails because 3 < 4.
     */
    public XDNote getSelectedNote()throws XDException{
    	if(_selectedNoteIndex<0)
    		return null;

    	if(_selectedNoteIndex<0)
    		return null;

    	XDNote[] notes = getNotes();
    	if(notes==null)
    		return null;
    	
    	if(notes.length<_selectedNoteIndex+1)
    		return null;

    	return getNotes()[_selectedNoteIndex];
    }

    public XDNote[] getNotes()throws XDException {
        XDNote[] xdNotes = _xdObject.getNotes();
        return xdNotes;
    }
    public Vector getNoteTypes() {
        return _vNotesType;
    }

    
    public void setUseTextInModel( boolean flag){
      _useTextInModel = flag;  
    }
    public boolean isUseTextInModel(){
      return _useTextInModel;  
    }
    public void setNoteText( String txt ){
      _noteText = txt;  
    }
    public String getNoteText(){
      return _noteText;  
    }    
    public String getInvokerPage()
    {
    	return _invokerPage;
    }
    /**
     * A null invoker page is stored as no, so getInvokerPage returns null only before the first
     * call.
     */
    public void setInvokerPage(String invokerPage)
    {
    	if (invokerPage == null)
    		_invokerPage = "no";
    	else
    		_invokerPage = invokerPage;
    }
//text field population    
    private boolean _useTextInModel = false;
    private String _noteText = "";
    
    private XDObject _xdObject = null;
    
    private Vector _vNotesType = null;
    private XDNoteType[] _noteTypes = null;  
    private String _invokerPage;
}
