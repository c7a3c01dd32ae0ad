package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

/**
 * Long press on a text comment, handled with false. It returns true, so the event is
 * consumed.
 */
class TextCommentLongClickListener implements View.OnLongClickListener {
	final TextCommentView owner;

	TextCommentLongClickListener(TextCommentView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.activity.showCommentOper(owner.comment, CommentActivity.getActId(owner.activity), CommentActivity.getBabyId(owner.activity), false);
		return true;
	}
}
