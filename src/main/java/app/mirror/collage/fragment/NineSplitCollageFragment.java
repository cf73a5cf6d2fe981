/*
 * Shows the shared MatisseLauncher.cachedBitmap unchanged in the top pane. The bottom pane gets a
 * horizontal mirror of the source, and the bottom view is rotated 180 degrees and flipped around
 * its Y axis. Both transforms are properties of the view rather than of the bitmap. Each pane's
 * change callback calls setZoom on the other with itself.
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

public class NineSplitCollageFragment extends Fragment {
    /**
     * Fields so the listeners can reach the partner view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage12, container, false);
        // Must be non-null before this view is built, because its size is read when mirroring
        // below.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        // The Z rotation applies to the view and combines with the Y flip set further down.
        bottomView.setRotation(180);
        topView.setImageBitmap(bitmap);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // The mirrored copy keeps the source size, so 640x480 in gives 640x480 out.
        bottomView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        // This toggles the Y rotation. A preset -180 from the layout becomes 0; any other value
        // becomes -180.
        if (bottomView.getRotationY() == -180)
            bottomView.setRotationY(0);
        else
            bottomView.setRotationY(-180);
        // Top-pane changes reach the bottom pane through setZoom, and the next listener covers the
        // other direction.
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

        // Inflated with attachToRoot false, so the framework attaches it.
        return localView;
    }
}
