/*
 * Drives the profile, "more", leaderboard and contact screens under Robolectric by clicking their
 * views, then checks what they display, which dialogs open and which intents they start. Each test
 * first seeds a signed-in user or database records, then opens the screen. Afterwards it reads
 * back the stored user record or takes the next started intent from the activity. The three static
 * helpers read an image's drawable resource, take the next started intent, and click a view by its
 * label. The leaderboard and contact tests borrow row and text helpers from RedeemTest.
 */
package com.fennorix.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Profile and avatar choice, the "more" screen, the leaderboard and contact. */
public class ProfileMoreTest extends AppTestBase {

    /**
     * Returns the resource id the drawable was created from, so it can be compared with R.drawable
     * constants; the cast means passing a view that is not an ImageView throws ClassCastException.
     */
    static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call removes and returns the oldest started intent not yet taken, so after two clicks
     * two calls yield the two intents in order.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // first match is clicked; if nothing matches, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void profileShowsTheRecordAndChangesTheAvatar() {
        // The seed gives 1200 coins, 7 roulette games and 9 slot games, which are the three texts
        // checked below.
        signedInUser("Ann", 1200, 7, 9);
        ProfileActivity profile = open(ProfileActivity.class);
        assertEquals("Ann", profile.nameText.getText().toString());
        assertEquals("1200 Coins", profile.coinsText.getText().toString());
        assertEquals("7 Games", profile.roulGamesText.getText().toString());
        assertEquals("9 Games", profile.slotGamesText.getText().toString());
        assertEquals(R.drawable.avtar1, drawable(profile.avatarImage));

        profile.findViewById(R.id.btn_changeimg).performClick();
        idle();
        // The latest dialog is the avatar chooser that the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(R.drawable.avtar1, drawable(dialog.findViewById(R.id.img_curprofile)));
        // The chooser disables the avatar already in use, so it cannot be picked again.
        assertFalse(dialog.findViewById(R.id.avtar1).isEnabled());
        dialog.findViewById(R.id.avtar4).performClick();
        idle();
        // Picking avatar 4 stores 4 as c_avtar. Both the profile image and the chooser preview
        // then switch to it, and the disabled state moves from avatar 1 to avatar 4.
        assertEquals(4L, ((Number) value("Users/" + uid + "/c_avtar")).longValue());
        assertEquals(R.drawable.avtar4, drawable(profile.avatarImage));
        assertEquals(R.drawable.avtar4, drawable(dialog.findViewById(R.id.img_curprofile)));
        assertFalse(dialog.findViewById(R.id.avtar4).isEnabled());
        assertTrue(dialog.findViewById(R.id.avtar1).isEnabled());
        dialog.findViewById(R.id.btn_close2).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void avatarTappedBeforeTheRecordArrivesAndNoUpdatesAfterLeaving() {
        signedInUser("Ann", 1200, 7, 9);
        // setup() runs create, start and resume, and no idle call follows before the click, so the
        // avatar is picked while the screen may still be waiting for the user record.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        profile.findViewById(R.id.btn_changeimg).performClick();
        profile.avatarDialog.findViewById(R.id.avtar4).performClick();
        idle();
        assertEquals(4L, ((Number) value("Users/" + uid + "/c_avtar")).longValue());
        profile.avatarDialog.dismiss();
        // After pause, stop and destroy, a new c_avtar of 2 must leave the image at avatar 4,
        // showing the destroyed screen no longer follows record changes.
        controller.pause().stop().destroy();
        db("Users/" + uid + "/c_avtar").setValue(2);
        idle();
        assertEquals(R.drawable.avtar4, drawable(profile.avatarImage));
    }

