/*
 * Caches a single trial report returned by the server. In afterResponse, when reqId is 0, the
 * report goes to the front of EventMgr's per-topic report list, and the map and the list are
 * created when absent. onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.event.api.TrialReportRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.EventMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrialReportCallback implements CloudCommand.OnResponseListener {
    final EventMgr eventMgr;

    public TrialReportCallback(EventMgr eventMgr) {
        this.eventMgr = eventMgr;
    }

    @Override
    public void onResponse(int seq, int reqId, Object obj) {
    }

    @Override
    public void afterResponse(int seq, int reqId, Object obj, Bundle data) {
        if (reqId == 0) {
            TrialReportRes res = (TrialReportRes) obj;
            if (res != null) {
                TrialReport report = res.getTrialReport();
                if (report != null) {
                    long tid = 0;
                    if (report.getTid() != null) {
                        tid = report.getTid().longValue();
                    }
                    // Reports with a missing tid, or a tid of zero or less, are not cached.
                    if (tid > 0) {
                        if (EventMgr.getTrialReportCache(this.eventMgr) == null) {
                            EventMgr.setTrialReportCache(this.eventMgr, new HashMap());
                        }
                        List<TrialReport> cacheList = (List) EventMgr.getTrialReportCache(this.eventMgr).get(Long.valueOf(tid));
                        if (cacheList == null) {
                            cacheList = new ArrayList();
                        }
                        // Index 0 puts the newest report first. Example: a cached list [r1, r2]
                        // becomes [new, r1, r2], and an empty cache becomes [new].
                        cacheList.add(0, report);
                        // Removing and then putting stores the list under the tid key. When the
                        // list came from the map, the same list object is put back.
                        EventMgr.getTrialReportCache(this.eventMgr).remove(Long.valueOf(tid));
                        EventMgr.getTrialReportCache(this.eventMgr).put(tid, cacheList);
                    }
                }
            }
        }
    }
}
