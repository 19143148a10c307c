/*
 * Receives the result of an authorization request sent back through the SDK: onCreate passes the
 * launch intent to IWXAPI.handleIntent, which calls onResp. On approval the returned code goes to
 * LoginActivity as the "code" extra. Cancel, denial and other codes show a toast instead, and the
 * activity closes in every case.
 */
package com.cyrario.yunshuiku.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cyrario.yunshuiku.LoginActivity;
import com.cyrario.yunshuiku.wxapi.util.WeiXinConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
  
    private IWXAPI iwxapi;
  
    @Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  

        iwxapi = WXAPIFactory.createWXAPI(this, WeiXinConstants.APP_ID, false);  

        iwxapi.handleIntent(getIntent(), this);  

    }  

    @Override  
    public void onReq(BaseReq req) {
    }

    @Override  
    public void onResp(BaseResp resp) {
  
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                Log.i("WXTest--", "onResp OK");
                // The cast requires the response to come from a SendAuth request.
                String code = ((SendAuth.Resp) resp).code;

                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class).putExtra("code", code));

                finish();

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                Log.i("WXTest","onResp ERR_USER_CANCEL ");
                Toast.makeText(this, "取消授权",Toast.LENGTH_SHORT).show();


                break;  
  
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                    Log.i("WXTest","onResp ERR_AUTH_DENIED");
                    Toast.makeText(this, "拒绝授权",Toast.LENGTH_SHORT).show();

                    break;

            default:  
                //其他的  
                Log.i("WXTest", "onResp default errCode " + resp.errCode);
                Toast.makeText(this,"默认" +  resp.errCode,Toast.LENGTH_SHORT).show();


                  break;  
            }  
            // Runs after every branch, so every outcome closes this activity, which sets no
            // layout, once its toast is shown.
            finish();
    }  
}
