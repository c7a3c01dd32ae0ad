/*
 * Holds one comment row for a list adapter. The constructor fills it from a LibComment, and update
 * refreshes it in place by repeating the same steps. Both resolve the author through TreasuryMgr,
 * falling back to the signed-in user's own data, and build a birth-and-location label from that
 * user. They then parse the comment body and the reply's body from JSON into PostPiece lists. When
 * needOri is set, they also fetch the article or recipe the comment belongs to. uid, cType and
 * itemId are copied first because the lookups after them read those fields.
 */
package com.dw.btime.shopping.treasury.view;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibComment;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import unnamed.PostPieceListTokenA;
import unnamed.PostPieceListTokenB;
import unnamed.PostPieceListTokenC;
import unnamed.PostPieceListTokenD;

public class TreasuryCommentItem extends Common.Item {

	public long cId;
	/**
	 * Stays -1 when the comment has no type, which matches neither branch of the original-item
	 * lookup.
	 */
	public int cType = -1;
	public int itemId;
	public long uid;
	public UserData userData;
	public String birthAndLoc;
	public int status;
	public Date createTime;
	public Date updateTime;
	public LibArticle oriArticle;
	public LibRecipe oriRecipe;
	public long replyTo;
	public boolean withPhoto;
	public List<PostPiece> postPieces;
	public List<PostPiece> replyPostPieces;
	/**
	 * loadState and loadTag are not set anywhere in this class.
	 */
	public int loadState;
	public Object loadTag = null;
	
	public TreasuryCommentItem(Context context, LibComment libComment, int itemType, boolean needOri) {
		super(itemType);
		// A null libComment leaves every field at its default. Boxed getters are checked before
		// unboxing, so a missing value keeps the default (or, in update, the previous value)
		// instead of throwing.
		if (libComment != null) {
			if (libComment.getId() != null) {
				this.cId = libComment.getId();
			}
			if (libComment.getType() != null) {
				this.cType = libComment.getType();
			}
			if (libComment.getItemId() != null) {
				this.itemId = libComment.getItemId();
			}
			if (libComment.getUid() != null) {
				this.uid = libComment.getUid();
			}
			// needOri selects the message-user cache; otherwise the comment-user cache is used. If
			// that cache has no entry and the uid is the current account's own, the account's own
			// user data is used instead.
			if (needOri) {
				this.userData = BTEngine.singleton().getTreasuryMgr().getCommentMsgUser(uid);
				this.birthAndLoc = ForumTopicDetailItem.getBirthAndLoc(context, this.userData, true);
			} else {
				this.userData = BTEngine.singleton().getTreasuryMgr().getCommentUser(uid);
				if (userData == null) {
					if (this.uid == BTEngine.singleton().getUserMgr().getUID())
						this.userData = BTEngine.singleton().getUserMgr().getUserData();
				}
				this.birthAndLoc = ForumTopicDetailItem.getBirthAndLoc(context, this.userData, true);
			}
			if (libComment.getStatus() != null) {
				this.status = libComment.getStatus();
			}
			// The dates are copied without a null check, so a null from the source clears them.
			this.createTime = libComment.getCreateTime();
			this.updateTime = libComment.getUpdateTime();
			if (libComment.getWithPhoto() != null) {
				this.withPhoto = libComment.getWithPhoto();
			}
			Gson gson = GsonUtil.createGson();
			// Any parse failure is swallowed. If the main body fails to parse, the reply body is
			// not tried, and postPieces keeps its earlier value, which is null for a new item.
			try {
				String data = libComment.getData();
				if (!TextUtils.isEmpty(data)) {
					postPieces = gson.fromJson(data,
							new PostPieceListTokenA(this).getType());
				}
				LibComment litem = libComment.getReplyComment();
				if (litem != null) {
					data = litem.getData();
					if (!TextUtils.isEmpty(data)) {
						replyPostPieces = gson.fromJson(data,
								new PostPieceListTokenB(this).getType());
					}
				}
			} catch (Exception e) {
			}

			// Type 0 maps to an article and type 2 to a recipe; any other type fetches nothing.
			// The casts assume getOriItem returns the matching class for that type.
			if (needOri) {
				TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
				if (this.cType == 0)
					this.oriArticle = (LibArticle) mgr.getOriItem(itemId, cType);
				else if (this.cType == 2)
					this.oriRecipe = (LibRecipe) mgr.getOriItem(itemId, cType);
			}
		}
	}

	/**
	 * Repeats the constructor's steps on an existing item. Guarded fields whose new value is null,
	 * and a body or reply whose data is empty, keep what the previous bind stored. oriArticle and
	 * oriRecipe are each overwritten only for their own type.
	 */
	public void update(Context context, LibComment libComment, boolean needOri) {
		if (libComment != null) {
			if (libComment.getId() != null) {
				this.cId = libComment.getId();
			}
			if (libComment.getType() != null) {
				this.cType = libComment.getType();
			}
			if (libComment.getItemId() != null) {
				this.itemId = libComment.getItemId();
			}
			if (libComment.getUid() != null) {
				this.uid = libComment.getUid();
			}
			if (needOri) {
				this.userData = BTEngine.singleton().getTreasuryMgr().getCommentMsgUser(uid);
				this.birthAndLoc = ForumTopicDetailItem.getBirthAndLoc(context, this.userData, true);
			} else {
				this.userData = BTEngine.singleton().getTreasuryMgr().getCommentUser(uid);
				if (userData == null) {
					if (this.uid == BTEngine.singleton().getUserMgr().getUID())
						this.userData = BTEngine.singleton().getUserMgr().getUserData();
				}
				this.birthAndLoc = ForumTopicDetailItem.getBirthAndLoc(context, this.userData, true);
			}
			if (libComment.getStatus() != null) {
				this.status = libComment.getStatus();
			}
			this.createTime = libComment.getCreateTime();
			this.updateTime = libComment.getUpdateTime();
			if (libComment.getWithPhoto() != null) {
				this.withPhoto = libComment.getWithPhoto();
			}
			Gson gson = GsonUtil.createGson();
			try {
				String data = libComment.getData();
				if (!TextUtils.isEmpty(data)) {
					postPieces = gson.fromJson(data,
							new PostPieceListTokenC(this).getType());
				}
				LibComment litem = libComment.getReplyComment();
				if (litem != null) {
					data = litem.getData();
					if (!TextUtils.isEmpty(data)) {
						replyPostPieces = gson.fromJson(data,
								new PostPieceListTokenD(this).getType());
					}
				}
			} catch (Exception e) {
			}

			if (needOri) {
				TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
				if (this.cType == 0)
					this.oriArticle = (LibArticle) mgr.getOriItem(itemId, cType);
				else if (this.cType == 2)
					this.oriRecipe = (LibRecipe) mgr.getOriItem(itemId, cType);
			}
		}
	}
}
