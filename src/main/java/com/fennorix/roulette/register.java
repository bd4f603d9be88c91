/*
 * Validates the sign-up form and creates an email/password account. Each tap shows a progress
 * dialog and checks name, email and password in that order. On the first empty field it dismisses
 * the dialog, marks that field and stops; a password shorter than 8 characters is rejected the
 * same way. When all checks pass, the errors are cleared and account creation starts, with
 * RegisterCompleteListener holding this activity and the entered name.
 */
package com.fennorix.roulette;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.roulette.RegisterCompleteListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

/**
 * Sign-up screen: creates the account, then RegisterCompleteListener writes the user record and
 * opens the dashboard.
 */
public class register extends AppCompatActivity {

    public EditText nameField, emailField, passwordField;
    public Button signupButton;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    public DatabaseReference userRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        findViewById(R.id.btn_frwlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting the login screen takes this one off the back stack.
                startActivity(new Intent(register.this, login.class));
                finish();
            }
        });

        nameField = (EditText) findViewById(R.id.username);
        emailField = (EditText) findViewById(R.id.emailid);
        passwordField = (EditText) findViewById(R.id.password);
        signupButton = (Button) findViewById(R.id.btn_signup);
        auth = FirebaseAuth.getInstance();

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on every tap and stored in the field, replacing any earlier
                // one.
                progressDialog = new ProgressDialog(register.this, R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("One Moment Please");
                progressDialog.show();
                final String name = nameField.getText().toString();
                final String email = emailField.getText().toString();
                final String password = passwordField.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    progressDialog.dismiss();
                    nameField.setError("Compulsory Field");
                    return;
                }

                if (TextUtils.isEmpty(email)) {
                    progressDialog.dismiss();
                    emailField.setError("Compulsory Field");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    progressDialog.dismiss();
                    passwordField.setError("Compulsory Field");
                    return;
                }

                // A length of 8 or more passes: "abcdefgh" is accepted, "abcdefg" is not.
                if (password.length() >= 8) {
                    nameField.setError(null);
                    emailField.setError(null);
                    passwordField.setError(null);
                } else {
                    progressDialog.dismiss();
                    passwordField.setError("Password length should be greater than 8");
                    return;
                }

                // The progress dialog stays up on this path; it is a public field, so the listener
                // can reach it through the activity it holds.
                auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(new RegisterCompleteListener(register.this, name));
            }
        });
    }
}
