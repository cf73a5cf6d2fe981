/*
 * Lists the preview ratios and hands the tapped item's index into ratios to the listener, which
 * applies it. The highlight is tracked per instance, starting on the first ratio. The nested
 * ViewHolder, which holds a thumbnail image and a label, is also the row holder for the shape and
 * mirror tabs.
 */
package app.mirror.collage.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.listener.RatioSelectListener;

import com.photoeditor.mirrorphotoeditor.R;

/**
 * The ratio tab: one item per preview ratio; a tap hands its index to the listener.
 */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ViewHolder> {
    /**
     * The number of entries sets the item count, and each index passed to applyRatio points into
     * this array. For example, index 3 is "4:3".
     */
    public static String[] ratios = {"1:1", "3:2", "2:3", "4:3", "3:4", "4:5", "5:7"};
    public RatioSelectListener listener;
    /**
     * Starts at 0, so "1:1" is highlighted before any tap.
     */
    public int selectedIndex = 0;

    public RatioAdapter(RatioSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mirror_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtThumb.setText(ratios[position]);
        holder.itemView.setBackgroundColor(position == selectedIndex ? Color.LTGRAY : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the listener runs, so the rebind that follows
                // highlights the row the listener just acted on.
                selectedIndex = holder.getBindingAdapterPosition();
                listener.applyRatio(selectedIndex);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return ratios.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb;
        public TextView txtThumb;

        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            txtThumb = itemView.findViewById(R.id.txt_thumb);
        }
    }
}
