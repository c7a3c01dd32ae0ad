/*
 * Inflates a row for a downloaded album and binds a TreasuryAlbumItem to it: the title, the
 * download count and a status line. The delete button's click listener is built with this view.
 * Static getters let code outside the class read the position and listener stored by setPosition
 * and setListener.
 */
package com.dw.btime.shopping.treasury.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.DownAlbumDeleteClickListener;

@SuppressLint("DefaultLocale")
public class TreasuryDownAlbumItemView extends LinearLayout {

	private ImageView thumb;
	private ImageView deleteButton;
	private TextView titleText;
	private TextView countText;
	private TextView progressText;
	
	private int position;
	
	private OnAlbumDeleteListener deleteListener;
	
	public interface OnAlbumDeleteListener {
		public void onAlbumDelete(int position);
	}
	
	public TreasuryDownAlbumItemView(Context context) {
		super(context);
		
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.treasury_album_down_item_view,
				this, true);
		
		this.thumb = (ImageView) view.findViewById(R.id.thumb);
		this.deleteButton = (ImageView) view.findViewById(R.id.delete);
		this.titleText = (TextView) view.findViewById(R.id.title);
		this.countText = (TextView) view.findViewById(R.id.count);
		this.progressText = (TextView) view.findViewById(R.id.progress);
		
		deleteButton.setOnClickListener(new DownAlbumDeleteClickListener(this));
	}
	
	/**
	 * A null info leaves the row unchanged. downState 0 clears the status, 1 shows the waiting
	 * text, 3 the paused text, and 4 or 5 the downloaded text. Any other value keeps the text
	 * already there, such as a percentage from setProgress.
	 */
	public void setInfo(TreasuryAlbumItem info) {
		if (info != null) {
			if (!TextUtils.isEmpty(info.title)) {
				titleText.setText(info.title);
			} else {
				titleText.setText("");
			}
			
			// downCount is substituted into the down_count format string.
			countText.setText(getResources().getString(R.string.down_count, info.downCount));
			
			if (info.downState == 0) {
				progressText.setText("");
			} else if (info.downState == 1) {
				progressText.setText(R.string.downloading_waiting);
			} else if (info.downState == 3) {
				progressText.setText(R.string.str_treasury_download_paused);
			}else if (info.downState == 4 || info.downState == 5) {
				progressText.setText(R.string.downloaded);
			}
		}
	}
	 
	public static int getPosition(TreasuryDownAlbumItemView view) {
		return view.position;
	}

	public static OnAlbumDeleteListener getDeleteListener(TreasuryDownAlbumItemView view) {
		return view.deleteListener;
	}
	/**
	 * Unlike the audio row, this changes only the text and never the visibility. For example, 75
	 * becomes "75%".
	 */
	public void setProgress(int progress) {
		if (progressText != null) {
			progressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
		}
	}

	/**
	 * A null bitmap falls back to a light-grey ColorDrawable, so a recycled row does not keep the
	 * old image.
	 */
	public void setThumb(Bitmap bitmap) {
		if (bitmap != null) {
			thumb.setImageBitmap(bitmap);
		} else {
			thumb.setImageDrawable(new ColorDrawable(0xFFF0F0F0));
		}
	}

	public void setListener(OnAlbumDeleteListener listener) {
		deleteListener = listener;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
