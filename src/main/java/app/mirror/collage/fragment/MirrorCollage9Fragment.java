/*
 * Shows MatisseLauncher.cachedBitmap in a top and a bottom pane of mirror_collage9 and links their
 * zoom both ways through setZoom. There is no flip, no overlay and no shapeId check, so the layout
 * alone decides how the panes are arranged.
 */
package app.mirror.collage.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.until.TouchImageViewState;

import app.editor.MatisseLauncher;

public class MirrorCollage9Fragment extends Fragment {

    public TouchImageViewState topImage, bottomImage;
    public Bitmap bitmap;

    public MirrorCollage9Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing view to this Fragment Main Layout File
        View v = inflater.inflate(R.layout.mirror_collage9, container, false);

        // Read once when the view is created; both panes get the same Bitmap reference.
        bitmap = MatisseLauncher.cachedBitmap;

        topImage = (TouchImageViewState) v.findViewById(R.id.topImage);
        bottomImage = (TouchImageViewState) v.findViewById(R.id.bottomImage);

        topImage.setImageBitmap(bitmap);
        bottomImage.setImageBitmap(bitmap);

        // A zoom on topImage is passed to bottomImage with topImage as the source, and the second
        // listener does the reverse.
        topImage.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                bottomImage.setZoom(topImage);
            }
        });

        bottomImage.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                topImage.setZoom(bottomImage);
            }
        });

        return v;
    }
}
