/*
 * Keeps one ClipBoardHelper per HTTP session, stored under CLIPBOARDHELPER_SESSION, together with
 * a lazily created ClipBoard that lasts across requests in that session. The index lookups read
 * that clipboard and give an empty label or null for entries that are not XDObjects.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

public class ClipBoardHelper implements Serializable
{

    protected HttpSession session;
    protected ClipBoard clipBoard;
    public static String CLIPBOARDMODEL_SESSION = "generic.ClipBoardModel";
    public static String CLIPBOARDHELPER_SESSION = "generic.ClipBoardHelper";

    /**
     * Private, so instances come only from getInstance, which ties each one to a session.
     */
    private ClipBoardHelper()
    {
    }

    public void init(HttpSession session)
    {
        this.session = session;
    }

    public static ClipBoardHelper getInstance(PageRequest pageRequest)
    {

        // getSession(false) does not create a session and returns null when none exists. A session
        // must already exist, or the next line throws NullPointerException.
        HttpSession session = pageRequest.getServletRequest().getSession(false);

        ClipBoardHelper clipBoardHelper = (ClipBoardHelper) session.getAttribute(CLIPBOARDHELPER_SESSION);
        if (clipBoardHelper == null)
        {
            clipBoardHelper = new ClipBoardHelper();
            clipBoardHelper.init(session);
            // Stored in the session so later requests in the same session get this helper and its
            // clipboard.
            session.setAttribute(CLIPBOARDHELPER_SESSION, clipBoardHelper);
            Output.write(" In ClipBoardHelper : getInstance(): created the ClipBoardHelper");
        } else
        {
            Output.write(" In ClipBoardHelper : getInstance(): got from session the ClipBoardHelper");
        }
        return clipBoardHelper;
    }

    public ClipBoard getClipBoard()
    {
        // Created on first use, so an instance that has never been read holds no list.
        if (clipBoard == null)
        {
            clipBoard = new ClipBoardImpl();
        }
        return clipBoard;
    }

    /**
     * Returns an empty string when the entry is not an XDObject. With a ClipBoardImpl, an index
     * outside 0..size()-1 throws IndexOutOfBoundsException.
     */
    public String getClassName(int clipboardIndex) throws Exception
    {
        String className = "";
        ClipBoard clip = getClipBoard();
        Object innerObject = clip.get(clipboardIndex);

        if (innerObject instanceof XDObject)
        {
            className = ((XDObject) innerObject).getBottomXDClass().getLabel();
        }
        Output.write("In ClipBoardModel.getClassName() --> classname is  : " + className);
        return className;
    }

    /**
     * Returns null rather than throwing when the entry at the index is not an XDObject.
     */
    public XDObject getXDObject(int clipboardIndex) throws Exception
    {
        XDObject xdObject = null;
        ClipBoard clip = getClipBoard();
        Object innerObject = clip.get(clipboardIndex);

        if (innerObject instanceof XDObject)
        {
            xdObject = (XDObject) innerObject;
        }
        Output.write("In ClipBoardModel.getXDObject() --> xdObject is  : " + xdObject);
        return xdObject;
    }
}
