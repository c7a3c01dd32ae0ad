/*
 * A tap on an audio comment row calls showCommentOper for the bound comment, with the activity's
 * act and baby ids and true.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

class CommentClickListener implements View.OnClickListener {
	final AudioCommentView owner;

	CommentClickListener(AudioCommentView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.showCommentOper(owner.comment, CommentActivity.getActId(owner.activity), CommentActivity.getBabyId(owner.activity), true);
	}
}
