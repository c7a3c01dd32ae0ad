/*
 * Receives location fixes for the topic list; a null location is ignored. A fix stores latitude
 * and longitude in the EventMgr and tells the activity's location manager recordLocation(false).
 * Depending on the constructor flag, it then either detaches and drops that manager or asks the
 * activity to request an address.
 */
package unnamed;

import android.location.Location;

import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.event.EventTopicListActivity;
import com.dw.btime.shopping.media.LocationManager;
import com.dw.btime.shopping.media.LocationManager.LocListener;

public class EventTopicListLocationListener implements LocationManager.LocListener {
    final EventTopicListActivity activity;
    /**
     * true stops listening after the first fix; false goes on to requestAddress and leaves the
     * manager in place for the geocode step to drop later.
     */
    private final boolean clearListenerOnFix;
    private final EventMgr eventMgr;

    public EventTopicListLocationListener(EventTopicListActivity eventTopicListActivity, EventMgr eventMgr, boolean clearListenerOnFix) {
        this.activity = eventTopicListActivity;
        this.eventMgr = eventMgr;
        this.clearListenerOnFix = clearListenerOnFix;
    }

    @Override
    public void onLocation(Location location) {
        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            this.eventMgr.setCurrentLatitude(lat);
            this.eventMgr.setCurrentLongitude(lon);
            // The activity's manager is re-read on each use because other code, such as the
            // geocode listener, can set it to null.
            if (EventTopicListActivity.getLocationManager(this.activity) != null) {
                EventTopicListActivity.getLocationManager(this.activity).recordLocation(false);
            }
            if (this.clearListenerOnFix) {
                if (EventTopicListActivity.getLocationManager(this.activity) != null) {
                    EventTopicListActivity.getLocationManager(this.activity).setLocListener(null);
                    EventTopicListActivity.setLocationManager(this.activity, (LocationManager) null);
                }
            } else {
                EventTopicListActivity.requestAddress(this.activity);
            }
        }
    }
}
