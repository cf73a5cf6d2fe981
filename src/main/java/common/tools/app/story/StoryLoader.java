package common.tools.app.story;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored story state. The editor is static, so the home screen can clear it before it loads a
 * new story set.
 */
public class StoryLoader {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    /**
     * Each new instance replaces the static preferences and editor that all other users share.
     */
    public StoryLoader(Context context) {
        preferences = context.getSharedPreferences("story_player", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
