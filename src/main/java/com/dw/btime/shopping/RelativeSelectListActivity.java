/*
 * Shows a baby's relatives in a list in one of three modes, chosen from intent extras. In
 * secret-tip mode the list is view-only and shows who can see an activity. In care mode it shows
 * relatives allowed by the care-visibility string. Otherwise it is a multi-select list that leaves
 * out the current user and any uids already chosen. onCreate either builds rows from BabyMgr's
 * cached relative list or shows progress and asks BabyMgr to refresh. Each build replaces the
 * shared items list, which backs the adapter, and refreshAdapter then redraws the empty view,
 * title bar and confirm button. Avatars load only for visible rows once scrolling stops; each
 * row's state field tracks the load as 0 idle, 1 loading, 2 loaded or 3 failed.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RelaListItem;
import com.dw.btime.shopping.view.RelaListItemView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RelativeSelectAdapter;
import unnamed.RelativeSelectListBackDuplicateListener;
import unnamed.RelativeSelectListBackListener;
import unnamed.RelativeSelectListCancelListener;
import unnamed.RelativeSelectListClickListener;
import unnamed.RelativeSelectListConfirmListener;
import unnamed.RelativeSelectListImageListener;
import unnamed.RelativeSelectListItemClickListener;
import unnamed.RelativeSelectListLoadListener;
import unnamed.RelativeSelectListPrivacyOkListener;
import unnamed.RelativeSelectListSecretOkListener;

/**
 * Item rows compare their type against the literal 0, the same value as TYPE_RELATIVE. Only type-0
 * rows are cast to RelaListRelItem.
 */
public class RelativeSelectListActivity extends BaseActivity implements OnScrollListener{
	public static final int TYPE_RELATIVE = 0;
	public static final int TYPE_MORE = 1;
	
	private TitleBar titleBar = null;
	private View progressView = null;
	private View emptyView;
	private TextView emptyText;
	private ListView listView;
	private RelativeSelectAdapter adapter;
	private Button confirmButton;
	private long babyId;
	
	/**
	 * onScrollStateChanged keeps this flag current, and onResume skips avatar loading while it is
	 * true.
	 */
	private boolean isScrolling = false;
	/**
	 * onAvatarLoaded checks this flag, so image callbacks that arrive after onDestroy change
	 * nothing.
	 */
	private boolean isDestroyed = false;
	private boolean isLoadingMore;
	
	private long activityId;
	private boolean fromFamilySelect;
	private boolean fromSecretTip;
	private boolean fromNewActivity;
	private boolean fromCare;
	/**
	 * Starts as the intent extra, and applyRelativeFilter overwrites it in care mode.
	 */
	private int privacyType;
	
	/**
	 * A string of visible uids, tested with String.contains in applyRelativeFilter; it starts as
	 * the baby's care-visible value.
	 */
	private String careVisible;
	/**
	 * Parsed from the activity's visible JSON by loadActivityInfo; it stays null when the activity
	 * is missing or its visible field is empty.
	 */
	private ArrayList<Long> visibleUids;
	private long activityOwnerId;
	
	/**
	 * Rows backing the list. Each build method swaps in a new list, and onDestroy clears it.
	 */
	private List<Common.Item> items = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		isDestroyed = false;
		
		Display display = getWindowManager().getDefaultDisplay();    
        DisplayMetrics dm = new DisplayMetrics();   
        display.getMetrics(dm);   
        float density  = dm.density;
        
		Intent intent = getIntent();
		activityId = intent.getLongExtra("actId", 0);
		babyId = intent.getLongExtra("bid", 0);
		privacyType = intent.getIntExtra("privacy_type", 0);
		fromSecretTip = intent.getBooleanExtra("is_from_secret_tip", false);
		fromFamilySelect = intent.getBooleanExtra("isselectedfamily", false);
		fromCare = intent.getBooleanExtra("pgnt_from_care", false);
		// Uids already chosen on the calling screen, as decimal strings; buildItemsExcluding drops
		// them from the list.
		ArrayList<String> excludeUids = intent.getStringArrayListExtra("selected_time");
		fromNewActivity = intent.getBooleanExtra("from_new_activity", false);
		
		
		setContentView(R.layout.title_list_layout);
		titleBar = (TitleBar) findViewById(R.id.tb_title);
		
