/*
 * Builds a two-pane mirror collage from the shared MatisseLauncher.cachedBitmap. The original and
 * its horizontal mirror are passed to BitmapMerger.merge, original first. The merged bitmap is
 * shown in the top pane, and the top view is rotated 180 degrees. The bottom pane shows a
 * horizontal mirror of the merged bitmap. Each pane's change callback calls setZoom on the other
 * with itself.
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

public class SevenSplitCollageFragment extends Fragment {
    /**
     * Fields so the listeners can reach the partner view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage7, container, false);
        // Must be non-null here, because getWidth is read when the mirror is built.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        Matrix matrix = new Matrix();
        // A -1 x-scale mirrors horizontally without resizing, so 400x300 stays 400x300.
        matrix.preScale(-1.0f, 1.0f);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap finalBitmap = BitmapMerger.merge(bitmap, mBitmap);
        // This matches the five-split variant except that the rotation is on the top view instead
        // of the bottom view.
        topView.setRotation(180);
        topView.setImageBitmap(finalBitmap);

        Matrix matrix2 = new Matrix();
        matrix2.preScale(-1.0f, 1.0f);
        // Mirroring the merged bitmap reverses the order of its halves as well as their contents.
        Bitmap mBitmap2 = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix2, true);

        bottomView.setImageBitmap(mBitmap2);
        // Top-pane changes are passed to the bottom pane through setZoom, and the next listener
        // does the reverse.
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

        // The framework attaches the returned view, since inflate used attachToRoot false.
        return localView;
    }

}
