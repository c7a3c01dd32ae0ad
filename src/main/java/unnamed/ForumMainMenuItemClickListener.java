package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;
import com.dw.btime.shopping.forum.ForumMainActivity;
import com.dw.btime.shopping.forum.ForumReportTopicListActivity;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;
import com.dw.btime.shopping.forum.ForumUserActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

/**
 * Handles the forum main menu by matching the tapped label against each option label.
 */
public class ForumMainMenuItemClickListener implements OnDlgListItemClickListener {
    final ForumMainActivity activity;
    private final String userOption;
    private final String allGroupsOption;
    private final String reportTopicOption;
    private final String withoutPostTopicOption;
    private final String reportedPostOption;
    private final String auditWaitTopicOption;
    private final String auditWaitPostOption;
    private final String auditRejectTopicOption;
    private final String auditRejectPostOption;
    private final String latestOptTopicOption;
    /**
     * Labels shown in the dialog, in the same order as the index passed on click.
     */
    private final String[] options;

    /**
     * The parameter order differs from the field order, so callers must pass labels in the
     * constructor's order.
     */
    public ForumMainMenuItemClickListener(ForumMainActivity activity, String[] options, String userOption, String allGroupsOption, String reportTopicOption,
            String auditRejectTopicOption, String withoutPostTopicOption, String reportedPostOption, String auditRejectPostOption,
            String auditWaitTopicOption, String auditWaitPostOption, String latestOptTopicOption) {
        this.activity = activity;
        this.options = options;
        this.userOption = userOption;
        this.allGroupsOption = allGroupsOption;
        this.reportTopicOption = reportTopicOption;
        this.auditRejectTopicOption = auditRejectTopicOption;
        this.withoutPostTopicOption = withoutPostTopicOption;
        this.reportedPostOption = reportedPostOption;
        this.auditRejectPostOption = auditRejectPostOption;
        this.auditWaitTopicOption = auditWaitTopicOption;
        this.auditWaitPostOption = auditWaitPostOption;
        this.latestOptTopicOption = latestOptTopicOption;
    }

    @Override
    public void onListItemClick(int index) {
        // Indexes outside the options array are ignored.
        if(index < 0 || index >= options.length)
            return;
        // Matching is by label text, so two equal labels would always pick the first branch below,
        // and a label matching none does nothing.
        String str = options[index];
        // Each option field must be non-null, or equals throws once the chain reaches it.
        if(userOption.equals(str)){
            Intent intent = new Intent(activity, ForumUserActivity.class);
            // The user screen always opens for the current user.
            intent.putExtra("uid", BTEngine.singleton().getUserMgr().getUID());
            activity.startActivity(intent);
        }else if(allGroupsOption.equals(str)){
            Intent intent = new Intent(activity, ForumAllGroupListActivity.class);
            // Request code 99 lets the host handle the result from the all-groups screen.
            activity.startActivityForResult(intent, 99);
        }else if(reportTopicOption.equals(str)){
            Intent intent = new Intent(activity, ForumReportTopicListActivity.class);
            // Topic lists take group id -101 as a long plus a scope; the post lists below take
            // only a scope.
            intent.putExtra("forum_topic_group_id", -101L);
            intent.putExtra("scope", "report");
            activity.startActivity(intent);
        }else if(auditRejectTopicOption.equals(str)){
            Intent intent = new Intent(activity, ForumReportTopicListActivity.class);
            intent.putExtra("forum_topic_group_id", -101L);
            intent.putExtra("scope", "audit_reject");
            activity.startActivity(intent);
        }else if(withoutPostTopicOption.equals(str)){
            Intent intent = new Intent(activity, ForumReportTopicListActivity.class);
            intent.putExtra("forum_topic_group_id", -101L);
            intent.putExtra("scope", "without_post");
            activity.startActivity(intent);  
        }else if(reportedPostOption.equals(str)){
            Intent intent = new Intent(activity, ForumReportedPostListActivity.class);
            intent.putExtra("scope", "report");
            activity.startActivity(intent);
        }else if(auditRejectPostOption.equals(str)){
            Intent intent = new Intent(activity, ForumReportedPostListActivity.class);
            intent.putExtra("scope", "audit_reject");
            activity.startActivity(intent);
        }else if(auditWaitTopicOption.equals(str)){
            Intent intent = new Intent(activity, ForumReportTopicListActivity.class);
            intent.putExtra("forum_topic_group_id", -101L);
            intent.putExtra("scope", "audit_wait");
            activity.startActivity(intent);
        }else if(auditWaitPostOption.equals(str)){
            Intent intent = new Intent(activity, ForumReportedPostListActivity.class);
            intent.putExtra("scope", "audit_wait");
            activity.startActivity(intent);
        }else if(latestOptTopicOption.equals(str)){
            Intent intent = new Intent(activity, ForumReportTopicListActivity.class);
            intent.putExtra("forum_topic_group_id", -101L);
            intent.putExtra("scope", "latest_opt");
            activity.startActivity(intent);
        }
    }
}
