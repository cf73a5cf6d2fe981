/*
 * Binds each saved shape file to a row. On every bind the bitmap is decoded again from its path
 * and a new click listener carrying the row position is attached. The check mark shows only on the
 * row whose position equals the shared SelectionState.selectedShapePosition, so moving the mark
 * means changing that field and rebinding the list.
 */
package mirror.collage.picker;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import java.util.List;

/**
 * Adapter for the saved shapes (the MI_ files made with the shape mask); the selected one carries
 * the check mark.
 */
public class SavedImageAdapter extends RecyclerView.Adapter {
    public PuzzleViewActivity activity;
    public List<PathItem> items;

    public SavedImageAdapter(PuzzleViewActivity activity, List<PathItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SavedViewHolder holder = (SavedViewHolder) viewHolder;
        // decodeFile runs on the calling thread for each bind, and it returns null for a file it
        // cannot read, which leaves the row without an image.
        holder.savedImage.setImageBitmap(BitmapFactory.decodeFile(items.get(position).path));
        holder.savedImage.setOnClickListener(new SavedClickListener(this, position));
        // With the default -1 no row matches. Both branches set the visibility because holders are
        // reused, so a recycled row would otherwise keep an old mark.
        if (SelectionState.selectedShapePosition == position) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new SavedViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_saved, parent, false));
    }
}
