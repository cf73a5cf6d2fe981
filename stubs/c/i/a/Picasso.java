package c.i.a;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso.RequestTransformer;

/**
 * Stand-in for the Picasso instance that c.i.a.RequestCreator builds requests for: its request
 * transformer, default bitmap config and logging flag. The library's own Picasso keeps these
 * fields to its package.
 */
public class Picasso {
    public final RequestTransformer requestTransformer;
    public final Bitmap.Config defaultBitmapConfig;
    public boolean loggingEnabled;

    public Picasso(Bitmap.Config defaultBitmapConfig, boolean loggingEnabled) {
        // Always IDENTITY, unlike Picasso's builder-set one.
        this.requestTransformer = RequestTransformer.IDENTITY;
        this.defaultBitmapConfig = defaultBitmapConfig;
        this.loggingEnabled = loggingEnabled;
    }
}
