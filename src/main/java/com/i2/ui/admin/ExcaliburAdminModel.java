/*
 * Holds per-state admin data, but its four logging flags live in Output: each getter reads Output
 * and each setter calls an Output method. Only the log-options-changed flag is kept per instance.
 */
package com.i2.ui.admin;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.utils.Output;

//------------------------------------------------------------
public class ExcaliburAdminModel extends ExcaliburComponentModel
{
	public ExcaliburAdminModel(String state, String page) throws XDException
	{
		// Passes a null connection because this model makes no database calls.
		super((XDConnection) null, state, page);
	}

	public boolean getDebugFlag()
	{
		return Output.Debug;
	}

	public void setLogOptionsChanged(boolean flag)
	{
		_optionsChanged = flag;
	}

	public boolean getLogOptionsChanged()
	{
		return _optionsChanged;
	}

	public void setDebugFlag(boolean flag)
	{
		Output.enableDebugLogging(flag);
	}

	public boolean getAccessFlag()
	{
		return Output.Access;
	}

	public void setAccessFlag(boolean flag)
	{
		Output.enableAccessLogging(flag);
	}

	public boolean getOutputToConsoleFlag()
	{
		return Output.getOutputToConsoleFlag();
	}

	public void setOutputToConsoleFlag(boolean flag)
	{
		Output.outputToConsole(flag);
	}

	public boolean getOutputToFileFlag()
	{
		return Output.getOutputToFileFlag();
	}

	public void setOutputToFileFlag(boolean flag)
	{
		Output.outputToFile(flag);
	}

	/**
	 * Set true by a logging-options change and false by clearing log files.
	 */
	private boolean _optionsChanged = false;
}
