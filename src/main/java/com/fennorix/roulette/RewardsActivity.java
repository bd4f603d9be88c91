/*
 * Lists coupons from the Firebase database node Coupons, ordered by Coins_Value, in a vertical
 * RecyclerView, with a banner, an exit interstitial and an info popup. onCreate builds a
 * FirebaseArray whose snapshots CouponConverter turns into OfferItem models, wraps it in a
 * CouponAdapter subclass and sets up the ads. The adapter receives data only between
 * startListening in onStart and stopListening in onStop. Each row shows the coin price and image,
 * plus a redeem listener or an out-of-stock listener chosen by the remaining count. onDataChanged
 * hides the progress bar when data arrives.
 */
package com.fennorix.roulette;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.roulette.CouponConverter;
import app.roulette.CouponOutOfStockListener;
import app.roulette.CouponRedeemClickListener;
import app.roulette.list.OfferItem;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.ui.database.FirebaseArray;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class RewardsActivity extends AppCompatActivity {
    public AdView adView;
    public InterstitialAd interstitialAd;
    public AlertDialog internetDialog;
    public LinearLayoutManager layoutManager;
    /**
     * Built in onCreate; it starts and stops listening in onStart and onStop.
     */
    public FirebaseRecyclerAdapter<OfferItem, OfferItem.OfferViewHolder> mRecyclerViewAdapter;
    /**
     * Assigned after the adapter is built, which is why onDataChanged checks it for null.
     */
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Reused by showpopup; onStart shows a separate local dialog.
     */
    public Dialog redeemInfoDialog;
    public String logTag = "this";

    public static void retryConnectionCheck(RewardsActivity activity) {
        activity.checkConnection();
    }

    /**
     * Shows a loaded interstitial after the superclass call, then finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        this.adView = (AdView) findViewById(R.id.adView);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // With fixed size, item changes don't resize the RecyclerView itself, so it isn't
        // re-measured on each update.
        this.recyclerView.setHasFixedSize(true);
        // The query and converter feed the FirebaseArray. Passing it through setSnapshotArray
        // makes the rows the converter's OfferItem objects rather than a class mapped from each
        // snapshot.
        Query query = FirebaseDatabase.getInstance().getReference().child("Coupons").orderByChild("Coins_Value");
        CouponConverter couponConverter = new CouponConverter(this);
        FirebaseArray snapshotArray = new FirebaseArray<>(query, couponConverter);
        FirebaseRecyclerOptions options = new FirebaseRecyclerOptions.Builder<OfferItem>().setSnapshotArray(snapshotArray).build();
        this.mRecyclerViewAdapter = new CouponAdapter(options) {
            // Each row inflates list_item without attaching it to the parent, because the
            // RecyclerView attaches it itself.
            @Override
            public OfferItem.OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent);
            }

            @Override
            protected void onBindViewHolder(OfferItem.OfferViewHolder holder, int pos, OfferItem model) {
                bindItem(holder, model);
            }

            public OfferItem.OfferViewHolder createItemViewHolder(ViewGroup parent) {
                View offerCoupons = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
                return new OfferItem.OfferViewHolder(offerCoupons);
            }

            // Fields are used as the code reads them: title is the name, description the coin
            // price, code the image URL loaded by Glide, value the coupon ID and imageUrl the
            // remaining quantity. Integer.parseInt throws NumberFormatException if that quantity
            // is empty or not a whole number.
            public void bindItem(OfferItem.OfferViewHolder holder, OfferItem offer) {
                holder.couponName.setText(offer.title);
                holder.coinsValue.setText(offer.description + " Coins");
                Glide.with(RewardsActivity.this.getBaseContext()).load(offer.code).into(holder.image);
                String couponId = offer.value;
                String quantity = offer.imageUrl;
                // Rows are recycled, so each branch resets visibility, alpha and the listener.
                // Quantity 0 or -1 dims the image to 20% opacity, shows the overlay and attaches
                // the out-of-stock listener. Quantity 3 hides the overlay, restores full opacity
                // and attaches the redeem listener with the row's model and coupon ID. The this
                // passed to each listener is the adapter.
                if (Integer.parseInt(quantity) <= 0) {
                    holder.itemView.setOnClickListener(new CouponOutOfStockListener(this));
                    holder.offerImage.setVisibility(View.VISIBLE);
                    holder.image.setAlpha(0.2f);
                    return;
                }
                holder.offerImage.setVisibility(View.GONE);
                holder.image.setAlpha(1f);
                holder.itemView.setOnClickListener(new CouponRedeemClickListener(this, offer, couponId));
            }

            // Runs after each batch of snapshot changes; the spinner is hidden and stays hidden
            // afterwards.
            @Override
            public void onDataChanged() {
                if (RewardsActivity.this.progressBar != null) {
                    RewardsActivity.this.progressBar.setVisibility(View.GONE);
                }
            }
        };
        this.recyclerView.setAdapter(this.mRecyclerViewAdapter);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        AudienceNetworkAds.initialize(this);
        // The interstitial loads here; its listener only logs, so a failed load just leaves the
        // exit paths without an ad.
        this.interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(RewardsActivity.this.logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(RewardsActivity.this.logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(RewardsActivity.this.logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(RewardsActivity.this.logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(RewardsActivity.this.logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(RewardsActivity.this.logTag, "Interstitial ad impression logged!");
            }
        });
        this.interstitialAd.loadAd();
        this.redeemInfoDialog = new Dialog(this);
        // Back button with the same ad-then-finish steps as onBackPressed, without the superclass
        // call.
        findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RewardsActivity.this.interstitialAd.isAdLoaded()) {
                    RewardsActivity.this.interstitialAd.show();
                }
                RewardsActivity.this.finish();
            }
        });
    }

    /**
     * Releases both ads, which onCreate assigned.
     */
    @Override
    public void onDestroy() {
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkConnection();
    }

    /**
     * Each start checks the network and shows a fresh redeem info dialog from a local Dialog, so
     * returning from another screen shows it again. It then starts the adapter's database
     * listener.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkConnection();
        Dialog infoDialog = new Dialog(this);
        infoDialog.setContentView(R.layout.redeem_info);
        ((ImageView) infoDialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.show();
        // Paired with stopListening in onStop so that rows update only while the screen is
        // visible.
        this.mRecyclerViewAdapter.startListening();
        // The immersive flag needs API 19, so older versions skip the whole flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // immersive sticky full screen
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Stops the database listener so that no updates reach the adapter while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.mRecyclerViewAdapter.stopListening();
    }

    /**
     * Layout click handler that reuses the redeemInfoDialog field. It re-inflates the content each
     * time, so the close listener binds to the new view.
     */
    public void showpopup(View view) {
        this.redeemInfoDialog.setContentView(R.layout.redeem_info);
        ((ImageView) this.redeemInfoDialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardsActivity.this.redeemInfoDialog.dismiss();
            }
        });
        this.redeemInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.redeemInfoDialog.show();
    }

    // Shows a retry/exit dialog when no network connection is available.
    public final void checkConnection() {
        // A missing, disconnected or unavailable network shows the dialog; otherwise the method
        // returns and leaves any open dialog as it is.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !activeNetworkInfo.isAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Oh No!");
            builder.setMessage("No internet found.Check your internet connection or try again");
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RewardsActivity.retryConnectionCheck(RewardsActivity.this);
                }
            });
            // finish closes the screen, then System.exit(0) ends the process.
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RewardsActivity.this.finish();
                    System.exit(0);
                }
            });
            // The prior dialog is dismissed so that repeated checks from onStart, onResume and
            // retries leave only one.
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = builder.create();
            internetDialog.show();
        }
    }

    /**
     * The coupon list's adapter type, so the row listeners can reach this activity.
     */
    public abstract class CouponAdapter extends FirebaseRecyclerAdapter<OfferItem, OfferItem.OfferViewHolder> {
        /**
         * Same object as RewardsActivity.this, exposed as a public field for code that holds only
         * the adapter.
         */
        public final RewardsActivity activity = RewardsActivity.this;

        public CouponAdapter(FirebaseRecyclerOptions options) {
            super(options);
        }
    }

}
