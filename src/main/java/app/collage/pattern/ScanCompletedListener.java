/*
 * Receives media scanner completion callbacks with the scanned path and URI, and does nothing with
 * either. The activity passed to the constructor is not kept.
 */
package app.collage.pattern;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompletedListener(PuzzleViewActivity activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
