package com.i2.ui.utils;

import java.io.Serializable;

/**
 *
 * HttpHistory represents a history item created by HttpHistoryManager.
 * 
 */

public class HttpHistory implements Serializable
{
	/**
	 *
	 * HttpHistory constructor.
	 *
	 * @param pageId The page identifier of this entry
	 * @param displayLabel The label to display for this entry
	 * @param url The URL associated with the pageId (used for back)
	 * @param predecessor The preceding history entry
	 */
	public HttpHistory(String pageId, String displayLabel, String url, HttpHistory predecessor)
	{
		// A null state marks an entry created outside any state branch.
		this(null, pageId, displayLabel, url, predecessor);
	}
	
	public HttpHistory(String state, String pageId, String displayLabel, String url, HttpHistory predecessor)
	{
		_pageId = pageId;
		_url = url;
		_state = state;
		// Predecessors form a chain to earlier entries. Serializing one entry also serializes the
		// whole chain.
		_predecessor = predecessor;
		_label = displayLabel;
	}

	public String getState()
	{
		return _state;
	}
	/**
	 *
	 * getPageId - get the associated page identifier.
	 *
	 * 
	 */
	public String getPageId()
	{
		return _pageId;
	}

	/**
	 *
	 * getURL - returns URL associated with this history element.
	 *
	 */
	public String getURL()
	{
		return _url;
	}

	/**
	 *
	 * getDisplayLabel - the label to display for history list.
	 *
	 */
	public String getDisplayLabel()
	{
		return _label;
	}
	
	/**
	 * 
	 * getPredecessor - the preceding history entry.
	 *
	 */
	public HttpHistory getPredecessor()
	{
		return _predecessor;
	}
	
	/**
	 * 
	 * dump - Dumps the attributes of this history node to the output file
	 *
	 */
	public void dump()
	{
		// The predecessor is not dumped.
		Output.write( "........... pageId=" + _pageId );
		Output.write( "........... label=" + _label );
		Output.write( "........... url=" + _url );
		Output.write( "........... state=" + _state );
	}

	/* Data */
	private String _state;
	private String _pageId;
	private String _label;
	private String _url;
	HttpHistory _predecessor;
}
