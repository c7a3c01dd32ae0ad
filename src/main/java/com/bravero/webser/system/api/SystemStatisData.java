/*
 * Holds one record of system-wide statistics counters, each a nullable Integer, together with the
 * Date they belong to. Callers fill it through the setters and read it back through the getters;
 * the class computes nothing from its fields. fillDefult is the only method with logic: it
 * replaces null with zero on a fixed subset of the counters, so later arithmetic or unboxing on
 * those fields does not meet null. Counters outside that subset, and recordDate, keep whatever was
 * last set, including null.
 */
package com.bravero.webser.system.api;

import java.util.Date;

/**
 * Mutable bean with only the implicit no-argument constructor, so every field starts as null until
 * a setter or fillDefult assigns it. Nothing is synchronized, so an instance shared between
 * threads needs outside locking.
 */
public class SystemStatisData {
	
	/**
	 * Date the counters are recorded for; fillDefult never touches it, so it stays null unless
	 * setRecordDate is called.
	 */
	private Date recordDate;
	/**
	 * device, deviceIOS and deviceAndroid are independent fields; nothing in this class relates
	 * their values to one another.
	 */
	private Integer device;
	private Integer deviceIOS;
	private Integer deviceAndroid;
	private Integer user;
	private Integer baby;
	private Integer relative;
	private Integer activity;
	/**
	 * Separate from activity; each of the two is defaulted to zero on its own by fillDefult.
	 */
	private Integer activityOld;
	private Integer comment;
	private Integer bindRelative;
	private Integer replyComment;
	/**
	 * fileAll and the three per-type file counters are stored independently; no setter derives or
	 * checks one from the others.
	 */
	private Integer fileAll;
	private Integer filePhoto;
	private Integer fileVideo;
	private Integer fileAudio;
	private Integer growth;
	private Integer regAfter;
	private Integer snsQQ;
	private Integer snsSina;
	private Integer visitedCount;
	private Integer visitedUser;
	private Integer visitedOld;
	private Integer inactiveApns;
	private Integer topicCount;
	private Integer postCount;
	private Integer forumVisitCount;
	/**
	 * quicklike is not covered by fillDefult, so it can still be null after that call.
	 */
	private Integer quicklike;
	private Integer mallProductFailed;
	private Integer fileUploadFailed;
	/**
	 * pushApns and pushBcc are left out of fillDefult and may be null after it runs.
	 */
	private Integer pushApns;
	private Integer pushBcc;
	private Integer mallVisitCount;
	
	//文章
	private Integer articleReadSM;
	private Integer articleReadHD;
	private Integer articleReadWX;
	//活动
	private Integer activityReadSM;
	private Integer activityReadHD;
	private Integer activityReadWX;
	//食谱
	private Integer recipeReadSM;
	private Integer recipeReadHD;
	private Integer recipeReadWX;
	//家人 
	private Integer assistRelative;
	//兴趣点
	private Integer libraryVisitCount;
	/**
	 * mp3PlayCount and pushGeTui are both outside fillDefult and may stay null.
	 */
	private Integer mp3PlayCount;
	private Integer pushGeTui;
	/**
	 * Unlike bindRelative, kept in its own field; fillDefult defaults the two separately.
	 */
	private Integer newUserbindRelative;  //注册后绑定的新关系
	private Integer newUserFileAll;       //注册后上传的新文件
	private Integer newsVisitCount;
	private Integer eventVisitCount;      //活动推送进入活动列表中活动次数
	private Integer parentAssitVisitCount; //家长助手点击次数
	private Integer mamigouVisitCount;
	//mms消息计数
	private Integer mmsCount;  //发送mms的个数
	//小米push推送计数
	private Integer pushXiaomi;
	/**
	 * Getters return the stored reference as is, so each can return null; unboxing that result
	 * into an int throws NullPointerException.
	 */
	public Date getRecordDate() {
		return recordDate;
	}

	/**
	 * Setters accept null, which undoes any zero that fillDefult wrote earlier for that field.
	 */
	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	public Integer getDevice() {
		return device;
	}

	public void setDevice(Integer device) {
		this.device = device;
	}

	public Integer getDeviceIOS() {
		return deviceIOS;
	}

	public void setDeviceIOS(Integer deviceIOS) {
		this.deviceIOS = deviceIOS;
	}

	public Integer getDeviceAndroid() {
		return deviceAndroid;
	}

	public void setDeviceAndroid(Integer deviceAndroid) {
		this.deviceAndroid = deviceAndroid;
	}

