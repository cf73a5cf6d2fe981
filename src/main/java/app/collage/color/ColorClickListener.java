/*
 * Handles a tap on one color swatch by sending its stored color to the drawing view and marking
 * its stored position as selected.
 */
package app.collage.color;

import android.view.View;

import app.collage.pattern.ColorSelectListener;
import mirror.collage.picker.SelectionState;

public class ColorClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final int colorValue;
    public final int position;

    public ColorClickListener(ColorAdapter colorAdapter, int colorValue, int position) {
        this.adapter = colorAdapter;
        this.colorValue = colorValue;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((ColorSelectListener) this.adapter.listener).activity.drawingView.setDrawingColor(this.colorValue);
        // Setting the shared position before notifyDataSetChanged makes every visible row rebind,
        // so the old swatch drops its border and the tapped one gains it.
        SelectionState.selectedPosition = position;
        adapter.notifyDataSetChanged();


    }
}
