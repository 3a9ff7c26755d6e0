/*
 * Pairs a clipboard position with a ClipBoardObjectInfo so that a display row can point back to
 * the clipboard entry it came from.
 */
package com.i2.ui.excalibur;

public class ClipBoardDisplayObject
{

    protected int clipBoardIndex;
    protected ClipBoardObjectInfo clipBoardObjectInfo;

    public ClipBoardDisplayObject()
    {
    }

    public ClipBoardDisplayObject(int index, ClipBoardObjectInfo objectInfo)
    {
        clipBoardIndex = index;
        clipBoardObjectInfo = objectInfo;
    }

    public void setClipBoardIndex(int clipBoardIndex)
    {
        this.clipBoardIndex = clipBoardIndex;
    }

    public void setClipBoardObjectInfo(ClipBoardObjectInfo clipBoardObjectInfo)
    {
        this.clipBoardObjectInfo = clipBoardObjectInfo;
    }

    public int getClipBoardIndex()
    {
        return clipBoardIndex;
    }

    public ClipBoardObjectInfo getClipBoardObjectInfo()
    {
        return clipBoardObjectInfo;
    }

    /**
     * Equality uses only the clipboard index, so rows with different info but the same index are
     * equal. The argument must be a ClipBoardDisplayObject: the cast throws ClassCastException
     * otherwise, and a null argument throws NullPointerException.
     */
    public boolean equals(Object obj)
    {
        ClipBoardDisplayObject tempObj = (ClipBoardDisplayObject)obj;

        if (getClipBoardIndex() == tempObj.getClipBoardIndex())
        {
            return true;
        } else
        {
            return false;
        }
    }
}
