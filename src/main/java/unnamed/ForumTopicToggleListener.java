/*
 * Switches between the expression panel and the soft keyboard for the reply box. When the panel is
 * shown, a click hides it and brings up the keyboard. Otherwise the panel is made visible only if
 * the activity's height difference is at most 100; above that, the keyboard is hidden instead. In
 * both of these cases the shown flag is set to true.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicToggleListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicToggleListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ForumTopicDetailActivity.isExpressionShown(activity)) {
            ForumTopicDetailActivity.callSetExpressionVisible(activity, false);
            ForumTopicDetailActivity.callShowKeyboard(activity, ForumTopicDetailActivity.getInputEdit(activity));
        } else {
            if (ForumTopicDetailActivity.getHeightDiff(activity) <= 100) {
                ForumTopicDetailActivity.callSetExpressionVisible(activity, true);
            } else {
                ForumTopicDetailActivity.callHideKeyboard(activity, ForumTopicDetailActivity.getInputEdit(activity));
            }
            ForumTopicDetailActivity.setExpressionShown(activity, true);
        }
    }

}
