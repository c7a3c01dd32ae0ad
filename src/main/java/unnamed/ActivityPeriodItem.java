/*
 * Month-period row item of list type 4. The constructor fills the shared media fields from an
 * activity the same way ActivityAlbumItem.fillFromActivity does. The display and real year and
 * month are public fields left for other code to set.
 */
package unnamed;

import com.bravero.webser.activity.api.ActivityItem;
import com.dw.btime.shopping.engine.ActivityMgr;

/**
 * 阶段媒体项
 */
public class ActivityPeriodItem extends AlbumMediaItem {
    public int displayYear;
    public int displayMonth;
    public int year;
    public int month;

    public ActivityPeriodItem(long time, ActivityItem activity) {
        super(4);
        // A null activity is accepted and leaves every media field at its default, e.g. mediaType
        // 0 and itemId 0.
        if (activity != null) {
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
}
