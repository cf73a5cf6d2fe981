package app.collage.media;

/**
 * The collage editor's picture picking; its pick listener is told nothing beyond holding the
 * editor, as the editor takes picked pictures through onActivityResult.
 */
public class MediaPicker {
    /**
     * Kept empty: implementing it only marks a class as the picker's listener.
     */
    public interface PickListener {
    }
}
