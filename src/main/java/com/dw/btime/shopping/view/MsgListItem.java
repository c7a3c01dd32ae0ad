/*
 * Turns one server notification into a message-list row by filling display fields. The constructor
 * copies the notification's common fields, then branches on its numeric type. Each branch uses
 * Gson to parse the JSON payload into its own data class and derives text such as content,
 * ownerName and title, plus any attached file data. Baby nicknames, forum user info and avatars
 * come from the managers behind the BTEngine singleton, so a field stays unset when those managers
 * do not hold the entry. A private helper finds the first post piece of a given type when forum
 * post data is parsed.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.CommentNotificationData;
import com.bravero.webser.activity.api.QuickLike;
import com.bravero.webser.activity.api.QuickLikeNotificationData;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BindRelativeData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.notification.api.SystemNotificationData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.PostPieceListType3;
import unnamed.ReplyPieceListType;

public class MsgListItem extends Common.Item{
	public Date createtime;
	public String ownerName;
	public int status;
	public String avatar;
	public long nid;
    public long uid;
    public int notiType;
    /**
     * Id of the user who caused the notification, set differently in each branch. The avatar
     * lookup at the end of the constructor uses it, and it stays 0 when no branch sets it.
     */
    public long ownId;

    public String title;
    public String content;
    /**
     * Filled only for type 4001: replyData from a photo piece of the replied-to post, photoData
     * from a photo piece of the post itself.
     */
    public FileData replyData;
    public FileData photoData;
	/**
	 * audioData and duration are set only for a comment whose type is 1; duration falls back to 0
	 * when the file has none.
	 */
	public FileData audioData;
	public int duration;

	public Topic topic;

	/**
	 * Raw data of the first piece of the replied-to post, used only when that post has no photo
	 * piece.
	 */
	public String replyString;

	public Activity activity;
	public Relative relative;
	public BabyData babyData;
	public SystemNotificationData systemNotificationData;

	public String url;
	public String cachedFile;
	public String conUrl;
	public String conCachedFile;

	/**
	 * The load tags and states below are not assigned in this class, so every new item starts with
	 * null tags and zero states.
	 */
	public Object infoLoadTag = null;
	public Object conImgLoadTag = null;
	public Object avatarLoaderTag = null;

	public int infoLoadState = 0;
	public int conImgState = 0;
	public int avatarState = 0;

	/**
	 * A null notification leaves every field at its default; only the list type reaches the
	 * superclass.
	 */
	public MsgListItem(Context context, Notification notification, int type) {
		super(type);
        if (notification != null) {
        	if (notification.getId() != null) {
        		this.nid = notification.getId().intValue();
        	}
        	if (notification.getUid() != null) {
        		this.uid = notification.getUid();
        	}
        	if(notification.getCreatetime() != null) {
        		this.createtime = notification.getCreatetime();
        	}
        	if (notification.getStatus() != null) {
        		this.status = notification.getStatus();
        	}

        	if (notification.getType() != null) {
        		notiType = notification.getType();
			}
        	// One Gson instance serves every parse in this constructor, including the nested piece
        	// and FileData parses.
        	final Gson gson = GsonUtil.createGson();
        	long bid;
            BabyData babyData;
            // shared by the reply and post piece parsing below
            Type pieceListType = null;
        	// When the notification has no type, notiType stays 0, no branch matches, and only the
        	// avatar step at the end runs.
        	if (notiType == 3002) {
				Activity activity = null;
				try {
					// A payload that fails to parse is ignored: activity stays null and the item
					// keeps its default fields.
					activity = gson.fromJson(notification.getData(), Activity.class);
				} catch (Exception e) {}
				if (activity != null) {
	        		this.activity = activity;
					bid = activity.getBID();
					babyData = BTEngine.singleton().getBabyMgr().getBaby(bid);
					if (babyData != null) {
						// The Utils.isSt result picks one of two invitation strings; both take the
						// baby's nickname.
						if(Utils.isSt(this.activity) != null)
							content = context.getResources().getString(R.string.msg_st_baby_inviting_you_to_join_the_activity,babyData.getNickName());
						else
							content = context.getResources().getString(R.string.msg_baby_inviting_you_to_join_the_activity,babyData.getNickName());
					}
					if (activity.getOwner() != null) {
						ownId = activity.getOwner();
					}
					// An owner name that Utils.containsTitleInList accepts gets the baby's
					// nickname in front, so nickname "Lily" with owner name "Mom" gives "LilyMom".
					if(Utils.containsTitleInList(activity.getOwnerName())){
						ownerName = babyData.getNickName()+activity.getOwnerName();
					}else{
						ownerName = activity.getOwnerName();
					}

				}
        	} else if (notiType == 3001) {//动态评论
        		CommentNotificationData notiData = null;
        		try {
        			notiData = gson.fromJson(notification.getData(), CommentNotificationData.class);
        		} catch (Exception e) {}
				if (notiData != null) {
					Comment comment = notiData.getComment();
					// No local variable is declared in this branch, so this writes the activity
					// field itself.
					activity = notiData.getActivity();
					if (activity != null) {
						bid = activity.getBID();
						babyData = BTEngine.singleton().getBabyMgr().getBaby(bid);
					} else {
						babyData = null;
					}
					// content and the audio fields are filled only when the baby is known locally;
					// the owner id and name are set either way.
					if (comment != null && comment.getType() != null) {
						if (babyData != null) {
	    					if (comment.getType() == 0) {
	    						content = comment.getText();//文字
	    					} else if (comment.getType() == 1) {
								FileData audioData = null;
	    						// For an audio comment the comment text is itself a JSON FileData,
	    						// parsed with the same Gson.
	    						String fileInfo = comment.getText();
								if(!TextUtils.isEmpty(fileInfo)){
									try {
										audioData = gson.fromJson(fileInfo, FileData.class);
									}catch(Exception ex){

									}

								}
								if(audioData != null){
									this.audioData = audioData;
									if(audioData.getDuration()!= null){
										duration = audioData.getDuration();
									}else{
										duration = 0;
									}
								}
							}
						}
						if (comment.getOwner() != null) {
        					ownId = comment.getOwner();
        				}
						if(Utils.containsTitleInList(comment.getOwnerName())){
							ownerName = babyData.getNickName()+comment.getOwnerName();
						}else{
							ownerName = comment.getOwnerName();
						}
					}
				}
        	} else if (notiType == 7001) {//关联关系
        		Relative relative = null;
        		try {
        			relative = gson.fromJson(notification.getData(), Relative.class);
        		} catch (Exception e) {}
				if (relative != null) {
					this.relative = relative; 
					// The owner id comes straight from the relative's UID, and the baby is looked
					// up only when the payload carries a BID.
					ownId = relative.getUID();
					if (relative.getBID() != null) {
						bid = relative.getBID();
						babyData = BTEngine.singleton().getBabyMgr().getBaby(bid);
						if (babyData != null) {
    						content = context.getResources().getString(R.string.msg_hope_not_implemented_where_his_relationship_with_your_track_or_the_child_baby_relationship, babyData.getNickName());
						}
						if(Utils.containsTitleInList(relative.getTitle())){
							ownerName = babyData.getNickName()+relative.getTitle();
						}else{
							ownerName = relative.getTitle();
						}
					}
        		}
        	}else if (notiType == 1000) {//系统消息
        		SystemNotificationData notiData = null;
        		try {
        			notiData = gson.fromJson(notification.getData(), SystemNotificationData.class);
        		} catch (Exception e) {}
        		// The parsed data is stored even when it is null; an empty owner name falls back
        		// to the sys_msg_owner string.
        		systemNotificationData = notiData;
				if (notiData != null) {
					if(TextUtils.isEmpty(notiData.getOwnerName())){
						this.ownerName = context.getResources().getString(R.string.sys_msg_owner);
					} else {
						this.ownerName = notiData.getOwnerName();
					}
					content = notiData.getDes();
				}
        	} else if (notiType == 4001) {
        		// The payload carries a post and a topic. Owner name and avatar come from the
        		// forum user cache, and the final avatar step skips type 4001, so this avatar is
        		// kept.
        		NewTopicRes res = null;
        		try {
					res = gson.fromJson(notification.getData(), NewTopicRes.class);
				} catch (Exception e) {
				}
				if(res != null){
					if(res != null){
						Post post = res.getPost();
						topic = res.getTopic();
						if(post != null){
							if(post.getUid() != null){
								ownId = post.getUid();
								ForumUserInfo forumUserInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(post.getUid());
								if(forumUserInfo != null){
									ownerName = forumUserInfo.getScreenName();
									avatar = forumUserInfo.getAvatar();
								}
							}
							// The "reply my" title is used only when the replied-to post's uid
							// matches the current user's UID. A missing uid or a different user
							// gives the "reply other" title. If replyTo is set but getReplyPost
							// returns null, the title stays null.
							if(post.getReplyTo() != null){
								Post repPost = post.getReplyPost();
								if(repPost != null){
									if(repPost.getUid() != null){
										if(repPost.getUid() == BTEngine.singleton().getUserMgr().getUID()){
											title = context.getResources().getString(R.string.msg_forum_replied_reply_my);
										}else{
											title = context.getResources().getString(R.string.msg_forum_replied_reply_other);
										}
									}else{
										title = context.getResources().getString(R.string.msg_forum_replied_reply_other);
									}
									if(!TextUtils.isEmpty(repPost.getData())){
										// This list type is kept in pieceListType so that the
										// post's own data below reuses it instead of building a
										// PostPieceListType3.
										pieceListType = new ReplyPieceListType(this).getType();
										try {
											ArrayList<PostPiece> replyPieces = gson.fromJson(repPost.getData(), pieceListType);
											
											// A photo piece (type 1) takes priority and only its
											// FileData is kept. Otherwise the first piece's raw
											// data becomes replyString, whatever its type. Pieces
											// [text, photo] give replyData and leave replyString
											// null.
											PostPiece piecePhoto = findPieceByType(replyPieces, 1);
											if(piecePhoto != null){
												replyData = gson.fromJson(piecePhoto.getData(), FileData.class);
											}else{
												if(replyPieces != null && replyPieces.size() > 0){
													PostPiece textPiece = replyPieces.get(0);
													if(textPiece != null)
														replyString = textPiece.getData();
												}
												
											}
										} catch (Exception e) {}
									}
								}
							}else{
								title = context.getResources().getString(R.string.msg_forum_replied_reply_other);
							}
							// 文字+附件
							if(!TextUtils.isEmpty(post.getData())){
								// The same list type serves both parses, because pieceListType is
								// non-null only when the replied-to post had data.
								Type postPieceListType = pieceListType == null ? new PostPieceListType3(this).getType() : pieceListType;

								try {
									ArrayList<PostPiece> piees = gson.fromJson(post.getData(), postPieceListType);

									// This follows the same photo-first rule as the reply: a photo
									// piece fills photoData, and otherwise the first piece's data
									// becomes content.
									PostPiece piecePhoto = findPieceByType(piees, 1);
									if(piecePhoto != null){
										photoData = gson.fromJson(piecePhoto.getData(), FileData.class);
									}else{
										if(piees != null && piees.size() > 0){
											PostPiece textPiece = piees.get(0);
											if(textPiece != null){
												content = textPiece.getData();
											}
										}
									}
								} catch (Exception e) {}
							}
						}
					}
				}
        	}else if (notiType == 7002) {//关联关系(关联成功)
        		BindRelativeData bind = null;
        		try {
        			bind = gson.fromJson(notification.getData(), BindRelativeData.class);
        		} catch (Exception e) {}
				if (bind != null) {
					// Unlike type 7001, both the relative and the baby come from the payload
					// itself rather than from BabyMgr, and the baby is stored on the item.
					this.relative = bind.getRelative(); 
					ownId = relative.getUID();
					
					babyData = bind.getBabyData();
					this.babyData = babyData;
					bid = babyData.getBID();
					if (babyData!= null) {
    					content = context.getResources().getString(R.string.msg_hope_not_implemented_where_his_relationship, babyData.getNickName());
					}
					if(Utils.containsTitleInList(relative.getTitle())){
						ownerName = babyData.getNickName()+relative.getTitle();
					}else{
						ownerName = relative.getTitle();
					}
        		}
        	}else if (notiType == 3003) {//赞
        		QuickLikeNotificationData notiData = null;
        		try {
        			notiData = gson.fromJson(notification.getData(), QuickLikeNotificationData.class);
        		} catch (Exception e) {}
				if (notiData != null) {
					QuickLike like = notiData.getQuickLike();
					activity = notiData.getActivity();
					BabyData ba = null;
					if (activity != null) {
						bid = activity.getBID();
						ba = BTEngine.singleton().getBabyMgr().getBaby(bid);
					}
					// The name defaults to an empty string, so when the baby is unknown a
					// title-style owner name gets no prefix.
					String name = "";
					if(ba != null)
						name =  ba.getNickName();
					if (like != null && like.getType() != null) {
    					// Like types 1 to 4 each pick one fixed string. Any other like type leaves
    					// content null, but the owner fields are still set.
    					if (like.getType() == 1) {
							content = context.getResources().getString(R.string.msg_your_course_by_the_x_baby_timeaxis);
						}else if (like.getType() == 3) {
							content = context.getResources().getString(R.string.msg_by_your_activity_x_baby_motherhood_agree);
						}else if (like.getType() == 2) {
							content = context.getResources().getString(R.string.msg_the_x_baby_growing_up_by_your_track_agree);
						}else if (like.getType() == 4) {
							content = context.getResources().getString(R.string.msg_on_your_cause_by_the_x_baby_safe_agree);
						}
						if (like.getOwner() != null) {
							ownId = like.getOwner();
						}
						if(Utils.containsTitleInList(like.getOwnerName())){
							ownerName = name+like.getOwnerName();
						}else{
							this.ownerName = like.getOwnerName();
						}
					}
				}
        	}
        	// The avatar is looked up for every item except list types 2 and 3 and notification
        	// types 4001 and 5001. When ownId is the current user, their own profile is used;
        	// otherwise the message manager's cached user data for ownId is used.
        	if (type != 2 && notiType != 4001 && type != 3 && notiType != 5001) {

        		UserData userData;
        		if (ownId > 0 && ownId == BTEngine.singleton().getUserMgr().getUID()) {
        			userData = BTEngine.singleton().getUserMgr().getMyUserData();
        		} else {
        			userData = BTEngine.singleton().getMsgMgr().getMsgUserData(ownId);
        		}
        		if (userData != null) {
					avatar = userData.getAvatar();
				}
        	}
        }
	}

	/**
	 * Scans the pieces in order and returns the first non-null piece whose type equals the given
	 * type. Returns null for a null list or when no piece matches.
	 */
	private PostPiece findPieceByType(List<PostPiece> pieces, int type){
		if(pieces == null){
			return null;
		}else{
			for(int i = 0; i < pieces.size(); i++){
				PostPiece piece = pieces.get(i);
				if(piece != null && piece.getType() != null && piece.getType() == type){
					return piece;
				}
			}
			return null;
		}
	}


}
