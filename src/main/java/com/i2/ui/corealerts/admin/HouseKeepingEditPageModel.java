package com.i2.ui.corealerts.admin;

import com.i2.explore.axapi.AXTimerAgent;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;

/**
 * Holds the edit page's detail class, form name, modify flag and timer agent between requests.
 */
public class HouseKeepingEditPageModel extends ExcaliburComponentModel
{
	// Metaphor context object
	private XDClass _xdClass;
	private String _formName;
	
	private XDItemSet _itemSet;
	
	/**
	 * Instantiates a new HouseKeepingEditPageModel to be returned by the Model.
	 */
	public HouseKeepingEditPageModel( XDConnection conn, XDItemSet itemSet, String stateId, String page ) throws XDException
	{
		super( conn, stateId, page );
	}
	
	/**
	 * Instantiates a new HouseKeepingEditPageModel to be returned by the Model.
	 */
	public HouseKeepingEditPageModel( XDConnection conn, XDItemSet itemSet, String stateId, String page, String invokerPage, ExcaliburComponent handler ) throws XDException
	{
		super( conn, stateId, page );
		
		// The invoker page is recorded as the return handler.
		setReturnHandler( invokerPage );
	}
	
	public ExcaliburComponent getHandler( )
	{
		return _handler;
	}
	
	
	public void setXDClass( XDClass xdClass )
	{
		_xdClass = xdClass;
	}
	
	public XDClass getXDClass( )
	{
		return _xdClass;
	}
	
	// Is this an edit of existing obj or create of new obj
	public void setModify( boolean flag )
	{
		_isModify = flag;
	}
	
	public boolean isModify( )
	{
		return _isModify;
	}
	
	public void setCurrentXDFormName( String formName )
	{
		_formName = formName;
	}
	
	public String getCurrentXDFormName( )
	{
		return _formName;
	}
	
	public void setTimerAgent( AXTimerAgent timerAgent )
	{
		_timerAgent = timerAgent;
	}
	
	public AXTimerAgent getTimerAgent()
	{
		return _timerAgent;
	}	
	
	
	/**
	 * This is true only when the handler opened the page with an OBJ_ID.
	 */
	private boolean _isModify = false;
	
	/**
	 * When this is null, doEdit skips saving entirely.
	 */
	private AXTimerAgent _timerAgent = null;
	
	private ExcaliburComponent _handler = null;
}
