/*
 * Plain mutable holder for four values about an invite prompt: join time, prompt count, last
 * prompt time and activity index. It has getters and setters and no checks or logic between them.
 */
package com.dw.btime.shopping.view;

public class InviteCondition {

	private long actCreateTime;//用户参加活动的时间
	private int showCount;//提示次数
	private long lastShowTime;//上次提示时间
	private int lastIndex;//用户参加活动之时的活动序号
	public int getLastIndex() {
		return lastIndex;
	}
	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}
	public long getActCreateTime() {
		return actCreateTime;
	}
	public void setActCreateTime(long actCreateTime) {
		this.actCreateTime = actCreateTime;
	}
	public int getShowCount() {
		return showCount;
	}
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}
	public long getLastShowTime() {
		return lastShowTime;
	}
	public void setLastShowTime(long lastShowTime) {
		this.lastShowTime = lastShowTime;
	}
	
}
