/*
 * Handles a click on a shape list item. If the item sits near either edge of the visible range,
 * the list scrolls one step so its neighbor comes into view. For an adapter of type 1, the click
 * also records the selection and loads that shape's mask from assets into the mask image. Finally
 * the adapter rebinds every item.
 */
package app.collage.pattern;

import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ShapeItemClickListener implements View.OnClickListener {
    public final PuzzleViewActivity.ShapeAdapter.ShapeViewHolder holder;
    public final PuzzleViewActivity.ShapeAdapter parent;

    public ShapeItemClickListener(PuzzleViewActivity.ShapeAdapter parent, PuzzleViewActivity.ShapeAdapter.ShapeViewHolder holder) {
        this.parent=parent;
        this.holder=holder;
    }
    @Override
    public void onClick(View v) {
    // The visible range is read before any scroll, so the edge tests use the current positions.
    int firstPosition = this.parent.activity.shapeLayoutManager.findFirstVisibleItemPosition();
    int lastPosition = this.parent.activity.shapeLayoutManager.findLastVisibleItemPosition();
    // Clicking the first or second visible item scrolls back one, except at position 0. For
    // example, with items 5 to 9 visible, clicking 5 scrolls to 4.
    if (holder.getBindingAdapterPosition() == firstPosition || holder.getBindingAdapterPosition() == firstPosition + 1) {
        if (holder.getBindingAdapterPosition() != 0) {
            this.parent.activity.shapeList.smoothScrollToPosition(holder.getBindingAdapterPosition() - 1);
        }
    } else if (holder.getBindingAdapterPosition() == lastPosition || holder.getBindingAdapterPosition() == lastPosition - 1) {
        // Clicking the last or second-to-last visible item scrolls forward one. With items 5 to 9
        // visible, clicking 9 scrolls to 10.
        this.parent.activity.shapeList.smoothScrollToPosition(holder.getBindingAdapterPosition() + 1);
    }
    // Only a type 1 adapter changes the selection and the mask. Other types just scroll and
    // rebind.
    if (this.parent.type == 1) {
        this.parent.activity.selectedShape = holder.getBindingAdapterPosition();
        // The adapter position indexes shapeOriginalNames, so the list and the array must be in
        // the same order.
        this.parent.activity.maskBitmap = app.photo.image.bitmap.util.BitmapMerger.loadAssetBitmap(this.parent.activity.getApplicationContext(), "shape_original/" + this.parent.activity.shapeOriginalNames[holder.getBindingAdapterPosition()]);
        this.parent.activity.maskImageView.setImageBitmap(this.parent.activity.maskBitmap);
    }
    this.parent.notifyDataSetChanged();
}
}
