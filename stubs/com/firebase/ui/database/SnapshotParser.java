// Stand-in for FirebaseUI's SnapshotParser: turns one child's DataSnapshot (handed as Object, as the app's converters take it) into a list item (see README).
package com.firebase.ui.database;

public interface SnapshotParser<T> {
    T parseSnapshot(Object snapshot);
}
