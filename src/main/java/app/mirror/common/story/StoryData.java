package app.mirror.common.story;

import common.tools.app.story.StoryItem;

import java.util.ArrayList;

/**
 * The story list last handed to StoryBuilder; the story circles pass it on to StoryPlayer.
 */
public class StoryData {
    /**
     * Static, so it holds only the last list set, and null until then.
     */
    public static ArrayList<StoryItem> storyImages;
}
