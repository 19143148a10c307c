/*
 * Reuses the scanner flow and sends the scanned text to CardInfoActivity under the extra key
 * "activate".
 */
package com.cyrario.yunshuiku;

import com.cyrario.yunshuiku.shouye.CardInfoActivity;

/**
 * 扫码激活水卡：扫描结果带回水卡信息页 CardInfoActivity，由它发起激活。
 */
public class CaptureCardActivity extends CaptureActivity {
    public CaptureCardActivity() {
        super("扫码激活水卡", CardInfoActivity.class, "activate");
    }
}
