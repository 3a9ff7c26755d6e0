/*
 * Holds one classification's id, name, action name and action handler, plus an operation string
 * that starts as "noop" and changes only through setOperation.
 */
package com.i2.ui.corealerts.admin;

class ClassificationInfo
{
	/**
	 * Every field except the operation stays null until its setter is called.
	 */
	ClassificationInfo()
	{
	}

	ClassificationInfo(String id, String name,
								  String actionName,
								  String actionHandler)
	{
		_id = id;
		_name = name;
		_actionName = actionName;
		_actionHandler = actionHandler;
	}
	public void setId(String id)
	{
		_id = id;
	}

	public String getId()
	{
		return _id;
	}

	public void setOperation(String oper)
	{
		_operation = oper;
	}

	public String getOperation()
	{
		return _operation;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public String getActionName()
	{
		return _actionName;
	}

	public void setActionName(String actionName)
	{
		_actionName = actionName;
	}

	public String getActionHandler()
	{
		return _actionHandler;
	}

	public void setActionHandler(String actionHandler)
	{
		_actionHandler = actionHandler;
	}

	private String _id = null;
	private String _name = null;
	private String _actionName = null;
	private String _actionHandler = null;
	/**
	 * The default applies to both constructors, so getOperation returns "noop" until setOperation
	 * is called.
	 */
	private String _operation = "noop";
}
