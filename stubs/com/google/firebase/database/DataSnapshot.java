/*
 * Stand-in for the Firebase Realtime Database client, written from the app's calls. The server is a
 * JSON file named by the system property "firebase.database.file".
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Maps for objects, ArrayLists for arrays, numbers and strings as they are; null when missing. */
    public Object getValue() {
        // Whole numbers come as Integer here; Firebase gives Long.
        return value;
    }
}
