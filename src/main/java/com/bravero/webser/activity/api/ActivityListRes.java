package com.bravero.webser.activity.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Response holding one page of activities along with a total count, a tip and a flag; the base
 * response it extends supplies the rest.
 */
public class ActivityListRes  extends CommonRes{

	private static final long serialVersionUID = 9085235882038727138L;

	private List<Activity> list;	//活动列表
	/**
	 * A separate Long, so it can differ from the size of list, which holds only the returned
	 * entries.
	 */
	private Long count;	//结果总数
	private ActivityTip tip;			//页面提示信息
	private ActivityFlag flag;
	
	
	public List<Activity> getList() {
		return list;
	}
	public void setList(List<Activity> list) {
		this.list = list;
	}
	
	public void setTip(ActivityTip tip) {
		this.tip = tip;
	}
	public ActivityTip getTip() {
		return tip;
	}
	
	public void setFlag(ActivityFlag flag) {
		this.flag = flag;
	}
	public ActivityFlag getFlag() {
		return this.flag;
	}
	public Long getCount() {
		return count;
	}
	public void setCount(Long count) {
		this.count = count;
	}

}
