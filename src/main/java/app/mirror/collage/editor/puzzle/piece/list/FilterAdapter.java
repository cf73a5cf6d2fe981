/*
 * Fills a list of background rows and shows them, with a border on the selected row. The
 * constructors decide the kind of row: a plain colour, a two-colour gradient, or one of the given
 * images to blur. When a row's image is tapped, the shared puzzle view's background mode is
 * switched first. Then the colour or a copy of the drawable is applied, or a blur task is started.
 * Finally the position is stored and every row is bound again. The listener is used only as the
 * activity that the blur task runs on.
 */
package app.mirror.collage.editor.puzzle.piece.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.filter.core.image.FilterImage;
import app.collage.pattern.BlurTask;
import mirror.common.util.helper.ColorUtils;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.ixmezo.mirrorcollage.collage.features.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The background lists of the collage editor: plain colours, gradients, or the blurred piece
 * images. A tap puts the choice on the puzzle at once; the activity's check keeps it.
 */
public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Only TYPE_BLUR changes what a tap does. Colour rows and drawable rows are told apart by
     * isColor, so gradient rows take the plain drawable branch.
     */
    public static final int TYPE_COLOR = 0;
    public static final int TYPE_GRADIENT = 1;
    public static final int TYPE_BLUR = 2;

    public Context context;
    public FilterListener listener;
    /**
     * Filled only by the colour constructor, which the gradient constructor chains to. In a blur
     * adapter this list stays empty.
     */
    public List<Integer> colors = new ArrayList<>();
    public List<FilterState> items = new ArrayList<>();
    /**
     * Read only when a row is tapped, to send blur rows to the blur task.
     */
    public int type;
    // -1 means no row is highlighted
    public int selectedIndex = -1;

    public FilterAdapter(Context context, FilterListener listener) {
        this.context = context;
        this.listener = listener;
        this.type = TYPE_COLOR;
        // The order of these calls sets the order of the colour rows and the order of the gradient
        // pairs.
        ColorUtils.addColor(context, R.color.white, colors);
        ColorUtils.addColor(context, R.color.color6, colors);
        ColorUtils.addColor(context, R.color.color7, colors);
        ColorUtils.addColor(context, R.color.color12, colors);
        ColorUtils.addColor(context, R.color.color17, colors);
        ColorUtils.addColor(context, R.color.color21, colors);
        ColorUtils.addColor(context, R.color.color26, colors);
        ColorUtils.addColor(context, R.color.color32, colors);
        ColorUtils.addColor(context, R.color.color43, colors);
        ColorUtils.addColor(context, R.color.color51, colors);
        ColorUtils.addColor(context, R.color.color61, colors);
        ColorUtils.addColor(context, R.color.color75, colors);
        ColorUtils.addColor(context, R.color.color91, colors);
        ColorUtils.addColor(context, R.color.color102, colors);
        ColorUtils.addColor(context, R.color.color121, colors);
        ColorUtils.addColor(context, R.color.color131, colors);
        // Gives one colour row per colour, with an empty name, so sixteen rows here.
        for (Integer color : colors) {
            items.add(new FilterState(color, "", true));
        }
    }

    /**
     * The gradient list: each row runs from one colour at the top to the next at the bottom.
     */
    public FilterAdapter(Context context, FilterListener listener, boolean gradient) {
        // Reuses the colour list that was just built, then drops its colour rows.
        this(context, listener);
        this.type = TYPE_GRADIENT;
        items.clear();
        // The bound i + 1 < size gives one row fewer than there are colours. Sixteen colours make
        // fifteen gradients, from pair (0,1) to pair (14,15).
        for (int i = 0; i + 1 < colors.size(); i++) {
            // Because isColor is false, binding and tapping use the drawable. The color field
            // keeps the top colour.
            FilterState state = new FilterState(colors.get(i), "", false);
            state.drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colors.get(i), colors.get(i + 1)});
            items.add(state);
        }
    }

    /**
     * The blur list, one row per piece image.
     */
    public FilterAdapter(Context context, FilterListener listener, List<Drawable> images) {
        // Does not chain, so colors stays empty. The rows follow the order of images, and a null
        // list would throw in the loop.
        this.context = context;
        this.listener = listener;
        this.type = TYPE_BLUR;
        for (Drawable image : images) {
            // The colour 0 is never read, because isColor is false.
            FilterState state = new FilterState(0, "", false);
            state.drawable = image;
            items.add(state);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FilterHolder holder = (FilterHolder) viewHolder;
        // The tapped row's state and position are captured here, so the click handler uses this
        // binding's values.
        final FilterState state = items.get(position);
        // The rows get copies, so the drawables the pieces and the puzzle use keep their own
        // bounds.
        if (state.isColor) {
            holder.image.setBackground(new ColorDrawable(state.color));
        } else {
            holder.image.setBackground(state.drawable.getConstantState().newDrawable());
        }
        // With selectedIndex at -1, every row gets the transparent border.
        if (selectedIndex == position) {
            holder.wrapper.setBackground(context.getDrawable(R.drawable.border_view));
        } else {
            holder.wrapper.setBackground(context.getDrawable(R.drawable.border_transparent_view));
        }
        // Set on every bind, which replaces the handler that a recycled view held before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity's static puzzle view must be set before any row is tapped.
                PuzzleView puzzleView = PuzzleViewActivity.puzzleView;
                // Mode 0 is a plain colour and mode 1 a drawable, as the activity's check and
                // close read them.
                if (state.isColor) {
                    puzzleView.setBackgroundResourceMode(0);
                    puzzleView.setBackgroundColor(state.color);
                } else if (type == TYPE_BLUR) {
                    puzzleView.setBackgroundResourceMode(1);
                    // Casts the listener to the activity, so a blur adapter must be built with
                    // that activity as its listener.
                    new BlurTask((PuzzleViewActivity) listener, state).execute();
                } else {
                    puzzleView.setBackgroundResourceMode(1);
                    puzzleView.setBackground(state.drawable.getConstantState().newDrawable());
                }
                // Rebinding every row moves the border from the old selected row to this one.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_repeatimg, parent, false));
    }

    /**
     * Holds the bordered wrapper and the image that shows the row's colour or drawable.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout wrapper;
        public ImageView image;

        public FilterHolder(View view) {
            super(view);
            wrapper = view.findViewById(R.id.wrapSquareView);
            image = view.findViewById(R.id.imgreprte);
        }
    }

    /**
     * A background choice: a colour (isColor), a repeat tile set (isRepeat) or another drawable.
     */
    public static class FilterState extends FilterImage.Source {
        public int color;
        public String name;
        public boolean isColor;
        public boolean isRepeat;

        /**
         * isRepeat is left false by this constructor.
         */
        public FilterState(int color, String name, boolean isColor) {
            this.color = color;
            this.name = name;
            this.isColor = isColor;
        }
    }

    /**
     * Implemented by the activity that hosts the lists; the blur task runs on it.
     */
    public interface FilterListener {
    }
}
