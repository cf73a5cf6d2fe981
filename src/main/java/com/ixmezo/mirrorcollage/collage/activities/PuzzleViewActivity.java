/*
 * Runs a collage editor screen: it loads the images named in the launching intent into a
 * PuzzleView, lets the user change layout, border, ratio, background, filters, a repeating pattern
 * layer, brush drawing and a cut-out shape, and saves the stacked result as a PNG. Click handlers
 * (onControlClick, onClick and onBackPressed) set editMode, slide panels with slideUp and
 * slideDown, and show or hide the save bar. onBackPressed maps editMode through ModeOrdinalMap to
 * close the open panel. Save buttons record committed state (puzzleLayoutType, piecePadding,
 * pieceRadius, aspectRatio, pieceBackground), and cancelling a panel reads it back. Most AsyncTask
 * inner classes wrap their background work in setLoading, which shows a spinner and blocks
 * touches.
 */
package com.ixmezo.mirrorcollage.collage.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.image.bitmap.util.BitmapMerger;
import app.geometry.AspectRatio;
import app.ui.AdManager;
import app.ui.InterstitialAdManager;
import app.editor.MatisseLauncher;
import app.collage.color.ColorAdapter;
import app.mirror.collage.editor.filter.FilterCallback;
import app.mirror.collage.editor.filter.FilterDialogFragment;
import app.mirror.collage.editor.filter.FilterListAdapter;
import app.mirror.collage.editor.filter.FilterUtils;
import app.collage.tools.ToolsAdapter;
import app.mirror.collage.editor.mode.EditMode;
import app.mirror.collage.editor.mode.PieceControlAdapter;
import app.collage.pattern.AlphaSeekListener;
import app.collage.pattern.ColorSelectListener;
import app.collage.pattern.ConfirmClickListener;
import app.collage.pattern.EraseSeekListener;
import app.collage.pattern.ExitAdClickListener;
import app.collage.pattern.FileDateComparator;
import app.collage.pattern.HideEditClickListener;
import app.mirror.collage.editor.pattern.IconColorCallback;
import app.collage.pattern.RepeatAdapter;
import app.collage.pattern.RotateSeekListener;
import app.collage.pattern.SaveAdCallback;
import app.collage.pattern.SaveClickListener;
import app.collage.pattern.ScaleRandomSeekListener;
import app.collage.pattern.ScaleSeekListener;
import app.collage.pattern.ScanCompletedListener;
import app.collage.pattern.ShapeItemClickListener;
import app.collage.pattern.ShowEditClickListener;
import app.collage.pattern.ShowUiRunnable;
import app.collage.pattern.StrokeSeekListener;
import app.collage.permission.PermissionActivity;
import mirror.collage.picker.ColorListAdapter;
import app.mirror.collage.editor.picker.ColorPickerAdapter;
import mirror.collage.picker.IconListAdapter;
import mirror.collage.picker.PathItem;
import mirror.collage.picker.SavedImageAdapter;
import mirror.collage.picker.SelectionState;
import app.mirror.collage.editor.picker.touch.ShapeTouchListener;
import app.mirror.collage.editor.puzzle.piece.PuzzleLayout;
import app.mirror.collage.editor.puzzle.piece.PuzzlePiece;
import app.mirror.collage.editor.puzzle.piece.list.FilterAdapter;
import app.mirror.collage.editor.puzzle.piece.list.PuzzleListAdapter;
import app.mirror.collage.editor.puzzle.ratio.RatioSelector;
import app.mirror.collage.editor.puzzle.ratio.adapter.RadioAdapter;
import app.collage.sticker.StickerView;

import com.photoeditor.mirrorphotoeditor.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixmezo.mirrorcollage.collage.brush.DrawingView;
import com.ixmezo.mirrorcollage.collage.features.puzzle.PuzzleView;
import com.ixmezo.mirrorcollage.collage.patten.PatterView;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * The many listener interfaces let the tool, ratio, filter, piece-control and layout adapters and
 * the filter dialog call straight back into this activity, so each of those adapters is built with
 * this as its host.
 */
