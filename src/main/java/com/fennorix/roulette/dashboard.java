/*
 * Main menu screen of the roulette game. It shows the signed-in user's coin balance and avatar
 * from Firebase Realtime Database, plays looping background music, and sends button taps to the
 * roulette, slot, wheel, redeem and more screens. One counter, slotCount, is shared by those five
 * buttons: each tap that navigates raises it, and once it reaches 3 the next tap shows a loaded
 * interstitial instead of navigating. onCreate wires the views, ads, music and avatar listener.
 * onStart shows a progress dialog, checks connectivity and attaches the coins listener that onStop
 * detaches, and onResume restarts the music and checks the connection again.
 */
package com.fennorix.roulette;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.roulette.DashboardDismissListener;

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

public class dashboard extends AppCompatActivity {

    /**
     * Store named "prefssound" that holds the "playbg" flag. onCreate and onResume read it, and
     * the sound button writes it.
     */
    public SharedPreferences prefs;
    /**
     * Single editor reused by the sound button; each toggle writes one value and applies it.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Static, so the player outlives a single activity instance; onCreate releases any earlier
     * player before creating its own, which keeps a recreated screen from leaving a second loop
     * running.
     */
    public static MediaPlayer backgroundMusic;
    public ImageView soundButton;
    public Button rouletteButton, slotButton,redeemButton, moreButton;
    public LinearLayout luckyWheelButton;
    public ImageView rouletteImage;
    public ImageView wheelImage;
    public ImageButton guideButton;
    /**
     * Audience Network interstitial, loaded in onCreate and requested again after each show or
     * each tap that finds it not ready at the counter limit.
     */
    public InterstitialAd interstitialAd;
    public Dialog guideDialog;
    public TextView coinsText;
    /**
     * avatarRef is built once in onCreate; userRef is rebuilt on every onStart so it can be paired
     * with the listener that onStop removes.
     */
    public DatabaseReference userRef,avatarRef;
    public ValueEventListener userListener,avatarListener;
    /**
     * A new progress dialog is created on each onStart, and onStop dismisses the current one.
     */
    public ProgressDialog progressDoalog;
    /**
     * Holds the latest offline alert so the next check can dismiss it before showing a
     * replacement, keeping one alert on screen at a time.
     */
    public AlertDialog internetDialog;

    public AdView adView;
    /**
     * Counts navigating taps since the last shown ad, staying between 0 and 3 under this class's
     * writes. Starting from 0, three taps navigate and bring it to 3; the fourth tap shows the ad
     * if loaded and resets it to 0, otherwise it navigates and stays at 3.
     */
    public int slotCount = 0;
    /**
     * Tag for the interstitial listener's log lines.
     */
    public String logTag = "This";

    /**
     * Uid of the current Firebase user, read once in onCreate; it keys both the avatar path and
     * the coins path under "Users".
     */
    public String userId;
    public FirebaseAuth auth;
    public ImageView userAvatar;


    /**
     * The spin animations rotate from 0 to 1000 degrees, about 2.78 turns (1000 / 360), over 1000
     * ms before the next screen opens.
     */
    public int startAngle = 0;
    public int endAngle = 1000;