		// Both the secret-tip and care modes are about visibility, so they share one title.
		if(fromSecretTip || fromCare){
			titleBar.setTitle(R.string.str_title_visible_select);
		} else {
			titleBar.setTitle(R.string.str_title_relative_select);
		}
		
		emptyView = findViewById(R.id.empty_layout);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
		final TextView invite = (TextView) emptyView.findViewById(R.id.tv_invite);
		invite.setOnClickListener(new RelativeSelectListClickListener(this));
		BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
		BabyData baby = babyMgr.getBaby(babyId);
		// The invite link shows only when getBabyRight returns 1, the same role value that
		// setupTitleBar checks before offering OK in secret-tip mode.
		int role = Utils.getBabyRight(baby);
		if(role == 1)
			invite.setVisibility(View.VISIBLE);
		else
			invite.setVisibility(View.GONE);
		
		progressView = findViewById(R.id.loading);
		listView = (ListView) findViewById(R.id.lv_content);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new RelativeSelectListItemClickListener(this));
		
		int relCount = 0;
		// relCount is the baby's declared relative count, compared below with the cached list size
		// to decide whether the cache is complete.
		if(baby != null && baby.getRelativesNum() != null){
			relCount = baby.getRelativesNum();
		}
		
		long createUid = 0;
		if(baby != null){
			careVisible = baby.getpCareVisible();
			if(baby.getCreator() != null){
				createUid = baby.getCreator();
			}
		}
		List<Relative> list = babyMgr.getRelativeList(babyId);
		
		if(fromSecretTip){
			// This must run before applyRelativeUidFilter, because that filter reads
			// activityOwnerId and visibleUids.
			loadActivityInfo();

			// The cache is used only if it is non-empty and the declared count is zero or less, or
			// equals its size. For example, relCount 5 with 3 cached relatives falls to the
			// refresh branch.
			if(list != null && !list.isEmpty()
					&& (relCount <= 0
							|| (list == null || relCount == list.size()))){
				applyRelativeUidFilter(list, activityOwnerId);
				setFooterState(0);
			}else{
				setFooterState(1);
				// The progress view stays visible until some later setFooterState call hides it.
				babyMgr.refreshRelativeList(babyId, false);
			}
		} else {
			if(fromCare){
				if(list != null && !list.isEmpty()
						&& (relCount <= 0
								|| (list == null || relCount == list.size()))){
					applyRelativeFilter(list, createUid);
					setFooterState(0);
				}else{
					setFooterState(1);
					babyMgr.refreshRelativeList(babyId, false);
				}
			} else {
				// Plain selection mode never refreshes; a null or empty cache simply leads to the
				// empty view.
				buildItemsExcluding(list, excludeUids);
				setFooterState(0);
			}
		}
	}
		
	@Override
	public void onRegisterMessageReceiver() {
		// Ties the relative-list message path to a listener that is given this activity.
		registerMessageReceiver("/baby/relative/list/get", new RelativeSelectListLoadListener(this));
	}
	
	/**
	 * Three title layouts. With no rows there is only Back, and -1 clears the right tool. In
	 * secret-tip or care mode there is Back, plus OK only for users with the right to edit.
	 * Otherwise there are Cancel and Confirm. confirmButton is assigned only in that last case, so
	 * setConfirmEnabled does nothing in the other modes.
	 */
	private void setupTitleBar(boolean containsEmpty){
		if(titleBar != null){
			if(containsEmpty){
				titleBar.setLeftTool(TitleBar.TOOL_BACK);
				titleBar.setOnBackListener(new RelativeSelectListBackListener(this));
				titleBar.setRightTool(-1);
			} else {
				if(fromSecretTip || fromCare){
					titleBar.setLeftTool(TitleBar.TOOL_BACK);
					titleBar.setOnBackListener(new RelativeSelectListBackDuplicateListener(this));
					// In secret-tip mode, OK is offered to the activity's creator or to a user
					// whose baby role is 1.
					if(fromSecretTip){
						Activity act = BTEngine.singleton().getActivityMgr().findActivity(babyId, activityId);
						BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
						if(Utils.isActivityCreator(act)
								|| Utils.getBabyRight(baby) == 1){
							Button btn = (Button) titleBar.setRightTool(TitleBar.TOOL_OK);
							btn.setText(R.string.str_ok);
					
							titleBar.setOnOkListener(new RelativeSelectListSecretOkListener(this));
						}
					} else if(Utils.isBabyCreator(babyId)){
						Button btn = (Button) titleBar.setRightTool(TitleBar.TOOL_OK);
						btn.setText(R.string.str_ok);
				
						titleBar.setOnOkListener(new RelativeSelectListPrivacyOkListener(this));
					}
				} else {
					titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
					titleBar.setOnCancelListener(new RelativeSelectListCancelListener(this));
					confirmButton = (Button) titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
					titleBar.setOnConfirmListener(new RelativeSelectListConfirmListener(this));
				}
			}
		}
	}
	
	private void openInvite(){
		Intent intent = new Intent(this, com.dw.btime.shopping.SendInvite.class);
		intent.putExtra("bid", babyId);
		startActivity(intent);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Type","selectrelative");
		// Logs an analytics event tagged with the select-relative source after the invite screen
		// starts.
		Flurry.logEvent("Open Invite",params);
	}
	
	private void setEmptyTextRes(int resid) {
		if (emptyText != null) {
			emptyText.setText(resid);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Avoids starting loads mid-fling; the idle scroll state triggers loading later.
		if(!isScrolling){
			loadVisibleAvatars();
		}
		return;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		return;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		if (listView != null) {
			// Detaching the adapter stops the list from calling back into rows that are cleared
			// just below.
			listView.setAdapter(null);
		}
		if (adapter != null) {
			adapter = null;
		}
		if (items != null) {
			items.clear();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns false after finishing, so the key event still counts as unhandled.
			finishWithResult();
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		switch (scrollState) {
        //the screen state is idle
		case OnScrollListener.SCROLL_STATE_IDLE:{
			isScrolling = false;
			// Loads avatars for the rows that settled on screen, and cancels loads for rows that
			// scrolled away.
			loadVisibleAvatars();
			break;
		}
        //the screen is sliding and user is moving the screen
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
			isScrolling = true;
			break;
		}
        //the screen state is from "SCROLL_STATE_TOUCH_SCROLL" to "SCROLL_STATE_IDLE" and user don't touch the screen
		case OnScrollListener.SCROLL_STATE_FLING:{
			isScrolling = true;
			break;
		}
		}		
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		if(resCode == RESULT_OK){
			switch (reqCode) {
			// For request code 118, the child's result is passed up unless the child set
			// selected_family_back. In that case this screen finishes with whatever result it
			// already has.
			case 118:{
				boolean selectedBack = false;
				if(data != null){
					selectedBack = data.getBooleanExtra("selected_family_back", false);
				}
				if(!selectedBack){
					setResult(RESULT_OK, data);
				}
				finish();
				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * Keeps the current user, the activity owner and any uid in visibleUids. An old row for the
	 * same relative id is removed from this.items, but a new unselected row is still built.
	 * Removing it means the cancelAvatarLoads call below skips that row's load.
	 */
	private void applyRelativeUidFilter(List<Relative> list, long activityOwnerId){
		List<Common.Item> items = new ArrayList<Common.Item>();
		if(list != null){
			for(int i=0; i<list.size(); i++){
				Relative relative = list.get(i);
				if(relative != null){
					long uid = 0;
					if(relative.getUID() != null){
						uid = relative.getUID();
					}
					if(uid == BTEngine.singleton().getUserMgr().getUID()
							|| uid == activityOwnerId
							|| isVisibleUid(uid)){
						RelaListItem.RelaListRelItem item = null;
						long id = 0;
						if(relative.getID() != null){
							id = relative.getID();
						}
						if(this.items != null){
							for(int j=0; j<this.items.size(); j++){
								if(this.items.get(j).type == 0){
									RelaListItem.RelaListRelItem temp = (RelaListItem.RelaListRelItem) this.items.get(j);
									if(temp.relative != null){
										if(temp.relative.getID() != null && temp.relative.getID() == id){
											item = new RelaListItem.RelaListRelItem(0);
											item.relative = relative;
											this.items.remove(j);
											break;
										}
									}
								}
							}
						}
						if(item == null){
							item = new RelaListItem.RelaListRelItem(0);
							item.relative = relative;
						}
						items.add(item);
					}
				}
			}
		}
		
		// Cancelling must happen before the assignment, because afterwards the old rows and their
		// loader tags are no longer reachable.
		cancelAvatarLoads();
		this.items = items;
		refreshAdapter();
	}
	
	/**
	 * Recomputes privacyType from the care string first. The uid filter applies only when
	 * careVisible is non-empty and is not an empty list; the current user and the creator are
	 * always kept. Other relatives stay only if the decimal uid occurs in careVisible.
	 */
	private void applyRelativeFilter(List<Relative> list, long createUid){
		privacyType = Utils.getActPrivacyType(careVisible, babyId, createUid);
		List<Common.Item> items = new ArrayList<Common.Item>();
		if(list != null){
			for(int i=0; i<list.size(); i++){
				Relative relative = list.get(i);
				if(relative != null){
					long uid = 0;
					if(relative.getUID() != null){
						uid = relative.getUID();
					}
					
					if(!TextUtils.isEmpty(careVisible)
							&& !Utils.isEmptyList(careVisible)
							&& uid != BTEngine.singleton().getUserMgr().getUID()
							&& uid != createUid){
						if(!careVisible.contains(String.valueOf(uid))){
							continue;
						}
					}
					
					RelaListItem.RelaListRelItem item = null;
					long id = 0;
					if(relative.getID() != null){
						id = relative.getID();
					}
					if(this.items != null){
						for(int j=0; j<this.items.size(); j++){
							if(this.items.get(j).type == 0){
								RelaListItem.RelaListRelItem temp = (RelaListItem.RelaListRelItem) this.items.get(j);
								if(temp.relative != null){
									if(temp.relative.getID() != null && temp.relative.getID() == id){
										item = new RelaListItem.RelaListRelItem(0);
										item.relative = relative;
										this.items.remove(j);
										break;
									}
								}
							}
						}
					}
					if(item == null){
						item = new RelaListItem.RelaListRelItem(0);
						item.relative = relative;
					}
					items.add(item);
				}
			}
		}
		
		cancelAvatarLoads();
		this.items = items;
		refreshAdapter();
	}
	
	private void loadActivityInfo(){
		// If the activity is not found, visibleUids stays as it was and the owner id stays 0.
		Activity act = BTEngine.singleton().getActivityMgr().findActivity(babyId, activityId);
		if(act != null && !TextUtils.isEmpty(act.getVisible())){
			visibleUids = Utils.fromJson(act.getVisible());
		}
		if(act != null && act.getOwner() != null){
			activityOwnerId = act.getOwner();
		}
	}
	
	/**
	 * A linear scan; a null entry in the list is skipped rather than unboxed.
	 */
	private boolean isVisibleUid(long uid){
		if(visibleUids != null){
			for(int i=0; i<visibleUids.size(); i++){
				if(visibleUids.get(i) != null
						&& visibleUids.get(i) == uid){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * When the screen was opened from family select, it reports selected_family_back. In this
	 * class, onActivityResult treats that flag as "finish without forwarding".
	 */
	private void finishWithResult(){
		if(fromFamilySelect){
			Intent intent = new Intent();
			intent.putExtra("selected_family_back", true);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * Gathers the uids of selected rows as strings, so selecting uids 7 and 9 returns ["7","9"]
	 * with actId. If nothing is selected, no result is set before finishing.
	 */
	private void submitSelection(){
		ArrayList<String> selectedFamily = null;
		if(items != null){
			for(int i=0; i<items.size(); i++){
				Common.Item item= items.get(i);
				if(item != null){
					if(item.type == 0){
						RelaListItem.RelaListRelItem relativeListItem = (RelaListItem.RelaListRelItem) item;
						if(relativeListItem.isSelected 
								&& relativeListItem.relative != null
								&& relativeListItem.relative.getUID() != null){
							if(selectedFamily == null){
								selectedFamily = new ArrayList<String>();
							}
							selectedFamily.add(String.valueOf(relativeListItem.relative.getUID().longValue()));
						}
					}
				}
			}
		}
		if(selectedFamily != null){
			Intent intent = new Intent();
			intent.putExtra("selected_time", selectedFamily);
			intent.putExtra("actId", activityId);
			
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * State 0, or any unlisted value, hides progress the same way state 2 does; only state 1 shows
	 * it.
	 */
	private void setFooterState(int state){
		switch (state) {
			// 1: loading in progress
			case 1:{
				progressView.setVisibility(View.VISIBLE);
				break;
			}
			case 2:{
				progressView.setVisibility(View.GONE);
				break;
			}
			// 3: keeps the current progress state
			case 3:{
				break;
			}
			default:
				progressView.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * Rebuilds the title bar and confirm state on every list refresh. The empty text stays
	 * str_empty_relative in new-activity mode or when the cache is null. A cached list with at
	 * most one relative switches the text to the not-first message.
	 */
	private void refreshEmptyState(boolean showEmptyView, boolean isOK) {
		setupTitleBar(showEmptyView);
		updateConfirmButton();
		if (emptyView != null) {
			String emptyString = "";
			if(showEmptyView){
				boolean firstFamily = true;
				int resId = R.string.str_empty_relative;
				if(!fromNewActivity){
					BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
					List<Relative> list = babyMgr.getRelativeList(babyId);
					if(list != null && list.size() <= 1){
						firstFamily = false;
					}
					if(firstFamily){
						resId = R.string.str_empty_relative;
					} else {
						resId = R.string.str_empty_not_first_relative;
					}
				}
				setEmptyTextRes(resId);
				Resources resource = this.getResources();
				emptyString = resource.getString(resId);
			}
			Utils.setEmptyViewVisible(emptyView, this, showEmptyView, isOK, emptyString);
		}
	}
	
	/**
	 * Drops the current user and every uid in the exclusion list; a null exclusion list drops only
	 * the current user.
	 */
	private void buildItemsExcluding(List<Relative> list, ArrayList<String> uids){		
		List<Common.Item> items = new ArrayList<Common.Item>();
		if(list != null){
			for(int i=0; i<list.size(); i++){
				Relative relative = list.get(i);
				if(relative != null){
					long uid = 0;
					if(relative.getUID() != null){
						uid = relative.getUID();
					}
					if(uid != BTEngine.singleton().getUserMgr().getUID()
							&& !containsUid(uids, uid)){
						RelaListItem.RelaListRelItem item = null;
						long id = 0;
						if(relative.getID() != null){
							id = relative.getID();
						}
						if(this.items != null){
							for(int j=0; j<this.items.size(); j++){
								if(this.items.get(j).type == 0){
									RelaListItem.RelaListRelItem temp = (RelaListItem.RelaListRelItem) this.items.get(j);
									if(temp.relative != null){
										if(temp.relative.getID() != null && temp.relative.getID() == id){
											item = new RelaListItem.RelaListRelItem(0);
											item.relative = relative;
											this.items.remove(j);
											break;
										}
									}
								}
							}
						}
						if(item == null){
							item = new RelaListItem.RelaListRelItem(0);
							item.relative = relative;
						}
						items.add(item);
					}
				}
			}
		}
		
		cancelAvatarLoads();
		this.items = items;
		refreshAdapter();
	}
	
	/**
	 * The adapter is created once with this activity; later calls only notify it. An empty or null
	 * items list then shows the empty view.
	 */
	private void refreshAdapter(){
		if(adapter == null){
			adapter = new RelativeSelectAdapter(RelativeSelectListActivity.this,
					this);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		if(items != null && items.size() > 0){
			refreshEmptyState(false, false);
		}else{
			refreshEmptyState(true, false);
		}
	}
	
	/**
	 * Each non-empty string is parsed with Long.valueOf, so a non-numeric entry throws
	 * NumberFormatException instead of being skipped.
	 */
	private boolean containsUid(ArrayList<String> uids, long uid){
		if(uids != null){
			for(int i=0; i<uids.size(); i++){
				String tempUid = uids.get(i);
				if(!TextUtils.isEmpty(tempUid)){
					Long nId = 0L;
					nId = Long.valueOf(tempUid).longValue();
					if(nId == uid){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Secret-tip mode is view-only, so taps change nothing. Otherwise a tap flips the row's
	 * selection and refreshes the confirm button.
	 */
	private void toggleItemSelection(ListView listView, View view, int position, long id) {
		if (fromSecretTip) {
			return;
		}
		if (adapter == null) {
			return;
		}
		Common.Item item = (Common.Item) adapter.getItem(position);
		if (item == null) {
			return;
		}
		if (item.type == 0) {
			RelaListItem.RelaListRelItem relaItem = (RelaListItem.RelaListRelItem) item;
			if (relaItem.isSelected == true) {
				relaItem.isSelected = false;
			} else {
				relaItem.isSelected = true;
			}
			adapter.notifyDataSetChanged();
			updateConfirmButton();
		}
	}
	
	/**
	 * Confirm is enabled exactly when at least one relative row is selected.
	 */
	private void updateConfirmButton() {
		if (hasSelectedItem()) {
			setConfirmEnabled(true);
		} else {
			setConfirmEnabled(false);
		}
	}

	private boolean hasSelectedItem() {
		if(items == null || items.isEmpty()){
			return false;
		}else{
			for (int i = 0; i < items.size(); i++) {
				Common.Item item = items.get(i);
				if (item != null && item.type == 0) {
					RelaListItem.RelaListRelItem relaItem = (RelaListItem.RelaListRelItem) item;
					if (relaItem.isSelected) {
						// at least one selected
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private void setConfirmEnabled(boolean enabled) {
		if (confirmButton != null) {
			if (enabled) {
				// Opaque white when enabled and half-transparent white (alpha 0x80) when disabled,
				// together with setEnabled and setClickable.
				confirmButton.setTextColor(0xFFFFFFFF);
			} else {
				confirmButton.setTextColor(0x80FFFFFF);
			}
			confirmButton.setEnabled(enabled);
			confirmButton.setClickable(enabled);
		}
	}

	/**
	 * The current user's avatar comes from their own user data; everyone else's comes from the
	 * relative record. A value containing "http" is treated as a URL and cached in the SNS folder
	 * under the MD5 of uid plus URL, or uid.jpg if the digest fails. Any other value is parsed as
	 * FileData JSON.
	 */
	private Bitmap loadAvatarBitmap(RelaListItem.RelaListRelItem item){
		Bitmap bitmap = null;
		Relative relative = item.relative;

		if(relative != null){
			long id = 0;
			if(relative.getID() != null){
				id = relative.getID();
			}
			String avatar = "";
			if(relative.getUID() != null && relative.getUID() == BTEngine.singleton().getUserMgr().getUID()){
				UserData userData = BTEngine.singleton().getUserMgr().getMyUserData();
				if(userData != null){
					avatar = userData.getAvatar();
				}
			}else{
				avatar = relative.getAvatar();
			}
			if(!TextUtils.isEmpty(avatar)){
				int width = getResources().getDimensionPixelSize(R.dimen.relative_icon_width);
				int height = getResources().getDimensionPixelSize(R.dimen.relative_icon_height);
				long fid = 0;
				String path = "";
				if(avatar.contains("http")){
					String key = null;
					try {
						key = new MD5Digest().md5crypt(relative.getUID() + avatar);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					if(TextUtils.isEmpty(key)){
						path = Config.getSnsFilePath() + File.separator + relative.getUID() + ".jpg";
					} else {
						path = Config.getSnsFilePath() + File.separator + key + ".jpg";
					}
				}else{
					FileData fileData = null;
					Gson gs = GsonUtil.createGson();
					try{
						fileData = gs.fromJson(avatar, FileData.class);
					}catch (Exception e) {
					}
					// Unparsable JSON returns null without touching the row state, so the next
					// loadVisibleAvatars pass tries again.
					if(fileData == null){
						return null;
					}
					if(fileData.getFid() != null){
						fid = fileData.getFid();
					}
					String[] urls = ImageUrlUtil.getFillImageUrl(fileData, width, height);
					// The URL helper returns the download URL in index 0 and the local cache path
					// in index 1.
					if(urls != null){
						avatar = urls[0];
						path = urls[1];
					}
				}
				if(!TextUtils.isEmpty(path)){
					// The tag is kept on the row so loadVisibleAvatars and cancelAvatarLoads can
					// cancel this load later.
					RelativeSelectListImageListener tag = new RelativeSelectListImageListener(this, id);
					item.imageLoaderTag = tag;
					bitmap = BTEngine.singleton().getImageLoader()
							.getImageThumbnail(path, avatar,
									width, height,
									2,
									fid, tag, item.imageLoaderTag);
					// A bitmap returned at once is final (state 2); null means the loader is still
					// working and will report back (state 1).
					if(bitmap != null){
						//image load success
						item.state = 2;
					}else{
						//image loading
						item.state = 1;
					}
				}
			}else{
				//image loading empty
				item.state = 1;
				// A relative with no avatar goes straight to state 3 through onAvatarLoaded, so
				// visible-row passes retry it without fetching anything.
				onAvatarLoaded(id, 0, null);
			}
		}
		return bitmap;
	}
	
	/**
	 * Finds the row by relative id and acts only if it is still loading, so results for cancelled
	 * or reset rows are dropped. The list index maps to a child view as i - firstVisible +
	 * headerCount. For example, with first visible 4, no headers and 6 children, row 6 is child 2.
	 */
	private void onAvatarLoaded(long id, int state, Bitmap bitmap){
		if(!isDestroyed){
			if(items != null){
				RelaListItem.RelaListRelItem item = null;
				Common.Item itemTmp = null;
				if(listView != null){
					Relative relative = null;
					for(int i=0; i<items.size(); i++){
						itemTmp = items.get(i);
						if(itemTmp != null && itemTmp.type == 0){
							item = (RelaListItem.RelaListRelItem) itemTmp;
							relative = item.relative;
							if(relative != null){
								if(relative.getID() != null){
									if(relative.getID().longValue() == id){
										if(item.state == 1){
											final int pos = listView.getFirstVisiblePosition();
											final int count = listView.getChildCount();
											final int headCount = listView.getHeaderViewsCount();
											item.imageLoaderTag = null;
											if(bitmap != null){
												item.state = 2;
												if(i >= pos - headCount && i < pos - headCount + count){
													final View view = listView.getChildAt(i - pos  + headCount);
													if(view != null){
														if(view instanceof RelaListItemView){
															boolean isManEx = Utils.isMan(relative);
															((RelaListItemView)view).setHeadIcon(bitmap, isManEx);
														}
													}
												}
											}else{
												// A null bitmap marks the row failed (3);
												// loadVisibleAvatars will try it again when it is
												// next visible.
												item.state = 3;
											}
										}
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same visible-range test as onAvatarLoaded. Visible rows that are idle or failed
	 * start a load. Off-screen rows that are loading go back to 0 only if the cancel succeeds.
	 * Other off-screen rows reset to 0, so they load again when they scroll back.
	 */
	private void loadVisibleAvatars(){
		if(this.listView != null){
			if(this.items != null){
				int position = this.listView.getFirstVisiblePosition();
				int count = this.listView.getChildCount();
				int headCount = listView.getHeaderViewsCount();
				for(int i=0; i<this.items.size(); i++){
					Common.Item itemTmp = this.items.get(i);
					if(itemTmp != null && itemTmp.type == 0){
						RelaListItem.RelaListRelItem item = (RelaListItem.RelaListRelItem) itemTmp;
						if(i >= position - headCount && i < position - headCount + count){
							if((item.state != 1)
									&& (item.state != 2)){
								loadAvatarBitmap(item);
							}
						}else{
							if(item.state == 1){
								if(BTEngine.singleton().getImageLoader().loadCancel(item.imageLoaderTag)){
									item.state = 0;
									item.imageLoaderTag = null;
								}
							}else{
								item.imageLoaderTag = null;
								item.state = 0;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Unlike loadVisibleAvatars, this does not reset the state of rows that are not loading; it
	 * only drops their tags.
	 */
	private void cancelAvatarLoads(){
		if(items != null){
			RelaListItem.RelaListRelItem item;
			ImageLoader loader = BTEngine.singleton().getImageLoader();
			for(int i=0; i<items.size(); i++){
				Common.Item itemTmp = items.get(i);
				if(itemTmp != null && itemTmp.type == 0){
					item = (RelaListItem.RelaListRelItem) itemTmp;
					if(item.state == 1){
						if(loader.loadCancel(item.imageLoaderTag)){
							item.state = 0;
							item.imageLoaderTag = null;
						}
					}else{
						item.imageLoaderTag = null;
					}
				}
			}
		}
	}
	
	// static accessors
	public static long getBabyId(RelativeSelectListActivity activity){
		return activity.babyId;
	}
	
	/**
	 * These static helpers let code outside this class reach private fields and steps; each one
	 * forwards straight to the given activity.
	 */
	public static ListView getListView(RelativeSelectListActivity activity){
		return activity.listView;
	}
	
	public static List getItems(RelativeSelectListActivity activity){
		return activity.items;
	}
	
	public static boolean isLoadingMore(RelativeSelectListActivity activity){
		return activity.isLoadingMore;
	}
	
	public static boolean isFromSecretTip(RelativeSelectListActivity activity){
		return activity.fromSecretTip;
	}
	
	public static boolean isFromCare(RelativeSelectListActivity activity){
		return activity.fromCare;
	}
	
	public static int getPrivacyType(RelativeSelectListActivity activity){
		return activity.privacyType;
	}
	
	public static long getActivityId(RelativeSelectListActivity activity){
		return activity.activityId;
	}
	
	public static long getActivityOwnerId(RelativeSelectListActivity activity){
		return activity.activityOwnerId;
	}
	
	public static void setCareVisible(RelativeSelectListActivity activity, String careVisible){
		activity.careVisible = careVisible;
	}
	
	/**
	 * Takes a raw List, which is passed on as the relative list without a type check.
	 */
	public static void callApplyRelativeFilter(RelativeSelectListActivity activity, List list, long createUid){
		activity.applyRelativeFilter(list, createUid);
	}
	
	public static void callApplyRelativeUidFilter(RelativeSelectListActivity activity, List list, long activityOwnerId){
		activity.applyRelativeUidFilter(list, activityOwnerId);
	}
	
	public static void callOpenInvite(RelativeSelectListActivity activity){
		activity.openInvite();
	}
	
	public static void callFinishWithResult(RelativeSelectListActivity activity){
		activity.finishWithResult();
	}
	
	public static void callSubmitSelection(RelativeSelectListActivity activity){
		activity.submitSelection();
	}
	
	public static void callSetFooterState(RelativeSelectListActivity activity, int state){
		activity.setFooterState(state);
	}
	
	/**
	 * Forwards a list tap to toggleItemSelection.
	 */
	public static void callOnItemClick(RelativeSelectListActivity activity, ListView listView, View view, int position, long id){
		activity.toggleItemSelection(listView, view, position, id);
	}
	
	public static Bitmap callLoadAvatarBitmap(RelativeSelectListActivity activity, RelaListItem.RelaListRelItem item){
		return activity.loadAvatarBitmap(item);
	}
	
	/**
	 * Forwards loader results to onAvatarLoaded, whose id must be the relative id that was used
	 * for the loader tag.
	 */
	public static void callOnAvatarLoaded(RelativeSelectListActivity activity, long id, int state, Bitmap bitmap){
		activity.onAvatarLoaded(id, state, bitmap);
	}
}