	/**
	 * For a counter that fillDefult covers, null here means either that fillDefult has not run yet
	 * or that null was set after it.
	 */
	public Integer getUser() {
		return user;
	}
	
	public void setUser(Integer user) {
		this.user = user;
	}

	public Integer getBaby() {
		return baby;
	}

	public void setBaby(Integer baby) {
		this.baby = baby;
	}

	public Integer getRelative() {
		return relative;
	}

	public void setRelative(Integer relative) {
		this.relative = relative;
	}

	public Integer getActivity() {
		return activity;
	}

	public void setActivity(Integer activity) {
		this.activity = activity;
	}

	public Integer getActivityOld() {
		return activityOld;
	}

	public void setActivityOld(Integer activityOld) {
		this.activityOld = activityOld;
	}

	public Integer getComment() {
		return comment;
	}

	public void setComment(Integer comment) {
		this.comment = comment;
	}

	/**
	 * Returns only what was set; it is not recomputed from filePhoto, fileVideo and fileAudio.
	 */
	public Integer getFileAll() {
		return fileAll;
	}

	public void setFileAll(Integer fileAll) {
		this.fileAll = fileAll;
	}

	public Integer getFilePhoto() {
		return filePhoto;
	}

	public void setFilePhoto(Integer filePhoto) {
		this.filePhoto = filePhoto;
	}

	public Integer getFileVideo() {
		return fileVideo;
	}

	public void setFileVideo(Integer fileVideo) {
		this.fileVideo = fileVideo;
	}

	public Integer getFileAudio() {
		return fileAudio;
	}

	public void setFileAudio(Integer fileAudio) {
		this.fileAudio = fileAudio;
	}

	public Integer getGrowth() {
		return growth;
	}

	public void setGrowth(Integer growth) {
		this.growth = growth;
	}

	public Integer getRegAfter() {
		return regAfter;
	}

	public void setRegAfter(Integer regAfter) {
		this.regAfter = regAfter;
	}

	public Integer getSnsQQ() {
		return snsQQ;
	}

	public void setSnsQQ(Integer snsQQ) {
		this.snsQQ = snsQQ;
	}

	public Integer getSnsSina() {
		return snsSina;
	}

	public void setSnsSina(Integer snsSina) {
		this.snsSina = snsSina;
	}

	public Integer getBindRelative() {
		return bindRelative;
	}

	public void setBindRelative(Integer bindRelative) {
		this.bindRelative = bindRelative;
	}

	public Integer getReplyComment() {
		return replyComment;
	}

	public void setReplyComment(Integer replyComment) {
		this.replyComment = replyComment;
	}

	public Integer getVisitedCount() {
		return visitedCount;
	}

	public void setVisitedCount(Integer visitedCount) {
		this.visitedCount = visitedCount;
	}

	public Integer getVisitedUser() {
		return visitedUser;
	}

	public void setVisitedUser(Integer visitedUser) {
		this.visitedUser = visitedUser;
	}

	public Integer getVisitedOld() {
		return visitedOld;
	}

	public void setVisitedOld(Integer visitedOld) {
		this.visitedOld = visitedOld;
	}

	/**
	 * Defaulted to zero by fillDefult like the other counters in its list.
	 */
	public Integer getInactiveApns() {
		return inactiveApns;
	}

	public void setInactiveApns(Integer inactiveApns) {
		this.inactiveApns = inactiveApns;
	}
	
	/**
	 * topicCount and postCount are separate fields; setting one never changes the other.
	 */
	public void setTopicCount(Integer topicCount) {
		this.topicCount = topicCount;
	}

	public Integer getTopicCount() {
		return topicCount;
	}

	public void setPostCount(Integer postCount) {
		this.postCount = postCount;
	}

	public Integer getPostCount() {
		return postCount;
	}
	
	public void setForumVisitCount(Integer forumVisitCount) {
		this.forumVisitCount = forumVisitCount;
	}

	public Integer getForumVisitCount() {
		return forumVisitCount;
	}

