/*
 * Supplies the sticker panel's grid from the activity's emojiResIds array, reading it on every
 * call, so the count, items and images follow that array as it stands when the grid asks.
 */
package app.collage.pattern;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

/**
 * The emoji grid of the sticker panel: one cell per entry of the activity's emojiResIds.
 */
public class GridAdapter extends BaseAdapter {
    public final PuzzleViewActivity activity;

    public GridAdapter(PuzzleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.emojiResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.emojiResIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the entries carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a new cell gets its fixed size and fit-centre scaling; a recycled cell keeps both.
        // The side is 48 density-independent pixels, so at density 2.0 it is 96 px square.
        if (imageView == null) {
            imageView = new ImageView(activity);
            int size = (int) (activity.getResources().getDisplayMetrics().density * 48);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The image is set on every bind, new cell or reused, so a recycled cell never keeps its
        // previous emoji.
        imageView.setImageResource(activity.emojiResIds[position]);
        return imageView;
    }
}
