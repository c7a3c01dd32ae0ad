/*
 * Holds list-row data for one forum topic, copied from a server Topic whose fields may be null.
 * The constructor and update share the same copying rules, so a row can be refreshed in place.
 * Both also fetch the author's ForumUserInfo by uid from BTEngine's forum manager, and updateTitle
 * changes only the title.
 */
package com.dw.btime.shopping.forum.view;

import android.text.TextUtils;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.Common;

import java.util.Date;

/**
 * A null Topic leaves every field at its default, including scope.
 */
public class ForumTopicItem extends Common.Item{
    public ForumUserInfo userInfo;
    public long tid;
    public long uid;
    public long groupid;
    public int status;
    public String title;
    public Date createTime;
    public Date updateTime;
    public int visitNum;
    /**
     * One less than the server's post count.
     */
    public int postNum;
    public int likeNum;
    public int ownerPost;
    public int photoPost;
    public String scope;
    public Object loadTag = null;
    public int loadState;
    public boolean selected, withPhoto, top, receiveMsg;
    public int hot;
    public String secret;
    public int type;
    public boolean anonymous;

    public ForumTopicItem(Topic topic, String scope, int itemType){
        super(itemType);
        if(topic != null){
            this.scope = scope;
            if(topic.getTid() != null){
                tid = topic.getTid();
            }
            if(topic.getUid() != null){
                uid = topic.getUid();
            }
            if(topic.getStatus() != null){
                status = topic.getStatus();
            }
            // title, both dates and secret are assigned without null checks, so they may be null.
            title = topic.getTitle();
            createTime = topic.getCreateTime();
            updateTime = topic.getUpdateTime();
            if(topic.getPostNum() != null){
                // A server count of 5 is stored as 4, and a count of 0 gives -1.
                postNum = topic.getPostNum() - 1;
            }
            if(topic.getVisitNum() != null){
                visitNum = topic.getVisitNum();
            }
            if(topic.getLikeNum() != null){
                likeNum = topic.getLikeNum();
            }

            if(topic.getOwnerPost() != null){
                ownerPost = topic.getOwnerPost();
            }

            if(topic.getPhotoPost() != null){
                photoPost = topic.getPhotoPost();
            }
            if(topic.getGroupid() != null){
                groupid = topic.getGroupid();
            }
            if(topic.getHot() != null){
                hot = topic.getHot();
            }
            // The four flags fall back to false when the server leaves them null.
            if(topic.getSelected() != null){
                selected = topic.getSelected();
            }else{
                selected = false;
            }
            if(topic.getWithPhoto() != null){
                withPhoto = topic.getWithPhoto();
            }else{
                withPhoto = false;
            }
            if(topic.getTop() != null){
                top = topic.getTop();
            }else{
                top = false;
            }
            if(topic.getReceiveMsg() != null) {
                receiveMsg = topic.getReceiveMsg();
            }else{
                receiveMsg = false;
            }
            secret = topic.getSecret();
            if(topic.getType() != null) {
                type = topic.getType();
            }
            // Looks up by the uid field, which stays 0 when the topic has no uid; the result may
            // be null.
            userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(uid);
        }
    }

    /**
     * Applies the constructor's rules to an existing row. Guarded numeric fields keep their
     * previous values when the server value is null, while the flags reset to false and title,
     * dates and secret are overwritten even with null.
     */
    public void update(Topic topic, String scope){
        if(topic != null){
            this.scope = scope;
            if(topic.getTid() != null){
                tid = topic.getTid();
            }
            if(topic.getUid() != null){
                uid = topic.getUid();
            }
            if(topic.getStatus() != null){
                status = topic.getStatus();
            }
            title = topic.getTitle();
            createTime = topic.getCreateTime();
            updateTime = topic.getUpdateTime();
            if(topic.getPostNum() != null){
                postNum = topic.getPostNum() - 1;
            }
            if(topic.getVisitNum() != null){
                visitNum = topic.getVisitNum();
            }
            if(topic.getLikeNum() != null){
                likeNum = topic.getLikeNum();
            }

            if(topic.getOwnerPost() != null){
                ownerPost = topic.getOwnerPost();
            }

            if(topic.getPhotoPost() != null){
                photoPost = topic.getPhotoPost();
            }
            if(topic.getGroupid() != null){
                groupid = topic.getGroupid();
            }
            if(topic.getHot() != null){
                hot = topic.getHot();
            }
            if(topic.getSelected() != null){
                selected = topic.getSelected();
            }else{
                selected = false;
            }
            if(topic.getWithPhoto() != null){
                withPhoto = topic.getWithPhoto();
            }else{
                withPhoto = false;
            }
            if(topic.getTop() != null){
                top = topic.getTop();
            }else{
                top = false;
            }
            if(topic.getReceiveMsg() != null) {
                receiveMsg = topic.getReceiveMsg();
            }else{
                receiveMsg = false;
            }
            secret = topic.getSecret();
            if(topic.getType() != null) {
                type = topic.getType();
            }
            // Refetches author info, using the previous uid when the new topic has none.
            userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(uid);
        }
    }

    /**
     * Null or empty titles are ignored, so the current title is kept.
     */
    public void updateTitle(String topicTitle) {
        if (!TextUtils.isEmpty(topicTitle)) {
            this.title = topicTitle;
        }
    }
}
