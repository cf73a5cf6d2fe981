package app.collage.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.photoeditor.mirrorphotoeditor.R;

/**
 * One emoji sticker laid over the collage. While it is in edit, one finger drags it and two
 * fingers scale and rotate it, and its edit frame is drawn; out of edit it only draws the emoji.
 */
public class StickerView extends View {
    /**
     * Null until setImageResource; drawing and touch handling do nothing without it.
     */
    public Bitmap bitmap;
    /**
     * Maps bitmap pixels to view coordinates; drawing, the frame and hit testing all go through
     * it.
     */
    public final Matrix matrix = new Matrix();
    /**
     * The matrix at the start of a gesture. Each move rebuilds matrix from it, so changes are
     * measured from the down point rather than added up.
     */
    public final Matrix downMatrix = new Matrix();
    public boolean inEdit;
    // The emoji is centred the first time the view has a size.
    public boolean placed;
    public StickerOperationListener operationListener;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 0 none, 1 drag, 2 zoom and rotate
    public int mode;
    /**
     * The finger position for a drag, and the finger spacing and angle at the second pointer down.
     */
    public float downX, downY, oldDistance, oldRotation;
    public final PointF midPoint = new PointF();
    /**
     * The four mapped bitmap corners as x,y pairs, clockwise from top left.
     */
    public final float[] corners = new float[8];

    public StickerView(Context context) {
        super(context);
        framePaint.setColor(getResources().getColor(R.color.colorAccent));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Cleared so place can centre the new emoji; if the view has no size yet, onSizeChanged
        // does it.
        placed = false;
        place(getWidth(), getHeight());
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        operationListener = listener;
    }

    /**
     * Centres the emoji with its width a third of the shorter side of the view.
     */
    public void place(int w, int h) {
        if (placed || bitmap == null || w == 0 || h == 0) {
            return;
        }
        // e.g. a 1080x1920 view and a 120 px wide emoji: 1080 / 3 / 120 = 3.0, so it is 360 px
        // wide. The height uses the same factor, so the aspect is kept.
        float scale = Math.min(w, h) / 3.0f / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2.0f, (h - bitmap.getHeight() * scale) / 2.0f);
        placed = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        place(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            mapCorners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first, closing the frame.
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], framePaint);
            }
        }
    }

    public void mapCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    /**
     * Maps the touch back through the sticker's matrix and tests it against the emoji's bounds.
     */
    public boolean isInside(float x, float y) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, e.g. after a pinch to scale 0, inverse stays identity
        // and the raw point is tested.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public float spacing(MotionEvent event) {
        // Uses pointers 0 and 1, so callers call it only with at least two pointers down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public float rotation(MotionEvent event) {
        // Angle in degrees of the line from pointer 1 to pointer 0, in -180 to 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Out of edit, or a down outside the emoji, the touch goes on to the views below.
        if (!inEdit || bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down lets the touch fall through, and the rest of that
                // gesture does not come here.
                if (!isInside(event.getX(), event.getY())) {
                    return false;
                }
                mode = 1;
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(matrix);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns a drag into a pinch; the baseline is the current matrix,
                // so the pinch goes on from where the drag left it.
                mode = 2;
                oldDistance = spacing(event);
                oldRotation = rotation(event);
                midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                downMatrix.set(matrix);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Rebuilt from downMatrix on each move, so the offset is the whole travel
                    // since down.
                    matrix.set(downMatrix);
                    matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                } else if (mode == 2 && event.getPointerCount() > 1 && oldDistance > 0) {
                    // Scale and rotation both pivot on the finger midpoint fixed at pointer down.
                    float scale = spacing(event) / oldDistance;
                    // The oldDistance check above avoids dividing by zero when both fingers start
                    // on the same point. Scale goes first, then rotation, both applied to the
                    // matrix at gesture start.
                    matrix.set(downMatrix);
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    matrix.postRotate(rotation(event) - oldRotation, midPoint.x, midPoint.y);
                }
                break;
            default:
                // Lifting a finger ends the gesture.
                mode = 0;
                // This also applies after lifting one of two fingers: the remaining finger does
                // not drag until a new down.
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        invalidate();
        return true;
    }

    /**
     * Set on each sticker by the activity; it holds no callbacks.
     */
    public interface StickerOperationListener {
    }
}
