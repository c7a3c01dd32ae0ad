/*
 * Shows the media header item of the comment list: an optional photo, a description and an audio
 * player with a progress bar. bind sets the container's background and margin from its group
 * position and sizes the photo to its display size. It shows the description only for a
 * single-photo item with firstTimeData, and syncs the row player with the activity's shared player
 * through a PlayState tag. Photo taps use the photoId saved in bind, audio taps call playAudio,
 * and setPhoto fills in the bitmap later.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.AudioPlayerView;

public class MediaItemView extends LinearLayout {
	final CommentActivity activity;
	long photoId;
	private TextView descView;
	private ImageView photoView;
	private View container;
	private AudioPlayerView audioPlayer;
	private ImageView operButton;
	private View placeholder;
	private ProgressBar progressBar;

	public MediaItemView(CommentActivity activity, Context context) {
		super(context);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_media_layout, this, true);
		container = view.findViewById(R.id.container);
		placeholder = view.findViewById(R.id.placeholder);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		photoView = (ImageView) view.findViewById(R.id.photo);
		photoView.setOnClickListener(new PhotoClickListener(this));
		operButton = (ImageView) view.findViewById(R.id.oper_btn);
		// The activity itself handles this button, so CommentActivity has to be a
		// View.OnClickListener.
		operButton.setOnClickListener(activity);
		descView = (TextView) view.findViewById(R.id.desc);
		audioPlayer = (AudioPlayerView) view.findViewById(R.id.audio_player);
		audioPlayer.setOnClickListener(new AudioClickListener(this));
		audioPlayer.setIsActivity(true);
	}

	public void bind(AudioListItem item, int index, int count) {
		// The operation button appears only on the first position, and only when the activity's
		// oper mode is non-zero.
		if (index == 0 && CommentActivity.getOperMode(activity) != 0)
			operButton.setVisibility(View.VISIBLE);
		else
			operButton.setVisibility(View.GONE);
		// The cast requires the container's layout params to be FrameLayout params. Existing
		// params are edited in place, and new ones are created only when none are set.
		FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) container
				.getLayoutParams();
		if (vlp == null) {
			vlp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			container.setLayoutParams(vlp);
		} else {
			vlp.width = FrameLayout.LayoutParams.MATCH_PARENT;
			vlp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		}
		// This pixel margin goes only on group starts (count 0 or 1). Middle and bottom rows (2
		// and 4) get 0. Any other count leaves the background and margin from an earlier bind of a
		// reused view.
		int value = getResources().getDimensionPixelSize(R.dimen.home_item_top_margin);
		// count tells where the item sits in its group and selects the background
		if (count == 0) {
			container.setBackgroundResource(R.drawable.bg_one_list);
			vlp.topMargin = value;
		} else if (count == 4) {
			container.setBackgroundResource(R.drawable.bg_bottom_in_list);
			vlp.topMargin = 0;
		} else if (count == 2) {
			container.setBackgroundResource(R.drawable.bg_middle_in_list);
			vlp.topMargin = 0;
		} else if (count == 1) {
			container.setBackgroundResource(R.drawable.bg_top_in_list);
			vlp.topMargin = value;
		}

		// Progress is taken from the item on every bind. setProgress updates it later without a
		// full rebind.
		progressBar.setProgress(item.progress);
		if (item.photo != null) {
			// The photo's id is kept for PhotoClickListener, and the cast requires item.photo to
			// be an ItemPhoto.
			photoId = ((ActiListItem.ItemPhoto) item.photo).id;
			photoView.setVisibility(View.VISIBLE);
			placeholder.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) photoView
					.getLayoutParams();
			if (lp == null) {
				// The photo view takes the photo's displayWidth and displayHeight as pixel sizes,
				// so rows of different photos get different heights.
				lp = new FrameLayout.LayoutParams(item.photo.displayWidth,
						item.photo.displayHeight);
				photoView.setLayoutParams(lp);
			} else {
				lp.width = item.photo.displayWidth;
				lp.height = item.photo.displayHeight;
			}
			// This background stays visible until setPhoto supplies a bitmap.
			photoView.setBackgroundResource(R.drawable.place_holder_chat_recv);
		} else {
			photoView.setVisibility(View.GONE);
			placeholder.setVisibility(View.VISIBLE);
		}

		// getActiItem must not be null here. The description shows only with firstTimeData and a
		// non-null photoList of 0 or 1 photos; with 2 photos it is hidden.
		if (CommentActivity.getActiItem(activity).firstTimeData != null
				&& CommentActivity.getActiItem(activity).photoList != null
				&& CommentActivity.getActiItem(activity).photoList.size() <= 1) {
			descView.setVisibility(View.VISIBLE);
			// An empty description sets "", so a reused view does not keep the previous text.
			if (!TextUtils.isEmpty(CommentActivity.getActiItem(activity).firstTimeData.getDes()))
				descView.setText(CommentActivity.getActiItem(activity).firstTimeData.getDes());
			else
				descView.setText("");
			// The icon comes from the FT id and the pregnancy flag of the baby id. A resId of 0 or
			// less falls back to the default tag icon.
			int resId = Utils.getFtResId(CommentActivity.getActiItem(activity).firstTimeData.getFTid(), Utils.isPregnancy(CommentActivity.getBabyId(activity)));
			if (resId > 0) {
				descView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			} else {
				descView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.default_icon_tag, 0, 0, 0);
			}
		} else {
			descView.setVisibility(View.GONE);
		}
		
		audioPlayer.setDuration(item.duration);
		// The shared player's tag must be a PlayState or null. With no state, or while it is
		// playing, this row shows state 0. Otherwise the row mirrors the shared player's state,
		// and state 2 also rewinds to position 0.
		PlayState ps = (PlayState) CommentActivity.getAudioPlayer(activity).getTag();
		if (ps == null || ps.playing) {
			audioPlayer.stateChanged(0);
		} else {
            audioPlayer.stateChanged(CommentActivity.getAudioPlayer(activity).getPlayState());
            if (CommentActivity.getAudioPlayer(activity).getPlayState() == 2)
                audioPlayer.setPosition(0);
        }
	}
	
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * A null bitmap puts a solid colour drawable in place, so a recycled row does not keep an old
	 * photo.
	 */
	public void setPhoto(Bitmap photo) {
		if (photo != null) {
			photoView.setImageBitmap(photo);
		} else {
			Drawable dw = new ColorDrawable(0xfff0f0f0);
			photoView.setImageDrawable(dw);
		}
	}

	public AudioPlayerView getAudioPlayer() {
		return audioPlayer;
	}
}
