/*
 * Opens image pickers for an activity. launchPicker writes the Matisse library's shared selection
 * settings and starts its picker activity for a result. getEasyImage builds one EasyImage chooser
 * for camera or gallery and caches it. All state is static: settings written by one launch stay in
 * the shared SelectionSpec until the next launch, and the cached chooser is returned to every
 * later caller. The static dialog and cachedBitmap fields are not used in this class.
 */
package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.photoeditor.mirrorphotoeditor.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;

public class MatisseLauncher {

    /**
     * Built once by getEasyImage and then returned on every later call, whatever activity is
     * passed.
     */
    public static EasyImage easyImage;
    public static Dialog dialog;
    public static Bitmap cachedBitmap;

    static {
        // The static block builds an extension list and keeps no reference to it.
        new ImageExtensions();
    }

    /**
     * Lists image file extensions in both upper and lower case, filled in by the constructor.
     */
    public static class ImageExtensions extends ArrayList<String> {
        public ImageExtensions() {
            add(".PNG");
            add(".JPEG");
            add(".jpg");
            add(".png");
            add(".jpeg");
            add(".JPG");
        }
    }

    /**
     * Configures the picker for up to maxSelectable images of type JPEG, PNG, BMP or WebP, then
     * starts MatisseActivity for a result under requestCode. The result comes back to the
     * activity's onActivityResult with that request code.
     */
    public static void launchPicker(Activity activityContext, int maxSelectable, int requestCode) {

        WeakReference<? extends Activity> maActivity = new WeakReference<>(activityContext);
        // The fragment reference is created empty, so the fragment branch further down is never
        // taken.
        WeakReference<? extends Fragment> maFragment = new WeakReference<>(null);

        EnumSet<MimeType> mimeType = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP);
        // reset the shared selection settings to their defaults, then apply this picker's options
        SelectionSpec selection = SelectionSpec.InstanceHolder.INSTANCE;
        selection.mimeTypeSet = null;
        selection.mediaTypeExclusive = true;
        selection.showSingleMediaType = false;
        selection.themeId = R.style.Matisse_Zhihu;
        selection.orientation = 0;
        selection.countable = false;
        selection.maxSelectable = 1;
        selection.capture = false;
        selection.spanCount = 3;
        selection.thumbnailScale = 0.5f;
        selection.imageEngine = new GlideEngine();
        selection.hasInited = true;
        selection.mimeTypeSet = mimeType;
        selection.mediaTypeExclusive = false;
        selection.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        selection.countable = true;
        selection.capture = false;
        // This check runs after the writes above. A value below 1 throws only once the shared spec
        // has already been partly updated.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        // Later assignments override the defaults above, for example orientation goes from 0 to
        // unspecified to portrait and thumbnailScale from 0.5 to 0.85.
        selection.maxSelectable = maxSelectable;
        selection.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        selection.thumbnailScale = 0.85f;
        // A second GlideEngine replaces the one set earlier.
        selection.imageEngine = new GlideEngine();
        // The stateless PassThroughPolicy singleton is set as the selection listener.
        selection.onSelectedListener = PassThroughPolicy.INSTANCE;
        selection.showSingleMediaType = true;

        Activity ac = maActivity.get();
        // The activity is still strongly held by the parameter, so in practice get returns it and
        // this branch runs.
        if (null != ac) {
            Intent intent = new Intent(ac, MatisseActivity.class);
            Fragment tmp = maFragment.get();
            if (null != tmp) {
                tmp.startActivityForResult(intent, requestCode);
            } else {
                ac.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Returns the cached chooser when present. It keeps the application context, not the activity,
     * so it holds no screen after that screen is gone; tryOpen and handleActivityResult take the
     * calling activity.
     */
    public static EasyImage getEasyImage(Activity activity) {
        // Once a chooser is cached, the settings below are never applied again, even for a
        // different activity.
        if (easyImage != null) {
            return easyImage;
        }
        EasyImage.Builder builder = new EasyImage.Builder(activity);
        builder.context = activity.getApplicationContext();
        ChooserType chooserType = ChooserType.CAMERA_AND_GALLERY;
        String chooserTitle = "Pick media";
        String folderName = "BlendImageSelect";
        boolean showGalleryAsFolder = false;

        // Kotlin's checkNotNullParameter throws on a null argument. These local constants are
        // never null, so each check passes.
        Intrinsics.checkNotNullParameter(chooserTitle, "chooserTitle");
        builder.chooserTitle = chooserTitle;
        builder.allowMultiple = false;
        Intrinsics.checkNotNullParameter(chooserType, "chooserType");
        builder.chooserType = chooserType;
        Intrinsics.checkNotNullParameter(folderName, "folderName");
        builder.folderName = folderName;
        builder.showGalleryAsFolder = showGalleryAsFolder;
        // EasyImage is built from the builder's fields directly rather than through the builder.
        // copyImagesToPublicGalleryFolder keeps whatever value the builder started with, and the
        // last argument is null.
        easyImage = new EasyImage(builder.context, builder.chooserTitle, builder.folderName,
                builder.showGalleryAsFolder, builder.chooserType, builder.allowMultiple,
                builder.copyImagesToPublicGalleryFolder, null);
        return easyImage;
    }
}
