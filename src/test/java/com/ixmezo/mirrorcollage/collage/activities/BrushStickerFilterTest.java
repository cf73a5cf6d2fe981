/*
 * Robolectric tests, using native graphics, for the collage editor's brush, sticker and filter
 * tools, built on the `CollageEditorStart` helpers. `touch` plays one-finger gestures, `two`
 * builds two-pointer events, `tap` scrolls a list row into view before clicking it, and `pixel`
 * renders a view to read one point. Tests reach a tool either by setting `editMode` directly or by
 * tapping its row in `rvConstraintTools`. They then check pixels, touch handling, sticker geometry
 * and the puzzle pieces' drawables.
 */
package com.ixmezo.mirrorcollage.collage.activities;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.sticker.StickerView;
import app.mirror.collage.editor.filter.FilterDialogFragment;
import app.mirror.collage.editor.filter.FilterUtils;
import app.mirror.collage.editor.mode.EditMode;
import app.mirror.collage.editor.puzzle.piece.PuzzlePiece;

import com.ixmezo.mirrorcollage.collage.brush.DrawingView;
import com.photoeditor.mirrorphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushStickerFilterTest extends CollageEditorStart {
    /** Starts the editor with two photos, with background tasks run at once. */
    @Before
    public void start() throws Exception {
        // `pendingAction` is static, so it is cleared before each start.
        PuzzleViewActivity.pendingAction = 0;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(2);
    }

    void touch(View v, float... xy) {
        for (int i = 0; i < xy.length / 2; i++) {
            // The first pair is `DOWN`, the last is `UP` and any in between are `MOVE`. For
            // example, (20,50, 70,50, 120,50) gives DOWN at 20, MOVE at 70 and UP at 120. A single
            // pair gives only `DOWN`.
            int a = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length / 2 - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, xy[2 * i], xy[2 * i + 1], 0));
        }
        idle(400);
    }

    void tap(RecyclerView rv, int position) {
        // Rows that are not laid out have no view holder, so the list scrolls and settles before
        // the lookup.
        rv.scrollToPosition(position);
        idle(400);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(400);
    }

    static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer ids must differ; the first keeps id 0.
        pp[1].id = 1;
        pc[0].x = x0;
        pc[0].y = y0;
        pc[1].x = x1;
        pc[1].y = y1;
        // Arguments after the coordinates are meta state 0, button state 0, x and y precision 1,
        // device 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Draws the view (which replays the strokes into DrawingView.bitmap) and reads a pixel. */
    static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // For a `DrawingView` the pixel comes from its own bitmap, which the draw just refreshed.
        return v instanceof DrawingView ? ((DrawingView) v).bitmap.getPixel(x, y) : b.getPixel(x, y);
    }

    @Test
    public void brushDrawsErasesUndoesAndRedoesWholeStrokes() throws Exception {
        DrawingView d = act.drawingView;
        // Brush mode is set directly, and the first colour row is expected to be the resource
        // `color6`.
        act.editMode = EditMode.BRUSH;
        int pink = act.getResources().getColor(R.color.color6);
        tap(act.findViewById(R.id.recycle_drawcolor), 0);
        // A horizontal stroke along y = 50 covers (70, 50) and leaves (70, 120) fully transparent.
        touch(d, 20, 50, 70, 50, 120, 50);
        assertEquals(pink, pixel(d, 70, 50));
        assertEquals(0, pixel(d, 70, 120));

        click(R.id.action_eraser);
        assertEquals(View.VISIBLE, act.eraseLayout.getVisibility());
        assertEquals(View.GONE, act.brushLayout.getVisibility());
        ((SeekBar) act.findViewById(R.id.brush_erase)).setProgress(30);
        // A vertical erase stroke at x = 70 crosses the pink line at (70, 50), while (25, 50)
        // stays pink.
        touch(d, 70, 10, 70, 50, 70, 90);
        assertEquals(0, Color.alpha(pixel(d, 70, 50)));
        assertEquals(pink, pixel(d, 25, 50));

        // Undo and redo each work on a whole stroke, so the erased point comes back and then goes
        // again.
        click(R.id.action_undo);
        assertEquals(pink, pixel(d, 70, 50));
        click(R.id.action_redo);
        assertEquals(0, Color.alpha(pixel(d, 70, 50)));
        // Two undos take back both whole strokes; a third has nothing left to take back.
        click(R.id.action_undo);
        click(R.id.action_undo);
        click(R.id.action_undo);
        assertEquals(0, pixel(d, 70, 50));
        // A new stroke drops what was undone, so redo brings nothing back.
        click(R.id.action_brush);
        ((SeekBar) act.findViewById(R.id.brush_stroke)).setProgress(20);
        // The new stroke runs along y = 150, away from the undone ones.
        touch(d, 20, 150, 120, 150);
        click(R.id.action_redo);
        // Only the new stroke remains, so the earlier redo list was dropped.
        assertEquals(1, d.strokes.size());
        assertEquals(0, pixel(d, 70, 50));
        assertEquals(pink, pixel(d, 70, 150));

        // Check closes the panel, and the drawing view no longer takes touches.
        click(R.id.btn_brush_right);
        assertEquals(EditMode.NONE, act.editMode);
        assertEquals(View.GONE, act.exitDialog.getVisibility());
        assertFalse(d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));
    }

    @Test
    public void stickerIsAddedMovedAndSavedWithoutItsFrame() throws Exception {
        // Row 5 of the tool list opens sticker mode.
        tap(act.findViewById(R.id.rvConstraintTools), 5);
        assertEquals(EditMode.STICKER, act.editMode);
        GridView grid = act.findViewById(R.id.gridview);
        assertEquals(act.emojiResIds.length, grid.getAdapter().getCount());
        // Each grid click adds one emoji; only the newest stays in edit mode, and it is added to
        // the puzzle view.
        grid.performItemClick(null, 2, 2);
        idle(400);
        StickerView first = act.currentSticker;
        grid.performItemClick(null, 3, 3);
        idle(400);
        StickerView s = act.currentSticker;
        assertNotSame(first, s);
        assertFalse(first.inEdit);
        assertTrue(s.inEdit);
        assertSame(pv, s.getParent());

        // `mapCorners` refreshes `corners`. The midpoint of points 0 and 2 (indices 0,1 and 4,5)
        // is taken as the emoji's centre.
        s.mapCorners();
        float x = (s.corners[0] + s.corners[4]) / 2, y = (s.corners[1] + s.corners[5]) / 2;
        // The last point repeats the one before, so the `UP` lands where the drag ended: 40 right
        // and 30 down.
        touch(pv, x, y, x + 20, y + 10, x + 40, y + 30, x + 40, y + 30);
        s.mapCorners();
        assertEquals(x + 40, (s.corners[0] + s.corners[4]) / 2, 0.5f);
        assertEquals(y + 30, (s.corners[1] + s.corners[5]) / 2, 0.5f);
        // A touch away from the emoji is left to the puzzle.
        assertFalse(s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0)));

        // Two fingers spread to twice their distance and turned a quarter turn: the emoji follows.
        float cx = (s.corners[0] + s.corners[4]) / 2, cy = (s.corners[1] + s.corners[5]) / 2, w = s.corners[2] - s.corners[0];
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 10, cy, 0));
        // The fingers start 20 px apart horizontally and end 40 px apart vertically: twice the
        // distance and a quarter turn.
        s.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 10, cy, cx + 10, cy));
        s.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, cx, cy - 20, cx, cy + 20));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy - 20, 0));
        s.mapCorners();
        // After the quarter turn, that edge has no x extent and a y extent of 2w.
        assertEquals(0, s.corners[2] - s.corners[0], 0.5f);
        assertEquals(2 * w, s.corners[3] - s.corners[1], 0.5f);

        // The midpoint of the edge between the first two corners, where the edit frame is drawn.
        int frameX = (int) ((s.corners[0] + s.corners[2]) / 2), frameY = (int) ((s.corners[1] + s.corners[3]) / 2);
        int framed = pixel(pv, frameX, frameY);
        act.findViewById(R.id.save).performClick();
        assertFalse(s.inEdit);
        // The cached bitmap covers the parent, so the point is shifted by the puzzle view's left
        // and top.
        int saved = act.drawingCacheBitmap.getPixel(pv.getLeft() + frameX, pv.getTop() + frameY);
        assertNotEquals(framed, saved);
        // The saved pixel differs from the framed render but equals a fresh render now that the
        // frame is off.
        assertEquals(pixel(pv, frameX, frameY), saved);
    }

    @Test
    public void filterScreensListFiltersAndSetThePiecesImages() throws Exception {
        List<PuzzlePiece> pieces = pv.getPuzzlePieces();
        // All pieces, as the FILTER tool starts it: the list shows one preview per filter.
        act.editMode = EditMode.FILTER;
        for (PuzzlePiece p : pieces) act.pieceDrawables.add(p.drawable);
        act.new PieceThumbnailTask().execute();
        idle(400);
        RecyclerView list = act.findViewById(R.id.rvFilterView);
        assertEquals(FilterUtils.filterNames.length, list.getAdapter().getItemCount());
        // Tapping filter 1 gives every piece a new drawable.
        tap(list, 1);
        for (int i = 0; i < pieces.size(); i++) {
            Drawable before = act.pieceDrawables.get(i);
            assertNotSame(before, pieces.get(i).drawable);
        }
        // Back puts every piece's image from before the filter back.
        act.onBackPressed();
        assertEquals(EditMode.NONE, act.editMode);
        for (int i = 0; i < pieces.size(); i++) assertSame(act.pieceDrawables.get(i), pieces.get(i).drawable);

        // One piece: selecting it shows the piece controls, whose Filter opens the dialog.
        PuzzlePiece piece = pieces.get(1);
        RectF r = pv.getPieceRect(piece);
        // A tap at the piece's centre selects it.
        touch(pv, r.centerX(), r.centerY(), r.centerX(), r.centerY());
        assertSame(piece, pv.getHandlingPiece());
        // Row 1 of the piece controls opens the filter dialog, found by its tag.
        tap(act.findViewById(R.id.rvPieceControl), 1);
        FilterDialogFragment f = (FilterDialogFragment) act.getSupportFragmentManager().findFragmentByTag("FilterDialogFragment");
        RecyclerView dialogList = f.getView().findViewById(R.id.rvFilterDialog);
        assertEquals(FilterUtils.filterNames.length, dialogList.getAdapter().getItemCount());
        Drawable other = pieces.get(0).drawable, before = piece.drawable;
        // Filter 4 replaces only the selected piece's drawable, and the dialog is removed after
        // the pick.
        tap(dialogList, 4);
        assertNotSame(before, piece.drawable);
        assertSame(other, pieces.get(0).drawable);
        assertFalse(f.isAdded());
    }
}
