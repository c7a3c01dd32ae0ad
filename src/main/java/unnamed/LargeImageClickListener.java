/*
 * When the activity has a selected file path, opens LargeViewActivity for that single local file
 * with request code 40, so the result comes back to the activity. With no path it shows the
 * activity's option dialog instead.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

import java.util.ArrayList;

public class LargeImageClickListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    public LargeImageClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty treats both null and an empty path as no selection.
        if (!TextUtils.isEmpty(ForumTopicDetailActivity.getSelectedFilePath(activity))) {
            Intent intent = new Intent(activity,
                    LargeViewActivity.class);
            intent.putExtra("view_local_file", true);
            intent.putExtra("from_forum", true);
            // The viewer receives a string list under "filename", so the single path is wrapped in
            // a one-element list.
            ArrayList<String> fileList = new ArrayList<String>();
            fileList.add(ForumTopicDetailActivity.getSelectedFilePath(activity));
            intent.putStringArrayListExtra("filename", fileList);
            activity.startActivityForResult(intent,
                    40);
        } else {
            ForumTopicDetailActivity.callShowOptionDialog(activity);
        }
    }
}
