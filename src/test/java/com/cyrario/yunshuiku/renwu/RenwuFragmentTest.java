/*
 * Drives MainActivity's task tab against the test backend, with a signed-in user of a given level
 * and multiple and task records seeded in the backend store. Each ad test follows a tapped row to
 * CostomAdActivity, or to the toast shown when no ad loads. It then passes the ad's result back
 * into MainActivity and checks the toast, the user's money and the row written to taskrecords. The
 * fields are filled by signIn and openTasks, and signIn must come before record or records, which
 * read the signed-in user's id.
 */
package com.cyrario.yunshuiku.renwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.R;

import backend.Backend;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that the task list shows all its rows. */
@Config(qualifiers = "h1000dp")
public class RenwuFragmentTest extends AppTest {
    /**
     * The backend's row for the signed-in user, as returned by signedIn, so later reads of money
     * show what the app has written to it.
     */
    private JSONObject user;
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    /**
     * Level is spliced in unquoted as a number and also forms the level name, so "2" gives level 2
     * and levelName "LV2". Multiple is the task multiple, sent as a string.
     */
    private void signIn(String level, String multiple) {
        user = signedIn(JSONObject.parseObject("{nickName:'小林',avatar:'',money:'10',yunka:'',level:" + level
                + ",levelName:'LV" + level + "',multiple:'" + multiple + "'}"));
    }

    /** The 任务 tab, once its task list has come. */
    private void openTasks() throws Exception {
        // setup runs the activity through create, start and resume, so the tab views exist before
        // the click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.llRenwu).performClick();
        // Waits for the last row's title, which shows that the task list has been filled.
        until(() -> list().contains("浏览网页"));
    }

    /**
     * Returns an empty string while the list view is absent, so the polling in openTasks can call
     * this before the fragment is inflated.
     */
    private String list() {
        return main.findViewById(R.id.renwu_layout_bottom) == null ? "" : texts(main.findViewById(R.id.renwu_layout_bottom));
    }

    private void tapTask(int position) {
        ListView list = main.findViewById(R.id.renwu_layout_bottom);
        // The position doubles as the item id. Rows are, in order, video (0), image (1), short
        // clip (2) and web page (3), as the first test shows.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private List<JSONObject> records() {
        // The read holds the store's monitor, so it cannot interleave with other code that
        // synchronizes on the same store.
        synchronized (backend.store) {
            return backend.store.where("taskrecords", "userId", user.getIntValue("id"));
        }
    }

