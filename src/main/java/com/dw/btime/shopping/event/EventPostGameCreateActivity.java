/*
 * Lets the user compose a post for an event topic, with a description plus photos, one video, or a
 * voice recording and one photo, depending on the topic's action value. onCreate takes the topic
 * id from the saved bundle or the launching intent and loads the topic from EventMgr, finishing if
 * it is absent. It then builds only the panels that action needs. Every media pick or capture
 * callback writes into the shared photoPaths list, whose entries are either local file paths or
 * JSON-encoded FileData for remote files. createEventPost turns that list and the recorder's file
 * into EventPostItems and hands the post to EventMgr. Public static accessors let the separate
 * listener classes read and drive this activity's private state.
 */
package com.dw.btime.shopping.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.media.AudioRecorder;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BaseThumbView.OnThumbClickListener;
import com.dw.btime.shopping.view.NewActThumbView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.EventPostGameCreateCancelListener;
import unnamed.EventPostGameImageLoadListener;
import unnamed.EventPostGameDialogListener;
import unnamed.EventPostGameVideoItemClickListener;
import unnamed.EventPostGameMediaItemClickListener;
import unnamed.EventPostGameShareListener;
import unnamed.DesTextWatcher;
import unnamed.EventPostGameTouchListener;
import unnamed.EventPostGameClickListener;
import unnamed.EventPostGameSubmitClickListener;
import unnamed.EventPostGameResetClickListener;
import unnamed.EventPostGameAudioRecordListener;
import unnamed.EventPostGameExitDialogListener;

/**
 * Serves as the click listener for the audio play and delete buttons, the touch listener for the
 * description and media panels, and the thumb listener for the photo grid's add and thumbnail
 * callbacks.
 */
