/*
 * A tap on the media photo calls openPhoto with the photoId saved by MediaItemView.bind.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

class PhotoClickListener implements View.OnClickListener {
	final MediaItemView owner;

	PhotoClickListener(MediaItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CommentActivity.openPhoto(owner.activity, owner.photoId);
	}
}
