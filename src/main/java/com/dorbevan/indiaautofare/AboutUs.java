/*
 * Shows the About Us screen; on creation it only calls the superclass and inflates
 * activity_about_us, with no other logic.
 */
package com.dorbevan.indiaautofare;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
