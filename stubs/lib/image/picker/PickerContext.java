package lib.image.picker;

/**
 * Stands in for the image chooser library's media source (readable form of h.a.a.i): where a
 * result of the chooser (h.a.a.e_2) came from. CHOOSER when it was closed without a choice.
 */
public enum PickerContext {
    CHOOSER,
    GALLERY,
    CAMERA
}
