/*
 * A finger-drawing view that records touch gestures as paint or erase strokes and renders them
 * through an offscreen bitmap. Touch events extend the one shared currentStroke, and on lift a
 * copy is appended to strokes before the path is reset. Each frame clears the bitmap, replays the
 * stored strokes and then the one in progress, and copies the bitmap to the screen. Undo and redo
 * move whole strokes between strokes and redoStrokes, and each new gesture empties redoStrokes.
 */
package com.ixmezo.mirrorcollage.collage.brush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import app.geometry.AspectRatio;

import java.util.ArrayList;

public class DrawingView extends View {
    public final Paint srcPaint;
    public final Paint dstPaint;
    public final Paint strokePaint;
    public final Paint eraserPaint;

    /**
     * Bound to a fresh bitmap on every size change, so nothing drawn survives there; strokes
     * reappear only because onDraw replays them.
     */
    public final Canvas bufferCanvas;
    public Bitmap bitmap;

    /**
     * Kept in completion order, which matters because an erase stroke clears only pixels drawn by
     * strokes replayed before it.
     */
    public ArrayList<Stroke> strokes;
    public Stroke currentStroke;

    public ArrayList<Stroke> redoStrokes;

    public static class Stroke {
        public enum StrokeType {
            PAINT, ERASE
        }

        public StrokeType type;
        public final Path path = new Path();
        public int color;
        public int strokeWidth;

        public Stroke() {
        }

        /**
         * path.set copies the geometry, so resetting currentStroke after a gesture leaves the
         * stored copy intact.
         */
        public Stroke(final Stroke stroke) {
            path.set(stroke.path);
            type = stroke.type;
            color = stroke.color;
            strokeWidth = stroke.strokeWidth;
        }
    }

    public DrawingView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        srcPaint = new Paint((Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        dstPaint = new Paint((Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        dstPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        eraserPaint = new Paint(strokePaint);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The blur radius scales with screen density, e.g. density 2 gives an 8 px soft edge.
        eraserPaint.setMaskFilter(new BlurMaskFilter(getResources().getDisplayMetrics().density * 4,
                BlurMaskFilter.Blur.NORMAL));

        bufferCanvas = new Canvas();

        strokes = new ArrayList<>();

        currentStroke = new Stroke();

        redoStrokes = new ArrayList<>();
    }

    public final void drawStroke(final Stroke stroke) {
        // Skips currentStroke between gestures, when its path has been reset.
        if (stroke.path.isEmpty()) {
            return;
        }

        Paint paint;
        if (stroke.type == Stroke.StrokeType.PAINT) {
            paint = strokePaint;
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.strokeWidth);

        } else {
            // No colour is set because CLEAR makes every covered pixel transparent whatever the
            // paint colour.
            paint = eraserPaint;
            paint.setStrokeWidth(stroke.strokeWidth);
        }
        bufferCanvas.drawPath(stroke.path, paint);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

        // Without this wipe, undone strokes would stay visible, since the bitmap only ever gains
        // pixels from the replay.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        for (final Stroke stroke : strokes) {
            drawStroke(stroke);
        }
        drawStroke(currentStroke);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas.setBitmap(bitmap);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        final float x = e.getX();
        final float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                redoStrokes.clear();

                currentStroke.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStroke.path.lineTo(x, y);

                strokes.add(new Stroke(currentStroke));
                currentStroke.path.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // A single MOVE event can batch several earlier touch points; adding each one
                // keeps fast strokes curved instead of cutting straight across.
                for (int i = 0; i < e.getHistorySize(); i++) {
                    currentStroke.path.lineTo(e.getHistoricalX(i),
                            e.getHistoricalY(i));
                }

                currentStroke.path.lineTo(x, y);
                break;
        }

        invalidate();
        // Returns false only when PuzzleViewActivity.pendingAction equals 1, leaving the event
        // unconsumed; after a false ACTION_DOWN, Android sends the rest of that gesture elsewhere.
        return PuzzleViewActivity.pendingAction != 1;
    }

    public void setDrawingColor(final int color) {
        // Each setter resets the path, so a gesture in progress restarts with the new settings and
        // its earlier points are dropped.
        currentStroke.path.reset();
        currentStroke.type = Stroke.StrokeType.PAINT;
        // The width is left as it was, so it can still be an eraser width set earlier.
        currentStroke.color = color;
    }

    public void setDrawingStroke(final int strokeWidth) {
        currentStroke.path.reset();
        currentStroke.type = Stroke.StrokeType.PAINT;
        currentStroke.strokeWidth = strokeWidth;
    }

    public void setEraseStroke(final int strokeWidth) {
        currentStroke.path.reset();
        currentStroke.type = Stroke.StrokeType.ERASE;
        currentStroke.strokeWidth = strokeWidth;
    }

    public void erase() {
        currentStroke.path.reset();
        // Keeps the current width, which may be a paint width from setDrawingStroke.
        currentStroke.type = Stroke.StrokeType.ERASE;
    }

    public void onClickUndo() {
        // The last whole stroke moves to the redo list, and the next frame replays the rest.
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            invalidate();
        }
    }

    public void setAspectRatio(final AspectRatio aspectRatio) {
    }
}
