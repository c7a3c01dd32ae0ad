/*
 * Extends the common response with two Integer counts, postNum and topicNum. Each stays null until
 * set, so unboxing an unset count into int throws.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

public class ForumReportNumRes extends CommonRes {
	private Integer postNum;
	private Integer topicNum;
	
	public void setPostNum(Integer postNum) {
        this.postNum = postNum;
    }

    public Integer getPostNum() {
        return postNum;
    }
	
	public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public Integer getTopicNum() {
        return topicNum;
    }
	
}
