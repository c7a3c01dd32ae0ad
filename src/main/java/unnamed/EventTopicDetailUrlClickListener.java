/*
 * Opens the topic's detail URL in the Help web view activity with webview action 1005 when the
 * view is tapped. The URL is passed as returned, with no empty check.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventTopicDetailUrlClickListener implements View.OnClickListener {
    final EventPostListActivity activity;
    private final EventTopic topic;

    public EventTopicDetailUrlClickListener(EventPostListActivity activity, EventTopic topic){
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
