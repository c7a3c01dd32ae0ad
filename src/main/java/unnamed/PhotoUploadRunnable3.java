/*
 * Carries one upload callback's counts, file data, name and flag, and on the UI thread hands them
 * to BabyCreateActivity.handleAvatarUploaded for the owning listener's activity.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BabyCreateActivity;

class PhotoUploadRunnable3 implements Runnable {
	
	/**
	 * The owner is read only for its activity field.
	 */
	final PhotoUploadListener2 owner;
	
	private final int current;
	private final int total;
	private final FileData fd;
	private final String name;
	private final boolean flag;
	
	PhotoUploadRunnable3(PhotoUploadListener2 owner, int currect, int total,
		FileData fd, String name, boolean flag) {
		this.owner = owner;
		this.current = currect;
		this.total = total;
		this.fd = fd;
		this.name = name;
		this.flag = flag;
	}
	
	@Override
	public void run() {
		BabyCreateActivity.handleAvatarUploaded(this.owner.activity,
				this.current, this.total,
				this.fd, this.name, this.flag);
	}

}
