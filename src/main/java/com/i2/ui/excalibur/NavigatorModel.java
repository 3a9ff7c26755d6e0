/*
 * Holds the per-session navigator state: the source class, the selected subclass name and pointer
 * alias, the selected class families, and the expanded relation (class name, pointer name,
 * direction) with its expanded subclass. The constructor hands connection, state and page to the
 * superclass and stores the return handler and URLs. It fixes the relation directions as INCOMING
 * then OUTGOING and starts with APPLICATION as the only selected family. Setters replace fields
 * without checks, so callers keep related fields consistent themselves.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDClassFamilyENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDRelationDirectionENC;

public class NavigatorModel extends ExcaliburComponentModel {

    /**
     * Filled once in the constructor and never replaced, since no setter exists.
     */
    XDRelationDirectionENC[] _allRelDirections;
    /**
     * Starts as [APPLICATION] and is replaced whole by setSelectedClassFamilies.
     */
    XDClassFamilyENC[] _classFamilies;

    private String _selectedPointerAlias;
    private XDClass _xdSourceClass;
    private String _selectedSubClassName;
    private String _expandedClassName;
    /**
     * Held as a class object, while the expanded relation's class is held only by name.
     */
    private XDClass _expandedSubClass;
    private String _expandedPointerName;
    /**
     * Kept as the raw request string, not as an XDRelationDirectionENC.
     */
    private String _expandedPointerDir;

    /**
     * Constructor NavigatorModel
     * 
     * @param conn
     * @param sourceXDClass
     * @param returnHandler
     * @param cancelURL
     * @param applyURL
     * @param state
     * @param page
     * @throws Exception
     */
    public NavigatorModel(XDConnection conn, XDClass sourceXDClass, String returnHandler, String cancelURL, String applyURL,
            String state, String page) throws Exception {
        super(conn, state, page);
        _xdSourceClass = sourceXDClass;
        setReturnHandler(returnHandler);
        setCancelURL(cancelURL);
        setApplyURL(applyURL);
        _allRelDirections = getAllRelationDirections();
        // The default selection is a one-element array holding APPLICATION.
        _classFamilies = this.getSelectedClassFamily();
    }

    /**
     * @return XDClass
     */
    public XDClass getSourceXDClass() {
        return _xdSourceClass;
    }

    /**
     * @param xdClass
     */
    public void setXDSourceClass(XDClass xdClass) {
        _xdSourceClass = xdClass;
    }

    /**
     * @return XDClass
     */
    public XDClass getExpandedSubClass() {
        return _expandedSubClass;
    }

    /**
     * @param xdclass
     */
    public void setExpandedSubClass(XDClass xdclass) {
        _expandedSubClass = xdclass;
    }

    /**
     * @return String
     */
    public String getExpandedClassName() {
        return _expandedClassName;
    }

    /**
     * @param name
     */
    public void setExpandedClassName(String name) {
        _expandedClassName = name;
    }

    /**
     * @return String
     */
    public String getExpandedPointerName() {
        return _expandedPointerName;
    }

    /**
     * @param name
     */
    public void setExpandedPointerName(String name) {
        _expandedPointerName = name;
    }

    /**
     * @return String
     */
    public String getExpandedPointerDir() {
        return _expandedPointerDir;
    }

    /**
     * @param dir
     */
    public void setExpandedPointerDir(String dir) {
        _expandedPointerDir = dir;
    }

    /**
     * @return String
     */
    public String getSelectedSubClassName() {
        return _selectedSubClassName;
    }

    /**
     * @param name
     */
    public void setSelectedSubClassName(String name) {
        _selectedSubClassName = name;
    }

    /**
     * @return String
     */
    public String getSelectedPointerAlias() {
        return _selectedPointerAlias;
    }

    /**
     * @param alias
     */
    public void setSelectedPointerAlias(String alias) {
        _selectedPointerAlias = alias;
    }

    /**
     * @return XDClassFamilyENC[]
     */
    public XDClassFamilyENC[] getSelectedClassFamilies() {
        return _classFamilies;
    }

    /**
     * @param classFamilies
     */
    public void setSelectedClassFamilies(XDClassFamilyENC[] classFamilies) {
        // Stores the caller's array itself, so later changes to that array show through this
        // model.
        _classFamilies = classFamilies;
    }

    /**
     * @return XDRelationDirectionENC[]
     */
    public XDRelationDirectionENC[] getRelationDirections() {
        // Returns the same array instance on every call, so a caller that changes it changes it
        // for every later reader.
        return _allRelDirections;
    }

    /**
     * @return XDRelationDirectionENC[]
     * @throws Exception
     */
    private XDRelationDirectionENC[] getAllRelationDirections() throws Exception {
        XDRelationDirectionENC[] relDirs = new XDRelationDirectionENC[2];

        relDirs[0] = XDRelationDirectionENC.INCOMING;
        relDirs[1] = XDRelationDirectionENC.OUTGOING;
        return relDirs;
    }

    /**
     * @return XDClassFamilyENC[]
     * @throws Exception
     */
    private XDClassFamilyENC[] getSelectedClassFamily() throws Exception {

        XDClassFamilyENC[] selectedClassFamilyArray = new XDClassFamilyENC[1];
        selectedClassFamilyArray[0] = XDClassFamilyENC.APPLICATION;
        return selectedClassFamilyArray;
    }
}