    /**
     * Builds a taskrecords row for the signed-in user with the given state and creation time, with
     * jine 0 and yue 10.
     */
    private JSONObject record(int taskId, int state, String createAt) {
        return JSONObject.parseObject("{taskId:" + taskId + ",userId:" + user.getIntValue("id") + ",state:" + state
                + ",createAt:'" + createAt + "',jine:'0',yue:'10'}");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserTheTasksAndTheCounters() throws Exception {
        // A multiple of 2 is expected to show as "2倍" in the header below.
        signIn("2", "2");
        // One finished record (state 3) for task 2, which is why the image row reads 已完成 and the
        // others 未完成.
        backend.store.add("taskrecords", record(2, 3, Backend.now()));
        // Two state-4 records for task 3, one today and one in 2020. Both count in the total of 2,
        // but only today's counts toward the daily and monthly counters of 1 each.
        backend.store.add("taskrecords", record(3, 4, Backend.now()));
        backend.store.add("taskrecords", record(3, 4, "2020-01-01 08:00:00"));
        openTasks();
        // The counters fill after the list, so this waits for them separately.
        until(() -> !text(R.id.tvZongcount).isEmpty());

        assertEquals("小林 | 任务倍数：2倍 | 会员名称：LV2 | LV2", text(R.id.renwu_tv_top_nicheng) + " | "
                + text(R.id.tvLvMultiple) + " | " + text(R.id.tvLvAmount) + " | " + text(R.id.renwu_tv_top_lever));
        assertEquals("观看视频广告2水滴 | 未完成 | 浏览图片广告1水滴 | 已完成 | 观看短片3水滴 | 未完成 | 浏览网页1水滴 | 未完成",
                list());
        // all failed, failed today, failed this month
        assertEquals("2 1 1", text(R.id.tvZongcount) + " " + text(R.id.tvCountSec) + " " + text(R.id.tvCountMouth));
    }

    @Test
    public void imageAdShownForItsTimeEarnsTheTaskDrops() throws Exception {
        // Level 1 and multiple 1, so the image task's single drop is paid unchanged and money goes
        // from 10 to 11.
        signIn("1", "1");
        openTasks();
        // tapped while the list reloads
        controller.pause().resume();
        // Row 1 is the image ad, which starts CostomAdActivity for a result.
        tapTask(1);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CostomAdActivity.class.getName(), started.intent.getComponent().getClassName());
        CostomAdActivity ad = Robolectric.buildActivity(CostomAdActivity.class, started.intent).setup().get();
        TextView time = ad.findViewById(R.id.tv_shijian);
        // The countdown starts at 3s. An image ad shows the image view and hides the web view.
        until(() -> time.getText().toString().equals("奖励将于 3s 秒后发放"));
        assertEquals(android.view.View.VISIBLE, ad.findViewById(R.id.iv_costom).getVisibility());
        assertEquals(android.view.View.GONE, ad.findViewById(R.id.wv_costom).getVisibility());

        // Timing starts once the countdown reads 3s. At least 2.5 s must pass before the ad
        // finishes itself, which allows for polling delay against the three-second count.
        long shown = System.currentTimeMillis();
        until(ad::isFinishing);
        assertTrue(System.currentTimeMillis() - shown >= 2500);
        Intent result = shadowOf(ad).getResultIntent();
        // State "3" in the result marks the ad as watched to the end.
        assertEquals("3", result.getStringExtra("state"));

        // Hands the ad's result back to MainActivity by hand, since the two activities run under
        // separate controllers.
        shadowOf(main).receiveResult(started.intent, shadowOf(ad).getResultCode(), result);
        until(() -> "恭喜你,得到1水滴".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11", user.getString("money"));
        JSONObject rec = records().get(0);
        // The new record is task 2 in state 3, titled with the task name, paying jine 1 and
        // leaving a balance (yue) of 11.
        assertEquals("2 3 浏览图片广告 1 11", rec.getString("taskId") + " " + rec.getString("state") + " "
                + rec.getString("title") + " " + rec.getString("jine") + " " + rec.getString("yue"));
    }

    @Test
    public void videoAdWithNoAdLoadedIsRecordedWithoutDrops() throws Exception {
        signIn("1", "1");
        openTasks();
        // Row 0 is the video ad. With no ad loaded, no activity starts and a failed record is
        // written.
        tapTask(0);
        until(() -> "任务更新中，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> !records().isEmpty());
        // The sleep and the idle main looper let any late callback run, so the asserts below show
        // that no other toast and no activity followed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("任务更新中，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // State -1 with jine 0: the attempt is recorded but pays nothing.
        assertEquals("-1 0", records().get(0).getString("state") + " " + records().get(0).getString("jine"));
        assertEquals("10", user.getString("money"));
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void closingAnAdEarlyIsRecordedWithoutDrops() throws Exception {
        signIn("1", "1");
        openTasks();
        // Row 3 is the web page ad, shown in the web view.
        tapTask(3);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        CostomAdActivity ad = Robolectric.buildActivity(CostomAdActivity.class, started.intent).setup().get();
        assertEquals(android.view.View.VISIBLE, ad.findViewById(R.id.wv_costom).getVisibility());
        TextView time = ad.findViewById(R.id.tv_shijian);
        until(() -> time.getText().toString().startsWith("奖励将于"));
        // Tapping the countdown closes the ad before it ends, and the activity finishes at once.
        time.performClick();
        assertTrue(ad.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        until(() -> !records().isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // State 4 records an ad closed early. jine stays 0 and yue stays at the balance of 10.
        assertEquals("4 0 10", records().get(0).getString("state") + " " + records().get(0).getString("jine") + " "
                + records().get(0).getString("yue"));
        assertEquals("10", user.getString("money"));
        assertTrue(!String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("恭喜你"));
    }
}
