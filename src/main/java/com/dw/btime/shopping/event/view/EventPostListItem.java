/*
 * Turns an EventPost into a list row by copying its fields, with 0 or false in place of null boxed
 * values, and sorting its items into photos, a video and one audio entry. The topic title and the
 * poster's user data come from the EventMgr held by the BTEngine singleton. If the poster is the
 * signed-in user, that user's own data from the UserMgr is used instead. The constructor and
 * update do the same copy, so update can refill an existing row from a newer post. update leaves
 * topicType, video and postType alone unless the new post says otherwise.
 */
package com.dw.btime.shopping.event.view;

import android.content.Context;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventPostListItem extends Common.Item {
    /**
     * Starts at 4096 and is set to 1 only when a type 1 (video) item is found; nothing shown sets
     * it back.
     */
    public int postType = 4096;
    /**
     * Filled from getLocal, the same source as local, so the two always hold the same value after
     * a copy.
     */
    public int postState;
    public long pid;
    public long uid;
    public long tid;
    public int local;
    public Date createTime;
    public Date updateTime;
    public String des;
    public String secret;
    public UserData userData;
    public int likeNum;
    public boolean localAudio;
    public boolean liked;
    public int visitNum;
    public int shareNum;
    public int hot;
    public int status;
    public int rankCode;
    public String rankTag;
    /**
     * Holds a LocalFileData when localAudio is true and a FileData otherwise, so readers must
     * check localAudio before casting.
     */
    public Object audioData;
    /**
     * Photos in item-list order, each keeping its raw JSON in gsonData rather than a parsed
     * object.
     */
    public List<ActiListItem.ItemPhoto> photoList;
    public ActiListItem.ItemPhoto video;
    public String topicTitle;
    public int topicType;
    // 头像
    public int avatarLoadState;
    public Object avatarLoaderTag;

    /**
     * itemType goes to Common.Item and eventType is stored before the null check. A null post
     * therefore gives a row with just these set, photoList still null and postType 4096.
     */
    public EventPostListItem(Context context,EventPost eventPost,int eventType,int itemType) {
        super(itemType);
        topicType = eventType;

        if (eventPost == null) {
            return;
        }
        audioData = null;
        photoList = new ArrayList<>();

        // Each boxed id or counter falls back to 0 when null, so the primitive fields never see a
        // null unboxing.
        if (eventPost.getPid() != null) {
            pid = eventPost.getPid();
        } else {
            pid = 0;
        }

        if (eventPost.getUid() != null) {
            uid = eventPost.getUid();
        } else {
            uid = 0;
        }

        if (eventPost.getTid() != null) {
            tid = eventPost.getTid();
        } else {
            tid = 0;
        }

        if (eventPost.getLocal() != null) {
            local = eventPost.getLocal();
        } else {
            local = 0;
        }

        createTime = eventPost.getCreateTime();

        updateTime = eventPost.getUpdateTime();

        des = eventPost.getDes();

        EventMgr eventMgr = BTEngine.singleton().getEventMgr();

        // Needs tid to be set above first. If no topic is found, the title becomes an empty string
        // rather than null.
        EventTopic eventTopic = eventMgr.getEventTopic(tid);
        if (null != eventTopic) {
            topicTitle = eventTopic.getTitle();
        } else {
            topicTitle = "";
        }
        secret = eventPost.getSecret();

        // The event copy of the user is fetched before the branch because the current-user case
        // also reads its birthday.
        UserData eventData = eventMgr.getEventUserData(uid);
        if(uid == BTEngine.singleton().getUserMgr().getUID()) {
            userData = BTEngine.singleton().getUserMgr().getUserData();
            // Fills a missing baby birthday on the signed-in user's data from the event copy. It
            // only does this when the user's own value is null and the event copy has one. This
            // changes the object returned by getUserData. update does not do this step.
            if(userData != null && userData.getBabyBirthday() == null && eventData != null && eventData.getBabyBirthday() != null){
                userData.setBabyBirthday(eventData.getBabyBirthday());
            }
        } else {
            userData = eventData;
        }

        if (eventPost.getLikeNum() != null) {
            likeNum = eventPost.getLikeNum();
        } else {
            likeNum = 0;
        }

        if (eventPost.getVisitNum() != null) {
            visitNum = eventPost.getVisitNum();
        } else {
            visitNum = 0;
        }

        if (eventPost.getShareNum() != null) {
            shareNum = eventPost.getShareNum();
        } else {
            shareNum = 0;
        }

        if (eventPost.getHot() != null) {
            hot = eventPost.getHot();
        } else {
            hot = 0;
        }

        // No else here, unlike the counters above: a null status leaves the field as it was, which
        // is 0 in a new row or the last value in update. rankCode below works the same way.
        if (eventPost.getStatus() != null) {
            status = eventPost.getStatus();
        }

        if (eventPost.getLocal() != null) {
            postState = eventPost.getLocal();
        } else {
            postState = 0;
        }

        if (eventPost.getRankCode() != null) {
            rankCode = eventPost.getRankCode();
        }

        if (eventPost.getLiked() != null) {
            liked = eventPost.getLiked();
        } else {
            liked = false;
        }

        rankTag = eventPost.getRankTag();
        List<EventPostItem> eventPostItemList = eventPost.getItemList();
        Gson gson = GsonUtil.createGson();
        if (eventPostItemList != null) {
            for (int i = 0; i < eventPostItemList.size(); i++) {
                EventPostItem eventPostItem = eventPostItemList.get(i);
                if (eventPostItem != null) {
                    // An item with no type counts as type 0, so it is added as a photo.
                    int type = eventPostItem.getType() != null ? eventPostItem.getType() : 0;
                    // audio
                    if (type == 2) {
                        // Only the first audio item whose data parses is kept. If parsing throws,
                        // audioData stays null, so a later audio item can still fill it.
                        // localAudio keeps the flag of the last item tried, even one that failed.
                        if (audioData == null && eventPostItem.getData() != null) {
                            String jsonData = eventPostItem.getData();
                            localAudio = EventMgr.isLocal(eventPostItem);
                            try {
                                if (localAudio) {
                                    audioData = gson.fromJson(jsonData, LocalFileData.class);
                                } else {
                                    audioData = gson.fromJson(jsonData, FileData.class);
                                }
                            } catch (Exception e) {
                                // malformed audio data is ignored
                            }
                        }
                    // image
                    } else if(type == 0){
                        // Each image becomes an ItemPhoto built with 0 and storing the raw JSON.
                        // Parsing is left to whoever reads gsonData.
                        ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
                        itemPhoto.local = EventMgr.isLocal(eventPostItem);
                        itemPhoto.gsonData = eventPostItem.getData();
                        photoList.add(itemPhoto);
                    // video
                    } else if(type == 1){
                        // Each video item replaces the previous one, so the last video in the list
                        // is the one kept.
                        video = new ActiListItem.ItemPhoto(0);
                        video.local = EventMgr.isLocal(eventPostItem);
                        video.gsonData = eventPostItem.getData();
                        postType = 1;
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null post. Otherwise it re-reads every field the constructor sets except
     * topicType, using the same null fallbacks.
     */
    public void update(Context context,EventPost eventPost) {
        if (eventPost == null) {
            return;
        }
        audioData = null;
        // The old list is emptied before it is replaced, so any holder of the old reference sees
        // an empty list rather than stale photos.
        if(photoList != null){
            photoList.clear();
        }
        photoList = new ArrayList<>();

        if (eventPost.getPid() != null) {
            pid = eventPost.getPid();
        } else {
            pid = 0;
        }

        if (eventPost.getUid() != null) {
            uid = eventPost.getUid();
        } else {
            uid = 0;
        }

        if (eventPost.getTid() != null) {
            tid = eventPost.getTid();
        } else {
            tid = 0;
        }

        if (eventPost.getLocal() != null) {
            local = eventPost.getLocal();
        } else {
            local = 0;
        }

        createTime = eventPost.getCreateTime();

        updateTime = eventPost.getUpdateTime();

        des = eventPost.getDes();

        EventMgr eventMgr = BTEngine.singleton().getEventMgr();

        EventTopic eventTopic = eventMgr.getEventTopic(tid);
        if (null != eventTopic) {
            topicTitle = eventTopic.getTitle();
        } else {
            topicTitle = "";
        }
        secret = eventPost.getSecret();

        // Picks the signed-in user's data or the event copy without filling in the birthday,
        // unlike the constructor.
        if(uid == BTEngine.singleton().getUserMgr().getUID()) {
            userData = BTEngine.singleton().getUserMgr().getUserData();
        } else {
            userData = eventMgr.getEventUserData(uid);
        }

        if (eventPost.getLikeNum() != null) {
            likeNum = eventPost.getLikeNum();
        } else {
            likeNum = 0;
        }

        if (eventPost.getVisitNum() != null) {
            visitNum = eventPost.getVisitNum();
        } else {
            visitNum = 0;
        }

        if (eventPost.getShareNum() != null) {
            shareNum = eventPost.getShareNum();
        } else {
            shareNum = 0;
        }

        if (eventPost.getHot() != null) {
            hot = eventPost.getHot();
        } else {
            hot = 0;
        }

        // A null status keeps the value from the previous post, not 0.
        if (eventPost.getStatus() != null) {
            status = eventPost.getStatus();
        }

        if (eventPost.getLocal() != null) {
            postState = eventPost.getLocal();
        } else {
            postState = 0;
        }

        if (eventPost.getRankCode() != null) {
            rankCode = eventPost.getRankCode();
        }

        if (eventPost.getLiked() != null) {
            liked = eventPost.getLiked();
        } else {
            liked = false;
        }

        rankTag = eventPost.getRankTag();
        // Item sorting matches the constructor. audioData was reset above but video was not, so a
        // post with no video keeps the earlier video.
        List<EventPostItem> eventPostItemList = eventPost.getItemList();
        Gson gson = GsonUtil.createGson();
        if (eventPostItemList != null) {
            for (int i = 0; i < eventPostItemList.size(); i++) {
                EventPostItem eventPostItem = eventPostItemList.get(i);
                if (eventPostItem != null) {
                    int type = eventPostItem.getType() != null ? eventPostItem.getType() : 0;
                    // audio
                    if (type == 2) {
                        if (audioData == null && eventPostItem.getData() != null) {
                            String jsonData = eventPostItem.getData();
                            localAudio = EventMgr.isLocal(eventPostItem);
                            try {
                                if (localAudio) {
                                    audioData = gson.fromJson(jsonData, LocalFileData.class);
                                } else {
                                    audioData = gson.fromJson(jsonData, FileData.class);
                                }
                            } catch (Exception e) {
                                // malformed audio data is ignored
                            }
                        }
                    // image
                    } else if(type == 0){
                        ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
                        itemPhoto.local = EventMgr.isLocal(eventPostItem);
                        itemPhoto.gsonData = eventPostItem.getData();
                        photoList.add(itemPhoto);
                    // video
                    } else if(type == 1){
                        // Setting postType to 1 here is the only change update makes to it. A post
                        // with no video leaves the earlier value in place.
                        video = new ActiListItem.ItemPhoto(0);
                        video.local = EventMgr.isLocal(eventPostItem);
                        video.gsonData = eventPostItem.getData();
                        postType = 1;
                    }
                }
            }
        }
    }


}
