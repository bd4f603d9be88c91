// Stand-in for Firebase Auth's FirebaseAuth: e-mail and password accounts kept in memory, results on the main thread (see README).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** For tests: the next getInstance() has no accounts and nobody signed in. */
    public static synchronized void reset() {
        instance = null;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Adds the account and signs it in; fails if the e-mail address already has one. */
    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        return later(new Callable<AuthResult>() {
            @Override
            public AuthResult call() throws FirebaseException {
                // Firebase Auth raises FirebaseAuthUserCollisionException for an address in use;
                // this stub raises a plain FirebaseException.
                if (users.containsKey(email)) {
                    throw new FirebaseException("The email address is already in use by another account.");
                }
                users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28)));
                // Any password is kept here, while Firebase Auth rejects one under six characters
                // with FirebaseAuthWeakPasswordException.
                passwords.put(email, password);
                return signIn(email);
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        return later(new Callable<AuthResult>() {
            @Override
            public AuthResult call() throws FirebaseException {
                if (!users.containsKey(email)) {
                    throw new FirebaseException("There is no account with this email address.");
                }
                if (!passwords.get(email).equals(password)) {
                    throw new FirebaseException("The password is wrong for this email address.");
                }
                return signIn(email);
            }
        });
    }

    /** Succeeds for an e-mail address that has an account (no mail is sent from here). */
    public Task<Void> sendPasswordResetEmail(final String email) {
        return later(new Callable<Void>() {
            @Override
            public Void call() throws FirebaseException {
                if (!users.containsKey(email)) {
                    throw new FirebaseException("There is no account with this email address.");
                }
                return null;
            }
        });
    }

    private AuthResult signIn(String email) {
        currentUser = users.get(email);
        return new AuthResult();
    }

    /** Does the work on the main thread later, as the service answers, and completes the Task with its outcome. */
    private <T> Task<T> later(final Callable<T> work) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                T result;
                synchronized (FirebaseAuth.this) {
                    try {
                        result = work.call();
                    } catch (Exception e) {
                        source.setException(e);
                        return;
                    }
                }
                source.setResult(result);
            }
        });
        return source.getTask();
    }
}
