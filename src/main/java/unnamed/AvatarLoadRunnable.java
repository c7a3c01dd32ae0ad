/*
 * Carries one loaded avatar bitmap and its position from AvatarLoadListener3 to the UI thread,
 * where run passes both to BabyCreateActivity.onAvatarBitmapLoaded for the listener's activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BabyCreateActivity;

class AvatarLoadRunnable implements Runnable {
	
	final AvatarLoadListener3 owner;
	
	private final int position;
	private final Bitmap bitmap;

	AvatarLoadRunnable(AvatarLoadListener3 owner, int position, Bitmap bitmap) {
		this.owner = owner;
		this.position = position;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		BabyCreateActivity.onAvatarBitmapLoaded(this.owner.activity,
				this.position, this.bitmap);
	}

}