	/**
	 * Each line checks one field and assigns 0 only when it is null, so values already set,
	 * including 0 or negatives, are kept and a second call changes nothing. The checks are
	 * independent, so their order does not matter. For example, with device=5 and user=null, the
	 * call leaves device=5 and sets user=0, while pushApns, if null, stays null because it is not
	 * listed.
	 */
	public void fillDefult(){
		// Replaces only null; a value that is already set stays as it is.
		if(this.device==null){this.device=0;}
		if(this.deviceIOS==null){this.deviceIOS=0;}
		if(this.deviceAndroid==null){this.deviceAndroid=0;}
		if(this.user==null){this.user=0;}
		if(this.regAfter==null){this.regAfter=0;}
		if(this.snsQQ==null){this.snsQQ=0;}
		if(this.snsSina==null){this.snsSina=0;}
		if(this.baby==null){this.baby=0;}
		if(this.relative==null){this.relative=0;}
		if(this.bindRelative==null){this.bindRelative=0;}
		// The counters that have their own comment in the field list are included here along with
		// the older ones, apart from mmsCount and pushXiaomi.
		if(this.newUserbindRelative==null){this.newUserbindRelative=0;}
		if(this.activity==null){this.activity=0;}
		if(this.activityOld==null){this.activityOld=0;}
		if(this.comment==null){this.comment=0;}
		if(this.replyComment==null){this.replyComment=0;}
		if(this.fileAll==null){this.fileAll=0;}
		if(this.newUserFileAll==null){this.newUserFileAll=0;}
		if(this.filePhoto==null){this.filePhoto=0;}
		if(this.fileVideo==null){this.fileVideo=0;}
		if(this.fileAudio==null){this.fileAudio=0;}
		if(this.growth==null){this.growth=0;}
		if(this.visitedCount==null){this.visitedCount=0;}
		if(this.visitedUser==null){this.visitedUser=0;}
		if(this.visitedOld==null){this.visitedOld=0;}
		if(this.inactiveApns==null){this.inactiveApns=0;}
		if(this.topicCount==null){this.topicCount=0;}
		if(this.postCount==null){this.postCount=0;}
		if(this.forumVisitCount==null){this.forumVisitCount=0;}
		if(this.newsVisitCount==null){this.newsVisitCount=0;}
		if(this.eventVisitCount==null){this.eventVisitCount=0;}
		if(this.parentAssitVisitCount==null){this.parentAssitVisitCount=0;}
		if(this.fileUploadFailed==null){this.fileUploadFailed=0;}
		if(this.mallVisitCount==null){this.mallVisitCount=0;}
		if(this.mallProductFailed==null){this.mallProductFailed=0;}
		if(this.mamigouVisitCount==null){this.mamigouVisitCount=0;}
		// libraryVisitCount is the last field defaulted; the counters declared after it in the
		// field list are not touched.
		if(this.libraryVisitCount==null){this.libraryVisitCount=0;}
	}

	/**
	 * mmsCount has no default, so a reader must handle null after fillDefult.
	 */
	public void setMmsCount(Integer mmsCount) {
		this.mmsCount = mmsCount;
	}

	public Integer getMmsCount() {
		return mmsCount;
	}

	/**
	 * Declared final, so a subclass cannot override these read-counter accessors, unlike the rest
	 * of the class.
	 */
	public final Integer getArticleReadSM() {
		return articleReadSM;
	}

	public final void setArticleReadSM(Integer articleReadSM) {
		this.articleReadSM = articleReadSM;
	}

	public final Integer getArticleReadHD() {
		return articleReadHD;
	}

	public final void setArticleReadHD(Integer articleReadHD) {
		this.articleReadHD = articleReadHD;
	}

	public final Integer getArticleReadWX() {
		return articleReadWX;
	}

	public final void setArticleReadWX(Integer articleReadWX) {
		this.articleReadWX = articleReadWX;
	}

	/**
	 * The recipe counters follow the same final accessor pattern as the article counters above.
	 */
	public final Integer getRecipeReadSM() {
		return recipeReadSM;
	}

	public final void setRecipeReadSM(Integer recipeReadSM) {
		this.recipeReadSM = recipeReadSM;
	}

	public final Integer getRecipeReadHD() {
		return recipeReadHD;
	}

	public final void setRecipeReadHD(Integer recipeReadHD) {
		this.recipeReadHD = recipeReadHD;
	}

	public final Integer getRecipeReadWX() {
		return recipeReadWX;
	}

	public final void setRecipeReadWX(Integer recipeReadWX) {
		this.recipeReadWX = recipeReadWX;
	}

	/**
	 * Independent of the activity field; setting one leaves the other unchanged.
	 */
	public final Integer getActivityReadSM() {
		return activityReadSM;
	}

	public final void setActivityReadSM(Integer activityReadSM) {
		this.activityReadSM = activityReadSM;
	}

