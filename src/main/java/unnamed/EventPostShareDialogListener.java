/*
 * On confirmation, shares the current event topic as a web page message through the engine's SNS
 * agency. The text is built from the topic title. The description, a thumbnail path derived from
 * the topic id and picture, and a share URL built from the topic object are passed along with it.
 */
package unnamed;

import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

public class EventPostShareDialogListener implements BTDialog.OnDlgClickListener {
    final EventPostListActivity activity;

    public EventPostShareDialogListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // The topic is looked up by id only so that getTopicShareUrl can build the link.
        EventTopic topic = BTEngine.singleton().getEventMgr().getEventTopic(EventPostListActivity.getTopicId(activity));
        String content = Utils.getShareEventTopicString(activity, EventPostListActivity.getTopicTitle(activity), "", false, false, 1);
        BTEngine.singleton().getAgencySNS().sendWebPageMwssage(content, EventPostListActivity.getTopicDes(activity), activity.getTopicThumbPath(EventPostListActivity.getTopicId(activity), EventPostListActivity.getTopicPicture(activity)), activity.getTopicShareUrl(topic), 1, false, "event");
    }

    @Override
    public void onNegativeClick() {

    }
}
