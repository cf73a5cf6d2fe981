package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.Set;

/**
 * Stands in for the Matisse picker's shared selection settings, written by
 * app.editor.MatisseLauncher before each launch and read by the stand-in
 * com.zhihu.matisse.ui.MatisseActivity (mime types, theme, most images to return).
 */
public final class SelectionSpec {
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public boolean capture;
    public int spanCount;
    public float thumbnailScale;
    public GlideEngine imageEngine;
    public boolean hasInited;
    public OnSelectedListener onSelectedListener;

    /** Holds the one shared instance. */
    public static final class InstanceHolder {
        /**
         * Never reset here; values stay until written again.
         */
        public static final SelectionSpec INSTANCE = new SelectionSpec();
    }
}
