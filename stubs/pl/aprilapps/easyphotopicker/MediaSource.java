package pl.aprilapps.easyphotopicker;

/**
 * Stands in for the EasyImage chooser library's media source: where a result of the chooser
 * (EasyImage) came from. CHOOSER when it was closed without a choice.
 */
public enum MediaSource {
    CHOOSER,
    GALLERY,
    CAMERA_IMAGE
}
