/*
 * Builds a four-pane mirror with the flip on the left. All panes show
 * MatisseLauncher.cachedBitmap, leftImage and leftImage1 are turned about their Y axis, and a zoom
 * on any one pane is forwarded to the other three. The even-numbered CollageSettings.shapeId
 * selects the overlay in imgShape, and no id rotates the layout. Both static values are read only
 * when onCreateView runs, so they must be set before the fragment's view is created.
 */
package app.mirror.collage.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.until.TouchImageViewState;

import app.editor.MatisseLauncher;
import app.mirror.collage.adapter.CollageSettings;

public class MirrorCollage4Fragment extends Fragment {

    public TouchImageViewState leftImage, leftImage1, rightImage, rightImage1;
    public Bitmap bitmap;
    public ImageView imgShape;

    public MirrorCollage4Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing view to this Fragment Main Layout File
        View v = inflater.inflate(R.layout.mirror_collage4_shape, container, false);

        // All four views receive this one Bitmap reference from the static cache.
        bitmap = MatisseLauncher.cachedBitmap;

        leftImage = (TouchImageViewState) v.findViewById(R.id.leftImage);
        rightImage = (TouchImageViewState) v.findViewById(R.id.rightImage);
        leftImage1 = (TouchImageViewState) v.findViewById(R.id.leftImage1);
        rightImage1 = (TouchImageViewState) v.findViewById(R.id.rightImage1);
        imgShape = (ImageView) v.findViewById(R.id.img_shape);

        leftImage.setImageBitmap(bitmap);
        rightImage.setImageBitmap(bitmap);
        leftImage1.setImageBitmap(bitmap);
        rightImage1.setImageBitmap(bitmap);

        // The left pair flips to -180 unless already at -180, in which case it returns to 0. The
        // right pair is left alone, so the mirrored halves are on the left, the opposite of the
        // odd-id four-pane layout.
        leftImage.setRotationY(leftImage.getRotationY() != -180 ? -180 : 0);
        leftImage1.setRotationY(leftImage1.getRotationY() != -180 ? -180 : 0);


        // Each listener names the pane that changed as the source and calls setZoom on the
        // remaining three, so one pinch updates all four panes. The four listeners must be kept in
        // step if a pane is added or removed.
        leftImage.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                rightImage.setZoom(leftImage);
                rightImage1.setZoom(leftImage);
                leftImage1.setZoom(leftImage);
            }
        });

        rightImage.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                leftImage.setZoom(rightImage);
                leftImage1.setZoom(rightImage);
                rightImage1.setZoom(rightImage);
            }
        });


        leftImage1.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                rightImage1.setZoom(leftImage1);
                leftImage.setZoom(leftImage1);
                rightImage.setZoom(leftImage1);
            }
        });


        // rightImage1's listener calls its partners in a different order from the others
        // (leftImage1, rightImage, then leftImage) but covers the same three targets.
        rightImage1.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                leftImage1.setZoom(rightImage1);
                rightImage.setZoom(rightImage1);
                leftImage.setZoom(rightImage1);
            }
        });


        // Even ids 2 to 30 pick among fifteen overlays, not in numeric order: "18" gives
        // mirror_3d_11, "28" gives mirror_3d_9 and "30" gives mirror_3d_10. An odd or unknown id
        // matches no branch, and a null shapeId throws on equals.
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
