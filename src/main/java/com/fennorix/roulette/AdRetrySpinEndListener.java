/*
 * Settles a roulette spin once the wheel's rotation ends. It stops and frees the looping sounds,
 * re-enables the spin controls, reads the winning number from the wheel's final angle, and pays or
 * charges the player. The chosen number, the starting balance and the stake are fixed at
 * construction by SpinClickListener. It attaches this listener when the spin counter is at 2 and
 * no interstitial is ready. All results are written through static RouletteActivity helpers.
 */
package com.fennorix.roulette;

import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class AdRetrySpinEndListener implements Animation.AnimationListener {
    public final SpinClickListener clickListener;
    public final MediaPlayer player;
    public final String expectedNumber;
    /**
     * Balance read from the coins text when the spin was tapped, not when it ends; the new total
     * is computed from this snapshot.
     */
    public final int balance;
    public final int bet;

    public AdRetrySpinEndListener(SpinClickListener clickListener, MediaPlayer player, String expectedNumber, int balance, int bet) {
        this.clickListener = clickListener;
        this.player = player;
        this.expectedNumber = expectedNumber;
        this.balance = balance;
        this.bet = bet;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.clickListener.activity.spinButton.setTextColor(ContextCompat.getColor(this.clickListener.activity, R.color.colorWhite));
        this.player.pause();
        this.player.release();
        this.clickListener.activity.spinButton.setEnabled(true);
        this.clickListener.coinsSpinner.setSelection(0);
        this.clickListener.numberSpinner.setSelection(0);
        this.clickListener.activity.ballSound.pause();
        this.clickListener.activity.ballSound.release();
        // Converts the final rotation into a wheel position. currentDegree is 720 to 1079, so its
        // remainder is 0 to 359 and the value passed is 1 to 360; for example, 800 gives a
        // remainder of 80 and a value of 280.
        String luckyNumber = RouletteActivity.getNumberAt(this.clickListener.activity, 360 - (this.clickListener.activity.currentDegree % 360));
        RouletteActivity.saveSpin(this.clickListener.activity, clickListener.tag, this.clickListener.activity.spinRecord);
        if (luckyNumber.equals(this.expectedNumber)) {
            // A hit adds twice the stake to the snapshot balance: 100 with a stake of 10 becomes
            // 120, and 20 is recorded as winnings.
            int result = this.balance + (this.bet * 2);
            RouletteActivity.updateCoins(this.clickListener.activity, result, this.clickListener.tag);
            Toast.makeText(this.clickListener.activity, "Congratulation You won " + this.bet * 2 + " coins", Toast.LENGTH_SHORT).show();
            MediaPlayer game_winSound = MediaPlayer.create(this.clickListener.activity, R.raw.gamewin);
            game_winSound.setVolume(0.5f, 0.5f);
            game_winSound.start();
            // Each result sound frees itself when playback completes, so no reference to it is
            // kept.
            game_winSound.setOnCompletionListener(MediaPlayer::release);
            RouletteActivity.recordWinnings(this.clickListener.activity, this.bet * 2);
            return;
        }
        // A miss subtracts only the stake: 100 with a stake of 10 becomes 90, and -10 is recorded.
        int result2 = this.balance - this.bet;
        RouletteActivity.updateCoins(this.clickListener.activity, result2, this.clickListener.tag);
        Toast.makeText(this.clickListener.activity, "Better Luck Next Time", Toast.LENGTH_SHORT).show();
        MediaPlayer game_lossSound = MediaPlayer.create(this.clickListener.activity, R.raw.gameloss);
        game_lossSound.setVolume(0.5f, 0.5f);
        game_lossSound.start();
        game_lossSound.setOnCompletionListener(MediaPlayer::release);
        RouletteActivity.recordWinnings(this.clickListener.activity, this.bet * -1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
