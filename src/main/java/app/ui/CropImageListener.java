package app.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import c.d.a.m.a_2;
import c.d.a.m.v.r;
import c.d.a.q.g_2;
import c.d.a.q.l.j;
import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.activity.CropActivity;

public class CropImageListener implements g_2 {
    public final CropActivity activity;

    public CropImageListener(CropActivity cropActivity) {
        this.activity = cropActivity;
    }

    @Override
    public boolean f(Object resource, Object model, j target, a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        this.activity.runOnUiThread(new SetBitmapRunnable(this, drawable));
        return false;
    }

    @Override
    public boolean m(r exception, Object model, j target, boolean isFirstResource) {
        Activity context = this.activity;
        Activity activity = this.activity;
        Toast.makeText(context, activity.getString(R.string.image_not_found), 1).show();
        return false;
    }
}
