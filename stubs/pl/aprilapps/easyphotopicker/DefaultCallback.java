package pl.aprilapps.easyphotopicker;

/**
 * Stands in for the EasyImage chooser library's result callback, called by
 * EasyImage.handleActivityResult.
 */
public interface DefaultCallback {
    void onImagePickerError(Throwable error, MediaSource source);

    void onMediaFilesPicked(MediaFile[] images, MediaSource source);

    void onCanceled(MediaSource source);
}
