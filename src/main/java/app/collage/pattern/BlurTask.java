/*
 * Blurs the bitmap of a filter source off the main thread and sets the result as the background of
 * the static puzzle view. onPreExecute turns the activity's loading state on. doInBackground runs
 * the native image handler inside a GL context of its own. onPostExecute turns loading off and
 * wraps the result in a drawable built with the activity's resources.
 */
package app.collage.pattern;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import app.collage.filter.core.image.FilterImage;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import java.text.MessageFormat;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

public class BlurTask extends AsyncTask {


    public final PuzzleViewActivity activity;
    public final FilterImage.Source filterSource;


    public BlurTask(PuzzleViewActivity activity, FilterImage.Source filterImageSource) {
        super();
        this.activity = activity;
        this.filterSource=filterImageSource;
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        // The source drawable must be a BitmapDrawable, or this cast throws.
        Bitmap drawCacheBitmap = ((BitmapDrawable) this.filterSource.drawable).getBitmap();
        // The handler needs a current GL context on this background thread, so one is created and
        // made current before any handler call.
        SharedContext glHelper = SharedContext.create();
        glHelper.makeCurrent();

        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(drawCacheBitmap);
        handler.setFilterWithConfig(MessageFormat.format("@blur lerp {0}", "0.5"));
        handler.processFilters();
        drawCacheBitmap = handler.getResultBitmap();
        // The handler is released before the context it was created under, and the context is
        // released last.
        handler.release();
        glHelper.release();

        return drawCacheBitmap;
    }

    @Override
    public void onPostExecute(Object obj) {
        Bitmap bitmap=(Bitmap)obj;
        activity.setLoading(false);
        PuzzleViewActivity.puzzleView.setBackground(new BitmapDrawable(this.activity.getResources(), bitmap));
    }


    @Override
    public void onPreExecute() {
        activity.setLoading(true);
    }
}
