/*
 * Drives a full-screen player for one library audio item on top of a bound MusicService. onCreate
 * reads the launch extras, builds the controls and starts and binds the service. Until
 * setMusicService is called, musicService stays null, and most methods check for that. The many
 * static request and accessor methods let the listener classes in the unnamed package read the
 * private views and trigger private actions. Service callbacks (onPlay, onPaused, onStopped,
 * onPosition, onRemain) keep the title, cover, progress and timer text in step, and
 * finishWithResult reports the final like and pause state back to the caller.
 */
package com.dw.btime.shopping.treasury;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravero.webser.library.api.ItemSource;
import com.bravero.webser.library.api.LibAudio;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.TreasuryPlayListActionBar;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import unnamed.AudioPlayBackListener;
import unnamed.AudioPlayDialogListener;
import unnamed.AudioResumeDialogListener;
import unnamed.AudioCoverLoadListener;
import unnamed.SleepTimerItemListener;
import unnamed.PlayPauseClickListener;
import unnamed.PlaylistClickListener;
import unnamed.PrevClickListener;
import unnamed.NextClickListener2;
import unnamed.AudioDownloadClickListener;
import unnamed.PlayTimeClickListener;
import unnamed.PlayOrderClickListener;
import unnamed.MusicServiceConnection3;

/**
 * The activity is its own listener for seek bar drags, playback state changes from MusicService
 * and playlist row clicks, so all three interfaces share the fields below.
 */
public class TreasuryAudioPlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MusicService.OnMusicPlayStateListener, TreasuryPlayListActionBar.OnPlayListItemClickListener {
    private View controlPanel;
    private View bottomBar;
    private TitleBar titleBar;
    private TreasuryPlayListActionBar playListBar;
    private ImageView coverView;
    private ImageView blurBgView;
    private ImageView playButton;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView durationView;
    private TextView timerView;
    private TextView playModeView;

    /**
     * Compared with ItemSource.QBB's code in onCreate to pick the layout and to decide whether the
     * download button is shown.
     */
    private int audioSource;
    private int audioId;
    /**
     * Track length in the service's position units. It is the denominator in onPosition, so
     * progress is only drawn while it is positive.
     */
    private int duration;
     private int albumId;
    private String picUrl;
    private String audioTitle;
    private String albumTitle;
    private long bizId;
    /**
     * Passed to the playlist bar when it is first built.
     */
    private int screenHeight;
    /**
     * Favorite state at launch. liked starts equal to it and follows the playing item, and
     * finishWithResult compares the two.
     */
    private boolean isFav = false;
    /**
     * True while the user drags the seek bar, so service position updates do not move the thumb
     * under the finger.
     */
    private boolean seeking = false;
    private boolean liked = false;
    /**
     * Set just before finish() so onStop does not promote the service to the foreground while the
     * screen is closing.
     */
    private boolean finishing = false;
    private boolean fromParentAst = false;
    private boolean fromPgntMain = false;
    private boolean fromTreasurySearch = false;
    private boolean fromDownloadList = false;
    private boolean musicPlay = false;
    private boolean fromMainTreasury = false;
    /**
     * Tracks the last play or pause callback and is returned to the caller as
     * "treasury_audio_pause".
     */
    private boolean paused = false;
    private List<TreasuryAudioItem> playList;
    private ServiceConnection serviceConnection;
    private MusicService musicService;
    private int                         sideMargin;

    /**
     * Static accessors like this one expose private fields to the listener classes, which receive
     * only the activity instance.
     */
    public static ImageView getCoverView(TreasuryAudioPlayActivity activity) {
        return activity.coverView;
    }

    public static ImageView getPlayButton(TreasuryAudioPlayActivity activity) {
        return activity.playButton;
    }

    public static TextView getCurrentTimeView(TreasuryAudioPlayActivity activity) {
        return activity.currentTimeView;
    }

    public static TextView getTimerView(TreasuryAudioPlayActivity activity) {
        return activity.timerView;
    }

    public static ImageView getBlurBgView(TreasuryAudioPlayActivity activity) {
        return activity.blurBgView;
    }

    public static SeekBar getProgressBar(TreasuryAudioPlayActivity activity) {
        return activity.progressBar;
    }

