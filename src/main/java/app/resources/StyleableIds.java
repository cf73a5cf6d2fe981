/*
 * Holds a fixed array of attribute resource ids, shared as a static constant.
 */
package app.resources;

public final class StyleableIds {
    // Attribute resource ids
    public static final int[] styleableIds = {2130903491, 2130903843, 2130903845, 2130903846, 2130903972};
}
