package h.a.a;

/**
 * Stands in for the image chooser library's chooser type: which sources the chooser
 * (h.a.a.e_2) offers. The app only asks for the camera together with the gallery.
 */
public enum c_2 {
    CAMERA_AND_GALLERY
}
