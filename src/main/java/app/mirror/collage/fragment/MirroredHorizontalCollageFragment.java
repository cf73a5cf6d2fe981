/*
 * Builds a two-pane collage in which both panes show one merged bitmap. That bitmap is made from
 * the shared MatisseLauncher.cachedBitmap and its horizontal mirror, passed to BitmapMerger.merge
 * with the mirror first. Neither view is rotated, so the result differs from the
 * flipped-horizontal variant only in merge order and layout. Each pane's change callback calls
 * setZoom on the other.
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

public class MirroredHorizontalCollageFragment extends Fragment {
    /**
     * Fields so the listeners can refer to the other view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage14, container, false);
        // Must be set before this view is created, since the mirrored copy is sized from it.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        Matrix matrix = new Matrix();
        // Horizontal mirror at the same size, so a 400x300 source gives a 400x300 copy.
        matrix.preScale(-1.0f, 1.0f);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Mirror first, original second; swapping the arguments gives the flipped-horizontal
        // variant's bitmap.
        Bitmap finalBitmap = BitmapMerger.merge(mBitmap, bitmap);
        topView.setImageBitmap(finalBitmap);
        bottomView.setImageBitmap(finalBitmap);
        // Each listener calls setZoom on the partner with the view that changed, so either pane
        // can drive the other.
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

        // The view is not attached here because attachToRoot is false.
        return localView;
    }

}
