/*
 * Ends a counted roulette spin when the wheel's rotation finishes. It stops and frees the spin
 * sounds, unlocks the spin button and resets both spinners to their first entries. It then settles
 * the bet against the number the wheel stopped on. SpinClickListener creates it right after
 * raising the spin counter, passing the chosen number, the balance read at tap time and the stake.
 * The balance update, the spin history and the winnings tally all go through static
 * RouletteActivity methods.
 */
package com.fennorix.roulette;

import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class CountedSpinEndListener implements Animation.AnimationListener {
    public final SpinClickListener clickListener;
    public final MediaPlayer player;
    public final String expectedNumber;
    public final int balance;
    public final int bet;

    public CountedSpinEndListener(SpinClickListener clickListener, MediaPlayer player, String expectedNumber, int balance, int bet) {
        this.clickListener = clickListener;
        this.player = player;
        this.expectedNumber = expectedNumber;
        this.balance = balance;
        this.bet = bet;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.clickListener.activity.spinButton.setTextColor(ContextCompat.getColor(this.clickListener.activity, R.color.colorWhite));
        // The looping spin sound started by the click handler is stopped and freed here; after the
        // tap, this listener is the only holder of it.
        this.player.pause();
        this.player.release();
        this.clickListener.activity.spinButton.setEnabled(true);
        this.clickListener.coinsSpinner.setSelection(0);
        this.clickListener.numberSpinner.setSelection(0);
        // ballSound is released here, and a new player replaces it on the next spin.
        this.clickListener.activity.ballSound.pause();
        this.clickListener.activity.ballSound.release();
        // 360 minus the remainder gives the position passed to getNumberAt. With currentDegree
        // 1000, the remainder is 280 and the value passed is 80; it always falls between 1 and
        // 360.
        String luckyNumber = RouletteActivity.getNumberAt(this.clickListener.activity, 360 - (this.clickListener.activity.currentDegree % 360));
        // The spin is saved before the outcome is checked, so hits and misses are both recorded.
        RouletteActivity.saveSpin(this.clickListener.activity, clickListener.tag, this.clickListener.activity.spinRecord);
        // The match is a string comparison between the spinner's selected text and getNumberAt's
        // result, so both must use the same text form.
        if (luckyNumber.equals(this.expectedNumber)) {
            // A win pays double the stake on top of the snapshot balance: 50 with a stake of 5
            // becomes 60, and 10 is recorded.
            int result = this.balance + (this.bet * 2);
            RouletteActivity.updateCoins(this.clickListener.activity, result, this.clickListener.tag);
            Toast.makeText(this.clickListener.activity, "Congratulation You won " + this.bet * 2 + " coins", Toast.LENGTH_SHORT).show();
            MediaPlayer game_winSound = MediaPlayer.create(this.clickListener.activity, R.raw.gamewin);
            game_winSound.setVolume(0.5f, 0.5f);
            game_winSound.start();
            game_winSound.setOnCompletionListener(MediaPlayer::release);
            RouletteActivity.recordWinnings(this.clickListener.activity, this.bet * 2);
            return;
        }
        // A loss removes the stake once: 50 with a stake of 5 becomes 45, recorded as -5.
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
