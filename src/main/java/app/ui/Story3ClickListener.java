/*
 * Click handler that sets MainActivity's static defaultFlag to 3 and defaultCount to 4 and runs
 * loadStories(2). It then starts StoryPlayer with StoryData.storyImages and the flag as
 * intVariableName, both read after loadStories returns.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.mirror.common.story.StoryData;
import com.ixmezo.mirrorcollage.activity.MainActivity;
import com.ixmezo.mirrorcollage.storyview.StoryPlayer;

public class Story3ClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public Story3ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainActivity.defaultFlag = 3;
        MainActivity.defaultCount = 4;
        this.activity.loadStories(2);
        Intent intent = new Intent(this.activity, StoryPlayer.class);
        intent.putParcelableArrayListExtra("storyImages", StoryData.storyImages);
        intent.putExtra("intVariableName", MainActivity.defaultFlag);
        this.activity.startActivity(intent);
    }
}
