/*
 * Covers the supplier claim screen, whose grid must load two suppliers before any action. A user
 * without a mobile is asked for one in a dialog. Nothing is sent until it is entered; then the
 * number is saved and one claim record is written. A missing supplier choice is refused on the
 * screen, and a number held by another user is refused without writing any claim.
 */
package com.cyrario.yunshuiku.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.cyrario.yunshuiku.AppTest;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SuplierActivityTest extends AppTest {
    /**
     * Opens the screen and waits until both suppliers are in the grid, checking their names in
     * order, so later item clicks hit a known supplier.
     */
    private SuplierActivity open() throws Exception {
        SuplierActivity a = Robolectric.buildActivity(SuplierActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_suplier_list);
        until(() -> grid.getCount() == 2);
        assertEquals("清泉水业 | 山泉净水", texts(grid));
        return a;
    }

    @Test
    public void withoutAMobileItAsksForOneFirstThenRecordsTheClaim() throws Exception {
        // This user has a nickname but no mobile, which is what makes the submit button open the
        // number dialog.
        JSONObject me = signedIn(JSONObject.parseObject("{'nickName':'小王'}"));
        SuplierActivity a = open();
        // Position 1 picks the second supplier in the grid; its name is the devname the claim must
        // carry.
        shadowOf((GridView) a.findViewById(R.id.gv_suplier_list)).performItemClick(1);
        ((EditText) a.findViewById(R.id.tv_suplier_num)).setText("3");
        a.findViewById(R.id.tv_btn_res).performClick();
        // The dialog shown on submit is the one asking for the mobile number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The pause and the looper drain let any work queued by the click run, so the following
        // check proves no claim was sent while the dialog waits.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("nothing is sent before the number", a.isFinishing());
        ((EditText) dialog.findViewById(R.id.et_edit_content)).setText("13911112222");
        dialog.findViewById(R.id.tv_edit_yes).performClick();
        until(a::isFinishing);
        assertEquals("申领成功,等待客服回馈", ShadowToast.getTextOfLatestToast());
        assertEquals("13911112222", me.getString("mobile"));
        // The in-memory user picks up the new mobile separately from the backend record, so it is
        // polled instead of asserted at once.
        until(() -> "13911112222".equals(UserManager.INSTANCE.getMobile()));
        assertEquals(1, backend.store.all("devusers").size());
        JSONObject claim = backend.store.all("devusers").get(0);
        // Packs the claim's fields into one string: user id, nickname, supplier name, mobile,
        // quantity 3 from the input, and state 0 for a new claim.
        assertEquals(me.get("id") + "|小王|山泉净水|13911112222|3|0", claim.get("userid") + "|" + claim.get("nickName") + "|"
                + claim.get("devname") + "|" + claim.get("mobile") + "|" + claim.get("num") + "|" + claim.get("state"));
    }

    @Test
    public void noSupplierPickedIsRefusedBeforeSending() throws Exception {
        // This user already has a mobile, so submit goes straight to the supplier check and no
        // dialog gets in the way.
        signedIn(JSONObject.parseObject("{'mobile':'13911112222'}"));
        SuplierActivity a = open();
        ((EditText) a.findViewById(R.id.tv_suplier_num)).setText("3");
        a.findViewById(R.id.tv_btn_res).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(backend.store.all("devusers").isEmpty());
    }

    @Test
    public void aNumberTakenByAnotherSendsNoClaim() throws Exception {
        // Another user already holds the number typed into the dialog, which makes the backend
        // refuse it.
        backend.store.add("users", JSONObject.parseObject("{'mobile':'13911112222'}"));
        JSONObject me = signedIn(JSONObject.parseObject("{'nickName':'小王'}"));
        SuplierActivity a = open();
        shadowOf((GridView) a.findViewById(R.id.gv_suplier_list)).performItemClick(1);
        a.findViewById(R.id.tv_btn_res).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit_content)).setText("13911112222");
        dialog.findViewById(R.id.tv_edit_yes).performClick();
        until(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, the pause and looper drain give any follow-up claim request
        // time to run before checking that none was stored.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertTrue(backend.store.all("devusers").isEmpty());
        assertNull(me.getString("mobile"));
    }
}
