/*
 * Shows the relatives linked to one baby: two fixed header slots hold the first relatives whose
 * relationship code is 1 and 0, and a list below holds the other relatives followed by rows of
 * paired placeholder cells for relationships nobody holds yet. onCreate binds whatever BabyMgr has
 * cached and asks it to refresh. The list-get message handler, onActivityResult and the listener
 * classes all lead back to bindRelativeList, which rebuilds `items` and either creates the adapter
 * or notifies it. Avatars come from the engine's ImageLoader. Each list row carries a state and a
 * loader tag, so loads start only for visible rows while the list is still, are cancelled for rows
 * that scroll away, and are applied by onAvatarLoaded when they finish. Static helper methods give
 * the listener classes in the unnamed package access to private state and actions.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.RelationshipCode;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.baby.api.RelativeRecommend;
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
import com.dw.btime.shopping.view.BTListView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RelaListItem.RelaListNullItem;
import com.dw.btime.shopping.view.RelaListItem.RelaListRelItem;
import com.dw.btime.shopping.view.RelaListItemView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RelationshipListBackListener;
import unnamed.RelationshipListInviteListener;
import unnamed.RelationshipListDeleteThread;
import unnamed.RelationshipListRefreshHandler;
import unnamed.RelationshipListCancelListener;
import unnamed.RelationshipListImageLoadListener;
import unnamed.RelationshipListTitleClickListener;
import unnamed.RelationshipListInviteButtonListener;
import unnamed.RelationshipListItemClickListener;
import unnamed.RelationshipListRefreshListener;
import unnamed.RelationshipListTouchListener;
import unnamed.RelationshipListRecommendClickListener;
import unnamed.RelationshipListMamaClickListener;
import unnamed.RelationshipListBabaClickListener;
import unnamed.RelationshipListAdapter;

/**
 * Implements OnScrollListener itself so that scroll state can decide when row avatars may be
 * requested.
 */
public class RelationshipList extends BaseActivity implements OnScrollListener{
	/**
	 * View types stored in Common.Item.type: TYPE_RELA_VIEW marks a row holding one real relative
	 * (RelaListRelItem), and TYPE_NULL_VIEW marks a row holding up to two placeholder cells
	 * (RelaListNullItem).
	 */
	public static final int TYPE_RELA_VIEW = 0;
	public static final int TYPE_NULL_VIEW = 1;
	/**
	 * Per-cell types written to type1 and type2 of a placeholder row; only TYPE_NULL is assigned
	 * in this class.
	 */
	public static final int TYPE_RELA = 2;
	public static final int TYPE_NULL = 3;
	private TitleBar titleBar;
	private BTListView listView;
	private RelationshipListAdapter adapter;
	private View inviteTool;
	/**
	 * List rows backing the adapter, with the header view excluded. bindRelativeList builds a new
	 * list and then replaces this reference; until then the old list is searched to match rows and
	 * cancel loads. It is null before the first bind and after onDestroy.
	 */
	private List<Common.Item> items;
	private BTEngine engine = BTEngine.singleton();
	private BabyMgr babyMgr = engine.getBabyMgr();
	/**
	 * Read from the "bid" intent extra, which defaults to 0 when the extra is missing.
	 */
	private long babyId = 0;
	private int selectedIndex = 0;
	private BabyData baby;
	/**
	 * Set by onPause and cleared by onResume; listeners read it through isPaused.
	 */
	private boolean paused = false;
	private View topBar, emptyView, inviteArea;
	private ImageView secondaryAvatar, primaryAvatar, primaryBadge;
	private ImageView secondaryBadge, secondarySelfIcon, primarySelfIcon;
	private TextView secondaryName, primaryName, secondaryTime, primaryTime;
	/**
	 * Header relatives: the primary is the first relative with relationship code 1, the secondary
	 * the first with code 0, and self is the current user's own entry among the rest.
	 * bindRelativeList only assigns these fields when it finds a match, so onActivityResult clears
	 * them before rebinding.
	 */
	private Relative primaryRelative = null;
	private Relative secondaryRelative = null;
	private Relative selfRelative = null;
	private View unreadContainer;
	private TextView unreadCountView;
	/**
	 * Index 0 styles the name part and index 1 the visit-count part of text from buildCountText;
	 * both colours come from the same resource, while the two sizes differ.
	 */
	private ForegroundColorSpan[] nameColorSpans = new ForegroundColorSpan[2];
	private AbsoluteSizeSpan[] nameSizeSpans = new AbsoluteSizeSpan[2];
	/**
	 * True while the list is dragged or flung; row avatar loads wait until the list is idle again.
	 */
	private boolean scrolling = false;
	/**
	 * Set in onDestroy so that avatar callbacks arriving afterwards return without touching any
	 * view.
	 */
	private boolean destroyed = false;

	// Accessors used by the listener classes of this screen
	public static BabyMgr getBabyMgr(RelationshipList list) {
		return list.babyMgr;
	}

	public static BTListView getListView(RelationshipList list) {
		return list.listView;
	}

	public static RelationshipListAdapter getAdapter(RelationshipList list) {
		return list.adapter;
	}

	/**
	 * Returns the live list rather than a copy; it is null before the first bind and after
	 * onDestroy.
	 */
	public static List getItems(RelationshipList list) {
		return list.items;
	}

	public static long getBabyId(RelationshipList list) {
		return list.babyId;
	}

	public static boolean isPaused(RelationshipList list) {
		return list.paused;
	}

