/*
 * Implements ClipBoard by handing each operation to a raw ArrayList. It therefore keeps insertion
 * order, accepts duplicates and nulls, and throws the list's IndexOutOfBoundsException for bad
 * indices.
 */
package com.i2.ui.excalibur;

import java.util.ArrayList;

public class ClipBoardImpl implements ClipBoard
{

    protected ArrayList objectList;

    public ClipBoardImpl()
    {
        objectList = new ArrayList();
    }

    /**
     * A negative capacity makes ArrayList throw IllegalArgumentException.
     */
    public ClipBoardImpl(int initialCapacity) throws IllegalArgumentException
    {
        objectList = new ArrayList(initialCapacity);
    }

    @Override
    public boolean add(Object object)
    {
        return objectList.add(object);
    }

    @Override
    public void add(int index, Object object) throws IndexOutOfBoundsException
    {
        objectList.add(index, object);
    }

    @Override
    public void clear()
    {
        objectList.clear();
    }

    /**
     * ArrayList.clone is shallow: the copy has its own list, but the entries are the same object
     * references.
     */
    @Override
    public Object clone()
    {
        ClipBoardImpl tempClipBoard = new ClipBoardImpl();
        tempClipBoard.objectList = (ArrayList) objectList.clone();
        return tempClipBoard;
    }

    /**
     * Membership uses each element's equals, not object IDs.
     */
    @Override
    public boolean contains(Object object)
    {
        return objectList.contains(object);
    }

    @Override
    public Object get(int index) throws IndexOutOfBoundsException
    {
        return objectList.get(index);
    }

    @Override
    public int indexOf(Object object)
    {
        return objectList.indexOf(object);
    }

    @Override
    public boolean isEmpty()
    {
        return objectList.isEmpty();
    }

    /**
     * Later elements shift one place left; doDeleteFromClipBoard relies on this when it offsets
     * indices.
     */
    @Override
    public Object remove(int index) throws IndexOutOfBoundsException
    {
        return objectList.remove(index);
    }

    /**
     * Removes only the first equal occurrence. An int argument selects remove(int), while a boxed
     * Integer selects this overload.
     */
    @Override
    public boolean remove(Object object)
    {
        return objectList.remove(object);
    }

    @Override
    public Object set(int index, Object object) throws IndexOutOfBoundsException
    {
        return objectList.set(index, object);
    }

    @Override
    public int size()
    {
        return objectList.size();
    }

    @Override
    public Object[] toArray()
    {
        return objectList.toArray();
    }
}
