/*
 * Drives the dashboard through Robolectric with one signed-in user holding 250 coins and no games.
 * Tests read its public fields and the static backgroundMusic, and change the user record to check
 * live updates. They use tap, which clicks, advances the clock 1100 ms and reports the launched
 * activity. The shared preferences "prefssound" and "Prefs" carry the sound and first-run flags
 * across openings.
 */
package com.fennorix.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The dashboard: balance, avatar, sound, dialogs, launch buttons, ads and the offline alert. */
public class DashboardTest extends AppTestBase {

    private dashboard openDashboard() {
        signedInUser("ann", 250, 0, 0);
        return open(dashboard.class);
    }

    private static int resId(ImageView view) {
        // Reads the drawable resource id that the view's current image was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Class<?> tap(dashboard screen, View button) {
        button.performClick();
        // 1100 ms is long enough for the delayed launches checked below to have run.
        idleFor(1100);
        return started(screen);
    }

    @Test
    public void showsTheCoinsAndAvatarOfTheRecord() {
        dashboard screen = openDashboard();
        assertEquals("250", screen.coinsText.getText().toString());
        assertEquals(R.drawable.avtar1, resId(screen.userAvatar));

        // The live listener should pick up both children: coins 320, and avatar 7, which maps to
        // avtar7.
        db("Users/" + uid + "/coins").setValue(320);
        db("Users/" + uid + "/c_avtar").setValue(7);
        idle();
        assertEquals("320", screen.coinsText.getText().toString());
        assertEquals(R.drawable.avtar7, resId(screen.userAvatar));
    }

    @Test
    public void soundToggleIsSavedAndKeptOnResume() {
        signedInUser("ann", 250, 0, 0);
        ActivityController<dashboard> controller = Robolectric.buildActivity(dashboard.class).setup();
        dashboard screen = controller.get();
        assertTrue(dashboard.backgroundMusic.isPlaying());
        screen.soundButton.performClick();
        assertFalse(dashboard.backgroundMusic.isPlaying());
        assertEquals(R.drawable.soundpausenobg, resId(screen.soundButton));
        assertFalse(app().getSharedPreferences("prefssound", 0).getBoolean("playbg", true));
        // Pausing and resuming keeps the music off, matching the saved playbg value of false.
        controller.pause().resume();
        assertFalse(dashboard.backgroundMusic.isPlaying());

        screen.soundButton.performClick();
        assertTrue(dashboard.backgroundMusic.isPlaying());
        assertEquals(R.drawable.soundplaynobg, resId(screen.soundButton));
        assertTrue(app().getSharedPreferences("prefssound", 0).getBoolean("playbg", false));
        controller.pause().resume();
        assertTrue(dashboard.backgroundMusic.isPlaying());
    }

    @Test
    public void musicStaysOffWhenSavedOff() {
        // Writing the preference before the activity opens checks that start-up reads it.
        app().getSharedPreferences("prefssound", 0).edit().putBoolean("playbg", false).commit();
        openDashboard();
        assertFalse(dashboard.backgroundMusic.isPlaying());
    }

    @Test
    public void clickSoundIsReleasedWhenDone() {
        ShadowMediaPlayer[] last = new ShadowMediaPlayer[1];
        // Records the shadow of the most recently created player, here the click sound made by the
        // tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> last[0] = shadow);
        dashboard screen = openDashboard();
        tap(screen, screen.moreButton);
        // END is the shadow state after release(); the 1000 ms media length from the base class
        // lets playback complete within the 1100 ms of tap.
        assertEquals(ShadowMediaPlayer.State.END, last[0].getState());
    }

    @Test
    public void stoppedDashboardStopsFollowingTheCoins() {
        signedInUser("ann", 250, 0, 0);
        ActivityController<dashboard> controller = Robolectric.buildActivity(dashboard.class).setup();
        idle();
        controller.pause().stop();
        db("Users/" + uid + "/coins").setValue(320);
        idle();
        // While the screen is stopped the 320 write is not shown; after restart and resume the
        // screen catches up.
        assertEquals("250", controller.get().coinsText.getText().toString());
        controller.restart().resume();
        idle();
        assertEquals("320", controller.get().coinsText.getText().toString());
    }

