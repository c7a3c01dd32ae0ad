/*
 * Puts a bitmap into a target that must be an ImageView; run it on the UI thread. A null target or
 * bitmap leaves the view untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dw.btime.shopping.forum.view.ForumReportView;

public class ForumReportImageSetter implements Runnable {
	private final Object target;
	private final Bitmap bitmap;

	public ForumReportImageSetter(final ForumReportView reportView,
			Object _target, final Bitmap bitmap) {
		super();
		this.reportView = reportView;
		this.target = _target;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (this.target != null && this.bitmap != null) {
			((ImageView) this.target).setImageBitmap(bitmap);
		}
	}

	final ForumReportView reportView;
}
