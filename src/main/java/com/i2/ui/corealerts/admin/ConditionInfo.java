/*
 * Wraps one AXCondition with an integer id and flags for pointed, compound and save-marked state.
 * It can also link to a left and a right ConditionInfo, so instances can be joined into a nested
 * structure of conditions.
 */
package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXCondition;

public class ConditionInfo
{
	public ConditionInfo()
	{
	}

	/**
	 * The compounded and save flags start false and both child links start null; only id,
	 * condition and the pointed flag are set here.
	 */
	public ConditionInfo(int id, AXCondition cond, boolean isPointed)
	{
		_id = id;
		_axcondition = cond;
		_isPointed = isPointed;
	}

	public int getId()
	{
		return _id;
	}

	public void setId(int id)
	{
		_id = id;
	}

	public AXCondition getCondition()
	{
		return _axcondition;
	}

	public void setCondition(AXCondition axcondition)
	{
		_axcondition = axcondition;
	}

	public boolean isPointed()
	{
		return _isPointed;
	}

	public void setPointed(boolean isPointed)
	{
		_isPointed = isPointed;
	}

	public boolean isCompounded()
	{
		return _isCompounded;
	}

	public void setCompounded(boolean isCompounded)
	{
		_isCompounded = isCompounded;
	}

	/**
	 * Attaching a child leaves _isCompounded unchanged; that flag is set only through
	 * setCompounded.
	 */
	public void setLeftConditionInfo(ConditionInfo leftCondInfo)
	{
		_leftCondInfo = leftCondInfo;
	}

	public void setRightConditionInfo(ConditionInfo rightCondInfo)
	{
		_rightCondInfo = rightCondInfo;
	}

	public ConditionInfo getLeftConditionInfo()
	{
		return _leftCondInfo;
	}

	public ConditionInfo getRightConditionInfo()
	{
		return _rightCondInfo;
	}

	public void setMarkForSave(boolean save)
	{
		_markForSave = save;
	}

	public boolean isMarkedForSave()
	{
		return _markForSave;
	}

	/**
	 * Holds 0 when the no-argument constructor is used.
	 */
	private int _id;
	private boolean _isPointed = false;
	private boolean _isCompounded = false;
	private boolean _markForSave = false;
	private AXCondition _axcondition = null;
	private ConditionInfo _rightCondInfo = null;
	private ConditionInfo _leftCondInfo = null;
}
