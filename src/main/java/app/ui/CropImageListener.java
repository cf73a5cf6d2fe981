/*
 * Receives Glide load results for the crop screen. On success it treats the resource as a Drawable
 * and posts a SetBitmapRunnable to the activity's UI thread, which hands the bitmap to the
 * activity. On failure it shows a long image-not-found toast. Both callbacks return false, so
 * Glide carries on with its normal handling of the target.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.activity.CropActivity;

public class CropImageListener implements RequestListener {
    public final CropActivity activity;

    public CropImageListener(CropActivity cropActivity) {
        this.activity = cropActivity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // The view and the bitmap field are updated on the UI thread, where Android allows view
        // changes.
        this.activity.runOnUiThread(new SetBitmapRunnable(this, drawable));
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        Toast.makeText(this.activity, this.activity.getString(R.string.image_not_found), Toast.LENGTH_LONG).show();
        return false;
    }
}
