/*
 * Shows the activity_shouyi layout on create and does nothing else: it holds no state and no event
 * handling.
 */
package com.cyrario.yunshuiku;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShouyiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyi);

    }


}
