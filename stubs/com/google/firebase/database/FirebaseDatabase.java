/*
 * Stand-in for the Firebase Realtime Database client, written from the app's calls. The server is a
 * JSON file named by the system property "firebase.database.file".
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        // Needs no FirebaseApp here; Firebase throws IllegalStateException without one.
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
