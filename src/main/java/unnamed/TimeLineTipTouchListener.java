/*
 * Opens the link of the current activity tip when the tip view is pressed, by parsing the tip URL
 * into a BTUrl and passing it to loadBTUrl.
 */
package unnamed;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.bravero.webser.activity.api.ActivityTip;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.bturl.BTUrl;

public class TimeLineTipTouchListener implements View.OnTouchListener {
	final TimeLineActivity activity;

	public TimeLineTipTouchListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens the link, so a touch opens it once rather than again on each move
        // or release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ActivityTip tip = BTEngine.singleton().getActivityMgr().getTip(this.activity.mCurBid);
            if (tip == null || TextUtils.isEmpty(tip.getUrl())) {
                return true;
            }
            BTUrl url = BTUrl.parser(tip.getUrl());
            if (url == null) {
                return true;
            }
            this.activity.loadBTUrl(url, this.activity);
        }
        // Every event is consumed, also when there is no tip, no URL or a URL that does not parse.
        return true;
    }
}
