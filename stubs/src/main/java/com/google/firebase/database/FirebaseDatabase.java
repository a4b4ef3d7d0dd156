// Stand-in for Firebase Realtime Database's com.google.firebase.database.FirebaseDatabase
// (firebase-database, not served here). The database is a local JSON file named by the Java
// system property "firebase.database.json", read afresh on each request.
package com.google.firebase.database;

public class FirebaseDatabase {
    /** The setting that names the JSON file holding the whole database. */
    static final String SETTING = "firebase.database.json";

    private static FirebaseDatabase instance;

    FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // Paths are not checked; the real one rejects '.', '#', '$', '[' and ']'.
        return new DatabaseReference(path);
    }
}
