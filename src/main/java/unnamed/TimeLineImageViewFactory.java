/*
 * Supplies the image views a ViewSwitcher shows as the timeline cover: each is a centre-cropped
 * square whose side is the cover width.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.dw.btime.shopping.TimeLineActivity;

public class TimeLineImageViewFactory implements ViewSwitcher.ViewFactory {
	final TimeLineActivity activity;

	public TimeLineImageViewFactory(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(this.activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                TimeLineActivity.getCoverWidth(this.activity), TimeLineActivity.getCoverWidth(this.activity));
        params.gravity = 268435456;
        // Shifts the view up by a quarter of its side using integer division: width 400 gives a
        // margin of -100, and width 402 also gives -100.
        params.topMargin = -(TimeLineActivity.getCoverWidth(this.activity) / 4);
        view.setLayoutParams(params);
        return view;
    }
}
