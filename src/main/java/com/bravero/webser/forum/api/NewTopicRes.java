/*
 * Builds the response for topic creation by extending CommonRes with the new topic, a post, a user
 * info list and a group. Each field starts as null and is set on its own. A response can therefore
 * carry a topic without a group, and readers must null-check each field.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class NewTopicRes extends CommonRes{
	private Topic topic;
	private Post post;
	private List<ForumUserInfo> userList;
	private ForumGroup group;

    /***
     * 新话题
     */
    public final Topic getTopic() {
        return topic;
    }
    public final void setTopic(Topic topic) {
        this.topic = topic;
    }

    /***
     * 新回复
     */
    public final Post getPost() {
        return post;
    }
    public final void setPost(Post post) {
        this.post = post;
    }

    /***
     * 用户信息
     */
    public final List<ForumUserInfo> getUserList() {
        return userList;
    }
    public final void setUserList(List<ForumUserInfo> userList) {
        this.userList = userList;
    }
    /**
     * 新建群组话题返回群组信息
     */
	public void setGroup(ForumGroup group) {
		this.group = group;
	}
	public ForumGroup getGroup() {
		return group;
	}
	


}
