// Stand-in for Firebase Realtime Database's ValueEventListener: told the data at a path, on the main thread (see README).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
