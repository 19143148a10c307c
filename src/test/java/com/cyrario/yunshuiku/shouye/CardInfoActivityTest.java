/*
 * Covers card activation. Home opens CardInfoActivity, whose activate button starts
 * CaptureCardActivity with the card number. A scanned device code comes back to CardInfoActivity
 * as the "activate" extra, and CardInfoActivity then activates the card and finishes. Success must
 * update both the backend row and UserManager's cached user, so home fetches the card balance on
 * resume. Also checks that home shows the backend's refusal text when the balance is refused, and
 * that a code naming no known device leaves the card inactive.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.CaptureCardActivity;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CardInfoActivityTest extends AppTest {
    /**
     * Device codes are this address with a device serial appended, as in QR + "YSK0001".
     */
    static final String QR = "http://api.example:10010/device?devsn=";

    /**
     * Seeds device YSK0001 and signs in a user whose card 88001 is inactive and holds a balance of
     * 25.50.
     */
    JSONObject cardUser() {
        JSONObject device = new JSONObject();
        device.put("devsn", "YSK0001");
        device.put("community", "多福巷社区");
        backend.store.add("devices", device);
        JSONObject u = BangdingCardActivityTest.user("88001");
        u.put("cardis", 0);
        u.put("cardyue", "25.50");
        return signedIn(u);
    }

    @Test
    public void activatesTheCardByScanningADeviceAndHomeShowsItsBalance() throws Exception {
        JSONObject user = cardUser();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // An inactive card shows 未激活 on home in place of a balance.
        assertEquals("未激活", ((TextView) main.findViewById(R.id.tv_sy_card_money)).getText().toString());
        main.findViewById(R.id.ll_card_xinxi_shouye).performClick();
        Intent toInfo = shadowOf(main).getNextStartedActivity();
        CardInfoActivity info = Robolectric.buildActivity(CardInfoActivity.class, toInfo).setup().get();
        String shown = texts(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("88001") && shown.contains("未激活状态下，不能使用卡片消费"));

        info.findViewById(R.id.tv_bangding_jihuo_btn).performClick();
        Intent toScanner = shadowOf(info).getNextStartedActivity();
        // The scanner receives the card number to activate as its "card" extra.
        assertEquals("88001", toScanner.getStringExtra("card"));
        CaptureCardActivity scanner = Robolectric.buildActivity(CaptureCardActivity.class, toScanner).setup().get();
        scan(scanner.findViewById(R.id.zxingview), QR + "YSK0001");
        // Scanning starts the next activity asynchronously, so this waits for it before reading
        // it.
        until(() -> shadowOf(scanner).peekNextStartedActivity() != null);

        // The intent the scanner started carries the scanned code back to a new CardInfoActivity,
        // which performs the activation.
        Intent back = shadowOf(scanner).getNextStartedActivity();
        CardInfoActivity activating = Robolectric.buildActivity(CardInfoActivity.class, back).setup().get();
        until(activating::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.getIntValue("cardis"));
        // The cached user must change as well as the backend row, or home would still treat the
        // card as inactive.
        assertEquals(1, UserManager.INSTANCE.getUser().getCardis());

        // Resuming home makes it reread the user and fetch the balance, which arrives later, hence
        // the wait.
        home.pause().resume();
        TextView balance = main.findViewById(R.id.tv_sy_card_money);
        until(() -> "25.50".equals(balance.getText().toString()));
    }

    @Test
    public void aRefusedBalanceShowsTheBackendsReason() throws Exception {
        // Signed in with an active card, then the backend row is set back to inactive. Home
        // therefore asks for a balance, and the backend's refusal text 卡未激活 appears in its place.
        JSONObject user = signedIn(BangdingCardActivityTest.user("88001").fluentPut("cardis", 1));
        user.put("cardis", 0);
        TextView balance = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_sy_card_money);
        until(() -> "卡未激活".equals(balance.getText().toString()));
    }

    @Test
    public void aCodeOfNoKnownDeviceLeavesTheCardInactive() throws Exception {
        JSONObject user = cardUser();
        // Supplies the scan result directly, for a serial that matches no seeded device.
        Intent back = new Intent().putExtra("activate", QR + "YSK9999");
        CardInfoActivity activating = Robolectric.buildActivity(CardInfoActivity.class, back).setup().get();
        until(activating::isFinishing);
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.getIntValue("cardis"));
    }
}
