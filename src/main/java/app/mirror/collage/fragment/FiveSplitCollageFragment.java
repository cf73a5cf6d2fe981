/*
 * Builds a two-pane mirror collage from the shared bitmap in MatisseLauncher.cachedBitmap. The
 * original and its horizontal mirror are passed to BitmapMerger.merge, original first. The merged
 * result is shown in the top pane. A horizontal mirror of the merged result is shown in the bottom
 * pane, and the bottom view is rotated 180 degrees. Each pane's change callback calls setZoom on
 * its partner with itself, so the two panes are linked both ways.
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

public class FiveSplitCollageFragment extends Fragment {
    /**
     * Kept as fields so each listener can reach the other view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage5, container, false);
        // Must be non-null before the view is created, because getWidth is read from it below.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The argument order is the opposite of the six-split variant, which passes the mirror
        // first.
        Bitmap finalBitmap = BitmapMerger.merge(bitmap, mBitmap);
        // The rotation applies to the view itself, so it holds whatever bitmap is set later.
        bottomView.setRotation(180);
        topView.setImageBitmap(finalBitmap);

        Matrix matrix2 = new Matrix();
        matrix2.preScale(-1.0f, 1.0f);
        // Mirrors the merged bitmap as a whole, so the order of its two halves is reversed as
        // well.
        Bitmap mBitmap2 = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix2, true);

        bottomView.setImageBitmap(mBitmap2);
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

        // Inflated without attaching to container; the framework adds the returned view itself.
        return localView;
    }
}
