// Stand-in for Firebase's FirebaseException: the failure the stand-in services report (see README).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
