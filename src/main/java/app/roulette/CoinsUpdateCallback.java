/*
 * Database listener for the roulette screen. When its read completes, it writes a coin total,
 * fixed at construction, to the user's coins child and closes the progress dialog. A cancelled
 * read closes the dialog and shows an Error toast.
 */
package app.roulette;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.fennorix.roulette.RouletteActivity;

public class CoinsUpdateCallback implements ValueEventListener {
    public final RouletteActivity activity;
    public final int coins;
    public final ProgressDialog dialog;

    @Override
    public void onCancelled(DatabaseError databaseError) {
        this.dialog.dismiss();
        Toast.makeText(this.activity, "Error", Toast.LENGTH_SHORT).show();
    }

    public CoinsUpdateCallback(RouletteActivity rouletteActivity, int coins, ProgressDialog progressDialog) {
        this.activity = rouletteActivity;
        this.coins = coins;
        this.dialog = progressDialog;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The snapshot is ignored. The stored coins value is replaced with the number passed in
        // when the listener was built, and the dialog closes without waiting for the write.
        this.activity.userRef.child("coins").setValue(Integer.valueOf(this.coins));
        this.dialog.dismiss();
    }
}
