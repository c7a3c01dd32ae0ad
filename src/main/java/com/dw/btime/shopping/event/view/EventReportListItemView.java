/*
 * Shows one trial report row: author name, birth/location line, relative time, experience text, a
 * star rating, an owner badge and up to four photo thumbnails. setInfo(EventReportItem, ...) fills
 * text, visibility and thumbnail sizes from the item and records its id. Bitmaps arrive separately
 * through setHeadIcon and setThumb(bitmap, index), where the index matches the position in
 * item.photoList. Each thumbnail gets a click listener object holding this view. Those listeners
 * can read the recorded item id and the OnPhotoClickListener through the static accessors.
 */
package com.dw.btime.shopping.event.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.Date;

import unnamed.ReportFirstPhotoClickListener;
import unnamed.ReportSecondPhotoClickListener;
import unnamed.ReportThirdPhotoClickListener;
import unnamed.ReportFourthPhotoClickListener;

public class EventReportListItemView  extends RelativeLayout {
	private ImageView headIcon;
	private ImageView ownerMark;
	private TextView nameText;
	private TextView birthText;
	private TextView timeText;
	private TextView experienceText;
	private View radioLayout;
	private View photoLayout;
	
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	
	private ImageView photo1, photo2, photo3, photo4;
	
	
	/**
	 * Registered by the owner and read back via getPhotoClickListener. It may be null.
	 */
	private OnPhotoClickListener photoClickListener;
	/**
	 * Id of the item last passed to setInfo, used to tell which report a photo click belongs to.
	 */
	private long itemId;
	
	public interface OnPhotoClickListener {
		public void onPhotoClick(long id, int index);
	}
	
	/**
	 * Static accessors expose the private id and listener to other classes without public getters
	 * on the instance.
	 */
	public static long getItemId(EventReportListItemView view) {
		return view.itemId;
	}
	public static OnPhotoClickListener getPhotoClickListener(EventReportListItemView view) {
		return view.photoClickListener;
	}
	
	public void setOnPhotoClickListener(OnPhotoClickListener listener) {
		photoClickListener = listener;
	}
	
	public EventReportListItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so the layout's views become children of this
		// RelativeLayout.
		View root = inflater.inflate(R.layout.event_report_listitem_view, this, true);
		
		headIcon = (ImageView) root.findViewById(R.id.iv_icon);
		ownerMark = (ImageView) root.findViewById(R.id.iv_owner_mark);
		nameText = (TextView) root.findViewById(R.id.tv_name);
		birthText = (TextView) root.findViewById(R.id.tv_birth);
		timeText = (TextView) root.findViewById(R.id.tv_time);
		experienceText = (TextView) root.findViewById(R.id.tv_experience);
		ownerMark = (ImageView) root.findViewById(R.id.iv_owner_mark);
		
		radioLayout = root.findViewById(R.id.report_radio_layout);
		star1 = (ImageView) radioLayout.findViewById(R.id.iv_radio1);
		star2 = (ImageView) radioLayout.findViewById(R.id.iv_radio2);
		star3 = (ImageView) radioLayout.findViewById(R.id.iv_radio3);
		star4 = (ImageView) radioLayout.findViewById(R.id.iv_radio4);
		star5 = (ImageView) radioLayout.findViewById(R.id.iv_radio5);
		
		photoLayout = root.findViewById(R.id.report_photo_layout);
		photo1 = (ImageView) photoLayout.findViewById(R.id.iv_photo1);
		photo2 = (ImageView) photoLayout.findViewById(R.id.iv_photo2);
		photo3 = (ImageView) photoLayout.findViewById(R.id.iv_photo3);
		photo4 = (ImageView) photoLayout.findViewById(R.id.iv_photo4);
		
