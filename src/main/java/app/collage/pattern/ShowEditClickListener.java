/*
 * Hides the saved images list and the shape card, and shows the icon list. This is the reverse of
 * HideEditClickListener.
 */
package app.collage.pattern;

import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ShowEditClickListener implements View.OnClickListener {
    public final PuzzleViewActivity activity;

    public ShowEditClickListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        this.activity.savedImagesList.setVisibility(View.GONE);
        this.activity.iconRecyclerView.setVisibility(View.VISIBLE);
        this.activity.shapeCardView.setVisibility(View.GONE);
    }
}
