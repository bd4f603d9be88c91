// Stand-in for Firebase Realtime Database's DatabaseError: the in-memory tree has no access rules, so none is ever raised (see README).
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
