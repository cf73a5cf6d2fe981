/*
 * Robolectric tests of the collage editor, run with native graphics so that drawing into a Bitmap
 * gives real pixels. Each editor test begins with start, then acts through taps, touch sequences
 * and clicks. It then checks the view's pieces, the drawn pixels, which panels are open and the
 * activity's editMode. Helpers read a piece's source colour from the top-left pixel of its bitmap
 * and the drawn colour at the centre of its rectangle. A panel counts as open when it is at rest
 * and laid out. One test checks BitmapMerger's layouts alone, without starting an activity.
 */
package com.ixmezo.mirrorcollage.collage.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.editor.mode.EditMode;
import app.mirror.collage.editor.puzzle.piece.PuzzleLayout;
import app.mirror.collage.editor.puzzle.piece.PuzzlePiece;
import app.photo.image.bitmap.util.BitmapMerger;

import com.ixmezo.mirrorcollage.activity.MirrorActivityTest;
import com.ixmezo.mirrorcollage.activity.ShareImageActivity;
import com.photoeditor.mirrorphotoeditor.R;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleViewActivityTest extends CollageEditorStart {
    /**
     * Photos are one solid colour, so pixel (0,0) of the piece's bitmap is its photo's colour.
     */
    static int color(PuzzlePiece piece) {
        return ((BitmapDrawable) piece.drawable).getBitmap().getPixel(0, 0);
    }

    /** The colour the view draws at the middle of the piece's area. */
    int shown(PuzzlePiece piece) {
        // The bitmap is the size of the view, so coordinates from getPieceRect index it directly.
        Bitmap b = Bitmap.createBitmap(pv.getWidth(), pv.getHeight(), Bitmap.Config.ARGB_8888);
        pv.draw(new Canvas(b));
        RectF r = pv.getPieceRect(piece);
        return b.getPixel((int) r.centerX(), (int) r.centerY());
    }

    /** Down at the first point, a move to each further one, up at the last. */
    void touch(View v, float... xy) {
        // n points make n+1 events. For i=0 the event is DOWN. For i=n, k is clamped to n-1, so UP
        // reuses the last point. Every other index is a MOVE. For example, three points give DOWN,
        // MOVE, MOVE, UP, and one point gives DOWN then UP at the same place, which is a tap.
        int n = xy.length / 2;
        for (int i = 0; i <= n; i++) {
            int k = Math.min(i, n - 1);
            int a = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, xy[2 * k], xy[2 * k + 1], 0));
        }
        idle(400);
    }

    void tap(int listId, int position) {
        RecyclerView rv = act.findViewById(listId);
        // Scrolls and idles first so the item is bound; findViewHolderForAdapterPosition returns
        // null for an item that isn't laid out.
        rv.scrollToPosition(position);
        idle(50);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(400);
    }

    boolean open(int id) {
        View v = act.findViewById(id);
        // Open means the view has slid fully into place (translationY 0) and has a nonzero height.
        // A view pushed off by translation, or not yet measured, counts as closed.
        return v.getTranslationY() == 0 && v.getHeight() > 0;
    }

    @Test
    public void aCollageOfNineShowsEachPhotoInItsPiece() throws Exception {
        start(9);
        // The view must be laid out and square before its pixels are compared.
        assertTrue(pv.getWidth() > 0 && pv.getWidth() == pv.getHeight());
        for (PuzzlePiece piece : pv.getPuzzlePieces()) assertEquals(color(piece), shown(piece));
    }

    @Test
    public void aPhotoThatCannotBeLoadedIsLeftOutAndTheOthersShow() throws Exception {
        start(2, Uri.fromFile(new File("/nowhere/gone.png")).toString());
        // Two readable photos plus one missing file: the layout still has three areas, while start
        // has checked that only two pieces were loaded.
        assertEquals(3, pv.getPuzzleLayout().getAreaCount());
        // A permission request that was cancelled comes back with empty results.
        act.onRequestPermissionsResult(52, new String[0], new int[0]);
    }

    @Test
    public void eachToolOpensAndClosesItsPanel() throws Exception {
        start(2);
        // The four arrays are matched by index: tool position in the tool list, its panel, its
        // close button and its edit mode. Tools 1 and 2 are not exercised.
        int[] tools = {0, 3, 4, 5};
        int[] panels = {R.id.changeLayoutLayout, R.id.changeBackgroundLayout, R.id.pattenbackground, R.id.stickerLayout};
        int[] closes = {R.id.imgCloseLayout, R.id.imgCloseBackground, R.id.btn_patten_cancle, R.id.imgCloseSticker};
        EditMode[] modes = {EditMode.LAYOUT, EditMode.BACKGROUND, EditMode.PATTEN, EditMode.STICKER};
        // For each tool, the panel starts closed. Opening it sets the mode and hides the tool bar;
        // the layout tool also shows puzzleList. Closing it brings back the tool bar and
        // EditMode.NONE.
        for (int i = 0; i < 4; i++) {
            assertFalse(open(panels[i]));
            tap(R.id.rvConstraintTools, tools[i]);
            assertEquals(modes[i], act.editMode);
            assertTrue(open(panels[i]));
            assertFalse(open(R.id.rvConstraintTools));
            if (i == 0) assertEquals(View.VISIBLE, act.findViewById(R.id.puzzleList).getVisibility());
            act.findViewById(closes[i]).performClick();
            idle(400);
            assertFalse(open(panels[i]));
            assertTrue(open(R.id.rvConstraintTools));
            assertEquals(EditMode.NONE, act.editMode);
        }
    }

    @Test
    public void layoutBorderAndRatioChangesTakeEffect() throws Exception {
        start(4);
        PuzzleLayout first = pv.getPuzzleLayout();
        // A layout chosen and then closed goes back to the one before.
        tap(R.id.rvConstraintTools, 0);
        tap(R.id.puzzleList, 2);
        assertNotSame(first, pv.getPuzzleLayout());
        act.findViewById(R.id.imgCloseLayout).performClick();
        idle(400);
        // assertSame requires the very same layout instance back, not an equal one.
        assertSame(first, pv.getPuzzleLayout());
        // Layout, border and ratio changed and kept with the check.
        tap(R.id.rvConstraintTools, 0);
        tap(R.id.puzzleList, 3);
        PuzzleLayout chosen = pv.getPuzzleLayout();
        act.findViewById(R.id.tv_change_border).performClick();
        ((SeekBar) act.findViewById(R.id.sk_border)).setProgress(20);
        ((SeekBar) act.findViewById(R.id.sk_border_radius)).setProgress(40);
        // Seek bar progress is applied unchanged, as padding 20 and radius 40.
        assertEquals(20f, pv.getPiecePadding(), 0f);
        assertEquals(40f, pv.getPieceRadian(), 0f);
        PuzzlePiece p0 = pv.getPuzzlePieces().get(0);
        // Padding comes off both sides of a piece, so its width is the area's width minus 2*20 =
        // 40.
        assertEquals(chosen.getAreaRect(p0.getIndex(), pv.getBounds()).width() - 40, pv.getPieceRect(p0).width(), 0.01f);
        act.findViewById(R.id.tv_change_ratio).performClick();
        // The second ratio option is 4:5, so width/height should be 0.8.
        tap(R.id.radioLayout, 1);
        assertEquals(4f / 5, pv.getWidth() / (float) pv.getHeight(), 0.01f);
        act.findViewById(R.id.imgSaveLayout).performClick();
        idle(400);
        // Saving keeps the chosen layout, padding and ratio on the activity and leaves edit mode.
        assertSame(chosen, act.puzzleLayoutType);
        assertEquals(20f, act.piecePadding, 0f);
        assertEquals(4, act.aspectRatio.numerator);
        assertEquals(EditMode.NONE, act.editMode);
    }

    @Test
    public void pieceSelectedThenReplacedThenUnselected() throws Exception {
        start(2);
        PuzzlePiece piece = pv.getPuzzlePieces().get(1);
        // The rectangle is kept so the same spot can be tapped again after the piece is replaced.
        RectF r = pv.getPieceRect(piece);
        touch(pv, r.centerX(), r.centerY());
        assertSame(piece, pv.getHandlingPiece());
        assertEquals(EditMode.PIECE, act.editMode);
        assertTrue(open(R.id.rvPieceControl));
        assertEquals(View.GONE, act.findViewById(R.id.saveControl).getVisibility());
        tap(R.id.rvPieceControl, 0);
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        // Replace opens the Matisse picker with request code 20.
        assertEquals(20, pick.requestCode);
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo(Color.WHITE, "new.png")));
        // AsyncTasks run inline, so decoding and replacing the piece finish within the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // -1 is Activity.RESULT_OK; the picked URIs go under the picker's selection extra.
        shadowOf(act).receiveResult(pick.intent, -1, new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
        idle(400);
        assertEquals(2, pv.getPuzzlePieces().size());
        // Robolectric's MediaStore.getBitmap gives a blank 100x100 picture for any photo.
        PuzzlePiece replaced = pv.getPuzzlePieces().get(1);
        assertNotSame(piece, replaced);
        // The new piece takes the same list position and stays selected.
        assertSame(replaced, pv.getHandlingPiece());
        // A width of 100, not the 64 of the PNG written above, shows the bitmap came through
        // MediaStore.getBitmap.
        assertEquals(100, ((BitmapDrawable) replaced.drawable).getBitmap().getWidth());
        assertEquals(Color.WHITE, shown(replaced));
        // A tap on the selected piece unselects it and the tool bar comes back.
        touch(pv, r.centerX(), r.centerY());
        assertNull(pv.getHandlingPiece());
        assertEquals(EditMode.NONE, act.editMode);
        assertTrue(open(R.id.rvConstraintTools));
        assertEquals(View.VISIBLE, act.findViewById(R.id.saveControl).getVisibility());
    }

    @Test
    public void saveAndTheExitDialogsSaveReachTheShareScreenWithThePng() throws Exception {
        // Registers MirrorActivityTest's provider under the MediaStore authority, so saving to the
        // gallery has a provider to insert into.
        Robolectric.setupContentProvider(MirrorActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        start(2);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first pass saves with the save button. The second opens the exit dialog with back
        // and saves from that dialog. Both passes must reach the share screen with choice 2 and
        // the dialog hidden.
        for (int id : new int[]{R.id.save, R.id.txt_save}) {
            if (id == R.id.txt_save) act.onBackPressed();
            act.findViewById(id).performClick();
            idle(400);
            assertEquals(ShareImageActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            assertEquals(2, PuzzleViewActivity.choice);
            assertEquals(View.GONE, act.findViewById(R.id.exit_dilog).getVisibility());
            // The PNG is found in DCIM/Mirror by the last path segment of the saved image URI.
            File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Mirror"), PuzzleViewActivity.imageUri.getLastPathSegment());
            Bitmap saved = BitmapFactory.decodeFile(png.getPath());
            assertEquals(act.saveView.getWidth(), saved.getWidth());
            for (PuzzlePiece piece : pv.getPuzzlePieces()) {
                RectF r = pv.getPieceRect(piece);
                // The saved image spans saveView, not pv alone, so each piece centre is shifted by
                // pv's left and top.
                assertEquals(color(piece), saved.getPixel((int) r.centerX() + pv.getLeft(), (int) r.centerY() + pv.getTop()));
            }
        }
    }

    @Test
    public void backShowsTheExitDialogCancelGoesOnEditingExitCloses() throws Exception {
        start(2);
        View dialog = act.findViewById(R.id.exit_dilog);
        act.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // While the dialog shows, touches on the collage are off; cancel turns them back on.
        assertFalse(pv.touchEnable);
        act.findViewById(R.id.txt_cancle).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(pv.touchEnable);
        act.onBackPressed();
        act.findViewById(R.id.txt_exit).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void layoutsForEachCountFillTheWholeAreaWithoutOverlap() {
        // For each count from 2 to 9 there must be at least two layouts. Each needs n areas inside
        // 720x720 bounds with no two overlapping, and their areas must sum to 720*720 = 518400
        // within 1. RectF.intersects compares strictly, so areas that only share an edge pass.
        RectF b = new RectF(0, 0, 720, 720);
        for (int n = 2; n <= 9; n++) {
            assertTrue(BitmapMerger.createLayouts(n).size() >= 2);
            for (PuzzleLayout layout : BitmapMerger.createLayouts(n)) {
                assertEquals(n, layout.getAreaCount());
                float sum = 0;
                for (int i = 0; i < n; i++) {
                    RectF r = layout.getAreaRect(i, b);
                    sum += r.width() * r.height();
                    assertTrue(b.contains(r));
                    for (int j = 0; j < i; j++) assertFalse(RectF.intersects(r, layout.getAreaRect(j, b)));
                }
                assertEquals(720f * 720f, sum, 1f);
            }
        }
    }

    @Test
    public void aDraggedLineMovesBothNeighboursAndAPictureStaysCoveringItsArea() throws Exception {
        start(2);
        PuzzlePiece p0 = pv.getPuzzlePieces().get(0), p1 = pv.getPuzzlePieces().get(1);
        // The piece with index 0 is taken as the upper area, so the shared line lies midway
        // between top's bottom and bottom's top.
        PuzzlePiece top = p0.getIndex() == 0 ? p0 : p1, bottom = top == p0 ? p1 : p0;
        RectF a = pv.getPieceRect(top), b = pv.getPieceRect(bottom);
        float x = a.centerX(), y = (a.bottom + b.top) / 2;
        // Dragging the line down 60 moves top's bottom and bottom's top by 60 each, while bottom's
        // lower edge stays put.
        touch(pv, x, y, x, y + 30, x, y + 60);
        assertEquals(a.bottom + 60, pv.getPieceRect(top).bottom, 0.5f);
        assertEquals(b.top + 60, pv.getPieceRect(bottom).top, 0.5f);
        assertEquals(b.bottom, pv.getPieceRect(bottom).bottom, 0f);
        // No further than leaves the lower area a tenth of the layout.
        touch(pv, x, y + 60, x, y + 200, x, 5000);
        // Dragging far past the view stops where the lower area is a tenth of the bounds height.
        // The piece rect is that height less padding on both sides; for example, height 720 with
        // padding 5 gives 72 - 10 = 62.
        assertEquals(pv.getBounds().height() / 10 - 2 * pv.getPiecePadding(), pv.getPieceRect(bottom).height(), 0.5f);
        RectF r = pv.getPieceRect(top);
        // Dragging from inside a piece pans its picture; the 900-pixel step goes far past the
        // edge.
        touch(pv, r.centerX(), r.centerY(), r.centerX() + 40, r.centerY() + 40, r.centerX() + 900, r.centerY() + 900);
        assertTrue(top.offsetX != 0 || top.offsetY != 0);
        // Drawing the view makes the drawable's bounds reflect the pan. The bounds must still
        // cover the piece rect, shrunk by 1 pixel to allow for rounding.
        shown(top);
        r.inset(1, 1);
        assertTrue(new RectF(top.drawable.getBounds()).contains(r));
        // Unlike the tap in the earlier test, a pan leaves no piece selected.
        assertNull(pv.getHandlingPiece());
    }
}
