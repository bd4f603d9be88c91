/*
 * Opens the redeemrequest screen for a chosen coupon and passes its details as intent extras.
 */
package app.roulette;

import android.content.Intent;
import android.view.View;

import app.roulette.list.OfferItem;

import com.fennorix.roulette.RewardsActivity;
import com.fennorix.roulette.redeemrequest;

public class CouponRedeemClickListener implements View.OnClickListener {
    public final OfferItem coupon;
    public final String couponId;
    public final RewardsActivity.CouponAdapter adapter;

    public CouponRedeemClickListener(RewardsActivity.CouponAdapter couponAdapter, OfferItem offerItem, String couponId) {
        this.adapter = couponAdapter;
        this.coupon = offerItem;
        this.couponId = couponId;
    }

    public void onClick(View view) {
        // The extra keys reuse the coupon field names. The item's title, description and code go
        // out as Coupon_Name, Coins_Value and Image. The id comes from the constructor argument,
        // not the item.
        Intent intent = new Intent(this.adapter.activity, redeemrequest.class);
        intent.putExtra("Coupon_Name", this.coupon.title);
        intent.putExtra("Coins_Value", this.coupon.description);
        intent.putExtra("Image", this.coupon.code);
        intent.putExtra("Coupon_Id", this.couponId);
        this.adapter.activity.startActivity(intent);
    }
}
