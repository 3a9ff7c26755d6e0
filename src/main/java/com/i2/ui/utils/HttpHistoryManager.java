package com.i2.ui.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import javax.servlet.http.HttpSession;

/**
 *
 * HttpHistoryManager.
 *   
 */

public class HttpHistoryManager 
{
	/**
	 * Each call replaces any manager already stored for rootState with a fresh, empty one.
	 */
	public static void startBranch(String rootState, HttpSession session)
	{
		Hashtable managers = (Hashtable)session.getAttribute("SRM.HttpHistoryManagers");
		if (managers == null)
		{
			managers = new Hashtable();
			session.setAttribute("SRM.HttpHistoryManagers", managers);
		}

		HttpHistoryManager manager = new HttpHistoryManager(rootState);
		managers.put(rootState, manager);
	}

	/**
	 * Lookup order: the manager of the state's start state, then the parent state's chain,
	 * recursively, then the session default.
	 */
	public static HttpHistoryManager getHttpHistoryManager(HttpSession session, String state)
	{
		if (state == null)
			return getHttpHistoryManager(session);
		
		HttpStateManager stateMgr = HttpStateManager.getStateManager(session);
		HttpState startState = stateMgr.getStartState(state);

		Hashtable managers = (Hashtable)session.getAttribute("SRM.HttpHistoryManagers");
		if (managers == null)
			return getHttpHistoryManager(session);
		
		HttpHistoryManager historyMgr = (startState == null) ? null : (HttpHistoryManager)managers.get(startState.getId());
		if (historyMgr != null)
			return historyMgr;

		HttpState parentState = stateMgr.getParentState(state);
		if (parentState != null)
			return getHttpHistoryManager(session, parentState.getId());
		
		return getHttpHistoryManager(session);
	}

	public static HttpHistoryManager getHttpHistoryManager(HttpSession session)
	{		
		// getValue is the older servlet name for getAttribute, so this reads the key set below.
		HttpHistoryManager manager = (HttpHistoryManager)session.getValue("SRM.HttpHistoryManager");
		if (manager == null)
		{
			manager = new HttpHistoryManager();
			session.setAttribute("SRM.HttpHistoryManager", manager);
		}
		return manager;
	}

	private HttpHistoryManager(String rootState)
	{
		_rootState = rootState;
	}
	
	private HttpHistoryManager()
	{
		// The session default manager's root.
		_rootState = "MainBranch";
	}
	
	/**
	 *
	 * push - push a new HttpHistory onto the stack.
	 *
	 */
	public void push(HttpHistory history)
	{
		_stack.push(history);
	}

	/**
	 *
	 * pop - pop an HttpHistory off the stack until the pageId matches.
	 *
	 */
	public void pop(String pageId)
	{
		HttpHistory history = null;
		
		// Removes entries from the top up to and including the first match. With no match the
		// stack ends empty.
		while (!_stack.isEmpty() && (history = (HttpHistory)_stack.pop()) != null)
		{
			if (history.getPageId().equals(pageId))
				return;
		}
	}

	/**
	 *
	 * histories - get enumeration of HttpHistory objects on stack.
	 *   
	 */
	public Enumeration histories()
	{
		return _stack.elements();
	}

	/**
	 * Returns the live stack, so changes made through it affect this manager.
	 */
	public Stack getHistories()
	{
		return _stack;
	}
	
	/**
	 *
	 * getMostRecent - get most recent history matching pageId.
	 *
	 * This command pops the stack until an HttpHistory object
	 * is found with the indicated pageId and then returns that object.
	 *   
	 */
	public HttpHistory getMostRecent(String pageId)
	{
		HttpHistory retVal = null;

		// Unlike pop, the match stays on top and only the entries above it are removed. With no
		// match it returns null and leaves the stack empty.
		int size = _stack.size();
		if (size == 0)
			return null;

		for (int i=size-1; i >= 0; --i)
		{
			// Index i is always the current top, since every entry above it was popped earlier.
			HttpHistory history = (HttpHistory)_stack.elementAt(i);
			if (history.getPageId().equals(pageId))
			{
				retVal = history;
				break;
			}
			else
			{
				_stack.pop();
			}
		}
		
		return retVal;
	}

	/**
	 *
	 * getMostRecent - get last history in stack.
	 *
	 * This command returns the last HttpHistory object found in the HistoryManager.
	 *
	 */
	public HttpHistory getMostRecent()
	{
		int size = _stack.size();
		if (size == 0)
			return null;

		HttpHistory history = (HttpHistory)_stack.elementAt(size-1);
		return history;
	}

	/**
	 *
	 * reset - reset the HttpHistoryManager.
	 *
	 */		
	public void reset()
	{
		// A Stack already handed out by getHistories keeps the old entries.
		_stack = null;
		_stack = new Stack();
	}

	/**
	 * 
	 * dump - Dumps every history node on the stack to the output file
	 *
	 */
	public void dump()
	{
		HttpHistory retVal = null;

		int size = _stack.size();
		for (int i=size-1; i >= 0; --i)
		{
			HttpHistory history = (HttpHistory)_stack.elementAt(i);
			history.dump();
		}		
	}

	/**
	 * Searches without removing anything, unlike getMostRecent(pageId).
	 */
	public boolean doesHistoryExistForPageId(String pageId)
	{
		HttpHistory retVal = null;

		int size = _stack.size();
		if (size == 0)
			return false;

		for (int i=size-1; i >= 0; --i)
		{
			HttpHistory history = (HttpHistory)_stack.elementAt(i);
			if (history.getPageId().equals(pageId))
			{
				retVal = history;
				return true;
			}
		}
		
		return false;
	}


	
	/* Data */	
	Stack _stack = new Stack();
	String _rootState = null;
}
