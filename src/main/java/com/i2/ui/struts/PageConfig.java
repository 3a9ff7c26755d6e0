/*
 * A Struts action mapping that also carries a page's handler class names and its stylesheet name.
 * StrutsPageController.getHandlers reads the names, and StrutsRequestHandler.getPageName reads the
 * stylesheet.
 */
package com.i2.ui.struts;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * This class stores information about the page
 * 
 */
public final class PageConfig extends ActionMapping
{
    /**
     * Stays null until the first setComponent call, and again after reset.
     */
    protected Vector _components = null;
    protected String stylesheet = null;

    public PageConfig()
    {
        super();
    }
    
    /**
     * Each call appends, so order is kept and duplicates are not removed.
     */
    public void setComponent(String componentName)
    {
        if (_components == null)
            _components = new Vector();
            
        _components.addElement(componentName);
    }
    
    public Enumeration getComponents()
    {
        return _components.elements();
    }
    
    public void setStylesheet(String stylesheet)
    {
        this.stylesheet = stylesheet;
    }
    
    public String getStylesheet()
    {
        return stylesheet;
    }
    
    public void reset(ActionMapping mapping, HttpServletRequest request) 
    {
        _components = null;
        stylesheet = null;
    }
    
    /**
     * Always returns an empty error list, so validation never fails.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) 
    {
      ActionErrors errors = new ActionErrors();
        return errors;
    }
}
