/*
 * Covers the profile editor and the nested screens it opens. The profile screen starts a community
 * screen, which starts a region picker. The test walks the picker down four levels, returns the
 * result to the community screen, picks a village there, and returns that result to the profile
 * screen. Each return is delivered by hand from the child screen's result. Saving then writes
 * nickname, sex, age, region code, village and region name to the user. An empty age is refused on
 * the screen.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.XuanzediquActivity;
import com.cyrario.yunshuiku.bean.Unit;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Edit profile: UserInfoActivity → WodeshequActivity → XuanzediquActivity (region tree) → village → users/updateshezhi. */
public class UserInfoActivityTest extends AppTest {
    /** Waits for the list to hold the unit, lays the list out and taps the unit's row. */
    @SuppressWarnings("unchecked")
    private static void tap(RecyclerView list, String name) throws Exception {
        // Reads the adapter's data rather than the views, because rows for newly loaded items
        // exist in the data before any layout has happened.
        BaseQuickAdapter<Unit, ?> adapter = (BaseQuickAdapter<Unit, ?>) list.getAdapter();
        until(() -> adapter.getData().stream().anyMatch(u -> name.equals(u.getName())));
        // A RecyclerView creates no child rows until it is measured and laid out, so the list is
        // given a fixed 1080 by 1920 size before its children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows that are laid out are searched, and a row matches when all of its text equals
        // the name; if no row matches, the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(texts(list.getChildAt(i)))) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        fail("no row " + name);
    }

    /** Hands the caller the result of the screen it started. */
    private static void returnTo(Activity caller, Intent started, Activity child) {
        // Passes the child's result code and intent to the caller as the answer to the intent it
        // started, which is what lets the caller's result handling run in this test.
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void savesNicknameSexAgeRegionAndVillage() throws Exception {
        JSONObject user = signedIn(JSONObject.parseObject(
                "{\"mobile\":\"13966667777\",\"nickName\":\"水库用户\",\"sex\":1,\"age\":30}"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("30", ((EditText) info.findViewById(R.id.wode_info_nianling)).getText().toString());
        // With no region saved yet, the region field shows its prompt text.
        assertEquals("设置地区", ((TextView) info.findViewById(R.id.wode_info_diqu)).getText().toString());

        info.findViewById(R.id.ll_wode_xuanzediqu).performClick();
        Intent toShequ = shadowOf(info).getNextStartedActivity();
        WodeshequActivity shequ = Robolectric.buildActivity(WodeshequActivity.class, toShequ).setup().get();
        shequ.findViewById(R.id.llxuandiqu).performClick();
        Intent toPicker = shadowOf(shequ).getNextStartedActivity();
        XuanzediquActivity picker = Robolectric.buildActivity(XuanzediquActivity.class, toPicker).setup().get();
        RecyclerView regions = picker.findViewById(R.id.recyclerView);
        // Each tap goes one level down the region tree, so the four names must be given in order
        // from province to street.
        for (String name : new String[]{"广东省", "广州市", "天河区", "五山街道"}) {
            tap(regions, name);
        }
        returnTo(shequ, toPicker, picker);
        // The chosen region names are joined with two spaces when shown on the community screen.
        assertEquals("广东省  广州市  天河区  五山街道", ((TextView) shequ.findViewById(R.id.tvDiqu)).getText().toString());
        tap(shequ.findViewById(R.id.rvShequ), "华工社区");
        shequ.findViewById(R.id.tvSave).performClick();
        // Saving on the community screen sets its result, and that result is then passed back to
        // the profile screen.
        returnTo(info, toShequ, shequ);

        ((EditText) info.findViewById(R.id.wode_info_nicheng)).setText("清泉");
        ((EditText) info.findViewById(R.id.wode_info_nianling)).setText("31");
        info.findViewById(R.id.rgwoman).performClick();
        info.findViewById(R.id.ok).performClick();
        until(info::isFinishing);
        // Choosing the woman option is stored as sex 0. The region code is the one the picker
        // returned for the chosen street, and unitname holds the four region names joined by
        // spaces.
        assertEquals("清泉 0 31 440106001001 华工社区 广东省 广州市 天河区 五山街道",
                String.join(" ", user.getString("nickName"), user.getString("sex"), user.getString("age"),
                        user.getString("unitcode"), user.getString("community"), user.getString("unitname")));
        assertEquals("华工社区", UserManager.INSTANCE.getCommunity());
        // Saving the profile must keep the in-memory session token equal to the user's stored
        // token.
        assertEquals(user.getString("token"), UserManager.INSTANCE.getToken());
    }

    @Test
    public void anEmptyAgeIsRefused() throws Exception {
        JSONObject user = signedIn(JSONObject.parseObject("{\"nickName\":\"水库用户\",\"age\":30}"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.wode_info_nianling)).setText("");
        info.findViewById(R.id.ok).performClick();
        assertEquals("请输入年龄", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        assertEquals("30", user.getString("age"));
    }
}
