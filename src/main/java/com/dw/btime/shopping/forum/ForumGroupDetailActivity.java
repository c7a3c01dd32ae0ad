/*
 * Shows one forum group's details (name, description, tag, counts, rule, member list, picture) and
 * lets the user join or leave it. onCreate reads the group and tag ids from the launching intent,
 * binds the views and asks the forum manager for the group detail. The responses come back through
 * the message receivers registered for three paths. The public static methods take the activity as
 * their first argument and forward to its private methods and fields, so other classes can drive
 * it. hasJoined holds the current membership, and initialHasJoined holds the value from the last
 * bind; exitWithResult compares the two on exit to decide whether to return a result.
 */
package com.dw.btime.shopping.forum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupDetailRes;
import com.bravero.webser.forum.api.ForumGroupTag;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import unnamed.GroupDetailBackListener;
import unnamed.GroupDetailJoinClickListener;
import unnamed.GroupDetailLoadListener;
import unnamed.GroupDetailQuitResultListener;
import unnamed.GroupDetailJoinResultListener;
import unnamed.GroupDetailImageLoadListener;
import unnamed.GroupDetailIconLoadListener;
import unnamed.GroupDetailQuitDialogListener;
import unnamed.GroupDetailWaitCancelListener;
import unnamed.ForumUserClickListener;

public class ForumGroupDetailActivity extends BaseActivity{

	private View loadingView;
	private View emptyView;
	
	/**
	 * A single button toggles between join and leave; its text and colours come from hasJoined
	 * through refreshJoinButton.
	 */
	private TextView joinButton;
	
	private ImageView groupImage;
	private TextView nameView;
	private TextView descView;
	private TextView tagView;
	private TextView topicCountView;
	private TextView userCountView;
	private TextView emptyUserView;
	private TextView ruleView;
	
	private LinearLayout userListLayout;
	
	/**
	 * Read from the intent, or -1000 when the extra is missing; it is sent with the detail request
	 * and mixed into the cache file name of URL pictures.
	 */
	private long groupId;
	/**
	 * Read from the intent but used only through getGroupTagId; nothing else in this class reads
	 * it.
	 */
	private int groupTagId;
	/**
	 * Current membership, set from the server detail or through setHasJoined; this is the value
	 * returned on exit.
	 */
	private boolean hasJoined = false;
	/**
	 * Baseline taken at the end of each successful bind; leaving with a different hasJoined
	 * produces a RESULT_OK intent.
	 */
	private boolean initialHasJoined = false;
	
	/**
	 * True between onPause and onResume; exposed only through isPaused.
	 */
	private boolean paused = false;
	/**
	 * Join and quit request ids are only stored and read back through the static accessors and
	 * stay 0 until a caller sets them.
	 */
	private int joinRequestId = 0;
	private int quitRequestId = 0;
	
	/**
	 * Reapplied after each background change, because setting a background drawable can replace
	 * the view's padding with the drawable's own.
	 */
	private int paddingH = 0;
	private int paddingV = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The -1000 defaults mark a launch without the extras; the detail request is still sent
		// with that id.
		groupId = intent.getLongExtra("forum_topic_group_id", -1000);
		groupTagId = intent.getIntExtra("forum_topic_group_tag_id", -1000);
		
		setContentView(R.layout.forum_group_detail);
		
		paddingH = getResources().getDimensionPixelSize(R.dimen.forum_tag_padding_h);
		paddingV = getResources().getDimensionPixelSize(R.dimen.forum_tag_padding_v);
		
		TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.str_forum_group_detail);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new GroupDetailBackListener(this));
		
		loadingView = findViewById(R.id.ll_loading_view);
		emptyView = findViewById(R.id.ll_empty_view);
		joinButton = (TextView)findViewById(R.id.bt_add);
		joinButton.setOnClickListener(new GroupDetailJoinClickListener(this));
		
		groupImage = (ImageView)findViewById(R.id.iv_img);
		nameView = (TextView)findViewById(R.id.tv_name);
		descView = (TextView)findViewById(R.id.tv_desc);
		tagView = (TextView)findViewById(R.id.tv_tag);
		topicCountView = (TextView)findViewById(R.id.tv_topic_count);
		userCountView = (TextView)findViewById(R.id.tv_user_count);
		emptyUserView = (TextView)findViewById(R.id.tv_empty);
		ruleView = (TextView)findViewById(R.id.tv_rule);
		userListLayout = (LinearLayout)findViewById(R.id.ll_user_list);
		
		// The request is sent before the loading view is shown; its answer arrives through the
		// "/forum/group/detail/get" receiver registered below.
		BTEngine.singleton().getForumMgr().requestGroupDetail(groupId);
		showLoadingState(1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		// One receiver per server path: the detail load, leaving the group ("delete") and joining
		// it ("add").
		registerMessageReceiver("/forum/group/detail/get", new GroupDetailLoadListener(this));
		registerMessageReceiver("/forum/group/delete", new GroupDetailQuitResultListener(this));
		registerMessageReceiver("/forum/group/add", new GroupDetailJoinResultListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A released back key goes through exitWithResult so a changed membership is reported to
		// the caller; returning false leaves the event unconsumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitWithResult();
		}
		return false;
	}
	
	public static void applyGroupDetail(ForumGroupDetailActivity activity, ForumGroupDetailRes data){
		activity.bindGroupDetail(data);
	}
	
	/**
	 * A null response switches the empty view into its error form and leaves every field
	 * unchanged.
	 */
	private void bindGroupDetail(ForumGroupDetailRes data){
		if(data != null){
			// A non-null response hides the empty view, even if the group inside it is null.
			setEmptyView(false, false);
			
			ForumGroup group = data.getGroup();
			ArrayList<ForumUserInfo> userList = data.getUserList();
			
			if(group != null){
				if(!TextUtils.isEmpty(group.getName())){
					nameView.setText(group.getName());
				}else{
					nameView.setText("");
				}
				
				if(!TextUtils.isEmpty(group.getDesc())){
					descView.setText(group.getDesc());
				}else{
					descView.setText("");
				}
				
				// A null hasJoin keeps the previous membership value instead of resetting it to
				// false.
				if(group.getHasJoin() != null){
					hasJoined = group.getHasJoin();
				}
				
				// Null counts are shown as 0.
				int userCount = 0;
				if(group.getUserCount() != null){
					userCount = group.getUserCount();
				}
				
				userCountView.setText(String.valueOf(userCount));
				
				int topicCount = 0;
				if(group.getTopicCount() != null){
					topicCount = group.getTopicCount();
				}
				
				topicCountView.setText(String.valueOf(topicCount));
				
				// An empty or missing member list shows the empty-user label in place of the list
				// layout.
				if(userList != null && !userList.isEmpty()){
					emptyUserView.setVisibility(View.GONE);
					userListLayout.setVisibility(View.VISIBLE);
					
					bindUserList(userList);
				}else{
					emptyUserView.setVisibility(View.VISIBLE);
					userListLayout.setVisibility(View.GONE);
				}
				
				loadGroupPicture(group);
			}
			
			// The tag and rule are bound even when the group itself is null.
			ForumGroupTag groupTag = data.getGrouptag();
			if(groupTag != null && !TextUtils.isEmpty(groupTag.getName())){
				tagView.setText(groupTag.getName());
			}else{
				tagView.setText("");
			}
			
			if(!TextUtils.isEmpty(data.getRule())){
				ruleView.setText(data.getRule());
			}else{
				ruleView.setText("");
			}
			
			refreshJoinButton();
			
			// The baseline is taken after the button refresh, so each later bind resets what
			// counts as "changed" on exit.
			initialHasJoined = hasJoined;
		}else{
			setEmptyView(true, true);
		}
	}
	
	/**
	 * Inflates one row per non-null user and appends it to the list layout; null entries are
	 * skipped.
	 */
	private void bindUserList(ArrayList<ForumUserInfo> userList){
		if(userList != null){
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			for(int i=0; i<userList.size(); i++){
				ForumUserInfo userInfo = userList.get(i);
				if(userInfo != null){
					// A missing uid becomes 0, and that 0 is what the row's click listener
					// receives.
					long userId = 0;
					if(userInfo.getUid() != null){
						userId = userInfo.getUid();
					}
					
					View userView = LayoutInflater.from(this).inflate(R.layout.forum_group_detail_host_item, null);
					
					TextView userNmae = (TextView)userView.findViewById(R.id.tv_name);
					if(!TextUtils.isEmpty(userInfo.getScreenName())){
						userNmae.setText(userInfo.getScreenName());
					}else{
						userNmae.setText("");
					}
					
					TextView userInfoView = (TextView)userView.findViewById(R.id.tv_info);
					userInfoView.setText(ForumTopicDetailItem.getBirthAndLoc(this, userInfo, false));
					
					userView.setOnClickListener(new ForumUserClickListener(this, userId));
					ImageView iconView = (ImageView)userView.findViewById(R.id.iv_img);
					
					loadAvatar(userInfo, iconView);
					
					// The margin depends on the list index, so if entry 0 is null the first row
					// actually added still gets the top margin.
					if(i == 0){
						layoutParams.topMargin = 0;
					}else{
						layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.forum_content_top_margin); 
					}
					userListLayout.addView(userView, layoutParams);
				}
			}
		}
	}
	
	/**
	 * Handles two avatar formats: a string containing "http" is a direct URL, and anything else is
	 * parsed as FileData JSON.
	 */
	private void loadAvatar(ForumUserInfo userInfo, ImageView iconView){
		if(userInfo != null){
			String avatar = userInfo.getAvatar();
			long uid = userInfo.getUid() != null ? userInfo.getUid() : 0;
			if(!TextUtils.isEmpty(avatar)){
				int forumAvatarLength = getResources().getDimensionPixelSize(R.dimen.forum_user_avatar_length);

				int forumAvatarWidth = getResources().getDimensionPixelSize(R.dimen.forum_user_avatar_width);
				FileData iconFileData;
				String iconFileDataUrl = null;
				String iconFileUrl = null;
				long fid = 0;
				if(avatar.contains("http")){
					MD5Digest md5Digest;
					try {
						md5Digest = new MD5Digest();
						// The cache name is the MD5 of uid and avatar joined as strings; for uid
						// 42 and avatar A the hashed text is "42" followed by A.
						iconFileDataUrl = md5Digest.md5crypt(uid + avatar);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					iconFileUrl = avatar;
					// If hashing failed, the file falls back to "<uid>.jpg" in the SNS directory,
					// so every hash failure for the same user maps to one file.
					if(TextUtils.isEmpty(iconFileDataUrl)){
						iconFileDataUrl = Config.getSnsFilePath() + File.separator
								+ uid + ".jpg";
					}else{
						iconFileDataUrl = Config.getSnsFilePath() + File.separator
								+ iconFileDataUrl + ".jpg";
					}

				}else{
					Gson gson = GsonUtil.createGson();
					iconFileData = null;
					try{
						iconFileData = gson.fromJson(avatar, FileData.class);
					}catch(Exception ex){
					}
					// Unparseable JSON returns early and leaves the icon as inflated.
					if(iconFileData == null)
						return;
					if(iconFileData.getFid() != null)
						fid = iconFileData.getFid();
					// getFillImageUrl returns the download URL at index 0 and the local cache path
					// at index 1.
					String[] items = ImageUrlUtil.getFillImageUrl(iconFileData, forumAvatarWidth, forumAvatarLength);
					if(items != null){
						iconFileUrl = items[0];
						iconFileDataUrl = items[1];
					}
				}

				// Without a local path nothing is requested, so the icon keeps its layout default.
				if(!TextUtils.isEmpty(iconFileDataUrl)){
					GroupDetailIconLoadListener listener = new GroupDetailIconLoadListener(this);
					Bitmap cache = BTEngine.singleton().getImageLoader().getImageThumbnail(iconFileDataUrl, iconFileUrl,
							forumAvatarWidth, forumAvatarLength, 2, fid,listener, iconView);
					// A non-null return is a bitmap already available and is shown at once;
					// otherwise the icon is left unchanged here.
					if(cache != null){
						iconView.setImageBitmap(cache);
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same two-format scheme as loadAvatar, but hashes groupId instead of uid and stores
	 * files in the forum category cache directory.
	 */
	private void loadGroupPicture(ForumGroup group){
		if(group != null){
			if(!TextUtils.isEmpty(group.getPicture())){
				String pic = group.getPicture();
				
				File imagePath = new File(Config.getForumCategoryCachePath());
				// The cache directory is created before any path inside it is built or requested.
				if(!imagePath.exists()){
					imagePath.mkdirs();
				}
				
				int width = getResources().getDimensionPixelSize(R.dimen.forum_thumb_width);
				int length = getResources().getDimensionPixelSize(R.dimen.forum_thumb_length);
				long fid = 0;
				String fileUrl = null;
				String newFilePath = null;
				if(pic.contains("http")){
					fileUrl = pic;
					MD5Digest md5Digest = null;
					try {
						md5Digest = new MD5Digest();
						newFilePath = md5Digest.md5crypt(groupId + group.getPicture());
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					if(TextUtils.isEmpty(newFilePath)){
						newFilePath = Config.getForumCategoryCachePath()+
								File.separator + groupId + ".jpg";
					}else{
						newFilePath = Config.getForumCategoryCachePath()+
								File.separator + newFilePath + ".jpg";
					}
				}else{
					FileData fileData = null;
					Gson gson = GsonUtil.createGson();
					try{
						fileData = gson.fromJson(pic, FileData.class);
					}catch(Exception ex){
						
					}
					// A picture that cannot be parsed shows the default thumbnail and stops.
					if(fileData == null){
						showGroupImage(0, null);
						return;
					}
					if(fileData.getFid() != null){
						fid = fileData.getFid();
					}
					String[] items = ImageUrlUtil.getFillImageUrl(fileData, width, length);
					if(items != null){
						fileUrl = items[0];
						newFilePath = items[1];
					}
				}
				
				// When no local path could be built, groupImage is not touched at all, not even
				// with the default.
				if(!TextUtils.isEmpty(newFilePath)){
					GroupDetailImageLoadListener listener = new GroupDetailImageLoadListener(this);
					Bitmap cache = BTEngine.singleton().getImageLoader().getImageThumbnail(newFilePath, fileUrl,
							width, length, 2, fid,listener, listener);
					
					// A null cache here shows the default thumbnail.
					showGroupImage(0, cache);
				}
			}else{
				showGroupImage(0, null);
			}
		}
	}
	
	public static void setGroupImage(ForumGroupDetailActivity activity, int state, Bitmap cache){
		activity.showGroupImage(state, cache);
	}
	
	/**
	 * Only state 0 with a non-null bitmap shows a real picture; every other combination shows the
	 * default group thumbnail.
	 */
	private void showGroupImage(int state, Bitmap bitmap){
		if(state == 0){
			if(groupImage != null){
				if(bitmap != null){
					groupImage.setImageBitmap(bitmap);
				}else{
					groupImage.setImageResource(R.drawable.ic_forum_group_thumb_default);
				}
			}
		}else{
			if(groupImage != null){
				groupImage.setImageResource(R.drawable.ic_forum_group_thumb_default);
			}
		}
	}
	
	public static void refreshJoinButton(ForumGroupDetailActivity activity){
		activity.refreshJoinButton();
	}
	
	private void refreshJoinButton(){
		if(joinButton != null){
			// Joined shows a gray "leave" button and not joined a pink "join" button; the colours
			// are ARGB with full alpha.
			if(hasJoined){
				joinButton.setText(R.string.str_forum_leave_group);
				joinButton.setTextColor(0xff878787);
				joinButton.setBackgroundResource(R.drawable.btn_mall_order_gray);
			}else{
				joinButton.setTextColor(0xfffc7c95);
				joinButton.setText(R.string.str_forum_join_group);
				joinButton.setBackgroundResource(R.drawable.btn_mall_order_red);
			}
			
			joinButton.setPadding(paddingH, paddingV, paddingH, paddingV);
		}
	}
	
	public static void exitWithResult(ForumGroupDetailActivity activity){
		activity.exitWithResult();
	}
	
	private void exitWithResult(){
		
		// With no change the activity finishes without setResult, so the caller sees the
		// activity's default result and no "has_joined" extra.
		if(initialHasJoined != hasJoined){
			Intent intent = new Intent();
			intent.putExtra("has_joined", hasJoined);
			setResult(RESULT_OK, intent);
		}
		
		finish();
	}
	
	public static void updateLoadingState(ForumGroupDetailActivity activity, int state){
		activity.showLoadingState(state);
	}
	
	private void showLoadingState(int state){
		// State 1 shows the loading view and every state other than 1 and 3 hides it; the 2 branch
		// and the else branch behave the same.
		if(state == 1){
			loadingView.setVisibility(View.VISIBLE);
		}else if(state != 3){
			// state 3 leaves the loading view unchanged
			if(state == 2){
				loadingView.setVisibility(View.GONE);
			}else{
				loadingView.setVisibility(View.GONE);
			}
		}
	}
	
	private void setEmptyView(boolean show, boolean isError){
		// show toggles the empty view, and isError picks its error form.
		Utils.setEmptyViewVisible(emptyView, this, show, isError);
	}
	
	public static void showLeaveDialog(ForumGroupDetailActivity activity){
		activity.showLeaveDialog();
	}
	
	private void showLeaveDialog(){
		// The confirm listener receives the OK or cancel choice; leaving is not started here.
		BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_forum_confirm_leave_group, null, true, R.string.str_ok, R.string.str_cancel, new GroupDetailQuitDialogListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Id 256 is the indeterminate wait dialog shared by showWaitDialog and hideWaitDialog.
		case 256:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.str_waiting));
			progressDialog.setIndeterminate(true);
			// Not cancelable by the back key, so the cancel listener runs only if cancel() is
			// called on the dialog.
			progressDialog.setCancelable(false);
			progressDialog.setOnCancelListener(new GroupDetailWaitCancelListener(this));
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	public void hideWaitDialog() {
		// dismissDialog throws IllegalArgumentException for a dialog never shown through
		// showDialog; that case is ignored.
		try {
			dismissDialog(256);
		}catch (IllegalArgumentException e) {
		}
	}
	
	public void showWaitDialog() {
		try {
			// Every exception from showing the dialog is ignored, so a failure leaves no dialog on
			// screen.
			showDialog(256);
		} catch (Exception e) {
		}
	}
	
	//---------------------------getter and setter--------------------------------//
	public static long getGroupId(ForumGroupDetailActivity activity){
		return activity.groupId;
	}
	
	public static int getGroupTagId(ForumGroupDetailActivity activity){
		return activity.groupTagId;
	}

	public static void setHasJoined(ForumGroupDetailActivity activity, boolean hasJoined){
		// Changes only the field; the button changes only after a separate refreshJoinButton call.
		activity.hasJoined = hasJoined;
	}
	
	public static boolean isHasJoined(ForumGroupDetailActivity activity){
		return activity.hasJoined;
	}
	
	public static boolean isPaused(ForumGroupDetailActivity activity){
		return activity.paused;
	}
	
	public static void setJoinRequestId(ForumGroupDetailActivity activity, int joinRequestId){
		activity.joinRequestId = joinRequestId;
	}
	
	public static int getJoinRequestId(ForumGroupDetailActivity activity){
		return activity.joinRequestId;
	}
	
	public static void setQuitRequestId(ForumGroupDetailActivity activity, int quitRequestId){
		activity.quitRequestId = quitRequestId;
	}
	
	public static int getQuitRequestId(ForumGroupDetailActivity activity){
		return activity.quitRequestId;
	}
}
