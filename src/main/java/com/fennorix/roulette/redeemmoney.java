/*
 * Redeems coins for a gift card. The intent supplies the card's id, image, coin cost and name, and
 * a spinner picks either "Paytm" or bank-account payout fields. onStart attaches a live listener
 * on the user's node under "Users" that fills the coins, roul and slot strings the checkout
 * parses, and onStop removes it. Checkout computes new balances, writes a request record under
 * "GiftCard_Request", and after a successful write passes the new values to updateUserCoins. Ads
 * load on create, and checkInternet offers a retry dialog on start and resume when no network is
 * active.
 */
package com.fennorix.roulette;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.roulette.RedeemMoneyCallback;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class redeemmoney extends AppCompatActivity {

    public ImageView imageView;
    /**
     * The labels must match the case strings in the spinner listener and the equals checks in
     * checkout, because those decide which fields are shown and which request path is written.
     */
    public String[] arraySpinner = {
            "Paytm", "Bank Account"
    };

    //Java-XML Connection
    public Button checkoutButton;
    public TextView emailView, numberView, accountView, ifscView, giftCardNameView, coinsView;

    // fb ads
    public AdView adView;
    public InterstitialAd interstitialAd;

    public ProgressDialog progressDialog;
    public AlertDialog internetDialog;

    public FirebaseAuth auth;
    /**
     * These hold the user's coins, roul and slot values as strings from the latest snapshot. They
     * are null until the first onDataChange, and checkout parses each one with Integer.parseInt.
     */
    public String coins, rouletteGames, slotGames;
    public DatabaseReference requestDocRef, userDocRef;
    public ValueEventListener listener;
    public String userId;
    /**
     * Set at checkout, together with lastDeduction, to the number of games taken from both roul
     * and slot.
     */
    public int pendingDeduction;
    public int lastDeduction;
    public String logTag = "This";

    /**
     * The interstitial is shown only if it has finished loading; otherwise the screen just closes.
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
        setContentView(R.layout.activity_redeemmoney);

        //Ads Initialization
        AudienceNetworkAds.initialize(this);

        //create an interstitial instance
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // The listener only writes log lines for each ad event and changes no screen state.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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

        // For show the ad call show()
        //Load an ad
        interstitialAd.loadAd();

        // adview start

        //Banner
        adView = (AdView) findViewById(R.id.adView);
        // The banner is initialized and loaded apart from the interstitial and shows in the
        // layout's adView.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        //Intent Data Retrieval
        final String id = getIntent().getStringExtra("GiftCard_Id").toString();
        String img = getIntent().getStringExtra("Image").toString();
        final String value = getIntent().getStringExtra("Coins_Value").toString();
        final String dealname = getIntent().getStringExtra("GiftCard_Name").toString();

        //XML-Java Connections
        emailView = (TextView) findViewById(R.id.txt_emailid);
        giftCardNameView = (TextView) findViewById(R.id.txt_GiftCard_name);
        numberView = (TextView) findViewById(R.id.txt_number);
        accountView = (TextView) findViewById(R.id.txt_acno);
        ifscView = (TextView) findViewById(R.id.txt_ifsc);
        checkoutButton = (Button) findViewById(R.id.btn_checkout);

        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        imageView = (ImageView) findViewById(R.id.imageview);
        coinsView = (TextView) findViewById(R.id.coins);

        //Loading image using Glide
        Glide.with(this).load(img).into(imageView);
        // The image URL or path from the intent is loaded by Glide just above, and the card name
        // fills the title.
        giftCardNameView.setText(dealname);

        //Spinner: Dropdown style
        ArrayAdapter adapter = new ArrayAdapter(redeemmoney.this, android.R.layout.simple_spinner_dropdown_item, arraySpinner);
        spinner.setAdapter(adapter);

        //Event on Spinner Change
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // "Paytm" needs only a phone number, so the account and IFSC fields are hidden and
            // numberView takes phone input. "Bank Account" shows both fields and reuses numberView
            // for the holder's name, which the bank branch stores as Name.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapterView.getItemAtPosition(i).toString();
                switch (item) {
                    case "Paytm":
                        ifscView.setVisibility(View.GONE);
                        accountView.setVisibility(View.GONE);
                        numberView.setHint("Enter M.No. registered with Paytm");
                        numberView.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;
                    case "Bank Account":
                        ifscView.setVisibility(View.VISIBLE);
                        accountView.setVisibility(View.VISIBLE);
                        numberView.setHint("Enter Bank A/c holder name");
                        numberView.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //onClick checkout button event
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, with coins "2500" and cost "1000", remainingCoins is 1500. The
                // deduction is (2500 / 1000) * 10 = 2 * 10 = 20, because integer division drops
                // the remainder. With roul 30 and slot 15, roul ends at 10 but slot at -5, so the
                // check fails.
                final int coinsAvailable = Integer.parseInt(coins);
                int rouletteGamesAvailable = Integer.parseInt(rouletteGames);
                int slotGamesAvailable = Integer.parseInt(slotGames);

                final int remainingCoins = coinsAvailable - Integer.parseInt(value);



                //Updating the slot,roul amount
                pendingDeduction = lastDeduction =     (coinsAvailable / 1000) * 10;
                int rouletteRemaining = rouletteGamesAvailable - pendingDeduction;
                int slotRemaining = slotGamesAvailable - pendingDeduction;

                // Check Event
                if (rouletteRemaining >= 0 && slotRemaining >=0) {
                    // Checking if user has enough coins
                    if (remainingCoins >= 0) {
                        // One request per visit: the screen finishes once it is written.
                        checkoutButton.setEnabled(false);

                        //PAYTM
                        if (spinner.getSelectedItem().toString().equals("Paytm")) {

                            //Getting values from XML
                            String email = emailView.getText().toString();
                            String number = numberView.getText().toString();

                            //Getting date on which redeemed
                            Calendar calendar = Calendar.getInstance();
                            // Calendar.MONTH counts from 0, so 1 is added before the
                            // day/month/year string is built.
                            int redeemyear = calendar.get(Calendar.YEAR);
                            int redeemmonth = calendar.get(Calendar.MONTH) + 1;
                            int redeemdate = calendar.get(Calendar.DATE);
                            String redeemeddate = redeemdate + "/" + redeemmonth + "/" + redeemyear;

                            //referencing the firebase and creating new table
                            Date currentTime = Calendar.getInstance().getTime();
                            // The last key is the text of String.valueOf on the current Date,
                            // which gives a separate child per request under the user's id in the
                            // "Paytm" branch.
                            requestDocRef = FirebaseDatabase.getInstance().getReference()
                                    .child("GiftCard_Request").child("Paytm").child(userId)
                                    .child(String.valueOf(currentTime));

                            //Like a map implementation
                            Map<String, String> userData = new HashMap<>();
                            // The "Paytm" record holds the email, the redeem date, the card id,
                            // the entered number and the card name.
                            userData.put("Email_id", email);
                            userData.put("Redeemed_Date", redeemeddate);
                            userData.put("GiftCard_Id", id);
                            userData.put("Paytm_Number", number);
                            userData.put("Deal", dealname);



                            //Pushing data to firebase for request
                            final ProgressDialog progressDialog = new ProgressDialog(redeemmoney.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.show();
                            // setValue replaces whatever is stored at this path. Balances are
                            // updated only after the write succeeds, so a failed write deducts
                            // nothing.
                            requestDocRef.setValue(userData).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        //Updating user's redeem data in the database
                                        redeemmoney.updateUserCoins(redeemmoney.this, remainingCoins, rouletteRemaining, slotRemaining, userId);
                                        progressDialog.dismiss();
                                        Toast.makeText(redeemmoney.this, "You will be updated with an email within 3 business days",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(redeemmoney.this, "Error", Toast.LENGTH_SHORT).show();
                                    }
                                    // The screen finishes whether the write succeeded or failed,
                                    // so each visit makes at most one request.
                                    finish();
                                }
                            });
                        }

                        //Bank Account
                        else if (spinner.getSelectedItem().toString().equals("Bank Account")) {

                            String email = emailView.getText().toString();
                            String ac = accountView.getText().toString();
                            String ifsc = ifscView.getText().toString();
                            String name = numberView.getText().toString();

                            Calendar calendar = Calendar.getInstance();
                            int redeemyear = calendar.get(Calendar.YEAR);
                            int redeemmonth = calendar.get(Calendar.MONTH) + 1;
                            int redeemdate = calendar.get(Calendar.DATE);
                            String redeemeddate = redeemdate + "/" + redeemmonth + "/" + redeemyear;

                            Date currentTime = Calendar.getInstance().getTime();
                            // Same keying as the "Paytm" branch, but under "Bank_Ac".
                            requestDocRef = FirebaseDatabase.getInstance().getReference()
                                    .child("GiftCard_Request").child("Bank_Ac").child(userId)
                                    .child(String.valueOf(currentTime));

                            // Besides the common fields, the bank record stores the account
                            // number, the IFSC and the holder name typed into numberView.
                            Map<String, String> userdata = new HashMap<>();
                            userdata.put("Email_id", email);
                            userdata.put("Redeemed_Date", redeemeddate);
                            userdata.put("GiftCard_Id", id);
                            userdata.put("A/C no", ac);
                            userdata.put("Deal", dealname);

                            userdata.put("Ifsc", ifsc);
                            userdata.put("Name", name);


                            //Pushing data to firebase request
                            final ProgressDialog progressDialog = new ProgressDialog(redeemmoney.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.show();
                            requestDocRef.setValue(userdata).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        //Updating user's redeem data in the database
                                        redeemmoney.updateUserCoins(redeemmoney.this, remainingCoins, rouletteRemaining, slotRemaining, userId);

                                        progressDialog.dismiss();
                                        Toast.makeText(redeemmoney.this, "You will be updated with an email within 3 business days", Toast.LENGTH_SHORT).show();
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(redeemmoney.this, "Error",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    finish();
                                }
                            });
                        }
                    } else {
                        // Not enough coins for the card's cost; nothing is written.
                        Toast.makeText(redeemmoney.this, "Error games or coins not enough", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Either roul or slot would drop below zero after the deduction; this gets the
                    // same toast as too few coins.
                    Toast.makeText(redeemmoney.this, "Error games or coins not enough", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same exit as a back press: the interstitial is shown only when loaded.
        findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        checkInternet();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }


        // The field dialog is created on every start, then dismissed by the listener's first
        // callback or in onStop.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        auth = FirebaseAuth.getInstance();
        // The user id is taken again on every start and is used both in the request paths and in
        // updateUserCoins.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userDocRef = FirebaseDatabase.getInstance().getReference().child("Users").child(userId);
        // addValueEventListener reports the current data and then every later change, so the coin
        // label follows the database, including the update made after checkout.
        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each child's value is kept as a string through toString, and checkout parses it
                // back to an int.
                coins = snapshot.child("coins").getValue().toString();
                rouletteGames = snapshot.child("roul").getValue().toString();
                slotGames = snapshot.child("slot").getValue().toString();
                coinsView.setText(coins);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // If the read is cancelled, the screen closes, because checkout cannot work
                // without these values.
                progressDialog.dismiss();
                Toast.makeText(redeemmoney.this, "Error", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        userDocRef.addValueEventListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the listener so no updates arrive while the screen is stopped; onStart adds a
        // new one.
        userDocRef.removeEventListener(listener);
        progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Releases both ad views before the activity is torn down.
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Shows its own progress dialog, sets the activity's userDocRef to the user's node, and reads
     * that node once. RedeemMoneyCallback receives the activity, the new coins, roul and slot
     * values and the dialog.
     */
    public static void updateUserCoins(redeemmoney activity, int coins, int roul, int slot, String id) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        activity.userDocRef = FirebaseDatabase.getInstance().getReference().child("Users").child(id);
        activity.userDocRef.addListenerForSingleValueEvent(new RedeemMoneyCallback(activity, coins, roul, slot, progressDialog));
    }

    /**
     * Called from the Try again button, this runs the check again, so a new dialog appears if the
     * device is still offline.
     */
    public static void retryConnectionCheck(redeemmoney activity) {
        activity.checkInternet();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkInternet();
    }

    /**
     * The network counts as missing when there is no active network info or it is not connected or
     * not available. Any dialog from an earlier call is dismissed before the new one is shown, so
     * calls from onStart and onResume leave at most one on screen.
     */
    public final void checkInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Oh No!");
            builder.setMessage("No internet found.Check your internet connection or try again");
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    redeemmoney.retryConnectionCheck(redeemmoney.this);
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exit finishes the screen and then ends the whole process with status 0.
                    finish();
                    System.exit(0);
                }
            });
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = builder.create();
            internetDialog.show();
        }
    }
}
