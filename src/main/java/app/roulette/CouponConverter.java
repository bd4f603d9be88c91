/*
 * Maps a coupon database snapshot into an OfferItem for a FirebaseUI list.
 */
package app.roulette;

import app.roulette.list.OfferItem;

import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.fennorix.roulette.RewardsActivity;

public class CouponConverter implements SnapshotParser<OfferItem> {
    public final RewardsActivity activity;

    public CouponConverter(RewardsActivity rewardsActivity) {
        this.activity = rewardsActivity;
    }

    @Override
    public OfferItem parseSnapshot(DataSnapshot dataSnapshot) {
        // Reads five children and passes them positionally: Coupon_Name, Coins_Value, Image,
        // Coupon_Id and Quantity. A missing child gives a null value, and toString on it throws
        // NullPointerException.
        return new OfferItem(dataSnapshot.child("Coupon_Name").getValue().toString(), dataSnapshot.child("Coins_Value").getValue().toString(), dataSnapshot.child("Image").getValue().toString(), dataSnapshot.child("Coupon_Id").getValue().toString(), dataSnapshot.child("Quantity").getValue().toString());
    }
}
