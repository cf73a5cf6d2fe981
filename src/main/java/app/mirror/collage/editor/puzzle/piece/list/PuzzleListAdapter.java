/*
 * Draws each layout as a small preview made of its areas. The preview is white when that layout is
 * selected and gray otherwise. A tap stores the row position, gives that layout to the shared
 * puzzle view, and rebinds every row so the colour and border move. The list stays empty while
 * layouts is null.
 */
package app.mirror.collage.editor.puzzle.piece.list;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.editor.puzzle.piece.PuzzleLayout;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.photoeditor.mirrorphotoeditor.R;

import java.util.List;

/**
 * Lists the layouts the pictures can take, each drawn as its areas; a tap puts the pictures into
 * that layout.
 */
public class PuzzleListAdapter extends RecyclerView.Adapter<PuzzleListAdapter.LayoutViewHolder> {
    public List<PuzzleLayout> layouts;
    /** Pictures for the previews; the editor gives none, so the areas are drawn plain. */
    public List<Bitmap> previewData;
    public PuzzleListListener listener;
    /**
     * -1 means no row is selected, so every preview starts gray with no border.
     */
    public int selectedIndex = -1;

    public class LayoutViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public LayoutViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgToolIcon);
            view.findViewById(R.id.wrapTool).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current layout position matches the index in layouts, which the click
                    // reads next.
                    selectedIndex = getLayoutPosition();
                    // The activity's static puzzle view must be set before a layout is tapped.
                    PuzzleViewActivity.puzzleView.updateLayout(layouts.get(selectedIndex));
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public LayoutViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LayoutViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_editing_tools, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(LayoutViewHolder holder, int position) {
        PuzzleLayout layout = layouts.get(position);
        // A new 60 by 60 bitmap is made on each bind, so the previous preview is never drawn over.
        Bitmap preview = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(position == selectedIndex ? Color.WHITE : Color.GRAY);
        RectF bounds = new RectF(0, 0, 60, 60);
        for (int i = 0; i < layout.getAreaCount(); i++) {
            RectF rect = layout.getAreaRect(i, bounds);
            // Shrinks each area by 2 on every side. An area 30 wide is drawn 26 wide, and areas
            // that touch are shown 4 apart.
            rect.inset(2, 2);
            canvas.drawRect(rect, paint);
        }
        holder.icon.setImageBitmap(preview);
        // The resource 0 removes the border from rows that are not selected.
        holder.itemView.findViewById(R.id.wrapTool).setBackgroundResource(position == selectedIndex ? R.drawable.border_bottom : 0);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be shown before layouts is set.
        return layouts == null ? 0 : layouts.size();
    }

    /** Has no members: the editor's puzzle view takes the chosen layout. */
    public interface PuzzleListListener {
    }
}
