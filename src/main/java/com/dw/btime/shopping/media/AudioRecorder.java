/*
 * Keeps one MediaRecorder for capture and one reusable MediaPlayer for playback, with a single int
 * state that the screen and the helper classes both read and write. startRecoder stops any
 * playback and posts AudioRecorderStartTask to the handler. doStartRecording does the actual setup
 * and starts a one-second Timer for elapsed time plus the volumeTask loop on the handler.
 * stopRecoder ends both loops before releasing the recorder and keeps fileName so play can load
 * that file. The helper classes reach private fields through the static accessors, and release
 * tears everything down, clearing every pending handler task.
 */
package com.dw.btime.shopping.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.dw.btime.shopping.engine.Config;

import java.io.File;
import java.util.Timer;

import unnamed.AudioRecorderCompletionListener;
import unnamed.AudioRecorderHandler;
import unnamed.AudioRecorderInfoListener;
import unnamed.AudioRecorderProgressTask;
import unnamed.AudioRecorderStartTask;
import unnamed.AudioRecorderTimerTask;

/**
 * Records one voice clip (AAC in an .m4a file) and plays it back. The screen follows the states:
 * 260 nothing recorded, 256 recording, 257 recorded (ready to play), 258 playing, 259 playback
 * stopped. While recording the elapsed time (ms) is reported every second and the input level
 * (1..13) about five times a second; while playing, the position (ms) twice a second.
 * A recording stops by itself after MAX_DURATION.
 */
public class AudioRecorder {

	public static final int STATE_RECORDING = 256;
	public static final int STATE_RECORDED = 257;
	public static final int STATE_PLAYING = 258;
	public static final int STATE_STOPPED = 259;
	public static final int STATE_NONE = 260;

	/** Longest clip, in milliseconds. */
	public static final int MAX_DURATION = 5 * 60 * 1000;
	/**
	 * Delay between input-level reports; 200 ms gives about five a second.
	 */
	private static final int VOLUME_INTERVAL = 200;

	public interface OnAudioRecoderListener {
		void onStartRecode();

		/** lenth in milliseconds, path of the recorded file. */
		void onStopRecode(long lenth, String path);

		void onStopPlay();

		/** total: clip length in milliseconds. */
		void onStartPlay(long total);

		/** Elapsed recording time in milliseconds. */
		void onTimer(long duration);

		/** Playback position in milliseconds. */
		void onProgress(long progress);

		/** Input level, 0..13. */
		void onVolume(int volume);
	}

	private final OnAudioRecoderListener listener;
	private final Handler handler;
	private final Runnable progressTask;
	private final Runnable volumeTask;
	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;
	private Timer timer;
	private String fileName;
	private long startTime;
	private int state = STATE_NONE;

