/*
 * Shows the shared MatisseLauncher.cachedBitmap unchanged in the top pane. The bottom pane shows a
 * horizontal mirror of the source, and the bottom view is rotated 180 degrees. No merge is done.
 * Each pane's change callback calls setZoom on the other with itself, so the panes are linked both
 * ways.
 */
package app.mirror.collage.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.editor.MatisseLauncher;
import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.until.TouchImageViewState;

public class ThreeSplitCollageFragment extends Fragment {
    /**
     * Fields so the listeners can reach the partner view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage3, container, false);
        // Must be non-null before this view is built; its width and height size the mirrored copy.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        topView.setImageBitmap(bitmap);
        // The rotation is set on the view, so it applies to the bitmap set a few lines later.
        bottomView.setRotation(180);

        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // The mirrored copy keeps the source dimensions, so 800x600 in gives 800x600 out.
        bottomView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        // Top-pane changes reach the bottom pane via setZoom, and the next listener covers the
        // reverse.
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

        // Inflated with attachToRoot false, so the framework attaches it to container.
        return localView;
    }
}
