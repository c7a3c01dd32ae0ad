/*
 * Turns one timeline Activity record into a list-row model, reading each of its items by numeric
 * type into photos, a video, audio data, growth data, birthday text, location or first-time data.
 * For growth items it finds the previous growth record of the same baby and stores height and
 * weight differences plus a diffType. Server comments and quick likes are merged with the locally
 * stored ones from the activity manager, matched by id, and wrapped as ActCommentItem and
 * QuickLikeItem rows. update refreshes a row built by the four-argument constructor, because it
 * reuses actId, id and ownerId set there. Static helpers build the header and comment-author
 * strings.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.FirstTimeData;
import com.bravero.webser.activity.api.LocationData;
import com.bravero.webser.activity.api.QuickLike;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.growth.api.GrowthData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiListItem extends Common.Item{
	/**
	 * Copied from the activity's local flag when present, otherwise left at 0.
	 */
	public int actState;
	public long actId;
	public int actiType;
	public long ownerId;
	public String ownerName;
	public Date time;
	public Date createTime;
	public CharSequence des;
	public int days;
	/**
	 * Holds a comment count: the constructor first takes getCommentNum, then replaces it with the
	 * number of comment rows actually built.
	 */
	public int praiseNum;
	public int itemNum;
	public int privacyType;
	public int audioNum;
	/**
	 * One ItemPhoto per type-0 item, in item order; items without an item id get negative ids
	 * counting down from -100.
	 */
	public List<ActiListItem.ItemPhoto> photoList;
	public ActiListItem.ItemPhoto video;
	/**
	 * A LocalFileData when the audio item is local, otherwise a FileData; the last type-2 item
	 * with data wins.
	 */
	public Object audioData;
	public long audioDataItemId;
	/**
	 * Holds one of the TYPE_HW_* constants; the default 0 equals TYPE_HW_INVALID and is kept when
	 * both differences could be computed.
	 */
	public int diffType = 0;
	public GrowthData growthData;
	/**
	 * Current height minus the previous record's height; 0 when either value is missing.
	 */
	public float heightDiffer;
	public float weightDiffer;
	public List<ActiListItem.QuickLikeItem> likeList;
	public List<ActiListItem.ActCommentItem> commentList;
	public SpannableString yunDate;
	public int audioProgress;
	public FirstTimeData firstTimeData;
	public LocationData locationData;
	public String festival;
	public boolean localAudio;

	/**
	 * Values for diffType, naming which previous growth value was missing when the differences
	 * were computed.
	 */
	public static final int TYPE_HW_INVALID = 0;
	public static final int TYPE_HW_NO_PRE_GROWTHDATA = 1;
	public static final int TYPE_HW_NO_PRE_HEIGHT = 2;
	public static final int TYPE_HW_NO_PRE_WEIGHT = 3;


	/**
	 * Default actiType; replaced by 1, 3, 4 or 5 when an item of that type is met, with the last
	 * such item deciding.
	 */
	public static final int TYPE_ACTI_COMMON = 4096;
	/**
	 * Leaves every activity field at its default, so photoList, commentList and likeList stay
	 * null.
	 */
	public ActiListItem(int type) {
		super(type);
	}

	/**
	 * Reads every item of act in one pass, then builds the comment and like rows. The baby id from
	 * act is stored in id and is the key for the growth lookup, while babyData only feeds privacy
	 * and the birthday texts.
	 */
	public ActiListItem(Context context, BabyData babyData, Activity act, int type) {
		super(type);
		int btype;
		// Each boxed getter is checked before unboxing, because unboxing a null value would throw.
		if(act.getLocal() != null)
			actState = act.getLocal();
		if(act.getBID() != null)
			id = act.getBID();
		else
			id = 0;
		if(act.getActid() != null)
			actId = act.getActid();
		actiType = ActiListItem.TYPE_ACTI_COMMON;
		days = 0;
		if(act.getOwner() != null)
			ownerId = act.getOwner();
		
		time = act.getActiTime();
		createTime = act.getCreateTime();
		// The description is trimmed and smiley spans are added; type-4 and type-5 items later
		// replace it with a fixed text.
		if(!TextUtils.isEmpty(act.getDes())){
			des = SmileyParser.getInstance().addSmileySpans(context, act.getDes().trim(), false);
		}else{
			des = "";
		}
		ownerName = act.getOwnerName();
		if(act.getCommentNum() != null)
			praiseNum = act.getCommentNum();
		if(act.getItemNum() != null)
			itemNum = act.getItemNum();
		
		// With no baby data the privacy helper gets 0 as the baby id.
		long initBabyId = 0;
		if(babyData != null){
			initBabyId = babyData.getBID();
		}
		
		// Runs after ownerId is set, because the owner is one of its inputs.
		privacyType =  Utils.getActPrivacyType(act.getVisible(), initBabyId, ownerId);
		
		audioNum = 0;
			
		audioData = null;
		photoList = new ArrayList<ActiListItem.ItemPhoto>();
		List<ActivityItem> items = act.getItemList();
		// Temporary ids for items without an item id: the first gets -100, the next -101, and so
		// on, shared by photos and the video.
		long tmpID = -100;
		// One Gson instance serves every item in the loop.
		Gson gson = GsonUtil.createGson();
		if(items != null) {
			for (int i = 0; i < items.size(); i++) {
				ActivityItem itm = items.get(i);
				if(itm == null)
					continue;
				// An item with no type is handled as type 0 and becomes a photo.
				if(itm.getType() != null){
					btype = itm.getType();
				}else{
					btype = 0;
				}
				if(btype == 2) {
					// Counted even when the item has no data; the check after the loop sets the
					// count back to 0 if no audio data was parsed.
					audioNum++;
					if(itm.getData() != null){
						String data = itm.getData();
						localAudio = ActivityMgr.isLocal(itm);
						if(localAudio){
							audioData = gson.fromJson(data, LocalFileData.class);
						}else{
							audioData = gson.fromJson(data, FileData.class);
						}					
						if(itm.getItemid()!=null)
							audioDataItemId = itm.getItemid();
						else
							audioDataItemId = 0;
					}
				}else if(btype == 3){
					// Parsed growth data without its own activity id takes the id of the enclosing
					// activity.
					String data = itm.getData();
					if(data != null){
						growthData = gson.fromJson(data, GrowthData.class);
						if(growthData.getActid() == null){
							growthData.setActid(act.getActid());
						}
					}
					//查询宝宝当前成长
					GrowthMgr growthLocalMgr = BTEngine.singleton().getGrowthMgr();
					// The growth list of this baby is searched for the entry whose activity id
					// equals actId, and the entry just before it is the previous record. Example:
					// entries with activity ids [5, 9] and actId 9 give nowGrowth = id 9 and
					// preGrowth = id 5.
					List<GrowthData> growthLocalList = growthLocalMgr.getGrowthList(id, true);
					GrowthData nowGrowth = null;
					GrowthData preGrowth = null;
					if(growthLocalList != null && growthLocalList.size() > 0){
						for(int j = 0; j < growthLocalList.size(); j++){
							if(growthLocalList.get(j) != null && growthLocalList.get(j).getActid() != null && growthLocalList.get(j).getActid() == actId){
								nowGrowth = growthLocalList.get(j);
								if(j > 0){
									preGrowth = growthLocalList.get(j - 1);
								}
								break;
							}
						}
						// preGrowth is non-null only when a match was found at an index above 0,
						// so nowGrowth is set here too.
						if(preGrowth != null){
							// intValue() truncates, so a height below 1, such as 0.5, counts as
							// missing. Example: 75.5 now and 72 before gives heightDiffer 3.5.
							if(nowGrowth.getHeight() != null && nowGrowth.getHeight().intValue() > 0){
								if(preGrowth.getHeight() != null && preGrowth.getHeight().intValue() > 0){
									heightDiffer = nowGrowth.getHeight().floatValue() - preGrowth.getHeight().floatValue();
								}else{
									heightDiffer = 0;
									diffType = TYPE_HW_NO_PRE_HEIGHT;
								}
							}else{
								heightDiffer = 0;
							}
							
							// Weight is checked after height, so when both previous values are
							// missing diffType ends as TYPE_HW_NO_PRE_WEIGHT.
							if(nowGrowth.getWeight() != null && nowGrowth.getWeight().intValue() > 0){
								if(preGrowth.getWeight() != null && preGrowth.getWeight().intValue() > 0){
									weightDiffer = nowGrowth.getWeight().floatValue() - preGrowth.getWeight().floatValue();
								}else{
									weightDiffer = 0;
									diffType = TYPE_HW_NO_PRE_WEIGHT;
								}
							}else{
								weightDiffer = 0;
							}
						}else{
							heightDiffer = 0;
							weightDiffer = 0;
							diffType = TYPE_HW_NO_PRE_GROWTHDATA;
						}
					}else{
						// With no local growth list at all, a refresh is posted at most once per
						// baby: the flag is cleared before the message carrying the baby id is
						// sent. The differences keep their current values.
						if(growthLocalMgr.needSendMsg(id)){
							growthLocalMgr.updateSendMsgMap(id,false);
							Message msg = Message.obtain();
							msg.obj = id;
							msg.what = 100;
							BTEngine.singleton().getMessageLooper().sendMessage("refresh_growth_list", msg);
						}
					}
					actiType = 3;
				}else if(btype == 4){
					// The description is replaced by a fixed birthday text, using the unborn
					// variant when the baby is a pregnancy.
					if(Utils.isPregnancy(babyData)){
						des = context.getString(R.string.event_birthday_unborn);
					}else{
						des = context.getString(R.string.event_birthday);
					}
					actiType = 4;
				}else if(btype == 5){
					if(babyData != null) {
						// The birthday is formatted with the app's date pattern; with no baby data
						// the description is left as it is, but actiType still becomes 5.
						SimpleDateFormat dateFormat = new SimpleDateFormat(CommonUI.getDataFormat(context));
						des = context.getString(R.string.event_baby_birthday, dateFormat.format(babyData.getBirthday()));
					}
					actiType = 5;
				}else if(btype == 0) {
					// Photo rows keep the raw JSON data and the local flag; the id falls back to
					// the next temporary id.
					ActiListItem.ItemPhoto ph = new ActiListItem.ItemPhoto(0);	
					ph.local = ActivityMgr.isLocal(itm);
					ph.gsonData = itm.getData();
					if (itm.getItemid() != null) {
						ph.id = itm.getItemid();
					} else {
						ph.id = tmpID;
						tmpID--;
					}
					photoList.add(ph);
				}else if(btype == 6) {
					String data = itm.getData();
					if(data != null){
						locationData = gson.fromJson(data, LocationData.class);
					}
				} else if(btype == 1) {
					// Only one video is kept, so a later type-1 item replaces an earlier one.
					video = new ActiListItem.ItemPhoto(0);
					video.local = ActivityMgr.isLocal(itm);
					video.gsonData = itm.getData();
					if(itm.getItemid() != null){
						video.id = itm.getItemid();
					}else{
						video.id = tmpID;
						tmpID--;
					}
					actiType = 1;
				}else if(btype == 7){
					//初次相遇
					String data = itm.getData();
					FirstTimeData firstTime = null;
					if(data != null){
						firstTime = gson.fromJson(data, FirstTimeData.class);
						firstTimeData = firstTime;
					}
				}
			}
		}
		// After this reset, a positive audioNum always comes with non-null audioData.
		if(audioData == null)
			audioNum = 0;
			
		commentList = new ArrayList<ActiListItem.ActCommentItem>();
		// Server comments are first filtered to those with an owner name, then local comments
		// whose id is not among them are appended.
		List<Comment> localCommentList = BTEngine.singleton().getActivityMgr().getLocalComments(actId);
		List<Comment> srcCommentList = mergeComments(getCommentList(act.getCommentList()), localCommentList);
		if(srcCommentList != null) {
			for (int i = 0; i < srcCommentList.size(); i++) {
				if(srcCommentList.get(i) != null && !TextUtils.isEmpty(srcCommentList.get(i).getOwnerName())) {
					commentList.add(new ActiListItem.ActCommentItem(srcCommentList.get(i), 0, false , context));
				}
				
			}
		}
		// Counts only the comments that became rows, so entries without an owner name are not
		// counted.
		praiseNum = commentList.size();
		likeList = new ArrayList<ActiListItem.QuickLikeItem>();
		// Server likes are passed in unfiltered; entries without an owner name are dropped only in
		// the loop below.
		List<QuickLike> localQuickLikeList = BTEngine.singleton().getActivityMgr().getLocalQuickLikes(actId);
		List<QuickLike> srcQuickLikeList = mergeQuickLikes(act.getLikeList(),localQuickLikeList);
		if(srcQuickLikeList != null) {
			for (int i = 0; i < srcQuickLikeList.size(); i++) {
				if(srcQuickLikeList.get(i) != null && !TextUtils.isEmpty(srcQuickLikeList.get(i).getOwnerName())) {
					likeList.add(new ActiListItem.QuickLikeItem(srcQuickLikeList.get(i)));
				}
			}
		}
	}
	/**
	 * Null cases: both null gives null, one null gives the other list. Otherwise dest entries are
	 * appended into src, so the returned list is src itself and it grows. Example: src ids [1, 2],
	 * dest ids [2, 3] gives [1, 2, 3].
	 */
	private List<Comment> mergeComments(List<Comment> src, List<Comment> dest){
		List<Comment> result = null;
		if(src == null && dest == null){
			result = null;
		}else if(src == null && dest != null){
			result = dest;
		}else if(src != null && dest == null){
			result = src;
		}else{
			result = src;
			for(int i = 0; i < dest.size(); i++){
				Comment temp = dest.get(i);
				if(temp != null){
					if(!containsComment(src, temp)){
						result.add(temp);
					}
				}
			}
		}
		return result;
	}
	/**
	 * Same merge as mergeComments for quick likes; when both lists exist, act's own like list
	 * receives the appended local entries.
	 */
	private List<QuickLike> mergeQuickLikes(List<QuickLike> src, List<QuickLike> dest){
		List<QuickLike> result = null;
		if(src == null && dest == null){
			result = null;
		}else if(src == null && dest != null){
			result = dest;
		}else if(src != null && dest == null){
			result = src;
		}else{
			result = src;
			for(int i = 0; i < dest.size(); i++){
				QuickLike temp = dest.get(i);
				if(temp != null){
					if(!containsQuickLike(src, temp)){
						result.add(temp);
					}
				}
			}
		}
		return result;
	}
	/**
	 * A comment without an id never matches, so a local comment lacking an id is always appended
	 * by the merge.
	 */
	private boolean containsComment(List<Comment> src, Comment temp){
		boolean result = false;
		if(temp == null || temp.getId() == null){
			return false;
		}
		long id = temp.getId();
		if(src != null){
			for(int i = 0; i < src.size(); i++){
				Comment tmp = src.get(i);
				if(tmp != null && tmp.getId() != null && tmp.getId() == id){
					return true;
				}
			}
		}else{
			return result;
		}
		return result;
	}
	/**
	 * Linear scan by id; a like without an id never matches and is always appended.
	 */
	private boolean containsQuickLike(List<QuickLike> src, QuickLike temp){
		boolean result = false;
		if(temp == null || temp.getId() == null){
			return false;
		}
		long id = temp.getId();
		if(src != null){
			for(int i = 0; i < src.size(); i++){
				QuickLike tmp = src.get(i);
				if(tmp != null && tmp.getId() != null && tmp.getId() == id){
					return true;
				}
			}
		}else{
			return result;
		}
		return result;
	}
	/**
	 * Refreshes this row from a newer record of the same activity, keeping actId, id and ownerId
	 * from construction. Comment, like and photo lists are rebuilt in place. video, audioData,
	 * growthData, locationData, firstTimeData and actiType are not reset first, so they keep
	 * earlier values when the new record lacks such items.
	 */
	public void update(Activity act, BabyData babyData, Context context) {
		int btype;
		time = act.getActiTime();
		createTime = act.getCreateTime();
		// For birthday rows the stored fixed text is kept; the item loop below sets it again for
		// type-4 and type-5 items.
		if (actiType != 4 && actiType != 5) {
			if(!TextUtils.isEmpty(act.getDes())){
				des = SmileyParser.getInstance().addSmileySpans(context, act.getDes().trim(), false);
			}else{
				des = "";
			}
		}

		ownerName = act.getOwnerName();
		// Here praiseNum is the server comment count plus the number of local comments, not the
		// number of rows built.
		if(act.getCommentNum() != null)
			praiseNum = act.getCommentNum();
		else
			praiseNum = 0;
		if(commentList != null) {
			commentList.clear();
		} else {
			commentList = new ArrayList<ActiListItem.ActCommentItem>();
		}
		List<Comment> localCommentList = BTEngine.singleton().getActivityMgr().getLocalComments(actId);
		List<Comment> srcCommentList = mergeComments(getCommentList(act.getCommentList()), localCommentList);
		if(localCommentList != null && !localCommentList.isEmpty()){
			praiseNum += localCommentList.size();
		}
		if(srcCommentList != null) {
			for (int i = 0; i < srcCommentList.size(); i++) {
				if(srcCommentList.get(i) != null && !TextUtils.isEmpty(srcCommentList.get(i).getOwnerName())) {
					commentList.add(new ActiListItem.ActCommentItem(srcCommentList.get(i), 0, false ,context));
				}
			}
		}
		if(likeList != null) {
			likeList.clear();
		} else {
			likeList = new ArrayList<ActiListItem.QuickLikeItem>();
		}
		List<QuickLike> localQuickLikeList = BTEngine.singleton().getActivityMgr().getLocalQuickLikes(actId);
		List<QuickLike> srcQuickLikeList = mergeQuickLikes(act.getLikeList(),localQuickLikeList);
		if(srcQuickLikeList != null) {
			for (int i = 0; i < srcQuickLikeList.size(); i++) {
				if(srcQuickLikeList.get(i) != null && !TextUtils.isEmpty(srcQuickLikeList.get(i).getOwnerName())) {
					likeList.add(new ActiListItem.QuickLikeItem(srcQuickLikeList.get(i)));
				}
			}
		}
		// Reset so the loop below counts only the new record's audio items.
		audioNum = 0;
		if(photoList != null) {
			photoList.clear();
		}
		List<ActivityItem> items = act.getItemList();
		// Temporary ids restart at -100 on every update, so a photo without an id gets the same id
		// as on the previous pass.
		long tmpID = -100;
		Gson gson = GsonUtil.createGson();
		if(items != null) {
			for (int i = 0; i < items.size(); i++) {
				ActivityItem itm = items.get(i);
				if(itm == null)
					continue;
				
				if(itm.getType() != null){
					btype = itm.getType();
				}else{
					btype = 0;
				}
				
				if(btype == 2) {
					audioNum++;
					if(itm.getData() != null){
						String data = itm.getData();
						localAudio = ActivityMgr.isLocal(itm);
						if(localAudio){
							audioData = gson.fromJson(data, LocalFileData.class);
						}else{
							audioData = gson.fromJson(data, FileData.class);
						}					
						if(itm.getItemid()!=null)
							audioDataItemId = itm.getItemid();
						else
							audioDataItemId = 0;
					}
				} else 	if(btype == 3){
					
					String data = itm.getData();
					if(data != null){
						growthData = gson.fromJson(data, GrowthData.class);
						if(growthData.getActid() == null){
							growthData.setActid(act.getActid());
						}
					}
					//查询宝宝当前成长
					GrowthMgr growthLocalMgr = BTEngine.singleton().getGrowthMgr();
					List<GrowthData> growthLocalList = growthLocalMgr.getGrowthList(id, true);
					GrowthData nowGrowth = null;
					GrowthData preGrowth = null;
					if(growthLocalList != null && growthLocalList.size() > 0){
						for(int j = 0; j < growthLocalList.size(); j++){
							if(growthLocalList.get(j) != null && growthLocalList.get(j).getActid() != null && growthLocalList.get(j).getActid() == actId){
								nowGrowth = growthLocalList.get(j);
								if(j > 0){
									preGrowth = growthLocalList.get(j - 1);
								}
								break;
							}
						}
						if(preGrowth != null){
							if(nowGrowth.getHeight() != null && nowGrowth.getHeight().intValue() > 0){
								if(preGrowth.getHeight() != null && preGrowth.getHeight().intValue() > 0){
									heightDiffer = nowGrowth.getHeight().floatValue() - preGrowth.getHeight().floatValue();
								}else{
									heightDiffer = 0;
									diffType = TYPE_HW_NO_PRE_HEIGHT;
								}
							}else{
								heightDiffer = 0;
							}
							
							if(nowGrowth.getWeight() != null && nowGrowth.getWeight().intValue() > 0){
								if(preGrowth.getWeight() != null && preGrowth.getWeight().intValue() > 0){
									weightDiffer = nowGrowth.getWeight().floatValue() - preGrowth.getWeight().floatValue();
								}else{
									weightDiffer = 0;
									diffType = TYPE_HW_NO_PRE_WEIGHT;
								}
							}else{
								weightDiffer = 0;
							}
						}else{
							heightDiffer = 0;
							weightDiffer = 0;
							diffType = TYPE_HW_NO_PRE_GROWTHDATA;
						}
					}else{
						if(growthLocalMgr.needSendMsg(id)){
							growthLocalMgr.updateSendMsgMap(id,false);
							Message msg = Message.obtain();
							msg.obj = id;
							msg.what = 100;
							BTEngine.singleton().getMessageLooper().sendMessage("refresh_growth_list", msg);
						}
					}
					actiType = 3;
				} else if(btype == 4){
					if(Utils.isPregnancy(babyData)){
						des = context.getString(R.string.event_birthday_unborn);
					}else{
						des = context.getString(R.string.event_birthday);
					}
					actiType = 4;
				}else if(btype == 5){
					if(babyData != null) {
						SimpleDateFormat dateFormat = new SimpleDateFormat(CommonUI.getDataFormat(context));
						des = context.getString(R.string.event_baby_birthday, dateFormat.format(babyData.getBirthday()));
					}
					actiType = 5;
				}else if(btype == 0) {
					ActiListItem.ItemPhoto ph = new ActiListItem.ItemPhoto(0);	
					ph.local = ActivityMgr.isLocal(itm);
					ph.gsonData = itm.getData();
					if (itm.getItemid() != null) {
						ph.id = itm.getItemid();
					} else {
						ph.id = tmpID;
						tmpID--;
					}
					// Created on demand, for a row that came from the one-argument constructor.
					if(photoList == null) {
						photoList = new ArrayList<ActiListItem.ItemPhoto>();
					}
					photoList.add(ph);
				}else if(btype == 6) {
					String data = itm.getData();
					if(data != null){
						locationData = gson.fromJson(data, LocationData.class);
					}
				} else if(btype == 1) {
					video = new ActiListItem.ItemPhoto(0);	
					video.local = ActivityMgr.isLocal(itm);
					video.gsonData = itm.getData();
					if(itm.getItemid() != null){
						video.id = itm.getItemid();
					}else{
						video.id = tmpID;
						tmpID--;
					}
					actiType = 1;
				} else if(btype == 7){
					//初次相遇
					String data = itm.getData();
					if(data != null){
						firstTimeData = gson.fromJson(data, FirstTimeData.class);
					}
				}
			}
		}
		if(audioData == null)
			audioNum = 0;
		
		long initBabyId = 0;
		if(babyData != null){
			initBabyId = babyData.getBID();
		}
		
		// Uses ownerId from construction, since update does not read the activity owner.
		privacyType = Utils.getActPrivacyType(act.getVisible(), initBabyId, ownerId);
	}
	/**
	 * Returns null for null or empty input; otherwise a new list holding the entries that have an
	 * owner name, which may itself be empty.
	 */
	public static List<Comment> getCommentList(List<Comment> srcCommentList) {
		List<Comment> commentList = null;
		if(srcCommentList == null||srcCommentList.isEmpty()) {
			return null;
		} else {
			commentList = new ArrayList<Comment>();
			for (int i = 0; i < srcCommentList.size(); i++) {
				Comment tmp = srcCommentList.get(i);
				if(tmp != null && !TextUtils.isEmpty(tmp.getOwnerName())) {
					commentList.add(tmp);
				}
			}
		}
		return commentList;
	}
	/**
	 * Accepts TYPE_ACTI_COMMON and the types 0 through 6; type 7 is not in the set.
	 */
	public static boolean isSupportActi(int type){
		if(type == ActiListItem.TYPE_ACTI_COMMON 
				|| type == 0 
				|| type == 1 
				|| type == 2 
				|| type == 3
				|| type == 4 
				|| type == 5
				|| type == 6){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Formats "owner, reply word, reply target" through one string resource. An empty owner
	 * becomes the unknown-author text, and with no reply target the last two arguments are empty
	 * strings.
	 */
	public static String getCommentOwner(Context ctx,  String owner, String replytoOwner, String replytoOName) {
		String commentOwner = null;
		String replyOwner = null;
		
		if (TextUtils.isEmpty(owner)) {
			commentOwner = Common.getUnknownAuthor(ctx);
		} else {
			commentOwner = owner;
		}
		
		if (TextUtils.isEmpty(replytoOwner)) {
			replyOwner = "";
		} else {
			replyOwner = Utils.getReplyNameString(ctx, replytoOwner, replytoOName);
		}

		if(TextUtils.isEmpty(replyOwner)) {
			return ctx.getResources().getString(R.string.format_comment_to, commentOwner, "", "");
		} else {
			return ctx.getResources().getString(R.string.format_comment_to, commentOwner, ctx.getResources().getString(R.string.str_reply), replyOwner);
		}
	}
	
	/**
	 * The date pattern includes the year when Utils.isLastYear is true for time. A null time gives
	 * an empty date; without an owner name only the date, possibly empty, is returned.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getActOwnerString(Context ctx, String ownerName, Date time) {
		SimpleDateFormat format;
		String result = "";
		String date = "";
		if(time != null) {
			if (Utils.isLastYear(time)) {
				format = new SimpleDateFormat(ctx.getResources().getString(R.string.str_activity_date_format_year));
			} else {
				format = new SimpleDateFormat(ctx.getResources().getString(R.string.str_activity_date_format));
			}
			date = format.format(time);
		}
		if(!TextUtils.isEmpty(ownerName)) {
			result = ctx.getString(R.string.descr_act_header, ownerName, date);
		} else {
			result = date;
		}
		
		return result;
	}
	/**
	 * Returns the title of the relative record for this baby and owner, or "" when there is none.
	 */
	private static String getRelativeTitle(long bid, long owner){
		String name = "";
		long rid = owner;
		Relative r = BTEngine.singleton().getBabyMgr().getRelative(bid, rid);
		if(r != null){
			name = r.getTitle();
		}
		return name;
	}
	/**
	 * Prefers the relative title and falls back to the signed-in user's screen name; the result is
	 * "" when neither exists.
	 */
	public static String getLocalCommentOwner(long owner, long bid){
		String name = "";
		name = getRelativeTitle(bid, owner);
		if(TextUtils.isEmpty(name)) {
			UserData myData = BTEngine.singleton().getUserMgr().getMyUserData();
			if(myData != null){
				name = myData.getScreenName();
			}
		}
		return name;
	}

    /**
     * Row for one quick like; a null source or null fields leave the defaults of 0 and null.
     */
    public static class QuickLikeItem extends Common.Item {
    	public long kid;
    	public long actid;
    	public long owner;
    	public String ownerName;
    	public int likeType;

    	public QuickLikeItem(QuickLike kItem) {
    		super(0);

    		if ( kItem != null ) {
    			if ( kItem.getId() != null ) {
    				kid = kItem.getId();
    			}

    			if ( kItem.getActid() != null ) {
    				actid = kItem.getActid();
    			}

    			if ( kItem.getOwner() != null ) {
    				owner = kItem.getOwner();
    			}

    			ownerName = kItem.getOwnerName();

    			if ( kItem.getType() != null ) {
    				likeType = kItem.getType();
    			}
    		}
    	}
    }

    /**
     * Media entry for a photo or video; the code here fills only id, local and gsonData, and the
     * other fields keep their defaults.
     */
    public static class ItemPhoto extends Common.Item {
    	public boolean isVideo;	
    	public int displayWidth;
    	public int displayHeight;
    	public int fileSize;
    	public int resource;
    	public String url;
    	public String cachedFile;
    	public String existedFile;
    	public String existedFileType;
    	public Object fileData = null;
    	public int loadState = 0;
    	public Object loadTag = null;
    	public String gsonData;
    	public boolean local;
    	public ItemPhoto(int type) {
    		super(type);
        }
    }

    /**
     * Holds a quick like together with its activity and a year and month, all set in the
     * constructor.
     */
    public static class QuickLikeEx {
    		public int getMonth() {
    			return month;
    		}
    		public void setMonth(int month) {
    			this.month = month;
    		}
    		public int getYear() {
    			return year;
    		}
    		public void setYear(int year) {
    			this.year = year;
    		}
    		public Activity getActivity() {
    			return activity;
    		}
    		public void setActivity(Activity activity) {
    			this.activity = activity;
    		}
    		public QuickLike getQuickLike() {
    			return quickLike;
    		}
    		public void setQuickLike(QuickLike quickLike) {
    			this.quickLike = quickLike;
    		}
    		private Activity activity;
    		private QuickLike quickLike;
    		private int year, month;
    		public QuickLikeEx(Activity activity, QuickLike quickLike, int year, int month) {
    			this.activity = activity;
    			this.quickLike = quickLike;
    			this.year = year;
    			this.month = month;
    		}
    	}

    /**
     * Row for one comment; the text is plain for comment type 1 and smiley-parsed for any other
     * type.
     */
    public static class ActCommentItem extends Common.Item {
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

    	/**
    	 * A null comment leaves every field but isAfterMore at its default.
    	 */
    	public ActCommentItem(Comment item, int type, boolean afterMore, Context ctx) {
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
    		if(commentType == 1){
    			this.isToolong = false;
    			text = item.getText();
    		}else{
    			oriText = item.getText();
    			// Texts over 140 characters are cut to 137 plus "...", exactly 140. Example: a
    			// 200-character comment shows its first 137 characters followed by "...", while
    			// oriText keeps the full text.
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

    /**
     * Holds a comment together with its activity and a year and month, all set in the constructor.
     */
    public static class CommentEx{

    		public int getMonth() {
    			return month;
    		}

    		public void setMonth(int month) {
    			this.month = month;
    		}

    		public int getYear() {
    			return year;
    		}

    		public void setYear(int year) {
    			this.year = year;
    		}

    		public Activity getActivity() {
    			return activity;
    		}

    		public void setActivity(Activity activity) {
    			this.activity = activity;
    		}

    		public Comment getComment() {
    			return comment;
    		}

    		public void setComment(Comment comment) {
    			this.comment = comment;
    		}

    		private Activity activity;

    		private Comment comment;

    		private int year, month;

    		public CommentEx(Activity activity, Comment comment, int year, int month) {
    			this.activity = activity;
    			this.comment = comment;
    			this.year = year;
    			this.month = month;
    		}
    	}
}
