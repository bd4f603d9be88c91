/*
 * Runs a three-reel slot machine screen that pays out in coins kept in Firebase under Users/<uid>.
 * A database listener keeps the coins text and storedSlotValue current. The Start button checks
 * the chosen bet against the balance shown on screen, then startSpin launches one ReelSpinner
 * thread per reel. Each Stop press halts one reel, in order. The third press compares the reel
 * tags, writes the new balance through addCoins, bumps the user's "slot" counter and shows a
 * result popup. Interstitial ads are shown on leaving the screen and on every third Start press.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"all", "deprecation"})
public class SlotActivity extends AppCompatActivity {
    public ImageView reel1View;
    public ImageView reel2View;
    public ImageView reel3View;
    public Dialog popupGamesDialog;
// Last "slot" value received by the database listener; the stop handler passes it to
// incrementSlotValue, which stores it plus one.
public int storedSlotValue;
   public ImageView slotTemplate;
    public Spinner coinSpinner;
    public int betAmount;
    // Counts Start presses toward the reward ad: presses with the value at 0 or 1 add one, and the
    // press that finds it at 2 tries the ad instead of counting.
    public int pressStage = 0;
    // Index of the next reel the Stop button will halt; startSpin resets it to 0, and it climbs to
    // 2 before the final stop.
    public int stoppedReelCount;
    public Button startButton;
    public Button stopButton;
    public  Thread firstReelThread, secondReelThread, thirdReelThread;
    // Sized to three in onCreate and refilled with fresh ReelSpinner objects by every startSpin,
    // so it only holds the current round's reels.
    public ReelSpinner[] reels;

public TextView entryCoinsView;

    public MediaPlayer slotMusicPlayer;
    public TextView coinsText;
    // Starts false and becomes true after the first completed round; startSpin then resumes each
    // reel from the symbol it shows instead of a random one.
    public boolean stopRequested;
    public Dialog infoDialog;
    public com.google.android.gms.ads.AdView adView;
    public InterstitialAd interstitialAd;

    public InterstitialAd rewardInterstitialAd;
    public FirebaseAuth firebaseAuthInstance = FirebaseAuth.getInstance();
    public FirebaseUser firebaseUserInstance = FirebaseAuth.getInstance().getCurrentUser();
    // Evaluated when the activity object is constructed, so a signed-in user must already exist; a
    // null current user makes getUid throw a NullPointerException here.
    public String userId = firebaseUserInstance.getUid();
    // reference is the user's node watched for live updates; pendingUserRef is reassigned by
    // addCoins and incrementSlotValue before each one-shot write.
    public DatabaseReference reference, pendingUserRef;
    public ValueEventListener coinsListener;
    public AlertDialog internetDialog;

    // Parallel to reelTags: index i holds the picture whose tag is reelTags[i]. Both arrays have
    // 18 entries and repeat symbols, so several indices show the same fruit.
    public final int[] reelImages = new int[]{R.drawable.orange, R.drawable.cakenobg, R.drawable.bellnobg,
            R.drawable.cherinobg, R.drawable.sevennobg, R.drawable.lemonnobg,R.drawable.heartnobg,
            R.drawable.barnobg, R.drawable.watermelonnobg,R.drawable.cakenobg, R.drawable.sevennobg,
            R.drawable.lemonnobg,R.drawable.orange,
            R.drawable.heartnobg, R.drawable.bellnobg, R.drawable.barnobg, R.drawable.sevennobg, R.drawable.watermelonnobg};

    // Tags are what the win check compares, so any change to one array must be mirrored at the
    // same index in reelImages.
    public final String[] reelTags = new String[]{"orange", "cake", "bell", "cheri", "seven", "lemon","heart",
            "bar","watermelon","cake", "seven", "lemon", "orange",
            "heart", "bell", "bar","seven",  "watermelon"};
    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes the activity; the interstitial is then
        // shown only if it has already loaded.
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "No Internet Connection");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot);

        slotTemplate=findViewById(R.id.slottemplate);
        popupGamesDialog=new Dialog(this);

entryCoinsView=findViewById(R.id.txt_entrycoins);
        // Entry 0 is the "--" placeholder, which both Start branches reject; the stop handler
        // resets the selection to it, so a bet must be picked again each round.
        coinSpinner=findViewById(R.id.spinner1);
// Initializing a String Array
        String[] plants = new String[]{
                "--",
                "10","20","30","40","50"};

// Create an ArrayAdapter using a simple spinner dropdown layout and the coin options
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, plants);
// Set Adapter to Spinner
        coinSpinner.setAdapter(aa);


        View button = findViewById(R.id.btn_back);
        // Shows the leave-screen interstitial when it is ready, and finishes the activity either
        // way.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "No Internet Connection");
                }
                finish();
            }
        });
        adView = findViewById(R.id.adView);
        infoDialog=new Dialog(this);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        // Two interstitials are kept: interstitialAd for leaving the screen and
        // rewardInterstitialAd for the every-third-press Start path, each loaded ahead of time so
        // isLoaded can be checked later.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXX1");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        rewardInterstitialAd = new InterstitialAd(this);
        rewardInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXX2");
        rewardInterstitialAd.loadAd(new AdRequest.Builder().build());
        adView.loadAd(request);
        this.firebaseAuthInstance = FirebaseAuth.getInstance();

   String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        this.stopRequested = false;
        this.reels = new ReelSpinner[3];

       this.coinsText = (TextView) findViewById(R.id.coins);

        this.reel1View = (ImageView) findViewById(R.id.img_1);
        this.reel2View = (ImageView) findViewById(R.id.img_2);
        this.reel3View = (ImageView) findViewById(R.id.img_3);
       this.startButton = (Button) findViewById(R.id.btn_Start);
        this.stopButton = (Button) findViewById(R.id.btn_Stop);

        this.reference = FirebaseDatabase.getInstance().getReference().child("Users").child(currentUserId);
       // Fires once with the current data and again on every change, so the balance written by
       // addCoins shows up in coinsText. Both "coins" and "slot" children must exist, since their
       // values are dereferenced without a null check. The returned listener is kept so onDestroy
       // can detach it.
       this.coinsListener = this.reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot Snapshot) {
                SlotActivity.this.coinsText.setText(Snapshot.child("coins").getValue().toString());
                String slotvalue=Snapshot.child("slot").getValue().toString();
                // "slot" must hold an integer string, or parseInt throws inside the callback.
                storedSlotValue = Integer.parseInt(slotvalue);

            }
            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });

        // Only Start is usable until a spin begins; startSpin swaps these states, and the final
        // stop swaps them back.
        this.startButton.setEnabled(true);
        this.stopButton.setEnabled(false);

        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the count at 0, the first press makes it 1 and spins; the second
                // makes it 2 and spins; the third enters this branch. If the ad is ready it is
                // shown, the count returns to 0 and no spin happens on that press.
                if (pressStage == 2) {
                    if (rewardInterstitialAd.isLoaded()) {
                        rewardInterstitialAd.show();
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest request = builder.build();
                        rewardInterstitialAd.loadAd(request);
                        SlotActivity.this.pressStage = 0;

                    } else {
                        // With no ad ready, a new load is requested and the spin proceeds as
                        // usual. The count stays at 2, so the next press tries the ad again.
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest request = builder.build();
                        rewardInterstitialAd.loadAd(request);
                        MediaPlayer button = MediaPlayer.create(SlotActivity.this, R.raw.buttonpress);
                        button.start();
                        button.setOnCompletionListener(MediaPlayer::release);
                        // The balance is read back from the on-screen text, which the database
                        // listener fills, so it must hold an integer.
                        int refreshCoins = Integer.parseInt(String.valueOf(SlotActivity.this.coinsText.getText()));
                        if (coinSpinner.getSelectedItem().toString().equals("--")){
                            Toast.makeText(SlotActivity.this, "Please Select Coins", Toast.LENGTH_SHORT).show();
                            entryCoinsView.setError("Please Select Coins");
                        }
                        else{

                            entryCoinsView.setError(null);
                            MediaPlayer pullhandle = MediaPlayer.create(SlotActivity.this, R.raw.slothandlepull);
                            pullhandle.start();
                            pullhandle.setOnCompletionListener(MediaPlayer::release);
                            MediaPlayer coinsinsert = MediaPlayer.create(SlotActivity.this, R.raw.coinsinsertedgame);
                            coinsinsert.start();
                            coinsinsert.setOnCompletionListener(MediaPlayer::release);
                            slotTemplate.setImageResource(R.drawable.slot_handle_down);


                            // Get Selected Item

                            String selectedBet = coinSpinner.getSelectedItem().toString();
                            betAmount = Integer.parseInt(selectedBet);
                            // Only the balance is checked here; no coins leave the account until
                            // the round ends, when addCoins writes the settled balance.
                            if (refreshCoins >= betAmount) {
                                coinsText.setError(null);


                                // A new looping player is created for each spin; the final Stop
                                // press pauses and releases it.
                                SlotActivity.this.slotMusicPlayer = MediaPlayer.create(SlotActivity.this, R.raw.slotmusic);
                                slotMusicPlayer.setLooping(true);
                                slotMusicPlayer.start();

                                SlotActivity.startSpin(SlotActivity .this);

                            } else {
                                Toast.makeText(SlotActivity.this, "Not enough coins", Toast.LENGTH_SHORT).show();
                                coinsText.setError("Low Coins");
                            }
                        }

                    }
                } else {

                    // The counter is bumped before validation, so a press that is rejected for
                    // having no bet still counts toward the ad.
                    SlotActivity.this.pressStage++;
                    MediaPlayer button = MediaPlayer.create(SlotActivity.this, R.raw.buttonpress);
                    button.start();
                    button.setOnCompletionListener(MediaPlayer::release);
                    int refreshCoins = Integer.parseInt(String.valueOf(SlotActivity.this.coinsText.getText()));
                    if (coinSpinner.getSelectedItem().toString().equals("--")){
                        Toast.makeText(SlotActivity.this, "Please Select Coins", Toast.LENGTH_SHORT).show();
                        entryCoinsView.setError("Please Select Coins");
                    }
                    else{
                        entryCoinsView.setError(null);
                        MediaPlayer pullhandle = MediaPlayer.create(SlotActivity.this, R.raw.slothandlepull);
                        pullhandle.start();
                        pullhandle.setOnCompletionListener(MediaPlayer::release);
                        MediaPlayer coinsinsert = MediaPlayer.create(SlotActivity.this, R.raw.coinsinsertedgame);
                        coinsinsert.start();
                        coinsinsert.setOnCompletionListener(MediaPlayer::release);
                        slotTemplate.setImageResource(R.drawable.slot_handle_down);


                        // Get Selected Item

                        String selectedBet = coinSpinner.getSelectedItem().toString();
                        betAmount = Integer.parseInt(selectedBet);
                        if (refreshCoins >= betAmount) {
                            coinsText.setError(null);


                            SlotActivity.this.slotMusicPlayer = MediaPlayer.create(SlotActivity.this, R.raw.slotmusic);
                            slotMusicPlayer.setLooping(true);
                            slotMusicPlayer.start();
                            SlotActivity.startSpin(SlotActivity .this);

                        } else {
                            Toast.makeText(SlotActivity.this, "Not enough coins", Toast.LENGTH_SHORT).show();
                            coinsText.setError("Low Coins");
                        }
                    }

                }
            }
        });



        this.stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MediaPlayer button = MediaPlayer.create(SlotActivity.this, R.raw.buttonpress);
                button.start();
                button.setOnCompletionListener(MediaPlayer::release);
                // Example: the first press stops reels[0] and sets the count to 1, the second
                // stops reels[1] and sets it to 2. The third fails 2 < 2 and falls to the else
                // branch, which stops reels[2] and settles the round.
                if (stoppedReelCount < reels.length - 1) {
                    reels[stoppedReelCount].spinning = false;
                    stoppedReelCount++;

                } else {

                    // Marks that a round has finished, so the next startSpin restarts the reels
                    // from their current symbols.
                    stopRequested = true;

                    slotTemplate.setImageResource(R.drawable.slot_handle_up1);
                    coinSpinner.setSelection(0);
                 reels[stoppedReelCount].spinning = false;



                    // The tags were last set by each reel's UI-thread update, so they name the
                    // symbols the player sees.
                    String leftReelTag = SlotActivity.this.reel1View.getTag().toString();
                    String middleReelTag = SlotActivity.this.reel2View.getTag().toString();
                    String rightReelTag = SlotActivity.this.reel3View.getTag().toString();
                    int refreshCoins = Integer.parseInt(String.valueOf(coinsText.getText()));
                    slotMusicPlayer.pause();
                    slotMusicPlayer.release();
// Example with a bet of 20 and a balance of 100: three matching tags write 140, a pair writes 120
// and no match writes 80. Only the tag names are compared, so two different indices that share a
// symbol still match.
if (leftReelTag.equalsIgnoreCase(middleReelTag) && middleReelTag.equalsIgnoreCase(rightReelTag)) {



    MediaPlayer won = MediaPlayer.create(SlotActivity.this, R.raw.slotjackpot);
        won.start();
        won.setOnCompletionListener(MediaPlayer::release);
        Toast.makeText(SlotActivity.this, "You have won " + betAmount * 2 + " coins!!!", Toast.LENGTH_SHORT).show();
        // addCoins stores this absolute total rather than a change, and the popup gets the net win
        // of twice the bet.
        addCoins(betAmount * 2 + refreshCoins, userId);
        incrementSlotValue(userId,storedSlotValue);
        showResultPopup(betAmount * 2);
    }
    else if (leftReelTag .equalsIgnoreCase(middleReelTag) || middleReelTag .equalsIgnoreCase(rightReelTag) || leftReelTag .equalsIgnoreCase(rightReelTag)) {


    // Any two equal tags pay the bet once; the three-of-a-kind case was already taken by the first
    // branch.
    MediaPlayer won = MediaPlayer.create(SlotActivity.this, R.raw.gamewin);
        won.start();
        won.setOnCompletionListener(MediaPlayer::release);
        Toast.makeText(SlotActivity.this, "You have won " + betAmount  + " coins!!!", Toast.LENGTH_SHORT).show();
        addCoins(betAmount  + refreshCoins, userId);
        incrementSlotValue(userId,storedSlotValue);
        showResultPopup(betAmount);
                    }


                    else {


    // A loss writes the balance minus the bet and passes a negative amount, which sends
    // showResultPopup into its debit branch.
    MediaPlayer loss = MediaPlayer.create(SlotActivity.this, R.raw.gameloss);
        loss.start();
        loss.setOnCompletionListener(MediaPlayer::release);
        Toast.makeText(SlotActivity.this, "You lose " + betAmount + " coins :(", Toast.LENGTH_SHORT).show();
        addCoins(refreshCoins - betAmount, userId);
        incrementSlotValue(userId,storedSlotValue);
        showResultPopup(-betAmount);
    }

    // The controls are reset only on the final stop, so Start stays disabled until all three reels
    // have been halted.
    startButton.setEnabled(true);
    stopButton.setEnabled(false);
                }
            }
        });


    }
    // Writes slotvalue + 1 to the user's "slot" child after a single read. The value written comes
    // from the argument, not from the snapshot, so the result depends on what the live listener
    // last delivered.
    public final void incrementSlotValue(final String id,final int slotvalue) {
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users").child(id);
        pendingUserRef=ref;
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot Snapshot) {
                // The write goes through pendingUserRef, the field set just above. addCoins sets
                // it to the same Users/<id> path, so both methods write under the same user.
                pendingUserRef.child("slot").setValue(slotvalue+1);

            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });


    }




    @Override
    public void onDestroy() {
        // Detaches the live listener registered in onCreate so it stops updating this activity's
        // views after it is destroyed.
        reference.removeEventListener(coinsListener);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart on every launch, so the check happens twice; checkInternet dismisses
        // any dialog it showed before, so only one is left on screen.
        checkInternet();
    }
    @Override
    public void onStart() {
        super.onStart();
        checkInternet();
        // Hides the status and navigation bars in sticky immersive mode, re-applied every time the
        // activity starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        final SharedPreferences sharedPreferences = this.getSharedPreferences("Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The rules dialog appears only while the "first" flag in the "Prefs" file is false. The
        // flag is set as soon as the dialog is shown, so it appears once per install even if it is
        // never closed.
        if (!sharedPreferences.getBoolean("first", false)) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.s_info);
            ImageView can = dialog.findViewById(R.id.close);
            can.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            editor.putBoolean("first", true);
            editor.apply();
        }

    }
    // Takes a View so it can be attached as a layout click handler; it reuses the infoDialog made
    // in onCreate and shows the same rules layout as the first-run dialog.
    public void showpopup(View view) {

        infoDialog.setContentView(R.layout.s_info);
        ImageView can1 = infoDialog.findViewById(R.id.close);
        can1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.show();

    }
    // Treats the device as online only when an active network exists and reports itself both
    // connected and available. Otherwise it shows a dialog whose "Try again" button runs this
    // check again, so a second failure simply shows a fresh dialog.
    public final void checkInternet() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Oh No!");
            builder.setMessage("No internet found.Check your internet connection or try again");
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SlotActivity.retryConnection(SlotActivity.this);
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // Exit finishes the activity and then ends the whole process.
                    System.exit(0);
                }
            });

            // Keeps a single connectivity dialog: the earlier one is dismissed before the new one
            // takes its place in the field.
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = builder.create();
            internetDialog.show();
        }
    }
    // Static entry point used from the dialog's click listener to re-run the check on the given
    // activity.
    public static void retryConnection(SlotActivity slotActivity) {
        slotActivity.checkInternet();
    }

    // Cycles a reel's image and tag every 150 ms while spinning is set.
    public class ReelSpinner implements Runnable {
        /**
         * Position in the parallel image and tag arrays; startSpin sets it before the thread
         * starts.
         */
        public int reelIndex;
        public ImageView reelView;
        /**
         * Cleared by the Stop handler on the UI thread; the loop only notices the change at its
         * next check, after the current 150 ms sleep.
         */
        public boolean spinning;

        public ReelSpinner(ImageView reelView) {
            this.reelView = reelView;
            this.reelIndex = 0;
            this.spinning = false;
        }

        public void run() {
            while (this.spinning) {
                try {
                    // View changes have to happen on the UI thread, so each step posts the image
                    // and tag update there while this thread only sleeps and counts.
                    SlotActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            ReelSpinner.this.reelView.setImageResource(SlotActivity.this.reelImages[ReelSpinner.this.reelIndex]);
                            ReelSpinner.this.reelView.setTag(SlotActivity.this.reelTags[ReelSpinner.this.reelIndex]);
                        }
                    });
                    Thread.sleep(150);
                    // The index is read by the posted update, so it is advanced only after the
                    // sleep. Example: with 18 entries, index 17 becomes 18 and wraps back to 0.
                    this.reelIndex++;
                    if (this.reelIndex >= SlotActivity.this.reelImages.length) {
                        this.reelIndex = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }
    // Returns the last index whose tag matches, ignoring case, or -1 when none does. Because tags
    // repeat, "cake" gives 9 rather than 1 and "seven" gives 16.
    public final int indexOfReelTag(String tag) {
        int i = -1;
        for (int j = 0; j < this.reelTags.length; j++) {
            if (this.reelTags[j].equalsIgnoreCase(tag)) {
                i = j;
            }
        }
        return i;
    }

    // After the first round each reel restarts from the symbol it is showing.
    public static void startSpin(SlotActivity slotActivity) {
        // Fresh ReelSpinner objects are made every round, because a stopped one has left its loop
        // and its thread has ended.
        slotActivity.stoppedReelCount = 0;
        slotActivity.reels[0] = slotActivity.new ReelSpinner(slotActivity.reel1View);
        slotActivity.reels[1] = slotActivity.new ReelSpinner(slotActivity.reel2View);
        slotActivity.reels[2] = slotActivity.new ReelSpinner(slotActivity.reel3View);
        int leftReelValue;
        int middleReelValue;
        int rightReelValue;
        // Example for a resumed reel: a view tagged "lemon" restarts at index 11, the last
        // "lemon", even if it came to rest on index 5, which shows the same picture.
        if (slotActivity.stopRequested) {
            leftReelValue = slotActivity.indexOfReelTag(slotActivity.reel1View.getTag().toString());
            middleReelValue = slotActivity.indexOfReelTag(slotActivity.reel2View.getTag().toString());
            rightReelValue = slotActivity.indexOfReelTag(slotActivity.reel3View.getTag().toString());
        } else {
            // Math.random is below 1.0, so the product is below 18 and the cast gives an index
            // from 0 to 17.
            leftReelValue = (int) (Math.random() * ((double) slotActivity.reelImages.length));
            middleReelValue = (int) (Math.random() * ((double) slotActivity.reelImages.length));
            rightReelValue = (int) (Math.random() * ((double) slotActivity.reelImages.length));
        }
        slotActivity.reels[0].reelIndex = leftReelValue;
        slotActivity.reels[1].reelIndex = middleReelValue;
        slotActivity.reels[2].reelIndex = rightReelValue;
        // Tags are set at once so a view already has a valid tag before its thread posts the first
        // update.
        slotActivity.reel1View.setTag(slotActivity.reelTags[leftReelValue]);
        slotActivity.reel2View.setTag(slotActivity.reelTags[middleReelValue]);
        slotActivity.reel3View.setTag(slotActivity.reelTags[rightReelValue]);
        slotActivity.firstReelThread = new Thread(slotActivity.reels[0]);
        slotActivity.secondReelThread = new Thread(slotActivity.reels[1]);
        slotActivity.thirdReelThread = new Thread(slotActivity.reels[2]);
        // The flags are set before the threads start, otherwise a thread could see false and exit
        // its loop at once.
        slotActivity.reels[0].spinning = true;
        slotActivity.reels[1].spinning = true;
        slotActivity.reels[2].spinning = true;
        slotActivity.firstReelThread.start();
        slotActivity.secondReelThread.start();
        slotActivity.thirdReelThread.start();
        // Start stays disabled until the final stop, so a second set of reel threads cannot begin
        // while these are running.
        slotActivity.startButton.setEnabled(false);
        slotActivity.stopButton.setEnabled(true);
    }

    // Shows the round result for a signed coin change: a positive amount fills the credit text,
    // and zero or below fills the debit text with the negated value. Every positive result is
    // worded as a jackpot, including a pair. A timer closes the popup after 4 seconds unless the
    // player closes it first.
    public final void showResultPopup(final int amount)
    {

        popupGamesDialog.setContentView(R.layout.popup_games);

        ImageView can1=  popupGamesDialog.findViewById(R.id.close);
        final TextView creditCoinsPopupText = (TextView)popupGamesDialog.findViewById(R.id.txt_cc);
        final TextView debitCoinsPopupText = (TextView)popupGamesDialog.findViewById(R.id.txt_cd);
        final TextView resultsPopupText=(TextView)popupGamesDialog.findViewById(R.id.txt_dc);
        can1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                popupGamesDialog.dismiss();
            }
        });

        if (amount>0)
        {
            creditCoinsPopupText.setText(String.valueOf(amount)+" Coins Credited");
            creditCoinsPopupText.setVisibility(View.VISIBLE);
            resultsPopupText.setText("Jackpot "+String.valueOf(amount)+" coins credited to coins bag");
        }
        else
        {
            debitCoinsPopupText.setVisibility(View.VISIBLE);
            debitCoinsPopupText.setText(String.valueOf(-amount)+" Coins Debited");
            resultsPopupText.setText("You lost "+String.valueOf(-amount)+" coins better luck next time");


        }


        // The timer cancels itself after its single run so its background thread does not stay
        // alive.
        final Timer s = new Timer();
        s.schedule(new TimerTask() {
            @Override
            public void run()
            {

                popupGamesDialog.dismiss();
                s.cancel();
            }
        }, 4000);
        popupGamesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupGamesDialog.show();
    }




    // Sets the user's "coins" child to the given absolute value, not a change, and shows a
    // progress dialog until a single read of the node completes or fails.
    public final void addCoins(final int coins,final String id) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users").child(id);
        pendingUserRef=ref;
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot Snapshot) {
                // The value written was fixed by the caller; the snapshot is only used as a signal
                // that the node can be reached, and its contents are not read.
                pendingUserRef.child("coins").setValue(coins);
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                progressDialog.dismiss();
                Toast.makeText(SlotActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
    }




}
