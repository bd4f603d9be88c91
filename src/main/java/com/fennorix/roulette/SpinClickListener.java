/*
 * Handles a tap on the roulette spin button. It checks both spinners and the coin balance, then
 * starts the sounds and a random rotation of the wheel; the rotation's end listener settles the
 * bet. A counter on RouletteActivity gates an interstitial ad. On any value other than 2, the
 * counter is raised and a CountedSpinEndListener is attached. At 2, a loaded ad is shown instead
 * of spinning and the counter resets; an unloaded ad triggers a reload and a spin with
 * AdRetrySpinEndListener. The end listeners reach the activity and both spinners through this
 * object's fields.
 */
package com.fennorix.roulette;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class SpinClickListener implements View.OnClickListener {
    /**
     * Passed through to the end listener, which uses it to save the spin and update coins.
     */
    public final String tag;
    public final RouletteActivity activity;
    public final Spinner coinsSpinner;
    public final Spinner numberSpinner;

    public SpinClickListener(RouletteActivity activity, Spinner coinsSpinner, Spinner numberSpinner, String tag) {
        this.activity = activity;
        this.coinsSpinner = coinsSpinner;
        this.numberSpinner = numberSpinner;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // For example, starting from 0, two taps spin and raise the count to 2; a third tap shows
        // a loaded ad, spins nothing and resets the count to 0.
        if (this.activity.spinCount == 2) {
            if (this.activity.interstitialAd.isAdLoaded()) {
                this.activity.interstitialAd.show();
                this.activity.interstitialAd.loadAd();
                // No spin happens on this tap; the player must tap again to spin, starting from a
                // count of 0.
                activity.spinCount = 0;
            } else {
                // The counter is left at 2, so each later tap checks again for a loaded ad before
                // spinning.
                this.activity.interstitialAd.loadAd();
                // "--" in either spinner means no choice was made; both labels get an error and
                // nothing else happens.
                if (coinsSpinner.getSelectedItem().toString().equals("--") || numberSpinner.getSelectedItem().toString().equals("--")) {
                    this.activity.numberLabel.setError("Select Number");
                    this.activity.coinsLabel.setError("Select Coins");
                    Toast.makeText(this.activity, "All fields are compulsory", Toast.LENGTH_SHORT).show();
                } else {
                    this.activity.coinsLabel.setError(null);
                    this.activity.numberLabel.setError(null);
                    String coinSet = coinsSpinner.getSelectedItem().toString();
                    String selectedNumber = numberSpinner.getSelectedItem().toString();
                    // The balance is parsed from the displayed text; parseInt throws
                    // NumberFormatException if that text is not a whole number.
                    int currentCoins = Integer.parseInt(activity.coinsText.getText().toString());
                    int wagerAmount = Integer.parseInt(coinSet);
                    // A stake above the balance shows a toast and closes the activity. A stake
                    // equal to the balance is allowed; for example, 50 coins can stake 50.
                    if (Integer.parseInt(String.valueOf(this.activity.coinsText.getText())) < wagerAmount) {
                        Toast.makeText(this.activity, "You dont have enough coins", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else {
                        // The button stays disabled until the end listener re-enables it, which
                        // blocks a second spin during the animation.
                        this.activity.spinButton.setEnabled(false);
                        this.activity.spinButton.setTextColor(ContextCompat.getColor(this.activity, R.color.disabled_text_color));
                        MediaPlayer cointInserted_sound = MediaPlayer.create(this.activity, R.raw.coinsinsertedgame);
                        cointInserted_sound.start();
                        cointInserted_sound.setOnCompletionListener(MediaPlayer::release);
                        MediaPlayer spinning_sound = MediaPlayer.create(this.activity, R.raw.wofsound);
                        spinning_sound.setLooping(true);
                        spinning_sound.setVolume(0.5f, 0.5f);
                        spinning_sound.start();
                        // ballSound is kept on the activity so the end listener can stop and free
                        // it; the spin sound is handed to the listener directly.
                        this.activity.ballSound = MediaPlayer.create(this.activity, R.raw.ballrolling);
                        this.activity.ballSound.setLooping(true);
                        this.activity.ballSound.start();
                        // The new spin starts from where the last one came to rest, reduced to the
                        // range 0 to 359.
                        this.activity.previousDegree = activity.currentDegree % 360;
                        // The target is 720 to 1079, so every spin covers more than one full turn;
                        // going from 80 to 1000 turns the wheel 920 degrees.
                        this.activity.currentDegree = activity.random.nextInt(360) + 720;
                        RotateAnimation rotation = new RotateAnimation(this.activity.previousDegree, this.activity.currentDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        // The spin lasts 3.6 seconds and slows toward the end; fillAfter keeps the
                        // wheel drawn at its final angle after the animation.
                        rotation.setDuration(3600);
                        rotation.setFillAfter(true);
                        rotation.setInterpolator(new DecelerateInterpolator());
                        rotation.setAnimationListener(new AdRetrySpinEndListener(this, spinning_sound, selectedNumber, currentCoins, wagerAmount));
                        this.activity.wheel.startAnimation(rotation);
                    }
                }
            }
        } else {
            // The counter is raised before validation, so a tap rejected for a missing choice
            // still counts toward the ad.
            activity.spinCount = this.activity.spinCount + 1;
            if (coinsSpinner.getSelectedItem().toString().equals("--") || numberSpinner.getSelectedItem().toString().equals("--")) {
                this.activity.numberLabel.setError("Select Number");
                this.activity.coinsLabel.setError("Select Coins");
                Toast.makeText(this.activity, "All fields are compulsory", Toast.LENGTH_SHORT).show();
            } else {
                this.activity.coinsLabel.setError(null);
                this.activity.numberLabel.setError(null);
                String coinSet = coinsSpinner.getSelectedItem().toString();
                String selectedNumber = numberSpinner.getSelectedItem().toString();
                int currentCoins = Integer.parseInt(activity.coinsText.getText().toString());
                int wagerAmount = Integer.parseInt(coinSet);
                if (Integer.parseInt(String.valueOf(this.activity.coinsText.getText())) < wagerAmount) {
                    Toast.makeText(this.activity, "You dont have enough coins", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    this.activity.spinButton.setEnabled(false);
                    this.activity.spinButton.setTextColor(ContextCompat.getColor(this.activity, R.color.disabled_text_color));
                    MediaPlayer cointInserted_sound = MediaPlayer.create(this.activity, R.raw.coinsinsertedgame);
                    cointInserted_sound.start();
                    cointInserted_sound.setOnCompletionListener(MediaPlayer::release);
                    MediaPlayer spinning_sound = MediaPlayer.create(this.activity, R.raw.wofsound);
                    spinning_sound.setLooping(true);
                    spinning_sound.setVolume(0.5f, 0.5f);
                    spinning_sound.start();
                    this.activity.ballSound = MediaPlayer.create(this.activity, R.raw.ballrolling);
                    this.activity.ballSound.setLooping(true);
                    this.activity.ballSound.start();
                    this.activity.previousDegree = activity.currentDegree % 360;
                    this.activity.currentDegree = activity.random.nextInt(360) + 720;
                    RotateAnimation rotation = new RotateAnimation(this.activity.previousDegree, this.activity.currentDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotation.setDuration(3600);
                    rotation.setFillAfter(true);
                    rotation.setInterpolator(new DecelerateInterpolator());
                    // This branch attaches the counted listener; the branch with the counter at 2
                    // attaches AdRetrySpinEndListener with the same arguments.
                    rotation.setAnimationListener(new CountedSpinEndListener(this, spinning_sound, selectedNumber, currentCoins, wagerAmount));
                    this.activity.wheel.startAnimation(rotation);
                }
            }
        }
    }
}
