/*
 * Lists a fixed set of colour swatches for the pattern panel. The colour list is filled once in
 * the constructor and never changes afterwards. Each bind tints the swatch image with its colour
 * and gives the row either the selected border or a transparent one. A tap first hands the colour
 * to the callback, then records the row as selected and rebinds every row so only that row shows
 * the border. Nothing is highlighted until the first tap.
 */
package app.mirror.collage.editor.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.editor.pattern.IconColorCallback;
import mirror.common.util.helper.ColorUtils;

import com.photoeditor.mirrorphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour row of the pattern panel; a tap hands the colour to the callback and highlights the
 * row.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter {
    public Context context;
    public IconColorCallback callback;
    /**
     * The list is filled only in the constructor, so its size stays fixed for the adapter's whole
     * life.
     */
    public List<Integer> colors = new ArrayList<>();
    // -1 means no row is highlighted
    public int selectedIndex = -1;

    public ColorPickerAdapter(Context context, IconColorCallback callback) {
        this.context = context;
        this.callback = callback;
        // The order of these calls is the order of the rows, starting with white.
        ColorUtils.addColor(context, R.color.white, colors);
        ColorUtils.addColor(context, R.color.color5, colors);
        ColorUtils.addColor(context, R.color.color8, colors);
        ColorUtils.addColor(context, R.color.color9, colors);
        ColorUtils.addColor(context, R.color.color13, colors);
        ColorUtils.addColor(context, R.color.color16, colors);
        ColorUtils.addColor(context, R.color.color19, colors);
        ColorUtils.addColor(context, R.color.color20, colors);
        ColorUtils.addColor(context, R.color.color25, colors);
        ColorUtils.addColor(context, R.color.color31, colors);
        ColorUtils.addColor(context, R.color.color44, colors);
        ColorUtils.addColor(context, R.color.color50, colors);
        ColorUtils.addColor(context, R.color.color55, colors);
        ColorUtils.addColor(context, R.color.color103, colors);
        ColorUtils.addColor(context, R.color.color107, colors);
        ColorUtils.addColor(context, R.color.color120, colors);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ColorHolder holder = (ColorHolder) viewHolder;
        // The colour is read once per bind and captured, so a tap sends exactly the colour the row
        // is showing.
        final int color = colors.get(position);
        // The colour filter tints the swatch image rather than replacing it.
        holder.colorImage.setColorFilter(color);
        // The border is set in both cases because holders are reused; skipping the else branch
        // would leave a stale selected border on a recycled row.
        if (selectedIndex == position) {
            holder.selectedBorder.setBackground(context.getDrawable(R.drawable.border_view));
        } else {
            holder.selectedBorder.setBackground(context.getDrawable(R.drawable.border_transparent_view));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the highlight changes, and the rebind afterwards moves
                // the border to this row and clears it from all the others.
                callback.onColorSelected(color);
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(context).inflate(R.layout.bg_item_color, parent, false));
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        public ImageView colorImage;
        public ConstraintLayout selectedBorder;

        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        public ColorHolder(View view) {
            super(view);
            colorImage = view.findViewById(R.id.item_color);
            selectedBorder = view.findViewById(R.id.righttik);
        }
    }
}
