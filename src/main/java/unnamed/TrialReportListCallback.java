/*
 * Stores a page of trial reports for one topic in EventMgr's per-topic cache when the reply
 * arrives. With refresh set, the default report is replaced and the topic's cached entry becomes
 * the returned list, even when that list is null. Otherwise, a non-null returned list is appended
 * to whatever is already cached. onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.event.api.TrialReportListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.EventMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrialReportListCallback implements CloudCommand.OnResponseListener {
    final EventMgr eventMgr;

    public TrialReportListCallback(EventMgr eventMgr, boolean refresh, long topicId) {
        this.eventMgr = eventMgr;
        this.refresh = refresh;
        this.topicId = topicId;
    }

    private final boolean refresh;
    private final long topicId;

    @Override
    public void onResponse(int seq, int reqId, Object obj) {
    }

    @Override
    public void afterResponse(int seq, int reqId, Object obj, Bundle postBundle) {
        if (reqId == 0) {
            TrialReportListRes res = (TrialReportListRes) obj;
            if (res != null) {
                List<TrialReport> trialReportList = null;
                if (res.getReportList() != null) {
                    trialReportList = res.getReportList();
                }
                // A refresh discards earlier pages. Example: a cached list [a, b] with a returned
                // list [c] leaves [c]; a null returned list leaves null under the topic.
                if (this.refresh) {
                    EventMgr.setDefaultReport(this.eventMgr, res.getTrialReport());
                    if (EventMgr.getTrialReportCache(this.eventMgr) == null) {
                        EventMgr.setTrialReportCache(this.eventMgr, new HashMap());
                    }
                    EventMgr.getTrialReportCache(this.eventMgr).remove(Long.valueOf(this.topicId));
                    EventMgr.getTrialReportCache(this.eventMgr).put(this.topicId, trialReportList);
                } else if (trialReportList != null) {
                    if (EventMgr.getTrialReportCache(this.eventMgr) == null) {
                        EventMgr.setTrialReportCache(this.eventMgr, new HashMap());
                    }
                    List<TrialReport> cacheList = (List) EventMgr.getTrialReportCache(this.eventMgr).get(Long.valueOf(this.topicId));
                    if (cacheList == null) {
                        cacheList = new ArrayList();
                    }
                    cacheList.addAll(trialReportList);
                    EventMgr.getTrialReportCache(this.eventMgr).remove(Long.valueOf(this.topicId));
                    EventMgr.getTrialReportCache(this.eventMgr).put(this.topicId, cacheList);
                }
            }
        }
        // This line runs for every reqId and reply. It always stores the fixed value 20, not the
        // number of reports received.
        postBundle.putInt("count", 20);
    }
}
