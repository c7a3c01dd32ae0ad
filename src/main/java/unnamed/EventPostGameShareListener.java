/*
 * Checks a post before it is shared from the title bar and, if it passes, builds the post and
 * finishes the activity. A description longer than 400 characters gets the too-long tip and
 * nothing else happens. Otherwise the topic action decides which media must be present: 2 needs
 * photo paths, 3 needs photo paths but shows the video tip, 4 needs a sound file, and 5 needs both
 * sound and photos. A failed check shows its tip and returns without finishing. Any other action
 * goes straight to building the post.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bravero.webser.event.api.EventPost;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostGameCreateActivity;

public class EventPostGameShareListener implements TitleBar.OnShareListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameShareListener(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(View view) {
        String desc = EventPostGameCreateActivity.getDesEditText(this.activity).getText().toString();
        // The limit counts UTF-16 chars: exactly 400 passes, and 401 falls to the too-long tip at
        // the end.
        if (TextUtils.isEmpty(desc) || desc.length() <= 400) {
            int action = EventPostGameCreateActivity.getTopicAction(this.activity);
            if (action == 2) {
                if (EventPostGameCreateActivity.getPhotoPaths(this.activity) == null || EventPostGameCreateActivity.getPhotoPaths(this.activity).isEmpty()) {
                    CommonUI.showTipInfo(this.activity, R.string.str_page_share_img_tip);
                    return;
                }
            } else if (action == 3) {
                if (EventPostGameCreateActivity.getPhotoPaths(this.activity) == null || EventPostGameCreateActivity.getPhotoPaths(this.activity).isEmpty()) {
                    CommonUI.showTipInfo(this.activity, R.string.str_page_share_video_tip);
                    return;
                }
            } else if (action == 4) {
                // Only a non-null recorder with an empty file name blocks the post. A null
                // recorder passes this check.
                if (EventPostGameCreateActivity.getAudioRecorder(this.activity) != null && TextUtils.isEmpty(EventPostGameCreateActivity.getAudioRecorder(this.activity).getFileName())) {
                    CommonUI.showTipInfo(this.activity, R.string.str_page_share_sound_tip);
                    return;
                }
            } else if (action == 5) {
                if (EventPostGameCreateActivity.getAudioRecorder(this.activity) != null && TextUtils.isEmpty(EventPostGameCreateActivity.getAudioRecorder(this.activity).getFileName())) {
                    CommonUI.showTipInfo(this.activity, R.string.str_page_share_sound_tip);
                    return;
                }
                // Sound is checked before photos, so a post missing both shows only the sound tip.
                if (EventPostGameCreateActivity.getPhotoPaths(this.activity) == null || EventPostGameCreateActivity.getPhotoPaths(this.activity).isEmpty()) {
                    CommonUI.showTipInfo(this.activity, R.string.str_page_share_img_tip);
                    return;
                }
            }

            EventPost post = EventPostGameCreateActivity.buildEventPost(this.activity);
            // The activity finishes even when buildEventPost returns null. Only a non-null post
            // sets RESULT_OK (-1) with its id under "event_post_id"; otherwise no result is set
            // here.
            if (post != null) {
                Intent intent = new Intent();
                intent.putExtra("event_post_id", post.getPid());
                this.activity.setResult(-1, intent);
            }
            this.activity.finish();
        } else {
            CommonUI.showTipInfo(this.activity, R.string.str_post_too_long);
        }
    }
}
