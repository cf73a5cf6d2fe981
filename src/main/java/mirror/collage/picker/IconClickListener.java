/*
 * Handles a tap on one background icon. It switches the collage background to that icon's pattern
 * and color, records the choice in two static selection fields, and refreshes the icon list.
 */
package mirror.collage.picker;

import android.graphics.Color;
import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import mirror.common.util.helper.ColorUtils;

public class IconClickListener implements View.OnClickListener {
    public final IconListAdapter adapter;
    public final int position;

    public IconClickListener(IconListAdapter iconListAdapter, int position) {
        this.adapter = iconListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // -1 marks that no saved shape is selected.
        SelectionState.selectedShapePosition = -1;

        PuzzleViewActivity.puzzleView.setBackgroundColor(Color.TRANSPARENT);
        PuzzleViewActivity.patterView.setVisibility(View.VISIBLE);
        PuzzleViewActivity.patterView.setPathIcon(ColorUtils.newBuilder("icon/").append(this.adapter.iconPaths[this.position]).toString());
        PuzzleViewActivity.bgColorLayout.setBackgroundColor(this.adapter.colors.get(this.position).intValue());
        // selectedIndex picks the palette for the next ColorListAdapter. selectedIconPosition
        // drives the check mark, which notifyDataSetChanged below redraws on every row.
        IconListAdapter.selectedIndex = this.position;
        SelectionState.selectedIconPosition = this.position;

        Integer selectedBackgroundColor = this.adapter.colors.get(SelectionState.selectedIconPosition);
        this.adapter.notifyDataSetChanged();
    }
}
