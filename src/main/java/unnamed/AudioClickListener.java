/*
 * A tap on the media item's audio player calls playAudio with false and id 0, not with a comment
 * id.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

class AudioClickListener implements View.OnClickListener {
	final MediaItemView owner;

	AudioClickListener(MediaItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CommentActivity.playAudio(owner.activity, false, 0L);
	}
}
