/*
 * Draws a fixed 20 by 31 grid of icon tiles as a repeating pattern. Every tile shares one icon
 * bitmap and a second bitmap made from it by BitmapMerger.createMirror. The constructor loads both
 * before building the grid, and the icon setters load new ones and hand them to every tile.
 * onMeasure stores the view centre and calls layoutTiles, which turns scale, padding, spacing and
 * shear into each tile's position and size. onDraw then paints each laid-out tile rotated about
 * its own centre, while the pattern, flip, rotate and scale setters change per-tile rotation,
 * scale and the dirty flag, then re-layout or just redraw.
 */
package com.ixmezo.mirrorcollage.collage.patten;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.geometry.AspectRatio;
import app.photo.image.bitmap.util.BitmapMerger;
import mirror.collage.picker.ScaledBitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

public class PatterView extends View {
    public int padding = 50;
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Indexed [row][column], 20 rows by 31 columns, 620 tiles; every loop in this class hard-codes
     * these bounds, so resizing the array means changing each of them.
     */
    public ScaledBitmap[][] tiles = new ScaledBitmap[20][31];
    public float scale = 1;
    public float spacingScale = 1;
    /**
     * Shear ratios are fractions of the spacing step: with the default step of 250, a ratio of
     * 0.25 gives (int) 62.5 = 62 pixels per column.
     */
    public float shearXRatio = 0;
    public float shearYRatio = 0;
    /**
     * Set only in onMeasure; until then the grid is laid out around 0,0.
     */
    public int centerX;
    public int centerY;
    /**
     * Static, so a path set through one view is the one every later-constructed view loads.
     */
    public static String iconPath = "icon/01.png";
    /**
     * Tile edge in pixels before scale; getSize multiplies it, so 200 * 0.5 = 100.
     */
    public int baseSize = 200;

    public Bitmap iconBitmap;
    public Bitmap mirroredBitmap;
    public boolean flipX;
    public boolean flipY;

