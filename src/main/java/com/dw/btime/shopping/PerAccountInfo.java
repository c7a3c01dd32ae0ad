/*
 * A registration and login choice screen that registers itself with the engine's AgencySNS, both
 * as a message receiver and as the SNS login listener, and undoes the receiver registration in
 * onDestroy. Clicks on the two choice views and the modify text are handed to separate listener
 * classes that receive this activity. Results come back through onActivityResult and onLoginDone.
 * When the request was not cancelled, these open MainTabActivity and finish this screen; when it
 * was cancelled, they set the config's logout flag.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.bravero.webser.user.api.LoginRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.QQAccount;
import com.dw.btime.shopping.engine.QQAuthInfo;
import com.dw.btime.shopping.engine.SinaAccount;
import com.dw.btime.shopping.engine.SinaAuthInfo;
import com.dw.btime.shopping.util.Utils;

import java.util.HashMap;
import java.util.Map;

import unnamed.PerAccountBackListener;
import unnamed.PerAccountFirstClickListener;
import unnamed.PerAccountSecondClickListener;
import unnamed.PerAccountRegisterClickListener;

public class PerAccountInfo extends LoginBaseActivity implements AgencySNS.onSnsLoginListener{
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean fromTimeLine = intent.getBooleanExtra("from_timeline", false);
        // This registration is paired with unRegPerAccMessageReceiver in onDestroy, so the two
        // calls must stay in step.
        BTEngine.singleton().getAgencySNS().onPerAccountMessageReceiver(this);
        BTEngine.singleton().getAgencySNS().setPerAccSnsListener(this);
        setContentView(R.layout.registeraccount_layout);
        TitleBar titleBar = (TitleBar)findViewById(R.id.main_login_title);
        titleBar.setTitle(R.string.str_register_account);
        // The extra defaults to false, so the back tool and its listener appear unless the caller
        // explicitly passes from_timeline as true.
        if(!fromTimeLine){
            titleBar.setLeftTool(TitleBar.TOOL_BACK);
            titleBar.setOnBackListener(new PerAccountBackListener(this));
        }
        findViewById(R.id.regedit_first_rg).setOnClickListener(new PerAccountFirstClickListener(this));
        
        findViewById(R.id.regedit_second_rg).setOnClickListener(new PerAccountSecondClickListener(this));
        
        TextView textV = (TextView)findViewById(R.id.regedit_modifiy_tx);
        textV.setOnClickListener(new PerAccountRegisterClickListener(this));
            
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        BTEngine.singleton().getAgencySNS().unRegPerAccMessageReceiver(this);
    }
    
    @Override
    public void onRegisterMessageReceiver() {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Among OK results only request code 27 is acted
        // on, and any other code falls through the switch silently.
        if(resultCode != RESULT_OK)
            return;
        switch(requestCode) {
        case 27:
        	handleRegisterResult();
            break;
        }
    }
    
    private void handleRegisterResult(){
        // The cancelled flag on the inherited register request decides the outcome: not cancelled
        // opens the main tab, cancelled only marks the config as logged out.
        if(!mRegisterRequest.cancelled){
        	openMainTab();
        }else{
            BTEngine.singleton().getConfig().setLogout(true);
        }
    }
    
    private void openMainTab(){
        // The token-invalid flag is cleared before launching. FLAG_ACTIVITY_CLEAR_TOP removes any
        // activities above an existing MainTabActivity, and finish() drops this screen from the
        // stack.
        BTEngine.singleton().getConfig().setTokenInvalid(false);
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    
	@Override
	public void onLoginDone(Message msg) {
        // The wait dialog, state and request id are reset first, on every path, whether the
        // message is OK, an error or neither.
        hideWaitDialog();
		mState = 0;
		mLoginRequest.requestId = 0;
		if (isMessageOK(msg)) {
		    if(!mLoginRequest.cancelled){
		        Map<String, String> pm = new HashMap<String, String>();
		        int type = BTEngine.singleton().getConfig().getLoginType();
		        Flurry.logEvent("Login successfully", pm);
		        Config config = BTEngine.singleton().getConfig();
		        // Account credentials are copied into auth info only when the matching Utils state
		        // is 1 and a stored account exists. For example, type 1 with getSinaState()
		        // returning 0 skips the copy but still opens the main tab.
		        if(type == 1){
		            pm.put("Type", "sina weibo");
		            if(Utils.getSinaState() == 1){
		                SinaAccount sinaAccount = config.getSinaAccount();
		                if(sinaAccount != null){
		                    SinaAuthInfo info = new SinaAuthInfo();
		                    info.setToken(sinaAccount.getToken());
		                    info.setExpires(sinaAccount.getExpires());
		                    info.setAuthTime(sinaAccount.getAuthTime());
		                    info.setSnsUid(sinaAccount.getSnsUid());
		                    config.setSinaAuthInfo(info);
		                }
		            }
		        }else if(type == 2 ){
		            pm.put("Type", "tenxun qq");
		            if(Utils.getTencentState() == 1){
		                QQAccount account = config.getQQAccount();
		                if(account != null){
		                    QQAuthInfo info = new QQAuthInfo();
		                    info.setToken(account.getToken());
		                    info.setExpires(account.getExpires());
		                    info.setAuthTime(account.getAuthTime());
		                    info.setOpenId(account.getOpenId());
		                    config.setQQAuthInfo(info);
		                }
		            }
		        }
		        LoginRes res = (LoginRes)msg.obj;
		        if(res != null){
		            res.isNewUser().booleanValue();
		        }
	            openMainTab();
			} else {
			    BTEngine.singleton().getConfig().setLogout(true);
		    }
		}else if (isMessageError(msg)) {
		    CommonUI.showError(this, msg.arg1);
		}
	}
}
