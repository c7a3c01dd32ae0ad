/*
 * Plays an animated image decoded from a file with the platform Movie class. setImagePath decodes
 * the file and stores its size, and onMeasure keeps that aspect ratio. onDraw picks the frame from
 * elapsed uptime and calls invalidate, so drawing repeats for as long as a movie is loaded.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GifView extends View {
	private Movie movie;

	private long movieStartTime;
	private int movieWidth, movieHeight;
	private boolean fitToView = false;
	private boolean stopped = false;

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GifView(Context context) {
		super(context);
		initView();
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		// Forces a software layer for this view on API 11 and later, where layer types exist.
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		movie = null;
		movieStartTime = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(movieWidth, widthMeasureSpec);
		int h = getDefaultSize(movieHeight, heightMeasureSpec);
		if (movieWidth > 0 && movieHeight > 0) {
			// Shrinks one side to keep the movie's aspect ratio: a 200×100 movie offered 400×400
			// compares 80000 > 40000 and gets height 400*100/200 = 200. Without a movie both sizes
			// are 0, so getDefaultSize alone decides.
			if (movieWidth * h > movieHeight * w) {
				h = w * movieHeight / movieWidth;
			} else if (movieWidth * h < movieHeight * w) {
				w = h * movieWidth / movieHeight;
			}
		}
		setMeasuredDimension(w, h);
	}
	
	public void setFitToView(boolean fitToView) {
		this.fitToView = fitToView;
	}

	public void setStop(boolean stop) {
		this.stopped = stop;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		// The first draw fixes the clock origin. Frames are chosen by elapsed time modulo the
		// duration, with 1000 ms used when the movie reports 0; a stopped view always shows time
		// 0.
		if (movieStartTime == 0) {
			movieStartTime = now;
		}
	
		if (movie != null) {
			int duration = movie.duration();
			if (duration == 0) {
				duration = 1000;
			}
			int relTime = 0;
			if (!stopped) {
				relTime = (int) ((now - movieStartTime) % duration);
			}
			movie.setTime(relTime);
			// Fit mode scales uniformly from the top-left by the smaller view-to-movie ratio.
			// Otherwise the movie is drawn unscaled and centred, so a movie larger than the view
			// is cut off equally on each side.
			if (fitToView) {
				float scaleW = (float)getWidth() / movieWidth;
				float scaleH = (float)getHeight() / movieHeight;
				float scaleMin = Math.min(scaleW, scaleH);
				canvas.scale(scaleMin, scaleMin, 0, 0);
				movie.draw(canvas, 0, 0);
			} else {
				movie.draw(canvas, (getWidth() - movieWidth) / 2,
						(getHeight() - movieHeight) / 2);
			}
			invalidate();
		}
	}

	public void setImagePath(String pathName) {
		FileInputStream is = null;
		BufferedInputStream bis = null;
		try {
			is = new FileInputStream(pathName);
			bis = new BufferedInputStream(is);
			// Marks the whole file length so the decoder can reset the buffered stream to its
			// start. If opening fails, the streams are closed and the current movie is kept.
			bis.mark((int) (new File(pathName)).length());
		} catch (Exception e) {
			e.printStackTrace();
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return;
		}

		// A null decode result clears the movie so nothing is drawn, while the stored size stays
		// as it was.
		movie = Movie.decodeStream(bis);
		if (movie != null) {
			movieWidth = movie.width();
			movieHeight = movie.height();
			requestLayout();
		}
		if (bis != null) {
			try {
				bis.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

}
