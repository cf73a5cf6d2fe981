/*
 * setProgressBarsCount builds the bars and starts story 0. startStory fills the bars before the
 * index, empties the rest and schedules the tick runnable on the main-thread handler. Each tick
 * adds the real time since the last tick to the current bar and calls skip once the bar is full.
 * pauseProgress and resumeProgress only stop and restart that schedule. A currentIndex of -1 means
 * nothing is playing. setSingleStoryDisplayTime must come before setProgressBarsCount, because
 * each bar's maximum is fixed when the bar is created.
 */
package com.ixmezo.mirrorcollage.storyview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of progress bars, one per story. The bar of the playing story fills over the display
 * time, then the next story starts; the listener hears of each start and of the end of the last.
 */
public class StoryPlayerProgressView extends LinearLayout {

    public interface StoryPlayerListener {
        void onStartedPlaying(int index);

        void onFinishedPlaying();
    }

    /**
     * Ticks come about every 50 ms, but progress counts the real time elapsed, so a late tick does
     * not slow the bar down.
     */
    public static final int TICK = 50;
    public StoryPlayerListener storyPlayerListener;
    public List<ProgressBar> progressBars = new ArrayList<>();
    /**
     * In milliseconds; it is also each bar's maximum, so progress is measured in milliseconds too.
     */
    public int singleStoryDisplayTime = 4000;
    /**
     * skip and reverse do nothing while this is -1.
     */
    public int currentIndex = -1;
    public boolean paused;
    public long lastTickTime;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            ProgressBar bar = progressBars.get(currentIndex);
            long now = SystemClock.uptimeMillis();
            // With a maximum of 4000 and 52 ms since the last tick, the bar gains 52; filling the
            // whole bar takes about 77 ticks.
            bar.setProgress(bar.getProgress() + (int) (now - lastTickTime));
            lastTickTime = now;
            if (bar.getProgress() >= bar.getMax()) {
                skip();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public StoryPlayerProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StoryPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoryPlayerListener(StoryPlayerListener listener) {
        this.storyPlayerListener = listener;
    }

    public void setSingleStoryDisplayTime(int time) {
        this.singleStoryDisplayTime = time;
    }

    public void setProgressBarsCount(int count) {
        removeAllViews();
        progressBars.clear();
        // 2 dp on each side, converted to pixels.
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(singleStoryDisplayTime);
            bar.setProgress(0);
            // Zero width with weight 1 makes all the bars share the row equally.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(margin, 0, margin, 0);
            addView(bar, params);
            progressBars.add(bar);
        }
        // Playing starts at once, so the listener should be set before this call to hear about
        // story 0.
        startStory(0);
    }

    public void startStory(int index) {
        // Removing the pending tick first ensures only one tick chain runs.
        handler.removeCallbacks(tick);
        currentIndex = index;
        for (int i = 0; i < progressBars.size(); i++) {
            // For index 2 of 4, bars 0 and 1 are full and bars 2 and 3 are empty.
            progressBars.get(i).setProgress(i < index ? progressBars.get(i).getMax() : 0);
        }
        if (storyPlayerListener != null) {
            storyPlayerListener.onStartedPlaying(index);
        }
        // While paused, no tick is posted; resumeProgress posts one.
        if (!paused) {
            lastTickTime = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK);
        }
    }

    /**
     * Ends the playing story: the next one starts, or after the last the listener is told.
     */
    public void skip() {
        if (currentIndex < 0) {
            return;
        }
        if (currentIndex + 1 < progressBars.size()) {
            startStory(currentIndex + 1);
        } else {
            handler.removeCallbacks(tick);
            // After the last story, its bar is left full and the index returns to -1.
            progressBars.get(currentIndex).setProgress(progressBars.get(currentIndex).getMax());
            currentIndex = -1;
            if (storyPlayerListener != null) {
                storyPlayerListener.onFinishedPlaying();
            }
        }
    }

    /**
     * Goes back to the previous story, or restarts the first.
     */
    public void reverse() {
        if (currentIndex < 0) {
            return;
        }
        // From the first story, this restarts it with an empty bar.
        startStory(currentIndex > 0 ? currentIndex - 1 : 0);
    }

    public void pauseProgress() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resumeProgress() {
        paused = false;
        // Removing the pending tick first stops a second chain from starting when resume is called
        // without a pause.
        handler.removeCallbacks(tick);
        if (currentIndex >= 0) {
            lastTickTime = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK);
        }
    }
}
