/*
 * Builds a send intent for any image, carrying the activity's imageUri as its stream. It opens
 * that intent through the system chooser, so the user picks the receiving app.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class ShareClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public ShareClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Shares the image through the system chooser.
     */
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets every app that accepts images appear in the chooser.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, activity.imageUri);
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
