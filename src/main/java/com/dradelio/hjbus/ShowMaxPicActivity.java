/*
 * Screen that only inflates activity_show_max_pic and holds no other logic.
 */
package com.dradelio.hjbus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShowMaxPicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_max_pic);
    }
}
