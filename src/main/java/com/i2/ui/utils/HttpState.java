package com.i2.ui.utils;

import java.util.Hashtable;

/**
 * One state of a user's page flow, kept by the HttpStateManager: its id,
 * the state it was opened from, the state its flow started with, and the
 * attributes stored in it.
 */
public class HttpState {

	HttpState _parentState;
	HttpState _startState;

	private String _id;
	private Hashtable _attributes = new Hashtable();

	public HttpState(String id) {
		_id = id;
		_startState = this; // a new state starts its own flow (sibling states get their flow's start state)
	}

	public String getId() {
		return _id;
	}

	public Object getAttribute(String key) {
		return _attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		_attributes.put(key, value);
	}

	public void removeAttribute(String key) {
		_attributes.remove(key);
	}
}
