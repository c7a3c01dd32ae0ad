/*
 * Builds each ImageView that a ViewSwitcher shows for the avatar. The image is stretched to fill,
 * sized and padded from the activity's avatar fields, and centred in a FrameLayout.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.dw.btime.shopping.BabyCreateActivity;

public class AvatarViewFactory implements ViewSwitcher.ViewFactory {

	final BabyCreateActivity activity;

	public AvatarViewFactory(BabyCreateActivity activity) {
		this.activity = activity;
	}
	@Override
	public View makeView() {
		ImageView i = new ImageView(this.activity);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		// Width, height and padding are read from the activity each time a view is made, so those
		// fields must be set before the switcher asks for views.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				this.activity.mAvatarWidth,
				this.activity.mAvatarHeight);
		lp.gravity = Gravity.CENTER;
		i.setPadding(this.activity.mAvatarPadding, this.activity.mAvatarPadding, this.activity.mAvatarPadding, this.activity.mAvatarPadding);
		i.setLayoutParams(lp);
		return i;
	}

}
