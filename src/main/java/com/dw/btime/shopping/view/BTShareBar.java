/*
 * Builds a bottom popup that holds a grid of share targets, anchored to a given view, and turns
 * grid taps into ShareType codes for a registered listener. The constructor picks one of three
 * icon and label sets (short, full, or full with report) and a column count, then inflates the
 * grid. The popup is created lazily by the first show call and dropped on hide, so each show after
 * a hide builds a fresh one. The static dispatch methods route a tapped position into the matching
 * private handler, which notifies the listener and then hides the bar. The static accessors expose
 * private state to the adapter and listener classes.
 */
package com.dw.btime.shopping.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dw.btime.shopping.R;

import unnamed.ShareBarItemClickListener;
import unnamed.ShareBarDismissListener;
import unnamed.ShareBarAdapter;

public class BTShareBar {

	/**
	 * Callbacks from the bar: onShow runs before the popup appears, onHide runs before
	 * hideActionBar dismisses it, and onShare receives one of the ShareType codes.
	 */
	public interface OnShareBarClickListener{
		public void onHide();
		public void onShare(int shareType);
		public void onShow();
	}

	/**
	 * The same grid position maps to different codes depending on the layout. For example,
	 * position 3 is SHARE_SINA in the short set but SHARE_QQ_ZONE in the full sets.
	 */
	public static final class ShareType{
		/** 微信好友  */
		public static final int SHARE_WCHAR          = 0;
		/** 朋友圈  */
		public static final int SHARE_WCHAR_TIMELINE = 1;
		/** QQ好友  */
		public static final int SHARE_QQ             = 2;
		/** QQ空间  */
		public static final int SHARE_QQ_ZONE        = 3;
		/** 新浪微博  */
		public static final int SHARE_SINA           = 4;
		/** 腾讯微博  */
		public static final int SHARE_TENCENT        = 5;
		/** 短信 */
		public static final int SHARE_SMS            = 6;
		/** 复制 */
		public static final int SHARE_COPY           = 7;
		/** 其他 */
		public static final int SHARE_REPORT         = 8;
		/** 不支持的 */
		public static final int SHARE_NONE           = -1;
	}

	/**
	 * Stays null until the first show, and is set back to null by hideActionBar, so the next show
	 * creates a new popup.
	 */
	private PopupWindow popupWindow;
	private View anchorView;
	private Context context;
	private View contentView;

	private GridView gridView;
	private ShareBarAdapter gridAdapter;

	/**
	 * Set to true before showAtLocation runs and cleared by hideActionBar. It can also be written
	 * from outside through setShareBarShowing.
	 */
	private boolean shareBarShowing = false;
	/**
	 * The no-argument show always sets this to true, while the other overload stores the caller's
	 * flag. It is read only through isShareBarRequested.
	 */
	private boolean shareBarRequested;
	private OnShareBarClickListener listener;

	/**
	 * Parallel to shareIcons: the index in each array is the grid position of the entry.
	 */
	private String[] shareLabels = null;
	private int[] shareIcons = null;


	/**
	 * @param fullShare shows the full list of share targets instead of the short one
	 * @param hasReportPermission adds the report entry to the full list
	 */
	public BTShareBar(Context context, View anchorView, boolean fullShare, boolean hasReportPermission) {
		this.context = context;
		this.anchorView = anchorView;
		// Runs before the adapter is created, so both arrays are already filled when the adapter
		// is constructed.
		initShareIconsAndLabels(context, fullShare, hasReportPermission);

		gridAdapter = new ShareBarAdapter(this, null);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.include_actionbar_share, null);
		gridView = (GridView) contentView.findViewById(R.id.gv_actionbar_share);
		// Four columns suit the full sets of 7 or 8 entries as two rows. Three columns lay out the
		// short set of 5 as rows of 3 and 2.
		if(fullShare) {
			gridView.setNumColumns(4);
		}else {
			gridView.setNumColumns(3);
		}
		gridView.setAdapter(gridAdapter);

