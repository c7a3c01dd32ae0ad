/*
 * Fills an inflated list row with one growth record: height, weight, age at the record date, the
 * date and a state message. Each value is coloured invalid, alert or normal by comparing it, after
 * scaling, with the range stored on the GrowthListItem.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GrowthListItemView extends RelativeLayout {
	private TextView heightText;
	private TextView weightText;
	private TextView dateText;
	private TextView ageText;
	private TextView stateText;
	private SimpleDateFormat dateFormat;
	private Context context;
	private boolean hidden = false;
	
	public GrowthListItemView(Context c) {
		super(c);
		context = c;
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.growth_listitem, this, true);
		
		heightText = (TextView)v.findViewById(R.id.btv_height);
		weightText = (TextView)v.findViewById(R.id.btv_weight);
		ageText = (TextView)v.findViewById(R.id.btv_age);
		dateText = (TextView)v.findViewById(R.id.btv_date);
		stateText = (TextView)v.findViewById(R.id.btv_growth_state);
		dateFormat = new SimpleDateFormat(c.getResources().getString(R.string.str_short_day_format));
	}
	
	public void setInfo(GrowthListItem item) {
		if (item == null)
			return;
		
		GrowthData growthData = item.growthData;
		
		float hv = 0;
		float whv = 0;
		float haMax = 0;
		float haMin = 0;
		if (growthData.getHeight() != null) {
			int hi = growthData.getHeight();
			hv = hi;
		}
		// Height bounds are rounded to whole numbers (80.4 becomes 80), and the stored height is
		// divided by 10 before the check, so 755 is compared as 75.5. A zero or missing height
		// shows dashes in the invalid colour.
		haMax = (int)(item.hMaxValue + 0.5);
		haMin = (int)(item.hMinValue + 0.5);
		if (hv > 0) {
			heightText.setText(GrowthMgr.height2String(hv));
		} else {
			heightText.setText("--");
		}
		hv = hv / 10.0f;
		if (hv <= 0) {
			heightText.setTextColor(getResources().getColor(R.color.growth_value_invlid));
		} else if (hv > haMax || hv < haMin) {
			heightText.setTextColor(getResources().getColor(R.color.growth_value_alert));
		} else {
			heightText.setTextColor(getResources().getColor(R.color.growth_value_normal));
		}
		if (growthData.getWeight() != null) {
			int wi = growthData.getWeight();
			whv = wi;
		}
		float waMax = 0.0f;
		float waMin = 0.0f;
		// Weight bounds are rounded to one decimal (12.34 becomes 12.3), and the stored weight is
		// divided by 1000 for the check, so 12500 is compared as 12.5.
		waMax = (int)(item.wMaxValue * 10.0f + 0.5) / 10.0f;
		waMin = (int)(item.wMinValue * 10.0f + 0.5) / 10.0f;
		if (whv > 0) {
			weightText.setText(GrowthMgr.weight2String(whv));
		} else {
			weightText.setText("--");
		}
		whv = whv / 1000.0f;
		if (whv <= 0) {
			weightText.setTextColor(getResources().getColor(R.color.growth_value_invlid));
		} else if (whv > waMax || whv < waMin) {
			weightText.setTextColor(getResources().getColor(R.color.growth_value_alert));
		} else {
			weightText.setTextColor(getResources().getColor(R.color.growth_value_normal));
		}
		
		float years = 0;
		if (growthData.getRecordTime() != null && item.baby != null) {
			long bt = item.baby.getBirthday().getTime();
			// The age text comes from Utils.getTimeString. Only when that returns null is the
			// record-minus-birthday time, in seconds divided by the constant, shown with one
			// decimal and the year string.
			years = ((growthData.getRecordTime().getTime() - bt) / 1000) / 2.6280288E06F;
			String ageStr = Utils.getTimeString(growthData.getRecordTime().getTime(), bt, context);
			if(ageStr == null){
				ageStr = String.format("%.1f", years) + context.getResources().getString(R.string.str_year);
			}
			ageText.setText(ageStr);
		}
		
		dateText.setText(dateFormat.format(growthData.getRecordTime()));
		
		// Each list holds value, max and min only when the value is positive and stays empty
		// otherwise; both lists then go to GrowthMgr.babyGrowthState.
		List<Float> hs = new ArrayList<Float>(3);
		if (hv > 0) {
			hs.add(hv);
			hs.add(haMax);
			hs.add(haMin);
		}
		List<Float> ws = new ArrayList<Float>(3);
		if (whv > 0) {
			ws.add(whv);
			ws.add(waMax);
			ws.add(waMin);
		}
		if (hidden) {
			stateText.setVisibility(View.INVISIBLE);
		} else {
			stateText.setVisibility(View.VISIBLE);
			Integer id = GrowthMgr.babyGrowthState(hs, ws);
			String stateTxt = null;
			// A null or 0 id leaves the state text empty. The state colour turns alert when a
			// positive height is out of range, or else when a positive weight is.
			if (id != null && id != 0) {
				stateTxt = context.getResources().getString(id.intValue());
			}
			stateText.setText(stateTxt);
			if ((hv > haMax || hv < haMin) && hv > 0) {
				stateText.setTextColor(getResources().getColor(R.color.growth_value_alert));
			} else if ((whv > waMax || whv < waMin) && whv > 0) {
				stateText.setTextColor(getResources().getColor(R.color.growth_value_alert));
			} else {
				stateText.setTextColor(getResources().getColor(R.color.growth_value_normal));
			}
		}
	}
}
