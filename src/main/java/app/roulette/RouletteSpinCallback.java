/*
 * Listener that, when its read completes, sets the user's roul value to the spin count it was
 * given plus one. A cancelled read is ignored.
 */
package app.roulette;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.fennorix.roulette.RouletteActivity;

public class RouletteSpinCallback implements ValueEventListener {
    public final RouletteActivity activity;
    public final int spins;

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    public RouletteSpinCallback(RouletteActivity rouletteActivity, int spins) {
        this.activity = rouletteActivity;
        this.spins = spins;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Example: spins 4 stores 5. The count comes from the constructor, not the snapshot, so it
        // reflects the value known when the listener was made.
        this.activity.userRef.child("roul").setValue(Integer.valueOf(this.spins + 1));
    }
}
