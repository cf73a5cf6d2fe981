/*
 * Shows the shared MatisseLauncher.cachedBitmap unchanged in a left and a right pane, then flips
 * the left view around its Y axis. No new bitmap is created; the flip is a view property only. The
 * panes are linked through their change callbacks, each calling setZoom on the other with itself.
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

public class MirroredSideBySideCollageFragment extends Fragment {
    /**
     * Fields so each listener can reach the opposite pane.
     */
    public TouchImageViewState leftView, rightView;
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.mirror_collage2, container, false);
        // Read from the shared static; both views below receive this same instance.
        this.bitmap = MatisseLauncher.cachedBitmap;
        leftView = (TouchImageViewState) localView.findViewById(R.id.leftImage);
        rightView = (TouchImageViewState) localView.findViewById(R.id.rightImage);
        leftView.setImageBitmap(bitmap);
        rightView.setImageBitmap(bitmap);
        // This toggles the left view's Y rotation. If the layout already set -180, it is reset to
        // 0; otherwise it becomes -180. The two views can therefore end up unflipped if the layout
        // presets the flip.
        if(leftView.getRotationY() == -180)
            leftView.setRotationY(0);
        else
            leftView.setRotationY(-180);
        // Left-pane changes go to the right pane through setZoom, and the next listener does the
        // reverse.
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

        // Returned unattached; the framework adds it to container.
        return localView;
    }
}
