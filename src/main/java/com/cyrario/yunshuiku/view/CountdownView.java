/*
 * A pill-shaped label that counts down from 5 to a skip prompt. startCountDown resets the count to
 * 5 and posts tick once a second on the view's own handler. Each tick decrements the count and
 * updates the label, and at zero it stops and calls onEnd. The running flag, shared by start, tick
 * and detach, keeps a countdown from being posted twice, and detaching cancels a pending tick and
 * reports onPause.
 */
package com.cyrario.yunshuiku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 开屏广告的“跳过 N”倒计时按钮，每秒减一，到 0 时回调 onEnd
 */
public class CountdownView extends TextView {
    private static final int DEFAULT_SECONDS = 5;
    private int remaining = DEFAULT_SECONDS;
    private boolean running;
    private CountdownListener countdownListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes first: starting from 5, the label shows 4, 3, 2 and 1 after one
            // to four seconds. At the fifth second it shows "跳过" and calls onEnd without posting
            // again.
            remaining--;
            if (remaining <= 0) {
                running = false;
                setText("跳过");
                if (countdownListener != null) {
                    countdownListener.onEnd();
                }
                return;
            }
            setText("跳过 " + remaining);
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Padding of 12 dp by 6 dp, converted to pixels with the screen density.
        int padH = (int) (12 * context.getResources().getDisplayMetrics().density);
        int padV = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        // The background is half-transparent black, and a 100 px corner radius rounds the ends
        // into a pill whenever the view is under 200 px tall.
        bg.setColor(0x80000000);
        bg.setCornerRadius(100);
        setBackground(bg);
        setText("跳过 " + remaining);
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    /**
     * 从 5 秒开始倒数；已在倒数时不重复开始
     */
    public void startCountDown() {
        if (running) {
            return;
        }
        running = true;
        remaining = DEFAULT_SECONDS;
        setText("跳过 " + remaining);
        if (countdownListener != null) {
            countdownListener.onStart();
        }
        postDelayed(tick, 1000);
    }

    /**
     * 离开窗口时停止倒数并回调 onPause
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a natural end running is already false, so detaching at that point reports no
        // onPause.
        if (running) {
            running = false;
            removeCallbacks(tick);
            if (countdownListener != null) {
                countdownListener.onPause();
            }
        }
    }

    public interface CountdownListener {
        void onStart();

        void onPause();

        void onEnd();
    }
}
