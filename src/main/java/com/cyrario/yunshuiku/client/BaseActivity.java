/*
 * Base for the app's activities. It publishes each lifecycle step to a BehaviorSubject so RxJava
 * streams can be bound to the activity, injects views with xUtils, and fetches a Client before
 * calling the initView hook. It also offers a shared Toast helper and QMUI confirm dialogs, where
 * each showDialog overload fills in defaults and ends in showTitleDialog.
 */
package com.cyrario.yunshuiku.client;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.qmui.QMUIDialogActionCancelListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.xutils.x;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent>,
        View.OnClickListener {
    protected Client client;
    private AlertDialog mDialog;

    /**
     * toast and the message and time fields are static, so one Toast is shared by all activities.
     * It holds the application Context, so no Activity is kept by it.
     */
    protected static Toast toast;
    private static String oldMsg;
    private static long oneTime = 0;
    private static long twoTime = 0;

    /**
     * BehaviorSubject replays the latest event, so a stream bound mid-life still learns the
     * current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted after super.onCreate, and injection runs before initView so subclasses
        // find their annotated views already bound.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        x.view().inject(this);
        client = Client.getInstance(this);
        initView();
    }

    public Client getClient() {
        if (client == null) {
            // client is still null before onCreate assigns it, for example when a fragment is
            // attached during super.onCreate, so the no-argument instance is used then.
            return Client.getInstance();
        }
        return client;
    }

    @Override
    protected void onResume() {
        // Events are sent before calling super here and in the other callbacks, so bound streams
        // end while the activity is still intact.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        lifecycleSubject.onNext(ActivityEvent.START);
        super.onStart();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events read-only, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends a stream on the paired closing event: one bound after CREATE ends on
        // DESTROY, after START on STOP, after RESUME on PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * Shows msg centred. Repeats of the same text are shown again only when more than 1 ms has
     * passed since oneTime, and a new text replaces the shared toast's content.
     */
    public void toast(String msg) {
        if (toast == null) {
            // On first use oldMsg is not set, so the next call, even with the same text, takes the
            // different-text branch below and records it.
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            View toastView = LayoutInflater.from(this).inflate(R.layout.toast_view, null);
            TextView tvMessageToast = toastView.findViewById(R.id.tv_message_toast);
            tvMessageToast.setText(msg);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 1) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    View toastView = LayoutInflater.from(this).inflate(R.layout.toast_view, null);
                    TextView tvMessageToast = toastView.findViewById(R.id.tv_message_toast);
                    tvMessageToast.setText(msg);
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.setGravity(Gravity.CENTER, 0, 0);
                View toastView = LayoutInflater.from(this).inflate(R.layout.toast_view, null);
                TextView tvMessageToast = toastView.findViewById(R.id.tv_message_toast);
                tvMessageToast.setText(msg);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    /**
     * Builds and shows a new QMUIDialog with the OK action marked positive and the cancel action
     * negative; the dialog is not stored, so only the action listeners get a handle to dismiss it.
     */
    public void showTitleDialog(String title, CharSequence content, String okName, String noName,
            QMUIDialogAction.ActionListener onClickOk, QMUIDialogAction.ActionListener onClickCancel) {

        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setActionDivider(1, R.color.blue, 0, 0);
        builder.addAction(0, okName, QMUIDialogAction.ACTION_PROP_POSITIVE, onClickOk);
        builder.addAction(0, noName, QMUIDialogAction.ACTION_PROP_NEGATIVE, onClickCancel);
        // An empty or null title leaves the dialog untitled; the showDialog overloads rely on this
        // by passing "".
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        QMUIDialog qmuiDialog = builder.create(R.style.DialogTheme2);
        qmuiDialog.show();
    }

    public void showDialog(CharSequence content, String okName, String noName,
                           QMUIDialogAction.ActionListener onClickOk, QMUIDialogAction.ActionListener onClickCancel) {
        showTitleDialog("", content, okName, noName, onClickOk, onClickCancel);
    }

    public void showDialog(CharSequence content, String okName, String noName, QMUIDialogAction.ActionListener onClickOk) {
        // Supplies QMUIDialogActionCancelListener for the cancel action when the caller gives
        // none.
        showDialog(content, okName, noName, onClickOk, new QMUIDialogActionCancelListener());
    }

    public void showDialog(CharSequence content, QMUIDialogAction.ActionListener onClickOk) {
        // Defaults the labels to "确定" and "返回".
        showDialog(content, "确定", "返回", onClickOk);
    }

    // 子类内初始化View
    protected void initView() {

    }

    // 刷新数据
    protected void updateInfo() {
    }

    @Override
    public void onClick(View v) {

    }
}
