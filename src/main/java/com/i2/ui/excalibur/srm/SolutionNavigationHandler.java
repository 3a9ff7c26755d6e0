package com.i2.ui.excalibur.srm;

import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Base class for solution navigation handlers, holding the solution's navigation pad data.
 */
public abstract class SolutionNavigationHandler
{
    /**
     * invoke - Subclasses need to implement this method.
     * 
     * @param oPageRequest - The request/response PageRequest 
     * @throws SolutionNavigationException
     */
    public abstract void invoke(PageRequest oPageRequest)
                                                throws SolutionNavigationException;
	
	/**
	 * Adds an application pad as a child of the solution pad, if one is set.
	 */
	public void addApplicationPad(NavigationPadData oPadData)
	{
		// If no solution pad is set, the application pad is dropped, not kept for a later call.
		if (m_oSolutionPadData != null)
			m_oSolutionPadData.addChild(oPadData);
	}

	public NavigationPadData getSolutionPadData()
	{
		return m_oSolutionPadData;
	}

	public void setSolutionPadData(NavigationPadData oPadData)
	{
		m_oSolutionPadData = oPadData;
	}
    
	/**
	 * May be null until setSolutionPadData is called, and the getter returns it as is.
	 */
	protected NavigationPadData m_oSolutionPadData;
}
