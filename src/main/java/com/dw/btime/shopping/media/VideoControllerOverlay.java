/*
 * Builds its views in code and drives them from one State value. Each show method sets the state;
 * updateViews then picks the spinner, error text, replay button and play/pause label, while show()
 * and scheduleHide() decide whether the bars stay up. Auto-hide uses one Runnable on a Handler
 * that shows, clicks and seek ends cancel and post again. Dragging the seek bar stops both the
 * timer and incoming time updates. Playback actions and shown or hidden changes go to Listener;
 * the top-bar buttons use helper click listeners, which can reach OnActionListener through
 * getListener.
 */
package com.dw.btime.shopping.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dw.btime.shopping.view.VideoActionBar;

import java.util.Locale;

import unnamed.OverlayBackClickListener;
import unnamed.OverlayHideRunnable;
import unnamed.OverlayMoreClickListener;
import unnamed.OverlayRotateClickListener;

/**
 * The controls over the video: a top bar (back, more, rotate), a time bar at the bottom (play or
 * pause, played time, seek bar with the buffered part, total time), a loading spinner, an error
 * line and a replay button. The controls hide 3 seconds after they were shown while the video
 * plays; a touch on the video shows them again.
 */
public class VideoControllerOverlay extends FrameLayout implements ControllerOverlay,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/**
	 * Milliseconds the bars stay up while playing.
	 */
	private static final int HIDE_DELAY = 3000;
	/**
	 * Black at about 60% opacity (alpha 0x99 of 0xFF) behind both bars.
	 */
	private static final int BAR_COLOR = 0x99000000;

	private enum State { PLAYING, PAUSED, ENDED, LOADING, ERROR }

	private Listener listener;
	private OnActionListener actionListener;
	private final Handler handler = new Handler();
	/**
	 * One shared instance, so removeCallbacks can cancel the pending hide.
	 */
	private final Runnable hideRunnable = new OverlayHideRunnable(this);

	private final LinearLayout topBar;
	private final Button moreButton;
	private final Button rotateButton;
	private final LinearLayout timeBar;
	private final Button playPauseButton;
	private final TextView currentText;
	private final TextView totalText;
	private final SeekBar seekBar;
	private final ProgressBar loadingView;
	private final TextView errorView;
	private final Button replayButton;

	/**
	 * Starts as LOADING, so the spinner shows until the player reports a state.
	 */
	private State state = State.LOADING;
	/**
	 * When false, the replay button never shows, even at the end or after an error.
	 */
	private boolean canReplay = true;
	/**
	 * Only while this is true does setFile draw the buffered part.
	 */
	private boolean loadWhilePlaying = false;
	/**
	 * Records whether the bars are down, so listener callbacks fire only on a real change.
	 */
	private boolean hidden = false;
	/**
	 * True while the seek bar is dragged; it blocks setTimes and the auto-hide.
	 */
	private boolean seeking = false;

	public VideoControllerOverlay(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		topBar = new LinearLayout(context);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setBackgroundColor(BAR_COLOR);
		Button backButton = newButton(context, "<");
		backButton.setOnClickListener(new OverlayBackClickListener(this));
		topBar.addView(backButton);
		View space = new View(context);
		// A zero-width view with weight 1 pushes rotate and more to the right end.
		topBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
		rotateButton = newButton(context, "\u21bb");
		rotateButton.setOnClickListener(new OverlayRotateClickListener(this));
		topBar.addView(rotateButton);
		moreButton = newButton(context, "...");
		moreButton.setOnClickListener(new OverlayMoreClickListener(this));
		topBar.addView(moreButton);
		addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		timeBar = new LinearLayout(context);
		timeBar.setOrientation(LinearLayout.HORIZONTAL);
		timeBar.setGravity(Gravity.CENTER_VERTICAL);
		timeBar.setBackgroundColor(BAR_COLOR);
		playPauseButton = newButton(context, "||");
		playPauseButton.setOnClickListener(this);
		timeBar.addView(playPauseButton);
		currentText = newText(context);
		timeBar.addView(currentText);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		// Weight 1 gives the seek bar the width left over by the buttons and times.
		timeBar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		totalText = newText(context);
		timeBar.addView(totalText);
		addView(timeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		errorView = newText(context);
		errorView.setVisibility(View.GONE);
		addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		replayButton = newButton(context, "\u21ba");
		replayButton.setOnClickListener(this);
		replayButton.setVisibility(View.GONE);
		addView(replayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// resetTime shows 00:00 with max 1; updateViews then shows the spinner for LOADING.
		resetTime();
		updateViews();
	}

	private static Button newButton(Context context, String text) {
		Button b = new Button(context);
		b.setText(text);
		b.setTextColor(Color.WHITE);
		b.setBackgroundColor(Color.TRANSPARENT);
		return b;
	}

	private static TextView newText(Context context) {
		TextView t = new TextView(context);
		t.setTextColor(Color.WHITE);
		t.setPadding(8, 0, 8, 0);
		return t;
	}

	// Accessors used by the helper classes in the unnamed package.
	public static void hideOverlay(VideoControllerOverlay overlay) {
		overlay.hide();
	}

	public static OnActionListener getListener(VideoControllerOverlay overlay) {
		return overlay.actionListener;
	}

	@Override
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void setActionListener(OnActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public void setCanReplay(boolean canReplay) {
		this.canReplay = canReplay;
	}

	@Override
	public void setLoadWhilePlaying(boolean loadWhilePlaying) {
		this.loadWhilePlaying = loadWhilePlaying;
		if (!loadWhilePlaying) {
			// Clears the buffered mark once caching stops, since setFile no longer moves it.
			seekBar.setSecondaryProgress(0);
		}
	}

	/** While the video is being cached, shows how much of fileSize bytes has arrived (loaded). */
	@Override
	public void setFile(long fileSize, long loaded) {
		if (loadWhilePlaying && fileSize > 0) {
			// Scales to the seek bar's max, the total time. Example: max 60000 with 2 MB of 8 MB
			// loaded gives 15000. loaded is capped at fileSize so the mark never passes the end,
			// and the long math keeps the product from overflowing before the cast.
			seekBar.setSecondaryProgress((int) (seekBar.getMax() * Math.min(loaded, fileSize) / fileSize));
		}
	}

	@Override
	public void setTimes(int currentTime, int totalTime) {
		// Player updates are ignored during a drag, so the thumb does not jump back under the
		// finger.
		if (seeking) {
			return;
		}
		// A zero or unknown total uses max 1 so the bar keeps a valid range.
		seekBar.setMax(totalTime > 0 ? totalTime : 1);
		seekBar.setProgress(currentTime);
		currentText.setText(formatTime(currentTime));
		totalText.setText(formatTime(totalTime));
	}

	@Override
	public void resetTime() {
		setTimes(0, 0);
	}

	@Override
	public void showPlaying() {
		state = State.PLAYING;
		updateViews();
		// Playing does not bring the bars up; it only restarts the timer, so bars already showing
		// go away after HIDE_DELAY.
		scheduleHide();
	}

	@Override
	public void showPaused() {
		state = State.PAUSED;
		updateViews();
		// Paused, ended and error states bring the bars up; scheduleHide then posts nothing
		// because the state is not PLAYING.
		show();
	}

	@Override
	public void showEnded() {
		state = State.ENDED;
		updateViews();
		show();
	}

	@Override
	public void showLoading() {
		state = State.LOADING;
		// Loading changes only the centre views and leaves the bars and the timer as they are.
		updateViews();
	}

	@Override
	public void showErrorMessage(String message) {
		state = State.ERROR;
		errorView.setText(message);
		updateViews();
		show();
	}

	@Override
	public void hide() {
		// A pending hide is cancelled first so no stale timer is left after a direct hide.
		handler.removeCallbacks(hideRunnable);
		boolean wasHidden = hidden;
		hidden = true;
		topBar.setVisibility(View.INVISIBLE);
		timeBar.setVisibility(View.INVISIBLE);
		// onHidden fires only on a change from shown to hidden, so repeated hides report once.
		if (!wasHidden && listener != null) {
			listener.onHidden();
		}
	}

	@Override
	public void show() {
		boolean wasHidden = hidden;
		hidden = false;
		topBar.setVisibility(View.VISIBLE);
		timeBar.setVisibility(View.VISIBLE);
		if (wasHidden && listener != null) {
			listener.onShown();
		}
		// Every show restarts the timer, which runs only while playing.
		scheduleHide();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void autoRotation(boolean isAuto) {
		// With the screen turning by itself the rotate button has no use.
		rotateButton.setVisibility(isAuto ? View.GONE : View.VISIBLE);
	}

	public int getTimeBarHeight() {
		return timeBar.getHeight();
	}

	/** The action bar opens over the controls: the time bar fades out until it closes. */
	public void startHideTimeBarAnimation(VideoActionBar videoActionBar) {
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(200);
		timeBar.startAnimation(fade);
		// The fade only animates; setting the visibility right after keeps the bars gone once it
		// ends, and the cancelled timer leaves them alone afterwards.
		timeBar.setVisibility(View.INVISIBLE);
		topBar.setVisibility(View.INVISIBLE);
		handler.removeCallbacks(hideRunnable);
	}

	public boolean isTimeBarVisible() {
		return timeBar.getVisibility() == View.VISIBLE;
	}

	public void setMorebtnVisible(boolean visible) {
		moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** After a configuration change the controls start hidden; a touch shows them. */
	public void hideOnTouch() {
		hide();
	}

	private void scheduleHide() {
		handler.removeCallbacks(hideRunnable);
		// Nothing is posted while paused, ended, loading, in error or dragging, so the bars then
		// stay up.
		if (state == State.PLAYING && !seeking) {
			handler.postDelayed(hideRunnable, HIDE_DELAY);
		}
	}

	private void updateViews() {
		loadingView.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
		errorView.setVisibility(state == State.ERROR ? View.VISIBLE : View.GONE);
		// Replay shows at the end or after an error, and only when canReplay allows it.
		replayButton.setVisibility((state == State.ENDED || state == State.ERROR) && canReplay
				? View.VISIBLE : View.GONE);
		playPauseButton.setText(state == State.PLAYING ? "||" : ">");
		// Play/pause is disabled while loading, ended or in error.
		playPauseButton.setEnabled(state == State.PLAYING || state == State.PAUSED);
	}

	/** mm:ss of a time in milliseconds, h:mm:ss from one hour on. */
	private static String formatTime(int millis) {
		// Example: 3725000 ms is 3725 s, giving 1:02:05, and 65000 ms gives 01:05. Negative times
		// count as 0.
		int seconds = Math.max(0, millis) / 1000;
		int h = seconds / 3600;
		int m = seconds / 60 % 60;
		int s = seconds % 60;
		if (h > 0) {
			// Locale.US keeps ASCII digits whatever the device language.
			return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}

	@Override
	public void onClick(View v) {
		// With no listener, clicks do nothing and the timer is not restarted.
		if (listener == null) {
			return;
		}
		if (v == replayButton) {
			listener.onReplay();
		} else if (v == playPauseButton) {
			listener.onPlayPause();
		}
		// A click restarts the hide timer so the bars stay while the user acts.
		scheduleHide();
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only drags are passed on; setProgress in setTimes also triggers this with fromUser
		// false.
		if (fromUser) {
			currentText.setText(formatTime(progress));
			if (listener != null) {
				listener.onSeekMove(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// Set before the listener is told, so player time updates are ignored from the first move.
		seeking = true;
		handler.removeCallbacks(hideRunnable);
		if (listener != null) {
			listener.onSeekStart();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// Cleared first so scheduleHide below can post the timer again; the listener gets the
		// final position.
		seeking = false;
		if (listener != null) {
			listener.onSeekEnd(bar.getProgress());
		}
		scheduleHide();
	}
}
