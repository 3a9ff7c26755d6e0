/*
 * Holds the state of the database configuration admin page between requests: the list of
 * configurations, the configuration being shown, the chosen label, the configuration count and a
 * set of boolean flags. Its members are plain getters and setters with no logic of their own.
 * DBConfigsXMLData.toXML reads this state to build the page XML and sets the change, delete and
 * new flags back to false once it has used them, so that their messages and defaults appear on one
 * render only.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDBInfoConfig;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Vector;

/**
 * DBConfigsModel
 * 
 * Model related to Excalibur Component.
 */
public class DBConfigsModel extends ExcaliburComponentModel
{
	private XDDBInfoConfig _currDBConfig = null;
	/**
	 * toXML casts each element to XDDBInfoConfig and calls size() on this list, so it must be set
	 * before the page is rendered.
	 */
	private Vector _dbConfigList = null;
	/**
	 * This is the configuration toXML renders in the form; the separate current configuration is
	 * not read there.
	 */
	private XDDBInfoConfig _dbConfig = null;
	/**
	 * The label of the configuration to mark as selected in the available list; null marks none.
	 */
	private String _dbLabel = null;
	private boolean _isChangeConfigs = false;
	private boolean _isDeleteConfigs = false;
	private boolean _isNewConfigsAfterCheck = false;
	private boolean _isNewConfigsAfterNewCheck = false;
	private boolean _isNewConfigs = false;
	/**
	 * When false, the DB2 choices default to true and an extra display order slot is offered.
	 */
	private boolean _isDBConfigExist = false;
	/**
	 * Sets the display order options offered, from 1 to this number.
	 */
	private int _numDBConfigs;


	public DBConfigsModel(XDConnection xdConnection, String state, String page)
	{
		super(xdConnection, state, page);
	}

	public void setCurrentDBConfig(XDDBInfoConfig currDBConfig)
	{
		_currDBConfig = currDBConfig;
	}
	public XDDBInfoConfig getCurrentDBConfig()
	{
		return _currDBConfig;
	}

	public void setDBConfigsList(Vector dbConfigList)
	{
		_dbConfigList = dbConfigList;
	}
	public Vector getDBConfigsList()
	{
		return _dbConfigList;
	}

	public void setDBConfig(XDDBInfoConfig dbConfig)
	{
		_dbConfig = dbConfig;
	}
	public XDDBInfoConfig getDBConfig()
	{
		return _dbConfig;
	}

	public void setDBLabel(String dbLabel)
	{
		_dbLabel = dbLabel;
	}

	public String getDBLabel()
	{
		return _dbLabel;
	}

	public void setDoChangeConfigs(boolean isChangeConfigs)
	{
		_isChangeConfigs = isChangeConfigs;
	}

	public boolean getDoChangeConfigs()
	{
		return _isChangeConfigs;
	}

	public void setDoDeleteConfigs(boolean isDeleteConfigs)
	{
		_isDeleteConfigs = isDeleteConfigs;
	}

	public boolean getDoDeleteConfigs()
	{
		return _isDeleteConfigs;
	}

	public void setDoNewConfigsAfterCheck(boolean isNewConfigsAfterCheck)
	{
		_isNewConfigsAfterCheck = isNewConfigsAfterCheck;
	}

	public boolean getDoNewConfigsAfterCheck()
	{
		return _isNewConfigsAfterCheck;
	}

	public void setDoNewConfigsAfterNewCheck(boolean isNewConfigsAfterNewCheck)
	{
		_isNewConfigsAfterNewCheck = isNewConfigsAfterNewCheck;
	}

	public boolean getDoNewConfigsAfterNewCheck()
	{
		return _isNewConfigsAfterNewCheck;
	}

	public void setDoNewConfigs(boolean isNewConfigs)
	{
		_isNewConfigs = isNewConfigs;
	}

	public boolean getDoNewConfigs()
	{
		return _isNewConfigs;
	}

	public void setIfDBConfigExist(boolean isDBConfigExist)
	{
		_isDBConfigExist = isDBConfigExist;
	}

	public boolean getIfDBConfigExist()
	{
		return _isDBConfigExist;
	}

	public void setDBConfigsSize(int numDBConfigs)
	{
		_numDBConfigs = numDBConfigs;
	}

	public int getDBConfigsSize()
	{
		return _numDBConfigs;
	}
}
