/*
 * Handles the join button on the event post list. When the user has already joined, it shows the
 * cancel-join dialog with a duplicate message chosen by event type. Otherwise type 2 opens the
 * help page, type 1 starts the registration post screen and any other type starts the game post
 * screen. Each of these screens receives the topic id, type, scope and module-skip flag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.event.EventPostGameCreateActivity;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.event.EventPostRegCreateActivity;

import java.util.HashMap;
import java.util.Map;

public class EventPostJoinClickListener implements View.OnClickListener {
    final EventPostListActivity activity;

    public EventPostJoinClickListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.mHasJoined){
            int res;
            // Type 0 uses the group duplicate text; every other type uses the registration text.
            if(EventPostListActivity.getTypeValue(activity) == 0){
                res = R.string.str_event_group_duiplicate;
            }else{
                res = R.string.str_event_reg_duiplicate;
            }
            EventPostListActivity.showCancelJoinDialogFrom(activity, res);
        }else {
            Map<String, String> parameters = new HashMap<String, String>();
            Intent intent;
            int requestCode;
            // The type 2 branch opens help and logs no analytics event.
            if(EventPostListActivity.getTypeValue(activity) == 2){
                EventPostListActivity.openHelpFrom(activity);
            }else {
                if (EventPostListActivity.getTypeValue(activity) == 1) {
                    parameters.put("Type", "event register");
                    intent = new Intent(activity, EventPostRegCreateActivity.class);
                    requestCode = 95;
                } else {
                    parameters.put("Type", "event game");
                    intent = new Intent(activity, EventPostGameCreateActivity.class);
                    requestCode = 96;
                }
                Flurry.logEvent("Event Join", parameters);
                intent.putExtra("event_topic_id", EventPostListActivity.getTopicId(activity));
                intent.putExtra("type",EventPostListActivity.getTypeValue(activity));
                intent.putExtra("scope", EventPostListActivity.getScopeText(activity));
                intent.putExtra("is_module_skip", EventPostListActivity.isModuleSkip(activity));
                // Android returns the request code with the activity result, so 95 and 96 tell the
                // registration and game screens apart.
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
