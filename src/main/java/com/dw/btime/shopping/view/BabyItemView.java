/*
 * A list row that shows a baby's nickname, age or pregnancy line, and several state icons. It
 * inflates its layout into itself and caches the child views and two colors. setInfo fills the row
 * from a Common.BabyItem and builds the age line in one of two ways: a pregnancy countdown in
 * weeks and days measured against a 280-day term, or an age since birth in days, months and years.
 * buildAgeText sets dateHighlighted as a side effect, and setInfo reads it right afterwards to
 * choose the text color.
 */
package com.dw.btime.shopping.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

import java.util.Calendar;
import java.util.Date;

public class BabyItemView extends RelativeLayout {

	private Context context;
	private ImageView headImage;
	private TextView ageView;
	private TextView taskCountView;
	private TextView nicknameView;
	private ImageView applyStateIcon;
	private ImageView rightIcon;
	private ImageView genderIcon;
	/**
	 * Set by buildAgeText only when the birthday is today or its anniversary falls within the next
	 * 7 days. Any other path leaves it as setInfo reset it.
	 */
	private boolean dateHighlighted = false;
	private int highlightColor;
	private int normalColor;

	public BabyItemView(Context context) {
		super(context);

		this.context = context;

		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View topView = factory.inflate(
				R.layout.include_baby_item, this, true);

		applyStateIcon = (ImageView) topView
				.findViewById(R.id.iv_unverified_icon);
		headImage = (ImageView) topView.findViewById(R.id.iv_item_icon);
		nicknameView = (TextView) topView.findViewById(R.id.tv_item_nickname);
		ageView = (TextView) topView.findViewById(R.id.tv_item_agelabel);
		taskCountView = (TextView) topView
				.findViewById(R.id.tv_item_leftTasksNum);
		rightIcon = (ImageView) topView.findViewById(R.id.iv_right_icon);
		genderIcon = (ImageView) topView.findViewById(R.id.iv_item_gender);

		highlightColor = context.getResources().getColor(
				R.color.bar_highlight_bg);
		normalColor = context.getResources().getColor(R.color.bar_default_bg);
	}

	/**
	 * A null baby returns early and leaves whatever the view showed before.
	 */
	public void setInfo(Common.BabyItem baby, boolean showTaskNumber) {
		if (baby == null)
			return;

		// This reset is needed because the countdown path and the future-birthday path never touch
		// the flag. Without it, a reused row would keep the previous baby's highlight.
		dateHighlighted = false;

		nicknameView.setText(baby.nickName);
		String content;
		if (com.dw.btime.shopping.util.Utils.isPregnancy(baby.babyId)) {
			content = buildCountdownText(baby.birthday, baby.actiNum,
					showTaskNumber);
			ageView.setTextColor(normalColor);
		} else {
			content = buildAgeText(baby.birthday, baby.actiNum, baby.isParent,
					showTaskNumber);
			if (dateHighlighted) {
				ageView.setTextColor(highlightColor);
			} else {
				ageView.setTextColor(normalColor);
			}
		}
		ageView.setText(content);
		if (baby.right == 1) {
			rightIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout, unlike GONE.
			rightIcon.setVisibility(View.INVISIBLE);
		}
		if (baby.applyState == -1) {
			applyStateIcon.setVisibility(View.GONE);
		} else {
			applyStateIcon.setVisibility(View.VISIBLE);
		}
		// A gender value outside m, f and n leaves the previously set icon in place.
		if ("m".equals(baby.gender)) {
			genderIcon.setImageResource(R.drawable.baby_male_icon);
		} else if ("f".equals(baby.gender)) {
			genderIcon.setImageResource(R.drawable.baby_female_icon);
		} else if ("n".equals(baby.gender)) {
			genderIcon.setImageResource(R.drawable.baby_neutral_icon);
		}
		// Only visibility depends on taskCount; this method never sets the view's text.
		if (baby.taskCount > 0) {
			taskCountView.setVisibility(View.VISIBLE);
		} else {
			taskCountView.setVisibility(View.GONE);
		}
	}

	public void setHeadIcon(Bitmap bitmap) {
		if (bitmap != null) {
			headImage.setImageBitmap(bitmap);
		} else {
			// A null bitmap falls back to the default head drawable.
			headImage.setImageResource(R.drawable.baby_head_male);
		}
	}

