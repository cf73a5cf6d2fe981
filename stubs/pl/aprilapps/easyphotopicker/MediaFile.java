package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Stands in for the EasyImage chooser library's picked file: the local file the chooser
 * (EasyImage) copied the picked image into.
 */
public class MediaFile {
    public final File file;

    public MediaFile(File file) {
        this.file = file;
    }
}
