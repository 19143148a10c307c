/*
 * Covers BangdingCardActivity, the card-binding screen, reached from home to bind a first card and
 * from CardInfoActivity to change a bound one. A successful bind writes the number to the user's
 * backend row, leaves the card inactive and makes home switch from the bind entry to the card
 * entry on resume. The refusals checked are a mismatched confirmation, an unchanged number and a
 * number another user holds.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BangdingCardActivityTest extends AppTest {
    /**
     * Builds a user with 100 money and the given card number, which may be null for no card.
     * CardInfoActivityTest reuses it.
     */
    static JSONObject user(String cardno) {
        JSONObject u = new JSONObject();
        u.put("nickName", "卡用户");
        u.put("money", "100");
        u.put("cardno", cardno);
        return u;
    }

    /**
     * Fills the card number and its confirmation, then taps bind, so each call is one attempt at
     * binding.
     */
    static void type(BangdingCardActivity a, String first, String second) {
        ((EditText) a.findViewById(R.id.tv_bangding_cardno)).setText(first);
        ((EditText) a.findViewById(R.id.tv_bangding_cardno_queren)).setText(second);
        a.findViewById(R.id.bangding_btn).performClick();
    }

    @Test
    public void bindsACardFromHomeAndHomeThenShowsTheCardEntry() throws Exception {
        // Passing null signs in a user with no card, so home shows the bind entry.
        JSONObject user = signedIn(user(null));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.ll_bangding_shouye).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BangdingCardActivity a = Robolectric.buildActivity(BangdingCardActivity.class, intent).setup().get();
        type(a, "88001", "88001");
        // A successful bind finishes the screen by itself.
        until(a::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("88001", user.getString("cardno"));
        // A freshly bound card starts inactive (cardis 0), which is why home later shows 未激活.
        assertEquals(0, user.getIntValue("cardis"));

        // Back home: the card entry shows on the return.
        home.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_card_xinxi_shouye).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_bangding_shouye).getVisibility());
        assertEquals("未激活", ((TextView) main.findViewById(R.id.tv_sy_card_money)).getText().toString());
    }

    @Test
    public void refusesDifferentUnchangedAndTakenNumbers() throws Exception {
        // Another user already holds 77001, so binding that number must be refused.
        JSONObject other = user("77001");
        backend.store.add("users", other);
        JSONObject user = signedIn(user("88001"));
        // Opened from the card info screen, whose change button starts the bind screen with the
        // current number filled in.
        CardInfoActivity info = Robolectric.buildActivity(CardInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_bangding_xiugai_btn).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        BangdingCardActivity a = Robolectric.buildActivity(BangdingCardActivity.class, edit).setup().get();
        assertEquals("88001", ((EditText) a.findViewById(R.id.tv_bangding_cardno)).getText().toString());

        type(a, "88001", "88002");
        assertEquals("前后两次卡号不相等", ShadowToast.getTextOfLatestToast());
        // Confirming the same number the user already has is refused. The screen swaps the bind
        // form for the activation section and stays open.
        type(a, "88001", "88001");
        assertEquals("卡号没变哦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bind_card).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lljihuo).getVisibility());
        assertFalse(a.isFinishing());

        // A new screen from the same intent, since the first one now shows the activation section
        // instead of the form.
        BangdingCardActivity b = Robolectric.buildActivity(BangdingCardActivity.class, edit).setup().get();
        type(b, "77001", "77001");
        until(b::isFinishing);
        // A taken number ends the screen with a toast and leaves the user's own card unchanged.
        assertEquals("该卡号已被绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("88001", user.getString("cardno"));
    }
}
