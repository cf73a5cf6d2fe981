/*
 * Builds a two-pane collage in which both panes show the same merged bitmap. That bitmap comes
 * from the shared MatisseLauncher.cachedBitmap and its horizontal mirror, passed to
 * BitmapMerger.merge with the original first. Neither view is rotated or flipped, so the panes
 * differ only through their layout. Each pane's change callback calls setZoom on the other pane
 * with itself as the argument.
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
import app.photo.image.bitmap.util.BitmapMerger;

public class FlippedHorizontalCollageFragment extends Fragment {
    /**
     * Fields so the listeners can refer to the partner view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage13, container, false);
        // The shared source must be set before this view is built, since its width and height are
        // read below.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        Matrix matrix = new Matrix();
        // A -1 x-scale mirrors the image horizontally and keeps its size, for example 640x480 in
        // and 640x480 out.
        matrix.preScale(-1.0f, 1.0f);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap finalBitmap = BitmapMerger.merge(bitmap, mBitmap);
        // Both views get the same Bitmap instance; only one merged bitmap is created.
        topView.setImageBitmap(finalBitmap);
        bottomView.setImageBitmap(finalBitmap);
        // Changes in either pane are forwarded to the other through setZoom; this listener handles
        // top to bottom.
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

        // Returned unattached because inflate was called with attachToRoot false.
        return localView;
    }

}
