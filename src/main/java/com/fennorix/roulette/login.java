/*
 * Runs the sign-in screen, with a looping background video behind a form. The form either signs a
 * user in with email and password through Firebase Authentication or, in its other mode, sends a
 * password-reset email. The int field mode decides which action the main button runs, and the
 * reset link flips it between 0 and 1 while hiding or showing the password field. A successful
 * sign-in reads the user's node under "Users" once before opening the dashboard as a fresh task.
 * If a user is already signed in, onStart skips the form and goes straight to the dashboard.
 */
package com.fennorix.roulette;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class login extends AppCompatActivity {

    public TextView resetPasswordView;

    public EditText emailField, passwordField;
    public Button loginButton;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    /**
     * 0 is login mode and 1 is password-reset mode. The reset link toggles it, the main button's
     * click handler branches on it, and a successful reset email sets it back to 0.
     */
    public int mode = 0;
    public VideoView videoView;
    public ImageView showPasswordButton;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a signed-in user who lands here is sent on to the dashboard, and
        // this activity is finished so it does not stay on the back stack.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startActivity(new Intent(login.this, dashboard.class));
            finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Replacing image source when password is visible or not visible
        showPasswordButton = (ImageView) findViewById(R.id.show_pass_btn);
        showPasswordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // If the field is currently masked with the shared password transformation, it
                // switches to plain text and the eye icon. Otherwise it goes back to masking and
                // the hide icon. passwordField is only assigned further down in onCreate, which
                // works because clicks arrive after onCreate returns.
                if (passwordField.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    showPasswordButton.setImageResource(R.drawable.eye);

                    //Show Password
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else{
                    showPasswordButton.setImageResource(R.drawable.hide);

                    //Hide Password
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());


                }
            }
        });


        //full screen layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky mode hides the status and navigation bars, and they return briefly
            // on a swipe. The version check guards flags that need API 19 or later.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }


        // full screen video view

        videoView = (VideoView) findViewById(R.id.loginvideo);
        // Builds an android.resource URI to the raw video in this app's own package, so VideoView
        // can play it without a file path.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loginback);
        videoView.setVideoURI(video);
        videoView.start();

        // Starting again from the completion callback makes the clip loop without end.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });




        // onclick for next activity

        findViewById(R.id.btn_frwsignup).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Finishing here takes the login screen off the back stack, so pressing back from
                // registration does not return to it.
                startActivity(new Intent(login.this, register.class));
                finish();
            }
        });

        //XML-Java Connection
        resetPasswordView = (TextView) findViewById(R.id.btn_resetpass);
        emailField = (EditText) findViewById(R.id.emailid);
        passwordField = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.btn_login);
        // Both branches of the login button use this auth instance, one to sign in and one to send
        // the reset email.
        auth = FirebaseAuth.getInstance();

        //Interactions
        resetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Changing Modes
                if (mode == 1) {
                    mode = 0;
                    emailField.setError(null);
                    passwordField.setVisibility(View.VISIBLE);
                    resetPasswordView.setText("Forgot Password");
                    loginButton.setText("Login");
                } else {
                    // Reset mode needs only the email, so the password field is hidden until the
                    // mode is switched back.
                    mode = 1;
                    passwordField.setVisibility(View.GONE);
                    resetPasswordView.setText("Go back");
                    loginButton.setText(" Reset Password ");
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Checking Mode
                if (mode != 1) {



                    // The dialog is shown before validation, so each failed check below must
                    // dismiss it before returning, or it would stay on screen.
                    progressDialog = new ProgressDialog(login.this, R.style.AppCompatAlertDialogStyle);
                    progressDialog.setMessage("One Moment Please");
                    progressDialog.show();
                    final String email = emailField.getText().toString();
                    final String password = passwordField.getText().toString();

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

                    // Only passwords of 8 or more characters reach the sign-in request. For
                    // example, a 7-character password dismisses the dialog, sets the field error
                    // and returns.
                    if (password.length() >= 8){
                        passwordField.setError(null);
                        emailField.setError(null);

                    }

                    else {
                        progressDialog.dismiss();
                        passwordField.setError("Password length should be greater than 8");
                        return;

                    }


                    // Email and password sign-in request
                    auth.signInWithEmailAndPassword(email, password)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    //Login Success
                                    if (task.isSuccessful()) {


                                        // After a successful sign-in, reads the user's node under
                                        // "Users", keyed by UID, just once. onDataChange ignores
                                        // the snapshot's contents, so the dashboard opens as soon
                                        // as the read returns.
                                        Query getServer = FirebaseDatabase.getInstance().getReference().child("Users")
                                                .child(auth.getCurrentUser().getUid());
                                        ValueEventListener listener = new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                progressDialog.dismiss();
                                                Intent intent = new Intent(login.this, dashboard.class);
                                                // CLEAR_TASK together with NEW_TASK makes the
                                                // dashboard the root of a new task and removes this
                                                // screen and any earlier ones, so back does not lead
                                                // to login.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                finish();
                                            }


                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {
                                                // If the read is cancelled, the user stays on this
                                                // screen with a generic toast.
                                                progressDialog.dismiss();
                                                Toast.makeText(login.this, "Error", Toast.LENGTH_SHORT).show();
                                            }
                                        };

                                        getServer.addListenerForSingleValueEvent(listener);

                                    }

                                    //Login Failure
                                    else {
                                        // The dialog shows the message of the exception carried by
                                        // the failed sign-in task.
                                        progressDialog.dismiss();
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(login.this, R.style.AppCompatAlertDialogStyle);
                                        builder.setTitle("Oops it's an error !");
                                        builder.setMessage(task.getException().getMessage());
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        builder.create().show();
                                    }
                                }
                            });
                }
                else {
                    // In reset mode only the email is read, and an empty one gets both a toast and
                    // a field error before anything is sent.
                    final String email = emailField.getText().toString();

                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(login.this, "Enter Email address", Toast.LENGTH_SHORT).show();
                        emailField.setError("Compulsory field");
                        return;
                    }

                    // This local dialog shadows the field, so the reset callback dismisses this
                    // instance and not the one from the login branch.
                    final ProgressDialog progressDialog = new ProgressDialog(login.this, R.style.AppCompatAlertDialogStyle);
                    progressDialog.setMessage("One Moment Please");
                    progressDialog.show();
                    emailField.setError(null);

                    // Password reset email request
                    auth.sendPasswordResetEmail(email)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        progressDialog.dismiss();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(login.this, R.style.AppCompatAlertDialogStyle);
                                        builder.setTitle("Password Reset Successful");
                                        builder.setMessage("Password reset link has been send to your Email, Kindly check your mail");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.create().show();

                                        //Back to previous mode(i.e. login mode)
                                        mode = 0;
                                        passwordField.setVisibility(View.VISIBLE);
                                        loginButton.setText("Login");
                                        emailField.setText("");
                                        resetPasswordView.setVisibility(View.VISIBLE);
                                        resetPasswordView.setText("Forgot Password");
                                        return;
                                    } else {
                                        progressDialog.dismiss();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(login.this, R.style.AppCompatAlertDialogStyle);
                                        builder.setTitle("Oops it's an error !");
                                        builder.setMessage(task.getException().getMessage());
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.create().show();
                                    }
                                }
                            });
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback whenever the screen comes back to the foreground and sets the looping
        // completion listener again.
        videoView.start();


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }
}