	/**
	 * Finishes at once with a tip if BabyMgr has no such baby; otherwise it builds the title bar,
	 * header and list, binds cached data and starts a refresh.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
		Intent intent = getIntent();
		babyId = intent.getLongExtra("bid", 0);
		baby = babyMgr.getBaby(babyId);
		if(baby == null){
			CommonUI.showTipInfo(this, R.string.str_relative_not_found);
			finish();
		}else {
			setContentView(R.layout.relationship_list);
			titleBar = (TitleBar) findViewById(R.id.titlebar);
			titleBar.setTitle(R.string.str_family_list_title);
			titleBar.setLeftTool(TitleBar.TOOL_BACK);
			titleBar.setOnBackListener(new RelationshipListBackListener(this));
			titleBar.setOnClickTitleListener(new RelationshipListTitleClickListener(this));
			// The invite tool and its guide appear only when Utils.getBabyRight returns 1. The
			// config flag is set right after the guide is shown, so the guide appears on the first
			// entry only.
			if(Utils.getBabyRight(baby) == 1){
				inviteTool = titleBar.setRightTool(TitleBar.TOOL_INVITE, false, false);
				titleBar.setOnInviteListener(new RelationshipListInviteButtonListener(this));
				Config config = BTEngine.singleton().getConfig();
				if(!config.isRelativeListEntered()){
					showInviteGuide();
					config.setRelativeListEntered(true);
				}
			}
			topBar = findViewById(R.id.top_bar);
			emptyView = findViewById(R.id.view_empty);
			TextView emptyText = (TextView)emptyView.findViewById(R.id.txt_empty);
			emptyText.setText(R.string.str_family_empty);
			listView = (BTListView) findViewById(R.id.list_view);
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(new RelationshipListItemClickListener(this));
			// initHeaderView needs listView already found, and it adds the header before any
			// adapter is set, which older ListView versions require.
			initHeaderView();
			listView.setonRefreshListener(new RelationshipListRefreshListener(this));
			// The spans must exist before the first bindRelativeList, because buildCountText
			// attaches them.
			nameColorSpans[0] = new ForegroundColorSpan(getResources().getColor(R.color.textColor_babylist_item_name));
			nameColorSpans[1] = new ForegroundColorSpan(getResources().getColor(R.color.textColor_babylist_item_name));
			nameSizeSpans[0] = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.rela_name_text_size));
			nameSizeSpans[1] = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.rela_count_text_size));
			// Cached relatives are shown at once when there are any. refreshRelativeList then asks
			// for fresh data; the reply arrives through the handler registered in
			// onRegisterMessageReceiver, which leads back to a rebind.
			List<Relative> relatives = babyMgr.getRelativeList(babyId);
			if(relatives != null && !relatives.isEmpty()){
				bindRelativeList();
			}
			babyMgr.refreshRelativeList(babyId, false);
		}
	}
	
	/**
	 * Shows the guide overlay and attaches the touch listener that handles touches on it.
	 */
	private void showInviteGuide(){
		inviteArea = findViewById(R.id.area_invite);
		ImageView image = (ImageView) inviteArea.findViewById(R.id.invite_img);
		image.setImageResource(R.drawable.ic_guide_invite);
		inviteArea.setOnTouchListener(new RelationshipListTouchListener(this));
		setInviteAreaVisible(true);
	}
	
