package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.ixmezo.mirrorcollage.activity.MirrorActivity;
import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class SaveSuccessListener implements InterstitialAdManager.OnAdClosedListener {
    public final MirrorActivity.SaveImageTask owner;

    public SaveSuccessListener(MirrorActivity.SaveImageTask owner) {
        this.owner = owner;
    }

    /**
     * mode is set before the share screen starts so it can read it; 3 is the request code the
     * result comes back with.
     */
    public void onAdClosed() {
        MirrorActivity.mode = 1;
        Intent intent = new Intent(owner.mirrorActivity, ShareImageActivity.class);
        owner.mirrorActivity.startActivityForResult(intent, 3);
        Toast.makeText(owner.mirrorActivity, "Save successfully!", Toast.LENGTH_SHORT).show();
    }
}
