/*
 * Confirmation dialog listener. Declining leaves the screen open; accepting returns RESULT_OK with
 * the chosen files and closes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.album.AlbumActivity;
import com.dw.btime.shopping.view.BTDialog;

import java.util.ArrayList;

public class AlbumSelectionConfirmListener implements BTDialog.OnDlgClickListener{
    final AlbumActivity activity;

    public AlbumSelectionConfirmListener(AlbumActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onNegativeClick() {
        //do nothing
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent();
        // File names and their dates are attached only when something is selected. With nothing
        // selected, an intent without extras still carries RESULT_OK.
        if (AlbumActivity.getSelectedFiles(activity).size() > 0) {
            intent.putStringArrayListExtra("filename",
                    new ArrayList<String>(AlbumActivity.getSelectedFiles(activity)));
            // filedate pairs the selected files with their dates through
            // LargeViewActivity.covert2LinkedList.
            intent.putStringArrayListExtra("filedate", LargeViewActivity.covert2LinkedList(AlbumActivity.getSelectedFiles(activity), AlbumActivity.getSelectedDates(activity)));
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
