/*
 * Tests one-key dispensing from the home tvYijian entry. With no devsn on the user, the entry
 * starts CaptureYijianActivity. After the scan and the confirming dialog, the scanned device is
 * stored on the user and paid for with drops. With devsn and devcommunity already on the user, the
 * entry opens YijianZfActivity directly and a card payment is checked.
 */
package com.cyrario.yunshuiku;

import static com.cyrario.yunshuiku.ResultzfActivityTest.fromHome;
import static com.cyrario.yunshuiku.ResultzfActivityTest.scanned;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: one-key dispensing, home 一键 → (CaptureYijianActivity →) YijianZfActivity (users/yijiandashui). */
public class YijianZfActivityTest extends AppTest {
    @Test
    public void scannedDeviceBecomesTheUsersAndPays() throws Exception {
        JSONObject user = signedIn(new JSONObject().fluentPut("money", "100"));
        Intent scanner = fromHome(R.id.tvYijian);
        assertEquals(CaptureYijianActivity.class.getName(), scanner.getComponent().getClassName());
        // The dialog shown on open is confirmed through its positive button, and only after that
        // is the device written to the user.
        YijianZfActivity a = Robolectric.buildActivity(YijianZfActivity.class, scanned(scanner)).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView name = a.findViewById(R.id.tvDevName);
        // Here the community label is filled after the backend answers, so the test waits. In the
        // card test below it is read at once from the user row.
        until(() -> name.getText().toString().equals("设备社区：示范社区"));
        assertEquals("YSK0001", user.getString("devsn"));
        a.findViewById(R.id.ll_card_dashui).performClick();
        EditText card = a.findViewById(R.id.et_zidingyi_dashui);
        // The card amount typed here is left behind when drops mode is chosen again. The 10-drop
        // preset is what gets paid: money goes from 100 to 90, with dscate 0.
        card.setText("3.55");
        card.append("1");
        a.findViewById(R.id.ll_shuidi_dashui).performClick();
        a.findViewById(R.id.ll_moren10_shuidi).performClick();
        a.findViewById(R.id.result_btn_res_dashui).performClick();
        until(() -> "打水成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("90", user.getString("money"));
        JSONObject bill = backend.store.find("bills", "userId", user.get("id"));
        assertEquals("YSK0001", bill.getString("devicesn"));
        assertEquals(0, bill.getIntValue("dscate"));
    }

    @Test
    public void usersDevicePaysByCard() throws Exception {
        JSONObject user = signedIn(new JSONObject().fluentPut("money", "100").fluentPut("devsn", "YSK0001")
                .fluentPut("devcommunity", "示范社区").fluentPut("cardis", 1).fluentPut("cardno", "C001").fluentPut("cardyue", "20"));
        Intent next = fromHome(R.id.tvYijian);
        assertEquals(YijianZfActivity.class.getName(), next.getComponent().getClassName());
        YijianZfActivity a = Robolectric.buildActivity(YijianZfActivity.class, next).setup().get();
        assertEquals("示范社区", ((TextView) a.findViewById(R.id.tvDevName)).getText().toString());
        a.findViewById(R.id.ll_card_dashui).performClick();
        // The 1 preset in card mode takes cardyue from "20" to "19.0", written with a decimal, and
        // leaves money at "100". The bill's yue shows the same "19.0".
        a.findViewById(R.id.ll_moren1_result).performClick();
        a.findViewById(R.id.result_btn_res_dashui).performClick();
        until(() -> backend.store.all("bills").size() == 1);
        assertEquals("19.0", user.getString("cardyue"));
        assertEquals("100", user.getString("money"));
        assertEquals("19.0", backend.store.all("bills").get(0).getString("yue"));
    }
}
