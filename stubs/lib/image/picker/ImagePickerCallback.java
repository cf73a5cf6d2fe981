package lib.image.picker;

/**
 * Stands in for the image chooser library's result callback (readable form of h.a.a.d_2, whose
 * a/b/c are onError/onImagesPicked/onCanceled), called by h.a.a.e_2.handleActivityResult.
 */
public interface ImagePickerCallback {
    void onError(Throwable error, PickerContext source);

    void onImagesPicked(PickedImage[] images, PickerContext source);

    void onCanceled(PickerContext source);
}