	/**
	 * Tests a raw screen point against the invite tool's bounds grown by 10dp on each side.
	 * Example: tool at screen (600, 40), measuring 96 by 96 px, density 2.0, so the margin is 20
	 * px and the rect is left 580, top 20, right 716, bottom 156; (710, 150) hits. Returns false
	 * when there is no invite tool, as happens when the baby right is not 1.
	 */
	public boolean isPointInInviteArea(int x, int y){
		Rect rect = new Rect();
		if(inviteTool != null){
			int[] location = new int[2];
			inviteTool.getLocationOnScreen(location);
			// applyDimension converts 10dp to pixels for the current density, and the int cast
			// truncates: 10dp at 1.5 gives 15.
			rect.top = location[1] - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			rect.left = location[0] - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			rect.bottom = location[1] + inviteTool.getMeasuredHeight() + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			rect.right = location[0] + inviteTool.getMeasuredWidth() + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			if(rect.contains(x, y)){
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	public static void showInviteArea(RelationshipList list, boolean visible) {
		list.setInviteAreaVisible(visible);
	}
	
	/**
	 * Changes the view only when its visibility must change. It checks for null because inviteArea
	 * is looked up only when the guide is shown.
	 */
	private void setInviteAreaVisible(boolean visible){
		if(inviteArea != null){
			if(visible){
				if(inviteArea.getVisibility() == View.GONE || inviteArea.getVisibility() == View.INVISIBLE){
					inviteArea.setVisibility(View.VISIBLE);
				}
			}else {
				if(inviteArea.getVisibility() == View.VISIBLE){
					inviteArea.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Inflates the header holding the two fixed relative slots and the unread/recommend entry, and
	 * keeps its views in fields for bindRelativeList. The header is added as non-selectable, so
	 * list positions are offset by getHeaderViewsCount.
	 */
	private void initHeaderView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View header = inflater.inflate(R.layout.relationship_head, null);
		secondaryAvatar = (ImageView) header.findViewById(R.id.img_secondary);
		primaryAvatar = (ImageView) header.findViewById(R.id.img_primary);
		secondaryName = (TextView) header.findViewById(R.id.txt_title_secondary);
		secondaryTime = (TextView) header.findViewById(R.id.txt_last_secondary);
		primaryName = (TextView) header.findViewById(R.id.txt_title_primary);
		primaryTime = (TextView) header.findViewById(R.id.txt_last_primary);
		primaryBadge = (ImageView) header.findViewById(R.id.badge_primary);
		secondaryBadge = (ImageView) header.findViewById(R.id.badge_secondary);
		secondarySelfIcon = (ImageView) header.findViewById(R.id.name_secondary_self);
		primarySelfIcon = (ImageView) header.findViewById(R.id.name_primary_self);
		unreadContainer = header.findViewById(R.id.view_container_recommend);
		unreadCountView = (TextView) unreadContainer.findViewById(R.id.unread_count);
		unreadContainer.setOnClickListener(new RelationshipListRecommendClickListener(this));
		// The tip shows only when hasUnreadOrRecommended is true, that is, only for a baby right
		// of 1.
		if(hasUnreadOrRecommended()){
			setUnreadTipVisible(true);
		}else{
			setUnreadTipVisible(false);
		}
		// The separators copy the tip container's visibility once, here; later calls to
		// setUnreadTipVisible do not update them.
		View primarySeparator = header.findViewById(R.id.view_primary_tag);
		primarySeparator.setVisibility(unreadContainer.getVisibility());
		View secondarySeparator = header.findViewById(R.id.view_secondary_tag);
		secondarySeparator.setVisibility(unreadContainer.getVisibility());
		secondaryAvatar.setOnClickListener(new RelationshipListMamaClickListener(this));
		primaryAvatar.setOnClickListener(new RelationshipListBabaClickListener(this));
		listView.addHeaderView(header, null, false);
	}
	
	/**
	 * True only when the baby right is 1 and either the stored unread count is positive or
	 * BabyMgr's cached recommendation list for this baby is non-empty. Any other right returns
	 * false without reading either source.
	 */
	private boolean hasUnreadOrRecommended(){
		boolean ret = false;
		if(Utils.getBabyRight(baby) == 1){
			Config config = BTEngine.singleton().getConfig();
			int count = config.getUnreadRelativeCount(babyId);
			if(count > 0){
				ret = true;
			}else {
				BabyMgr bMgr = BTEngine.singleton().getBabyMgr(); 
				List<RelativeRecommend> relatives = bMgr.getRelativeRecList(babyId);
				if(relatives != null && !relatives.isEmpty()){
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Shows the count badge only for a positive stored count, so 3 shows "3", while 0 or a
	 * negative count hides the badge.
	 */
	private void updateUnreadCount(){
		if(unreadCountView != null){
			Config config = BTEngine.singleton().getConfig();
			int count = config.getUnreadRelativeCount(babyId);
			if(count > 0){
				unreadCountView.setVisibility(View.VISIBLE);
				unreadCountView.setText(String.valueOf(count));
			}else {
				unreadCountView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Refreshes the count at the end even when it hides the container, so the badge already
	 * matches the stored count the next time the container shows.
	 */
	private void setUnreadTipVisible(boolean visible){
		if(unreadContainer != null){
			if(visible){
				if(unreadContainer.getVisibility() == View.GONE || unreadContainer.getVisibility() == View.INVISIBLE){
					unreadContainer.setVisibility(View.VISIBLE);
				}
			}else {
				if(unreadContainer.getVisibility() == View.VISIBLE){
					unreadContainer.setVisibility(View.GONE);
				}
			}
		}
		updateUnreadCount();
	}
	
	public static boolean openParentInfo(RelationshipList list, boolean isPrimary) {
		return list.openRelativeInfo(isPrimary);
	}
	
	/**
	 * Opens RelativeInfo for one header slot with request code 46, which onActivityResult answers
	 * by rebinding. Returns false without opening anything when that slot has no relative.
	 */
	private boolean openRelativeInfo(boolean isPrimary){
		if(isPrimary){
			if(primaryRelative != null){
				Intent intent = new Intent(this, RelativeInfo.class);
				intent.putExtra("bid", babyId);
				intent.putExtra("uid", primaryRelative.getUID());
				intent.putExtra("relativeId", primaryRelative.getID());
				startActivityForResult(intent, 46);
				return true;
			}
		}else {
			if(secondaryRelative != null){
				Intent intent = new Intent(this, RelativeInfo.class);
				intent.putExtra("bid", babyId);
				intent.putExtra("uid", secondaryRelative.getUID());
				intent.putExtra("relativeId", secondaryRelative.getID());
				startActivityForResult(intent, 46);
				return true;
			}
		}
		return false;
	}
	
	public static boolean openItemAt(RelationshipList list, int position) {
		return list.openItemRelative(position);
	}
	
	/**
	 * position goes straight to adapter.getItem, so the caller must pass an index into items with
	 * the header excluded. Only TYPE_RELA_VIEW rows that hold a relative open RelativeInfo;
	 * placeholder rows return false. Unlike the header slots, no relativeId extra is sent.
	 */
	private boolean openItemRelative(int position){
		Common.Item item = (Common.Item) adapter.getItem(position);
		if(item != null && item.type == RelationshipList.TYPE_RELA_VIEW){
			Relative relative = ((RelaListRelItem) item).relative;
			if(relative != null){
				Intent intent = new Intent(this, RelativeInfo.class);
				intent.putExtra("bid", babyId);
				intent.putExtra("uid", relative.getUID());
				startActivityForResult(intent, 46);
				return true;
			}
		}
		return false;
	}
	
	public static void startInvite(RelationshipList list, boolean isBabySaved, boolean isDadInvite, String type) {
		list.openInviteScreen(isBabySaved, isDadInvite, type);
	}
	
	/**
	 * Only a baby right of 1 may invite; any other right gets a tip. The new-baby extras are added
	 * only when isBabySaved is false, and isDadInvite then sets is_invite_dad. After SendInvite
	 * starts, an "Open Invite" analytics event is logged with the given type.
	 */
	private void openInviteScreen(boolean isBabySaved, boolean isDadInvite, String type){
		if(Utils.getBabyRight(baby) == 1){
			Intent intent = new Intent(this, SendInvite.class);
			intent.putExtra("bid", babyId);
			if(!isBabySaved) {
				intent.putExtra("is_new_baby", true);
				if(isDadInvite){
					intent.putExtra("is_invite_dad", true);
				}else {
					intent.putExtra("is_invite_dad", false);
				}
			}
			startActivity(intent);
			Map<String, String> map = new HashMap<String, String>();
			map.put("Type", type);
			Flurry.logEvent("Open Invite", map);
		}else {
			CommonUI.showTipInfo(this, R.string.str_pgnt_invite_need_creator);
		}
	}
	
	/**
	 * Shown when there are no rows and neither header slot is filled.
	 */
	private void showEmptyState(){
		setTopBarVisible(false);
		setEmptyViewVisible(true);
	}
	
	/**
	 * Same change-only-when-needed pattern as setInviteAreaVisible; it does nothing if the view
	 * was not found.
	 */
	private void setEmptyViewVisible(boolean visible){
		if(emptyView != null){
			if(visible){
				if(emptyView.getVisibility() == View.GONE || emptyView.getVisibility() == View.INVISIBLE){
					emptyView.setVisibility(View.VISIBLE);
				}
			}else {
				if(emptyView.getVisibility() == View.VISIBLE){
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private void setTopBarVisible(boolean visible){
		if(topBar != null){
			if(visible){
				if(topBar.getVisibility() == View.GONE || topBar.getVisibility() == View.INVISIBLE){
					topBar.setVisibility(View.VISIBLE);
				}
			}else {
				if(topBar.getVisibility() == View.VISIBLE){
					topBar.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Avatar loading is skipped while the list scrolls; onScrollStateChanged starts it again once
	 * the list is idle.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if(!scrolling){
			loadVisibleAvatars();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	/**
	 * Handles only RESULT_OK. Code 46 is the request used by the RelativeInfo screens opened here.
	 * For 46 and 20, the header relatives are cleared and the baby is re-read, so the invite tool
	 * follows the baby's current right before the list is rebound. For 83, the list is rebound and
	 * the unread tip is recomputed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 20:
			case 46:
				secondaryRelative = null;
				primaryRelative = null;
				selfRelative = null;
				baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
				if(titleBar != null){
					if(Utils.getBabyRight(baby) == 1){
						titleBar.setRightTool(TitleBar.TOOL_INVITE, false, false);
						titleBar.setOnInviteListener(new RelationshipListInviteListener(this));
					}else {
						// When the right is not 1, -1 is passed as the tool and the invite
						// listener is cleared.
						titleBar.setRightTool(-1, false, false);
						titleBar.setOnInviteListener(null);
					}
				}
				bindRelativeList();
				break;
			case 83:
				bindRelativeList();
				if(hasUnreadOrRecommended()){
					setUnreadTipVisible(true);
				}else {
					setUnreadTipVisible(false);
				}
				break;
			default:
				break;
			}
		}
	}
	
    /**
     * Consumes the back key and finishes with RESULT_OK, so the caller always sees OK when the
     * user leaves by back. Other keys return false without calling super.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean processed = false;
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:{
			processed = true;
			finishWithResult();
			break;
		}
		default:
			break;
		}
		return processed;
	}
    
    public static void finishList(RelationshipList list) {
    	list.finishWithResult();
    }
    
    private void finishWithResult(){
    	setResult(RESULT_OK);
    	finish();
    }
	
	/**
	 * Sets destroyed first so later avatar callbacks return at once, then detaches the adapter,
	 * empties and drops the rows, and starts RelationshipListDeleteThread with this activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if(listView != null){
			listView.setAdapter(null);
			listView = null;
		}
		if(adapter != null){
			adapter = null;
		}
		if(items != null){
			items.clear();
			items = null;
		}
		loadRelativeListAsync();
	}
	
	private void loadRelativeListAsync(){
		new RelationshipListDeleteThread(this).start();
	}
	
	/**
	 * The handler receives replies to the "/baby/relative/list/get" request that onCreate starts
	 * through BabyMgr.
	 */
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/baby/relative/list/get", new RelationshipListRefreshHandler(this));
	}
	
	/**
	 * Drops null relatives and relatives with an empty title. Relatives whose
	 * Utils.getRelativeRight is 1 are inserted at the front and the rest appended, which reverses
	 * the order among the former: input [A(1), B(0), C(1)] gives [C, A, B]. Returns null rather
	 * than an empty list for null or empty input.
	 */
	private List<Relative> filterValidRelatives(List<Relative> list){
		List<Relative> relatives = null;
		if(list != null && list.size() > 0){
			relatives = new ArrayList<Relative>();
			for(int i = 0; i < list.size(); i++){
				Relative relative = list.get(i);
				if(relative != null && !TextUtils.isEmpty(relative.getTitle())){
					if(Utils.getRelativeRight(relative) == 1){
						relatives.add(0, relative);
					}else {
						relatives.add(relative);
					}
				}
			}
		}
		return relatives;
	}
	
	/**
	 * Builds one placeholder per relationship code of the configured language that no relative in
	 * the given list holds. Codes 0, 1, 6 and 7 from Utils.getRelaCode never appear. Code 4 passes
	 * only for ids 17, 30, 31 and 34, code 5 only for ids 16 and 25, and any other code always
	 * passes. Each placeholder carries only the code's title and a null relationship. Returns null
	 * for null input, and an empty list when the language yields no codes.
	 */
	private List<Relative> buildRecommendedRelatives(List<Relative> relatives){
		List<Relative> result = null;
		if(relatives != null){
			result = new ArrayList<Relative>();
			Config config = BTEngine.singleton().getConfig();
			List<RelationshipCode> list = Utils.getRelationshipListByLan(config.getLanguage());
			if(list != null && !list.isEmpty()){
				for(int i = 0; i < list.size(); i++){
					RelationshipCode relaCode = list.get(i);
					if(relaCode != null){
						int id = relaCode.getId();
						int code = Utils.getRelaCode(id);
						if(code != 0 
								&& code != 1 
								&& code != 7 
								&& code != 6
								&& !containsRelationship(relatives, id)){
							boolean ok = false;
							switch (code) {
							case 4:
								if(id == 17 || id == 30 || id == 31 || id == 34){
									ok = true;
								}
								break;
							case 5:
								if(id == 16 || id == 25){
									ok = true;
								}
								break;
							default:
								ok = true;
								break;
							}
							if(ok){
								Relative relative = new Relative();
								relative.setTitle(relaCode.getTitle());
								relative.setRelationship(null);
								result.add(relative);	
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Linear search comparing the given id with each relative's relationship. Entries with a null
	 * relationship never match, and a null list gives false.
	 */
	private boolean containsRelationship(List<Relative> list, int relationship){
		boolean ok = false;
		if(list != null){
			for(int i = 0; i < list.size(); i++){
				Relative relative = list.get(i);
				if(relative != null && relative.getRelationship() != null){
					if(relationship == relative.getRelationship().intValue()){
						ok = true;
						break;
					}
				}
			}
		}
		return ok;
	}
	
	public static void refreshRelativeList(RelationshipList list) {
		list.bindRelativeList();
	}
	
	/**
	 * Rebuilds the rows from BabyMgr's cache and refreshes both header slots. Row order is the
	 * current user's own entry, then other relatives by latest visit, then placeholder rows of two
	 * cells each. Rows that match rows of the previous build are removed from the old list, so
	 * cancelOffscreenAvatars, which runs on the old list just before it is replaced, cancels loads
	 * only for rows that disappeared.
	 */
	@SuppressLint("SimpleDateFormat")
	private void bindRelativeList(){
		List<Relative> relativeList = babyMgr.getRelativeList(babyId);
		List<Common.Item> i = new ArrayList<Common.Item>();
		List<Relative> validRelatives = filterValidRelatives(relativeList);
		// Fixed names used for a pending header slot and for the name part of the visit-count
		// text.
		String primaryName = getResources().getString(R.string.str_pgnt_mom);
		String secondaryName = getResources().getString(R.string.str_pgnt_dad);
		boolean hasMaster = false;
		boolean hasSenior = false;
		List<Relative> others = new ArrayList<Relative>();
		if(validRelatives != null && validRelatives.size() > 0){
			for(int j = 0; j < validRelatives.size(); j++){
				Relative relative = validRelatives.get(j);
				// A relative with a null relationship is skipped entirely, even when it is the
				// current user.
				if(relative != null && relative.getRelationship() != null){
					// The first relative with code 1 fills the primary slot and the first with
					// code 0 the secondary slot; later relatives with those codes stay in the
					// list. Since filterValidRelatives moved guardians to the front, a guardian
					// takes a slot ahead of a non-guardian with the same code.
					if(!hasSenior && Utils.getRelaCode(relative.getRelationship().intValue()) == 1){
						hasSenior = true;
						primaryRelative = relative;
						continue;
					}
					if(!hasMaster && Utils.getRelaCode(relative.getRelationship().intValue()) == 0){
						hasMaster = true;
						secondaryRelative = relative;
						continue;
					}
					
					if(relative != null && relative.getUID() != null 
							&& relative.getUID() == BTEngine.singleton().getUserMgr().getUID()){
						selfRelative = relative;
					}else {
						others.add(relative);
					}
				}
			}
			
			// Selection-style sort by visit time, newest first; a null visit time counts as 0 and
			// sinks to the end. Times 5, 9, 7 become 9, 5, 7 after the first pass and 9, 7, 5
			// after the second.
			if(others.size() > 0){
				for (int m = 0; m < others.size(); m++) {
					for (int n = m + 1; n < others.size(); n++) {
						Relative left = others.get(m);
						Relative right = others.get(n);
						long leftTime = (left.getVisitTime() != null) ? left.getVisitTime().getTime() : 0;
						long rightTime = (right.getVisitTime() != null) ? right.getVisitTime().getTime() : 0;
						if (leftTime < rightTime) {
							Collections.swap(others, m, n);
						}
					}
				}
			}
			
			// The current user's own entry goes to the top after sorting.
			if(selfRelative != null){
				others.add(0, selfRelative);
			}
			
			int count1 = others.size();
			for(int pos = 0; pos < count1; pos++){
				Relative relative = others.get(pos);
				if(relative != null){
					RelaListRelItem item = null;
					// Looks for a row from the previous build with the same relative id, where a
					// null id counts as 0. A match still gets a new row, but the old row is
					// removed from items so that cancelOffscreenAvatars does not cancel its
					// outstanding load.
					if (items != null) {
						long id = 0;
						if (relative.getID() != null) {
							id = relative.getID().longValue();
						}
						int count2 = items.size(); 
						for (int k = 0; k < count2; k++) {
							Common.Item citem = items.get(k);
							if (citem != null && citem.type == RelationshipList.TYPE_RELA_VIEW) {
								RelaListRelItem relItem = (RelaListRelItem) citem;
								Relative r = relItem.relative;
								if (r != null && r.getID() != null && r.getID().longValue() == id) {
									item = new RelaListRelItem(RelationshipList.TYPE_RELA_VIEW);
									item.relative = relative;
									items.remove(k);
									break;
								}
							}
						}
					}
					
					if (item == null) {
						item = new RelaListRelItem(RelationshipList.TYPE_RELA_VIEW);
						item.relative = relative;
					}
					i.add(item);
				}
			}
			
			// Header relatives have codes 1 and 0, which buildRecommendedRelatives excludes
			// anyway, so checking against others alone is enough.
			List<Relative> nulls = buildRecommendedRelatives(others);
			// An odd count gets one blank relative with a null title, so every placeholder row has
			// two cells: 5 placeholders become 6 and fill 3 rows.
			if(nulls.size()%2 != 0){
				Relative relative = new Relative();
				relative.setTitle(null);
				relative.setRelationship(null);
				nulls.add(relative);
			}
			// Even indices open a new row as its first cell; odd indices are collected in nullLeft
			// and later set as the second cell of each row.
			List<Relative> nullLeft = new ArrayList<Relative>();
			for(int j = 0; j < nulls.size(); j++){
				Relative relative = nulls.get(j);
				if(relative != null){
					if(j%2 == 0){
						RelaListNullItem item = null;
						if (items != null){
							// Matches a previous placeholder row whose first or second title
							// equals this title; an empty title never matches. Removing the match
							// from items has the same effect as for relative rows.
							String lLeft = ""; 
							String lRight = "";
							String title = relative.getTitle();
							int count2 = items.size();  
							for(int k = 0; k < count2; k++){
								Common.Item citem = items.get(k);
								if(citem != null && citem.type == RelationshipList.TYPE_NULL_VIEW){
									RelaListNullItem nItem = (RelaListNullItem) citem;
									if (nItem.relative1 != null) {
										lLeft = nItem.relative1.getTitle();
									}
									if (nItem.relative2 != null) {
										lRight = nItem.relative2.getTitle();
									}
									if (!TextUtils.isEmpty(title)) {
										if (title.equals(lLeft) || title.equals(lRight)) {
											item = new RelaListNullItem(RelationshipList.TYPE_NULL_VIEW);
											item.relative1 = relative;
											item.type1 = RelationshipList.TYPE_NULL;
											items.remove(k);
											break;
										}
									}
								}
							}
						}
						
						if (item == null) {
							item = new RelaListNullItem(RelationshipList.TYPE_NULL_VIEW);
							item.type1 = RelationshipList.TYPE_NULL;
							item.relative1 = relative;
						}
						i.add(item);
					}else {
						nullLeft.add(relative);
					}
				}
			}
			
			// The j-th collected cell belongs to the j-th placeholder row, which sits at index
			// count1 + j because the count1 relative rows come first. With count1 = 2 and
			// placeholders [a, b, c, d], rows a and c are at indices 2 and 3, and b and d join
			// them.
			for(int j = 0; j < nullLeft.size(); j++){
				Relative relative = nullLeft.get(j);
				Common.Item citem = i.get(j + count1);
				if(citem != null && citem.type == RelationshipList.TYPE_NULL_VIEW){
					RelaListNullItem item = (RelaListNullItem) citem;
					item.type2 = RelationshipList.TYPE_NULL;
					item.relative2 = relative;
					i.set(j + count1, item);
				}
			}
		}
		
		// A pending relative (id 0) shows the fixed name and a pending label. Otherwise, a
		// non-negative visit count shows the name with the count plus the last visit when one is
		// known, and a negative count shows the never-visited text.
		if(hasSenior){
			String time = null;
			int visitNum = 0;
			if(primaryRelative.getVisitNum() != null){
				visitNum = primaryRelative.getVisitNum().intValue();
			}
			boolean self = primaryRelative.getUID() != null 
					&& primaryRelative.getUID().longValue() == BTEngine.singleton().getUserMgr().getUID();
			if(self){
				primarySelfIcon.setImageResource(R.drawable.ic_relative_me);
				primarySelfIcon.setVisibility(View.VISIBLE);
			}else {
				primarySelfIcon.setImageResource(0);
				primarySelfIcon.setVisibility(View.GONE);
			}
			if(primaryRelative.getID() != null && primaryRelative.getID().longValue() == 0){
				primaryTime.setText(R.string.str_relative_pending);
				primaryTime.setTextColor(getResources().getColor(R.color.textColor_loc_no));
				primaryTime.setVisibility(View.VISIBLE);
				this.primaryName.setText(primaryName);
				this.primaryName.setTextColor(getResources().getColor(R.color.textColor_rela_dad_and_mom));
			}else {
				if(visitNum >= 0){
					Date visitTime = null;
					// The current user's own slot shows the current date instead of the stored
					// visit time.
					if(primaryRelative.getUID() != null && primaryRelative.getUID().longValue() == BTEngine.singleton().getUserMgr().getUID()){
						visitTime = new Date();
					}else {
						visitTime = primaryRelative.getVisitTime();
					}
					if(visitTime != null){
						SimpleDateFormat sdf = null;
						// Utils.isLastYear chooses between the year-format and day-format
						// resources for the date.
						if(Utils.isLastYear(visitTime)){
							sdf = new SimpleDateFormat(getResources().getString(R.string.str_visit_date_format_year));
						}else {
							sdf = new SimpleDateFormat(getResources().getString(R.string.str_visit_date_format_day));
						}
						time = getResources().getString(R.string.str_last_visit_format, sdf.format(visitTime));
						primaryTime.setText(time);
						primaryTime.setTextColor(getResources().getColor(R.color.textColor_rela_no_mom));
						primaryTime.setVisibility(View.VISIBLE);
					}else {
						primaryTime.setVisibility(View.INVISIBLE);
					}
					String visitNumTxt = getResources().getString(R.string.str_visit_count_format, visitNum);
					this.primaryName.setText(buildCountText(primaryName, visitNumTxt));
				}else {
					this.primaryName.setTextColor(getResources().getColor(R.color.textColor_rela_dad_and_mom));
					this.primaryName.setText(R.string.str_never_visited);
					primaryTime.setVisibility(View.INVISIBLE);
				}
			}
			// The guardian badge shows only when Utils.getRelativeRight returns 1.
			if(Utils.getRelativeRight(primaryRelative) == 1){
				primaryBadge.setImageResource(R.drawable.ic_guardian);
				primaryBadge.setVisibility(View.VISIBLE);
			}else {
				primaryBadge.setImageResource(0);
				primaryBadge.setVisibility(View.GONE);
			}
			
			// A temporary row exists only so loadAvatar can be called with isFirstPage true, which
			// sends a later result to primaryAvatar; its state and tag are not kept.
			RelaListRelItem item = new RelaListRelItem(RelationshipList.TYPE_RELA_VIEW);
			item.relative = primaryRelative;
			Bitmap bm = loadAvatar(item, true, false);
			if(primaryAvatar != null){
				if(bm != null){
					primaryAvatar.setImageBitmap(bm);
				}else {
					primaryAvatar.setImageResource(R.drawable.ic_relative_default_m);
				}
			}
		}else {
			primaryAvatar.setImageResource(R.drawable.ic_relative_no_dad);
			this.primaryName.setText(R.string.str_invite_mom);
			this.primaryName.setTextColor(getResources().getColor(R.color.textColor_rela_no_mom));
			primaryBadge.setImageResource(0);
			primaryBadge.setVisibility(View.GONE);
			primaryTime.setVisibility(View.INVISIBLE);
			primarySelfIcon.setImageResource(0);
			primarySelfIcon.setVisibility(View.GONE);
		}
		
		// Same steps as the primary slot, with the secondary views and the female default image.
		if(hasMaster){
			String time = null;
			int visitNum = 0;
			if(secondaryRelative.getVisitNum() != null){
				visitNum = secondaryRelative.getVisitNum().intValue();
			}
			boolean self = secondaryRelative.getUID() != null 
					&& secondaryRelative.getUID().longValue() == BTEngine.singleton().getUserMgr().getUID();
			if(self){
				secondarySelfIcon.setImageResource(R.drawable.ic_relative_me);
				secondarySelfIcon.setVisibility(View.VISIBLE);
			}else {
				secondarySelfIcon.setImageResource(0);
				secondarySelfIcon.setVisibility(View.GONE);
			}
			if(secondaryRelative.getID() != null && secondaryRelative.getID().longValue() == 0){
				secondaryTime.setText(R.string.str_relative_pending);
				secondaryTime.setTextColor(getResources().getColor(R.color.textColor_loc_no));
				secondaryTime.setVisibility(View.VISIBLE);
				this.secondaryName.setText(secondaryName);
				this.secondaryName.setTextColor(getResources().getColor(R.color.textColor_rela_dad_and_mom));
			}else {
				if(visitNum >= 0){
					Date visitTime = null;
					if(secondaryRelative.getUID() != null && secondaryRelative.getUID().longValue() == BTEngine.singleton().getUserMgr().getUID()){
						visitTime = new Date();
					}else {
						visitTime = secondaryRelative.getVisitTime();
					}
					if(visitTime != null){
						SimpleDateFormat sdf = null;
						if(Utils.isLastYear(visitTime)){
							sdf = new SimpleDateFormat(getResources().getString(R.string.str_visit_date_format_year));
						}else {
							sdf = new SimpleDateFormat(getResources().getString(R.string.str_visit_date_format_day));
						}
						time = getResources().getString(R.string.str_last_visit_format, sdf.format(visitTime));
						secondaryTime.setText(time);
						secondaryTime.setTextColor(getResources().getColor(R.color.textColor_rela_no_mom));
						secondaryTime.setVisibility(View.VISIBLE);
					}else {
						secondaryTime.setVisibility(View.INVISIBLE);
					}
					String visitNumTxt = getResources().getString(R.string.str_visit_count_format, visitNum);
					this.secondaryName.setText(buildCountText(secondaryName, visitNumTxt));
				}else {
					this.secondaryName.setTextColor(getResources().getColor(R.color.textColor_rela_dad_and_mom));
					this.secondaryName.setText(R.string.str_never_visited);
					secondaryTime.setVisibility(View.INVISIBLE);
				}
			}
			if(Utils.getRelativeRight(secondaryRelative) == 1){
				this.secondaryBadge.setImageResource(R.drawable.ic_guardian);
				this.secondaryBadge.setVisibility(View.VISIBLE);
			}else {
				this.secondaryBadge.setImageResource(0);
				this.secondaryBadge.setVisibility(View.GONE);
			}
			RelaListRelItem item = new RelaListRelItem(RelationshipList.TYPE_RELA_VIEW);
			item.relative = secondaryRelative;
			// isRefresh true sends a later result to secondaryAvatar.
			Bitmap bm = loadAvatar(item, false, true);
			if(secondaryAvatar != null){
				if(bm != null){
					secondaryAvatar.setImageBitmap(bm);
				}else {
					secondaryAvatar.setImageResource(R.drawable.ic_relative_default_f);
				}
			}
		}else {
			secondaryAvatar.setImageResource(R.drawable.ic_relative_no_mom);
			this.secondaryName.setText(R.string.str_invite_dad);
			this.secondaryName.setTextColor(getResources().getColor(R.color.textColor_rela_no_mom));
			this.secondaryBadge.setImageResource(0);
			this.secondaryBadge.setVisibility(View.GONE);
			secondaryTime.setVisibility(View.INVISIBLE);
			secondarySelfIcon.setImageResource(0);
			secondarySelfIcon.setVisibility(View.GONE);
		}
		
		// Runs on the old rows, minus those matched above, before items is replaced, so
		// outstanding loads for rows that disappeared are cancelled.
		cancelOffscreenAvatars();
		items = i;
		// The adapter is created on the first bind only; later binds just notify it of the new
		// data.
		if(adapter == null){
			adapter = new RelationshipListAdapter(this, this);
			listView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		
		// The empty view shows only when there are no rows and neither header slot is filled; the
		// top bar is hidden in both cases.
		if((items != null && items.size() > 0) || hasSenior || hasMaster){
			setEmptyViewVisible(false);
			setTopBarVisible(false);
		}else {
			showEmptyState();
		}
	}
	
	/**
	 * Joins name and count with a space and styles the two parts with spans 0 and 1. For "Mom" and
	 * "3 visits" the text is "Mom 3 visits", the name span covers [0,4) including the space, and
	 * the count span covers [4,12).
	 */
	private CharSequence buildCountText(String name, String count) {
		StringBuilder strBuf = new StringBuilder(name + " ");
		int[] starts = new int[2];
		int[] ends = new int[2];
		starts[0] = 0;
		ends[0] = strBuf.length();
		starts[1] = strBuf.length();
		strBuf.append(count);
		ends[1] = strBuf.length();
		SpannableString ss = new SpannableString(strBuf.toString());
		for (int i = 0; i < 2; i++) {
			ss.setSpan(nameColorSpans[i], starts[i], ends[i],
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ss.setSpan(nameSizeSpans[i], starts[i], ends[i],
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}
	
	/**
	 * Dialog 256 is an indeterminate waiting dialog; it can be cancelled, and its cancel goes to
	 * RelationshipListCancelListener. Other ids go to super.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 256:
			ProgressDialog pd = new ProgressDialog(this);
			dialog = pd;
			pd.setMessage(getString(R.string.str_waiting));
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			pd.setOnCancelListener(new RelationshipListCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * dismissDialog throws IllegalArgumentException when dialog 256 was never created; swallowing
	 * it lets this be called at any time.
	 */
	public void hideWaitDialog(){
		try {
			dismissDialog(256);
		} catch (IllegalArgumentException e) {
			
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Touch scrolling and flinging set scrolling. Reaching idle clears it and loads avatars for
	 * the rows now on screen.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			loadVisibleAvatars();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		default:
			break;
		}
	}
	
	public static Bitmap loadAvatarFor(RelationshipList list, RelaListRelItem item, boolean isFirstPage, boolean isRefresh) {
		return list.loadAvatar(item, isFirstPage, isRefresh);
	}
	
	/**
	 * Requests a relative's avatar and returns the bitmap if it is available now, else null.
	 * isFirstPage and isRefresh name the header slot a later result goes to, primary or secondary.
	 * Both false means a list row, which uses the larger rela_avatar size, while the header slots
	 * use the small size. A non-null return sets state 2 and a started request sets state 1. A
	 * relative with no avatar gets state 1 and an immediate null callback, which becomes state 3
	 * for a row or the default image for a header slot.
	 */
	private Bitmap loadAvatar(RelaListRelItem item, boolean isFirstPage, boolean isRefresh){
		Relative relative = item.relative;
		if(relative != null){
			long relativeId = 0;
			if(relative.getID() != null){
				relativeId = relative.getID().longValue();
			}
			String avatarUrl = "";
			// For the current user, the avatar comes from the user's own data rather than from the
			// relative record.
			if(relative.getUID() != null && relative.getUID().longValue() == BTEngine.singleton().getUserMgr().getUID()){
				UserData userData = BTEngine.singleton().getUserMgr().getMyUserData();
				if(userData != null){
					avatarUrl = userData.getAvatar();
				}
			}else {
				avatarUrl = relative.getAvatar();
			}
			if(!TextUtils.isEmpty(avatarUrl)){
				String url = avatarUrl;
				String uri = null;
				long fileId = 0;
				int bitmapWidth;
				int bitmapHeight;
				if(!isFirstPage && !isRefresh){
					bitmapWidth = getResources().getDimensionPixelSize(R.dimen.rela_avatar_width);
					bitmapHeight = getResources().getDimensionPixelSize(R.dimen.rela_avatar_height);
				} else {
					bitmapWidth = getResources().getDimensionPixelSize(R.dimen.rela_avatar_small_width);
					bitmapHeight = getResources().getDimensionPixelSize(R.dimen.rela_avatar_small_height);
				}
				// An avatar containing "http" is fetched as given. It is cached in the SNS file
				// folder under the MD5 of the UID plus the URL, or under UID.jpg if hashing fails.
				if(avatarUrl.contains("http")){
					MD5Digest mDigest = null;
					String md5 = null;
					try {
						mDigest = new MD5Digest();
						md5 = mDigest.md5crypt(relative.getUID() + avatarUrl);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					if(!TextUtils.isEmpty(md5)){
						uri = Config.getSnsFilePath() + File.separator + md5 + ".jpg";
					}else {
						uri = Config.getSnsFilePath() + File.separator + relative.getUID() + ".jpg";
					}
					
				}else {
					// Any other avatar is parsed as JSON FileData; unparsable text returns null
					// without touching the row's state. ImageUrlUtil supplies the download URL and
					// the local path, sized to the requested box.
					Gson gson = GsonUtil.createGson();
					FileData fileData = null;
					try {
						fileData = gson.fromJson(avatarUrl, FileData.class);
					} catch (Exception e) {
					}
					if(fileData == null){
						return null;
					}
					if(fileData.getFid() != null){
						fileId = fileData.getFid().longValue();
					}
					String[] urls = ImageUrlUtil.getFillImageUrl(fileData, bitmapWidth, bitmapHeight);
					if(urls != null){
						url = urls[0];
						uri = urls[1];	
					}
				}
				
				// An empty local path returns null without setting any state.
				if(!TextUtils.isEmpty(uri)){
					
					// The listener is also stored as the row's tag; that tag is what loadCancel
					// receives when the row leaves the screen.
					RelationshipListImageLoadListener imageLoadListener = new RelationshipListImageLoadListener(this, relativeId, isFirstPage, isRefresh);
					item.imageLoaderTag = imageLoadListener;
					Bitmap bm = BTEngine.singleton().getImageLoader().getImageThumbnail(
							uri, url, bitmapWidth, bitmapHeight, 
							2, fileId, imageLoadListener, item.imageLoaderTag);
					if(bm != null){
						item.state = 2;
					}else {
						item.state = 1;
					}
					return bm;
				}
			}else {
				item.state = 1;
				onAvatarLoaded(relativeId, 0, isFirstPage, isRefresh, null);
			}
		}
		return null;
	}
	
	public static void notifyAvatarLoaded(RelationshipList list, long itemId, int position, boolean isFirstPage, boolean isRefresh, Bitmap bitmap) {
		list.onAvatarLoaded(itemId, position, isFirstPage, isRefresh, bitmap);
	}
	
	/**
	 * Applies a finished load. Header slots are chosen by the two flags. A list row is found by
	 * relative id, and the result is applied only while that row is still at state 1, so results
	 * for cancelled or replaced requests are dropped.
	 */
	private void onAvatarLoaded(long itemId,
            int position, boolean isFirstPage, boolean isRefresh, Bitmap bitmap) {
		if (destroyed) {
			return;
		}
		
		if(isFirstPage || isRefresh){
			if(isFirstPage){
				if(primaryAvatar != null){
					if(bitmap != null){
						primaryAvatar.setImageBitmap(bitmap);
					}else {
						primaryAvatar.setImageResource(R.drawable.ic_relative_default_m);
					}
				}
			}
			
			if(isRefresh){
				if(secondaryAvatar != null){
					if(bitmap != null){
						secondaryAvatar.setImageBitmap(bitmap);
					}else {
						secondaryAvatar.setImageResource(R.drawable.ic_relative_default_f);
					}
				}
			}
			return;
		}
        if (items == null || listView == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
        	Common.Item item = items.get(i);
            if (item == null || item.type != TYPE_RELA_VIEW) {
                continue;
            }
            RelaListRelItem relaItem = (RelaListRelItem) item;

            Relative relative = relaItem.relative;
            if (relative == null || relative.getID() == null || relative.getID().longValue() != itemId) {
                continue;
            }
            if (relaItem.state != 1) {
          		return;
           	}
            // Index i in items is list position i + headerCount, so its child index is i +
            // headerCount - first. Example: first 3, one header, 5 children puts items 2 to 6 on
            // screen, and item 4 is child 2.
            int first = listView.getFirstVisiblePosition();
            int count = listView.getChildCount();
            int headerCount = listView.getHeaderViewsCount();
            relaItem.imageLoaderTag = null;
            if (bitmap != null) {
               	relaItem.state = 2;
           		if (i >= first - headerCount && i < first - headerCount + count) {
           			View v = listView.getChildAt(i - first + headerCount);
           			if (v instanceof RelaListItemView) {
           				boolean isMale = Utils.isMan(relative);
           				((RelaListItemView) v).setHeadIcon(bitmap, isMale);
           			}
           		}
           	} else {
           		// State 3 marks a failed load; the next loadVisibleAvatars pass retries it while
           		// the row is visible, or resets it to 0 once the row is off screen.
           		relaItem.state = 3;
           	}
           	return;
        }
	}
	
	/**
	 * Visible rows that are neither pending nor loaded get a request, and bitmaps available at
	 * once are drawn straight into the row view. Off-screen pending rows are cancelled, but reset
	 * to 0 only if the loader reports success. Other off-screen rows reset to 0 and lose their
	 * tag, so an avatar drawn earlier is requested again when the row returns.
	 */
	private void loadVisibleAvatars(){
		if (listView == null || items == null) {
			return;
		}
		int first = listView.getFirstVisiblePosition();
		int count = listView.getChildCount();
		int headerCount = listView.getHeaderViewsCount();
		for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item == null || item.type != TYPE_RELA_VIEW) {
                continue;
            }
            RelaListRelItem relaItem = (RelaListRelItem) item;
            // Same index-to-child mapping as in onAvatarLoaded, counting the header.
            if  (i >= first - headerCount && i < first - headerCount + count) {
            	if (relaItem.state == 1 || relaItem.state == 2) {
            		continue;
            	}
            	Bitmap bm = loadAvatar(relaItem, false, false);
            	if(bm != null){
            		relaItem.state = 2;
                    relaItem.imageLoaderTag = null;
                    View v = listView.getChildAt(i - first + headerCount);
                    if (v != null && v instanceof RelaListItemView) {
                    	// Exceptions from setting the icon are swallowed, so one bad row does not
                    	// stop the pass.
                    	try {
	                        boolean isMale = Utils.isMan(relaItem.relative);
	                        ((RelaListItemView) v).setHeadIcon(bm, isMale);
                    	} catch (Exception e) {
                    	}
                    }
            	}
            } else {
            	if (relaItem.state == 1) {
            		if (BTEngine.singleton().getImageLoader().loadCancel(relaItem.imageLoaderTag)) {
               			relaItem.state = 0;
                   		relaItem.imageLoaderTag = null;
            		}
            	} else {
            		relaItem.imageLoaderTag = null;
            		relaItem.state = 0;
            	}
            }
        }
	}
	
	/**
	 * Cancels every pending load of the rows still in items. A row whose cancel fails keeps state
	 * 1 and its tag; rows that are not pending just drop their tag.
	 */
	private void cancelOffscreenAvatars(){
		if (items == null) {
			return;
		}
		ImageLoader loader = BTEngine.singleton().getImageLoader();
		for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item == null || item.type != TYPE_RELA_VIEW) {
                continue;
            }
            RelaListRelItem relaItem = (RelaListRelItem) item;
            if (relaItem.state == 1) {
           		if (loader.loadCancel(relaItem.imageLoaderTag)) {
               		relaItem.state = 0;
               		relaItem.imageLoaderTag = null;
           		} else {
           			continue;
           		} 
            } else {
           		relaItem.imageLoaderTag = null;
            }
        }
	}
}
