/*
 * Confirms cancelling the user's participation in the event. On the positive button it logs an
 * analytics event, shows the wait dialog and asks the event manager to delete the first post of
 * the topic's "latest" list. This method hides the wait dialog itself only when there is nothing
 * to delete; otherwise it leaves the dialog showing.
 */
package unnamed;

import com.bravero.webser.event.api.EventPost;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.List;

public class EventPostCancelJoinDialogListener implements BTDialog.OnDlgClickListener {
    final EventPostListActivity activity;

    public EventPostCancelJoinDialogListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        Flurry.logEvent("Event Cancel Join");
        EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        activity.showWaitDialog();
        List<EventPost> list = eventMgr.getEventPosts(EventPostListActivity.getTopicId(activity), "latest");
        if(list != null && !list.isEmpty()){
            // Only index 0 is deleted: the first post of the "latest" list is taken as the one to
            // remove.
            EventPost post = list.get(0);
            if(post != null) {
                eventMgr.deleteEventPost(post);
            }else{
                activity.hideWaitDialog();
            }
        }else{
            activity.hideWaitDialog();
        }
    }

    /**
     * Declining the dialog leaves everything unchanged.
     */
    @Override
    public void onNegativeClick() {

    }
}
