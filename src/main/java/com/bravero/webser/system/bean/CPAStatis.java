/*
 * Adds up device, registration and baby totals across ChannelStatisData rows, then sums paid
 * devices, paid babies and raw and discounted cost over DailyMethodCpa rows, and derives cost
 * ratios from them. The counters are public and start at zero, and init only adds to them, so
 * calling it twice on one object doubles the totals.
 */
package com.bravero.webser.system.bean;

import com.bravero.webser.system.api.ChannelStatisData;

import java.util.List;

public class CPAStatis {
	
	public Integer devCount = 0;
	
	public Integer regCount = 0;
	
	public Integer babyCount = 0;
	
	public Integer paidDevice = 0;
	
	public float paidBaby = 0f;
	
	public Integer nativeDevice = 0;
	
	public float cost = 0f;
	
	public float orgcpa = 0f;
	
	public float cpa = 0f;
	
	public float cpb = 0f;
	
	public float costWithDis = 0f;
	
	public void init(List<ChannelStatisData> channelStatisList, List<DailyMethodCpa> listDailyMethodCpa) {
		for (ChannelStatisData chennelStatisData : channelStatisList) {
			devCount += chennelStatisData.getDevCount();
			regCount += chennelStatisData.getRegCount();
			babyCount += chennelStatisData.getBabyCount();
		}

		for (DailyMethodCpa dailyMethodCpa : listDailyMethodCpa) {
			// Rows with userCountDivDevice at or below zero are skipped; a null in any of these
			// boxed values throws when it is unboxed.
			if (dailyMethodCpa.getUserCountDivDevice() <= 0) {
				continue;
			}
			paidDevice += dailyMethodCpa.getDevice();
			paidBaby += dailyMethodCpa.getDevice() * dailyMethodCpa.getBabyCountDivDevice();
			cost += dailyMethodCpa.getCost();
			costWithDis += dailyMethodCpa.getCost() * dailyMethodCpa.getDiscount();
		}
		
		// Can go negative when the paid devices outnumber devCount.
		nativeDevice = devCount - paidDevice;
		if (paidDevice != 0)
			orgcpa = cost / paidDevice;
		if (paidDevice != 0)
			cpa = costWithDis / (float)paidDevice;
		// Example: device 50, babyCountDivDevice 0.4, cost 100, discount 0.8 give paidBaby 20,
		// costWithDis 80, so orgcpa 2, cpa 1.6 and cpb 4.
		if(paidBaby > 0) {
			cpb = costWithDis / (float)paidBaby;
		}
	}
}
