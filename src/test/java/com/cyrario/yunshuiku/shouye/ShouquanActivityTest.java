/*
 * Covers ShouquanActivity, where a signed-in user creates and edits owner accounts and picks their
 * supplier from the spChangjia spinner. Creating stores a users row with role 1 and an owners row
 * whose creatorid is the signer. Editing happens in a new ShouquanActivity started from a row's
 * tvGai: the list screen closes and the form opens prefilled. A row's tvAddDev leads to
 * ImportDeviceActivity with the owners id set. set and text are small helpers for form fields.
 */
package com.cyrario.yunshuiku.shouye;

import static org.junit.Assert.assertEquals;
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
import com.cyrario.yunshuiku.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShouquanActivityTest extends AppTest {
    @Test
    public void createsAnOwnerAccountWithItsSupplierAndListsIt() throws Exception {
        JSONObject me = signedIn(new JSONObject());
        ShouquanActivity a = Robolectric.buildActivity(ShouquanActivity.class, new Intent()).setup().get();
        Spinner suppliers = a.findViewById(R.id.spChangjia);
        // The supplier spinner loads two entries; the test waits for both before choosing.
        until(() -> suppliers.getCount() == 2);
        View form = a.findViewById(R.id.ll_shouquan_edit);
        // tvAddshouquan toggles the form: it opens here, and a successful save hides it again.
        a.findViewById(R.id.tvAddshouquan).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        // Account is checked before password, and each check toasts at once without saving.
        a.findViewById(R.id.tv_ok_shouquan).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        set(a, R.id.et_zhanghao_shouquan, "13900000003");
        a.findViewById(R.id.tv_ok_shouquan).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        set(a, R.id.et_mima_shouquan, "abc123");
        set(a, R.id.etXingming, "张三");
        set(a, R.id.etMobile, "13700000000");
        suppliers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A supplier entry reads as its id, " | ", then its name, so index 1 here is supplier id
        // 2.
        assertEquals("2 | 山泉净水", texts(suppliers.getSelectedView()));
        a.findViewById(R.id.tv_ok_shouquan).performClick();
        ListView list = a.findViewById(R.id.lvShouquanlist);
        // After the save the list reloads with the new account as its one row.
        until(() -> list.getAdapter() != null && list.getCount() == 1);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list), texts(list).contains("账号：13900000003"));
        JSONObject owner = backend.store.find("owners", "creatorid", me.get("id"));
        JSONObject user = backend.store.find("users", "id", owner.get("userid"));
        // The owners row takes the supplier name and id from the spinner and realname and mobile
        // from the form; the login is stored separately on the users row.
        assertEquals("山泉净水|2|张三|13700000000", owner.get("suplierName") + "|" + owner.get("suplierId") + "|"
                + owner.get("realname") + "|" + owner.get("mobile"));
        assertEquals("13900000003|abc123|1", user.get("mobile") + "|" + user.get("password") + "|" + user.get("role"));
        assertEquals(View.GONE, form.getVisibility());
        a.findViewById(R.id.tvAddshouquan).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        // With the backend stopped, the same submit ends with the load error toast instead of a
        // success.
        backend.stop();
        a.findViewById(R.id.tv_ok_shouquan).performClick();
        until(() -> "数据加载错误,请重新加载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRowEditsTheAccountOrAddsADeviceToIt() throws Exception {
        JSONObject me = signedIn(new JSONObject());
        JSONObject user = backend.store.add("users", JSONObject.parseObject("{'mobile':'13900000004','password':'old','role':1}"));
        JSONObject owner = JSONObject.parseObject("{'realname':'李四','suplierName':'山泉净水','suplierId':2}");
        owner.put("userid", user.get("id"));
        // creatorid is the signer, which is what puts this account in the signer's list.
        owner.put("creatorid", me.get("id"));
        backend.store.add("owners", owner);
        ShouquanActivity first = Robolectric.buildActivity(ShouquanActivity.class, new Intent()).setup().get();
        ListView firstList = first.findViewById(R.id.lvShouquanlist);
        until(() -> firstList.getAdapter() != null && firstList.getCount() == 1);
        firstList.getChildAt(0).findViewById(R.id.tvGai).performClick();
        // Tapping tvGai finishes the list screen at once and starts a new ShouquanActivity for the
        // row.
        assertTrue(first.isFinishing());

        ShouquanActivity edit = next(ShouquanActivity.class);
        // The edit screen fills its fields after loading, so the test waits for the account text
        // and then for the spinner to settle on supplier id 2.
        until(() -> "13900000004".equals(text(edit, R.id.et_zhanghao_shouquan)));
        Spinner suppliers = edit.findViewById(R.id.spChangjia);
        until(() -> suppliers.getSelectedView() != null && "2 | 山泉净水".equals(texts(suppliers.getSelectedView())));
        // In edit mode the password and name are prefilled and the button reads "修改授权".
        assertEquals("old|李四|修改授权", text(edit, R.id.et_mima_shouquan) + "|" + text(edit, R.id.etXingming) + "|"
                + text(edit, R.id.tv_ok_shouquan));
        View form = edit.findViewById(R.id.ll_shouquan_edit);
        // In edit mode the form starts open: the first tap hides it and the second shows it again.
        edit.findViewById(R.id.tvAddshouquan).performClick();
        assertEquals(View.GONE, form.getVisibility());
        edit.findViewById(R.id.tvAddshouquan).performClick();
        set(edit, R.id.et_mima_shouquan, "new456");
        // Saving changes the password on the same users row and keeps the supplier, and the owners
        // count stays 1, so no new account is made.
        edit.findViewById(R.id.tv_ok_shouquan).performClick();
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000004|new456|山泉净水|2", user.get("mobile") + "|" + user.get("password") + "|"
                + owner.get("suplierName") + "|" + owner.get("suplierId"));
        assertEquals(1, backend.store.all("owners").size());

        ListView list = edit.findViewById(R.id.lvShouquanlist);
        until(() -> list.getAdapter() != null && list.getCount() == 1);
        // tvAddDev hands the row's owners id to ImportDeviceActivity, where it shows in tvOwnerid
        // and becomes the new device's ownerId.
        list.getChildAt(0).findViewById(R.id.tvAddDev).performClick();
        ImportDeviceActivity add = next(ImportDeviceActivity.class);
        assertEquals(owner.getString("id"), text(add, R.id.tvOwnerid));
        set(add, R.id.et_devsn_importdev, "YSK0700");
        set(add, R.id.et_community_importdev, "华工社区");
        set(add, R.id.et_devlimit_importdev, "5000");
        add.findViewById(R.id.tv_ok_importdev).performClick();
        until(add::isFinishing);
        assertEquals(owner.get("id"), backend.store.find("devices", "devsn", "YSK0700").get("ownerId"));
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