    public static void setMusicService(TreasuryAudioPlayActivity activity, MusicService service) {
        activity.musicService = service;
    }

    public static MusicService getMusicService(TreasuryAudioPlayActivity activity) {
        return activity.musicService;
    }

    public static boolean isFromParentAst(TreasuryAudioPlayActivity activity) {
        return activity.fromParentAst;
    }

    public static boolean isFromPgntMain(TreasuryAudioPlayActivity activity) {
        return activity.fromPgntMain;
    }

    public static boolean isFromTreasurySearch(TreasuryAudioPlayActivity activity) {
        return activity.fromTreasurySearch;
    }

    public static boolean isFromDownloadList(TreasuryAudioPlayActivity activity) {
        return activity.fromDownloadList;
    }

    public static boolean isMusicPlay(TreasuryAudioPlayActivity activity) {
        return activity.musicPlay;
    }

    /**
     * Takes a raw List, so the element type is not checked here. It must be set before the first
     * showPlayList call, because the bar is built once from it.
     */
    public static void setPlayList(TreasuryAudioPlayActivity activity, List list) {
        activity.playList = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to false, 0 or null, so an audio id of 0 or a null title is
        // possible when the caller omits them.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        sideMargin = getResources().getDimensionPixelSize(R.dimen.biggest_padding);
        fromPgntMain = getIntent().getBooleanExtra("is_from_pgnt_main", false);
        fromMainTreasury = getIntent().getBooleanExtra("main_treasury_to_audio", false);
        bizId = getIntent().getLongExtra("bid", 0);
        audioSource = getIntent().getIntExtra("treasury_audio_source", 0);
        audioId = getIntent().getIntExtra("treasury_audio_id", 0);
        duration = getIntent().getIntExtra("treasury_audio_duration", 0);
        audioTitle = getIntent().getStringExtra("treasury_audio_title");
        albumTitle = getIntent().getStringExtra("treasury_album_title");
        picUrl = getIntent().getStringExtra("treasury_audio_pic");
        isFav = getIntent().getBooleanExtra("treasury_audio_is_fav", false);
        albumId =  getIntent().getIntExtra("treasury_album_id", 0);
        fromParentAst = getIntent().getBooleanExtra("from_parent_ast", false);
        fromTreasurySearch = getIntent().getBooleanExtra("from_treasury_search", false);
        fromDownloadList = getIntent().getBooleanExtra("from_treasury_download_list", false);
        musicPlay = getIntent().getBooleanExtra("treasury_music_play", false);
        // Because liked begins equal to isFav, a result is only forced by a like change if a later
        // onPlay item carries a different liked value.
        liked = isFav;

        setContentView(R.layout.tsy_activity_audio_play);

        coverView = (ImageView) findViewById(R.id.iv_audio_cover);
        blurBgView = (ImageView) findViewById(R.id.iv_bg_blur);
        // Runs before the title bar is set up, and needs picUrl and audioId, which were read just
        // above.
        loadCover();

        titleBar = (TitleBar) findViewById(R.id.rl_title_bar);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setTitle(audioTitle);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new AudioPlayBackListener(this));

        controlPanel = findViewById(R.id.ll_play);
        bottomBar = findViewById(R.id.rl_bottom_bar);

        progressBar = (SeekBar) findViewById(R.id.sb_position);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setProgress(0);

        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(new PlayPauseClickListener(this));

        currentTimeView = (TextView) findViewById(R.id.tv_cur_time);
        currentTimeView.setText(TreasuryAudioItemView.getDurationString(0));

        durationView = (TextView) findViewById(R.id.tv_duration);
        durationView.setText(TreasuryAudioItemView.getDurationString(duration));

        ImageView playListButton = (ImageView) findViewById(R.id.iv_play_list);
        playListButton.setOnClickListener(new PlaylistClickListener(this));

        ImageView prevButton = (ImageView) findViewById(R.id.iv_prev);
        prevButton.setOnClickListener(new PrevClickListener(this));

        ImageView nextButton = (ImageView) findViewById(R.id.iv_next);
        nextButton.setOnClickListener(new NextClickListener2(this));

