/*
 * Checks OwnerListActivity for a role-5 user. The owners row is listed with the linked user's
 * mobile and password and the supplier name. From that row, AppidAddActivity stores an appid and
 * RoleupdateActivity stops the authorisation. The owner's creatorid 999 is not the signed-in user,
 * yet the row is listed.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OwnerListActivityTest extends AppTest {
    @Test
    public void aRowSetsTheAppidAndTogglesTheAuthorisation() throws Exception {
        signedIn(JSONObject.parseObject("{'role':5}"));
        JSONObject user = backend.store.add("users", JSONObject.parseObject("{'mobile':'13900000005','password':'pw','role':1}"));
        JSONObject owner = JSONObject.parseObject("{'creatorid':999,'suplierName':'清泉水业','mobilewu':'13700000000'}");
        owner.put("userid", user.get("id"));
        backend.store.add("owners", owner);
        ActivityController<OwnerListActivity> c = Robolectric.buildActivity(OwnerListActivity.class, new Intent()).setup();
        ListView list = c.get().findViewById(R.id.lv_devowner_list);
        until(() -> list.getAdapter() != null && list.getCount() == 1);
        String row = texts(list);
        // An account whose user has role 1 offers "停止授权".
        assertTrue(row, row.contains("账号：13900000005") && row.contains("密码：pw") && row.contains("厂家：清泉水业")
                && row.contains("停止授权"));

        list.getChildAt(0).findViewById(R.id.tv_dev_appid).performClick();
        Activity appid = next(AppidAddActivity.class);
        ((EditText) appid.findViewById(R.id.et_devowner_appid)).setText("wx0123456789");
        // The typed appid is saved on the owners row, not on the users row.
        appid.findViewById(R.id.tv_ok_devowner).performClick();
        until(appid::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx0123456789", owner.getString("appid"));

        list.getChildAt(0).findViewById(R.id.tv_dev_refuse).performClick();
        // RoleupdateActivity finishes without any input, having set the linked user's role from 1
        // to 0.
        Activity stop = next(RoleupdateActivity.class);
        until(stop::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.getIntValue("role"));
        // Pause and resume reload the list, which then offers "启动授权" for role 0 and shows the
        // stored appid.
        c.pause().resume();
        until(() -> texts(list).contains("启动授权") && texts(list).contains("appid：wx0123456789"));
    }
}
