/*
 * Tests the pay-for-water screen that a scan opens. fromHome and scanned are static so the other
 * flow tests reuse them. fromHome clicks a home entry and returns the Intent it starts. scanned
 * builds the activity that Intent names, feeds its ZXingView the device URL, and returns the
 * Intent started next. pay opens ResultzfActivity directly, picks a mode, types into that mode's
 * field and presses pay. The tests compare the drop and card balances on the user row and the rows
 * in bills.
 */
package com.cyrario.yunshuiku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: scan to pay water, home 扫码 → CaptureActivity → ResultzfActivity (users/dashuinew). */
public class ResultzfActivityTest extends AppTest {
    /**
     * The devsn parameter names YSK0001, the device every bill below is checked against. The whole
     * string is what is passed on as the "result" extra.
     */
    static final String URL = "http://api.example:10010/device?devsn=YSK0001";

    /** The intent the home tab builds when the entry is tapped. */
    static Intent fromHome(int entry) {
        // The looper is idled after setup so the home views are in place before the entry is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the scanner the intent names, shows it the device's QR code and answers the screen it starts. */
    static Intent scanned(Intent scanner) throws Exception {
        // The class is resolved from the Intent's component, so the same helper drives whichever
        // capture activity the entry started.
        Class<? extends Activity> type = Class.forName(scanner.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(type, scanner).setup().get();
        scan((ZXingView) a.findViewById(R.id.zxingview), URL);
        // peek waits without consuming the Intent; the get below then takes it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private ResultzfActivity pay(String typed, int mode) throws Exception {
        ResultzfActivity a = Robolectric.buildActivity(ResultzfActivity.class,
                new Intent().putExtra("result", URL)).setup().get();
        // Card mode types into et_zidingyi_dashui; every other mode, including drops and mixed,
        // uses et_zidingyi_shuidi.
        a.findViewById(mode).performClick();
        ((EditText) a.findViewById(mode == R.id.ll_card_dashui ? R.id.et_zidingyi_dashui : R.id.et_zidingyi_shuidi)).setText(typed);
        a.findViewById(R.id.result_btn_res_dashui).performClick();
        return a;
    }

    @Test
    public void scannedDevicePricePaidWithDrops() throws Exception {
        JSONObject user = signedIn(new JSONObject().fluentPut("money", "100"));
        Intent next = scanned(fromHome(R.id.llSaoma));
        assertEquals(ResultzfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URL, next.getStringExtra("result"));
        ResultzfActivity a = Robolectric.buildActivity(ResultzfActivity.class, next).setup().get();
        GridView grid = a.findViewById(R.id.gv_price_list);
        // The device's price grid is expected to hold three items, with position 1 showing "10".
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("10", texts(grid.getAdapter().getView(1, null, grid)));
        // Choosing the 10 item and paying takes money from 100 to 90, and the bill records devsn
        // YSK0001, money 10 and yue 90.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        a.findViewById(R.id.result_btn_res_dashui).performClick();
        until(() -> "打水成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("90", user.getString("money"));
        JSONObject bill = backend.store.find("bills", "userId", user.get("id"));
        assertEquals("YSK0001", bill.getString("devicesn"));
        assertEquals("10", bill.getString("money"));
        assertEquals("90", bill.getString("yue"));
    }

    @Test
    public void theLastChosenAmountIsPaid() throws Exception {
        JSONObject user = signedIn(new JSONObject().fluentPut("money", "100").fluentPut("cardis", 1).fluentPut("cardyue", "20"));
        ResultzfActivity a = Robolectric.buildActivity(ResultzfActivity.class, new Intent().putExtra("result", URL)).setup().get();
        GridView grid = a.findViewById(R.id.gv_price_list);
        until(() -> grid.getAdapter() != null);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The 5-drop preset is tapped after the grid's 10. The later choice is the one paid, so
        // money drops from 100 to 95. The wait accepts either result so the assert reports which
        // one was paid.
        a.findViewById(R.id.ll_moren_5_shuidi).performClick();
        a.findViewById(R.id.result_btn_res_dashui).performClick();
        until(() -> "90".equals(user.getString("money")) || "95".equals(user.getString("money")));
        assertEquals("95", user.getString("money"));

        a = Robolectric.buildActivity(ResultzfActivity.class, new Intent().putExtra("result", URL)).setup().get();
        ((EditText) a.findViewById(R.id.et_zidingyi_shuidi)).setText("7");
        // The 7 typed in drops mode is left behind. Switching to card mode makes the card field
        // the one that counts.
        a.findViewById(R.id.ll_card_dashui).performClick();
        EditText card = a.findViewById(R.id.et_zidingyi_dashui);
        // The append makes "1.551" and is refused, keeping "1.55". Inserting "2" in front gives
        // "21.55", so a third decimal is blocked but a leading digit is not.
        card.setText("1.55");
        card.append("1");
        card.getText().insert(0, "2");
        assertEquals("21.55", card.getText().toString());
        card.setText("2");
        a.findViewById(R.id.result_btn_res_dashui).performClick();
        // Two bills means the earlier drop payment plus this card payment of 2, taking cardyue
        // from 20 to 18.
        until(() -> backend.store.all("bills").size() == 2);
        assertEquals("18", user.getString("cardyue"));

        // With the backend stopped, the drop payment fails with the toast "支付时遇到错误".
        backend.stop();
        pay("1", R.id.ll_shuidi_dashui);
        until(() -> "支付时遇到错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void balancesAreCheckedPerMode() throws Exception {
        JSONObject user = signedIn(new JSONObject().fluentPut("money", "3"));
        // A 5-drop payment against money "3" fails on the drop balance. Card mode then fails
        // because cardis is unset, and neither attempt writes a bill.
        pay("5", R.id.ll_shuidi_dashui);
        until(() -> "水滴余额不足".equals(ShadowToast.getTextOfLatestToast()));
        pay("1", R.id.ll_card_dashui);
        until(() -> "卡片未激活".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.store.all("bills").size());
        user.fluentPut("cardis", 1).put("cardyue", "1");
        // mixed: the drops first, the rest from the card at ten drops a yuan
        pay("5", R.id.ll_dashui_hunhe_resultzf);
        // Worked case: 5 drops = 3 from money, which leaves "0", plus 2 taken from the card at 0.2
        // yuan, so cardyue goes from 1 to 0.8.
        until(() -> backend.store.all("bills").size() == 1);
        assertEquals("0", user.getString("money"));
        assertEquals("0.8", user.getString("cardyue"));
    }
}
