/*
 * Base for Robolectric tests of the app's activities. Before each test it resets the database and
 * auth singletons and gives every MediaPlayer source a 1000 ms length. The static helpers drain
 * the main looper, read and write database paths, build activities through their full start-up,
 * and report which activity a screen launched.
 */
package com.fennorix.roulette;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Sets the host up as the start command does, with an empty database and no accounts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public String uid;

    @Before
    public void setUpHost() {
        // MediaInfo(1000, 0) means one second of media with no preparation delay, so playback
        // completes once the clock passes 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
    }

    /** Runs what is queued on the main thread (database, auth and ad callbacks). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock, so posts delayed up to that many milliseconds also run; idle()
     * runs only what is already due.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    public static Object value(String path) {
        // The anonymous listener can only capture effectively final locals, so the value comes out
        // through a one-element array; it stays null if the path is empty or the read is
        // cancelled.
        final Object[] out = new Object[1];
        db(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        // The callback is queued on the main looper, so draining it here makes the read finish
        // before returning.
        idle();
        return out[0];
    }

    /** Signs a user in with the record sign-up writes, with the given coins and game counts. */
    public void signedInUser(String name, int coins, int roul, int slot) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + "@mail.example", "password1");
        // Lets sign-up complete so getCurrentUser() is set before its uid is read.
        idle();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("id", uid);
        user.put("name", name);
        user.put("coins", coins);
        user.put("achievement", " ");
        user.put("roul", roul);
        user.put("slot", slot);
        user.put("c_avtar", 1);
        user.put("visible", 1);
        db("Users/" + uid).setValue(user);
        idle();
    }

    public static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start and resume; the idle() after it delivers the database
        // callbacks registered during start-up.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity the given one started last, or null. */
    public static Class<?> started(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each launch is
        // reported once; an intent without a component gives null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
