/*
 * Inflates a list row for one audio track and binds a TreasuryAudioItem to it through setInfo,
 * which switches between a navi look (delete button and download status shown) and a plain look
 * (both hidden). setInfo resets margins, padding, layout rules, texts, the title drawable and the
 * divider on every call, so a rebound row carries nothing over from an earlier item. While the
 * bound item is playing, setInfo queues message 100 on a handler that was created with this view.
 * Static accessors let code outside the class read the position, listener, handler, play state and
 * playing drawable. setProgress, setThumb, setListener and setPosition can each be called on their
 * own after binding.
 */
package com.dw.btime.shopping.treasury.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.AudioDeleteClickListener;
import unnamed.TreasuryAudioHandler;

/**
 * Silences the lint warning about String.format without an explicit Locale in getDurationString
 * and getPlayNumString, which therefore format with the device's default locale.
 */
@SuppressLint("DefaultLocale")
public class TreasuryAudioItemView extends LinearLayout {

	private ImageView thumb;
	private ImageView deleteButton;
	private TextView albumText;
	private TextView titleText;
	private TextView progressText;
	private ImageView divider;
	private View itemContainer;

	/**
	 * Stored by setPosition and read only through the static getPosition; setInfo never touches
	 * it, so the caller has to set it again whenever the row is rebound.
	 */
	private int position;

	private OnAudioDeleteListener deleteListener;
	
	/**
	 * Indicator drawn to the left of the title while the bound item is playing; it is loaded once
	 * per view in the constructor.
	 */
	private Drawable playingDrawable;
	private Context context;
	/**
	 * Written only by setPlayState and read only by getPlayState; nothing in this class reads it
	 * to change its behaviour.
	 */
	private int playState;
	/**
	 * Created per view and bound to it at construction; setInfo queues or removes its message 100
	 * depending on whether the item is playing.
	 */
	private Handler progressHandler = new TreasuryAudioHandler(this);

	public interface OnAudioDeleteListener {
		void onAudioDelete(int position);
	}

	public TreasuryAudioItemView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		playingDrawable = getResources().getDrawable(R.drawable.treasury_audio_play_list_num);
		// With attachToRoot set to true, the layout is added directly under this LinearLayout, and
		// the lookups below search that inflated tree.
		View view = inflate.inflate(R.layout.treasury_audio_item_view, this,
				true);

		this.thumb = (ImageView) view.findViewById(R.id.thumb);
		this.deleteButton = (ImageView) view.findViewById(R.id.delete);
		this.albumText = (TextView) view.findViewById(R.id.album);
		this.titleText = (TextView) view.findViewById(R.id.title);
		this.progressText = (TextView) view.findViewById(R.id.progress);
		this.divider = (ImageView) view.findViewById(R.id.divider);
		this.itemContainer = view.findViewById(R.id.content_container);

