/*
 * Binds one message to a row view inflated from msg_list_item. setInfo hides or shows the title,
 * content, content picture, record picture and voice player according to the fields present. The
 * pictures themselves arrive later through setHeadIcon, setInfoIcon and setContentIcon, and the
 * font size through onFontChange. The click listeners on the avatar and the player reach the row's
 * private listener, position and audio fields through the static accessors.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;

import java.text.SimpleDateFormat;

import unnamed.AudioPlayClickListener3;
import unnamed.MsgItemClickListener2;

/**
 * One row of the message list: the sender's avatar, name and time, the message text, an optional
 * voice clip, a content picture and, on the right, the picture (or video mark) of the record the
 * message is about.
 */
public class MsgListItemView extends LinearLayout {

    public interface OnAudioPlayListener {
        /**
         * Receives the message id and the voice clip's path and url as setInfo stored them. Either
         * may be null.
         */
        void onAudioPlay(long itemID, String path, String url);
    }

    public interface OnAvatarClickListener {
        /**
         * Receives the row position last set with setPosition.
         */
        void onClick(int position);
    }

    private final ImageView avatarView;
    private final TextView nameText;
    private final TextView timeText;
    private final TextView titleText;
    private final TextView contentText;
    private final ImageView contentImage;
    private final ImageView infoImage;
    private final TextView videoMark;
    private final AudioPlayerView audioPlayerView;
    private final boolean tabMsg;
    /**
     * Local time to the minute. The formatter belongs to this row and is used only on the calling
     * thread.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private OnAudioPlayListener audioPlayListener;
    private OnAvatarClickListener avatarClickListener;
    private int position;
    private long msgId;
    private String audioPath;
    private String audioUrl;
    /**
     * The large-font setting last applied. It starts false, so the text sizes are updated at
     * construction only if the setting is on.
     */
    private boolean largeFont;

    public MsgListItemView(Context context, boolean tabMsg) {
        super(context);
        this.tabMsg = tabMsg;
        View v = LayoutInflater.from(context).inflate(R.layout.msg_list_item, this, true);
        avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        timeText = (TextView) v.findViewById(R.id.tv_time);
        titleText = (TextView) v.findViewById(R.id.tv_title);
        contentText = (TextView) v.findViewById(R.id.tv_content);
        contentImage = (ImageView) v.findViewById(R.id.iv_content);
        infoImage = (ImageView) v.findViewById(R.id.iv_info);
        videoMark = (TextView) v.findViewById(R.id.tv_desc);
        audioPlayerView = (AudioPlayerView) v.findViewById(R.id.audio_player);
        // These listeners receive this row. The static accessors below are how they read its
        // listeners and fields.
        avatarView.setOnClickListener(new MsgItemClickListener2(this));
        audioPlayerView.setOnClickListener(new AudioPlayClickListener3(this));
        // Applies the current font setting to the new row before any message is bound.
        onFontChange(tabMsg);
    }

    /**
     * These accessors let objects outside the class read the row's private fields. They do no work
     * beyond returning the field.
     */
    public static OnAvatarClickListener getAvatarClickListener(MsgListItemView view) {
        return view.avatarClickListener;
    }

    public static OnAudioPlayListener getAudioPlayListener(MsgListItemView view) {
        return view.audioPlayListener;
    }

    public static int getPosition(MsgListItemView view) {
        return view.position;
    }

    public static long getMsgId(MsgListItemView view) {
        return view.msgId;
    }

    public static String getAudioPath(MsgListItemView view) {
        return view.audioPath;
    }

    public static String getAudioUrl(MsgListItemView view) {
        return view.audioUrl;
    }

