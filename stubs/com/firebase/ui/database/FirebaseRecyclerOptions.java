// Stand-in for FirebaseUI's FirebaseRecyclerOptions: the FirebaseArray a FirebaseRecyclerAdapter lists (see README).
package com.firebase.ui.database;

public final class FirebaseRecyclerOptions<T> {
    final FirebaseArray<T> snapshots;

    private FirebaseRecyclerOptions(FirebaseArray<T> snapshots) {
        this.snapshots = snapshots;
    }

    /** Builds the options; with no lifecycle owner set, the app starts and stops listening itself. */
    public static final class Builder<T> {
        private FirebaseArray<T> snapshots;

        public Builder<T> setSnapshotArray(FirebaseArray<T> snapshots) {
            this.snapshots = snapshots;
            return this;
        }

        /**
         * Unset snapshots pass; FirebaseUI throws.
         */
        public FirebaseRecyclerOptions<T> build() {
            return new FirebaseRecyclerOptions<>(snapshots);
        }
    }
}
