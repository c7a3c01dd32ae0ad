/*
 * Builds each image view that the view switcher swaps in for the avatar. Each view is sized to the
 * activity's avatar width and height, centered in a frame layout, and given a framed background
 * inset by the avatar padding.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.R;

/**
 * Factory for creating a view with the baby's avatar image,
 * centered with the activity's avatar size and padding.
 */
public class AvatarViewFactory2 implements ViewSwitcher.ViewFactory {

  final BabyInfoActivity activity;

  public AvatarViewFactory2(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public View makeView() {
    ImageView i = new ImageView(activity);
    // FIT_XY stretches the bitmap to fill the padded area, so the image's aspect ratio is not
    // kept.
    i.setScaleType(ImageView.ScaleType.FIT_XY);
    FrameLayout.LayoutParams lp =
            new FrameLayout.LayoutParams(activity.mAvatarWidth, activity.mAvatarHeight);
    lp.gravity = Gravity.CENTER;
    i.setBackgroundResource(R.drawable.bg_forum_user_avatar);
    // Equal padding on all four sides leaves the background showing as an even border around the
    // image.
    i.setPadding(activity.mAvatarPadding, activity.mAvatarPadding, activity.mAvatarPadding, activity.mAvatarPadding);
    i.setLayoutParams(lp);
    return i;
  }
}