	public final Integer getActivityReadHD() {
		return activityReadHD;
	}

	public final void setActivityReadHD(Integer activityReadHD) {
		this.activityReadHD = activityReadHD;
	}

	public final Integer getActivityReadWX() {
		return activityReadWX;
	}

	public final void setActivityReadWX(Integer activityReadWX) {
		this.activityReadWX = activityReadWX;
	}

	/**
	 * No default in fillDefult; null until set.
	 */
	public void setMp3PlayCount(Integer mp3PlayCount) {
		this.mp3PlayCount = mp3PlayCount;
	}

	public Integer getMp3PlayCount() {
		return mp3PlayCount;
	}

	public void setEventVisitCount(Integer eventVisitCount) {
		this.eventVisitCount = eventVisitCount;
	}

	public Integer getEventVisitCount() {
		return eventVisitCount;
	}

	public void setParentAssitVisitCount(Integer parentAssitVisitCount) {
		this.parentAssitVisitCount = parentAssitVisitCount;
	}

	public Integer getParentAssitVisitCount() {
		return parentAssitVisitCount;
	}

	/**
	 * Plain accessors; unlike most counters here, pushApns gets no zero from fillDefult.
	 */
	public void setPushApns(Integer pushApns) {
		this.pushApns = pushApns;
	}

	public Integer getPushApns() {
		return pushApns;
	}

	public void setPushBcc(Integer pushBcc) {
		this.pushBcc = pushBcc;
	}

	public Integer getPushBcc() {
		return pushBcc;
	}

	/**
	 * Returns null unless setPushGeTui ran, because fillDefult does not cover this field.
	 */
	public void setPushGeTui(Integer pushGeTui) {
		this.pushGeTui = pushGeTui;
	}

	public Integer getPushGeTui() {
		return pushGeTui;
	}

	public void setNewsVisitCount(Integer newsVisitCount) {
		this.newsVisitCount = newsVisitCount;
	}

	public Integer getNewsVisitCount() {
		return newsVisitCount;
	}

	/**
	 * Defaulted to zero by fillDefult when null.
	 */
	public void setFileUploadFailed(Integer fileUploadFailed) {
		this.fileUploadFailed = fileUploadFailed;
	}

	public Integer getFileUploadFailed() {
		return fileUploadFailed;
	}

	public void setMallVisitCount(Integer mallVisitCount) {
		this.mallVisitCount = mallVisitCount;
	}

	public Integer getMallVisitCount() {
		return mallVisitCount;
	}

	public void setMallProductFailed(Integer mallProductFailed) {
		this.mallProductFailed = mallProductFailed;
	}

	public Integer getMallProductFailed() {
		return mallProductFailed;
	}

	/**
	 * Plain setter; null is stored as given.
	 */
	public void setPushXiaomi(Integer pushXiaomi) {
		this.pushXiaomi = pushXiaomi;
	}

	public Integer getPushXiaomi() {
		return pushXiaomi;
	}

	public void setNewUserbindRelative(Integer newUserbindRelative) {
		this.newUserbindRelative = newUserbindRelative;
	}

	public Integer getNewUserbindRelative() {
		return newUserbindRelative;
	}

	/**
	 * assistRelative is never defaulted, so a reader cannot assume it is non-null.
	 */
	public void setAssistRelative(Integer assistRelative) {
		this.assistRelative = assistRelative;
	}

	public Integer getAssistRelative() {
		return assistRelative;
	}

	public void setNewUserFileAll(Integer newUserFileAll) {
		this.newUserFileAll = newUserFileAll;
	}

	public Integer getNewUserFileAll() {
		return newUserFileAll;
	}

	/**
	 * Accepts null; quicklike is not in fillDefult.
	 */
	public void setQuicklike(Integer quicklike) {
		this.quicklike = quicklike;
	}

	public Integer getQuicklike() {
		return quicklike;
	}

	public void setMamigouVisitCount(Integer mamigouVisitCount) {
		this.mamigouVisitCount = mamigouVisitCount;
	}

	public Integer getMamigouVisitCount() {
		return mamigouVisitCount;
	}

	/**
	 * Covered by fillDefult, so after that call it returns 0 instead of null unless a later setter
	 * stored null again.
	 */
	public Integer getLibraryVisitCount() {
		return libraryVisitCount;
	}

	public void setLibraryVisitCount(Integer libraryVisitCount) {
		this.libraryVisitCount = libraryVisitCount;
	}
	
}
