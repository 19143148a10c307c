/*
 * Shows one task's custom ad as an image, a video or a web page and reports the outcome to the
 * screen that opened it. onCreate reads the task id and type extras, picks the visible view
 * through getad, and fetches the task through getTaskByid. On success that fetch stores playmins,
 * downloads the image, starts the on-screen countdown, loads the same URL into the video and web
 * views, and schedules the auto-close timer. Both the timer and a tap on tv_shijian call huichuan
 * before finishing, and it sets the result that RenwuFragment reads in onActivityResult.
 */
package com.cyrario.yunshuiku.renwu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.cyrario.yunshuiku.R;
import com.cyrario.yunshuiku.bean.RenwuBean;
import com.cyrario.yunshuiku.client.BaseActivity;
import com.cyrario.yunshuiku.client.Rsp;
import com.cyrario.yunshuiku.utils.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;

/**
 * 自定义广告页（图片、视频或网页）
 */
public class CostomAdActivity extends BaseActivity {
    RenwuBean renwuBean;
    ImageView ivcostom;
    VideoView vvcostom;
    WebView wvcostom;
    TextView tvshijian;
    private int playmins;
    private String taskid;//任务id
    /**
     * Passed to setResult as the result code; RenwuFragment uses the same value as its request
     * code.
     */
    private final int REQUEST_COSTOM = 0X0011;
    /**
     * Set by getHomeActivity and cancelled in onDestroy, so the close task cannot fire after the
     * activity is gone.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_costom_ad);
        initview();
        Intent intent = getIntent();
        taskid = intent.getStringExtra("position");
        String type = intent.getStringExtra("type");
        // Both extras are parsed with Integer.valueOf, which throws NumberFormatException if the
        // caller left either one out or put in a non-numeric string.
        getTaskByid(Integer.valueOf(taskid));
        getad(Integer.valueOf(type));
    }

    private void initview() {
        ivcostom = findViewById(R.id.iv_costom);
        vvcostom = findViewById(R.id.vv_costcom);
        wvcostom = findViewById(R.id.wv_costom);
        tvshijian = findViewById(R.id.tv_shijian);
        tvshijian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_shijian) {
            // State 4 marks a close by the user before the timer ran; the result must be set
            // before finish() so the caller receives it.
            huichuan(taskid, 4);
            CostomAdActivity.this.finish();
            return;
        }
    }


    private void getHomeActivity() {
        // The task runs once on the Timer's own background thread, reports state 3 and closes the
        // page. Its delay is playmins seconds, so playmins 15 gives 15000 ms, and a playmins of 0
        // falls back to 3000 ms.
        timer = new Timer();
        /*设置 n 毫秒后执行*/
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                huichuan(taskid, 3);
                CostomAdActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }, playmins == 0 ? 3 * 1000 : playmins * 1000);
    }

    //判断type，显示不同的view
    private void getad(int type) {
        // Each case shows one view and hides the other two. Any type other than 1, 2 or 3 leaves
        // all three views as the layout set them.
        switch (type) {
            case 1:
                ivcostom.setVisibility(View.VISIBLE);
                vvcostom.setVisibility(View.GONE);
                wvcostom.setVisibility(View.GONE);
                break;
            case 2:
                vvcostom.setVisibility(View.VISIBLE);
                ivcostom.setVisibility(View.GONE);
                wvcostom.setVisibility(View.GONE);
                break;
            case 3:
                wvcostom.setVisibility(View.VISIBLE);
                ivcostom.setVisibility(View.GONE);
                vvcostom.setVisibility(View.GONE);
                break;
        }
    }

    //请求任务详情执行方法
    protected void getTaskByid(final int id) {
        new Thread() {
            @Override
            public void run() {
                client.getTaskByid(id, new Callback.CommonCallback<Rsp>() {

                    @Override
                    public void onSuccess(Rsp rsp) {
                        // Code 20000 starts display, countdown and auto-close. Code 30000 only
                        // clears renwuBean, so nothing plays and the page stays open until
                        // tv_shijian is tapped.
                        if (rsp.getCode() == 20000) {
                            String jsonString = JSON.toJSONString(rsp.getData());
                            renwuBean = JSON.parseObject(jsonString, RenwuBean.class);
                            playmins = renwuBean.getPlaymins();
                            // One URL feeds all three views, and getad has already hidden the two
                            // that do not match the type.
                            String pathurl = renwuBean.getPathurl();
                            viewImage(pathurl);
                            countDown();
                            vvcostom.setVideoPath(pathurl);
                            wvcostom.loadUrl(pathurl);
                            // Needs playmins already assigned above, because the delay is computed
                            // when the timer is scheduled.
                            getHomeActivity();
                        } else if (rsp.getCode() == 30000) {
                            renwuBean = null;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        toast("数据加载错误,请重新加载");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        }.start();
    }

    private void getImage(String imageUrl) {
        try {
            byte[] data = StringUtils.getImage(imageUrl);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            ivcostom.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built during field initialisation, so it is tied to the looper of the thread that creates
     * the activity. bitmaps decoded on worker threads are applied to ivcostom there.
     */
    private Handler handle = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                System.out.println("111");
                Bitmap bit = (Bitmap) msg.obj;
                ivcostom.setImageBitmap(bit);
            }
        }
    };

    /**
     * Downloads on a new thread and posts the result with what = 0 to handle. A failed download
     * posts null, which leaves the image view empty.
     */
    private void viewImage(final String purl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("tagurl",purl);
                Bitmap bit = getURLimage(purl);
                Message msg = new Message();
                msg.what = 0; //标志消息的标志
                msg.obj = bit;
                System.out.println("000");
                handle.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Blocks while it reads, so it must not run on the UI thread. It returns null if any step
     * throws or the stream cannot be decoded, and it disconnects in finally on both paths.
     */
    public Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        HttpURLConnection conn = null;
        try {
            URL myurl = new URL(url);
            //获得连接
            conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(6000);//设置超时时间为6000毫秒
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存本地
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bmp;
    }

    private void countDown() {

        // Emits 0 to 119 once per second, starting at once. The label shows playmins minus the
        // tick, so playmins 10 reads 10, 9, … 0 and then keeps counting below zero. After the
        // 120th tick the label switches to 関闭; the stream is disposed when the activity is
        // destroyed.
        Flowable
                .intervalRange(0, 120, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    tvshijian.setText(String.format(Locale.CHINA, "奖励将于 %ds 秒后发放", playmins == 0 ? 3 - aLong : playmins - aLong));
                    tvshijian.setEnabled(true);

                })
                .doOnComplete(() -> {
                    tvshijian.setText("关闭");
                    tvshijian.setEnabled(true);
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();


    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only records the result and does not finish. The state travels as a string such as "3" or
     * "4", and the last call before finish() determines what the caller receives.
     */
    private void huichuan(String costomid, int state) {
        Intent intent = new Intent();
        intent.setClass(this, RenwuFragment.class);
        intent.putExtra("costaskid", costomid);
        intent.putExtra("state", state + "");
        Log.e("logHuichuan", costomid + "state" + state);
        this.setResult(REQUEST_COSTOM, intent);

    }

}
