/*
 * Runs a daily-boosted roulette wheel: the spin button stays inactive until a rewarded video
 * completes, and then a tap plays a slowing rotation whose final angle picks a coin prize that is
 * written back to the user's Firebase Realtime Database node. A local preferences file holds the
 * remaining spin count, which is refilled to five once per calendar day. That count chooses
 * between a richer prize table (spins left) and a sparser table with a losing sector (no spins
 * left). A live database listener keeps the displayed coin total current, and that displayed text
 * is the base for each new total written. Interstitial, banner and rewarded ads are created in
 * onCreate and destroyed in onDestroy, while onStart and onResume re-check connectivity.
 */
package com.fennorix.roulette;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity itself is the listener for every rewarded video it loads, so the reward callbacks
 * below drive the spin-button gate.
 */
public class WheelActivity extends AppCompatActivity implements S2SRewardedVideoAdListener {
    public Dialog infoDialog;
    public Dialog resultDialog;
    public ImageView wheelImage;
    public Random random;
    public TextView spinsText;
    /**
     * Target angle of the latest spin, in degrees; each spin picks it in the range 720 to 1079, so
     * the wheel makes at least two full turns.
     */
    public int currentRotation = 0;
    /**
     * Start angle of the next animation, taken as currentRotation modulo 360 so the wheel resumes
     * from where setFillAfter left it rather than jumping back to zero.
     */
    public int previousRotation = 0;
    /**
     * Prize of the last finished spin; zero when the losing sector is hit.
     */
    public int wonCoins;
    public TextView coinsText;
    /**
     * A new player is created for each spin and released when that spin's animation ends.
     */
    public MediaPlayer spinSound;
    /**
     * The activated state is the ad gate, set only after a rewarded video completes; the enabled
     * state blocks taps while a spin is animating.
     */
    public Button spinButton;
    public Button playButton;
    public InterstitialAd interstitialAd;
    /**
     * Points at Users/<uid>; addCoinsToUser reassigns it to the path for its own id argument.
     */
    public DatabaseReference userRef;
    public AdView adView;
    public RewardedVideoAd rewardedVideoAd;
    public ValueEventListener coinsListener;
    public AlertDialog internetDialog;
    /**
     * These run at construction, so a signed-in user must exist before the activity is created,
     * otherwise getUid is called on null.
     */
    public FirebaseAuth auth = FirebaseAuth.getInstance();
    public FirebaseUser userInfo = auth.getCurrentUser();
    public final String userId = userInfo.getUid();
    /**
     * Static, so the last decremented count is shared by every instance of this activity in the
     * process.
     */
    public static int spinsLeft;
    public String logTag = "This";

