package com.i2.ui.excalibur;

import java.io.Serializable;

/**
 * This is a light-weight interface for the storage of objects (selections)
 * within the Excalibur context.
 * It has similar functionality to the Java 2 Collections List.
 */
public interface ClipBoard extends Serializable
{
    /**
     * Adds an object to the end of the ClipBoard.
     * If an object is already in the ClipBoard then return value will be false.
     * 
     * @param obj the object to be added at the end.
     * 
     * @return true if the object is added to the ClipBoard, false otherwise.
     */
    public boolean add( Object obj );
    
    /**
     * Adds an object at the index specified in the ClipBoard.
     * This will shift up all the objects in the clipboard at or after the specified index.
     * Pass the index as 0 to add as first element.
     * Pass index as size() to add as the last element.
     * 
     * @throws IndexOutOfBoundsException if the index is greater than the size().
     * 
     */
    public void add( int index, Object obj ) throws IndexOutOfBoundsException;
    
    /**
     * Empty out the whole clipboard and make it the same as the newly created ClipBoard i.e.
     * all the internal data structures are reinitialized.
     */
    public void clear();
    
    /**
     * Creates a shallow copy of the ClipBoard
     */
    public Object clone();
    
    /**
     * Checks if the object is in the ClipBoard.
     */
    public boolean contains( Object obj );
    
    /**
     * Gets the object in this ClipBoard. The index is zero based.
     * So 0th element, 1st element, and so on.
     * 
     * @param index the index of the object in this clipboard.
     * 
     * @throws IndexOutOfBoundsException if the index is greater than the size() or less than zero.
     */
    public Object get( int index ) throws IndexOutOfBoundsException;
    
    /**
     * Gets the index in the ClipBoard of the given object.
     * The index is zero based.
     * So 0th element, 1st element, and so on.
     * 
     * @return index of the given object. If object is not there then it returns -1.
     */
    public int indexOf( Object obj );
    
    /**
     * Returns if the ClipBoard is empty.
     */
    public boolean isEmpty();
    
    /**
     * Removes the object at the given index.
     * 
     * @param index the index of the object to be removed.
     * 
     * @throws IndexOutOfBoundsException if the index is greater than the size() or less than zero..
     */
    public Object remove( int index ) throws IndexOutOfBoundsException;
    
    /**
     * Removes the object given.
     */
    public boolean remove( Object obj );
    
    /**
     * sets the object at the given index in the ClipBoard.
     * The index  is zero based.
     * So 0th element, 1st element, and so on.
     * 
     * @param index the index of the object in this clipboard.
     * @param obj the object to be inserted at the given index.
     * 
     * @throws IndexOutOfBoundsException if the index is greater than the size() or less than zero.
     */
    public Object set( int index, Object obj ) throws IndexOutOfBoundsException;
    
    /**
     * Returns the size of the Clipboard i.e. how many objects are present in the clipboard.
     */
    public int size();
    
    /**
     * Returns all the elements in the Clipboard as an Object[].
     */
    public Object[] toArray();
}
