/*
 * Covers ImportDeviceActivity, both when reached from MyDevActivity and when opened directly. It
 * adds a device for an owner account chosen in the spZhanghao spinner, edits a device while
 * keeping its ownerId, deletes it, and checks serial, community and limit. owner seeds a login
 * user plus an owners row tied to the signed-in creator, and fill types the three form fields.
 * Each flow ends when the activity finishes; the toast and the backend store are inspected after
 * that. The list screens are then resumed or rebuilt so the change can be seen.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.MainActivity;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.usermanager.UserManager;
import com.cyrario.yunshuiku.wode.MyDevActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ImportDeviceActivityTest extends AppTest {
    @Test
    public void addsADeviceForTheOwnerAccountPickedInTheSpinner() throws Exception {
        // An empty object signs in a user with no role; the two owner accounts created by that
        // user are what the spinner offers.
        JSONObject me = signedIn(new JSONObject());
        owner(me, "13900000001");
        JSONObject second = owner(me, "13900000002");
        ActivityController<MyDevActivity> devices = Robolectric.buildActivity(MyDevActivity.class).setup();
        devices.get().findViewById(R.id.tv_import_device).performClick();
        ImportDeviceActivity a = next(ImportDeviceActivity.class);
        Spinner spinner = a.findViewById(R.id.spZhanghao);
        // Two spinner entries match the two owner accounts made above; the test waits for both
        // before choosing.
        until(() -> spinner.getCount() == 2);
        spinner.setSelection(1);
        // Idling the main looper lets the selection change be delivered and the selected view
        // redrawn before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A spinner entry reads as the owners-row id, " | ", then the linked user's mobile, so
        // index 1 is the second account.
        assertEquals(second.getString("id") + " | 13900000002", texts(spinner.getSelectedView()));
        fill(a, "YSK0200", "华工社区", "6000");
        // rbFuqing is stored as devType 1, as the check on the stored device below shows.
        a.findViewById(R.id.rbFuqing).performClick();
        a.findViewById(R.id.tv_ok_importdev).performClick();
        until(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject device = backend.store.find("devices", "devsn", "YSK0200");
        // ownerId takes the picked owners-row id and ownername that account's mobile, while userid
        // records the signed-in importer and devlimit keeps the typed 6000.
        assertEquals(second.getIntValue("id"), device.getIntValue("ownerId"));
        assertEquals("13900000002|6000|1|" + me.get("id"), device.get("ownername") + "|" + device.get("devlimit") + "|"
                + device.get("devType") + "|" + device.get("userid"));
        // Pausing and resuming MyDevActivity reloads its list, so the new device appears as its
        // one row.
        devices.pause().resume();
        ListView list = devices.get().findViewById(R.id.lv_dev_list);
        until(() -> list.getCount() == 1);
        assertTrue(texts(list).contains("设备编号：YSK0200"));

        // Home refreshes the user; a new home, as after logging in again, offers 我的设备 with the device.
        Robolectric.buildActivity(MainActivity.class).setup();
        // getDevis on the shared UserManager user reaches 1 once the first home has refreshed it
        // with the new device.
        until(() -> UserManager.INSTANCE.getUser().getDevis() == 1);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second home, built after the refresh, shows ll_zhangdan_shouye, and its llMydevice
        // entry lists the device.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_zhangdan_shouye).getVisibility());
        home.findViewById(R.id.llMydevice).performClick();
        ListView mine = next(MyDevActivity.class).findViewById(R.id.lv_dev_list);
        until(() -> mine.getCount() == 1);
    }

    @Test
    public void editKeepsTheDevicesOwnerAndDeleteRemovesIt() throws Exception {
        JSONObject me = signedIn(new JSONObject());
        owner(me, "13900000001");
        JSONObject second = owner(me, "13900000002");
        JSONObject device = JSONObject.parseObject("{'devsn':'YSK0300','community':'银闸社区','devlimit':'5000','devType':1}");
        device.put("userid", me.get("id"));
        // ownerId points at the second owners row, so the edit screen must show that id rather
        // than the spinner's first account.
        device.put("ownerId", second.get("id"));
        backend.store.add("devices", device);
        ListView list = Robolectric.buildActivity(MyDevActivity.class).setup().get().findViewById(R.id.lv_dev_list);
        until(() -> list.getCount() == 1);
        list.getChildAt(0).findViewById(R.id.tvUpdateDev).performClick();
        ImportDeviceActivity edit = next(ImportDeviceActivity.class);
        TextView ownerId = edit.findViewById(R.id.tvOwnerid);
        until(() -> second.getString("id").equals(ownerId.getText().toString()));
        // In edit mode the confirm button reads "确定修改" and the serial field is prefilled from the
        // stored device.
        assertEquals("确定修改", ((TextView) edit.findViewById(R.id.tv_ok_importdev)).getText().toString());
        assertEquals("YSK0300", ((EditText) edit.findViewById(R.id.et_devsn_importdev)).getText().toString());
        fill(edit, "YSK0300", "华工社区", "7000");
        edit.findViewById(R.id.tv_ok_importdev).performClick();
        until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit updates the same stored object: community and limit change, while devType 1 and
        // ownerId keep the stored values.
        assertEquals("华工社区|7000|1|" + second.get("id"), device.get("community") + "|" + device.get("devlimit") + "|"
                + device.get("devType") + "|" + device.get("ownerId"));

        list.getChildAt(0).findViewById(R.id.tvUpdateDev).performClick();
        ImportDeviceActivity del = next(ImportDeviceActivity.class);
        // The row's edit button also leads to deletion; tvDelDevice leaves no devices row with
        // this serial.
        del.findViewById(R.id.tvDelDevice).performClick();
        until(del::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.where("devices", "devsn", "YSK0300").isEmpty());
    }

    @Test
    public void refusesEmptyFieldsALowLimitAndASerialInUse() throws Exception {
        JSONObject me = signedIn(new JSONObject());
        owner(me, "13900000001");
        // YSK0400 already belongs to userid 999, another user, so the final submit has to meet the
        // serial-in-use check.
        backend.store.add("devices", JSONObject.parseObject("{'devsn':'YSK0400','userid':999}"));
        // Opened directly with mydev "1"; the spinner still loads the single owner account made
        // above.
        ImportDeviceActivity a = Robolectric.buildActivity(ImportDeviceActivity.class,
                new Intent().putExtra("mydev", "1")).setup().get();
        until(() -> ((Spinner) a.findViewById(R.id.spZhanghao)).getCount() == 1);
        // Each step fills one more field, so the checks fire in order: serial, community, then
        // limit, where 4999 is below the 5000 minimum.
        String[][] steps = {{"", "", "", "设备编号不能为空"}, {"YSK0400", "", "", "社区位置不能为空"},
                {"YSK0400", "华工社区", "4999", "限额不能为空或小于5000"}};
        for (String[] step : steps) {
            fill(a, step[0], step[1], step[2]);
            a.findViewById(R.id.tv_ok_importdev).performClick();
            // These checks toast at once without a backend call and leave the activity open.
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(a.isFinishing());
        // 5000 is the lowest accepted limit, so this submit passes the local checks and reaches
        // the serial check.
        fill(a, "YSK0400", "华工社区", "5000");
        a.findViewById(R.id.tv_ok_importdev).performClick();
        until(a::isFinishing);
        assertEquals("设备编号已存在", ShadowToast.getTextOfLatestToast());
        // The refused import leaves the original row as the only one with that serial.
        assertEquals(1, backend.store.where("devices", "devsn", "YSK0400").size());
    }

    /** An owner account made by the user: a login user of its own and its owners row. */
    private JSONObject owner(JSONObject creator, String account) {
        // The user row gets role 1 and a fixed password; its mobile, set below, is the account
        // text shown in the spinner.
        JSONObject user = backend.store.add("users", JSONObject.parseObject("{'password':'123456','role':1}"));
        user.put("mobile", account);
        JSONObject owner = new JSONObject();
        owner.put("userid", user.get("id"));
        owner.put("creatorid", creator.get("id"));
        // The owners row is returned, so callers use its id as the ownerId and the tvOwnerid
        // value.
        return backend.store.add("owners", owner);
    }

    /**
     * An empty string clears a field, which is how the validation steps leave later fields blank.
     */
    private void fill(Activity a, String devsn, String community, String limit) {
        ((EditText) a.findViewById(R.id.et_devsn_importdev)).setText(devsn);
        ((EditText) a.findViewById(R.id.et_community_importdev)).setText(community);
        ((EditText) a.findViewById(R.id.et_devlimit_importdev)).setText(limit);
    }
}
