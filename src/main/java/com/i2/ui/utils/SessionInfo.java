/*
 * Holds session values as string pairs in a Hashtable, seeded at construction with "State" and
 * "ReturnURL".
 */
package com.i2.ui.utils;

import java.util.Hashtable;

/**
 * Maintained session related information as key, value pair.
 */

public class SessionInfo {

    public Hashtable _hashTable = null;

    /**
     * A null argument is skipped, because Hashtable rejects null values.
     */
    public SessionInfo(String stateId, String returnURL) {
        _hashTable  = new Hashtable();

        if(stateId != null)
        	_hashTable.put("State", stateId);
        if(returnURL != null)
        	_hashTable.put("ReturnURL", returnURL);
    }

    public void put (String name, String value) {
        _hashTable.put(name, value);
    }

    public String get(String name) {
        return (String) _hashTable.get(name);
    }

    /**
     * Returns the live table, so changes made through it show up in get.
     */
    public Hashtable getKeyValuePairs() {
        return _hashTable;
    }
}
