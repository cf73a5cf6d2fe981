/*
 * Click handler that sets MainActivity's static defaultFlag to 2 and defaultCount to 3 and runs
 * loadStories(1). It then starts StoryPlayer with StoryData.storyImages and the flag as
 * intVariableName, both read after loadStories returns.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.mirror.common.story.StoryData;
import com.ixmezo.mirrorcollage.activity.MainActivity;
import com.ixmezo.mirrorcollage.storyview.StoryPlayer;

public class Story2ClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public Story2ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainActivity.defaultFlag = 2;
        MainActivity.defaultCount = 3;
        this.activity.loadStories(1);
        Intent intent = new Intent(this.activity, StoryPlayer.class);
        intent.putParcelableArrayListExtra("storyImages", StoryData.storyImages);
        intent.putExtra("intVariableName", MainActivity.defaultFlag);
        this.activity.startActivity(intent);
    }
}
