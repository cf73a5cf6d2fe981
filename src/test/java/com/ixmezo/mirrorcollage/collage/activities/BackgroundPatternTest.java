/*
 * Robolectric tests, using real native graphics, for the collage editor's background and pattern
 * tools. They build on the helpers of `CollageEditorStart` (`act`, `pv`, `click`, `idle`, `photo`,
 * `start`). A tool opens by tapping its row in `rvConstraintTools`: position 3 opens backgrounds
 * and position 4 opens patterns. Items are then picked in each tool's own list, and the tests
 * inspect `PuzzleViewActivity`'s fields and statics, the `PatterView` tile grid and adapter colour
 * lists. Native mode makes drawing into bitmaps produce real pixels, which `onScreenBetweenTiles`
 * and the saved-shape checks read.
 */
package com.ixmezo.mirrorcollage.collage.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.pattern.RepeatAdapter;
import app.mirror.collage.editor.picker.ColorPickerAdapter;
import app.mirror.collage.editor.puzzle.piece.list.FilterAdapter;
import com.ixmezo.mirrorcollage.collage.patten.PatterView;
import com.photoeditor.mirrorphotoeditor.R;
import mirror.collage.picker.ColorListAdapter;
import mirror.collage.picker.IconListAdapter;
import mirror.collage.picker.ScaledBitmap;
import mirror.collage.picker.SelectionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundPatternTest extends CollageEditorStart {
    /** Starts the editor with two photos, with background tasks run at once. */
    @Before
    public void start() throws Exception {
        // Background work runs inline, so images and lists are ready when `start(2)` returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(2);
    }

    /** Taps row position of a list, on the view of the row that holds the listener. */
    void tap(int listId, int position, int viewId) {
        // `findViewHolderForAdapterPosition` finds only rows that are laid out; `viewId` 0 clicks
        // the row itself, any other id clicks that child.
        RecyclerView rv = act.findViewById(listId);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        // Lets the work the click posts run for 400 ms of looper time.
        idle(400);
    }

    /**
     * Visibility of the row's `righttik` check mark, which marks the selected entry.
     */
    int checkMark(int listId, int position) {
        RecyclerView rv = act.findViewById(listId);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.righttik).getVisibility();
    }

    int count(int listId) {
        return act.<RecyclerView>findViewById(listId).getAdapter().getItemCount();
    }

    /**
     * Assumes a plain colour background; any other drawable fails the cast.
     */
    static int bgColor(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** Where, how turned, flipped and scaled each tile is drawn. */
    static String look(PatterView p) {
        StringBuilder s = new StringBuilder();
        for (ScaledBitmap[] row : p.tiles)
            for (ScaledBitmap t : row) s.append(t.bounds).append(t.rotation).append(t.dirty).append(t.scale);
        return s.toString();
    }

    @Test
    public void eachBackgroundShowsCheckKeepsItCloseRestores() {
        // `tv_color` switches the background panel to its colour tab.
        tap(R.id.rvConstraintTools, 3, 0);
        click(R.id.tv_color);
        tap(R.id.colorList, 2, R.id.imgreprte);
        // The expected colour is read from the adapter at the tapped position.
        int chosen = ((FilterAdapter) act.colorList.getAdapter()).colors.get(2);
        assertEquals(chosen, bgColor(pv));
        // Saving commits the preview into `pieceBackground`.
        click(R.id.imgSaveBackground);
        assertTrue(act.pieceBackground.isColor);
        assertEquals(chosen, act.pieceBackground.color);

        tap(R.id.rvConstraintTools, 3, 0);
        // The gradient tab previews a `GradientDrawable`. Closing without saving brings back the
        // committed colour.
        click(R.id.tv_radian);
        tap(R.id.radianList, 0, R.id.imgreprte);
        assertTrue(pv.getBackground() instanceof GradientDrawable);
        click(R.id.imgCloseBackground);
        assertEquals(chosen, bgColor(pv));

        tap(R.id.rvConstraintTools, 3, 0);
        int[] tabs = {R.id.tv_repeatimg_dark, R.id.tv_repeatimg_golden, R.id.tv_repeatimg_valentine,
                R.id.tv_repeatimg_animal, R.id.tv_repeatimg_dot, R.id.tv_repeatimg_patten};
        // Expected item counts for the six repeat-image tabs, in the same order as `tabs`.
        int[] sizes = {6, 6, 6, 9, 12, 12};
        for (int i = 0; i < 6; i++) {
            click(tabs[i]);
            assertEquals(sizes[i], count(R.id.repeat_backgroundList));
        }
        tap(R.id.repeat_backgroundList, 1, R.id.imgreprte);
        Drawable tiles = pv.getBackground();
        // The repeat preview is a `BitmapDrawable` of `RepeatAdapter.thumb`.
        assertSame(RepeatAdapter.thumb, ((BitmapDrawable) tiles).getBitmap());
        click(R.id.imgSaveBackground);
        assertTrue(act.pieceBackground.isRepeat);
        // The committed background is the very drawable that was previewed.
        assertSame(tiles, act.pieceBackground.drawable);

        // Blur lists one entry per piece, and a tap sets that piece, blurred, as the background.
        tap(R.id.rvConstraintTools, 3, 0);
        click(R.id.tv_blur);
        assertEquals(2, count(R.id.backgroundList));
        tap(R.id.backgroundList, 1, R.id.imgreprte);
        // The blurred piece replaces the repeat preview, and closing restores the saved repeat.
        assertNotSame(tiles, pv.getBackground());
        click(R.id.imgCloseBackground);
        assertSame(tiles, pv.getBackground());
    }

    @Test
    public void patternTypesSlidersFlipsAndRandomChangeThePattern() {
        // The pattern view is reached through `PuzzleViewActivity`'s static field.
        tap(R.id.rvConstraintTools, 4, 0);
        PatterView p = PuzzleViewActivity.patterView;
        click(R.id.btn_sort);
        int[] types = {R.id.btn_classy_type, R.id.btn_chic_type, R.id.btn_swank_type, R.id.btn_flippy_type,
                R.id.btn_ziggi_type, R.id.btn_fly_type, R.id.btn_simpleton_type, R.id.btn_twinkle_type, R.id.btn_vanilla_type};
        String last = look(p);
        for (int id : types) {
            click(id);
            // Java evaluates arguments left to right, so the previous look is compared with the
            // new one, and only then does `last` hold the new look for the next loop.
            assertNotEquals(last, last = look(p));
        }
        click(R.id.btn_size);
        click(R.id.btn_opecity);
        // Opacity progress 100 gives an alpha of 0.5.
        act.<SeekBar>findViewById(R.id.seek_oprcity).setProgress(100);
        assertEquals(0.5f, p.getAlpha(), 0.001f);
        click(R.id.btn_scale);
        // Scale progress 100 gives a scale of 1.5.
        act.<SeekBar>findViewById(R.id.seek_sclae).setProgress(100);
        assertEquals(1.5f, p.scale, 0.001f);
        click(R.id.btn_angle);
        // Angle progress 25 turns tile [3][4] to 90.
        act.<SeekBar>findViewById(R.id.seek_angle).setProgress(25);
        assertEquals(90, p.tiles[3][4].rotation);
        click(R.id.btn_jiter);
        // Jitter size 2 gives tile [3][4] a scale of 0.8.
        act.<SeekBar>findViewById(R.id.seek_size).setProgress(2);
        assertEquals(0.8f, p.tiles[3][4].scale, 0.001f);
        click(R.id.btn_flip);
        click(R.id.btn_flipX);
        // `flipX` and `flipY` each mark their own set of tiles dirty; one tile from each set is
        // checked.
        assertTrue(p.flipX && p.tiles[1][2].dirty && !p.tiles[1][3].dirty);
        click(R.id.btn_flipY);
        assertTrue(p.flipY && p.tiles[1][3].dirty);
        last = look(p);
        // A random flip changes the look from the one saved just before.
        click(R.id.btn_flip_random);
        assertNotEquals(last, look(p));
    }

    @Test
    public void iconAndColoursCanBeChosen() {
        tap(R.id.rvConstraintTools, 4, 0);
        PatterView p = PuzzleViewActivity.patterView;
        // The grid's middle tile sits at the pattern's centre.
        ScaledBitmap middle = p.tiles[10][15];
        // The x centre of tile [10][15] lies within 1 px of half the pattern's width.
        assertEquals(p.getWidth() / 2, middle.offsetX + middle.width / 2, 1);
        click(R.id.btn_icon);
        assertEquals(20, count(R.id.recycle_view_icon));
        Bitmap before = p.iconBitmap;
        // Row position 3 selects the file `icon/04.png` and loads a new icon bitmap.
        tap(R.id.recycle_view_icon, 3, R.id.image_icon);
        assertEquals("icon/04.png", PatterView.iconPath);
        assertNotSame(before, p.iconBitmap);
        // Choosing an icon makes the puzzle view transparent, so the colour layout behind it shows
        // `iconAdapter`'s colour at the same index.
        assertEquals(0, bgColor(pv));
        assertEquals((int) PuzzleViewActivity.iconAdapter.colors.get(3), bgColor(PuzzleViewActivity.bgColorLayout));
        assertEquals(3, IconListAdapter.selectedIndex);
        assertEquals(View.VISIBLE, checkMark(R.id.recycle_view_icon, 3));
        assertEquals(View.GONE, checkMark(R.id.recycle_view_icon, 2));

        click(R.id.btn_color);
        // The colour tab's palette recolours the layout behind and stores its position in
        // `SelectionState`.
        tap(R.id.recycle_view_color2, 2, 0);
        ColorListAdapter palette = (ColorListAdapter) act.colorRecyclerView2.getAdapter();
        assertEquals((int) palette.colors.get(2), bgColor(PuzzleViewActivity.bgColorLayout));
        assertEquals(2, SelectionState.selectedColorPosition);
        // The second colour row colours the pattern's gaps, which `onScreenBetweenTiles` reads
        // from a render.
        tap(R.id.recycle_view_color, 4, 0);
        ColorPickerAdapter row = (ColorPickerAdapter) act.colorRecyclerView.getAdapter();
        assertEquals((int) row.colors.get(4), onScreenBetweenTiles(p));
        // Changing the ratio through tool 0 resizes the colour layout to the puzzle's width, and
        // the gap colour is kept.
        tap(R.id.rvConstraintTools, 0, 0);
        click(R.id.tv_change_ratio);
        tap(R.id.radioLayout, 1, 0);
        assertEquals(pv.getWidth(), PuzzleViewActivity.bgColorLayout.getWidth());
        assertEquals((int) row.colors.get(4), onScreenBetweenTiles(p));
    }

    /** The collage's pixel on its top edge, in the border that no piece covers, left of no tile. */
    int onScreenBetweenTiles(PatterView p) {
        // Renders the whole saved area into a bitmap so a single pixel can be read.
        Bitmap shot = Bitmap.createBitmap(act.saveView.getWidth(), act.saveView.getHeight(), Bitmap.Config.ARGB_8888);
        act.saveView.draw(new Canvas(shot));
        int x = shot.getWidth() / 2;
        // Starting from the middle column at y = 1, the point steps just right of each tile that
        // covers it, checked in grid order.
        for (ScaledBitmap[] tileRow : p.tiles)
            for (ScaledBitmap t : tileRow)
                if (t.bounds != null && t.bounds.contains(x, 1)) x = t.bounds.right + 1;
        return shot.getPixel(x, 1);
    }

    /**
     * `btn_shep` starts an `ACTION_PICK` with request code 1000. The result carries a URI whose
     * fake cursor answers every column with the file path, so the activity resolves the pick to
     * that file and shows the shape editor.
     */
    void pickShapePhoto(final File file) {
        click(R.id.btn_shep);
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(1000, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://gallery/images/7");
        // Only the cursor methods that the path lookup uses are overridden.
        shadowOf(act.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String name) { return 0; }
            public String getString(int i) { return file.getPath(); }
            public void close() { }
        });
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle(400);
        assertEquals(View.VISIBLE, act.shapeView.getVisibility());
    }

    @Test
    public void maskedShapeFromAPhotoIsSavedAndListed() throws Exception {
        File green = photo(Color.GREEN, "shape.png");
        tap(R.id.rvConstraintTools, 4, 0);
        click(R.id.btn_icon);
        // The shape button shows the list of saved shapes.
        click(R.id.ll_btn_shape);
        assertEquals(View.VISIBLE, act.savedImagesList.getVisibility());
        pickShapePhoto(green);
        // The triangle mask, dragged a little.
        tap(R.id.shapelist, 2, R.id.shapeimages);
        assertEquals(2, act.selectedShape);
        View mask = act.maskImageView;
        // A move of (20, 10) from the down point moves the mask by the same amount.
        mask.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 50, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 70, 60, 0));
        assertEquals(20f, mask.getTranslationX(), 0.01f);
        assertEquals(10f, mask.getTranslationY(), 0.01f);
        // Yes saves the masked photo as an `MI_*.png` file in the app's external Files folder.
        click(R.id.rel_yes);

        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + act.getPackageName() + "/Files");
        File[] saved = dir.listFiles((d, n) -> n.startsWith("MI_") && n.endsWith(".png"));
        assertEquals(1, saved.length);
        Bitmap shape = BitmapFactory.decodeFile(saved[0].getPath());
        // The crop is narrower than the mask layout. Its top-left corner, outside the triangle, is
        // transparent, and a point low in the middle, inside the triangle, is opaque green.
        assertTrue(shape.getWidth() < act.maskLayout.getWidth());
        assertEquals(0, Color.alpha(shape.getPixel(0, 0)));
        int inside = shape.getPixel(shape.getWidth() / 2, shape.getHeight() * 3 / 4);
        assertTrue(Color.alpha(inside) == 255 && Color.green(inside) > 200 && Color.red(inside) < 50);
        // The shape editor closes and the new file appears as the single, checked saved entry.
        assertEquals(View.GONE, act.shapeView.getVisibility());
        assertEquals(1, count(R.id.savestatus));
        assertEquals(saved[0].getPath(), act.savedImageItems.get(0).path);
        assertEquals(View.VISIBLE, checkMark(R.id.savestatus, 0));
        // Tapping a saved shape makes its path the pattern icon and loads it at the saved width.
        tap(R.id.savestatus, 0, R.id.savedimage);
        assertEquals(saved[0].getPath(), PatterView.iconPath);
        assertEquals(shape.getWidth(), PuzzleViewActivity.patterView.iconBitmap.getWidth());
        // A saved shape whose file is gone gives the default icon.
        assertTrue(saved[0].delete());
        tap(R.id.savestatus, 0, R.id.savedimage);
        assertNotNull(PuzzleViewActivity.patterView.iconBitmap);

        // No closes the screen.
        pickShapePhoto(green);
        click(R.id.rel_no);
        assertTrue(act.isFinishing());
    }
}
