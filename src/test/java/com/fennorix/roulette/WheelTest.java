/*
 * Plays the wheel screen for a signed-in user. A spin is allowed only after the play button's ad
 * has run, and each spin's landing is set by replacing the activity's random source. Looper time
 * is then advanced until the result shows. Boosted spins pay from a richer table than later ones.
 */
package com.fennorix.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WheelTest extends AppTestBase {

    /** Plays the ad, spins with the wheel landing at 720 + turn, and checks the result's toast. */
    static void spin(WheelActivity activity, int turn, String result, String spinsLeft) {
        activity.playButton.performClick();
        // idle() runs the ad's posted callbacks; only after them does the first test see the spin
        // button activated.
        idle();
        activity.random = RouletteTest.fixed(turn);
        // Clearing toasts makes showedToast match only this spin's result.
        ShadowToast.reset();
        activity.spinButton.performClick();
        // The count drops as soon as Spin is clicked, before the wheel stops.
        assertEquals(spinsLeft, activity.spinsText.getText().toString());
        idleFor(7500);
        assertTrue("turn " + turn + " gives " + result, ShadowToast.showedToast(result));
    }

    /** A finger's tap, which a disabled button ignores (performClick does not). */
    static void tap(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void spinOnlyAfterTheVideoWithADailyBooster() {
        signedInUser("ann", 100, 0, 0);
        WheelActivity activity = open(WheelActivity.class);
        assertTrue(ShadowToast.showedToast("5 Spins Booster Credited"));
        assertEquals("5", activity.spinsText.getText().toString());
        assertEquals("100", activity.coinsText.getText().toString());
        activity.spinButton.performClick();
        assertEquals("First Play Ad", ShadowToast.getTextOfLatestToast());
        idleFor(7500);
        assertEquals("5", activity.spinsText.getText().toString());

        activity.playButton.performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Spin button activated successfully"));
        assertTrue(activity.spinButton.isActivated());
        activity.random = RouletteTest.fixed(330, 20); // the image's 30 degrees under the pointer
        activity.spinButton.performClick();
        // A tap during the spin takes no second spin: the count falls once, from 5 to 4.
        tap(activity.spinButton); // again while the wheel turns
        assertEquals("4", activity.spinsText.getText().toString());
        idleFor(7500);
        assertTrue(ShadowToast.showedToast("You won 10 coins"));
        assertEquals(110L, value("Users/" + uid + "/coins"));
        assertTrue(activity.resultDialog.isShowing());
        assertEquals("10 Coins Credited", RouletteTest.text(activity.resultDialog, R.id.txt_cc));
        assertFalse(activity.spinButton.isActivated());
        // After each result the button is deactivated, so every spin needs a new ad.
        tap(activity.spinButton);
        assertEquals("First Play Ad", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        WheelActivity again = open(WheelActivity.class);
        // Reopening the screen credits no booster again and keeps the 4 spins.
        assertFalse(ShadowToast.showedToast("5 Spins Booster Credited"));
        assertEquals("4", again.spinsText.getText().toString());
    }

    @Test
    public void boostedSpinsUseTheRicherWheel() {
        signedInUser("ann", 0, 0, 0);
        WheelActivity activity = open(WheelActivity.class);
        spin(activity, 20, "You won 50 coins", "4");
        spin(activity, 21, "You won 45 coins", "3");
        spin(activity, 60, "You won 40 coins", "2");
        spin(activity, 110, "You won 35 coins", "1");
        // The five boosted wins add 50 + 45 + 40 + 35 + 30 = 200 coins to the starting 0.
        spin(activity, 150, "You won 30 coins", "0");
        assertEquals(200L, value("Users/" + uid + "/coins"));

        // With boosters spent the count stays 0, and landing at 150, which paid 30 before, now
        // loses while 151 pays 25.
        spin(activity, 150, "Better luck next time", "0");
        assertEquals("Better luck next time", RouletteTest.text(activity.resultDialog, R.id.txt_cd));
        assertEquals("You lost, Better luck next time", RouletteTest.text(activity.resultDialog, R.id.txt_dc));
        spin(activity, 151, "You won 25 coins", "0");
        spin(activity, 200, "You won 20 coins", "0");
        spin(activity, 300, "You won 15 coins", "0");
        spin(activity, 0, "You won 10 coins", "0");
        // The later wins add 25 + 20 + 15 + 10 = 70, so 200 + 70 = 270.
        assertEquals(270L, value("Users/" + uid + "/coins"));
    }
}
