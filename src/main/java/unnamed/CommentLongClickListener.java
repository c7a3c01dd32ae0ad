package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

/**
 * Long press on an audio comment opens the same operation path with false. It returns true, so
 * the event is consumed.
 */
class CommentLongClickListener implements View.OnLongClickListener {
	final AudioCommentView owner;

	CommentLongClickListener(AudioCommentView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.activity.showCommentOper(owner.comment, CommentActivity.getActId(owner.activity), CommentActivity.getBabyId(owner.activity), false);
		return true;
	}
}
