/*
 * Tests the redeem section, the gift card and coupon lists, and the two forms that write a redeem
 * request and take coins and games from the user. The static helpers build maps for seeding
 * records, collect a list's rows in screen order, and read a TextView's text. Two more build the
 * extras a form expects and read back the single request written under a path. ProfileMoreTest
 * reuses map, rows and text. The final tests pin the redeem rule: coins must cover the cost, and
 * each game count must reach ten per full thousand coins held. Those games are then deducted.
 */
package com.fennorix.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The redeem section, the gift card and coupon lists and the two redeem forms. */
public class RedeemTest extends AppTestBase {

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key then value, so map("a", 1, "b", 2) gives {a=1, b=2}. An odd
        // count throws ArrayIndexOutOfBoundsException on the last key, a non-String key throws
        // ClassCastException, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The list's rows from top to bottom, once laid out. */
    static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The idle call runs before the children are read, so rows bound after the data arrives
        // are included; only attached children are collected.
        idleFor(100);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Child order need not match screen order, so rows are sorted by top edge, putting the
        // highest row first.
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The cost goes in as a String such as "1000", the same form the lists pass to the forms; the
     * image name is fixed.
     */
    static Intent form(String idKey, String id, String nameKey, String name, String coins) {
        return new Intent().putExtra(idKey, id).putExtra(nameKey, name)
                .putExtra("Coins_Value", coins).putExtra("Image", "card.png");
    }

