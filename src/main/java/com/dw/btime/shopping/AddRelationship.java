/*
 * Activity that edits, or creates, a relative's relationship to a baby: a relationship code, a
 * display title, an optional custom relationship name under code 1000, and a guardian right of 0,
 * 1 or 2. onCreate reads the baby and user ids from the intent and, in modify mode, copies the
 * stored Relative. It then enables or locks each field from the viewer's baby right and own
 * relative right. The two picker screens report back through onActivityResult, and each result
 * recomputes needConfirm with isRelationChanged; the static accessors let the separate listener
 * classes reach the private state. saveRelation validates the input, writes it into the Relative
 * and hands it to the baby manager, showing progress dialog 256, which hideProgressDialog
 * dismisses.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;

import unnamed.AddRelationshipBackListener;
import unnamed.AddRelationshipCancelListener;
import unnamed.AddRelationshipConfirmDialogListener;
import unnamed.AddRelationshipGuardianClickListener;
import unnamed.AddRelationshipMessageListener;
import unnamed.AddRelationshipRelativeCodeClickListener;
import unnamed.AddRelationshipSaveListener;

public class AddRelationship extends BaseActivity implements View.OnTouchListener{
	private EditText titleEdit;
    private TextView relationshipView;
    private ImageView relationshipArrow;
    private TextView guardianView;
    private ImageView guardianArrow;
    /**
     * Selected relationship code: -1 means none is chosen yet, and saveRelation rejects any
     * negative value; 1000 marks a custom relationship whose name is the picked text.
     */
    private int relationship = -1;
    /**
     * Guardian right: the picker strings map read-write to 1, read-only to 0 and master to 2;
     * onCreate overwrites this default with the right read from the relative.
     */
    private int guardianRight = 2;
    private long babyId = 0;
    private boolean isSelf = false;
    /**
     * In modify mode this is a JSON copy of the stored relative, otherwise null; saveRelation
     * writes its edits into this object before sending it.
     */
    private Relative relative;
    /**
     * True only after the relationship picker returned a title with no known code, meaning
     * relationshipView's text is the custom name to save under code 1000.
     */
    private boolean hasRelationName = false;
    /**
     * Recomputed after every title edit and picker result; while it is true, leaving shows a
     * confirmation dialog instead of finishing.
     */
    private boolean needConfirm = false;

    // Accessors used by the listener classes
    public static void tryExit(AddRelationship activity) {
        activity.tryExit();
    }

    public static void hideKeyboard(AddRelationship activity, EditText text) {
        activity.hideKeyboard(text);
    }

    public static EditText getTitleEdit(AddRelationship activity) {
        return activity.titleEdit;
    }

    public static long getBabyId(AddRelationship activity) {
        return activity.babyId;
    }

    public static Relative getRelative2(AddRelationship activity) {
        return activity.relative;
    }

    public static int getRelationship(AddRelationship activity) {
        return activity.relationship;
    }

    public static int getGuardianRight(AddRelationship activity) {
        return activity.guardianRight;
    }

    public static void setNeedConfirm(AddRelationship activity, boolean needConfirm) {
        activity.needConfirm = needConfirm;
    }

    public static boolean isRelationChanged(AddRelationship activity, Relative relative, int relationship,
            String name, int guardianRight, String relationshipName) {
        return activity.isRelationChanged(relative, relationship, name, guardianRight, relationshipName);
    }

    public static void saveRelation(AddRelationship activity, long relativeId, boolean isRegister) {
        activity.saveRelation(relativeId, isRegister);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	Intent intent = getIntent();
    	// A missing extra yields 0 for either id; "uid" is the user whose relation is shown, which
    	// may or may not be the logged-in user.
    	babyId = intent.getLongExtra("bid", 0);
		long uid = intent.getLongExtra("uid", 0);
    	boolean isModify = intent.getBooleanExtra("is_modify_relative", false);
		boolean fromNeedFinishBabyInfo = intent.getBooleanExtra("from_need_to_finish_rela_info", false);
		BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
		if(BTEngine.singleton().getUserMgr().getUID() == uid){
			isSelf = true;
		}
		// Kept as a local so the save listener receives it; saveRelation reports it as "Self" YES
		// or NO in the analytics event.
		boolean isRegister = isSelf;
		setContentView(R.layout.add_relationship);
		findViewById(R.id.root_view).setOnTouchListener(this);
		View deleteView = findViewById(R.id.btn_delete);
		
		if(isModify){
			Relative modifyRelative = BTEngine.singleton().getBabyMgr().getRelative(babyId, uid);
			// copy the relative through a JSON round trip
			try{
				// If serialization or parsing throws, the exception is ignored and relative stays
				// null, so the rest of onCreate follows the no-relative paths as if adding.
				String json = GsonUtil.createGson().toJson(modifyRelative);
				relative = GsonUtil.createGson().fromJson(json, Relative.class);
			}catch(Exception e){}
		}
    	int brt = Utils.getBabyRight(baby);
    	guardianRight = Utils.getRelativeRight(relative);
    	boolean isAdminRight = false;
    	// Only a baby right of 1 counts as admin; every other value, including one derived from a
    	// null baby, is treated as non-admin.
    	if(brt == 1){
    		isAdminRight = true;
    	}
		TitleBar titleBar = (TitleBar) findViewById(R.id.rl_relative_title_bar);
		titleBar.setOnTouchListener(this);

		// Cancel is used for a relative that already has a relationship and Back for no relative;
		// a relative whose relationship is null gets neither left tool set here.
		if (relative != null && relative.getRelationship() != null) {
			titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
			titleBar.setOnCancelListener(new AddRelationshipCancelListener(this));
		} else if (relative == null) {
			titleBar.setLeftTool(TitleBar.TOOL_BACK);
			titleBar.setOnBackListener(new AddRelationshipBackListener(this));
		}
		
		titleEdit = (EditText) findViewById(R.id.edt_relationship_title);
		titleEdit.setOnTouchListener(this);
		TextView title = (TextView)findViewById(R.id.txv_relationship_title);
		TextView hint = (TextView)findViewById(R.id.txv_relationship_title_hint);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)hint.getLayoutParams();
		// The baby-specific label, yellow hint and centred hint appear only when coming from the
		// finish-info flow with a baby that has a nickname; a null baby or an empty nickname falls
		// back to the generic texts.
		if(!fromNeedFinishBabyInfo || baby == null || TextUtils.isEmpty(baby.getNickName())){
			titleEdit.setHint(R.string.str_relationship_title_hint);
	        title.setText(R.string.str_relationship_title_label);
	        hint.setTextColor(getResources().getColor(R.color.tip_info_color));
	        lp.gravity = Gravity.LEFT;
		}else{
			title.setText(getResources().getString(R.string.str_relationship_title_label_baby, baby.getNickName()));
	        titleEdit.setHint(R.string.str_relationship_title_hint_baby);
	        hint.setTextColor(getResources().getColor(R.color.textColor_light_yellow_addrelativeship));
	        lp.gravity = Gravity.CENTER_HORIZONTAL;
		}
		hint.setLayoutParams(lp);
		relationshipArrow = (ImageView) findViewById(R.id.img_relationship_arrow);
		relationshipView = (TextView) findViewById(R.id.txv_relationship);
		relationshipView.setOnClickListener(new AddRelationshipRelativeCodeClickListener(this));
		View guardianLayout = findViewById(R.id.ll_guardian);
		guardianLayout.setOnClickListener(new AddRelationshipGuardianClickListener(this));
		guardianView = (TextView) findViewById(R.id.txv_guardian);
		guardianArrow = (ImageView) findViewById(R.id.img_guardian_arrow);
	
		// Modify mode takes precedence over the finish-info title when both flags are set.
		if(isModify){
            titleBar.setTitle(getResources().getString(R.string.str_relationship_modify) + getResources()
                    .getString(R.string.str_relationship_info));
		}else if(fromNeedFinishBabyInfo){
			titleBar.setTitle(R.string.str_relationship_finish_info);
		}else{
			titleBar.setTitle(R.string.str_relationship_info);
		}
		
		// Admin editing their own relation: title, relationship and delete are usable, but the
		// guardian selector is locked, since the branch disables it and hides its arrow.
		if(isAdminRight && isSelf){
			deleteView.setVisibility(View.VISIBLE);
			titleEdit.setEnabled(true);
			relationshipView.setEnabled(true);
			guardianLayout.setEnabled(false);
			guardianArrow.setVisibility(View.INVISIBLE);
		}
		if(isAdminRight && !isSelf){
			deleteView.setVisibility(View.VISIBLE);
			titleEdit.setEnabled(true);
			relationshipView.setEnabled(true);
			guardianLayout.setEnabled(true);
			guardianArrow.setVisibility(View.VISIBLE);
		}
		// Non-admin editing themselves: only applied when a relative exists; with right 1 delete
		// stays visible but the guardian selector is locked, otherwise delete is hidden; without a
		// relative the layout's defaults remain.
		if(!isAdminRight && isSelf){
			if(relative != null){
				if(guardianRight == 1){
				    deleteView.setVisibility(View.VISIBLE);
					guardianLayout.setEnabled(false);
					guardianArrow.setVisibility(View.INVISIBLE);
				}else{
				    deleteView.setVisibility(View.INVISIBLE);
				}
				titleEdit.setEnabled(true);
				relationshipView.setEnabled(true);
			}
		}
		boolean canEditOther = false;
		// Non-admin editing someone else: allowed only when the viewer's own relative right for
		// this baby is 1; otherwise every field is disabled and greyed, and canEditOther stays
		// false so no save tool is wired below.
		if(!isAdminRight && !isSelf){
			Relative me = BTEngine.singleton().getBabyMgr().getRelative(babyId, 
					BTEngine.singleton().getUserMgr().getUID());
	         if(me != null && Utils.getRelativeRight(me) == 1){
	            canEditOther = true;
	            deleteView.setVisibility(View.VISIBLE);
	            titleEdit.setEnabled(true);
	            relationshipView.setEnabled(true);
	            guardianLayout.setEnabled(true);
				guardianArrow.setVisibility(View.VISIBLE);
	         }else{
	        	deleteView.setVisibility(View.INVISIBLE);	 
	            titleEdit.setEnabled(false);
	            titleEdit.setFocusable(false);
	            titleEdit.setTextColor(getResources().getColor(R.color.text_color_unenable));
				relationshipView.setEnabled(false);
				relationshipView.setFocusable(false);
				relationshipView.setTextColor(getResources().getColor(R.color.text_color_unenable));
				guardianLayout.setEnabled(false);
				guardianArrow.setVisibility(View.INVISIBLE);
	            relationshipArrow.setVisibility(View.GONE);
	         }
		}
		
		if(relative != null){
			if(!TextUtils.isEmpty(relative.getTitle())){
				titleEdit.setText(relative.getTitle());
				titleEdit.setSelection(relative.getTitle().length());
			}
			if(relative.getRelationship() != null){
				relationship = relative.getRelationship();
				// Code 1000 shows the stored custom name when one exists and falls back to the
				// standard title for 1000 otherwise.
				if(relationship == 1000){
					if(!TextUtils.isEmpty(relative.getRsName())){
						relationshipView.setText(relative.getRsName());
					}else{
						relationshipView.setText(Utils.getTitleByRelationship(relationship));
					}
				}else{
					relationshipView.setText(Utils.getTitleByRelationship(relationship));
				}
			}
		}
		
		// Save and change tracking are wired only for admins, for editing oneself, or for a
		// relative with right 1 editing someone else. Read-only
		// viewers can only leave.
		if(isAdminRight || isSelf || canEditOther){
			titleBar.setRightTool(TitleBar.TOOL_SAVE);
			titleBar.setOnSaveListener(new AddRelationshipSaveListener(this, uid, isRegister));
			titleEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void afterTextChanged(Editable s) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Passes null as the relationship name, so a title edit never triggers the
					// custom-name comparison; the title is compared after trimming.
					needConfirm = isRelationChanged(relative, relationship, titleEdit.getText().toString().trim(), guardianRight, null);
				}
				
			});
		}
		
		// Any right other than 0, 1 or 2 leaves the layout's default guardian text.
		if(guardianRight == 1){
        	guardianView.setText(R.string.str_guardian_right_readwrite);
        }else if(guardianRight == 0){
        	guardianView.setText(R.string.str_guardian_right_readonly);	        		
        }else if(guardianRight == 2){
        	guardianView.setText(R.string.str_guardian_right_master);
        }

	}

	/**
	 * Returns true when the dialog was shown, which stops tryExit from finishing; what happens
	 * next is up to the dialog listener.
	 */
	private boolean confirmExitIfChanged(){
		if(needConfirm){
			BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_relationship_exit_confirm, null, true, R.string.str_ok, R.string.str_cancel,
					new AddRelationshipConfirmDialogListener(this));
		}
		return needConfirm;
	}

	private void tryExit() {
		if(!confirmExitIfChanged()){
			finish();
		}
	}
	
	/**
	 * Checks, in order, the relationship code, the custom name (only for code 1000 with a
	 * non-empty relationshipName), the title (only when a stored title exists) and the right,
	 * stopping at the first difference. Example: stored code 3, title "Grandma", right 0; keeping
	 * code 3, typing "Granny" and leaving right 0 gives true from the title check. A relative with
	 * no stored relationship counts as changed only once a code is chosen and the name is
	 * non-empty.
	 */
	private boolean isRelationChanged(Relative relative, int relationship, String name, int guardianRight, String relationshipName){
		boolean changed = false;
		if(relative != null){
			if(relative.getRelationship() != null){
				if(relationship != relative.getRelationship().intValue()){
					changed = true;
				}
				if(!changed && relationship == 1000 && !TextUtils.isEmpty(relationshipName)){
					if(!TextUtils.isEmpty(relative.getRsName())){
						if(!relationshipName.equals(relative.getRsName())){
							changed = true;
						}
					}else{
						changed = true;
					}
				}
				if(!changed && !TextUtils.isEmpty(relative.getTitle())){
					if(relative.getTitle() != null && !relative.getTitle().equals(name)){
						changed = true;
					}
				}
				if(!changed && Utils.getRelativeRight(relative) != guardianRight){
					changed = true;
				}
			}else{
				if(relationship >= 0 && !TextUtils.isEmpty(name)){
					changed = true;
				}
			}
		}else{
			// without a relative the current selection and input are checked
			if(this.relationship >= 0 && !TextUtils.isEmpty(titleEdit.getText().toString().trim())){
				changed = true;
			}
		}
    	return changed;
	}

	/**
	 * Checks run in order: the trimmed title may be at most 32 characters, so 33 shows the
	 * too-long tip and nothing is saved; then a relationship must be chosen; then the code
	 * branches on whether a relative is being edited or a new one is created.
	 */
	private void saveRelation(long relativeId, boolean isRegister) {
		Integer rs = relationship;
		final String name = titleEdit.getText().toString().trim();
		
		if(name != null && name.length() > 32){
			CommonUI.showTipInfo(this, R.string.str_relationship_title_too_long);
		} else if(relative != null){
			if(rs < 0){
				CommonUI.showTipInfo(this, R.string.str_relationship_none);
			}else{
				boolean changed = false;
				if(relative.getRelationship() != null){
					// A different code, or any chosen code where none was stored before, counts as
					// a change.
					if(rs >= 0 && rs != relative.getRelationship().intValue()){
						changed = true;
					}else{
						changed = false;
					}
				}else {
					if(rs >= 0){
						changed = true;
					}
				}
				// For code 1000, a newly picked custom name is compared with the stored one;
				// without a picked name, an existing stored name counts as a change because it
				// will be cleared to null below.
				if(!changed && rs == 1000){
					if(hasRelationName){
						String relationshipName = relationshipView.getText().toString();
						if(!TextUtils.isEmpty(relationshipName)){
							if(!TextUtils.isEmpty(relative.getRsName())){
								if(!relationshipName.equals(relative.getRsName())){
									changed = true;
								}
							}else{
								changed = true;
							}
						}
					}else{
						if(!TextUtils.isEmpty(relative.getRsName())){
							changed = true;
						}
					}
				}
				// An empty title is allowed only when Utils.isOlder accepts the code; then the
				// default title for that code is what gets compared and saved, otherwise the
				// empty-title tip is shown and nothing is saved.
				if(!TextUtils.isEmpty(name)){
					if(!changed && !name.equals(relative.getTitle())){
						changed = true;
					}
				}else{
					if(!Utils.isOlder(rs)){
						CommonUI.showTipInfo(this, R.string.str_relationship_title_empty);
						return;
					}else{
						String dName = Utils.getTitleByRelationship(rs);
						if(!changed && !dName.equals(relative.getTitle())){
							changed = true;
						}
					}
				}
				if(!changed && guardianRight != Utils.getRelativeRight(relative)){
					changed = true;
				}
				
				// With no difference the screen just finishes; otherwise the copy is updated and
				// sent, and the progress dialog stays up until the update message, handled by the
				// listener registered in onRegisterMessageReceiver, arrives.
				if(changed){
					showProgressDialog();
					relative.setRelationship(rs);
					if(rs == 1000){
						if(hasRelationName){
							relative.setRsName(relationshipView.getText().toString());
						}else{
							relative.setRsName(null);
						}
					}
					relative.setTitle(TextUtils.isEmpty(name) ? Utils.getTitleByRelationship(rs) : name);
					relative.setRight(guardianRight);
					// The guardian flag mirrors the right: true only for read-write (1).
					if (guardianRight == 1) {
						relative.setGuardian(true);
					}else{
						relative.setGuardian(false);
					}
					HashMap<String, String> params = new HashMap<String, String>();
	    			params.put("Self", isRegister ? "YES" : "NO");
					Flurry.logEvent("Update Relationship info", params);
					BTEngine.singleton().getBabyMgr().updateRelativeInfo(relative, false, false);
				}else{
					finish();
				}
			}
		}else{
			// Add path: a new Relative for this baby, with relativeId as its user and the guardian
			// flag false, is sent with the second argument true instead of false.
			if(rs < 0){
				CommonUI.showTipInfo(this, R.string.str_relationship_none);
			} else if(TextUtils.isEmpty(name) && !Utils.isOlder(rs)) {
				CommonUI.showTipInfo(this, R.string.str_relationship_title_empty);
			} else {
				// An empty title was only allowed past the check above for codes Utils.isOlder
				// accepts, and it is replaced by that code's default title.
				String rName = TextUtils.isEmpty(name) ? Utils.getTitleByRelationship(rs) : name;
				showProgressDialog();
				Relative rlt = new Relative();
				rlt.setBID(babyId);
				rlt.setGuardian(false);
				rlt.setRelationship(rs);
				if(rs == 1000){
					if(hasRelationName){
						rlt.setRsName(relationshipView.getText().toString());
					}else{
						rlt.setRsName(null);
					}
				}
				rlt.setTitle(rName);
				rlt.setUID(relativeId);
    			HashMap<String, String> params = new HashMap<String, String>();
    			params.put("Self", isRegister ? "YES" : "NO");
				Flurry.logEvent("Update Relationship info", params);
				BTEngine.singleton().getBabyMgr().updateRelativeInfo(rlt, true, false);
			}
		}
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key-up through tryExit, so unsaved changes prompt before
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tryExit();
        }
        return false;
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	 
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/baby/relative/info/update", new AddRelationshipMessageListener(this));
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any press on the root, title bar or a view other than the two title fields hides the
        // keyboard; returning false lets the touch continue normally.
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
			// Relationship picker result. Before the code changes, it records whether the current
			// title is a custom one (non-empty and not the previous code's default) and whether it
			// is just the default title of a previous code that Utils.isOlder accepts.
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
					
					// A title that getRelationshipByTitle cannot map returns a negative value, so
					// the code becomes 1000 and the picked text is kept as the custom name.
					relationship = Utils.getRelationshipByTitle(relativeCode);
					if(relationship < 0){//其他
						hasRelationName = true;
						relationship = 1000;
					}else{
						hasRelationName = false;
					}
					relationshipView.setText(relativeCode);
					
					// Title auto-fill: for codes Utils.isOlder accepts, the picked title is filled
					// in unless the user typed a custom one; otherwise, when editing oneself and
					// the pick is neither str_pgnt_mom nor str_pgnt_dad, a non-default screen name
					// is filled in; in the remaining cases a title that was only the old default
					// is cleared.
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
	        		// Passes the picked text so a custom name under code 1000 is also compared.
	        		needConfirm = isRelationChanged(relative, relationship, titleEdit.getText().toString().trim(), guardianRight, relativeCode);
				}
				break;
			// Guardian picker result: the returned string is matched back to a right; an
			// unrecognised string leaves the right unchanged but is still shown as the label.
			// Execution then falls through to default, which only breaks.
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
		        		needConfirm = isRelationChanged(relative, relationship, titleEdit.getText().toString().trim(), guardianRight, null);
					}
				}
			default:
				break;
			}
        }
    }
    
	/**
	 * With HIDE_NOT_ALWAYS the keyboard is hidden unless it was forced open; a null field does
	 * nothing.
	 */
	private void hideKeyboard(EditText text) {
        if (text != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Dialog 256 is the waiting spinner; cancelling it with Back finishes the activity instead of
     * waiting for the server.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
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

	/**
	 * Dismisses the progress dialog shown by showProgressDialog.
	 */
	public void hideProgressDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
			//在某些极限情况下，dismissDialog会在dialog尚未show的情况下调用..
            // ignore it
        }
    }
    /**
     * Any failure to show the dialog is ignored, so saving continues without it.
     */
    void showProgressDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }
}
