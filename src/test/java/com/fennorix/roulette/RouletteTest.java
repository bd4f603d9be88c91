/*
 * Tests the roulette screen by swapping its random source for fixed answers, so each spin stops at
 * a known pocket. Each test then checks the toast, the popup texts, and the stored coins and
 * roulette count. spin() picks the spinner entries, taps spin and idles 4000 ms so the wheel has
 * stopped before the checks. The tests cover payouts and losses, the pocket under the pointer at
 * given angles, required choices, the interstitial ad on every third tap, and the exit on a low
 * balance.
 */
package com.fennorix.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import app.roulette.RouletteTimeoutTask;

import java.util.Random;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RouletteTest extends AppTestBase {

    /** A Random whose nextInt answers the given values in turn. */
    static Random fixed(final int... values) {
        // Each nextInt call returns the next value whatever the bound, and throws
        // ArrayIndexOutOfBoundsException once the values run out, so a test supplies one value per
        // call the screen makes.
        return new Random() {
            // Index of the value the next call answers.
            int next;

            @Override
            public int nextInt(int bound) {
                return values[next++];
            }
        };
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Picks the coins and number entries (0 = "--"), taps spin and lets the wheel stop. */
    static void spin(RouletteActivity activity, int coinsEntry, int numberEntry) {
        ((Spinner) activity.findViewById(R.id.spinner_coins)).setSelection(coinsEntry);
        ((Spinner) activity.findViewById(R.id.spinner_number)).setSelection(numberEntry);
        activity.spinButton.performClick();
        // 4000 ms of idling lets the spin finish before results are read.
        idleFor(4000);
    }

    @Test
    public void hitPaysTwiceTheBetMissCostsItAndEachSpinCounts() {
        // The user starts with 100 coins and 3 roulette games.
        signedInUser("ann", 100, 3, 0);
        RouletteActivity activity = open(RouletteActivity.class);
        assertEquals("100", activity.coinsText.getText().toString());
        // 80 + 720: the wheel turns 80 degrees clockwise, leaving the image's 280 degrees (22) up.
        activity.random = fixed(80, 80);
        ((Spinner) activity.findViewById(R.id.spinner_coins)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_number)).setSelection(23);
        activity.spinButton.performClick();
        // The button is disabled while the wheel turns.
        assertFalse(activity.spinButton.isEnabled());
        idleFor(4000);
        // Coins entry 1 bets 10, and number entry 23 is 22, because entry 1 is 0. The hit pays
        // twice the bet, so coins go from 100 to 120 and roul from 3 to 4.
        assertEquals("Congratulation You won 20 coins", ShadowToast.getTextOfLatestToast());
        assertEquals(120L, value("Users/" + uid + "/coins"));
        assertEquals(4L, value("Users/" + uid + "/roul"));
        assertTrue(activity.dialog.isShowing());
        assertEquals("20 Coins Credited", text(activity.dialog, R.id.txt_cc));
        assertEquals("Jackpot 20 coins credited to coins bag", text(activity.dialog, R.id.txt_dc));
        assertTrue(activity.spinButton.isEnabled());
        // After a spin, the number spinner goes back to "--".
        assertEquals("--", ((Spinner) activity.findViewById(R.id.spinner_number)).getSelectedItem());
        activity.dialog.findViewById(R.id.close).performClick();
        idle();
        assertFalse(activity.dialog.isShowing());

        spin(activity, 1, 1); // 10 on 0, the wheel stops at 22 again
        assertEquals("Better Luck Next Time", ShadowToast.getTextOfLatestToast());
        // A miss takes the bet: 120 - 10 = 110, and roul becomes 5.
        assertEquals(110L, value("Users/" + uid + "/coins"));
        assertEquals(5L, value("Users/" + uid + "/roul"));
        assertEquals("10 Coins Debited", text(activity.dialog, R.id.txt_cd));
        assertEquals("You lost 10 coins better luck next time", text(activity.dialog, R.id.txt_dc));
        // What the popup's 4 s timer runs.
        new RouletteTimeoutTask(activity, new Timer()).run();
        // Running the task and idling closes the popup.
        idle();
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void numberUnderThePointerFollowsTheEuropeanWheel() {
        signedInUser("ann", 100, 0, 0);
        RouletteActivity activity = open(RouletteActivity.class);
        // Each pocket is 360/37 (about 9.73) degrees wide, starting with 0 at the top.
        String[] expected = {"0", "0", "32", "32", "15", "10", "26", "0"};
        // At 360/37 degrees per pocket, angles 0 and 9 fall in the first pocket, 10 and 19 in the
        // second, and 20 in the third. 360 wraps back to the first.
        int[] degrees = {0, 9, 10, 19, 20, 180, 359, 360};
        for (int i = 0; i < degrees.length; i++) {
            assertEquals("at " + degrees[i], expected[i], RouletteActivity.getNumberAt(activity, degrees[i]));
        }
    }

    @Test
    public void spinNeedsBothChoicesEveryThirdTapShowsTheAdAndLowBalanceCloses() {
        // With 15 coins, one 10-coin loss leaves 5, which is less than a bet.
        signedInUser("ann", 15, 0, 0);
        RouletteActivity activity = open(RouletteActivity.class);
        // A missing choice refuses the spin with a toast and label errors, and no game is counted.
        spin(activity, 0, 5);
        assertEquals("All fields are compulsory", ShadowToast.getTextOfLatestToast());
        assertEquals("Select Coins", activity.coinsLabel.getError());
        assertEquals("Select Number", activity.numberLabel.getError());
        spin(activity, 1, 0);
        assertEquals("All fields are compulsory", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, value("Users/" + uid + "/roul"));

        // Third tap with no ad ready: the spin goes ahead and the next tap tries the ad again.
        activity.interstitialAd = new com.facebook.ads.InterstitialAd(activity, "none");
        // One value covers the single spin; the miss leaves 15 - 10 = 5 coins.
        activity.random = fixed(80);
        spin(activity, 1, 1);
        assertEquals(null, activity.coinsLabel.getError());
        assertEquals("Better Luck Next Time", ShadowToast.getTextOfLatestToast());
        assertEquals(5L, value("Users/" + uid + "/coins"));
        assertEquals(1L, value("Users/" + uid + "/roul"));
        // The counter stays at 2 instead of restarting, which keeps the next tap due for the ad.
        assertEquals(2, activity.spinCount);

        // The reloaded ad is shown instead of a spin.
        assertTrue(activity.interstitialAd.isAdLoaded());
        ((Spinner) activity.findViewById(R.id.spinner_coins)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_number)).setSelection(1);
        // This tap shows the ad instead of spinning: the ad is used up, the button stays enabled
        // and the counter restarts at 0.
        activity.spinButton.performClick();
        assertFalse(activity.interstitialAd.isAdLoaded());
        assertTrue(activity.spinButton.isEnabled());
        assertEquals(0, activity.spinCount);

        // With 5 coins, a 10-coin bet is refused with a toast and the screen finishes, while roul
        // stays at 1.
        spin(activity, 1, 1);
        assertEquals("You dont have enough coins", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1L, value("Users/" + uid + "/roul"));
    }
}
