/*
 * Tests MemberDevActivity, the member-level screen for one device. open signs in and stores device
 * YSK0600 for that user. It then starts the activity with devsn and devCommunity extras, as the
 * row's 会员 button does, and returns once the list has an adapter. One test adds a level, reads its
 * row and sets it invalid. The other shows that name and multiple are required before anything is
 * stored.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MemberDevActivityTest extends AppTest {
    private MemberDevActivity open() throws Exception {
        JSONObject me = signedIn(new JSONObject());
        // The device's userid is the signed-in id, joined into the JSON text.
        backend.store.add("devices", JSONObject.parseObject("{'devsn':'YSK0600','community':'银闸社区','userid':" + me.get("id") + "}"));
        // as the row's 会员 button (DeviceAdapter) starts it
        Intent intent = new Intent().putExtra("devsn", "YSK0600").putExtra("devCommunity", "银闸社区");
        MemberDevActivity a = Robolectric.buildActivity(MemberDevActivity.class, intent).setup().get();
        // An adapter on lvMemberDev marks the first load as done, even when the list is empty.
        until(() -> ((ListView) a.findViewById(R.id.lvMemberDev)).getAdapter() != null);
        return a;
    }

    @Test
    public void addsALevelThatIsListedAndSetsItInvalid() throws Exception {
        MemberDevActivity a = open();
        ListView list = a.findViewById(R.id.lvMemberDev);
        // ll_dev_no shows while the device has no listed levels.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_dev_no).getVisibility());
        a.findViewById(R.id.tvAddMember).performClick();
        fill(a, "金卡会员", "2");
        ((EditText) a.findViewById(R.id.etWaterNum)).setText("100");
        ((EditText) a.findViewById(R.id.etAmount)).setText("19.9");
        a.findViewById(R.id.tvBtn).performClick();
        until(() -> list.getCount() == 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        String row = texts(list);
        // The row shows the name, the multiple with " 倍", water drops with " 滴", the price with "
        // 元" and the device serial.
        assertTrue(row, row.contains("等级名称：金卡会员") && row.contains("等级倍数：2 倍") && row.contains("赠送水滴：100 滴")
                && row.contains("购买价格：19.9 元") && row.contains("设备编号：YSK0600"));
        JSONObject level = backend.store.find("members", "levelName", "金卡会员");
        // A new level is stored with state 0, which is the state that keeps it listed.
        assertEquals(0, level.getIntValue("state"));

        // tvShixiao sets state to 1; a level in that state drops out of the list and the empty
        // view returns.
        list.getChildAt(0).findViewById(R.id.tvShixiao).performClick();
        until(() -> list.getCount() == 0);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, level.getIntValue("state"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_dev_no).getVisibility());
    }

    @Test
    public void nameAndMultipleAreRequired() throws Exception {
        MemberDevActivity a = open();
        a.findViewById(R.id.tvAddMember).performClick();
        a.findViewById(R.id.tvBtn).performClick();
        // Name is checked before multiple; each check toasts at once and leaves the add form
        // llAddMember open.
        assertEquals("输入会员name", ShadowToast.getTextOfLatestToast());
        fill(a, "金卡会员", "");
        a.findViewById(R.id.tvBtn).performClick();
        assertEquals("输入会员倍数", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llAddMember).getVisibility());
        assertTrue(backend.store.all("members").isEmpty());
    }

    /**
     * Fills only name and multiple; water count and amount stay as typed or blank.
     */
    private static void fill(MemberDevActivity a, String name, String multiple) {
        ((EditText) a.findViewById(R.id.etMname)).setText(name);
        ((EditText) a.findViewById(R.id.etMultiple)).setText(multiple);
    }
}
