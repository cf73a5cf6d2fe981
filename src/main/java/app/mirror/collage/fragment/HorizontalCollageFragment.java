/*
 * Shows the shared MatisseLauncher.cachedBitmap, unchanged, in both panes of the mirror_collage10
 * layout. No bitmap transform and no view rotation are applied here. Each pane's change callback
 * calls setZoom on the other pane with itself as the argument, which ties the two panes together.
 */
package app.mirror.collage.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.editor.MatisseLauncher;
import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.until.TouchImageViewState;

public class HorizontalCollageFragment extends Fragment {
    /**
     * Fields so the anonymous listeners can reach the partner view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage10, container, false);
        // The same Bitmap instance is read from the shared static and set on both views below.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        topView.setImageBitmap(bitmap);
        bottomView.setImageBitmap(bitmap);
        // A change in the top pane is handed to the bottom pane through setZoom, and the next
        // listener does the opposite.
        topView.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onImageChanged() {
                bottomView.setZoom(topView);
            }
        });
        bottomView.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onImageChanged() {
                topView.setZoom(bottomView);
            }
        });

        // Inflated with attachToRoot false, so the caller's container receives it.
        return localView;
    }
}
