/*
 * Orders GrowthData records by record time: earliest first when ascending is true, latest first
 * otherwise.
 */
package unnamed;

import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.engine.GrowthMgr;

import java.util.Comparator;

// 根据记录时间排序
public class GrowthRecordTimeComparator implements Comparator {
    private final boolean ascending;
    final GrowthMgr growthMgr;

    public GrowthRecordTimeComparator(GrowthMgr growthMgr, boolean ascending) {
        this.growthMgr = growthMgr;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        GrowthData lGrowth = (GrowthData) lhs;
        GrowthData rGrowth = (GrowthData) rhs;
        return compareRecordTime(lGrowth, rGrowth);
    }

    /**
     * Maps the long difference to -1, 0 or 1 rather than narrowing it to int. Worked example:
     * times 5000 and 2000 give a diff of 3000 and a result of 1. Both record times must be
     * non-null.
     */
    public int compareRecordTime(GrowthData lGrowth, GrowthData rGrowth) {
        long diff = lGrowth.getRecordTime().getTime() - rGrowth.getRecordTime().getTime();
        int ret = 0;
        if (diff > 0) {
            ret = 1;
        } else if (diff < 0) {
            ret = -1;
        }

        // Descending order just flips the sign, so with the example above the result becomes -1.
        if (!ascending) {
            ret = 0 - ret;
        }

        return ret;
    }
}
