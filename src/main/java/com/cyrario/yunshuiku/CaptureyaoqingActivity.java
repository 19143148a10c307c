/*
 * Runs a QR scanner for an invitation code. The ZXing view is tied to the activity lifecycle, and
 * each decoded result is handed on to YaoqingmaSaoActivity. A failure to open the camera leads to
 * a prompt for the app settings. onCreate registers this activity as the scanner's delegate, and
 * onStart and onStop open and close the camera. The delegate callbacks react to scan results,
 * brightness changes and camera errors.
 */
package com.cyrario.yunshuiku;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.shouye.YaoqingmaSaoActivity;

public class CaptureyaoqingActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = "扫描邀请码";
    private String yaoqingres;
    private AlertDialog.Builder builder;

    private ImageView saomaIv;
    private ZXingView mZXingView;
    private Integer saore;
    TextView saoResult;
    TextView tvtitle;

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        mZXingView = findViewById(R.id.zxingview);
        tvtitle = findViewById(R.id.saoma_title_top);
        tvtitle.setText("扫描邀请码");
        // Without this delegate none of the scan, brightness or camera-error callbacks below would
        // reach the activity.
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
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并且延迟0.1秒后开始识别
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

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds so the user feels that a code was read.
        vibrator.vibrate(200);
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();


        Log.e("saoma_tag", "result:"+result);  //邀请码

        Log.e("saoma_tag", "result:"+result.length());

        // The decoded text is sent under the extra key "result". Finishing right after keeps the
        // scanner out of the back stack, so returning from the next screen does not reopen it.
        Intent intent = new Intent(CaptureyaoqingActivity.this,YaoqingmaSaoActivity.class);
        intent.putExtra("result",result);
        startActivity(intent);
        finish();

    }


    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check stops repeated dark reports from appending the hint more than
            // once.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the text at the first occurrence of the hint, so a tip "X" that became "X"
                // plus the hint returns to "X".
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override

    public void onScanQRCodeOpenCameraError() {
        // A new dialog is built on each camera-open failure. Confirming dismisses it and opens
        // this app's system settings page so camera permission can be granted, while cancelling
        // only shows a reminder toast.
        builder = new AlertDialog.Builder(CaptureyaoqingActivity.this)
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
                });
        builder.create().show();
    }
}
