package c.l.a;

/**
 * Stands in for the Matisse picker's mime type enum: the image types a picker launch may offer,
 * each with the mime type the system picker is asked for.
 */
public enum a_2 {
    JPEG("image/jpeg"),
    PNG("image/png"),
    BMP("image/bmp"),
    WEBP("image/webp");

    public final String mimeType;

    a_2(String mimeType) {
        this.mimeType = mimeType;
    }
}