    /**
     * Builds the whole screen: ad setup, the avatar listener, music start, and every button
     * handler. The order matters because handlers capture fields such as interstitialAd and
     * backgroundMusic, which must be assigned first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The Audience Network SDK is initialized before the interstitial is created and loaded on
        // the next lines.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // These callbacks only log. The buttons do not wait on them and instead poll isAdLoaded at
        // tap time.
        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            public void onInterstitialDisplayed(Ad ad)
            {
                // Interstitial ad displayed callback
                Log.e(logTag, "Interstitial ad displayed.");
            }

            public void onInterstitialDismissed(Ad ad)
            {
                // Interstitial dismissed callback
                Log.e(logTag, "Interstitial ad dismissed.");
            }

            public void onError(Ad ad, AdError adError)
            {
                // Ad error callback
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad)
            {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            public void onAdClicked(Ad ad)
            {
                // Ad clicked callback
                Log.d(logTag, "Interstitial ad clicked!");
            }

            public void onLoggingImpression(Ad ad)
            {
                // Ad impression
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        });
        // Starts the first load early, so an ad may already be ready by the time slotCount reaches
        // 3.
        interstitialAd.loadAd();
        guideButton = (ImageButton) findViewById(R.id.btn_guide);

        rouletteImage = (ImageView)findViewById(R.id.img_roul_center);
        wheelImage = (ImageView)findViewById(R.id.img_wof);
        adView = (AdView) findViewById(R.id.adView);
        // The banner at the bottom is loaded from the AdMob SDK with a default request.
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        AdRequest ar = new AdRequest.Builder().build();
        adView.loadAd(ar);
        //Creating sharedprefs for backgroung music and music button functions
        prefs = getSharedPreferences("prefssound",MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefs.getBoolean("playbg",true);

        SharedPreferences share;
        share = getSharedPreferences("share",MODE_PRIVATE);
       @SuppressLint("CommitPrefEdits") SharedPreferences.Editor sharedprefsEditor = share.edit();

        //Retrieving user avatar from db;
        auth = FirebaseAuth.getInstance();
        // Expects a user to be signed in when this screen opens; the uid obtained here is reused
        // by onStart for the coins reference.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userAvatar = findViewById(R.id.btn_user);
        // Points at Users/<uid>/c_avtar, which holds the number of the chosen avatar image.
        avatarRef = FirebaseDatabase.getInstance().getReference().child("Users").child(userId).child("c_avtar");
        // Registers a value listener on the avatar reference; onDestroy removes it
        avatarListener = avatarRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The stored value is turned into text and parsed as an int, then prefixed with
                // "avtar". For example, a stored 4 gives "avtar4" and selects R.drawable.avtar4; a
                // number outside 1 to 9 matches no branch and leaves the current image as it is.
                String da = snapshot.getValue().toString();


               int score = Integer.parseInt(da);
               String a = "avtar";
               String imgNameVal = a + String.valueOf(score);
               if(imgNameVal.equals("avtar1")) {
                   userAvatar.setImageResource(R.drawable.avtar1);
               }
               else if (imgNameVal.equals("avtar2")) {
                   userAvatar.setImageResource(R.drawable.avtar2);
               }
               else if (imgNameVal.equals("avtar3")) {
                   userAvatar.setImageResource(R.drawable.avtar3);
               }
               else if (imgNameVal.equals("avtar4")) {
                   userAvatar.setImageResource(R.drawable.avtar4);
               }
               else if (imgNameVal.equals("avtar5")) {
                   userAvatar.setImageResource(R.drawable.avtar5);
               }
               else if (imgNameVal.equals("avtar6")) {
                   userAvatar.setImageResource(R.drawable.avtar6);
               }
               else if (imgNameVal.equals("avtar7")) {
                   userAvatar.setImageResource(R.drawable.avtar7);
               }
               else if (imgNameVal.equals("avtar8")) {
                   userAvatar.setImageResource(R.drawable.avtar8);
               }
               else if (imgNameVal.equals("avtar9")) {
                   userAvatar.setImageResource(R.drawable.avtar9);
               }


            }

            // A failed read leaves the avatar showing whatever image it already has.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        // Tapping the avatar plays a press sound and opens the profile screen.
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sound tap creates its own short-lived MediaPlayer and releases it on
                // completion, so rapid taps don't keep finished players alive.
                MediaPlayer click = MediaPlayer.create(dashboard.this, R.raw.buttonpress);
                click.start();
                click.setOnCompletionListener(MediaPlayer::release);
                Intent intent3 = new Intent(dashboard.this, ProfileActivity.class);
                startActivity(intent3);


            }
        });


        // Created once and reused; each guide tap sets its content view again before showing it.
        guideDialog= new Dialog(this);



        adView = (AdView) findViewById(R.id.adView);



        coinsText = (TextView) findViewById(R.id.coins);




//Initializing background music
        if (backgroundMusic != null) {
            backgroundMusic.release();
        }
        backgroundMusic = MediaPlayer.create(this,R.raw.bgmusicbest);
        // Loops indefinitely at 40 percent volume on both channels.
        backgroundMusic.setLooping(true);
        backgroundMusic.setVolume(0.4f,0.4f);
        // Starts only when the saved flag allows it; on a first run the key is absent and the
        // default true starts the music.
        if(prefs.getBoolean("playbg",true)){
            backgroundMusic.start();
        }
//Declaring buttons
        soundButton = (ImageView) findViewById(R.id.btn_sound);
        rouletteButton=(Button) findViewById(R.id.btn_roulette);
        slotButton=(Button) findViewById(R.id.btn_Slot);
        luckyWheelButton=(LinearLayout)findViewById(R.id.btn_luckywheel);
        redeemButton=(Button)findViewById(R.id.btn_redeem);
        moreButton=(Button)findViewById(R.id.btn_more);

        // The toggle decides from whether the music is actually playing, not from the stored flag.
        // A pause stores false and shows the paused icon; a start stores true and shows the
        // playing icon.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonclick);
                click.start();
                click.setOnCompletionListener(MediaPlayer::release);
                if(backgroundMusic.isPlaying()){
                    backgroundMusic.pause();
                    soundButton.setImageResource(R.drawable.soundpausenobg);
                    prefsEditor.putBoolean("playbg",false);
                    prefsEditor.apply();
                }else {
                    backgroundMusic.start();
                    soundButton.setImageResource(R.drawable.soundplaynobg);
                    prefsEditor.putBoolean("playbg",true);
                    prefsEditor.apply();
                }
            }
        });
        // Slot button: on a normal tap it swaps to the handle-down image, counts the tap and opens
        // SlotActivity; onResume puts the handle back up.
        slotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the limit, a loaded ad is shown, the counter resets and a new ad is
                // requested, and no screen opens. Without a loaded ad the tap navigates but leaves
                // the counter at 3, so the next tap tries the ad again.
                if(slotCount == 3) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        slotCount = 0;
                        interstitialAd.loadAd();
                        slotButton.setBackgroundResource(R.drawable.slot_handle_down1);


                    }

                    else
                    {
                        MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                        click.start();
                        click.setOnCompletionListener(MediaPlayer::release);
                        slotButton.setBackgroundResource(R.drawable.slot_handle_down1);

                        Intent intent3 = new Intent(dashboard.this, SlotActivity.class);
                        startActivity(intent3);
                    }
                }
                else
                {
                    slotButton.setBackgroundResource(R.drawable.slot_handle_down1);
                    slotCount++;
                    MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                    click.start();
                    click.setOnCompletionListener(MediaPlayer::release);

                    Intent intent3 = new Intent(dashboard.this, SlotActivity.class);
                    startActivity(intent3);
                }
            }
        });
        // Roulette button: the centre image spins first, and RouletteActivity opens in
        // onAnimationEnd, so navigation waits for the full 1000 ms spin.
        rouletteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slotCount == 3) {
                   if (interstitialAd.isAdLoaded()) {
                       interstitialAd.show();
                       slotCount = 0;
                       interstitialAd.loadAd();

                   }
                   else
                   {
                       // Requests an ad again before navigating, so a later tap at the limit may
                       // find one ready.
                       interstitialAd.loadAd();
                       MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                       click.start();
                       click.setOnCompletionListener(MediaPlayer::release);
                       // Both pivots are 0.5 relative to the view, so the image turns about its
                       // own centre. setFillAfter keeps the final angle, and the decelerating
                       // interpolator slows the spin toward its end.
                       RotateAnimation rotateAnimation = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                       rotateAnimation.setDuration(1000);
                       rotateAnimation.setFillAfter(true);
                       rotateAnimation.setInterpolator(new DecelerateInterpolator());
                       rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                           @Override
                           public void onAnimationStart(Animation animation) {

                           }

                           @Override
                           public void onAnimationEnd(Animation animation) {
                               Intent intent3 = new Intent(dashboard.this, RouletteActivity.class);
                               startActivity(intent3);
                           }

                           @Override
                           public void onAnimationRepeat(Animation animation) {

                           }
                       });
                       // The spin starts on the centre image, and its listener opens the roulette
                       // screen when it ends.
                       rouletteImage.startAnimation(rotateAnimation);
                   }
                }
                else
                {
                    // Counts this tap toward the next ad before starting the spin.
                    slotCount++;
                    MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                    click.start();
                    click.setOnCompletionListener(MediaPlayer::release);
                    RotateAnimation rotateAnimation = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Intent intent3 = new Intent(dashboard.this, RouletteActivity.class);
                            startActivity(intent3);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    rouletteImage.startAnimation(rotateAnimation);
                }

            }
        });
        // Lucky wheel button: works like the roulette button but spins wheelImage and opens
        // WheelActivity when the spin ends.
        luckyWheelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(slotCount == 3)
                {
                    // Here the new ad request is made before the counter resets; both happen right
                    // after show, and neither step depends on the other.
                    if(interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.loadAd();
                        slotCount = 0;

                    }
                    else
                    {
                        // Asks for a fresh ad because none was ready, then spins and navigates as
                        // on a normal tap.
                        interstitialAd.loadAd();
                        MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                        click.start();
                        click.setOnCompletionListener(MediaPlayer::release);
                        RotateAnimation rotateAnimation = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(1000);
                        rotateAnimation.setFillAfter(true);
                        rotateAnimation.setInterpolator(new DecelerateInterpolator());
                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                Intent intent3 = new Intent(dashboard.this, WheelActivity.class);
                                startActivity(intent3);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        wheelImage.startAnimation(rotateAnimation);




                    }
                }
                else
                {
                    // Normal path: counts the tap, plays the press sound and spins the wheel
                    // before opening its screen.
                    slotCount++;
                    MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                    click.start();
                    click.setOnCompletionListener(MediaPlayer::release);
                    RotateAnimation rotateAnimation = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            Intent intent4 = new Intent(dashboard.this, WheelActivity.class);
                            startActivity(intent4);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    wheelImage.startAnimation(rotateAnimation);
                }

            }
        });

        // Redeem button: no animation, just the sound and RedeemSection, with the same ad gate at
        // a count of 3.
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slotCount == 3)
                {
                    if(interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.loadAd();
                        slotCount =0;

                    }
                    else
                    {
                        // No ad was ready, so a new one is requested and the user still reaches
                        // the redeem screen.
                        interstitialAd.loadAd();
                        MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                        click.start();
                        click.setOnCompletionListener(MediaPlayer::release);
                        Intent rdm = new Intent(dashboard.this,RedeemSection.class);
                        startActivity(rdm);



                    }
                }
                else
                {
                    // Counts the tap toward the next ad, then opens the redeem screen directly.
                    slotCount++;
                    MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                    click.start();
                    click.setOnCompletionListener(MediaPlayer::release);
                    Intent rdm = new Intent(dashboard.this,RedeemSection.class);
                    startActivity(rdm);

                }

            }
        });

        // Guide button: not counted toward ads. It dims the icon, then after one second lights it
        // again and shows the guide dialog.
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideButton.setBackgroundResource(R.drawable.guide_icon_light_off);

               // Created during a click, so it posts to the main thread's looper, and the delayed
               // Runnable can touch views directly.
               final  Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        guideButton.setBackgroundResource(R.drawable.guide_icon_light_on);

                        // Setting the content on every show rebuilds the dialog's views, so the
                        // close button needs its listener attached again each time.
                        guideDialog.setContentView(R.layout.guide_dashboard);
                        ImageView close = (ImageView)guideDialog.findViewById(R.id.close);
                        // The close icon gets a DashboardDismissListener that is given this
                        // activity.
                        close.setOnClickListener(new DashboardDismissListener(dashboard.this));
                        // A transparent window background lets the guide layout's own shape show
                        // without the default dialog frame.
                        guideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        guideDialog.show();

                    }
                },1000);
            }
        });

        // More button: the same ad gate and counting as redeem, opening MoreActivity.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slotCount == 3)
                {
                    if(interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.loadAd();
                        slotCount =0;

                    }
                    else
                    {
                        // No ad was ready, so a reload is requested and the more screen still
                        // opens.
                        interstitialAd.loadAd();
                        MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                        click.start();
                        click.setOnCompletionListener(MediaPlayer::release);
                        Intent more = new Intent(dashboard.this,MoreActivity.class);
                        startActivity(more);



                    }
                }
                else
                {
                    // Normal path: counts the tap and opens the more screen.
                    slotCount++;
                    MediaPlayer click = MediaPlayer.create(dashboard.this,R.raw.buttonpress);
                    click.start();
                    click.setOnCompletionListener(MediaPlayer::release);
                    Intent more = new Intent(dashboard.this,MoreActivity.class);
                    startActivity(more);
                }

            }
        });



    }



    /**
     * Runs each time the screen becomes visible, so the progress dialog, immersive flags,
     * first-run check, connectivity check and coins listener all repeat after returning from
     * another screen.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The progress dialog is dismissed when the offline alert appears, when the first coins
        // value arrives from the user reference, when that read fails, or when the screen stops.
        progressDoalog = new ProgressDialog(dashboard.this);
        progressDoalog.setMessage("Please Wait");
        progressDoalog.show();


        // From KitKat on, the immersive sticky flags hide the status and navigation bars, and a
        // swipe shows them only briefly. They are set again on every start.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){

           Window w = getWindow();


            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                    |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                    |View.SYSTEM_UI_FLAG_FULLSCREEN

                    |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }


        // This local store named "Prefs" is separate from the "prefssound" field and holds only
        // the first-launch flag.
        SharedPreferences prefs = getSharedPreferences("Prefs",MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();


        // The welcome-coins dialog appears only while "first" is unset. The flag is written right
        // after showing it, so the dialog appears once even if the app closes before the user taps
        // close.
        if(!prefs.getBoolean("first",false))
        {

            Dialog firstTimeDialog = new Dialog(this);

            firstTimeDialog.setContentView(R.layout.firsttimecoins);
            ImageView close = (ImageView)firstTimeDialog.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstTimeDialog.dismiss();
                }
            });
            firstTimeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            firstTimeDialog.show();

            prefsEditor.putBoolean("first",true);
            prefsEditor.apply();

        }

        // The device counts as offline when there is no active network, or when that network
        // reports not connected or not available.
        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni == null || !ni.isConnected() || !ni.isAvailable()) {

           // The progress dialog is closed first so the offline alert is not hidden behind it.
           progressDoalog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Oh No!");
            builder.setMessage("No internet found.Check your internet connection or try again");
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The alert closes on button tap; retryCheck then shows a fresh alert if the
                    // device is still offline and does nothing once it is online.
                    retryCheck(dashboard.this);
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exit finishes the activity and then ends the whole process.
                    finish();
                    System.exit(0);
                }
            });

            // Any earlier alert is dismissed before the field is replaced, so an old one is not
            // left open without a reference.
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = builder.create();
            internetDialog.show();
        }
        // The listener is registered on every onStart and removed in onStop. The coin text updates
        // each time the user's data changes.
        userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(userId);

        // Registers a value listener on the user's reference
        userListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                // Reads the "coins" child as text and shows it as is; for example, a stored 250
                // displays "250".
                String getdata = snapshot.child("coins").getValue().toString();
                coinsText.setText(getdata);

                // Dismissed on the first update and again on every later one, which simply has no
                // visible effect once the dialog is closed.
                progressDoalog.dismiss();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed read also closes the dialog, so the screen is not blocked, and it
                // reports a short toast.
                progressDoalog.dismiss();
                Toast.makeText(dashboard.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });



    }
    /**
     * Static bridge used by both "Try again" buttons to run checkConnection on the given activity.
     */
    public static void retryCheck(dashboard dashboard) {
        dashboard.checkConnection();
    }




