/*
 * Builds the two-pane mirror collage with the flip on the left. Both panes show
 * MatisseLauncher.cachedBitmap, leftImage is turned about its Y axis, and zoom changes on either
 * pane are forwarded to the other. The even-numbered CollageSettings.shapeId chooses the overlay
 * in imgShape, and "18" also tilts the pane row by -20 degrees. Both static values are read once
 * in onCreateView, so later changes reach only a newly created view.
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

public class MirrorCollage2Fragment extends Fragment {

    public TouchImageViewState leftImage, rightImage;
    public Bitmap bitmap;
    public ImageView imgShape;
    public LinearLayout mainLinearLayout;

    public MirrorCollage2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing view to this Fragment Main Layout File
        View v = inflater.inflate(R.layout.mirror_collage2_shape, container, false);

        // Both panes are given this same Bitmap reference from the static cache.
        bitmap = MatisseLauncher.cachedBitmap;

        leftImage = (TouchImageViewState) v.findViewById(R.id.leftImage);
        rightImage = (TouchImageViewState) v.findViewById(R.id.rightImage);

        mainLinearLayout = (LinearLayout) v.findViewById(R.id.main_ll);

        imgShape = (ImageView) v.findViewById(R.id.img_shape);

        // Only "18" rotates the row. Like every shapeId check here, it throws a
        // NullPointerException if shapeId is null.
        if (CollageSettings.shapeId.equals("18")){
            mainLinearLayout.setRotation(-20);
        }

        leftImage.setImageBitmap(bitmap);
        rightImage.setImageBitmap(bitmap);
        // Flips the left pane instead of the right, so the mirrored half sits on the opposite side
        // from the odd-id layout. The value becomes -180 unless it is already -180, in which case
        // it becomes 0.
        leftImage.setRotationY(leftImage.getRotationY() != -180 ? -180 : 0);


        // Zoom is linked both ways: a change in leftImage calls rightImage.setZoom(leftImage), and
        // the reverse listener does the same for rightImage.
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


        // Even ids 2 to 30 select the same fifteen overlays that odd ids use in the odd two-pane
        // layout, with "18" giving mirror_3d_11, "28" giving mirror_3d_9 and "30" giving
        // mirror_3d_10. Odd ids fall through and leave imgShape unchanged.
        if (CollageSettings.shapeId.equals("2")) {
            imgShape.setImageResource(R.drawable.mirror_3d_1);
        } else if (CollageSettings.shapeId.equals("4")) {
            imgShape.setImageResource(R.drawable.mirror_3d_2);
        } else if (CollageSettings.shapeId.equals("6")) {
            imgShape.setImageResource(R.drawable.mirror_3d_3);
        } else if (CollageSettings.shapeId.equals("8")) {
            imgShape.setImageResource(R.drawable.mirror_3d_4);
        } else if (CollageSettings.shapeId.equals("10")) {
            imgShape.setImageResource(R.drawable.mirror_3d_5);
        } else if (CollageSettings.shapeId.equals("12")) {
            imgShape.setImageResource(R.drawable.mirror_3d_6);
        } else if (CollageSettings.shapeId.equals("14")) {
            imgShape.setImageResource(R.drawable.mirror_3d_7);
        } else if (CollageSettings.shapeId.equals("16")) {
            imgShape.setImageResource(R.drawable.mirror_3d_8);
        } else if (CollageSettings.shapeId.equals("18")) {
            imgShape.setImageResource(R.drawable.mirror_3d_11);
        } else if (CollageSettings.shapeId.equals("20")) {
            imgShape.setImageResource(R.drawable.mirror_3d_12);
        } else if (CollageSettings.shapeId.equals("22")) {
            imgShape.setImageResource(R.drawable.mirror_3d_13);
        } else if (CollageSettings.shapeId.equals("24")) {
            imgShape.setImageResource(R.drawable.mirror_3d_14);
        } else if (CollageSettings.shapeId.equals("26")) {
            imgShape.setImageResource(R.drawable.mirror_3d_15);
        } else if (CollageSettings.shapeId.equals("28")) {
            imgShape.setImageResource(R.drawable.mirror_3d_9);
        } else if (CollageSettings.shapeId.equals("30")) {
            imgShape.setImageResource(R.drawable.mirror_3d_10);
        }


        return v;
    }

}
