package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.UploadRecoderActivity;

/**
 * Opens the upload recorder for the current baby.
 */
public class UploadRecorderClickListener implements View.OnClickListener {
  final TimeLineActivity activity;

  public UploadRecorderClickListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, UploadRecoderActivity.class);
    intent.putExtra("bid", activity.mCurBid);
    // An activity in a tab launches through its main tab, and nothing if it is null; result
    // returns under code 38.
    if (!TimeLineActivity.isInTab(activity)) {
      activity.startActivityForResult(intent, 38);
    } else if (TimeLineActivity.getMainTab(activity) != null){
      TimeLineActivity.getMainTab(activity).startActivityForResult(intent, 38);
    }
  }
}
