/*
 * Builds the XML for a notes component from a NotesModel, rendering either a list of an object's
 * notes or a single note for editing or adding. toXML picks the page from the model's presentation
 * name. The list path writes an Item element holding one Note element per note, then the note
 * types, page info, session info and any pending alerts. The edit path writes one note with its
 * full text, or an empty placeholder, and then the same kind of type and page data. All output
 * goes to the XMLData given to the constructor.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDNote;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class NotesXMLData extends ExcaliburXMLData
{

	public static final String ITEM = "Item" ;
	public static final String NOTE = "Note" ;
	public static final String TYPE= "Type" ;
	public static final String TITLE = "Title" ;
	public static final String USER = "user" ;
	public static final String MESSAGE = "message" ;
	public static final String TIME = "CreationTime" ;
	public static final String TEXT = "Text" ;
	public static final String OBJECTID = "objectid" ;
	public static final String ID = "Id" ;
	public static final String SELECTED = "selected" ;
	public static final String YES = "Yes" ;
	public static final String NO = "No" ;
	public static final String NOTETYPES = "NoteTypes" ;
	public static final String NOTETYPE = "NoteType" ;

	public static final String CONTAINERTITLE = "NotesTitle" ;

	public static final String PAGENUMBER = "PageNumber" ;
    public static final String CURRENTBATCHSIZE = "CurrentBatchSize";
	public static final String HASPREVPAGE = "hasPrevPage" ;
	public static final String HASNEXTPAGE = "hasNextPage" ;
    public static final String BATCHSIZES = "BatchSizes";
    public static final String BATCHSIZE = "BatchSize";

	public static final String INVOKERPAGE = "invokerPage" ;

	/**
	 * Output target for every write made on the toXML path.
	 */
	private XMLData          _data = null ;

	protected NotesModel  _model = null ;
	private String _stateId  = null ;
	private String _handlerName  =   null ;
	private NotesConfigData _configData = null ;

	public NotesXMLData ( XMLData data, NotesConfigData configData, NotesModel model, String stateId, NotesComponent handler, PageRequest request )
	throws XDException
	{
		super (handler, request);
		_handlerName    = handler.getComponentName ();
		_stateId = stateId ;
		_model   = model ;
		_data    = data ;
		_configData = configData ;
	}

	@Override
	public void toXML(XMLData xmlData) throws Exception {

		// Any presentation other than "list" renders the edit page and resets the name to "list"
		// first, so the next toXML call renders the list unless something sets the name again.
		if (_model.getPresentationName ().equals ("list"))
            generateItemList ();
        else
        {
            _model.setPresentationName ("list");
            generateEditItem () ;
        }
	}

	/**
	 *  <br>Generate the XML for the edit/add note page.</br>
	 *
	 */
	protected void generateEditItem( ) throws XDException, Exception
	{
		XDNote xdNote = _model.getSelectedNote ();
		// For "add" an empty placeholder note with Id "-1" is written; otherwise the selected note
		// is written with popupMode true, which keeps its text from being shortened.
		if (_model.getAction ().equals ("add"))
			addEmptyNote (_data) ;
		else
			addNote (_data, xdNote, _model.getSelectedNoteIndex(), true, true /* show full note content */ );
		_data.addString ("action", _model.getAction());
		writeNoteTypes (_data, _model) ;

		SessionInfo sessionInfo = new SessionInfo (_stateId, null);
		addSessionInfo (_data, sessionInfo);

		_data.addStartTag("pageInfo");
		// A read-only value of 1 maps to "true", 0 maps to "false", and any other value maps to
		// "notDefined"; generateItemList uses the same mapping.
		if(_model.getReadOnly() == 1)
			_data.addString("isReadOnly", "true");
		else if(_model.getReadOnly() == 0)
			_data.addString("isReadOnly", "false");
		else
			_data.addString("isReadOnly", "notDefined");
		_data.addEndTag("pageInfo");
	}

	protected void generateItemList() throws XDException, Exception
	{
		generateXML(_data, _model);

		_data.addStartTag("pageInfo");
		if(_model.getReadOnly() == 1)
			_data.addString("isReadOnly", "true");
		else if(_model.getReadOnly() == 0)
			_data.addString("isReadOnly", "false");
		else
			_data.addString("isReadOnly", "notDefined");
		_data.addEndTag("pageInfo");

		SessionInfo  sessionInfo = new SessionInfo(_stateId, null);
		addSessionInfo(_data, sessionInfo);
		_data.addString (INVOKERPAGE, _model.getInvokerPage());

		// Alerts, exceptions and the error flag are captured before resetAlert is called, so
		// UIHelper receives the values from before the reset, and only when there is at least one
		// alert.
		Vector alerts = _model.getAlerts ();
		Vector exceptions = _model.getExceptions ();
		boolean isError = _model.getHasError ();
		_model.resetAlert ();
		if (alerts != null && alerts.size () > 0)
			UIHelper.addAlert (_request, alerts, exceptions, isError);
	}

    protected void generateXML(XMLData data, NotesModel model) throws XDException, Exception
    {

        // The Item element carries the object's id as its objectid attribute, and the notes are
        // nested inside it; NoteTypes is written after Item closes, as a sibling element.
        int selIdx = model.getSelectedNoteIndex();
        String objectid = model.getXDObject().getObjectID();
        XDNote[] notes = model.getNotes();
        Hashtable ht = new Hashtable ();
        ht.put (OBJECTID, objectid);
        data.addStartTag(ITEM, ht);

        writeNotes (data, model.getXDObject(), notes, selIdx);

        data.addEndTag(ITEM);

        writeNoteTypes (data, model) ;
	}

    protected void writeNotes (XMLData data, XDObject item, XDNote[] xdNotes, int selIdx) throws XDException
    {
        int numnotes = xdNotes.length;

        XDNote note = null;

        // An empty notes array yields the placeholder note instead of an empty Item.
        if (0 == numnotes)
        {
            addEmptyNote (data) ;
            return;
        }

        for (int i = 0; i < numnotes; ++i) {

            note = xdNotes[i];
            // Only the note at selIdx is marked selected; an index outside the array, such as -1,
            // leaves every note unselected. List entries always pass popupMode false, so long
            // texts are shortened.
            if (i == selIdx)
                addNote(data, note, i, true, false) ;
            else
                addNote(data, note, i, false, false) ;
        }
    }

    protected void addEmptyNote (XMLData data)
    {
        // The placeholder has empty attribute values, Id "-1" and selected "No", followed by a
        // noNote flag set to "true" after the element.
        Hashtable ht = new Hashtable ();
        ht.put (TYPE, "") ;
        ht.put (TITLE, "") ;
        ht.put (TIME, "") ;
        ht.put (TEXT, "") ;
        ht.put (ID, "-1" ) ;
        ht.put (SELECTED, NO) ;
        data.addStartTag(NOTE, ht);
        data.addEndTag(NOTE);
        data.addString ("noNote", "true");
    }

	protected void addNote (XMLData data, XDNote xdNote, int id, boolean selected, boolean popupMode) throws XDException
	{
        String text ;
		Hashtable ht = new Hashtable ();
		ht.put(TYPE, xdNote.getXDNoteType().getLabel());
		ht.put(TITLE, xdNote.getLabel());
        // The user attribute is always present; it holds the creator's label only when the config
        // enables it.
        if (_configData.isShowCreateUser ())
			ht.put(USER, xdNote.getCreateXDUser ().getLabel());
        else
			ht.put(USER, "");
		ht.put(TIME, xdNote.getTextCreationTimestamp());
		// Id is the note's position in the array passed in, not an identifier stored on the note.
		Integer idObj = new Integer (id);
		ht.put(ID, idObj.toString());

		if (selected)
        {
            // For the selected note, text held in the model is used once in place of the note's
            // own text; the flag is cleared here, so later renders read the note again.
            if (_model.isUseTextInModel ())
            {
                text = _model.getNoteText () ;
                _model.setUseTextInModel (false);
            }
            else
                text = xdNote.getText();
            ht.put (SELECTED, YES);
        }
        else
        {
			text = xdNote.getText();
            ht.put (SELECTED, NO);
        }
        if (text == null)
            text = "";
        // Outside popup mode, text longer than 40 characters keeps its first 39 and gains "...": a
        // 50-character text becomes 42 characters, while a 40-character text stays whole.
        if (text.length () > 40 && popupMode == false)
            text = new StringBuffer ().append (text.substring (0,39)).append ("...").toString ();
		ht.put(TEXT, text);
		data.addStartTag(NOTE, ht);
		data.addEndTag(NOTE);
	}

    protected void writeNoteTypes (XMLData data, NotesModel model) throws XDException
    {
        data.addStartTag (NOTETYPES) ;
        Vector types = model.getNoteTypes ();
        // Entries whose label equals the selected note's type label are marked "Yes"; with no
        // selected note every entry is "No".
        XDNote xdNote = model.getSelectedNote ();

        String currNoteType = null;

        if (xdNote != null)
            currNoteType = xdNote.getXDNoteType ().getLabel ();

        int numTypes = types.size ();
        String type = null;
        Hashtable ht = null;
        for (int i = 0; i < numTypes; ++i)
        {
            ht = new Hashtable ();
            // Each element of the model's type list is cast to String and written as the NoteType
            // element's text.
            type = (String) types.elementAt (i);
            if (currNoteType != null && currNoteType.equals (type))
                ht.put (SELECTED, YES) ;
            else
                ht.put (SELECTED, NO) ;
            data.addStartTag(NOTETYPE, ht);
            data.addString (type);
            data.addEndTag(NOTETYPE);
        }
        data.addEndTag (NOTETYPES) ;
    }
}
