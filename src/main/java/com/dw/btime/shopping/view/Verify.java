/*
 * Builds a vertical form in code: a single-line text field, a verify button and a restart text,
 * padded by 16 dp. Listener classes wired to the button, the field and the restart text reach the
 * field and the OnVerifyListener through the static getters.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.VerifyButtonClickListener;
import unnamed.VerifyRestartClickListener;
import unnamed.VerifyTextWatcher;

/**
 * Device validation form: the user types the name of a baby of the account; the verify button
 * hands the trimmed text to the listener, and the restart link lets the user start over with
 * another account.
 */
public class Verify extends LinearLayout {
	private final Verify.OnVerifyListener listener;
	private final EditText inputEditText;

	public static EditText getInputEditText(Verify verify) {
		return verify.inputEditText;
	}

	public static Verify.OnVerifyListener getListener(Verify verify) {
		return verify.listener;
	}

	public Verify(Context context, Verify.OnVerifyListener listener) {
		super(context);
		this.listener = listener;
		setOrientation(LinearLayout.VERTICAL);
		// 16 dp turned into pixels by the screen density; the same value is also used as the
		// restart text's top gap.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		inputEditText = new EditText(context);
		inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		inputEditText.setSingleLine(true);
		inputEditText.setHint(R.string.str_verify);
		addView(inputEditText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button verifyButton = new Button(context);
		verifyButton.setText(R.string.str_verify_btn_text);
		// The button starts disabled. The text watcher added below is given this button, so it can
		// change its state as the text changes.
		verifyButton.setEnabled(false);
		verifyButton.setOnClickListener(new VerifyButtonClickListener(this));
		addView(verifyButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		inputEditText.addTextChangedListener(new VerifyTextWatcher(this, verifyButton));

		TextView restartView = new TextView(context);
		restartView.setText(R.string.str_verify_change_verification);
		restartView.setPadding(0, padding, 0, 0);
		restartView.setOnClickListener(new VerifyRestartClickListener(this));
		addView(restartView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public interface OnVerifyListener {
		/**
		 * Called with the name the user typed.
		 */
		void onVerify(String name);

		/**
		 * Called when the user asks to verify a different way.
		 */
		void onRestart();
	}
}
