package com.dw.btime.shopping.treasury;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.library.api.ItemSource;
import com.bravero.webser.library.api.LibAlbum;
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
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumAnimHandler;
import unnamed.AlbumLoadListener;
import unnamed.AlbumDownloadListener;
import unnamed.AlbumRefreshClickListener;
import unnamed.AlbumDownloadClickListener;
import unnamed.AlbumDownloadThread;
import unnamed.AlbumWifiDialogListener;
import unnamed.AlbumImageLoadListener2;
import unnamed.AlbumBackListener2;
import unnamed.AlbumPlayTouchListener;
import unnamed.AlbumNextClickListener;
import unnamed.AlbumPlayToggleListener;
import unnamed.AlbumItemClickListener2;
import unnamed.AlbumServiceConnection;
import unnamed.AlbumPageMessageListener;
import unnamed.AlbumLoadedMessageListener;
import unnamed.AlbumItemAdapter;

public class TreasuryAlbumActivity extends BaseActivity implements AbsListView.OnScrollListener, MusicService.OnMusicPlayStateListener{
	private TitleBar titleBar;
	private ListView listView;
	/**
	 * Audio item shown in the player bar and used by scrollToCurrent; set by loadItems,
	 * markPlaying, onPlay and setCurrentItem, and may be null before the first load.
	 */
	private TreasuryAudioItem currentItem;
	
	/**
	 * Null until loadItems first runs; entries whose type is 1 are cast to TreasuryAudioItem
	 * everywhere in this class.
	 */
	private List<Common.Item> items = null;
	
	private Drawable playingDrawable;
	private Drawable titleDrawable;
	private AlbumItemAdapter adapter;
	private ServiceConnection serviceConnection;
	private MusicService musicService;
	
	private TextView favoriteText;
	private View loadingView;
	private View emptyView;
	private View bottomBar;
	private View playerBar;
	private TextView playerTitle;
	private ImageView playerListButton;
	private ImageView playPauseButton;
	
	/**
	 * True between onPause and onResume; exposed to the listeners through isPaused.
	 */
	private boolean paused = false;
	private boolean destroyed = false;
	/**
	 * Set by onScrollStateChanged: true while the list is flung or dragged, false once idle.
	 */
	private boolean scrolling = false;
	
	private String treasuryItemSecret;
	/**
	 * Like state the album had when its data arrived; finishWithResult compares it with liked to
	 * decide whether to return a result.
	 */
	private boolean albumLiked = false;
	/**
	 * Set only by finishWithResult so onStop does not move the service to the foreground while the
	 * activity is closing.
	 */
	private boolean finishing = false;
	private int albumId;
	private String albumDesc;
	private String albumTitle;
	private String albumPicture;
	/**
	 * Id returned by requestTreasuryAudios, or 0 if onCreate issued no request; readable and
	 * writable by the listeners through the static accessors.
	 */
	private int audioRequestId = 0;
	private boolean liked = false;
	/**
	 * Non-zero while a favorite request is pending; toggleFavorite does nothing until it is set
	 * back to 0 through setFavoriteRequestId.
	 */
	private int favoriteRequestId = 0;
	private int playbackAudioId = 0;
	private int albumSource;
	private boolean fromDownloadList = false;
	/**
	 * True when onCreate found audios for this album already held by TreasuryMgr, false when it
	 * had to request them.
	 */
	private boolean audioCached = false;
	/**
	 * Screen size in pixels, divided by the density when it is above 1; the height also excludes
	 * the title bar and dots indicator heights.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * When true, only the album id and secret are read from the Intent and the album details come
	 * from applyAlbum.
	 */
	private boolean moduleSkip = false;
	
	private ImageView blurBackground;
	private ImageView coverImage;
	private TextView favoriteButton;
	private TextView downloadButton;
	private TextView sourceText;
	private ImageView sourceIcon;
	private TextView countText;
	private ProgressDialog progressDialog3;
	
	/**
	 * Handler for message 102, which scheduleProgressUpdate posts while playing and onPaused,
	 * onStopped and onDestroy remove.
	 */
	@SuppressLint("HandlerLeak")
	private Handler progressHandler = new AlbumAnimHandler(this) ;

	// Accessors used by the listeners, handler and adapter in the unnamed package
	public static ListView getListView(TreasuryAlbumActivity activity) {
		return activity.listView;
	}

	public static List getItems(TreasuryAlbumActivity activity) {
		return activity.items;
	}

