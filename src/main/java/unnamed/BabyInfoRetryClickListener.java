/*
 * On any click, requests the baby information again through the activity, just as the refresh
 * click listener does.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyInfoActivity;

/**
 * Click listener that requests the baby information again.
 */
public class BabyInfoRetryClickListener implements View.OnClickListener {

  final BabyInfoActivity activity;

  public BabyInfoRetryClickListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    BabyInfoActivity.requestBabyInfo(activity);
  }
}
