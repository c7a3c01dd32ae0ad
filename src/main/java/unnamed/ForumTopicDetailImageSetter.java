package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dw.btime.shopping.forum.view.ForumTopicDetailView;

/**
 * Fills an ImageView target with center-cropped content: the bitmap if one is present, otherwise a
 * solid color drawable. It changes a view, so it must run on the UI thread.
 */
public class ForumTopicDetailImageSetter implements Runnable {
	private final Bitmap bitmap;
	private final Object target;

	public ForumTopicDetailImageSetter(final ForumTopicDetailView detailView,
			final Object _target, final Bitmap bitmap) {
		super();
		this.detailView = detailView;
		this.target = _target;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (this.target != null) {
			ImageView target = (ImageView) this.target;
			target.setScaleType(ScaleType.CENTER_CROP);
			// The color fallback replaces any earlier image, so a null bitmap never leaves a stale
			// picture in a reused view.
			if (this.bitmap != null) {
				target.setImageBitmap(this.bitmap);
			} else {
				target.setImageDrawable(new ColorDrawable(0xfff0f0f0));
			}
		}
	}

	final ForumTopicDetailView detailView;
}
