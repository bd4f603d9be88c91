// Stand-in for FirebaseUI's FirebaseRecyclerAdapter: a RecyclerView adapter over a FirebaseArray, refreshed on every change (see README).
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FirebaseArray<T> snapshots;

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.snapshots = options.snapshots;
    }

    public void startListening() {
        snapshots.startListening(new Runnable() {
            @Override
            public void run() {
                // Redraws everything; FirebaseUI's adapter notifies per item.
                notifyDataSetChanged();
                onDataChanged();
            }
        });
    }

    public void stopListening() {
        snapshots.stopListening();
        notifyDataSetChanged();
    }

    /** Called after each load of the data, once the list has been told. */
    public void onDataChanged() {
    }

    public T getItem(int position) {
        return snapshots.get(position);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((VH) holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
