/*
 * Wraps one XDNote as an XMLObject node. setAttributes turns the note's text, label, identity,
 * type and attachment flags, then its edit state, then its language and privacy flags into
 * attributes, and each group has its own independent mode check.
 */
package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDNote;

/**
* <code>XMLXDNote</code> is the holder for an <code>XDNote</code> object.
*/
public class XMLXDNote extends XMLObject {

    /**
     * Null after the no-argument constructor; set it with setXDNote before setAttributes, which
     * dereferences it.
     */
    protected XDNote m_oXDNote;


    public XMLXDNote(XDNote xdNote) {
        super(T_XDNote);
        m_oXDNote = xdNote;
    }


    public XMLXDNote() {
        super(T_XDNote);
    }


    public void setXDNote(XDNote xdNote) {
        clearAllValues();
        m_oXDNote = xdNote;
    }

    /**
    * Returns the <code>XDNote</code> object associated with this
    * XML Container.
    */ 
    public XDNote getXDNote() {
        return m_oXDNote;
    }


    /**
    * Implements the abstract method in <code>XMLObject</code> to determine what
    * attributes we add for the <code>XDNote</code> object.
    */
    protected void setAttributes() throws XDException {
        if (isMinimumMode()) {
            addAttribute("Label", m_oXDNote.getLabel());
            addAttribute("Text", m_oXDNote.getText());
            addAttribute("ObjectID", m_oXDNote.getObjectID());


            addAttribute("TextCreationTimestamp", m_oXDNote.getTextCreationTimestamp());

            // The note type is written by its label, not by its toString form.
            addAttribute("NoteType", m_oXDNote.getXDNoteType().getLabel());
            // The boolean flags become "true" or "false" by appending an empty string.
            addAttribute("IsAttachedToClass", m_oXDNote.isAttachedToClass() + "");
            addAttribute("IsAttachedToItem", m_oXDNote.isAttachedToItem() + "");
        }

        if (isDefaultMode()) {
            String strEditMessage = m_oXDNote.getEditMessage();

            addAttribute("EditMessage", strEditMessage);
            // toString is called without a null check, so the edit operation and the edit status
            // must be non-null.
            addAttribute("EditOperation", m_oXDNote.getEditOperation().toString());
            addAttribute("EditStatus", m_oXDNote.getEditStatus().toString());
        }

        if (isDetailMode()) {
            addAttribute("LanguageCode", m_oXDNote.getLanguageCode());

            addAttribute("IsPrivate", m_oXDNote.isPrivate() + "");
            addAttribute("IsUrgent", m_oXDNote.isUrgent() + "");

        }

    }


}
