/*
 * Shows a result screen for the "result" intent extra and, when its button is tapped, builds and
 * logs a trade string without sending any request.
 */
package com.cyrario.yunshuiku;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyrario.yunshuiku.client.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultzfheiActivity extends BaseActivity {

    TextView resultTv, resultbtn;
    String resulttext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultzfhei);
        resultTv = findViewById(R.id.result_text);
        resultbtn = findViewById(R.id.result_btn_hei);
        resultTv.setOnClickListener(this);
        resultbtn.setOnClickListener(this);
        resulttext = getIntent().getStringExtra("result");

    }

    @Override
    public void onClick(View v) {

        // Only the button is handled here; clicks on resultTv fall to default and do nothing.
        switch (v.getId()) {
            case R.id.result_btn_hei:
                dashui();
                break;

            default:
                break;
        }
    }


    private void dashui() {


        // The trade string is "XF" followed by 14 digits. In this pattern hh is the hour on a
        // 12-hour clock (01 to 12), with no AM/PM marker.
        long d = System.currentTimeMillis();
        Date date = new Date(d);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        String trade = "XF"+formatter.format(date);
        Log.e("TGA","appid:YOUR_APP_ID,user:10000000000,trade:"+trade+",device:000000000000000");
    }

}
