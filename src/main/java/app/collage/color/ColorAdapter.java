/*
 * Shows a fixed set of colors as a scrolling row of swatches. Each swatch is an image tinted with
 * one color and framed by a border that appears only at the selected position. The constructor
 * fills colors once from color resources, and getItemCount and onBindViewHolder then read that
 * list by position. The selection lives in the shared static SelectionState.selectedPosition.
 * ColorClickListener updates it on a tap and then asks this adapter to rebind every row, so the
 * border moves to the tapped swatch.
 */
package app.collage.color;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import mirror.collage.picker.SelectionState;
import mirror.common.util.helper.ColorUtils;

import com.photoeditor.mirrorphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {
    public String TAG = ColorAdapter.class.getSimpleName();
    public ColorListener listener;
    /**
     * Filled only in the constructor; its size is the item count, and an index here is an adapter
     * position.
     */
    public List<Integer> colors = new ArrayList<>();
    public Context context;

    /**
     * The listener is kept for ColorClickListener, which casts it to ColorSelectListener, so any
     * other ColorListener implementation makes the first tap throw ClassCastException.
     */
    public ColorAdapter(Context context, ColorListener listener) {
        this.context = context;
        this.listener = listener;

        Log.d(TAG, "ListColorAdapter");
        // Swatch positions follow the order these calls leave in colors, so inserting or moving a
        // line changes which color a stored SelectionState.selectedPosition points at.
        ColorUtils.addColor(context, R.color.color6, colors);
        ColorUtils.addColor(context, R.color.color7, colors);
        ColorUtils.addColor(context, R.color.color12, colors);
        ColorUtils.addColor(context, R.color.color17, colors);
        ColorUtils.addColor(context, R.color.color21, colors);
        ColorUtils.addColor(context, R.color.color22, colors);
        ColorUtils.addColor(context, R.color.color26, colors);
        ColorUtils.addColor(context, R.color.color27, colors);
        ColorUtils.addColor(context, R.color.color30, colors);
        ColorUtils.addColor(context, R.color.color32, colors);

        ColorUtils.addColor(context, R.color.color43, colors);
        ColorUtils.addColor(context, R.color.color44, colors);
        ColorUtils.addColor(context, R.color.color45, colors);
        ColorUtils.addColor(context, R.color.color51, colors);
        ColorUtils.addColor(context, R.color.color58, colors);
        ColorUtils.addColor(context, R.color.color61, colors);
        ColorUtils.addColor(context, R.color.color62, colors);
        ColorUtils.addColor(context, R.color.color67, colors);
        ColorUtils.addColor(context, R.color.color70, colors);
        ColorUtils.addColor(context, R.color.color71, colors);
        ColorUtils.addColor(context, R.color.color75, colors);

        ColorUtils.addColor(context, R.color.color77, colors);
        ColorUtils.addColor(context, R.color.color84, colors);

        ColorUtils.addColor(context, R.color.color91, colors);
        ColorUtils.addColor(context, R.color.color99, colors);
        ColorUtils.addColor(context, R.color.color101, colors);
        ColorUtils.addColor(context, R.color.color102, colors);
        ColorUtils.addColor(context, R.color.color106, colors);
        ColorUtils.addColor(context, R.color.color118, colors);
        ColorUtils.addColor(context, R.color.color121, colors);
        ColorUtils.addColor(context, R.color.color122, colors);
        ColorUtils.addColor(context, R.color.color130, colors);
        ColorUtils.addColor(context, R.color.color131, colors);

        ColorUtils.addColor(context, R.color.color139, colors);
    }


    public int getItemCount() {
        return this.colors.size();
    }

    /**
     * Defers to RecyclerView's default, which returns 0 for every position, so all rows share one
     * view type and onBindViewHolder can cast to ColorHolder without a check.
     */
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int color = this.colors.get(position);
        ((ColorHolder) viewHolder).colorImage.setColorFilter(color);
        // A new listener is built on every bind so it captures the color and position of the row
        // as bound now, not those of whatever the recycled view showed before.
        viewHolder.itemView.setOnClickListener(new ColorClickListener(this, color, position));
        // Both branches are needed because holders are recycled: without the else, a view that
        // once showed the selected border would keep it when rebound to another color.
        if (SelectionState.selectedPosition == position) {
            ((ColorHolder) viewHolder).selectedBorder.setBackground(context.getDrawable(R.drawable.border_view));
        } else {
            ((ColorHolder) viewHolder).selectedBorder.setBackground(context.getDrawable(R.drawable.border_transparent_view));
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorHolder(LayoutInflater.from(this.context).inflate(R.layout.bg_item_color, viewGroup, false));
    }

    /**
     * Holds the tinted image and the frame whose background carries the selection border, looked
     * up once per inflated row.
     */
    public class ColorHolder extends RecyclerView.ViewHolder {
        public ImageView colorImage;
        public ConstraintLayout selectedBorder;

        public ColorHolder(View view) {
            super(view);
            this.colorImage = view.findViewById(R.id.item_color);
            this.selectedBorder = itemView.findViewById(R.id.righttik);

        }
    }

    /**
     * Marker type only; ColorClickListener casts it to ColorSelectListener to reach the drawing view.
     */
    public interface ColorListener {
    }
}
