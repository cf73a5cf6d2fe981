/*
 * Orders files newest first by last-modified time. The activity argument is ignored.
 */
package app.collage.pattern;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator {
    public FileDateComparator(PuzzleViewActivity activity) {
    }
    @Override
    public int compare(Object file1, Object file2) {
        // A newer file1 returns -1 and sorts first, an older one returns 1, and equal times return
        // 0. Both arguments must be Files, or the casts throw.
        if (((File) file1).lastModified() > ((File) file2).lastModified()) {
            return -1;
        }
        return ((File) file1).lastModified() < ((File) file2).lastModified() ? 1 : 0;
    }
}
