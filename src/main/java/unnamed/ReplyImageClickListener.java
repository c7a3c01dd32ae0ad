/*
 * Decides what a tap on the reply's image does. If the activity has image data, LargeViewActivity
 * opens on that local file; otherwise the photo-source dialog is offered.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;

import java.util.ArrayList;

public class ReplyImageClickListener implements View.OnClickListener {
    final ForumReplyPostActivity activity;

    public ReplyImageClickListener(ForumReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(ForumReplyPostActivity.getImageData(activity))) {
            Intent intent = new Intent(activity, LargeViewActivity.class);
            // These extras mark the file as local and as coming from the forum. The single path
            // goes into a one-item list under "filename".
            intent.putExtra("view_local_file", true);
            intent.putExtra("from_forum", true);
            ArrayList<String> filenames = new ArrayList<String>();
            filenames.add(ForumReplyPostActivity.getImageData(activity));
            intent.putStringArrayListExtra("filename", filenames);

            // Started for a result with request code 40, which identifies this launch when the
            // result comes back.
            activity.startActivityForResult(intent, 40);
        } else {
            ForumReplyPostActivity.openPhotoSourceDialog(activity);
        }
    }
}
