/*
 * Lists the activities that the activity manager's getPreUploadActis returns, one ActiListItem row
 * each, and lets the user edit, trim or save them before leaving. onCreate builds the title bar,
 * list and listeners, then rebuildLocalList turns each activity into a row, reusing rows that
 * already exist. Edits come back through onActivityResult: request 21 is the editor opened by
 * startAddRecoder and request 40 returns file paths. Those results change the manager's activity,
 * then replace or remove the matching row in mItems. The rows (mItems), the adapter and the
 * mDataChanged flag are inherited fields that every refresh path shares through
 * notifyAdapterIfChanged.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiLocalListItemView;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeLineLocalTitleClickListener;
import unnamed.TimeLineLocalCancelListener;
import unnamed.TimeLineLocalOkListener;
import unnamed.TimeLineLocalItemClickListener;
import unnamed.TimeLineLocalDialogListener;

@SuppressLint({"NewApi", "SimpleDateFormat"})
public class TimeLineLocalActivity extends ActiListActivity implements ActiLocalListItemView.OnPhotoClickListener{
	// Toggled only through setEmptyVisible: shown when no pending activities or rows remain,
	// hidden once rebuildLocalList produces at least one row.
	private View emptyView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActiLeftMargin = getResources().getDimensionPixelSize(R.dimen.common_screen_margin_top);
		mActiRightMargin = getResources().getDimensionPixelSize(R.dimen.common_screen_margin_top_right);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; here it only chooses between the pregnancy title
		// and the normal title.
		long bid = intent.getLongExtra("bid", 0);
		setContentView(R.layout.aci_list);
		TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
		if(Utils.isPregnancy(bid))
			titleBar.setTitle(R.string.daren_pregnancy_title);
		else
			titleBar.setTitle(R.string.daren_title);
		titleBar.setOnClickTitleListener(new TimeLineLocalTitleClickListener(this));
		titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
		titleBar.setOnCancelListener(new TimeLineLocalCancelListener(this));
		titleBar.setRightTool(TitleBar.TOOL_OK);
		titleBar.setOnOkListener(new TimeLineLocalOkListener(this));

		mProgress = findViewById(R.id.progress);
		mProgress.setVisibility(View.GONE);
		
		emptyView=findViewById(R.id.empty);
		mListView = (ListView)findViewById(R.id.acti_list_lv);
		mListView.setOnScrollListener(this);
		// The divider is fully transparent, so the divider height below only adds blank space
		// between rows.
		mListView.setDivider(new ColorDrawable(0x00000000));
		mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.acti_list_divider_height));
		mListView.setOnItemClickListener(new TimeLineLocalItemClickListener(this));
		init();
		// When there are no pending activities, rebuildLocalList never runs, so mAdapter stays
		// null and only the empty view is shown.
		List<Activity> localList=BTEngine.singleton().getActivityMgr().getPreUploadActis();
		if(localList!=null&&!localList.isEmpty()){
			rebuildLocalList();
		}else{
			setEmptyVisible(true, false);
		}
	}
	private void setEmptyVisible(boolean v, boolean offset) {
		Utils.setEmptyViewVisible(emptyView, this, v, offset);
	}
	// These static wrappers give outside code, such as the listener classes created in onCreate,
	// access to the private methods of this screen.
	public static void editActivity(TimeLineLocalActivity activity, long bid, long actId) {
		activity.startAddRecoder(bid, actId);
	}
	private void startAddRecoder(long bid, long actId){
		Intent intent = new Intent(this, AddRecoder.class);
		intent.putExtra("from_edit",true);
		intent.putExtra("from_local_timeline",true);
		intent.putExtra("bid", bid);
		intent.putExtra("actId", actId);
		// Request code 21 is the one onActivityResult checks for edits, where the editor returns
		// actId and act_deleted.
		startActivityForResult(intent, 21);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing the back key opens the save prompt instead of closing the screen;
		// super.onKeyUp is never called and every key returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
		
			showExitDialog();
		}
		return false;
	}
	
	@Override
	protected void onFontChanged() {
		super.onFontChanged();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		// With the adapter cleared, any later notifyAdapterIfChanged call does nothing.
		mAdapter = null;
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			if(requestCode == 21){
				if(data != null){
					long actId = data.getLongExtra("actId", 0);
					if(data.getBooleanExtra("act_deleted", false)){
						removeActivityItem(actId);
						// Removing the last row closes the screen without setting RESULT_OK.
						if (mItems == null || mItems.size() <= 0){
							finishWithResult(false);
						}
					}else {
						// The row is rebuilt from the manager's current copy of the activity, so
						// edits saved by the editor show up.
						replaceActivityItem(actId);
					}
				}
			}else if(requestCode==40&&data!=null){
				// Rebuilds the local file items of the pending activity. The old type 0 items are
				// always removed first, then one new item is added for each returned path that
				// createLocalFileItem accepts.
				long actId = data.getLongExtra("actId", 0);
				Activity dbAct= BTEngine.singleton().getActivityMgr().findPreUploadAct(actId);
				if(dbAct!=null){
					List<ActivityItem> dbItemList = dbAct.getItemList();
					removeLocalItems(dbItemList);
					ArrayList<String> filelist =data.getStringArrayListExtra("filename");
					if(filelist!=null&&!filelist.isEmpty()){
						List<ActivityItem> newItemList=null;
						//add video item
						for(int i=0;i<filelist.size();i++){
							ActivityItem item=createLocalFileItem(filelist.get(i));
							if(item!=null){
								if(newItemList==null){
									newItemList=new ArrayList<ActivityItem>();
								}
								newItemList.add(item);
							}
							
						}
						if(newItemList!=null){
							if(dbItemList==null){
								dbItemList=new ArrayList<ActivityItem>();
								dbAct.setItemList(dbItemList);
							}
							dbItemList.addAll(newItemList);
							// The count follows the list after the append, for example one
							// remaining non-file item plus three new files gives 4.
							dbAct.setItemNum(dbItemList.size());
							replaceActivityItem(actId);
						} 
					}else{
						// No paths came back, so the activity is kept only if other content
						// remains; otherwise it is deleted from the manager and its row removed.
						if(hasOtherContent(dbAct)){
							replaceActivityItem(actId);
						}else{
							BTEngine.singleton().getActivityMgr().deletePreUploadAct(actId);
							 removeActivityItem(actId);
							 if (mItems == null || mItems.size() <= 0){
								 finishWithResult(false);
								}
						}
					}
					
				}
			}
		}
	}
	// True when the activity has a non-empty description, an item of type 2, or at least one item
	// of type 0; false for a null activity.
	private boolean hasOtherContent(Activity activity){
        if(activity != null && (!TextUtils.isEmpty(activity.getDes())
                ||  Utils.getActiItem(activity.getItemList(), 2) != null
                || (Utils.getActiItems(activity.getItemList(), 0) != null
                    && Utils.getActiItems(activity.getItemList(), 0).size() > 0))){
            return true;
        }
        return false;
    }
	// Returns null for a null or empty path; otherwise builds an unsaved local item (local 1, type
	// 0, no actid) whose data is the JSON form of a LocalFileData. That data holds the source
	// path, a temp copy path under the upload directory, a file type looked up from the extension,
	// and the image size.
	private ActivityItem createLocalFileItem(String filepath){
		ActivityItem newitem=null;
		if(!TextUtils.isEmpty(filepath)){
			newitem=new ActivityItem();
			LocalFileData fileData = new LocalFileData();
			String ext = Utils.getFileType(filepath);
			fileData.setFileType(BTEngine.singleton().getConfig().getFileTypeByExt(ext));
			String destFilePath = Utils.getUploadTempPath(filepath, Config.getUploadActPath());
			fileData.setFilePath(destFilePath);
			fileData.setSrcFilePath(filepath);
			
			// The returned array holds the width at index 0 and the height at index 1.
			int[] wh = Utils.getImageSize(filepath, true);
			fileData.setWidth(wh[0]);
			fileData.setHeight(wh[1]);
			String itemData=null;
			Gson gson= GsonUtil.createGson();
			itemData= gson.toJson(fileData);
			newitem.setData(itemData);
			newitem.setActid(null);
			newitem.setLocal(1);
			newitem.setType(0);
		}
		return newitem;
	}
	private void removeLocalItems(List<ActivityItem> localItems){
		if(localItems!=null){
			// Walks backward so each removal only shifts indices that were already visited; null
			// items and items with a null type are kept.
			for(int i=localItems.size()-1;i>=0;i--){
				ActivityItem item = localItems.get(i);
				if(item!=null&&item.getType()!=null&&item.getType().intValue()==0){
					localItems.remove(i);
				}
			}
		}
	}
	// Removes only the first type 0 row whose actId matches, and refreshes the adapter only when a
	// row was removed.
	private void removeActivityItem(long actId){
		if(mItems != null) {
			for(int i=0; i<mItems.size(); i++) {
				Common.Item item = mItems.get(i);
				if(item.type == 0) {
					ActiListItem wi = (ActiListItem) item;
					if(wi.actId == actId) {
						mItems.remove(i);
						notifyAdapterIfChanged(true);
						break;
					}
				}
			}
		}
	}
	// Does nothing if the manager no longer has the activity; otherwise the matching row is
	// replaced by a new item built with the baby found from the old row's id.
	private void replaceActivityItem(long actId){
		Activity act = BTEngine.singleton().getActivityMgr().findPreUploadAct(actId);
		if(act != null && mItems != null) {
			for(int i=0; i<mItems.size(); i++) {
				Common.Item item = mItems.get(i);
				if(item.type == 0) {
					ActiListItem wi = (ActiListItem) item;
					if(wi.actId == actId) {
						BabyData babyData = BTEngine.singleton().getBabyMgr().getBaby(wi.id);
						ActiListItem newWi = new ActiListItem(this, babyData, act, 0);
						mItems.set(i, newWi);
						notifyAdapterIfChanged(true);
						break;
					}
				}
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A pending change wins: the adapter refresh is done first, and images are loaded here
		// only when nothing changed and the list is not scrolling.
		if(mDataChanged) {
			notifyAdapterIfChanged(false);
		}else {
			if(!mIsScroll) {
				startImageLoad();
			}
		}
	}
	
	public static void finishActivity(TimeLineLocalActivity activity, boolean isChanged) {
		activity.finishWithResult(isChanged);
	}
	
	// The result is set to RESULT_OK only when isChanged is true; otherwise finish runs with no
	// result set.
	private void finishWithResult(boolean isChanged){
		if (isChanged){
			setResult(RESULT_OK);
		}
		finish();
	}
	public static void showExitDialog(TimeLineLocalActivity activity) {
		activity.showExitDialog();
	}
	
	private void showExitDialog(){
		// A yes/no prompt; what each answer does is left to the TimeLineLocalDialogListener built
		// for this screen.
		BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.save_timeline_title,
		null, true,R.string.txt_yes, R.string.txt_no,new TimeLineLocalDialogListener(this));
	}

	
	public static void saveLocalActivities(TimeLineLocalActivity activity) {
		activity.saveLocalActivities();
	}
	
	private void saveLocalActivities(){
		ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
		List<Activity> preloadList=actMgr.getPreUploadActis();
		if(preloadList==null||preloadList.isEmpty()){
			return;
		}
		// Walks from the last pending activity to the first, so addActivity receives them in
		// reverse list order; null entries are skipped.
		for(int i=preloadList.size()-1;i>=0;i--){
			Activity act= preloadList.get(i);
			if(act!=null){
				actMgr.addActivity(act);
			}
		}
		
	}
	private void rebuildLocalList() {
		List<Activity> itemList = BTEngine.singleton().getActivityMgr().getPreUploadActis();
		List<Common.Item> aciList = new ArrayList<Common.Item>();
		// Baby data is looked up once, from the first non-null activity's BID (0 when null), and
		// reused for every row.
		BabyData babyData = null;
		ActiListItem dstAci;
		if(itemList != null) {
			int count = itemList.size();
			for(int i=0; i<count; i++) {
				dstAci = null;
				Activity act = itemList.get(i);
				if(act != null) {
					if(babyData == null) {
						long bid = 0;
						if(act.getBID() != null) {
							bid = act.getBID();
						}
						babyData = BTEngine.singleton().getBabyMgr().getBaby(bid);
					}
					// An existing type 0 row with the same actId is updated in place and reused.
					// It is taken out of mItems so that a later activity cannot match it again.
					if(mItems != null) {
						long actId = 0;
						if(act.getActid() != null) {
							actId = act.getActid();
						}
						for(int j=0; j<mItems.size(); j++) {
							if(mItems.get(j).type == 0) {
								dstAci = (ActiListItem) mItems.get(j);
								if(dstAci.actId == actId) {
									dstAci.update(act, babyData, this);
									mItems.remove(j);
									break;
								}else {
									// Resetting to null after a mismatch means dstAci is non-null
									// after the loop only when a row matched.
									dstAci = null;
								}
							}
						}
					}
					if(dstAci != null) {
						aciList.add(dstAci);
					}else {
						dstAci = new ActiListItem(this, babyData, act, 0);
						aciList.add(dstAci);
					}
				}
			}
		}
		// Image loading is stopped before the row list is swapped.
		stopImageLoad();
		mItems = aciList;
		// The first build creates and attaches the adapter; later builds only force a refresh of
		// the existing one.
		if(mAdapter == null) {
			mAdapter = new TimelineAdapter(this, this);
			mListView.setAdapter(mAdapter);
		}else {
			notifyAdapterIfChanged(true);
		}
		if(mItems != null && mItems.size()>0)
			setEmptyVisible(false, false);
	    else
	        setEmptyVisible(true, false);
	}
	
	// With force false, the adapter is notified only when mDataChanged is set. The flag is
	// cleared only if an adapter exists, so a change made before the adapter is created is kept
	// pending.
	private void notifyAdapterIfChanged(boolean force) {
		if(!mDataChanged && !force){
			return;
		}
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			mDataChanged = false;
		}
	}
	@Override
	protected int getPageType() {
		// Fixed page type 3 reported to ActiListActivity.
		return 3;
	}
	@Override
    public void notifyDataChanged() {
        notifyAdapterIfChanged(true);
    }
}
