package com.cyrario.yunshuiku;

/**
 * 扫码设置一键打水设备：扫描设备二维码，把设备地址交给一键打水页 YijianZfActivity。
 */
public class CaptureYijianActivity extends CaptureActivity {
    /**
     * Reuses the scanner flow; the scanned text reaches YijianZfActivity under the extra key
     * "result".
     */
    public CaptureYijianActivity() {
        super("扫码设置一键打水", YijianZfActivity.class, "result");
    }
}
