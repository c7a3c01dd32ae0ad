/*
 * Starts the Help web view activity on the topic's detail URL with webview action 1005, the same
 * intent EventTopicDetailUrlClickListener builds. The topic is fixed at construction, so showing
 * another topic needs a new listener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventTopicDetailWebClickListener implements View.OnClickListener {
    final EventPostListActivity activity;
    private final EventTopic topic;

    public EventTopicDetailWebClickListener(EventPostListActivity activity, EventTopic topic){
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        Intent help = new Intent(activity, Help.class);
        help.putExtra("webview_url", topic.getDetailUrl());
        help.putExtra("webview_action", 1005);
        activity.startActivity(help);
    }
}
