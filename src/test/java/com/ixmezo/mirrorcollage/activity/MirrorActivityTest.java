/*
 * Tests MirrorActivity on a 360x800 dp screen, fed a small synthetic photo through
 * MatisseLauncher.cachedBitmap, with StoryPlayer.pendingAction set before the build. The mirror
 * tab's fourteen layouts are checked through a short text signature of each pane. The shape tab is
 * checked by fragment class, shapeId, overlay pixel and flipped pane, and the ratio tab by preview
 * size. Touch tests show both panes sharing zoom and matrix. Saving goes through a content
 * provider that writes real files, and back goes through the exit dialog. Several checks read
 * static fields of the activity and adapters directly, such as mirrorThumbAdapter, mainLayout,
 * mode and imageUri.
 */
package com.ixmezo.mirrorcollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.MatisseLauncher;
import app.mirror.collage.adapter.CollageSettings;
import app.mirror.collage.adapter.MirrorThumbAdapter;

import com.ixmezo.mirrorcollage.storyview.StoryPlayer;
import com.ixmezo.mirrorcollage.until.TouchImageViewState;
import com.photoeditor.mirrorphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MirrorActivityTest {
    MirrorActivity act;

    @Before
    public void setUp() {
        // The photo CropActivity hands on: left half red (its lower quarter green), right half blue.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // sig samples at a quarter of the height, which lands in the red rows on the left, so an
        // unchanged copy of this photo reads RRBB.
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) photo.setPixel(x, y, y < 10 ? Color.RED : Color.GREEN);
        MatisseLauncher.cachedBitmap = photo;
        StoryPlayer.pendingAction = 1; // the mirror story: opens on the mirror tab
        // setup runs create, start and resume, and the idle that follows runs the posted work
        // before any test looks at views.
        act = Robolectric.buildActivity(MirrorActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // 50 ms of looper time is enough for the clicks and layout passes these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void tap(int recyclerId, int position) {
        RecyclerView rv = act.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list scrolls first and the looper runs the layout pass.
        rv.scrollToPosition(position);
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * What a pane shows: m(..) / t(..) for a copy mirrored / turned by a matrix (the legacy graphics
     * mode keeps the source and matrix of such copies, not their pixels), else the colours across
     * the upper rows (R, B, G; ? for none); then the view's turn and Y flip.
     */
    static String sig(Bitmap b) {
        ShadowBitmap s = shadowOf(b);
        // The point (1,1) is mapped through the copy's matrix. A 180-degree turn sends it to
        // (-1,-1), a negative y, and is marked t. A horizontal flip gives (-1,1), keeping y
        // positive, and is marked m. The source is then signed recursively.
        if (s.getCreatedFromMatrix() != null && !s.getCreatedFromMatrix().isIdentity()) {
            float[] pt = {1, 1};
            s.getCreatedFromMatrix().mapPoints(pt);
            return (pt[1] < 0 ? "t(" : "m(") + sig(s.getCreatedFromBitmap()) + ")";
        }
        StringBuilder c = new StringBuilder();
        // Samples x at 1/8, 3/8, 5/8 and 7/8 of the width. For the 40x20 photo that is x = 5, 15,
        // 25 and 35 at y = 5, giving R, R, B, B.
        for (int i = 1; i < 8; i += 2) {
            int px = b.getPixel(b.getWidth() * i / 8, b.getHeight() / 4);
            c.append(px == Color.RED ? 'R' : px == Color.BLUE ? 'B' : px == Color.GREEN ? 'G' : '?');
        }
        return c.toString();
    }

    static String sig(int id, View root) {
        ImageView v = root.findViewById(id);
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        // The view's rotation and rotationY are appended as whole degrees, so "RRBB0/-180" is the
        // unchanged photo flipped about Y by the view itself.
        return sig(((BitmapDrawable) v.getDrawable()).getBitmap()) + (int) v.getRotation() + "/" + (int) v.getRotationY();
    }

    @Test
    public void mirrorTabShowsEachLayout() {
        // RRBB is the photo; RB?? / ??RB the photo joined with its mirror after / before it.
        String m = "m(RRBB)", t = "t(RRBB)";
        // Layouts 1 and 2 are read from the left and right panes and the rest from the top and
        // bottom panes, as the loop below chooses.
        String[] expected = {"RRBB0/0 RRBB0/-180", "RRBB0/-180 RRBB0/0", "RRBB0/0 " + m + "180/0",
                m + "180/0 RRBB0/0", "RB??0/0 m(RB??)180/0", "??RB0/0 m(??RB)180/0", "RB??180/0 m(RB??)0/0",
                "m(??RB)180/0 ??RB0/0", "RRBB0/0 RRBB0/0", "RRBB0/0 RRBB0/0", "RRBB0/0 " + t + "0/0",
                "RRBB0/0 " + m + "180/-180", "RB??0/0 RB??0/0", "??RB0/0 ??RB0/0"};
        assertEquals(14, MirrorActivity.mirrorThumbAdapter.getItemCount());
        for (int i = 0; i < 14; i++) {
            tap(R.id.res_recyclerview_Mirror, i);
            View root = MirrorThumbAdapter.fragment.getView();
            // Each tap must leave the layout fragment's root inside the displayF_Fragment
            // container.
            assertEquals(act.findViewById(R.id.displayF_Fragment), root.getParent());
            String got = i < 2 ? sig(R.id.leftImage, root) + " " + sig(R.id.rightImage, root)
                    : sig(R.id.topImage, root) + " " + sig(R.id.bottomImage, root);
            assertEquals("layout " + (i + 1), expected[i], got);
        }
    }

    @Test
    public void shapeTabShowsShapeIdsWithOverlays() {
        act.findViewById(R.id.lay_shape).performClick();
        idle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.up_shape).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.up_mirror).getVisibility());
        // position, fragment number, overlay, flipped pane
        int[][] cases = {{1, 2, R.drawable.mirror_3d_1, R.id.leftImage}, {16, 1, R.drawable.mirror_3d_11, R.id.rightImage},
                {30, 3, R.drawable.mirror_3d_1, R.id.rightImage1}, {59, 4, R.drawable.mirror_3d_10, R.id.leftImage1}};
        for (int[] c : cases) {
            tap(R.id.res_recyclerview_Shape, c[0]);
            assertEquals("MirrorCollage" + c[1] + "Fragment", CollageSettings.fragment.getClass().getSimpleName());
            // shapeId is position % 30 + 1 as text: 1 gives "2", 16 gives "17", 30 gives "1" and
            // 59 gives "30".
            assertEquals(String.valueOf(c[0] % 30 + 1), CollageSettings.shapeId);
            View root = CollageSettings.fragment.getView();
            ImageView shape = root.findViewById(R.id.img_shape);
            // Compares the top-left pixel of the expected overlay resource with the bitmap shown
            // in img_shape.
            int overlay = BitmapFactory.decodeResource(act.getResources(), c[2]).getPixel(0, 0);
            assertEquals(overlay, ((BitmapDrawable) shape.getDrawable()).getBitmap().getPixel(0, 0));
            assertEquals("RRBB0/-180", sig(c[3], root));
            // Only the fragment 1 case checks the -20 degree tilt of main_ll.
            if (c[1] == 1) assertEquals(-20f, root.findViewById(R.id.main_ll).getRotation(), 0f);
        }
    }

    @Test
    public void ratioTabResizesPreview() {
        act.findViewById(R.id.lay_ratio).performClick();
        idle();
        int w = act.screenWidth;
        // Integer arithmetic on the screen width: a width of 360 would give heights of 360, 240,
        // 540, 270, 480, 450 and 504.
        int[] heights = {w, w * 2 / 3, w * 3 / 2, w * 3 / 4, w * 4 / 3, w * 5 / 4, w * 7 / 5};
        for (int i = 0; i < 7; i++) {
            tap(R.id.res_recyclerview_Ratio, i);
            assertEquals(w, MirrorActivity.mainLayout.getWidth());
            assertEquals(heights[i], MirrorActivity.mainLayout.getHeight());
        }
    }

    static MotionEvent ev(int action, float... xy) {
        // The floats are read as x,y pairs, one pointer per pair, with ids 0 to n - 1 and finger
        // tool type.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, n, p, c, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pinchAndDragMoveBothPanes() {
        View root = MirrorThumbAdapter.fragment.getView();
        TouchImageViewState left = root.findViewById(R.id.leftImage);
        TouchImageViewState right = root.findViewById(R.id.rightImage);
        left.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 50));
        // The pointer index sits in the action's upper bits starting at bit 8, so 1 << 8 marks
        // pointer 1 going down or up.
        left.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 0, 50, 200, 50));
        // The fingers start 200 px apart and end at -200 and 400, which is 600 px apart, so the
        // spread triples and zoom must exceed 1.5.
        for (int d = 50; d <= 200; d += 50) left.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, -d, 50, 200 + d, 50));
        left.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_UP | (1 << 8), -200, 50, 400, 50));
        left.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, -200, 50));
        assertTrue(left.zoom > 1.5f);
        // The right pane must reach exactly the left pane's zoom, with zero tolerance.
        assertEquals(left.zoom, right.zoom, 0f);
        left.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 80, 80));
        // Dragging one finger from (80,80) to (40,60) must move centerX off 0.5, and both panes
        // must keep equal image matrices.
        left.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 40, 60));
        assertNotEquals(0.5f, left.centerX, 0.001f);
        assertEquals(left.getImageMatrix(), right.getImageMatrix());
    }

    /** Stands in for the system's media store: an insert names a file under its RELATIVE_PATH. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Holds the file named by the latest insert.
         */
        File file;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Puts the file under the public external directory named by RELATIVE_PATH, with
            // DISPLAY_NAME as its file name.
            file = new File(Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
                    values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            Uri item = Uri.withAppendedPath(uri, file.getName());
            try {
                // Registering the stream makes openOutputStream on the returned Uri write into
                // that real file, so the test can read the saved bytes back.
                shadowOf(getContext().getContentResolver()).registerOutputStream(item, new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
            return item;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void saveWritesPngAndOpensShareScreen() throws Exception {
        // Registered under MediaStore.AUTHORITY, so the activity's media inserts reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // mode starts at 0 here, and after saving it must be 1.
        MirrorActivity.mode = 0;
        act.findViewById(R.id.img_save).performClick();
        ShadowActivity.IntentForResult started = null;
        // The save finishes asynchronously, so the test polls up to 200 times, sleeping 20 ms and
        // idling the looper each round, until ShareImageActivity is started.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(20);
            idle();
            started = shadowOf(act).getNextStartedActivityForResult();
        }
        assertEquals(ShareImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        assertEquals(1, MirrorActivity.mode);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Mirror");
        // The insert above appends the file name to the Uri, so imageUri's last path segment names
        // the PNG under DCIM/Mirror.
        File png = new File(dir, MirrorActivity.imageUri.getLastPathSegment());
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(8, in.read(head));
        }
        // The first four bytes must match the start of the PNG file signature, so the output is a
        // PNG and not some other format.
        assertEquals("\u0089PNG", new String(head, 0, 4, "ISO-8859-1"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(png)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image matches the preview layout's size in both width and height.
        assertEquals(MirrorActivity.mainLayout.getWidth(), saved.getWidth());
        assertEquals(MirrorActivity.mainLayout.getHeight(), saved.getHeight());
    }

    @Test
    public void backOpensExitDialogCancelHidesExitCloses() {
        View dialog = act.findViewById(R.id.exit_dilog);
        act.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Cancel hides the dialog and leaves the activity running. A second back then exit
        // finishes it.
        act.findViewById(R.id.txt_cancle).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(!act.isFinishing());
        act.onBackPressed();
        act.findViewById(R.id.txt_exit).performClick();
        assertTrue(act.isFinishing());
    }
}
