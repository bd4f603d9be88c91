/*
 * Opens a redeem screen for a chosen gift card: redeemmoney when the type is exactly Money,
 * otherwise redeemrequest. Both branches fill the intent with the card's image and coin value.
 * Each then picks one last key and value, which are added after the if, and the screen is started
 * from the adapter's activity.
 */
package app.roulette;

import android.content.Intent;
import android.view.View;

import app.roulette.list.CouponItem;

import com.fennorix.roulette.GiftCardAdapter;
import com.fennorix.roulette.redeemmoney;
import com.fennorix.roulette.redeemrequest;

public class GiftCardRedeemListener implements View.OnClickListener {
    public final CouponItem giftCard;
    public final String couponId;
    public final GiftCardAdapter adapter;
    public final String type;

    public GiftCardRedeemListener(GiftCardAdapter giftCardAdapter, String type, CouponItem couponItem, String couponId) {
        this.adapter = giftCardAdapter;
        this.type = type;
        this.giftCard = couponItem;
        this.couponId = couponId;
    }

    public void onClick(View view) {
        Intent intent;
        String value;
        String key;
        // The match is case-sensitive. Any other type string, for example money, takes the request
        // branch, and a null type throws NullPointerException.
        if (this.type.equals("Money")) {
            intent = new Intent(this.adapter.activity, redeemmoney.class);
            intent.putExtra("GiftCard_Id", this.giftCard.title);
            intent.putExtra("Image", this.giftCard.imageUrl);
            intent.putExtra("Coins_Value", this.giftCard.code);
            // The money screen gets the item's description as GiftCard_Name, next to its title
            // already sent as GiftCard_Id.
            value = this.giftCard.description;
            key = "GiftCard_Name";
        } else {
            intent = new Intent(this.adapter.activity, redeemrequest.class);
            intent.putExtra("Coupon_Name", this.giftCard.description);
            intent.putExtra("Coins_Value", this.giftCard.code);
            intent.putExtra("Image", this.giftCard.imageUrl);
            // The request branch uses the same keys as CouponRedeemClickListener, so redeemrequest
            // receives gift cards and coupons under one set of names. The id comes from the
            // constructor argument.
            value = this.couponId;
            key = "Coupon_Id";
        }
        intent.putExtra(key, value);
        this.adapter.activity.startActivity(intent);
    }
}
