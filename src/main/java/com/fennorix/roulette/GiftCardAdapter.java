/*
 * Binds gift cards from a Firebase-backed list to RecyclerView rows on the Rewardsgiftcard screen.
 * FirebaseRecyclerAdapter calls onCreateViewHolder to inflate a list_item row and onBindViewHolder
 * to fill it through populateItem. populateItem also attaches a GiftCardRedeemListener that
 * carries the item. Rows update only while the activity keeps the adapter listening.
 */
package com.fennorix.roulette;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.roulette.GiftCardRedeemListener;
import app.roulette.list.CouponItem;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

public class GiftCardAdapter extends FirebaseRecyclerAdapter<CouponItem, CouponItem.CouponViewHolder>  {
    public final Rewardsgiftcard activity;

    // Hides the progress bar once data has arrived
    @Override
    public void onDataChanged() {
        // Skips the call when the activity has no progress bar yet; the bar is looked up only
        // after this adapter is created.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    public GiftCardAdapter(Rewardsgiftcard activity, FirebaseRecyclerOptions options) {
        super(options);
        this.activity = activity;
    }

    public void populateItem(CouponItem.CouponViewHolder viewHolder, final CouponItem couponItem) {
        viewHolder.couponName.setText(couponItem.description);
        // The code field supplies the coin price shown; for example, a code of 500 appears as "500
        // Coins".
        viewHolder.coinsValue.setText(couponItem.code + " Coins");
        Glide.with(activity.getBaseContext()).load(couponItem.imageUrl).into(viewHolder.image);
        // value and title are handed to the redeem listener as the company name and card id, along
        // with the whole item and this adapter.
        final String companyName = couponItem.value;
        String giftCardId = couponItem.title;

        viewHolder.itemView.setOnClickListener(new GiftCardRedeemListener(GiftCardAdapter.this,companyName,couponItem,giftCardId));
    }

    @Override
    public CouponItem.CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent);
    }

    public CouponItem.CouponViewHolder createItemView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new CouponItem.CouponViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(CouponItem.CouponViewHolder viewHolder, int position, CouponItem model) {
        populateItem(viewHolder, model);
    }

}
