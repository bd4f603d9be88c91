/*
 * Runs the roulette screen. Two spinners take a wager (10 to 50) and a number (0 to 36), and both
 * go with the user id to the spin button's listener. A live listener on the user's record keeps
 * the coin balance on screen and spinRecord in step with roul. The static helpers map a wheel
 * angle to a pocket and read the record through one-shot callbacks that receive this activity.
 * They also show the result popup. An ad is loaded at start and shown, if ready, on leaving by the
 * back button.
 */
package com.fennorix.roulette;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.roulette.CoinsUpdateCallback;
import app.roulette.DismissDialogListener;
import app.roulette.RouletteSpinCallback;
import app.roulette.RouletteTimeoutTask;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;
import java.util.Timer;

/**
 * Roulette game: the player picks a wager and a number, the wheel spins, and a hit pays twice the
 * wager while a miss costs the wager. The spin itself is handled by SpinClickListener.
 */
public class RouletteActivity extends AppCompatActivity {
    public int spinCount = 0;
    public InterstitialAd interstitialAd;
    public TextView numberLabel, coinsLabel, coinsText;
    public Button spinButton;
    public MediaPlayer ballSound;
    public int previousDegree = 0;
    public int currentDegree = 0;
    public Random random = new Random();
    public ImageView wheel;
    /**
     * Latest roul value from the user record, refreshed by coinsListener; it stays 0 until the
     * first snapshot arrives.
     */
    public int spinRecord;
    /**
     * One dialog is reused for every result popup; recordWinnings replaces its content on each
     * call.
     */
    public Dialog dialog;
    public DatabaseReference userRef;
    public ValueEventListener coinsListener;

    // European wheel order, clockwise from the pocket under the pointer when the wheel is unturned.
    public final String[] pockets = {"0", "32", "15", "19", "4", "21", "2", "25", "17", "34", "6",
            "27", "13", "36", "11", "30", "8", "23", "10", "5", "24", "16", "33", "1", "20", "14",
            "31", "9", "22", "18", "29", "7", "28", "12", "35", "3", "26"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roulette);

        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.loadAd();
        dialog = new Dialog(this);

        coinsText = (TextView) findViewById(R.id.coins);
        coinsLabel = (TextView) findViewById(R.id.txt_coins);
        numberLabel = (TextView) findViewById(R.id.txt_number);
        spinButton = (Button) findViewById(R.id.btn_Spin);
        wheel = (ImageView) findViewById(R.id.imRoulette);

        Spinner coinsSpinner = (Spinner) findViewById(R.id.spinner_coins);
        coinsSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"--", "10", "20", "30", "40", "50"}));
        // Position 0 holds the "--" placeholder, so position n+1 holds number n: 38 entries cover
        // 0 to 36.
        String[] numbers = new String[38];
        numbers[0] = "--";
        for (int n = 0; n <= 36; n++) {
            numbers[n + 1] = String.valueOf(n);
        }
        Spinner numberSpinner = (Spinner) findViewById(R.id.spinner_number);
        numberSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, numbers));

        // Requires a signed-in user; the uid picks the record that coinsListener follows and is
        // also handed to the spin listener.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(userId);
        coinsListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Expects both coins and roul children in the record; roul must have a text form
                // that Integer.parseInt accepts.
                coinsText.setText(snapshot.child("coins").getValue().toString());
                spinRecord = Integer.parseInt(snapshot.child("roul").getValue().toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        spinButton.setOnClickListener(new SpinClickListener(this, coinsSpinner, numberSpinner, userId));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown only if it has finished loading; finish() runs either way, so
                // leaving never waits for an ad.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaches the live listener so the finished activity no longer receives record updates;
        // the ad is released after that.
        userRef.removeEventListener(coinsListener);
        interstitialAd.destroy();
        super.onDestroy();
    }

    // degrees is measured clockwise from the top of the unturned wheel image; each of the 37
    // pockets takes 360/37 degrees, and 360 is the same place as 0.
    public static String getNumberAt(RouletteActivity activity, int degrees) {
        // Each pocket spans 360 / 37 = 9.73 degrees. For example, 100 degrees gives 10.28, which
        // is index 10, pocket "6". 365 wraps to 5, which is index 0, pocket "0". 359 gives index
        // 36, the last entry.
        return activity.pockets[(int) ((degrees % 360) / (360f / 37))];
    }

    public static void updateCoins(RouletteActivity activity, int coins, String id) {
        // The progress dialog and the new coin value go to CoinsUpdateCallback, which runs once on
        // a one-shot read of the user's record.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Points userRef at the given user's path before the read.
        activity.userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(id);
        activity.userRef.addListenerForSingleValueEvent(new CoinsUpdateCallback(activity, coins, progressDialog));
    }

    public static void saveSpin(RouletteActivity activity, String id, int spinRecord) {
        activity.userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(id);
        // Follows the same one-shot pattern as updateCoins, handing the spin record to
        // RouletteSpinCallback.
        activity.userRef.addListenerForSingleValueEvent(new RouletteSpinCallback(activity, spinRecord));
    }

    public static void recordWinnings(RouletteActivity activity, int amount) {
        // Reloading popup_games into the shared dialog inflates fresh views, so each call starts
        // from the layout's own visibility before one of the two lines is made visible.
        activity.dialog.setContentView(R.layout.popup_games);
        ImageView close = (ImageView) activity.dialog.findViewById(R.id.close);
        TextView creditText = (TextView) activity.dialog.findViewById(R.id.txt_cc);
        TextView debitText = (TextView) activity.dialog.findViewById(R.id.txt_cd);
        TextView resultText = (TextView) activity.dialog.findViewById(R.id.txt_dc);
        close.setOnClickListener(new DismissDialogListener(activity));
        // Positive amounts are wins; zero or negative amounts take the loss branch and are printed
        // negated, so -20 shows "20 Coins Debited".
        if (amount > 0) {
            creditText.setText(amount + " Coins Credited");
            creditText.setVisibility(View.VISIBLE);
            resultText.setText("Jackpot " + amount + " coins credited to coins bag");
        } else {
            debitText.setVisibility(View.VISIBLE);
            debitText.setText(-amount + " Coins Debited");
            resultText.setText("You lost " + -amount + " coins better luck next time");
        }
        Timer timer = new Timer();
        // The timer is passed to its own task, which runs once after 4000 ms on the timer's
        // background thread.
        timer.schedule(new RouletteTimeoutTask(activity, timer), 4000);
        // A transparent window background leaves only the popup layout's own drawing visible.
        activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.dialog.show();
    }
}