public class PuzzleViewActivity extends PermissionActivity implements ToolsAdapter.ToolHost,
        RadioAdapter.RadioListener, FilterAdapter.FilterListener, FilterCallback,
        RatioSelector.OnRatioChangeListener, FilterDialogFragment.OnFilterSelectedListener,
        PieceControlAdapter.PieceControlListener, PuzzleListAdapter.PuzzleListListener, View.OnClickListener {
    public static int pendingAction;
    /**
     * Static, so the whole process sees one puzzle view; onCreate of a newer instance of this
     * activity overwrites it.
     */
    public static PuzzleView puzzleView;
    public static ConstraintLayout saveControl;
    public static PatterView patterView;
    public static IconListAdapter iconAdapter;
    /**
     * File path from the gallery pick that returns with request 1000; it is decoded into
     * mainImageView for the shape cutter.
     */
    public static String selectedImagePath;
    public static FrameLayout bgColorLayout;
    public static SavedImageAdapter savedImageAdapter;
    /**
     * Set to a value from 1 to 6 by the six repeat-image tabs in onControlClick, one value per
     * tab.
     */
    public static int repeatImageType;
    /**
     * URI of the last collage written by SaveImageTask, either a MediaStore content URI or a file
     * URI.
     */
    public static Uri imageUri;
    public static int choice;
    /**
     * Display width in pixels, set in onCreate. loadPuzzleImages uses it for both sides of
     * Picasso's resize box, so it must be set before the posted load runs.
     */
    public int screenWidth = 0;
    /**
     * Layout committed by the layout panel's save button. Cancelling the panel puts this one back
     * on the puzzle view. It starts as the first layout BitmapMerger builds for the image count.
     */
    public PuzzleLayout puzzleLayoutType;
    public PuzzleLayout selectedPuzzleLayout;
    /**
     * Radius and padding recorded by imgSaveLayout and put back when the layout panel is
     * cancelled. Both start at 0, so a cancel before any save sets padding and radius to 0 rather
     * than the 6 and 15 that onCreate applies.
     */
    public float pieceRadius, piecePadding;
    /**
     * selectedPiece is the index from the last piece selection. selectedShape is the thumbnail
     * position ShapeAdapter frames. brushStroke and eraseStroke each hold one tool's size while
     * the other tool is active.
     */
    public int selectedPiece, selectedShape, brushStroke, eraseStroke;
    /**
     * Committed ratio, restored by onBackPressed when the layout panel is cancelled. It starts at
     * 1:1 in onCreate.
     */
    public AspectRatio aspectRatio;
    public PuzzleListAdapter puzzleAdapter;
    public List<String> imagePaths;
    public RecyclerView pieceControlList;
    public ConstraintLayout changeLayoutLayout, changeBackgroundLayout, pattenBackgroundLayout, drawBrushLayout, stickerLayout, puzzleLayoutRoot;
    public LinearLayout changeBorderLayout;
    public ImageView changeLayoutButton, changeBorderButton, changeRatioButton, colorButton, radianButton, blurButton, repeatDarkButton, repeatGoldenButton, repeatValentineButton, repeatAnimalButton, repeatDotButton, repeatPatternButton;
    public RecyclerView constraintToolsList, puzzleList, constrainBelow, filterList;
    public SeekBar borderSeekBar, borderRadiusSeekBar;
    public RelativeLayout exitDialog;
    public TextView saveText;
    public TextView saveTextView;
    public TextView cancelTextView;
    public TextView exitTextView;
    public RecyclerView colorList;
    public EditMode editMode;
    /**
     * Picasso holds Target objects weakly, so this list keeps every pending target reachable until
     * its callback runs.
     */
    public List<Target> pendingTargets = new ArrayList<>();
    /**
     * Rebuilt on each loadPuzzleImages call. Bitmaps are appended in the order their loads finish,
     * not in path order.
     */
    public ArrayList loadedBitmaps;
    /**
     * The bitmap from the most recent successful load callback.
     */
    public Bitmap lastBitmap;
    /**
     * Both adapters are built at field initialisation with this activity as their host, before
     * onCreate attaches them to their lists.
     */
    public ToolsAdapter adapterConstraintTools = new ToolsAdapter(this);
    public PieceControlAdapter adapterPieceControl = new PieceControlAdapter(this);
    public ConstraintLayout wrapPuzzleView;

    public RecyclerView iconRecyclerView, colorRecyclerView, colorRecyclerView2;
    public View colorLayout, iconLayout, sizeLayout, sortLayout;
    /**
     * Drawables that ApplyFilterTask filters. One case of onBackPressed also puts them back, entry
     * i onto piece i.
     */
    public List<Drawable> pieceDrawables = new ArrayList<>();
    /**
     * Background committed by imgSaveBackground and reapplied when the background panel is
     * cancelled. Its isColor and isRepeat flags choose among the puzzle's three background modes.
     */
    public FilterAdapter.FilterState pieceBackground;
    public ImageView backButton;
    public String[] iconNames;
    public String[] shapeOriginalNames;
    public String[] shapeThumbNames;
    public ImageView sizeButton, sortButton, iconButton, colorPickButton;
    public FrameLayout saveView;
    public ImageView opacityImage, scaleImage, angleImage, flipImage, jitterImage, flipXImage, flipYImage;
    public RelativeLayout opacityLayout, brushLayout, eraseLayout;
    public ImageView brushActionImage, eraserActionImage, undoActionImage, redoActionImage;
    public LinearLayout flipLayout;
    public SeekBar opacitySeekBar, scaleSeekBar, angleSeekBar, sizeSeekBar, brushStrokeSeekBar, brushEraseSeekBar;
    public LinearLayoutManager shapeLayoutManager;
    public RecyclerView shapeList;
    public RelativeLayout shapeView;
    public ImageView shapeButton, iconTabButton;
    public CardView shapeCardView;
    public LinearLayout patten1Layout, patten2Layout, patten3Layout, patten4Layout, patten5Layout, patten6Layout, patten7Layout, patten8Layout, patten9Layout;
    public RelativeLayout noButtonLayout, yesButtonLayout, bottomTopLayout;
    public ImageView mainImageView, maskImageView;
    /**
     * Starts as the first shape asset and is replaced by the mask snapshot when rel_yes is
     * pressed. onDestroy recycles whichever bitmap it then holds.
     */
    public Bitmap resultBitmap;
    /**
     * saveView's drawing cache, taken by the save button and written out by SaveImageTask.
     * Disabling the drawing cache destroys this bitmap, so the cache is turned off only after the
     * save has finished.
     */
    public Bitmap drawingCacheBitmap;
    public RelativeLayout loadingView;
    public RecyclerView savedImagesList;
    /**
     * Entries shown in the saved-shapes grid. loadSavedImages appends to this list, so a caller
     * that reloads must clear it first.
     */
    public List<PathItem> savedImageItems = new ArrayList<>();
    public File appFilesDir;
    public RelativeLayout maskLayout;
    /**
     * PNG copy of the last shape snapshot, written when rel_yes is pressed. onCreate picks its
     * folder.
     */
    public File tempImageFile;
    public File[] appFiles;
    public RelativeLayout saveProgressBar;
    /**
     * Filter preview thumbnails. PieceThumbnailTask fills them on a worker thread and then passes
     * them to FilterListAdapter.
     */
    public List<Bitmap> filterBitmaps = new ArrayList<>();
    public Animation scaleUpAnimation;
    /**
     * maskBitmap is the picked photo scaled to the snapshot's size. maskedBitmap is that photo cut
     * to the snapshot's alpha, and SaveToFileTask crops it.
     */
    public Bitmap maskBitmap, maskedBitmap;
    /**
     * Routes the panel buttons wired in onCreate to onControlClick, kept apart from the activity's
     * own onClick, which serves the pattern, brush and shape buttons.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            PuzzleViewActivity.this.onControlClick(view);
        }
    };
    /**
     * Sticker being edited, if any. Saving and cancelling take it out of edit mode so its handles
     * are not drawn or captured.
     */
    public StickerView currentSticker;
    /**
     * The cropped shape last written by SaveToFileTask.
     */
    public Bitmap savedBitmap;
    public ColorPickerAdapter iconColorAdapter;
    public ColorListAdapter colorListAdapter;
    public RecyclerView radianList, backgroundList, repeatBackgroundList;
    public RepeatAdapter repeatAdapter;
    /**
     * Registered with CGENativeLibrary in onCreate, so the filter library loads the image names it
     * asks for from the app's assets.
     */
    public CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            try {
                return BitmapFactory.decodeStream(PuzzleViewActivity.this.getAssets().open(name));
            } catch (IOException e) {
                // An asset that cannot be opened gives null instead of an exception.
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap image, Object arg) {
            // The bitmap is recycled as soon as the library reports it loaded, so no other code
            // may hold on to it.
            image.recycle();
        }
    };
    /**
     * Shared by the border and corner-radius seek bars. The bar's id picks which puzzle property
     * gets the progress, and any change, including one from another id, redraws the puzzle.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sk_border:
                    puzzleView.setPiecePadding(progress);
                    break;
                case R.id.sk_border_radius:
                    puzzleView.setPieceRadian(progress);
                    break;
                default:
                    break;
            }
            puzzleView.invalidate();
        }
    };

    public DrawingView drawingView;
    public RecyclerView drawColorList;
    public ColorAdapter drawColorAdapter;
    /**
     * Forty drawable ids, em1 to em40 in order.
     */
    public int[] emojiResIds = new int[]{R.drawable.em1, R.drawable.em2, R.drawable.em3, R.drawable.em4, R.drawable.em5, R.drawable.em6, R.drawable.em7, R.drawable.em8, R.drawable.em9, R.drawable.em10, R.drawable.em11, R.drawable.em12, R.drawable.em13, R.drawable.em14, R.drawable.em15, R.drawable.em16, R.drawable.em17, R.drawable.em18, R.drawable.em19, R.drawable.em20, R.drawable.em21, R.drawable.em22, R.drawable.em23, R.drawable.em24, R.drawable.em25, R.drawable.em26, R.drawable.em27, R.drawable.em28, R.drawable.em29, R.drawable.em30, R.drawable.em31, R.drawable.em32, R.drawable.em33, R.drawable.em34, R.drawable.em35, R.drawable.em36, R.drawable.em37, R.drawable.em38, R.drawable.em39, R.drawable.em40};

    /**
     * Writes the bitmap into the shared image collection under DCIM/Mirror and returns the new
     * content URI. It inserts a row first and then streams the compressed bytes into it. If
     * writing throws IOException, the inserted row is deleted so no empty entry remains, and the
     * exception is rethrown. RELATIVE_PATH exists only from API 29, and SaveImageTask calls this
     * method only on Q and above.
     */
    private Uri saveToMediaStore(final Context context, final Bitmap bitmap, final Bitmap.CompressFormat compressFormat, final String mine,
                                 final String displayName) throws IOException {

        // A path relative to the shared storage root, which is the form RELATIVE_PATH takes.
        String relativePath = Environment.DIRECTORY_DCIM + "/Mirror";
        if (new File(relativePath).exists()) {
            new File(relativePath).mkdir();
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mine);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

        Uri uri = null;
        OutputStream fos = null;

        final ContentResolver resolver = context.getContentResolver();
        try {
            final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // insert creates the row and returns its URI, and the output stream opened next fills
            // that row.
            uri = resolver.insert(contentUri, values);
            fos = resolver.openOutputStream(uri);
            // The quality value 100 is ignored for lossless formats such as PNG and only affects
            // lossy ones.
            bitmap.compress(compressFormat, 100, fos);
            return uri;
        } catch (IOException e) {
            if (uri != null) {
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null, null);
            }
            throw e;
        } finally {
            // The stream is closed on success and on failure alike. A failure while closing also
            // reaches the caller as IOException.
            if (fos != null) fos.close();
        }
    }

    /**
     * Required by PermissionActivity. This screen takes no action on a permission result.
     */
    @Override
    public void onPermissionResult(boolean granted, String name) {
    }

    /**
     * Starts one Picasso load per puzzle area, capped by the number of paths, and passes the
     * collected bitmaps to the puzzle view once every load has finished. For 5 paths and a layout
     * with 4 areas, count is 4 and the fifth path is never loaded. With count 0 no load starts and
     * addPieces is never called.
     */
    public void loadPuzzleImages() {
        this.loadedBitmaps = new ArrayList<>();
        final int count = Math.min(this.imagePaths.size(), this.puzzleLayoutType.getAreaCount());
        // A one-element array so the anonymous targets can change a failure count they all share.
        final int[] failed = {0};
        for (int i = 0; i < count; i++) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    loadedBitmaps.add(bitmap);
                    // Pieces are added only once every requested bitmap has arrived or failed, in
                    // the order they finished, not the order of the paths. A failed load gives no
                    // piece.
                    if (loadedBitmaps.size() + failed[0] == count) {
                        puzzleView.addPieces(loadedBitmaps);
                    }
                    // Removed from pendingTargets once its callback has run, after which Picasso
                    // is free to let it go.
                    pendingTargets.remove(this);
                    lastBitmap = bitmap;
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    failed[0]++;
                    if (loadedBitmaps.size() + failed[0] == count) {
                        puzzleView.addPieces(loadedBitmaps);
                    }
                    pendingTargets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // Each image is fitted inside a screenWidth square with its proportions kept. It is
            // decoded as RGB_565, which uses two bytes per pixel instead of four and drops alpha.
            Picasso.get().load(this.imagePaths.get(i)).resize(screenWidth, screenWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
            // Added after the load call, but before any callback can run on the main thread, so
            // the remove in the callback always finds it.
            this.pendingTargets.add(target);
        }
    }

    /**
     * Loads a banner ad into the given container with the unit id from resources. The manager's
     * loadRetried flag is cleared first, so each screen's banner starts a fresh attempt.
     */
    public final void loadBanner(LinearLayout id) {
        AdManager adManager = AdManager.getInstance();
        String bannerId = getResources().getString(R.string.banner_ads);
        adManager.loadRetried = false;
        adManager.loadBannerAd(this, id, bannerId);
    }

    /**
     * Opens the multi-image picker. Its result comes back through onActivityResult.
     */
    public final void openPicker() {
        MatisseLauncher.launchPicker(this, 1, 20);
    }

    /**
     * Makes colour the active background tab. It underlines the colour button, rewinds the list
     * and resets its selectedIndex to -1 before redrawing. It also hides the radian, blur and
     * repeat lists and clears their buttons. The tv_radian case in onControlClick follows the same
     * pattern for its own list.
     */
    public void showColorPanel() {
        colorList.setVisibility(View.VISIBLE);
        colorButton.setBackgroundResource(R.drawable.border_bottom);
        colorList.scrollToPosition(0);
        ((FilterAdapter) colorList.getAdapter()).selectedIndex = -1;
        colorList.getAdapter().notifyDataSetChanged();
        radianList.setVisibility(View.GONE);
        radianButton.setBackgroundResource(0);
        backgroundList.setVisibility(View.GONE);
        blurButton.setBackgroundResource(0);
        repeatBackgroundList.setVisibility(View.GONE);
        repeatDarkButton.setBackgroundResource(0);
        repeatGoldenButton.setBackgroundResource(0);
        repeatValentineButton.setBackgroundResource(0);
        repeatAnimalButton.setBackgroundResource(0);
        repeatDotButton.setBackgroundResource(0);
        repeatPatternButton.setBackgroundResource(0);
    }

    /**
     * Shows the border controls in place of the layout and ratio lists. The seek bars are loaded
     * from the puzzle's current values, cast to int, so a padding of 6.0 shows as 6. When that
     * changes a bar's progress, seekBarListener writes the same value back and redraws.
     */
    public void showBorderPanel() {
        changeBorderLayout.setVisibility(View.VISIBLE);
        changeBorderButton.setBackgroundResource(R.drawable.border_bottom);
        puzzleList.setVisibility(View.GONE);
        changeLayoutButton.setBackgroundResource(0);
        constrainBelow.setVisibility(View.GONE);
        changeRatioButton.setBackgroundResource(0);
        borderRadiusSeekBar.setProgress((int) puzzleView.getPieceRadian());
        borderSeekBar.setProgress((int) puzzleView.getPiecePadding());
    }

    /**
     * One of three tabs in the layout panel. After any of the three runs, exactly one of
     * puzzleList, changeBorderLayout and constrainBelow is visible, with its button underlined.
     */
    public void showLayoutPanel() {
        puzzleList.setVisibility(View.VISIBLE);
        changeLayoutButton.setBackgroundResource(R.drawable.border_bottom);
        changeBorderLayout.setVisibility(View.GONE);
        changeBorderButton.setBackgroundResource(0);
        constrainBelow.setVisibility(View.GONE);
        changeRatioButton.setBackgroundResource(0);
    }

    /**
     * Ratio tab of the layout panel. Picking a ratio from constrainBelow reaches
     * onAspectRatioChanged through RadioAdapter's listener.
     */
    public void showRatioPanel() {
        constrainBelow.setVisibility(View.VISIBLE);
        changeRatioButton.setBackgroundResource(R.drawable.border_bottom);
        puzzleList.setVisibility(View.GONE);
        changeLayoutButton.setBackgroundResource(0);
        changeBorderLayout.setVisibility(View.GONE);
        changeBorderButton.setBackgroundResource(0);
    }

    /**
     * Fills the saved-shapes grid from files whose names start with MI_, the prefix SaveToFileTask
     * writes, in the order FileDateComparator gives. Each call appends to savedImageItems and
     * builds a new five-column adapter. If the folder does not exist, nothing is listed and no
     * adapter is set.
     */
    public final void loadSavedImages() {
        savedImagesList = findViewById(R.id.savestatus);
        savedImagesList.setHasFixedSize(true);
        appFilesDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + this.getApplicationContext().getPackageName() + "/Files");
        if (appFilesDir.isDirectory()) {
            appFiles = appFilesDir.listFiles();
            Arrays.sort(appFiles, new FileDateComparator(this));
            for (int i = 0; i < appFiles.length; i++) {
                if (appFiles[i].getName().startsWith("MI_")) {
                    PathItem item = new PathItem(appFiles[i].getName(), appFiles[i].getAbsolutePath());
                    savedImageItems.add(item);
                    Log.e("path status : ", appFiles[i].getAbsolutePath());
                }
            }
            savedImageAdapter = new SavedImageAdapter(this, savedImageItems);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false);
            // Resets the shared shape selection before the new adapter binds its items.
            SelectionState.selectedShapePosition = -1;
            savedImagesList.setAdapter(savedImageAdapter);
            savedImagesList.setLayoutManager(layoutManager);
            savedImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches the puzzle wrapper to the left and right of the root and its bottom to the top of
     * the main tools list. This undoes constrainBelowView once a panel closes.
     */
    public void restoreConstraints() {
        ConstraintSet cSet = new ConstraintSet();
        cSet.clone(puzzleLayoutRoot);
        cSet.connect(wrapPuzzleView.getId(), ConstraintSet.LEFT, puzzleLayoutRoot.getId(), ConstraintSet.LEFT, 0);
        cSet.connect(wrapPuzzleView.getId(), ConstraintSet.BOTTOM, constraintToolsList.getId(), ConstraintSet.TOP, 0);
        cSet.connect(wrapPuzzleView.getId(), ConstraintSet.RIGHT, puzzleLayoutRoot.getId(), ConstraintSet.RIGHT, 0);
        cSet.applyTo(puzzleLayoutRoot);
    }

    /**
     * Slides a view in or out by its own height with a 300 ms fade, and does nothing when the view
     * is already in the requested state. When onCreate calls it before layout, getHeight() is
     * still 0, so those first hides only fade.
     */
    public final void animateVisibility(final View v, boolean visible) {
        if (visible) {
            if (v.getVisibility() != View.VISIBLE) {
                // The view has to be VISIBLE before the animation starts, or the fade-in would run
                // unseen.
                v.setVisibility(View.VISIBLE);
                // setListener(null) drops any hide listener left from an earlier call, so a hide
                // that has not finished cannot set the view GONE after this show.
                v.animate()
                        .translationY(0)
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(null)
                        .start();
            }
        } else {
            if (v.getVisibility() != View.GONE) {
                v.animate()
                        .translationY(v.getHeight())
                        .alpha(0.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // GONE is set only when the slide ends, so the view keeps its
                                // place in the layout while it animates away.
                                v.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /**
     * Builds the screen. It reads the image paths from the intent and sets up the puzzle with its
     * first layout, padding 6 and radius 15. It wires every panel and list and sizes the puzzle,
     * pattern, drawing and colour layers to a square of the screen width. It also prepares the
     * shape-mask views and the temporary file. The image loads are posted, so they run after
     * onCreate returns.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both have to be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.puzzle_layout);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The keyboard does not resize or pan the layout. It is only set below API 26.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Banner for the main screen. A second banner goes into ll_dadview further down.
        loadBanner((LinearLayout) findViewById(R.id.ll_adview));
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuzzleViewActivity.this.onBackPressed();
            }
        });
        saveView = (FrameLayout) findViewById(R.id.saveview);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        puzzleView = (PuzzleView) findViewById(R.id.puzzle_view);
        wrapPuzzleView = (ConstraintLayout) findViewById(R.id.wrapPuzzleView);
        filterList = (RecyclerView) findViewById(R.id.rvFilterView);
        constraintToolsList = (RecyclerView) findViewById(R.id.rvConstraintTools);
        constraintToolsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        constraintToolsList.setAdapter(adapterConstraintTools);
        pieceControlList = (RecyclerView) findViewById(R.id.rvPieceControl);
        pieceControlList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pieceControlList.setAdapter(adapterPieceControl);

        borderSeekBar = (SeekBar) findViewById(R.id.sk_border);
        borderSeekBar.setOnSeekBarChangeListener(seekBarListener);
        borderRadiusSeekBar = (SeekBar) findViewById(R.id.sk_border_radius);
        borderRadiusSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // The extra is required, since the two layout lookups below call size() on it. The count
        // of paths decides which layouts are offered.
        imagePaths = getIntent().getStringArrayListExtra("KEY_DATA_RESULT");
        // The first layout BitmapMerger builds for this many images becomes both the starting
        // layout and the committed one.
        puzzleLayoutType = BitmapMerger.createLayouts(imagePaths.size()).get(0);
        puzzleView.setPuzzleLayout(puzzleLayoutType);
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(4);
        puzzleView.setPiecePadding(6.0F);
        puzzleView.setPieceRadian(15.0F);
        puzzleView.setLineColor(ContextCompat.getColor(this, R.color.white));
        puzzleView.setSelectedLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        puzzleView.setHandleBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        puzzleView.setAnimateDuration(300);
        // Selecting a piece opens the per-piece controls through showPieceControl, which also
        // records the piece's index.
        puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            public void onPieceSelected(PuzzlePiece piece) {
                if (piece != null) {
                    showPieceControl(piece.getIndex());
                }
            }
        });
        // Deselecting a piece while in PIECE mode hides the save bar and then closes the piece
        // controls through the same path as the back key.
        puzzleView.setOnPieceUnSelectedListener(new PuzzleView.OnPieceUnSelectedListener() {
            public void onPieceUnSelected(PuzzlePiece piece) {
                if (editMode == EditMode.PIECE) {
                    hideSaveControl();
                    onBackPressed();
                }
            }
        });
        saveControl = (ConstraintLayout) findViewById(R.id.saveControl);
        // Posted so the loads start after onCreate returns and the puzzle view is attached.
        puzzleView.post(new Runnable() {
            @Override
            public final void run() {
                PuzzleViewActivity.this.loadPuzzleImages();
            }
        });
        findViewById(R.id.imgCloseLayout).setOnClickListener(this.clickListener);
        findViewById(R.id.imgSaveLayout).setOnClickListener(this.clickListener);
        findViewById(R.id.imgCloseBackground).setOnClickListener(this.clickListener);
        findViewById(R.id.imgSaveBackground).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_patten_cancle).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_brush_cancle).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_patten_right).setOnClickListener(this.clickListener);
        findViewById(R.id.imgCloseSticker).setOnClickListener(this.clickListener);
        findViewById(R.id.imgSaveSticker).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_brush_right).setOnClickListener(this.clickListener);
        changeLayoutLayout = (ConstraintLayout) findViewById(R.id.changeLayoutLayout);
        changeBorderLayout = (LinearLayout) findViewById(R.id.change_border);
        changeLayoutButton = (ImageView) findViewById(R.id.tv_change_layout);
        changeLayoutButton.setOnClickListener(clickListener);
        changeBorderButton = (ImageView) findViewById(R.id.tv_change_border);
        changeBorderButton.setOnClickListener(clickListener);
        changeRatioButton = (ImageView) findViewById(R.id.tv_change_ratio);
        changeRatioButton.setOnClickListener(clickListener);
        colorButton = (ImageView) findViewById(R.id.tv_color);
        colorButton.setOnClickListener(clickListener);
        radianButton = (ImageView) findViewById(R.id.tv_radian);
        radianButton.setOnClickListener(clickListener);
        blurButton = (ImageView) findViewById(R.id.tv_blur);
        blurButton.setOnClickListener(clickListener);
        repeatDarkButton = (ImageView) findViewById(R.id.tv_repeatimg_dark);
        repeatDarkButton.setOnClickListener(clickListener);
        repeatGoldenButton = (ImageView) findViewById(R.id.tv_repeatimg_golden);
        repeatGoldenButton.setOnClickListener(clickListener);
        repeatValentineButton = (ImageView) findViewById(R.id.tv_repeatimg_valentine);
        repeatValentineButton.setOnClickListener(clickListener);
        repeatAnimalButton = (ImageView) findViewById(R.id.tv_repeatimg_animal);
        repeatAnimalButton.setOnClickListener(clickListener);
        repeatDotButton = (ImageView) findViewById(R.id.tv_repeatimg_dot);
        repeatDotButton.setOnClickListener(clickListener);
        repeatPatternButton = (ImageView) findViewById(R.id.tv_repeatimg_patten);
        repeatPatternButton.setOnClickListener(clickListener);
        puzzleAdapter = new PuzzleListAdapter();
        puzzleList = (RecyclerView) findViewById(R.id.puzzleList);
        puzzleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        puzzleList.setAdapter(puzzleAdapter);
        // The layout list offers every layout built for the current image count. Taps on it reach
        // this activity as its listener.
        puzzleAdapter.layouts = BitmapMerger.createLayouts(imagePaths.size());
        puzzleAdapter.previewData = null;
        puzzleAdapter.notifyDataSetChanged();
        puzzleAdapter.listener = this;
        RadioAdapter radioAdapter = new RadioAdapter(true);
        radioAdapter.listener = this;
        constrainBelow = (RecyclerView) findViewById(R.id.radioLayout);
        constrainBelow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        constrainBelow.setAdapter(radioAdapter);
        saveText = (TextView) findViewById(R.id.save);
        // Takes saveView's drawing cache, which holds every stacked layer, and passes it to
        // SaveImageTask. The sticker leaves edit mode first so its handles are not captured. If no
        // cache can be built, nothing is saved.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                saveView.setDrawingCacheEnabled(true);
                drawingCacheBitmap = saveView.getDrawingCache();
                if (drawingCacheBitmap != null) {
                    new SaveImageTask().execute();
                }
            }
        });

        puzzleView.needRedraw = true;
        puzzleView.postInvalidate();
        changeBackgroundLayout = (ConstraintLayout) findViewById(R.id.changeBackgroundLayout);
        pattenBackgroundLayout = (ConstraintLayout) findViewById(R.id.pattenbackground);
        drawBrushLayout = (ConstraintLayout) findViewById(R.id.drawbrush);
        stickerLayout = (ConstraintLayout) findViewById(R.id.stickerLayout);
        puzzleLayoutRoot = (ConstraintLayout) findViewById(R.id.puzzle_layout);
        // The six panels start fully transparent. After layout they are slid down by their own
        // height, and one second later they are made opaque again, so they never flash on screen
        // while moving away.
        changeLayoutLayout.setAlpha(0);
        changeBackgroundLayout.setAlpha(0);
        pattenBackgroundLayout.setAlpha(0);
        drawBrushLayout.setAlpha(0);
        stickerLayout.setAlpha(0);
        pieceControlList.setAlpha(0);
        // Posted so the panels have been measured, since slideDown moves each one by its measured
        // height.
        puzzleLayoutRoot.post(new Runnable() {
            @Override
            public final void run() {
                slideDown(changeLayoutLayout);
                slideDown(changeBackgroundLayout);
                slideDown(pattenBackgroundLayout);
                slideDown(pieceControlList);
                slideDown(drawBrushLayout);
                slideDown(stickerLayout);
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                changeLayoutLayout.setAlpha(1);
                changeBackgroundLayout.setAlpha(1);
                pattenBackgroundLayout.setAlpha(1);
                drawBrushLayout.setAlpha(1);
                stickerLayout.setAlpha(1);
                pieceControlList.setAlpha(1);
            }
        }, 1000);
        setLoading(false);

        // A white FilterState is the starting committed background, which cancelling the
        // background panel restores when no save has happened.
        pieceBackground = new FilterAdapter.FilterState(Color.parseColor("#ffffff"), "", true);
        colorList = (RecyclerView) findViewById(R.id.colorList);
        colorList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setHasFixedSize(true);
        colorList.setAdapter(new FilterAdapter(getApplicationContext(), this));

        radianList = (RecyclerView) findViewById(R.id.radianList);
        radianList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        radianList.setHasFixedSize(true);
        radianList.setAdapter(new FilterAdapter(getApplicationContext(), this, true));
        backgroundList = (RecyclerView) findViewById(R.id.backgroundList);
        backgroundList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setHasFixedSize(true);
        repeatBackgroundList = (RecyclerView) findViewById(R.id.repeat_backgroundList);
        repeatAdapter = new RepeatAdapter(this, null);
        repeatAdapter.notifyDataSetChanged();
        repeatBackgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        repeatBackgroundList.setAdapter(repeatAdapter);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        iconRecyclerView = (RecyclerView) findViewById(R.id.recycle_view_icon);
        colorRecyclerView = (RecyclerView) findViewById(R.id.recycle_view_color);
        colorRecyclerView2 = (RecyclerView) findViewById(R.id.recycle_view_color2);
        colorLayout = findViewById(R.id.layout_color);
        iconLayout = findViewById(R.id.layout_icon);
        sizeLayout = findViewById(R.id.layout_size);
        sortLayout = findViewById(R.id.layout_sort);
        ((ImageView) findViewById(R.id.image_flipX)).setImageLevel(2);
        ((ImageView) findViewById(R.id.image_flipY)).setImageLevel(2);
        bgColorLayout = (FrameLayout) findViewById(R.id.bgcolor);
        patterView = (PatterView) findViewById(R.id.patter_view);
        patterView.setOnClickListener(this);
        opacityImage = (ImageView) findViewById(R.id.img_opectiy);
        scaleImage = (ImageView) findViewById(R.id.img_scale);
        angleImage = (ImageView) findViewById(R.id.img_angle);
        flipImage = (ImageView) findViewById(R.id.img_flip);
        jitterImage = (ImageView) findViewById(R.id.img_jitter);
        findViewById(R.id.btn_opecity).setOnClickListener(this);
        findViewById(R.id.btn_shep).setOnClickListener(this);
        iconButton = (ImageView) findViewById(R.id.btn_icon);
        iconButton.setOnClickListener(this);
        sortButton = (ImageView) findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(this);
        sizeButton = (ImageView) findViewById(R.id.btn_size);
        sizeButton.setOnClickListener(this);
        colorPickButton = (ImageView) findViewById(R.id.btn_color);
        colorPickButton.setOnClickListener(this);
        findViewById(R.id.btn_vanilla_type).setOnClickListener(this);
        findViewById(R.id.btn_classy_type).setOnClickListener(this);
        findViewById(R.id.btn_chic_type).setOnClickListener(this);
        findViewById(R.id.btn_swank_type).setOnClickListener(this);
        findViewById(R.id.btn_flippy_type).setOnClickListener(this);
        findViewById(R.id.btn_ziggi_type).setOnClickListener(this);
        findViewById(R.id.btn_simpleton_type).setOnClickListener(this);
        findViewById(R.id.btn_twinkle_type).setOnClickListener(this);
        findViewById(R.id.btn_fly_type).setOnClickListener(this);
        findViewById(R.id.btn_scale).setOnClickListener(this);
        findViewById(R.id.btn_angle).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        findViewById(R.id.btn_jiter).setOnClickListener(this);
        findViewById(R.id.btn_flipX).setOnClickListener(this);
        findViewById(R.id.btn_flipY).setOnClickListener(this);
        findViewById(R.id.btn_flip_random).setOnClickListener(this);
        // The four pattern sub-panels start hidden. animateVisibility shows them again from the
        // pattern tabs in onClick.
        animateVisibility(colorLayout, false);
        animateVisibility(iconLayout, false);
        animateVisibility(sizeLayout, false);
        animateVisibility(sortLayout, false);
        opacityLayout = (RelativeLayout) findViewById(R.id.layout_opecity);
        flipLayout = (LinearLayout) findViewById(R.id.layout_flip);
        opacitySeekBar = (SeekBar) findViewById(R.id.seek_oprcity);
        // Each pattern seek bar gets its own listener class built on this activity.
        opacitySeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
        scaleSeekBar = (SeekBar) findViewById(R.id.seek_sclae);
        scaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekListener(this));
        angleSeekBar = (SeekBar) findViewById(R.id.seek_angle);
        angleSeekBar.setOnSeekBarChangeListener(new RotateSeekListener(this));
        sizeSeekBar = (SeekBar) findViewById(R.id.seek_size);
        sizeSeekBar.setOnSeekBarChangeListener(new ScaleRandomSeekListener(this));
        shapeButton = (ImageView) findViewById(R.id.ll_btn_shape);
        iconTabButton = (ImageView) findViewById(R.id.ll_btn_icon);
        shapeCardView = (CardView) findViewById(R.id.cardview_shape);
        iconTabButton.setOnClickListener(new ShowEditClickListener(this));
        shapeButton.setOnClickListener(new HideEditClickListener(this));
        patten1Layout = (LinearLayout) findViewById(R.id.patten1);
        patten2Layout = (LinearLayout) findViewById(R.id.patten2);
        patten3Layout = (LinearLayout) findViewById(R.id.patten3);
        patten4Layout = (LinearLayout) findViewById(R.id.patten4);
        patten5Layout = (LinearLayout) findViewById(R.id.patten5);
        patten6Layout = (LinearLayout) findViewById(R.id.patten6);
        patten7Layout = (LinearLayout) findViewById(R.id.patten7);
        patten8Layout = (LinearLayout) findViewById(R.id.patten8);
        patten9Layout = (LinearLayout) findViewById(R.id.patten9);
        // The pattern layer starts at half scale with the VANILLA type.
        patterView.setScale(0.5F);
        patterView.setPatterType(PatterView.PatternType.VANILLA);
        try {
            // Lists the files in the icon asset folder. If listing fails, iconNames stays null and
            // is passed to the adapter as it is.
            this.iconNames = getAssets().list("icon");
            Log.e("icon", "" + this.iconNames);
        } catch (IOException e) {
            e.printStackTrace();
        }

        iconAdapter = new IconListAdapter(this, this.iconNames);
        // Clears the shared icon selection before the grid binds.
        SelectionState.selectedIconPosition = -1;
        iconAdapter.notifyDataSetChanged();
        iconRecyclerView.setLayoutManager(new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false));
        iconRecyclerView.setAdapter(iconAdapter);
        this.iconColorAdapter = new ColorPickerAdapter(this, new IconColorCallback(this));
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorRecyclerView.setAdapter(this.iconColorAdapter);

        loadSavedImages();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, widthPixels);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        drawingView = (DrawingView) findViewById(R.id.drawing_view);
        drawingView.setDrawingColor(getResources().getColor(R.color.color1));

        brushStrokeSeekBar = (SeekBar) findViewById(R.id.brush_stroke);
        brushEraseSeekBar = (SeekBar) findViewById(R.id.brush_erase);
        brushActionImage = (ImageView) findViewById(R.id.action_brush);
        eraserActionImage = (ImageView) findViewById(R.id.action_eraser);
        undoActionImage = (ImageView) findViewById(R.id.action_undo);
        redoActionImage = (ImageView) findViewById(R.id.action_redo);

        brushActionImage.setOnClickListener(this);
        eraserActionImage.setOnClickListener(this);
        undoActionImage.setOnClickListener(this);
        redoActionImage.setOnClickListener(this);

        brushLayout = (RelativeLayout) findViewById(R.id.brush_rl);
        eraseLayout = (RelativeLayout) findViewById(R.id.erase_rl);

        // Brush SeekBars
        brushStrokeSeekBar.setOnSeekBarChangeListener(new StrokeSeekListener(this));
        // setProgress reports 30 to StrokeSeekListener when the bar was not already at 30.
        brushStrokeSeekBar.setProgress(30);

        brushEraseSeekBar.setOnSeekBarChangeListener(new EraseSeekListener(this));
        brushEraseSeekBar.setProgress(30);
        // The eraser button restores eraseStroke, so it starts at the bar's size.
        eraseStroke = 30;

        drawColorList = (RecyclerView) findViewById(R.id.recycle_drawcolor);
        drawColorAdapter = new ColorAdapter(this, new ColorSelectListener(this));
        drawColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        drawColorList.setAdapter(drawColorAdapter);

        exitDialog = (RelativeLayout) findViewById(R.id.exit_dilog);
        saveTextView = (TextView) findViewById(R.id.txt_save);
        cancelTextView = (TextView) findViewById(R.id.txt_cancle);
        exitTextView = (TextView) findViewById(R.id.txt_exit);

        this.saveTextView.setOnClickListener(new SaveClickListener(this));
        cancelTextView.setOnClickListener(new ConfirmClickListener(this));
        exitTextView.setOnClickListener(new ExitAdClickListener(this));

        loadBanner((LinearLayout) findViewById(R.id.ll_dadview));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The puzzle and drawing views share one params object sized to a square of the screen
        // width. The pattern and colour layers get their own object of the same size.
        // onAspectRatioChanged later gives all four new sizes.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) puzzleView.getLayoutParams();
        layoutParams2.width = layoutParams2.height = point.x;

        puzzleView.setLayoutParams(layoutParams2);
        drawingView.setLayoutParams(layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(layoutParams2.width, layoutParams2.height);
        patterView.setLayoutParams(layoutParams3);
        bgColorLayout.setLayoutParams(layoutParams3);

        params = new RelativeLayout.LayoutParams(layoutParams2.width, layoutParams2.height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        aspectRatio = new AspectRatio(1, 1);

        // All three drawing layers start at 1:1, matching the committed aspectRatio.
        puzzleView.setAspectRatio(new AspectRatio(1, 1));
        patterView.setAspectRatio(new AspectRatio(1, 1));
        drawingView.setAspectRatio(new AspectRatio(1, 1));

        // NONE means no panel is open. In that state the back key shows the exit dialog.
        editMode = EditMode.NONE;
        // From here on, CGENativeLibrary loads the images it names through loadImageCallback.
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);

        // Shape Select
        shapeView = (RelativeLayout) findViewById(R.id.relative_shaepview);
        shapeList = (RecyclerView) findViewById(R.id.shapelist);
        shapeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shapeList.setLayoutManager(shapeLayoutManager);
        // The shape strip starts hidden.
        shapeList.setVisibility(View.GONE);

        try {
            // Full-size shapes and their thumbnails are listed from two asset folders.
            // ShapeAdapter shows the thumbnails by index.
            this.shapeOriginalNames = getAssets().list("shape_original");
            this.shapeThumbNames = getAssets().list("shape_thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }

        noButtonLayout = (RelativeLayout) findViewById(R.id.rel_no);
        yesButtonLayout = (RelativeLayout) findViewById(R.id.rel_yes);
        noButtonLayout.setOnClickListener(this);
        yesButtonLayout.setOnClickListener(this);

        mainImageView = (ImageView) findViewById(R.id.mainImageView);
        maskImageView = (ImageView) findViewById(R.id.maskimgview);

        bottomTopLayout = (RelativeLayout) findViewById(R.id.bottomtoplayout);
        bottomTopLayout.setVisibility(View.GONE);

        maskLayout = (RelativeLayout) findViewById(R.id.maskrel);
        // The mask and its frame start INVISIBLE, so they keep their space in the layout without
        // being drawn.
        maskImageView.setVisibility(View.INVISIBLE);
        maskLayout.setVisibility(View.INVISIBLE);

        scaleUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up);
        ImageView yes = (ImageView) findViewById(R.id.yes);
        ImageView no = (ImageView) findViewById(R.id.no);

        saveProgressBar = (RelativeLayout) findViewById(R.id.save_progressbar);

        // A temp folder is created on external storage. When storage is mounted the temp PNG goes
        // there, otherwise it goes into app-private files.
        String root = Environment.getExternalStorageDirectory().toString();
        new File(root + "/" + "aa" + "/temp").mkdirs();
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempImageFile = new File(root + "/" + "aa" + "/temp/", "img_temp.png");
        } else {
            tempImageFile = new File(getFilesDir(), "img_temp.png");
        }

        // Creates the file now if it is missing. A failure is only logged, and the later write in
        // rel_yes opens the file again.
        try {
            tempImageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);

        // The first shape asset is loaded as the starting result bitmap. rel_yes replaces it with
        // a snapshot.
        resultBitmap = BitmapMerger.loadAssetBitmap(getApplicationContext(), "shape_original/shape_0.png");
        maskImageView.setOnTouchListener(new ShapeTouchListener());
        // ImageView.setAlpha(int) uses a 0 to 255 scale, so 80 is about 31% opaque. rel_yes raises
        // it to 255 before taking the snapshot.
        maskImageView.setAlpha(80);
        selectedShape = 0;

        // ShowUiRunnable runs 100 ms after onCreate.
        new Handler().postDelayed(new ShowUiRunnable(this), 100L);
    }

    /**
     * Frees the puzzle's pieces and resets its layout once the activity is destroyed. Any
     * exception from that is logged, so the result bitmap below is still recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            puzzleView.clearPieces();
            PuzzleLayout layout = puzzleView.puzzleLayout;
            if (layout != null) {
                layout.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After this, nothing may draw resultBitmap, because it is recycled.
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Closes whichever panel editMode says is open, and in several cases reapplies the committed
     * state, then returns editMode to NONE. When nothing is open and the exit dialog is hidden, it
     * shows the dialog and freezes the puzzle. The switch key is
     * ModeOrdinalMap.ordinalMap[editMode.ordinal()], so a new EditMode constant needs an entry
     * there. Exceptions inside the switch are logged, not passed on.
     */
    @Override
    public void onBackPressed() {
        EditMode editMode = EditMode.NONE;
        int i = 0;
        // The exit dialog appears only from the main screen, and only when it is not already
        // shown. Hiding the handles and disabling touch keep the puzzle still behind it.
        if (this.editMode == editMode && this.exitDialog.getVisibility() == View.GONE) {
            puzzleView.needDrawHandle = false;
            puzzleView.invalidate();
            puzzleView.setTouchEnable(false);
            this.exitDialog.setVisibility(View.VISIBLE);
        }

        // The shape-cutting view is hidden on every back press, before the mode switch runs.
        if (shapeView.getVisibility() == View.VISIBLE)
            shapeView.setVisibility(View.GONE);

        try {
            switch (ModeOrdinalMap.ordinalMap[this.editMode.ordinal()]) {
                // Slides the sticker panel away and gives the puzzle back its handles and touch.
                case 17:
                    puzzleView.needDrawHandle = true;
                    puzzleView.invalidate();
                    puzzleView.setTouchEnable(true);
                    slideDown(stickerLayout);
                    slideUp(constraintToolsList);
                    showSaveControl();
                    this.editMode = editMode;
                    return;
                // Cancelling the layout panel puts back the layout, padding, radius and ratio
                // recorded by imgSaveLayout, so any change made since the last save is dropped.
                case 1:
                case 2:
                case 3:
                    // when change Layout or Effect
                    slideDown(changeLayoutLayout);
                    slideUp(constraintToolsList);
                    showSaveControl();
                    restoreConstraints();
                    puzzleView.updateLayout(puzzleLayoutType);
                    puzzleView.setPiecePadding(piecePadding);
                    puzzleView.setPieceRadian(pieceRadius);
                    this.editMode = editMode;
                    getWindowManager().getDefaultDisplay().getSize(new Point());
                    // Resizes all four layers to the committed ratio before the puzzle takes that
                    // ratio.
                    onAspectRatioChanged(aspectRatio);
                    puzzleView.setAspectRatio(aspectRatio);
                    puzzleView.needDrawHandle = true;
                    puzzleView.invalidate();
                    puzzleView.setTouchEnable(true);
                    return;
                // Puts each drawable from pieceDrawables back on the piece with the same index. An
                // empty pieceDrawables changes nothing.
                case 4:
                    slideUp(constraintToolsList);
                    puzzleView.needDrawHandle = true;
                    puzzleView.invalidate();
                    puzzleView.setTouchEnable(true);
                    while (i < pieceDrawables.size()) {
                        puzzleView.getPuzzlePieces().get(i).setDrawable(pieceDrawables.get(i));
                        i++;
                    }
                    puzzleView.invalidate();
                    showSaveControl();
                    this.editMode = editMode;
                    return;
                // Closes the brush panel and clears any handled sticker. The drawing stays as it
                // is.
                case 5:
                    puzzleView.setHandlingSticker(null);
                    slideUp(constraintToolsList);
                    slideDown(drawBrushLayout);
                    showSaveControl();
                    puzzleView.needDrawHandle = true;
                    puzzleView.invalidate();
                    this.editMode = editMode;
                    puzzleView.setTouchEnable(true);
                    return;
                // Closes the pattern panel and clears any handled sticker, leaving the pattern as
                // it is.
                case 6:
                    puzzleView.setHandlingSticker(null);
                    slideUp(constraintToolsList);
                    slideDown(pattenBackgroundLayout);
                    showSaveControl();
                    puzzleView.needDrawHandle = true;
                    puzzleView.invalidate();
                    this.editMode = editMode;
                    puzzleView.setTouchEnable(true);
                    return;
                // Cancelling the background panel reapplies pieceBackground. Mode 0 uses its
                // colour and mode 2 its tiled drawable. Mode 1 uses its drawable, or reads color
                // as a resource id when no drawable is held.
                case 7:
                    slideUp(constraintToolsList);
                    slideDown(changeBackgroundLayout);
                    puzzleView.needDrawHandle = true;
                    puzzleView.invalidate();
                    puzzleView.setTouchEnable(true);
                    if (pieceBackground.isColor) {
                        puzzleView.setBackgroundResourceMode(0);
                        puzzleView.setBackgroundColor(pieceBackground.color);
                    } else if (pieceBackground.isRepeat) {
                        puzzleView.setBackgroundResourceMode(2);
                        puzzleView.setBackground(pieceBackground.drawable);
                    } else {
                        puzzleView.setBackgroundResourceMode(1);
                        FilterAdapter.FilterState state = pieceBackground;
                        Drawable drawable = state.drawable;
                        if (drawable != null) {
                            puzzleView.setBackground(drawable);
                        } else {
                            puzzleView.setBackgroundResource(state.color);
                        }
                    }
                    showSaveControl();
                    restoreConstraints();
                    this.editMode = editMode;
                    return;
                // Closes the per-piece controls, removes the 10 dp margin that showPieceControl
                // added, and clears the handled and previous pieces so nothing stays selected.
                case 8:
                    slideDown(pieceControlList);
                    slideUp(constraintToolsList);
                    showSaveControl();
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) pieceControlList.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    pieceControlList.setLayoutParams(layoutParams);
                    this.editMode = editMode;
                    puzzleView.setHandlingPiece(null);
                    puzzleView.setPreviousHandlingPiece(null);
                    puzzleView.invalidate();
                    this.editMode = editMode;
                    return;
                // This mode leaves nothing to close, so back does nothing further.
                case 9:
                    return;
                // Map values 10 to 16, and any ordinal the map leaves at 0, end up here.
                default:
                    EditModeFallback.handle();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the buttons wired to clickListener: the panel save and close buttons, the three
     * layout-panel tabs and the background-panel tabs. Close buttons go through onBackPressed, so
     * cancelling behaves like the back key. Save buttons record the current state into the fields
     * that onBackPressed restores from.
     */
    public void onControlClick(View view) {
        EditMode none = EditMode.NONE;
        switch (view.getId()) {
            // Closing the background, layout or pattern panel defers to onBackPressed for the
            // undo.
            case R.id.imgCloseBackground:
            case R.id.imgCloseLayout:
            case R.id.btn_patten_cancle:
                showSaveControl();
                onBackPressed();
                return;
            // Confirming the pattern closes its panel and every pattern sub-panel, keeps the
            // pattern, and gives the puzzle back its handles and touch.
            case R.id.btn_patten_right:
                slideDown(pattenBackgroundLayout);
                slideUp(constraintToolsList);
                showSaveControl();
                restoreConstraints();
                opacityLayout.setVisibility(View.GONE);
                puzzleView.needDrawHandle = true;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(true);
                animateVisibility(colorLayout, false);
                animateVisibility(iconLayout, false);
                animateVisibility(sizeLayout, false);
                animateVisibility(sortLayout, false);
                flipLayout.setVisibility(View.GONE);
                return;
            // Cancelling the brush takes any sticker out of edit mode and closes through
            // onBackPressed.
            case R.id.btn_brush_cancle:
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                pendingAction = 1;
                showSaveControl();
                onBackPressed();
                return;
            // Confirming the brush builds the drawing view's cache at high quality, turns the
            // cache off again, and closes through onBackPressed.
            case R.id.btn_brush_right:
                pendingAction = 1;
                drawingView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                drawingView.setDrawingCacheEnabled(true);
                drawingView.buildDrawingCache();
                Bitmap drawingCache = drawingView.getDrawingCache();
                drawingCache.copy(drawingCache.getConfig(), false);
                drawingView.setDrawingCacheEnabled(false);
                puzzleView.needDrawHandle = true;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(true);
                slideDown(drawBrushLayout);
                slideUp(constraintToolsList);
                showSaveControl();
                onBackPressed();
                return;
            // Records the puzzle's current background so a later cancel can restore it. In mode 0
            // the background is read as a ColorDrawable, so in that mode it must be a plain
            // colour.
            case R.id.imgSaveBackground:
                slideDown(changeBackgroundLayout);
                slideUp(constraintToolsList);
                showSaveControl();
                restoreConstraints();
                puzzleView.needDrawHandle = true;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(true);
                if (puzzleView.getBackgroundResourceMode() == 0) {
                    pieceBackground.isColor = true;
                    pieceBackground.isRepeat = false;
                    pieceBackground.color = ((ColorDrawable) puzzleView.getBackground()).getColor();
                    pieceBackground.drawable = null;
                } else if (puzzleView.getBackgroundResourceMode() == 1) {
                    pieceBackground.isColor = false;
                    pieceBackground.isRepeat = false;
                    pieceBackground.drawable = puzzleView.getBackground();
                } else {
                    pieceBackground.isColor = false;
                    pieceBackground.isRepeat = true;
                    pieceBackground.drawable = puzzleView.getBackground();
                }
                // editMode is reset here directly. Unlike the close buttons, this path does not go
                // through onBackPressed.
                this.editMode = none;
                return;
            // Commits the layout panel. The layout, radius, padding and ratio stored here are what
            // onBackPressed puts back on a later cancel.
            case R.id.imgSaveLayout:
                slideUp(constraintToolsList);
                slideDown(changeLayoutLayout);
                showSaveControl();
                restoreConstraints();
                puzzleLayoutType = puzzleView.getPuzzleLayout();
                pieceRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleView.needDrawHandle = true;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(true);
                aspectRatio = puzzleView.getAspectRatio();
                this.editMode = none;
                return;
            // Both sticker buttons close through onBackPressed. The save button first takes the
            // sticker out of edit mode.
            case R.id.imgCloseSticker:
                puzzleView.needDrawHandle = true;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(true);
                slideDown(stickerLayout);
                slideUp(constraintToolsList);
                showSaveControl();
                onBackPressed();
                return;
            case R.id.imgSaveSticker:
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                puzzleView.needDrawHandle = true;
                puzzleView.invalidate();
                puzzleView.setTouchEnable(true);
                slideDown(stickerLayout);
                slideUp(constraintToolsList);
                showSaveControl();
                onBackPressed();
                return;
            // Builds a blur list from each piece's current drawable, in piece order, and makes it
            // the active background tab.
            case R.id.tv_blur:
                ArrayList<Drawable> drawables = new ArrayList<>();
                for (PuzzlePiece puzzlePiece : puzzleView.getPuzzlePieces()) {
                    drawables.add(puzzlePiece.drawable);
                }
                FilterAdapter blurAdapter = new FilterAdapter(getApplicationContext(), this, drawables);
                blurAdapter.selectedIndex = -1;
                backgroundList.setAdapter(blurAdapter);
                backgroundList.setVisibility(View.VISIBLE);
                blurButton.setBackgroundResource(R.drawable.border_bottom);
                radianList.setVisibility(View.GONE);
                radianButton.setBackgroundResource(0);
                colorList.setVisibility(View.GONE);
                colorButton.setBackgroundResource(0);
                repeatBackgroundList.setVisibility(View.GONE);
                repeatDarkButton.setBackgroundResource(0);
                repeatGoldenButton.setBackgroundResource(0);
                repeatValentineButton.setBackgroundResource(0);
                repeatAnimalButton.setBackgroundResource(0);
                repeatDotButton.setBackgroundResource(0);
                repeatPatternButton.setBackgroundResource(0);
                return;
            case R.id.tv_change_border:
                showBorderPanel();
                return;
            case R.id.tv_change_layout:
                showLayoutPanel();
                return;
            case R.id.tv_change_ratio:
                showRatioPanel();
                return;
            case R.id.tv_color:
                showColorPanel();
                return;
            case R.id.tv_radian:
                radianList.setVisibility(View.VISIBLE);
                radianButton.setBackgroundResource(R.drawable.border_bottom);
                radianList.scrollToPosition(0);
                ((FilterAdapter) radianList.getAdapter()).selectedIndex = -1;
                radianList.getAdapter().notifyDataSetChanged();
                colorList.setVisibility(View.GONE);
                colorButton.setBackgroundResource(0);
                backgroundList.setVisibility(View.GONE);
                blurButton.setBackgroundResource(0);
                repeatBackgroundList.setVisibility(View.GONE);
                repeatDarkButton.setBackgroundResource(0);
                repeatGoldenButton.setBackgroundResource(0);
                repeatValentineButton.setBackgroundResource(0);
                repeatAnimalButton.setBackgroundResource(0);
                repeatDotButton.setBackgroundResource(0);
                repeatPatternButton.setBackgroundResource(0);
                return;
            // The six repeat-image tabs differ only in the repeatImageType they set (dark 1,
            // golden 2, valentine 3, animal 4, dot 5, pattern 6) and the button they underline.
            // Each one switches the puzzle to background mode 2 and clears RepeatAdapter's shared
            // selectedPosition before redrawing.
            case R.id.tv_repeatimg_dark:
                puzzleView.setBackgroundResourceMode(2);
                repeatImageType = 1;
                repeatBackgroundList.setVisibility(View.VISIBLE);
                repeatDarkButton.setBackgroundResource(R.drawable.border_bottom);
                repeatBackgroundList.scrollToPosition(0);
                colorList.setVisibility(View.GONE);
                colorButton.setBackgroundResource(0);
                backgroundList.setVisibility(View.GONE);
                blurButton.setBackgroundResource(0);
                radianList.setVisibility(View.GONE);
                radianButton.setBackgroundResource(0);
                repeatGoldenButton.setBackgroundResource(0);
                repeatValentineButton.setBackgroundResource(0);
                repeatAnimalButton.setBackgroundResource(0);
                repeatDotButton.setBackgroundResource(0);
                repeatPatternButton.setBackgroundResource(0);
                RepeatAdapter.selectedPosition = -1;
                repeatAdapter.notifyDataSetChanged();
                return;
            case R.id.tv_repeatimg_golden:
                puzzleView.setBackgroundResourceMode(2);
                repeatImageType = 2;
                repeatBackgroundList.setVisibility(View.VISIBLE);
                repeatGoldenButton.setBackgroundResource(R.drawable.border_bottom);
                repeatBackgroundList.scrollToPosition(0);
                colorList.setVisibility(View.GONE);
                colorButton.setBackgroundResource(0);
                backgroundList.setVisibility(View.GONE);
                blurButton.setBackgroundResource(0);
                radianList.setVisibility(View.GONE);
                radianButton.setBackgroundResource(0);
                repeatDarkButton.setBackgroundResource(0);
                repeatValentineButton.setBackgroundResource(0);
                repeatAnimalButton.setBackgroundResource(0);
                repeatDotButton.setBackgroundResource(0);
                repeatPatternButton.setBackgroundResource(0);
                RepeatAdapter.selectedPosition = -1;
                repeatAdapter.notifyDataSetChanged();
                return;
            case R.id.tv_repeatimg_valentine:
                puzzleView.setBackgroundResourceMode(2);
                repeatImageType = 3;
                repeatBackgroundList.setVisibility(View.VISIBLE);
                repeatValentineButton.setBackgroundResource(R.drawable.border_bottom);
                repeatBackgroundList.scrollToPosition(0);
                colorList.setVisibility(View.GONE);
                colorButton.setBackgroundResource(0);
                backgroundList.setVisibility(View.GONE);
                blurButton.setBackgroundResource(0);
                radianList.setVisibility(View.GONE);
                radianButton.setBackgroundResource(0);
                repeatDarkButton.setBackgroundResource(0);
                repeatGoldenButton.setBackgroundResource(0);
                repeatAnimalButton.setBackgroundResource(0);
                repeatDotButton.setBackgroundResource(0);
                repeatPatternButton.setBackgroundResource(0);
                RepeatAdapter.selectedPosition = -1;
                repeatAdapter.notifyDataSetChanged();
                return;
            case R.id.tv_repeatimg_animal:
                puzzleView.setBackgroundResourceMode(2);
                repeatImageType = 4;
                repeatBackgroundList.setVisibility(View.VISIBLE);
                repeatAnimalButton.setBackgroundResource(R.drawable.border_bottom);
                repeatBackgroundList.scrollToPosition(0);
                colorList.setVisibility(View.GONE);
                colorButton.setBackgroundResource(0);
                backgroundList.setVisibility(View.GONE);
                blurButton.setBackgroundResource(0);
                radianList.setVisibility(View.GONE);
                radianButton.setBackgroundResource(0);
                repeatDarkButton.setBackgroundResource(0);
                repeatGoldenButton.setBackgroundResource(0);
                repeatValentineButton.setBackgroundResource(0);
                repeatDotButton.setBackgroundResource(0);
                repeatPatternButton.setBackgroundResource(0);
                RepeatAdapter.selectedPosition = -1;
                repeatAdapter.notifyDataSetChanged();
                return;
            case R.id.tv_repeatimg_dot:
                puzzleView.setBackgroundResourceMode(2);
                repeatImageType = 5;
                repeatBackgroundList.setVisibility(View.VISIBLE);
                repeatDotButton.setBackgroundResource(R.drawable.border_bottom);
                repeatBackgroundList.scrollToPosition(0);
                colorList.setVisibility(View.GONE);
                colorButton.setBackgroundResource(0);
                backgroundList.setVisibility(View.GONE);
                blurButton.setBackgroundResource(0);
                radianList.setVisibility(View.GONE);
                radianButton.setBackgroundResource(0);
                repeatDarkButton.setBackgroundResource(0);
                repeatGoldenButton.setBackgroundResource(0);
                repeatValentineButton.setBackgroundResource(0);
                repeatAnimalButton.setBackgroundResource(0);
                repeatPatternButton.setBackgroundResource(0);
                RepeatAdapter.selectedPosition = -1;
                repeatAdapter.notifyDataSetChanged();
                return;
            case R.id.tv_repeatimg_patten:
                puzzleView.setBackgroundResourceMode(2);
                repeatImageType = 6;
                repeatBackgroundList.setVisibility(View.VISIBLE);
                repeatPatternButton.setBackgroundResource(R.drawable.border_bottom);
                repeatBackgroundList.scrollToPosition(0);
                colorList.setVisibility(View.GONE);
                colorButton.setBackgroundResource(0);
                backgroundList.setVisibility(View.GONE);
                blurButton.setBackgroundResource(0);
                radianList.setVisibility(View.GONE);
                radianButton.setBackgroundResource(0);
                repeatDarkButton.setBackgroundResource(0);
                repeatGoldenButton.setBackgroundResource(0);
                repeatValentineButton.setBackgroundResource(0);
                repeatAnimalButton.setBackgroundResource(0);
                repeatDotButton.setBackgroundResource(0);
                RepeatAdapter.selectedPosition = -1;
                repeatAdapter.notifyDataSetChanged();
                return;
            default:
        }
    }

    /**
     * Animates translationY from 0 to the view's height, moving the view down by its own height.
     * The view stays VISIBLE.
     */
    public void slideDown(View view) {
        ObjectAnimator.ofFloat(view, "translationY", 0.0F, view.getHeight()).start();
    }

    /**
     * Animates translationY from the view's height back to 0. Both slides start from a fixed
     * value, so a view that is already in place jumps before it animates.
     */
    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0F).start();
    }

    /**
     * Swaps the main tools for the per-piece controls, raises them 10 dp off the bottom, hides the
     * save bar, and enters PIECE mode with the given piece index.
     */
    public void showPieceControl(int piceIndex) {
        slideDown(constraintToolsList);
        slideUp(pieceControlList);
        hideSaveControl();
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) pieceControlList.getLayoutParams();
        layoutParams.bottomMargin = BitmapMerger.dpToPx(getApplicationContext(), 10);
        pieceControlList.setLayoutParams(layoutParams);
        editMode = EditMode.PIECE;
        selectedPiece = piceIndex;
    }

    public void showSaveControl() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void hideSaveControl() {
        saveControl.setVisibility(View.GONE);
    }

    /**
     * Runs the named filter over every drawable in pieceDrawables on a worker thread. See
     * ApplyFilterTask.
     */
    @Override
    public void applyFilter(String filter) {
        new ApplyFilterTask().execute(filter);
    }

    /**
     * Fits the ratio into the wrapper's current height and the screen width. When the denominator
     * is larger, it first tries the full height and falls back to the full width when that width
     * would not fit. Otherwise it tries the full width and falls back to the full height. With
     * getAspectRatio() 1.5, a 1080 screen and a wrapper 1600 tall, fitHeight is 720 and the size
     * is 1080 x 720. With a wrapper only 600 tall, the size is 900 x 600.
     */
    @Override
    public void onAspectRatioChanged(AspectRatio aspectRatio) {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The wrapper must already be laid out. A height of 0 gives a 0 x 0 size in the
        // height-first branch.
        int height = wrapPuzzleView.getHeight();
        int[] iArr;
        // Example: with getAspectRatio() 0.75, a wrapper 1600 tall and a 1080 screen, width is
        // 1200, which is not under 1080, so the size becomes 1080 x 1440.
        if (aspectRatio.denominator > aspectRatio.numerator) {
            int width = (int) (aspectRatio.getAspectRatio() * height);
            if (width < point.x) {
                iArr = new int[]{width, height};
            } else {
                iArr = new int[]{point.x, (int) (point.x / aspectRatio.getAspectRatio())};
            }
        } else {
            int fitHeight = (int) (point.x / aspectRatio.getAspectRatio());
            if (fitHeight > height) {
                iArr = new int[]{(int) (aspectRatio.getAspectRatio() * height), height};
            } else {
                iArr = new int[]{point.x, fitHeight};
            }
        }
        // The puzzle, pattern, drawing and colour layers always get the same size, so they stay on
        // top of each other.
        puzzleView.setLayoutParams(new FrameLayout.LayoutParams(iArr[0], iArr[1]));
        patterView.setLayoutParams(new FrameLayout.LayoutParams(iArr[0], iArr[1]));
        bgColorLayout.setLayoutParams(new FrameLayout.LayoutParams(iArr[0], iArr[1]));
        drawingView.setLayoutParams(new FrameLayout.LayoutParams(iArr[0], iArr[1]));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(wrapPuzzleView);
        // These pin the puzzle to all four sides of the wrapper so that it is centered.
        constraintSet.connect(puzzleView.getId(), ConstraintSet.TOP, wrapPuzzleView.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.LEFT, wrapPuzzleView.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.BOTTOM, wrapPuzzleView.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.RIGHT, wrapPuzzleView.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(wrapPuzzleView);
        puzzleView.setAspectRatio(aspectRatio);
        patterView.setAspectRatio(aspectRatio);
        drawingView.setAspectRatio(aspectRatio);
    }

    /**
     * Handles three pickers. Request 1000 returns a gallery photo for the shape cutter. Request
     * 34962 from EasyImage and request 20 each load one image, which is added as a new puzzle
     * piece.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from the shape-picker intent in btn_shep.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // The _data column holds the file path, which is decoded directly into the main image
            // view.
            String[] colum = {"_data"};
            Cursor cursor = this.getContentResolver().query(selectedImage, colum, null, null, null);
            cursor.moveToFirst();
            // Only the first row is read.
            selectedImagePath = cursor.getString(cursor.getColumnIndex(colum[0]));
            cursor.close();
            shapeView.setVisibility(View.VISIBLE);
            maskImageView.setAlpha(80);
            mainImageView.setImageBitmap(BitmapFactory.decodeFile(selectedImagePath));
        } else {
            // Every other result is first offered to EasyImage. Only a non-empty pick for request
            // 34962 loads an image, and an empty pick shows a toast.
            MatisseLauncher.getEasyImage(this).handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePickerError(Throwable e, MediaSource source) {
                    e.printStackTrace();
                }

                @Override
                public void onMediaFilesPicked(MediaFile[] images, MediaSource source) {
                    if (images.length > 0) {
                        if (requestCode == 34962) {
                            new LoadImageTask().execute(Uri.fromFile(images[0].file));
                        }
                    } else {
                        Toast.makeText(PuzzleViewActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCanceled(MediaSource source) {
                }
            });
            // Request 20 returns URIs under extra_result_selection. Only the first one is loaded
            // as a new piece.
            if (requestCode == 20 && resultCode == RESULT_OK && data.getParcelableArrayListExtra("extra_result_selection").get(0) != null) {
                Uri uri = (Uri) data.getParcelableArrayListExtra("extra_result_selection").get(0);
                new LoadImageTask().execute(uri);
            }
        }
    }

    /**
     * Shows or hides loadingView. Calls must pair true with false, since input stays blocked until
     * false clears the flag.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // Blocks touches while loading, and clearing it lets input through again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Works like restoreConstraints, but pins the wrapper's bottom to the top of the given view,
     * so the puzzle sits above an opened panel.
     */
    public final void constrainBelowView(View view) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(puzzleLayoutRoot);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.LEFT, puzzleLayoutRoot.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.BOTTOM, view.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.RIGHT, puzzleLayoutRoot.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(puzzleLayoutRoot);
    }

    /**
     * Builds filter thumbnails from a 100 x 100 thumbnail of the piece being handled, with the
     * loading overlay shown meanwhile. getHandlingPiece() is read on the worker thread without a
     * check, so a piece must be selected and its drawable must be a BitmapDrawable.
     */
    public class ThumbnailTask extends AsyncTask<Void, Void, List<Bitmap>> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... params) {
            return FilterUtils.createFilterThumbs(ThumbnailUtils.extractThumbnail(((BitmapDrawable) puzzleView.getHandlingPiece().drawable).getBitmap(), 100, 100));
        }

        @Override
        public void onPostExecute(List<Bitmap> result) {
            setLoading(false);
        }
    }

    /**
     * Writes the drawing-cache snapshot as a PNG named CollagePhoto plus the current milliseconds.
     * On API 29 and above it goes through MediaStore, below that it becomes a file in DCIM/Mirror.
     * In both cases the task broadcasts a media scan for the new URI and stores that URI in
     * imageUri.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {
        public PuzzleViewActivity activity = PuzzleViewActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... unused) {
            try {
                String filename = "CollagePhoto" + System.currentTimeMillis() + ".png";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imageUri = saveToMediaStore(getApplicationContext(), drawingCacheBitmap, Bitmap.CompressFormat.PNG, "image/png", filename);
                } else {
                    File filepath = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).toString() + "/Mirror");
                    filepath.mkdirs();
                    File imagePathDir = new File(filepath, filename);
                    // A file with the same name is replaced. The millisecond timestamp makes a
                    // clash rare.
                    if (imagePathDir.exists()) {
                        imagePathDir.delete();
                    }
                    if (!imagePathDir.exists())
                        imagePathDir.createNewFile();
                    try (FileOutputStream fos = new FileOutputStream(imagePathDir)) {
                        drawingCacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                    imageUri = Uri.fromFile(imagePathDir);
                }
                /* Ask the media scanner to index the saved image */
                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(imageUri);
                sendBroadcast(intent);
                return filename;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * filename is null when the save failed; then the user is told so, and neither the ad nor
         * the share screen follows.
         */
        @Override
        public void onPostExecute(String filename) {
            // Nothing is shown once the activity is finishing.
            if (!isFinishing()) {
                // Turns off the cache the save button enabled, which also releases
                // drawingCacheBitmap.
                saveView.setDrawingCacheEnabled(false);
                if (filename == null) {
                    Toast.makeText(PuzzleViewActivity.this, "Save failed!", Toast.LENGTH_SHORT).show();
                } else {
                    InterstitialAdManager.getInstance().showAd(PuzzleViewActivity.this, new SaveAdCallback(this));
                }
            }
        }
    }

    /**
     * Filters every drawable in pieceDrawables with one named filter on a worker thread, then sets
     * result i on piece i. Every entry must be a BitmapDrawable, and pieceDrawables must not hold
     * more entries than there are pieces. onBackPressed's fourth case puts these same drawables
     * back.
     */
    public class ApplyFilterTask extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(String... params) {
            ArrayList<Bitmap> filtered = new ArrayList<>();
            for (Drawable drawable : pieceDrawables) {
                filtered.add(FilterUtils.applyNamedFilter(((BitmapDrawable) drawable).getBitmap(), params[0]));
            }
            return filtered;
        }

        @Override
        public void onPostExecute(List<Bitmap> result) {
            for (int i = 0; i < result.size(); i++) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), result.get(i));
                // Anti-aliasing and bitmap filtering smooth the edges when the piece is scaled or
                // rotated.
                bitmapDrawable.setAntiAlias(true);
                bitmapDrawable.setFilterBitmap(true);
                puzzleView.getPuzzlePieces().get(i).setDrawable(bitmapDrawable);
            }
            puzzleView.invalidate();
            setLoading(false);
        }
    }

    /**
     * Builds the filter list from a 100 x 100 thumbnail of the first piece, so at least one piece
     * must be loaded. On completion it fills filterList, slides the main tools away, and turns off
     * the puzzle's handles and touch.
     */
    public class PieceThumbnailTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Void doInBackground(Void... params) {
            // filterBitmaps is cleared and refilled here on the worker thread. The adapter reads
            // it only after onPostExecute.
            filterBitmaps.clear();
            filterBitmaps.addAll(FilterUtils.createFilterThumbs(ThumbnailUtils.extractThumbnail(((BitmapDrawable) puzzleView.getPuzzlePieces().get(0).drawable).getBitmap(), 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            filterList.setAdapter(new FilterListAdapter(filterBitmaps, PuzzleViewActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.filterNames)));
            slideDown(constraintToolsList);
            setLoading(false);
            puzzleView.needDrawHandle = false;
            puzzleView.invalidate();
            puzzleView.setTouchEnable(false);
        }
    }

    /**
     * Builds thumbnails for the piece being handled, then opens FilterDialogFragment for that
     * piece.
     */
    public class OpenFilterTask extends AsyncTask<Void, Void, List<Bitmap>> {

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... params) {
            return FilterUtils.createFilterThumbs(ThumbnailUtils.extractThumbnail(((BitmapDrawable) puzzleView.getHandlingPiece().drawable).getBitmap(), 100, 100));
        }

        @Override
        public void onPostExecute(List<Bitmap> result) {
            setLoading(false);
            // The piece can be deselected while the thumbnails are built, so it is checked again
            // before the dialog opens.
            if (puzzleView.getHandlingPiece() != null) {
                PuzzleViewActivity activity = PuzzleViewActivity.this;
                Bitmap bitmap = ((BitmapDrawable) puzzleView.getHandlingPiece().drawable).getBitmap();
                FilterDialogFragment fragment = new FilterDialogFragment();
                // The source bitmap is passed through a static field of the fragment, so only one
                // filter dialog at a time can have its own source.
                FilterDialogFragment.sourceBitmap = bitmap;
                fragment.listener = activity;
                fragment.thumbnails = result;
                fragment.show(activity.getSupportFragmentManager(), "FilterDialogFragment");
            }
        }
    }

    // Maps EditMode ordinals to the cases handled in onBackPressed
    public static class ModeOrdinalMap {
        /**
         * Index is an EditMode ordinal and value is the case label in onBackPressed. The 18 slots
         * cover ordinals 0 to 17. For example, ordinal 5 maps to 17, ordinal 3 to 4 and ordinal 0
         * to 9. Slot 2 is never set and stays 0. That value, and the values 10 to 16, reach only
         * the default branch of that switch.
         */
        public static final int[] ordinalMap = new int[18];

        static {
            ordinalMap[7] = 1;
            ordinalMap[8] = 2;
            ordinalMap[9] = 3;
            ordinalMap[3] = 4;
            ordinalMap[1] = 5;
            ordinalMap[17] = 6;
            ordinalMap[10] = 7;
            ordinalMap[16] = 8;
            ordinalMap[0] = 9;
            ordinalMap[15] = 10;
            ordinalMap[12] = 11;
            ordinalMap[13] = 12;
            ordinalMap[11] = 13;
            ordinalMap[14] = 15;
            ordinalMap[6] = 16;
            ordinalMap[5] = 17;
            try {
                ordinalMap[4] = 14;
            } catch (NoSuchFieldError ignored) {
            }
        }
    }

    /**
     * Decodes one image URI, turns it upright from its EXIF orientation, caps both sides at 1280
     * keeping the proportions, and adds it as a new puzzle piece.
     */
    public class LoadImageTask extends AsyncTask<Uri, Integer, Bitmap> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(Uri... params) {
            try {
                Uri uri = params[0];
                Bitmap bitmap0 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ExifInterface exif;
                // EXIF is read from its own stream, which try-with-resources closes.
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    exif = new ExifInterface(in);
                }
                Bitmap bitmap = BitmapMerger.rotateBitmap(bitmap0, exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL));
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                // For 4000 x 3000, max is 3.125, so the bitmap is scaled to 1280 x 960. A bitmap
                // with both sides at or under 1280 is kept as it is.
                float max = Math.max(width / 1280.0F, height / 1280.0F);
                if (max > 1.0f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width / max), (int) (height / max), false);
                }
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            setLoading(false);
            // A null result is passed to addPiece as it is.
            puzzleView.addPiece(result, "");
        }
    }

    /**
     * Handles the buttons wired to the activity itself: pattern tool tabs and pattern types, the
     * brush, eraser, undo and redo actions, and the shape cutter's no and yes buttons. Each
     * pattern tool (opacity, scale, angle, flip, jitter) marks its own image as selected and shows
     * only its own seek bar or row.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_angle) {
            opacityImage.setSelected(false);
            scaleImage.setSelected(false);
            angleImage.setSelected(true);
            flipImage.setSelected(false);
            jitterImage.setSelected(false);
            opacitySeekBar.setVisibility(View.GONE);
            scaleSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.GONE);
            flipLayout.setVisibility(View.GONE);
            angleSeekBar.setVisibility(View.VISIBLE);
            opacityLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_vanilla_type) {
            // Pattern types map to highlighted tiles as vanilla 1, classy 2, chic 3, swank 4,
            // flippy 5, ziggi 6, fly 7, simpleton 8 and twinkle 9. Each branch clears the other
            // eight tiles.
            patten1Layout.setBackgroundResource(R.drawable.round_corner);
            patten2Layout.setBackgroundResource(0);
            patten3Layout.setBackgroundResource(0);
            patten4Layout.setBackgroundResource(0);
            patten5Layout.setBackgroundResource(0);
            patten6Layout.setBackgroundResource(0);
            patten7Layout.setBackgroundResource(0);
            patten8Layout.setBackgroundResource(0);
            patten9Layout.setBackgroundResource(0);
            patterView.setPatterType(PatterView.PatternType.VANILLA);
        } else if (v.getId() == R.id.btn_ziggi_type) {
            patterView.setPatterType(PatterView.PatternType.ZINGGI);
            patten6Layout.setBackgroundResource(R.drawable.round_corner);
            patten1Layout.setBackgroundResource(0);
            patten2Layout.setBackgroundResource(0);
            patten3Layout.setBackgroundResource(0);
            patten4Layout.setBackgroundResource(0);
            patten5Layout.setBackgroundResource(0);
            patten7Layout.setBackgroundResource(0);
            patten8Layout.setBackgroundResource(0);
            patten9Layout.setBackgroundResource(0);
        } else if (v.getId() == R.id.patter_view) {
            // no action for taps on the pattern itself
        } else if (v.getId() == R.id.btn_opecity) {
            opacityImage.setSelected(true);
            scaleImage.setSelected(false);
            angleImage.setSelected(false);
            flipImage.setSelected(false);
            jitterImage.setSelected(false);
            scaleSeekBar.setVisibility(View.GONE);
            angleSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.GONE);
            flipLayout.setVisibility(View.GONE);
            opacitySeekBar.setVisibility(View.VISIBLE);
            opacityLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_shep) {
            // Hides the pattern panel and opens the gallery with request code 1000, which
            // onActivityResult handles.
            slideDown(pattenBackgroundLayout);
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
        } else if (v.getId() == R.id.btn_color) {
            // Each press of this tab builds a new colour adapter, and that adapter's selection
            // callback does nothing.
            colorPickButton.setBackgroundResource(R.drawable.border_bottom);
            iconButton.setBackgroundResource(0);
            sizeButton.setBackgroundResource(0);
            sortButton.setBackgroundResource(0);
            opacityLayout.setVisibility(View.GONE);
            flipLayout.setVisibility(View.GONE);
            animateVisibility(sizeLayout, false);
            animateVisibility(iconLayout, false);
            animateVisibility(sortLayout, false);
            animateVisibility(colorLayout, true);

            colorListAdapter = new ColorListAdapter(this, new ColorListAdapter.OnColorSelectListener() {
                public void onImageSelected(int index, int selectedImage) {
                }
            });

            colorRecyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            colorRecyclerView2.setAdapter(colorListAdapter);
        } else if (v.getId() == R.id.btn_icon) {
            iconButton.setBackgroundResource(R.drawable.border_bottom);
            sortButton.setBackgroundResource(0);
            sizeButton.setBackgroundResource(0);
            colorPickButton.setBackgroundResource(0);
            opacityLayout.setVisibility(View.GONE);
            flipLayout.setVisibility(View.GONE);
            animateVisibility(sizeLayout, false);
            animateVisibility(iconLayout, true);
            animateVisibility(sortLayout, false);
            animateVisibility(colorLayout, false);
        } else if (v.getId() == R.id.btn_chic_type) {
            patterView.setPatterType(PatterView.PatternType.CHIC);
            patten3Layout.setBackgroundResource(R.drawable.round_corner);
            patten1Layout.setBackgroundResource(0);
            patten2Layout.setBackgroundResource(0);
            patten4Layout.setBackgroundResource(0);
            patten5Layout.setBackgroundResource(0);
            patten6Layout.setBackgroundResource(0);
            patten7Layout.setBackgroundResource(0);
            patten8Layout.setBackgroundResource(0);
            patten9Layout.setBackgroundResource(0);
        } else if (v.getId() == R.id.btn_classy_type) {
            patterView.setPatterType(PatterView.PatternType.CLASSY);
            patten2Layout.setBackgroundResource(R.drawable.round_corner);
            patten1Layout.setBackgroundResource(0);
            patten3Layout.setBackgroundResource(0);
            patten4Layout.setBackgroundResource(0);
            patten5Layout.setBackgroundResource(0);
            patten6Layout.setBackgroundResource(0);
            patten7Layout.setBackgroundResource(0);
            patten8Layout.setBackgroundResource(0);
            patten9Layout.setBackgroundResource(0);
        } else if (v.getId() == R.id.btn_flip) {
            opacityImage.setSelected(false);
            scaleImage.setSelected(false);
            angleImage.setSelected(false);
            flipImage.setSelected(true);
            jitterImage.setSelected(false);
            angleSeekBar.setVisibility(View.GONE);
            scaleSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.GONE);
            opacitySeekBar.setVisibility(View.GONE);
            flipLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_flipX) {
            flipXImage = (ImageView) findViewById(R.id.image_flipX);
            // Level 1 marks flip on and level 2 marks it off. onCreate starts both flip icons at
            // 2.
            if (patterView.flipX) {
                patterView.setFlipX(false);
                flipXImage.setImageLevel(2);
            } else {
                patterView.setFlipX(true);
                flipXImage.setImageLevel(1);
            }
        } else if (v.getId() == R.id.btn_sort) {
            sortButton.setBackgroundResource(R.drawable.border_bottom);
            iconButton.setBackgroundResource(0);
            sizeButton.setBackgroundResource(0);
            colorPickButton.setBackgroundResource(0);
            opacityLayout.setVisibility(View.GONE);
            flipLayout.setVisibility(View.GONE);
            animateVisibility(sortLayout, true);
            animateVisibility(sizeLayout, false);
            animateVisibility(iconLayout, false);
            animateVisibility(colorLayout, false);
        } else if (v.getId() == R.id.btn_size) {
            sizeButton.setBackgroundResource(R.drawable.border_bottom);
            iconButton.setBackgroundResource(0);
            sortButton.setBackgroundResource(0);
            colorPickButton.setBackgroundResource(0);
            opacityImage.setSelected(false);
            scaleImage.setSelected(false);
            angleImage.setSelected(false);
            flipImage.setSelected(false);
            jitterImage.setSelected(false);
            animateVisibility(sizeLayout, true);
            animateVisibility(iconLayout, false);
            animateVisibility(sortLayout, false);
            animateVisibility(colorLayout, false);
        } else if (v.getId() == R.id.btn_flipY) {
            flipYImage = (ImageView) findViewById(R.id.image_flipY);
            if (patterView.flipY) {
                patterView.setFlipY(false);
                flipYImage.setImageLevel(2);
            } else {
                patterView.setFlipY(true);
                flipYImage.setImageLevel(1);
            }
        } else if (v.getId() == R.id.btn_flip_random) {
            patterView.random();
        } else if (v.getId() == R.id.btn_flippy_type) {
            patterView.setPatterType(PatterView.PatternType.FLIPPY);
            patten5Layout.setBackgroundResource(R.drawable.round_corner);
            patten1Layout.setBackgroundResource(0);
            patten2Layout.setBackgroundResource(0);
            patten3Layout.setBackgroundResource(0);
            patten4Layout.setBackgroundResource(0);
            patten6Layout.setBackgroundResource(0);
            patten7Layout.setBackgroundResource(0);
            patten8Layout.setBackgroundResource(0);
            patten9Layout.setBackgroundResource(0);
        } else if (v.getId() == R.id.btn_fly_type) {
            patterView.setPatterType(PatterView.PatternType.FLY);
            patten7Layout.setBackgroundResource(R.drawable.round_corner);
            patten1Layout.setBackgroundResource(0);
            patten2Layout.setBackgroundResource(0);
            patten3Layout.setBackgroundResource(0);
            patten4Layout.setBackgroundResource(0);
            patten5Layout.setBackgroundResource(0);
            patten6Layout.setBackgroundResource(0);
            patten8Layout.setBackgroundResource(0);
            patten9Layout.setBackgroundResource(0);
        } else if (v.getId() == R.id.btn_jiter) {
            opacityImage.setSelected(false);
            scaleImage.setSelected(false);
            angleImage.setSelected(false);
            flipImage.setSelected(false);
            jitterImage.setSelected(true);
            opacityLayout.setVisibility(View.VISIBLE);
            angleSeekBar.setVisibility(View.GONE);
            scaleSeekBar.setVisibility(View.GONE);
            opacitySeekBar.setVisibility(View.GONE);
            flipLayout.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.VISIBLE);
            sizeLayout.setVisibility(View.VISIBLE);
            // The jitter bar's range is set to 0 to 4 each time this tab opens.
            sizeSeekBar.setMax(4);
        } else if (v.getId() == R.id.btn_scale) {
            scaleImage.setSelected(true);
            opacityImage.setSelected(false);
            angleImage.setSelected(false);
            flipImage.setSelected(false);
            jitterImage.setSelected(false);
            opacitySeekBar.setVisibility(View.GONE);
            angleSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.GONE);
            flipLayout.setVisibility(View.GONE);
            scaleSeekBar.setVisibility(View.VISIBLE);
            opacityLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_simpleton_type) {
            patterView.setPatterType(PatterView.PatternType.SIMPLETON);
            patten8Layout.setBackgroundResource(R.drawable.round_corner);
            patten1Layout.setBackgroundResource(0);
            patten2Layout.setBackgroundResource(0);
            patten3Layout.setBackgroundResource(0);
            patten4Layout.setBackgroundResource(0);
            patten5Layout.setBackgroundResource(0);
            patten6Layout.setBackgroundResource(0);
            patten7Layout.setBackgroundResource(0);
            patten9Layout.setBackgroundResource(0);
        } else if (v.getId() == R.id.btn_swank_type) {
            patterView.setPatterType(PatterView.PatternType.SWANK);
            patten4Layout.setBackgroundResource(R.drawable.round_corner);
            patten1Layout.setBackgroundResource(0);
            patten2Layout.setBackgroundResource(0);
            patten3Layout.setBackgroundResource(0);
            patten5Layout.setBackgroundResource(0);
            patten6Layout.setBackgroundResource(0);
            patten7Layout.setBackgroundResource(0);
            patten8Layout.setBackgroundResource(0);
            patten9Layout.setBackgroundResource(0);
        } else if (v.getId() == R.id.btn_twinkle_type) {
            patterView.setPatterType(PatterView.PatternType.TWINKLE);
            patten9Layout.setBackgroundResource(R.drawable.round_corner);
            patten1Layout.setBackgroundResource(0);
            patten2Layout.setBackgroundResource(0);
            patten3Layout.setBackgroundResource(0);
            patten4Layout.setBackgroundResource(0);
            patten5Layout.setBackgroundResource(0);
            patten6Layout.setBackgroundResource(0);
            patten7Layout.setBackgroundResource(0);
            patten8Layout.setBackgroundResource(0);
        } else if (v.getId() == R.id.action_brush) {
            brushActionImage.setBackgroundResource(R.drawable.border_bottom);
            eraserActionImage.setBackgroundResource(0);
            redoActionImage.setBackgroundResource(0);
            undoActionImage.setBackgroundResource(0);

            // remember the eraser size and restore the brush size
            eraseStroke = brushEraseSeekBar.getProgress();
            drawingView.setDrawingStroke(brushStroke);
            // -1 clears the shared draw-colour selection, so no swatch shows as chosen after the
            // switch.
            SelectionState.selectedPosition = -1;
            drawColorAdapter.notifyDataSetChanged();

            eraseLayout.setVisibility(View.GONE);

            drawColorList.setVisibility(View.VISIBLE);
            brushLayout.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.action_eraser) {
            eraserActionImage.setBackgroundResource(R.drawable.border_bottom);
            brushActionImage.setBackgroundResource(0);
            redoActionImage.setBackgroundResource(0);
            undoActionImage.setBackgroundResource(0);

            // remember the brush size and restore the eraser size
            brushStroke = brushStrokeSeekBar.getProgress();
            drawingView.setEraseStroke(eraseStroke);

            brushLayout.setVisibility(View.GONE);

            drawColorList.setVisibility(View.GONE);
            eraseLayout.setVisibility(View.VISIBLE);
            // erase() switches the drawing view to erasing once the eraser size has been set.
            drawingView.erase();
        } else if (v.getId() == R.id.action_undo) {
            undoActionImage.setBackgroundResource(R.drawable.border_bottom);
            eraserActionImage.setBackgroundResource(0);
            redoActionImage.setBackgroundResource(0);
            brushActionImage.setBackgroundResource(0);

            drawingView.onClickUndo();

        } else if (v.getId() == R.id.action_redo) {
            redoActionImage.setBackgroundResource(R.drawable.border_bottom);
            eraserActionImage.setBackgroundResource(0);
            undoActionImage.setBackgroundResource(0);
            brushActionImage.setBackgroundResource(0);

            drawingView.onClickRedo();
        } else if (v.getId() == R.id.rel_no) {
            // finish() closes the whole activity, not just the shape view.
            finish();

        } else if (v.getId() == R.id.rel_yes) {
            // Cuts the picked photo to the shape. It snapshots maskLayout, scales the photo to the
            // snapshot's size, keeps the photo only where the snapshot has alpha, and sends the
            // result to SaveToFileTask for cropping and saving.
            saveProgressBar.setVisibility(View.VISIBLE);
            // At full opacity the mask draws at full strength into the snapshot below.
            maskImageView.setAlpha(255);
            mainImageView.setVisibility(View.VISIBLE);

            // maskLayout must be laid out, because a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap3 = Bitmap.createBitmap(maskLayout.getWidth(), maskLayout.getHeight(), Bitmap.Config.ARGB_8888);
            maskLayout.draw(new Canvas(bitmap3));

            // The snapshot is also written to tempImageFile. A write error is only logged.
            try (FileOutputStream out = new FileOutputStream(tempImageFile)) {
                bitmap3.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }

            resultBitmap = bitmap3;

            Bitmap bitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
            int width = resultBitmap.getWidth();
            int height = resultBitmap.getHeight();

            Bitmap resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Stretches the photo to cover the snapshot exactly, without keeping its proportions.
            // A 1080 x 1620 photo going into a 540 x 540 snapshot gets scaleX 0.5 and scaleY about
            // 0.333.
            float scaleX = width / (float) bitmap.getWidth();
            float scaleY = height / (float) bitmap.getHeight();
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY, 0, 0);

            Canvas canvas = new Canvas(resizedBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

            maskBitmap = resizedBitmap;

            Bitmap original = resultBitmap;

            Bitmap bitmap2 = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap2);
            Paint paint = new Paint();
            // DST_IN keeps what is already drawn, the scaled photo, wherever the shape snapshot
            // drawn over it has alpha, scaled by that alpha, and clears everything else.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas2.drawBitmap(resizedBitmap, 0, 0, null);
            canvas2.drawBitmap(original, 0, 0, paint);
            paint.setXfermode(null);

            maskedBitmap = bitmap2;

            puzzleView.setBackgroundColor(Color.TRANSPARENT);
            patterView.setVisibility(View.VISIBLE);
            new SaveToFileTask().execute();
        }
    }

    /**
     * Crops maskedBitmap to its visible pixels on a worker thread. It then writes the result into
     * the app's Files folder, where loadSavedImages finds it, and makes it the pattern's icon.
     */
    public class SaveToFileTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        // Crops the masked image to the bounds of its non-transparent pixels
        @Override
        public Bitmap doInBackground(Void... unused) {
            // Four scans find the first column from the left, the last column from the right, and
            // the first and last rows that hold a visible pixel.
            Bitmap b = maskedBitmap;

            int imgHeight = b.getHeight();
            int imgWidth = b.getWidth();

            // A pixel counts as visible when its ARGB value is not 0. The outer loop condition
            // stops each scan at the first column or row that has such a pixel.
            int smallX = -1;
            for (int i = 0; i < imgWidth && smallX == -1; i++) {
                for (int j = 0; j < imgHeight; j++) {
                    if (b.getPixel(i, j) != Color.TRANSPARENT) {
                        smallX = i;
                        break;
                    }
                }
            }

            int largeX = -1;
            for (int i = imgWidth - 1; i >= 0 && largeX == -1; i--) {
                for (int j = 0; j < imgHeight; j++) {
                    if (b.getPixel(i, j) != Color.TRANSPARENT) {
                        largeX = i;
                        break;
                    }
                }
            }

            int smallY = -1;
            for (int i = 0; i < imgHeight && smallY == -1; i++) {
                for (int j = 0; j < imgWidth; j++) {
                    if (b.getPixel(j, i) != Color.TRANSPARENT) {
                        smallY = i;
                        break;
                    }
                }
            }

            int largeY = -1;
            for (int i = imgHeight - 1; i >= 0 && largeY == -1; i--) {
                for (int j = 0; j < imgWidth; j++) {
                    if (b.getPixel(j, i) != Color.TRANSPARENT) {
                        largeY = i;
                        break;
                    }
                }
            }
            // -1 means no visible pixel was found; then the image is kept whole.
            if (smallX == -1) {
                return b;
            }
            // For a 100x100 bitmap with pixels in columns 10..89 and rows 20..79, the scans give
            // smallX 10, largeX 89, smallY 20 and largeY 79. The crop is then 80x60, starting at
            // (10,20).
            return Bitmap.createBitmap(b, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
        }

        @Override
        @SuppressLint("WrongThread")
        public void onPostExecute(Bitmap bitmap) {
            // The file write below runs on the main thread, unlike the crop.
            super.onPostExecute(bitmap);
            Log.e("image", "save image called");
            savedBitmap = bitmap;

            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            String paths = "/Android/data/" + getApplicationContext().getPackageName() + "/Files";
            File myDir = new File(root + paths);
            myDir.mkdirs();

            // Names are MI_ plus the date and time to the second, the prefix loadSavedImages
            // lists. Two saves in the same second share a name, and the second one replaces the
            // first.
            String filename = "MI_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            filename += ".png";
            File file2 = new File(myDir, filename);

            Log.e("file2", "" + filename);

            try (FileOutputStream out = new FileOutputStream(file2)) {
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                // The media scanner is told about the file, and ScanCompletedListener receives its
                // result.
                MediaScannerConnection.scanFile(PuzzleViewActivity.this, new String[]{file2.getAbsolutePath()}, null,
                        new ScanCompletedListener(PuzzleViewActivity.this));

                // The new file becomes the pattern's icon, the shape view closes, and the pattern
                // panel slides back up.
                patterView.setPathIcon(Uri.fromFile(file2));
                shapeView.setVisibility(View.GONE);
                slideUp(pattenBackgroundLayout);
                // Cleared first because loadSavedImages appends to this list.
                savedImageItems.clear();
                loadSavedImages();
                // Shape selection moves to position 0 and the icon selection is cleared, then the
                // icon grid redraws.
                SelectionState.selectedShapePosition = 0;
                SelectionState.selectedIconPosition = -1;
                iconAdapter.notifyDataSetChanged();
                saveProgressBar.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
                saveProgressBar.setVisibility(View.GONE);
                Toast.makeText(PuzzleViewActivity.this, "Save failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lists shape thumbnails from the shape_thumb assets and frames the one at selectedShape.
     * names is set only when type is 1.
     */
    public class ShapeAdapter extends RecyclerView.Adapter {
        public PuzzleViewActivity activity = PuzzleViewActivity.this;
        public Context context;
        public String[] names;
        public int type;

        /**
         * context is used to open the asset thumbnails in onBindViewHolder.
         */
        public ShapeAdapter(Context context, int type) {
            this.context = context;
            if (type == 1) {
                names = shapeThumbNames;
            }
            this.type = type;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ShapeViewHolder holder = (ShapeViewHolder) viewHolder;
            holder.image.setBackgroundResource(0);
            InputStream ims = null;
            // Each bind opens the thumbnail asset for this position and closes it after decoding.
            // selectedFrame is shown only for the selectedShape position.
            if (type == 1) {
                try {
                    ims = context.getAssets().open("shape_thumb/" + shapeThumbNames[holder.getBindingAdapterPosition()]);
                    if (holder.getBindingAdapterPosition() == selectedShape) {
                        holder.selectedFrame.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedFrame.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            holder.image.setImageBitmap(BitmapFactory.decodeStream(ims));
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A new click listener tied to this holder is made on every bind.
            holder.image.setOnClickListener(new ShapeItemClickListener(this, holder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shap_photo_item, viewGroup, false);
            return new ShapeViewHolder(view);
        }

        /**
         * Holds the thumbnail image and the frame that marks the selected shape.
         */
        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public LinearLayout selectedFrame;

            public ShapeViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.shapeimages);
                selectedFrame = (LinearLayout) view.findViewById(R.id.loutSelectedFrame);
            }
        }
    }

}
