/*
 * A click sends the image to one fixed package. The static sendTo is also used by the Facebook and
 * Instagram listeners. It builds a send intent bound to the given package and carrying the
 * activity's imageUri.
 */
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

    public void onClick(View view) {
        sendTo(activity, "com.whatsapp", "WhatsApp");
    }

    /**
     * Sends the image to the app with the given package, or tells the user it is not installed.
     */
    public static void sendTo(ShareImageActivity activity, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Binding the intent to one package means that, when the package is missing, startActivity
        // throws instead of offering other apps.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, activity.imageUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app name is used only in this message, so the user learns which app is missing.
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
