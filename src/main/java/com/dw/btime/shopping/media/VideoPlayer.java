/*
 * Plays a video in a VideoView with a controller overlay, from a local file, directly from a URI,
 * or through a loopback proxy that serves remote data while caching it to a temp file. The
 * constructor picks the mode from the local path, free storage, device model and SDK level. In
 * proxy mode it starts a socket thread, and runProxyServer accepts clients until destroyed is set
 * or the server socket closes. Helper classes reach private state only through the static
 * accessors. cacheLock guards cacheFile between the proxy shutdown and computeSeekTarget, and
 * onPause, onResume and onDestroy must follow the activity lifecycle.
 */
package com.dw.btime.shopping.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.VideoActionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;

import unnamed.PlayerHandler;
import unnamed.SeekCompleteListener;
import unnamed.ProgressUpdater;
import unnamed.ProgressSyncRunnable;
import unnamed.ControllerTouchListener;
import unnamed.SurfaceTouchListener;
import unnamed.PlaybackThread;
import unnamed.CacheWriterThread;
import unnamed.PrepareSourceRunnable;
import unnamed.LocalFileRunnable;
import unnamed.NoisyReceiver;
import unnamed.ProxyServerThread;

@SuppressLint("InlinedApi")
public class VideoPlayer implements MediaPlayer.OnCompletionListener, ImageLoader.OnLoadedListener, ControllerOverlay.Listener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private final VideoView       videoView;
	private Context               context;
	private Uri                   uri;
	/**
	 * Byte length of the remote content, -1 until helpers set it through setTotalSize;
	 * computeSeekTarget and the final rename of the temp file depend on it.
	 */
	private int                   totalSize;
	/**
	 * Carries the posts of progressChecker, resumeRunnable and the proxy status runnables; onPause
	 * and onError clear every pending post.
	 */
	private final Handler         progressHandler = new PlayerHandler(this);
	/**
	 * Wall-clock deadline in ms after which onResume pauses instead of resuming; Long.MAX_VALUE
	 * means it never expires.
	 */
	private long                  resumeTimeout = Long.MAX_VALUE;
	/**
	 * Position in ms restored by onResume; onPause overwrites it only when the current position is
	 * above zero.
	 */
	private int                   savedPosition = 0;

	private boolean suspended              = false;
	private boolean pausedByUser           = false;
	/**
	 * True between onSeekStart and onSeekEnd, and only when the duration is known; it stops
	 * updateTimes from overwriting the bar being dragged.
	 */
	private boolean seeking;
	private boolean controlsShown;
	/**
	 * Set by setLocalFile and setVideoUri so the next onResume skips restoring the saved position
	 * once.
	 */
	private boolean replayPending          = false;
	private boolean proxyEnabled;
	/**
	 * Cleared each time a seek is issued; helpers set it back through setSeekAllowed.
	 */
	private boolean seekAllowed            = true;
    private boolean paused                 = false;
	/**
	 * Volatile because the accept loop in runProxyServer reads it from another thread.
	 */
	private volatile boolean destroyed     = false;
	private boolean errored                = false;

	private String     localPath;
	private String     localHost;
	private int        localPort;
	/**
	 * Stays -1 when the URL had no explicit port.
	 */
	private int        remotePort  = -1;
	private String     host;

	private ServerSocket          proxyServerSocket      = null;
	/**
	 * Partially downloaded data kept in the temp file; runProxyServer opens it, and its close and
	 * null happen under cacheLock.
	 */
	private RandomAccessFile      cacheFile              = null;
	private final ControllerOverlay controllerOverlay;
	private final TextView        editView;
	private SocketAddress         socketAddress;
	private final NoisyReceiver   receiver;
	private OnVideoPlayErrorListener videoPlayErrorListener;

	public interface OnVideoPlayErrorListener{
		public void onVideoPlayError(int what, int extra);
	}

	public void setVideoPlayErrorListener(OnVideoPlayErrorListener videoPlayErrorListener) {
		this.videoPlayErrorListener = videoPlayErrorListener;
	}

	public int getTimeBarHeight(){
		if(controllerOverlay != null){
			// The constructor always creates a VideoControllerOverlay, so this cast holds.
			return ((VideoControllerOverlay)controllerOverlay).getTimeBarHeight();
		}else{
			return 0;
		}
	}

	public int getCurPos(){
		return videoView != null ? videoView.getCurrentPosition() : 0;
	}

	public void autoRotation(boolean autoRotation){
		if(controllerOverlay != null)
			controllerOverlay.autoRotation(autoRotation);
	}

	private final Runnable progressChecker = new ProgressUpdater(this);

	private final Runnable resumeRunnable = new ProgressSyncRunnable(this);

    /**
     * Chooses the playback source: an existing file at localPath wins over videoUri, file URIs
     * play directly, and remote URIs use the proxy only when every proxy condition below passes.
     * pos is used only in proxy mode, as the argument of status 0.
     */
    public VideoPlayer(View rootView, VideoActivity activity, Uri videoUri, Bundle savedInstance, boolean canReplay, String localPath, boolean supportProxy, long pos, TextView editView, ControllerOverlay.OnActionListener listener){
		this.context = activity.getApplicationContext();
		videoView = (VideoView) rootView.findViewById(R.id.video_view);
		uri = videoUri;
		totalSize = -1;
		this.editView = editView;
		controllerOverlay = new VideoControllerOverlay(context);
		((ViewGroup) rootView).addView(controllerOverlay.getView());
		controllerOverlay.setListener(this);
		controllerOverlay.setActionListener(listener);
		controllerOverlay.setCanReplay(canReplay);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnTouchListener(new ControllerTouchListener(this));
		rootView.setOnTouchListener(new SurfaceTouchListener(this));
		receiver = new NoisyReceiver(this, null);
		receiver.register();

		// Asks the stock music service to pause so its audio does not play over the video.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		activity.sendBroadcast(i);

		this.localPath = localPath;
		proxyEnabled = supportProxy;

		if(this.localPath == null){
			proxyEnabled = false;
		}else{
			File file = new File(this.localPath);
			if (file.exists()) {
				uri = Uri.fromFile(file);
			}
		}
		// A file URI, whether passed in or taken from localPath, is played directly and never
		// proxied.
		if ("file".equals(uri.getScheme())){
			videoView.setVideoPath(uri.getPath());
			proxyEnabled = false;
		}else{
			if(proxyEnabled){
				String tempPath = buildTempPath(this.localPath);
				File tempFile = new File(tempPath);
				// Without an existing temp file to reuse, the proxy needs at least 100*1024*1024 =
				// 104857600 bytes free on storage.
				if (!tempFile.exists() && Utils.getSDAvailableStore()<100*1024*1024){
					proxyEnabled = false;
				}
				// The proxy is turned off on SDK levels above 20 and on the H60-L01 model at level
				// 20 or below.
				if(Build.VERSION.SDK_INT > 20 || "H60-L01".equals(android.os.Build.MODEL) && Build.VERSION.SDK_INT <= 20) {
					proxyEnabled = false;
				}

				if(proxyEnabled) {
					try {
						localHost = "127.0.0.1";
						// Port 0 lets the system choose a free port, and the backlog is 1; the
						// socket is bound to the loopback address only.
						proxyServerSocket = new ServerSocket(0, 1, InetAddress.getByName(localHost));
						localPort = proxyServerSocket.getLocalPort();
					} catch (UnknownHostException e) {
						proxyEnabled = false;
						e.printStackTrace();
					} catch (IOException e) {
						proxyEnabled = false;
						e.printStackTrace();
					}
				}
			}
		}
		controllerOverlay.setLoadWhilePlaying(proxyEnabled);

		destroyed = false;
		// In proxy mode nothing is handed to the VideoView here; loading is shown and
		// progressChecker runs after 250 ms. A positive start position posts status 0 with that
		// position, otherwise a CacheWriterThread starts.
		if(proxyEnabled) {
			new PlaybackThread(this, "Socket monitor").start();
			controllerOverlay.showLoading();
			progressHandler.removeCallbacks(progressChecker);
			progressHandler.postDelayed(progressChecker, 250);
			if (pos > 0) {
				postProxyStatus(0, (int) pos);
			} else {
				new CacheWriterThread(this).start();
			}
		}else {
			videoView.setVideoURI(uri);
			// When restoring, playback is started and then suspended at once, so onResume's seekTo
			// and resume bring back the saved position; a failing suspend is ignored.
			if(savedInstance != null){
				savedPosition = savedInstance.getInt("video-position", 0);
				resumeTimeout = savedInstance.getLong("resumeable-timeout", Long.MAX_VALUE);
				videoView.start();
				try {
					videoView.suspend();
				} catch (Exception e) {

				}
				suspended = true;
			}else{
				startPlayback();
			}
		}
	}

	// Accessors used by the helper classes in the unnamed package.
	public static Context getContext(VideoPlayer player) {
		return player.context;
	}

	public static VideoView getVideoView(VideoPlayer player) {
		return player.videoView;
	}

	public static void setUri(VideoPlayer player, Uri uri) {
		player.uri = uri;
	}

	public static Uri getUri(VideoPlayer player) {
		return player.uri;
	}

	public static Handler getProgressHandler(VideoPlayer player) {
		return player.progressHandler;
	}

	public static ControllerOverlay getControllerOverlay(VideoPlayer player) {
		return player.controllerOverlay;
	}

	public static boolean isDestroyed(VideoPlayer player) {
		return player.destroyed;
	}

	public static String getLocalPath(VideoPlayer player) {
		return player.localPath;
	}

	public static int getRemotePort(VideoPlayer player) {
		return player.remotePort;
	}

	public static String getHost(VideoPlayer player) {
		return player.host;
	}

	public static int getLocalPort(VideoPlayer player) {
		return player.localPort;
	}

	public static String getLocalHost(VideoPlayer player) {
		return player.localHost;
	}

	public static SocketAddress getSocketAddress(VideoPlayer player) {
		return player.socketAddress;
	}

	public static void setTotalSize(VideoPlayer player, int totalSize) {
		player.totalSize = totalSize;
	}

	public static int getTotalSize(VideoPlayer player) {
		return player.totalSize;
	}

	public static Runnable getProgressChecker(VideoPlayer player) {
		return player.progressChecker;
	}

	public static Runnable getResumeRunnable(VideoPlayer player) {
		return player.resumeRunnable;
	}

	public static int callUpdateTimes(VideoPlayer player) {
		return player.updateTimes();
	}

	public static void callStartPlayback(VideoPlayer player) {
		player.startPlayback();
	}

	public static void callPausePlayback(VideoPlayer player) {
		player.pausePlayback();
	}

	public static void setSeekAllowed(VideoPlayer player, boolean seekAllowed) {
		player.seekAllowed = seekAllowed;
	}

	public static void callProbeContentLength(VideoPlayer player) {
		player.probeContentLength();
	}

	public static String callBuildTempPath(VideoPlayer player, String localPath) {
		return player.buildTempPath(localPath);
	}

	public static String callBuildProxyUrl(VideoPlayer player) {
		return player.buildProxyUrl();
	}

	public static void setCacheFile(VideoPlayer player, RandomAccessFile cacheFile) {
		player.cacheFile = cacheFile;
	}

	public static RandomAccessFile getCacheFile(VideoPlayer player) {
		return player.cacheFile;
	}

	public static Object getCacheLock(VideoPlayer player) {
		return player.cacheLock;
	}

	public static void callRunProxyServer(VideoPlayer player) {
		player.runProxyServer();
	}

	/**
	 * The keys must match the ones the constructor reads from savedInstance.
	 */
	public void onSaveInstanceState(Bundle outState){
		outState.putInt("video-position", savedPosition);
        outState.putLong("resumeable-timeout", resumeTimeout);
	}

	/**
	 * Also marks the player suspended so onResume restores the position; UnsatisfiedLinkError from
	 * suspend is swallowed as well.
	 */
	public void onPause(){
        paused = true;
        suspended = true;
		if(videoView!=null){
			int pos = videoView.getCurrentPosition();
			if (pos > 0) {
				savedPosition=pos;
			}
			try {
				videoView.suspend();
			}catch(Exception e){
			}catch(UnsatisfiedLinkError ule){
			}
		}
        // three minutes
        resumeTimeout = System.currentTimeMillis() + 180000L;
        // Drops every pending post, including progressChecker; onResume posts resumeRunnable
        // again.
        progressHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * With a saved position the video seeks and resumes, then pauses if the three-minute deadline
	 * passed or continues unless the user had paused. Any exception is swallowed.
	 */
	public void onResume(){
		try{
			if(suspended){
				if(!replayPending){
					videoView.seekTo(savedPosition);
					videoView.resume();
					if(System.currentTimeMillis() > resumeTimeout){
						pausePlayback();
					}else{
						if(!pausedByUser){
							resumePlayback();
						}
					}
				}else replayPending = false;
			}
			progressHandler.post(resumeRunnable);
			paused = false;
		}catch(Exception e){
		}
	}

	/**
	 * Closing the server socket makes the blocked accept in runProxyServer throw, which ends its
	 * loop and runs the cache cleanup.
	 */
	public void onDestroy(){
		destroyed = true;

		if (proxyServerSocket != null) {
			try {
				proxyServerSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		videoView.stopPlayback();
		receiver.unregister();
	}

	/**
	 * Returns the position shown on the bar, or 0 when the bar is not updated because a seek is
	 * running, the controls are hidden or nothing is playing.
	 */
	private int updateTimes(){
		int cur=0;
		if(!seeking && controlsShown && videoView.isPlaying()){
			cur = videoView.getCurrentPosition();
            int total = videoView.getDuration();
            // When total is 0 this gives NaN or Infinity rather than an exception, and no branch
            // below uses it.
            float ratio = (float)cur / total;
            // Short clips snap to the end once far enough in: total 1500 with cur 700 gives a
            // ratio of 0.467, at least 0.45, so 1500 is shown. With total 10000 and cur 9300 the
            // ratio 0.93 passes 0.92. Totals of 20000 or more are shown unchanged.
            if(total > 0 && total <= 2000){
                if(ratio >= 0.45F)
                    cur = total;
            }else if(total > 2000 && total <= 3000){
                if(ratio >= 0.6F)
                    cur = total;
            }else if(total > 3000 && total <= 4000){
                if(ratio >= 0.7F)
                    cur = total;
            }else if(total > 4000 && total <= 5000){
                if(ratio >= 0.75F)
                    cur = total;
            }else if(total > 5000 && total <= 6000){
                if(ratio >= 0.8F)
                    cur = total;
            }else if(total > 6000 && total < 20000){
                if(ratio >= 0.92F)
                    cur = total;
            }
			controllerOverlay.setTimes(cur, total);
		}
		return cur;
	}

    /**
     * Network schemes show loading and schedule progressChecker after 250 ms, while other schemes
     * show playing at once; either way the user pause flag is cleared.
     */
    private void startPlayback(){
        final String scheme = uri.getScheme();
        if("http".equalsIgnoreCase(scheme) || "rtsp".equalsIgnoreCase(scheme)){
	        controllerOverlay.showLoading();
	        progressHandler.removeCallbacks(progressChecker);
	        progressHandler.postDelayed(progressChecker, 250);
        }else{
	        controllerOverlay.showPlaying();
        }
	    videoView.start();
	    updateTimes();
	    pausedByUser = false;
    }

	private void resumePlayback(){
		videoView.start();
		controllerOverlay.showPlaying();
		updateTimes();
		pausedByUser = false;
	}

	/**
	 * Does not set pausedByUser; callers set it only for pauses the user asked for.
	 */
	private void pausePlayback(){
		videoView.pause();
		controllerOverlay.showPaused();
	}

	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2){
		errored = true;
		destroyed = true;
		if (localPath != null) {
			File file = new File(localPath);
			if (file.exists()) {
				file.delete();
			}
		}
		progressHandler.removeCallbacksAndMessages(null);
		controllerOverlay.showErrorMessage("");
		if(videoPlayErrorListener != null){
			videoPlayErrorListener.onVideoPlayError(arg1, arg2);
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer player){
		videoView.seekTo(0);
		int total = videoView.getDuration();
		controllerOverlay.setTimes(0, total);
		controllerOverlay.showEnded();
		onCompletion();
	}

	/**
	 * Empty hook for subclasses, called after each completed play.
	 */
	public void onCompletion(){}

	@Override
	public void onPlayPause(){
		if(videoView.isPlaying()){
			pausePlayback();
			pausedByUser = true;
		}else{
			resumePlayback();
		}
	}

	public void seekManual(int pos){
		if(videoView != null){
			videoView.seekTo(pos);
		}
	}

	@Override
	public void onSeekStart(){
		// With an unknown duration seeking stays false, so updateTimes keeps running during a
		// drag.
		if(videoView.getDuration()>0)
			seeking=true;
	}

	@Override
	public void onSeekMove(int time){
		// Only one seekTo is issued until setSeekAllowed sets the flag back.
		if(seekAllowed){
			seekAllowed = false;
			if (proxyEnabled) {
				// Proxy seeks are limited to what is already cached, through computeSeekTarget.
				videoView.seekTo(computeSeekTarget(time));
			} else {
				videoView.seekTo(time);
			}
		}
	}

	@Override
	public void onSeekEnd(int time){
		seeking=false;
		if(seekAllowed){
			seekAllowed = false;
			if(proxyEnabled){
				videoView.seekTo(computeSeekTarget(time));
			}else{
				videoView.seekTo(time);
			}
		}
		updateTimes();
	}

	/**
	 * Example with duration 100000 ms, totalSize 10000000 and 4000000 bytes loaded: maxDur is
	 * 40000. A request for 60000 becomes 40000 - 5000 = 35000, and one for 20000 becomes 15000. A
	 * fully loaded file keeps the requested time, and an unknown duration or size gives 0.
	 */
	private int computeSeekTarget(int time){
		int target = 0;
		int total = videoView.getDuration();
		if(total > 0) {
			if (totalSize > 0) {
				target = time;
				long loaded = 0;
				if (cacheFile != null) {
					synchronized (cacheLock) {
						// Checked again under the lock because runProxyServer closes and nulls the
						// file at shutdown.
						if (cacheFile != null) {
							try {
								loaded = cacheFile.length();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// With no open cache, a finished file at localPath is used as the loaded size.
					File f = new File(localPath);
					if (f != null && f.exists()) {
						loaded = f.length();
					}
				}
				if (loaded != totalSize) {
					// loaded is a long, so the product is computed in long arithmetic and does not
					// overflow int.
					int maxDur = (int) (loaded * total / totalSize);
					if (time <= maxDur) {
						target = time;
					} else {
						target = maxDur;
					}
					target = Math.max(0, target - 5 * 1000);
				}
			}
		}
		return target;
	}
    
	@Override
	public void onShown(){
		controlsShown=true;
		updateTimes();
	}

	@Override
	public void onHidden(){
		controlsShown=false;
	}

	@Override
	public void onReplay(){
		if(errored){
			errored = false;
			proxyEnabled = false;
			videoView.setVideoURI(uri);
		}else{
			if(proxyEnabled && localPath != null) {
				File file = new File(localPath);
				if (file.exists()) {
					uri = Uri.fromFile(file);
					videoView.setVideoPath(uri.getPath());
					proxyEnabled = false;
				}
			}
		}
		videoView.seekTo(0);
	    startPlayback();
	}

	/**
	 * Repeated key events do nothing but report whether the key is a media key. Next and previous
	 * are consumed without acting.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean processed=true;
		if(event.getRepeatCount() > 0) return isMediaKeyCode(keyCode);
		switch(keyCode){
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				if(videoView.isPlaying()){
					pausePlayback();
					pausedByUser = true;
				}else{
					resumePlayback();
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				if(!videoView.isPlaying()){
					resumePlayback();
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				if(videoView.isPlaying()){
					pausePlayback();
					pausedByUser = true;
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				break;
			default:
				processed=false;
		}
		return processed;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event){
		return isMediaKeyCode(keyCode);
	}

	private static boolean isMediaKeyCode(int keyCode){
		return keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
	}

	/**
	 * Queues a PrepareSourceRunnable on progressHandler with a status code and argument.
	 */
	private void postProxyStatus(int what, int arg) {
		progressHandler.post(new PrepareSourceRunnable(this, what, arg));
	}
	/**
	 * Makes at most three attempts while the reported length is not positive, with a 20 s connect
	 * and 30 s read timeout; an exception stops the retries. It posts status 3 when no length was
	 * found, otherwise status 0 with the length.
	 */
	private void probeContentLength() {
		HttpURLConnection con = null;
		int len = 0;
		int retry = 3;
		try {
			while (retry-- > 0 && len <= 0) {
				con = (HttpURLConnection) new URL(uri.toString()).openConnection();
				con.setConnectTimeout(20000);
				con.setReadTimeout(30000);
				con.setRequestProperty("RANGE", "bytes=0-");
				len = con.getContentLength();
				if (len <= 0) {
					con.disconnect();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
			try {
				finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		postProxyStatus(len <= 0 ? 3 : 0, len);
	}
	/**
	 * For example "/a/v.mp4" gives "/a/v.mp4.vp-tmp"; runProxyServer renames it back to localPath
	 * once complete.
	 */
	private String buildTempPath(String localPath) {
		return localPath + ".vp-tmp";
	}
	private String buildProxyUrl() {
		String temp = uri.toString();
		URI u = URI.create(temp);
		host = u.getHost();
		if (u.getPort() != -1) {
			socketAddress = new InetSocketAddress(host, u.getPort());
			remotePort = u.getPort();
			return temp.replace(host + ":" + u.getPort(), localHost + ":" + localPort);
		}
		socketAddress = new InetSocketAddress(host, 80);
		remotePort = -1;
		return temp.replace(host, localHost + ":" + localPort);
	}
	public void startTimeBarAnimation(VideoActionBar videoActionBar){
		if(controllerOverlay != null && controllerOverlay instanceof VideoControllerOverlay)
			((VideoControllerOverlay)controllerOverlay).startHideTimeBarAnimation(videoActionBar);
	}

	public boolean isTimeBarVisible(){
		if(controllerOverlay != null && controllerOverlay instanceof VideoControllerOverlay)
			return ((VideoControllerOverlay)controllerOverlay).isTimeBarVisible();
		return false;
	}
	public void setMoreBtnVisible(boolean visible){
		if(controllerOverlay != null && controllerOverlay instanceof VideoControllerOverlay)
			((VideoControllerOverlay)controllerOverlay).setMorebtnVisible(visible);
	}
	public void hideByConfigChanged(){
		if(controllerOverlay != null && controllerOverlay instanceof VideoControllerOverlay)
			((VideoControllerOverlay)controllerOverlay).hideOnTouch();
	}

	/**
	 * Reuses an existing temp file, so a partial cache carries over, or creates a new one; an open
	 * failure leaves cacheFile null.
	 */
	private void runProxyServer() {
		String tempPath = buildTempPath(localPath);
		File tempFile = new File(tempPath);
		if (tempFile != null && tempFile.exists()) {
			try {
				cacheFile = new RandomAccessFile(tempFile, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			try {
				tempFile.createNewFile();
				cacheFile = new RandomAccessFile(tempFile, "rw");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Each client connection gets its own numbered thread. The loop ends once destroyed is
		// set or the server socket has been closed, which makes accept throw.
		for(int localNumber=0; !destroyed; ){
			try{
				Socket proxyClient = proxyServerSocket.accept();
				// A connection accepted after destroyed was set is closed rather than served.
				if (!destroyed) {
					new ProxyServerThread(this, proxyClient, "proxy " + localNumber, localNumber).start();
					++localNumber;
				} else {
					if (proxyClient != null) {
						proxyClient.close();
					}
				}
			} catch(IOException e){
				e.printStackTrace();
				Log.e("VideoPlayer", e.toString());
				if (proxyServerSocket.isClosed()) {
					break;
				}
			}
		}

		synchronized (cacheLock) {
			if (cacheFile != null) {
				try {
					cacheFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				cacheFile = null;
			}
			File f = new File(tempPath);
			// Only a complete cache, whose length equals totalSize, is renamed to localPath; a
			// partial one stays as the temp file for reuse.
			if (f != null && f.exists() && f.length() == totalSize) {
				f.renameTo(new File(localPath));
			}
		}
	}

	/**
	 * Declared after its uses, but instance initializers run before the constructor body, so it is
	 * set before any thread can use it.
	 */
	private Object cacheLock = new Object();
	/**
	 * Switches to a local file: disables the proxy, closes its server socket, which ends
	 * runProxyServer, and plays from the start. Null or empty paths are ignored.
	 */
	public void setLocalFile(String localPath) {
		if (!TextUtils.isEmpty(localPath)) {
			proxyEnabled = false;
			if (proxyServerSocket != null) {
				try {
					proxyServerSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			replayPending = true;
			this.localPath = localPath;
			videoView.stopPlayback();
			videoView.setVideoPath(this.localPath);
			startPlayback();
			videoView.seekTo(0);
		}
	}
	/**
	 * Same switch as setLocalFile but plays the given URL directly; a null or empty url is
	 * ignored.
	 */
	public void setVideoUri(String localPath, String url) {
		if (!TextUtils.isEmpty(url)) {
			proxyEnabled = false;
			if (proxyServerSocket != null) {
				try {
					proxyServerSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			replayPending = true;
			this.localPath = localPath;
			uri = Uri.parse(url);
			videoView.stopPlayback();
			videoView.setVideoURI(uri);
			startPlayback();
			videoView.seekTo(0);
		}
	}

	@Override
	public void onLoad(Object userData, String localPath, int version, Bitmap bm) {
		if (progressHandler != null) {
			progressHandler.post(new LocalFileRunnable(this, localPath));
		}
	}

	@Override
	public void onProgress(String localPath, int progress, int max) {

	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
	}
	@Override
	public boolean isPointerInEdit(int x,int y){
		if(editView != null && editView.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			editView.getLocationOnScreen(location);
			int width = editView.getMeasuredWidth();
			int height = editView.getMeasuredHeight();
			Rect rect = new Rect(location[0],location[1],location[0]+width,location[1]+height);
			return rect.contains(x, y);
		}
		return false;
	}
}
