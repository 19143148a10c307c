/*
 * Receives payment results sent back through the SDK. onCreate, onStart and onResume each create
 * an IWXAPI and pass the current intent to handleIntent, and onNewIntent does the same for a new
 * intent, so onResp can run more than once for one intent. onResp acts only on pay responses:
 * success opens ChongzhicomActivity and shows a centered custom toast, a communication error or a
 * cancel shows its own toast, and the activity then finishes. Any other response type shows its
 * errStr, and the activity stays open.
 */
package com.cyrario.yunshuiku.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrario.yunshuiku.ChongzhicomActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.wxapi.util.WeiXinConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Request code used when launching ChongzhicomActivity after a successful payment.
     */
    private final int REQUEST_CHONGZHI = 18;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        api = WXAPIFactory.createWXAPI(this,WeiXinConstants.APP_ID);

        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        api = WXAPIFactory.createWXAPI(this,WeiXinConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        api = WXAPIFactory.createWXAPI(this,WeiXinConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.e("info",
                    "onPayFinish,errCode=" + resp.transaction);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Intent rescom = new Intent(WXPayEntryActivity.this
                        , ChongzhicomActivity.class)
                        .putExtra("rescom",String.valueOf(resp.errCode));
                startActivityForResult(rescom,REQUEST_CHONGZHI);
                Toast toast = Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT);
                // Each toast swaps its default view for toast_view, inflated with no parent, and
                // is centered on screen; the text goes into tv_message_toast inside that layout.
                toast.setGravity(Gravity.CENTER, 0, 0);
                View view = LayoutInflater.from(WXPayEntryActivity.this).inflate(R.layout.toast_view, null);
                TextView msgTextView = view.findViewById(R.id.tv_message_toast);
                msgTextView.setText("支付成功");
                toast.setView(view);
                toast.show();

            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                Toast toast = Toast.makeText(WXPayEntryActivity.this, "配置错误", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                View view = LayoutInflater.from(WXPayEntryActivity.this).inflate(R.layout.toast_view, null);
                TextView msgTextView = view.findViewById(R.id.tv_message_toast);
                msgTextView.setText("配置错误");
                toast.setView(view);
                toast.show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast toast = Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                View view = LayoutInflater.from(WXPayEntryActivity.this).inflate(R.layout.toast_view, null);
                TextView msgTextView = view.findViewById(R.id.tv_message_toast);
                msgTextView.setText("取消支付");
                toast.setView(view);
                toast.show();
            }
            // Pay error codes other than the three checked fall through with no toast, but the
            // activity still finishes.
            finish();
        } else {
            Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();

        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent up to date with the latest delivery, because onStart and
        // onResume read it again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }
    }
