/*
 * Maps a user's database snapshot into a RouletteItem leaderboard row.
 */
package app.roulette;

import app.roulette.list.RouletteItem;

import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.fennorix.roulette.Leaderboard;

public class LeaderboardConverter implements SnapshotParser<RouletteItem> {
    public final Leaderboard leaderboard;

    public LeaderboardConverter(Leaderboard leaderboard2) {
        this.leaderboard = leaderboard2;
    }

    @Override
    public RouletteItem parseSnapshot(DataSnapshot dataSnapshot) {
        // Reads name, roul, slot, coins and c_avtar, the fields RegisterCompleteListener writes
        // for each new user. Each value is turned into a string, so a missing child throws
        // NullPointerException.
        return new RouletteItem(dataSnapshot.child("name").getValue().toString(), dataSnapshot.child("roul").getValue().toString(), dataSnapshot.child("slot").getValue().toString(), dataSnapshot.child("coins").getValue().toString(), dataSnapshot.child("c_avtar").getValue().toString());
    }
}
