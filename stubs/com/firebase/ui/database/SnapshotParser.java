// Stand-in for FirebaseUI's SnapshotParser: turns one child's DataSnapshot into a list item (see README).
package com.firebase.ui.database;

import com.google.firebase.database.DataSnapshot;

public interface SnapshotParser<T> {
    T parseSnapshot(DataSnapshot snapshot);
}
