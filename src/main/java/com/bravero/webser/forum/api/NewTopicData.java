/*
 * Pairs one topic with one post and is the element type of the hot and own lists in
 * TopicRecommendListRes.
 */
package com.bravero.webser.forum.api;

public class NewTopicData{
	private Topic topic;
	private Post post;

    /***
     * 话题
     */
    public final Topic getTopic() {
        return topic;
    }
    public final void setTopic(Topic topic) {
        this.topic = topic;
    }

    /***
     * 说说
     */
    public final Post getPost() {
        return post;
    }
    public final void setPost(Post post) {
        this.post = post;
    }


}
