/*
 * Session-held state for the patterns component. It holds the current form, its class, the
 * operation type, a destination form id, and the form and pattern descriptor lists that
 * PatternsEventHandler fills in. The class and operation type are fixed at construction, while the
 * form and both lists change through setters.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDPatternDescriptor;

public class PatternsModel extends ExcaliburComponentModel
{
	private XDForm _xdForm = null ;
	private XDClass _xdClass = null ;
	/**
	 * Null until setPatterns is called, and null again for forms that are neither RESULT nor EDIT.
	 */
	private XDPatternDescriptor[] _patterns = null ;
	private String _destFormId = null ;
	private String _operationType = null ;
	/**
	 * Null until the event handler's setForms fills it in.
	 */
	private XDFormDescriptor[] _fds = null ;

	public PatternsModel(XDForm xdForm, XDClass xdClass, String operationType, XDConnection conn, String curStateId, String page, String returnHandler, String destFormId)
	{
		super (conn, curStateId, page) ;
		_xdForm = xdForm ;
		_xdClass = xdClass ;
		_operationType = operationType ;
		// The return handler is passed to the base-class setter.
		setReturnHandler (returnHandler) ;
		setDestForm (destFormId) ;
	}

	public void setDestForm  (String destFormId)
	{
		_destFormId = destFormId ;
	}

	public String getDestForm  ()
	{
		return _destFormId ;
	}


	public XDForm getXDForm ()
	{
		return _xdForm ;
	}

	public void setXDForm (XDForm xdForm)
	{
		_xdForm = xdForm ;
	}

	public XDClass getXDClass ()
	{
		return _xdClass ;
	}

	public String getOperationType ()
	{
		return _operationType ;
	}


	public void  setPatterns (XDPatternDescriptor[]  patterns)
	{
		_patterns  = patterns ;
	}

	public XDPatternDescriptor[] getPatterns ()
	{
		return _patterns ;
	}

	public void setFormDescriptors (XDFormDescriptor[] fds)
	{
		_fds = fds ;
	}
	public XDFormDescriptor[] getFormDescriptors ()
	{
		return _fds ;
	}
}
