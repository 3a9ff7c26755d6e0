/*
 * Pairs a handler's class name with its loaded Class. Construction fails if loading fails.
 */
package com.i2.ui.x2;

class PageInfoObject
{
    public String sourceClassName;
    public Class  sourceClass;

    public PageInfoObject( String src ) throws ClassNotFoundException
    {
        this.sourceClassName = src;
        this.sourceClass = Class.forName(src);
    }
}
