/*
 * Builds a white horizontal bar with a small "A", a slider and a large "A" entirely in code. The
 * bar reports only the user's slider moves to its listener. Because onProgressChanged filters on
 * fromUser, a screen can restore the saved step with setTextScale without hearing the change back.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Web page font size bar: a small "A", a slider over the four steps 0 to 3 (text zoom 75, 100,
 * 125 and 150 in the web screens) and a large "A". Moving the slider reports the new step to the
 * listener; setTextScale only moves the slider.
 */
public class WebViewFontScaleBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
	/** The highest step; steps run from 0 to this value. */
	public static final int MAX_SCALE = 3;

	private final WebViewFontScaleBar.WebViewFontScaleChangedListener listener;
	private final SeekBar seekBar;

	/**
	 * The listener may be null; the bar still works but reports nothing.
	 */
	public WebViewFontScaleBar(Context context, WebViewFontScaleBar.WebViewFontScaleChangedListener listener) {
		super(context);
		this.listener = listener;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Padding is 16 dp converted to pixels. For example, density 2 gives 32 px on every side
		// and between the slider and the labels.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		addView(createLabel(context, 12));
		seekBar = new SeekBar(context);
		seekBar.setMax(MAX_SCALE);
		// Starts on step 1, the normal size, until setTextScale is called.
		seekBar.setProgress(1);
		seekBar.setOnSeekBarChangeListener(this);
		// Width 0 with weight 1 makes the slider fill whatever the two labels leave.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		addView(seekBar, lp);
		addView(createLabel(context, 22));
	}

	/**
	 * The label size is in scaled pixels, so the two "A" labels, 12 and 22, follow the system font
	 * scale.
	 */
	private TextView createLabel(Context context, int sp) {
		TextView label = new TextView(context);
		label.setText("A");
		label.setTextColor(Color.BLACK);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return label;
	}

	/**
	 * Shows the given step (0 to 3); out-of-range values are clamped.
	 */
	public void setTextScale(int scale) {
		// For example, 5 shows as 3 and -1 as 0. The slider reports this change with fromUser
		// false, so the listener is not called.
		seekBar.setProgress(Math.max(0, Math.min(MAX_SCALE, scale)));
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only touches by the user reach the listener; moves made by code are dropped.
		if (fromUser && listener != null) {
			listener.onFontScaleChanged(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	public interface WebViewFontScaleChangedListener {
		void onFontScaleChanged(int size);
	}
}
