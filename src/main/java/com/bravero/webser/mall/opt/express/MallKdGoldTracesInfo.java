/*
 * One point on a shipment's route, held in MallKdGoldDataInfo's Traces list: when it was recorded,
 * the station and a remark, all kept as strings.
 */
package com.bravero.webser.mall.opt.express;

public class MallKdGoldTracesInfo {
	
	/**
	 * 时间
	 */
	private String AcceptTime;
	/**
	 * 所在站点
	 */
	private String AcceptStation;
	/**
	 * 备注
	 */
	private String Remark;
	
	/**
	 * Returned as stored text, with no date parsing.
	 */
	public String getAcceptTime() {
		return AcceptTime;
	}
	public void setAcceptTime(String acceptTime) {
		AcceptTime = acceptTime;
	}
	public String getAcceptStation() {
		return AcceptStation;
	}
	public void setAcceptStation(String acceptStation) {
		AcceptStation = acceptStation;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
}
