/*
 * Shows a screen of extra actions: sharing a text invite, opening a leaderboard, a contact screen,
 * two web pages, the store listing and a license popup, with a banner and an interstitial ad
 * around them. onCreate wires every button and starts both ads loading. The interstitial is shown
 * on the way out, through either the back key or the back button, but only if it has already
 * loaded. Each onStart and onResume runs checkConnection, which dismisses the dialog held in
 * internetDialog before showing a new one. onDestroy releases both ads, so both fields must have
 * been set in onCreate.
 */
package com.fennorix.roulette;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MoreActivity extends AppCompatActivity {
    /**
     * Banner bound from the layout in onCreate and destroyed in onDestroy.
     */
    public AdView adView;
    /**
     * Created and loaded in onCreate, read by both exit paths and released in onDestroy.
     */
    public InterstitialAd interstitialAd;
    /**
     * One Dialog reused by every showlicense call; its content view is set anew each time.
     */
    public Dialog licenseDialog;
    /**
     * Last no-network dialog shown, kept so the next failed check can dismiss it first; null until
     * the first failure.
     */
    public AlertDialog internetDialog;
    public String logTag = "this";

    /**
     * Static entry used by the "Try again" button so the check reruns on this instance; each
     * failed retry shows a fresh dialog in place of the last one.
     */
    public static void retryConnectionCheck(MoreActivity activity) {
        activity.checkConnection();
    }

    /**
     * The superclass call runs first, then a loaded interstitial is shown and finish is called; if
     * the ad has not loaded, the screen closes without one.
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
        setContentView(R.layout.activity_more);
        // Same exit path as the back key: the interstitial is shown only when isAdLoaded reports
        // true, then the screen finishes.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MoreActivity.this.interstitialAd.isAdLoaded()) {
                    MoreActivity.this.interstitialAd.show();
                }
                MoreActivity.this.finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new MediaPlayer is created for every tap and released when its sound ends.
                MediaPlayer click = MediaPlayer.create(MoreActivity.this, R.raw.buttonpress);
                click.start();
                click.setOnCompletionListener(MediaPlayer::release);
                // ACTION_SEND with a text/plain type plus subject and body; createChooser makes
                // the system list the apps that accept it, titled with the given prompt.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SPINORA");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "*Spinora - Earn Real Money , Gift Cards and Coupons , Just play games , earn coins and redeem them . Available on PlayStore link ->* https://spinora.example/download");
                MoreActivity.this.startActivity(Intent.createChooser(sendIntent, "Share to "));
            }
        });
        // Created once here so that showlicense can fill it and show it on each tap.
        this.licenseDialog = new Dialog(this);
        this.adView = (AdView) findViewById(R.id.adView);
        // The banner request follows SDK initialization in the same sequence.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        this.adView.loadAd(new AdRequest.Builder().build());
        // The second ad SDK is initialized before the interstitial is built. loadAd below starts
        // the fetch. The listener only logs, so a failed load leaves isAdLoaded false and the exit
        // paths skip the ad.
        AudienceNetworkAds.initialize(this);
        this.interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(MoreActivity.this.logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(MoreActivity.this.logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(MoreActivity.this.logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(MoreActivity.this.logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(MoreActivity.this.logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(MoreActivity.this.logTag, "Interstitial ad impression logged!");
            }
        });
        this.interstitialAd.loadAd();
        // Each remaining button starts one screen: two in-app activities by class, and two web
        // pages by ACTION_VIEW on a fixed URL.
        findViewById(R.id.btn_leader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreActivity.this.startActivity(new Intent(MoreActivity.this, Leaderboard.class));
            }
        });
        findViewById(R.id.btn_insta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.instagram.com/spinora_official")));
            }
        });
        findViewById(R.id.btn_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/spinora.official")));
            }
        });
        findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreActivity.this.startActivity(new Intent(MoreActivity.this, ContactActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onStart and onResume call the check; on a fresh start with no network the second
        // dialog replaces the first.
        checkConnection();
    }

    /**
     * Rechecks the network on every start, then hides the status and navigation bars; the sticky
     * flag lets a swipe show them briefly before they hide again.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkConnection();
        // The immersive flag exists from API 19, so older versions skip the whole flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // immersive sticky full screen
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Releases both ad objects before the superclass teardown; both are assigned in onCreate.
     */
    @Override
    public void onDestroy() {
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Called from the layout as a click handler taking a View. The market: URI opens the store app
     * on the listing for this app's package name. If no app handles that scheme, startActivity
     * throws ActivityNotFoundException and the same listing opens by its web URL.
     */
    public void rateMe(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException unused) {
            Uri webUri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(webIntent);
        }
    }

    /**
     * Also a layout click handler. Each call re-inflates the license layout into the shared
     * dialog, so the close listeners below attach to the new views; both the button and the image
     * dismiss it. The transparent window background lets the layout's own shape show instead of
     * the dialog's default frame.
     */
    public void showlicense(View view) {
        this.licenseDialog.setContentView(R.layout.eula);
        ((Button) this.licenseDialog.findViewById(R.id.btn_popupclose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreActivity.this.licenseDialog.dismiss();
            }
        });
        ((ImageView) this.licenseDialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreActivity.this.licenseDialog.dismiss();
            }
        });
        this.licenseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.licenseDialog.show();
    }

    // Shows a retry/exit dialog when no network connection is available.
    public final void checkConnection() {
        // getActiveNetworkInfo returns null when there is no default network, and a non-null
        // network must be both connected and available to pass. If it passes, nothing happens, so
        // an earlier no-network dialog stays open until one of its buttons is used.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !activeNetworkInfo.isAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Oh No!");
            builder.setMessage("No internet found.Check your internet connection or try again");
            // The dialog closes when this button is tapped; if the network is still missing, the
            // retry shows a new dialog.
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MoreActivity.retryConnectionCheck(MoreActivity.this);
                }
            });
            // finish ends this screen, then System.exit(0) ends the whole process, along with any
            // other activities of the app.
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MoreActivity.this.finish();
                    System.exit(0);
                }
            });
            // The previous dialog is dismissed so that repeated failures from onStart, onResume
            // and retries never stack.
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = builder.create();
            internetDialog.show();
        }
    }
}
