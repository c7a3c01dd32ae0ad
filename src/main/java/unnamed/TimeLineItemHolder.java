/*
 * Plain holder pairing a count with a label, tied to its timeline activity; it carries no behavior
 * of its own.
 */
package unnamed;

import com.dw.btime.shopping.TimeLineActivity;

public class TimeLineItemHolder {
    final TimeLineActivity activity;
    public int count;
    public String label;

    private TimeLineItemHolder(TimeLineActivity activity) {
        this.activity = activity;
    }

    public TimeLineItemHolder(TimeLineActivity activity, TimeLineItemHolder timeLineItemHolder) {
        this(activity);
    }
}
