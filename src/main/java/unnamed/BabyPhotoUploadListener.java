/*
 * Relays progress of a baby photo upload to the create screen on the UI thread, pairing each
 * callback's counts and file data with the BabyData given at construction.
 */
package unnamed;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.engine.BabyMgr.FileUploadListener;

public class BabyPhotoUploadListener implements FileUploadListener {

	final BabyCreateActivity activity;

	private final BabyData babyData;

	public BabyPhotoUploadListener(BabyCreateActivity activity,
			BabyData baby) {
		this.activity = activity;
		this.babyData = baby;
	}

	@Override
	public void onFileUpload(final int current, final int total, final FileData fd) {
		// A new runnable per callback keeps each call's current, total and fd together.
		this.activity.runOnUiThread(new BabyPhotoUploadRunnable(this, current, total,
			fd, this.babyData));
	}

}
