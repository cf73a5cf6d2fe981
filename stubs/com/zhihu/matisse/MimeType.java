package com.zhihu.matisse;

/**
 * Stands in for the Matisse picker's mime type enum: the image types a picker launch may offer,
 * each with the mime type the system picker is asked for.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    BMP("image/bmp"),
    WEBP("image/webp");

    public final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
