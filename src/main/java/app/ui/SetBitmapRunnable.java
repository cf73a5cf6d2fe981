/*
 * Runs on the UI thread after CropImageListener gets a Glide result. It hides the crop activity's
 * loading indicator, stores the drawable's bitmap in the activity and shows it in the activity's
 * image view. Any exception, such as the drawable not being a BitmapDrawable, is caught and
 * reported with an image-not-found toast.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.photoeditor.mirrorphotoeditor.R;

public final class SetBitmapRunnable implements Runnable {
    public final CropImageListener listener;

    public final Drawable drawable;

    public SetBitmapRunnable(CropImageListener cropImageListener, Drawable drawable) {
        this.listener = cropImageListener;
        this.drawable = drawable;
    }

    public final void run() {
        try {
            this.listener.activity.showLoading(false);
            this.listener.activity.bitmap = ((BitmapDrawable) this.drawable).getBitmap();
            this.listener.activity.imageView.setImageBitmap(this.listener.activity.bitmap);
        } catch (Exception e) {
            Toast.makeText(this.listener.activity, this.listener.activity.getString(R.string.image_not_found), Toast.LENGTH_LONG).show();
        }
    }
}
