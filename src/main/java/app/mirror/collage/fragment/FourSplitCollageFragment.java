/*
 * Shows the shared MatisseLauncher.cachedBitmap in two panes without merging. The top pane gets a
 * horizontal mirror of the source, and the top view is rotated 180 degrees. The bottom pane gets
 * the unmodified source. The panes are linked through their change callbacks, each calling setZoom
 * on the other with itself.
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

public class FourSplitCollageFragment extends Fragment {
    /**
     * Fields so each listener can reach the opposite view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage4, container, false);
        // This must be non-null here, because getWidth and getHeight are read to size the mirrored
        // copy.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // The mirrored copy keeps the source size, so an 800x600 source gives an 800x600 image.
        topView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        // The view rotation is independent of the bitmap, so setting it after the image does not
        // change the result.
        topView.setRotation(180);
        bottomView.setImageBitmap(bitmap);
        // Top-pane changes are applied to the bottom pane via setZoom, and the reverse is handled
        // below.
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

        // The framework attaches this view to container, since it was inflated with attachToRoot
        // false.
        return localView;
    }

}
