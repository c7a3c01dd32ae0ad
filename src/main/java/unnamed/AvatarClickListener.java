/*
 * Opens the avatar selection dialog on the owning BabyCreateActivity each time the view is
 * clicked; the clicked view itself is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.BabyCreateActivity;

public class AvatarClickListener implements View.OnClickListener {

	final BabyCreateActivity activity;

	public AvatarClickListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAvavarSelectionDlg();
	}

}
