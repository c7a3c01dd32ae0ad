/*
 * Handles the add button on the event post list by opening the share bar or the help page,
 * depending on the event type. It then logs the "Event Vanvass" analytics event with the type
 * parameter.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.event.view.EventPostListItem;

import java.util.HashMap;
import java.util.Map;

public class EventPostListAddClickListener implements View.OnClickListener {
    final EventPostListActivity activity;

    public EventPostListAddClickListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> parameters = new HashMap<String, String>();
        if(EventPostListActivity.getTypeValue(activity) == 0) {
            parameters.put("Type", "event game");
            // For type 0 the share bar targets the user's own post; nothing opens when there is
            // none.
            EventPostListItem postItem = activity.getOwnEventPost();
            if(postItem != null) {
                // A positive postState shows the processing-lock tip instead of sharing.
                if (postItem.postState > 0) {
                    CommonUI.showTipInfo(activity, R.string.str_event_post_processing_lock);
                }else{
                    activity.showSharebar(2, EventPostListActivity.getTopicId(activity), postItem.pid, false);
                }
            }
        }else if(EventPostListActivity.getTypeValue(activity) == 2){
            // Type 2 sets no Type parameter, so the event below is logged with an empty map.
            EventPostListActivity.openHelpFrom(activity);
        }else {
            parameters.put("Type", "event register");
            activity.showSharebar(1, EventPostListActivity.getTopicId(activity), 0L, false);
        }
        Flurry.logEvent("Event Vanvass", parameters);
    }
}
