/*
 * Stand-in for the Firebase Realtime Database client, written from the app's calls. The server is a
 * JSON file named by the system property "firebase.database.file".
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
