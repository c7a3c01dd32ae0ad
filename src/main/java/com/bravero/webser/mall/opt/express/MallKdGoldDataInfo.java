/*
 * Holds one shipment's tracking record from a pushed update: order and waybill identifiers, a
 * success flag with its reason, a state number and a list of trace points. Instances sit in the
 * Data list of MallKdGoldSysInfo, and each holds its own list of MallKdGoldTracesInfo points. It
 * has no logic, and each accessor reads or writes exactly one field.
 */
package com.bravero.webser.mall.opt.express;

import java.util.List;

public class MallKdGoldDataInfo {
	
	/**
	 * 用户ID
	 */
	private String EBusinessID;
	/**
	 * 订单号
	 */
	private String OrderCode;
	/**
	 * 快递公司编码
	 */
	private String ShipperCode;
	/**
	 * 物流单号
	 */
	private String LogisticCode;
	/**
	 * 成功与否
	 */
	private Boolean Success;
	/**
	 * 失败原因
	 */
	private String Reason;
	/**
	 * 物流状态：2-在途中,3-签收,4-问题件
	 */
	private Integer State;
	/**
	 * Stored and returned unchanged; nothing in this class reads it.
	 */
	private String CallBack;
	/**
	 * 物流轨迹跟踪信息
	 */
	private List<MallKdGoldTracesInfo> Traces;
	
	public String getEBusinessID() {
		return EBusinessID;
	}
	public void setEBusinessID(String eBusinessID) {
		EBusinessID = eBusinessID;
	}
	public String getOrderCode() {
		return OrderCode;
	}
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	public String getShipperCode() {
		return ShipperCode;
	}
	public void setShipperCode(String shipperCode) {
		ShipperCode = shipperCode;
	}
	public String getLogisticCode() {
		return LogisticCode;
	}
	public void setLogisticCode(String logisticCode) {
		LogisticCode = logisticCode;
	}
	/**
	 * Returns the Boolean wrapper as stored, so it can be null. Unboxing it straight into a
	 * boolean would then throw NullPointerException.
	 */
	public Boolean getSuccess() {
		return Success;
	}
	public void setSuccess(Boolean success) {
		Success = success;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	/**
	 * Returns the raw state number unchanged, possibly null; this class does not map it onto the
	 * EXPRESS_STATUS_* codes in ExpressDefine.
	 */
	public Integer getState() {
		return State;
	}
	public void setState(Integer state) {
		State = state;
	}
	public String getCallBack() {
		return CallBack;
	}
	public void setCallBack(String callBack) {
		CallBack = callBack;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * object; it is null unless set.
	 */
	public List<MallKdGoldTracesInfo> getTraces() {
		return Traces;
	}
	public void setTraces(List<MallKdGoldTracesInfo> traces) {
		Traces = traces;
	}
}
