package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class WhatsappClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public WhatsappClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the image to WhatsApp, or tells the user it is not installed.
     */
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, activity.imageUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
