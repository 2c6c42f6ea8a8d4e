/*
 * Offers the language choice. The English button opens MainActivity and the Sinhala button opens
 * SinhalaMainActivity. Both finish this screen, so pressing back from either main screen does not
 * return to the choice.
 */
package com.welvirix.hp.myjobmobileappproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class LanguageMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_menu);

        findViewById(R.id.english_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LanguageMenuActivity.this, MainActivity.class));
                finish();
            }
        });

        findViewById(R.id.sinhala_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LanguageMenuActivity.this, SinhalaMainActivity.class));
                finish();
            }
        });
    }
}
