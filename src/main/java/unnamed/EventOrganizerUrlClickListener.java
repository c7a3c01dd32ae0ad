/*
 * Opens the topic organizer's web page when the bound view is tapped. It starts the Help activity
 * with the organizer URL and webview action 1006, and does nothing when the topic has no organizer
 * or the URL is empty.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventOrganizerUrlClickListener implements View.OnClickListener {
    final EventPostListActivity activity;
    private final EventTopic topic;

    public EventOrganizerUrlClickListener(EventPostListActivity activity, EventTopic topic){
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The null check must come first, since getUrl is called on the organizer both here and
        // when the extra is filled.
        if (topic.getOrganizer() != null &&!TextUtils.isEmpty(topic.getOrganizer().getUrl())){
            Intent help = new Intent(activity, Help.class);
            help.putExtra("webview_url", topic.getOrganizer().getUrl());
            help.putExtra("webview_action", 1006);
            activity.startActivity(help);
        }
    }
}