    /**
     * Default back handling finishes the activity; a loaded interstitial is then shown and finish
     * is called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel);

        AudienceNetworkAds.initialize(this);

        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // These callbacks only log; nothing here reloads the interstitial after it is dismissed.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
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

        resultDialog = new Dialog(this);
        // Same exit path as the back key: show the interstitial if one has loaded, then finish.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });
        infoDialog = new Dialog(this);
        spinsText = (TextView) findViewById(R.id.spins);
        final Calendar cal = Calendar.getInstance();
        // Daily key built from the year, the zero-based Calendar month and the day of month, with
        // no separator between the first two. A new key appears whenever the day changes, which is
        // what triggers the refill below.
        String date = "" + cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        // "PREFS" holds the spin count and the per-day credited flags; onStart reads a different
        // file named "Prefs" for its first-run flag, because preference file names are
        // case-sensitive.
        final SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        int spins = prefs.getInt("Spins", 0);
        boolean isCredited = prefs.getBoolean(date, false);

        // The refill sets the count to 5 instead of adding 5, so unused spins from earlier days do
        // not carry over; each day's key is written once and never removed.
        if (!isCredited) {
            Toast.makeText(WheelActivity.this, "5 Spins Booster Credited", Toast.LENGTH_SHORT).show();
            editor.putBoolean(date, true);
            editor.putInt("Spins", 5);
            editor.apply();
        }
        // From here on the TextView text is the working copy of the spin count: the spin handler
        // and onStart read it back instead of re-reading preferences.
        spinsText.setText(Integer.toString(prefs.getInt("Spins", 0)));
        final int remainingSpins = Integer.parseInt(spinsText.getText().toString());
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        // Stays up until the first coins snapshot arrives or the read is cancelled.
        progressDialog.show();
        coinsText = (TextView) findViewById(R.id.coins);
        userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(userId);

        // Persistent listener: every later change to the user node, including writes from
        // addCoinsToUser, refreshes the coin label. The returned listener is removed in onDestroy.
        coinsListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Expects a coins child under the user node; its string form must be an integer,
                // because onAnimationEnd parses the label with Integer.parseInt.
                String dbCoins = dataSnapshot.child("coins").getValue().toString();
                coinsText.setText(dbCoins);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read closes the screen, because no coin total is available to add
                // prizes to.
                progressDialog.dismiss();
                Toast.makeText(WheelActivity.this, "Error", Toast.LENGTH_SHORT).show();
                finish();
            }
        });



        // The banner is requested once here and destroyed in onDestroy.
        adView = (AdView) findViewById(R.id.adView);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        wheelImage = (ImageView) findViewById(R.id.imRoulette);
        spinButton = (Button) findViewById(R.id.btn_Spin);
        playButton = (Button) findViewById(R.id.btn_play);
        // The button starts inactive but still clickable, so a tap before the ad shows the "First
        // Play Ad" toast instead of spinning.
        spinButton.setActivated(false);
        spinButton.setTextColor(ContextCompat.getColor(this, R.color.disabled_text_color));
        random = new Random();
        // Loading starts at creation so the play button can usually show a video straight away.
        loadRewardedVideo();
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The gate is isActivated, not isEnabled, and only onRewardedVideoCompleted sets
               // it.
               if ( !spinButton.isActivated()){
                   Toast.makeText(WheelActivity.this,"First Play Ad",Toast.LENGTH_LONG).show();
               } else{
                   // Stays disabled until onAnimationEnd, so a second tap cannot start an
                   // overlapping spin and player.
                   spinButton.setEnabled(false);
                   int remSpins = Integer.parseInt(String.valueOf(spinsText.getText()));
                   // With spins left, a spin costs one spin and uses the nine-sector table below.
                   // With none left, the spin is free but uses the five-sector table, where 210
                   // degrees and above lose.
                   if (remSpins > 0) {
                       spinSound = MediaPlayer.create(WheelActivity.this, R.raw.wofsound);
                       spinSound.setLooping(true);
                       spinSound.start();
                       int spins = remSpins - 1;
                       spinsLeft = spins;
                       spinsText.setText(Integer.toString(spinsLeft));
                       // The decremented count is saved before the animation starts, so leaving
                       // mid-spin still uses up the spin.
                       editor.putInt("Spins", spins);
                       editor.apply();
                       previousRotation = currentRotation % 360;
                       // Example: if nextInt returns 80, currentRotation is 800, and the wheel
                       // turns from its previous resting angle through two full turns plus 80
                       // degrees.
                       currentRotation = random.nextInt(360) + 720;


                       // Rotates about the centre of the image (0.5, 0.5 relative to itself).
                       final RotateAnimation rotateAnimation = new RotateAnimation(previousRotation, currentRotation, RotateAnimation.RELATIVE_TO_SELF, .5f,
                               RotateAnimation.RELATIVE_TO_SELF, .5f);
                       // Runs 7.2 seconds and slows towards the end through the
                       // DecelerateInterpolator.
                       rotateAnimation.setDuration(7200);
                       // Keeps the wheel at its final angle after the animation; previousRotation
                       // relies on this for the next spin.
                       rotateAnimation.setFillAfter(true);
                       rotateAnimation.setInterpolator(new DecelerateInterpolator());
                       rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                           @Override
                           public void onAnimationStart(Animation animation) {

                           }

                           @Override
                           public void onAnimationEnd(Animation animation) {
                               String text = "";
                               // Converts the clockwise turn into the sector angle under the
                               // pointer. With currentRotation 800: 800 % 360 is 80, 360 - 80 is
                               // 280, so degrees is 280 and this table pays 35 coins. The outer %
                               // 360 turns an exact multiple such as 720 into 0 instead of 360,
                               // which keeps degrees within 0..359.
                               int degrees = (360 - (currentRotation % 360)) % 360;
                               // The new total is based on the displayed coins, which the database
                               // listener keeps current.
                               int previousCoins = Integer.parseInt(String.valueOf(coinsText.getText()));


                               // The ranges are contiguous and do not overlap over 0..359, so
                               // exactly one branch runs per spin. Sector widths differ, and the
                               // 50-coin prize covers only 340..359.
                               if (degrees >= 0 && degrees < 60) {
                                   wonCoins = 10;
                                   int newCoins = previousCoins + wonCoins;
                                   // Writes the absolute new total, not an increment.
                                   addCoinsToUser(newCoins, userId);
                                   text = "You won 10 coins";
                                   showResultPopup(wonCoins);
                               }
                               if (degrees >= 60 && degrees < 115) {
                                   wonCoins = 15;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   text = "You won 15 coins";
                                   showResultPopup(wonCoins);
                               }
                               if (degrees >= 115 && degrees < 165) {
                                   wonCoins = 20;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   text = "You won 20 coins";
                                   showResultPopup(wonCoins);
                               }
                               if (degrees >= 165 && degrees < 210) {
                                   wonCoins = 25;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   showResultPopup(wonCoins);
                                   text = "You won 25 coins";
                               }
                               if (degrees >= 210 && degrees < 250) {
                                   wonCoins = 30;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   showResultPopup(wonCoins);
                                   text = "You won 30 coins";
                               }
                               if (degrees >= 250 && degrees < 285) {
                                   wonCoins = 35;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   showResultPopup(wonCoins);
                                   text = "You won 35 coins";
                               }
                               if (degrees >= 285 && degrees < 315) {
                                   wonCoins = 40;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   showResultPopup(wonCoins);
                                   text = "You won 40 coins";
                               }
                               if (degrees >= 315 && degrees < 340) {
                                   wonCoins = 45;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   text = "You won 45 coins";
                                   showResultPopup(wonCoins);
                               }
                               if (degrees >= 340 && degrees < 360) {
                                   wonCoins = 50;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   text = "You won 50 coins";
                                   showResultPopup(wonCoins);

                               }
                               // The text is set by whichever branch matched, since the ranges
                               // cover every possible angle.
                               Toast.makeText(WheelActivity.this, text, Toast.LENGTH_SHORT).show();
                               // A new rewarded video is loaded because the next spin needs
                               // another completed view.
                               loadRewardedVideo();
                               spinSound.pause();
                               // Release frees the player; the next spin creates a new one.
                               spinSound.release();
                               spinButton.setEnabled(true);
                               // Re-arms the ad gate: the button is enabled again but stays
                               // inactive until another video completes.
                               spinButton.setActivated(false);
                               spinButton.setTextColor(ContextCompat.getColor(WheelActivity.this,R.color.disabled_text_color));
                           }

                           @Override
                           public void onAnimationRepeat(Animation animation) {

                           }
                       });
                       wheelImage.startAnimation(rotateAnimation);
                   } else {
                       // Same spin mechanics as the branch above, except the spin count is not
                       // decremented or saved.
                       spinSound = MediaPlayer.create(WheelActivity.this, R.raw.wofsound);
                       spinSound.setLooping(true);
                       spinSound.start();
                       previousRotation = currentRotation % 360;
                       currentRotation = random.nextInt(360) + 720;


                       final RotateAnimation rotateAnimation = new RotateAnimation(previousRotation, currentRotation, RotateAnimation.RELATIVE_TO_SELF, .5f,
                               RotateAnimation.RELATIVE_TO_SELF, .5f);
                       rotateAnimation.setDuration(7200);
                       rotateAnimation.setFillAfter(true);
                       rotateAnimation.setInterpolator(new DecelerateInterpolator());
                       rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                           @Override
                           public void onAnimationStart(Animation animation) {

                           }

                           @Override
                           public void onAnimationEnd(Animation animation) {
                               String text = "";
                               // Same angle conversion as above; for example, currentRotation 800
                               // gives 280, which falls in the losing range of this table.
                               int degrees = (360 - (currentRotation % 360)) % 360;
                               int previousCoins = Integer.parseInt(String.valueOf(coinsText.getText()));


                               if (degrees >= 0 && degrees < 60) {
                                   wonCoins = 10;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   text = "You won 10 coins";
                                   showResultPopup(wonCoins);
                               }
                               if (degrees >= 60 && degrees < 115) {
                                   wonCoins = 15;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   text = "You won 15 coins";
                                   showResultPopup(wonCoins);
                               }
                               if (degrees >= 115 && degrees < 165) {
                                   wonCoins = 20;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   text = "You won 20 coins";
                                   showResultPopup(wonCoins);
                               }
                               if (degrees >= 165 && degrees < 210) {
                                   wonCoins = 25;
                                   int newCoins = previousCoins + wonCoins;
                                   addCoinsToUser(newCoins, userId);
                                   showResultPopup(wonCoins);
                                   text = "You won 25 coins";
                               }
                               // Every angle from 210 up loses. Passing -1 makes showResultPopup
                               // show the losing texts, and no database write happens.
                               if (degrees >= 210 && degrees < 360) {
                                   wonCoins = 0;
                                   showResultPopup(-1);
                                   text = "Better luck next time";
                               }
                               Toast.makeText(WheelActivity.this, text, Toast.LENGTH_SHORT).show();
                               spinSound.pause();
                               spinSound.release();
                               loadRewardedVideo();
                               spinButton.setEnabled(true);
                               spinButton.setActivated(false);
                               spinButton.setTextColor(ContextCompat.getColor(WheelActivity.this,R.color.disabled_text_color));
                           }

                           @Override
                           public void onAnimationRepeat(Animation animation) {

                           }
                       });
                       wheelImage.startAnimation(rotateAnimation);
                   }

               }




            }

        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded video, a tap only starts a new load; the user must tap again once
                // it is ready.
                if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()){
                    rewardedVideoAd.show();
                }else{
                    loadRewardedVideo();
                }
            }
        });




    }

    /**
     * Helper used by the Try again button to rerun the connectivity check on the given activity.
     */
    public static void retryConnection(WheelActivity wheelActivity) {
        wheelActivity.checkInternetConnection();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Toast.makeText(WheelActivity.this,
                "Playing Video",
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Identity check, so only events from the current rewarded instance produce a toast.
        if (ad == rewardedVideoAd) {
            Toast.makeText(
                    WheelActivity.this,
                    "Wheel of fortune : Ad loaded .",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the same listener object that onCreate registered; the ad objects are destroyed
        // so their resources end with the activity.
        userRef.removeEventListener(coinsListener);
        interstitialAd.destroy();
        rewardedVideoAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Same identity check as onAdLoaded, limiting the toast to the current rewarded instance.
        if (ad == rewardedVideoAd) {
            Toast.makeText(WheelActivity.this, "Rewarded video ad failed to load: " + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Toast.makeText(WheelActivity.this,
                "Rewarded Video Impression",
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, in addition to the check in onStart.
        checkInternetConnection();
    }

    @Override
    public void onRewardServerFailed() {
        Toast.makeText(WheelActivity.this,
                "Please try again : Server Failed",
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onRewardServerSuccess() {
        Toast.makeText(WheelActivity.this,
                "Server Success ",
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onRewardedVideoClosed() {
        Toast.makeText(WheelActivity.this,
                "Video ad closed",
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onRewardedVideoCompleted() {
        Toast.makeText(WheelActivity.this,
                "Spin button activated successfully",
                Toast.LENGTH_SHORT)
                .show();
        // The only place the ad gate opens; the white text marks the button as ready.
        spinButton.setActivated(true);
        spinButton.setTextColor(ContextCompat.getColor(WheelActivity.this,R.color.colorWhite));
    }

    @Override
    public void onStart() {
        super.onStart();
        checkInternetConnection();
        // The immersive sticky full-screen flags need API 19 (KitKat) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // The text was set in onCreate. "0" means no boosted spins are left, so wheel_new is
        // shown; any other count shows wheelnew.
        String spinCount = spinsText.getText().toString();

        if (spinCount.equals("0")) {
            wheelImage.setImageResource(R.drawable.wheel_new);
            Toast.makeText(WheelActivity.this, "Spin boost off", Toast.LENGTH_SHORT).show();
        } else {
            wheelImage.setImageResource(R.drawable.wheelnew);
        }

        // The first-run flag lives in the separate "Prefs" file; once it is set to true, the help
        // dialog never opens automatically again.
        final SharedPreferences prefs = getSharedPreferences("Prefs", MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.getBoolean("first", false)) {
            final Dialog dialog = new Dialog(WheelActivity.this);
            dialog.setContentView(R.layout.wof_info);
            ImageView close = dialog.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // A transparent window background, so only the layout's own content is drawn.
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            editor.putBoolean("first", true);
            editor.apply();
        }

    }

    /**
     * Reuses one infoDialog and resets its content on each call, so the close listener is bound to
     * the newly inflated view.
     */
    public void showpopup(View v) {

        infoDialog.setContentView(R.layout.wof_info);
        ImageView close = (ImageView) infoDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });
        infoDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        infoDialog.show();

    }


    /**
     * Shows a blocking dialog when there is no active, connected and available network; with a
     * connection the method does nothing.
     */
    public final void checkInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first.
        if (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(WheelActivity.this);

            // Setting Dialog Title
            alertDialog.setTitle("Oh No!");

            // Setting Dialog Message
            alertDialog.setMessage("No internet found." + "Check your internet connection or try again");

            // Setting Positive "Try again" Button
            alertDialog.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A button tap closes the AlertDialog; the recheck then builds a new dialog if
                    // the network is still missing.
                    retryConnection(WheelActivity.this);
                }
            });

            // Setting Negative "Exit" Button
            alertDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    WheelActivity.this.finish();
                    // Ends the whole process, not just this activity.
                    System.exit(0);

                }
            });


            // Showing Alert Message
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = alertDialog.create();
            internetDialog.show();
        }
    }

    /**
     * Each call destroys the previous instance before creating a new one, so at most one rewarded
     * video exists and the identity checks in the callbacks refer to it.
     */
    public final void loadRewardedVideo() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        rewardedVideoAd = new RewardedVideoAd(this, "YOUR_REWARDED_VIDEO_PLACEMENT_ID");

        // Set the ad listener.
        rewardedVideoAd.setAdListener(this);

        // Load the ad.
        rewardedVideoAd.loadAd(true);
    }

    /**
     * Reuses resultDialog and re-inflates its content on each call. A positive amount shows the
     * credited texts; zero or -1 shows the losing texts.
     */
    public final void showResultPopup(int coins) {
        resultDialog.setContentView(R.layout.popup_games);
        ImageView close = resultDialog.findViewById(R.id.close);

        TextView cCoins = resultDialog.findViewById(R.id.txt_cc);
        TextView cdCoins = resultDialog.findViewById(R.id.txt_cd);
        TextView dCoins = resultDialog.findViewById(R.id.txt_dc);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
            }
        });