public class EventPostGameCreateActivity extends BTUrlBaseActivity
                                     implements OnClickListener,
                                                OnTouchListener,
                                                OnThumbClickListener {
    /**
     * Set only by showKeyboardOn and cleared only by hideKeyboard, so it follows this activity's
     * own keyboard requests rather than the real IME state. onTouch, onAddTouch and onThumbClick
     * use it so that a tap while the keyboard is up only dismisses the keyboard.
     */
    private boolean                    keyboardShown      = false;
    private EditText                   desEditText;
    private TextView                   wordCountText;
    private TextView                   tipText;
    private View                       photoPanelView;
    private NewActThumbView            photoThumbView;
    private TextView                   photoCountText;
    private View                       audioPanelView;
    private AudioRecorder              audioRecorder;
    private ImageView                  audioIcon;
    private TextView                   audioTimeText;
    private TextView                   audioStatusText;
    private ImageButton                audioPlayButton;
    private TextView                   audioDeleteText;
    private View                       videoPanelView;
    private ImageView                  videoThumbView;
    private ImageView                  videoReplaceButton;
    private ImageView                  thumbDeleteButton;
    private TextView                   thumbHintText;

    /**
     * The one media list shared by every topic action. Video pick and capture clear it before
     * adding, so for video it holds at most one entry. Entries are either plain local paths or
     * FileData JSON. Null means nothing has been chosen yet. onActivityResult can replace the
     * whole list with the one returned from the large view.
     */
    private ArrayList<String>          photoPaths         = null;
    /**
     * Records whether the last photo source chosen was the camera (true) or the gallery (false).
     * It is saved and restored across recreation.
     */
    private boolean                    fromCamera         = false;
    /**
     * Chooses between EventMgr.getSkipEventTopic and getEventTopic when the topic is looked up in
     * onCreate.
     */
    private boolean                    skipModules        = false;
    /**
     * Path of the recording, restored from the bundle or set through setAudioFile. When it is
     * non-null at panel setup, the recorder starts in its recorded state. handleBack treats a
     * non-empty value as unsaved content.
     */
    private String                     audioFile          = null;
    /**
     * Recording length in milliseconds. initAudioPanel divides it by 1000 before formatting it as
     * minutes and seconds.
     */
    private long                       audioTime          = 0;
    /**
     * Snapshot of the description text, taken in onSaveInstanceState so it can be written to the
     * bundle.
     */
    private String                     desText;
    private String                     topicScope;
    /**
     * Restored with -1 as its default, then overwritten by the topic's own action whenever that is
     * non-null. It selects both the panels built in onCreate and the item types built in
     * createEventPost.
     */
    private int                        topicAction;
    private long                       topicId;
    /**
     * Width and height reported by onCaptureVideo. createEventPost copies them into the
     * LocalFileData for a locally captured video.
     */
    private int                        mediaWidth         = 0;
    private int                        mediaHeight        = 0;
    /**
     * Photo cap per topic: 3 for photo topics, 1 for audio topics, and 0 for anything else. It is
     * used by the limit tip and by the gallery request count.
     */
    private int                        maxPhotoCount      = 0;
    /**
     * Set on the back key's down event so that onKeyUp acts only on a press that began in this
     * activity.
     */
    private boolean                    backPressed        = false;
    private long                       videoDuration      = 0l;

    // accessors used by the listener classes
    public static ArrayList<String> getPhotoPaths(EventPostGameCreateActivity activity) {
        return activity.photoPaths;
    }

    public static int getMaxPhotoCount(EventPostGameCreateActivity activity) {
        return activity.maxPhotoCount;
    }

    public static int getTopicAction(EventPostGameCreateActivity activity) {
        return activity.topicAction;
    }

    public static EditText getDesEditText(EventPostGameCreateActivity activity) {
        return activity.desEditText;
    }

    public static TextView getWordCountText(EventPostGameCreateActivity activity) {
        return activity.wordCountText;
    }

    public static AudioRecorder getAudioRecorder(EventPostGameCreateActivity activity) {
        return activity.audioRecorder;
    }

    public static TextView getAudioTimeText(EventPostGameCreateActivity activity) {
        return activity.audioTimeText;
    }

    public static TextView getAudioStatusText(EventPostGameCreateActivity activity) {
        return activity.audioStatusText;
    }

    public static ImageButton getAudioPlayButton(EventPostGameCreateActivity activity) {
        return activity.audioPlayButton;
    }

    public static TextView getAudioDeleteText(EventPostGameCreateActivity activity) {
        return activity.audioDeleteText;
    }

    public static ImageView getVideoThumbView(EventPostGameCreateActivity activity) {
        return activity.videoThumbView;
    }

    public static long getAudioTime(EventPostGameCreateActivity activity) {
        return activity.audioTime;
    }

    public static void setAudioTime(EventPostGameCreateActivity activity, long audioTime) {
        activity.audioTime = audioTime;
    }

    public static void setAudioFile(EventPostGameCreateActivity activity, String audioFile) {
        activity.audioFile = audioFile;
    }

    /**
     * Forwards the recorder's level to updateVolumeLevel, which clamps it before applying it to
     * the play button drawable.
     */
    public static void setAudioLevel(EventPostGameCreateActivity activity, int level) {
        activity.updateVolumeLevel(level);
    }

    public static String formatAudioDuration(EventPostGameCreateActivity activity, long duration) {
        return activity.formatDuration(duration);
    }

    public static void clearAudio(EventPostGameCreateActivity activity) {
        activity.deleteAudio();
    }

    public static void openMedia(EventPostGameCreateActivity activity) {
        activity.openMedia();
    }

    public static void showPhotoOptionsMenu(EventPostGameCreateActivity activity) {
        activity.showPhotoOptionsForBaby();
    }

    public static void clearPhotoList(EventPostGameCreateActivity activity) {
        activity.clearPhotoList();
    }

    public static void refreshVideoPanel(EventPostGameCreateActivity activity) {
        activity.refreshVideoPanel();
    }

    /**
     * Returns true after showing a tip when the list already holds maxPhotoCount or more entries.
     * It returns false when the list is null or below the cap.
     */
    public static boolean hasReachedPhotoLimit(EventPostGameCreateActivity activity) {
        return activity.showPhotoLimitTip();
    }

    public static void openGallery(EventPostGameCreateActivity activity) {
        activity.selectGalleryPhotos();
    }

    public static void openCamera(EventPostGameCreateActivity activity) {
        activity.takePhotoFromCamera();
    }

    public static void pickCloudPhotos(EventPostGameCreateActivity activity, long bid, int count, boolean isMall, boolean needCheck, boolean multiSel) {
        activity.selectPhotoFromCloudAlbum(bid, count, isMall, needCheck, multiSel);
    }

    public static void pickCloudVideo(EventPostGameCreateActivity activity, long bid) {
        activity.selectVideoFromCloudAlbum(bid);
    }

    /**
     * May return null when the recording is missing or too small. When it does not return null, it
     * also registers the post with EventMgr as a side effect.
     */
    public static EventPost buildEventPost(EventPostGameCreateActivity activity) {
        return activity.createEventPost();
    }

    public static void onBackRequested(EventPostGameCreateActivity activity) {
        activity.handleBack();
    }

    public static void showKeyboard(EventPostGameCreateActivity activity, EditText editText) {
        activity.showKeyboardOn(editText);
    }

    /**
     * Bundle values take precedence over intent extras. The key names differ between the two
     * sources ("scope" and "is_module_skip" in the intent versus "topic_scope" and
     * "is_modules_skip" in the bundle), so both sides must be changed together.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            topicId = savedInstanceState.getLong("event_topic_id", 0);
            fromCamera = savedInstanceState.getBoolean("from_camera");
            skipModules = savedInstanceState.getBoolean("is_modules_skip");
            keyboardShown = savedInstanceState.getBoolean("keybroad_show");
            photoPaths = savedInstanceState.getStringArrayList("photo");
            audioFile = savedInstanceState.getString("audio_file");
            audioTime = savedInstanceState.getLong("audio_time", 0);
            desText = savedInstanceState.getString("des");
            topicScope = savedInstanceState.getString("topic_scope");
            // -1 is the default when the key is absent. It may still be replaced below by the
            // topic's action.
            topicAction = savedInstanceState.getInt("topic_action", -1);
            mediaWidth = savedInstanceState.getInt("width", 0);
            mediaHeight = savedInstanceState.getInt("height", 0);
        } else {
            topicId = getIntent().getLongExtra("event_topic_id", 0);
            topicScope = getIntent().getStringExtra("scope");
            skipModules = getIntent().getBooleanExtra("is_module_skip", false);
        }
        // The topic must be resolved before any layout work, because its action and extra
        // description decide which panels are built.
        EventMgr mgr = BTEngine.singleton().getEventMgr();
        EventTopic topic;
        if (skipModules) {
            topic = mgr.getSkipEventTopic(topicId);
        } else {
            topic = mgr.getEventTopic(topicId);
        }
        // Finishing here returns before setContentView, so every view field stays null. That is
        // why onDestroy and the other helpers null-check the panel fields.
        if (topic == null) {
            CommonUI.showTipInfo(this, R.string.event_topic_jump_err);
            finish();
            return;
        }
        // The topic's action wins over any restored value, so a recreated activity rebuilds the
        // same panels the topic requires.
        if (topic.getAction() != null) {
            topicAction = topic.getAction();
        }
        // Registered before the layout is set. onDestroy later unregisters the download observer.
        registerApkReceiver();
        registerDownloadObserver();
        this.setContentView(R.layout.event_post_game_create_form);
        wordCountText = (TextView) findViewById(R.id.word_count_tip);
        // The counter starts at "0/400" on every creation, including recreation from a saved
        // bundle.
        wordCountText.setText("0/400");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_event_create_destext);
        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new EventPostGameCreateCancelListener(this));
        tipText = (TextView) findViewById(R.id.tip_text);

        View shareView = titleBar.setRightTool(TitleBar.TOOL_SHARE);
        Button shareButton = (Button) shareView.findViewById(R.id.tv_tool);
        shareButton.setText(R.string.str_share_send);
        titleBar.setOnShareListener(new EventPostGameShareListener(this));

        desEditText = (EditText) findViewById(R.id.edt_des);
        desEditText.addTextChangedListener(new DesTextWatcher(this));
        desEditText.setOnTouchListener(new EventPostGameTouchListener(this));
        // The topic's own extra description is used as the hint when present. Each branch falls
        // back to an action-specific string resource only when it is empty.
        String tipStr = topic.getExtDes();
        // topic action 2: photos, 3: video, 4: audio, 5: photo and audio
        if (topicAction == 2) {
            // Example: with a cap of 3 and one photo already picked, selectGalleryPhotos asks the
            // gallery for 3 - 1 = 2 more.
            maxPhotoCount = 3;
            initPhotoPanel(maxPhotoCount);
            setPhotoPanelVisible(true);
            if (TextUtils.isEmpty(tipStr)) {
                tipStr = getResources().getString(R.string.str_take_photo_hint);
            }
        } else if (topicAction == 3) {
            // A video topic gets no photo panel and keeps maxPhotoCount at 0. All of its media
            // goes through the single video slot.
            initVideoPanel();
            setVideoPanelVisible(true);
            if (TextUtils.isEmpty(tipStr)) {
                tipStr = getResources().getString(R.string.str_take_video_hint);
            }
        } else if (topicAction == 4
        || topicAction == 5) {
            // Both audio actions allow one photo beside the recording. They differ only in the
            // fallback hint chosen below.
            maxPhotoCount = 1;
            // The recorder must be built before initPhotoPanel and the panels are shown, because
            // setAudioPanelVisible only acts once audioPanelView has been looked up here.
            initAudioPanel();
            initPhotoPanel(maxPhotoCount);
            setAudioPanelVisible(true);
            setPhotoPanelVisible(true);
            if (topicAction == 4) {
                if (TextUtils.isEmpty(tipStr)) {
                    tipStr = getResources().getString(R.string.str_take_audio_hint);
                }
            } else {
                if (TextUtils.isEmpty(tipStr)) {
                    tipStr = getResources().getString(R.string.str_take_photo_audio_hint);
                }
            }
        }
        // For any action other than 2 to 5, no media panel is built. The hint is then only the
        // topic's extra description, which may be empty.
        setTipText(tipStr);
    }

    private void setTipText(String tipStr) {
        if (tipText != null) {
            tipText.setText(tipStr);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPhotoPanel(int maxPhotoCount) {
        photoPanelView = findViewById(R.id.ll_thumb);
        photoThumbView = (NewActThumbView) findViewById(R.id.photo_thumb_view);
        photoCountText = (TextView) findViewById(R.id.photo_count);
        photoThumbView.setOnTouchListener(this);
        photoThumbView.setListener(this);
        photoThumbView.setMaxPhotoCount(maxPhotoCount);
        photoThumbView.setEventFiles(photoPaths);
        setPhotoHintVisible(true);
    }

    /**
     * 设置发帖提示显示
     */
    private void setPhotoHintVisible(boolean visible) {
        // Visibility changes only when the current state differs. Hiding uses GONE, so the row
        // gives up its layout space. The panel helpers below follow the same pattern.
        if (photoCountText != null) {
            if (visible) {
                if (photoCountText.getVisibility() == View.INVISIBLE
                        || photoCountText.getVisibility() == View.GONE) {
                    photoCountText.setVisibility(View.VISIBLE);
                }
            } else {
                if (photoCountText.getVisibility() == View.VISIBLE) {
                    photoCountText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置照片面板显示
     */
    private void setPhotoPanelVisible(boolean visible) {
        // A null photoPanelView means initPhotoPanel never ran for this topic, so the call does
        // nothing.
        if (photoPanelView != null) {
            if (visible) {
                if (photoPanelView.getVisibility() == View.INVISIBLE
                        || photoPanelView.getVisibility() == View.GONE) {
                    photoPanelView.setVisibility(View.VISIBLE);
                }
            } else {
                if (photoPanelView.getVisibility() == View.VISIBLE) {
                    photoPanelView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置视频面板显示
     */
    private void setVideoPanelVisible(boolean visible) {
        // Does nothing for non-video topics, because videoPanelView is assigned only in
        // initVideoPanel.
        if (videoPanelView != null) {
            if (visible) {
                if (videoPanelView.getVisibility() == View.INVISIBLE
                        || videoPanelView.getVisibility() == View.GONE) {
                    videoPanelView.setVisibility(View.VISIBLE);
                }
            } else {
                if (videoPanelView.getVisibility() == View.VISIBLE) {
                    videoPanelView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化视频
     */
    private void initVideoPanel() {
        // Must run before any call to refreshVideoPanel, which uses videoThumbView,
        // videoReplaceButton and thumbDeleteButton without null checks. Those views exist only for
        // video topics.
        videoPanelView = findViewById(R.id.ll_thumb_video);
        videoPanelView.setOnTouchListener(this);
        videoThumbView = (ImageView) videoPanelView.findViewById(R.id.invite_thumb);
        videoReplaceButton = (ImageView) videoPanelView.findViewById(R.id.invite_thumb_button);
        thumbDeleteButton = (ImageView) videoPanelView.findViewById(R.id.thumb_delete);
        thumbHintText = (TextView) videoPanelView.findViewById(R.id.thumb_hint);
        videoReplaceButton.setOnTouchListener(this);
        thumbDeleteButton.setOnTouchListener(this);
        // Refreshing before the click listeners are attached makes the slot reflect a restored
        // photoPaths list straight away.
        refreshVideoPanel();
        // The replace button, the thumbnail itself and the delete button each get their own
        // listener class. Their actions live in those classes.
        videoReplaceButton.setOnClickListener(new EventPostGameClickListener(this));
        videoThumbView.setOnClickListener(new EventPostGameSubmitClickListener(this));
        thumbDeleteButton.setOnClickListener(new EventPostGameResetClickListener(this));
    }

    /**
     * 设置发贴提示显示
     */
    private void setEmptyHintVisible(boolean visible) {
        // Shown while no video is chosen and hidden once one is, as driven by refreshVideoPanel.
        if (thumbHintText != null) {
            if (visible) {
                if (thumbHintText.getVisibility() == View.INVISIBLE
                        || thumbHintText.getVisibility() == View.GONE) {
                    thumbHintText.setVisibility(View.VISIBLE);
                }
            } else {
                if (thumbHintText.getVisibility() == View.VISIBLE) {
                    thumbHintText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Empties the list in place and keeps the same list object. No view is updated here, so the
     * video slot changes only after refreshVideoPanel runs.
     */
    private void clearPhotoList() {
        if (photoPaths != null) {
            photoPaths.clear();
        }
    }

    /**
     * With an empty or null list, the slot shows the add-video icon and hides the replace and
     * delete buttons. With an entry, the buttons appear, but the thumbnail image is not set here;
     * loadVideoThumbnail supplies it.
     */
    private void refreshVideoPanel() {
        if (photoPaths == null || photoPaths.isEmpty()) {
            videoThumbView.setImageResource(R.drawable.ic_add_video);
            videoReplaceButton.setVisibility(View.GONE);
            thumbDeleteButton.setVisibility(View.GONE);
            setEmptyHintVisible(true);
        } else {
            videoReplaceButton.setVisibility(View.VISIBLE);
            thumbDeleteButton.setVisibility(View.VISIBLE);
            setEmptyHintVisible(false);
        }
    }

    private void openMedia() {

        // Only the first entry is opened, which for a video topic is the single chosen video.
        if (photoPaths != null && photoPaths.size() > 0) {
            String path = photoPaths.get(0);
            if (!TextUtils.isEmpty(path)) {
                Gson gson = GsonUtil.createGson();
                FileData fileData = null;
                try {
                    // A parse failure is swallowed, leaving fileData null, so any entry that does
                    // not parse as FileData is treated as a local file path.
                    fileData = gson.fromJson(path, FileData.class);
                } catch (Exception e) {
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                String urlString = null;
                String fileString = null;
                if (fileData == null) {
                    // Local branch: opens the file URI with a MIME type derived from the path's
                    // extension.
                    Uri videoFileUri = Uri.fromFile(new File(path));
                    i.setDataAndType(videoFileUri, Utils.getMimeType(path));
                    try {
                        startActivity(i);
                        // The broadcasts follow startActivity, so they are sent only when a
                        // handler was found. ActivityNotFoundException skips them.
                        Utils.sendGestureBroadcast(this, false);
                        Utils.sendAdScreenBroadcast(this, true);
                    } catch (android.content.ActivityNotFoundException ex) {
                    } catch (Exception e) {
                    }
                } else {
                    // getFileUrl gives a remote URL at index 0 and a local file at index 1. The
                    // existing local file is preferred. Otherwise the remote URL is used, and with
                    // neither the method returns without launching anything.
                    String[] imageUrl = ImageUrlUtil.getFileUrl(fileData);
                    if (imageUrl != null) {
                        urlString = imageUrl[0];
                        fileString = imageUrl[1];
                    }
                    if (!TextUtils.isEmpty(fileString)) {
                        File file = new File(fileString);
                        Uri uri;
                        String mimetype;
                        if (file != null && file.exists()) {
                            uri = Uri.fromFile(new File(fileString));
                            mimetype = Utils.getMimeType(fileString);
                        } else if (!TextUtils.isEmpty(urlString)) {
                            uri = Uri.parse(urlString);
                            mimetype = Utils.getMimeType(urlString);
                        } else {
                            return;
                        }
                        i.setDataAndType(uri, mimetype);
                        // NEW_TASK is added only in the FileData branch. The local-path branch
                        // launches without it.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(i);
                            Utils.sendGestureBroadcast(this, false);
                            Utils.sendAdScreenBroadcast(this, true);
                        } catch (android.content.ActivityNotFoundException ex) {
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置音频面板显示
     */
    private void setAudioPanelVisible(boolean visible) {
        // Showing the audio panel also hides the soft keyboard, which clears keyboardShown.
        if (audioPanelView != null) {
            if (visible) {
                if (audioPanelView.getVisibility() == View.INVISIBLE
                    || audioPanelView.getVisibility() == View.GONE) {
                    hideKeyboard(desEditText);
                    audioPanelView.setVisibility(View.VISIBLE);
                }
            } else {
                if (audioPanelView.getVisibility() == View.VISIBLE) {
                    audioPanelView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 录音事件
     */
    private void initAudioPanel() {
        // The recorder is created with a listener that reports time, file and level back through
        // the static accessors. It starts from the restored file name, which may be null.
        audioRecorder = new AudioRecorder(EventPostGameCreateActivity.this, new EventPostGameAudioRecordListener(this));
        audioRecorder.setFileName(audioFile);
        audioPanelView = findViewById(R.id.audio_panel);
        audioIcon = (ImageView) findViewById(R.id.audio_icon);
        audioIcon.setVisibility(View.GONE);
        audioTimeText = (TextView) findViewById(R.id.audio_time_text);
        audioTimeText.setTextColor(getResources().getColor(
                R.color.text_color_black_dark));
        audioStatusText = (TextView) findViewById(R.id.audio_status_text);
        audioPlayButton = (ImageButton) findViewById(R.id.audio_play_button);
        audioPlayButton.setOnClickListener(this);
        audioDeleteText = (TextView) findViewById(R.id.audio_delete);
        audioDeleteText.setOnClickListener(this);

        // Only a restored recording changes the initial UI. Otherwise the layout's own default
        // state is kept.
        if (audioFile != null) {
            // a recording already exists: ready to play
            audioRecorder.setStates(257);
            desEditText.setFocusable(true);
            desEditText.setFocusableInTouchMode(true);
            audioPlayButton.setImageResource(R.drawable.ic_audio_play);
            // Example: audioTime 75000 ms gives 75 seconds, which formatDuration renders as
            // "01:15".
            audioTimeText.setText(formatDuration(audioTime / 1000));
            audioTimeText.setTextColor(getResources().getColor(
                    R.color.text_color_black_dark));
            audioStatusText.setVisibility(View.GONE);
            if (audioFile != null) {
                audioDeleteText.setVisibility(View.VISIBLE);
            } else {
                audioDeleteText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onAudioPlayClick() {
        // Both are null for topics without an audio panel, so clicks there are ignored.
        if (audioRecorder == null || audioPlayButton == null) {
            return;
        }
        switch (audioRecorder.getStates()) {
            case 260: // nothing recorded yet
                // After recording starts, stopMusicService is called, but only in this state and
                // not before playback.
                audioRecorder.startRecoder();
                stopMusicService();
                break;
            case 256: // recording
                audioRecorder.stopRecoder();
                break;
            case 257: // recorded
                audioRecorder.play();
                break;
            case 258: // playing
                audioRecorder.stop();
                break;
            case 259: // playback paused
                audioRecorder.play();
                break;
            default:
                break;
        }
    }

    /**
     * Resets only the recorder, the time and the widgets to the nothing-recorded state 260. The
     * audioFile field keeps its value unless setAudioFile is called.
     */
    private void deleteAudio() {
        if (audioRecorder != null) {
            audioTime = 0;
            audioRecorder.deleteAudio();
            audioRecorder.setStates(260);
            audioPlayButton.setImageResource(R.drawable.ic_audio_record);
            audioTimeText.setText(getResources().getString(R.string.str_audio_record_touch));
            audioTimeText.setTextColor(getResources().getColor(
                    R.color.text_color_black_dark));
            audioStatusText.setVisibility(View.VISIBLE);
            audioDeleteText.setVisibility(View.INVISIBLE);
        }
    }

    private void showDeleteAudioDialog() {
        // Only asks for confirmation. What happens on OK is decided by
        // EventPostGameExitDialogListener.
        BTDialog.showCommonDialog(this,
                R.string.str_prompt, R.string.str_audio_del_sure, null,
                true, R.string.str_cancel, R.string.str_ok,
                new EventPostGameExitDialogListener(this));
    }

    /**
     * Shows the recording volume as the play button's drawable level (1..13).
     */
    private void updateVolumeLevel(int level) {
        // Examples: level 0 becomes 1, 7 stays 7, and 20 is capped to 13. The level is applied
        // only when the button has a drawable.
        int drawableLevel = 13;
        if (audioPlayButton != null) {
            if (level == 0) {
                level = 1;
            }
            if (level <= 13) {
                drawableLevel = level;
            }
            if (audioPlayButton.getDrawable() != null) {
                audioPlayButton.getDrawable().setLevel(drawableLevel);
            }
        }
    }

    /**
     * Takes whole seconds and returns minutes and seconds, each padded to two digits, for
     * durations under an hour; the variable named hour holds the minutes. Examples: 5 gives
     * "00:05", 42 gives "00:42", 125 gives 125/60 = 2 and 125%60 = 5, so "02:05".
     */
    private String formatDuration(long duration) {
        String hour = null;
        String seconds = null;
        if (duration < 10) {
            hour = "00";
            seconds = "0" + duration;
        } else if (duration >= 10 && duration < 60) {
            hour = "00";
            seconds = "" + duration;
        } else if (duration >= 60) {
            long seconds1 = 0;
            seconds1 = duration / 60;
            if (seconds1 < 10) {
                hour = "0" + seconds1;
            } else if (seconds1 >= 10 && seconds1 < 60) {
                hour = "" + seconds1;
            }

            seconds1 = duration % 60;
            if (seconds1 < 10) {
                seconds = "0" + seconds1;
            } else if (seconds1 >= 10 && seconds1 < 60) {
                seconds = "" + seconds1;
            }
        }

        return hour + ":" + seconds;

    }

    private void loadVideoThumbnail() {
        if (photoPaths != null && photoPaths.size() > 0) {
            // Uses the last entry. Because video pick and capture clear the list first, that is
            // the only entry.
            String path = photoPaths.get(photoPaths.size() - 1);
            if (!TextUtils.isEmpty(path)) {
                Gson gson = GsonUtil.createGson();
                FileData fileData = null;
                try {
                    fileData = gson.fromJson(path, FileData.class);
                } catch (Exception e) {
                }

                if (fileData == null) {
                    // Local path: the system builds a mini-kind thumbnail from the video file. A
                    // null bitmap leaves the current image in place.
                    Bitmap bitmap = ThumbnailUtils
                            .createVideoThumbnail(
                                    photoPaths.get(photoPaths.size() - 1)
                                    , Images.Thumbnails.MINI_KIND);
                    if (bitmap != null) {
                        videoThumbView.setImageBitmap(bitmap);
                    }
                } else {
                    long fid = 0;
                    if (fileData.getFid() != null) {
                        fid = fileData.getFid();
                    }
                    // Requests an image fitted into a square whose side is the banner_item_height
                    // dimension.
                    String[] imageUrl = ImageUrlUtil.getFitinImageUrl(
                            fileData,
                            getResources().getDimensionPixelSize(R.dimen.banner_item_height),
                            getResources().getDimensionPixelSize(R.dimen.banner_item_height));
                    String url = null;
                    String fileString = null;
                    String video = null;
                    int height = 0;
                    if (imageUrl != null) {
                        url = imageUrl[0];
                        fileString = imageUrl[1];
                        // Index 2 marks the array's layout. Only when it equals "larger" are a
                        // video value at index 4 and a numeric height at index 5 read.
                        if ("larger".equals(imageUrl[2])) {
                            video = imageUrl[4];
                            height = Integer.parseInt(imageUrl[5]);
                        }
                    }
                    if (!TextUtils.isEmpty(fileString)) {
                        EventPostGameImageLoadListener listener = new EventPostGameImageLoadListener(this);
                        // Returns a bitmap at once only if one is available right away. Otherwise
                        // nothing is set here, and the listener is the only route by which a
                        // loaded image can arrive.
                        Bitmap bitmap = BTEngine.singleton().getImageLoader().getBitmapFitIn(fileString, url, video, height, fid,
                                listener, null);
                        if (bitmap != null) {
                            videoThumbView.setImageBitmap(bitmap);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the recorder and the thumb view only if they were created, since the topic action,
     * or a missing topic, decides which exist.
     */
    public void onDestroy() {
        super.onDestroy();
        if (audioRecorder != null) {
            audioRecorder.release();
            audioRecorder = null;
        }
        if (photoThumbView != null) {
            photoThumbView.unInit();
        }
        unRegisterDownloadObserver();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled on key up only when the matching key down arrived here. A release
            // left over from another screen is ignored.
            if (backPressed) {
                backPressed = false;
                handleBack();
            }
        }
        // Always reports the key-up event as unhandled.
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        // The down event still goes to the superclass. Any back action there happens separately
        // from the discard check in onKeyUp.
        return super.onKeyDown(keyCode, event);
    }

    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here must match those read in onCreate's bundle branch. The topic id is
        // included so the topic can be looked up again after recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("from_camera", fromCamera);
        outState.putBoolean("keybroad_show", keyboardShown);
        outState.putBoolean("is_modules_skip", skipModules);
        outState.putStringArrayList("photo", photoPaths);
        outState.putString("audio_file", audioFile);
        outState.putLong("audio_time", audioTime);
        if (desEditText != null) {
            // The description is read from the live field at save time, since desText is not
            // updated while the user types.
            desText = desEditText.getText().toString();
        }
        outState.putString("des", desText);
        outState.putString("topic_scope", topicScope);
        outState.putInt("topic_action", topicAction);
        outState.putInt("width", mediaWidth);
        outState.putInt("height", mediaHeight);
        outState.putLong("event_topic_id", topicId);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40 is the request code onThumbClick uses to launch LargeViewActivity. Cancelled results
        // and null data leave the list untouched.
        if (requestCode == 40) {
            if (data != null && resultCode == RESULT_OK) {
                ArrayList<String> picturePaths = data.getStringArrayListExtra("filename");
                if (picturePaths != null && picturePaths.size() > 0) {
                    // The returned list replaces photoPaths completely instead of being merged
                    // into it.
                    photoPaths = picturePaths;
                    if (photoThumbView != null) {
                        photoThumbView.setEventFiles(photoPaths);
                    }
                    setPhotoHintVisible(false);
                } else {
                    if (photoThumbView != null) {
                        photoThumbView.setEventFiles(null);
                    }
                    // An empty or missing result clears all photos and shows the count hint again.
                    photoPaths = null;
                    setPhotoHintVisible(true);
                }
            }
        }
    }

    private void handleBack() {
        // desEditText exists only after setContentView, so this is reached only after onCreate
        // found the topic.
        boolean des = TextUtils.isEmpty(desEditText.getText().toString());
        boolean photo = photoPaths == null || photoPaths.isEmpty();
        boolean audio = TextUtils.isEmpty(audioFile);
        // Finishes at once only when description, photos and recording are all empty. Any content
        // at all leads to the confirmation dialog instead.
        if (des && photo && audio) {
            finish();
        } else {
            showDiscardDialog();
        }
    }

    private void showDiscardDialog() {
        // Only shows the dialog. Whether the activity then finishes is decided in
        // EventPostGameDialogListener.
        BTDialog.showCommonDialog(this,
                R.string.str_prompt, R.string.str_event_give_up, null,
                true, R.string.str_cancel, R.string.str_ok,
                new EventPostGameDialogListener(this));
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean show = false;
        // Only ACTION_DOWN is handled. All other actions return false and pass through.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return show;
        // ignore touches while recording
        if (audioRecorder != null && audioRecorder.getStates() == 256)
            return show;
        if (v.getId() == R.id.edt_des) {
            // Returns false after showing the keyboard, so the EditText still receives the touch
            // and places the cursor.
            showKeyboardOn(desEditText);
        } else if (v.getId() == R.id.ll_thumb || v.getId() == R.id.ll_thumb_video
                || v.getId() == R.id.invite_thumb_button
                || v.getId() == R.id.thumb_delete) {
            // Example: with the keyboard open, the first tap on the video slot only hides it and
            // returns true, consuming the touch so no click fires. The next tap acts normally.
            if (keyboardShown) {
                hideKeyboard(desEditText);
                show = true;
            }
        }
        return show;
    }

    private void hideKeyboard(EditText editText) {
        if (editText != null) {
            // The flag is cleared before the IME call, whatever the IME actually does.
            keyboardShown = false;
            InputMethodManager input = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showKeyboardOn(EditText editText) {
        if (editText != null) {
            keyboardShown = true;
            InputMethodManager input = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            input.showSoftInput(editText, 0);
        }
    }

    /**
     * Example: with a cap of 3 and three entries, the tip is formatted with 3 and true is
     * returned. For video topics the cap is 0, so any non-empty list returns true.
     */
    private boolean showPhotoLimitTip() {
        boolean show = false;
        if (photoPaths != null && photoPaths.size() >= maxPhotoCount) {
            String tip = getResources().getString(R.string.color_tip_more,
                    photoPaths.size());
            CommonUI.showTipInfo(this, tip);
            show = true;
        }
        return show;
    }

    private void showPhotoOptionsForBaby() {
        // A non-zero baby id adds a third option at index 0 and shifts gallery and camera to
        // indexes 1 and 2. The listener receives the same array and the id so it can map the
        // chosen position back to an action.
        long babyId = getLastViewBaby();
        int len = 2;
        if (babyId != 0) {
            len++;
        }
        final String[] items = new String[len];
        if (len == 3) {
            items[2] = getString(R.string.str_take_photo);
            items[1] = getString(R.string.str_take_gallery);
            items[0] = getString(R.string.str_daily_put_on_desktop);
        } else {
            items[1] = getString(R.string.str_take_photo);
            items[0] = getString(R.string.str_take_gallery);
        }
        BTDialog.showListDialog(this, R.string.str_choose_photo, items, true,
                new EventPostGameVideoItemClickListener(this, items, babyId));
    }

    private void showPhotoOptionsNoCamera() {
        // Same layout as showPhotoOptionsForBaby, but offers single and multiple gallery picks
        // instead of the camera. onAdd uses it.
        long babyId = getLastViewBaby();
        int len = 2;
        if (babyId != 0) {
            len++;
        }
        final String[] items = new String[len];
        if (len == 3) {
            items[2] = getString(R.string.str_take_gallery_multiple);
            items[1] = getString(R.string.str_take_gallery);
            items[0] = getString(R.string.str_daily_put_on_desktop);
        } else {
            items[1] = getString(R.string.str_take_gallery_multiple);
            items[0] = getString(R.string.str_take_gallery);
        }
        BTDialog.showListDialog(this, R.string.str_choose_photo, items, true,
                new EventPostGameMediaItemClickListener(this, items, babyId));
    }

    @Override
    protected long getLastViewBaby() {
        // Keeps the last viewed baby when the user's right on it is 1. Otherwise it returns the
        // first baby in the list with that right, or 0 when there is none.
        BabyMgr mgr = BTEngine.singleton().getBabyMgr();
        Config config = BTEngine.singleton().getConfig();
        long bId = config.getLastViewBaby();
        BabyData baby = mgr.getBaby(bId);
        int right = Utils.getBabyRight(baby);
        // right 1: the user administers the baby
        if (right != 1) {
            long cid = 0;
            List<BabyData> babyList = mgr.getBabyList();
            if (babyList != null && !babyList.isEmpty()) {
                for (int i = 0; i < babyList.size(); i++) {
                    BabyData tmp = babyList.get(i);
                    if (tmp != null && tmp.getBID() != null) {
                        right = Utils.getBabyRight(tmp);
                        if (right == 1) {
                            cid = tmp.getBID();
                            break;
                        }
                    }
                }
            }
            // 0 here makes the photo menus show two items instead of three.
            bId = cid;
        }
        return bId;
    }

    private void takePhotoFromCamera() {
        fromCamera = true;
        // Marks the camera as the source before calling the base class capture. The result comes
        // back through onSelectPhoto.
        selectPhotoFromCamera(false);
    }

    private void selectGalleryPhotos() {
        fromCamera = false;
        // Requests only the remaining slots. Example: cap 1 with nothing chosen asks for 1, and
        // cap 3 with two chosen asks for 1.
        if (photoPaths != null) {
            selectPhotoFromGallery(maxPhotoCount - photoPaths.size(), true,
                    0, false);
        } else {
            selectPhotoFromGallery(maxPhotoCount, true, 0, false);
        }
    }

    public void onAdd() {
        // Called by the thumb view's add slot. The keyboard is hidden after the menu is requested.
        showPhotoOptionsNoCamera();
        hideKeyboard(desEditText);
    }

    /**
     * Returns true only when it actually hid the keyboard, letting the thumb view treat that touch
     * as consumed.
     */
    public boolean onAddTouch() {
        boolean hide = false;
        if (keyboardShown) {
            hideKeyboard(desEditText);
            hide = true;
        }
        return hide;
    }

    public void onThumbClick(int pos) {
        // A tap while the keyboard is up only closes it and does not open the photo.
        if (keyboardShown) {
            hideKeyboard(desEditText);
            return;
        }
        if (photoPaths == null || photoPaths.size() <= 0)
            return;
        Intent intent = new Intent(EventPostGameCreateActivity.this, LargeViewActivity.class);
        intent.putExtra("view_local_file", true);
        intent.putExtra("from_event", true);
        intent.putExtra("position", pos);
        intent.putStringArrayListExtra("filename", photoPaths);
        // The full list and the tapped position go to the large view. Its result comes back under
        // request code 40 to onActivityResult.
        startActivityForResult(intent, 40);
    }

    protected void onSelectPhoto(String path, long time) {
        // Appends one path, creating the list when needed. The time argument is not used here.
        if (path != null) {
            if (photoPaths == null)
                photoPaths = new ArrayList<>();
            photoPaths.add(path);
            if (photoThumbView != null) {
                photoThumbView.setEventFiles(photoPaths);
            }
            setPhotoHintVisible(false);
        }
    }

    /**
     * Appends every returned path in order. Times and orientations are not used here. A null or
     * empty list changes nothing.
     */
    protected void onSelectPhotoList(ArrayList<String> paths, long[] times,
            int[] orientations, int[] exifOrientations, boolean ordered) {
        if (paths == null || paths.size() <= 0)
            return;
        if (photoPaths == null)
            photoPaths = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            photoPaths.add(paths.get(i));
        }
        if (photoThumbView != null) {
            photoThumbView.setEventFiles(photoPaths);
        }
        setPhotoHintVisible(false);
    }

    /**
     * Appends the cloud keys themselves as entries, which createEventPost later reads as FileData
     * JSON. pathList is not used here.
     */
    protected void onSelectCloudPhotos(List<String> keys, ArrayList<String> pathList) {
        if (keys != null && keys.size() > 0) {
            if (photoPaths == null)
                photoPaths = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                photoPaths.add(keys.get(i));
            }
            if (photoThumbView != null) {
                photoThumbView.setEventFiles(photoPaths);
            }
            setPhotoHintVisible(false);
        }
    }

    /**
     * Clears before adding so only one video is ever held. The thumbnail is loaded before
     * refreshVideoPanel reveals the replace and delete buttons.
     */
    protected void onSelectCloudVideo(String keys) {
        if (!TextUtils.isEmpty(keys)) {
            if (photoPaths == null) {
                photoPaths = new ArrayList<>();
            } else {
                photoPaths.clear();
            }
            photoPaths.add(keys);
            loadVideoThumbnail();
            refreshVideoPanel();
        }
    }

    /**
     * Keeps the width, height and duration for createEventPost. thumbPath, uri and orientation are
     * not used here.
     */
    protected void onCaptureVideo(String captureFilePath, String thumbPath,
            Uri uri, int width, int height, long duration, int orientaion) {
        if (!TextUtils.isEmpty(captureFilePath)) {
            if (photoPaths == null) {
                photoPaths = new ArrayList<>();
            } else {
                photoPaths.clear();
            }
            mediaWidth = width;
            mediaHeight= height;
            videoDuration = duration;
            photoPaths.add(captureFilePath);
            loadVideoThumbnail();
            refreshVideoPanel();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the audio play and delete buttons register this activity as their click listener.
        // Other ids fall through.
        switch (view.getId()) {
            case R.id.audio_play_button:
                onAudioPlayClick();
                break;
            case R.id.audio_delete:
                showDeleteAudioDialog();
                break;
        }
    }

    @Override
    public long getDownloadId() {
        // Returns the superclass field mDownloadId.
        return mDownloadId;
    }

    private EventPost createEventPost() {
        // Items are collected by topic action, and the post is registered with EventMgr before it
        // is returned. A null return means the recording check failed and nothing was registered.
        EventPost eventPost = new EventPost();
        ArrayList<EventPostItem> items = new ArrayList<>();
        // item local flag: 0 remote file, 1 local file; item type: 0 photo, 1 video, 2 audio
        if (topicAction == 3) {
            if (photoPaths != null && photoPaths.size() > 0) {
                EventPostItem item = new EventPostItem();
                String path = photoPaths.get(0);
                if (!TextUtils.isEmpty(path)) {
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try {
                        // An entry that parses as FileData is a remote file and is sent as its raw
                        // JSON. Any other entry is treated as a local path and wrapped in
                        // LocalFileData.
                        fileData = gson.fromJson(path, FileData.class);
                    } catch (Exception e) {
                    }
                    if (fileData != null) {
                        item.setData(path);
                        item.setLocal(0);
                    } else {
                        LocalFileData video = new LocalFileData();
                        String fileType = Utils.getFileType(path);
                        Config config = BTEngine.singleton().getConfig();
                        int type = config.getFileTypeByExt(fileType);
                        video.setFileType(type);
                        // The local video's own path is used as both file and source path, without
                        // a temp upload copy. Its size comes from the last captured video.
                        video.setFilePath(path);
                        video.setSrcFilePath(path);
                        video.setWidth(mediaWidth);
                        video.setHeight(mediaHeight);
                        video.setFarm("event");
                        // The variable named checksum holds the JSON text of the LocalFileData.
                        String checksum = gson.toJson(video);
                        item.setData(checksum);
                        item.setLocal(1);
                    }
                }
                item.setType(1);
                items.add(item);
            }
        }

        if (topicAction == 2) {
            if (photoPaths != null && photoPaths.size() > 0) {
                for (int i = 0; i < photoPaths.size(); i++) {
                    String path = photoPaths.get(i);
                    if (!TextUtils.isEmpty(path)) {
                        EventPostItem item = new EventPostItem();
                        Gson gson = GsonUtil.createGson();
                        FileData fileData = null;
                        try {
                            fileData = gson.fromJson(path, FileData.class);
                        } catch (Exception e) {
                        }
                        if (fileData != null) {
                            item.setData(path);
                            item.setLocal(0);
                        } else {
                            LocalFileData photo = new LocalFileData();
                            String fileType = Utils.getFileType(path);
                            Config config = BTEngine.singleton().getConfig();
                            int type = config.getFileTypeByExt(fileType);
                            photo.setFileType(type);
                            // Local photos get a separate upload path under the event upload
                            // directory, while the original path is kept as the source.
                            String uploadPath = Utils
                                    .getUploadTempPath(path, Config.getUploadEventPath());
                            photo.setFilePath(uploadPath);
                            photo.setSrcFilePath(path);
                            // getImageSize returns the width at index 0 and the height at index 1.
                            int wh[] = Utils.getImageSize(path, true);
                            photo.setWidth(wh[0]);
                            photo.setHeight(wh[1]);
                            photo.setFarm("event");
                            String checksum = gson.toJson(photo);
                            item.setData(checksum);
                            item.setLocal(1);
                        }
                        item.setType(0);
                        items.add(item);
                    }
                }
            }
        }

        if (topicAction == 4
                || topicAction == 5) {
            if (audioRecorder != null) {
                String audio = audioRecorder.getFileName();
                if (!TextUtils.isEmpty(audio)) {
                    // Recording and playback are stopped first, so the file is finished before its
                    // size and duration are read.
                    audioRecorder.stopRecoder();
                    audioRecorder.stop();
                    File audioFile = new File(audio);
                    // Example: a missing file, or one of 800 bytes (under 1024), shows a tip and
                    // returns null. No post is built or added in that case.
                    if (!audioFile.exists() || audioFile.length() < 1024) {
                        CommonUI.showTipInfo(this, R.string.file_not_exist);
                        return null;
                    }
                    EventPostItem item = new EventPostItem();
                    LocalFileData audio0 = new LocalFileData();
                    String fileType = Utils.getFileType(audio);
                    Config config = BTEngine.singleton().getConfig();
                    int type = config.getFileTypeByExt(fileType);
                    audio0.setFileType(type);
                    audio0.setFilePath(audio);
                    audio0.setSrcFilePath(audio);
                    audio0.setFarm("event");
                    Uri uri = Uri.parse(audio);
                    // MediaPlayer.create returns null if the file cannot be opened, leaving the
                    // duration at 0. Otherwise the duration is in milliseconds and the player is
                    // released right away.
                    MediaPlayer player = MediaPlayer.create(this, uri);
                    int duration = 0;
                    if (player != null) {
                        duration = player.getDuration();
                        player.release();
                    }
                    audio0.setDuration(duration);
                    Gson gson = GsonUtil.createGson();
                    String checksum = gson.toJson(audio0);
                    item.setData(checksum);
                    item.setLocal(1);
                    item.setType(2);
                    items.add(item);
                }
            }
            // In audio topics the photo items follow the audio item, using the same local and
            // remote handling as the photo-only branch.
            if (photoPaths != null && photoPaths.size() > 0) {
                for (int i = 0; i < photoPaths.size(); i++) {
                    String path = photoPaths.get(i);
                    if (!TextUtils.isEmpty(path)) {
                        EventPostItem item = new EventPostItem();
                        Gson gson = GsonUtil.createGson();
                        FileData fileData = null;
                        try {
                            fileData = gson.fromJson(path, FileData.class);
                        } catch (Exception e) {
                        }
                        if (fileData != null) {
                            item.setData(path);
                            item.setLocal(0);
                        } else {
                            LocalFileData photo = new LocalFileData();
                            String fileType = Utils.getFileType(path);
                            Config config = BTEngine.singleton().getConfig();
                            int type = config.getFileTypeByExt(fileType);
                            photo.setFileType(type);
                            String uploadPath = Utils
                                    .getUploadTempPath(path, Config.getUploadEventPath());
                            photo.setFilePath(uploadPath);
                            photo.setSrcFilePath(path);
                            int wh[] = Utils.getImageSize(path, true);
                            photo.setWidth(wh[0]);
                            photo.setHeight(wh[1]);
                            photo.setFarm("event");
                            String checksum = gson.toJson(photo);
                            item.setData(checksum);
                            item.setLocal(1);
                        }
                        item.setType(0);
                        items.add(item);
                    }
                }
            }
        }
        String desc;
        desc = desEditText.getText().toString();
        // The post carries the current user's id, the topic id and the current time. Local flag 1
        // is set on the post itself, apart from each item's own flag.
        eventPost.setUid(BTEngine.singleton().getUserMgr().getUID());
        eventPost.setTid(topicId);
        eventPost.setCreateTime(new Date());
        eventPost.setDes(desc);
        eventPost.setLocal(1);
        eventPost.setItemList(items);
        // The post is handed to EventMgr here. Callers receive the same object only after it has
        // been added.
        BTEngine.singleton().getEventMgr().addEventPost(eventPost);

        return eventPost;
    }
}