    @Test
    public void welcomeDialogShowsOnceAndGuideOpensAfterASecond() {
        dashboard screen = openDashboard();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        // The first opening shows the welcome dialog and sets the first flag, so the second
        // opening below adds no dialog except progress dialogs.
        assertTrue(app().getSharedPreferences("Prefs", 0).getBoolean("first", false));
        welcome.findViewById(R.id.close).performClick();
        assertFalse(welcome.isShowing());

        open(dashboard.class);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == welcome || shown instanceof ProgressDialog);
        }

        screen.guideButton.performClick();
        // The guide opens between 900 ms and 1100 ms after the tap.
        idleFor(900);
        assertFalse(screen.guideDialog.isShowing());
        idleFor(200);
        assertTrue(screen.guideDialog.isShowing());
        screen.guideDialog.findViewById(R.id.close).performClick();
        assertFalse(screen.guideDialog.isShowing());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        dashboard screen = openDashboard();
        // Roulette and lucky wheel open their screens only when the spin animation has ended.
        screen.rouletteButton.performClick();
        assertNull(started(screen));
        idleFor(1100);
        assertSame(RouletteActivity.class, started(screen));
        screen.luckyWheelButton.performClick();
        assertNull(started(screen));
        idleFor(1100);
        assertSame(WheelActivity.class, started(screen));
        assertSame(SlotActivity.class, tap(screen, screen.slotButton));
        // Resets the launch counter so the following taps are plain launches; the interstitial
        // test shows that a fourth counted launch is taken by the ad instead.
        screen.slotCount = 0;
        assertSame(RedeemSection.class, tap(screen, screen.redeemButton));
        assertSame(MoreActivity.class, tap(screen, screen.moreButton));
        assertSame(ProfileActivity.class, tap(screen, screen.userAvatar));
    }

    @Test
    public void everyFourthLaunchShowsTheInterstitialWhenOneIsLoaded() {
        dashboard screen = openDashboard();
        assertTrue(screen.interstitialAd.isAdLoaded());
        for (int i = 0; i < 3; i++) {
            assertSame(SlotActivity.class, tap(screen, screen.slotButton));
        }
        // The fourth launch shows the loaded ad instead of navigating, resets the counter to 0,
        // and a new ad is loaded.
        assertNull(tap(screen, screen.slotButton));
        assertTrue(screen.interstitialAd.isAdLoaded());
        assertEquals(0, screen.slotCount);

        for (int i = 0; i < 3; i++) {
            assertSame(SlotActivity.class, tap(screen, screen.slotButton));
        }
        // Showing the ad by hand uses it up, so none is loaded for the next fourth launch.
        screen.interstitialAd.show();
        // No ad loaded: the fourth launch navigates, and the next one (redeem reloads) shows it.
        assertSame(SlotActivity.class, tap(screen, screen.slotButton));
        // The counter stays at 3 when no ad was shown, so the next counted launch is again treated
        // as the fourth.
        assertEquals(3, screen.slotCount);
        assertSame(RedeemSection.class, tap(screen, screen.redeemButton));
        assertTrue(screen.interstitialAd.isAdLoaded());
        // With the ad reloaded, this launch shows it instead of opening the more screen and resets
        // the counter.
        assertNull(tap(screen, screen.moreButton));
        assertEquals(0, screen.slotCount);
    }

    @Test
    public void offlineAlertAndTryAgain() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the dashboard treat the device as offline when it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        openDashboard();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oh No!", String.valueOf(shadowOf(alert).getTitle()));
        assertEquals("No internet found.Check your internet connection or try again",
                String.valueOf(shadowOf(alert).getMessage()));

        // Try again re-checks while still offline, so a new alert replaces the first.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(alert, again);
        assertEquals("Oh No!", String.valueOf(shadowOf(again).getTitle()));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Once a connected Wi-Fi network is reported, Try again shows no further alert.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }
}
