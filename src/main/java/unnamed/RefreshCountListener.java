/*
 * Adds paging values to ext after every response: a count of 20 and the refresh flag given at
 * construction. The response data itself is not read.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class RefreshCountListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    private final boolean refresh;
    public RefreshCountListener(MallMgr mallMgr, boolean refresh) {
        this.mallMgr = mallMgr;

        this.refresh = refresh;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {

        // The 20 is a constant; it is not taken from the response.
        ext.putInt("count",20);
        ext.putBoolean("refresh", refresh);
    }
}
