/*
 * Wraps a non-cancelable, untitled Dialog that shows a download percentage, a progress bar and a
 * four-frame image strip. Callers push values through setProgress. A DownloadProgressHandler built
 * around this object receives message code 1 every 300 ms while a tick chain runs, and the static
 * accessors give it the progress, tick count, tick posting and stage update. The stage advances
 * one frame as the percent passes 25, 50 and 75. Only setFinished resets the stage, while dismiss
 * rebuilds the frames.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dw.btime.shopping.R;

import unnamed.DownloadProgressHandler;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class BaoPaiDownLoadDialog {
	private Context context;
	private Dialog dialog;

	private ViewFlipper frameFlipper;
	private TextView percentText;
	private ProgressBar progressBar;

	// Holds the last value passed to setProgress, including negative values that are not
	// displayed.
	private int progress;
	// Counts the frame steps taken so far, from 0 to 3.
	private int stage = 0;
	// Set back to 0 each time the tick chain restarts or finishes.
	private int tickCount = 0;

	// Created when the field is initialized, so it exists before initView runs.
	private Handler handler = new DownloadProgressHandler(this);

	public BaoPaiDownLoadDialog(Context context) {
		this.context = context;
		initView(context);
	}

	/* Accessors used by the progress handler. */

	public static int getProgress(BaoPaiDownLoadDialog dialog){
		return dialog.progress;
	}

	public static int getTickCount(BaoPaiDownLoadDialog dialog) {
		return dialog.tickCount;
	}

	public static void setTickCount(BaoPaiDownLoadDialog dialog, int tickCount) {
		dialog.tickCount = tickCount;
	}

	public static void postTick(BaoPaiDownLoadDialog dialog) {
		dialog.postTickMessage();
	}

	public static void applyProgressStage(BaoPaiDownLoadDialog dialog, int percent) {
		dialog.updateStage(percent);
	}

	private void initView(Context context) {
		View content = LayoutInflater.from(context).inflate(
				R.layout.include_baopai_download_progress, null);
		percentText = (TextView) content.findViewById(R.id.tv_progress_percent);
		progressBar = (ProgressBar) content
				.findViewById(R.id.pgb_progress_percent);
		frameFlipper = (ViewFlipper) content
				.findViewById(R.id.pgb_progress_frames);
		setupFrames();

		dialog = new Dialog(context);
		dialog.setCancelable(false);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Window window = dialog.getWindow();
		// The dialog is 80% of the screen width; for example, 1080 px gives 864.
		int width = (int) (dm.widthPixels * 0.800f);
		LayoutParams dialogLP = new LayoutParams(width,
				LayoutParams.WRAP_CONTENT);

		// Window features must be requested before setContentView, or Android throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// Fully transparent, so only the inflated layout is drawn.
		window.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
		window.setContentView(content, dialogLP);
	}

	// Rebuilds the four frames in order, so the strip starts again at the first image. Auto-start
	// is off, so frames change only through showNext.
	private void setupFrames() {
		if (frameFlipper != null) {
			frameFlipper.removeAllViews();
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.ic_progress_bar_01);
			frameFlipper.addView(imageView, params);

			imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.ic_progress_bar_02);
			frameFlipper.addView(imageView, params);

			imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.ic_progress_bar_03);
			frameFlipper.addView(imageView, params);

			imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.ic_progress_bar_04);
			frameFlipper.addView(imageView, params);

			frameFlipper.setAutoStart(false);
			frameFlipper.setAnimateFirstView(true);
		}
	}

	public void show() {
		restartAnimation();
		if (dialog != null) {
			dialog.show();
		}
	}
	
	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	// Removing the pending message before posting keeps a single tick chain running.
	private void restartAnimation() {
		removeTickMessage();
		tickCount = 0;
		postTickMessage();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Resets the frames so the next show starts at frame one. The stage is not reset here.
		setupFrames();
	}

	private void advanceFrame() {
		if (frameFlipper != null) {
			frameFlipper.showNext();
			restartAnimation();
		}
	}

	// Each threshold advances only from the stage just below it, so the percent must pass through
	// each band. For example, with stage 0 a percent of 80 changes nothing.
	private void updateStage(int percent) {
		if (percent >= 75) {
			if (stage == 2) {
				stage = 3;
				advanceFrame();
			}
		} else if (percent >= 50) {
			if (stage == 1) {
				stage = 2;
				advanceFrame();
			}
		} else if (percent >= 25) {
			if (stage == 0) {
				stage = 1;
				advanceFrame();
			}
		}
	}

	// A negative percent is stored but leaves the text and the bar unchanged.
	public void setProgress(int percent) {
		if (progressBar != null && percentText != null) {
			progress = percent;
			if (percent >= 0) {
				percentText.setText(context.getResources().getString(
						R.string.progress_percent_label, "" + percent + "%"));
				progressBar.setProgress(percent);
			}
		}
	}

	// Stops the tick chain and resets the counters, so a later show starts from stage 0.
	public void setFinished() {
		percentText.setText(R.string.progress_percent_finished_label);
		progressBar.setProgress(100);
		removeTickMessage();
		tickCount = 0;
		stage = 0;
	}
	
	// After this the handler is null, so posting and removing ticks become no-ops.
	public void uninit(){
		if(frameFlipper != null){
			frameFlipper.removeAllViews();
			frameFlipper = null;
		}
		if(handler != null){
			handler.removeMessages(1);
			handler = null;
		}
	}

	private void postTickMessage() {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(1, 300);
		}
	}

	private void removeTickMessage() {
		if (handler != null) {
			handler.removeMessages(1);
		}
	}

}
