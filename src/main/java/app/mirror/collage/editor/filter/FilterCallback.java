package app.mirror.collage.editor.filter;

/**
 * Told the name of the filter tapped in a FilterListAdapter.
 */
public interface FilterCallback {
    /**
     * Gets the display name, which FilterUtils maps back to its config.
     */
    void applyFilter(String filter);
}