		// One listener object per slot, each given this view, so a click can be mapped to slot 0
		// to 3.
		photo1.setOnClickListener(new ReportFirstPhotoClickListener(this));
		photo2.setOnClickListener(new ReportSecondPhotoClickListener(this));
		photo3.setOnClickListener(new ReportThirdPhotoClickListener(this));
		photo4.setOnClickListener(new ReportFourthPhotoClickListener(this));
		
		
	}
	
	/**
	 * width is the space available for the photo row and drives the thumbnail size. isFirst and
	 * isLast only change the padding.
	 */
	public void setInfo(EventReportItem item, int width, boolean isFirst, boolean isLast) {
		if (item == null) {
			return;
		}
		itemId = item.id;
		
		// The first row gets top padding and the last gets bottom padding. A row that is both
		// first and last gets top padding only, since isFirst is checked first.
		if (isFirst) {
			int padding = getResources().getDimensionPixelSize(R.dimen.shopping_item_space_s);
			setPadding(0, padding, 0, 0);
		} else if (isLast) {
			int padding = getResources().getDimensionPixelSize(R.dimen.shopping_item_space_s);
			setPadding(0, 0, 0, padding);
		}else {
			setPadding(0, 0, 0, 0);
		}
		
		UserData userData = item.userData;
		// When userData is null the name text is not touched, so a recycled view keeps the
		// previous text.
		if (userData != null) {
			if (!TextUtils.isEmpty(userData.getScreenName())) {
				nameText.setText(userData.getScreenName());
			}else {
				nameText.setText("");
			}
		}
		
		if (!TextUtils.isEmpty(item.birthAndLoc)) {
			birthText.setText(item.birthAndLoc);
		}else {
			birthText.setText("");
		}
		
		// A missing time is shown as the current moment.
		Date addTime = item.addTime;
		if (addTime == null) {
			addTime = new Date();
		}
		timeText.setText(Common.getTimeSpan(getContext(), addTime));
		
		if (!TextUtils.isEmpty(item.trialExperience)) {
			experienceText.setText(item.trialExperience);
		}else {
			experienceText.setText("");
		}
		
		// Compares the report author with the logged-in user's UID from BTEngine to decide whether
		// to show the owner badge.
		if (item.uid == BTEngine.singleton().getUserMgr().getUID()) {
			ownerMark.setVisibility(View.VISIBLE);
		} else {
			ownerMark.setVisibility(View.GONE);
		}
		
		int radio = item.radio;
		// Values 1 to 5 show that many stars. A value above 5 shows the layout but leaves the star
		// visibility as it was before. Zero or below hides the whole rating.
		if (radio > 0) {
			radioLayout.setVisibility(View.VISIBLE);
			if (radio == 1) {
				star1.setVisibility(View.VISIBLE);
				star2.setVisibility(View.GONE);
				star3.setVisibility(View.GONE);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
			}else if (radio == 2) {
				star1.setVisibility(View.VISIBLE);
				star2.setVisibility(View.VISIBLE);
				star3.setVisibility(View.GONE);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
			}else if (radio == 3) {
				star1.setVisibility(View.VISIBLE);
				star2.setVisibility(View.VISIBLE);
				star3.setVisibility(View.VISIBLE);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
			}else if (radio == 4) {
				star1.setVisibility(View.VISIBLE);
				star2.setVisibility(View.VISIBLE);
				star3.setVisibility(View.VISIBLE);
				star4.setVisibility(View.VISIBLE);
				star5.setVisibility(View.GONE);
			}else if (radio == 5) {
				star1.setVisibility(View.VISIBLE);
				star2.setVisibility(View.VISIBLE);
				star3.setVisibility(View.VISIBLE);
				star4.setVisibility(View.VISIBLE);
				star5.setVisibility(View.VISIBLE);
			}
		} else {
			radioLayout.setVisibility(View.GONE);
		}
		
		int count = 0;
		// A null or empty photoList counts as zero photos.
		if (item.photoList != null && !item.photoList.isEmpty()) {
			count = item.photoList.size();
		}
		
		if (count > 0) {
			photoLayout.setVisibility(View.VISIBLE);
			// Unused slots are INVISIBLE rather than GONE, so they keep their space and the
			// visible thumbnails keep the same size and position.
			if (count == 1) {
				photo1.setVisibility(View.VISIBLE);
				photo2.setVisibility(View.INVISIBLE);
				photo3.setVisibility(View.INVISIBLE);
				photo4.setVisibility(View.INVISIBLE);
			} else if (count == 2) {
				photo1.setVisibility(View.VISIBLE);;
				photo2.setVisibility(View.VISIBLE);
				photo3.setVisibility(View.INVISIBLE);
				photo4.setVisibility(View.INVISIBLE);
			} else if (count == 3) {
				photo1.setVisibility(View.VISIBLE);
				photo2.setVisibility(View.VISIBLE);;
				photo3.setVisibility(View.VISIBLE);;
				photo4.setVisibility(View.INVISIBLE);
			} else if (count >= 4) {
				photo1.setVisibility(View.VISIBLE);
				photo2.setVisibility(View.VISIBLE);
				photo3.setVisibility(View.VISIBLE);
				photo4.setVisibility(View.VISIBLE);
			}
			
			// The pNum of 4 matches the four fixed slots.
			int viewSize = computeThumbSize(width, 4);
			// The loop covers every photo, but indices 4 and up map to a null view and setViewSize
			// ignores them. Only the first four are sized.
			for (int i = 0; i < count; i ++) {
				ActiListItem.ItemPhoto photo = item.photoList.get(i);
				if (photo != null) {
					// Rebuilds fileData from the stored JSON when only gsonData is set. A parse
					// failure is logged and fileData stays null.
					if (photo.fileData == null) {
						Gson gson = GsonUtil.createGson();
						try {
							photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Stores the size on the photo as well, so whoever loads the bitmap can
					// request matching dimensions.
					photo.displayWidth = viewSize;
					photo.displayHeight = viewSize;
					setViewSize(i ==0 ? photo1 : (i == 1 ? photo2 : (i == 2 ? photo3 : (i == 3 ? photo4 : null))), photo.displayWidth, photo.displayHeight);
				}
			}
		} else {
			// With no photos every slot is reset to the placeholder, so a recycled row shows no
			// old thumbnails.
			photoLayout.setVisibility(View.GONE);
			setThumb(null, 0);
			setThumb(null, 1);
			setThumb(null, 2);
			setThumb(null, 3);
		}
	}
	
	/**
	 * Uses the preferred thumbnail size unless pNum thumbnails plus pNum+1 gaps overflow width.
	 * For example, with size 100, gap 10 and width 400: 4*100 + 5*10 = 450 > 400, so the result is
	 * (400 - 50) / 4 = 87.
	 */
	private int computeThumbSize(int width, int pNum) {
		int tvSize = getResources().getDimensionPixelSize(R.dimen.report_thumb_size);
		int pWidth = getResources().getDimensionPixelSize(R.dimen.shopping_item_space_s);
		int dstSize = tvSize;
		if (pNum * tvSize + (pNum + 1) * pWidth > width) {
			dstSize = (width - (pNum + 1) * pWidth) / 4;
		}
		return dstSize;
	}
	
	/**
	 * A null bitmap shows one of two default avatars, chosen by isWaterMark.
	 */
	public void setHeadIcon(Bitmap bitmap, boolean isWaterMark) {
		if (bitmap != null) {
			headIcon.setImageBitmap(bitmap);
		}else {
			if (isWaterMark) {
				headIcon.setImageResource(R.drawable.ic_user_default_2);
			}else {
				headIcon.setImageResource(R.drawable.ic_user_default);
			}
		}
	}
	
	/**
	 * An index outside 0 to 3 resolves to a null view and does nothing.
	 */
	public void setThumb(Bitmap bitmap, int index) {
		ImageView view = index == 0 ? photo1 : (index == 1 ? photo2 : (index == 2 ? photo3 : (index == 3 ? photo4 : null)));
		applyThumbBitmap(view, bitmap);
	}
	
	private void applyThumbBitmap(ImageView view, Bitmap bitmap) {
		if (view != null) {
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				// A null bitmap becomes a solid-colour placeholder, not an empty image.
				view.setImageDrawable(new ColorDrawable(0xfff0f0f0));
			}
		}
	}
	
	/**
	 * Assumes the parent uses LinearLayout.LayoutParams. Existing params are changed in place, and
	 * new ones are created only when the view has none.
	 */
	private void setViewSize(ImageView view, int width, int height) {
		if (view != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (lp == null) {
				view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			}else {
				lp.width = width;
				lp.height = height;
			}
		}
	}
	
}
