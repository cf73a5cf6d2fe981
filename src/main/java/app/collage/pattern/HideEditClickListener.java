/*
 * Hides the icon list and shows the saved images list and the shape card. ShowEditClickListener
 * sets the reverse visibilities, so the two listeners toggle the same three views.
 */
package app.collage.pattern;

import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class HideEditClickListener implements View.OnClickListener {

    public final PuzzleViewActivity activity;

    public HideEditClickListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        this.activity.iconRecyclerView.setVisibility(View.GONE);
        this.activity.savedImagesList.setVisibility(View.VISIBLE);
        this.activity.shapeCardView.setVisibility(View.VISIBLE);
    }
}