	public AudioRecorder(Context context, OnAudioRecoderListener listener) {
		this.listener = listener;
		this.handler = new AudioRecorderHandler(this);
		this.progressTask = new AudioRecorderProgressTask(this);
		// The task reposts itself only while a recorder exists and state is RECORDING, so the loop
		// stops on its next run once either no longer holds.
		this.volumeTask = new Runnable() {
			@Override
			public void run() {
				if (mediaRecorder != null && state == STATE_RECORDING) {
					int level = 0;
					// An amplitude of 16384 gives 212992 / 32767, which integer division makes 6.
					// If reading the amplitude fails, the report is 0.
					try {
						// getMaxAmplitude is 0..32767; 13 steps of about 2520.
						level = mediaRecorder.getMaxAmplitude() * 13 / 32767;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (AudioRecorder.this.listener != null) {
						AudioRecorder.this.listener.onVolume(level);
					}
					handler.postDelayed(this, VOLUME_INTERVAL);
				}
			}
		};
	}

	// Accessors used by the helper classes in the unnamed package.
	public static OnAudioRecoderListener getRecordListener(AudioRecorder recorder) {
		return recorder.listener;
	}

	public static MediaPlayer getMediaPlayer(AudioRecorder recorder) {
		return recorder.mediaPlayer;
	}

	public static Handler getHandler(AudioRecorder recorder) {
		return recorder.handler;
	}

	public static Runnable getProgressTask(AudioRecorder recorder) {
		return recorder.progressTask;
	}

	public static long getStartTime(AudioRecorder recorder) {
		return recorder.startTime;
	}

	/**
	 * Does the same as setStates; a state change made here reports nothing to the listener.
	 */
	public static void setState(AudioRecorder recorder, int state) {
		recorder.state = state;
	}

	/** Stops the progress reports of a playback that ended. */
	public static void resetState(AudioRecorder recorder) {
		recorder.handler.removeCallbacks(recorder.progressTask);
	}

	public static void startRecording(AudioRecorder recorder) {
		recorder.doStartRecording();
	}

	public int getStates() {
		return state;
	}

	public void setStates(int state) {
		this.state = state;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** Starts a new recording into a new file. */
	public void startRecoder() {
		// A second call while recording is ignored, so the current file is not replaced.
		if (state == STATE_RECORDING) {
			return;
		}
		// stop acts only on a playback in progress; ending it here keeps playback from running on
		// during the new recording.
		stop();
		// Posting defers setup to a later run of the handler's loop, and state keeps its old value
		// until doStartRecording sets RECORDING.
		handler.post(new AudioRecorderStartTask(this));
	}

	private void doStartRecording() {
		File dir = new File(Config.CACHE_DIR, "audio");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp in the name gives each recording its own file, so an earlier
		// clip is not overwritten.
		fileName = new File(dir, "audio_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
		mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setOutputFile(fileName);
			mediaRecorder.setMaxDuration(MAX_DURATION);
			mediaRecorder.setOnInfoListener(new AudioRecorderInfoListener(this));
			// prepare must come after all the set calls and before start; a failure anywhere in
			// this chain lands in the catch below.
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			// The catch undoes everything: it releases the recorder, deletes any file created,
			// clears fileName and leaves state NONE, with no listener call.
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			new File(fileName).delete();
			fileName = null;
			state = STATE_NONE;
			return;
		}
		// startTime is taken after start, so elapsed time and the length reported by stopRecoder
		// exclude setup.
		startTime = System.currentTimeMillis();
		state = STATE_RECORDING;
		timer = new Timer();
		// The first tick comes one second after starting, then one every second.
		timer.schedule(new AudioRecorderTimerTask(this), 1000, 1000);
		handler.postDelayed(volumeTask, VOLUME_INTERVAL);
		if (listener != null) {
			listener.onStartRecode();
		}
	}

	/** Ends a recording in progress and reports its length and file. */
	public void stopRecoder() {
		if (state != STATE_RECORDING || mediaRecorder == null) {
			return;
		}
		// The length comes from the wall clock, not from the file: stopping 3.5 s after startTime
		// reports 3500.
		long length = System.currentTimeMillis() - startTime;
		// Both report loops end before the recorder is released, so neither reads a released
		// recorder.
		stopTimer();
		handler.removeCallbacks(volumeTask);
		try {
			mediaRecorder.stop();
		} catch (Exception e) {
			// stop throws when nothing was recorded yet; the file is then too short and is
			// rejected by the screen.
			e.printStackTrace();
		}
		mediaRecorder.release();
		mediaRecorder = null;
		// RECORDED is set even when stop threw, and fileName is kept for play and deleteAudio.
		state = STATE_RECORDED;
		if (listener != null) {
			listener.onStopRecode(length, fileName);
		}
	}

	/** Plays the clip from its start. */
	public void play() {
		// Playback needs a file and no recording in progress.
		if (TextUtils.isEmpty(fileName) || state == STATE_RECORDING) {
			return;
		}
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			// An existing player is reset and reused rather than made again; reset returns it to
			// the idle state that setDataSource requires.
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(fileName);
			mediaPlayer.setOnCompletionListener(new AudioRecorderCompletionListener(this));
			// prepare is synchronous, so getDuration below already has the clip length.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the player is reset for the next try, and state is left as it was.
			mediaPlayer.reset();
			return;
		}
		state = STATE_PLAYING;
		if (listener != null) {
			listener.onStartPlay(mediaPlayer.getDuration());
		}
		// Removing before posting keeps a single progress loop even if play is called while
		// already playing.
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	/** Stops a playback in progress. */
	public void stop() {
		// Progress reports are cancelled even when nothing is playing.
		handler.removeCallbacks(progressTask);
		if (state != STATE_PLAYING) {
			return;
		}
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// reset, rather than release, keeps the player for the next play.
			mediaPlayer.reset();
		}
		state = STATE_STOPPED;
		if (listener != null) {
			listener.onStopPlay();
		}
	}

	/** Deletes the recorded file, if any, and forgets it. */
	public void deleteAudio() {
		// state is left as it is; only the file and its name are dropped.
		if (!TextUtils.isEmpty(fileName)) {
			new File(fileName).delete();
		}
		fileName = null;
	}

	/** Frees the recorder and the player; a recording in progress is ended first. */
	public void release() {
		// stopRecoder returns at once unless a recording is in progress; otherwise it reports
		// onStopRecode before the teardown below.
		stopRecoder();
		stopTimer();
		// A null token removes every callback and message, including a start task that was posted
		// but has not run yet.
		handler.removeCallbacksAndMessages(null);
		// Covers a recorder still held outside RECORDING, which stopRecoder skipped.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
