/*
 * Shows the signed-in user's profile, read from Firebase Realtime Database under Users/<uid>:
 * name, coin count, roulette and slot game counts, and an avatar stored at c_avtar as a number
 * from 1 to 9 that maps to drawables avtar1 to avtar9. onCreate starts a banner ad and an
 * interstitial ad, shows a progress dialog until a one-shot read of the user node fills the texts,
 * and attaches a lasting listener that redraws the avatar whenever c_avtar changes. The
 * change-avatar dialog attaches its own listener to mark the stored tile, and each of its nine
 * tiles writes its number back to c_avtar, which in turn fires both listeners. Leaving by back or
 * by the close button shows the interstitial if one is loaded, then finishes. onStart and onResume
 * each run checkInternet, which swaps any earlier offline alert for a new one offering retry or
 * exit.
 */
package com.fennorix.roulette;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Its fields are public and are shared between onCreate, the many anonymous listeners and lambdas
 * it creates, and the lifecycle methods that clean up after them.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Used only as the log tag for the interstitial ad callbacks.
     */
    public String TAG="this";

    public FirebaseAuth auth;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public Dialog avatarDialog;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView roulGamesText;
    public TextView slotGamesText;
    public TextView coinsText;
    /**
     * Starts empty and is set to "avtar" plus the stored number by the dialog's listener. Every
     * tile click compares it against "avtar1" to "avtar9" to pick which tile to release, so an
     * empty or unmatched value releases none.
     */
    public String currentAvatar = "";
    public DatabaseReference avatarRef;
    public DatabaseReference userRef;
    public DatabaseReference changeAvatarRef;
    /**
     * Both listener handles are kept so they can be detached later: avatarListener in onDestroy,
     * changeAvatarListener when the avatar dialog is dismissed.
     */
    public ValueEventListener avatarListener, changeAvatarListener;
    /**
     * The last offline alert built by checkInternet, kept so the next check can dismiss it before
     * showing a new one.
     */
    public AlertDialog internetDialog;
    public String userId;
    /**
     * The raw number last read by the dialog listener. It is only used to build currentAvatar.
     */
    public int selectedAvatar;
    @Override
    public void onBackPressed(){
       // super.onBackPressed() runs before the ad check. The activity then finishes whether or not
       // the ad was shown.
       super.onBackPressed();
        // If the interstitial has not finished loading, nothing is shown and the activity simply
        // finishes.
        if(interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // A single dialog is created here and reused. Each press of the change button sets its
        // content view again, so the tile views and their listeners are rebuilt on every opening.
        avatarDialog=new Dialog(this);
adView=findViewById(R.id.adView);
        // The SDK is initialised before the banner request built on the next line is sent at
        // adView.loadAd(adRequest).
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest=new AdRequest.Builder().build();

        // The Audience Network SDK is set up before the interstitial below is created and loaded.
        AudienceNetworkAds.initialize(this);

        // The placement id string is used exactly as written here.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        // Every callback here only writes to the log. None of them reloads the ad or changes what
        // the activity does.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        // One load is requested per activity creation. Whether the ad is ready later is checked
        // with isAdLoaded before showing it.
        interstitialAd.loadAd();
        adView.loadAd(adRequest);
        // This dialog is shown until the one-shot user read succeeds or fails.
        ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        auth=FirebaseAuth.getInstance();
        // A user must already be signed in. If getCurrentUser() returns null, calling getUid on it
        // throws, so no profile data is read.
        userId=FirebaseAuth.getInstance().getCurrentUser().getUid();


        nameText=findViewById(R.id.txt_name);
        roulGamesText=findViewById(R.id.txt_roul_games);
        slotGamesText=findViewById(R.id.txt_slot_games);
        coinsText=findViewById(R.id.txt_coins);
        avatarImage=findViewById(R.id.img_avtar);
        // Points at Users/<uid>/c_avtar, the same path the dialog later reads and writes.
        avatarRef=FirebaseDatabase.getInstance().getReference().child("Users").child(userId).child("c_avtar");
        // Listen for changes of the chosen avatar until onDestroy removes the listener
        avatarListener = avatarRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The stored value is parsed from its string form. For example, a stored 3 becomes
                // "3", then 3, then "avtar3". A missing node gives a null value and toString
                // throws. A non-integer string makes parseInt throw. A number outside 1 to 9
                // matches no branch below and leaves the image unchanged.
                int currentAvatar= Integer.parseInt(dataSnapshot.getValue().toString());
                String avatarName="avtar" + String.valueOf(currentAvatar);
                // Each name maps to the drawable of the same name. Only these nine values change
                // the image.
                if (avatarName.equals("avtar1")){
                    avatarImage.setImageResource(R.drawable.avtar1);
                }else if (avatarName.equals("avtar2")){
                    avatarImage.setImageResource(R.drawable.avtar2);
                }else if (avatarName.equals("avtar3")){
                    avatarImage.setImageResource(R.drawable.avtar3);
                }else if (avatarName.equals("avtar4")){
                    avatarImage.setImageResource(R.drawable.avtar4);
                }else if (avatarName.equals("avtar5")){
                    avatarImage.setImageResource(R.drawable.avtar5);
                }else if (avatarName.equals("avtar6")){
                    avatarImage.setImageResource(R.drawable.avtar6);
                }else if (avatarName.equals("avtar7")){
                    avatarImage.setImageResource(R.drawable.avtar7);
                }else if (avatarName.equals("avtar8")){
                    avatarImage.setImageResource(R.drawable.avtar8);
                }else if (avatarName.equals("avtar9")){
                    avatarImage.setImageResource(R.drawable.avtar9);
                }
            }
        });
        // A one-shot read of the whole user node. If the read fails, the progress dialog is
        // dismissed and an error is shown.
        userRef=FirebaseDatabase.getInstance().getReference().child("Users").child(userId);
        // This listener fires only once, so later changes to coins, name or game counts are not
        // shown until the activity is created again.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each of these four fields must exist under the user node. If any is missing,
                // getValue() is null and toString throws before the texts are set.
                String coins =dataSnapshot.child("coins").getValue().toString();
                String name =dataSnapshot.child("name").getValue().toString();
                String roul =dataSnapshot.child("roul").getValue().toString();
                String slot =dataSnapshot.child("slot").getValue().toString();
                // Counts are shown with a suffix. For example, a stored roul of 12 is shown as "12
                // Games", and coins of 250 as "250 Coins".
                nameText.setText(name);
                roulGamesText.setText(roul+" Games");
                slotGamesText.setText(slot+" Games");
                coinsText.setText(coins+" Coins");
                // This closes the dialog shown in onCreate on success.
                progressDialog.dismiss();
            }
        });

        // Behaves like onBackPressed, except that it does not call super.onBackPressed().
        findViewById(R.id.close).setOnClickListener(v -> {
            if(interstitialAd.isAdLoaded()){
                interstitialAd.show();
            }
            finish();
        });

        // Builds and shows the avatar picker. Every tap repeats all of the setup below, including
        // attaching a fresh database listener.
        findViewById(R.id.btn_changeimg).setOnClickListener(v -> {

            // Setting the content view again replaces the previous views, so the lookups below
            // always get the views of the current opening.
            avatarDialog.setContentView(R.layout.changeprofile_layout);
            ImageView close=avatarDialog.findViewById(R.id.close);
            ImageView avatar1=avatarDialog.findViewById(R.id.avtar1);
            ImageView avatar2=avatarDialog.findViewById(R.id.avtar2);
            ImageView avatar3=avatarDialog.findViewById(R.id.avtar3);
             ImageView avatar4=avatarDialog.findViewById(R.id.avtar4);
             ImageView avatar5=avatarDialog.findViewById(R.id.avtar5);
             ImageView avatar6=avatarDialog.findViewById(R.id.avtar6);
             ImageView avatar7=avatarDialog.findViewById(R.id.avtar7);
             ImageView avatar8=avatarDialog.findViewById(R.id.avtar8);
             ImageView avatar9=avatarDialog.findViewById(R.id.avtar9);
            // The preview image inside the dialog, which shows the stored avatar.
            ImageView currentImg=avatarDialog.findViewById(R.id.img_curprofile);



            // Dismissing by either close control runs the dismiss listener set below, which
            // detaches this opening's database listener.
            close.setOnClickListener(v1 -> avatarDialog.dismiss());
            // A new listener is attached each time the change button is pressed, and removed when
            // the dialog is dismissed.
            changeAvatarRef= FirebaseDatabase.getInstance().getReference().child("Users").child(userId).child("c_avtar");
            // Mark the currently chosen avatar and keep it in sync
            changeAvatarListener = changeAvatarRef.addValueEventListener(new ValueEventListener() {
                // Read errors are ignored here, so the tiles stay unmarked and currentAvatar keeps
                // its previous value.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // selectedAvatar and currentAvatar are shared with the click handlers below.
                    // Until this first callback runs, currentAvatar is empty, so a tap before then
                    // releases no mark.
                    selectedAvatar=Integer.parseInt(dataSnapshot.getValue().toString());

                    // For example, a stored 4 gives "avtar4": the preview shows avtar4 and tile 4
                    // gets the frame background and is disabled, so it cannot be tapped again. The
                    // listener fires again after every tile write, so the newly chosen tile is
                    // re-marked from the stored value.
                    currentAvatar="avtar" + String.valueOf(selectedAvatar);
                    if (currentAvatar.equals("avtar1")) {
                        currentImg.setImageResource(R.drawable.avtar1);
                        avatar1.setBackgroundResource(R.drawable.frame);
                        avatar1.setEnabled(false);
                    }else if (currentAvatar.equals("avtar2")){
                        currentImg.setImageResource(R.drawable.avtar2);
                        avatar2.setBackgroundResource(R.drawable.frame);
                        avatar2.setEnabled(false);
                    }else if (currentAvatar.equals("avtar3")){
                        currentImg.setImageResource(R.drawable.avtar3);
                        avatar3.setBackgroundResource(R.drawable.frame);
                        avatar3.setEnabled(false);
                    }else if (currentAvatar.equals("avtar4")){
                        currentImg.setImageResource(R.drawable.avtar4);
                        avatar4.setBackgroundResource(R.drawable.frame);
                        avatar4.setEnabled(false);
                    }else if (currentAvatar.equals("avtar5")){
                        currentImg.setImageResource(R.drawable.avtar5);
                        avatar5.setBackgroundResource(R.drawable.frame);
                        avatar5.setEnabled(false);
                    }else if (currentAvatar.equals("avtar6")){
                        currentImg.setImageResource(R.drawable.avtar6);
                        avatar6.setBackgroundResource(R.drawable.frame);
                        avatar6.setEnabled(false);
                    }else if (currentAvatar.equals("avtar7")){
                        currentImg.setImageResource(R.drawable.avtar7);
                        avatar7.setBackgroundResource(R.drawable.frame);
                        avatar7.setEnabled(false);
                    }else if (currentAvatar.equals("avtar8")){
                        currentImg.setImageResource(R.drawable.avtar8);
                        avatar8.setBackgroundResource(R.drawable.frame);
                        avatar8.setEnabled(false);
                    }else if (currentAvatar.equals("avtar9")){
                        currentImg.setImageResource(R.drawable.avtar9);
                        avatar9.setBackgroundResource(R.drawable.frame);
                        avatar9.setEnabled(false);
                    }
                }
            });
            // The dismiss listener is replaced on each opening and removes changeAvatarListener,
            // which at that point is the listener added for this opening.
            avatarDialog.setOnDismissListener(dialog -> changeAvatarRef.removeEventListener(changeAvatarListener));

            // Each tile handler works in two steps. First it releases the tile named by
            // currentAvatar by enabling it and setting the gradientbutton3 background. Then it
            // writes its own number. For example, with tile 4 current, tapping tile 1 releases
            // tile 4, writes 1, and marks tile 1. The write then makes the dialog listener set
            // currentAvatar to "avtar1" and makes the activity listener show avtar1 on the
            // profile.
            avatar1.setOnClickListener(v12 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                // The write happens inside a one-shot read callback. The value is stored only
                // after that read succeeds; if the read fails nothing is written, an error is shown
                // and the dialog closes, so reopening it marks the stored avatar again.
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The snapshot from the read is not used. The write simply replaces
                        // c_avtar with this tile's number.
                        changeAvatarRef.setValue(1);
                        // The tile is marked right away, before the write echoes back through the
                        // dialog listener, which marks it again.
                        avatar1.setBackgroundResource(R.drawable.frame);
                        avatar1.setEnabled(false);

                    }
                });
            });
            // Same two steps as tile 1: release the tile named by currentAvatar, then after a
            // successful one-shot read write 2 and mark tile 2.
            avatar2.setOnClickListener(v13 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Stores 2 at c_avtar, which triggers both value listeners on that path.
                        changeAvatarRef.setValue(2);
                        avatar2.setBackgroundResource(R.drawable.frame);
                        avatar2.setEnabled(false);

                    }
                });
            });
            // Same pattern as tile 1, writing 3 and marking tile 3.
            avatar3.setOnClickListener(v14 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Stores 3 at c_avtar, which triggers both value listeners on that path.
                        changeAvatarRef.setValue(3);
                        avatar3.setBackgroundResource(R.drawable.frame);
                        avatar3.setEnabled(false);

                    }
                });
            });
            // Same pattern as tile 1, writing 4 and marking tile 4.
            avatar4.setOnClickListener(v15 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Stores 4 at c_avtar, which triggers both value listeners on that path.
                        changeAvatarRef.setValue(4);
                        avatar4.setBackgroundResource(R.drawable.frame);
                        avatar4.setEnabled(false);

                    }
                });
            });
            // Same pattern as tile 1, writing 5 and marking tile 5.
            avatar5.setOnClickListener(v16 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Stores 5 at c_avtar, which triggers both value listeners on that path.
                        changeAvatarRef.setValue(5);
                        avatar5.setBackgroundResource(R.drawable.frame);
                        avatar5.setEnabled(false);

                    }
                });
            });
            // Same pattern as tile 1, writing 6 and marking tile 6.
            avatar6.setOnClickListener(v17 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Stores 6 at c_avtar, which triggers both value listeners on that path.
                        changeAvatarRef.setValue(6);
                        avatar6.setBackgroundResource(R.drawable.frame);
                        avatar6.setEnabled(false);

                    }
                });
            });
            // Same pattern as tile 1, writing 7 and marking tile 7.
            avatar7.setOnClickListener(v18 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Stores 7 at c_avtar, which triggers both value listeners on that path.
                        changeAvatarRef.setValue(7);
                        avatar7.setBackgroundResource(R.drawable.frame);
                        avatar7.setEnabled(false);

                    }
                });
            });
            // Same pattern as tile 1, writing 8 and marking tile 8.
            avatar8.setOnClickListener(v19 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Stores 8 at c_avtar, which triggers both value listeners on that path.
                        changeAvatarRef.setValue(8);
                        avatar8.setBackgroundResource(R.drawable.frame);
                        avatar8.setEnabled(false);

                    }
                });
            });
            // Same pattern as tile 1, writing 9 and marking tile 9.
            avatar9.setOnClickListener(v110 -> {
                if (currentAvatar.equals("avtar1")){
                    avatar1.setEnabled(true);
                    avatar1.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar2")){
                    avatar2.setEnabled(true);
                    avatar2.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar3")){
                    avatar3.setEnabled(true);
                    avatar3.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar4")){
                    avatar4.setEnabled(true);
                    avatar4.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar5")){
                    avatar5.setEnabled(true);
                    avatar5.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar6")){
                    avatar6.setEnabled(true);
                    avatar6.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar7")){
                    avatar7.setEnabled(true);
                    avatar7.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar8")){
                    avatar8.setEnabled(true);
                    avatar8.setBackgroundResource(R.drawable.gradientbutton3);
                }else if (currentAvatar.equals("avtar9")){
                    avatar9.setEnabled(true);
                    avatar9.setBackgroundResource(R.drawable.gradientbutton3);
                }
                changeAvatarRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        avatarDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Stores 9 at c_avtar, which triggers both value listeners on that path.
                        changeAvatarRef.setValue(9);
                        avatar9.setBackgroundResource(R.drawable.frame);
                        avatar9.setEnabled(false);

                    }
                });
            });

            // A second close control. Like the first, it dismisses the dialog and so detaches the
            // dialog's database listener.
            avatarDialog.findViewById(R.id.btn_close2).setOnClickListener(v110 -> avatarDialog.dismiss());


            // Makes the window background transparent, so only the backgrounds drawn by the layout
            // itself appear behind its views.
            avatarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            avatarDialog.show();
        });


    }
    /**
     * A static bridge used by the retry button. It re-runs the check on the given activity, which
     * shows a new alert in place of the last one if the device is still offline.
     */
    public static void retryCheck(ProfileActivity context){
        // Only delegates to checkInternet on the activity it is given.
        context.checkInternet();
    }
    @Override
    public void onDestroy() {
        // Detaches the lasting avatar listener so it stops updating this activity's views after
        // destruction. The dialog's listener is detached only through the dialog's dismiss
        // listener.
        avatarRef.removeEventListener(avatarListener);
        // Both ad objects are released here, after the listener removal and before the framework's
        // own teardown in super.onDestroy().
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The check runs on both onStart and onResume; on a cold start with no network the second
        // alert replaces the first.
        checkInternet();
    }
    @Override
    public void onStart() {
        super.onStart();
        checkInternet();
        // The immersive sticky flag exists only from KitKat (API 19), so older devices keep the
        // default system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            // Hides the status and navigation bars. The sticky mode lets the user reveal them
            // briefly with a swipe, after which they hide again. Setting the flags in onStart
            // applies them again each time the activity returns to the foreground.
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    public final void checkInternet() {

        // The connectivity service is fetched from the application context and queried fresh on
        // every call.
        ConnectivityManager connectivityManager = (ConnectivityManager)    getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network. Any one of the three
        // conditions counts as offline and shows the alert; otherwise the method does nothing.
        if(net==null || !net.isConnected() || !net.isAvailable()) {

            AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
            alertDialog.setTitle("Oh No!");
            alertDialog.setMessage("No internet found."+"Check your internet connection or try again");
            // Tapping the button closes this alert and reruns the check through retryCheck. While
            // still offline that builds a new alert; once online nothing more is shown.
            alertDialog.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    retryCheck(ProfileActivity.this);
                }
            });
            // This button ends the app rather than only this screen.
            alertDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() closes this activity, and System.exit(0) then ends the whole
                    // process.
                    finish();
                    System.exit(0);
                }
            });
            // Dismissing the previous alert first keeps at most one alert from this method on
            // screen, even when onStart and onResume both find the device offline.
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            // The new alert is kept so the next offline check can dismiss it.
            internetDialog = alertDialog.create();
            internetDialog.show();

        }

    }
}
