/*
 * Listener for the coupon redeem screen. When its read completes, it stores coins, roul and slot
 * values given at construction on the user's record and dismisses the progress dialog. On
 * cancellation it dismisses the dialog and shows an Error toast.
 */
package app.roulette;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.fennorix.roulette.redeemrequest;

public class RedeemRequestCallback implements ValueEventListener {
    public final redeemrequest activity;
    public final int coins;
    public final ProgressDialog dialog;
    public final int roul;
    public final int slot;

    @Override
    public void onCancelled(DatabaseError databaseError) {
        this.dialog.dismiss();
        Toast.makeText(this.activity, "Error", Toast.LENGTH_SHORT).show();
    }

    public RedeemRequestCallback(redeemrequest redeemrequest, int coins, int roul, int slot, ProgressDialog progressDialog) {
        this.activity = redeemrequest;
        this.coins = coins;
        this.roul = roul;
        this.slot = slot;
        this.dialog = progressDialog;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Snapshot contents are not used. Each field gets its own setValue call, so the three
        // writes are issued independently and are not awaited before the dialog closes.
        this.activity.userRef.child("coins").setValue(Integer.valueOf(this.coins));
        this.activity.userRef.child("roul").setValue(Integer.valueOf(this.roul));
        this.activity.userRef.child("slot").setValue(Integer.valueOf(this.slot));
        this.dialog.dismiss();
    }
}
