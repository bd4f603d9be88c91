/*
 * Drives the slot screen for a signed-in user through its Start and Stop buttons. It checks the
 * payout toast, the coins and slot count stored for the user, the coin text, the result dialog and
 * which buttons are enabled. start picks a spinner entry before tapping Start; stop idles after
 * its last tap so the checks see the settled result.
 */
package com.fennorix.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SlotTest extends AppTestBase {

    /**
     * Entry 0 is the "--" placeholder: the second test shows it refused with "Please Select
     * Coins", and the first finds it selected again after a play.
     */
    static void start(SlotActivity activity, int coinsEntry) {
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(coinsEntry);
        activity.startButton.performClick();
    }

    /** Taps Stop three times, the reels showing the given symbols at the last tap. */
    static void stop(SlotActivity activity, String left, String middle, String right) {
        activity.stopButton.performClick();
        activity.stopButton.performClick();
        activity.reel1View.setTag(left);
        activity.reel2View.setTag(middle);
        activity.reel3View.setTag(right);
        activity.stopButton.performClick();
        // idle() runs the main-looper work queued by the last tap, so callers can read the toast
        // and stored values straight after.
        idle();
    }

    @Test
    public void threeAlikePayTwiceTheBet() {
        signedInUser("ann", 100, 0, 2);
        SlotActivity activity = open(SlotActivity.class);
        assertEquals("100", activity.coinsText.getText().toString());
        // Entry 2 is a 20-coin bet: three alike pay twice that, so 100 + 40 = 140, and the second
        // test refuses it with only 15 coins.
        start(activity, 2);
        assertFalse(activity.startButton.isEnabled());
        assertTrue(activity.stopButton.isEnabled());
        stop(activity, "bell", "bell", "bell");
        assertEquals("You have won 40 coins!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(140L, value("Users/" + uid + "/coins"));
        // One play takes the stored slot count to 3 here; the next test's two plays end at 2.
        assertEquals(3L, value("Users/" + uid + "/slot"));
        assertEquals("140", activity.coinsText.getText().toString());
        assertTrue(activity.popupGamesDialog.isShowing());
        assertEquals("40 Coins Credited", RouletteTest.text(activity.popupGamesDialog, R.id.txt_cc));
        assertTrue(activity.startButton.isEnabled());
        assertFalse(activity.stopButton.isEnabled());
        assertEquals("--", ((Spinner) activity.findViewById(R.id.spinner1)).getSelectedItem());
    }

    @Test
    public void twoAlikePayTheBetNoneLosesItAndBadStartsAreRefused() {
        signedInUser("ann", 15, 0, 0);
        SlotActivity activity = open(SlotActivity.class);
        start(activity, 0);
        assertEquals("Please Select Coins", ShadowToast.getTextOfLatestToast());
        assertEquals("Please Select Coins", activity.entryCoinsView.getError());
        start(activity, 2);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals("Low Coins", activity.coinsText.getError());
        assertFalse(activity.stopButton.isEnabled());

        // Third start with no ad ready: the reels spin anyway.
        activity.rewardInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        start(activity, 1);
        assertTrue(activity.stopButton.isEnabled());
        // "cake" and "CAKE" count as a pair, so entry 1's 10-coin bet is paid once: 15 + 10 = 25.
        stop(activity, "cake", "bell", "CAKE");
        assertEquals("You have won 10 coins!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(25L, value("Users/" + uid + "/coins"));

        // The next start shows the (reloaded) ad instead of spinning.
        start(activity, 1);
        // Showing the ad spent it, and the reels did not start.
        assertFalse(activity.rewardInterstitialAd.isLoaded());
        assertFalse(activity.stopButton.isEnabled());

        start(activity, 1);
        // No two symbols match, so the 10-coin bet is lost: 25 - 10 = 15.
        stop(activity, "orange", "bell", "seven");
        assertEquals("You lose 10 coins :(", ShadowToast.getTextOfLatestToast());
        assertEquals(15L, value("Users/" + uid + "/coins"));
        assertEquals(2L, value("Users/" + uid + "/slot"));
        assertEquals("10 Coins Debited", RouletteTest.text(activity.popupGamesDialog, R.id.txt_cd));
        assertEquals("You lost 10 coins better luck next time",
                RouletteTest.text(activity.popupGamesDialog, R.id.txt_dc));
    }
}