    public void setOnAudioPlayListener(OnAudioPlayListener l) {
        audioPlayListener = l;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener l) {
        avatarClickListener = l;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AudioPlayerView getAudioPlayerView() {
        return audioPlayerView;
    }

    /**
     * Fills the row from the message. haveImage says whether the record the message is about has
     * a picture or video to show on the right.
     */
    public void setInfo(MsgListItem item, boolean haveImage) {
        if (item == null) {
            // A null item leaves the row showing whatever it was last bound to.
            return;
        }
        msgId = item.nid;
        nameText.setText(item.ownerName);
        // A missing creation time shows an empty string instead of a formatted date.
        timeText.setText(item.createtime != null ? dateFormat.format(item.createtime) : "");
        setText(titleText, item.title);
        setText(contentText, item.content);
        infoImage.setVisibility(haveImage ? View.VISIBLE : View.GONE);
        // Only the hiding is done here. When haveImage is true, the video mark keeps the state set
        // by setInfoIcon.
        if (!haveImage) {
            videoMark.setVisibility(View.GONE);
        }
        // The content picture is shown when any one of the content url, reply data or photo data
        // is present.
        contentImage.setVisibility(TextUtils.isEmpty(item.conUrl) && item.replyData == null
                && item.photoData == null ? View.GONE : View.VISIBLE);
        // Both are reset on every bind, so a row refilled with a message that has no voice clip
        // does not keep the previous clip's path and url.
        audioPath = null;
        audioUrl = null;
        if (item.audioData != null) {
            String[] urls = ImageUrlUtil.getFileUrl(item.audioData);
            if (urls != null) {
                // The first entry is taken as the url and an optional second entry as the local
                // path. A one-element result leaves the path null.
                audioUrl = urls[0];
                audioPath = urls.length > 1 ? urls[1] : null;
            }
            // The player is shown whenever audioData exists, even when no url could be derived
            // from it.
            audioPlayerView.setDuration(item.duration);
            audioPlayerView.setVisibility(View.VISIBLE);
        } else {
            audioPlayerView.setVisibility(View.GONE);
        }
    }

    private static void setText(TextView view, String text) {
        // Empty or null text hides the view, so it takes no space in the row.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Shows the sender's avatar, or a stand-in when it is not loaded: the system icon for system
     * notices, the forum or library icon for those summary rows, and the default avatar otherwise.
     */
    public void setHeadIcon(Bitmap bitmap, boolean system, boolean forum, boolean library, boolean man) {
        // Checked in order: a loaded bitmap wins, then system, then forum, then library. The man
        // flag does not change the choice.
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        } else if (system) {
            avatarView.setImageResource(R.drawable.ic_msg_info_st);
        } else if (forum) {
            avatarView.setImageResource(R.drawable.ic_msg_item_forum);
        } else if (library) {
            avatarView.setImageResource(R.drawable.ic_msg_item_article_comment);
        } else {
            avatarView.setImageResource(R.drawable.ic_default_avater);
        }
    }

    public void setInfoIcon(Bitmap bitmap, boolean video) {
        // The video mark follows the flag even when the bitmap is null. A null bitmap also clears
        // the image left by an earlier bind.
        videoMark.setVisibility(video ? View.VISIBLE : View.GONE);
        if (bitmap != null) {
            infoImage.setImageBitmap(bitmap);
        } else {
            infoImage.setImageDrawable(null);
        }
    }

    public void setContentIcon(Bitmap bitmap) {
        if (bitmap != null) {
            contentImage.setImageBitmap(bitmap);
        } else {
            contentImage.setImageDrawable(null);
        }
    }

    /**
     * Text sizes change only when the large-font setting differs from the last one applied.
     */
    public void onFontChange(boolean tabMsg) {
        Config config = BTEngine.singleton().getConfig();
        // Comparing with the last applied value keeps the sizes from being updated twice for the
        // same setting.
        if (largeFont != config.isLargeFont()) {
            largeFont = config.isLargeFont();
            Utils.updateTextSizeAfterFontChange(nameText);
            Utils.updateTextSizeAfterFontChange(titleText);
            Utils.updateTextSizeAfterFontChange(contentText);
            Utils.updateTextSizeAfterFontChange(timeText);
        }
    }
}
