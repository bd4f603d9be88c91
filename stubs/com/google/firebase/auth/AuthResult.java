// Stand-in for Firebase Auth's AuthResult: what a sign-in or sign-up Task holds; the app reads the user from FirebaseAuth.getCurrentUser() (see README).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