		// The click listener receives the same two flags that chose the icon set.
		gridView.setOnItemClickListener(new ShareBarItemClickListener(this, fullShare, hasReportPermission));
	}

	/**
	 * The icon order here must match the position order in the matching click handler. For
	 * example, short index 3 is the sina icon, and onSimpleShareItemClick maps position 3 to
	 * SHARE_SINA. The labels come from a string array chosen by the same flags.
	 */
	private void initShareIconsAndLabels(Context context, boolean fullShare, boolean hasReportPermission) {
		if(!fullShare) {
			shareIcons = new int[5];

			shareIcons[0] = R.drawable.share_btn_wechat;
			shareIcons[1] = R.drawable.share_btn_wchat_moments;
			shareIcons[2] = R.drawable.share_btn_qq;
			shareIcons[3] = R.drawable.share_btn_sina;
			shareIcons[4] = R.drawable.share_btn_sms;

			shareLabels = context.getResources().getStringArray(R.array.shop_share_simple_names);
		}else {

			shareIcons = new int[8];
			shareIcons[0] = R.drawable.share_btn_wechat;
			shareIcons[1] = R.drawable.share_btn_wchat_moments;
			shareIcons[2] = R.drawable.share_btn_qq;
			shareIcons[3] = R.drawable.share_btn_qq_zone;
			shareIcons[4] = R.drawable.share_btn_sina;
			shareIcons[5] = R.drawable.share_btn_sms;

			if(hasReportPermission) {
				shareIcons[6] = R.drawable.share_btn_link;
				shareIcons[7] = R.drawable.share_btn_report;

				shareLabels = context.getResources().getStringArray(R.array.shop_share_all_names);
			}else {
				// Without report permission the array still has 8 slots, and the last one is left
				// as 0.
				shareIcons[6] = R.drawable.share_btn_link;

				shareLabels = context.getResources().getStringArray(R.array.shop_share_labels);
			}
		}
	}


	/**
	 * The background drawable, together with outside-touchable and focusable, lets a tap outside
	 * the popup or the back key dismiss it, and that dismissal reaches ShareBarDismissListener.
	 * The popup is as wide as the window and as tall as its content.
	 */
	private PopupWindow createPopupWindow(Context context) {
		PopupWindow popupWindow = new PopupWindow(context);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(R.style.AnimationActionBarShareBgPopup);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setOnDismissListener(new ShareBarDismissListener(this));

		return popupWindow;
	}

	/**
	 * The popup is created only when it is missing. The body runs only if the popup is not already
	 * showing, so repeated calls do not fire onShow twice. Any exception is swallowed, and onShow
	 * and the showing flag are set before showAtLocation runs.
	 */
	public void showShareBar(){
		shareBarRequested = true;

		try{
			if(popupWindow == null){
				popupWindow = createPopupWindow(context);
			}

			if(!popupWindow.isShowing()){
				if(listener != null){
					listener.onShow();
				}

				shareBarShowing = true;
				popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			}
		}catch(Exception e){

		}
	}

	/**
	 * Same steps as the no-argument show, except that the request flag takes the caller's value.
	 */
	public void showShareBar(boolean fromMenu){
		shareBarRequested = fromMenu;

		try{
			if(popupWindow == null){
				popupWindow = createPopupWindow(context);
			}

			if(!popupWindow.isShowing()){
				if(listener != null){
					listener.onShow();
				}

				shareBarShowing = true;
				popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			}
		}catch(Exception e){

		}
	}

	/**
	 * This does nothing unless the popup exists and is showing. Clearing the field forces the next
	 * show to rebuild the popup.
	 */
	public void hideActionBar() {
		if(popupWindow != null && popupWindow.isShowing()) {
			if(listener != null){
				listener.onHide();
			}
			shareBarShowing = false;
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public void setShareBarListener(OnShareBarClickListener listener){
		this.listener = listener;
	}

	/**
	 * Returns the stored flag, not popupWindow.isShowing().
	 */
	public boolean isShareBarShow(){
		return shareBarShowing;
	}

	/* Accessors used by the share bar's adapter and listeners. */

	public static OnShareBarClickListener getListener(BTShareBar bar) {
		return bar.listener;
	}

	public static Context getContext(BTShareBar bar) {
		return bar.context;
	}

	public static void setShareBarShowing(BTShareBar bar, boolean showing) {
		bar.shareBarShowing = showing;
	}

	public static String[] getShareLabels(BTShareBar bar) {
		return bar.shareLabels;
	}

	public static int[] getShareIcons(BTShareBar bar) {
		return bar.shareIcons;
	}

	public static boolean isShareBarRequested(BTShareBar bar) {
		return bar.shareBarRequested;
	}

	public static void dispatchSimpleShareClick(BTShareBar bar, AdapterView<?> parent, View view, int position, long id) {
		bar.onSimpleShareItemClick(parent, view, position, id);
	}

	/**
	 * Handles the 5-entry short layout. Any other position notifies nothing, but the bar still
	 * hides. The bar hides after every tap, even when no listener is set.
	 */
	private void onSimpleShareItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position) {
			case 0:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_WCHAR);
				}
				break;
			}
			case 1:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_WCHAR_TIMELINE);
				}
				break;
			}
			case 2:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_QQ);
				}
				break;
			}
			case 3:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_SINA);
				}
				break;
			}
			case 4:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_SMS);
				}
				break;
			}
			default:{
				break;
			}
		}
		hideActionBar();
	}

	public static void dispatchReportShareClick(BTShareBar bar, AdapterView<?> parent, View view, int position, long id) {
		bar.onReportShareItemClick(parent, view, position, id);
	}

	/**
	 * Handles the 8-entry layout with report permission: positions 6 and 7 are copy and report.
	 */
	private void onReportShareItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position) {
			case 0:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_WCHAR);
				}
				break;
			}
			case 1:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_WCHAR_TIMELINE);
				}
				break;
			}
			case 2:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_QQ);
				}
				break;
			}
			case 3:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_QQ_ZONE);
				}
				break;
			}
			case 4:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_SINA);
				}
				break;
			}
			case 5:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_SMS);
				}
				break;
			}
			case 6:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_COPY);
				}
				break;
			}
			case 7:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_REPORT);
				}
				break;
			}
			default:{
				break;
			}
		}
		hideActionBar();
	}

	public static void dispatchFullShareClick(BTShareBar bar, AdapterView<?> parent, View view, int position, long id) {
		bar.onFullShareItemClick(parent, view, position, id);
	}

	/**
	 * Handles the 7-entry full layout without report permission. Position 7 or higher falls into
	 * default.
	 */
	private void onFullShareItemClick(AdapterView<?> parent, View view, int position, long id) {
		// below API level 10 the timeline entry shares nothing
		if(Build.VERSION.SDK_INT < 10 && position == 1) {
			// Setting -1 routes the tap into default, so the bar only hides.
			position = -1;
		}
		switch(position) {
			case 0:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_WCHAR);
				}
				break;
			}
			case 1:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_WCHAR_TIMELINE);
				}
				break;
			}
			case 2:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_QQ);
				}
				break;
			}
			case 3:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_QQ_ZONE);
				}
				break;
			}
			case 4:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_SINA);
				}
				break;
			}
			case 5:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_SMS);
				}
				break;
			}
			case 6:{
				if(listener != null) {
					listener.onShare(ShareType.SHARE_COPY);
				}
				break;
			}
			default:{
				break;
			}
		}
		hideActionBar();
	}

	/**
	 * Dismisses directly instead of going through hideActionBar, so onHide is not called and
	 * shareBarShowing keeps its value. Exceptions from dismiss are ignored.
	 */
	public void uninit(){
		if(gridView != null){
			gridView.setAdapter(null);
			gridView = null;
		}
		try {
			if(popupWindow != null){
				popupWindow.dismiss();
				popupWindow = null;
			}
		} catch (Exception e) {
		}
		gridAdapter = null;
	}
}
