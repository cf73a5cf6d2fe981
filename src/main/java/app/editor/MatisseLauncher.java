package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import c.l.a.d.a.d_2;

import com.photoeditor.mirrorphotoeditor.R;
import com.zhihu.matisse.ui.MatisseActivity;

import h.a.a.e_2;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Static helpers that configure and start the image picker and cache a single chooser instance.
 */
public class MatisseLauncher {

    public static e_2 matisseInstance;
    public static Dialog dialog;
    public static Bitmap cachedBitmap;

    static {
        // Only builds a throwaway list of extensions; the instance is not kept anywhere.
        new ImageExtensions();
    }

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
     * Overwrites the shared selection settings every call, so each launch starts from defaults and
     * then applies its own options. Throws if maxSelectable is below one.
     */
    public static void launchPicker(Activity activityContext, int maxSelectable, int requestCode) {

        WeakReference<? extends Activity> maActivity = new WeakReference<>(activityContext);
        // The fragment reference is always empty here, so the activity starts the picker.
        WeakReference<? extends Fragment> maFragment = new WeakReference<>(null);

        EnumSet<c.l.a.a_2> mimeType = EnumSet.of(c.l.a.a_2.JPEG, c.l.a.a_2.PNG, c.l.a.a_2.BMP, c.l.a.a_2.WEBP);
        // reset the shared selection settings to their defaults, then apply this picker's options
        d_2 selection = d_2.b_2.a;
        selection.a = null;
        selection.b = true;
        selection.c_4 = false;
        selection.d = R.style.Matisse_Zhihu;
        selection.e = 0;
        selection.f = false;
        selection.g = 1;
        selection.h = false;
        selection.i = 3;
        selection.j = 0.5f;
        selection.k = new c.l.a.c.a.a_2();
        selection.l = true;
        selection.a = mimeType;
        selection.b = false;
        selection.e = -1;
        selection.f = true;
        selection.h = false;
        // The check runs after the reset, so a rejected call still leaves the shared settings
        // partly rewritten.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        // Later assignments override the defaults above, for example e goes from 0 to -1 to 1 and
        // j from 0.5 to 0.85.
        selection.g = maxSelectable;
        selection.e = 1;
        selection.j = 0.85f;
        selection.k = new c.l.a.c.a.a_2();
        selection.m = PassThroughPolicy.INSTANCE;
        selection.c_4 = true;

        Activity ac = maActivity.get();
        // If the activity has already been collected, nothing is launched and the request code
        // never returns.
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
    public static e_2 getMatisse(Activity activity) {
        if (matisseInstance != null) {
            return matisseInstance;
        }
        e_2.b_2 builder = new e_2.b_2(activity);
        builder.a = activity.getApplicationContext();
        h.a.a.c_2 chooserType = h.a.a.c_2.CAMERA_AND_GALLERY;
        String chooserTitle = "Pick media";
        String folderName = "BlendImageSelect";
        boolean showGalleryAsFolder = false;

        // Each argument is checked for null before it is stored on the builder.
        Intrinsics.checkNotNullParameter(chooserTitle, "chooserTitle");
        builder.b = chooserTitle;
        builder.f = false;
        Intrinsics.checkNotNullParameter(chooserType, "chooserType");
        builder.e_3 = chooserType;
        Intrinsics.checkNotNullParameter(folderName, "folderName");
        builder.c = folderName;
        builder.d = showGalleryAsFolder;
        matisseInstance = new e_2(builder.a, builder.b, builder.c, builder.d, builder.e_3,
                builder.f, builder.g, null);
        return matisseInstance;
    }
}
