package com.i2.webdriver.rwadmin.pages;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The XML a page's handlers build, as a string. A document starts with the
 * XML declaration and holds everything under one root element; a fragment
 * has neither. toString() closes the still open elements on a copy, so it
 * can be called at any time.
 */
public class XMLData {

	private static final String DECLARATION = "<?xml version=\"1.0\"?>";
	private static final String ROOT = "Page";

	private StringBuffer _buf = new StringBuffer();
	private Vector _open = new Vector();
	private boolean _document;

	public XMLData(boolean document) {
		_document = document;
		if (document) {
			_buf.append(DECLARATION);
			addStartTag(ROOT);
		}
	}

	public synchronized void addStartTag(String name) {
		addStartTag(name, null);
	}

	public synchronized void addStartTag(String name, Hashtable attributes) {
		_buf.append('<').append(name);
		appendAttributes(attributes);
		_buf.append('>');
		_open.addElement(name);
	}

	/**
	 * Closes the element and every element opened inside it; a name that is
	 * not open is ignored.
	 */
	public synchronized void addEndTag(String name) {
		int at = _open.lastIndexOf(name);
		if (at < 0 || (_document && at == 0))
			return;
		while (_open.size() > at) {
			String open = (String) _open.remove(_open.size() - 1);
			_buf.append("</").append(open).append('>');
		}
	}

	public synchronized void addString(String text) {
		addString(text, true);
	}

	public synchronized void addString(String text, boolean escape) {
		if (text != null)
			_buf.append(escape ? escape(text, false) : text);
	}

	public synchronized void addString(String tag, String text) {
		addString(tag, text, null);
	}

	public synchronized void addString(String tag, String text, Hashtable attributes) {
		_buf.append('<').append(tag);
		appendAttributes(attributes);
		if (text == null) {
			_buf.append("/>");
		} else {
			_buf.append('>').append(escape(text, false)).append("</").append(tag).append('>');
		}
	}

	public synchronized void addxmlString(String tag, String xml) {
		addxmlString(tag, xml, null);
	}

	public synchronized void addxmlString(String tag, String xml, Hashtable attributes) {
		_buf.append('<').append(tag);
		appendAttributes(attributes);
		_buf.append('>');
		if (xml != null)
			_buf.append(xml);
		_buf.append("</").append(tag).append('>');
	}

	public synchronized void addError(Throwable e) {
		Hashtable attributes = new Hashtable();
		attributes.put("class", e.getClass().getName());
		String message = e.getMessage() == null ? e.toString() : e.getMessage();
		attributes.put("message", message);
		addString("Error", message, attributes);
	}

	/**
	 * Gives the value that stands for a __VAR__ token of the output; no
	 * values are registered, so the token stays as it is.
	 */
	public String getVariableArgValue(String token) {
		return token;
	}

	public synchronized String toString() {
		StringBuffer copy = new StringBuffer(_buf.toString());
		for (int i = _open.size() - 1; i >= 0; i--)
			copy.append("</").append(_open.elementAt(i)).append('>');
		return copy.toString();
	}

	private void appendAttributes(Hashtable attributes) {
		if (attributes == null)
			return;
		for (Enumeration keys = attributes.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			Object value = attributes.get(key);
			_buf.append(' ').append(String.valueOf(key)).append("=\"")
				.append(escape(String.valueOf(value), true)).append('"');
		}
	}

	/** Escapes markup characters and drops the characters XML 1.0 does not allow. */
	private static String escape(String text, boolean attribute) {
		StringBuffer out = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append(attribute ? "&quot;" : "\""); break;
			case '\n': out.append(attribute ? "&#10;" : "\n"); break;
			case '\r': out.append(attribute ? "&#13;" : "\r"); break;
			case '\t': out.append(attribute ? "&#9;" : "\t"); break;
			default:
				if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
					out.append(c).append(text.charAt(++i));
				} else if ((c >= 0x20 && c < 0xD800) || (c >= 0xE000 && c <= 0xFFFD)) {
					out.append(c);
				}
			}
		}
		return out.toString();
	}
}
