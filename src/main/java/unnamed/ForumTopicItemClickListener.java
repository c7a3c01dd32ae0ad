/*
 * Routes a click on a list row to the topic detail activity's menu handler. It passes the clicked
 * position and id along with the option items the activity holds at the moment of the click.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicItemClickListener implements AdapterView.OnItemClickListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicItemClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ForumTopicDetailActivity.callHandleMenuClick(activity, parent, view, position, id, ForumTopicDetailActivity.getOptionItems(this.activity));
    }


}
