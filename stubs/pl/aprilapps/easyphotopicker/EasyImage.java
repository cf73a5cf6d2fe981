package pl.aprilapps.easyphotopicker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stands in for the EasyImage chooser library's chooser, built by
 * app.editor.MatisseLauncher.getEasyImage.
 * tryOpen starts the system chooser (gallery, plus the camera writing into Pictures/folderName)
 * with request code 34962; handleActivityResult copies each picked image into a file under the
 * cache folder folderName and hands the files to the callback. Results of other request codes are
 * left alone.
 */
public class EasyImage {
    public static final int REQUEST_CHOOSER = 34962;

    public final Context context;
    public final String chooserTitle;
    public final String folderName;
    public final boolean allowMultiple;
    /** Where the camera was asked to write, until the chooser's result comes back. */
    public Uri cameraUri;

    /**
     * showGalleryAsFolder and copyImagesToPublicGalleryFolder are taken as the builder gives them; the system chooser decides
     * how the gallery is shown. The chooser type is always camera and gallery.
     */
    public EasyImage(Context context, String chooserTitle, String folderName, boolean showGalleryAsFolder,
               ChooserType chooserType, boolean allowMultiple, boolean copyImagesToPublicGalleryFolder,
                     Object stateHandler) {
        this.context = context;
        this.chooserTitle = chooserTitle;
        this.folderName = folderName;
        // stateHandler is ignored, so cameraUri lives only in this object and is lost if the
        // activity is recreated; the library saves it through the handler.
        this.allowMultiple = allowMultiple;
    }

    /**
     * Below Android Q the camera picture goes into the public Pictures folder, which needs the
     * storage write permission.
     */
    public boolean isAvailable() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false when the system has nothing to show the chooser with.
     */
    public boolean tryOpen(Activity activity) {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        cameraUri = newCameraUri(activity);
        if (cameraUri != null) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            activity.startActivityForResult(chooser, REQUEST_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     DefaultCallback callback) {
        if (requestCode != REQUEST_CHOOSER) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (cameraUri != null) {
                activity.getContentResolver().delete(cameraUri, null, null);
                cameraUri = null;
            }
            callback.onCanceled(MediaSource.CHOOSER);
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        MediaSource source = MediaSource.GALLERY;
        if (uris.isEmpty() && cameraUri != null) {
            uris.add(cameraUri);
            source = MediaSource.CAMERA_IMAGE;
        }
        cameraUri = null;
        try {
            MediaFile[] images = new MediaFile[uris.size()];
            for (int i = 0; i < images.length; i++) {
                images[i] = new MediaFile(copyToFile(activity, uris.get(i), i));
            }
            callback.onMediaFilesPicked(images, source);
        } catch (IOException e) {
            callback.onImagePickerError(e, source);
        }
    }

    private Uri newCameraUri(Activity activity) {
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getAbsolutePath());
        }
        // The camera picture always lands in shared Pictures/folderName, whatever
        // copyImagesToPublicGalleryFolder says; the library writes it to the app's cache and
        // copies it out only when asked.
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private File copyToFile(Activity activity, Uri uri, int index) throws IOException {
        File dir = new File(activity.getCacheDir(), folderName);
        dir.mkdirs();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + "_" + index);
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** Collects the chooser's settings; MatisseLauncher sets its fields and passes them on. */
    public static class Builder {
        public Context context;
        public String chooserTitle = "";
        public String folderName = "";
        public boolean showGalleryAsFolder;
        public ChooserType chooserType = ChooserType.CAMERA_AND_GALLERY;
        public boolean allowMultiple;
        public boolean copyImagesToPublicGalleryFolder;

        public Builder(Activity activity) {
            this.context = activity;
        }
    }
}
