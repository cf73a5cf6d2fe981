package app.ui;

import android.view.View;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class DownloadClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public DownloadClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves the shown image again as a new file.
     */
    public void onClick(View view) {
        // A fresh task on each tap, since an AsyncTask can run only once.
        activity.new SaveShareImageTask().execute();
    }
}
