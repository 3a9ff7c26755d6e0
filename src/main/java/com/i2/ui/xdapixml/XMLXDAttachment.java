package com.i2.ui.xdapixml;

import com.i2.explore.xdapi.XDAttachment;
import com.i2.explore.xdapi.XDException;

/**
 * Renders one XDAttachment as XML attributes. Unlike the other wrappers, setAttributes never
 * checks the minimum, default or detail mode, so every attribute is always written.
 */
public class XMLXDAttachment extends XMLObject
{
	// The XDAttachment that we want to represent as XML.
	protected XDAttachment m_oXDAttachment = null;
	
	/**
	 * Creates a new XMLXDAttachment.
	 */
	public XMLXDAttachment(XDAttachment oXDAttachment)
	{
		super(XMLObject.T_XDAttachment);
		m_oXDAttachment = oXDAttachment;
	}
	
	/**
	 * Creates a new XMLXDAttachment.
	 */
	public XMLXDAttachment()
	{
		// Leaves the attachment null. setXDAttachment must be called before attributes are
		// generated, because setAttributes dereferences it with no null check.
		super(XMLObject.T_XDAttachment);
	}
		
	
	/**
	 * Sets the XDAttachment that we want to represent as XML.
	 */
	public void setXDAttachment(XDAttachment oXDAttachment)
	{
		// Call our parent (to clear any previous data);
		clearAllValues();
		// Store the specified XDAttachment.
		m_oXDAttachment = oXDAttachment;	
	}
	
	/**
	 * Returns the XDAttachment that we are representing as XML.
	 */
	public XDAttachment getXDAttachment()
	{
		return m_oXDAttachment;	
	}
	
	/**
	 * Sets the attributes that we support.
	 */
	protected void setAttributes() throws XDException
	{	
		// Add the appropriate attributes for the specified XDAttachment.
		addAttribute("BasePath", m_oXDAttachment.getBasePath().getName());
		addAttribute("CheckInDate", m_oXDAttachment.getCheckInDate());
		addAttribute("CheckOutDate", m_oXDAttachment.getCheckOutDate());
		addAttribute("FileName", m_oXDAttachment.getFileName());
		addAttribute("FileType", m_oXDAttachment.getFileType());
		addAttribute("FullPath", m_oXDAttachment.getFullPath());
		addAttribute("HostName", m_oXDAttachment.getHostName().getName());
		addAttribute("Label",m_oXDAttachment.getLabel());
		addAttribute("ObjectID", m_oXDAttachment.getObjectID());
		// Concatenation turns the number into text, so 3 is written as "3".
		addAttribute("PreferenceLevel", ""+m_oXDAttachment.getPreferenceLevel());
		addAttribute("Revision", m_oXDAttachment.getRevision());
		addAttribute("RevisionDate", m_oXDAttachment.getRevisionDate());
		addAttribute("Status", m_oXDAttachment.getStatus().toString());
		addAttribute("Subdirectory", m_oXDAttachment.getSubdirectory());
		addAttribute("URL", m_oXDAttachment.getURL());
		addAttribute("IsAttached", m_oXDAttachment.isAttached()+"");
		addAttribute("IsAttachedToClass", m_oXDAttachment.isAttachedToClass()+"");
		addAttribute("IsAttachedToItem", m_oXDAttachment.isAttachedToItem()+"");
		addAttribute("IsPrivate", m_oXDAttachment.isPrivate()+"");
		addAttribute("IsShared", m_oXDAttachment.isShared()+"");		
	}
}
