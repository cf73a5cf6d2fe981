package mirror.collage.picker;

/**
 * The highlighted row of each swatch and picker list, shared by the adapters and their click
 * listeners; -1 means nothing is highlighted.
 */
public class SelectionState {
    // brush colour list
    public static int selectedPosition = -1;
    // saved shapes list
    public static int selectedShapePosition = -1;
    // pattern icon list
    public static int selectedIconPosition = -1;
    // pattern colour list
    public static int selectedColorPosition = -1;
}
