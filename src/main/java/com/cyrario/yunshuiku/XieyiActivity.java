/*
 * Shows one of two agreement pages in a WebView, chosen by the integer "type" extra: 0 shows the
 * privacy agreement and 1 the service agreement. onCreate reads the extra, registers this activity
 * as the close button's click handler and fills in the title and page. Clicking ok_tui finishes
 * the activity.
 */
package com.cyrario.yunshuiku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrario.yunshuiku.client.BaseActivity;

import org.xutils.view.annotation.ViewInject;

public class XieyiActivity extends BaseActivity {
    private final int REQUEST_PHONELOGIN = 0x11;
    @ViewInject(R.id.ok_tui)
    TextView okTui;
    @ViewInject(R.id.wv_xieyi)
    WebView wvXieyi;
    @ViewInject(R.id.xieyi_title)
    TextView xytitle;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_xieyi);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 0, so the privacy page is shown.
        type = intent.getIntExtra("type", 0);
        // The activity itself is the listener; onClick handles only the ok_tui id.
        okTui.setOnClickListener(this);
        System.out.println("type" + type);
        initView(type);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_tui:// 关闭
                XieyiActivity.this.finish();
                break;
        }
    }

    private void initView(int type) {
        // Any other value leaves both the title and the WebView unchanged, so the page stays
        // blank.
        switch (type) {
            case 0: // 0隐私协议
                xytitle.setText("隐私协议");
                wvXieyi.loadUrl("https://www.portal.example/yinsixy.html");
                break;
            case 1: //1服务协议
                xytitle.setText("服务协议");
                wvXieyi.loadUrl("https://www.portal.example/fwxy.html");
                break;
        }
    }
}
