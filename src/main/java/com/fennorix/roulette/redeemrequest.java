/*
 * Redeems one coupon for the signed-in user. The coupon's id, image, name and coin price come from
 * intent extras and are shown, with the picture loaded by Glide. A live listener on the user's
 * record keeps coins, roul and slot as strings and puts the balance on screen. Checkout checks the
 * three balances after the price and the game deduction, then writes a request record. Only after
 * that write succeeds does updateUserCoins hand the new balances to RedeemRequestCallback. The
 * screen finishes after any write attempt, and the listener is removed in onDestroy.
 */
package com.fennorix.roulette;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.roulette.RedeemRequestCallback;

import com.bumptech.glide.Glide;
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

/**
 * Redeem form for a coupon or a gift card other than money: the request is written under
 * Coupon_Request and the coins are deducted as in redeemmoney.
 */
public class redeemrequest extends AppCompatActivity {

    public ImageView imageView;
    public Button checkoutButton;
    public TextView emailView, couponNameView, couponValueView, coinsView;
    public ProgressDialog progressDialog;
    /**
     * These hold the raw text of the user's coins, roul and slot values. They are null until the
     * first snapshot and are parsed only at checkout.
     */
    public String coins, rouletteGames, slotGames;
    public DatabaseReference requestRef, userRef;
    public String userId;
    public ValueEventListener userListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeemrequest);

        //Intent Data Retrieval
        final String id = getIntent().getStringExtra("Coupon_Id").toString();
        String img = getIntent().getStringExtra("Image").toString();
        // All four extras must be present; a missing one yields null, and the toString call on it
        // throws.
        final String value = getIntent().getStringExtra("Coins_Value").toString();
        final String dealname = getIntent().getStringExtra("Coupon_Name").toString();

        emailView = (TextView) findViewById(R.id.txt_emailid);
        couponNameView = (TextView) findViewById(R.id.txt_Coupon_name);
        couponValueView = (TextView) findViewById(R.id.txt_Coupon_value);
        coinsView = (TextView) findViewById(R.id.coins);
        imageView = (ImageView) findViewById(R.id.imageview);
        checkoutButton = (Button) findViewById(R.id.btn_checkout);

        Glide.with(this).load(img).into(imageView);
        couponNameView.setText(dealname);
        couponValueView.setText(value + " Coins");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // This dialog covers the wait for the first user snapshot and is dismissed by either
        // listener callback.
        progressDialog.show();
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(userId);
        userListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                coins = snapshot.child("coins").getValue().toString();
                rouletteGames = snapshot.child("roul").getValue().toString();
                slotGames = snapshot.child("slot").getValue().toString();
                coinsView.setText(coins);
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(redeemrequest.this, "Error", Toast.LENGTH_SHORT).show();
                // A cancelled read closes the screen, since checkout cannot work without the three
                // values.
                finish();
            }
        };
        userRef.addValueEventListener(userListener);

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 2500 coins held and a price of 1000 leave 1500. The deduction is 2500 /
                // 1000 * 10 = 20 by integer division. So 30 roulette games leave 10, and 15 slot
                // games leave -5, which fails the check below.
                int coinsAvailable = Integer.parseInt(coins);
                final int remainingCoins = coinsAvailable - Integer.parseInt(value);
                // Every 1000 coins held costs 10 roulette and 10 slot games, as in redeemmoney.
                int deduction = (coinsAvailable / 1000) * 10;
                final int rouletteRemaining = Integer.parseInt(rouletteGames) - deduction;
                final int slotRemaining = Integer.parseInt(slotGames) - deduction;

                // All three results must be non-negative; otherwise nothing is written and only a
                // toast is shown.
                if (rouletteRemaining >= 0 && slotRemaining >= 0 && remainingCoins >= 0) {
                    // One request per visit: the screen finishes once it is written.
                    checkoutButton.setEnabled(false);
                    Calendar calendar = Calendar.getInstance();
                    // Builds day/month/year without zero padding; Calendar months count from 0,
                    // hence the +1.
                    String redeemeddate = calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                    Date currentTime = calendar.getTime();
                    // The key is the Date's toString text, which has one-second resolution, stored
                    // under the user's uid.
                    requestRef = FirebaseDatabase.getInstance().getReference()
                            .child("Coupon_Request").child(userId).child(String.valueOf(currentTime));

                    Map<String, String> userData = new HashMap<>();
                    userData.put("Email_id", emailView.getText().toString());
                    userData.put("Redeemed_Date", redeemeddate);
                    userData.put("Coupon_Id", id);
                    userData.put("Deal", dealname);

                    // A second, local dialog covers the write; the field's dialog was already
                    // dismissed when the first snapshot arrived, which checkout needs anyway.
                    final ProgressDialog progressDialog = new ProgressDialog(redeemrequest.this);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    requestRef.setValue(userData).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Coins and game counts change only after the request is stored; on
                            // failure the user record stays untouched.
                            if (task.isSuccessful()) {
                                redeemrequest.updateUserCoins(redeemrequest.this, remainingCoins, rouletteRemaining, slotRemaining, userId);
                                progressDialog.dismiss();
                                Toast.makeText(redeemrequest.this, "You will be updated with an email within 3 business days", Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(redeemrequest.this, "Error", Toast.LENGTH_SHORT).show();
                            }
                            // finish() runs on both outcomes, so a failed write cannot be retried
                            // from this screen.
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(redeemrequest.this, "Error games or coins not enough", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the live listener so no snapshot reaches the finished screen.
        userRef.removeEventListener(userListener);
        super.onDestroy();
    }

    /**
     * Takes the balances already computed at checkout. userRef is pointed at the same user path,
     * then RedeemRequestCallback receives the balances and a fresh progress dialog on a one-shot
     * read of the record.
     */
    public static void updateUserCoins(redeemrequest activity, int coins, int roul, int slot, String id) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        activity.userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(id);
        activity.userRef.addListenerForSingleValueEvent(new RedeemRequestCallback(activity, coins, roul, slot, progressDialog));
    }
}
