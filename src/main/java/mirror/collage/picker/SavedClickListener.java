/*
 * Applies a saved shape when its row is tapped. It clears the icon selection and redraws the icon
 * list, clears the puzzle view background, then sets the tapped item's path as the pattern view's
 * shape and records its position in SelectionState.
 */
package mirror.collage.picker;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class SavedClickListener implements View.OnClickListener {
    public final SavedImageAdapter adapter;
    public final int position;

    public SavedClickListener(SavedImageAdapter savedImageAdapter, int position) {
        this.adapter = savedImageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Setting -1 before the icon refresh is what hides the icon check marks.
        SelectionState.selectedIconPosition = -1;
        PuzzleViewActivity.iconAdapter.notifyDataSetChanged();
        PuzzleViewActivity.puzzleView.setBackgroundColor(Color.TRANSPARENT);
        this.adapter.notifyDataSetChanged();
        Uri shapeUri = Uri.parse(this.adapter.items.get(this.position).path);
        SelectionState.selectedShapePosition = this.position;
        PuzzleViewActivity.patterView.setPathShape(this.adapter.items.get(SelectionState.selectedShapePosition).path);
        this.adapter.notifyDataSetChanged();
    }
}
