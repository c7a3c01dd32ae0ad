/*
 * Shows one audio comment row: the owner and reply-to line, and an audio player whose duration
 * comes from the comment's JSON text. bind stores the comment and its id in package fields that
 * the three listeners read when tapped, so taps act on whatever comment was bound last. Row click
 * and long click go to showCommentOper with true and false. A tap on the player calls playAudio
 * with true and the stored id.
 */
package unnamed;

import com.dw.btime.shopping.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.AudioPlayerView;
import com.google.gson.Gson;

public class AudioCommentView extends LinearLayout {
	final CommentActivity activity;
	long commentId;
	ActiListItem.ActCommentItem comment;
	private AudioPlayerView audioPlayer;
	private TextView ownerView;

	public AudioCommentView(CommentActivity activity, Context context) {
		super(context);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_audio_comment_layout, this, true);
		view.setOnClickListener(new CommentClickListener(this));
		view.setOnLongClickListener(new CommentLongClickListener(this));
		ownerView = (TextView) view.findViewById(R.id.user_info);
		audioPlayer = (AudioPlayerView) view.findViewById(R.id.audio_player);
		audioPlayer.setOnClickListener(new AudioPlayClickListener(this));
	}

	/**
	 * A null comment clears the comment field but leaves commentId and the shown texts from the
	 * previous bind.
	 */
	public void bind(ActiListItem.ActCommentItem comment) {
		this.comment = comment;
		if (comment != null) {
			commentId = comment.id;
			ownerView
					.setText(ActiListItem.getCommentOwner(getContext(), comment.ownerName, comment.replytoName, comment.replyto));

			audioPlayer.setDuration(parseDuration(comment.text.toString()));
		}
	}
	
	public AudioPlayerView getAudioPlayer() {
		return audioPlayer;
	}
	
	/**
	 * Returns 0 for empty text, a JSON parse failure, a null parse result, or a null duration (the
	 * NPE is caught). Otherwise the duration is cut to int and widened back to long; a duration of
	 * 5000 returns 5000.
	 */
	private long parseDuration(String content) {
		if (!TextUtils.isEmpty(content)) {
			Gson gson = GsonUtil.createGson();
			try {
				FileData file = gson.fromJson(content, FileData.class);
				if (file != null) {
					return file.getDuration().intValue();
				}
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}
}
