/*
 * Activity that adds a new relative to a baby: the user picks a relationship code and a guardian
 * right through picker screens and may type a title, which can be prefilled from the
 * "relative_title" extra. A confirm listener calls saveRelative, which validates the input, shows
 * progress dialog 256, builds a Relative and passes it to the baby manager's addRelative. The id
 * it returns is stored in addedRelativeId, which the listener classes read and set through the
 * static accessors. The "/baby/relative/add" message is handled by a listener registered in
 * onRegisterMessageReceiver, and leaving never asks for confirmation.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import unnamed.AddRelativeRecActivityCancelListener;
import unnamed.AddRelativeRecActivityConfirmListener;
import unnamed.AddRelativeRecActivityGuardianClickListener;
import unnamed.AddRelativeRecActivityMessageListener;
import unnamed.AddRelativeRecActivityRelativeCodeClickListener;

public class AddRelativeRecActivity extends BaseActivity implements View.OnTouchListener{
	private EditText titleEdit;
	private TextView relationshipView;
	private TextView guardianView;
    /**
     * -1 until the picker returns a code; 1000 marks a custom relationship named by the picked
     * text.
     */
    private int relationship = -1;
    /**
     * Starts at 0, so the guardian label reads read-only until the picker changes it.
     */
    private int guardianRight = 0;
    private long babyId = 0;
    private long userId = 0;
    private boolean isSelf = false;
    private boolean hasRelationName = false;
    /**
     * 0 until addRelative returns an id; the listener classes read and reset it through the
     * accessors.
     */
    private long addedRelativeId = 0;

    // Accessors used by the listener classes
    public static void tryExit(AddRelativeRecActivity activity) {
        activity.tryExit();
    }

    public static long getAddedRelativeId(AddRelativeRecActivity activity) {
        return activity.addedRelativeId;
    }

    public static void setAddedRelativeId(AddRelativeRecActivity activity, long id) {
        activity.addedRelativeId = id;
    }

    public static long getUserId(AddRelativeRecActivity activity) {
        return activity.userId;
    }

    public static void saveRelative(AddRelativeRecActivity activity, long relativeId) {
        activity.saveRelative(relativeId);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	Intent intent = getIntent();
    	babyId = intent.getLongExtra("bid", 0);
    	// The user being added, which is passed to addRelative along with the baby id; isSelf
    	// compares it with the logged-in user.
    	userId = intent.getLongExtra("uid", 0);
		if(BTEngine.singleton().getUserMgr().getUID() == userId){
			isSelf = true;
		}
		String relativeTitle = intent.getStringExtra("relative_title");
		
		setContentView(R.layout.add_relative_ast);
		TitleBar titleBar = (TitleBar) findViewById(R.id.rl_relative_title_bar);
		titleBar.setTitle(R.string.str_relationship_info);
		titleBar.setOnTouchListener(this);
		titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
		// Cancel only finishes the activity. Nothing entered is kept.
		titleBar.setOnCancelListener(new AddRelativeRecActivityCancelListener(this));
		titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
		titleBar.setOnConfirmListener(new AddRelativeRecActivityConfirmListener(this));
		
		titleEdit = (EditText) findViewById(R.id.edt_relationship_title);
		titleEdit.setOnTouchListener(this);
		// A missing or empty extra leaves the field empty; otherwise the cursor is placed after
		// the prefilled title.
		if(!TextUtils.isEmpty(relativeTitle)){
			titleEdit.setText(relativeTitle);
			titleEdit.setSelection(relativeTitle.length());
		}else{
			titleEdit.setText("");
		}

		relationshipView = (TextView) findViewById(R.id.txv_relationship);
		relationshipView.setOnClickListener(new AddRelativeRecActivityRelativeCodeClickListener(this));
		View guardianLayout = findViewById(R.id.ll_guardian);
		guardianLayout.setOnClickListener(new AddRelativeRecActivityGuardianClickListener(this));
		guardianView = (TextView) findViewById(R.id.txv_guardian);
		// With the initial right of 0, only the read-only label is set at creation.
		if(guardianRight == 1){
        	guardianView.setText(R.string.str_guardian_right_readwrite);
        }else if(guardianRight == 0){
        	guardianView.setText(R.string.str_guardian_right_readonly);	        		
        }else if(guardianRight == 2){
        	guardianView.setText(R.string.str_guardian_right_master);
        }
	}

	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/baby/relative/add", new AddRelativeRecActivityMessageListener(this));
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key-up and finishes at once through tryExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tryExit();
		}
		return false;
	}
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int id = v.getId();
			if (id != R.id.edt_relationship_title
					&& id != R.id.edit_title) {
				hideKeyboard(titleEdit);
			}
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode) {
            // Relationship picker result, handled as on the edit screen: it records whether the
            // old title was custom or merely the old code's default, maps the picked title to a
            // code (an unknown title gives 1000 with hasRelationName true), and auto-fills or
            // clears the title.
            case 47:
                if(data!=null){
                    String relativeCode = data.getStringExtra("select_relative_code");
                    String oldName = titleEdit.getText().toString().trim();
                    boolean oldCodeHint = false;
                    if(!TextUtils.isEmpty(oldName)){
                        if(!oldName.equals(Utils.getTitleByRelationship(relationship))){
                            oldCodeHint = true;
                        }
                    }
                    boolean oldIsDateName4Baby = false;
                    if(Utils.isOlder(relationship)){
                        if(!TextUtils.isEmpty(oldName)){
                            if(oldName.equals(Utils.getTitleByRelationship(relationship))){
                                oldIsDateName4Baby = true;
                            }
                        }
                    }
                    
                    relationship = Utils.getRelationshipByTitle(relativeCode);
                    if(relationship < 0){//其他
                    	hasRelationName = true;
                    	relationship = 1000;
                    }else{
                    	hasRelationName = false;
                    }
                    relationshipView.setText(relativeCode);
                    
                    // The title becomes the picked text for codes Utils.isOlder accepts unless a
                    // custom title was typed; for one's own record, outside the two pregnancy
                    // strings, a non-default screen name is used instead; otherwise a leftover
                    // default title is cleared.
                    if(Utils.isOlder(relationship)){
                        if(!oldCodeHint){
                            titleEdit.setText(relativeCode);
                            titleEdit.setSelection(relativeCode.length());
                        }
                    }else if (!relativeCode.equals(getString(R.string.str_pgnt_mom))
    						&& !relativeCode.equals(getString(R.string.str_pgnt_dad)) && isSelf) {
                        UserData u = BTEngine.singleton().getUserMgr().getUserData();
                        if(u != null && !TextUtils.isEmpty(u.getScreenName())){
                            if(!getString(R.string.str_default_screen_name).equals(u.getScreenName()) && !oldCodeHint){
                                titleEdit.setText(u.getScreenName());
                                titleEdit.setSelection(u.getScreenName().length());
                            }
                        }   
                    } else {
                        if(oldIsDateName4Baby){
                            titleEdit.setText("");
                        }
                    }
                }
                break;
            // Guardian picker result: the string is mapped back to 1, 0 or 2, with an unmatched
            // string leaving the right unchanged; nothing tracks changes here, and execution falls
            // through to default.
            case 50:
                if (data != null) {
                    String guardianName = data.getStringExtra("select_guardian_item");
                    if (!TextUtils.isEmpty(guardianName)) {
                        if(getResources().getString(R.string.str_guardian_right_readwrite).equals(guardianName)){
                            this.guardianRight = 1;
                        }else if(getResources().getString(R.string.str_guardian_right_readonly).equals(guardianName)){
                            this.guardianRight = 0;
                        }else if(getResources().getString(R.string.str_guardian_right_master).equals(guardianName)){
                            this.guardianRight = 2;
                        }
                        if (guardianView != null) {                        	
                            guardianView.setText(guardianName);
                        }
                    }
                }
            default:
                break;
            }
        }
    }
    
	private void hideKeyboard(EditText text) {
        if (text != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Cancelling the waiting spinner with Back finishes the activity.
            case 256:
                ProgressDialog pDialog = new ProgressDialog(this);
                dialog = pDialog;
                pDialog.setMessage(getString(R.string.str_waiting));
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(true);
                pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    public void hideProgressDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
            // ignore it
        }
    }
    /**
     * Failure to show the dialog is ignored so the add request is still sent.
     */
    void showProgressDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }
    
	/**
	 * No change tracking exists on this screen, so exiting always finishes immediately.
	 */
	private void tryExit() {
		AddRelativeRecActivity.this.finish();
	}
    
    /**
     * A code must be chosen first; an empty title is accepted only for codes Utils.isOlder accepts
     * and is then replaced by that code's default title. Example: a blank title with such a code
     * saves getTitleByRelationship of that code as the title.
     */
    private void saveRelative(long relativeId){
		String name = titleEdit.getText().toString().trim();
		final Integer rs = relationship;		
		if(rs < 0){
    		CommonUI.showTipInfo(this, R.string.str_relationship_none_add);
		} else if(TextUtils.isEmpty(name) && !Utils.isOlder(rs)){
			CommonUI.showTipInfo(this, R.string.str_relationship_title_empty);
		}else{
			if(TextUtils.isEmpty(name)){
				name = Utils.getTitleByRelationship(rs);
			}
			showProgressDialog();
			Relative rlt = new Relative();
			rlt.setBID(babyId);
			// The picked right is sent while the guardian flag is always false for a new relative.
			rlt.setRight(guardianRight);
			rlt.setGuardian(false);
			rlt.setRelationship(rs);
			if(rs == 1000){
				if(hasRelationName){
					rlt.setRsName(relationshipView.getText().toString());
				}else{
					rlt.setRsName(null);
				}
			}
			rlt.setTitle(name);
			rlt.setUID(relativeId);
			// The returned id is what the listener classes later read back through
			// getAddedRelativeId.
			addedRelativeId = BTEngine.singleton().getBabyMgr().addRelative(babyId, userId, rlt);
		}
	}
}
