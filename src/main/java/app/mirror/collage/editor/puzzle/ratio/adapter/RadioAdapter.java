/*
 * The constructor builds a fixed list of ratios. Each ratio is shown as "numerator:denominator",
 * and the selected one gets a bottom border. A tap stores the position, rebinds every row, then
 * passes that ratio to listener. listener must therefore be set before the first tap.
 */
package app.mirror.collage.editor.puzzle.ratio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.geometry.AspectRatio;
import app.mirror.collage.editor.puzzle.ratio.RatioSelector;

import com.photoeditor.mirrorphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the aspect ratios for the collage; a tap tells the listener the chosen one.
 */
public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.RatioViewHolder> {
    public List<AspectRatio> ratios = new ArrayList<>();
    public RadioListener listener;
    /**
     * -1 means no ratio has a border until one is tapped.
     */
    public int selectedIndex = -1;

    /** Portrait and square ratios, and with withLandscape also their landscape turns. */
    public RadioAdapter(boolean withLandscape) {
        // Each pair is width to height, and the list keeps this order.
        int[][] portrait = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}};
        for (int[] ratio : portrait) {
            ratios.add(new AspectRatio(ratio[0], ratio[1]));
            // The square ratio has no turned form. With landscape the list is 1:1, 4:5, 5:4, 3:4,
            // 4:3, 2:3, 3:2, 9:16, 16:9. Without it, the list has five entries.
            if (withLandscape && ratio[0] != ratio[1]) {
                ratios.add(new AspectRatio(ratio[1], ratio[0]));
            }
        }
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public RatioViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txtTool);
            view.findViewById(R.id.wrapTool).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The border is refreshed before the listener is told, so the list updates
                    // even if the listener's work takes time.
                    selectedIndex = getLayoutPosition();
                    notifyDataSetChanged();
                    listener.onAspectRatioChanged(ratios.get(selectedIndex));
                }
            });
        }
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RatioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_editing_tools, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        holder.title.setText(ratio.numerator + ":" + ratio.denominator);
        // The resource 0 removes the border from rows that are not selected.
        holder.itemView.findViewById(R.id.wrapTool).setBackgroundResource(position == selectedIndex ? R.drawable.border_bottom : 0);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public interface RadioListener extends RatioSelector.OnRatioChangeListener {
    }
}
