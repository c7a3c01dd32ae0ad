/*
 * Shows one text comment row and sends its taps and long presses to the activity's comment
 * operations through two listeners that read the comment field set by bind. bind renders a comment
 * of type 0 as its owner line plus text through getCommentText, and any other type as the
 * unsupported-comment message.
 */
package unnamed;

import com.dw.btime.shopping.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.TextViewEx;

public class TextCommentView extends LinearLayout {
	final CommentActivity activity;
	ActiListItem.ActCommentItem comment;
	private TextViewEx contentView;

	public TextCommentView(CommentActivity activity, Context context) {
		super(context);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_comment_layout, this, true);
		contentView = (TextViewEx) view.findViewById(R.id.content);

		view.setOnClickListener(new TextCommentClickListener(this));
		view.setOnLongClickListener(new TextCommentLongClickListener(this));
	}

	public void bind(ActiListItem.ActCommentItem comment) {
		this.comment = comment;
		if (comment != null) {
			if(0 == comment.commentType){
				// Any exception or StackOverflowError while building the text is caught, and the
				// view keeps whatever text it last showed. A null comment also leaves the view
				// unchanged.
				try {
					contentView.setText(CommentActivity.getCommentText(activity, ActiListItem.getCommentOwner(getContext(), comment.ownerName,
							comment.replytoName, comment.replyto), comment.text, false));
				} catch (StringIndexOutOfBoundsException e) {
	
				} catch (Exception e) {
				} catch (StackOverflowError e) {
				}
			}else {
				contentView.setText(Common.getUnsupportComment(getContext()));
			}
		}
	}
}
