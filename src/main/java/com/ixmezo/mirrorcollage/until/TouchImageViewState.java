package com.ixmezo.mirrorcollage.until;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fills its pane with the image and lets the user zoom it with two fingers and
 * pan it with one. Its state is the zoom (1 = filling the pane) and the image point shown at the
 * pane's centre, as fractions of the image size, so another pane can copy it with setZoom.
 */
public class TouchImageViewState extends ImageView {

    /**
     * Told after each zoom or pan made by touch; setZoom does not call it.
     */
    public interface OnTouchImageViewListener {
        default void onImageChanged() {
        }

        default void onZoomChanged() {
        }
    }

    /**
     * The zoom range; 1 is the image just covering the pane.
     */
    public float minZoom = 1f;
    public float maxZoom = 4f;
    public float zoom = 1f;
    /**
     * Fractions from 0 to 1 of the image width and height.
     */
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public OnTouchImageViewListener touchImageViewListener;
    public ScaleGestureDetector scaleDetector;
    public float lastX, lastY;

    public TouchImageViewState(Context context) {
        super(context);
        init(context);
    }

    public TouchImageViewState(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageViewState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // setImageMatrix takes effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so it multiplies: zoom 2 with
                // factor 1.1 gives 2.2, while 3.8 with 1.1 is held at 4.
                zoom = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                fitImageToView();
                changed();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.touchImageViewListener = listener;
    }

    /**
     * Copies the zoom and centre point of another pane.
     */
    public void setZoom(TouchImageViewState other) {
        setZoom(other.zoom, other.centerX, other.centerY);
    }

    /**
     * The focus is not clamped here; fitImageToView clamps it once an image and a size are known.
     */
    public void setZoom(float scale, float focusX, float focusY) {
        zoom = Math.max(minZoom, Math.min(maxZoom, scale));
        centerX = focusX;
        centerY = focusY;
        fitImageToView();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToView();
    }

    /**
     * Scale that makes the image cover the whole pane at zoom 1.
     */
    private float baseScale() {
        Drawable d = getDrawable();
        // The larger ratio makes the image cover the pane and crop the rest. For a 1000x500 pane
        // and a 500x500 image, max(2, 1) = 2, so the image is shown at 1000x1000.
        return Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    /**
     * Keeps the centre point where the image still covers the pane, then builds the matrix.
     */
    public void fitImageToView() {
        Drawable d = getDrawable();
        // The state is kept and applied on the next size change or bitmap. An intrinsic width of
        // -1 means the drawable has no size.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = baseScale() * zoom;
        float imageW = d.getIntrinsicWidth() * scale;
        float imageH = d.getIntrinsicHeight() * scale;
        // Half the pane as a fraction of the scaled image. In the example above, 1000 / 2 / 1000 =
        // 0.5 keeps centerX at 0.5, and 500 / 2 / 1000 = 0.25 keeps centerY within 0.25 to 0.75.
        float halfW = getWidth() / 2f / imageW;
        float halfH = getHeight() / 2f / imageH;
        centerX = Math.max(halfW, Math.min(1f - halfW, centerX));
        centerY = Math.max(halfH, Math.min(1f - halfH, centerY));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The image point at centerX and centerY lands on the pane's centre.
        matrix.postTranslate(getWidth() / 2f - centerX * imageW, getHeight() / 2f - centerY * imageH);
        setImageMatrix(matrix);
    }

    private void changed() {
        if (touchImageViewListener != null) {
            touchImageViewListener.onImageChanged();
            touchImageViewListener.onZoomChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, including those used for panning.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress() && getDrawable() != null && getWidth() > 0) {
            float scale = baseScale() * zoom;
            // Dragging right moves the centre left in the image. Pixels are divided by the scaled
            // image size, so a 100 px drag on a 2000 px image shifts the centre by 0.05.
            centerX -= (event.getX() - lastX) / (getDrawable().getIntrinsicWidth() * scale);
            centerY -= (event.getY() - lastY) / (getDrawable().getIntrinsicHeight() * scale);
            lastX = event.getX();
            lastY = event.getY();
            fitImageToView();
            changed();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Panning continues from the finger that stays down, so the image does not jump when
            // one finger lifts.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
        }
        // Every event is consumed, so the whole gesture reaches this view.
        return true;
    }
}
