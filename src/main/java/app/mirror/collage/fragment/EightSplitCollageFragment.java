/*
 * Builds a two-pane mirror collage from the shared bitmap in MatisseLauncher.cachedBitmap. The
 * source is mirrored left to right and passed to BitmapMerger.merge, with the mirror first and the
 * original second. The merged bitmap goes to the bottom pane. A second horizontal mirror of the
 * merged bitmap goes to the top pane, and the top view is also rotated 180 degrees. Each pane's
 * change callback calls setZoom on the other pane with itself as the argument.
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

public class EightSplitCollageFragment extends Fragment {
    /**
     * Kept as fields so each anonymous listener can reach its partner view.
     */
    public TouchImageViewState topView, bottomView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage8, container, false);
        // The cached bitmap must already be set when this view is created, because a null value
        // fails at getWidth below.
        this.bitmap = MatisseLauncher.cachedBitmap;
        topView = (TouchImageViewState) localView.findViewById(R.id.topImage);
        bottomView = (TouchImageViewState) localView.findViewById(R.id.bottomImage);
        Matrix matrix = new Matrix();
        // Scale x by -1 and y by 1 gives a horizontal mirror with the same size, so a 400x300
        // source yields a 400x300 copy.
        matrix.preScale(-1.0f, 1.0f);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap finalBitmap = BitmapMerger.merge(mBitmap, bitmap);
        // The rotation belongs to the view, not the bitmap, so it still applies after the image is
        // set on the next lines.
        topView.setRotation(180);

        Matrix matrix2 = new Matrix();
        matrix2.preScale(-1.0f, 1.0f);
        // Mirroring the merged bitmap reverses the order of its halves as well as each half's
        // content.
        Bitmap mBitmap2 = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix2, true);
        topView.setImageBitmap(mBitmap2);
        bottomView.setImageBitmap(finalBitmap);
        // A change in the top pane is passed to the bottom pane through setZoom, and the listener
        // below does the reverse.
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

        // The view was inflated with attachToRoot set to false, so the framework attaches it to
        // container.
        return localView;
    }

}