	public static AlbumItemAdapter getAdapter(TreasuryAlbumActivity activity) {
		return activity.adapter;
	}

	public static ImageView getBlurBackground(TreasuryAlbumActivity activity) {
		return activity.blurBackground;
	}

	public static ImageView getCoverImage(TreasuryAlbumActivity activity) {
		return activity.coverImage;
	}

	public static boolean isPaused(TreasuryAlbumActivity activity) {
		return activity.paused;
	}

	public static String getAlbumTitle(TreasuryAlbumActivity activity) {
		return activity.albumTitle;
	}

	public static int getAlbumId(TreasuryAlbumActivity activity) {
		return activity.albumId;
	}

	public static void setAudioRequestId(TreasuryAlbumActivity activity, int requestId) {
		activity.audioRequestId = requestId;
	}

	public static int getAudioRequestId(TreasuryAlbumActivity activity) {
		return activity.audioRequestId;
	}

	public static TextView getFavoriteText(TreasuryAlbumActivity activity) {
		return activity.favoriteText;
	}

	public static void setLiked(TreasuryAlbumActivity activity, boolean liked) {
		activity.liked = liked;
	}

	public static void setFavoriteRequestId(TreasuryAlbumActivity activity, int requestId) {
		activity.favoriteRequestId = requestId;
	}

	public static int getFavoriteRequestId(TreasuryAlbumActivity activity) {
		return activity.favoriteRequestId;
	}

	public static void setMusicService(TreasuryAlbumActivity activity, MusicService service) {
		activity.musicService = service;
	}

	public static MusicService getMusicService(TreasuryAlbumActivity activity) {
		return activity.musicService;
	}

	public static void setPlaybackAudioId(TreasuryAlbumActivity activity, int audId) {
		activity.playbackAudioId = audId;
	}

	public static int getPlaybackAudioId(TreasuryAlbumActivity activity) {
		return activity.playbackAudioId;
	}

	public static void setCurrentItem(TreasuryAlbumActivity activity, TreasuryAudioItem item) {
		activity.currentItem = item;
	}

	public static boolean isAudioCached(TreasuryAlbumActivity activity) {
		return activity.audioCached;
	}

	public static Drawable getPlayingDrawable(TreasuryAlbumActivity activity) {
		return activity.playingDrawable;
	}

	public static Drawable getTitleDrawable(TreasuryAlbumActivity activity) {
		return activity.titleDrawable;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Flurry.logEvent("Open Library Album");
        destroyed = false;
        // getWidth and getHeight return raw pixels; for example 1080 px at density 3.0 becomes 360
        // after the division below.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight() - getResources().getDimensionPixelSize(R.dimen.title_bar_height)
        		- getResources().getDimensionPixelSize(R.dimen.dots_indicator_height);
        DisplayMetrics dm = new DisplayMetrics();
    	display.getMetrics(dm);
    	float density = dm.density;
    	if(density > 1.0){
    		screenHeight = (int) (screenHeight / density);
    		screenWidth = (int) (screenWidth / density);
    	}
		playingDrawable = getResources().getDrawable(R.drawable.treasury_playing);
        playingDrawable.setBounds(0, 0, playingDrawable.getMinimumWidth(), playingDrawable.getMinimumHeight());
        titleDrawable = getResources().getDrawable(R.drawable.ic_playing_indicator);
        titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(), titleDrawable.getMinimumHeight());
        // Only the secret, the skip flag and the album id are read in every case; the other extras
        // are read only when moduleSkip is false.
        treasuryItemSecret = getIntent().getStringExtra("treasury_item_secret");
        moduleSkip = getIntent().getBooleanExtra("is_module_skip", false);
		albumId = getIntent().getIntExtra("treasury_album_id", 0);
        if (!moduleSkip) {
            albumPicture = getIntent().getStringExtra("treasury_album_pic");
            albumTitle = getIntent().getStringExtra("treasury_album_title");
            albumDesc = getIntent().getStringExtra("treasury_album_des");
            albumSource = getIntent().getIntExtra("treasury_album_source", 0);
            albumLiked = getIntent().getBooleanExtra("treasury_album_is_fav", false);
            fromDownloadList = getIntent().getBooleanExtra("from_treasury_download_list", false);
            // The local liked flag starts equal to the incoming state so finishWithResult can
            // detect a change.
            liked = albumLiked;
        }

