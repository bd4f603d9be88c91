/*
 * Shows the support address in txt_email and, on a tap of btn_mail, starts an ACTION_SENDTO intent
 * with a mailto URI built from the same constant, so the mail app opens with it as the recipient.
 */
package com.fennorix.roulette;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the support address and opens the mail app addressed to it.
 */
public class ContactActivity extends AppCompatActivity {
    /**
     * One constant feeds both the visible text and the mailto URI, so changing it here changes
     * both.
     */
    public static final String SUPPORT_EMAIL = "support@spinora.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ((TextView) findViewById(R.id.txt_email)).setText(SUPPORT_EMAIL);
        findViewById(R.id.btn_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactActivity.this.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL)));
            }
        });
    }
}
