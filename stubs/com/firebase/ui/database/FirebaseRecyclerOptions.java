// Stand-in for FirebaseUI's FirebaseRecyclerOptions: the FirebaseArray a FirebaseRecyclerAdapter lists (see README).
package com.firebase.ui.database;

public final class FirebaseRecyclerOptions<T> {
    final FirebaseArray<T> snapshots;

    /** The app passes null for the last two (no lifecycle owner: it starts and stops listening itself). */
    public FirebaseRecyclerOptions(FirebaseArray<T> snapshots, Void owner, Void unused) {
        this.snapshots = snapshots;
    }
}
