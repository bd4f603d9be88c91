/*
 * Shows the redeem menu: an auto-flipping strip of five images, two entries that open reward
 * screens, a banner, and an interstitial shown on exit when it has loaded. onCreate builds the
 * flipper, starts both ads and wires the buttons. onTouchEvent turns a horizontal swipe into one
 * flipper step by comparing the ACTION_DOWN x stored in touchStartX with the ACTION_UP x. The
 * connection checks in onCreate and onResume share internetDialog, so only the latest dialog stays
 * open.
 */
package com.fennorix.roulette;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class RedeemSection extends AppCompatActivity {
    public AdView adView;
    public InterstitialAd interstitialAd;
    public AlertDialog internetDialog;
    /**
     * Holds the five images added in onCreate; onTouchEvent reads its position and moves it.
     */
    public ViewFlipper imageFlipper;
    /**
     * X of the last ACTION_DOWN, held across events until the matching ACTION_UP reads it; it
     * starts at 0.
     */
    public float touchStartX;
    public String logTag = "this";

    /**
     * Static entry used by the dialog's retry button to rerun the check on this instance.
     */
    public static void retryConnectionCheck(RedeemSection section) {
        section.checkConnection();
    }

    /**
     * Shows a loaded interstitial after the superclass call, then finishes; an ad that has not
     * loaded is skipped.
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
        setContentView(R.layout.activity_redeem_section);
        // Checked here and again in onResume; a later check replaces the earlier one's dialog.
        checkConnection();
        this.adView = (AdView) findViewById(R.id.adView);
        this.imageFlipper = (ViewFlipper) findViewById(R.id.imageFlipper);
        // Adds one background-only ImageView per drawable in order, so child indexes 0 to 4 match
        // the five drawables as listed. The flip settings are reapplied on each pass and the last
        // values hold: at 3000 ms per image, auto-flipping runs through all five in 15 seconds,
        // then wraps.
        for (int drawableId : new int[]{R.drawable.array1, R.drawable.array2, R.drawable.array3, R.drawable.array4, R.drawable.array5}) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(drawableId);
            this.imageFlipper.setVisibility(View.VISIBLE);
            this.imageFlipper.addView(imageView);
            this.imageFlipper.setFlipInterval(3000);
            this.imageFlipper.setAutoStart(true);
            this.imageFlipper.setInAnimation(this, R.anim.in_from_left);
            this.imageFlipper.setOutAnimation(this, R.anim.out_to_right);
        }
        // Interstitial set up with a listener that only logs; loadAd starts the fetch so that
        // isAdLoaded can turn true before the user leaves.
        AudienceNetworkAds.initialize(this);
        this.interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(RedeemSection.this.logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(RedeemSection.this.logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(RedeemSection.this.logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(RedeemSection.this.logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(RedeemSection.this.logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(RedeemSection.this.logTag, "Interstitial ad impression logged!");
            }
        });
        this.interstitialAd.loadAd();
        // The banner SDK is initialized before an ad is requested into the view found earlier.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        this.adView.loadAd(new AdRequest.Builder().build());
        // Layout IDs and target classes are paired as written: layout_coupons opens
        // Rewardsgiftcard and layout_giftcard opens RewardsActivity.
        findViewById(R.id.layout_coupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedeemSection.this.startActivity(new Intent(RedeemSection.this, Rewardsgiftcard.class));
            }
        });
        findViewById(R.id.layout_giftcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedeemSection.this.startActivity(new Intent(RedeemSection.this, RewardsActivity.class));
            }
        });
        // Back button with the same ad-then-finish steps as onBackPressed, without the superclass
        // call.
        findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RedeemSection.this.interstitialAd.isAdLoaded()) {
                    RedeemSection.this.interstitialAd.show();
                }
                RedeemSection.this.finish();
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
     * Any touch on the activity first turns auto-start off; it is set back to true only after a
     * swipe changes the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.imageFlipper.setAutoStart(false);
        int action = event.getAction();
        // Down records the start X, up compares it, and every other action is ignored. All paths
        // return false, so the event is never consumed.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                return false;
            }
            float currentX = event.getX();
            // Finger moved right, with the end x greater than the start. Example: down at 100 and
            // up at 300 calls showNext with the left-in animations. If index 0 is showing, the
            // method returns with no change.
            if (this.touchStartX < currentX) {
                if (this.imageFlipper.getDisplayedChild() == 0) {
                    return false;
                }
                this.imageFlipper.setInAnimation(this, R.anim.in_from_left);
                this.imageFlipper.setOutAnimation(this, R.anim.out_to_right);
                this.imageFlipper.showNext();
                this.imageFlipper.setAutoStart(true);
            }
            // Finger moved left. Example: down at 300 and up at 100 calls showPrevious with the
            // right-in animations, except while index 1 is showing. Equal x values match neither
            // branch.
            if (this.touchStartX > currentX && this.imageFlipper.getDisplayedChild() != 1) {
                this.imageFlipper.setInAnimation(this, R.anim.in_from_right);
                this.imageFlipper.setOutAnimation(this, R.anim.out_to_left);
                this.imageFlipper.showPrevious();
                this.imageFlipper.setAutoStart(true);
            }
            return false;
        }
        this.touchStartX = event.getX();
        return false;
    }

    // Shows a retry/exit dialog when no network connection is available.
    public final void checkConnection() {
        // A missing, disconnected or unavailable network shows the dialog; a working network
        // returns without touching any dialog already open.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !activeNetworkInfo.isAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Oh No!");
            builder.setMessage("No internet found.Check your internet connection or try again");
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RedeemSection.retryConnectionCheck(RedeemSection.this);
                }
            });
            // finish closes this screen, then System.exit(0) stops the whole process.
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RedeemSection.this.finish();
                    System.exit(0);
                }
            });
            // The earlier dialog is dismissed, so only one is tracked and visible.
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = builder.create();
            internetDialog.show();
        }
    }
}
