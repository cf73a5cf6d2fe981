/*
 * Overlays transformable stickers on a RelativeLayout: children draw first, then each sticker
 * draws through its own matrix. onInterceptTouchEvent claims a gesture only when its down lands on
 * an icon or sticker. onTouchEvent then picks the icon or the topmost sticker and either drags it
 * with one finger or scales and rotates it with two. Each move rebuilds the sticker's matrix from
 * downMatrix, the copy taken at ACTION_DOWN, so changes never pile up frame by frame. A size
 * change recenters and rescales every sticker, replacing any transform the user made.
 */
package app.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.photoeditor.mirrorphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends RelativeLayout {
    /**
     * Styleable attributes passed to obtainStyledAttributes in the constructor.
     */
    public static final int[] ATTRS = {R.attr.borderAlpha, R.attr.borderColor, R.attr.bringToFrontCurrentSticker, R.attr.showBorder, R.attr.showIcons};

    public boolean constrained;
    public ImageSticker currentIcon;
    public float lastMoveX;
    public float lastMoveY;
    public float downX;
    public float downY;
    /**
     * Target of all gestures. It persists between gestures and is replaced, possibly with null, on
     * each down that misses every icon.
     */
    public Sticker handlingSticker;
    public boolean locked;
    public final float[] bitmapPoints = new float[8];
    public final Paint borderPaint = new Paint();
    public final Paint auxiliaryPaint = new Paint();
    public final float[] bounds = new float[8];
    public final PointF centerPoint = new PointF();
    // 0 none, 1 drag, 2 zoom and rotate, 3 icon touched, 4 click
    public int currentMode = 0;
    /**
     * Copy of handlingSticker's matrix taken at ACTION_DOWN; both drag and two-finger transforms
     * start from it.
     */
    public final Matrix downMatrix = new Matrix();
    public final List<ImageSticker> icons = new ArrayList<>(4);
    public long lastClickTime = 0L;
    /**
     * Pivot for scaling and rotation: the mapped center of the handled sticker at down, then the
     * midpoint of the first two fingers once a second finger lands.
     */
    public PointF midPoint;
    public int minClickDelay;
    public final Matrix moveMatrix;
    /**
     * Finger spacing and angle at the start of a gesture; the scale is a ratio against the
     * spacing, and the rotation a difference from the angle.
     */
    public float oldDistance;
    public float oldRotation;
    public boolean touching;
    public final float[] point;
    public final Matrix sizeMatrix;
    public final RectF layoutRect;
    public final List<Sticker> stickers;
    public final float[] touchPoint;
    public Paint selectionPaint;
    /**
     * Scaled touch slop in pixels. An up point closer than this on both axes to the down point
     * counts as a click.
     */
    public int touchSlop;

    public StickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Computed in double and narrowed to float; for example, (0, 0) to (3, 4) gives 5.
     */
    public float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt((dy * dy) + (dx * dx));
    }

    /**
     * Angle in degrees of the line through pointers 0 and 1; returns 0 for a null event or one
     * with fewer than two pointers.
     */
    public float rotation(MotionEvent motionEvent) {
        if (motionEvent == null || motionEvent.getPointerCount() < 2) {
            return 0.0f;
        }
        return angle(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
    }

    public float spacing(MotionEvent motionEvent) {
        if (motionEvent == null || motionEvent.getPointerCount() < 2) {
            return 0.0f;
        }
        return distance(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
    }

    /**
     * Degrees from atan2 of the vector running from the second point to the first, within -180 to
     * 180. For example, angle(10, 0, 0, 0) is 0 and angle(0, 0, 10, 0) is 180.
     */
    public float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Stickers draw after the children so they sit above them, and in list order so the last
        // added is uppermost, matching findSticker's reverse search.
        super.dispatchDraw(canvas);
        for (int i = 0; i < this.stickers.size(); i++) {
            Sticker sticker = this.stickers.get(i);
            if (sticker != null) {
                sticker.draw(canvas);
            }
        }
        Sticker current = this.handlingSticker;
        invalidate();
    }

    /**
     * Compares the squared distance from each icon's x/y to the down point against a squared
     * radius, avoiding a square root. Returns the first match in list order, or null.
     */
    public ImageSticker findIcon() {
        for (ImageSticker icon : this.icons) {
            float dx = icon.x - this.downX;
            float dy = icon.y - this.downY;
            if (dy * dy + dx * dx <= Math.pow(0.0f, 2.0d)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Walks from the end of the list so the topmost sticker wins when stickers overlap under the
     * down point.
     */
    public Sticker findSticker() {
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            if (isTouchingSticker(this.stickers.get(i), this.downX, this.downY)) {
                return this.stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Rotates the touch point into the sticker's unrotated frame so it can be compared with an
     * axis-aligned rectangle. The corners pass through the same two mappings into unrotatedPoints,
     * and the answer comes from sticker.bounds.contains.
     */
    public boolean isTouchingSticker(Sticker sticker, float x, float y) {
        this.touchPoint[0] = x;
        this.touchPoint[1] = y;
        Matrix matrix = new Matrix();
        sticker.matrix.getValues(sticker.matrixValues);
        float[] values = sticker.matrixValues;
        sticker.matrix.getValues(values);
        // Undo the sticker's rotation so the touch can be tested against an axis-aligned rectangle.
        matrix.setRotate(-((float) Math.toDegrees(-Math.atan2(values[1], values[0]))));
        sticker.fillCorners(sticker.cornerPoints);
        sticker.matrix.mapPoints(sticker.mappedCornerPoints, sticker.cornerPoints);
        matrix.mapPoints(sticker.unrotatedPoints, sticker.mappedCornerPoints);
        matrix.mapPoints(sticker.mappedPoint, this.touchPoint);
        return sticker.bounds.contains(sticker.mappedPoint[0], sticker.mappedPoint[1]);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.locked) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // Only a down on an icon or sticker is taken from the children,
        // so they keep taps elsewhere.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // Stored here because findIcon and findSticker read downX and downY instead of taking the
        // event.
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        if (findIcon() != null || findSticker() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Values are parent-relative, as onLayout receives them.
            this.layoutRect.left = left;
            this.layoutRect.top = top;
            this.layoutRect.right = right;
            this.layoutRect.bottom = bottom;
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Example: a 1000 by 2000 view with a 200 by 100 sticker translates by (400, 950). The
        // narrower width gives a scale of 1000/200 = 5, halved to 2.5 about (500, 1000), leaving a
        // centered 500 by 250 sticker.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        for (int i = 0; i < this.stickers.size(); i++) {
            Sticker sticker = this.stickers.get(i);
            if (sticker != null) {
                // Reset for each sticker so one sticker's fit does not carry over into the next.
                this.sizeMatrix.reset();
                float viewWidth = getWidth();
                float viewHeight = getHeight();
                float stickerWidth = sticker.getWidth();
                float stickerHeight = sticker.getHeight();
                this.sizeMatrix.postTranslate((viewWidth - stickerWidth) / 2.0f, (viewHeight - stickerHeight) / 2.0f);
                float scale = viewWidth < viewHeight ? viewWidth / stickerWidth : viewHeight / stickerHeight;
                this.sizeMatrix.postScale(scale / 2.0f, scale / 2.0f, viewWidth / 2.0f, viewHeight / 2.0f);
                sticker.matrix.reset();
                sticker.matrix.set(this.sizeMatrix);
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While locked, events go to RelativeLayout's own handling and no sticker changes.
        if (this.locked) {
            return super.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Every down starts in drag mode; an icon hit switches to mode 3 below.
            this.currentMode = 1;
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.touching = true;
            this.lastMoveX = motionEvent.getX();
            this.lastMoveY = motionEvent.getY();
            // The pivot, distance and angle use the sticker handled before this down, because
            // findSticker only runs afterwards.
            if (this.handlingSticker == null) {
                this.midPoint.set(0.0f, 0.0f);
            } else {
                this.handlingSticker.mapCenter(this.midPoint, this.point, this.touchPoint);
            }
            this.oldDistance = distance(this.midPoint.x, this.midPoint.y, this.downX, this.downY);
            this.oldRotation = angle(this.midPoint.x, this.midPoint.y, this.downX, this.downY);
            this.currentIcon = findIcon();
            if (this.currentIcon != null) {
                this.currentMode = 3;
            } else {
                // Runs only when no icon was hit, so touching an icon keeps the current
                // handlingSticker.
                this.handlingSticker = findSticker();
            }
            if (this.handlingSticker != null) {
                this.downMatrix.set(this.handlingSticker.matrix);
            }
            // Returning false when nothing was hit declines the rest of the gesture.
            if (this.currentIcon == null && this.handlingSticker == null) {
                return false;
            }
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            // Every up resets the mode to 0 and stamps lastClickTime with uptime, whatever the
            // gesture was.
            long now = SystemClock.uptimeMillis();
            this.touching = false;
            int mode = this.currentMode;
            if (mode == 3) {
                ImageSticker icon = this.currentIcon;
            }
            // A drag that stayed within the touch slop counts as a click.
            if (mode == 1 && Math.abs(motionEvent.getX() - this.downX) < this.touchSlop
                    && Math.abs(motionEvent.getY() - this.downY) < this.touchSlop && this.handlingSticker != null) {
                this.currentMode = 4;
            }
            int finishedMode = this.currentMode;
            this.currentMode = 0;
            this.lastClickTime = now;
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int mode = this.currentMode;
            if (mode == 1) {
                this.lastMoveX = motionEvent.getX();
                this.lastMoveY = motionEvent.getY();
                if (this.handlingSticker != null) {
                    // Starts from the matrix captured on down, moved by the finger's offset since.
                    this.moveMatrix.set(this.downMatrix);
                    this.moveMatrix.postTranslate(motionEvent.getX() - this.downX, motionEvent.getY() - this.downY);
                    this.handlingSticker.matrix.set(this.moveMatrix);
                    if (this.constrained) {
                        // Keeps the sticker's center inside the view.
                        Sticker sticker = this.handlingSticker;
                        int width = getWidth();
                        int height = getHeight();
                        sticker.mapCenter(this.centerPoint, this.point, this.touchPoint);
                        PointF center = this.centerPoint;
                        // Example: a center at x = -20 gives dx = 20, and one at width + 30 gives
                        // dx = -30, moving it back to the edge; a center inside the view is left
                        // alone.
                        float dx = center.x > width ? width - center.x : center.x < 0.0f ? -center.x : 0.0f;
                        float dy = center.y > height ? height - center.y : center.y < 0.0f ? -center.y : 0.0f;
                        sticker.matrix.postTranslate(dx, dy);
                    }
                }
            } else if (mode != 2) {
                if (mode == 3) {
                    Sticker sticker = this.handlingSticker;
                }
            } else if (this.handlingSticker != null) {
                // Scale is the current spacing over the spacing at pointer down; for example,
                // going from 100 to 150 px gives 1.5. Rotation is the change in angle. Both pivot
                // on midPoint and start from downMatrix, the state at the first finger's down.
                float newDistance = spacing(motionEvent);
                float newRotation = rotation(motionEvent);
                this.moveMatrix.set(this.downMatrix);
                float scale = newDistance / this.oldDistance;
                this.moveMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                this.moveMatrix.postRotate(newRotation - this.oldRotation, this.midPoint.x, this.midPoint.y);
                this.handlingSticker.matrix.set(this.moveMatrix);
            }
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger sets the two-finger baseline: spacing, angle and the midpoint of
            // pointers 0 and 1.
            this.oldDistance = spacing(motionEvent);
            this.oldRotation = rotation(motionEvent);
            if (motionEvent.getPointerCount() < 2) {
                this.midPoint.set(0.0f, 0.0f);
            } else {
                float midX = (motionEvent.getX(1) + motionEvent.getX(0)) / 2.0f;
                float midY = (motionEvent.getY(1) + motionEvent.getY(0)) / 2.0f;
                this.midPoint.set(midX, midY);
            }
            Sticker sticker = this.handlingSticker;
            // Enters zoom-and-rotate only when the new finger is on the handled sticker and the
            // original down point hit no icon. Otherwise the mode set at down stays.
            if (sticker != null && isTouchingSticker(sticker, motionEvent.getX(1), motionEvent.getY(1)) && findIcon() == null) {
                this.currentMode = 2;
            }
            return true;
        }
        // Other actions, such as cancel, are consumed with no change.
        if (action != MotionEvent.ACTION_POINTER_UP) {
            return true;
        }
        if (this.currentMode == 2) {
            Sticker sticker = this.handlingSticker;
        }
        // Lifting any finger during multi-touch ends the mode, so moves by the remaining finger do
        // nothing until the next down.
        this.currentMode = 0;
        return true;
    }

    /**
     * Sets the target for later gestures and redraws; the next down replaces it unless that down
     * hits an icon.
     */
    public void setHandlingSticker(Sticker sticker) {
        this.handlingSticker = sticker;
        invalidate();
    }

    public StickerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        new Paint();
        this.midPoint = new PointF();
        this.minClickDelay = 200;
        this.moveMatrix = new Matrix();
        this.oldDistance = 0.0f;
        this.oldRotation = 0.0f;
        this.touching = false;
        this.point = new float[2];
        this.sizeMatrix = new Matrix();
        this.layoutRect = new RectF();
        this.stickers = new ArrayList<>();
        this.touchPoint = new float[2];
        // Selection paint: an anti-aliased, dithered 2 dp stroke in the card shadow end color.
        this.selectionPaint = new Paint();
        this.selectionPaint.setAntiAlias(true);
        this.selectionPaint.setDither(true);
        this.selectionPaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), com.google.android.material.R.color.cardview_shadow_end_color));
        this.selectionPaint.setStrokeWidth(app.photo.image.bitmap.util.BitmapMerger.dpToPx(getContext(), 2));
        this.selectionPaint.setStyle(Paint.Style.STROKE);
        // ViewConfiguration already scales this slop for screen density.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ATTRS);
        if (typedArray != null) {
            typedArray.recycle();
        }
    }
}
