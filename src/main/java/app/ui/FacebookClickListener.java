package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class FacebookClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public FacebookClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the image to Facebook, or tells the user it is not installed.
     */
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_STREAM, activity.imageUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Facebook is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
