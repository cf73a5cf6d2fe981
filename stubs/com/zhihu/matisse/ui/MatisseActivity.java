package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import c.l.a.d.a.d_2;

import java.util.ArrayList;

/**
 * Stands in for the Matisse picker screen. It asks the system for images of the mime types in the
 * shared selection settings (c.l.a.d.a.d_2), allowing several when more than one may be chosen,
 * and returns at most the configured count to its caller as an ArrayList<Uri> extra
 * "extra_result_selection". Nothing picked returns RESULT_CANCELED.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final int REQUEST_SYSTEM_PICKER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        d_2 selection = d_2.b_2.a;
        setTheme(selection.d);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (selection.a != null) {
            ArrayList<String> mimeTypes = new ArrayList<>();
            for (c.l.a.a_2 type : selection.a) {
                mimeTypes.add(type.mimeType);
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selection.g > 1);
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
        int max = d_2.b_2.a.g;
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
