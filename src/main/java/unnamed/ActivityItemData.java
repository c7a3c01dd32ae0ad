/*
 * Holds one activity entry's list position, timestamp, display text and payload. The constructor
 * takes the local flag, item id and data from the source activity and stores the given id as time.
 */
package unnamed;

import com.bravero.webser.activity.api.ActivityItem;
import com.dw.btime.shopping.engine.ActivityMgr;

public class ActivityItemData {
    int index;
    long timestamp;
    public boolean local;
    public String title;
    public String subtitle;
    public long time;
    public int pageIndex;
    public long itemId;
    public int flags;
    public Object payload;
    public String data;
    public Object extra;

    public ActivityItemData(long id, int index, ActivityItem src,
            int babyTempId, long timestamp) {
        this.index = index;
        this.timestamp = timestamp;
        this.local = ActivityMgr.isLocal(src);

        this.time = id;
        // Without an item id the negated babyTempId is used, e.g. babyTempId 7 gives itemId -7.
        if (src.getItemid() == null) {
            this.itemId = -babyTempId;
        } else {
            this.itemId = src.getItemid();
        }
        this.data = src.getData();
    }
}