    @Test
    public void moreScreenSharesRatesShowsTheLicenceAndLinks() {
        MoreActivity more = open(MoreActivity.class);
        more.findViewById(R.id.btn_share).performClick();
        Intent chooser = next(more);
        // Share opens a chooser wrapping a plain-text send intent whose text contains the download
        // page.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://spinora.example/download"));

        tap(more, "Rate");
        // When a store app can handle it, Rate opens the store details page for this package.
        assertEquals(Uri.parse("market://details?id=com.fennorix.roulette"), next(more).getData());

        tap(more, "Licence");
        // The licence entry opens a dialog, and its close button dismisses it.
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        licence.findViewById(R.id.btn_popupclose).performClick();
        assertFalse(licence.isShowing());

        more.findViewById(R.id.btn_insta).performClick();
        // Each social button starts a view intent on its page, while the leaderboard and contact
        // buttons start those activities.
        Intent insta = next(more);
        assertEquals(Intent.ACTION_VIEW, insta.getAction());
        assertEquals("http://www.instagram.com/spinora_official", insta.getDataString());
        more.findViewById(R.id.btn_fb).performClick();
        assertEquals("https://m.facebook.com/spinora.official", next(more).getDataString());
        more.findViewById(R.id.btn_leader).performClick();
        assertEquals(Leaderboard.class, started(more));
        more.findViewById(R.id.btn_contact).performClick();
        assertEquals(ContactActivity.class, started(more));
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fennorix.roulette"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        // Registers a browser for exactly this web intent, so it is the only rate intent that
        // resolves.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws instead of
        // silently succeeding, so the store intent fails and Rate must fall back to the web
        // address.
        shadowOf((android.app.Application) app()).checkActivities(true);
        MoreActivity more = open(MoreActivity.class);
        tap(more, "Rate");
        assertEquals(web.getData(), next(more).getData());
    }

    @Test
    public void leaderboardPutsTheRichestFirst() {
        // The three users are seeded out of coin order; the board must rank them 5000, 800, 100,
        // numbering them 1 to 3 with each one's name, coins, game counts and avatar.
        db("Users/u1").setValue(RedeemTest.map("name", "Mid", "coins", 800, "roul", 5, "slot", 6, "c_avtar", 2));
        db("Users/u2").setValue(RedeemTest.map("name", "Rich", "coins", 5000, "roul", 40, "slot", 30, "c_avtar", 7));
        db("Users/u3").setValue(RedeemTest.map("name", "Poor", "coins", 100, "roul", 1, "slot", 0, "c_avtar", 3));
        Leaderboard board = open(Leaderboard.class);
        List<View> rows = RedeemTest.rows(board);
        assertEquals(3, rows.size());
        View top = rows.get(0);
        assertEquals("1", RedeemTest.text(top, R.id.txt_c));
        assertEquals("Rich", RedeemTest.text(top, R.id.txt_n));
        assertEquals("5000 Coins", RedeemTest.text(top, R.id.txt_p));
        assertEquals("Roulette: 40", RedeemTest.text(top, R.id.txt_gr));
        assertEquals("Slot: 30", RedeemTest.text(top, R.id.txt_gs));
        assertEquals(R.drawable.avtar7, drawable(top.findViewById(R.id.img_av)));
        assertEquals("2", RedeemTest.text(rows.get(1), R.id.txt_c));
        assertEquals("Mid", RedeemTest.text(rows.get(1), R.id.txt_n));
        assertEquals("3", RedeemTest.text(rows.get(2), R.id.txt_c));
        assertEquals("Poor", RedeemTest.text(rows.get(2), R.id.txt_n));
        // The progress bar is hidden once the rows are filled in.
        assertEquals(View.GONE, board.progressBar.getVisibility());
    }

    @Test
    public void contactShowsTheAddressAndMailsIt() {
        ContactActivity contact = open(ContactActivity.class);
        // The screen shows the support address, and the mail button starts a SENDTO intent with a
        // mailto URI for the same address.
        assertEquals("support@spinora.example", RedeemTest.text(contact.getWindow().getDecorView(), R.id.txt_email));
        contact.findViewById(R.id.btn_mail).performClick();
        Intent mail = next(contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@spinora.example", mail.getDataString());
    }
}
