package com.dw.btime.shopping.view;

import android.content.Context;

import com.bravero.webser.activity.api.Comment;
import com.dw.btime.shopping.SmileyParser;

import java.util.Date;

/**
 * Display model for one comment. Text over 140 characters is cut down for display, and the full
 * text is kept in oriText.
 */
public class ActiListItem$ActCommentItem extends Common$Item {
	public long cid;
	public long actid;
	public long owner;
	public String ownerName;
	public CharSequence text;
	public int commentType;
	public String oriText;
	public boolean isToolong;
	public boolean isAfterMore;
	public Date createTime;
	public String replyto;
	public String replytoName;

	public ActiListItem$ActCommentItem(Comment item, int type, boolean afterMore, Context ctx) {
		super(type);
		this.isAfterMore = afterMore;
		if(item == null)
			return;
		if(item.getId() != null)
			cid = item.getId();
		if(item.getActid() != null)
			actid = item.getActid();
		if(item.getOwner() != null)
			owner = item.getOwner();
		createTime = item.getCreateTime();
		ownerName = item.getOwnerName();
		if(item.getType() != null) 
			commentType = item.getType();
		// Type 1 text is shown exactly as given, without smiley spans or truncation. For every
		// other type the text must not be null.
		if(commentType == 1){
			this.isToolong = false;
			text = item.getText();
		}else{
			oriText = item.getText();
			// 137 characters plus "..." makes 140. For example, a 200-character comment is shown
			// as its first 137 characters followed by "...".
			isToolong = oriText.length() > 140;
			String showText = oriText;
			if(isToolong){
				String temp = oriText.substring(0, 137);
				temp += "...";
				showText = temp;
			}
			text = SmileyParser.getInstance().addSmileySpans(ctx, showText , false);
		}
		replyto = item.getReplyto();
        replytoName = item.getReplytoName();
	}
	
}
