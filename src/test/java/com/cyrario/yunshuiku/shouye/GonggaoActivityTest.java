/*
 * Checks GysGgActivity's counterpart GonggaoActivity for a user signed in with role 5. Only
 * notices whose devsn belongs to a device carrying that user's id as userid are listed. Each
 * listed notice shows owner name, title, creator and creation time on one line joined by " | ",
 * plus a state label.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GonggaoActivityTest extends AppTest {
    /** The manager sees the notices posted on the devices that are the manager's, by whoever posted them. */
    @Test
    public void listsTheNoticesOnMyDevices() throws Exception {
        // The id read back from the signed-in user ties YSK1 to the viewer, while YSK2 gets userid
        // 99 and so belongs to someone else.
        JSONObject manager = signedIn(new JSONObject().fluentPut("role", 5));
        backend.store.add("devices", new JSONObject().fluentPut("devsn", "YSK1").fluentPut("userid", manager.get("id")).fluentPut("ownername", "李经理"));
        backend.store.add("devices", new JSONObject().fluentPut("devsn", "YSK2").fluentPut("userid", 99));
        backend.store.add("notices", new JSONObject().fluentPut("devsn", "YSK1").fluentPut("title", "清洗滤芯")
                .fluentPut("realname", "李经理").fluentPut("creatername", "小王").fluentPut("createtime", "2024-05-02 10:00:00").fluentPut("states", 1));
        // This notice sits on YSK2, the other user's device, so its title must not appear; the
        // listed one has states 1, and the test expects "公有状态" for it.
        backend.store.add("notices", new JSONObject().fluentPut("devsn", "YSK2").fluentPut("title", "别家的公告").fluentPut("states", 0));
        Activity a = Robolectric.buildActivity(GonggaoActivity.class).setup().get();
        until(() -> texts(a.getWindow().getDecorView()).contains("活动标题：清洗滤芯"));
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("设备主：李经理 | 活动标题：清洗滤芯 | 创建人：小王 | 创建时间：2024-05-02 10:00:00"));
        assertTrue(shown.contains("公有状态"));
        assertFalse(shown.contains("别家的公告"));
    }
}
