/*
 * Lets the user pick a supplier from a grid and submit a claim for it. onCreate loads the supplier
 * list into the grid, and a tap records the chosen name in devname and highlights that item. The
 * submit button checks that a supplier is chosen and that a mobile number is known. With no number
 * it opens a dialog, saves the entered number through updateMobile and only then submits.
 * updatedevuser sends the user id, supplier name, number and count text, and closes the screen on
 * either handled result code.
 */
package com.cyrario.yunshuiku.wode;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.adapter.SuplierAdapter;
import com.cyrario.yunshuiku.bean.SuplierBean;
import com.cyrario.yunshuiku.bean.UserBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.dialog.EditDialog;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

import org.xutils.common.Callback;

//申领供应商
public class SuplierActivity extends BaseActivity {
    GridView gvlist;
    SuplierAdapter suplierAdapter;
    /**
     * Suppliers from the last successful load; item taps index into it by grid position, so it
     * must stay in step with the adapter's data.
     */
    List<SuplierBean> mlist;
    TextView tvbtn, tvnum;
    ImageView ivfanhui, ivno;
    UserBean userBean;
    /**
     * Mobile number of the signed-in user, read once in onCreate and refreshed by getuser after a
     * number is added.
     */
    String phone;
    String devname;
    String psname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suplier);
        gvlist = findViewById(R.id.gv_suplier_list);
        tvbtn = findViewById(R.id.tv_btn_res);
        ivfanhui = findViewById(R.id.suplier_fanhui_jiantou);
        tvnum = findViewById(R.id.tv_suplier_num);
        // May be null or empty when the account has no number; onClick treats both cases the same
        // way.
        phone = UserManager.INSTANCE.getMobile();
        tvbtn.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);
        suplierlist();

        gvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // devname stays null until a grid item is tapped; the submit button refuses the
                // claim until then.
                devname = mlist.get(position).getName();
                suplierAdapter.setSelectItem(position);
                suplierAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_res:
                Log.e("log_suplie_phone", String.valueOf(phone));
                // Without a number the dialog asks for one first; addphone submits the claim
                // after saving it.
                if (devname == null) {
                    toast("请选择供应商");
                } else if (phone == null || phone.equals("")) {
                    addPhoneDialog();
                } else {
                    updatedevuser(phone);
                }
                break;
            case R.id.suplier_fanhui_jiantou:
                finish();
                break;
        }
    }

    /**
     * 弹出补充手机号对话框
     */
    private void addPhoneDialog() {
        // The dialog's own text field is read through getEttitlecon instead of the content
        // parameter passed to onYesClick.
        final EditDialog editDialog = new EditDialog(this);
        editDialog.setTitle("补充登录账号手机号");
        editDialog.setYesOnclickListener("确定", new EditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String content) {
                addphone(editDialog.getEttitlecon());

                editDialog.dismiss();
            }
        });
        editDialog.setNoOnclickListener("取消", new EditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                editDialog.dismiss();
            }
        });
        editDialog.show();

    }

    /**
     * Null or empty input is refused before any request is made; for example, confirming a blank
     * field shows a toast and the claim is not sent.
     */
    private void addphone(String ettitlecon) {
        if (ettitlecon == null || ettitlecon.equals("")) {
            toast("手机号不能为空");
            return;
        }
        // The update request is issued from a new thread, and its success callback then chains the
        // claim submission and the user reload.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int id = UserManager.INSTANCE.getUser().getId();
                client.updateMobile(id, ettitlecon, new Callback.CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp rsp) {
                        // Once the number is saved, the claim is submitted with the entered
                        // number and the user is reloaded; a refusal shows the server's message.
                        if (rsp.getCode() == 20000) {
                            updatedevuser(ettitlecon);
                            // Reloading stores the server's copy of the user in UserManager and
                            // updates the phone field, so a later submit goes straight to
                            // updatedevuser.
                            getuser(id);
                        } else {
                            toast(rsp.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("加载错误");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
        thread.start();


    }

    private void getuser(Integer id) {
        client.getuser(id, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                String string = JSON.toJSONString(rsp.getData());
                userBean = JSON.parseObject(string, UserBean.class);
                UserManager.INSTANCE.login(userBean);
                phone = userBean.getMobile();


            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * The parameter shadows the phone field, so addphone can submit the number just entered before
     * the field is refreshed.
     */
    private void updatedevuser(String phone) {
        int id = UserManager.INSTANCE.getUser().getId();
        // The count sent with the claim is whatever text tvnum shows at the moment of submitting.
        String num = tvnum.getText().toString();
        Log.e("log_suplie_update", "devname:" + devname + "," + "num:" + num);
        client.updatedevuser(id, devname, phone, num, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp rsp) {
                // Code 20000 shows a fixed success message and 30000 shows the server's message,
                // and both close the screen. Any other code, or an error, leaves the screen open
                // with no feedback.
                if (rsp.getCode() == 20000) {
                    toast("申领成功,等待客服回馈");
                    finish();
                }
                if (rsp.getCode() == 30000) {
                    toast(rsp.getMessage());
                    finish();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    protected void suplierlist() {

        // Called once from onCreate with the fixed arguments 20 and 1; the response code is not
        // checked before parsing.
        client.selectsuplier(20, 1, new Callback.CommonCallback<Rsp>() {

            @Override
            public void onSuccess(Rsp rsp) {
                String string = JSON.toJSONString(rsp.getData());
                mlist = JSON.parseArray(string, SuplierBean.class);
                // Each load builds a new adapter, so an earlier selection highlight is not carried
                // over.
                suplierAdapter = new SuplierAdapter(getBaseContext(), mlist);
                gvlist.setAdapter(suplierAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