		setContentView(R.layout.album_activity);
		titleBar = (TitleBar) findViewById(R.id.tb_album);
		titleBar.setTitle(albumTitle);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new AlbumBackListener2(this));
		playerBar = findViewById(R.id.rl_player_bar);
		playerBar.setOnTouchListener(new AlbumPlayTouchListener(this));
		playerTitle = (TextView) playerBar.findViewById(R.id.tv_title);
		playerListButton = (ImageView) playerBar.findViewById(R.id.iv_menu);
		playerListButton.setOnClickListener(new AlbumNextClickListener(this));
		playPauseButton = (ImageView) playerBar.findViewById(R.id.iv_play);
		playPauseButton.setOnClickListener(new AlbumPlayToggleListener(this));
		loadingView = findViewById(R.id.rl_loading);
		emptyView = findViewById(R.id.empty_hint);
		// The empty hint stays hidden until loadItems knows whether the album has any audios.
		setEmptyViewVisible(false, false);
		bottomBar = findViewById(R.id.ll_bottom);
		favoriteText = (TextView) bottomBar.findViewById(R.id.tv_favorite);
		listView = (ListView) findViewById(R.id.lv_album);
		listView.setOnScrollListener(this);
		// In skip mode the header needs album data that has not arrived yet, so applyAlbum adds it
		// later.
		if (!moduleSkip) {
            addAlbumHeader();
        }
		listView.setOnItemClickListener(new AlbumItemClickListener2(this));
		
		TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        // Three paths: skip mode asks for the album by id; cached audios are shown at once and
        // refreshed only when stale; otherwise the loading view stays up while the audios are
        // requested.
        if (moduleSkip) {
            audioCached = false;
            showState(1);
            treasuryMgr.requestAlbumById(albumId, treasuryItemSecret);
        } else {
            List<LibAudio> audios = treasuryMgr.getAudios(albumId);
            if (audios != null && !audios.isEmpty()) {
                audioCached = true;
                showState(0);
                loadItems();

                long lastRefreshTime = treasuryMgr.getAudioRefreshTime(albumId);
                // Integer division turns the elapsed milliseconds into whole days; a refresh made
                // 8 days ago gives 8 and triggers a new request, while 6 days and 23 hours gives 6
                // and does not.
                if ((System.currentTimeMillis() - lastRefreshTime)/24/60/60/1000 >= 7) {
                    audioRequestId = treasuryMgr.requestTreasuryAudios(albumId, albumPicture, albumTitle, true);
                }
            } else {
                audioCached = false;
                showState(1);
                audioRequestId = treasuryMgr.requestTreasuryAudios(albumId, albumPicture, albumTitle, true);
            }
        }
		// BIND_AUTO_CREATE starts the service if needed; the bound instance is stored through
		// setMusicService by the connection object, so musicService stays null until then.
		serviceConnection = new AlbumServiceConnection(this);
        bindService(
            new Intent(this, MusicService.class), 
            serviceConnection, Context.BIND_AUTO_CREATE);

        if (!moduleSkip) {
            loadCover();
        }
	}

	public static void callSyncPlayer(TreasuryAlbumActivity activity, boolean start) {
		activity.syncPlayer(start);
	}
	
	/**
	 * Does nothing until the service is bound. With start set, the service is first given this
	 * album and the current item's id, or 0 if there is no current item.
	 */
	private void syncPlayer(boolean start){
		if(musicService != null){
			int audId = (currentItem != null ? currentItem.audId : 0);
			if (start) {
				musicService.initMusicItem(albumId, audId, albumTitle, 0, true, false, false, false, false);
			}
			MusicService.State state = musicService.getState();
			// scheduleProgressUpdate itself also returns unless the state is Playing, so progress
			// updates start only for a non-empty playlist that is actually playing.
			if(!musicService.isPlayListEmpty()){
				scheduleProgressUpdate(state);
			}
			int msAudId = musicService.getAudId();
			// A service audio id of 0 or less means nothing is loaded, so the playing flags on the
			// list are left as they are.
			if(msAudId > 0){
				markPlaying(msAudId);
			}
			updatePlayerTitle();
		}
	}

	public static void callTogglePlay(TreasuryAlbumActivity activity) {
		activity.togglePlay();
	}

	/**
	 * Reads musicService directly, so it must only be reached once the service is bound. States
	 * other than Paused, Stopped and Playing leave playback and the icon unchanged.
	 */
	private void togglePlay(){
		MusicService.State state = musicService.getState();
		if(state == MusicService.State.Paused || state == MusicService.State.Stopped){
			// Resuming needs the network; without it only a tip is shown and the icon keeps its
			// paused look.
			if (Utils.networkIsAvailable(this)) {
				musicService.play();
				setPlayIcon(true);
			} else {
				CommonUI.showTipInfo(this, R.string.err_invalid_network);
			}
		}else if(state == MusicService.State.Playing){
			musicService.pause(false);
			setPlayIcon(false);
		}
	}


	/**
	 * Builds the dialog once and reuses it; it cannot be cancelled by the user, so only
	 * showProgressDialog(false) dismisses it.
	 */
	private void createProgressDialog() {
       if(progressDialog3 == null) {
           progressDialog3 = new ProgressDialog(this);
           progressDialog3.setCancelable(false);
           progressDialog3.setMessage(getResources().getString(R.string.waitbar_operating));
           progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
       }
	}

	public static void callShowProgressDialog(TreasuryAlbumActivity activity, boolean show) {
		activity.showProgressDialog(show);
	}

	/**
	 * Does nothing until createProgressDialog has run, and only switches when the shown state
	 * differs; any exception thrown by show or dismiss is ignored.
	 */
	private void  showProgressDialog(boolean show) {
		try{
           if (null != progressDialog3) {
               if (show) {
                   if (!progressDialog3.isShowing()) {
                       progressDialog3.show();
                   }
               } else {
                   if (progressDialog3.isShowing()) {
                       progressDialog3.dismiss();
                   }
               }
           }
		}catch (Exception e){

		}
	}

	public static Handler getProgressHandler(TreasuryAlbumActivity activity) {
		return activity.progressHandler;
	}

	public static void callApplyAlbum(TreasuryAlbumActivity activity, LibAlbum album) {
		activity.applyAlbum(album);
	}

	/**
	 * Fields the album leaves null keep their Intent values. liked is reset to albumLiked, so the
	 * album's like state replaces any earlier local one before the header is built and the cover
	 * loaded.
	 */
	private void applyAlbum(LibAlbum album){
		if(album != null){
			if(album.getPicture() != null) {
				albumPicture = album.getPicture();
			}
			if(album.getTitle() != null){
				albumTitle = album.getTitle();
				titleBar.setTitle(albumTitle);
			}
			if(album.getDes() != null){
				albumDesc = album.getDes();
			}
			if(album.getSource() != null){
				albumSource = album.getSource();
			}
			if(album.getLiked() != null){
				albumLiked = album.getLiked();
			}
			liked = albumLiked;
			addAlbumHeader();
			loadCover();
		}
	}

	public static void callUpdatePlayIcon(TreasuryAlbumActivity activity) {
		activity.updatePlayIcon();
	}

    private void updatePlayIcon() {
        if(musicService != null){
            setPlayIcon(musicService.getState() == MusicService.State.Playing);
        }
    }

	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/lib/audio/get", new AlbumPageMessageListener(this));
		registerMessageReceiver("/lib/album/get/by/id", new AlbumLoadedMessageListener(this));
        registerMessageReceiver("/lib/item/like", new AlbumLoadListener(this));
        registerMessageReceiver("/lib/item/unlike", new AlbumDownloadListener(this));
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if(musicService != null){
			// Moves the service out of the foreground while this screen is visible again; onStop
			// does the reverse when the app goes to the background.
			musicService.setUpStopForeground();
		}
		scrollToCurrent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	
	@Override
	protected void onStop(){
		super.onStop();
		if(musicService != null){
            // Keep the service in the foreground while the app is in the background
            if(!finishing && !Utils.isAppResume(this)){
            	musicService.setUpAsForeground();
            }
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 79 with RESULT_OK and data is the only result handled; the returned item id
        // and like flag are applied to the matching list item.
        if ((resultCode == RESULT_OK) && (requestCode == 79) && (data != null)) {
            int albumId = data.getIntExtra("treasury_item_id", 0);
            boolean liked = data.getBooleanExtra("treasury_item_liked", false);
            updateLiked(albumId, liked);
        }
	}
	
	@Override
	public void onDestroy(){
		// Item loads are cancelled while items still holds them, then the service is unbound,
		// pending handler messages are dropped, this activity is unregistered as a callback, and
		// the list and adapter are released.
		super.onDestroy();
		destroyed = true;
		cancelAudioLoads();
		if(serviceConnection != null){
			unbindService(serviceConnection);
			serviceConnection = null;
		}
		if(progressHandler != null){
			progressHandler.removeMessages(102);
			progressHandler.removeCallbacksAndMessages(null);
		}
		if(musicService != null){
			musicService.setUpStopForeground();
			musicService.unregisterCallback(this);
			musicService = null;
		}
		if(listView != null){
			listView.setAdapter(null);
		}
		adapter = null;
		if(items != null){
			items.clear();
		}
	}
	
	/**
	 * Only the first item whose audId matches is changed; with no match nothing changes but the
	 * adapter is still refreshed.
	 */
	private void updateLiked(int audId, boolean like){
		if(items == null){
			return;
		}
		for(int i = 0; i < items.size(); i++){
			Common.Item item = items.get(i);
			if(item != null){
				if(item.type == 1){
					if(((TreasuryAudioItem)item).audId == audId){
						((TreasuryAudioItem)item).liked = like;
						break;
					}
				}
			}
		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removing any pending 102 first keeps at most one queued, so repeated calls within 50 ms do
	 * not stack messages.
	 */
	private void scheduleProgressUpdate(MusicService.State state){
		if(state != MusicService.State.Playing){
			return;
		}
		if(progressHandler != null){
			progressHandler.removeMessages(102);
			progressHandler.sendEmptyMessageDelayed(102, 50);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// Back finishes through finishWithResult so the like result is set; false is returned for
		// every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finishWithResult();
        }
		return false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both fling and touch scrolling count as scrolling; any other state leaves the flag
		// unchanged.
		switch(scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				scrolling = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				scrolling = false;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrolling = true;
				break;	
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
	}

	public static void callUpdateFavoriteIcon(TreasuryAlbumActivity activity) {
		activity.updateFavoriteIcon();
	}
	
	/**
	 * Sets the favorite button icon from the local liked flag. The button must already exist,
	 * which means addAlbumHeader has run.
	 */
	private void updateFavoriteIcon(){
        if (liked) {
            Drawable top = getResources().getDrawable(R.drawable.activity_album_liked);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            favoriteButton.setCompoundDrawables(top, null, null, null);
        } else {
            Drawable top = getResources().getDrawable(R.drawable.activity_album_unliked);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            favoriteButton.setCompoundDrawables(top, null, null, null);
        }
        // The padding applies to both icons, so it is set once after either branch.
        favoriteButton.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.magin_s));
	}
	
	/**
	 * Each call inflates a new header and adds it to the list; because it is added as not
	 * selectable, it takes list position 0 and the audio rows start at position 1.
	 */
	private void addAlbumHeader(){
        LayoutInflater mInflater = LayoutInflater.from(this);
        View head = mInflater.inflate(R.layout.album_item_head, null);
        final TextView descView = (TextView)head.findViewById(R.id.tv_desc);
        if(!TextUtils.isEmpty(albumDesc)){
        	descView.setText(albumDesc);
        }else{
        	descView.setText("");
        }
        blurBackground = (ImageView)head.findViewById(R.id.iv_background);
        coverImage = (ImageView)head.findViewById(R.id.iv_cover);
        favoriteButton = (TextView)head.findViewById(R.id.tv_favorite);
        downloadButton = (TextView)head.findViewById(R.id.tv_download_all);
        sourceText = (TextView)head.findViewById(R.id.tv_source);
        sourceIcon = (ImageView)head.findViewById(R.id.iv_source_icon);
        // Albums from this source offer a download-all button instead of the source label and
        // icon; every other source shows the label and icon and hides the button.
        if(albumSource == ItemSource.QBB.getCode()){//qbb资源
            downloadButton.setVisibility(View.VISIBLE);
            sourceText.setVisibility(View.GONE);
            sourceIcon.setVisibility(View.GONE);
        }else{
            downloadButton.setVisibility(View.GONE);
            sourceText.setVisibility(View.VISIBLE);
            sourceIcon.setVisibility(View.VISIBLE);
        }
        countText = (TextView)head.findViewById(R.id.tv_count);
        // favoriteButton must be assigned before this call, since updateFavoriteIcon uses it
        // without a null check.
        updateFavoriteIcon();
        favoriteButton.setOnClickListener(new AlbumRefreshClickListener(this));
        downloadButton.setOnClickListener(new AlbumDownloadClickListener(this));
        listView.addHeaderView(head, null, false);
	}

	public static void callStartDownloadAll(TreasuryAlbumActivity activity) {
		activity.startDownloadAll();
	}

    /**
     * The blocking dialog is shown before the thread starts, so the user cannot act until it is
     * dismissed through showProgressDialog(false).
     */
    private void startDownloadAll(){
        createProgressDialog();
        showProgressDialog(true);
        new AlbumDownloadThread(this).start();
	}

	public static void callShowConfirmDialog(TreasuryAlbumActivity activity) {
		activity.showConfirmDialog();
	}

    /**
     * Asks for confirmation with OK and Cancel buttons; the choice is handled by the dialog
     * listener object.
     */
    private void showConfirmDialog() {
        BTDialog.showCommonDialog(this,
                R.string.str_prompt,
                R.string.str_download_all_by_wifi,
                null,
                false,
                R.string.str_ok,
                R.string.str_cancel,
                new AlbumWifiDialogListener(this));
    }

	public static void callSetPlayIcon(TreasuryAlbumActivity activity, boolean play) {
		activity.setPlayIcon(play);
	}
	
	private void setPlayIcon(boolean play){
		if(playPauseButton != null){
			if(play){
				playPauseButton.setImageResource(R.drawable.treasury_pause_on);
			}else{
				playPauseButton.setImageResource(R.drawable.treasury_play_on);
			}
		}
	}

	public static void callSetBottomBarVisible(TreasuryAlbumActivity activity, boolean showing) {
		activity.setBottomBarVisible(showing);
	}
	
	/**
	 * Changes visibility and plays the fade animation only on a real change, so repeated calls
	 * with the same value do not restart the animation.
	 */
	private void setBottomBarVisible(boolean showing){
		if(bottomBar != null){
			if(showing){
				if (bottomBar.getVisibility() == View.INVISIBLE || bottomBar.getVisibility() == View.GONE){
	        		bottomBar.setVisibility(View.VISIBLE);
	        		bottomBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	        	}
			}else{
				if(bottomBar.getVisibility() == View.VISIBLE){
					bottomBar.setVisibility(View.INVISIBLE);
					bottomBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
				}
			}
		}
	}

	public static void callToggleFavorite(TreasuryAlbumActivity activity) {
		activity.toggleFavorite();
	}
	
	/**
	 * The like flag and icon are switched at once, before the server replies, and the bottom bar
	 * shows which action was taken. The 5 passed with the album id goes unchanged to both
	 * requests.
	 */
	private void toggleFavorite(){
        if (favoriteRequestId == 0) {
            TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
            setBottomBarVisible(true);
            if(liked) {
            	favoriteText.setText(R.string.favorite_cancel);
                favoriteRequestId = treasuryMgr.requestRemoveFavorite(albumId, 5);
                liked = false;
            } else {
            	Flurry.logEvent("Favorite Library Album");
            	favoriteText.setText(R.string.favorite_done);
                favoriteRequestId = treasuryMgr.requestAddFavorite(albumId, 5);
                liked = true;
            }
            updateFavoriteIcon();
        }
	}

	public static void callLoadItems(TreasuryAlbumActivity activity) {
		activity.loadItems();
	}

    /**
     * Rebuilds items from TreasuryMgr's audio list, reusing an existing item when an audio with
     * the same id is found so its state carries over. Each reused item is removed from the old
     * list, so the later cancelAudioLoads only touches items that were dropped. For example, old
     * [A, B] and new [B, C] keep B's item, create one for C and cancel A's load. If TreasuryMgr
     * returns null, nothing changes.
     */
    private void loadItems(){
        TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        List<LibAudio> audios = treasuryMgr.getAudios(albumId);
        List<Common.Item> tempItems = new ArrayList<Common.Item>();
        if(audios != null){
            for(int i = 0; i < audios.size(); i++){
                TreasuryAudioItem item = null;
                LibAudio audio = audios.get(i);
                if(audio != null){
                    if(items != null){
                        int audId = -1;
                        // An audio with a null id gets -1, which matches an existing item only if
                        // that item's audId is also -1.
                        if (audio.getId() != null) {
                            audId = audio.getId().intValue();
                        }
                        for(int j = 0; j < items.size(); j++){
                            if(items.get(j) != null && items.get(j).type == 1){
                                if(((TreasuryAudioItem)items.get(j)).audId == audId){
                                    item = (TreasuryAudioItem)items.get(j);
                                    item.update(audio, albumPicture, albumTitle, albumId);
                                    items.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if(item == null){
                        item = new TreasuryAudioItem(audio, albumPicture, albumId, albumTitle, 1);
                    }
                    // first and last mark the edges of the new list, for example indices 0 and 2
                    // of three audios.
                    item.first = (i == 0);
                    item.last = i == (audios.size() - 1);
                    tempItems.add(item);
                }
            }
            cancelAudioLoads();
            items = tempItems;
            if(adapter == null){
                adapter = new AlbumItemAdapter(this, this);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            if(items != null && items.size() > 0){
                // If the service is not on this album, the first audio item becomes current;
                // otherwise the service's own current item is used.
                if(musicService == null || albumId != musicService.getAlbumId()){
                    for(int i = 0; i < items.size(); i++){
                        Common.Item listItem = items.get(i);
                        if(listItem != null && listItem.type == 1){
                             currentItem = (TreasuryAudioItem)listItem;
                             break;
                         }
                      }
                }else{
                    currentItem = musicService.getCurMusicItem();
                }
                setEmptyViewVisible(false, false);
            }else{
                setEmptyViewVisible(true, false);
            }
        }
    }

    /**
     * Only runs when both the title view and a current item exist; it sets the item's title with
     * the title indicator drawable on its left.
     */
    private void updatePlayerTitle(){
		if(playerTitle != null && currentItem != null){
			playerTitle.setText(currentItem.title);
			playerTitle.setCompoundDrawables(titleDrawable, null, null, null);
		}
	}

	/**
	 * The cached cover path is keyed by the MD5 of the picture URL, or by the album id if the
	 * digest could not be made. A bitmap that comes back right away is shown on the cover, and a
	 * box-blurred copy on the background.
	 */
	private void loadCover(){
		if(!TextUtils.isEmpty(albumPicture)){
			String path;
			String pictureMd5 = null;
			try {
				MD5Digest digest = new MD5Digest();
				pictureMd5 = digest.md5crypt(albumPicture);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			if(TextUtils.isEmpty(pictureMd5)){
				path = Config.getTreasuryCachePath() + File.separator + albumId + ".jpg";
			}else{
				path = Config.getTreasuryCachePath() + File.separator + pictureMd5 + ".jpg";
			}
			if(!TextUtils.isEmpty(path)){
                AlbumImageLoadListener2 loadListener = new AlbumImageLoadListener2(this);
				ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
				int thumbWidth = getResources().getDimensionPixelSize(R.dimen.treasury_cover_width);
				int thumbHeight = getResources().getDimensionPixelSize(R.dimen.treasury_cover_height);
				Bitmap bitmap = imageLoader.getImageThumbnail(path, albumPicture, thumbWidth, thumbHeight,
					    2, 0, loadListener, loadListener);
				if(bitmap != null){
					if(coverImage != null){
						coverImage.setImageBitmap(bitmap);
					}
					if(blurBackground != null){
						try {
							blurBackground.setImageBitmap(Utils.BoxBlurFilter(bitmap));
						} catch (OutOfMemoryException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}else{
			// With no picture URL the cover becomes flat light grey and the background a bundled
			// image.
			if(coverImage != null){
				coverImage.setImageDrawable(new ColorDrawable(0xFFF0F0F0));
			}
			if(blurBackground != null){
			    blurBackground.setImageResource(R.drawable.ic_bg_album);
			}
		}
	}

	public static void callShowState(TreasuryAlbumActivity activity, int loadState) {
		activity.showState(loadState);
	}

	// 1 shows the loading view; 2 and 3 leave it as it is; anything else hides it
	private void showState(int loadState){
		if(loadState == 1){
            loadingView.setVisibility(View.VISIBLE);
        }else if (loadState != 3 && loadState != 2){
            loadingView.setVisibility(View.GONE);
		}
	}

	public static void callSetEmptyViewVisible(TreasuryAlbumActivity activity, boolean visible, boolean network) {
		activity.setEmptyViewVisible(visible, network);
	}
	
	private void setEmptyViewVisible(boolean visible, boolean network){
        Utils.setEmptyViewVisible(emptyView, this, visible, network);
    }

	public static void callFinishWithResult(TreasuryAlbumActivity activity) {
		activity.finishWithResult();
	}

	/**
	 * A result is set only when the like state changed or the screen was opened from the download
	 * list; for example, opened liked and then unliked, it returns the album id with liked false.
	 */
	private void finishWithResult(){
		finishing = true;
		if(albumLiked != liked || fromDownloadList){
			Intent data = new Intent();
			data.putExtra("treasury_item_id", albumId);
			data.putExtra("treasury_item_liked", liked);
			setResult(RESULT_OK, data);
		}
		finish();
	}
	
	/**
	 * Items with loadState 1 have their loads cancelled; only when loadCancel reports success are
	 * the state reset to 0 and the tag cleared. Every other audio item just loses its tag.
	 */
	private void cancelAudioLoads(){
		if(items == null){
			return;
		}
		ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
		for(int i = 0; i < items.size(); i++){
			Common.Item item = items.get(i);
			if(item != null){
				if(item.type == 1){
					TreasuryAudioItem audioItem = (TreasuryAudioItem)item;
					if(audioItem.loadState == 1){
						if(imageLoader.loadCancel(audioItem.loadTag)){
							audioItem.loadState = 0;
							audioItem.loadTag = null;
						}
					}else{
						audioItem.loadTag = null;
					}
				}
			}
		}
	}

	public static void callSetPlayingIndicator(TreasuryAlbumActivity activity, TextView button, boolean playing) {
		activity.setPlayingIndicator(button, playing);
	}

	/**
	 * A fresh drawable is loaded for each playing row and also replaces the shared playingDrawable
	 * that getPlayingDrawable returns.
	 */
	private void setPlayingIndicator(TextView button, boolean playing){
		if(button != null){
			if(playing){
				playingDrawable = null;
				playingDrawable = getResources().getDrawable(R.drawable.treasury_playing);
				playingDrawable.setBounds(0, 0, playingDrawable.getMinimumWidth(), playingDrawable.getMinimumHeight());
				button.setCompoundDrawables(playingDrawable, null, null, null);
			}else{
				button.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	/**
	 * Sets isPlaying on every item whose audId matches and clears it on all other audio items;
	 * currentItem becomes the last match, or is left unchanged if none matches.
	 */
	private void markPlaying(int playbackAudId){
		if(items == null){
			return;
		}
			for(int i = 0; i < items.size(); i++){
				Common.Item item = items.get(i);
				if(item != null && item.type == 1){
					if(((TreasuryAudioItem)item).audId == playbackAudId){
						((TreasuryAudioItem)item).isPlaying = true;
						currentItem = (TreasuryAudioItem)item;
					}else{
						((TreasuryAudioItem)item).isPlaying = false;
					}
				}
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
	}
	
	@Override
	public void onPrepare() {
		
	}

	@Override
	public void onPlay(TreasuryAudioItem playing) {
		// The new item is stored before markPlaying and updatePlayerTitle, so the title and the
		// scroll position follow the track just started.
		currentItem = playing;
		scheduleProgressUpdate(MusicService.State.Playing);
		setPlayIcon(true);
		if(playing != null){
			markPlaying(playing.audId);
		}
		updatePlayerTitle();
		scrollToCurrent();
	}

	public static void callScrollToCurrent(TreasuryAlbumActivity activity) {
		activity.scrollToCurrent();
	}
	
	/**
	 * Selects the position of the current item in items, or 0 when there is no match, no current
	 * item or no items.
	 */
	private void scrollToCurrent(){
		int selection = 0;
		if(items != null && !items.isEmpty()){
			for(int i = 0; i < items.size(); i++){
				Common.Item item = items.get(i);
				if(item != null && item.type == 1){
					TreasuryAudioItem audioItem = (TreasuryAudioItem)item;
					if(currentItem != null && audioItem.audId == currentItem.audId){
						selection = i;
						break;
					}
				}
			}
		}
		if(listView != null){
			listView.setSelection(selection);
		}
	}
	
	@Override
	public void onStopped() {
		// Dropping message 102 stops the progress updates posted by scheduleProgressUpdate.
		setPlayIcon(false);
		if(progressHandler != null){
			progressHandler.removeMessages(102);
		}
	}

	@Override
	public void onPosition(int positionInSeconds) {
		
	}

	@Override
	public void onRemain(int remainInSeconds, long totalInSeconds) {
		
	}

	@Override
	public void onPaused() {
		// Like onStopped, this shows the play icon and drops any pending progress message.
		setPlayIcon(false);
		if(progressHandler != null){
			progressHandler.removeMessages(102);
		}
	}
}
