/*
 * Album-summary row item of list type 2, whose kind field picks the row's label and what a tap
 * opens. fillFromActivity copies the time, local flag, item id, media type and data of an activity
 * onto the shared media fields.
 */
package unnamed;

import com.bravero.webser.activity.api.ActivityItem;
import com.dw.btime.shopping.engine.ActivityMgr;

/**
 * 活动回顾项
 */
public class ActivityAlbumItem extends AlbumMediaItem {
    public int year;
    public int month;

    int kind;

    public ActivityAlbumItem(int kind) {
        super(2);
        this.kind = kind;
    }

    /**
     * A null item id becomes 0, and a null type leaves mediaType at its default of 0.
     */
    public void fillFromActivity(long time, ActivityItem activity) {
        super.local = ActivityMgr.isLocal(activity);
        super.createTime = time;
        if (activity.getItemid() == null) {
            super.itemId = 0;
        } else {
            super.itemId = activity.getItemid();
        }
        if (activity.getType() != null) {
            super.mediaType = activity.getType();
        }
        super.data = activity.getData();
    }
}