	/**
	 * Both dates are normalized through getCustomTimeInMillis with zero time fields before the
	 * difference is taken. The countdown text is used from 279 days left down to 14 days overdue;
	 * outside that range the due-by text is shown. For example, 70 days left gives
	 * buildWeeksLeftText(70), which is 210 days, or exactly 30 weeks.
	 */
	private String buildCountdownText(Date birthday, int taskNum,
			boolean showTaskNumber) {
		String taskText = "";
		if (showTaskNumber)
			taskText = getResources().getString(R.string.str_baby_task_number,
					taskNum);
		long due = com.dw.btime.shopping.util.Utils.getCustomTimeInMillis(
				birthday, 0, 0, 0, 0);
		long today = com.dw.btime.shopping.util.Utils.getCustomTimeInMillis(
				new Date(), 0, 0, 0, 0);
		// Rounding, rather than truncating, absorbs a one-hour daylight-saving shift between the
		// two days.
		int daysLeft = (int) Math.round((due - today) / (24 * 3600000.0));
		String dateText;
		if (daysLeft >= 0) {
			if (daysLeft < 280) {
				dateText = buildWeeksLeftText(daysLeft);
			} else {
				dateText = getResources().getString(R.string.str_baby_due_by);
			}
		} else {
			if (daysLeft < -14) {
				dateText = getResources().getString(R.string.str_baby_due_by);
			} else {
				dateText = buildWeeksLeftText(daysLeft);
			}
		}
		if (!TextUtils.isEmpty(taskText))
			return dateText + taskText;
		return dateText;
	}

	/**
	 * Counts elapsed pregnancy as 280 minus daysLeft. For example, 100 days left gives 180 days,
	 * which is 25 weeks and 5 days. Overdue values give more than 280: -3 gives 40 weeks and 3
	 * days. Weeks are 0 only when more than 273 days are left.
	 */
	private String buildWeeksLeftText(int daysLeft) {
		String text;
		int weeks = (280 - daysLeft) / 7;
		int days = (280 - daysLeft) % 7;
		if (weeks > 0) {
			if (days == 0) {
				text = getResources().getString(R.string.str_baby_weeks_left,
						weeks);
			} else {
				text = getResources().getString(
						R.string.str_baby_weeks_days_left, weeks, days);
			}
		} else {
			text = getResources().getString(R.string.str_baby_days_left, days);
		}
		return text;
	}

