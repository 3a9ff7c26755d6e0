/*
 * Results model for the subscribed-items list; it queries through the form of its item set, which
 * is restricted to a pipe-separated list of object IDs, and keeps the component that owns it.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ResultsModel;

import java.util.Vector;

public class SubscribedItemsModel extends ResultsModel
{
    public SubscribedItemsModel(XDConnection con, XDItemSet itemSet,
        String currentState, String currentPage, ExcaliburComponent comp)
        throws XDException
    {
        super(con, itemSet, currentState, currentPage);
        _handler = comp;
    }

    /**
     * Replaces the form's object-ID restriction with the IDs of the given XDObjects joined by "|",
     * with the trailing one stripped, for example "7|9". It then reruns the query. A null or empty
     * vector sets an empty string.
     */
    public void refreshItemSet(Vector items) throws Exception
    {
        XDForm frm = getXDItemSet().getXDForm();
        frm.clearObjectIDProperty();
        String objectIdStr = "";
        int count = 0;
        if(items != null)
        {
            count = items.size();
            for(int i=0;i < items.size();i++)
            {
                XDObject obj = (XDObject)items.elementAt(i);
                objectIdStr += obj.getObjectID() + "|";
            }
        }
        int index = objectIdStr.lastIndexOf("|");
        if(index != -1) objectIdStr = objectIdStr.substring(0,index);
        frm.setObjectIDProperty(objectIdStr);
        executeQuery();
    }

    public ExcaliburComponent getHandler()
    {
        return _handler;
    }

    private ExcaliburComponent _handler = null;
}
