package mirror.collage.picker;

import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

/**
 * Handles a tap on a swatch of the pattern colour list: the colour goes behind the pattern and the
 * highlight moves to this row.
 */
public class ColorClickListener implements View.OnClickListener {
    public final ColorListAdapter adapter;
    public final int position;
    public final int color;

    public ColorClickListener(ColorListAdapter colorListAdapter, int position, int color) {
        this.adapter = colorListAdapter;
        this.position = position;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        // Colour and position are fixed when the listener is made for its row.
        PuzzleViewActivity.bgColorLayout.setBackgroundColor(this.color);
        SelectionState.selectedColorPosition = this.position;
        // Redraws every row so the old highlight goes and the new one shows.
        this.adapter.notifyDataSetChanged();
    }
}