	/**
	 * The do/while(false) block acts as a set of ordered cases, and the first one that breaks
	 * produces the result. The order is: future birthday, birthday today, anniversary within 7
	 * days, day 30 or day 100, full months, under 100 days, and finally the manual year/month/day
	 * arithmetic.
	 */
	private String buildAgeText(Date birthday, int taskNum, boolean isParent,
			boolean showTaskNumber) {
		String content = "";
		long birthdayInMillis = com.dw.btime.shopping.util.Utils.getCustomTimeInMillis(
				birthday, 0, 0, 0, 0);
		Calendar birthdayCal = Calendar.getInstance();
		birthdayCal.setTimeInMillis(birthdayInMillis);
		long todayInMillis = com.dw.btime.shopping.util.Utils.getCustomTimeInMillis(
				new Date(), 0, 0, 0, 0);
		Calendar todayCal = Calendar.getInstance();
		todayCal.setTimeInMillis(todayInMillis);
		do {
			if (birthdayCal.getTimeInMillis() > todayCal.getTimeInMillis()) {
				content = com.dw.btime.shopping.util.Utils.getDueDateString(
						context, birthday, null, false, false);
				if (showTaskNumber) {
					content += context.getResources().getString(
							R.string.str_baby_task_number, taskNum);
				}
				break;
			}

			int days = todayCal.get(Calendar.DAY_OF_MONTH)
					- birthdayCal.get(Calendar.DAY_OF_MONTH);
			int months = todayCal.get(Calendar.MONTH)
					- birthdayCal.get(Calendar.MONTH);
			int years = todayCal.get(Calendar.YEAR)
					- birthdayCal.get(Calendar.YEAR);
			// A future birthday has already broken out above, so this holds only when the birthday
			// is today.
			if (years < 0 || (years == 0 && months < 0)
					|| (years == 0 && months == 0 && days <= 0)) {
				dateHighlighted = true;
				content = context.getResources().getString(R.string.str_born);
				break;
			}

			// This matches when the birthday's month is the current month and the anniversary is 0
			// to 7 days away. For example, a birthday of 20 Mar 2020 on 15 Mar 2023 gives days -5
			// and years 3, so the text uses 5 and 3.
			if (months == 0 && days <= 0 && days >= -7) {
				dateHighlighted = true;
				if (days == 0) {
					content = context.getResources().getString(
							R.string.str_born_days_0, years);
				} else {
					content = context.getResources().getString(
							R.string.str_born_days, Math.abs(days), years);
				}
				break;
			}

			dateHighlighted = false;
			String taskText = "";
			if (!isParent && showTaskNumber)
				taskText = getResources().getString(R.string.str_baby_task_number,
						taskNum);
			// Exactly 30 and exactly 100 days get milestone labels instead of a count.
			int totalDays = Utils.calculateDay(birthday, new Date());
			if (totalDays == 30) {
				content = getResources().getString(
						R.string.str_baby_info_since_birth,
						getResources().getString(R.string.str_30_days))
						+ taskText;
				break;
			} else if (totalDays == 100) {
				content = getResources().getString(
						R.string.str_baby_info_since_birth,
						getResources().getString(R.string.str_100_days))
						+ taskText;
				break;
			}

			// The manual arithmetic below runs only when neither this branch nor the
			// under-100-days branch breaks out.
			int totalMonths = Utils.getFullMonths(birthday, new Date());
			if (totalMonths > 0) {
				content = getResources()
						.getString(
								R.string.str_baby_info_since_birth,
								getResources().getString(
										R.string.str_full_months, totalMonths))
						+ taskText;
				break;
			} else if (totalDays < 100) {
				content = getResources().getString(
						R.string.str_baby_days_since_birth, totalDays)
						+ taskText;
				break;
			}

			// Borrows a month when the day difference is negative, using the length of the month
			// before today. For example, a birthday on 20 Jan seen on 10 Mar gives days -10 and
			// months 2, which become 1 month and 28 - 20 + 10 = 18 days. If that month is too
			// short for the birth day, days becomes today's day of the month.
			if (days < 0) {
				months--;
				todayCal.add(Calendar.MONTH, -1);
				if (todayCal.getActualMaximum(Calendar.DAY_OF_MONTH) > birthdayCal
						.get(Calendar.DAY_OF_MONTH)) {
					days = todayCal.getActualMaximum(Calendar.DAY_OF_MONTH)
							- birthdayCal.get(Calendar.DAY_OF_MONTH)
							+ todayCal.get(Calendar.DAY_OF_MONTH);
				} else {
					days = todayCal.get(Calendar.DAY_OF_MONTH);
				}
			}
			// Borrows a year when the month difference is still negative after the day borrow.
			if (months < 0) {
				months += 12;
				months = months % 12;
				years--;
			}
			if (years > 0) {
				// Ages under two years are shown as total months. For example, 1 year and 3 months
				// is shown as 15.
				if (years < 2) {
					if (days > 0) {
						content = context.getResources().getString(
								R.string.str_years_months_days,
								years * 12 + months, days)
								+ taskText;
					} else {
						content = context.getResources().getString(
								R.string.str_years_months, years * 12 + months)
								+ taskText;
					}
				} else if (months > 0) {
					content = context.getResources().getString(
							R.string.str_years_and_months, years, months)
							+ taskText;
				} else if (days > 0) {
					content = context.getResources().getString(
							R.string.str_years_days, years, days)
							+ taskText;
				} else {
					content = context
							.getResources()
							.getString(R.string.str_years_only_month, years)
							+ taskText;
				}
			} else if (months > 0 && days > 0) {
				content = context.getResources().getString(
						R.string.str_years_months_days, months, days)
						+ taskText;
			} else if (months > 0 && days == 0) {
				content = context.getResources().getString(
						R.string.str_years_months, months)
						+ taskText;
			}
		} while (false);
		return content;
	}
}
