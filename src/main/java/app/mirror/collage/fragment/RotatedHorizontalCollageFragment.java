/*
 * Shows the shared MatisseLauncher.cachedBitmap unchanged in the top pane. The bottom pane gets a
 * copy of the source rotated 180 degrees inside the bitmap, not through a view property.
 * RotateBitmap builds that copy and swallows any exception from createBitmap. Each pane's change
 * callback calls setZoom on the other with itself.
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

public class RotatedHorizontalCollageFragment extends Fragment {
    /**
     * Fields so each listener can reach the other view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage11, container, false);
        // Must be set before the view is created; RotateBitmap reads its width and height.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        topView.setImageBitmap(bitmap);
        // Whatever RotateBitmap returns, including null, is passed straight to the bottom view.
        bottomView.setImageBitmap(RotateBitmap(bitmap,180));
        // A change in the top pane is forwarded to the bottom pane via setZoom, and the reverse is
        // set up next.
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

        // Returned unattached because attachToRoot is false.
        return localView;
    }

    // Returns null when the rotated copy cannot be created
    private Bitmap RotateBitmap(Bitmap bitmap, float angle) {
        // postRotate around the origin; createBitmap then shifts the result into positive bounds.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = null;
        try {
            // A 180-degree turn keeps the dimensions, so 800x600 stays 800x600, whereas 90 degrees
            // would give 600x800. Any exception here leaves rotated as null.
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception ignored) {

        }
        return rotated;
    }

}
