/*
 * Shows one relative of a baby, chosen by the baby id and user id passed in the intent, and sets
 * which controls are visible from the rights of the viewer and of the relative. onCreate computes
 * isMaster (the viewer's right on the baby is 1) and isMyself (the current UID equals userId),
 * wires the views to listener objects, and then either requests the viewer's own profile or loads
 * the relative's avatar. loadAvatar and onAvatarLoaded share avatarState and avatarLoadTask, so a
 * download result is applied only while a load is pending. The static accessors let the separate
 * listener classes reach private state. onActivityResult refreshes the avatar after request 43 and
 * the whole display after request 20, and request 20 also marks resultChanged so finishWithResult
 * reports RESULT_OK.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;

import unnamed.RelativeInfoBackListener;
import unnamed.RelativeInfoImageListener;
import unnamed.RelativeInfoInviteCodeListener;
import unnamed.RelativeInfoModifyListener;
import unnamed.RelativeInfoRemoveDialogListener;
import unnamed.RelativeInfoRightClickListener;
import unnamed.RelativeInfoSaveListener;
import unnamed.RelativeInfoUserHandler;

public class RelativeInfo extends BaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private TextView relationshipView, titleView, profileView;
	private TextView rightEditView, rightTextView;
	private ImageView avatarView;
	/**
	 * Holds the right_layout container with the rights text; the view with id action_layout is a
	 * different view, kept only as a local in onCreate.
	 */
	private View actionLayout;
	
	private long babyId = 0;
	private long userId = 0;	
	/**
	 * Stays -1 when the extra is absent, and -1 still allows the modify tool; 0 marks a relative
	 * who has not joined, whose profile tap shows the not-joined dialog instead.
	 */
	private long relativeId = -1;
	private Relative relative;
	private String gender;	
	/**
	 * onAvatarLoaded changes the avatar only while this is 1.
	 */
	private int avatarState = 0; //0 - default; 1 - loading; 2 - loaded; 3 - failed;	
	/**
	 * Handle passed to loadCancel; set when a download starts, and cleared when it is cancelled or
	 * when onAvatarLoaded runs in state 1.
	 */
	private Object avatarLoadTask = null;
	/**
	 * Set only by an OK result for request 20; finishWithResult reads it.
	 */
	private boolean resultChanged = false;	
	private boolean fromPrivacy = false;

	// Accessors used by the listener classes
	public static long getBabyId(RelativeInfo activity) {
		return activity.babyId;
	}

	public static long getUserId(RelativeInfo activity) {
		return activity.userId;
	}

	/**
	 * Returns the field as it is at the call, so after request 20 reloads the relative, callers
	 * get the new object.
	 */
	public static Relative getRelative3(RelativeInfo activity) {
		return activity.relative;
	}

	public static TextView getProfileView(RelativeInfo activity) {
		return activity.profileView;
	}

	public static void finishWithResult(RelativeInfo activity) {
		activity.finishWithResult();
	}

	public static void showTipOrDialog(RelativeInfo activity, String rsName, int relativeRight) {
		activity.showTipOrDialog(rsName, relativeRight);
	}

	public static void loadAvatar(RelativeInfo activity, String avatar, long userId) {
		activity.loadAvatar(avatar, userId);
	}

	public static void onAvatarLoaded(RelativeInfo activity, int errCode, Bitmap bitmap) {
		activity.onAvatarLoaded(errCode, bitmap);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();		
		babyId = intent.getLongExtra("bid", 0);
		userId = intent.getLongExtra("uid", 0);
		fromPrivacy = intent.getBooleanExtra("from_privacy", false);
		relativeId = intent.getLongExtra("relativeId", -1);
		// If the relative is missing, the activity shows an error tip and finishes before
		// setContentView, so none of the view fields are assigned.
		relative = BTEngine.singleton().getBabyMgr().getRelative(babyId, userId);
		boolean isMaster = false;		
		if (relative == null) {
			CommonUI.showTipInfo(this, R.string.err_unknown);
			finish();
			return;
		}
		BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
		boolean isMyself = false;
		// This is the right of the person shown, not the viewer's; the viewer's own record is read
		// separately below.
		int relationRight = Utils.getRelativeRight(relative);
		
		UserData userData = null;
		// When no user data is found, gender stays null and every avatar placeholder falls back to
		// the female icon.
		if (BTEngine.singleton().getUserMgr().getUID() == userId) {
			isMyself = true;
			userData = BTEngine.singleton().getUserMgr().getMyUserData();			
		} else {
			userData = BTEngine.singleton().getUserMgr().getUserDataByUID(userId);
		}
		if (userData != null) {
			gender = userData.getGender();
		}
		if (baby != null && Utils.getBabyRight(baby) == 1) {
			isMaster = true;
		}
		
		setContentView(R.layout.realtive_info);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle(R.string.str_family_title);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new RelativeInfoBackListener(this));

		View view = findViewById(R.id.action_layout);
		view.setOnClickListener(new RelativeInfoRightClickListener(this));
		relationshipView = (TextView)findViewById(R.id.realtion_ship_text);
		titleView = (TextView)findViewById(R.id.title_text);
		profileView = (TextView)findViewById(R.id.profile_text);		
		profileView.setOnClickListener(this);
		avatarView = (ImageView)findViewById(R.id.icon);
		rightEditView = (TextView)findViewById(R.id.right_edit_view);
		actionLayout = (View)findViewById(R.id.right_layout);
		rightTextView = (TextView)findViewById(R.id.right_text);
		
		// The four branches cover every combination of isMaster and isMyself. INVISIBLE keeps the
		// row's space, while GONE removes it. The action_layout view is hidden when the person
		// shown is the viewer, or when a non-master viewer lacks right 1.
		if (isMaster && isMyself) {
			actionLayout.setVisibility(View.VISIBLE);			
			view.setVisibility(View.GONE);
		}
		if (isMaster && !isMyself) {
			actionLayout.setVisibility(View.VISIBLE);			
		}
		if (!isMaster && isMyself) {
			if (relationRight == 1) {
				actionLayout.setVisibility(View.VISIBLE);				
			} else {
				actionLayout.setVisibility(View.INVISIBLE);				
			}
			view.setVisibility(View.GONE);
		}
		if (!isMaster && !isMyself) {
			// Looked up with the current UID, so the viewer's own right decides here; re is null
			// when the viewer has no record, which hides both views.
			Relative re = BTEngine.singleton().getBabyMgr().getRelative(babyId, BTEngine.singleton().getUserMgr().getUID());
			if (re != null && Utils.getRelativeRight(re) == 1) {
				actionLayout.setVisibility(View.VISIBLE);
			} else {
				actionLayout.setVisibility(View.INVISIBLE);
				view.setVisibility(View.GONE);
			}
		}
		if (fromPrivacy) {
			view.setVisibility(View.GONE);
		}
		
		// Any right value other than 1, 0 or 2 leaves the layout's default label and edit marker.
		if (relationRight == 1) {
			rightTextView.setText(R.string.str_relative_right_readwrite);
			rightEditView.setVisibility(View.VISIBLE);			
		} else if (relationRight == 0) {
			rightTextView.setText(R.string.str_relative_right_readonly);
			rightEditView.setVisibility(View.GONE);
		} else if (relationRight == 2) {
			rightTextView.setText(R.string.str_relative_right_master);
			rightEditView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(relative.getTitle())) {
			titleView.setText(relative.getTitle());
		}		
		// A null relationship leaves the text as in the layout. For 1000 a non-empty rsName wins;
		// with an empty rsName, getTitleByRelationship(1000) is shown.
		if (relative.getRelationship() != null) {
			if (relative.getRelationship() == 1000) {
				if (!TextUtils.isEmpty(relative.getRsName())) {					
					relationshipView.setText(relative.getRsName());
				} else {
					relationshipView.setText(Utils.getTitleByRelationship(relative.getRelationship()));
				}
			} else {
				relationshipView.setText(Utils.getTitleByRelationship(relative.getRelationship()));
			}
		}
		if (isMaster || isMyself) {
			// The modify tool needs master or self, must not come from privacy, and needs a
			// relativeId that is not 0.
			if (!fromPrivacy && relativeId != 0) {
				titleBar.setRightTool(TitleBar.TOOL_MODIFY);
				titleBar.setOnModifyListener(new RelativeInfoModifyListener(this));
			}
		}
		if (isMyself) {			
			// For the viewer's own entry the profile link is disabled and grayed, and no avatar is
			// loaded here; a profile request is sent instead, and its reply comes through the
			// "/user/profile/get" receiver.
			profileView.setEnabled(false);			
			int color = getResources().getColor(R.color.gray_medium);
			profileView.setTextColor(color);			
			BTEngine.singleton().getUserMgr().getProfile(userId);
		}else{
			loadAvatar(relative.getAvatar(), userId);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back always runs finishWithResult, and false is returned regardless.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return false;
	}
	
	private void showTipOrDialog(String rsName , int relative_right) {
		// Right 1 gives only an error tip; any other value asks for confirmation, and an empty or
		// null rsName is formatted into the message as "".
		if (relative_right == 1) {
			CommonUI.showTipInfo(RelativeInfo.this, R.string.str_relative_right_error);
		} else {
			String msg = null;
			if (TextUtils.isEmpty(rsName)) {
				msg = getResources().getString(R.string.relative_remove_dialog_msg,"");
			} else {
				msg = getResources().getString(R.string.relative_remove_dialog_msg,rsName);
			}
			BTDialog.showCommonDialog(RelativeInfo.this, getResources().getString(R.string.str_dlg_title), msg, 
					null, true, getResources().getString(R.string.str_ok), getResources().getString(R.string.str_cancel),
					new RelativeInfoRemoveDialogListener(this));
		}
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		// Each server reply key gets its own listener object bound to this activity.
		registerMessageReceiver("/user/profile/get", new RelativeInfoUserHandler(this));
		// A removal also resets the invitation code, so the removed relative's code stops
		// working; the screen closes once the reset is confirmed.
		registerMessageReceiver("/baby/relative/remove", new RelativeInfoInviteCodeListener(this));
		registerMessageReceiver("/baby/invitation/code/reset", new RelativeInfoSaveListener(this));
	}
	
	private void loadAvatar(String avatar, long userId) {
		// An empty or null avatar skips the file lookup: state is set to 1 so that
		// onAvatarLoaded(0, null) sets the gender placeholder and ends in state 3.
		if (!TextUtils.isEmpty(avatar)) {
			int length = getResources().getDimensionPixelSize(R.dimen.sns_avatar_small_len);
			String fileName = null;
			String fileUrl = null;
			// The cache directory is created before file names inside it are built; the result of
			// mkdirs is not checked.
			File file = new File(Config.getSnsFilePath());
			if (!file.exists()) {
				file.mkdirs();
			}
			long fileId = 0;
			// URL avatars are cached as md5(userId + url).jpg. If hashing fails, the name falls
			// back to the user id, e.g. user 42 gives 42.jpg.
			if (avatar.contains("http")) {
				String userName=null;
				try {
					userName = new MD5Digest().md5crypt(userId+avatar);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(userName)) {
					fileName=Config.getSnsFilePath()+File.separator+userId+".jpg";
					fileUrl=avatar;
				} else {
					fileName=Config.getSnsFilePath()+File.separator+userName+".jpg";
					fileUrl=avatar;
				}
			} else {
				// Otherwise the avatar must be FileData JSON; a parse failure returns without
				// touching the view or avatarState.
				Gson gson = GsonUtil.createGson();
				FileData fdata = null;
				try {
					fdata = gson.fromJson(avatar, FileData.class);
				} catch (Exception e) {
				}
				if (fdata == null)
					return;
				if (fdata.getFid() != null)
					fileId = fdata.getFid();
				// A square of sns_avatar_small_len pixels is requested; the result holds the
				// download URL at index 0 and the local file name at index 1, and null leaves
				// fileName null so nothing is loaded.
				String[] urls = ImageUrlUtil.getFillImageUrl(fdata, length, length);				
				if (urls != null) {					
					fileUrl = urls[0];
					fileName = urls[1];	
				}
			}
			if (!TextUtils.isEmpty(fileName) && (new File(fileName)).exists()) {
				// A cached file makes any pending download unnecessary, so it is cancelled before
				// the file is decoded directly.
				if (avatarState == 1) {
					BTEngine.singleton().getImageLoader().loadCancel(avatarLoadTask);
					avatarLoadTask = null;
				}
				try {
					if (avatarView != null) {
						Bitmap bitmap = Utils.loadFitOutBitmap(fileName, length, length, true);
						if (bitmap != null) {
							bitmap = Utils.getRoundCornerBitmap(bitmap, 7);
							avatarView.setImageBitmap(bitmap);
						} else {
							// Placeholder rule: "m" gives the male icon; any other value, empty or
							// null gives the female icon.
							if(!TextUtils.isEmpty(gender)) {
								if("m".equals(gender)) {
									avatarView.setImageResource(R.drawable.ic_avatar_male);
								}else if("f".equals(gender)) {
									avatarView.setImageResource(R.drawable.ic_avatar_female);
								}else {
									avatarView.setImageResource(R.drawable.ic_avatar_female);
								}
							} else {
								avatarView.setImageResource(R.drawable.ic_avatar_female);
							}
						}
					}
				} catch (OutOfMemoryException e) {
					e.printStackTrace();
				}
			} else if (!TextUtils.isEmpty(fileName)) {
				// One listener object serves as both the load callback and its tag, and it is also
				// the handle later given to loadCancel.
				RelativeInfoImageListener imageListener = new RelativeInfoImageListener(this);
				// Requested at the same square size and with fileId, which is 0 when the FileData
				// had no fid.
				BTEngine.singleton().getImageLoader().getBitmapFitOut(fileName, fileUrl, length, length, fileId,
						imageListener, imageListener);
				// State 1 lets onAvatarLoaded accept this download's result.
				avatarState = 1;
				avatarLoadTask = imageListener;
			}				
		} else {
			avatarState = 1;
			onAvatarLoaded(0, null);
		}		
		
	}
	
	private void onAvatarLoaded(int errCode, Bitmap bitmap) {
		// Outside state 1 the call is ignored.
		if (avatarState == 1) {
			avatarLoadTask = null;
			if (bitmap != null) {
				try {					
					if (avatarView != null) {
						Bitmap bitmapNew = Utils.getRoundCornerBitmap(bitmap, 7);
						avatarView.setImageBitmap(bitmapNew);
					}
				} catch (OutOfMemoryException e) {
					e.printStackTrace();
				}					
				// State 2 is set even when rounding threw OutOfMemoryException, in which case the
				// old image stays.
				avatarState = 2;
			} else {
				if (avatarView != null){
					if(!TextUtils.isEmpty(gender)) {
						if("m".equals(gender)) {
							avatarView.setImageResource(R.drawable.ic_avatar_male);
						}else if("f".equals(gender)) {
							avatarView.setImageResource(R.drawable.ic_avatar_female);
						}else {
							avatarView.setImageResource(R.drawable.ic_avatar_female);
						}
					} else {
						avatarView.setImageResource(R.drawable.ic_avatar_female);
					}
				}
				avatarState = 3;
			}
		}		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
	}
	
	private void finishWithResult() {
		// Without resultChanged, setResult is not called, so the caller gets Android's default
		// RESULT_CANCELED.
		if(resultChanged) {
			setResult(RESULT_OK);
		}
		finish();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		// Id 256 is an indeterminate, cancelable wait dialog; its cancel listener does nothing, so
		// cancelling only closes it. Other ids go to super.
		case 256:
			ProgressDialog pdLog = new ProgressDialog(RelativeInfo.this);
			pdLog.setMessage(getString(R.string.str_dialog_msg_waiting_invite_family));
			pdLog.setIndeterminate(true);
			pdLog.setCancelable(true);
			pdLog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {									
				}
			});			
			dialog = pdLog;
			break;	
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	public void hideWaitDialog() {
		try{
			// dismissDialog throws IllegalArgumentException for a dialog never shown with
			// showDialog; catching it lets this be called without a prior show.
			dismissDialog(256);
		}catch(IllegalArgumentException e) {			
		}		
	}
	
	/**
	 * Shows the waiting dialog with id 256; the message receivers dismiss it through
	 * hideWaitDialog.
	 */
	public void showWaitDialog() {		
		try{
			// Any exception is ignored, which leaves no dialog shown.
			showDialog(256);
		}catch(Exception e) {			
		}
		
	}
	
	private void showNotJoinedDialog() {
		// The default str_you text is replaced by the relative's title when a relative is loaded;
		// the title fills both format arguments.
		String title = getResources().getString(R.string.str_you);		
		if (relative != null) {
			title = relative.getTitle();
		} 
		BTDialog.showCommonDialog(RelativeInfo.this, getResources().getString(R.string.str_dlg_title), getResources().getString(R.string.relative_is_launch,title,title), 
				null, false, getResources().getString(R.string.str_dlg_got_it), null, null);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.profile_text:
			// Only profile_text is handled; a relativeId of 0 shows the not-joined dialog, and
			// otherwise PersonInfo opens as request 43.
			if (relativeId == 0) {
				showNotJoinedDialog();
			} else {
				Intent intent = new Intent(RelativeInfo.this, PersonInfo.class);
				intent.putExtra("uid", userId);
				startActivityForResult(intent,43);
			}
			break;		
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 43){
			// After the profile screen returns, the avatar is taken from the user data looked up
			// by userId.
			UserData userData = BTEngine.singleton().getUserMgr().getUID() == userId
					? BTEngine.singleton().getUserMgr().getMyUserData()
					: BTEngine.singleton().getUserMgr().getUserDataByUID(userId);
			if(userData != null){
				loadAvatar(userData.getAvatar(), userId);
			}			
		}
		// Request 20 reloads everything from the engine; a relative that is gone closes the screen
		// with RESULT_OK.
		if(resultCode == RESULT_OK && requestCode == 20) {
			resultChanged = true;
			relative = BTEngine.singleton().getBabyMgr().getRelative(babyId, userId);
			if (relative == null) {
				setResult(RESULT_OK);
				finish();
				return;
			}
			BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
			if (baby == null) {
				// finish() only schedules closing; with no return, the refresh below still runs,
				// with isMaster false.
				finish();
			}
			int relationRight = Utils.getRelativeRight(relative);
			boolean isMaster = false;
			boolean isMyself = false;
			if (baby != null && Utils.getBabyRight(baby) == 1) {
				isMaster = true;
			}
			if (BTEngine.singleton().getUserMgr().getUID() == userId) {
				isMyself = true;
			}
			// Same visibility rules as onCreate, but only actionLayout is updated here; the
			// action_layout view and the modify tool are not shown again.
			if (isMaster && isMyself) {
				actionLayout.setVisibility(View.VISIBLE);
			}
			if (isMaster && !isMyself) {
				actionLayout.setVisibility(View.VISIBLE);
			}
			if (!isMaster && isMyself) {
				if (relationRight == 1) {
					actionLayout.setVisibility(View.VISIBLE);
				} else {
					actionLayout.setVisibility(View.INVISIBLE);
				}
			} 
			if (!isMaster && !isMyself) {
				Relative re = BTEngine.singleton().getBabyMgr().getRelative(babyId, BTEngine.singleton().getUserMgr().getUID());
				if (re != null && Utils.getRelativeRight(re) == 1) {
					actionLayout.setVisibility(View.VISIBLE);
				} else {
					actionLayout.setVisibility(View.INVISIBLE);
				}
			}
			if (relationRight == 1) {
				rightTextView.setText(R.string.str_relative_right_readwrite);
				rightEditView.setVisibility(View.VISIBLE);			
			} else if (relationRight == 0) {
				rightTextView.setText(R.string.str_relative_right_readonly);
				rightEditView.setVisibility(View.GONE);
			} else if (relationRight == 2) {
				rightTextView.setText(R.string.str_relative_right_master);
				rightEditView.setVisibility(View.GONE);
			}			
			if (!TextUtils.isEmpty(relative.getTitle())) {
				titleView.setText(relative.getTitle());
			}
			if (relative.getRelationship() != null) {
				if (relative.getRelationship() == 1000) {
					if (!TextUtils.isEmpty(relative.getRsName())) {						
						relationshipView.setText(relative.getRsName());
					} else {
						relationshipView.setText(Utils.getTitleByRelationship(relative.getRelationship()));
					}
				} else {
					relationshipView.setText(Utils.getTitleByRelationship(relative.getRelationship()));
				}
			}
			// Removes the right tool for viewers who are neither master nor self; nothing here
			// adds it back.
			if (!(isMaster || isMyself)) {
				titleBar.setRightTool(-1);
			}
		}		
	}
}
