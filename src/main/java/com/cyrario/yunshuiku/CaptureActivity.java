/*
 * Hosts a QR scanner view and forwards the decoded text to a configurable activity under a
 * configurable extra name, then closes this screen. The no-argument constructor fills in the
 * water-drawing defaults. Subclasses pass their own title, target and extra key through the
 * protected constructor. The camera runs only between onStart and onStop. The scanner's delegate
 * callbacks lead either to the result hand-off or to the permission dialog.
 */
package com.cyrario.yunshuiku;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyrario.yunshuiku.client.BaseActivity;

/**
 * 扫码打水：扫描设备二维码，把扫到的设备地址交给打水页 ResultzfActivity。
 * 其它扫码页继承它，只换标题、结果交给的页面和extra名。
 */
public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView mZXingView;
    private ImageView saomaIv;
    private TextView tvtitle;
    /**
     * These three are set once by a constructor. They are used as the header text, as the Intent
     * target and as the extra key for the scanned text.
     */
    private final String title;
    private final Class<?> target;
    private final String extra;

    public CaptureActivity() {
        this("扫码打水", ResultzfActivity.class, "result");
    }

    /**
     * Android creates activities through their public no-argument constructor, so each subclass
     * must declare one that calls this constructor with its own values.
     */
    protected CaptureActivity(String title, Class<?> target, String extra) {
        this.title = title;
        this.target = target;
        this.extra = extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        mZXingView = findViewById(R.id.zxingview);
        tvtitle = findViewById(R.id.saoma_title_top);
        tvtitle.setText(title);
        // Registers this activity so the scanner calls back into onScanQRCodeSuccess or
        // onScanQRCodeOpenCameraError.
        mZXingView.setDelegate(this);

        saomaIv = findViewById(R.id.saoma_fanhui_jiantou);
        saomaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览
        mZXingView.startSpotAndShowRect(); // 显示扫描框并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * Gives a 200 ms vibration as feedback that a code was read; vibrate(long) takes milliseconds.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Passes the decoded text unchanged to the target activity and then finishes. Because of
     * finish(), pressing back on the target does not return to the scanner.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        Intent intent = new Intent(this, target);
        intent.putExtra(extra, result);
        startActivity(intent);
        finish();
    }

    /**
     * Runs when the camera cannot be opened. The positive button opens this app's system settings
     * page so the user can grant camera permission; the negative button only shows a reminder
     * toast.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        new AlertDialog.Builder(CaptureActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("授权")
                .setMessage("扫码需要打开相机，去授权！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtils.launchAppDetailsSettings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showShort("为了正常使用，请打开访问相机权限");
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
