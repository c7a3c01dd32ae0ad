/*
 * Relays avatar upload callbacks to the create screen on the UI thread, adding the upload name and
 * flag given at construction to each callback's counts and file data.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.engine.BabyMgr.FileUploadListener;

public class PhotoUploadListener2 implements FileUploadListener {

	final BabyCreateActivity activity;

	private final String uploadName;
	private final boolean flag;

	public PhotoUploadListener2(BabyCreateActivity activity, String uploadName,
			boolean flag) {
		this.activity = activity;
		this.uploadName = uploadName;
		this.flag = flag;
	}

	@Override
	public void onFileUpload(final int current, final int total, final FileData fd) {
		// Each callback gets its own runnable, so values from separate calls stay apart.
		this.activity.runOnUiThread(new PhotoUploadRunnable3(this, current, total,
				fd, this.uploadName, this.flag));
	}

}
