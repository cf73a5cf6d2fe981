/*
 * Builds a four-pane mirror from one bitmap. All four views show MatisseLauncher.cachedBitmap, the
 * two right panes are flipped about their Y axis, and a zoom on any pane is pushed to the other
 * three. The odd-numbered CollageSettings.shapeId picks the overlay drawn in imgShape, and unlike
 * the two-pane layout, id "17" here rotates nothing. View lookup, bitmap assignment and listener
 * setup all run once per onCreateView.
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

public class MirrorCollage3Fragment extends Fragment {


    /**
     * Two left/right pairs. The fields stay null until onCreateView has run.
     */
    public TouchImageViewState leftImage, rightImage, leftImage1, rightImage1;
    public Bitmap bitmap;
    public ImageView imgShape;

    public MirrorCollage3Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.mirror_collage3_shape, container, false);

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

        // Each right pane goes to -180 unless it is already -180, in which case it goes to 0. Both
        // left panes keep their layout rotation, which gives two mirrored pairs.
        rightImage.setRotationY(rightImage.getRotationY() != -180 ? -180 : 0);
        rightImage1.setRotationY(rightImage1.getRotationY() != -180 ? -180 : 0);


        // Every pane gets a listener that calls setZoom on the other three with itself as the
        // source. Together the four listeners form a full mesh of twelve links, so adding a pane
        // means adding it to all four listeners and giving it its own.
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


        // Same pattern for the last pane. The order of the three setZoom calls differs between
        // listeners, but each reaches the other three.
        rightImage1.setOnTouchImageViewListener(new TouchImageViewState.OnTouchImageViewListener() {
            @Override
            public void onZoomChanged() {
                leftImage1.setZoom(rightImage1);
                leftImage.setZoom(rightImage1);
                rightImage.setZoom(rightImage1);
            }
        });


        // Uses the same odd-id table as the odd two-pane layout: ids 1 to 29 over fifteen
        // drawables, with "27" and "29" mapping to mirror_3d_9 and mirror_3d_10. An even or
        // unknown id leaves imgShape as the layout set it, and shapeId must be non-null.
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
