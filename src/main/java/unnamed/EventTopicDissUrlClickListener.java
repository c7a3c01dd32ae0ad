/*
 * Opens the topic's discussion URL. A URL that BTUrl.parser recognises is handled inside the app
 * through loadTopicUrl, and anything else opens in the Help web view.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.util.bturl.BTUrl;

public class EventTopicDissUrlClickListener implements View.OnClickListener {
    final EventPostListActivity activity;
    private final EventTopic topic;

    public EventTopicDissUrlClickListener(EventPostListActivity activity, EventTopic topic){
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        BTUrl btUrl = BTUrl.parser(topic.getDissUrl());
        if (btUrl != null) {
            EventPostListActivity.loadTopicUrl(activity, btUrl, null);
        } else {
            Intent help = new Intent(activity, Help.class);
            // This fallback sets only the URL and adds no webview_action extra.
            help.putExtra("webview_url", topic.getDissUrl());
            activity.startActivity(help);
        }
    }
}
