/*
 * A sign-in panel that forwards each tap to the OnSignInClickListener given at construction, and
 * passes the typed user name and password on login. Two text watchers keep the login button
 * enabled only while both fields hold text. Touches on the panel outside the inputs dismiss the
 * soft keyboard. The static getters give other classes access to the private fields.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class SignIn extends LinearLayout implements View.OnTouchListener{

	private SignIn.OnSignInClickListener listener;
	private TextView forgetTv;
	private TextView registerTv;
	private EditText userNameEt;
	private EditText passwordEt;
	private Context context;
	private TextView qqLoginTv;

	public static SignIn.OnSignInClickListener getListener(SignIn signIn) {
		return signIn.listener;
	}

	public static EditText getUserNameEt(SignIn signIn) {
		return signIn.userNameEt;
	}

	public static EditText getPasswordEt(SignIn signIn) {
		return signIn.passwordEt;
	}

	public static Context getSignInContext(SignIn signIn) {
		return signIn.context;
	}
	
	public SignIn(Context context, SignIn.OnSignInClickListener listener){
		super(context);
		this.context = context;
		this.listener = listener;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root and attachToRoot true returns this panel itself, so the
		// touch listener set on it sees touches on the panel background.
		View parent = layoutInflater.inflate(R.layout.sign_in, this, true);
		parent.setOnTouchListener(this);
		
		forgetTv = (TextView) parent.findViewById(R.id.forgetTv);
		forgetTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(SignIn.this.listener != null){
					SignIn.this.listener.onForget();
				}
			}
		});
		
		registerTv = (TextView) parent.findViewById(R.id.registerTv);
		registerTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(SignIn.this.listener != null){
					SignIn.this.listener.onRegister();
				}
			}
		});
		
		qqLoginTv = (TextView) parent.findViewById(R.id.qqLoginTv);
		qqLoginTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SignIn.this.listener != null) {
					SignIn.this.listener.onLoginByQQ();
				}
			}
		});

		userNameEt = (EditText) parent.findViewById(R.id.userNameEt);
		userNameEt.requestLayout();
		userNameEt.setOnTouchListener(this);
		
		passwordEt = (EditText) parent.findViewById(R.id.passwordEt);
		passwordEt.setOnTouchListener(this);

		final Button loginBtn = (Button) parent.findViewById(R.id.loginBtn);
		// The inputs, the login button and weiboLoginTv are also registered, so onTouch can
		// recognise them and leave the keyboard up when they are tapped.
		loginBtn.setOnTouchListener(this);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SignIn.this.listener.onLogin(SignIn.this.userNameEt.getText().toString(),
						SignIn.this.passwordEt.getText().toString());
			}
		});
		
		TextView weiboLoginTv = (TextView) parent.findViewById(R.id.weiboLoginTv);
		weiboLoginTv.setOnTouchListener(this);
		weiboLoginTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SignIn.this.listener != null)
					SignIn.this.listener.onLoginBySina();
			}
		});
		
		// Emptying either field disables login at once; typing re-enables it only when the other
		// field is non-empty, so entering a name while the password is blank leaves it disabled.
		userNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(userNameEt.getText().toString().equals("")) {
					if(loginBtn.isEnabled())
						loginBtn.setEnabled(false);
				}
				else {
					if(null != passwordEt.getText() && !passwordEt.getText().toString().equals("")) {
						loginBtn.setEnabled(true);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {	
			}
		});
		
		passwordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(passwordEt.getText().toString().equals("")) {
					if(loginBtn.isEnabled())
						loginBtn.setEnabled(false);
				}
				else {
					if(null != userNameEt.getText() && !userNameEt.getText().toString().equals("")) {
						loginBtn.setEnabled(true);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {		
			}
		});
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Only the down event is checked, and any registered view other than the four listed ids
		// hides the keyboard through userNameEt's window token.
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			int id = view.getId();
			if (!(id == R.id.userNameEt || id == R.id.passwordEt || id == R.id.loginBtn || id == R.id.weiboLoginTv)) {
				hideSoftInput(userNameEt);	
			}
		}
		// Returning false leaves the event unconsumed, so focus, editing and clicks still happen
		// on the touched view.
		return false;
	}
	
	private void hideSoftInput(EditText et){
		if(et != null){
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void setUserName(String name){
		// Null or empty names are ignored, so the field keeps what it holds.
		if(userNameEt != null && !TextUtils.isEmpty(name)){
			userNameEt.setText(name);
		}
	}

    public interface OnSignInClickListener {
        abstract void onForget();
        abstract void onRegister();
        abstract void onLogin(String userName, String password);
        abstract void onLoginBySina();
        abstract void onLoginByQQ();
    }
}
