package mirror.common.util.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import common.tools.app.story.StoryItem;

import java.util.List;

/**
 * Small list builders shared by the colour, tile and story lists. The colour chains read their
 * arguments in the order they appear, so colours land in the list in that same order.
 */
public class ColorUtils {

    public static void addStoryItem(int imageResId, String title, String time, List<StoryItem> list) {
        // Added at the end, so the list keeps the order of the calls.
        list.add(new StoryItem(imageResId, title, time));
    }

    public static void addColor(Context context, int colorRes, List<Integer> list) {
        // ContextCompat resolves the colour with the context's theme.
        list.add(Integer.valueOf(ContextCompat.getColor(context, colorRes)));
    }

    public static void addDrawable(Context context, int drawableRes, List<Drawable> list) {
        list.add(ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * Adds three colours and hands back the resources, so the chain can go on.
     */
    public static Resources addColors(Context context, int first, List<Integer> list, int second, int third) {
        // Colours here use the one-argument Resources.getColor, which ignores the theme.
        Resources resources = context.getResources();
        list.add(Integer.valueOf(resources.getColor(first)));
        list.add(Integer.valueOf(resources.getColor(second)));
        list.add(Integer.valueOf(resources.getColor(third)));
        return resources;
    }

    /**
     * Adds two more colours, the first from the resources the chain carries.
     */
    public static Resources addMoreColors(Resources resources, int first, List<Integer> list, Context context, int second) {
        list.add(Integer.valueOf(resources.getColor(first)));
        // The second colour comes from a fresh getResources; that Resources is what the next step
        // of the chain receives.
        Resources next = context.getResources();
        list.add(Integer.valueOf(next.getColor(second)));
        return next;
    }

    /**
     * Adds the last two colours and ends the chain.
     */
    public static void addLastColors(Resources resources, int first, List<Integer> list, Context context, int second) {
        list.add(Integer.valueOf(resources.getColor(first)));
        // The same list receives both, so the chain ends with seven colours after one addColors
        // and one addMoreColors.
        list.add(Integer.valueOf(context.getResources().getColor(second)));
    }

    /**
     * The builder already holds start, ready for further appends.
     */
    public static StringBuilder newBuilder(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }
}
