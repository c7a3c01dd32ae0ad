/*
 * Dismisses the timeline tip bar when it is pressed, but only for tips of type 1; it hides the bar
 * and records that tip as removed for the current baby id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.bravero.webser.activity.api.ActivityTip;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;

public class ActivityTipTouchListener implements View.OnTouchListener {
  final TimeLineActivity activity;

  public ActivityTipTouchListener(TimeLineActivity activity) {
    this.activity = activity;
  }


  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
      ActivityTip tip = activityMgr.getTip(activity.mCurBid);
      // The null check on the type must come first, because comparing a null boxed type with 1
      // would unbox it and throw. Returning true consumes the press; any other tip or action
      // returns false, so the touch passes on.
      if (tip != null && tip.getType() != null && tip.getType() == 1) {
        TimeLineActivity.setTipBarVisible(activity, false);
        activityMgr.addTimelineRemovedTips(activity.mCurBid, tip.getId());
        return true;
      }
    }
    return false;
  }
}
