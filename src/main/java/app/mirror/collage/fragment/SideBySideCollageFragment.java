/*
 * Shows the shared MatisseLauncher.cachedBitmap unchanged in a left and a right pane, then flips
 * the right view around its Y axis. No bitmap copy is made; the mirror effect comes only from the
 * view property. Each pane's change callback calls setZoom on the other with itself as the
 * argument.
 */
package app.mirror.collage.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.editor.MatisseLauncher;
import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.until.TouchImageViewState;

public class SideBySideCollageFragment extends Fragment {
    /**
     * Field so the listeners can refer to the left pane.
     */
    public TouchImageViewState leftView;
    /**
     * Field so the listeners can refer to the right pane.
     */
    public TouchImageViewState rightView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage1, container, false);
        // Both views below receive this same Bitmap instance.
        this.bitmap = MatisseLauncher.cachedBitmap;
        leftView = (TouchImageViewState) localView.findViewById(R.id.leftImage);
        rightView = (TouchImageViewState) localView.findViewById(R.id.rightImage);
        leftView.setImageBitmap(bitmap);
        rightView.setImageBitmap(bitmap);
        // This toggles rather than sets. A -180 preset from the layout is reset to 0; any other
        // value becomes -180. The variant that flips the left pane instead uses the same toggle.
        if(rightView.getRotationY() == -180)
            rightView.setRotationY(0);
        else
            rightView.setRotationY(-180);
        // Left-pane changes reach the right pane through setZoom, and the next listener handles
        // the other direction.
        leftView.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onImageChanged() {
                rightView.setZoom(leftView);
            }
        });
        rightView.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onImageChanged() {
                leftView.setZoom(rightView);
            }
        });

        // Inflated with attachToRoot false, so container receives the view later.
        return localView;
    }
}
