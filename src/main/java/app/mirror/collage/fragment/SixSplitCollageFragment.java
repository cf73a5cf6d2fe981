/*
 * Builds a two-pane mirror collage from the shared MatisseLauncher.cachedBitmap. Its horizontal
 * mirror and the original are passed to BitmapMerger.merge, mirror first. The merged bitmap is
 * shown in the top pane. The bottom pane shows a horizontal mirror of the merged bitmap, and the
 * bottom view is rotated 180 degrees. Each pane's change callback calls setZoom on its partner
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

public class SixSplitCollageFragment extends Fragment {
    /**
     * Fields so each listener can reach the opposite view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage6, container, false);
        // Must be set before the view is created, because the mirror below reads its size.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        Matrix matrix = new Matrix();
        // Horizontal mirror at the same size, so a 640x480 source gives a 640x480 copy.
        matrix.preScale(-1.0f, 1.0f);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Mirror first and original second, which is the reverse of the five-split variant.
        Bitmap finalBitmap = BitmapMerger.merge(mBitmap, bitmap);
        // A view-level rotation that holds regardless of which bitmap is set afterward.
        bottomView.setRotation(180);
        topView.setImageBitmap(finalBitmap);

        Matrix matrix2 = new Matrix();
        matrix2.preScale(-1.0f, 1.0f);
        // Mirroring the merged bitmap as a whole swaps the order of its halves.
        Bitmap mBitmap2 = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix2, true);

        bottomView.setImageBitmap(mBitmap2);
        // Either pane's change is forwarded to the other through setZoom; this listener handles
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

        // Returned unattached because attachToRoot is false.
        return localView;
    }

}
