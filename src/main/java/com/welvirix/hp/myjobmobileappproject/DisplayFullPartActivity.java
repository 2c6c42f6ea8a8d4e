/*
 * Displays the static activity_display_full_part layout and has no logic, state or navigation
 * handling of its own.
 */
package com.welvirix.hp.myjobmobileappproject;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DisplayFullPartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_full_part);
    }
}
