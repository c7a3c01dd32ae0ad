/*
 * A tap on a text comment row calls showCommentOper for the bound comment, with the activity's act
 * and baby ids and true.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;

class TextCommentClickListener implements View.OnClickListener {
	final TextCommentView owner;

	TextCommentClickListener(TextCommentView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.showCommentOper(owner.comment, CommentActivity.getActId(owner.activity), CommentActivity.getBabyId(owner.activity), true);
	}
}
