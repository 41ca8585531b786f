/*
 * Stand-in for the Firebase Realtime Database client, written from the app's calls. The server is a
 * JSON file named by the system property "firebase.database.file".
 */
package com.google.firebase.database;

/** Answered to onCancelled when the file can't be read or parsed. */
public class DatabaseError {
}