        // Because the content is re-inflated, each text view starts from the layout's own
        // visibility, and only the matching one is made visible here.
        if (coins > 0) {
            cCoins.setText(String.valueOf(coins) + " Coins Credited");
            cCoins.setVisibility(View.VISIBLE);
            dCoins.setText("Jackpot " + String.valueOf(coins) + " coins credited to coins bag");
        } else {
            cdCoins.setVisibility(View.VISIBLE);
            cdCoins.setText("Better luck next time");
            dCoins.setText("You lost, Better luck next time");
        }
        // Closes the dialog automatically after 4000 ms; the Timer runs its task on its own thread
        // and cancels itself after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                resultDialog.dismiss();
                timer.cancel();
            }
        }, 4000);
        resultDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        resultDialog.show();
    }

    /**
     * Reads the user node once and, on success, sets coins to amount; amount is the complete new
     * total computed by the caller.
     */
    public final void addCoinsToUser(final int amount, String inputUserId) {
        final ProgressDialog progressDialog = new ProgressDialog(WheelActivity.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Replaces the shared userRef field with the path for inputUserId.
        userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(inputUserId);
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {


            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This write triggers the persistent listener from onCreate, which updates the
                // coin label.
                userRef.child("coins").setValue(amount);
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancel nothing is written, so the prize is not applied.
                progressDialog.dismiss();
                Toast.makeText(WheelActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
