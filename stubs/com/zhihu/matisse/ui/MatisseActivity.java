/*
 * Imitates the picker screen by handing the choice to the system content picker; of the shared
 * settings only the theme, mime types and maximum count are read, so capture, span count,
 * thumbnail scale and the others have no effect, unlike the library's own grid.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;

/**
 * Stands in for the Matisse picker screen. It asks the system for images of the mime types in the
 * shared selection settings (com.zhihu.matisse.internal.entity.SelectionSpec), allowing several when more than one may be chosen,
 * and returns at most the configured count to its caller as an ArrayList<Uri> extra
 * "extra_result_selection". Nothing picked returns RESULT_CANCELED.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final int REQUEST_SYSTEM_PICKER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SelectionSpec selection = SelectionSpec.InstanceHolder.INSTANCE;
        setTheme(selection.themeId);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (selection.mimeTypeSet != null) {
            ArrayList<String> mimeTypes = new ArrayList<>();
            for (MimeType type : selection.mimeTypeSet) {
                mimeTypes.add(type.mimeType);
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selection.maxSelectable > 1);
        try {
            startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        int max = SelectionSpec.InstanceHolder.INSTANCE.maxSelectable;
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && picked.size() < max; i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, picked);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
