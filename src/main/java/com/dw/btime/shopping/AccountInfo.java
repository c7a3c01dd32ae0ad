/*
 * Shows the signed-in user's phone, email and password rows and the bind state of two
 * social-network accounts, and starts the screens and server requests that change them. onCreate
 * fills the rows from the user in the engine config, asks the user manager for the password status
 * and the SNS account list, and starts both SNS rows disabled. Replies for six server message
 * paths go to handler objects registered in onRegisterMessageReceiver, and child screens report
 * back through onActivityResult by request code. The pwdKnown and pwdSet flags are shared between
 * the password row text and onClick, which opens the password editor only once pwdKnown is true.
 * The static invoke, get and set helpers give the separately defined listener and handler objects,
 * each built with this activity, access to private state and methods.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravero.webser.user.api.SnsAccount;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.QQAccount;
import com.dw.btime.shopping.engine.SinaAccount;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountCancelListener;
import unnamed.AccountInfoConfirmListener;
import unnamed.DialogChoiceListener;
import unnamed.EmailUnbindResultHandler;
import unnamed.BindResultHandler;
import unnamed.ListItemClickListener2;
import unnamed.EmailBindResultHandler;
import unnamed.QQAuthListener;
import unnamed.SinaAuthListener4;
import unnamed.SnsAuthResultHandler;
import unnamed.RequestResultHandler;
import unnamed.SnsUnbindResultHandler;
import unnamed.TitleBarBackListener;
import unnamed.UnbindEmailListener;
import unnamed.UnbindPhoneListener;

public class AccountInfo extends BaseActivity implements View.OnClickListener{
	private TextView pwdText;
    private boolean pwdKnown = false;	//是否已经获取到了密码状态
    /**
     * Means something only once pwdKnown is true: true makes onClick open the editor with edit
     * type 3, false with type 4.
     */
    private boolean pwdSet = false;
	/**
	 * Read from the "from_timeline" extra in onCreate; it picks the title bar tool and the wording
	 * of empty phone and password rows.
	 */
	private boolean fromTimeline;
	private TextView phoneText;
	private TextView emailText;
	private View pwdRow;
	private View sinaBindView;
	private TextView sinaStatusText;
	private TextView sinaUnbindText;
	private View tencentBindView;
	private TextView tencentStatusText;
	private TextView tencentUnbindText;
	/**
	 * Set once in onCreate from the user manager's getSnsAccountList result and exposed through
	 * getSnsAccountCount.
	 */
	private int snsAccountCount;

	/**
	 * Static accessors like this one let code outside the class change or read private fields,
	 * since the listener and handler classes only hold a reference to this activity.
	 */
	public static void setPwdKnown(AccountInfo accountInfo, boolean known) {
		accountInfo.pwdKnown = known;
	}

	public static void setPwdSet(AccountInfo accountInfo, boolean set) {
		accountInfo.pwdSet = set;
	}

	public static TextView getSinaStatusText(AccountInfo accountInfo) {
		return accountInfo.sinaStatusText;
	}

	public static TextView getTencentStatusText(AccountInfo accountInfo) {
		return accountInfo.tencentStatusText;
	}

	public static int getSnsAccountCount(AccountInfo accountInfo) {
		return accountInfo.snsAccountCount;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before the title bar is built, because the title bar and the empty-row texts below
        // branch on it.
        fromTimeline = intent.getBooleanExtra("from_timeline", false);
        setContentView(R.layout.accountinfo);

        // The user may be null; each field read below guards it and treats a missing user like an
        // empty value.
        UserData user = BTEngine.singleton().getConfig().getUser();

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_account_information);
        if(fromTimeline) {
        	titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
        	titleBar.setOnConfirmListener(new AccountInfoConfirmListener(this));
        }else{
        	titleBar.setLeftTool(TitleBar.TOOL_BACK);
        	titleBar.setOnBackListener(new TitleBarBackListener(this));
        }
        // setPwdRowVisible checks pwdRow for null, so a missing view here does not break later
        // calls.
        pwdRow = findViewById(R.id.progress);
        
        sinaBindView = findViewById(R.id.sina_weibo_container);
        sinaBindView.setOnClickListener(this);
        sinaStatusText = (TextView) findViewById(R.id.sina_weibo_bind_status);
        sinaUnbindText = (TextView) findViewById(R.id.sina_weibo_unbind);
        
        tencentBindView = findViewById(R.id.tencent_weibo_container);
        tencentBindView.setOnClickListener(this);
        tencentStatusText = (TextView) findViewById(R.id.tencent_weibo_bind_status);
        tencentUnbindText = (TextView) findViewById(R.id.tencent_weibo_unbind);
        
        phoneText = (TextView) findViewById(R.id.mobile_edit);
        View phoneAttr = findViewById(R.id.phone_attr);
        String phone = user != null ? user.getPhone() : null;
        // A bound phone is shown without a badge; when unbound, timeline mode shows the bind
        // prompt with no badge, otherwise the "empty, invite binding" text with the badge.
        if(!TextUtils.isEmpty(phone)) {
        	phoneText.setText(phone);
        	phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else {
        	if(fromTimeline) {
        		phoneText.setText(R.string.str_bind_info_bind);
        		phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        	}else {
        		phoneText.setText(new StringBuilder().append(getResources().getString(R.string.empty_account_info)).append(",").append(getResources().getString(R.string.invite_binding)).toString());
        		showPhoneBadge();
        	}
        }
        phoneAttr.setOnClickListener(this);
        
        emailText = (TextView) findViewById(R.id.mail_edit);
        View emailAttr = findViewById(R.id.mail_attr);
        String email = user != null ? user.getEmail() : null;
        if(!TextUtils.isEmpty(email)) {
        	emailText.setText(email);
        }else {
        	emailText.setText(R.string.empty_account_info);
        }
        emailAttr.setOnClickListener(this);

        pwdText = (TextView) findViewById(R.id.pwd_edit);
        View pwdAttr = findViewById(R.id.pwd_attr);
        pwdAttr.setOnClickListener(this);
        String pwd = user != null ? user.getPwd() : null;
        // A password already present in local user data settles the status at once (both flags
        // true, row hidden); otherwise hasPwd asks the user manager and both flags stay false
        // until something sets them.
        if(!TextUtils.isEmpty(pwd)) {
        	pwdText.setText(R.string.str_change_password);
        	setPwdRowVisible(false);
        	pwdSet = pwdKnown = true;
        }else {
        	BTEngine.singleton().getUserMgr().hasPwd(user);
        }
        
        snsAccountCount = BTEngine.singleton().getUserMgr().getSnsAccountList();
        // Both SNS rows start disabled so they ignore clicks; they are enabled later only through
        // invokeSetSinaEnabled and invokeSetTencentEnabled.
        setSinaEnabled(false);
        setTencentEnabled(false);
    }

    public static void invokeSetSinaEnabled(AccountInfo accountInfo, boolean enabled) {
    	accountInfo.setSinaEnabled(enabled);
    }

    /**
     * Disabling the container stops onClick from firing for the Sina row, and the unbind text
     * takes the disabled color so the state is visible.
     */
    private void setSinaEnabled(boolean enabled) {
        int textColor;
        if(enabled) {
            textColor = getResources().getColor(R.color.text_link);
        }else {
            textColor = getResources().getColor(R.color.text_disable);
        }
        sinaBindView.setEnabled(enabled);
        sinaUnbindText.setTextColor(textColor);
    }

    public static void invokeSetTencentEnabled(AccountInfo accountInfo, boolean enabled) {
    	accountInfo.setTencentEnabled(enabled);
    }

    /**
     * Same as setSinaEnabled, for the Tencent row.
     */
    private void setTencentEnabled(boolean enabled) {
        int textColor;
        if(enabled) {
            textColor = getResources().getColor(R.color.text_link);
        }else {
            textColor = getResources().getColor(R.color.text_disable);
        }
        tencentBindView.setEnabled(enabled);
        tencentUnbindText.setTextColor(textColor);
    }

    public static void invokeOnBindingRemoved(AccountInfo accountInfo, boolean isPhone) {
    	accountInfo.onBindingRemoved(isPhone);
    }

    /**
     * Puts the phone or email row back to its unbound look; for the phone it also sets the config
     * flag and restores the badge. Afterwards, if fresh user data has no password, the password
     * row shows "set password" with the status known and unset.
     */
    private void onBindingRemoved(boolean isPhone){
    	if(isPhone) {
    		if(phoneText!=null) {
    			BTEngine.singleton().getConfig().setConfigPhoneBindShow(true);
    			phoneText.setText(new StringBuilder().append(getResources().getString(R.string.empty_account_info)).append(",").append(getResources().getString(R.string.invite_binding)).toString());
    			showPhoneBadge();
    		}
    	}else {
        	if(emailText!=null) {
        		emailText.setText(R.string.empty_account_info);
        	}
    	}
    	UserData user = BTEngine.singleton().getUserMgr().getMyUserData();
    	if(user!=null && TextUtils.isEmpty(user.getPwd())) {
    		if(pwdText!=null) {
    			pwdText.setText(R.string.str_set_password);
    			pwdKnown = true;
    			pwdSet = false;
    		}
    	}
    }
    
    /**
     * Reads fresh user data from the user manager, not from the config used in onCreate. A row and
     * its success tip change only when the new value is non-empty, and the password row switches
     * to "change password" only when a password is now present.
     */
    private void onBindingAdded(boolean isPhone) {
    	UserData user = BTEngine.singleton().getUserMgr().getMyUserData();
    	if(isPhone) {
    		if(user!=null && !TextUtils.isEmpty(user.getPhone())) {
    			if(phoneText!=null) {
    				phoneText.setText(user.getPhone());
    				phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    				CommonUI.showTipInfo(this, R.string.str_bind_notify_bind_success);
    			}
    		}
    	}else {
    		if(user!=null && !TextUtils.isEmpty(user.getEmail())) {
    			if(emailText!=null) {
    				emailText.setText(user.getEmail());
    				CommonUI.showTipInfo(this, R.string.str_bind_notify_bind_success);
    			}
    		}
    	}
    	if(user!=null && !TextUtils.isEmpty(user.getPwd())) {
    		if(pwdText!=null) {
    			pwdText.setText(R.string.str_change_password);
    			pwdKnown = true;
    			pwdSet = true;
    		}
    	}
    }
    
    /**
     * Puts the unsaved badge at the left of the phone text; the other paths remove it by passing
     * four null drawables.
     */
    private void showPhoneBadge() {
		Drawable badge = getResources().getDrawable(R.drawable.ic_unsaved_badge);
		phoneText.setCompoundDrawablesWithIntrinsicBounds(badge, null, null, null);
		int padding = getResources().getDimensionPixelSize(R.dimen.general_subhead_padding_horizontal);
		phoneText.setCompoundDrawablePadding(padding);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    public void onDestroy(){
        super.onDestroy();
    }
	
	/**
	 * Maps each server message path to a handler object that is given this activity.
	 */
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/user/has/pwd", new BindResultHandler(this));
		registerMessageReceiver("/user/bind/sns", new SnsAuthResultHandler(this));
		registerMessageReceiver("/user/unbind/sns", new SnsUnbindResultHandler(this));
		registerMessageReceiver("/user/sns/list/get", new RequestResultHandler(this));
		registerMessageReceiver("/user/unbind/phone", new EmailBindResultHandler(this));
		registerMessageReceiver("/user/unbind/email", new EmailUnbindResultHandler(this));
	}
	
	
    /**
     * Passes every result to the Weibo SSO handler and the Tencent SDK first, when the engine
     * holds them, so logins started by authWithSina and authWithQQ can finish; the row updates
     * below run only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SsoHandler ssoHandler = BTEngine.singleton().getAgencySNS().getSsoHandler();
    	if (ssoHandler != null) {  
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    	Tencent tencent = BTEngine.singleton().getAgencySNS().getTencent();
    	if(tencent != null) {
    		tencent.onActivityResult(requestCode, resultCode, data);
    	}
    	if(resultCode == RESULT_OK) {
    		if(requestCode == 112) {//绑定手机
    			onBindingAdded(true);
    		}else if(requestCode == 116) {//绑定邮箱
    			onBindingAdded(false);
    		}
    		// Request 28 is the account editor; its "account_edit_type" is 1 for phone, 2 for
    		// email, and 3 or 4 for password. For example, type 4 (password first set) turns the
    		// row into "change password" with both flags true, so the next click sends type 3.
    		if(requestCode == 28){
    			if(data != null){
    				int type = data.getIntExtra("account_edit_type", -1);
    				UserData user = BTEngine.singleton().getUserMgr().getMyUserData();
    				if(type == 1) {
    					phoneText.setText(user.getPhone());
    				}else if(type == 2) {
    					emailText.setText(user.getEmail());
    				}else if(type == 3 || type == 4) {
    					pwdText.setText(R.string.str_change_password);
    					pwdSet = pwdKnown = true;
    				}
    			}
    		}else if(requestCode == 60 || requestCode == 61 ||
    				requestCode == 62) {
    			if(requestCode == 61){//进入手势密码设置界面
    				Intent set = new Intent(AccountInfo.this, GesturePWDSettingActivity.class);
    				startActivityForResult(set, 62);
    			}
    		}
    	}
    }

	/**
	 * The user comes from the config on every click; a null user makes the phone and email rows do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		UserData user = BTEngine.singleton().getConfig().getUser();
		switch(v.getId()){
		case R.id.phone_attr:
		{
			if(user != null) {
				if(TextUtils.isEmpty(user.getPhone())) {
					Intent setAttr = new Intent(this, RegisterNew.class);
					setAttr.putExtra("frombanding", true);
					// Request 112 is the code onActivityResult matches for a new phone binding;
					// the "frombanding" extra is passed to RegisterNew.
					startActivityForResult(setAttr, 112);
				}else {
					showBindChoiceDialog(true);
				}
			}
		}
			break;
		case R.id.mail_attr:
		{
			if(user != null){
				if(TextUtils.isEmpty(user.getEmail())) {
					Intent setAttr = new Intent(this, EmailBinding.class);
					// Request 116 is the code onActivityResult matches for a new email binding.
					startActivityForResult(setAttr, 116);
				}else {
					showBindChoiceDialog(false);
				}
			}
		}
			break;
		case R.id.pwd_attr:
		{
			if(user!=null && TextUtils.isEmpty(user.getPhone()) && TextUtils.isEmpty(user.getEmail())) {//绑定手机或邮箱之前设置密码
            	CommonUI.showTipInfo(this, R.string.str_set_pwd_before_bind);
            }else {
				// Nothing happens while the password status is still unknown; type 3 is sent when
				// a password exists, type 4 when it does not.
				if(pwdKnown) {
					Intent intent = new Intent(this, EditAccountInfo.class);
					if(pwdSet)
						intent.putExtra("account_edit_type", 3);
					else
						intent.putExtra("account_edit_type", 4);
					startActivityForResult(intent, 28);
				}            		
            }
		}
		    break;
		case R.id.sina_weibo_container:
		{
		    // A bound account gets an unbind confirmation; an unbound one starts authorization
		    // with request code 1.
		    if(Utils.isSinaBinded()) {
		        showSnsUnbindDialog(R.string.str_unbind_sina_weibo);
            }else {
            	authWithSina(false, 1);
            }
		}
            break;
        case R.id.tencent_weibo_container:
        {
            if(Utils.isTencentBinded()) {
                showSnsUnbindDialog(R.string.str_unbind_tencent_weibo);
            }else {
                authWithQQ(false, 1);
            }
        }
		default:
		    break;
		}
	}

	/**
	 * Builds three items: the bindtext1 string joined with "phone number" or "email", the
	 * change-binding string, and cancel. The array, the first two labels and isPhone are all
	 * handed to ListItemClickListener2.
	 */
	private void showBindChoiceDialog(final boolean isPhone) {
		String[] str = new String[3];
		final String str3 = getResources().getString(R.string.cancel);
		final String str1;
		final String str2;
		if(isPhone) {
			str1 = new StringBuilder().append(getResources().getString(R.string.str_bindtext1)).append(getResources().getString(R.string.phone_number)).toString();
			str2 = getResources().getString(R.string.str_changebind_phone);
		}else {
			str1 = new StringBuilder().append(getResources().getString(R.string.str_bindtext1)).append(getResources().getString(R.string.email)).toString();
			str2 = getResources().getString(R.string.str_changebind_email);
		}
		str[0] = str1;
		str[1] = str2;
		str[2] = str3;
		BTDialog.showListDialog(this, R.string.str_bind_type, str, true, new ListItemClickListener2(this, str, str1, isPhone, str2));
	}
	
	public static void invokeShowUnbindPhoneDialog(AccountInfo accountInfo) {
		accountInfo.showUnbindPhoneDialog();
	}
	
	/**
	 * A confirm dialog with OK and cancel whose choice goes to UnbindPhoneListener.
	 */
	private void showUnbindPhoneDialog() {
		BTDialog.showCommonDialog(this,
				R.string.str_alert, R.string.str_bind_notify_unbind_phone, null, true,
				R.string.str_ok, R.string.cancel, new UnbindPhoneListener(this));
	}

	public static void invokeShowUnbindEmailDialog(AccountInfo accountInfo) {
		accountInfo.showUnbindEmailDialog();
	}
	
	/**
	 * Same as showUnbindPhoneDialog, for the email binding with UnbindEmailListener.
	 */
	private void showUnbindEmailDialog() {
		BTDialog.showCommonDialog(this,
				R.string.str_alert, R.string.str_bind_notify_unbind_email, null, true,
				R.string.str_ok, R.string.cancel, new UnbindEmailListener(this));
	}

    /**
     * Id 256 is the only dialog built here: an indeterminate loading dialog with
     * AccountCancelListener attached; other ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            case 256:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.str_progress_main_loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new AccountCancelListener(this));
                dialog = progressDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    /**
     * Android calls this every time a managed dialog is shown, after onCreateDialog, so dialog 256
     * is always shown as non-cancelable even though it was created cancelable.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch(id) {
            case 256:
                dialog.setCancelable(false);
                break;
            default:
                break;
        }
    }
    
    public static void invokeDismissProgress(AccountInfo accountInfo) {
    	accountInfo.dismissProgress();
    }
    
    /**
     * dismissDialog throws IllegalArgumentException when dialog 256 was never shown; swallowing it
     * lets callers dismiss without checking.
     */
    private void dismissProgress() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public static void invokeShowProgress(AccountInfo accountInfo) {
    	accountInfo.showProgress();
    }
    
    /**
     * Any exception from showDialog is swallowed, so a failed show leaves no progress dialog and
     * no error.
     */
    private void showProgress() {
        try {
            showDialog(256);
        } catch (Exception ignored) {
        }
    }
    
	/**
	 * resId is used as the dialog message and is also passed to DialogChoiceListener.
	 */
	private void showSnsUnbindDialog(int resId) {
        BTDialog.showCommonDialog(this, R.string.str_alert, resId,
                null, true, R.string.str_unbind, R.string.cancel,
                new DialogChoiceListener(this, resId));
    }

	public static void invokeSetPwdRowVisible(AccountInfo accountInfo,
			boolean visibility) {
		accountInfo.setPwdRowVisible(visibility);
	}
    
    /**
     * Changes visibility only when it differs from the request; hiding uses GONE so the row takes
     * no space.
     */
    private void setPwdRowVisible(boolean visibility) {
    	if(pwdRow != null) {
    		if(visibility) {
    			if(pwdRow.getVisibility()==View.GONE ||
    			   pwdRow.getVisibility()==View.INVISIBLE)
    				pwdRow.setVisibility(View.VISIBLE);
    		}else {
    			if(pwdRow.getVisibility()==View.VISIBLE)
    				pwdRow.setVisibility(View.GONE);
    		}
    	}
    }
    
    public static void invokeRefreshPwdText(AccountInfo accountInfo) {
    	accountInfo.refreshPwdText();
    }
    
    /**
     * Only a known and set password shows "change password"; an unknown status is shown like an
     * unset one, as "bind" in timeline mode (with the main text color) or "set password"
     * otherwise.
     */
    private void refreshPwdText() {
    	if(pwdKnown) {
			if(pwdSet) {
				pwdText.setText(R.string.str_change_password);
			}else {
    			if(fromTimeline) {
    				pwdText.setText(R.string.str_bind_info_bind);
    				pwdText.setTextColor(getResources().getColor(R.color.text_main_narmal));
    			}else {
    				pwdText.setText(R.string.str_set_password);
    			}
			}
		}else {
			if(fromTimeline) {
				pwdText.setText(R.string.str_bind_info_bind);
				pwdText.setTextColor(getResources().getColor(R.color.text_main_narmal));
			}else {
				pwdText.setText(R.string.str_set_password);
			}
		}
    }
    
    /**
     * Logs an analytics event with From=bind, then starts Sina authorization through the engine's
     * SNS agency; the SDK result comes back through onActivityResult.
     */
    private void authWithSina(boolean forBind,int requstCode) {
    	Map<String, String> par = new HashMap<String, String>();
        par.put("From", "bind");
        Flurry.logEvent("Bind with sina weibo", par);
        BTEngine.singleton().getAgencySNS().authFromSina(this, forBind, requstCode, new SinaAuthListener4(this));
    }
    
    /**
     * Same as authWithSina, for QQ, with QQAuthListener.
     */
    private void authWithQQ(boolean forBind, int requstCode) {
    	Map<String, String> par = new HashMap<String, String>();
        par.put("From", "bind");
        Flurry.logEvent("Bind with tenxun qq", par);
        BTEngine.singleton().getAgencySNS().authFromQQ(this, forBind, requstCode, new QQAuthListener(this));
    }

	public static boolean invokeBindSnsAccount(AccountInfo accountInfo,
			int snsType) {
		return accountInfo.bindSnsAccount(snsType);
	}
    
    /**
     * Type 2 reads the stored QQ account and type 1 the Sina account; expiry is auth time plus the
     * expires string in seconds times 1000, e.g. auth time 1,000,000 ms with "7200" gives
     * 8,200,000 ms. Returns false only when no stored account exists for the type (or the type is
     * neither 1 nor 2); true means the bind request was sent, not that it succeeded.
     */
    private boolean bindSnsAccount(int snsType) {
    	boolean noError = true;
        Config cfg = BTEngine.singleton().getConfig();
        SnsAccount current = null;
        if(snsType == 2) {
        	QQAccount qAccount = cfg.getQQAccount();
        	if(qAccount!=null){
        		current = new SnsAccount();
        		long expire = qAccount.getAuthTime()+Long.parseLong(qAccount.getExpires())*1000L;
        		current.setExpireDate(new Date(expire));
        		current.setSnsToken(qAccount.getToken());
        		current.setSnsUid(qAccount.getOpenId());
        	}
        }else if(snsType == 1){
        	SinaAccount sinaAccount = cfg.getSinaAccount();
        	if(sinaAccount!=null) {
        		current = new SnsAccount();
        		long expire = sinaAccount.getAuthTime()+ Long.parseLong(sinaAccount.getExpires())*1000L;
        		current.setExpireDate(new Date(expire));
        		current.setSnsToken(sinaAccount.getToken());
        		current.setSnsUid(sinaAccount.getSnsUid());
        	}
        }
        if(current != null) {
            current.setUid(BTEngine.singleton().getUserMgr().getUID());
            current.setSnsType(snsType);
            BTEngine.singleton().getUserMgr().bindSns(current);
        }else {
        	noError = false;
        }
        return noError;
    }

	public static void invokeUnbindSnsAccount(AccountInfo accountInfo,
			int snsType) {
		accountInfo.unbindSnsAccount(snsType);
	}
	/**
	 * Builds the same request as bindSnsAccount but with only uid, token and type, and no expiry;
	 * the progress dialog appears only when a request is actually sent, and a missing account or
	 * another type does nothing.
	 */
	private void unbindSnsAccount(int snsType) {
		Config cfg = BTEngine.singleton().getConfig();
		SnsAccount current = null;
		if(snsType == 2) {
			QQAccount qAccount = cfg.getQQAccount();
			if(qAccount!=null){
				current = new SnsAccount();
				current.setSnsUid(qAccount.getOpenId());
				current.setSnsToken(qAccount.getToken());
			}
	    }else if(snsType == 1){
			SinaAccount sinaAccount = cfg.getSinaAccount();
			if(sinaAccount !=null) {
				current = new SnsAccount();
				current.setSnsUid(sinaAccount.getSnsUid());
				current.setSnsToken(sinaAccount.getToken());
			}
	    }
		if(current != null) {
			current.setUid(BTEngine.singleton().getUserMgr().getUID());
			current.setSnsType(snsType);
			BTEngine.singleton().getUserMgr().unBindSns(current);
			showProgress();
		}
	}
}
