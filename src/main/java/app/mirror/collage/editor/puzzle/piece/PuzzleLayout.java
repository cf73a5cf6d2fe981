package app.mirror.collage.editor.puzzle.piece;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout made of straight lines. Each area is bounded by four lines and each line sits
 * at a fraction of the layout's width (vertical lines) or height (horizontal lines), so moving one
 * line moves the edges of every area beside it.
 */
public class PuzzleLayout {

    /**
     * startPosition is where the line was made; reset puts position back to it.
     */
    public static class Line {
        public final boolean horizontal;
        public final float startPosition;
        public float position;

        public Line(boolean horizontal, float position) {
            this.horizontal = horizontal;
            this.startPosition = position;
            this.position = position;
        }
    }

    public static class Area {
        /**
         * Neighbouring areas hold the same Line objects rather than copies, which is why lines are
         * compared with ==.
         */
        public final Line left, top, right, bottom;

        public Area(Line left, Line top, Line right, Line bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /** The lines inside the layout; the four outer lines are not among them and never move. */
    public final List<Line> lines = new ArrayList<>();
    public final List<Area> areas = new ArrayList<>();

    public PuzzleLayout() {
        // The whole layout. Its outer lines at 0 and 1 are made here and kept out of lines.
        areas.add(new Area(new Line(false, 0f), new Line(true, 0f), new Line(false, 1f), new Line(true, 1f)));
    }

    public int getAreaCount() {
        return areas.size();
    }

    /**
     * Cuts one area into count equal parts, stacked (horizontal lines) or side by side (vertical
     * lines). The parts take the area's place in the list, top to bottom or left to right.
     */
    public void cutArea(int index, int count, boolean horizontal) {
        Area area = areas.remove(index);
        Line first = horizontal ? area.top : area.left;
        Line last = horizontal ? area.bottom : area.right;
        Line previous = first;
        for (int i = 1; i <= count; i++) {
            // The last part ends on the area's own edge, so no new line is made for it.
            Line next = last;
            if (i < count) {
                // e.g. cutting 0..1 into 3 gives lines at 1/3 and 2/3. The product is a float
                // before the division by count, so 2/3 is not cut down to 0.
                next = new Line(horizontal, first.position + (last.position - first.position) * i / count);
                lines.add(next);
            }
            Area part = horizontal ? new Area(area.left, previous, area.right, next) : new Area(previous, area.top, next, area.bottom);
            // index + i - 1 puts the parts in order where the removed area was.
            areas.add(index + i - 1, part);
            previous = next;
        }
    }

    /** Puts every line back where it was made. */
    public void reset() {
        for (Line line : lines) {
            line.position = line.startPosition;
        }
    }

    /** The rectangle of an area inside bounds. */
    public RectF getAreaRect(int index, RectF bounds) {
        Area area = areas.get(index);
        return new RectF(bounds.left + area.left.position * bounds.width(), bounds.top + area.top.position * bounds.height(),
                bounds.left + area.right.position * bounds.width(), bounds.top + area.bottom.position * bounds.height());
    }

    /**
     * The part of the layout a line runs along, as fractions: from the lowest start to the highest
     * end of the areas that touch it.
     */
    public float[] getLineExtent(Line line) {
        // A line that no area touches returns start 1 and end 0.
        float start = 1f, end = 0f;
        for (Area area : areas) {
            if (area.left == line || area.right == line || area.top == line || area.bottom == line) {
                // A horizontal line runs along x, so its extent comes from the left and right
                // edges of the areas.
                start = Math.min(start, line.horizontal ? area.left.position : area.top.position);
                end = Math.max(end, line.horizontal ? area.right.position : area.bottom.position);
            }
        }
        return new float[]{start, end};
    }

    /**
     * Moves a line to position, held so that every area on either side of it keeps at least
     * minSize (a fraction of the layout).
     */
    public void moveLine(Line line, float position, float minSize) {
        float low = 0f, high = 1f;
        for (Area area : areas) {
            // Areas before the line set its lowest place and areas after it set its highest.
            if ((line.horizontal ? area.bottom : area.right) == line) {
                low = Math.max(low, (line.horizontal ? area.top : area.left).position + minSize);
            }
            if ((line.horizontal ? area.top : area.left) == line) {
                high = Math.min(high, (line.horizontal ? area.bottom : area.right).position - minSize);
            }
        }
        // e.g. neighbours at 0.2 and 0.6 with minSize 0.1 hold the line to 0.3..0.5. If low passes
        // high, low wins.
        line.position = Math.max(low, Math.min(high, position));
    }

    /**
     * The straight layouts for count pieces: bands of pieces, the bands stacked as rows or set
     * side by side as columns. The first one is the starting layout.
     */
    public static List<PuzzleLayout> createStraightLayouts(int count) {
        // Indexed by count - 2, so count must be 2 to 9; each entry's band sizes add up to count.
        int[][][] bands = {
                {{1, 1}},
                {{1, 2}, {2, 1}, {1, 1, 1}},
                {{2, 2}, {1, 3}, {3, 1}, {1, 2, 1}},
                {{2, 3}, {3, 2}, {1, 3, 1}, {2, 1, 2}},
                {{3, 3}, {2, 2, 2}, {1, 2, 3}, {3, 2, 1}},
                {{3, 4}, {4, 3}, {2, 3, 2}, {3, 1, 3}},
                {{4, 4}, {3, 2, 3}, {2, 2, 2, 2}, {3, 3, 2}},
                {{3, 3, 3}, {2, 3, 4}, {4, 1, 4}, {2, 2, 2, 3}}
        };
        List<PuzzleLayout> layouts = new ArrayList<>();
        // A count outside 2 to 9 throws here.
        for (int[] counts : bands[count - 2]) {
            // A grid of as many bands as pieces in each band looks the same either way: made once.
            boolean square = true;
            for (int c : counts) {
                // e.g. {2,2} and {3,3,3} are square; {1,2,1} is made both as rows and as columns.
                square &= c == counts.length;
            }
            for (int turn = 0; turn < (square ? 1 : 2); turn++) {
                boolean rows = turn == 0;
                PuzzleLayout layout = new PuzzleLayout();
                // First the bands: stacked as rows on the first turn, side by side as columns on
                // the second.
                layout.cutArea(0, counts.length, rows);
                // Bands are cut from the last back, so the indices of the bands not yet cut do not
                // shift.
                for (int i = counts.length - 1; i >= 0; i--) {
                    layout.cutArea(i, counts[i], !rows);
                }
                // The row form is added before the column form.
                layouts.add(layout);
            }
        }
        return layouts;
    }
}
