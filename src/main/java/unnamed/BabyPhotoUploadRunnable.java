/*
 * Holds one upload callback's counts, file data and baby record, and on the UI thread passes them
 * to BabyCreateActivity.handleBornAvatarUploaded for the owning listener's activity.
 */
package unnamed;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BabyCreateActivity;

class BabyPhotoUploadRunnable implements Runnable {
	
	/**
	 * The owner is read only for its activity field.
	 */
	final BabyPhotoUploadListener owner;
	
	private final int current;
	private final int total;
	private final FileData fd;
	private final BabyData babyData;
	
	BabyPhotoUploadRunnable(BabyPhotoUploadListener owner, int current, int total,
			FileData fd, BabyData baby) {
		this.owner = owner;
		this.current = current;
		this.total = total;
		this.fd = fd;
		this.babyData = baby;
	}
	
	@Override
	public void run() {
		BabyCreateActivity.handleBornAvatarUploaded(this.owner.activity, this.current,
				this.total, this.fd, this.babyData);
	}

}