    public PatterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the loop, since every tile is built with the loaded bitmaps; the zero
        // sizes keep tiles undrawn until layoutTiles runs.
        loadIcon();
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 31; x++) {
                tiles[y][x] = new ScaledBitmap(0, 0, 0, 0, iconBitmap, mirroredBitmap);
            }
        }
    }

    public final void loadIcon() {
        iconBitmap = BitmapMerger.loadAssetBitmap(getContext(), iconPath);
        // When the asset load returns null, the bundled default is loaded instead, so createMirror
        // is handed that bitmap.
        if (iconBitmap == null) {
            iconBitmap = BitmapMerger.loadAssetBitmap(getContext(), "icon/01.png");
        }
        mirroredBitmap = BitmapMerger.createMirror(iconBitmap, true, false);
    }

    // Places every tile of the grid around the view centre, applying spacing and shear.
    public final void layoutTiles() {
        for (int iy = 0; iy < 20; iy++) {
            // Indices are shifted so the grid centres on the view: rows give y from -10 to 9,
            // columns give x from -15 to 15.
            int y = iy - 10;
            int shearY = getShearY() * y;

            for (int ix = 0; ix < 31; ix++) {
                int x = ix - 15;

                ScaledBitmap tile = tiles[iy][ix];

                // The row offset moves a tile horizontally and the column offset vertically, with
                // shear adding per-column left and per-row top shifts. With centre (540, 960),
                // scale 1 and spacing 1, tile [0][0] has size 200, step 250, left = 540 - 100 + 10
                // * 250 = 2940 and top = 960 - 100 + 15 * 250 = 4610.
                int left = centerX - (getSize() / 2) + (-y * getSpacingIcon()) + (getShearX() * x);
                int top = centerY - (getSize() / 2) + (-x * getSpacingIcon()) + (shearY);
                int width = getSize();
                int height = getSize();

                tile.width = width;
                tile.height = height;
                tile.offsetX = left;
                tile.offsetY = top;
                // Called after the four fields are set so it works from the new size and offset.
                tile.updateBounds();
            }
        }

        invalidate();
    }

    public int getPadding() {
        // Padding scales with the icon, so with scale 0.5 the default 50 becomes 25.
        return (int) (padding * scale);
    }

    public int getShearX() {
        return (int) (shearXRatio * getSpacingIcon());
    }

    public int getShearY() {
        return (int) (shearYRatio * getSpacingIcon());
    }

    public int getSize() {
        return (int) (baseSize * scale);
    }

    public int getSpacingIcon() {
        // Distance between neighbouring tile origins: padding plus the scaled icon size, so the
        // defaults give 50 + 200 * 1 = 250.
        return (int) (getPadding() + (getSize() * spacingScale));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout runs on attach and again after each measure, once the centre is known; every
        // later change to scale, padding or pattern type calls layoutTiles again so positions
        // follow the new step.
        layoutTiles();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int iy = 0; iy < 20; iy++) {
            for (int ix = 0; ix < 31; ix++) {
                ScaledBitmap tile = tiles[iy][ix];
                Log.d("JANEDOELOG", "onDrawPatter icon: " + tile.bitmap);

                // Tiles not yet laid out still have the zero size from the constructor and are
                // skipped.
                if (tile.width == 0 || tile.height == 0 || tile.bounds == null) {
                    continue;
                }
                // save and restore keep each tile's rotation from carrying over to the next tile.
                canvas.save();
                canvas.rotate(tile.rotation, tile.offsetX + (tile.width / 2), tile.offsetY + (tile.height / 2));

                // The dirty flag picks the tile's overlay bitmap over its plain one; the flip
                // setters, random and the SWANK, FLIPPY and SIMPLETON patterns act only through
                // this flag.
                if (tile.dirty) {
                    canvas.drawBitmap(tile.overlay, null, tile.bounds, null);
                } else {
                    canvas.drawBitmap(tile.bitmap, null, tile.bounds, null);
                }
                canvas.restore();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // MeasureSpec.getSize returns the spec size whatever the mode, so the centre follows the
        // size the parent offers.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Centre is taken from the measure specs, so the tiles are laid out again around it.
        centerX =  measuredWidth / 2;
        centerY = measuredHeight / 2;
        layoutTiles();

    }

    public void setAspectRatio(AspectRatio aspectRatio) {
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
        for (int iy = 0; iy < 20; iy++) {
            // A step of two touches only even columns, 16 of 31; odd columns keep whatever dirty
            // value they had.
            for (int ix = 0; ix < 31; ix+=2) {
                ScaledBitmap tile = tiles[iy][ix];
                tile.dirty = flipX;
            }
        }
        invalidate();
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
        for (int iy = 0; iy < 20; iy++) {
            for (int ix = 0; ix < 31; ix++) {
                ScaledBitmap tile = tiles[iy][ix];
                // Checkerboard: only tiles whose row plus column is even change, so [0][0] and
                // [0][2] do and [0][1] does not.
                if ((iy + ix) % 2 == 0) {
                    tile.dirty = flipY;
                }
            }
        }
        invalidate();
    }

    public void setPadding(float v) {
        // Maps the slider value to 0 to 300 base pixels, v = 0.5 giving 150; getPadding then
        // applies scale and layoutTiles spreads the tiles by the new step.
        padding = (int) (300 * v);
        layoutTiles();
    }

    public void setPathIcon(Uri selectedImage) {
        Bitmap bitmap = null;
        Context context = getContext();
        try {
            // A failed read leaves bitmap null, so the default asset below is used.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        iconBitmap = bitmap;
        if (iconBitmap == null) {
            iconBitmap = BitmapMerger.loadAssetBitmap(getContext(), "icon/01.png");
        }
        mirroredBitmap = BitmapMerger.createMirror(iconBitmap, true, false);
        // Tile sizes do not change here, so only a redraw follows, not a new layout.
        for (int iy = 0; iy < 20; iy++) {
            for (int ix = 0; ix < 31; ix++) {
                ScaledBitmap scaledBitmap = tiles[iy][ix];
                scaledBitmap.setBitmaps(iconBitmap, mirroredBitmap);
            }
        }
        invalidate();
    }

    public void setPathIcon(String path) {
        // Changes the static path for every view, then loadIcon falls back to the default if that
        // path cannot be loaded.
        iconPath = path;
        loadIcon();
        for (int iy = 0; iy < 20; iy++) {
            for (int ix = 0; ix < 31; ix++) {
                ScaledBitmap tile = tiles[iy][ix];
                tile.setBitmaps(iconBitmap, mirroredBitmap);
            }
        }
        invalidate();
    }

    public void setPathShape(String filePathShape) {
        iconPath = filePathShape;
        Bitmap bitmap = null;
        // iconPath is read as a file path here and decoded as ARGB_8888; any exception only prints
        // a stack trace.
        try (FileInputStream in = new FileInputStream(new File(iconPath))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in setPathIcon, a file that cannot be read gives the bundled default icon.
        iconBitmap = bitmap != null ? bitmap : BitmapMerger.loadAssetBitmap(getContext(), "icon/01.png");
        mirroredBitmap = BitmapMerger.createMirror(iconBitmap, true, false);
        for (int iy = 0; iy < 20; iy++) {
            for (int ix = 0; ix < 31; ix++) {
                ScaledBitmap tile = tiles[iy][ix];
                tile.setBitmaps(iconBitmap, mirroredBitmap);
            }
        }
        invalidate();
    }

    public void setPatterType(PatternType patterType) {
        // Each case sets shear, resets spacingScale to 1, resets or randomizes every tile's
        // rotation, scale and dirty flag, then re-lays out; each of the nine constants has its own
        // case.
        Random random = new Random();
        switch (patterType) {
            case VANILLA:
                shearXRatio = 0;
                shearYRatio = 0;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        tiles[y][x].rotation = 0;
                        tiles[y][x].setScale(1);
                        tiles[y][x].dirty = false;
                    }
                }
                layoutTiles();
                invalidate();
                break;
            case CLASSY:
                shearXRatio = 0.25f;
                shearYRatio = 0;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        tiles[y][x].rotation = 0;
                        tiles[y][x].setScale(1);
                        tiles[y][x].dirty = false;
                    }
                }
                layoutTiles();
                invalidate();
                break;
            case CHIC:
                shearXRatio = 0f;
                shearYRatio = 0.5f;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        tiles[y][x].rotation = 0;
                        tiles[y][x].setScale(1);
                        tiles[y][x].dirty = false;
                    }
                }
                layoutTiles();
                invalidate();
                break;
            case ZINGGI:
                shearXRatio = 0f;
                shearYRatio = 0;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        // Alternate tiles of a checkerboard are turned upside down.
                        if ((y+x) % 2 == 0) {
                            tiles[y][x].rotation = 180;
                        } else {
                            tiles[y][x].rotation = 0;
                        }
                        tiles[y][x].dirty = false;
                        tiles[y][x].setScale(1);
                    }
                }
                layoutTiles();
                invalidate();
                break;
            case SWANK:
                shearXRatio = 0;
                shearYRatio = 0;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        // Even columns draw their overlay, odd columns the plain bitmap.
                        if (x % 2 == 0) {
                            tiles[y][x].dirty = true;
                        } else {
                            tiles[y][x].dirty = false;
                        }
                        tiles[y][x].rotation = 0;
                        tiles[y][x].setScale(1);
                    }
                }
                layoutTiles();
                invalidate();
                break;
            case FLIPPY:
                shearXRatio = 0;
                shearYRatio = 0.5f;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        // Even rows draw their overlay, combined with a vertical shift of half a
                        // step per row, 125 pixels at the defaults.
                        if (y % 2 == 0) {
                            tiles[y][x].dirty = true;
                        } else {
                            tiles[y][x].dirty = false;
                        }
                        tiles[y][x].rotation = 0;
                        tiles[y][x].setScale(1);
                    }
                }
                layoutTiles();
                invalidate();
                break;
            case SIMPLETON:
                shearXRatio = 0;
                shearYRatio = 0.25f;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        // Each tile independently gets 0 or 180 degrees and a random dirty flag,
                        // so the result differs on every call.
                        tiles[y][x].rotation = random.nextBoolean() ? 0 : 180;
                        tiles[y][x].dirty = random.nextBoolean();
                        tiles[y][x].setScale(1);
                    }
                }
                layoutTiles();
                invalidate();
                break;
            case FLY:
                shearXRatio = 0;
                shearYRatio = 0.5f;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        // Picks 0 to 59 or 180 to 239, then subtracts 30, giving -30 to 29 or 150
                        // to 209 degrees; Java's % keeps the sign, so the next line leaves these
                        // values unchanged, negatives included.
                        tiles[y][x].rotation = (random.nextBoolean() ? random.nextInt(60): (random.nextInt(60) + 180))-30;
                        tiles[y][x].rotation = tiles[y][x].rotation % 360;
                        tiles[y][x].dirty = false;
                        tiles[y][x].setScale(1);
                    }
                }
                layoutTiles();
                invalidate();
                break;
            case TWINKLE:
                shearXRatio = 0;
                shearYRatio = 0.5f;
                spacingScale = 1;
                for (int y = 0; y < 20; y++) {
                    for (int x = 0; x < 31; x++) {
                        tiles[y][x].rotation = (random.nextBoolean() ? random.nextInt(60): (random.nextInt(60) + 180))-30;
                        tiles[y][x].rotation = tiles[y][x].rotation % 360;
                        tiles[y][x].dirty = false;
                        // nextInt(51) + 50 ranges over 50 to 100, so dividing by 100 gives each
                        // tile a scale from 0.5 to 1.0.
                        tiles[y][x].setScale((random.nextInt(51) + 50) / 100f);
                    }
                }
                layoutTiles();
                invalidate();
                break;
        }
    }

    public void random() {
        // Flips each tile at random, like SIMPLETON does, keeping the layout and rotation.
        Random random = new Random();
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 31; x++) {
                tiles[y][x].dirty = random.nextBoolean();
            }
        }
        invalidate();
    }

    public void setRotate(float v) {
        for (int iy = 0; iy < 20; iy++) {
            for (int ix = 0; ix < 31; ix++) {
                ScaledBitmap scaledBitmap = tiles[iy][ix];
                // The cast happens before the modulo: v = 0.25 gives 90, v = 1 gives 0 and v = 1.5
                // gives 540 % 360 = 180; every tile gets the same angle, replacing any random
                // rotations.
                scaledBitmap.rotation = (int) (360 * v) % 360;
            }
        }
        invalidate();
    }

    public void setScale(float scale) {
        // Scale feeds both getSize and getPadding, so the step shrinks with the tiles: 0.5 gives
        // size 100, padding 25 and step 125.
        this.scale = scale;
        layoutTiles();
    }

    public void setScaleRandom(float scale) {
        Random random = new Random();
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 31; x++) {
                // Every tile gets the same scale and only a redraw follows, so tile positions from
                // the last layout stay as they were.
                tiles[y][x].setScale(scale);
            }
        }
        invalidate();
    }

    public enum PatternType {
        VANILLA, CLASSY, CHIC, SWANK, FLIPPY, ZINGGI, FLY, SIMPLETON, TWINKLE,
    }
}
