package com.fennorix.roulette;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import c.b.a.b_2;
import c.c.a.b.c_2;

import app.roulette.GiftCardRedeemListener;
import app.roulette.list.CouponItem;

import com.firebase.ui.database.FirebaseRecyclerAdapter;

/**
 * Binds each CouponItem from the gift card query to a list_item row, and hides the activity's
 * progress bar once data has arrived.
 */
public class GiftCardAdapter extends FirebaseRecyclerAdapter<CouponItem, CouponItem.CouponViewHolder>  {
    public final Rewardsgiftcard activity;

    // Hides the progress bar once data has arrived
    @Override
    public void i() {
        ProgressBar progressBar = activity.progressBar;
        // The progress bar may still be null if data arrives before onCreate looks it up.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public GiftCardAdapter(Rewardsgiftcard activity, c_2 options) {
        super(options);
        this.activity = activity;
    }

    public void populateItem(CouponItem.CouponViewHolder viewHolder, final CouponItem couponItem) {
        viewHolder.couponName.setText(couponItem.description);
        // The code field is shown as the coin cost, for example "500 Coins".
        viewHolder.coinsValue.setText(couponItem.code + " Coins");
        b_2.d(activity.getBaseContext()).j(couponItem.imageUrl).t(viewHolder.image);
        // value and title must be non-null, or toString throws while binding the row.
        final String couponValue = couponItem.value.toString();
        String couponName = couponItem.title.toString();

        // A tap anywhere on the row starts redeeming this coupon.
        viewHolder.a.setOnClickListener(new GiftCardRedeemListener(GiftCardAdapter.this,couponName,couponItem,couponValue));
    }

    @Override
    public RecyclerView.d0 q(ViewGroup parent, int viewType) {
        // Every view type inflates the same list_item row.
        return createItemView(parent);
    }

    public CouponItem.CouponViewHolder createItemView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new CouponItem.CouponViewHolder(view);
    }

    @Override
    public void w(RecyclerView.d0 viewHolder, int position, Object model) {
        // Casts are sound only because q always creates a CouponViewHolder.
        populateItem((CouponItem.CouponViewHolder) viewHolder, (CouponItem) model);
    }

}
