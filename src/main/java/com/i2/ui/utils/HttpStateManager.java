/*
 * Keeps one state manager per HTTP session, holding a table of numbered HttpState objects that
 * carry key/value attributes. getStateManager fetches or creates the manager under a fixed session
 * key. Callers then read, write or remove attributes by state id, where a null id means the
 * initial state "0". New states take ids from a counter and may be linked to a start state
 * (siblings) or a parent state (children), which the getters and isChildState read back.
 */
package com.i2.ui.utils;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HttpStateManager {

    /**
     * Looks up the manager stored under "ExploreNet.StateManager"; the first call in a session
     * creates and stores one, so later calls in that session return the same instance.
     */
    public static HttpStateManager getStateManager(HttpSession nSession)
    {
        HttpStateManager sm = (HttpStateManager) nSession.getValue("ExploreNet.StateManager");
        if (sm == null)
        {
            sm = new HttpStateManager();
            nSession.setAttribute("ExploreNet.StateManager", sm);
        }
        return(sm);
    }

    private HttpStateManager()
    {
    }

    /**
     * An id that is not in the table makes a fresh state via newState, so the value lands under a
     * new id that the caller does not get back.
     */
    public void setAttribute(String currentStateId, HttpServletRequest nRequest, String nKey, Object nValue)
    {
		nRequest.getSession();
        HttpState curState = null;
        if(currentStateId == null)
        {
            curState = initState();
        }
        else
        {
            curState = (HttpState)_states.get(currentStateId);
        }
        if(curState == null)
        {
            curState = newState();
        }
        curState.setAttribute(nKey, nValue);
    }

    /**
     * An unknown id yields null here rather than creating a state, unlike setAttribute.
     */
    public Object getAttribute(String currentStateId, HttpServletRequest nRequest, String nKey)
    {
        Object retVal = null;
        nRequest.getSession();
        HttpState curState = null;
        if(currentStateId == null)
        {
            curState = initState();
        }
        else
        {
            curState = (HttpState)_states.get(currentStateId);
        }
        if(curState != null)
        {
            retVal = curState.getAttribute(nKey);
        }
        return(retVal);
    }

    public void removeAttribute(String currentStateId, HttpServletRequest nRequest, String nKey)
    {
        nRequest.getSession();
        HttpState curState = null;
        if(currentStateId == null)
        {
            curState = initState();
        }
        else
        {
            curState = (HttpState)_states.get(currentStateId);
        }
        if(curState != null)
        {
            curState.removeAttribute(nKey);
        }
    }

    /**
     * Increments before converting, so with the counter at 1 the next id is "2".
     */
    private String getNextState()
    {
        _nextNewId++;
        String newStateId = _nextNewId + "";
        return(newStateId);
    }

    public HttpState newState()
    {
        String newStateId = getNextState();
        HttpState state = new HttpState(newStateId);
        _states.put(state.getId(), state);
        return(state);
    }

    /**
     * Creates state "0" only if it is absent and then bumps the counter; e.g. initState followed
     * by newState gives ids "0" and "2".
     */
    public HttpState initState()
    {
        int initId = 0;

        HttpState state = (HttpState)_states.get(initId + "");

        if(state != null) return(state);
        state = new HttpState(initId + "");
        _states.put(state.getId(), state);
        _nextNewId++;
        return(state);
    }

    public HttpState initState(String prevStateId)
    {
        HttpState prevState = (HttpState)_states.get(prevStateId);
        return(null);
    }

    /**
     * The new state always gets a fresh id; the start link is set only when startStateId names an
     * existing state, otherwise it stays null.
     */
    public HttpState newSiblingState(String startStateId)
    {
        HttpState newState = newState();
        if(startStateId != null)
        {
            HttpState startState = (HttpState)_states.get(startStateId);
            if(startState != null)
            {
                newState._startState = startState;
            }
        }
        System.out.println("Returning newstate:" + newState);
        return(newState);
    }

    /**
     * As with siblings, the parent link is set only when currentStateId names an existing state.
     */
    public HttpState newChildState(String currentStateId)
    {
        HttpState newState = newState();
        if(currentStateId != null)
        {
            HttpState curState = (HttpState)_states.get(currentStateId);
            if(curState != null)
            {
                newState._parentState = curState;
            }
        }
        System.out.println("Returning newstate:" + newState);
        return(newState);
    }

    /**
     * Returns null for an unknown id or for a state with no start link.
     */
    public HttpState getStartState(String currentStateId)
    {
        HttpState curState = (HttpState)_states.get(currentStateId);
        HttpState startState = curState;
        if(startState != null)
        {
            startState = curState._startState;
        }
        return(startState);
    }

    public HttpState getParentState(String currentStateId)
    {
        HttpState curState = (HttpState)_states.get(currentStateId);
        HttpState prevState = null;
        if(curState != null)
        {
            prevState = curState._parentState;
        }
        return(prevState);
    }

    /**
     * True only when the id is known and that state has a parent link.
     */
    public boolean isChildState(String currentStateId)
    {
        HttpState curState = (HttpState)_states.get(currentStateId);
        if(curState != null)
            if(curState._parentState != null)
                return(true);
        return(false);
    }

	/**
	 * Last id handed out; newState and initState both advance it.
	 */
	int _nextNewId = 0;
    /**
     * Maps id strings to HttpState objects; it is a raw Hashtable, so every read needs a cast.
     */
    Hashtable _states = new Hashtable();

}