    /** The one request written under path, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> request(String path) {
        Map<String, Object> requests = (Map<String, Object>) value(path);
        // Null means no request was written under the path, which lets callers tell a refused
        // redeem from an accepted one.
        if (requests == null) {
            return null;
        }
        // Requests sit under some key below the path; exactly one must exist, and its body is
        // returned whatever that key is.
        assertEquals(1, requests.size());
        return (Map<String, Object>) requests.values().iterator().next();
    }

    void assertUser(int coins, int roul, int slot) {
        // Each count is read as a Number and compared as an int, so any stored integer type
        // passes.
        assertEquals(coins, ((Number) value("Users/" + uid + "/coins")).intValue());
        assertEquals(roul, ((Number) value("Users/" + uid + "/roul")).intValue());
        assertEquals(slot, ((Number) value("Users/" + uid + "/slot")).intValue());
    }

    @Test
    public void redeemSectionLinksToBothLists() {
        RedeemSection section = open(RedeemSection.class);
        assertEquals(5, section.imageFlipper.getChildCount());
        // The coupons layout starts Rewardsgiftcard and the gift card layout starts
        // RewardsActivity.
        section.findViewById(R.id.layout_coupons).performClick();
        assertEquals(Rewardsgiftcard.class, started(section));
        section.findViewById(R.id.layout_giftcard).performClick();
        assertEquals(RewardsActivity.class, started(section));
    }

    @Test
    public void giftCardListShowsCardsAndOpensTheMatchingForm() {
        db("GiftCards/a").setValue(map("GiftCard_Id", "G1", "GiftCard_Name", "Paytm Cash",
                "Coins_Value", 5000, "Company_Name", "Money", "Image", "paytm.png"));
        db("GiftCards/b").setValue(map("GiftCard_Id", "G2", "GiftCard_Name", "Book Voucher",
                "Coins_Value", 2000, "Company_Name", "Books", "Image", "book.png"));
        Rewardsgiftcard screen = open(Rewardsgiftcard.class);
        // A dialog is showing right after the list opens, while the cards load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<View> rows = rows(screen);
        assertEquals(2, rows.size());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals("Paytm Cash", text(rows.get(0), R.id.txt_couponname));
        assertEquals("5000 Coins", text(rows.get(0), R.id.txt_coinsvalue));
        assertEquals("Book Voucher", text(rows.get(1), R.id.txt_couponname));

        // The first card opens redeemmoney with its values under GiftCard_ keys; the second opens
        // redeemrequest with the same kind of values under Coupon_ keys. In both, Coins_Value
        // arrives as text.
        rows.get(0).performClick();
        Intent money = shadowOf(screen).getNextStartedActivity();
        assertEquals(redeemmoney.class.getName(), money.getComponent().getClassName());
        assertEquals("G1", money.getStringExtra("GiftCard_Id"));
        assertEquals("Paytm Cash", money.getStringExtra("GiftCard_Name"));
        assertEquals("5000", money.getStringExtra("Coins_Value"));
        assertEquals("paytm.png", money.getStringExtra("Image"));

        rows.get(1).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(redeemrequest.class.getName(), request.getComponent().getClassName());
        assertEquals("G2", request.getStringExtra("Coupon_Id"));
        assertEquals("Book Voucher", request.getStringExtra("Coupon_Name"));
        assertEquals("2000", request.getStringExtra("Coins_Value"));
        assertEquals("book.png", request.getStringExtra("Image"));
    }

    @Test
    public void couponListIsOrderedByCostAndOutOfStockCouponsCannotBeRedeemed() {
        // The coupons are seeded as Big, Small, Mid; the list must order them by ascending cost:
        // 500, 1000, 3000.
        db("Coupons/a").setValue(map("Coupon_Name", "Big", "Coins_Value", 3000, "Image", "big.png",
                "Coupon_Id", "C1", "Quantity", 4));
        db("Coupons/b").setValue(map("Coupon_Name", "Small", "Coins_Value", 500, "Image", "small.png",
                "Coupon_Id", "C2", "Quantity", 0));
        db("Coupons/c").setValue(map("Coupon_Name", "Mid", "Coins_Value", 1000, "Image", "mid.png",
                "Coupon_Id", "C3", "Quantity", 2));
        RewardsActivity screen = open(RewardsActivity.class);
        List<View> rows = rows(screen);
        assertEquals(3, rows.size());
        assertEquals("Small", text(rows.get(0), R.id.txt_couponname));
        assertEquals("Mid", text(rows.get(1), R.id.txt_couponname));
        assertEquals("Big", text(rows.get(2), R.id.txt_couponname));
        assertEquals("1000 Coins", text(rows.get(1), R.id.txt_coinsvalue));

        // Small has quantity 0, so its row shows the out-of-stock mark and dims the image to alpha
        // 0.2. A click on it gives a toast and starts no form.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.img_ofs).getVisibility());
        assertEquals(0.2f, rows.get(0).findViewById(R.id.imageView).getAlpha(), 0.001);
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.img_ofs).getVisibility());
        rows.get(0).performClick();
        assertEquals("Temporarily out of stock Check back again in few days", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        rows.get(1).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(redeemrequest.class.getName(), request.getComponent().getClassName());
        assertEquals("C3", request.getStringExtra("Coupon_Id"));
        assertEquals("Mid", request.getStringExtra("Coupon_Name"));
        assertEquals("1000", request.getStringExtra("Coins_Value"));
        assertEquals("mid.png", request.getStringExtra("Image"));

        // Raising the quantity to 5 must refresh the live list so that no row stays marked or
        // dimmed; rows() is called again to read the rebound views.
        db("Coupons/b/Quantity").setValue(5);
        for (View row : rows(screen)) {
            assertEquals(View.GONE, row.findViewById(R.id.img_ofs).getVisibility());
            assertEquals(1f, row.findViewById(R.id.imageView).getAlpha(), 0.001);
        }
    }

    @Test
    public void redeemMoneyToPaytmWritesTheRequestAndDeducts() {
        // The user has 2500 coins, 30 roulette and 25 slot games; two full thousands need 20 of
        // each, which both counts meet.
        signedInUser("Ann", 2500, 30, 25);
        redeemmoney screen = open(redeemmoney.class, form("GiftCard_Id", "G1", "GiftCard_Name", "Paytm Cash", "1500"));
        assertEquals("2500", screen.coinsView.getText().toString());
        assertEquals("Paytm Cash", screen.giftCardNameView.getText().toString());
        // The default payout choice hides the account field and asks for a phone number in
        // numberView.
        assertEquals(View.GONE, screen.accountView.getVisibility());
        assertEquals("Enter M.No. registered with Paytm", screen.numberView.getHint().toString());
        screen.emailView.setText("ann@mail.example");
        screen.numberView.setText("9876543210");
        screen.checkoutButton.performClick();
        idle();
        // The request lands under the first payout type's path, keyed by the user id.
        Map<String, Object> request = request("GiftCard_Request/Paytm/" + uid);
        assertEquals("ann@mail.example", request.get("Email_id"));
        assertEquals("9876543210", request.get("Paytm_Number"));
        assertEquals("G1", request.get("GiftCard_Id"));
        assertEquals("Paytm Cash", request.get("Deal"));
        // 2 full thousands held: 20 games of each kind are used up.
        assertUser(1000, 10, 5);
        // On success, the form shows a toast and finishes.
        assertEquals("You will be updated with an email within 3 business days", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redeemMoneyToBankAsksForAccountAndIfsc() {
        // The user has 1000 coins and 10 games of each kind, exactly enough for one thousand, so
        // everything is used and all counts end at 0.
        signedInUser("Bob", 1000, 10, 10);
        redeemmoney screen = open(redeemmoney.class, form("GiftCard_Id", "G1", "GiftCard_Name", "Cash", "1000"));
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        // Selecting the second entry switches to bank payout, which shows the account and IFSC
        // fields and reuses numberView for the holder name. Idling lets the selection callback run
        // first.
        idleFor(100);
        assertEquals(View.VISIBLE, screen.accountView.getVisibility());
        assertEquals(View.VISIBLE, screen.ifscView.getVisibility());
        assertEquals("Enter Bank A/c holder name", screen.numberView.getHint().toString());
        screen.emailView.setText("bob@mail.example");
        screen.numberView.setText("Bob B");
        screen.accountView.setText("123456");
        screen.ifscView.setText("BANK0001");
        screen.checkoutButton.performClick();
        idle();
        // Bank requests go under Bank_Ac and carry the holder name, account and IFSC fields.
        Map<String, Object> request = request("GiftCard_Request/Bank_Ac/" + uid);
        assertEquals("Bob B", request.get("Name"));
        assertEquals("123456", request.get("A/C no"));
        assertEquals("BANK0001", request.get("Ifsc"));
        assertEquals("G1", request.get("GiftCard_Id"));
        assertUser(0, 0, 0);
    }

    @Test
    public void redeemRequestWritesTheCouponRequestAndDeducts() {
        // 1500 coins hold one full thousand, so 10 of each game are taken: 1500 - 1000 = 500
        // coins, 10 - 10 = 0 roulette, 12 - 10 = 2 slot.
        signedInUser("Cid", 1500, 10, 12);
        redeemrequest screen = open(redeemrequest.class, form("Coupon_Id", "C3", "Coupon_Name", "Mid", "1000"));
        assertEquals("1500", screen.coinsView.getText().toString());
        assertEquals("Mid", screen.couponNameView.getText().toString());
        assertEquals("1000 Coins", screen.couponValueView.getText().toString());
        ((EditText) screen.emailView).setText("cid@mail.example");
        screen.checkoutButton.performClick();
        idle();
        Map<String, Object> request = request("Coupon_Request/" + uid);
        assertEquals("cid@mail.example", request.get("Email_id"));
        assertEquals("C3", request.get("Coupon_Id"));
        assertEquals("Mid", request.get("Deal"));
        assertUser(500, 0, 2);
        assertEquals("You will be updated with an email within 3 business days", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSecondCheckoutTapWhileTheRequestIsWrittenIsIgnored() throws InterruptedException {
        // Both forms are checked, each with its own freshly seeded user.
        for (Class<? extends Activity> type : new Class[]{redeemrequest.class, redeemmoney.class}) {
            signedInUser("Dee" + type.getSimpleName(), 2000, 50, 50);
            // The intent carries both sets of keys, so either form finds its extras.
            View checkout = open(type, form("GiftCard_Id", "G", "GiftCard_Name", "Cash", "1000")
                    .putExtra("Coupon_Id", "C").putExtra("Coupon_Name", "Deal")).findViewById(R.id.btn_checkout);
            // Two taps are attempted, skipping a disabled button; the sleep between them means a
            // second write would get a different key and fail request()'s single-entry check.
            for (int tap = 0; tap < 2; tap++) {
                if (checkout.isEnabled()) {
                    checkout.performClick();
                }
                Thread.sleep(1000); // the request's key is the time to the second
            }
            idle();
            request(type == redeemmoney.class ? "GiftCard_Request/Paytm/" + uid : "Coupon_Request/" + uid);
            // 2000 coins at a cost of 1000 lose 1000 coins and 20 games of each kind only once,
            // not twice.
            assertUser(1000, 30, 30);
        }
    }

    /** Redeems with the given balance on both forms; true when both accept, and then checks the deduction. */
    boolean redeem(String name, int coins, int roul, int slot, int cost) {
        // The same balance runs through the coupon form, then the money form. accepted holds the
        // first form's outcome, so the second form must agree with it. Boxed null marks that no
        // form has run yet.
        Boolean accepted = null;
        for (Class<? extends Activity> type : new Class[]{redeemrequest.class, redeemmoney.class}) {
            signedInUser(name + type.getSimpleName(), coins, roul, slot);
            Activity screen = type == redeemmoney.class
                    ? open(redeemmoney.class, form("GiftCard_Id", "G", "GiftCard_Name", "Cash", "" + cost))
                    : open(redeemrequest.class, form("Coupon_Id", "C", "Coupon_Name", "Deal", "" + cost));
            // Clearing toasts makes the check below see only this checkout's toast.
            ShadowToast.reset();
            screen.findViewById(R.id.btn_checkout).performClick();
            idle();
            // A request under the path means the redeem was accepted.
            Object written = type == redeemmoney.class ? value("GiftCard_Request/Paytm/" + uid) : value("Coupon_Request/" + uid);
            if (accepted != null) {
                assertEquals(accepted, written != null);
            }
            accepted = written != null;
            if (accepted) {
                // Games taken depend on coins held, not on the cost, and use integer division:
                // 2500 / 1000 * 10 = 20, while 999 / 1000 * 10 = 0.
                int games = coins / 1000 * 10;
                assertUser(coins - cost, roul - games, slot - games);
            } else {
                assertEquals("Error games or coins not enough", ShadowToast.getTextOfLatestToast());
                assertUser(coins, roul, slot);
                // A refused redeem leaves the balance unchanged and keeps the form open.
                assertTrue(!screen.isFinishing());
            }
        }
        // The loop runs twice, so accepted is set before it is unboxed here.
        return accepted;
    }

    @Test
    public void redeemNeedsEnoughCoinsAndTenGamesOfEachKindPerThousandCoinsHeld() {
        // exact: 2000 coins need 20 of each, which is met. under: below 1000 coins no games are
        // needed. poor: coins below the cost. fewroul and fewslot: one game short of the 20 needed
        // on one side.
        assertTrue(redeem("exact", 2000, 20, 20, 2000));
        assertTrue(redeem("under", 999, 0, 0, 999));
        assertTrue(!redeem("poor", 900, 50, 50, 1000));
        assertTrue(!redeem("fewroul", 2000, 19, 50, 1000));
        assertTrue(!redeem("fewslot", 2000, 50, 19, 1000));
    }
}
