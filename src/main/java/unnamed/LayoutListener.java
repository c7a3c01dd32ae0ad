/*
 * Declares callbacks for a layout pass: one returns a span count for two ints, and three others
 * receive ints and Rect bounds for items, the header and the footer.
 */
package unnamed;

import android.graphics.Rect;

public interface LayoutListener {
    int getSpanCount(final int p0, final int p1);

    void layoutItems(final int p0, final int p1, final int p2, final Rect p3, final int p4, final int p5, final Rect p6, final int p7);

    void layoutHeader(final int p0, final int p1, final int p2, final Rect p3, final Rect p4, final int p5);

    void layoutFooter(final int p0, final Rect p1, final Rect p2, final int p3);
}
