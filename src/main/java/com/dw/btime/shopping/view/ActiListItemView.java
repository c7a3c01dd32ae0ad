/*
 * Binds one timeline activity item into a reusable list row and keeps the row's child views in
 * step with it. The constructor inflates the row layout and caches its child views. It also
 * attaches listener objects built with the row, shrinks the day text once its size is known, and
 * applies the current font setting. setInfo is called for each item and sets every zone's text and
 * visibility in both directions, because rows are recycled. It relies on static helpers for
 * coloured spans and quick-like grouping, and on fillComments, which rebuilds the comment child
 * views. The static span arrays are shared by all rows, and every constructor refills them.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.DateUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AudioPlayClickListener2;
import unnamed.ActShowDaysToggleListener;
import unnamed.ExpandTextClickListener;
import unnamed.PlayVideoClickListener;
import unnamed.EllipsizeStateListener;
import unnamed.ReuploadClickListener;
import unnamed.DeleteClickListener;
import unnamed.SecretTipClickListener;
import unnamed.ThumbClickListener;
import unnamed.ShowClickListener;
import unnamed.ActShowDaysToggleBroadcastListener;
import unnamed.AudioCommentClickListener;
import unnamed.AudioCommentLongClickListener;
import unnamed.AudioCommentPlayClickListener;
import unnamed.CommentMoreClickListener;
import unnamed.CommentSayClickListener;
import unnamed.CommentClickListener3;
import unnamed.CommentLongClickListener2;

public class ActiListItemView extends LinearLayout {
	/**
	 * Margins in dp added around the praise icon by getPraiseRect. TOP_MARGIN is used for the top,
	 * left and bottom edges; RIGHT_MARGIN is used only for the right edge.
	 */
	private static final float TOP_MARGIN = 25f;
	private static final float RIGHT_MARGIN = 20f;
	
	/**
	 * Id of the item last bound by setInfo. It is reset to 0 in the constructor and read by
	 * listener objects through getActIdOf.
	 */
	private long actId;
	/**
	 * Copied from the bound item in setInfo. Any nonzero value also makes the privacy icon
	 * visible.
	 */
	private int privacyType;
	
	private View mediaZone;
	private View photoArea;
	private View audioPanel;
	private ProgressBar audioProgressBar;
	private ActiImageView photoView;
	private ImageView audioIcon;
	private TextView photoCountText;
	private AudioPlayerView audioPlayer;
	private ImageView videoIcon;
	
	private TextView firstTimeText;
	
	private View growthZone;
	private TextView heightWeightText;
	private TextView growthDiffText;
	private EllipsizingTextView desText;
	
	private View ownerBar;
	private TextView ownerText;
	private ImageView praiseIcon;
	private TextView locationText;
	
	private View reuploadZone;
	private TextView uploadStatusText;
	private ImageView uploadIcon;
	private ProgressBar uploadProgress;
	private TextView deleteText;
	private TextView reuploadText;
	
	private ImageView divider;
	private View commentZone;
	private LinearLayout commentContainer;
	
	private View quickLikeZone;
	private View quickLikeItem1;
	private TextView quickLikeText1;
	private ImageView quickLikeIcon1;
	private View quickLikeItem2;
	private TextView quickLikeText2;
	private ImageView quickLikeIcon2;
	private View quickLikeItem3;
	private TextView quickLikeText3;
	private ImageView quickLikeIcon3;
	private View quickLikeItem4;
	private TextView quickLikeText4;
	private ImageView quickLikeIcon4;
	
	private View dateZone;
	private TextView monthText;
	private TextView dayText;
	private TextView todayText;
	private TextView yunDateText;
	
	private ImageView privacyIcon;
	
	private Drawable locationIcon;
	
	/**
	 * Set only when the bound item has audio data: null with a local path for local audio, or the
	 * URL and path pair from ImageUrlUtil.getFileUrl for remote audio.
	 */
	private String audioUrl;
	private String audioPath;
	
	/**
	 * List position passed to setInfo; exposed through getPosition and getPositionOf.
	 */
	private int position = 0;
	
	/**
	 * Last large-font flag applied by onFontChange. It starts false, so the constructor's call
	 * resizes text only when the config already asks for large fonts.
	 */
	private boolean largeFont = false;
	
	private OnReuploadListener reuploadListener;
	
	private OnAudioPlayListener audioPlayListener;
	private OnPhotoClickListener photoClickListener;
	private OnShowOperListener showOperListener;
	private OnCommentClickListener commentClickListener;
	private OnSecretTipClickListener secretTipClickListener;
	private TextView secretTipText;
	
	/**
	 * Process-wide cache for the day-number text size. Once measured is true, every later row
	 * applies textSize without relying on its own measurement.
	 */
	public static class FontAdjust {
		boolean enabled = true;
		boolean measured = false;
		float textSize;
	}
	/**
	 * Static, so the size found by the first row that measures is shared by all rows.
	 */
	private static FontAdjust fontAdjust = new FontAdjust();
	/**
	 * Two colour spans used by buildLabelSpan: index 0 covers the label and index 1 covers the
	 * content. Every constructor replaces both with fresh objects.
	 */
	private static ForegroundColorSpan[] labelSpans = new ForegroundColorSpan[2];
	/**
	 * Five spans used by getHWText, one per segment. Link colour and growth colour alternate, so
	 * values at indexes 1 and 3 differ in colour from labels and units at 0, 2 and 4.
	 */
	private static ForegroundColorSpan[] hwSpans = new ForegroundColorSpan[5];

	// Accessors for the click listeners of the row and its comment views.

	public static long getActIdOf(ActiListItemView view) {
		return view.actId;
	}

	public static int getPrivacyType(ActiListItemView view) {
		return view.privacyType;
	}

	public static int getPositionOf(ActiListItemView view) {
		return view.position;
	}

	public static String getAudioPath(ActiListItemView view) {
		return view.audioPath;
	}

	public static String getAudioUrl(ActiListItemView view) {
		return view.audioUrl;
	}

	public static TextView getSecretTipText(ActiListItemView view) {
		return view.secretTipText;
	}

	public static EllipsizingTextView getDesText(ActiListItemView view) {
		return view.desText;
	}

	public static OnReuploadListener getReuploadListener(ActiListItemView view) {
		return view.reuploadListener;
	}

	public static OnAudioPlayListener getAudioPlayListener(ActiListItemView view) {
		return view.audioPlayListener;
	}

	public static OnPhotoClickListener getPhotoClickListener(ActiListItemView view) {
		return view.photoClickListener;
	}

	public static OnShowOperListener getShowOperListener(ActiListItemView view) {
		return view.showOperListener;
	}

	public static OnCommentClickListener getCommentClickListener(ActiListItemView view) {
		return view.commentClickListener;
	}

	public static OnSecretTipClickListener getSecretTipClickListener(ActiListItemView view) {
		return view.secretTipClickListener;
	}
	
	/**
	 * Child views are found under their zone parents where possible. dayText must be looked up
	 * before the size adjustment, and onFontChange runs last because it touches nearly every
	 * cached text view.
	 */
	public ActiListItemView(Context context) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, inflate returns this row itself. The later findViewById
		// calls on root and on this therefore search the same tree.
		View root = layoutInflater.inflate(R.layout.activity_item, this, true);
		actId = 0;
		privacyType = 0;
		
		mediaZone = root.findViewById(R.id.media_zone);
		photoArea = mediaZone.findViewById(R.id.photo_area);
		audioPanel = photoArea.findViewById(R.id.audio_zone);
		audioProgressBar = (ProgressBar) photoArea.findViewById(R.id.audio_progressbar);
		photoView = (ActiImageView)photoArea.findViewById(R.id.item_photo);
		audioIcon = (ImageView)photoArea.findViewById(R.id.audio_icon);
		videoIcon = (ImageView)photoArea.findViewById(R.id.video_icon);
		photoCountText = (TextView)photoArea.findViewById(R.id.photo_count);
		audioPlayer = (AudioPlayerView)mediaZone.findViewById(R.id.audio_play);
		audioPlayer.setIsActivity(true);
		
		audioPlayer.setOnClickListener(new AudioPlayClickListener2(this));
		videoIcon.setOnClickListener(new PlayVideoClickListener(this));
		
		firstTimeText = (TextView)root.findViewById(R.id.first_time);
		
		growthZone = root.findViewById(R.id.growth_zone);
		heightWeightText = (TextView)growthZone.findViewById(R.id.height_weight);
		growthDiffText = (TextView)growthZone.findViewById(R.id.growth_differ);
		
		desText = (EllipsizingTextView)root.findViewById(R.id.des);
		desText.addEllipsizeListener(new EllipsizeStateListener(this));
		
		ownerBar = root.findViewById(R.id.owner_zone);
		ownerText = (TextView)root.findViewById(R.id.owner);
		praiseIcon = (ImageView)root.findViewById(R.id.praise_icon);
		locationText = (TextView)root.findViewById(R.id.location);
		
		reuploadZone = root.findViewById(R.id.reupload_zone);
		uploadIcon = (ImageView)root.findViewById(R.id.upload_perc_icon);
		uploadProgress = (ProgressBar) root.findViewById(R.id.upload_progressbar);
		
		uploadStatusText = (TextView)root.findViewById(R.id.upload_status_text);
		reuploadText = (TextView)root.findViewById(R.id.upload_reupload_text);
		deleteText = (TextView)root.findViewById(R.id.upload_reupload_delete);
		deleteText.setOnClickListener(new ReuploadClickListener(this));
		reuploadText.setOnClickListener(new DeleteClickListener(this));
		
		divider = (ImageView)findViewById(R.id.divider);
		commentZone = findViewById(R.id.comment_zone);
		commentContainer = (LinearLayout)commentZone.findViewById(R.id.act_comment_container);
		
		quickLikeZone = commentZone.findViewById(R.id.quick_like_zone);
		quickLikeItem1 = quickLikeZone.findViewById(R.id.quick_like1);
		quickLikeText1 = (TextView)quickLikeItem1.findViewById(R.id.quick_like_txt1);
		quickLikeIcon1 = (ImageView)quickLikeItem1.findViewById(R.id.quick_like_icon1);
		quickLikeItem2 = quickLikeZone.findViewById(R.id.quick_like2);
		quickLikeText2 = (TextView)quickLikeItem2.findViewById(R.id.quick_like_txt2);
		quickLikeIcon2 = (ImageView)quickLikeItem2.findViewById(R.id.quick_like_icon2);
		quickLikeItem3 = quickLikeZone.findViewById(R.id.quick_like3);
		quickLikeText3 = (TextView)quickLikeItem3.findViewById(R.id.quick_like_txt3);
		quickLikeIcon3 = (ImageView)quickLikeItem3.findViewById(R.id.quick_like_icon3);
		quickLikeItem4 = quickLikeZone.findViewById(R.id.quick_like4);
		quickLikeText4 = (TextView)quickLikeItem4.findViewById(R.id.quick_like_txt4);
		quickLikeIcon4 = (ImageView)quickLikeItem4.findViewById(R.id.quick_like_icon4);
		
		dateZone = root.findViewById(R.id.date_zone);
		monthText = (TextView)dateZone.findViewById(R.id.month);
		dayText = (TextView)dateZone.findViewById(R.id.day);
		todayText = (TextView)dateZone.findViewById(R.id.today);
		yunDateText = (TextView)dateZone.findViewById(R.id.yun_date);
		// shrink the day text once until two digits fit into the day column
		if (fontAdjust.enabled) {
			// Width of the widest two-digit day string, "99", in the current paint; it is compared
			// against the fixed day column width.
			TextPaint paint = dayText.getPaint();
			float w = paint.measureText("99");
			Resources res = context.getResources();
			int cw = res.getDimensionPixelSize(R.dimen.act_day_w);
			// The shrink loop runs only when the text does not already fit with room to spare.
			// When w equals cw, the loop body is skipped, the fit check below passes and the
			// unchanged size is cached.
			if (w >= cw) {
				float textSize = paint.getTextSize();
				// Steps down one pixel at a time and stops at size 1. Example: at 20px "99"
				// measures 40 against a 36px column, so the size drops to 19, 18 and so on until
				// the width is 36 or less.
				while (w > cw && textSize > 1) {
					textSize -= 1.0f;
					paint.setTextSize(textSize);
					w = paint.measureText("99");
				}
				// The size is cached only if it actually fits. If even size 1 is too wide, nothing
				// is stored and later rows keep their layout size.
				if (w <= cw) {
					fontAdjust.measured = true;
					fontAdjust.textSize = textSize;
				}
			}
		}
		if (fontAdjust.measured) {
			// Applied on every construction, so rows created after a successful measurement get
			// the reduced size even when their own measurement is skipped.
			dayText.getPaint().setTextSize(fontAdjust.textSize);
		}
		
		privacyIcon = (ImageView) root.findViewById(R.id.privacy_icon);
		privacyIcon.setOnClickListener(new SecretTipClickListener(this));
		
		// One drawable instance per row, reused for each location; setInfo sets its bounds before
		// attaching it.
		locationIcon = context.getResources().getDrawable(R.drawable.ic_des_location);
		
		// Refills the shared static spans from this row's resources. Texts built earlier keep the
		// span objects they already hold.
		labelSpans[0] = new ForegroundColorSpan(getResources().getColor(R.color.content_text));
		labelSpans[1] = new ForegroundColorSpan(getResources().getColor(R.color.text_link));
		hwSpans[0] = new ForegroundColorSpan(getResources().getColor(R.color.text_link));
		hwSpans[1] = new ForegroundColorSpan(getResources().getColor(R.color.growth_text));
		hwSpans[2] = new ForegroundColorSpan(getResources().getColor(R.color.text_link));
		hwSpans[3] = new ForegroundColorSpan(getResources().getColor(R.color.growth_text));
		hwSpans[4] = new ForegroundColorSpan(getResources().getColor(R.color.text_link));
		
		photoView.setListener(new ThumbClickListener(this));
		praiseIcon.setOnClickListener(new ShowClickListener(this));
		yunDateText.setOnClickListener(new ActShowDaysToggleBroadcastListener(this));
		dateZone.findViewById(R.id.date).setOnClickListener(new ActShowDaysToggleListener(this));
		secretTipText = (TextView)root.findViewById(R.id.des_secret_tip);
		secretTipText.setOnClickListener(new ExpandTextClickListener(this));
		// Applies the large-font size at construction. Later calls act only when the config value
		// differs from largeFont.
		onFontChange();
	}
	
	/**
	 * Does nothing unless the large-font setting changed since the last call; then it updates
	 * every cached text view and the text view of each comment child currently in the container.
	 */
	public void onFontChange() {
		Config config = BTEngine.singleton().getConfig();
		if (largeFont != config.isLargeFont()) {
			largeFont = config.isLargeFont();
			Utils.updateTextSizeAfterFontChange(ownerText);
			Utils.updateTextSizeAfterFontChange(desText);
			Utils.updateTextSizeAfterFontChange(firstTimeText);
			Utils.updateTextSizeAfterFontChange(heightWeightText);
			Utils.updateTextSizeAfterFontChange(growthDiffText);
			Utils.updateTextSizeAfterFontChange(locationText);
			Utils.updateTextSizeAfterFontChange(quickLikeText1);
			Utils.updateTextSizeAfterFontChange(quickLikeText2);
			Utils.updateTextSizeAfterFontChange(quickLikeText3);
			Utils.updateTextSizeAfterFontChange(quickLikeText4);
			Utils.updateTextSizeAfterFontChange(uploadStatusText);
			Utils.updateTextSizeAfterFontChange(deleteText);
			Utils.updateTextSizeAfterFontChange(reuploadText);
			Utils.updateTextSizeAfterFontChange(secretTipText);
			if (commentContainer != null) {
				// The four inner view types are siblings that all extend LinearLayout, so at most
				// one branch matches each child; other children are skipped.
				for (int i = 0; i < commentContainer.getChildCount(); i++) {
					View child = commentContainer.getChildAt(i);
					if (child != null) {
						if (child instanceof ActiAudioCommentView) {
							Utils.updateTextSizeAfterFontChange(((ActiAudioCommentView) child).getOwnerTextView());
						} else if (child instanceof ActiCommentMoreView) {
							Utils.updateTextSizeAfterFontChange(((ActiCommentMoreView) child).getCountTextView());
						} else if (child instanceof ActiCommentSayView) {
							Utils.updateTextSizeAfterFontChange(((ActiCommentSayView) child).getSayTextView());
						} else if (child instanceof ActiCommentView) {
							Utils.updateTextSizeAfterFontChange(((ActiCommentView) child).getCommentTextView());
						}
					}
				}
			}
		}
	}
	
	public void setOnReuploadListener(OnReuploadListener l) {
		reuploadListener = l;
	}
	
	public void setOnAudioPlayListener(OnAudioPlayListener l) {
		audioPlayListener = l;
	}

    public void setOnPhotoClickListener(OnPhotoClickListener l) {
        photoClickListener = l;
    }

    public void setOnShowOperListener(OnShowOperListener l) {
    	showOperListener = l;
    }
    
    public void setOnCommentClickListener(OnCommentClickListener l) {
    	commentClickListener = l;
    }
    
    public void setOnSecretTipClickListener(OnSecretTipClickListener l) {
		secretTipClickListener = l;
    }
    
    public AudioPlayerView getAudioPlayerView() {
		return audioPlayer;
    }
	
	/**
	 * Rebinds every zone of the row to item. w, h, left and top are passed through only to
	 * photoView.setImageViewState. The upload flag swaps the owner bar for the upload status bar
	 * and also suppresses the comment zone.
	 */
	public void setInfo(ActiListItem item, int w, int h, int left, int top, int position, boolean upload) {
		Context context = getContext();
		actId = item.actId;
		this.position = position;
		// A days value of 0 hides the whole date column, including the today label and the lunar
		// or festival line.
		if (item.days != 0) {
			Calendar calendar = DateUtils.calendarInstance();
			calendar.setTime(item.time);
			monthText.setVisibility(View.VISIBLE);
			dayText.setVisibility(View.VISIBLE);
			int d1 = calendar.get(Calendar.DAY_OF_MONTH);
			int m1 = calendar.get(Calendar.MONTH);
			int y1 = calendar.get(Calendar.YEAR);
			calendar.setTime(new Date());
			int d2 = calendar.get(Calendar.DAY_OF_MONTH);
			int m2 = calendar.get(Calendar.MONTH);
			int y2 = calendar.get(Calendar.YEAR);
			// Today and yesterday labels are chosen only within the same month and year. An item
			// dated the 31st viewed on the 1st of the next month therefore shows "31" with its
			// month, not yesterday.
			if (m1 == m2 && y1 == y2) {
				if (d1 == d2) {
					todayText.setText(R.string.str_jigou_baby_title_today);
					dayText.setVisibility(View.GONE);
					monthText.setVisibility(View.GONE);
					todayText.setVisibility(View.VISIBLE);
				} else if (d2 - 1 == d1){
					todayText.setText(R.string.str_jigou_baby_title_yesterday);
					dayText.setVisibility(View.GONE);
					monthText.setVisibility(View.GONE);
					todayText.setVisibility(View.VISIBLE);
				} else {
					// Pads single-digit days, so 7 becomes "07", while 15 stays "15".
					dayText.setText(d1 < 10 ? "0" + d1 : Integer.toString(d1));
					monthText.setText(Common.toLocalMonth(context, m1));
					dayText.setVisibility(View.VISIBLE);
					monthText.setVisibility(View.VISIBLE);
					todayText.setVisibility(View.GONE);
				}
			} else {
				dayText.setText(d1 < 10 ? "0" + d1 : Integer.toString(d1));
				monthText.setText(Common.toLocalMonth(context, m1));
				dayText.setVisibility(View.VISIBLE);
				monthText.setVisibility(View.VISIBLE);
				todayText.setVisibility(View.GONE);
			}
			yunDateText.setVisibility(View.VISIBLE);
			// yunDate takes priority over festival. The line stays visible even when both are
			// empty.
			if (!TextUtils.isEmpty(item.yunDate)) {
				yunDateText.setText(item.yunDate);
			} else {
				yunDateText.setText(item.festival);
			}
		} else {
			monthText.setVisibility(View.GONE);
			dayText.setVisibility(View.GONE);
			yunDateText.setVisibility(View.GONE);
			todayText.setVisibility(View.GONE);
		}
		
		if (item.privacyType == 0) {
			privacyIcon.setVisibility(View.GONE);
		} else {
			privacyIcon.setVisibility(View.VISIBLE);
		}
		privacyType = item.privacyType;
		
		// Unsupported activity types show a fixed message instead of the description, and the
		// secret tip's visibility is left as it was.
		if (!ActiListItem.isSupportActi(item.actiType)) {
			desText.setText(Common.getUnsupportVideo(getContext()));		
			desText.setVisibility(View.VISIBLE);
		} else {
			if (TextUtils.isEmpty(item.des)) {
				desText.setVisibility(View.GONE);
				secretTipText.setVisibility(View.GONE);
			} else {
				// Types 4 and 5 place a title drawable above the description. Every other type
				// clears the compound drawables so a recycled row does not keep an earlier banner.
				if (item.actiType == 4) {
					Drawable drawable = getContext().getResources().getDrawable(R.drawable.bg_act_title);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					desText.setCompoundDrawables(null, drawable, null, null);
				} else if (item.actiType == 5){
					Drawable drawable = getContext().getResources().getDrawable(R.drawable.bg_act_title2);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					desText.setCompoundDrawables(null, drawable, null, null);
				} else {
					desText.setCompoundDrawables(null, null, null, null);
				}
				// Any exception or StackOverflowError raised while setting the description is
				// caught and ignored, and binding continues with the next zone.
				try {
					// Caps the description at five lines and resets the tip text to the first tip
					// string before the new text is set; this branch does not change the tip's
					// visibility.
					desText.setMaxLines(5);
					secretTipText.setText(R.string.str_secret_tip_1);
					desText.setVisibility(View.VISIBLE);
					desText.setText(item.des, TextView.BufferType.NORMAL);
				} catch (StringIndexOutOfBoundsException e) {
				} catch (Exception e) {
				} catch (StackOverflowError e) {
				}
			}
		}
		if (upload) {
			ownerBar.setVisibility(View.GONE);
			reuploadZone.setVisibility(View.VISIBLE);
			// State 1 shows the waiting text, state 2 the uploading text with a spinner, states 3
			// and 6 the failure layout with both action texts, and state 5 depends on network
			// availability. Any other state shows the success icon and text.
			if (item.actState == 1) {
				reuploadText.setVisibility(View.VISIBLE);
				uploadProgress.setVisibility(View.GONE);
				uploadIcon.setVisibility(View.GONE);
				uploadStatusText.setText(R.string.str_upload_wait);
				uploadStatusText.setTextColor(getResources().getColor(R.color.micro_text));
				deleteText.setVisibility(View.GONE);
			} else if (item.actState == 2) {
				reuploadText.setVisibility(View.VISIBLE);
				uploadProgress.setVisibility(View.VISIBLE);
				uploadIcon.setVisibility(View.GONE);
				uploadStatusText.setText(R.string.str_uploading);
				uploadStatusText.setTextColor(getResources().getColor(R.color.micro_text));
				deleteText.setVisibility(View.GONE);
			} else if (item.actState == 3 || item.actState == 6) {
				reuploadText.setVisibility(View.VISIBLE);
				deleteText.setVisibility(View.VISIBLE);
				uploadProgress.setVisibility(View.GONE);
				uploadIcon.setVisibility(View.GONE);
				uploadStatusText.setVisibility(View.VISIBLE);
				uploadStatusText.setTextColor(getResources().getColor(R.color.tips_bg));
				// Free storage in bytes, divided by 1024 * 1024 for whole MiB. Type 0 reports no
				// space at 1 MiB or less and type 1 at 10 MiB or less; with 5 MiB free, type 0
				// shows the upload text and type 1 shows the no-space text.
				long avStore = Utils.getSDAvailableStore();
				if (item.actiType == 0) {
					if ((avStore / (1024 * 1024)) <= 1) {
						uploadStatusText.setText(R.string.str_nospace_leave);
					} else {
						uploadStatusText.setText(R.string.str_upload_upload);
					}
				} else if (item.actiType == 1) {
					if ((avStore / (1024 * 1024)) <= 10) {
						uploadStatusText.setText(R.string.str_nospace_leave);
					} else {
						uploadStatusText.setText(R.string.str_upload_upload);
					}
				} else {
					uploadStatusText.setText(R.string.str_upload_upload);
				}
			} else if (item.actState == 5) {
				// With a network, state 5 looks like an active upload. Without one, it uses the
				// failure layout with the delete text shown. The networked branch leaves the
				// delete text's visibility unchanged.
				reuploadText.setVisibility(View.VISIBLE);
				if (Utils.networkIsAvailable(getContext())) {
					uploadProgress.setVisibility(View.VISIBLE);
					uploadIcon.setVisibility(View.GONE);
					uploadStatusText.setTextColor(getResources().getColor(R.color.micro_text));
					uploadStatusText.setText(R.string.str_uploading);
				} else {
					deleteText.setVisibility(View.VISIBLE);
					uploadProgress.setVisibility(View.GONE);
					uploadIcon.setVisibility(View.GONE);
					uploadStatusText.setTextColor(getResources().getColor(R.color.tips_bg));
					uploadStatusText.setText(R.string.str_upload_upload);
				}
			} else {
				deleteText.setVisibility(View.GONE);
				reuploadText.setVisibility(View.GONE);
				uploadProgress.setVisibility(View.GONE);
				uploadIcon.setVisibility(View.VISIBLE);
				uploadIcon.setImageResource(R.drawable.ic_upload_succ);
				uploadStatusText.setTextColor(getResources().getColor(R.color.micro_text));
				uploadStatusText.setText(R.string.str_upload_succ);
			}
		} else {
			ownerBar.setVisibility(View.VISIBLE);
			reuploadZone.setVisibility(View.GONE);
			// Types 4 and 5 hide both the praise icon and the owner text.
			if (upload || (item.actiType == 4 || item.actiType == 5)) {
				praiseIcon.setVisibility(View.GONE);
			} else {
				praiseIcon.setVisibility(View.VISIBLE);
			}
			try {
				// Any exception from building the owner string is ignored, and the owner text
				// keeps its previous content.
				ownerText.setText(ActiListItem.getActOwnerString(context, item.ownerName, item.createTime));
			} catch (Exception e) {
			}
			if (item.actiType == 4 || item.actiType == 5) {
				ownerText.setVisibility(View.GONE);
			} else {
				ownerText.setVisibility(View.VISIBLE);
			}
		}
		// Stays null when height and weight are both missing. heightWeightText is then not updated
		// and keeps whatever text it had.
		CharSequence tspan = null;
		if (item.actiType == 3) {
			growthZone.setVisibility(View.VISIBLE);
			String height =  "";
			String weight = "";
			if (item.growthData != null) {
				try {
					float heightValue = 0;
					float wh = 0;
					if (item.growthData.getHeight() != null) {
						heightValue = item.growthData.getHeight().floatValue();
					}
					if (item.growthData.getWeight() != null) {
						wh = item.growthData.getWeight().floatValue();
					}
					// Three cases, each with a positive value. Both present gives five coloured
					// segments. Height only folds the weight label, no-data marker and unit into
					// the third segment. Weight only folds the height label, no-data marker, unit
					// and weight label into the first segment.
					if (heightValue > 0 && wh > 0) {
						tspan = getHWText(getResources().getString(R.string.str_growth_height), 
								GrowthMgr.height2String(heightValue), getResources().getString(R.string.str_centimeter) + 
								getResources().getString(R.string.str_ginfo_sep) + getResources().getString(R.string.str_growth_weight), 
								GrowthMgr.weight2String(wh), getResources().getString(R.string.str_kilogram));
					} else if (heightValue > 0 && wh <= 0){
						tspan = getHWText(getResources().getString(R.string.str_growth_height), 
								GrowthMgr.height2String(heightValue), getResources().getString(R.string.str_centimeter) + 
								getResources().getString(R.string.str_ginfo_sep) + getResources().getString(R.string.str_growth_weight) +
								getResources().getString(R.string.str_ginfo_nodata) +
								getResources().getString(R.string.str_kilogram), null, 
								null);
					} else if (heightValue <= 0 && wh > 0){
						tspan = getHWText(getResources().getString(R.string.str_growth_height) + getResources().getString(R.string.str_ginfo_nodata) + 
								getResources().getString(R.string.str_centimeter) + getResources().getString(R.string.str_ginfo_sep) +
								getResources().getString(R.string.str_growth_weight), 
								GrowthMgr.weight2String(wh), getResources().getString(R.string.str_kilogram), 
								null, 
								null);
					}
				} catch (Exception e) {
				}
				
				if (tspan != null) {
					heightWeightText.setText(tspan);
				}
				
				try {
					// diffType 1 suppresses both differences, 2 suppresses only height and 3
					// suppresses only weight. A height difference is shown only when it is zero or
					// positive; a weight difference can also be negative.
					float hd = item.heightDiffer;
					float wd = item.weightDiffer;
					if (item.diffType != 1) {
						GrowthData growthData = item.growthData;
						if (growthData != null && 
								growthData.getHeight() != null && growthData.getHeight().intValue() > 0 && item.diffType != 2) {
							if (hd > 0) {
								// The height text carries the compare prefix itself, while the
								// weight text does not; the combining step below adds the prefix
								// when weight stands alone.
								height = getResources().getString(R.string.str_growth_compare) + getResources().getString(R.string.str_ginfo_growth_add_h, GrowthMgr.height2String(hd));
							} else if (hd == 0) {
								height = getResources().getString(R.string.str_growth_compare) + getResources().getString(R.string.str_ginfo_growth_height_constant);
							}
						}
						if (growthData != null && 
								growthData.getWeight() != null && growthData.getWeight().intValue() > 0 && item.diffType != 3) {
							if (wd < 0) {
								// A negative difference is shown as its absolute value in the
								// decrease template, so -0.3 is formatted as 0.3.
								weight = getResources().getString(R.string.str_ginfo_growth_sub_w, GrowthMgr.weight2String(Math.abs(wd)));
							} else if (wd > 0) {
								weight = getResources().getString(R.string.str_ginfo_growth_add_w, GrowthMgr.weight2String(wd));
							} else if (wd == 0) {
								weight = getResources().getString(R.string.str_ginfo_growth_weight_constant);
							}
						}
					}
				} catch (Exception e) {
				}
				
				// Joins both parts with the gap string, for example prefix, height gain, gap,
				// weight gain. Weight alone becomes prefix plus weight, and two empty parts leave
				// differ empty, which hides the line.
				String differ = "";
				if (!TextUtils.isEmpty(height)) {
					differ = height;
				}
				if (!TextUtils.isEmpty(weight)) {
					if (!TextUtils.isEmpty(differ)) {
						differ = differ + getResources().getString(R.string.str_ginfo_gap);
						differ = differ + weight;
					} else {
						differ = getResources().getString(R.string.str_growth_compare) + weight;
					}
				}
				// When both height and weight are unchanged, the two messages are replaced by one
				// prefixed all-unchanged message.
				if ((getResources().getString(R.string.str_growth_compare) + getResources().getString(R.string.str_ginfo_growth_height_constant)).equals(height)
						&& (getResources().getString(R.string.str_ginfo_growth_weight_constant)).equals(weight)) {
					differ = getResources().getString(R.string.str_growth_compare) + getResources().getString(R.string.str_growth_all_constant);
				}
				
				if (TextUtils.isEmpty(differ)) {
					growthDiffText.setVisibility(View.GONE);
				} else {
					growthDiffText.setVisibility(View.VISIBLE);
					growthDiffText.setText(differ);
				}
			}
		} else {
			growthZone.setVisibility(View.GONE);
		}
		// Shown when either name or address is non-empty. The name is preferred, and the address
		// is formatted through Utils.getLocation only when the name is empty.
		if (item.locationData != null && (!TextUtils.isEmpty(item.locationData.getAddress()) ||
				!TextUtils.isEmpty(item.locationData.getName()))) {
			locationText.setVisibility(View.VISIBLE);
			String addr = item.locationData.getAddress();
			String name = item.locationData.getName();
			Drawable drawable = locationIcon;
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			if (!TextUtils.isEmpty(name)) {
				locationText.setText(name);
			} else {
				locationText.setText(Utils.getLocation(getContext(), addr));
			}
			locationText.setCompoundDrawables(drawable, null, null, null);
		} else {
			locationText.setCompoundDrawables(null, null, null, null);
			locationText.setVisibility(View.GONE);
		}
		
		boolean hasQuickLike = hasQuickLike(item);
		boolean hasComment = hasComment(item);
		// In upload mode, or with neither likes nor comments, the whole zone is hidden and old
		// comment views are removed so a recycled row shows none.
		if (!upload && (hasComment || hasQuickLike)) {
			commentZone.setVisibility(View.VISIBLE);
			if (hasQuickLike) {
				quickLikeZone.setVisibility(View.VISIBLE);
				// Holds up to four distinct like types in first-seen order, one per slot. Slots
				// beyond that count query type 0; when no like has type 0 the query returns null
				// and setQuickLike hides the slot.
				List<Integer> types = getQuickLikeType(item.likeList);
				if (types != null) {
					int type = 0;
					int count = types.size();
					if (count > 0) {
						type = types.get(0);
					}
					List<ActiListItem.QuickLikeItem> qList = getQuickLikesByType(item.likeList, type);
					setQuickLike(context, quickLikeItem1, quickLikeIcon1, quickLikeText1, type, qList);
					type = 0;
					if (1 < count) {
						type = types.get(1);
					}
					qList = getQuickLikesByType(item.likeList, type);
					setQuickLike(context, quickLikeItem2, quickLikeIcon2, quickLikeText2, type, qList);
					type = 0;
					if (2 < count) {
						type = types.get(2);
					}
					qList = getQuickLikesByType(item.likeList, type);
					setQuickLike(context, quickLikeItem3, quickLikeIcon3, quickLikeText3, type, qList);
					type = 0;
					if (3 < count) {
						type = types.get(3);
					}
					qList = getQuickLikesByType(item.likeList, type);
					setQuickLike(context, quickLikeItem4, quickLikeIcon4, quickLikeText4, type, qList);
				}
			} else {
				quickLikeZone.setVisibility(View.GONE);
			}
			// Types 4 and 5 never show the comment list; their container is cleared as well as
			// hidden.
			if (item.actiType != 5 && item.actiType != 4) {
				commentContainer.setVisibility(View.VISIBLE);
				fillComments(item.commentList, item.praiseNum);
			} else {
				commentContainer.setVisibility(View.GONE);
				commentContainer.removeAllViews();
			}
			// The divider separates the quick-like block from comments, so it appears only when
			// both are present.
			if (hasQuickLike && hasComment) {
				divider.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.GONE);
			}
		} else {
			commentZone.setVisibility(View.GONE);
			commentContainer.removeAllViews();
		}
		if (item.firstTimeData != null) {
			firstTimeText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(item.firstTimeData.getDes())) {
				firstTimeText.setText(item.firstTimeData.getDes());
			} else {
				firstTimeText.setText("");
			}
			// A null first-time id is treated as 0. Utils.getFtResId returning 0 or less falls
			// back to the generic first-time icon.
			long ftId = item.firstTimeData.getFTid() != null ? item.firstTimeData.getFTid(): 0;
			int resourceId = Utils.getFtResId(ftId, Utils.isPregnancy(item.id));
			if (resourceId > 0) {
				firstTimeText.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
			} else {
				firstTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ft_item, 0, 0, 0);
			}
		} else {
			firstTimeText.setVisibility(View.GONE);
		}
		// Media count: the video type counts 1 when a video is present and 0 otherwise. Every
		// other type uses photoList.size(), so photoList must be non-null for those types.
		int len = 0;
		if (item.actiType == 1) {
			len = item.video != null ? 1 : 0;
		} else {
			len = item.photoList.size();
		}
		photoView.setThumbNum(len);
		// The media zone is hidden only when there are no thumbnails and no audio.
		if (len <= 0 && item.audioData == null) {
			mediaZone.setVisibility(View.GONE);
		} else {
			mediaZone.setVisibility(View.VISIBLE);
			if (len > 0) {
				photoArea.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.VISIBLE);
				audioPanel.setVisibility(View.GONE);
				photoView.setImageViewState(item, w, h, left, top, false, videoIcon);
			} else {
				// Audio with no photos shows the audio panel in the photo area. Otherwise both are
				// hidden and only the audio player row below remains.
				if (needShowAudioZone(item)) {
					photoArea.setVisibility(View.VISIBLE);
					audioPanel.setVisibility(View.VISIBLE);
				} else {
					photoArea.setVisibility(View.GONE);
					audioPanel.setVisibility(View.GONE);
				}
				photoView.setVisibility(View.GONE);
			}
			// The count badge appears only with audio and at least two photos; three photos with
			// audio show "3".
			if (hasAudioAndMultiPhotos(item)) {
				photoCountText.setText(String.valueOf(len));
				photoCountText.setVisibility(View.VISIBLE);
			} else {
				photoCountText.setVisibility(View.GONE);
			}
			if (item.actiType == 1) {
				videoIcon.setVisibility(View.VISIBLE);
			} else {
				videoIcon.setVisibility(View.GONE);
			}
			
			if (item.audioData != null) {
				audioPlayer.setVisibility(View.VISIBLE);
				audioProgressBar.setVisibility(View.VISIBLE);
				audioIcon.setVisibility(View.VISIBLE);
				audioProgressBar.setProgress(item.audioProgress);
				long duration = 0;
				// localAudio decides the cast: local audio is a LocalFileData that supplies a
				// source file path, while remote audio is a FileData whose URL pair fills audioUrl
				// (index 0) and audioPath (index 1). A null duration becomes 0.
				if (item.localAudio) {
					LocalFileData lfd = (LocalFileData)item.audioData;
					audioPath = lfd.getSrcFilePath();
					audioUrl = null;
					duration = lfd.getDuration() != null ? lfd.getDuration() : 0;
				} else {
					FileData fd = (FileData)item.audioData;
					String[] urls = ImageUrlUtil.getFileUrl(fd);
					duration = fd != null && fd.getDuration() != null ? fd.getDuration() : 0;
					if (urls != null) {
						audioPath = urls[1];
						audioUrl = urls[0];
					}
				}
				audioPlayer.setDuration(duration);
			} else {
				audioPlayer.setVisibility(View.GONE);
				audioIcon.setVisibility(View.GONE);
				audioProgressBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Concatenates up to five segments and colours segment i with hwSpans[i]. The index arrays
	 * hold 3 entries when hw is empty and 5 otherwise. Example: "H ", "75", "cm W ", "9.8", "kg"
	 * give ranges 0-2, 2-4, 4-9, 9-12 and 12-14.
	 */
	public static CharSequence getHWText(String h, String hv, String wh, String hw, String ww) {
		int[] starts = new int[TextUtils.isEmpty(hw) ? 3 : 5];
		int[] ends = new int[TextUtils.isEmpty(hw) ? 3 : 5];
		StringBuilder sb = new StringBuilder(h);
		starts[0] = 0;
		ends[0] = sb.length();
		starts[1] = sb.length();
		sb.append(hv);
		ends[1] = sb.length();
		starts[2] = sb.length();
		sb.append(wh);
		ends[2] = sb.length();
		if (!TextUtils.isEmpty(hw)) {
			starts[3] = sb.length();
			sb.append(hw);
			ends[3] = sb.length();
		}
		if (!TextUtils.isEmpty(ww)) {
			starts[4] = sb.length();
			sb.append(ww);
			ends[4] = sb.length();
		}
		SpannableString span = new SpannableString(sb.toString());
		for (int i = 0; i < starts.length; i++) {
			span.setSpan(hwSpans[i], starts[i], ends[i], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return span;
	}
	
	/**
	 * Joins the non-empty owner names with the gap string, skipping null items. [A, null, B]
	 * yields A, gap, B, and a null or empty list yields "".
	 */
	public static String getLikeOwnerString(Context context, List<ActiListItem.QuickLikeItem> list) {
		String owners = "";
		if (list != null && !list.isEmpty()) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ActiListItem.QuickLikeItem item = list.get(i);
				if (item != null && !TextUtils.isEmpty(item.ownerName)) {
					if (TextUtils.isEmpty(owners)) {
						owners = item.ownerName;
					} else {
						owners += context.getResources().getString(R.string.str_binder_gap);
						owners += item.ownerName;
					}
				}
			}
		}
		return owners;
	}
	
	/**
	 * True only for a non-null item with a non-empty like list; it decides whether the quick-like
	 * block is shown.
	 */
	public static boolean hasQuickLike(ActiListItem item) {
		if (item != null && item.likeList != null && !item.likeList.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for a non-null item with a non-empty comment list; it affects the comment zone and
	 * divider but not whether the say view is added.
	 */
	public static boolean hasComment(ActiListItem item) {
		if (item != null && item.commentList != null && !item.commentList.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Does nothing if any view is null, and hides the slot when items is null or empty. Types 1 to
	 * 4 map to an icon and name. Any other type leaves icon id 0 and an empty name. The text shows
	 * the owner names as the label, followed by a space and the type name as the coloured content.
	 */
	public static void setQuickLike(Context context, View itemView, 
			ImageView icon, TextView text, int type, List<ActiListItem.QuickLikeItem> items) {
			if (itemView != null && icon != null && text != null) {
			if (items == null || items.isEmpty()) {
				icon.setVisibility(View.GONE);
				text.setVisibility(View.GONE);
				itemView.setVisibility(View.GONE);
			} else {
				itemView.setVisibility(View.VISIBLE);
				icon.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				try {
					int id = 0;
					String name = "";
					if (type == 1) {
						id = R.drawable.ic_tab_like;
						name = context.getResources().getString(R.string.str_quick_like_item_1);
					} else if (type == 2) {
						id = R.drawable.ic_tab_bb;
						name = context.getResources().getString(R.string.str_quick_like_item_2);
					} else if (type == 3) {
						id = R.drawable.ic_tab_heart;
						name = context.getResources().getString(R.string.str_quick_like_item_3);
					} else if (type == 4) {
						id = R.drawable.ic_tab_clap;
						name = context.getResources().getString(R.string.str_quick_like_item_4);
					}
					icon.setImageResource(id);
					// Any exception while filling the icon or label is ignored, leaving the slot
					// visible with its previous content.
					text.setText(buildLabelSpan(getLikeOwnerString(context, items), name, true));
				} catch (Exception e) {
				}
			}
			}
	}
	
	/**
	 * Returns null rather than an empty list when nothing matches or all is null. setQuickLike
	 * treats null as empty and hides the slot.
	 */
	public static List<ActiListItem.QuickLikeItem> getQuickLikesByType(List<ActiListItem.QuickLikeItem> all, int type) {
		List<ActiListItem.QuickLikeItem> list = null;
		if (all != null) {
			int size = all.size();
			for (int i = 0; i < size; i++) {
				ActiListItem.QuickLikeItem item = all.get(i);
				if (item != null && item.likeType == type) {
					if (list == null) {
						list = new ArrayList<ActiListItem.QuickLikeItem>();
					}
					list.add(item);
				}
			}
		}
		return list;
	}
	
	/**
	 * Collects distinct like types in first-occurrence order and returns as soon as four are
	 * found. Types 2, 2, 1, 3, 1, 4, 5 give [2, 1, 3, 4], and 5 is never reached. The result is
	 * never null.
	 */
	public static ArrayList<Integer> getQuickLikeType(List<ActiListItem.QuickLikeItem> all) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (all != null) {
			int size = all.size();
			for (int i = 0; i < size; i++) {
				ActiListItem.QuickLikeItem item = all.get(i);
				if (item != null) {
					if (!containsType(list, item.likeType)) {
						list.add(item.likeType);
					}
					if (list != null && list.size() >= 4) {
						return list;
					}
				}
			}
		}
		return list;
	}
	
	private static boolean containsType(ArrayList<Integer> all, int type) {
		if (all != null) {
			int size = all.size();
			for (int i = 0; i < size; i++) {
				// Auto-unboxing turns each stored Integer into an int, so this compares values
				// rather than object identity.
				if (all.get(i) == type) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the container from scratch. It adds up to the first ten entries not flagged
	 * isAfterMore, then a more view when the list has over ten entries, then every isAfterMore
	 * entry from anywhere in the list. The say view is always added last, even for an empty or
	 * null list.
	 */
	private void fillComments(List<ActiListItem.ActCommentItem> list, int totalCount) {
		if (commentContainer == null) {
			return;
		}
		commentContainer.removeAllViews();
		if (list != null && !list.isEmpty()) {
			// Counts all entries, including isAfterMore ones. With eleven entries of which one is
			// flagged, the more view is still added and the flagged entry follows it.
			boolean hasMore = list.size() > 10;
			// Flagged entries inside the first ten indexes use up a slot without being shown here;
			// they are added in the second pass.
			for (int i = 0; i < list.size() && i < 10; i++) {
				ActiListItem.ActCommentItem item = list.get(i);
				if (item != null && !item.isAfterMore) {
					// commentType 1 gets the audio comment view, and every other type gets the
					// plain text view.
					if (item.commentType == 1) {
						ActiAudioCommentView commentView = new ActiAudioCommentView(getContext());
						commentView.setInfo(item);
						try {
							commentContainer.addView(commentView);
						} catch (Exception e) {
						}
					} else {
						ActiCommentView commentView = new ActiCommentView(getContext());
						commentView.setInfo(item);
						try {
							commentContainer.addView(commentView);
						} catch (Exception e) {
						}
					}
				}
			}
			if (hasMore) {
				//对于回复多的，增加更多显示
				ActiCommentMoreView commentView = new ActiCommentMoreView(getContext(), totalCount);
				try {
					commentContainer.addView(commentView);
				} catch (Exception e) {
				}
			}
			for (int i = 0; i < list.size(); i++) {
				ActiListItem.ActCommentItem item = list.get(i);
				if (item != null && item.isAfterMore) {
					if (item.commentType == 1) {
						ActiAudioCommentView commentView = new ActiAudioCommentView(getContext());
						commentView.setInfo(item);
						try {
							commentContainer.addView(commentView);
						} catch (Exception e) {
						}
					} else {
						ActiCommentView commentView = new ActiCommentView(getContext());
						commentView.setInfo(item);
						try {
							commentContainer.addView(commentView);
						} catch (Exception e) {
						}
					}
				}
			}
		}
		//评论输入项
		ActiCommentSayView commentView = new ActiCommentSayView(getContext());
		try {
			commentContainer.addView(commentView);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Updates the audio progress bar directly without rebinding, so only the audio progress
	 * changes.
	 */
	public void setAudioProgress(int pro) {
		audioProgressBar.setProgress(pro);
	}
	
	public static boolean hasAudio(ActiListItem item) {
		if (item != null && item.audioData != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Forwards a loaded thumbnail for slot index to the photo view; there is no effect when it is
	 * absent.
	 */
	public void setImage(Bitmap bitmap, int index) {
		if (photoView != null) {
			photoView.setImage(bitmap, index);
		}
	}
	
	/**
	 * True for audio combined with at least two photos; it drives the photo count badge.
	 */
	private boolean hasAudioAndMultiPhotos(ActiListItem item) {
		if (item != null && item.audioData != null && item.photoList != null && item.photoList.size() > 1) { 
			return true;
		}
		return false;
	}
	
	/**
	 * True when audio is present and photoList is null or empty, meaning an audio-only item.
	 */
	public static boolean needShowAudioZone(ActiListItem item) {
		if (item != null && (item.photoList == null || item.photoList.isEmpty()) && item.audioData != null) { 
			return true;
		}
		return false;
	}
	
	/**
	 * Screen coordinates of the praise icon as x, y; stays 0, 0 without the icon.
	 */
	public int[] getPraiseLocation() {
		int[] res = new int[2];
		if (praiseIcon != null) {
			praiseIcon.getLocationOnScreen(res);
		}
		return res;
	}
	
	/**
	 * Uses the drawable's intrinsic height rather than the view's measured height; returns 0 when
	 * there is no icon or drawable.
	 */
	public int getPraiseHeight() {
		if (praiseIcon != null && praiseIcon.getDrawable() != null) {
			return praiseIcon.getDrawable().getIntrinsicHeight();
		}
		return 0;
	}
	
	public int getPosition() {
		return position;
	}
	
	public long getActId() {
		return actId;
	}
	
	/**
	 * Enlarges the icon's on-screen bounds by dp margins converted to pixels. At density 2 with
	 * the icon at (100, 200) and size 30×30, the rect is left 50, top 150, right 170, bottom 280.
	 */
	public Rect getPraiseRect() {
		Rect rect = new Rect();
		if (praiseIcon != null) {
			int[] res = new int[2];
			praiseIcon.getLocationOnScreen(res);
			rect.top = res[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_MARGIN, getResources().getDisplayMetrics());
			rect.left = res[0] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_MARGIN, getResources().getDisplayMetrics());
			rect.bottom = res[1] + praiseIcon.getMeasuredHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_MARGIN, getResources().getDisplayMetrics());
			rect.right = res[0] + praiseIcon.getMeasuredWidth() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RIGHT_MARGIN, getResources().getDisplayMetrics());
		}
		return rect;
	}
	
	/**
	 * Colours the label (plus a trailing space when space is true) with labelSpans[0] and the
	 * content with labelSpans[1], so both spans come from the static array last filled by a
	 * constructor.
	 */
	static CharSequence buildLabelSpan(String label, CharSequence content, boolean space) {
		int[] starts = new int[2];
		int[] ends = new int[2];
		if (space) {
			label += " ";
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(label);
		starts[0] = 0;
		ends[0] = sb.length();
		starts[1] = sb.length();
		sb.append(content);
		ends[1] = sb.length();
		for (int i = 0; i < starts.length; i++) {
			sb.setSpan(labelSpans[i], starts[i], ends[i], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return sb;
	}
	
	/**
	 * Replaces the status text with the uploading string, a comma separator and the percentage, so
	 * 45 shows the uploading text followed by " , 45%".
	 */
	public void setProgress(int progress) {
		uploadStatusText.setText(getResources().getString(R.string.str_uploading) + " , " + progress + "%");
		uploadStatusText.setTextColor(getResources().getColor(R.color.micro_text));
	}
	
	/**
	 * Linear scan over audio and text comment children; returns the first one whose cid matches,
	 * or null.
	 */
	private View findCommentView(long cid) {
		if (commentContainer != null) {
			int count = commentContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = commentContainer.getChildAt(i);
				if (view != null) {
					if (view instanceof ActiAudioCommentView) {
						if (((ActiAudioCommentView)view).getCid() == cid) {
							return view;
						}
					} else if (view instanceof ActiCommentView) {
						if (((ActiCommentView)view).getCid() == cid) {
							return view;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the say view, which fillComments always appends last, or null when the container has
	 * none.
	 */
	private View findSayView() {
		if (commentContainer != null) {
			int count = commentContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = commentContainer.getChildAt(i);
				if (view != null) {
					if (view instanceof ActiCommentSayView) {
						return view;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Screen y adjusted by the status bar height. It uses the bottom of the matching comment, else
	 * the top of the say view, else the bottom of the row. A comment at y 600 with height 80 and a
	 * 50px status bar gives 630.
	 */
	public int getScrollToY(long cid) {
		int scrollY = 0;
		View cv = findCommentView(cid);
		if (cv != null) {
			int[] res = new int[2];
			cv.getLocationOnScreen(res);
			scrollY = res[1] + cv.getMeasuredHeight() - Utils.getStatusBarHeight(getContext());
		} else {
			View view = findSayView();
			if (view != null) {
				int[] res = new int[2];
				view.getLocationOnScreen(res);
				scrollY = res[1] - Utils.getStatusBarHeight(getContext());
			} else {
				int[] res = new int[2];
				getLocationOnScreen(res);
				scrollY = res[1] + getMeasuredHeight() - Utils.getStatusBarHeight(getContext());
			}
		}
		return scrollY;
	}
	
	/**
	 * Last child of the comment container. As an inner class it holds the owning row, which
	 * getOwner returns for its click listener.
	 */
	public class ActiCommentSayView extends LinearLayout {
		private TextView sayText;

		public static ActiListItemView getOwner(ActiCommentSayView view) {
			return view.owner();
		}

		private ActiListItemView owner() {
			return ActiListItemView.this;
		}
		
		public ActiCommentSayView(Context context) {
			super(context);
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View root = layoutInflater.inflate(R.layout.activity_comment_say, this, true);
			sayText = (TextView)root.findViewById(R.id.one_say);
			root.setOnClickListener(new CommentSayClickListener(this));
			// Applies large fonts at creation, because onFontChange only resizes existing children
			// when the setting changes.
			if (BTEngine.singleton().getConfig().isLargeFont()) {
				Utils.updateTextSizeAfterFontChange(sayText);
			}
		}
		public TextView getSayTextView() {
			return sayText;
		}
	}
	
	/**
	 * Shown after the first ten comments when there are more. Its text formats totalCount exactly
	 * as fillComments received it.
	 */
	public class ActiCommentMoreView extends LinearLayout {
		private TextView countText;

		public static ActiListItemView getOwner(ActiCommentMoreView view) {
			return view.owner();
		}

		private ActiListItemView owner() {
			return ActiListItemView.this;
		}
		
		public ActiCommentMoreView(Context context, int totalCount) {
			super(context);
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View root = layoutInflater.inflate(R.layout.activity_comment_more, this, true);
			countText = (TextView)root.findViewById(R.id.recent_comment_count);
			countText.setText(getResources().getString(R.string.str_comment_count_pre, totalCount));
			root.setOnClickListener(new CommentMoreClickListener(this));
			if (BTEngine.singleton().getConfig().isLargeFont()) {
				Utils.updateTextSizeAfterFontChange(countText);
			}
		}
		
		public TextView getCountTextView() {
			return countText;
		}
	}
	
	/**
	 * Text comment row. cid stays 0 until setInfo; findCommentView and the listener objects
	 * identify the comment by it.
	 */
	public class ActiCommentView extends LinearLayout {
		private TextView commentText;
		private long cid;

		public static ActiListItemView getOwner(ActiCommentView view) {
			return view.owner();
		}

		private ActiListItemView owner() {
			return ActiListItemView.this;
		}

		public static long getCidOf(ActiCommentView view) {
			return view.cid;
		}
		
		public ActiCommentView(Context context) {
			super(context);
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View root = layoutInflater.inflate(R.layout.activity_comment_item, this, true);
			cid = 0;
			root.setOnClickListener(new CommentClickListener3(this));
			root.setOnLongClickListener(new CommentLongClickListener2(this));
			commentText = (TextView)root.findViewById(R.id.act_comment_text);
			if (BTEngine.singleton().getConfig().isLargeFont()) {
				Utils.updateTextSizeAfterFontChange(commentText);
			}
		}
		
		public long getCid() {
			return cid;
		}
		
		public TextView getCommentTextView() {
			return commentText;
		}
		
		/**
		 * Builds the owner or reply-to label with no trailing space, followed by the comment text.
		 * Any exception or StackOverflowError is ignored, and cid is already set by then.
		 */
		public void setInfo(ActiListItem.ActCommentItem item) {
			if (item != null) {
				cid = item.cid;
				try {
					commentText.setText(buildLabelSpan(ActiListItem.getCommentOwner(getContext(), item.ownerName, item.replytoName, item.replyto), 
							item.text, false));
				} catch (StringIndexOutOfBoundsException e) {
				} catch (Exception e) {
				} catch (StackOverflowError e) {
				}
			}
		}
	}
	
	/**
	 * Voice comment row. Its comment text is JSON for a file record, which gives the player
	 * duration and the URL and path pair.
	 */
	public class ActiAudioCommentView extends LinearLayout {
		private TextView ownerText;
		private AudioPlayerView audioPlayer;
		private long cid;
		private String audioUrl;
		private String audioPath;

		public static ActiListItemView getOwner(ActiAudioCommentView view) {
			return view.owner();
		}

		private ActiListItemView owner() {
			return ActiListItemView.this;
		}

		public static long getCidOf(ActiAudioCommentView view) {
			return view.cid;
		}

		public static String getAudioPathOf(ActiAudioCommentView view) {
			return view.audioPath;
		}

		public static String getAudioUrlOf(ActiAudioCommentView view) {
			return view.audioUrl;
		}
		
		public ActiAudioCommentView(Context context) {
			super(context);
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View root = layoutInflater.inflate(R.layout.activity_comment_audio_item, this, true);
			root.setOnClickListener(new AudioCommentClickListener(this));
			root.setOnLongClickListener(new AudioCommentLongClickListener(this));
			ownerText = (TextView)root.findViewById(R.id.act_comment_owner);
			audioPlayer = (AudioPlayerView)root.findViewById(R.id.audio_comment_play);
			audioPlayer.setOnClickListener(new AudioCommentPlayClickListener(this));
			if (BTEngine.singleton().getConfig().isLargeFont()) {
				Utils.updateTextSizeAfterFontChange(ownerText);
			}
		}
		
		public long getCid() {
			return cid;
		}
		
		public TextView getOwnerTextView() {
			return ownerText;
		}
		
		public void setInfo(ActiListItem.ActCommentItem item) {
			if (item != null) {
				cid = item.cid;
				// item.text must be non-null here; toString is called before parseDuration checks
				// for an empty string.
				ownerText.setText(ActiListItem.getCommentOwner(getContext(), item.ownerName, item.replytoName, item.replyto));
				long duration = parseDuration(item.text.toString());
				audioPlayer.setDuration(duration);
			}
		}
		
		/**
		 * Parses the text as a FileData with Gson. On success it stores urls[0] as audioUrl and
		 * urls[1] as audioPath. Any failure, including a null duration being unboxed, returns 0
		 * and may leave the audio fields unset.
		 */
		private long parseDuration(String text) {
			long duration = 0;
			if (!TextUtils.isEmpty(text)) {
	        	Gson gson = GsonUtil.createGson();
	        	try {
	        		FileData fileData = gson.fromJson(text, FileData.class);
	        		duration = fileData != null ? fileData.getDuration() : 0;
					String[] urls = ImageUrlUtil.getFileUrl(fileData);
					if (urls != null) {
						audioPath = urls[1];
						audioUrl = urls[0];
					}
				} catch (Exception e) {
					duration = 0;
				}
			}
			return duration;
		}
	}
	
	
	/**
	 * Callbacks supplied by the host. The setters store them and the static getters expose them;
	 * the row itself never invokes them.
	 */
	public interface OnReuploadListener{
		public void onReupload(long actId);
		public void onDelete(long actId);
	}
	
	public interface OnAudioPlayListener {
		public void onAudioPlay(long actId, String audioUrl, String audioPath);
	}
	
	public interface OnPhotoClickListener {
		public void onPhotoClick(long actId, int index);
		public void onPlayVideo(long actId);
	}
	
	public interface OnShowOperListener {
		public void onShow(int position, long actId);
	}
	
	/**
	 * audio tells the two comment kinds apart when a comment is tapped; a long press reports only
	 * the ids.
	 */
	public interface OnCommentClickListener {
		public void onCommentClick(long actId, long cid, boolean audio);
		public void onLongCommentClick(long actId, long cid);
	}
	
	/**
	 * Receives privacyType alongside actId, which lets the host choose the tip for that privacy
	 * level.
	 */
	public interface OnSecretTipClickListener {
		public void onSecretTipClick(long actId, int privacyType);
	}

}
