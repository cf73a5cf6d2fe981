package app.mirror.core.story;

import android.app.Activity;
import android.content.Context;

import app.mirror.common.story.StoryData;
import common.tools.app.story.StoryItem;
import common.tools.app.story.StoryLoader;

import java.util.ArrayList;

/**
 * Prepares a story set for the player: opens the stored story state and makes the given list the
 * one StoryData holds.
 */
public class StoryBuilder {
    public Context context;
    public Activity activity;
    public StoryLoader storyLoader;

    public StoryBuilder(Context context) {
        this.context = context;
        // The loader is made once, with the given context.
        this.storyLoader = new StoryLoader(context);
    }

    public void setActivityContext(Activity activity) {
        this.activity = activity;
    }

    public void setImageUris(ArrayList<StoryItem> storyItems) {
        // Keeps the same list object, so later edits to it reach the player.
        StoryData.storyImages = storyItems;
    }
}
