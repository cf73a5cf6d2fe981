package lib.image.picker;

import java.io.File;

/**
 * Stands in for the image chooser library's picked image (readable form of h.a.a.h_2): the local
 * file the chooser (h.a.a.e_2) copied the picked image into.
 */
public class PickedImage {
    public final File file;

    public PickedImage(File file) {
        this.file = file;
    }
}
