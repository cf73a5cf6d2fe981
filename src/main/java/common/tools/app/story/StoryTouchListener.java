package common.tools.app.story;

import android.view.MotionEvent;
import android.view.View;

import com.ixmezo.mirrorcollage.storyview.StoryPlayer;

/**
 * Touch on the story image: pressing pauses the story, releasing resumes it; a short tap on the
 * right half goes to the next story, on the left half to the previous one.
 */
public class StoryTouchListener implements View.OnTouchListener {
    public static final long TAP_TIME = 500;
    public final StoryPlayer storyPlayer;
    public long pressTime;

    public StoryTouchListener(StoryPlayer storyPlayer) {
        this.storyPlayer = storyPlayer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = event.getEventTime();
                storyPlayer.progressView.pauseProgress();
                return true;
            case MotionEvent.ACTION_UP:
                storyPlayer.progressView.resumeProgress();
                // Only a release within TAP_TIME (500 ms) of the press counts as a tap; a longer
                // hold just pauses and resumes.
                if (event.getEventTime() - pressTime < TAP_TIME) {
                    // A release exactly on the middle counts as the left half.
                    if (event.getX() > view.getWidth() / 2f) {
                        storyPlayer.progressView.skip();
                    } else {
                        storyPlayer.progressView.reverse();
                    }
                }
                return true;
            // A cancelled gesture resumes too, so a cancelled press does not leave the story
            // paused.
            case MotionEvent.ACTION_CANCEL:
                storyPlayer.progressView.resumeProgress();
                return true;
            // True for every action, so the rest of the gesture keeps coming here.
            default:
                return true;
        }
    }
}
