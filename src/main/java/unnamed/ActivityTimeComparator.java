/*
 * Both arguments are cast to ClipParams, so sorting a collection that holds any other type throws
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders clip params by descending duration.
 */
public class ActivityTimeComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareTime((ClipParams) arg0, (ClipParams) arg1);
    }

    /**
     * Returns -1 when e1 is longer, so durations 3, 5 and 5 sort as 5, 5, 3; equal durations give
     * 0.
     */
    public final int compareTime(final ClipParams e1, final ClipParams e2) {
        if (e1.duration > e2.duration) {
            return -1;
        } else if (e1.duration < e2.duration) {
            return 1;
        } else {
            return 0;
        }
    }
}
