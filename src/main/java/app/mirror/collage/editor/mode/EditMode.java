package app.mirror.collage.editor.mode;

/**
 * The editor's current tool. The ordinals index PuzzleViewActivity.ModeOrdinalMap, so the order
 * is fixed; the reserved constants only hold the places of ordinals no tool uses.
 */
public enum EditMode {
    NONE,
    BRUSH,
    RESERVED_2,
    FILTER,
    RESERVED_4,
    STICKER,
    RESERVED_6,
    LAYOUT,
    BORDER,
    RATIO,
    BACKGROUND,
    RESERVED_11,
    RESERVED_12,
    RESERVED_13,
    RESERVED_14,
    RESERVED_15,
    /**
     * PIECE is ordinal 16 and PATTEN 17.
     */
    PIECE,
    PATTEN
}