    /**
     * Detaching here pairs with the attach in onStart, so returning to the screen does not stack
     * several coin listeners on the same reference.
     */
    @Override
    public void onStop() {
        super.onStop();
        userRef.removeEventListener(userListener);
        progressDoalog.dismiss();
    }

    /**
     * Removes the avatar listener registered in onCreate and destroys both ads before the activity
     * is torn down.
     */
    @Override
    public void onDestroy() {
        avatarRef.removeEventListener(avatarListener);
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Pauses the music whenever the screen leaves the foreground, whatever the saved flag says.
     */
    @Override
    public void onPause() {
        super.onPause();

        //background music
        backgroundMusic.pause();



    }

    @Override
    public void onResume() {
        // Restarts the music only when the flag allows it, mirroring the pause in onPause.
        super.onResume();
        // background music
        slotButton.setBackgroundResource(R.drawable.slot_handle_up);

        if(prefs.getBoolean("playbg",true)){
            backgroundMusic.start();
        }

        // The check runs on every resume, so coming back offline shows the alert again. On a fresh
        // start, onStart and onResume both check, and the second alert replaces the first.
        checkConnection();
    }

    /**
     * Uses the same offline test and alert as onStart but leaves the progress dialog alone; it is
     * called from onResume and from the "Try again" buttons through retryCheck.
     */
    public final void checkConnection() {

        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni == null || !ni.isConnected() || !ni.isAvailable()) {

            // Both buttons behave as in onStart: "Try again" checks again through retryCheck, and
            // "Exit" closes the activity and the process.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Oh No!");
            builder.setMessage("No internet found.Check your internet connection or try again");
            builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    retryCheck(dashboard.this);
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                }
            });

            // Keeps at most one offline alert on screen by closing the previous one before showing
            // the new one.
            if (internetDialog != null) {
                internetDialog.dismiss();
            }
            internetDialog = builder.create();
            internetDialog.show();
        }
    }
}
