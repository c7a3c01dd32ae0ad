/*
 * Response that gathers five independent pieces: a BabyData from the baby api package, an
 * EventTreeBabyComment, an EventTreeUserAwardInfo, an EventTreeBabyInfo, and a list of AwardResult
 * entries from the award package.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.event.award.AwardResult;

import java.util.List;

public class EventTreeBabyInfoRes extends CommonRes {
	
	/**
	 * No constructor fills these fields, so any piece the caller does not set reads as null;
	 * unlike EventGenericTopicRes, nothing is pre-created.
	 */
	private BabyData babyData;
	private EventTreeBabyComment comment;
	private EventTreeUserAwardInfo awardInfo;
	private EventTreeBabyInfo babyInfo;
	private List<AwardResult> awardList;
	
	
	public List<AwardResult> getAwardList() {
		return awardList;
	}

	public void setAwardList(List<AwardResult> awardList) {
		this.awardList = awardList;
	}

	public EventTreeUserAwardInfo getAwardInfo() {
		return awardInfo;
	}

	public void setAwardInfo(EventTreeUserAwardInfo awardInfo) {
		this.awardInfo = awardInfo;
	}

	public EventTreeBabyComment getComment() {
		return comment;
	}

	public void setComment(EventTreeBabyComment comment) {
		this.comment = comment;
	}

	public BabyData getBabyData() {
		return babyData;
	}

	public void setBabyData(BabyData babyData) {
		this.babyData = babyData;
	}

	public EventTreeBabyInfo getBabyInfo() {
		return babyInfo;
	}

	public void setBabyInfo(EventTreeBabyInfo babyInfo) {
		this.babyInfo = babyInfo;
	}

}
