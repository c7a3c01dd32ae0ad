/*
 * A tap on an audio comment's player calls playAudio with true and the commentId saved by the last
 * bind.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

class AudioPlayClickListener implements View.OnClickListener {
	final AudioCommentView owner;

	AudioPlayClickListener(AudioCommentView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CommentActivity.playAudio(owner.activity, true, owner.commentId);
	}
}
