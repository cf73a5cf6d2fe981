/*
 * Shows the two piece controls, each a title and an icon taken from parallel arrays by position.
 * One click listener is installed per holder when it is created. The listener checks the holder's
 * position at tap time: the first row opens the picture picker, and any other row starts the
 * activity's filter task. Both actions go through the listener cast to PuzzleViewActivity, so that
 * activity must be the one passed in.
 */
package app.mirror.collage.editor.mode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.photoeditor.mirrorphotoeditor.R;

/**
 * The controls shown while a piece is selected: replace its picture from the picker, or filter it.
 */
public class PieceControlAdapter extends RecyclerView.Adapter<PieceControlAdapter.ControlViewHolder> {
    public PieceControlListener listener;
    /**
     * titles and icons pair by index, and titles sets the count, so both arrays must have the same
     * length.
     */
    public String[] titles = {"Replace", "Filter"};
    public int[] icons = {R.drawable.ic_replace, R.drawable.ic_filter};

    public PieceControlAdapter(PieceControlListener listener) {
        this.listener = listener;
    }

    public class ControlViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ControlViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgToolIcon);
            title = view.findViewById(R.id.txtTool);
            // The click handler is attached once per holder, not on every bind. It reads the
            // position when the tap happens, so reused holders still act for the row they
            // currently show.
            view.findViewById(R.id.wrapTool).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast fails for any listener that is not a PuzzleViewActivity.
                    PuzzleViewActivity activity = (PuzzleViewActivity) listener;
                    // Position 0 is "Replace"; every other position, which here means only
                    // "Filter", runs the filter task.
                    if (getLayoutPosition() == 0) {
                        // The picked picture comes back as request 20 and replaces the piece.
                        activity.openPicker();
                    } else {
                        // OpenFilterTask is an inner class of the activity, so it is created on
                        // that activity instance, and each tap builds and starts a new task.
                        activity.new OpenFilterTask().execute();
                    }
                }
            });
        }
    }

    @Override
    public ControlViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ControlViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_editing_tools, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ControlViewHolder holder, int position) {
        holder.title.setText(titles[position]);
        holder.icon.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    /** Has no members, and only a PuzzleViewActivity works as one. */
    public interface PieceControlListener {
    }
}
