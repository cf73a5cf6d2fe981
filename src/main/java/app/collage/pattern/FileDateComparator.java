package app.collage.pattern;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by last modified time; equal times compare as zero.
 */
public class FileDateComparator implements Comparator {
    public FileDateComparator(PuzzleViewActivity activity) {
    }
    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments must be File, otherwise the cast throws.
        if (((File) obj1).lastModified() > ((File) obj2).lastModified()) {
            return -1;
        }
        return ((File) obj1).lastModified() < ((File) obj2).lastModified() ? 1 : 0;
    }
}
