/*
 * Lists every record under Users, ordered by its coins child and kept live, in a RecyclerView. The
 * query feeds a FirebaseArray whose LeaderboardConverter turns each snapshot into a RouletteItem.
 * The FirebaseUI adapter inflates leaderboard_item rows and binds the name, game counts, coins and
 * avatar. Because the query is ascending, rows are displayed reversed and ranks are counted from
 * the end. The adapter follows the database only between onStart and onStop, and the progress bar
 * is hidden once data arrives.
 */
package com.fennorix.roulette;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.roulette.LeaderboardConverter;
import app.roulette.list.RouletteItem;

import com.firebase.ui.database.FirebaseArray;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

/**
 * Players ranked by coins, most coins at the top, with their game counts and avatar.
 */
public class Leaderboard extends AppCompatActivity {
    public FirebaseRecyclerAdapter<RouletteItem, RouletteItem.RouletteViewHolder> adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    /**
     * Indexed by the stored avatar number minus one; its nine entries set the 1..9 range checked
     * when binding.
     */
    public final int[] avatars = {R.drawable.avtar1, R.drawable.avtar2, R.drawable.avtar3,
            R.drawable.avtar4, R.drawable.avtar5, R.drawable.avtar6, R.drawable.avtar7,
            R.drawable.avtar8, R.drawable.avtar9};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The query is in ascending order of coins, so the list is laid out from the end: the
        // last entry (most coins) is shown first.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        Query query = FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("coins");
        FirebaseArray snaps = new FirebaseArray(query, new LeaderboardConverter(this));
        FirebaseRecyclerOptions options = new FirebaseRecyclerOptions.Builder<RouletteItem>().setSnapshotArray(snaps).build();
        adapter = new FirebaseRecyclerAdapter<RouletteItem, RouletteItem.RouletteViewHolder>(options) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_item, parent, false);
                return new RouletteItem.RouletteViewHolder(row);
            }

            @Override
            protected void onBindViewHolder(RouletteItem.RouletteViewHolder holder, int position, RouletteItem player) {
                // Ranks count down from the list size: with 5 players, position 4 (most coins,
                // shown on top) gets rank 1 and position 0 gets rank 5.
                holder.rank.setText(String.valueOf(getItemCount() - position));
                holder.name.setText(player.title);
                holder.rouletteGames.setText("Roulette: " + player.description);
                holder.slotGames.setText("Slot: " + player.code);
                holder.points.setText(player.value + " Coins");
                // The avatar number arrives as text in imageUrl; a number outside 1..9 sets no
                // image on the row.
                int avatar = Integer.parseInt(player.imageUrl);
                if (avatar >= 1 && avatar <= 9) {
                    holder.avatar.setImageResource(avatars[avatar - 1]);
                }
            }

            @Override
            public void onDataChanged() {
                // Runs after the snapshot array has loaded or changed, so the bar disappears after
                // the first batch and stays hidden.
                progressBar.setVisibility(View.GONE);
            }
        };
        // Assigned after the adapter is built but before onDataChanged can run, since the adapter
        // only starts listening in onStart.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening starts here and stops in onStop, so no database updates reach the list while
        // the screen is hidden.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }
}
