/*
 * Shows one of six sets of pattern tiles, chosen by the static PuzzleViewActivity.repeatImageType,
 * as a scrolling list with a border around the selected tile. The constructor loads every set once
 * into its own list. getItemCount and onBindViewHolder then read only the list that
 * repeatImageType picks, so both must keep the same number-to-list mapping. Each bound tile image
 * gets a ShapeTileClickListener that carries this adapter and the tile's position, and the border
 * follows the static selectedPosition. The set is read at count time and again at bind time, so
 * the adapter has to be notified whenever repeatImageType changes.
 */
package app.collage.pattern;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import mirror.common.util.helper.ColorUtils;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import java.util.ArrayList;
import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter {
    public PuzzleViewActivity activity;
    public LayoutInflater inflater;
    public static Bitmap thumb;
    /**
     * -1 matches no adapter position, so no tile is bordered until one is selected. Because the
     * field is static, it is shared by all instances and outlives this adapter. It holds an index
     * rather than a tile, so after the set changes, the tile at the same index in the new set
     * shows the border.
     */
    public static int selectedPosition = -1;
    /**
     * One list per set, filled only in the constructor, so each set's size stays fixed for the
     * adapter's life.
     */
    public List<Drawable> darkDrawables = new ArrayList<>();
    public List<Drawable> goldenDrawables = new ArrayList<>();
    public List<Drawable> valentineDrawables = new ArrayList<>();
    public List<Drawable> animalDrawables = new ArrayList<>();
    public List<Drawable> dotDrawables = new ArrayList<>();
    public List<Drawable> brushDrawables = new ArrayList<>();

    /**
     * Every set is loaded up front, whichever one is showing, so switching sets needs only a
     * notify and no reloading.
     */
    public RepeatAdapter(PuzzleViewActivity activity, int[] colorList) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dark_1, darkDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dark_2, darkDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dark_3, darkDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dark_4, darkDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dark_5, darkDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dark_6, darkDrawables);

        ColorUtils.addDrawable(activity, R.drawable.repeat_golden_1, goldenDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_golden_2, goldenDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_golden_3, goldenDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_golden_4, goldenDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_golden_5, goldenDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_golden_6, goldenDrawables);

        ColorUtils.addDrawable(activity, R.drawable.repeat_valentine_1, valentineDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_valentine_2, valentineDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_valentine_3, valentineDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_valentine_4, valentineDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_valentine_5, valentineDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_valentine_6, valentineDrawables);

        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_1, animalDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_2, animalDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_3, animalDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_4, animalDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_5, animalDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_6, animalDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_7, animalDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_8, animalDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_animal_9, animalDrawables);

        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_1, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_2, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_3, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_4, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_5, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_6, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_7, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_8, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_9, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_10, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_11, dotDrawables);
        ColorUtils.addDrawable(activity, R.drawable.repeat_dot_12, dotDrawables);

        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_001, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_002, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_003, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_004, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_005, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_006, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_007, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_008, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_009, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_010, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_011, brushDrawables);
        ColorUtils.addDrawable(activity, R.drawable.pattern_brush_012, brushDrawables);

    }


    /**
     * Maps repeatImageType 1 to 6 onto the dark, golden, valentine, animal, dot and brush lists in
     * that order; for example, type 5 returns the size of the dot list.
     */
    @Override
    public int getItemCount() {

        if (PuzzleViewActivity.repeatImageType == 1) {
            return darkDrawables.size();
        } else if (PuzzleViewActivity.repeatImageType == 2) {
            return goldenDrawables.size();
        } else if (PuzzleViewActivity.repeatImageType == 3) {
            return valentineDrawables.size();
        } else if (PuzzleViewActivity.repeatImageType == 4) {
            return animalDrawables.size();
        } else if (PuzzleViewActivity.repeatImageType == 5) {
            return dotDrawables.size();
        } else if (PuzzleViewActivity.repeatImageType == 6) {
            return brushDrawables.size();
        }


        // Any other value, such as 0 or 7, gives an empty list, so RecyclerView makes no
        // onBindViewHolder calls for that case.
        return 0;
    }

    /**
     * Uses the same mapping as getItemCount and reads the chosen list at the row's position. If
     * repeatImageType changes without a notify, the count may still belong to the old set. Suppose
     * 12 tiles were counted from the dot set and the type is then switched to 1. Binding position
     * 8 would ask the dark list, filled by six calls, for a missing index, and ArrayList.get would
     * throw IndexOutOfBoundsException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepeatHolder repeatHolder = (RepeatHolder) holder;
        if (PuzzleViewActivity.repeatImageType == 1) {
            ((RepeatHolder) holder).image.setBackground(darkDrawables.get(position));
        } else if (PuzzleViewActivity.repeatImageType == 2) {
            ((RepeatHolder) holder).image.setBackground(goldenDrawables.get(position));
        } else if (PuzzleViewActivity.repeatImageType == 3) {
            ((RepeatHolder) holder).image.setBackground(valentineDrawables.get(position));
        } else if (PuzzleViewActivity.repeatImageType == 4) {
            ((RepeatHolder) holder).image.setBackground(animalDrawables.get(position));
        } else if (PuzzleViewActivity.repeatImageType == 5) {
            ((RepeatHolder) holder).image.setBackground(dotDrawables.get(position));
        } else if (PuzzleViewActivity.repeatImageType == 6) {
            ((RepeatHolder) holder).image.setBackground(brushDrawables.get(position));
        }


        ((RepeatHolder) holder).image.setOnClickListener(new ShapeTileClickListener(this, position));
        // Both branches are set because holders are recycled; without the else, a rebound view
        // would keep the border from the tile it showed before.
        if (selectedPosition == position) {
            repeatHolder.wrapper.setBackground(activity.getDrawable(R.drawable.border_view));
        } else {
            repeatHolder.wrapper.setBackground(activity.getDrawable(R.drawable.border_transparent_view));
        }

    }



    /**
     * attachToRoot is false because RecyclerView attaches the row itself, while the parent is
     * still passed so the layout's size parameters apply.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RepeatHolder(inflater.inflate(R.layout.item_repeatimg, parent, false));
    }

    /**
     * Caches the frame whose background carries the border and the image whose background carries
     * the tile, both found once per inflated row.
     */
    public class RepeatHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout wrapper;
        public final ImageView image;


        public RepeatHolder(View childview) {
            super(childview);

            wrapper = childview.findViewById(R.id.wrapSquareView);
            image = childview.findViewById(R.id.imgreprte);


        }
    }
}
