// Stand-in for Firebase Realtime Database's Query: a path in the in-memory tree, optionally ordered by a child (see README).
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final String orderBy;

    Query(FirebaseDatabase database, List<String> path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    /** Children come in ascending order of their value at key: missing first, then booleans, numbers, strings. */
    public Query orderByChild(String key) {
        // A second call replaces the order; Firebase throws IllegalArgumentException instead.
        return new Query(database, path, key);
    }

    /** Told now and after every change of the data at this path, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }
}
