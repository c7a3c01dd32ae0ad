/*
 * Renders one statistics row that summarizes a month or a year of activities, or a special "yun"
 * row. The row has a date label, a title, a count, and either a description or up to three
 * thumbnails. StatItem builds the row's data from an ActivityStatis: it collects at most three
 * photo or video entries and keeps the first description only when no media was found. setInfo
 * writes every label and slot from that StatItem, parsing each photo's JSON into file data when
 * needed and stamping its display size. Bitmaps for slots 0 to 2 arrive afterwards through
 * setImage.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.ActivityStatis;
import com.dw.btime.shopping.engine.ActivityMgr;
import java.util.ArrayList;
import java.util.List;
public class ActiStatItemView extends LinearLayout {
	private TextView dateText;
	private TextView titleText;
	private TextView countText;
	private TextView desText;
	
	private View photoZone;
	private View photo1Zone;
	private View photo2Zone;
	private View photo3Zone;
	
	private ImageView photo1Image;
	private TextView photo1Text;
	private ImageView photo2Image;
	private TextView photo2Text;
	private ImageView photo3Image;
	private TextView photo3Text;
	
	private View dateZone;    

    /**
     * Thumbnail size in pixels, read from dimension resources and copied onto every photo that
     * setInfo binds.
     */
    private int photoWidth;
    private int photoHeight;
    /**
     * Starts false, so the constructor's onFontChange only resizes text when large font is already
     * enabled.
     */
    private boolean largeFont = false;

	public ActiStatItemView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.acti_stat_item, this, true);
		
		titleText = (TextView)root.findViewById(R.id.title);
		countText = (TextView)root.findViewById(R.id.acti_count);
		desText = (TextView)root.findViewById(R.id.acti_stat_des);
		
		photoZone = root.findViewById(R.id.photo_zone);
		photo1Zone = photoZone.findViewById(R.id.photo1_zone);
		photo2Zone = photoZone.findViewById(R.id.photo2_zone);
		photo3Zone = photoZone.findViewById(R.id.photo3_zone);
		
		photo1Image = (ImageView)photo1Zone.findViewById(R.id.photo1);
		photo1Text = (TextView)photo1Zone.findViewById(R.id.video1);
		photo2Image = (ImageView)photo2Zone.findViewById(R.id.photo2);
		photo2Text = (TextView)photo2Zone.findViewById(R.id.video2);
		photo3Image = (ImageView)photo3Zone.findViewById(R.id.photo3);
		photo3Text = (TextView)photo3Zone.findViewById(R.id.video3);
		
		dateZone = root.findViewById(R.id.date_zone);
		dateText = (TextView)dateZone.findViewById(R.id.date);
		photoWidth = getResources().getDimensionPixelSize(R.dimen.acti_date_item_thumb_width);
		photoHeight = getResources().getDimensionPixelSize(R.dimen.acti_date_item_thumb_height);
		onFontChange();
	}
    
    public void onFontChange() {
    	Config config = BTEngine.singleton().getConfig();
    	if (largeFont != config.isLargeFont()) {
    		largeFont = config.isLargeFont();
    		Utils.updateTextSizeAfterFontChange(titleText);
    		Utils.updateTextSizeAfterFontChange(countText);
    		Utils.updateTextSizeAfterFontChange(dateText);
    		Utils.updateTextSizeAfterFontChange(desText);
    	}
    }
	
	public void setInfo(String userKey, ActiStatItemView.StatItem stat, int orientation, Date todayDate) {
		Context context = getContext();
		
		String date = "";
		// Yun rows use their own strings, each with a resource fallback; they clear the count and
		// never show photos.
		if (stat.isYun) {
			if (!TextUtils.isEmpty(stat.yunDate)) {
				dateText.setText(stat.yunDate);
			} else {
				dateText.setText(R.string.act_stat_yun_date);
			}
			
			if (!TextUtils.isEmpty(stat.yuntitle)) {
				titleText.setText(stat.yuntitle);
			} else {
				titleText.setText(R.string.act_stat_acti_yun_title);
			}
			
			if (!TextUtils.isEmpty(stat.des)) {
				desText.setText(stat.des);
			} else {
				desText.setText(R.string.act_stat_yun_des);
			}
			
			countText.setText("");
			
			titleText.setVisibility(View.VISIBLE);
			dateText.setVisibility(View.VISIBLE);
			desText.setVisibility(View.VISIBLE);
			countText.setVisibility(View.VISIBLE);
			photoZone.setVisibility(View.GONE);
		} else {
			// Calendar months are zero-based, so month 0 displays as "1" plus the month suffix. A
			// negative month marks a year row.
			if (stat.month >= 0) {
				date = String.valueOf(stat.month + 1) + Common.getMonth(context);
				dateText.setText(date);
			} else {
				// A four-digit year is shortened to its last two digits, e.g. 1234 becomes "34"
				// plus the year suffix; any other length is shown in full.
				date = Integer.toString(stat.year).trim();
				if (!TextUtils.isEmpty(date) && date.length() == 4) {
					date = date.substring(2, 4) + Common.getYear(context);
				} else {
					date = date + Common.getYear(context);
				}
				dateText.setText(date);
			}
			
			String title = "";
			// Relative ages take priority over the calendar comparison; when both are above zero,
			// the combined year-and-month title is used.
			if (stat.relativeYear > 0 && stat.relativeMonth > 0) {
				title = context.getString(R.string.act_stat_title_relative_month_year, stat.relativeYear, stat.relativeMonth);
				titleText.setText(title);
			} else if (stat.relativeMonth > 0) {
				title = context.getString(R.string.act_stat_title_relative_month, stat.relativeMonth);
				titleText.setText(title);
			} else if (stat.relativeYear > 0) {
				title = context.getString(R.string.act_stat_title_relative_year, stat.relativeYear);
				titleText.setText(title);
			} else {
				// Without relative ages, the title compares this row with todayDate and picks
				// past, current month or future.
				boolean bConfig = false;
				int tdYear, tdMonth;
				Calendar calendarTdTime = Calendar.getInstance();
				calendarTdTime.setTime(todayDate);
				tdYear = calendarTdTime.get(Calendar.YEAR);
				tdMonth = calendarTdTime.get(Calendar.MONTH);
				// Past means either a positive year earlier than today's, or a month row in
				// today's year with an earlier month. For example, month 2 of today's year viewed
				// in month 5 counts as past.
				if (stat.year > 0 && tdYear > stat.year) {
					bConfig = true;
				} else if (stat.month >= 0
						&& tdYear == stat.year
						&& tdMonth > stat.month) {
					bConfig = true;
				}
				
				// The current-month title needs a month row matching both today's year and month.
				// A year row equal to today's year, or any later period, gets the future title.
				if (bConfig) {
					titleText.setText(R.string.act_stat_title_acti);
				} else if (stat.year > 0 &&
    					tdYear == stat.year &&
    					stat.month >= 0 &&
    					tdMonth == stat.month) {
					titleText.setText(R.string.act_stat_title_acti_cur_month);
				} else {
					titleText.setText(R.string.act_stat_title_acti_future);
				}
			}
			
			// The count line is filled for every non-yun row, even when the count is zero.
			title = context.getString(R.string.act_stat_acti_count, stat.count);
			countText.setText(title);
			
			// Photos take the description's place. Without photos, the description is shown, or
			// blanked when it is empty.
			if (stat.photoList != null && !stat.photoList.isEmpty()) {
				photoZone.setVisibility(View.VISIBLE);
				desText.setVisibility(View.GONE);
				
				int size = stat.photoList.size();
				// Only sizes 1 to 3 change slot visibility; StatItem never collects more than
				// three entries.
				if (size == 1) {
					photo1Zone.setVisibility(View.VISIBLE);
					photo2Zone.setVisibility(View.GONE);
					photo3Zone.setVisibility(View.GONE);
				} else if (size == 2) {
					photo1Zone.setVisibility(View.VISIBLE);
					photo2Zone.setVisibility(View.VISIBLE);
					photo3Zone.setVisibility(View.GONE);
				} else if (size == 3) {
					photo1Zone.setVisibility(View.VISIBLE);
					photo2Zone.setVisibility(View.VISIBLE);
					photo3Zone.setVisibility(View.VISIBLE);
				}
				
				for (int i = 0; i < size; i++) {
					ActiListItem.ItemPhoto photo = stat.photoList.get(i);
					if (photo != null) {
						// Parses the file data lazily, then records the thumbnail size on the
						// photo object.
						loadFileData(photo);
						photo.displayWidth = photoWidth;
						photo.displayHeight = photoHeight;
						TextView videoIcon = null;
						ImageView image = null;
						if (i == 0) {
							videoIcon = photo1Text;
							image = photo1Image;
						} else if (i == 1) {
							videoIcon = photo2Text;
							image = photo2Image;
						} else if (i == 2) {
							videoIcon = photo3Text;
							image = photo3Image;
						}
						// Indexes past 2 leave videoIcon null, which setPhotoSlot ignores.
						setPhotoSlot(videoIcon, image, photo.isVideo);
					}
				}
			} else {
				photoZone.setVisibility(View.GONE);
				desText.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(stat.des)) {
					desText.setText(stat.des);
				} else {
					desText.setText("");
				}
			}
		}
	}
	
	/**
	 * Shows the video label only for videos; the tile background is applied only while the image
	 * view is visible.
	 */
	private void setPhotoSlot(TextView videoIcon, ImageView image, boolean isVideo) {
		if (videoIcon != null) {
			videoIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
			if (image != null && image.getVisibility() == View.VISIBLE) {
				image.setBackgroundResource(R.drawable.bg_photo_tile_item);
			}
		}
	}
	
	/**
	 * Positions 0 to 2 map to the three slots; any other position gives a null image and is
	 * ignored.
	 */
	public void setImage(Bitmap bitmap, int position) {
		ImageView image = null;
		if (position == 0) {
			image = photo1Image;
		} else if (position == 1) {
			image = photo2Image;
		} else if (position == 2) {
			image = photo3Image;
		}
		setSlotBitmap(image, bitmap);
	}
	
	private static void setSlotBitmap(ImageView image, Bitmap bitmap) {
		if (image != null) {
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				// A null bitmap resets the slot to a solid color, so the previous picture does not
				// stay.
				image.setImageDrawable(new ColorDrawable(0xfff0f0f0));
			}
		}
	}
	
	/**
	 * Runs only while fileData is null, so each photo is parsed at most once successfully. Local
	 * photos parse as LocalFileData and the rest as FileData. A parse failure is printed and
	 * leaves fileData null, so the next bind tries again.
	 */
	private void loadFileData(ActiListItem.ItemPhoto photo) {
		if (photo != null && photo.fileData == null) {
			Gson gson = GsonUtil.createGson();
			try {
				if (photo.local) {
					photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
				} else {
					photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Row data built from one ActivityStatis; leftOrRight is passed through to Common.Item.
     */
    public static class StatItem extends Common.Item {
    		public long sid;
    		public boolean isYun;
    		public String yunDate;
    		public String yuntitle;
    		public String des;

    		public int relativeYear;
    		public int relativeMonth;
    		public int year;
    		public int month;
    		public int dateType;
    		public int count;
    		public List<ActiListItem.ItemPhoto> photoList;
    		public boolean lineInvisible;

    		public StatItem(ActivityStatis statis, int leftOrRight) {
    			super(leftOrRight);
    			// A null statis leaves photoList and des null and sid at 0.
    			if (statis != null) {
    				int date = statis.getDate() == null ? 0 : statis.getDate();
    				long bid = statis.getBid() == null ? 0 : statis.getBid();
    				// The row id is the sum of bid and date, with null values counted as 0; e.g.
    				// bid 10 and date 5 give sid 15.
    				sid = bid + date;

    				List<Activity> actList = statis.getActList();
    				int cnt = 0;
    				// Items without an item id get ids counting down from -100 (-100, -101 and so
    				// on), which keeps them distinct within this row.
    				long id = -100;
    				photoList = new ArrayList<ActiListItem.ItemPhoto>();
    				String firstDes = "";
    				// Scans the activities in order and remembers the first non-empty description.
    				if (actList != null && !actList.isEmpty()) {
    					for (int i = 0; i < actList.size() && cnt <= 3; i++) {
    						Activity acti = actList.get(i);
    						if (acti != null) {
    							if (TextUtils.isEmpty(firstDes) && !TextUtils.isEmpty(acti.getDes())) {
    								firstDes = acti.getDes();
    							}
    							List<ActivityItem> items = acti.getItemList();
    							if (items != null && !items.isEmpty()) {
    		    					// cnt is shared across all activities, so at most three media
    		    					// entries are taken in total. The outer loop keeps scanning
    		    					// for a description but adds no more media.
    		    					for (int j = 0; j < items.size() && cnt < 3; j++) {
    		    						ActivityItem item = items.get(j);
    		    						// Type 1 becomes a video entry and type 0 a photo entry;
    		    						// null and other types are skipped.
    		    						if (item != null && item.getType() != null) {
    		    							if (item.getType() == 1) {
    		    								ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
    		    								photo.local = ActivityMgr.isLocal(item);
    		    								// The raw data string is kept as is; loadFileData
    		    								// parses it later.
    		    								photo.gsonData = item.getData();
    		    								if (item.getItemid() != null) {
    		    									photo.id = item.getItemid();
    		    								} else {
    		    									photo.id = id;
    		    									id--;
    		    								}
    		    								photo.isVideo = true;
    		    								photoList.add(photo);
    		    								cnt++;
    		    							} else if (item.getType() == 0) {
    		    								ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
    		    								photo.local = ActivityMgr.isLocal(item);
    		    								photo.gsonData = item.getData();
    		    								if (item.getItemid() != null) {
    		    									photo.id = item.getItemid();
    		    								} else {
    		    									photo.id = id;
    		    									id--;
    		    								}
    		    								photo.isVideo = false;
    		    								photoList.add(photo);
    		    								cnt++;
    		    							}
    		    						}
    		    					}
    							}
    						}
    					}
    				}

    				// The description is kept only when no media was collected; otherwise des
    				// stays null.
    				if (cnt <= 0) {
    					des = firstDes;
    				}
    			}
    		}
    	}
}
