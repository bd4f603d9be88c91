/*
 * Shows the redeemable gift cards read from the GiftCards node of the Firebase database, with a
 * banner ad and an interstitial ad. onCreate sets up the ads and a FirebaseArray parsed by
 * GiftCardConverter, then wraps it in GiftCardAdapter on the RecyclerView. onStart starts the
 * adapter listening and onStop stops it, so rows update only while the screen is visible. Each
 * start and resume checks connectivity and offers a retry-or-exit dialog when offline, and each
 * start also opens the redeem info dialog. Leaving by back or by the go-back button first shows
 * the interstitial if one has loaded.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.roulette.GiftCardConverter;
import app.roulette.list.CouponItem;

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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Rewardsgiftcard extends AppCompatActivity {

    //Variable Declaration
    public Dialog popupDialog;
    /**
     * Created and loaded in onCreate; onBackPressed, the go-back button and onDestroy all use it
     * and assume onCreate has run.
     */
    public InterstitialAd interstitialAd;
    /**
     * Holds the last no-internet dialog so that a new check can dismiss it before showing another.
     */
    public AlertDialog internetDialog;
    /**
     * Set in onCreate, then started and stopped along with onStart and onStop.
     */
    public FirebaseRecyclerAdapter adapter;
    /**
     * Looked up after the adapter is built; GiftCardAdapter hides it when data changes.
     */
    public ProgressBar progressBar;
    public String logTag;
    public AdView adView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public Rewardsgiftcard() {
        // Tag used for every ad callback log line.
        logTag = "this";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs before the interstitial check, whether or not an ad is shown.
        super.onBackPressed();
        // The ad is shown only if it has loaded; finish closes the screen either way.
        if (interstitialAd.isAdLoaded())
        interstitialAd.show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardsgiftcard);


        AudienceNetworkAds.initialize(Rewardsgiftcard.this);
        interstitialAd = new InterstitialAd(Rewardsgiftcard.this, "YOUR_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag,"Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        });

        // Loading starts here; onAdLoaded logs when the ad is ready, and isAdLoaded is checked
        // before every show.
        interstitialAd.loadAd();
        adView = (AdView) findViewById(R.id.adView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // false keeps the list in normal, not reversed, order.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("GiftCards");
        GiftCardConverter parser = new GiftCardConverter(this);
        // FirebaseArray tracks the children of GiftCards and turns each one into a CouponItem
        // through the converter; the options builder takes it directly as the snapshot array.
        FirebaseArray snaps = new FirebaseArray<>(ref, parser);
        FirebaseRecyclerOptions option = new FirebaseRecyclerOptions.Builder<CouponItem>().setSnapshotArray(snaps).build();
        // The adapter receives this activity so it can reach progressBar and its base context.
        adapter = new GiftCardAdapter (this,option);
        recyclerView.setAdapter(adapter);
        progressBar = findViewById(R.id.progressBar);
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // A single dialog built here is reused by every showpopup call.
            popupDialog = new Dialog(Rewardsgiftcard.this);
        findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit path as the back button, without the call to super.onBackPressed().
                if (interstitialAd.isAdLoaded())
                interstitialAd.show();
                finish();
            }
        });
    }

    public static void recheckNetwork(Rewardsgiftcard rewardsgiftcard2) {
        // Static entry used by the dialog's Try again button, which re-runs the whole check.
        rewardsgiftcard2.checkNetwork();
    }


    @Override
    public void onDestroy() {
        // Frees both ad objects before the activity is torn down.
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetwork();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on start and again from onResume; a later check replaces the earlier one's
        // no-internet dialog.
        checkNetwork();
        // Show Redeem dialog at start
        final Dialog redeemDialog = new Dialog(this);
        redeemDialog.setContentView(R.layout.redeem_info);
        ImageView close = (ImageView) redeemDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemDialog.dismiss();
            }
        });
        redeemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        redeemDialog.show();
        //end redeem dialog
        //Loads the items currently present in the online gift card list
        adapter.startListening();
        // The immersive flags hide the status and navigation bars; IMMERSIVE_STICKY exists only
        // from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    //Popup when clicking info
    public void showpopup(View v){
        // Content and close handler are set again on each call, replacing those from the previous
        // call.
        popupDialog.setContentView(R.layout.redeem_info);
        ImageView close = (ImageView) popupDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    //Internet Connectivity
    public final void checkNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = connectivity.getActiveNetworkInfo();
        // Offline means no active network (null) or one that is not connected or not available.
        // When online, nothing is shown and any earlier dialog is left as it is.
        if (i == null || !i.isConnected() || !i.isAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Oh No!");
            builder.setMessage("No internet found.Check your internet connection or try again");
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Tapping a dialog button closes the dialog; if the device is still offline,
                    // the check builds a new one.
                    recheckNetwork(Rewardsgiftcard.this);
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    // finish alone would only close this screen; System.exit(0) then ends the
                    // whole process.
                    System.exit(0);
                }
            });
            // Dismissing the earlier dialog stops repeated checks from onStart, onResume or Try
            // again from stacking dialogs.
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = builder.create();
            internetDialog.show();
        }
    }

}
