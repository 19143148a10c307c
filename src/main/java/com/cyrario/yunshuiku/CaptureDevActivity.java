package com.cyrario.yunshuiku;

/**
 * 扫码充值：扫描设备二维码，把设备地址交给会员充值页 SaomaChonzhiActivity。
 */
public class CaptureDevActivity extends CaptureActivity {
    /**
     * Reuses the scanner flow; the scanned text reaches SaomaChonzhiActivity as extra "devsn".
     */
    public CaptureDevActivity() {
        super("扫码充值", SaomaChonzhiActivity.class, "devsn");
    }
}
