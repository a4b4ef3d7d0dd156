// Stand-in for Firebase Realtime Database's com.google.firebase.database.ValueEventListener: told
// of the value at a location, or of why it could not be read.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
