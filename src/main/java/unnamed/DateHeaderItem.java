/*
 * List item of type 1 holding the year and month shown in the last-upload row.
 */
package unnamed;

import com.dw.btime.shopping.view.Common;

/**
 * 日期标题项
 */
public class DateHeaderItem extends Common.Item {
    DateHeaderItem() {
        super(1);
    }
    public int year;
    public int month;
}
