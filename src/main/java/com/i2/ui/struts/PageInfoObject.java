/*
 * Pairs a handler class name with its loaded Class; unloadable names throw ClassNotFoundException.
 */
package com.i2.ui.struts;

class PageInfoObject
{
    public String sourceClassName;
    public Class sourceClass;

    public PageInfoObject (String src)
        throws ClassNotFoundException
    {
        sourceClassName = src;
        sourceClass = Class.forName(src);
    }
}
