/*
 * Every pixel position comes from getBounds, which fits the layout into the view and caches the
 * result until needRedraw is set again. getPieceRect maps a piece's area index through the layout
 * into that rectangle. onDraw, findPiece and the handle bars all use getPieceRect, so what is
 * drawn and what is hit-tested always agree, including partway through an animation. onTouchEvent
 * sets lastX, lastY, moved, handlingLine and touchedPiece on the down event. Later move and up
 * events read them to drag a line or a picture, or to change the selection held in handlingPiece.
 */
package com.ixmezo.mirrorcollage.collage.features.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.geometry.AspectRatio;
import app.mirror.collage.editor.puzzle.piece.PuzzleLayout;
import app.mirror.collage.editor.puzzle.piece.PuzzlePiece;
import app.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pieces of a PuzzleLayout inside the largest rectangle of its aspect ratio. A tap
 * selects or unselects a piece, a drag moves a piece's picture inside its area, and a drag near a
 * line between areas moves that line. Stickers are added to it as child views.
 */
public class PuzzleView extends StickerView {

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece);
    }

    public interface OnPieceUnSelectedListener {
        void onPieceUnSelected(PuzzlePiece piece);
    }

    /**
     * onDraw and onTouchEvent return early while this is null, but addPieces, addPiece and
     * getPieceRect need it to be set.
     */
    public PuzzleLayout puzzleLayout;
    /**
     * Marks the cached bounds as stale. Layout, aspect-ratio and size changes set it, and
     * getBounds clears it after recomputing.
     */
    public boolean needRedraw;
    public boolean needDrawHandle = true;
    /**
     * A piece's getIndex picks its area, while its position in this list lines up with animateFrom
     * and sets the drawing order.
     */
    public final List<PuzzlePiece> pieces = new ArrayList<>();
    /**
     * handlingPiece is the selected piece, or null; previousHandlingPiece is whatever was selected
     * before the last tap.
     */
    public PuzzlePiece handlingPiece, previousHandlingPiece;
    public PuzzleLayout.Line handlingLine;
    /**
     * The piece under the finger at the down event. Drags move its picture, and the up event reads
     * it and then clears it.
     */
    public PuzzlePiece touchedPiece;
    public final RectF bounds = new RectF();
    public AspectRatio aspectRatio;
    /**
     * piecePadding insets each side of an area and also widens the distance within which a touch
     * grabs a line.
     */
    public float piecePadding, pieceRadian;
    public boolean touchEnable, needDrawLine, needDrawOuterLine;
    public int backgroundResourceMode;
    public int animateDuration;
    public OnPieceSelectedListener onPieceSelectedListener;
    public OnPieceUnSelectedListener onPieceUnSelectedListener;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where each piece was drawn before updateLayout, while the change is animated. */
    public final List<RectF> animateFrom = new ArrayList<>();
    /**
     * A value of 1 means no animation is running, so getPieceRect returns the final rectangles.
     */
    public float animateFraction = 1f;
    public float lastX, lastY;
    /**
     * Becomes true once the finger has passed touchSlop, which tells a drag from a tap.
     */
    public boolean moved;

    public PuzzleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Makes the framework call onDraw, which paints the pieces, lines and handles.
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStyle(Paint.Style.STROKE);
        // A round cap rounds the ends of the handle bars.
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        needRedraw = true;
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /** Moves the pieces into the areas of another layout, animated over the animate duration. */
    public void updateLayout(PuzzleLayout layout) {
        // The old rectangles are captured before the layout changes. If another animation is still
        // running, the captured rectangles are its current in-between positions, so the new
        // animation starts from where the pieces are shown.
        animateFrom.clear();
        for (PuzzlePiece piece : pieces) {
            animateFrom.add(getPieceRect(piece));
        }
        setPuzzleLayout(layout);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animateDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animateFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Starting at 0 makes the next draw show the old rectangles; the update listener then
        // raises the fraction to 1.
        animateFraction = 0f;
        animator.start();
    }

    /** Adds one piece per bitmap, into the areas not yet filled, in order. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Bitmaps beyond the free areas are skipped. With 3 areas and 2 pieces, only the first
            // of three bitmaps is added, taking area 2.
            if (pieces.size() < puzzleLayout.getAreaCount()) {
                pieces.add(new PuzzlePiece(createDrawable(bitmap), pieces.size()));
            }
        }
        invalidate();
    }

    /**
     * Adds a piece made from bitmap: in place of the selected piece, which the new one replaces,
     * or else into the next empty area. The path names where the picture came from and is not
     * kept. Nothing is added for a missing bitmap or when every area is filled.
     */
    public void addPiece(Bitmap bitmap, String path) {
        // The index is either the selected piece's area or the next free one. With 4 areas, 4
        // pieces and no selection, it is 4, and the method returns without adding anything.
        int index = handlingPiece != null ? handlingPiece.getIndex() : pieces.size();
        if (bitmap == null || index >= puzzleLayout.getAreaCount()) {
            return;
        }
        PuzzlePiece piece = new PuzzlePiece(createDrawable(bitmap), index);
        if (handlingPiece != null) {
            // Replacing the piece at the same list position keeps the drawing order and the
            // animateFrom alignment; the selection then moves to the new piece.
            pieces.set(pieces.indexOf(handlingPiece), piece);
            handlingPiece = piece;
        } else {
            pieces.add(piece);
        }
        invalidate();
    }

    public BitmapDrawable createDrawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setFilterBitmap(true);
        return drawable;
    }

    public void clearPieces() {
        pieces.clear();
        // The selection is cleared because the pieces it pointed to are gone.
        handlingPiece = null;
        previousHandlingPiece = null;
        invalidate();
    }

    public List<PuzzlePiece> getPuzzlePieces() {
        return pieces;
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public void setHandlingPiece(PuzzlePiece piece) {
        handlingPiece = piece;
    }

    public void setPreviousHandlingPiece(PuzzlePiece piece) {
        previousHandlingPiece = piece;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        needRedraw = true;
        invalidate();
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        invalidate();
    }

    public float getPiecePadding() {
        return piecePadding;
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void setNeedDrawLine(boolean need) {
        needDrawLine = need;
    }

    public void setNeedDrawOuterLine(boolean need) {
        needDrawOuterLine = need;
    }

    public void setLineSize(int size) {
        linePaint.setStrokeWidth(size);
        selectedPaint.setStrokeWidth(size);
        // Handle bars are drawn at twice the line width.
        handlePaint.setStrokeWidth(size * 2);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setSelectedLineColor(int color) {
        selectedPaint.setColor(color);
    }

    public void setHandleBarColor(int color) {
        handlePaint.setColor(color);
    }

    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        onPieceSelectedListener = listener;
    }

    public void setOnPieceUnSelectedListener(OnPieceUnSelectedListener listener) {
        onPieceUnSelectedListener = listener;
    }

    /** 0 a colour, 1 a drawable or resource, 2 a picture repeated over the whole view. */
    public void setBackgroundResourceMode(int mode) {
        backgroundResourceMode = mode;
    }

    public int getBackgroundResourceMode() {
        return backgroundResourceMode;
    }

    @Override
    public void setBackground(Drawable background) {
        // Tiling applies only in mode 2, so the mode has to be set before the background.
        if (backgroundResourceMode == 2 && background instanceof BitmapDrawable) {
            ((BitmapDrawable) background).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        super.setBackground(background);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The next getBounds call recomputes the layout rectangle for the new size.
        needRedraw = true;
    }

    /** The layout's place: the largest rectangle of the aspect ratio, centred in the view. */
    public RectF getBounds() {
        if (needRedraw) {
            // Without an aspect ratio the whole view is used.
            float width = getWidth(), height = getHeight();
            if (aspectRatio != null) {
                // The ratio is width over height. For a 1000 by 800 view with ratio 2, width =
                // min(1000, 1600) = 1000 and height = min(800, 500) = 500, giving bounds (0, 150,
                // 1000, 650).
                width = Math.min(width, getHeight() * aspectRatio.getAspectRatio());
                height = Math.min(height, getWidth() / aspectRatio.getAspectRatio());
            }
            bounds.set((getWidth() - width) / 2f, (getHeight() - height) / 2f, (getWidth() + width) / 2f, (getHeight() + height) / 2f);
            needRedraw = false;
        }
        return bounds;
    }

    /** The area of a piece less the padding, on its way from its old area while animating. */
    public RectF getPieceRect(PuzzlePiece piece) {
        RectF rect = puzzleLayout.getAreaRect(piece.getIndex(), getBounds());
        rect.inset(piecePadding, piecePadding);
        // Pieces added after animateFrom was captured have no entry there, so they appear at their
        // final place straight away.
        int position = pieces.indexOf(piece);
        if (animateFraction < 1f && position < animateFrom.size()) {
            RectF from = animateFrom.get(position);
            // Each edge moves linearly from its old value to its new one: a left edge going from 0
            // to 100 sits at 25 when the fraction is 0.25.
            rect.set(from.left + (rect.left - from.left) * animateFraction, from.top + (rect.top - from.top) * animateFraction,
                    from.right + (rect.right - from.right) * animateFraction, from.bottom + (rect.bottom - from.bottom) * animateFraction);
        }
        return rect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        RectF layoutBounds = getBounds();
        // Pieces are drawn in list order, so later pieces paint over earlier ones where they
        // overlap.
        for (PuzzlePiece piece : pieces) {
            piece.draw(canvas, getPieceRect(piece), pieceRadian);
        }
        if (needDrawOuterLine) {
            canvas.drawRect(layoutBounds, linePaint);
        }
        for (PuzzleLayout.Line line : puzzleLayout.lines) {
            // The extent is the start and end of the line as fractions of the layout, which
            // getLineEnds turns into pixels.
            float[] extent = puzzleLayout.getLineExtent(line);
            float[] ends = getLineEnds(line, extent[0], extent[1]);
            if (needDrawLine) {
                canvas.drawLine(ends[0], ends[1], ends[2], ends[3], linePaint);
            }
        }
        if (handlingPiece != null && needDrawHandle) {
            RectF rect = getPieceRect(handlingPiece);
            canvas.drawRoundRect(rect, pieceRadian, pieceRadian, selectedPaint);
            // A handle bar sits in the middle of each side that is a movable line.
            PuzzleLayout.Area area = puzzleLayout.areas.get(handlingPiece.getIndex());
            // Each bar spans a third of its side: on a piece 300 px tall, the side bars run 50 px
            // either side of the centre, 100 px in all.
            float barX = rect.width() / 6f, barY = rect.height() / 6f;
            // A side gets a bar only when its edge is one of the layout's listed lines.
            if (puzzleLayout.lines.contains(area.left)) {
                canvas.drawLine(rect.left, rect.centerY() - barY, rect.left, rect.centerY() + barY, handlePaint);
            }
            if (puzzleLayout.lines.contains(area.right)) {
                canvas.drawLine(rect.right, rect.centerY() - barY, rect.right, rect.centerY() + barY, handlePaint);
            }
            if (puzzleLayout.lines.contains(area.top)) {
                canvas.drawLine(rect.centerX() - barX, rect.top, rect.centerX() + barX, rect.top, handlePaint);
            }
            if (puzzleLayout.lines.contains(area.bottom)) {
                canvas.drawLine(rect.centerX() - barX, rect.bottom, rect.centerX() + barX, rect.bottom, handlePaint);
            }
        }
    }

    /** The two ends of a line in view pixels, for the part of the layout from start to end. */
    public float[] getLineEnds(PuzzleLayout.Line line, float start, float end) {
        RectF b = getBounds();
        if (line.horizontal) {
            // The line's position is a fraction of the bounds. With a top of 100, a height of 800
            // and a position of 0.5, y is 500; a start of 0 and an end of 0.5 over a width of 800
            // from left 100 give x from 100 to 500.
            float y = b.top + line.position * b.height();
            return new float[]{b.left + start * b.width(), y, b.left + end * b.width(), y};
        }
        float x = b.left + line.position * b.width();
        return new float[]{x, b.top + start * b.height(), x, b.top + end * b.height()};
    }

    public PuzzleLayout.Line findLine(float x, float y) {
        // A touch counts as near a line within padding plus touchSlop on either side: with a
        // padding of 8 and a slop of 16, that is 24 px.
        float range = piecePadding + touchSlop;
        // Lines are checked in list order, and the first one near the touch wins.
        for (PuzzleLayout.Line line : puzzleLayout.lines) {
            float[] extent = puzzleLayout.getLineExtent(line);
            float[] ends = getLineEnds(line, extent[0], extent[1]);
            // Besides being close across the line, the touch must also fall between the segment's
            // two ends.
            boolean near = line.horizontal
                    ? Math.abs(y - ends[1]) <= range && x >= ends[0] && x <= ends[2]
                    : Math.abs(x - ends[0]) <= range && y >= ends[1] && y <= ends[3];
            if (near) {
                return line;
            }
        }
        return null;
    }

    public PuzzlePiece findPiece(float x, float y) {
        // The first piece in list order whose current rectangle holds the point is returned.
        for (PuzzlePiece piece : pieces) {
            if (getPieceRect(piece).contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!touchEnable || puzzleLayout == null) {
            // Returning false on the down event means the rest of that gesture is not delivered to
            // this view.
            return false;
        }
        float x = motionEvent.getX(), y = motionEvent.getY();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                moved = false;
                // Lines take priority over pieces: a touch near a line drags the line, and no
                // piece is recorded.
                handlingLine = findLine(x, y);
                touchedPiece = handlingLine == null ? findPiece(x, y) : null;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger has moved at least touchSlop on one axis, the gesture is still
                // a tap. Once moved is set, it stays set until the next down event.
                if (!moved && Math.abs(x - lastX) < touchSlop && Math.abs(y - lastY) < touchSlop) {
                    return true;
                }
                moved = true;
                RectF b = getBounds();
                if (handlingLine != null) {
                    // Areas keep at least a tenth of the layout on each side of the line.
                    float position = handlingLine.horizontal ? (y - b.top) / b.height() : (x - b.left) / b.width();
                    puzzleLayout.moveLine(handlingLine, position, 0.1f);
                } else if (touchedPiece != null) {
                    // The picture moves by the finger's movement since the last event, within the
                    // piece's current rectangle.
                    touchedPiece.translate(x - lastX, y - lastY, getPieceRect(touchedPiece));
                }
                // Storing the position here keeps each later movement relative to this event
                // rather than to the down event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Drags and touches on a line leave the selection unchanged.
                if (!moved && handlingLine == null) {
                    // A tap on the selected piece or outside every piece unselects; a tap on
                    // another piece selects it.
                    PuzzlePiece unselected = handlingPiece;
                    previousHandlingPiece = handlingPiece;
                    // If piece A is selected, tapping A unselects it and the unselect listener
                    // gets A. Tapping B selects B. Tapping outside every piece with nothing
                    // selected changes nothing and calls no listener.
                    handlingPiece = touchedPiece == previousHandlingPiece ? null : touchedPiece;
                    invalidate();
                    if (handlingPiece != null) {
                        if (onPieceSelectedListener != null) {
                            onPieceSelectedListener.onPieceSelected(handlingPiece);
                        }
                    } else if (unselected != null && onPieceUnSelectedListener != null) {
                        onPieceUnSelectedListener.onPieceUnSelected(unselected);
                    }
                }
                // Only the up event clears these. Other actions, such as a cancel, leave them in
                // place until the next down event sets them again.
                handlingLine = null;
                touchedPiece = null;
                return true;
            default:
                return true;
        }
    }
}
