package app.mirror.collage.listener;

/**
 * Told which preview ratio was picked in the ratio tab (0 to 6).
 */
public interface RatioSelectListener {
    /**
     * Called once for each pick, with the tab's preview index.
     */
    void applyRatio(int ratioIndex);
}
