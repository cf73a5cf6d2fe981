/*
 * Click handler that sets MainActivity's static defaultFlag to 5 and defaultCount to 6 and runs
 * loadStories(4). It then starts StoryPlayer with StoryData.storyImages and the flag as
 * intVariableName, both read after loadStories returns.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.mirror.common.story.StoryData;
import com.ixmezo.mirrorcollage.activity.MainActivity;
import com.ixmezo.mirrorcollage.storyview.StoryPlayer;

public class Story5ClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public Story5ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainActivity.defaultFlag = 5;
        MainActivity.defaultCount = 6;
        this.activity.loadStories(4);
        Intent intent = new Intent(this.activity, StoryPlayer.class);
        intent.putParcelableArrayListExtra("storyImages", StoryData.storyImages);
        intent.putExtra("intVariableName", MainActivity.defaultFlag);
        this.activity.startActivity(intent);
    }
}
