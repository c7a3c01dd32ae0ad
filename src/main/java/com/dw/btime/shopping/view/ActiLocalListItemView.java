/*
 * Shows one row of a local activity list: a date label, a privacy marker, a description, a
 * location, a first-time tag, and a media zone that holds a photo or video thumbnail, an audio
 * player, or both. The constructor inflates the layout, caches the child views and attaches click
 * listeners built around this view; the static access methods expose actId, the audio fields and
 * the two callbacks to those listener classes. setInfo runs on every bind and rewrites the text
 * and visibility of each section. It also stores actId, position, audioPath and audioUrl, which
 * the getters and listeners read afterwards. Loaded bitmaps and playback progress arrive later
 * through setImage and setAudioProgress.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.DateUtils;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.LocalAudioClickListener;
import unnamed.LocalPhotoThumbClickListener;

public class ActiLocalListItemView extends LinearLayout {
	
	private View topDivider;
	private View bottomDivider;
	
	private TextView dateText;
	
	private View audioZone;
	private View photoZone;
	private View audioPlaceholder;
	
	private ProgressBar audioProgress;
	private ActiImageView thumbView;
	private ImageView audioIcon;
	private TextView photoCountText;
    private AudioPlayerView audioPlayerView;
    
    private TextView firstTimeText;
    private TextView desText;
    private TextView locationText;
    private ImageView privacyIcon;
    
    private Drawable locationIcon;
    
    /**
     * Id of the activity bound by the last setInfo call; it is 0 until the first bind.
     */
    private long actId = 0;
    private int privacyType = 0;
	/**
	 * Remote audio address, set only for non-local audio; it is cleared to null when the audio is
	 * a local file.
	 */
	private String audioUrl;
	/**
	 * Playback path: the local source file, or the second entry returned by
	 * ImageUrlUtil.getFileUrl for remote audio.
	 */
	private String audioPath;
	private int position;
	
	private ActiLocalListItemView.OnAudioPlayListener audioPlayListener;
	private ActiLocalListItemView.OnPhotoClickListener photoClickListener;
    
    /**
     * Font mode last applied to the text views. It starts false, so the constructor's onFontChange
     * only resizes text when the config already asks for large font.
     */
    private boolean largeFont = false;

	public ActiLocalListItemView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.acti_local_list_item, this, true);
		
		topDivider = root.findViewById(R.id.acti_top_divider);
		bottomDivider = root.findViewById(R.id.acti_bottom_divider);
		
		dateText = (TextView)root.findViewById(R.id.date_text);
		audioZone = root.findViewById(R.id.audio_zone);
		// The photo zone is nested inside the audio zone, so hiding audioZone also hides the
		// thumbnail.
		photoZone = audioZone.findViewById(R.id.photo_zone);
		audioPlaceholder = photoZone.findViewById(R.id.photo_audio_placeholder);
		audioProgress = (ProgressBar)photoZone.findViewById(R.id.loading_progress);
		thumbView = (ActiImageView)photoZone.findViewById(R.id.thumb);
		audioIcon = (ImageView)photoZone.findViewById(R.id.audio_icon);
		photoCountText = (TextView)photoZone.findViewById(R.id.photo_num);
		audioPlayerView = (AudioPlayerView)audioZone.findViewById(R.id.audio_player);
		// Activity mode makes the player swap between its play icon and its duration text when the
		// playback state changes.
		audioPlayerView.setIsActivity(true);
		audioPlayerView.setOnClickListener(new LocalAudioClickListener(this));
		
		firstTimeText = (TextView)root.findViewById(R.id.ft_text);
		desText = (TextView)root.findViewById(R.id.des);
		locationText = (TextView)root.findViewById(R.id.location_text);
		privacyIcon = (ImageView)root.findViewById(R.id.acti_privacy_icon);

		// Loaded once here and reused by every bind that shows a location line.
		locationIcon = context.getResources().getDrawable(R.drawable.acti_item_location_icon);
		thumbView.setListener(new LocalPhotoThumbClickListener(this));
		
		onFontChange();
	}
	
	// Static accessors for the listener classes.
	public static long accessActId(ActiLocalListItemView view) {
		return view.actId;
	}
	
	public static String accessAudioUrl(ActiLocalListItemView view) {
		return view.audioUrl;
	}
	
	public static String accessAudioPath(ActiLocalListItemView view) {
		return view.audioPath;
	}
	
	public static ActiLocalListItemView.OnAudioPlayListener accessAudioPlayListener(ActiLocalListItemView view) {
		return view.audioPlayListener;
	}
	
	public static ActiLocalListItemView.OnPhotoClickListener accessPhotoClickListener(ActiLocalListItemView view) {
		return view.photoClickListener;
	}
	
	public void onFontChange() {
		Config config = BTEngine.singleton().getConfig();
		// Comparing against the cached flag means repeated calls without a config change do no
		// work.
		if (largeFont != config.isLargeFont()) {
			largeFont = config.isLargeFont();
			Utils.updateTextSizeAfterFontChange(desText);
			Utils.updateTextSizeAfterFontChange(firstTimeText);
			Utils.updateTextSizeAfterFontChange(locationText);
			Utils.updateTextSizeAfterFontChange(dateText);
		}
	}
	
	public void setOnAudioPlayListener(ActiLocalListItemView.OnAudioPlayListener l) {
		audioPlayListener = l;
	}
	
	public void setOnPhotoClickListener(ActiLocalListItemView.OnPhotoClickListener l) {
		photoClickListener = l;
	}
	
	public AudioPlayerView getAudioPlayerView() {
		return (audioPlayerView);
	}
	
	public void setInfo(ActiListItem item, int orientation, int dh, int dw, int height, int position, boolean lineInvisible) {
		// Only the row at position 0 draws the top divider.
		if (position == 0) {
			topDivider.setVisibility(View.VISIBLE);
		} else {
			topDivider.setVisibility(View.GONE);
		}
		// As the code stands, a true flag shows the bottom divider and false hides it.
		if (lineInvisible)
			bottomDivider.setVisibility(View.VISIBLE);
		else
		bottomDivider.setVisibility(View.GONE);
		
		Context context = getContext();
		actId = item.actId;
		this.position = position;
		
		Date currentDate = item.time;
		
		// One calendar instance splits both the item's time and the current time into day, month
		// and year.
		Calendar ca = DateUtils.calendarInstance();
		ca.setTime(currentDate);
		int currDay = ca.get(Calendar.DATE);
		int currMonth = ca.get(Calendar.MONTH);
		int currYear = ca.get(Calendar.YEAR);
		
		Date today = new Date();
		ca.setTime(today);
		
		int todayDay = ca.get(Calendar.DATE);			
		int todayMonth = ca.get(Calendar.MONTH);
		int todayYear = ca.get(Calendar.YEAR);
		// Today and yesterday are detected only inside the same year and month. For example, an
		// item from the 30th viewed on the 1st of the next month falls through to the long
		// formatted date.
		if (todayYear == currYear && todayMonth == currMonth) {
			if (currDay == todayDay) {				
				dateText.setText(R.string.str_local_date_today);
			} else if (todayDay - 1 == currDay) {
				dateText.setText(R.string.str_local_date_yestoday);
			} else {
				SimpleDateFormat format = new SimpleDateFormat(context.getResources().getString(R.string.str_date_long_formatter));
				dateText.setText(format.format(item.time));
			}
		} else {
			SimpleDateFormat format = new SimpleDateFormat(context.getResources().getString(R.string.str_date_long_formatter));
			dateText.setText(format.format(item.time));
		}
		
		// Any nonzero privacy type shows the icon; the type is also kept in privacyType.
		if (item.privacyType == 0) {
			privacyIcon.setVisibility(View.GONE);
		} else {
			privacyIcon.setVisibility(View.VISIBLE);
		}
		privacyType = item.privacyType;
		
		// A present description uses the common text color. An empty one shows a prompt string in
		// the auxiliary color, so neither the text nor the color from a previous bind remains.
		if (!TextUtils.isEmpty(item.des)) {
			try {
				desText.setText(item.des);
				desText.setTextColor(getResources().getColor(R.color.text_common));
			} catch (StringIndexOutOfBoundsException indexE) {
			} catch (Exception e) {
			} catch (StackOverflowError ee) {
			}
		} else {
			try {
				desText.setText(R.string.record_add_des);
				desText.setTextColor(getResources().getColor(R.color.text_auxiliary_info));
			} catch (Exception e) {
			}
		}

		// The location line appears when either the address or the place name is non-empty. The
		// name takes priority; otherwise the address is formatted through Utils.getLocation.
		if ((item.locationData != null) && (!TextUtils.isEmpty(item.locationData.getAddress()) || !TextUtils.isEmpty(item.locationData.getName()))) {
			locationText.setVisibility(View.VISIBLE);
			String address = item.locationData.getAddress();
			String name = item.locationData.getName();
			Drawable drawLocation = locationIcon;
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// its minimum size before it is attached.
			drawLocation.setBounds(0, 0, drawLocation.getMinimumWidth(), drawLocation.getMinimumHeight());
			if (!TextUtils.isEmpty(name)) {
				locationText.setText(name);
        } else {
				locationText.setText(Utils.getLocation(getContext(), address));
			}
			locationText.setCompoundDrawables(drawLocation, null, null, null);
		} else {
			// The drawable is cleared as well, so no icon from a previous bind stays on a hidden
			// line.
			locationText.setCompoundDrawables(null, null, null, null);
			locationText.setVisibility(View.GONE);
		}
		
        if (item.firstTimeData != null) {
        	firstTimeText.setVisibility(View.VISIBLE);
    		if (!TextUtils.isEmpty(item.firstTimeData.getDes())) {
    			firstTimeText.setText(item.firstTimeData.getDes());
    		} else {
    			firstTimeText.setText("");
    		}
    		// The icon is looked up from the first-time id and from whether the item id counts as
    		// pregnancy; a result of 0 or less falls back to the generic small icon.
    		int id = Utils.getFtResId(item.firstTimeData.getFTid(), Utils.isPregnancy(item.id));
        	if (id > 0) {
        		firstTimeText.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        	} else {
        		firstTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ft_other_small_icon, 0, 0, 0);
        	}
        } else {
        	firstTimeText.setVisibility(View.GONE);
        }
		
		// Type 1 items count their single video as one thumbnail, or 0 without a video. Every
		// other type counts the photo list, which must then be non-null.
		int photoCount = 0;
		if (item.actiType == 1) {
			if(item.video != null) {
				photoCount = 1;
			} else {
				photoCount = 0;
			}
		} else {
			photoCount = item.photoList.size();
		}
		
		thumbView.setThumbNum(photoCount);
		// The media zone is shown when there is at least one thumbnail or any audio; with neither,
		// the whole zone is hidden and the audio state below is left untouched.
		if (photoCount > 0 || item.audioData != null) {
			audioZone.setVisibility(View.VISIBLE);
			if (photoCount > 0) {
				photoZone.setVisibility(View.VISIBLE);
				thumbView.setVisibility(View.VISIBLE);
				audioPlaceholder.setVisibility(View.GONE);
				thumbView.setImageViewState(item, orientation, dh, dw, height, true, null);
			} else {
				// Audio with an empty photo list keeps the photo zone visible and shows the
				// placeholder where a thumbnail would be.
				if (needShowAudioZone(item)) {
					photoZone.setVisibility(View.VISIBLE);
					audioPlaceholder.setVisibility(View.VISIBLE);
				} else {
					photoZone.setVisibility(View.GONE);
					audioPlaceholder.setVisibility(View.GONE);
				}
				thumbView.setVisibility(View.GONE);
			}
			
			// The count badge needs both audio and more than one photo. For example, audio with
			// three photos shows "3", while three photos without audio show no badge.
			if (hasAudioAndMultiplePhotos(item)) {
				photoCountText.setText(String.valueOf(photoCount));
				photoCountText.setVisibility(View.VISIBLE);
			} else {
				photoCountText.setVisibility(View.GONE);
			}
			
			if (item.audioData != null) {
				audioPlayerView.setVisibility(View.VISIBLE);
				audioProgress.setVisibility(View.VISIBLE);
				audioIcon.setVisibility(View.VISIBLE);
				// Progress restarts at 0 on every bind; setAudioProgress moves it forward during
				// playback.
				audioProgress.setProgress(0);
				long duration = 0;
				// localAudio decides the concrete type of audioData. LocalFileData gives a file
				// path and no URL, while FileData is resolved by ImageUrlUtil.getFileUrl into a
				// URL at index 0 and a path at index 1.
				if (item.localAudio) {
					LocalFileData audioData = (LocalFileData)item.audioData;
					audioPath = audioData.getSrcFilePath();
					audioUrl = null;
					// A missing duration is treated as 0 milliseconds.
					duration = audioData.getDuration() == null ? 0 : audioData.getDuration();
				} else {
					FileData audioData = (FileData)item.audioData;
					String[] audio = ImageUrlUtil.getFileUrl(audioData);
					if (audioData != null && audioData.getDuration() != null) {
						duration = audioData.getDuration();
					}
					if (audio != null) {
						audioPath = audio[1];
						audioUrl = audio[0];
					}
				}
				// The player formats this value as milliseconds, either as seconds or as a clock.
				audioPlayerView.setDuration(duration);
			} else {
				audioPlayerView.setVisibility(View.GONE);
				audioIcon.setVisibility(View.GONE);
				audioProgress.setVisibility(View.GONE);
			}
    	} else {
    		audioZone.setVisibility(View.GONE);
    	}
	}
	
	public void setAudioProgress(int progress) {
		audioProgress.setProgress(progress);
	}
	
	/**
	 * Forwards a loaded bitmap and its position to the thumbnail view.
	 */
	public void setImage(Bitmap bitmap, int position) {
		if (thumbView != null) {
			thumbView.setImage(bitmap, position);
		}
	}

	private boolean hasAudioAndMultiplePhotos(ActiListItem item) {
		return item != null && item.audioData != null &&
				item.photoList != null && item.photoList.size() > 1;
	}

	public static boolean needShowAudioZone(ActiListItem item) {
		// Show the photo zone when the activity has audio but no photo.
		return null != item && (item.photoList == null || item.photoList.isEmpty()) && item.audioData != null;
	}

	public int getPosition() {
		return position;
	}

	public long getActId() {
		return actId;
	}

    /**
     * Callback exposed through accessPhotoClickListener; it receives the activity id and a photo
     * index.
     */
    public interface OnPhotoClickListener {
    		public void onLocalPhotoClick(long actId, int index);
    	}

    /**
     * Callback exposed through accessAudioPlayListener; setInfo leaves audioUrl null for local
     * audio, so only the path is set in that case.
     */
    public interface OnAudioPlayListener {
    		public void onLocalAudioPlay(long actId, String path, String url);
    	}
}
