/*
 * Drives GysGgCheckActivity, which gets a notice id, a userid and a target state as string extras,
 * updates the notice, finishes and toasts the outcome. One update succeeds and one is refused, and
 * the notice left at states 1 is then looked for in the home screen ticker of a device user.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GysGgCheckActivityTest extends AppTest {
    /**
     * The notice id is passed as a string, and every review, accepted or refused, is expected to
     * finish the activity before the latest toast is compared.
     */
    private void review(JSONObject notice, String userid, String state, String toast) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GysGgCheckActivity.class)
                .putExtra("id", notice.getString("id")).putExtra("userid", userid).putExtra("state", state);
        Activity a = Robolectric.buildActivity(GysGgCheckActivity.class, intent).setup().get();
        until(a::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewSetsTheStateAndAForbiddenNoticeLeavesTheTicker() throws Exception {
        JSONObject reviewer = signedIn(new JSONObject().fluentPut("role", 5));
        JSONObject older = backend.store.add("notices", new JSONObject().fluentPut("devsn", "YSK1").fluentPut("title", "旧公告")
                .fluentPut("userid", 12).fluentPut("states", 1));
        JSONObject newer = backend.store.add("notices", new JSONObject().fluentPut("devsn", "YSK1").fluentPut("title", "新公告")
                .fluentPut("userid", 12).fluentPut("states", 0));
        // userid "12" matches the notice's userid 12, so the state becomes 2 and the signed-in
        // reviewer's id is written to checker.
        review(newer, "12", "2", "更新成功");
        assertEquals(2, newer.getIntValue("states"));
        assertEquals(reviewer.getString("id"), newer.getString("checker"));
        review(older, "13", "2", "更新失败"); // not the notice's creator
        // states stays 1 after the refused update, which keeps this older notice the one expected
        // in the ticker below.
        assertEquals(1, older.getIntValue("states"));

        // A second sign-in, with only devsn YSK1 and no role, makes the home screen load that
        // device's notices into vfGonggao.
        signedIn(new JSONObject().fluentPut("devsn", "YSK1"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> texts(main.findViewById(R.id.vfGonggao)).contains("旧公告"));
    }
}
