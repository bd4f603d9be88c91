/*
 * Maps a gift card database snapshot into a CouponItem for a FirebaseUI list.
 */
package app.roulette;

import app.roulette.list.CouponItem;

import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.fennorix.roulette.Rewardsgiftcard;

public class GiftCardConverter implements SnapshotParser<CouponItem> {
    public final Rewardsgiftcard giftCard;

    public GiftCardConverter(Rewardsgiftcard rewardsgiftcard) {
        this.giftCard = rewardsgiftcard;
    }

    @Override
    public CouponItem parseSnapshot(DataSnapshot dataSnapshot) {
        // Arguments in order are GiftCard_Id, GiftCard_Name, Coins_Value, Company_Name and Image.
        // Every child must be present, because a missing one yields null and toString throws.
        return new CouponItem(dataSnapshot.child("GiftCard_Id").getValue().toString(), dataSnapshot.child("GiftCard_Name").getValue().toString(), dataSnapshot.child("Coins_Value").getValue().toString(), dataSnapshot.child("Company_Name").getValue().toString(), dataSnapshot.child("Image").getValue().toString());
    }
}
