// Stand-in for Firebase Realtime Database's DatabaseReference: a writable location in the in-memory tree (see README).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, FirebaseDatabase.append(this.path, path));
    }

    /** Stores value here (a Map becomes children, null removes the node); the Task is already complete. */
    public Task<Void> setValue(Object value) {
        // Custom objects stay whole here; Firebase splits their properties into children.
        database.write(path, value);
        return Tasks.forResult(null);
    }
}
