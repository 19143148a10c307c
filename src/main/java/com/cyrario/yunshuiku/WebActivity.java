/*
 * Shows the activity_web_view layout on create; no loading, state or handlers are set here.
 */
package com.cyrario.yunshuiku;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
    }

}
