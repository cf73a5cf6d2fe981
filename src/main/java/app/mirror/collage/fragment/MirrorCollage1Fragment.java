/*
 * Shows one bitmap twice, side by side, as a mirror. Both panes get MatisseLauncher.cachedBitmap,
 * the right pane is flipped about its vertical axis, and a zoom on either pane is passed to the
 * other through setZoom. The odd-numbered CollageSettings.shapeId picks the overlay drawable in
 * imgShape, and id "17" also tilts the pane row. Everything happens in onCreateView, so the cached
 * bitmap and shapeId must be set before the view is created.
 */
package app.mirror.collage.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.until.TouchImageViewState;

import app.editor.MatisseLauncher;
import app.mirror.collage.adapter.CollageSettings;

public class MirrorCollage1Fragment extends Fragment {


    public TouchImageViewState leftImage, rightImage;
    public Bitmap bitmap;
    public ImageView imgShape;
    public LinearLayout mainLinearLayout;

    public MirrorCollage1Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.mirror_collage1_shape, container, false);

        // Read from a static field rather than from fragment arguments, so the view shows whatever
        // bitmap was cached last, and the same Bitmap reference backs both panes.
        bitmap = MatisseLauncher.cachedBitmap;

        leftImage = (TouchImageViewState) v.findViewById(R.id.leftImage);
        rightImage = (TouchImageViewState) v.findViewById(R.id.rightImage);
        mainLinearLayout = (LinearLayout) v.findViewById(R.id.main_ll);

        imgShape = (ImageView) v.findViewById(R.id.img_shape);

        // shapeId must not be null, since equals is called on it. "17" turns the row holding both
        // panes 20 degrees counterclockwise.
        if (CollageSettings.shapeId.equals("17")){
            mainLinearLayout.setRotation(-20);
        }
        leftImage.setImageBitmap(bitmap);
        rightImage.setImageBitmap(bitmap);
        // Any rotationY other than -180 becomes -180, and -180 becomes 0. From the default 0, the
        // right pane ends at -180, which shows the bitmap mirrored left to right.
        rightImage.setRotationY(rightImage.getRotationY() != -180 ? -180 : 0);


        // Each listener hands the view that just zoomed to its partner's setZoom, keeping the two
        // panes linked in both directions.
        leftImage.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                rightImage.setZoom(leftImage);
            }
        });

        rightImage.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                leftImage.setZoom(rightImage);
            }
        });


        // Odd ids 1 to 29 map to overlays out of numeric order, for example "17" to mirror_3d_11
        // and "27" to mirror_3d_9. An even or unknown id matches no branch and leaves the layout's
        // own image in imgShape.
        if (CollageSettings.shapeId.equals("1")) {
            imgShape.setImageResource(R.drawable.mirror_3d_1);
        } else if (CollageSettings.shapeId.equals("3")) {
            imgShape.setImageResource(R.drawable.mirror_3d_2);
        } else if (CollageSettings.shapeId.equals("5")) {
            imgShape.setImageResource(R.drawable.mirror_3d_3);
        } else if (CollageSettings.shapeId.equals("7")) {
            imgShape.setImageResource(R.drawable.mirror_3d_4);
        } else if (CollageSettings.shapeId.equals("9")) {
            imgShape.setImageResource(R.drawable.mirror_3d_5);
        } else if (CollageSettings.shapeId.equals("11")) {
            imgShape.setImageResource(R.drawable.mirror_3d_6);
        } else if (CollageSettings.shapeId.equals("13")) {
            imgShape.setImageResource(R.drawable.mirror_3d_7);
        } else if (CollageSettings.shapeId.equals("15")) {
            imgShape.setImageResource(R.drawable.mirror_3d_8);
        } else if (CollageSettings.shapeId.equals("17")) {
            imgShape.setImageResource(R.drawable.mirror_3d_11);
        } else if (CollageSettings.shapeId.equals("19")) {
            imgShape.setImageResource(R.drawable.mirror_3d_12);
        } else if (CollageSettings.shapeId.equals("21")) {
            imgShape.setImageResource(R.drawable.mirror_3d_13);
        } else if (CollageSettings.shapeId.equals("23")) {
            imgShape.setImageResource(R.drawable.mirror_3d_14);
        } else if (CollageSettings.shapeId.equals("25")) {
            imgShape.setImageResource(R.drawable.mirror_3d_15);
        } else if (CollageSettings.shapeId.equals("27")) {
            imgShape.setImageResource(R.drawable.mirror_3d_9);
        } else if (CollageSettings.shapeId.equals("29")) {
            imgShape.setImageResource(R.drawable.mirror_3d_10);
        }


        return v;
    }

}
