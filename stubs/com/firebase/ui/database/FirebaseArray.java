// Stand-in for FirebaseUI's FirebaseArray: the children of a Query kept up to date while listening, parsed on request (see README).
package com.firebase.ui.database;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class FirebaseArray<T> {
    private final Query query;
    private final SnapshotParser<T> parser;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private Runnable onChange;

    /**
     * This stub reloads every child on each value event and ignores cancellation; FirebaseUI's
     * FirebaseArray follows child events and reports errors to its listeners.
     */
    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            snapshots.clear();
            for (DataSnapshot child : snapshot.getChildren()) {
                snapshots.add(child);
            }
            onChange.run();
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    public FirebaseArray(Query query, SnapshotParser<T> parser) {
        this.query = query;
        this.parser = parser;
    }

    void startListening(Runnable onChange) {
        if (this.onChange == null) {
            this.onChange = onChange;
            query.addValueEventListener(listener);
        }
    }

    void stopListening() {
        query.removeEventListener(listener);
        onChange = null;
        snapshots.clear();
    }

    public int size() {
        return snapshots.size();
    }

    public T get(int index) {
        return parser.parseSnapshot(snapshots.get(index));
    }
}
