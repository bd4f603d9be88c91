package app.roulette;

import app.roulette.list.RouletteItem;

import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.fennorix.roulette.Leaderboard;

public class LeaderboardConverter implements SnapshotParser {
    public final Leaderboard leaderboard;

    public LeaderboardConverter(Leaderboard leaderboard2) {
        this.leaderboard = leaderboard2;
    }

    @Override
    public Object parseSnapshot(Object obj) {
        DataSnapshot dataSnapshot = (DataSnapshot) obj;
        return new RouletteItem(dataSnapshot.child("name").getValue().toString(), dataSnapshot.child("roul").getValue().toString(), dataSnapshot.child("slot").getValue().toString(), dataSnapshot.child("coins").getValue().toString(), dataSnapshot.child("c_avtar").getValue().toString());
    }
}
