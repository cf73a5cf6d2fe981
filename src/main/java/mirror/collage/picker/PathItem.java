/*
 * Holds one path string; the name argument is not stored.
 */
package mirror.collage.picker;

public class PathItem {

    public String path;

    public PathItem(String name, String path) {
        this.path = path;
    }
}
