/*
 * Tests the login and register screens by typing into fields, clicking buttons and idling the main
 * looper so auth and database replies arrive. It then checks field errors, alert dialogs, the
 * stored user record and which screen was started. A login screen opened while a user is signed in
 * goes straight to the dashboard, so tests that sign in by hand open the screen before calling
 * signedInUser. title and message read a shown AlertDialog through its Robolectric shadow.
 */
package com.fennorix.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, sign up, sign in and password reset. */
public class StartAndAuthTest extends AppTestBase {

    private static void type(EditText field, String text) {
        field.setText(text);
    }

    private static String title(AlertDialog dialog) {
        // String.valueOf turns a missing title into "null" rather than throwing, so a wrong dialog
        // just fails the equality check.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void signIn(login screen, String email, String password) {
        type(screen.emailField, email);
        type(screen.passwordField, password);
        screen.loginButton.performClick();
        // Idling lets the sign-in reply be handled before the caller looks at errors, dialogs or
        // started screens.
        idle();
    }

    @Test
    public void launcherIsLoginAndASignedInUserGoesToTheDashboard() throws Exception {
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(login.class.getName(), main.getComponent().getClassName());
        login screen = Robolectric.buildActivity(login.class, main).setup().get();
        idle();
        assertEquals(View.VISIBLE, screen.emailField.getVisibility());
        assertEquals(View.VISIBLE, screen.passwordField.getVisibility());
        assertEquals("Login", screen.loginButton.getText().toString());
        assertEquals("Forgot Password", screen.resetPasswordView.getText().toString());
        // With no signed-in user the login form stays up: nothing is started and the screen does
        // not finish.
        assertNull(started(screen));
        assertFalse(screen.isFinishing());

        signedInUser("ann", 100, 0, 0);
        login again = open(login.class);
        // Opened again once a user is signed in, login passes straight to the dashboard and
        // finishes itself.
        assertSame(dashboard.class, started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void signUpWritesTheUserRecordAndOpensTheDashboard() {
        register screen = open(register.class);
        type(screen.nameField, "Ann");
        type(screen.emailField, "ann@mail.example");
        type(screen.passwordField, "password1");
        // idle() lets sign-up and the record write complete before the record is read back.
        screen.signupButton.performClick();
        idle();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> user = (Map<?, ?>) value("Users/" + uid);
        assertEquals(uid, user.get("id"));
        assertEquals("Ann", user.get("name"));
        // A new account starts with 100 coins, roul and slot at 0, and c_avtar and visible at 1.
        assertEquals(100L, ((Number) user.get("coins")).longValue());
        assertEquals(0L, ((Number) user.get("roul")).longValue());
        assertEquals(0L, ((Number) user.get("slot")).longValue());
        assertEquals(1L, ((Number) user.get("c_avtar")).longValue());
        assertEquals(1L, ((Number) user.get("visible")).longValue());
        assertSame(dashboard.class, started(screen));
        assertTrue(screen.isFinishing());

        register other = open(register.class);
        other.findViewById(R.id.btn_frwlogin).performClick();
        assertSame(login.class, started(other));
        assertTrue(other.isFinishing());
    }

    @Test
    public void signUpChecksItsFields() {
        register screen = open(register.class);
        screen.signupButton.performClick();
        // Each click stops at the first failing check, in the order name, email, password, length,
        // so each field must be filled before the next error shows.
        assertEquals("Compulsory Field", screen.nameField.getError().toString());
        type(screen.nameField, "Ann");
        screen.signupButton.performClick();
        assertEquals("Compulsory Field", screen.emailField.getError().toString());
        type(screen.emailField, "ann@mail.example");
        screen.signupButton.performClick();
        assertEquals("Compulsory Field", screen.passwordField.getError().toString());
        type(screen.passwordField, "short");
        screen.signupButton.performClick();
        // "short" has 5 characters and is refused, while "password1", used elsewhere, has 9.
        assertEquals("Password length should be greater than 8", screen.passwordField.getError().toString());
        idle();
        // Failed checks go no further: no user exists, no screen starts and the progress dialog is
        // not left showing.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(started(screen));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void signInOpensTheDashboardAndThePasswordCanBeShown() {
        login screen = open(login.class);
        // The user is created after the screen opens, so login does not skip to the dashboard
        // before the form is used.
        signedInUser("ann", 100, 0, 0);

        ImageView toggle = screen.showPasswordButton;
        toggle.performClick();
        // The first tap shows the password as plain text with the eye icon; the second masks it
        // again with the hide icon.
        assertSame(HideReturnsTransformationMethod.getInstance(), screen.passwordField.getTransformationMethod());
        assertEquals(R.drawable.eye, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertSame(PasswordTransformationMethod.getInstance(), screen.passwordField.getTransformationMethod());
        assertEquals(R.drawable.hide, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        signIn(screen, "ann@mail.example", "password1");
        assertSame(dashboard.class, started(screen));
        assertTrue(screen.isFinishing());
        assertFalse(screen.progressDialog.isShowing());
        db("Users/" + uid + "/coins").setValue(110);
        idle();
        // A later change to the user's coins must not start the dashboard a second time.
        assertNull(started(screen));

        login other = open(login.class);
        other.findViewById(R.id.btn_frwsignup).performClick();
        assertSame(register.class, started(other));
    }

    @Test
    public void signInChecksItsFieldsAndShowsAWrongPassword() {
        login screen = open(login.class);
        signedInUser("ann", 100, 0, 0);

        signIn(screen, "", "password1");
        assertEquals("Compulsory Field", screen.emailField.getError().toString());
        signIn(screen, "ann@mail.example", "");
        assertEquals("Compulsory Field", screen.passwordField.getError().toString());
        signIn(screen, "ann@mail.example", "short");
        assertEquals("Password length should be greater than 8", screen.passwordField.getError().toString());
        assertNull(started(screen));
        // The field checks raised no error alert: the latest alert dialog is still the progress
        // dialog.
        assertSame(screen.progressDialog, ShadowAlertDialog.getLatestAlertDialog());

        signIn(screen, "ann@mail.example", "password2");
        // A password that passes the checks clears earlier field errors, and the wrong-password
        // reply comes back as an alert.
        assertNull(screen.emailField.getError());
        assertNull(screen.passwordField.getError());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops it's an error !", title(alert));
        assertEquals("The password is wrong for this email address.", message(alert));
        assertNull(started(screen));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void passwordResetForKnownAndUnknownAddresses() {
        login screen = open(login.class);
        signedInUser("ann", 100, 0, 0);

        screen.resetPasswordView.performClick();
        assertEquals(1, screen.mode);
        // Mode 1 is password reset: the password field is gone and both buttons are relabelled.
        assertEquals(View.GONE, screen.passwordField.getVisibility());
        assertEquals("Go back", screen.resetPasswordView.getText().toString());
        assertEquals(" Reset Password ", screen.loginButton.getText().toString());

        screen.loginButton.performClick();
        // The reset check's message has a lower-case f, unlike the "Compulsory Field" of sign-in
        // and sign-up.
        assertEquals("Compulsory field", screen.emailField.getError().toString());

        type(screen.emailField, "ann@mail.example");
        screen.loginButton.performClick();
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password Reset Successful", title(alert));
        // A successful reset returns to mode 0, restores the login labels and clears the email
        // field.
        assertEquals(0, screen.mode);
        assertEquals(View.VISIBLE, screen.passwordField.getVisibility());
        assertEquals("Login", screen.loginButton.getText().toString());
        assertEquals("Forgot Password", screen.resetPasswordView.getText().toString());
        assertEquals("", screen.emailField.getText().toString());

        screen.resetPasswordView.performClick();
        type(screen.emailField, "bob@mail.example");
        screen.loginButton.performClick();
        idle();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops it's an error !", title(alert));
        assertEquals("There is no account with this email address.", message(alert));
        // A failed reset stays in mode 1 so the address can be corrected; tapping the link again
        // goes back.
        assertEquals(1, screen.mode);

        screen.resetPasswordView.performClick();
        assertEquals(0, screen.mode);
        assertEquals(View.VISIBLE, screen.passwordField.getVisibility());
        assertNull(started(screen));
    }
}