        TextView downloadView = (TextView) findViewById(R.id.tv_download);
        downloadView.setOnClickListener(new AudioDownloadClickListener(this));

        timerView = (TextView) findViewById(R.id.tv_timer);
        timerView.setOnClickListener(new PlayTimeClickListener(this));

        playModeView = (TextView) findViewById(R.id.tv_order);
        playModeView.setOnClickListener(new PlayOrderClickListener(this));

        // For the QBB source the download action is shown, the timer is centered and the bottom
        // bar is hidden with INVISIBLE, which still keeps its space in the layout. Every other
        // source hides the download action with GONE and shows the bottom bar.
        if (audioSource == ItemSource.QBB.getCode()) {
            downloadView.setVisibility(View.VISIBLE);
            updateLayoutForSource(true);
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            downloadView.setVisibility(View.GONE);
            updateLayoutForSource(false);
            bottomBar.setVisibility(View.VISIBLE);
        }

        serviceConnection = new MusicServiceConnection3(this);
        Intent serviceIntent = new Intent(this, MusicService.class);
        // Starting the service before binding keeps it alive after unbindService in onDestroy, so
        // playback can continue once this screen is gone.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Rearranges the timer and play-mode labels inside their RelativeLayout. An addRule with a
     * subject of 0 clears that rule, so each branch removes the other branch's anchor: QBB centers
     * the timer with no margin, and other sources pin it left with sideMargin. Only the right
     * margin of the play-mode label changes.
     */
    private void updateLayoutForSource(boolean qbbSource) {
        if (timerView != null) {
            LayoutParams timerLp = (LayoutParams)timerView.getLayoutParams();
            // Falls back to fresh WRAP_CONTENT params if the view has none, so the rules can still
            // be applied.
            if (timerLp == null) {
                timerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            if (qbbSource) {
                timerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                timerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                timerLp.leftMargin = 0;

            } else {
                timerLp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                timerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                timerLp.leftMargin = sideMargin;
            }
            timerView.setLayoutParams(timerLp);
        }

        if (playModeView != null) {
            LayoutParams modLp = (LayoutParams)playModeView.getLayoutParams();
            if (modLp == null) {
                modLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            if (qbbSource) {
                modLp.rightMargin = 0;

            } else {
                modLp.rightMargin = sideMargin;
            }
            playModeView.setLayoutParams(modLp);
        }

    }

    public static void requestShowPlayList(TreasuryAudioPlayActivity activity) {
        activity.showPlayList();
    }

    private void showPlayList()
    {
        // Built lazily and only once, with the playList and audioId of that moment. Later calls
        // reuse the same bar and pass the current audioId to showActionBar.
        if (playListBar == null) {
            playListBar = new TreasuryPlayListActionBar(this, playList, audioId, controlPanel, screenHeight);
            playListBar.setListener(this);
        }

        // Reported as not playing while the service is unbound.
        boolean playing = false;
        if (musicService != null) {
            playing = (musicService.getState() == MusicService.State.Playing);
        }
        playListBar.showActionBar(audioId, playing);
    }

    public static void requestDownloadConfirm(TreasuryAudioPlayActivity activity) {
        activity.showDownloadConfirmDialog();
    }

    private void showDownloadConfirmDialog(){
        BTDialog.showCommonDialog(TreasuryAudioPlayActivity.this, R.string.str_prompt, R.string.str_treasury_file_missing,
                null, false, R.string.str_treasury_download_action, R.string.str_treasury_later,
                new AudioPlayDialogListener(this));
    }

    public static void requestDownload(TreasuryAudioPlayActivity activity) {
        activity.downloadCurMusic();
    }

    /**
     * Logs the event first. A download task is queued only when the service is bound and has a
     * current item, otherwise nothing happens and no tip is shown.
     */
    private void downloadCurMusic(){
        Flurry.logEvent("Download Library Audio");
        if (musicService != null) {
            TreasuryAudioItem item = musicService.getCurMusicItem();
            if (item != null) {
                BTEngine.singleton().getTreasuryMgr().insertDownMusic(item, false);
                CommonUI.showTipInfo(this, R.string.str_down_music_task);
            }
        }
    }

    public static boolean checkLocalFileMissing(TreasuryAudioPlayActivity activity) {
        return activity.isLocalFileMissing();
    }

    /**
     * Sticky flag: it is set to true below but never reset in this class, so once an album file
     * was found missing every later call returns true, even through the early exits.
     */
    boolean fileMissing = false;
    private boolean isLocalFileMissing(){
        // The scan only runs on a non-Wi-Fi connection and when not opened from the download list.
        // With no network, on Wi-Fi or from the download list, the cached flag is returned.
        if (fromDownloadList || !Utils.networkIsAvailable(this)
                || Utils.networkIsAvailable(this, ConnectivityManager.TYPE_WIFI)){
            return fileMissing;
        }
               
        // From here on musicService is dereferenced without a check, so callers must run this only
        // after the service is set.
        MusicService.State state = musicService.getState();
        // An item that is already playing or paused is not rechecked.
        if (state == MusicService.State.Playing || state == MusicService.State.Paused){
            return fileMissing;
        }

		TreasuryAudioItem item = null;
        MusicService.PlayMode playMode = musicService.getPlayMode();
        List<LibAudio> audios = BTEngine.singleton().getTreasuryMgr().getAudios(albumId);

		// In single-cycle mode, or when launched from the parent-assistant or search screens, only
		// one item is looked up. The single-cycle test comes first, so it wins when several of
		// these conditions hold.
		if (playMode == MusicService.PlayMode.singleCycle || fromParentAst || fromTreasurySearch){
            // only the selected audio is played, so only its local file is checked
            if (playMode == MusicService.PlayMode.singleCycle){
                if (audios != null){
                    for (int i = 0; i < audios.size(); i++) {
                        LibAudio audio = audios.get(i);
                        // getId() is unboxed for the == comparison, which is why the null check
                        // comes before it.
                        if (audio != null && audio.getId() != null && audio.getId() == audioId) {
                            item = new TreasuryAudioItem(audio, null, albumId, albumTitle,
                                    0);
                            break;
                        }
                    }
                }
			}else if (fromParentAst){
                item = BTEngine.singleton().getParentAstMgr().getTreasuryAudioItem();

			} else if (fromTreasurySearch){
                item = BTEngine.singleton().getTreasuryMgr().getTreasuryAudioItem();
			}
            // An empty localFilename means no local copy was recorded, and that does not count as
            // missing.
            if (item != null && !TextUtils.isEmpty(item.localFilename)){
                File file = new File(item.localFilename);
                if (!file.exists()){
                    fileMissing = true;
                    return fileMissing;
                }
            }
            return fileMissing;
        }
        
        // check whether any audio of the album has a local file that no longer exists
		if (audios != null){
            for (int i = 0; i < audios.size(); i++) {
                LibAudio audio = audios.get(i);
                if (audio != null) {
                    item = new TreasuryAudioItem(audio, null, albumId, albumTitle,
                                0);
                    if (!TextUtils.isEmpty(item.localFilename)){
                        File file = new File(item.localFilename);
                        if (!file.exists()){
                            fileMissing = true;
                            break;
                        }
                    }
                }
            }
        }

        return fileMissing;
    }

    public static void requestPlayConfirm(TreasuryAudioPlayActivity activity) {
        activity.showPlayConfirmDialog();
    }

    /**
     * Same prompt text as the download dialog, but its buttons offer to download again or to
     * stream online instead.
     */
    private void showPlayConfirmDialog(){
        BTDialog.showCommonDialog(TreasuryAudioPlayActivity.this, R.string.str_prompt, R.string.str_treasury_file_missing,
                null, false, R.string.str_treasury_download_again, R.string.str_treasury_play_online, new AudioResumeDialogListener(this));
    }

    public static void requestInitMusicItem(TreasuryAudioPlayActivity activity, boolean liked, boolean isMaternal, boolean fromParentAst, boolean fromTreasurySearch, boolean fromDownloadList) {
        activity.initMusicItem(liked, isMaternal, fromParentAst, fromTreasurySearch, fromDownloadList);
    }

    /**
     * Combines this activity's album, audio and biz ids with the caller's flags. musicService is
     * not null-checked here, so it must already be bound.
     */
    private void initMusicItem(boolean liked, boolean isMaternal, boolean fromParentAst, boolean fromTreasurySearch, boolean fromDownloadList){
        musicService.initMusicItem(albumId, audioId, albumTitle, bizId, liked, isMaternal, fromParentAst, fromTreasurySearch, fromDownloadList);
        return;
    }

    public static void requestSwitchPlayMode(TreasuryAudioPlayActivity activity) {
        activity.switchPlayMode();
    }

    /**
     * Cycles order → singleCycle → random → order. The label and icon show the mode being switched
     * to, for example order gives the cycle icon and text, then the service is set to singleCycle.
     * An unknown current mode leaves the icon null, which clears the drawable and passes null to
     * setPlayMode.
     */
    private void switchPlayMode() {
        if (musicService != null) {
            MusicService.PlayMode nextMode = null;
            Drawable icon = null;
            MusicService.PlayMode mode = musicService.getPlayMode();
            if (mode == MusicService.PlayMode.order) {
                nextMode = MusicService.PlayMode.singleCycle;
                icon = getResources().getDrawable(R.drawable.icon_treasury_order_cycle);
                playModeView.setText(R.string.str_order_cycle);
            } else if (mode == MusicService.PlayMode.singleCycle) {
                nextMode = MusicService.PlayMode.random;
                icon = getResources().getDrawable(R.drawable.icon_treasury_order_random);
                playModeView.setText(R.string.str_order_random);
            } else if (mode == MusicService.PlayMode.random) {
                nextMode = MusicService.PlayMode.order;
                icon = getResources().getDrawable(R.drawable.icon_treasury_order_once);
                playModeView.setText(R.string.str_order_once);
            }

            if (icon != null) {
                // setCompoundDrawables draws nothing without bounds, so the intrinsic minimum size
                // is applied first.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            }
            playModeView.setCompoundDrawables(icon, null, null, null);
            musicService.setPlayMode(nextMode);
        }
    }

    public static void requestRefreshPlayMode(TreasuryAudioPlayActivity activity) {
        activity.refreshPlayModeIcon();
    }

    /**
     * Uses the same mode-to-icon mapping as switchPlayMode, but for the service's current mode, so
     * the label can be synced without changing the mode. It requires musicService to be set.
     */
    private void refreshPlayModeIcon(){
        Drawable icon = null;
        MusicService.PlayMode mode = musicService.getPlayMode();
        if (mode == MusicService.PlayMode.order) {
            icon = getResources().getDrawable(R.drawable.icon_treasury_order_once);
            playModeView.setText(R.string.str_order_once);
        } else if (mode == MusicService.PlayMode.singleCycle) {
            icon = getResources().getDrawable(R.drawable.icon_treasury_order_cycle);
            playModeView.setText(R.string.str_order_cycle);
        } else if (mode == MusicService.PlayMode.random) {
            icon = getResources().getDrawable(R.drawable.icon_treasury_order_random);
            playModeView.setText(R.string.str_order_random);
        }
        if (icon != null) {
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }
        playModeView.setCompoundDrawables(icon, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is visible the service leaves the foreground state.
        if (musicService != null) {
            musicService.setUpStopForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The service goes to the foreground only when the screen is hidden without finishing and
        // Utils.isAppResume reports false.
        if (musicService != null && !finishing && !Utils.isAppResume(this)) {
            musicService.setUpAsForeground();
        }
    }

    @Override
    public void onDestroy() {
        // The binding is dropped before super.onDestroy. Afterwards the service is taken out of
        // the foreground and this listener is unregistered, with the reference cleared to null.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.onDestroy();
        if (musicService != null) {
            musicService.setUpStopForeground();
            musicService.unregisterCallback(this);
            musicService = null;
        }
        if (playListBar != null) {
            playListBar.uninit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up so the result extras are set before finishing. The method
        // returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    /**
     * The cached cover file is named after the MD5 of picUrl. If hashing throws, the name falls
     * back to audioId, e.g. <treasury cache>/<audioId>.jpg. Without a picUrl, or if the loader
     * returns no bitmap, both views show their default images.
     */
    private void loadCover() {
        if (!TextUtils.isEmpty(picUrl)) {
            String fileName = null;
            try {
                MD5Digest md5Digest = new MD5Digest();
                fileName = md5Digest.md5crypt(picUrl);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            String path = "";
            if (TextUtils.isEmpty(fileName)) {
                path = Config.getTreasuryCachePath() + File.separator + audioId + ".jpg";
            } else {
                path = Config.getTreasuryCachePath() + File.separator + fileName + ".jpg";
            }

            if (!TextUtils.isEmpty(path)) {
                AudioCoverLoadListener listener = new AudioCoverLoadListener(this);
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                int w = getResources().getDimensionPixelSize(R.dimen.treasury_audio_cover_max_w);
                int h = getResources().getDimensionPixelSize(R.dimen.treasury_audio_cover_max_h);
                // The listener instance fills both callback slots of the loader. A null return
                // shows the default images here.
                Bitmap bitmap = loader.getBitmapFitOut(path, picUrl, w, h, 0, listener, listener, true);
                if (bitmap != null) {
                    if (coverView != null) {
                        coverView.setImageBitmap(bitmap);
                    }
                    if (blurBgView != null) {
                        try {
                            // The blurred background is derived from the same bitmap. If the
                            // filter runs out of memory, the background is left as it was and the
                            // cover is still shown.
                            Bitmap blurBitmap = Utils.BoxBlurFilter(bitmap);
                            blurBgView.setImageBitmap(blurBitmap);
                        } catch (OutOfMemoryException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (coverView != null) {
                        coverView.setImageResource(R.drawable.icon_treasury_cover_default);
                    }
                    if (blurBgView != null) {
                        blurBgView.setImageResource(R.drawable.img_bg_audio_default);
                    }
                }
            }
        } else {
            if (coverView != null) {
                coverView.setImageResource(R.drawable.icon_treasury_cover_default);
            }
            if (blurBgView != null) {
                blurBgView.setImageResource(R.drawable.img_bg_audio_default);
            }
        }
    }

    public static void requestTimerDialog(TreasuryAudioPlayActivity activity) {
        activity.showTimerDialog();
    }

    /**
     * Uses the options from the treasury_timer_options array, and SleepTimerItemListener receives
     * the chosen row.
     */
    private void showTimerDialog() {
        BTDialog.showListDialog(this, R.string.str_play_time, getResources().getStringArray(R.array.treasury_timer_options), true, new SleepTimerItemListener(this));
    }

    public static void applyLimitCount(TreasuryAudioPlayActivity activity, int count) {
        activity.setLimitCount(count);
    }

    /**
     * A positive play-count limit turns off always-play. A count of 0 is still sent to the service
     * and shown in the limit text, but always-play is left untouched.
     */
    private void setLimitCount(int count) {
        if (musicService != null) {
            musicService.setLimitCount(count);
        }
        if (timerView != null) {
            timerView.setText(getResources().getString(R.string.str_play_limit_count, count));
        }
        if (count > 0) {
            setAlwaysPlay(false);
        }
    }

    public static void applyLimitTime(TreasuryAudioPlayActivity activity, long time) {
        activity.setLimitTime(time);
    }
    
    /**
     * The time limit is formatted like a track duration. As with counts, only a positive value
     * turns off always-play.
     */
    private void setLimitTime(long time) {
        if (musicService != null) {
            musicService.setLimitTime(time);
        }
        if (timerView != null) {
            timerView.setText(TreasuryAudioItemView.getDurationString(time));
        }
        if (time > 0) {
            setAlwaysPlay(false);
        }
    }

    public static void applyAlwaysPlay(TreasuryAudioPlayActivity activity, boolean enable) {
        activity.setAlwaysPlay(enable);
    }

    /**
     * Only enabling changes the label. When disabled, the text set by setLimitCount or
     * setLimitTime stays.
     */
    private void setAlwaysPlay(boolean enable) {
        if (musicService != null) {
            musicService.setAlwaysPlay(enable);
        }
        if (enable) {
            if (timerView != null) {
                timerView.setText(R.string.str_play_time_no_limit);
            }
        }
    }

    public static void requestFinish(TreasuryAudioPlayActivity activity) {
        activity.finishWithResult();
    }

    /**
     * finishing is set first so the onStop that follows finish() skips the foreground switch. A
     * result is only set if liked changed or the screen came from the main, download-list,
     * parent-assistant or search entry points; otherwise the caller gets the default result.
     * Example: launched with fav true from pgnt main with liked unchanged, so no result is set.
     */
    private void finishWithResult() {
        finishing = true;
        if (isFav != liked || fromMainTreasury || fromDownloadList || fromParentAst || fromTreasurySearch) {
            Intent intent = new Intent();
            intent.putExtra("treasury_item_id", audioId);
            intent.putExtra("treasury_item_liked", liked);
            intent.putExtra("treasury_audio_pause", paused);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    //OnMusicPlayStateListener impl
    @Override
    public void onPlay(TreasuryAudioItem item) {
        // Each new track replaces the id, picture, like state and duration, so later seeks, cover
        // loads and the finish result use it. With a null item, only the button and paused state
        // change.
        if (item != null) {
            audioId = item.audId;
            picUrl = item.picture;
            if (titleBar != null) {
                titleBar.setTitle(item.title);
            }
            liked = item.liked;
            duration = item.duration;
            if (durationView != null) {
                durationView.setText(TreasuryAudioItemView.getDurationString(duration));
            }
            loadCover();
            // An open playlist is updated to highlight the new track. A closed one picks up
            // audioId when it is next shown.
            if (playListBar != null
                    && playListBar.isShowing()) {
                playListBar.update(audioId, true);
            }
        }
        if (playButton != null) {
            playButton.setImageResource(R.drawable.icon_treasury_control_player_pause);
        }
        paused = false;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onPaused() {
        if (playButton != null) {
            playButton.setImageResource(R.drawable.icon_treasury_control_player_play);
        }
        paused = true;
    }

    @Override
    public void onStopped() {
        // Resets the play button and progress to zero, but paused keeps its last value.
        if (playButton != null) {
            playButton.setImageResource(R.drawable.icon_treasury_control_player_play);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(TreasuryAudioItemView.getDurationString(0));
        }
    }

    @Override
    public void onPosition(int position) {
        // Updates are dropped while the user drags. Because of that, onStopTrackingTouch must
        // clear seeking, or progress would freeze.
        if (!seeking) {
            if (currentTimeView != null) {
                currentTimeView.setText(TreasuryAudioItemView.getDurationString(position));
            }
            if (progressBar != null && duration > 0) {
                // Integer percentage of 0–100. Example: position 30000 with duration 120000 gives
                // 25. The product position*100 overflows int once position exceeds about 21.4
                // million.
                int percent = position *100 / duration;
                progressBar.setProgress(percent);
            }
        }
    }

    @Override
    public void onRemain(int remain, long time) {
        // A positive remaining count is shown first, then a positive remaining time overwrites it,
        // so time wins when both are set. When neither is positive, the time-over text is shown.
        if (remain > 0) {
            timerView.setText(getResources().getString(R.string.str_play_limit_count, remain));
        }
        if (time > 0) {
            timerView.setText(TreasuryAudioItemView.getDurationString(time));
        }
        if (remain <= 0 && time <= 0) {
            timerView.setText(R.string.str_time_over);
        }
    }

    //OnSeekBarChangeListener impl
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags preview a time; the service is not asked to seek until the drag
            // ends. Example: duration 200000 at progress 40 shows 80000.
            int updateTime = duration * progress / 100;
            if (currentTimeView != null) {
                currentTimeView.setText(TreasuryAudioItemView.getDurationString(updateTime));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // seeking is cleared before the seek so the next position callback moves the bar again.
        seeking = false;
        int progress = seekBar.getProgress();
        // Multiplying before dividing keeps the precision of short tracks. Example: progress 50
        // with duration 3601 gives 180050 / 100 = 1800.
        int seekTime = progress * duration / 100;
        if (musicService != null) {
            musicService.seekTo(seekTime);
        }
    }

    //OnPlayListItemClickListener impl
    @Override
    public void onItemClick(TreasuryAudioItem item) {
        // Playback switches by audio id. A click is ignored while the service is unbound, and the
        // UI changes once onPlay is called back.
        if (item != null && musicService != null) {
            musicService.play(item.audId);
        }
    }
}
