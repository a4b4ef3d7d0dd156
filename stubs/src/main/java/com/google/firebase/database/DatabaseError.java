// Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseError: why a
// read failed.
package com.google.firebase.database;

public class DatabaseError {
    /**
     * No getMessage here, unlike the real class.
     */
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }
}
