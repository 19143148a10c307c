/*
 * Lets the user choose an amount and a payment category for the device named by the "result"
 * intent extra, then submits a water payment for it. On start it fetches that device's price list
 * into the grid. Taps on preset rows, grid items and the two custom-amount fields update the
 * shared fields money, postprice and dscate. The confirm button resolves these into one amount for
 * paydashui. The category rows also swap which amount panel and custom field are visible, and they
 * clear the hidden field so its old text cannot win when the amount is resolved.
 */
package com.cyrario.yunshuiku;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.adapter.PriceStoreAdapter;
import com.cyrario.yunshuiku.bean.PriceStoreBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.usermanager.UserManager;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class ResultzfActivity extends BaseActivity {
    TextView resultbtn;
    @ViewInject(R.id.et_zidingyi_dashui)
    EditText etzdy;
    ImageView ivfanhui;
    /**
     * resulttext is the device string from the intent and is sent with both requests. postprice is
     * empty until a grid item is tapped, and every preset tap resets it to empty, so a non-empty
     * value means the last amount came from the grid.
     */
    String resulttext, deviceNo, payType,postprice;
    int suplierid;

    /**
     * Payment category sent as dscategory: 0 after the ll_shuidi_dashui row, 1 after
     * ll_card_dashui and 2 after ll_dashui_hunhe_resultzf; it starts at 0 to match the row
     * selected in onCreate.
     */
    private int dscate = 0;

    GridView gvlist;
    LinearLayout llshuidids, llcardds, llhunheds, llds05, llds10, llds15, lljinecard, lljineshuidi, llsd5, llsd10, llsd15;
    EditText etzdyshuidi;
    /**
     * Set only by the price-list reply. The grid has no adapter before then, so any item click
     * comes after this list is filled.
     */
    private List<PriceStoreBean> psList;
    private PriceStoreAdapter psAdapter;
    ImageView ivnodata;
    /**
     * Amount from the last preset row tapped; the confirm button may replace it. If nothing is
     * picked and both custom fields are empty, the empty string is sent.
     */
    private String money ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resultzf);
        super.onCreate(savedInstanceState);
        initView();
        // Only etzdy gets the one-decimal filter here; etzdyshuidi is left without it.
        etzdy.setFilters(new InputFilter[]{lendFilter});
        postprice = "";
        // Precondition: the intent must carry a "result" extra, because dashui and the confirm
        // button both call resulttext.toString().
        resulttext = getIntent().getStringExtra("result");
        // Selects the ll_shuidi_dashui row so the screen agrees with the default dscate of 0.
        llshuidids.setSelected(true);
        dashui();
        gvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView item_price = view.findViewById(R.id.item_price);
                item_price.setSelected(true);
                // Takes the bean at the tapped position. Its price goes into postprice, which the
                // confirm button prefers over a preset amount.
                PriceStoreBean psb = psList.get(position);
                postprice = psb.getPrice();
                deviceNo = psb.getDevsn();
                suplierid = psb.getSuplierid();
            }
        });
    }

    /**
     * Trims typing after a decimal point that already has digits behind it. When the cursor is
     * past the dot, diff equals the count of digits after the dot, and that many characters are
     * cut from the end of the new input. Example: with text "1.5", typing "2" at position 3 gives
     * diff 1 and subSequence(0, max(0, 0)) = "", so the key is dropped. With text "1.", split
     * yields one part, so a digit is accepted.
     */
    private InputFilter lendFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Deletions arrive with an empty source; returning null lets them through unchanged.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - 1;
                if (diff > 0) {
                    return source.subSequence(start, Math.max(start, end - diff));
                }
            }
            return null;
        }
    };


    @Override
    protected void initView() {
        gvlist = findViewById(R.id.gv_price_list);
        resultbtn = findViewById(R.id.result_btn_res_dashui);
        ivfanhui = findViewById(R.id.jine_fanhui_jiantou);
        etzdy = findViewById(R.id.et_zidingyi_dashui);
        etzdyshuidi = findViewById(R.id.et_zidingyi_shuidi);
        llcardds = findViewById(R.id.ll_card_dashui);
        llshuidids = findViewById(R.id.ll_shuidi_dashui);
        llhunheds = findViewById(R.id.ll_dashui_hunhe_resultzf);
        llds05 = findViewById(R.id.ll_moren0_5_result);
        llds10 = findViewById(R.id.ll_moren1_result);
        llds15 = findViewById(R.id.ll_moren1_5_result);
        lljinecard = findViewById(R.id.ll_dashui_jine_card);
        lljineshuidi = findViewById(R.id.ll_dashui_jine_shuidi);
        llsd5 = findViewById(R.id.ll_moren_5_shuidi);
        llsd10 = findViewById(R.id.ll_moren10_shuidi);
        llsd15 = findViewById(R.id.ll_moren15_shuidi);
        resultbtn.setOnClickListener(this);
        ivfanhui.setOnClickListener(this);
        llshuidids.setOnClickListener(this);
        llcardds.setOnClickListener(this);
        llhunheds.setOnClickListener(this);
        llds05.setOnClickListener(this);
        llds10.setOnClickListener(this);
        llds15.setOnClickListener(this);
        llsd5.setOnClickListener(this);
        llsd10.setOnClickListener(this);
        llsd15.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.jine_fanhui_jiantou:
                finish();
                break;
            // Shows the shuidi amount panel and its custom field and hides the card ones. It also
            // clears etzdy so stale text there cannot override money at confirm.
            case R.id.ll_shuidi_dashui:
                llshuidids.setSelected(true);
                llhunheds.setSelected(false);
                llcardds.setSelected(false);
                lljineshuidi.setVisibility(View.VISIBLE);
                lljinecard.setVisibility(View.GONE);
                etzdyshuidi.setVisibility(View.VISIBLE);
                etzdy.setVisibility(View.GONE);
                etzdy.setText(null);
                dscate = 0;
                Log.e("log", "ll_shuidi_dashui" + dscate);
                break;
            // Mirror of the shuidi case for the card category. etzdyshuidi is cleared because the
            // confirm button checks it last, so its text would otherwise win.
            case R.id.ll_card_dashui:
                llshuidids.setSelected(false);
                llhunheds.setSelected(false);
                llcardds.setSelected(true);
                lljineshuidi.setVisibility(View.GONE);
                lljinecard.setVisibility(View.VISIBLE);
                etzdyshuidi.setVisibility(View.GONE);
                etzdy.setVisibility(View.VISIBLE);
                etzdyshuidi.setText(null);
                dscate = 1;
                Log.e("log", "ll_card_dashui" + dscate);
                break;
            // The mixed row changes only the selection and dscate; panel visibility and both
            // custom fields stay as they were.
            case R.id.ll_dashui_hunhe_resultzf:
                llshuidids.setSelected(false);
                llhunheds.setSelected(true);
                llcardds.setSelected(false);
                dscate = 2;
                Log.e("log", "ll_dashui_hunhe_resultzf" + dscate);
                break;
            // Each preset selects itself and deselects its two siblings, then sets money and
            // empties postprice and the matching custom field. The preset is then what gets sent
            // unless something is tapped or typed afterwards.
            case R.id.ll_moren0_5_result:
                llds05.setSelected(true);
                llds10.setSelected(false);
                llds15.setSelected(false);
                money = "0.5";
                postprice = "";
                etzdy.setText(null);
                etzdy.clearFocus();
                break;
            case R.id.ll_moren1_result:
                llds05.setSelected(false);
                llds10.setSelected(true);
                llds15.setSelected(false);
                money = "1.0";
                postprice = "";
                etzdy.setText(null);
                etzdy.clearFocus();
                break;
            case R.id.ll_moren1_5_result:
                llds05.setSelected(false);
                llds10.setSelected(false);
                llds15.setSelected(true);
                money = "1.5";
                postprice = "";
                etzdy.setText(null);
                etzdy.clearFocus();
                break;
            case R.id.ll_moren_5_shuidi:
                llsd5.setSelected(true);
                llsd10.setSelected(false);
                llsd15.setSelected(false);
                money = "5";
                postprice = "";
                etzdyshuidi.setText(null);
                etzdyshuidi.clearFocus();
                break;
            case R.id.ll_moren10_shuidi:
                llsd5.setSelected(false);
                llsd10.setSelected(true);
                llsd15.setSelected(false);
                money = "10";
                postprice = "";
                etzdyshuidi.setText(null);
                etzdyshuidi.clearFocus();
                break;
            case R.id.ll_moren15_shuidi:
                llsd5.setSelected(false);
                llsd10.setSelected(false);
                llsd15.setSelected(true);
                money = "15";
                postprice = "";
                etzdyshuidi.setText(null);
                etzdyshuidi.clearFocus();
                break;
            case R.id.result_btn_res_dashui:

                // Assumes UserManager already holds a user, since getUser().getId() is called
                // without a check.
                int userId = UserManager.INSTANCE.getUser().getId();

                // The amount is resolved in rising priority: preset money, then grid postprice,
                // then etzdy text, then etzdyshuidi text, with each later non-empty value
                // overwriting the earlier one. Example: preset 1.0, then grid price "2", with
                // etzdy holding "3", sends "3".
                if(!postprice.equals("")){
                    money = postprice;
                }

                String izdy = etzdy.getText().toString().trim();
                String izdysd = etzdyshuidi.getText().toString().trim();
                // Typed text deselects the preset rows so the screen shows that the custom amount
                // is the one used.
                if (!izdy.equals("")){
                    llds05.setSelected(false);
                    llds10.setSelected(false);
                    llds15.setSelected(false);
                    money = izdy;
                }
                if(!izdysd.equals("")){
                    llsd5.setSelected(false);
                    llsd10.setSelected(false);
                    llsd15.setSelected(false);
                    money = izdysd;
                }
                Log.e("tag_queren_dashui","dscate>>"+dscate+"money>>"+money+"resulttext.toString()>>>"+resulttext.toString()+"userid>>"+userId);
                paydashui(resulttext.toString(), userId, money, dscate);
                // The screen closes as soon as the request is queued, without waiting for the
                // reply; the callback's toast reports the outcome.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the price list for resulttext. On success, fastjson re-serializes the reply data
     * and parses it as a PriceStoreBean list that backs the grid. Errors and cancellation leave
     * the grid empty and show no message.
     */
    private void dashui() {

        Log.e("tag","dasate>>"+dscate+"dashui_money>>"+money+"resulttext.toString()>>>"+resulttext.toString());

        client.Dashui(resulttext.toString(), new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                String jsdata = JSON.toJSONString(result.getData());
                psList = JSON.parseArray(jsdata, PriceStoreBean.class);
                psAdapter = new PriceStoreAdapter(getBaseContext(), psList);
                gvlist.setAdapter(psAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        new Thread(new Runnable() {

            @Override
            public void run() {

            }
        }).start();

    }

    /**
     * Submits the payment with the resolved amount and category. Codes 20000 and 30000 both show
     * the server's message, any other code shows nothing, and a transport error shows a fixed
     * error toast.
     */
    protected void paydashui(String devsn, int userid, String money, int dscategory) {

        client.PayDashui(devsn, userid, money, dscategory, new Callback.CommonCallback<Rsp>() {
            @Override
            public void onSuccess(Rsp result) {
                if (result.getCode() == 20000){
                    toast(result.getMessage());
                }else if (result.getCode() == 30000){
                    toast(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("支付时遇到错误");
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