		// The click listener receives this view rather than the current deleteListener value, so
		// setListener can be called after construction without registering the click again.
		deleteButton.setOnClickListener(new AudioDeleteClickListener(this));
	}

	/**
	 * left = true indents the divider by dp_48 from the left edge; false makes it run full width.
	 * A layout without a divider is skipped.
	 */
	private void updateDivider(boolean left) {
		if (divider != null) {
			divider.setVisibility(View.VISIBLE);
			int padding = getResources().getDimensionPixelSize(
					R.dimen.dp_48);
			if (left)
				divider.setPadding(padding, 0, 0, 0);
			else
				divider.setPadding(0, 0, 0, 0);
		}
	}
	/**
	 * A null info leaves the row as it was last bound. navi selects the download-list look;
	 * isAlbum and needBottomPadding only change the album line and the divider on the last row.
	 */
	public void setInfo(TreasuryAudioItem info, boolean navi, boolean isAlbum, boolean needBottomPadding) {
		if (info != null) {
			int thumbSize = getResources().getDimensionPixelSize(R.dimen.dp_60);
			int dp15 = getResources().getDimensionPixelSize(R.dimen.dp_15);
			int itemHeight, topPadding;
			// Plain mode uses dp_20 for the container height and dp_21 for the top padding; navi
			// mode uses dp_48 and dp_15. The same topPadding value also becomes the thumb's bottom
			// margin.
			if (!navi) {
				itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_20);
				topPadding = getResources().getDimensionPixelSize(R.dimen.dp_21);
			} else {
				itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_48);
				topPadding = dp15;
			}
			// The cast requires the thumb's parent in the layout to be a RelativeLayout; new
			// params are built only when the thumb has none yet.
			RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
			if (itemLayoutParams == null) {
				itemLayoutParams = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
			}
			itemLayoutParams.bottomMargin = topPadding;
			thumb.setLayoutParams(itemLayoutParams);
			// Navi rows always use the album-style line, with right padding and bottom gravity,
			// even when isAlbum is false.
			boolean showAlbum = isAlbum || navi;
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
			itemContainer.setLayoutParams(titleLayoutParams);
			itemContainer.setPadding(dp15, topPadding, showAlbum ? dp15 : 0, 0);
			applyAlbumGravity(showAlbum);
			if (showAlbum) {
				// audio_in wraps the album title when it already contains the audio_import or
				// audio_import_topic text; audio_in2 wraps it otherwise. An empty title clears the
				// line.
				if (!TextUtils.isEmpty(info.albumTitle)) {
					String album = getResources().getString(R.string.audio_import);
					String topic = getResources().getString(R.string.audio_import_topic);
					if (info.albumTitle.contains(album) || info.albumTitle.contains(topic))
						albumText.setText(getResources().getString(R.string.audio_in, info.albumTitle));
					else
						albumText.setText(getResources().getString(R.string.audio_in2, info.albumTitle));
				} else
					albumText.setText("");
			} else {
				// Outside album style the description is shown first; if it is empty, the album
				// title is shown instead, formatted the same way as above.
				if (!TextUtils.isEmpty(info.des))
					albumText.setText(info.des);
				else if (!TextUtils.isEmpty(info.albumTitle)) {
					String album = getResources()
							.getString(R.string.audio_import);
					String topic = getResources()
							.getString(R.string.audio_import_topic);
					if (info.albumTitle.contains(album)
							|| info.albumTitle.contains(topic))
						albumText.setText(getResources().getString(
								R.string.audio_in, info.albumTitle));
					else
						albumText.setText(getResources().getString(
								R.string.audio_in2, info.albumTitle));
				} else {
					albumText.setText("");
				}
			}

			if (!TextUtils.isEmpty(info.title)) {
				titleText.setText(info.title);
			} else {
				titleText.setText("");
			}

			// Calling removeMessages before sending keeps at most one message 100 pending when the
			// same row is rebound again and again. A non-playing item drops the message and clears
			// the indicator, so a recycled row does not keep the icon.
			if (info.isPlaying) {
				if (progressHandler != null) {
					progressHandler.removeMessages(100);
					progressHandler.sendEmptyMessage(100);
				}
				//必须要先setBounds,不然图片不会显示
				playingDrawable.setBounds(0, 0, playingDrawable.getMinimumWidth(), playingDrawable.getMinimumHeight());
				titleText.setCompoundDrawables(playingDrawable, null, null, null);
			} else {
				if (progressHandler != null)
					progressHandler.removeMessages(100);
				titleText.setCompoundDrawables(null, null, null, null);
			}

			if (navi) {
				titleText.setTextColor(Color.BLACK);
				// downState 0 clears the text, 1 shows the waiting text, 3 the paused text, and 4
				// or 5 the downloaded text. Any other value, such as 2, leaves the existing text
				// in place, for example a percentage written by setProgress.
				if (info.downState == 0) {
					progressText.setText("");
				} else if (info.downState == 1) {
					progressText.setText(R.string.downloading_waiting);
				} else if (info.downState == 3) {
					progressText.setText(R.string.str_treasury_download_paused);
				} else if (info.downState == 4
						|| info.downState == 5) {
					progressText.setText(R.string.downloaded);
				}
				progressText.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				titleText.setTextColor(getResources().getColor(R.color.text_color_03));
				progressText.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}

			updateTitleLayout(navi);

			// Navi rows get a full-width divider. Other rows get an indented divider unless they
			// are last: a last row keeps a full-width divider in album or padded lists and hides
			// it in plain lists.
			if (navi) {
				updateDivider(false);
			} else {
				if (isAlbum || needBottomPadding) {
					if (!info.last) {
						updateDivider(true);
					} else {
						updateDivider(false);
					}
				} else {
					if (!info.last) {
						updateDivider(true);
					} else {
						if (divider != null)
							divider.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * true (album style) aligns the text to the bottom-left; false centres it vertically on the
	 * left.
	 */
	private void applyAlbumGravity(boolean multiLine) {
		if (albumText != null) {
			if (multiLine)
				albumText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			else
				albumText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
	}

	private void updateTitleLayout(boolean navi) {
		if (titleText != null) {
			RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			if (titleLayoutParams == null) {
				titleLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			// The existing params are reused, so the LEFT_OF rule has to be reset explicitly:
			// adding it with anchor 0 clears it when a row that was in navi mode is rebound in
			// plain mode.
			if (navi)
				titleLayoutParams.addRule(RelativeLayout.LEFT_OF, deleteButton
						.getId());
			else
				titleLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
			// Places the title to the right of the thumb and level with its top, then offsets it
			// by dp_16 downward and dp_12 to the right.
			titleLayoutParams.addRule(RelativeLayout.ALIGN_TOP, thumb.getId());
			titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, thumb.getId());
			titleLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_16);
			titleLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_12);
			titleText.setLayoutParams(titleLayoutParams);
		}
	}

	public static void setPlayState(TreasuryAudioItemView view, int state) {
		view.playState = state;
	}

	public static int getPlayState(TreasuryAudioItemView view) {
		return view.playState;
	}

	public static Handler getProgressHandler(TreasuryAudioItemView view) {
		return view.progressHandler;
	}

	public static int getPosition(TreasuryAudioItemView view) {
		return view.position;
	}

	public static OnAudioDeleteListener getDeleteListener(TreasuryAudioItemView view) {
		return view.deleteListener;
	}

	public static Drawable getPlayingDrawable(TreasuryAudioItemView view) {
		return view.playingDrawable;
	}

	/**
	 * Makes the text visible even when setInfo hid it in plain mode. For example, 42 becomes
	 * "42%".
	 */
	public void setProgress(int progress) {
		if (progressText != null) {
			progressText.setVisibility(View.VISIBLE);
			progressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
		}
	}

	/**
	 * A null bitmap shows a flat light-grey ColorDrawable, so a recycled row does not keep the
	 * previous image.
	 */
	public void setThumb(Bitmap bitmap) {
		if (bitmap != null) {
			thumb.setImageBitmap(bitmap);
		} else {
			thumb.setImageDrawable(new ColorDrawable(0xFFF0F0F0));
		}
	}

	/**
	 * Takes milliseconds and truncates them to whole seconds. For example, 3725000 ms gives 3725
	 * s, which is 1 h, 2 min and 5 s, so the result is "01:02:05". 65000 ms has 0 hours, so the
	 * hours field is dropped and the result is "01:05".
	 */
	public static String getDurationString(long duration) {
		long unit = 1000;
		duration = duration / unit;
		long hours = duration / 3600;
		long minutes = (duration % 3600) / 60;
		long seconds = duration % 60;
		if (hours > 0)
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		else {
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

	public void setListener(OnAudioDeleteListener listener) {
		deleteListener = listener;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Zero, negative values and counts up to 9999 come back as plain digits. From 10000 to 999999
	 * the ten-thousand string gets one decimal: 12345 / 10000 = 1.2345 becomes "1.2", while 999999
	 * rounds up to "100.0". From 1000000 to 99999999 it gets whole ten-thousands, so 2500000
	 * becomes 250. From 100000000 up, the hundred-million string gets whole units, so 300000000
	 * becomes 3.
	 */
	public static String getPlayNumString(Context context, int playNum) {
		if (playNum <= 0) {
			String playNumString = playNum + "";
			return playNumString;
		}
		if (playNum >= 10000 && playNum < 1000000) {
			return context.getResources().getString(R.string.str_treasury_audio_play_ten_thousand, String.format("%.1f", playNum / 10000.f));
		} else if (playNum >= 1000000 && playNum < 100000000) {
			return context.getResources().getString(R.string.str_treasury_audio_play_ten_thousand, playNum / 10000 + "");
		} else if (playNum >= 100000000) {
			return context.getResources().getString(R.string.str_treasury_audio_play_one_hundred_million, playNum / 10000 / 10000 + "");
		} else {
			return playNum + "";
		}

	}
}
