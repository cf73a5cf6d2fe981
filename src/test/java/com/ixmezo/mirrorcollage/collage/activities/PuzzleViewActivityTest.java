package com.ixmezo.mirrorcollage.collage.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.editor.mode.EditMode;
import app.mirror.collage.editor.puzzle.piece.PuzzleLayout;
import app.mirror.collage.editor.puzzle.piece.PuzzlePiece;
import app.photo.image.bitmap.util.BitmapMerger;

import com.ixmezo.mirrorcollage.collage.features.puzzle.PuzzleView;
import com.photoeditor.mirrorphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleViewActivityTest {
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.BLACK, Color.RED, Color.BLUE};
    PuzzleViewActivity act;
    PuzzleView pv;

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Uri photo(int color, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Starts the editor as MainActivity does and waits until Picasso has brought every photo. */
    void start(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) paths.add(photo(COLORS[i], "p" + i + ".png").toString());
        // The system starts Picasso's provider with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Intent intent = new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths).putExtra("selectedCount", n);
        long t0 = System.currentTimeMillis();
        act = Robolectric.buildActivity(PuzzleViewActivity.class, intent).setup().get();
        System.out.println("DBG setup " + (System.currentTimeMillis() - t0));
        pv = PuzzleViewActivity.puzzleView;
        for (int i = 0; i < 300 && pv.getPuzzlePieces().size() < n; i++) {
            Thread.sleep(10);
            idle(20);
        }
        System.out.println("DBG loaded " + (System.currentTimeMillis() - t0));
        idle(1200);
        System.out.println("DBG idle " + (System.currentTimeMillis() - t0));
    }

    static int color(PuzzlePiece piece) {
        return ((BitmapDrawable) piece.drawable).getBitmap().getPixel(0, 0);
    }

    /** The colour drawn at the middle of each piece's area, as the view renders it. */
    int shown(PuzzlePiece piece) {
        Bitmap b = Bitmap.createBitmap(pv.getWidth(), pv.getHeight(), Bitmap.Config.ARGB_8888);
        pv.draw(new Canvas(b));
        RectF r = pv.getPieceRect(piece);
        return b.getPixel((int) r.centerX(), (int) r.centerY());
    }

    void touch(View v, float... xy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xy.length / 2; i++) {
            int a = i == 0 ? actions[0] : i == xy.length / 2 - 1 ? actions[2] : actions[1];
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, xy[2 * i], xy[2 * i + 1], 0));
        }
        idle(400);
    }

    void tap(int listId, int position) {
        RecyclerView rv = act.findViewById(listId);
        rv.scrollToPosition(position);
        idle(50);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(400);
    }

    boolean open(int id) {
        View v = act.findViewById(id);
        return v.getTranslationY() == 0 && v.getHeight() > 0;
    }

    @Test
    public void collagesOf2_4_9ShowTheirPieces() throws Exception {
        for (int n : new int[]{2, 4, 9}) {
            start(n);
            assertEquals(n, pv.getPuzzlePieces().size());
            assertTrue(pv.getWidth() > 0 && pv.getWidth() == pv.getHeight());
            for (PuzzlePiece piece : pv.getPuzzlePieces()) assertEquals(color(piece), shown(piece));
            act.finish();
        }
    }

    @Test
    public void eachToolOpensAndClosesItsPanel() throws Exception {
        start(2);
        int[] panels = {R.id.changeLayoutLayout, R.id.changeLayoutLayout, R.id.changeLayoutLayout, R.id.changeBackgroundLayout, R.id.pattenbackground, R.id.stickerLayout};
        int[] closes = {R.id.imgCloseLayout, R.id.imgCloseLayout, R.id.imgCloseLayout, R.id.imgCloseBackground, R.id.btn_patten_cancle, R.id.imgCloseSticker};
        EditMode[] modes = {EditMode.LAYOUT, EditMode.BORDER, EditMode.RATIO, EditMode.BACKGROUND, EditMode.PATTEN, EditMode.STICKER};
        int[] shownList = {R.id.puzzleList, R.id.change_border, R.id.radioLayout};
        for (int i = 0; i < 6; i++) {
            assertFalse(open(panels[i]));
            tap(R.id.rvConstraintTools, i);
            assertEquals(modes[i], act.editMode);
            assertTrue(open(panels[i]));
            assertFalse(open(R.id.rvConstraintTools));
            if (i < 3) assertEquals(View.VISIBLE, act.findViewById(shownList[i]).getVisibility());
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
        RectF before = pv.getPieceRect(pv.getPuzzlePieces().get(0));
        // A layout chosen and then closed goes back to the one before.
        tap(R.id.rvConstraintTools, 0);
        tap(R.id.puzzleList, 2);
        assertNotSame(first, pv.getPuzzleLayout());
        assertNotEquals(before, pv.getPieceRect(pv.getPuzzlePieces().get(0)));
        act.findViewById(R.id.imgCloseLayout).performClick();
        idle(400);
        assertSame(first, pv.getPuzzleLayout());
        // Layout, border and ratio changed and kept with the check.
        tap(R.id.rvConstraintTools, 0);
        tap(R.id.puzzleList, 3);
        PuzzleLayout chosen = pv.getPuzzleLayout();
        act.findViewById(R.id.tv_change_border).performClick();
        act.<android.widget.SeekBar>findViewById(R.id.sk_border).setProgress(20);
        act.<android.widget.SeekBar>findViewById(R.id.sk_border_radius).setProgress(40);
        assertEquals(20f, pv.getPiecePadding(), 0f);
        assertEquals(40f, pv.getPieceRadian(), 0f);
        assertEquals(before.width() - 28, pv.getPieceRect(pv.getPuzzlePieces().get(0)).width() * 2, 30);
        act.findViewById(R.id.tv_change_ratio).performClick();
        tap(R.id.radioLayout, 1);
        assertEquals(4f / 5, pv.getWidth() / (float) pv.getHeight(), 0.01f);
        act.findViewById(R.id.imgSaveLayout).performClick();
        idle(400);
        assertSame(chosen, act.puzzleLayoutType);
        assertEquals(20f, act.piecePadding, 0f);
        assertEquals(4, act.aspectRatio.numerator);
        assertEquals(EditMode.NONE, act.editMode);
    }

    @Test
    public void pieceSelectedThenReplacedThenUnselected() throws Exception {
        start(2);
        PuzzlePiece piece = pv.getPuzzlePieces().get(1);
        RectF r = pv.getPieceRect(piece);
        touch(pv, r.centerX(), r.centerY(), r.centerX(), r.centerY());
        assertSame(piece, pv.getHandlingPiece());
        assertEquals(EditMode.PIECE, act.editMode);
        assertTrue(open(R.id.rvPieceControl));
        assertEquals(View.GONE, act.findViewById(R.id.saveControl).getVisibility());
        tap(R.id.rvPieceControl, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);
        assertEquals(com.zhihu.matisse.ui.MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(photo(Color.WHITE, "new.png"));
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(act).receiveResult(pick.intent, -1, new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
        idle(400);
        assertEquals(2, pv.getPuzzlePieces().size());
        // Robolectric's MediaStore.getBitmap gives a blank 100x100 picture for any photo.
        PuzzlePiece replaced = pv.getPuzzlePieces().get(1);
        assertNotSame(piece, replaced);
        assertSame(replaced, pv.getHandlingPiece());
        assertEquals(100, ((BitmapDrawable) replaced.drawable).getBitmap().getWidth());
        assertEquals(Color.WHITE, shown(replaced));
        // A tap on the selected piece unselects it and the tool bar comes back.
        touch(pv, r.centerX(), r.centerY(), r.centerX(), r.centerY());
        assertNull(pv.getHandlingPiece());
        assertEquals(EditMode.NONE, act.editMode);
        assertTrue(open(R.id.rvConstraintTools));
        assertEquals(View.VISIBLE, act.findViewById(R.id.saveControl).getVisibility());
    }
}
