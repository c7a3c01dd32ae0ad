/*
 * Builds a paged welcome screen from a ScrollLayout and a page Indicator, and adds a login form
 * when the engine reports no logged-in user. The constructor reads the Config first-start and
 * guide-updated flags. If either is set, it appends three guide images and a login page, enables
 * scrolling and keeps the indicator in step with the selected page. Otherwise it locks scrolling
 * on the last existing page. Clicks go to an OnWelcomeClickListener, some are logged to Flurry
 * under "Register Percentage", and each click handled by onClick marks the guide as seen in
 * Config.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;

import java.util.HashMap;
import java.util.Map;

public class Welcome extends LinearLayout implements View.OnClickListener {

	private ScrollLayout scrollLayout;
	private Indicator indicator;
	private Context context;

	private View startButton;
	private View loginLayout;
	private Button qbbLoginButton;
	private Button emailRegisterButton;
	private Button registerButton;
	private OnWelcomeClickListener listener;
	private EditText inputText;

	/**
	 * These static helpers take the instance as an argument so outside code can reach private
	 * members. inputText and registerButton stay null if the user was already logged in at
	 * construction, because they are only assigned in the not-logged-in branch.
	 */
	public static EditText getInputText(Welcome welcome) {
		return welcome.inputText;
	}

	public static Button getRegisterButton(Welcome welcome) {
		return welcome.registerButton;
	}

	public static Indicator getIndicator(Welcome welcome) {
		return welcome.indicator;
	}

	public static void setIndicatorVisible(Welcome welcome, boolean visible) {
		welcome.setIndicatorVisible(visible);
	}

	public static void hideSoftInputFor(Welcome welcome, TextView tv) {
		welcome.hideSoftInput(tv);
	}



	/**
	 * pageWidth and pageHeight are passed to Config.isGuideUpdated, and pageHeight also sizes the
	 * login image. The listener may be null; every callback site checks for that.
	 */
	public Welcome(Context context, int pageWidth, int pageHeight, OnWelcomeClickListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parent = inflator.inflate(R.layout.layout_welcome, this, true);
		scrollLayout = (ScrollLayout) parent.findViewById(R.id.scroll_view);
		indicator = (Indicator) parent.findViewById(R.id.indicator);

		boolean isFirstStart = BTEngine.singleton().getConfig().IsFirstStart();
		boolean guideUpdated = BTEngine.singleton().getConfig().isGuideUpdated(pageWidth, pageHeight);
		// No first start and no guide update means the guide is skipped: the indicator is hidden
		// and the view jumps to the last child already in the scroll layout, with swiping
		// disabled.
		if(!isFirstStart && !guideUpdated){
			setIndicatorVisible(false);
			scrollLayout.setScrollable(false);
			scrollLayout.setToScreen(scrollLayout.getChildCount() - 1);
		}else{
			if(isFirstStart){
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("Type", "Guide Show");
				Flurry.logEvent("Register Percentage", parameters);
			}

			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			ImageView image1 = new ImageView(context);
			image1.setImageResource(R.drawable.guide1);
			image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			scrollLayout.addView(image1, params);

			ImageView image2 = new ImageView(context);
			image2.setImageResource(R.drawable.guide2);
			image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			scrollLayout.addView(image2, params);

			ImageView image3 = new ImageView(context);
			image3.setImageResource(R.drawable.guide3);
			image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			scrollLayout.addView(image3, params);

			// It is inflated without a parent and then added as the fourth page, after the three
			// guide images. The start button on this page drives onClick.
			View loginView = inflator.inflate(R.layout.layout_login_page, null);
			startButton = loginView.findViewById(R.id.start);
			startButton.setOnClickListener(this);
			scrollLayout.addView(loginView);

			scrollLayout.setScrollable(true);

			scrollLayout.setToScreen(0);

			setIndicatorVisible(true);
			scrollLayout.setPageSelectListener(new ScrollLayout.OnPageSelectedListener() {
				@Override
				public void onPageSelected(int index) {
					// The page index is clamped to the range 0 to childCount - 1. For example,
					// with four children, an index of 5 selects page 3 and an index of -1 selects
					// page 0.
					ScrollLayout scroll = scrollLayout;
					if(scroll != null && indicator != null){
						int childCount = scroll.getChildCount();
						if(index <= 0){
							indicator.setCurrentPage(0);
						}else if(index >= childCount - 1){
							indicator.setCurrentPage(childCount - 1);
						}else{
							indicator.setCurrentPage(index);
						}
					}
				}
			});
		}

		if(!BTEngine.singleton().isLogin()){
			loginLayout = findViewById(R.id.login_page);
			// Returning true consumes each touch on the login layout itself, so tapping empty
			// space just dismisses the keyboard.
			loginLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftInput(inputText);
					return true;
				}
			});
			ImageView loginImage = (ImageView) loginLayout.findViewById(R.id.login_image);
			// The image height is 43% of the page height. For example, a pageHeight of 1920 gives
			// (int) 825.6 = 825 pixels. Existing params are changed in place rather than replaced.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginImage.getLayoutParams();
			if (layoutParams == null) {
				loginImage.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (0.43f * pageHeight)));
			}else{
				layoutParams.width = LayoutParams.MATCH_PARENT;
				layoutParams.height = (int) (0.43f * pageHeight);
			}

			registerButton = (Button) loginLayout.findViewById(R.id.btn_login);
			registerButton.setOnClickListener(this);
			// The register button starts disabled. The TextWatcher below enables it only while the
			// trimmed text is non-empty, so input of "  " keeps it disabled and "ab " enables it.
			registerButton.setEnabled(false);
			qbbLoginButton = (Button) loginLayout.findViewById(R.id.btn_qbb_login);
			qbbLoginButton.setOnClickListener(this);
			emailRegisterButton = (Button) loginLayout.findViewById(R.id.btn_email_register);
			emailRegisterButton.setOnClickListener(this);
			if(!BTEngine.singleton().getConfig().isChina()) {
				emailRegisterButton.setVisibility(View.VISIBLE);
			} else{
				emailRegisterButton.setVisibility(View.GONE);
			}
			inputText = (EditText) loginLayout.findViewById(R.id.et_account);
			// The cursor stays hidden until the field is first touched. That touch listener
			// returns false, so the EditText still handles the touch normally.
			inputText.setCursorVisible(false);
			inputText.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					inputText.setCursorVisible(true);
					return false;
				}
			});
			inputText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s != null && !s.toString().trim().isEmpty()){
						registerButton.setEnabled(true);
					}else{
						registerButton.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// While the guide is showing, the login form stays invisible. The start button later
			// reveals it with an animation in onClick.
			if(isFirstStart || guideUpdated){
				loginLayout.setVisibility(View.INVISIBLE);
			}else{
				loginLayout.setVisibility(View.VISIBLE);
			}
		}

		// The count is taken after all pages are added, so it matches the ScrollLayout children
		// that the page listener clamps against.
		int padding = getResources().getDimensionPixelSize(R.dimen.welcome_indicator_padding);
		indicator.setPageCount(scrollLayout.getChildCount(), R.drawable.btn_indicator_pre,
				R.drawable.btn_indicator_next, padding);

		// The cast assumes the indicator's params are FrameLayout params. When none exist, new
		// ones are created at the dimension height. The bottom margin is then written into
		// whichever params object is in use.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
		if(layoutParams == null){
			int height = getResources().getDimensionPixelSize(R.dimen.welcome_indicator_height);
			layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			indicator.setLayoutParams(layoutParams);
		}
		layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.welcome_indicator_margin_bottom);
	}

	/**
	 * Visibility is changed only when it differs, switching between VISIBLE and GONE. A null
	 * indicator is ignored.
	 */
	private void setIndicatorVisible(boolean visible){
		if(indicator != null){
			if(visible){
				if(indicator.getVisibility() == View.INVISIBLE || indicator.getVisibility() == View.GONE){
					indicator.setVisibility(View.VISIBLE);
				}
			}else{
				if(indicator.getVisibility() == View.VISIBLE){
					indicator.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()== R.id.btn_qbb_login){
			if(listener != null){
				listener.onQbbLogin();
			}

			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("Type", "Start By Qbb6");
			Flurry.logEvent("Register Percentage", parameters);
		}else if(v.getId() == R.id.start){
			// A user who is not logged in sees the login form slide in only when auth is done (or
			// in progress, per isAuth) and the device is new. Otherwise the listener is asked to
			// show sign-in. A user who is logged in gets onStart.
			if(!BTEngine.singleton().isLogin()){
				boolean authenticated = BTEngine.singleton().isAuthDone() || BTEngine.singleton().isAuth();
				boolean newDevice = BTEngine.singleton().getConfig().isNewDevice();
				if(authenticated && newDevice){
					Animation animation = AnimationUtils.loadAnimation(getContext(),
							R.anim.anim_zoomin_fromdown);
					loginLayout.startAnimation(animation);
					loginLayout.setVisibility(View.VISIBLE);
				}else{
					if(listener != null){
						listener.onShowSigin();
					}
				}
			}else{
				if(listener != null){
					listener.onStart();
				}
			}


			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("Type", "Start Now");
			Flurry.logEvent("Register Percentage", parameters);
		}else if(v.getId()== R.id.btn_login){
			if(listener != null){
				// The trimmed username goes to the listener along with the field itself, so the
				// listener can work on the EditText directly.
				String username = inputText.getText().toString().trim();
				listener.onRegister(username, inputText);
			}
		}else if(v.getId() == R.id.btn_email_register){
			if(listener != null){
				listener.onEmailRegister();
			}

			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("Type", "Start By Email");
			Flurry.logEvent("Register Percentage", parameters);
		}
		// This runs after any click reaching onClick, whatever its id. It records guide page
		// version 3 and clears first start, so a later construction sees isFirstStart as false.
		Config config = BTEngine.singleton().getConfig();
		config.setGuidePageVersion(3);
		config.setFirstStart(false);
	}

	/**
	 * This only clears the pages held by the scroll layout.
	 */
	public void destroy(){
		if(scrollLayout != null){
			scrollLayout.removeAllViews();
		}
	}

	/**
	 * It hides the soft keyboard using the view's window token. A null view, such as inputText
	 * when the login form was never built, does nothing.
	 */
	private void hideSoftInput(TextView tv) {
		if (tv != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tv.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * onClick invokes five of these callbacks: onQbbLogin, onShowSigin, onStart, onRegister and
	 * onEmailRegister.
	 */
	public interface OnWelcomeClickListener {
		void onQbbLogin();

		void onShowSigin();

		void onStart();

		void onRegister(String username, EditText view);

		void onEmailRegister();

		void onSinaLogin();

		void onTencentLogin();

		void onWeiXinLogin();
	}
}
