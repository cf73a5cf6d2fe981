package pl.aprilapps.easyphotopicker;

/**
 * Stands in for the EasyImage chooser library's chooser type: which sources the chooser
 * (EasyImage) offers. The app only asks for the camera together with the gallery.
 */
public enum ChooserType {
    CAMERA_AND_GALLERY
}
