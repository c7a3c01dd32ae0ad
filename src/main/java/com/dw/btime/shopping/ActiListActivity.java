/*
 * Implements the shared timeline screen, a scrolling list of activity records, statistics cards, a
 * "more" row and a help row, all held in mItems and drawn by the nested TimelineAdapter. Images
 * load lazily. The adapter and startImageLoad ask loadImage or loadStatImage for bitmaps, and
 * results that arrive later come back through onVideoImageLoaded or onStatImageLoaded. Those
 * callbacks match the record by id and update the row only if it is still on screen. Each
 * ItemPhoto carries a loadState (0 idle, 1 request pending, 2 loaded, 3 failed with an error) and
 * a loadTag that lets pending requests be cancelled when rows scroll away. One AudioPlayer is
 * shared by all rows, and its tag records which activity is playing so row views can be found and
 * updated. Quick likes and comments are sent through ActivityMgr and added to the local item
 * straight away, keyed by the temporary id the manager returns.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.QuickLike;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.media.AudioPlayer;
import com.dw.btime.shopping.media.AudioPlayer.OnErrorListener;
import com.dw.btime.shopping.media.AudioPlayer.OnStateChangedListener;
import com.dw.btime.shopping.util.DateUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ActCommentItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.ActiListItem.QuickLikeItem;
import com.dw.btime.shopping.view.ActiListItemView;
import com.dw.btime.shopping.view.ActiListItemView.OnCommentClickListener;
import com.dw.btime.shopping.view.ActiListItemView.OnReuploadListener;
import com.dw.btime.shopping.view.ActiListItemView.OnSecretTipClickListener;
import com.dw.btime.shopping.view.ActiListItemView.OnShowOperListener;
import com.dw.btime.shopping.view.ActiLocalListItemView;
import com.dw.btime.shopping.view.ActiStatItemView;
import com.dw.btime.shopping.view.ActiStatItemView.StatItem;
import com.dw.btime.shopping.view.AudioPlayerView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommentHideTouchListener;
import unnamed.LongListTypeToken3;
import unnamed.LabelListTypeToken;
import unnamed.KeywordListTypeToken;
import unnamed.ActivityTypeToken2;
import unnamed.KeyboardVisibilityListener;
import unnamed.CommentCreateResultHandler;
import unnamed.CommentDeleteResultHandler2;
import unnamed.QuickLikeCreateResultHandler;
import unnamed.QuickLikeDeleteResultHandler;
import unnamed.ScrapHeapRecycler;
import unnamed.ActiImageLoadListener;
import unnamed.ActiSecondImageLoadListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Button;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
import unnamed.ActiRequestAddClickListener;
/**
 * Implements the row-view callback interfaces so that every row built in TimelineAdapter.getView
 * can send audio, photo, comment, operation-bar, re-upload and privacy-tip events back to this
 * activity.
 */
public class ActiListActivity extends AddActiCommentBaseActivity implements OnScrollListener, AudioPlayer.OnErrorListener, AudioPlayer.OnStateChangedListener,
    ActiListItemView.OnAudioPlayListener, ActiListItemView.OnCommentClickListener, ActiListItemView.OnPhotoClickListener, ActiListItemView.OnReuploadListener,
    ActiListItemView.OnSecretTipClickListener, ActiListItemView.OnShowOperListener,
    ActiLocalListItemView.OnAudioPlayListener, ActiLocalListItemView.OnPhotoClickListener {
    /**
     * Item type codes stored in Common.Item.type. The adapter returns them from getItemViewType
     * and reports 4 view types, so each code must stay within 0 to 3 or view recycling breaks.
     */
    protected static final int TYPE_ACTI = 0;
    protected static final int TYPE_STAT = 1;
    protected static final int TYPE_MORE = 2;
    protected static final int TYPE_HELP = 3;    
    /**
     * Page kinds compared with getPageType(). This class returns -1, so none of them match unless
     * getPageType is overridden.
     */
    protected static final int PAGE_TIMELINE = 0;
    protected static final int PAGE_TIMELINE_CELL = 1;
    protected static final int PAGE_UPLOAD = 2;
    protected static final int PAGE_TIMELINE_LOCAL = 3;
    public ActiListActivity.TimelineAdapter mAdapter;
    public int mState;
    /**
     * Current record id. It is returned by getCurrentBid, sent with every ActivityMgr and Intent
     * call, and passed to the pregnancy checks in mergeDays.
     */
    public long mCurBid;
    /**
     * Read by the adapter when it binds the "more" row: true shows the loading indicator, false
     * shows the load button.
     */
    protected boolean mIsGetMore;
    protected Common.Item mMoreItem = new Common.Item(TYPE_MORE);
    /**
     * Reference date for the day counts and festival lookups in mergeDays, and passed to each
     * statistics row's setInfo.
     */
    protected Date mBirthday;
    protected float mDensity;
    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * Pixel sizes read from dimension resources in onCreate and passed to every activity row's
     * setInfo, together with mScreenWidth, so rows can lay out their photos.
     */
    protected int mActiLeftMargin;
    protected int mActiRightMargin;
    protected int mActiPhotoSpace;
    public ListView mListView;
    public RefreshableView mUpdateBar;
    protected View mProgress;
    protected TextView mViewAllTv;
    /**
     * Backing list for the adapter. Its indexes do not count ListView header views, so every
     * lookup of a row view adds getHeaderViewsCount() and subtracts getFirstVisiblePosition().
     */
    public List<Common.Item> mItems = null;
    /**
     * True during touch scrolling and flinging. While it is set, getView only reads bitmaps
     * already in the loader cache and starts no new loads.
     */
    protected boolean mIsScroll = false;
    
    public boolean mPause = false;

    /**
     * Single player shared by all rows. Its tag is an ActiAudioHolder naming the activity being
     * played, and the adapter and the audio callbacks compare that tag with row ids.
     */
    protected AudioPlayer mAudioPlayer;
    
    public boolean mDataChanged = false;
    public BabyData mCurrentBaby = null;
    
    public int mDataAskRequestId = 0;
    
    /**
     * Reflection handles filled in by init only on SDK 14 or 15. releaseView does nothing while
     * displayListField or invalidateMethod is still null.
     */
    private Field displayListField, bitmapsField;
    private Method invalidateMethod, clearMethod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen size in pixels from the default display. The width is later handed to each row
        // for photo layout.
        Display display = getWindowManager().getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mDensity = dm.density;
        
        Resources rs = getResources();
        mActiLeftMargin = rs.getDimensionPixelSize(R.dimen.acti_item_left_width);
        mActiRightMargin = rs.getDimensionPixelSize(R.dimen.acti_item_right_width);
        mActiPhotoSpace = rs.getDimensionPixelSize(R.dimen.acti_item_photo_space);

        // Created once per activity. This activity receives both error and state/position
        // callbacks.
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setOnErrorListener(this);
        mAudioPlayer.setOnStateChangedListener(this);
   }
    
    @Override
    protected void onFontChanged() {
        // Only rows currently attached to the ListView need refreshing here; rows built later call
        // onFontChange in getView.
        if (mListView != null) {
            int count = mListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View itemView = mListView.getChildAt(i);
                if(itemView != null){
                    if(itemView instanceof ActiListItemView){
                        ((ActiListItemView)itemView).onFontChange();
                    }else if(itemView instanceof ActiStatItemView){
                        ((ActiStatItemView)itemView).onFontChange();
                    }else if(itemView instanceof ActiLocalListItemView){
                        ((ActiLocalListItemView)itemView).onFontChange();
                    }
                }
            }
        }
    }
    
    /**
     * Attaches a touch listener, built with this activity, to the "view all" text if the current
     * layout has one.
     */
    protected void initCommentViewAll() {
      mViewAllTv = (TextView) findViewById(R.id.tv_view_all);
      if(mViewAllTv != null) {
          mViewAllTv.setOnTouchListener(new CommentHideTouchListener(this));
      }
  }
  /**
   *设置查看全部的可见性
   *@param visible true 表示可见 false 表示不可见
   */
  public void setCommentViewAllVisible(boolean visible, String text) {
      // The text is changed only when the view goes from hidden to visible. A call that keeps it
      // visible leaves the old text in place, and the fade animations run only on a real change of
      // visibility.
      if(mViewAllTv != null) {
          if(visible) {
              if(mViewAllTv.getVisibility() == View.INVISIBLE || mViewAllTv.getVisibility() == View.GONE){
                  mViewAllTv.setText(text);
                  mViewAllTv.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                  mViewAllTv.setVisibility(View.VISIBLE);
              }
          }else {
              if(mViewAllTv.getVisibility() == View.VISIBLE) {
                  mViewAllTv.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                  mViewAllTv.setVisibility(View.GONE);
              }
          }
      }
  }
  
  /**
   * init softkeyboard listener
   */
  protected void initRoot(){
      // Registers a global-layout listener on the root layout, if present, with the root view
      // handed to it. It fires on every layout pass of the tree.
      View rootView = findViewById(R.id.rl_root);
      if(rootView != null){
          rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, rootView));
      }
  }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListView != null) {
            // Detaching the adapter first stops the list from building new rows, which would start
            // loads, before stopImageLoad cancels the loads still pending.
            mListView.setAdapter(null);
        }
        stopImageLoad();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped whenever the screen leaves view, not only on destroy.
        stopAudio();
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // Each message path gets its own result handler, built with this activity, for comment
        // replies, comment deletes, and quick-like adds and removes.
        registerMessageReceiver("/acti/comment/reply/add", new CommentCreateResultHandler(this));
        registerMessageReceiver("/acti/comment/delete", new CommentDeleteResultHandler2(this));
        registerMessageReceiver("/acti/quicklike/add", new QuickLikeCreateResultHandler(this));
        registerMessageReceiver("/acti/quicklike/remove", new QuickLikeDeleteResultHandler(this));
    }

    /**
     * Static entry points that forward to the private instance methods, so code outside this class
     * can release views without reaching private members.
     */
    public static void releaseView(ActiListActivity activity, View view) {
        activity.releaseView(view);
    }

    public static void releaseViewGroup(ActiListActivity activity, ViewGroup container) {
        activity.releaseViewGroup(container);
    }

    /**
     * Walks the tree depth first. Each child is released, and if it is itself a ViewGroup its
     * children are released too, so every descendant view is visited once.
     */
    private void releaseViewGroup(ViewGroup container) {
        int size = container.getChildCount();
        for (int i = 0; i < size; i++) {
            View v = container.getChildAt(i);
            if (null != v) {
                releaseView(v);
                if (v instanceof ViewGroup) {
                    releaseViewGroup((ViewGroup)v);
                }
            }
        }
    }

    private void releaseView(View view) {
        // Both handles are needed: the field reads the view's display list and the method
        // invalidates it. If init did not run or failed before setting them, the call returns at
        // once.
        if (null == displayListField || null == invalidateMethod) {
            return;
        }
        Object mDisplayList = null;
        try {
            // Reflection failures are only printed, which leaves mDisplayList null and skips all
            // later steps for this view.
            mDisplayList = displayListField.get(view);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }

        // Steps run in order: invalidate the display list, then read its bitmap list and clear it.
        // A null display list means the view has none, so nothing is done.
        if (null != mDisplayList) {
            try {
                invalidateMethod.invoke(mDisplayList, (Object[])null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // The bitmap list is cleared only if both its field and List.clear were found in init.
            if (null != bitmapsField && null != clearMethod) {
                Object mBitmaps = null;
                try {
                    mBitmaps = bitmapsField.get(mDisplayList);
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }

                if (null != mBitmaps) {
                    try {
                        clearMethod.invoke(mBitmaps, (Object[])null);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    protected void init() {
        // Reflection lookups run only on SDK 14 and 15. Any lookup that throws leaves the later
        // handles null; releaseView checks them and returns early.
        if (Build.VERSION.SDK_INT == 14
                || Build.VERSION.SDK_INT == 15) {
            try {
                displayListField = View.class.getDeclaredField("mDisplayList");
                Class<?> displayListClass = null;
                displayListClass = Class.forName("android.view.GLES20DisplayList");
                invalidateMethod = displayListClass.getDeclaredMethod("invalidate", (Class<?>[])null);
                bitmapsField = displayListClass.getDeclaredField("mBitmaps");
                // Looked up on the List interface, so invoking it works on whatever List
                // implementation the bitmaps field holds. It is public, so it needs no
                // setAccessible call.
                clearMethod = List.class.getDeclaredMethod("clear", (Class<?>[])null);

                displayListField.setAccessible(true);
                invalidateMethod.setAccessible(true);
                bitmapsField.setAccessible(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The recycler listener is set whenever mListView exists, whatever the SDK level, so
        // subclasses must assign mListView before calling init.
        if (null != mListView) {
            mListView.setRecyclerListener(new ScrapHeapRecycler(this));
        }
    }
    
    /**
     * Static forwarders for the two load-listener types: they hand an async image result, with its
     * record id, image index, error code and bitmap, to the private handlers.
     */
    public static void onVideoImageLoaded(ActiListActivity activity, long actId, int index, int errCode, Bitmap bitmap) {
        activity.onVideoImageLoaded(actId, index, errCode, bitmap);
    }

    public static void onStatImageLoaded(ActiListActivity activity, long sid, int index, int errCode, Bitmap bitmap) {
        activity.onStatImageLoaded(sid, index, errCode, bitmap);
    }

    /**
     * Handles a finished async load for an activity image. It finds the first item with this
     * actId, picks the video thumbnail or the indexed photo, updates loadState, and draws the
     * bitmap into the row only if that row is still visible.
     */
    private void onVideoImageLoaded(long actId, int index, int errCode, Bitmap bitmap) {
        if (mItems == null || mListView == null) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item.type == TYPE_ACTI) {
                ActiListItem actiItem = (ActiListItem)item;
                if (actiItem.actId == actId) {
                    ActiListItem.ItemPhoto photo = null;
                    // actiType 1 means the single video entry holds the image; for other types the
                    // index selects a photo, and an index out of range ends the call.
                    if (actiItem.actiType == 1) {
                        if (actiItem.video == null) {
                            return;
                        }
                        photo = actiItem.video;
                    } else {
                        if (index < 0 || actiItem.photoList.size() <= index) {
                            return;
                        }
                        photo = actiItem.photoList.get(index);
                    }
                    // Only a photo still marked pending (1) is updated. A result for a photo that
                    // was cancelled, reset to 0 or already loaded is ignored.
                    if (photo.loadState == 1) {
                        int headerCount = mListView.getHeaderViewsCount();
                        int firstVisibleItem = mListView.getFirstVisiblePosition();
                        int lastVisibleItem = firstVisibleItem + mListView.getChildCount();
                        photo.loadTag = null;
                        // A missing bitmap with errCode -1 resets the photo to 0 so startImageLoad
                        // tries again. Any other error marks it 3; startImageLoad skips only 1 and
                        // 2, so a later idle scroll also retries state 3.
                        if (bitmap == null) {
                            if (errCode == -1) {
                                photo.loadState = 0;
                            } else {
                                photo.loadState = 3;
                            }
                            return;
                        }
                        photo.loadState = 2;
                        //使用index-FirstVisitItem查找,listview只是显示FirstVisitItem到LastVisitItem之间的view
                        if (i >= firstVisibleItem - headerCount && i < lastVisibleItem - headerCount) {
                            View item_view = mListView.getChildAt(i - firstVisibleItem + headerCount);
                            if (item_view != null) {
                                if (item_view instanceof ActiListItemView) {
                                    ActiListItemView itemView = (ActiListItemView) item_view;
                                    itemView.setImage(bitmap, index);
                                } else if (item_view instanceof ActiLocalListItemView) {
                                    ActiLocalListItemView itemView = (ActiLocalListItemView) item_view;
                                    itemView.setImage(bitmap, index);
                                }
                            }
                        } else {
                            // The row scrolled away before the result came, so the state goes back
                            // to 0 and the image is requested again when the row reappears.
                            photo.loadState = 0;
                        }
                    }
                    // actIds are treated as unique: the scan stops at the first match.
                    break;
                }
            }
        }
    }

    /**
     * Same flow as onVideoImageLoaded, but for statistics cards matched by sid. Each card keeps
     * only a photo list, and a missing list or an out-of-range index ends the call.
     */
    private void onStatImageLoaded(long sid, int index, int errCode, Bitmap bitmap) {
        if (mItems == null || mListView == null) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item.type == TYPE_STAT) {
                ActiStatItemView.StatItem statItem = (ActiStatItemView.StatItem)item;
                if (statItem.sid == sid) {
                    if (index < 0 || statItem.photoList == null || statItem.photoList.size() <= index) {
                        return;
                    }

                    ActiListItem.ItemPhoto photo = statItem.photoList.get(index);
                    if (photo.loadState == 1) {
                        int headerCount = mListView.getHeaderViewsCount();
                        int firstVisibleItem = mListView.getFirstVisiblePosition();
                        int lastVisibleItem = firstVisibleItem + mListView.getChildCount();
                        photo.loadTag = null;
                        if (bitmap == null) {
                            if (errCode == -1) {
                                photo.loadState = 0;
                            } else {
                                photo.loadState = 3;
                            }
                            return;
                        }
                        photo.loadState = 2;
                        if (i >= firstVisibleItem - headerCount && i < lastVisibleItem - headerCount) {
                            View item_view = mListView.getChildAt(i - firstVisibleItem + headerCount);
                            // The instanceof check leaves the photo marked loaded (2) even when
                            // the child at that position is not a statistics row, so that bitmap
                            // is not drawn until the row is bound again.
                            if (item_view instanceof ActiStatItemView) {
                                ActiStatItemView itemView = (ActiStatItemView) item_view;
                                itemView.setImage(bitmap, index);
                            }
                        } else {
                            photo.loadState = 0;
                        }
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Returns -1, which matches none of the PAGE_ constants, so the adapter builds ordinary
     * ActiListItemView rows with no re-upload listener.
     */
    protected int getPageType() {
        return -1;
    }
    
    /**
     * Does nothing in this class, so "view all" taps routed by onCommentClick have no effect here.
     */
    protected void toActivityDetail(long actId, boolean viewAll) {
    }

    /**
     * Clears the isAfterMore flag on every comment of the item and returns true if at least one
     * had it set. A null item or an empty or null comment list returns false.
     */
    public boolean updateAfterMoreComment(ActiListItem item) {
        boolean result = false;
        if(item == null || item == null || item.commentList == null || item.commentList.isEmpty()){
            return result;
        }
        for(int i = 0; i < item.commentList.size(); i++){
            ActiListItem.ActCommentItem commentItem = item.commentList.get(i);
            if(commentItem != null){
                if(commentItem.isAfterMore){
                    result = true;
                    commentItem.isAfterMore = false;
                }
            }
        }
        return result;
    }
    
    @Override
    protected void setMainBottomBarVisiable(boolean visiable) {
        
    }
    
    /**
     * The position argument is ignored. The list scrolls by offset pixels with duration 0, so the
     * jump is immediate.
     */
    @Override
    protected void scrollToPosition(int position, int offset) {
        if (mListView != null) {
            mListView.smoothScrollBy(offset, 0);
        }
    }
    
    /**
     * Both year and month return 0, and those zeros are passed to ActivityMgr when quick likes and
     * comments are added or removed from this screen.
     */
    @Override
    public int getYear() {
        return 0;
    }
    
    @Override
    public int getMonth() {
        return 0;
    }
    
    @Override
    public boolean isTimeline() {
        return true;
    }

    @Override
    public void notifyDataChanged() {
    }

    /**
     * Nested search: the first activity item with actId, then the first comment in its list with
     * cid. It returns null if either is missing or mItems is null.
     */
    @Override
    protected ActiListItem.ActCommentItem getActCommentItem(long actId,
            long cid) {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_ACTI) {
                    ActiListItem actItem = (ActiListItem)item;
                    if (actItem.actId == actId) {
                        if (actItem.commentList != null) {
                            for (int j = 0; j < actItem.commentList.size(); j++) {
                                ActiListItem.ActCommentItem commentItem = actItem.commentList.get(j);
                                if (commentItem != null && commentItem.cid == cid) {
                                    return commentItem;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a bitmap at once if the loader already has it, otherwise starts an async load whose
     * result arrives in onVideoImageLoaded and returns null. On return the photo's loadState is 2
     * for a bitmap or 1 for a pending load; a null return before that point leaves the state
     * unchanged.
     */
    protected Bitmap loadImage(ActiListItem actiItem, int index, boolean gallery) {
        if (actiItem.actiType == 1) {
            if (actiItem.video == null) {
                return null;
            }
        } else if (actiItem.photoList.size() <= 0 || index >= actiItem.photoList.size()) {
            return null;
        }
        ActiListItem.ItemPhoto photo = null;
        if (actiItem.actiType == 1) {
            photo = actiItem.video;
        } else {
            photo = actiItem.photoList.get(index);
        }
        // The file metadata is parsed from its stored JSON only on first use and then cached in
        // fileData. Local photos parse as LocalFileData and remote ones as FileData, and a parse
        // failure returns null.
        if (photo.fileData == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if (photo.local) {
                    photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
                } else {
                    photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (photo.fileData == null) {
                return null;
            }
        }
        int width = photo.displayWidth;
        int height = photo.displayHeight;
        // In gallery mode, if the original is larger than the display box in either dimension,
        // Utils.getFitOutSize picks the request size. For example a 2000x1500 original in a
        // 300x300 box is resized that way, while a 200x150 original keeps the 300x300 display
        // size.
        if (gallery) {
            int origWidth = 0;
            int origHeight = 0;
            if (photo.local) {
                LocalFileData fileData = (LocalFileData) photo.fileData;
                if (fileData.getHeight() != null)
                    origHeight = fileData.getHeight();
                if (fileData.getWidth() != null)
                    origWidth = fileData.getWidth();
            } else {
                FileData fileData = (FileData) photo.fileData;
                if (fileData.getHeight() != null)
                    origHeight = fileData.getHeight();
                if (fileData.getWidth() != null)
                    origWidth = fileData.getWidth();
            }
            if (origWidth > 0 && origHeight > 0 && (photo.displayWidth < origWidth || photo.displayHeight < origHeight)) {
                int [] realRect = Utils.getFitOutSize(origWidth, origHeight, photo.displayWidth, photo.displayHeight);
                width = realRect[0];
                height = realRect[1];
            } else {
                width = photo.displayWidth;
                height = photo.displayHeight;
            }
        }
        String filePath = null;
        String url = null;
        String origUrl = null;
        int size = 0;
        long fileId = 0;
        BTEngine engine = BTEngine.singleton();
        Bitmap bitmap = null;
        // A local file is used only when the target size is positive. Otherwise filePath stays
        // null and the method returns null.
        if (photo.local) {
            if (width > 0 && height > 0) {
                filePath = ((LocalFileData)photo.fileData).getExistFilePath();
            }
        } else {
            FileData fileData = (FileData) photo.fileData;
            if (fileData.getFid() != null) {
                fileId = fileData.getFid();
            }
            // The URL helper returns an array: index 0 is the URL and 1 the cache path. When index
            // 2 is "larger", index 4 is an alternative URL and index 5 a size, which are parsed
            // and passed to the loader.
            String[] results = ImageUrlUtil.getFitinImageUrl(fileData, width, height);
            if (results != null) {
                url = results[0];
                filePath = results[1];
                if ("larger".equals(results[2])) {
                    origUrl = results[4];
                    size = Integer.parseInt(results[5]);
                }
            }
        }
        if (filePath == null) {
            return null;
        }
        ImageLoader loader = engine.getImageLoader();
        // While a load is pending for the same cache file, the method returns null so no duplicate
        // request starts. A pending load for a different file is cancelled and reset before the
        // new request.
        if (photo.loadState == 1) {
            if (filePath.equals(photo.cachedFile)) {
                return null;
            } else {
                loader.loadCancel(photo.loadTag);
                photo.loadTag = null;
                photo.loadState = 0;
            }
        }
        // The cache path and URL are stored on the photo before loading; getView, the share
        // getters and openPhotoGallery read them later.
        photo.cachedFile = filePath;
        photo.url = url;
        long actId = actiItem.actId;
        // A fresh listener bound to this activity, actId and index. It is also stored as loadTag
        // so the request can be cancelled later through loader.loadCancel.
        ActiImageLoadListener itemListener = new ActiImageLoadListener(this, actId, index);
        photo.loadTag = itemListener;
        if (photo.local) {
            if (actiItem.actiType == 1) {
                // Local video items ask for a thumbnail of the file. Local photos and remote
                // images use the fit-in loaders with the computed width and height.
                bitmap = loader.getVideoThumbnail(photo.cachedFile, fileId, itemListener, photo.loadTag);
            } else {
                bitmap = loader.getBitmapFitIn(photo.cachedFile, photo.url, width, height, fileId, itemListener, true, photo.loadTag);
            }
        } else {
            bitmap = loader.getBitmapFitIn(photo.cachedFile, photo.url, origUrl, size, fileId, itemListener, photo.loadTag);
        }
        // A bitmap returned at once means a cache hit, so no callback is pending and the tag is
        // cleared.
        if (bitmap != null) {
            photo.loadState = 2;
            photo.loadTag = null;
        } else {
            photo.loadState = 1;
        }
        return bitmap;
    }
    
    /**
     * Statistics-card counterpart of loadImage. It uses the fill-style URL helper and the fit-out
     * loader at the photo's display size, and does not check for an already pending request before
     * starting one.
     */
    protected Bitmap loadStatImage(ActiStatItemView.StatItem item, int index) {
        Bitmap bitmap = null;
        if (item == null || item.photoList == null || item.photoList.size() <= 0 || index >= item.photoList.size()) {
            return bitmap;
        }
        ActiListItem.ItemPhoto photo = item.photoList.get(index);
        if (photo.fileData == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if (photo.local) {
                    photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
                } else {
                    photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (photo.fileData == null) {
                return null;
            }
        }
        long origFileId = 0;
        int width = photo.displayWidth;
        int height = photo.displayHeight;
        String filePath = null;
        String url = null;
        if (photo.local) {
            filePath = ((LocalFileData)photo.fileData).getExistFilePath();
        } else {
            FileData fileData = (FileData) photo.fileData;
            if (fileData.getFid() != null) {
                origFileId = fileData.getFid();
            }
            // Only indexes 0 (URL) and 1 (cache path) of the helper result are used here.
            String[] results = ImageUrlUtil.getFillImageUrl(fileData, width, height);
            if (results != null) {
                url = results[0];
                filePath = results[1];
            }
        }
        if (filePath == null) {
            return null;
        }
        photo.cachedFile = filePath;
        photo.url = url;
        long sid = item.sid;
        ActiSecondImageLoadListener secondListener = new ActiSecondImageLoadListener(this, sid, index);
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        photo.loadTag = secondListener;
        // A cache miss returns null and marks the photo pending (1). The result arrives in
        // onStatImageLoaded through the listener, with sid and index.
        bitmap = loader.getBitmapFitOut(photo.cachedFile, photo.url, width, height, origFileId, secondListener, photo.loadTag, true);
        if (bitmap != null) {
            photo.loadState = 2;
            photo.loadTag = null;
        } else {
            photo.loadState = 1;
        }
        return bitmap;
    }
    
    /**
     * Called when scrolling stops. For each item it starts loads for visible rows and cancels or
     * resets image state for off-screen rows. Every exception is swallowed, so an error partway
     * through the scan stops the remaining items without any report.
     */
    protected void startImageLoad() {
        try {
            if (mListView == null || mItems == null) {
                return;
            }
            // These three values turn item indexes into child indexes. Row i is on screen when
            // first - headers <= i < first + children - headers, and its view is child i - first +
            // headers.
            int headerCount = mListView.getHeaderViewsCount();
            int firstVisibleItem = mListView.getFirstVisiblePosition();
            int lastVisibleItem = firstVisibleItem + mListView.getChildCount();
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item.type == TYPE_ACTI) {
                    ActiListItem actiItem = (ActiListItem)item;
                    // Items with neither a video nor photos have nothing to load and are skipped
                    // entirely.
                    if (actiItem.video != null || actiItem.photoList.size() > 0) {
                        //use index find FirstVisitItem to LastVisitItem
                        if (i >= (firstVisibleItem - headerCount) && i < lastVisibleItem - headerCount) {
                            if (actiItem.video != null) {
                                // Pending (1) and loaded (2) videos are left alone; idle (0) and
                                // failed (3) ones are requested again.
                                if (actiItem.video.loadState == 1
                                    || actiItem.video.loadState == 2) {
                                    continue;
                                }
                                int index = 0;
                                Bitmap bitmap = loadImage(actiItem, index, false);
                                if (bitmap != null) {
                                    actiItem.video.loadState = 2;
                                    actiItem.video.loadTag = null;
                                    View itemView = mListView.getChildAt(i - firstVisibleItem + headerCount);
                                    if (itemView != null) {
                                        if (itemView instanceof ActiListItemView) {
                                            ((ActiListItemView)itemView).setImage(bitmap, index);
                                        } else if (itemView instanceof ActiLocalListItemView) {
                                            ((ActiLocalListItemView)itemView).setImage(bitmap, index);
                                        }
                                    }
                                }
                            } else {
                                int index = 0;
                                boolean gallery = false;
                                // Gallery sizing applies only to multi-photo records without
                                // audio. A record with audio shows just its first photo, so count
                                // is cut to 1 and later photos are never loaded.
                                if (actiItem.photoList.size() > 1 && !ActiListItemView.hasAudio(actiItem)) {
                                    gallery = true;
                                }
                                int count = actiItem.photoList.size();
                                if (ActiListItemView.hasAudio(actiItem)) {
                                    count = 1;
                                }
                                index = 0;
                                // Photos already pending or loaded are stepped over. Each other
                                // photo within count is requested, and a cache hit is drawn at
                                // once into the row, local or remote view type.
                                while (index < actiItem.photoList.size() && index < count) {
                                    ActiListItem.ItemPhoto photo = actiItem.photoList.get(index);
                                    if (photo.loadState == 1 || photo.loadState == 2) {
                                        index++;
                                        continue;
                                    }
                                    Bitmap bitmap = loadImage(actiItem, index, gallery);
                                    if (bitmap != null) {
                                        photo.loadState = 2;
                                        photo.loadTag = null;
                                        View itemView = mListView.getChildAt(i - firstVisibleItem + headerCount);
                                        if (itemView != null) {
                                            if (itemView instanceof ActiListItemView) {
                                                ((ActiListItemView)itemView).setImage(bitmap, index);
                                            } else if (itemView instanceof ActiLocalListItemView) {
                                                ((ActiLocalListItemView)itemView).setImage(bitmap, index);
                                            }
                                        }
                                    }
                                    index++;
                                }
                            }
                        } else {
                            // Off-screen rows give up their image work so loads for visible rows
                            // are not held up.
                            if (actiItem.video != null) {
                                if (actiItem.video.loadState == 1) {
                                    // A pending request is reset only if the loader confirms the
                                    // cancel. Otherwise its callback may still come, and
                                    // onVideoImageLoaded will then see the row off screen and
                                    // reset it.
                                    if (loader.loadCancel(actiItem.video.loadTag)) {
                                        actiItem.video.loadState = 0;
                                        actiItem.video.loadTag = null;
                                    }
                                } else {
                                    // Idle, loaded and failed entries all go to 0. A loaded
                                    // off-screen image is therefore requested again (often from
                                    // cache) when its row returns.
                                    actiItem.video.loadState = 0;
                                    actiItem.video.loadTag = null;
                                }
                            } else {
                                int count = actiItem.photoList.size();
                                if (ActiListItemView.hasAudio(actiItem)) {
                                    count = 1;
                                }
                                for (int j = 0; j < actiItem.photoList.size() && j < count; j++) {
                                    ActiListItem.ItemPhoto photo = actiItem.photoList.get(j);
                                    if (photo.loadState == 1) {
                                        if (loader.loadCancel(photo.loadTag)) {
                                            photo.loadState = 0;
                                            photo.loadTag = null;
                                        }
                                    } else {
                                        photo.loadState = 0;
                                        photo.loadTag = null;
                                    }
                                }
                            }
                        }
                    }
                } else if (item.type == TYPE_STAT) {
                    ActiStatItemView.StatItem statItem = (ActiStatItemView.StatItem)item;
                    if (statItem.photoList != null && statItem.photoList.size() > 0) {
                        if (i >= (firstVisibleItem - headerCount) && i < lastVisibleItem - headerCount) {
                            for (int j = 0; j < statItem.photoList.size(); j++) {
                                ActiListItem.ItemPhoto photo = statItem.photoList.get(j);
                                if (photo.loadState == 1 || photo.loadState == 2) {
                                    continue;
                                }
                                Bitmap bitmap = loadStatImage(statItem, j);
                                if (bitmap != null) {
                                    photo.loadState = 2;
                                    photo.loadTag = null;
                                    // The child at this position is cast straight to
                                    // ActiStatItemView. Any exception from the cast or a null
                                    // child falls to the outer catch.
                                    ActiStatItemView itemView = (ActiStatItemView)mListView.getChildAt(i - firstVisibleItem + headerCount);
                                    itemView.setImage(bitmap, j);
                                }
                            }
                        } else {
                            for (int j = 0; j < statItem.photoList.size(); j++) {
                                ActiListItem.ItemPhoto photo = statItem.photoList.get(j);
                                if (photo.loadState == 1) {
                                    if (loader.loadCancel(photo.loadTag)) {
                                        photo.loadState = 0;
                                        photo.loadTag = null;
                                    }
                                } else {
                                    photo.loadState = 0;
                                    photo.loadTag = null;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Cancels pending requests for all items, visible or not, and is used on destroy. Unlike
     * startImageLoad it keeps loaded states, so a loaded video stays 2 and only loses its tag.
     */
    protected void stopImageLoad() {
        if (mItems == null) {
            return;
        }
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item.type == TYPE_ACTI) {
                ActiListItem actiItem = (ActiListItem)item;
                if (actiItem.video != null || actiItem.photoList.size() > 0) {
                    if (actiItem.video != null) {
                        if (actiItem.video.loadState == 1) {
                            if (loader.loadCancel(actiItem.video.loadTag)) {
                                actiItem.video.loadState = 0;
                                actiItem.video.loadTag = null;
                            }
                        } else {
                            actiItem.video.loadTag = null;
                        }
                    } else {
                        int count = actiItem.photoList.size();
                        if (ActiListItemView.hasAudio(actiItem)) {
                            count = 1;
                        }
                        for (int j = 0; j < actiItem.photoList.size() && j < count; j++) {
                            ActiListItem.ItemPhoto photo = actiItem.photoList.get(j);
                            // Pending photos are reset to 0 whether or not the loader confirms the
                            // cancel.
                            if (photo.loadState == 1) {
                                loader.loadCancel(photo.loadTag);
                                photo.loadState = 0;
                                photo.loadTag = null;
                            }
                        }
                    }
                }
            } else if (item.type == TYPE_STAT) {
                ActiStatItemView.StatItem statItem = (ActiStatItemView.StatItem)item;
                if (statItem.photoList != null && statItem.photoList.size() > 0) {
                    for (int j = 0; j < statItem.photoList.size(); j++) {
                        ActiListItem.ItemPhoto photo = statItem.photoList.get(j);
                        if (photo.loadState == 1) {
                            loader.loadCancel(photo.loadTag);
                            photo.loadState = 0;
                            photo.loadTag = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Images load only when scrolling comes to rest; touch scrolling and flinging set
        // mIsScroll so getView uses the cache only, and both hide the operation bar.
        switch(scrollState){
        case OnScrollListener.SCROLL_STATE_IDLE:
            mIsScroll = false;
            startImageLoad();
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            mIsScroll = true;
            setOperBarVisible(false, true);
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            mIsScroll = true;
            setOperBarVisible(false, true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Returns the audio player view of the row for the holder's actId, or null when the item is
     * gone or its row is off screen. The row is cast by page type, so the row view class must
     * match getPageType.
     */
    private AudioPlayerView findAudioPlayerView(ActiListActivity.ActiAudioHolder holder) {
        AudioPlayerView view = null;
        if (mItems != null) {
            int index = -1;
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item.type == TYPE_ACTI && ((ActiListItem)item).actId == holder.actId) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return view;
            }
            int visibleCount = mListView.getChildCount();
            int headerCount = mListView.getHeaderViewsCount();
            int firstVisibleItem = mListView.getFirstVisiblePosition();
            int lastVisibleItem = visibleCount + firstVisibleItem;
            if (index >= (firstVisibleItem - headerCount) && index < lastVisibleItem - headerCount) {
                if(getPageType() == PAGE_TIMELINE_LOCAL){
                    ActiLocalListItemView actiView = (ActiLocalListItemView)mListView.getChildAt(index - firstVisibleItem + headerCount);
                    view = actiView.getAudioPlayerView();
                }else{
                    ActiListItemView actiView = (ActiListItemView)mListView.getChildAt(index - firstVisibleItem + headerCount);
                    view = actiView.getAudioPlayerView();
                }
            }
        }
        return view;
    }

    private void updateAudioState(ActiListActivity.ActiAudioHolder holder, int state) {
        AudioPlayerView view = findAudioPlayerView(holder);
        if (view != null) {
            view.stateChanged(state);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // The player's tag names the activity being played. Without a tag there is no row to
        // update.
        ActiListActivity.ActiAudioHolder holder = (ActiListActivity.ActiAudioHolder)mAudioPlayer.getTag();
        if (holder != null) {
            updateAudioState(holder, state);
            // State 0 also resets the stored and drawn progress of that activity to 0.
            if (state == 0) {
                changeAudioProgress(0, holder.actId);
            }
        }
    }

    /**
     * Converts the play position into a percentage of the duration shown by the row's player view.
     * For example position 15000 with duration 60000 gives 25; a duration of 0 or less skips the
     * progress update to avoid dividing by zero.
     */
    @Override
    public void onPosition(int position) {
        ActiListActivity.ActiAudioHolder holder = (ActiListActivity.ActiAudioHolder) mAudioPlayer.getTag();
        if (holder != null) {
            AudioPlayerView view = findAudioPlayerView(holder);
            if (view != null) {
                view.setPosition(position);
                long durtion = view.getDuration();
                if (durtion > 0) {
                    int percent = (int)(position * 100 / durtion);
                    changeAudioProgress(percent, holder.actId);
                }
            }
        }
    }

    /**
     * Stores the progress on the matching item, capped at 100, so a row bound later shows it, and
     * draws it into the row if that row is attached.
     */
    protected void changeAudioProgress(int progressPrecent, long actId) {
        if (mItems == null || mListView == null) {
            return;
        }
        if (progressPrecent > 100) {
            progressPrecent = 100;
        }
        int headerCount = mListView.getHeaderViewsCount();
        int firstVisibleItem = mListView.getFirstVisiblePosition();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_ACTI && ((ActiListItem)item).actId == actId) {
                ((ActiListItem)item).audioProgress = progressPrecent;
                // No visibility check is made first. ViewGroup.getChildAt returns null for an
                // index below 0 or past the last child, so off-screen items update only their
                // stored value.
                View view = mListView.getChildAt(i - firstVisibleItem + headerCount);
                if (view != null) {
                    if (view instanceof ActiListItemView) {
                        try {
                            ((ActiListItemView)view).setAudioProgress(progressPrecent);
                        } catch (ClassCastException e) {}
                    } else if (view instanceof ActiLocalListItemView) {
                        try {
                            ((ActiLocalListItemView)view).setAudioProgress(progressPrecent);
                        } catch (ClassCastException e) {}
                    } 
                }
                break;
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        // Player errors are shown to the user through CommonUI with the player's error code.
        CommonUI.showError(this, errorCode);
    }

    @Override
    public void onAudioPlay(long actId, String audioPath, String audioUrl) {
        playAudio(actId, audioPath, audioUrl);
    }

    /**
     * Acts as a toggle. Tapping the activity that is playing only stops it; any other tap stops
     * current playback and, if a local path is given, starts the new clip with a fresh holder as
     * the player tag and calls stopMusicService.
     */
    private void playAudio(long actId, String audioPath, String audioUrl) {
        boolean send = false;
        ActiListActivity.ActiAudioHolder holder = (ActiListActivity.ActiAudioHolder) mAudioPlayer.getTag();
        if (holder != null && holder.actId == actId && mAudioPlayer.isPlaying()) {
            send = false;
            stopAudio();
        } else {
            send = true;
            stopAudio();
        }
        if (send) {
            if (audioPath != null) {
                holder = new ActiListActivity.ActiAudioHolder();
                holder.actId = actId;
                mAudioPlayer.startPlay(audioPath, audioUrl, holder);
                stopMusicService();
            }
        }
    }

    private void stopAudio() {
        mAudioPlayer.stopPlay();
    }

    /**
     * Picks a label for a date in fixed priority: a solar birthday anniversary with its year
     * count, a lunar birthday anniversary, a solar festival, a lunar festival, Father's or
     * Mother's day, a lunar special date, and finally the eve of the lunar new year. It returns
     * null if birth or date is null or nothing matches.
     */
    private String getDateFestival(Date birth, Date date){
        String festival = null;
        if(birth != null && date != null){
            Calendar c = DateUtils.calendarInstance();
            c.setTime(birth);
            int birthYear = c.get(Calendar.YEAR);
            int birthDate = c.get(Calendar.DATE);
            int birthMonth = c.get(Calendar.MONTH) + 1;
            c.setTime(date);
            int actYear = c.get(Calendar.YEAR);
            int actDate = c.get(Calendar.DATE);
            int actMonth = c.get(Calendar.MONTH) + 1;

            // Same month and day in a later year is an anniversary. For example three years after
            // the birth date gives the birthday string formatted with 3; the birth year itself
            // gives no label here.
            if(actMonth == birthMonth && actDate == birthDate){
                if(actYear > birthYear){
                    festival = getString(R.string.str_baby_birthday_festival, (actYear - birthYear));
                    return festival;
                }
            }

            // Both dates are converted to lunar arrays. Matching elements 1 and 2 with a larger
            // element 0 for the activity date counts as a lunar anniversary.
            long[] lunarBirth = DateUtils.calLunarDate(birthYear, birthMonth, birthDate);
            long[] lunarAct = DateUtils.calLunarDate(actYear, actMonth, actDate);
            if(lunarBirth != null && lunarAct != null &&
                    lunarBirth[1] == lunarAct[1] && lunarBirth[2] == lunarAct[2] &&
                    lunarAct[0] > lunarBirth[0]){
                festival = getString(R.string.str_baby_year_festival);
                return festival;
            }

            festival = DateUtils.getSolarFestival(this, actYear, actMonth, actDate);
            if(festival != null){
                return festival;
            }

            if(lunarAct != null){
                festival = DateUtils.getLunarFestival(this, lunarAct);
                if(festival != null){
                    return festival;
                }
            }

            // The calendar still holds the activity date set above, so these checks test that day.
            if(DateUtils.isFatherDay(c)){
                festival = getString(R.string.father_festival);
            }else if(DateUtils.isMotherDay(c)){
                festival = getString(R.string.mothar_festival);
            }else{
                festival = DateUtils.getLunarSpecialDate(this, actYear, actMonth, actDate);
                if(festival != null){
                    return festival;
                }

                // Near the end of lunar month 12, the day after is converted. If that day is lunar
                // 1/1, the activity date is the last day of the year and gets the getChuxi label.
                if(lunarAct != null && lunarAct[1] == 12 && lunarAct[2] >= 28){
                    c.add(Calendar.DATE, 1);
                    lunarAct = DateUtils.calLunarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
                    if(lunarAct != null && lunarAct[1] == 1 && lunarAct[2] == 1){
                        festival = DateUtils.getChuxi(this);
                        return festival;
                    }
                }
            }
        }
        return festival;
    }

    /**
     * Splits a day count into weeks and days. 5 gives the day string with 0 weeks, 14 gives the
     * week string for 2, and 17 gives the combined string for 2 weeks and 3 days, with the text
     * from its "+" onward drawn at 0.8 size.
     */
    private SpannableString buildWeekDayText(int days){
        SpannableString spannableString;
        int week = days / 7;
        int day = days % 7;
        if(week == 0) {
            String text = getResources().getString(R.string.str_baby_day_grow, day);
            spannableString = new SpannableString(text);
            // A span at relative size 1 leaves the text size unchanged.
            spannableString.setSpan(new RelativeSizeSpan(1f), 0, text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);            
        }else if(day == 0){
            String text = getResources().getString(R.string.str_baby_week_grow, week);
            spannableString = new SpannableString(text);
        }else{
            String text = getResources().getString(R.string.str_baby_week_grow_another, week, day);
            spannableString = new SpannableString(text);
            int s = text.indexOf("+");
            spannableString.setSpan(new RelativeSizeSpan(0.8f), s, text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Fills in days, festival and yunDate for each activity item, so that only the first item of a
     * run with the same day count shows a label. The result depends on pregnancy state, the
     * actShowDays setting and the size of the count. Any exception ends the pass quietly and
     * leaves later items as they were.
     */
    public void mergeDays() {
        try {
            if (mItems == null) {
                return;
            }
            // Starts at -2 so the first dated item always differs from it and is labelled.
            int lastDays = -2;
            ActiListItem item;
            boolean actShowDays = BTEngine.singleton().getConfig().isActShowDays();

            //calculate days
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i) == null || mItems.get(i).type != TYPE_ACTI) {
                    continue;
                }
                item = (ActiListItem)mItems.get(i);
                if (item == null) {
                    continue;
                }
                if (item.time == null) {
                    continue;
                }
                // Pregnancy records count days from the record itself (mCurBid), and others count
                // from mBirthday.
                boolean isPregnancy = Utils.isPregnancy(mCurBid);
                boolean isBorned = Utils.isBorned(mCurBid);
                int days;
                if (isPregnancy) {
                    days = Utils.calculateDay(mCurBid, item.time);
                } else {
                    days = Utils.calculateDay(mBirthday, item.time);
                }
                // When an item has the same day count as the previous labelled item its days is
                // set to 0, and its festival and yunDate are left as they were.
                if (days != lastDays) {
                    lastDays = days;
                    item.days = days;

                    if (isPregnancy) {
                        // In pregnancy, the week/day text is used only for days 1 to 294 with
                        // actShowDays on, and only when no festival applies. Otherwise the
                        // festival or weekday name is used, and day 0 is stored as -1.
                        if (days <= 0 || days > 294 || !actShowDays) {
                            if (days == 0) {
                                item.days = -1;
                            }
                            item.yunDate = null;
                            item.festival = getDateFestival(mBirthday, item.time);
                            if (item.festival == null) {
                                Calendar c = DateUtils.calendarInstance();
                                c.setTime(item.time);
                                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a
                                // 0-based weekday index for Common.toLocalWeek.
                                item.festival = Common.toLocalWeek(this, c.get(Calendar.DAY_OF_WEEK) - 1);
                            }
                        } else {
                            item.yunDate = null;
                            item.festival = getDateFestival(mBirthday, item.time);
                            if(TextUtils.isEmpty(item.festival)) {
                                item.yunDate = buildWeekDayText(days);
                            }
                        }
                    } else {
                        // A count below 1 for a non-pregnancy record means the activity is dated
                        // before the birth date.
                        if (days < 1) {
                            if (isBorned) {
                                //计算宝宝出生日天数
                                int babyBornDay = Utils.calculateBorn(mCurrentBaby.getEdcTime(), item.time);
                                if (babyBornDay > 0 && babyBornDay < 294 && actShowDays) { //42周以内，需要显示天数
                                    item.festival = getDateFestival(mBirthday, item.time);
                                    if(TextUtils.isEmpty(item.festival)) {
                                        item.yunDate = buildWeekDayText(babyBornDay);
                                    }else {
                                        item.yunDate = null;
                                    }
                                } else {
                                    item.yunDate = null;
                                    setFestivalText(item);
                                }
                            } else {
                                item.yunDate = null;
                                setFestivalText(item);
                            }
                        } else {
                            item.yunDate = null;
                            // 30 * 24 + 10 is 730 days. Past that, with actShowDays off, the label
                            // is full months, then a festival, then the weekday name, with no day
                            // count.
                            if (days > 30 * 24+10 && !actShowDays) { //超过24个月,不显示个数,改为显示具体日期
                                item.festival = Utils.getFullMonths(this, mBirthday, item.time);
                                if (item.festival == null) {
                                    item.festival = getDateFestival(mBirthday, item.time);
                                }
                                if (item.festival == null) {
                                    Calendar c = DateUtils.calendarInstance();
                                    c.setTime(item.time);
                                    item.festival = Common.toLocalWeek(this, c.get(Calendar.DAY_OF_WEEK) - 1);
                                }
                            } else {
                                // Day 30 and day 100 get their own fixed strings ahead of every
                                // other rule.
                                if (days == 30) {
                                    item.festival = getString(R.string.str_baby_month_grow);
                                } else if (days == 100) {
                                    item.festival = getString(R.string.str_baby_month_grow_again);
                                } else {
                                    item.festival = Utils.getFullMonths(this, mBirthday, item.time);
                                    if (item.festival == null) {
                                        item.festival = getDateFestival(mBirthday, item.time);
                                        if (item.festival == null) {
                                            // Fallback counts: below 100 uses one day string, 100
                                            // to 9999 another, and anything larger is capped as
                                            // the literal "9999+".
                                            if (days < 100) { //100天以内
                                                item.festival = getString(R.string.festival_baby_days,  days);
                                            } else if (days <= 9999) { //100天 到9999天
                                                item.festival = getString(R.string.festival_baby_days_another,  days);
                                            } else {
                                                item.festival = "9999+";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    item.days = 0;
                }
                mItems.set(i, item);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Festival for the item's date, or the weekday name when there is none.
     */
    private void setFestivalText(ActiListItem item){
        item.festival = getDateFestival(mBirthday, item.time);
        if (item.festival == null) {
            Calendar c = DateUtils.calendarInstance();
            c.setTime(item.time);
            item.festival = Common.toLocalWeek(this, c.get(Calendar.DAY_OF_WEEK) - 1);
        }
    }

    /**
     * Records the target activity in mReplyActId, which addQuickLike and addComment use later. It
     * then opens the operation bar at the praise button of that row if the row is an attached
     * ActiListItemView.
     */
    @Override
    public void onShow(int index, long actId) {
        if (mItems == null || mListView == null) {
            return;
        }
        mReplyActId = actId;
        int headerCount = mListView.getHeaderViewsCount();
        int firstVisibleItem = mListView.getFirstVisiblePosition();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_ACTI && ((ActiListItem)item).actId == actId) {
                View view = mListView.getChildAt(i - firstVisibleItem + headerCount);
                int[] pos = null;
                if (view != null && view instanceof ActiListItemView) {
                    pos = ((ActiListItemView)view).getPraiseLocation();
                    if (pos != null) {
                        showOperBar(getCurrentBid(), actId, pos[0], pos[1]);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCommentClick(long actId, long cid, boolean isViewAll) {
        // "View all" goes to toActivityDetail. A plain tap opens the comment menu with true, and a
        // long press (below) opens it with false.
        if (isViewAll) {
            //view all
            toActivityDetail(actId, isViewAll);
        } else {
            showCommentOper(getActCommentItem(actId, cid), actId, getCurrentBid(), true);
        }
    }

    @Override
    public void onLongCommentClick(long actId, long cid) {
        showCommentOper(getActCommentItem(actId, cid), actId, getCurrentBid(), false);
    }

    /**
     * Linear scan that returns the first activity item with this id, or null.
     */
    @Override
    public ActiListItem getActItemById(long actId) {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_ACTI) {
                    ActiListItem actItem = (ActiListItem)item;
                    if (actItem.actId == actId) {
                        return actItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Share image path is the cached file of the video or first photo. It stays null until
     * loadImage has set cachedFile for that image.
     */
    @Override
    public String getImageSharePath(long actId) {
        ActiListItem item = getActItemById(actId);
        String path = null;
        if( item != null ) {
            ActiListItem.ItemPhoto photo = null;
            if (item.actiType == 1) {
                photo = item.video;
            } else {
                if(item.photoList != null && item.photoList.size() > 0) {
                    photo = item.photoList.get(0);
                }
            }
            path = photo == null ? null : photo.cachedFile;
        }
        return path;
    }

    /**
     * Same lookup as getImageSharePath but returns the image URL stored by the last load request.
     */
    @Override
    protected String getImageShareUrl(long actId) {
        ActiListItem item = getActItemById(actId);
        String imageUrl = null;
        if(item != null) {
            ActiListItem.ItemPhoto photo = null;
            if (item.actiType == 1) {
                photo = item.video;
            } else if(item.photoList != null && item.photoList.size() > 0) {
                photo = item.photoList.get(0);
            }
            imageUrl = photo == null ? null : photo.url;
        }
        return imageUrl;
    }

    /**
     * Returns the attached row view for actId, or null when the row is off screen or is not an
     * ActiListItemView, such as a local row.
     */
    @Override
    protected ActiListItemView getActiListItemView(long actId) {
        if (mItems != null && mListView != null) {
            int headerViewsCount = mListView.getHeaderViewsCount();
            int firstVisibleItem = mListView.getFirstVisiblePosition();
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_ACTI) {
                    ActiListItem actItem = (ActiListItem) item;
                    if (actItem.actId == actId) {
                        View convertView = mListView.getChildAt(i - firstVisibleItem + headerViewsCount);
                        if (convertView != null) {
                            if (convertView instanceof ActiListItemView) {
                                return (ActiListItemView) convertView;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPhotoClick(long actId, int itemIndex) {
        openPhotoGallery(actId, itemIndex);
    }

    /**
     * Collects one cache path per photo of the activity, with an empty string for photos not yet
     * cached so indexes stay aligned with the photo list. It then opens the gallery with the
     * clicked photo's id as itemId.
     */
    private void openPhotoGallery(long actId, int index) {
        long fileId = 0;
        ArrayList<String> galleryList = null;
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_ACTI) {
                    ActiListItem actItem = (ActiListItem)item;
                    if (actItem.actId == actId) {
                        List<ActiListItem.ItemPhoto> list = actItem.photoList;
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                ActiListItem.ItemPhoto itemPhoto = list.get(j);
                                String file = "";
                                if (itemPhoto != null) {
                                    if (index == j) {
                                        fileId = itemPhoto.id;
                                    }
                                    if (!TextUtils.isEmpty(itemPhoto.cachedFile)) {
                                        file = itemPhoto.cachedFile;
                                    }
                                }
                                if (galleryList == null) {
                                    galleryList = new ArrayList<String>();
                                }
                                galleryList.add(file);
                            }
                        }
                        break;
                    }
                }
            }
        }
        Intent intent = new Intent(ActiListActivity.this, PhotoGalleryViewActivity.class);
        intent.putExtra("bid", getCurrentBid());
        intent.putExtra("actId", actId);
        intent.putExtra("itemId", fileId);
        // The local flag is added only on the local timeline page; the file list only when the
        // activity has photos.
        if (getPageType() == PAGE_TIMELINE_LOCAL) {
            intent.putExtra("from_local_timeline", true);
        }
        if (galleryList != null) {
            intent.putStringArrayListExtra("filename", galleryList);
        }
        startActivity(intent);
    }

    /**
     * Finds the activity by id and plays its video if there is one.
     */
    @Override
    public void onPlayVideo(long actId) {
        if (mItems != null) {
            ActiListItem item = null;
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item commItem = mItems.get(i);
                if (commItem != null && commItem.type == TYPE_ACTI) {
                    item = (ActiListItem) commItem;
                    if (item.actId == actId) {
                        break;
                    }
                }
            }
            if (item != null) {
                playItemVideo(item);
            }
        }
    }

    /**
     * Plays only video records (actiType 1), parsing the stored JSON into file metadata on first
     * use the same way loadImage does. If the parse fails nothing is played.
     */
    private void playItemVideo(ActiListItem item) {
        if (item.actiType == 1 && item.video != null) {
            if (item.video.fileData == null) {
                Gson gson = GsonUtil.createGson();
                try {
                    if (item.video.local) {
                        item.video.fileData = gson.fromJson(item.video.gsonData, LocalFileData.class);
                    } else {
                        item.video.fileData = gson.fromJson(item.video.gsonData, FileData.class);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if (item.video.fileData != null) {
                playVideo(item.actId, getCurrentBid(), item.video.local, item.video.fileData, false, false);
            }
        }
    }

  /**
   * Adds a quick like of the given type to the activity in mReplyActId. mIsCreating blocks
   * re-entry; it is cleared here only on the early return when the activity is not found.
   */
  @Override
  public void addQuickLike(int index) {
      if(mIsCreating){
          return;
      }
      mIsCreating = true;
      BTEngine engine = BTEngine.singleton();
      ActivityMgr mgr = engine.getActivityMgr();
      Activity activity = mgr.findActivity(getCurrentBid(), mReplyActId);
      if (activity == null) {
          mIsCreating = false;
          return;
      }
      QuickLike quickLike = new QuickLike();
      quickLike.setActid(mReplyActId);
      quickLike.setOwner(engine.getUserMgr().getUID());
      String ownerName = ActiListItem.getLocalCommentOwner(engine.getUserMgr().getUID(), getCurrentBid());
      quickLike.setOwnerName(ownerName);
      quickLike.setType(index);
      ActiListItem item = getActItemById(mReplyActId);
      // If the current user already left a like of this type, the tap removes it instead. A wait
      // dialog is shown, and hidden again only when removeQuickLike returns 0.
      if (item != null && item.likeList != null && quickLike.getOwner() != null && quickLike.getType() != null) {
          for (ActiListItem.QuickLikeItem lk : item.likeList) {
              if (lk == null) {
                  continue;
              }
              if (lk.owner == quickLike.getOwner() && lk.likeType == quickLike.getType()) {
                  showWaitDialog();
                  if (0 == mgr.removeQuickLike(activity, quickLike, getYear(), getMonth())) {
                      hideWaitDialog();
                  }                  
                  return;
              }
          }
      }
      // Type codes 1 to 4 map to the analytics labels below; any other index logs the event with
      // an empty map.
      Map<String, String> map = new HashMap<String, String>();
      if (index == 1){
          map.put("Type", "cute");
      } else if (index == 3) {
          map.put("Type", "embarrass");
      } else if (index == 2) {
          map.put("Type", "love");
      } else if (index == 4) {
          map.put("Type", "risus");
      }
      Flurry.logEvent("Add quick like", map);
      // A nonzero key means the manager accepted the like. The local item is updated at once,
      // replacing any earlier like by the same owner so each owner has at most one entry, and the
      // list is refreshed.
      long tmpKey = mgr.addQuickLike(activity, quickLike, getYear(), getMonth(), false, true);
      if (tmpKey != 0) {
          ActiListItem.QuickLikeItem likeItem = new ActiListItem.QuickLikeItem(quickLike);
          likeItem.kid = tmpKey;
          item = getActItemById(mReplyActId);
          if (item != null) {
              if (item.likeList == null) {
                  item.likeList = new ArrayList<ActiListItem.QuickLikeItem>();
              }
              for (int i = 0; i < item.likeList.size(); i++) {
                  ActiListItem.QuickLikeItem temp = item.likeList.get(i);
                  if (temp != null && temp.owner == likeItem.owner) {
                      item.likeList.remove(i);
                      break;
                  }
              }
              item.likeList.add(likeItem);
              notifyDataChanged();
          }
      }
  }
    
  /**
   * Sends a text comment, or a reply when mReplyTo or mReplyName is set, for the activity in
   * mReplyActId, then adds it to the local item under the temporary key. The keyboard, expression
   * panel and comment bar are closed at the end even when the send is not accepted.
   */
  @Override
  public void addComment() {
      if(mIsCreating){
          return;
      }
      mIsCreating = true;
      if(mCommentEt == null){
          mIsCreating = false;
          return;
      }
      BTEngine engine = BTEngine.singleton();
      ActivityMgr mgr = engine.getActivityMgr();
      Activity activity = mgr.findActivity(getCurrentBid(), mReplyActId);
      if (activity == null) {
          mIsCreating = false;
          return;
      }
      // Text is trimmed first, so a blank comment is refused. More than 140 characters is also
      // refused, and both cases show a tip and clear mIsCreating.
      String text = mCommentEt.getText().toString().trim();
      if ("".equals(text)) {
          CommonUI.showTipInfo(this, R.string.comment_null_error);
          mIsCreating = false;
          return;
      }
      if(text != null && text.length() > 140){
          CommonUI.showTipInfo(this, R.string.comment_limit_error);
          mIsCreating = false;
          return;
      }
      
      Map<String, String> map = new HashMap<String, String>();
      map.put("Type", "text comment");
      Flurry.logEvent("Add comment", map);
        
      Comment comment = new Comment();
      comment.setActid(mReplyActId);
      // Reply targets are stored as JSON lists with one element: the replied comment id and,
      // separately, the replied name.
      if (mReplyTo > 0) {
          ArrayList<Long> keys = new ArrayList<Long>();
          keys.add(mReplyTo);
          Type type = new LongListTypeToken3(ActiListActivity.this).getType();
          try {
              String strJson = GsonUtil.createGson().toJson(keys, type);
              comment.setReplyto(strJson);
          } catch (Exception e) {}
      }
      if (!TextUtils.isEmpty(mReplyName)) {
          ArrayList<String> names = new ArrayList<String>();
          names.add(mReplyName);
          Type type = new LabelListTypeToken(ActiListActivity.this).getType();
          try {
              String strJson = GsonUtil.createGson().toJson(names, type);
              comment.setReplytoName(strJson);
          } catch (Exception e) {}
      }

      String ownerName = ActiListItem.getLocalCommentOwner(engine.getUserMgr().getUID(), getCurrentBid());
      comment.setOwner(engine.getUserMgr().getUID());
      comment.setText(text);
      comment.setType(0);
      comment.setOwnerName(ownerName);
        
      // Returns a temporary key, 0 on failure. Only a nonzero key adds the comment locally, with
      // the key used as its cid until the server result arrives.
      long tmpKey = mgr.replyComment(activity, comment, null, getYear(), getMonth(), true);
      if (tmpKey != 0) {
          ActiListItem item = getActItemById(mReplyActId);
          if (item != null) {
              ActiListItem.ActCommentItem commentItem = new ActiListItem.ActCommentItem(comment, 0, item.praiseNum >= 10, this);
              commentItem.cid = tmpKey;
              commentItem.ownerName = ownerName;
              commentItem.owner = BTEngine.singleton().getUserMgr().getUID();
              commentItem.text = SmileyParser.getInstance().addSmileySpans(this, text, true);
              commentItem.createTime = new Date();
              if (!TextUtils.isEmpty(mReplyName)) {
                  ArrayList<String> names = new ArrayList<String>();
                  names.add(mReplyName);
                  Type type = new KeywordListTypeToken(ActiListActivity.this).getType();
                  try {
                      commentItem.replytoName = GsonUtil.createGson().toJson(names, type);
                  } catch (Exception e) {}
              }
              commentItem.commentType = 0;
              if (item.commentList == null) {
                  item.commentList = new ArrayList<ActiListItem.ActCommentItem>();
              }

              item.commentList.add(commentItem);
              // The item's praiseNum counter is incremented for each comment added here.
              item.praiseNum++;
              notifyDataChanged();
          }
      }
      hideSoftKeyBoard(mCommentEt);
      setExpressionVisible(false);
      hideCommentBarSaveComment(false, mReplyActId);
  }

    @Override
    public void editActivity(long actId) {
        
    }

    @Override
    public long getCurrentBid() {
        return mCurBid;
    }
    
    @Override
    public void onReupload(long actId) {
        
    }
    
    @Override
    public void onDelete(long actId) {
        
    }
    
    @Override
    public void onLocalAudioPlay(long actId, String audioPath, String audioUrl) {
        playAudio(actId, audioPath, audioUrl);
    }
    
    /**
     * Opens the large image viewer for a pre-upload activity. It collects the existing local file
     * paths of the activity's items selected by Utils.getActiItems with type 0 and skips items
     * whose JSON is empty, fails to parse or has no file path.
     */
    @Override
    public void onLocalPhotoClick(long actId, int itemIndex) {
        BTEngine engine = BTEngine.singleton();
        ActivityMgr mgr = engine.getActivityMgr();
        Activity activity = mgr.findPreUploadAct(actId);
        if (activity != null) {
            long bid = 0;
            if (activity.getBID() != null) {
                bid = activity.getBID();
            }
            List<ActivityItem> imgItemList = Utils.getActiItems(activity.getItemList(), 0);
            if (imgItemList != null && !imgItemList.isEmpty()) {
                ArrayList<String> mediaList = new ArrayList<String>(imgItemList.size());
                Gson gson = GsonUtil.createGson();
                LocalFileData fileData;
                for (ActivityItem itemTmp : imgItemList) {
                    if (itemTmp == null || TextUtils.isEmpty(itemTmp.getData())) {
                        continue;
                    }
                    fileData = null;
                    try {
                        fileData = gson.fromJson(itemTmp.getData(), LocalFileData.class);
                    } catch (Exception e) {}
                    if (fileData != null && !TextUtils.isEmpty(fileData.getExistFilePath())) {
                        mediaList.add(fileData.getExistFilePath());
                    }
                }
                Intent intent = new Intent(ActiListActivity.this, LargeViewActivity.class);
                intent.putExtra("bid", bid);
                intent.putExtra("actId", actId);
                intent.putExtra("from_edit", true);
                intent.putExtra("view_local_file", true);
                intent.putExtra("position", itemIndex);
                intent.putExtra("from_local_timeline", true);
                intent.putStringArrayListExtra("filename", mediaList);
                // Launched for a result with request code 40 and the clicked index as the start
                // position.
                startActivityForResult(intent, 40);
            }
        }
    }
    
    /**
     * Applies a privacy change returned from the selection screen. It copies the activity through
     * a Gson round trip, sets the copy's local flags (1 for local activities, otherwise 5 for the
     * activity and 0 for its items) and its visibility, then passes old and new versions to
     * editActivity.
     */
    protected void updateListAfterChangeSecretTip(Intent data) {
        if(data != null){
            long actId = data.getLongExtra("actId", 0);
            int privacyType = data.getIntExtra("privacy_type", 0);
            final ActivityMgr aMgr = BTEngine.singleton().getActivityMgr();
            Activity act = aMgr.findActivity(getCurrentBid(), actId);
            if(act != null){
                Activity oldAct = null, newAct = null;
                Type type = new ActivityTypeToken2(ActiListActivity.this).getType();
                
                try {
                    // The JSON round trip gives a separate Activity, so the object held by the
                    // manager is not changed before editActivity compares the two.
                    String strJson = GsonUtil.createGson().toJson(act, type);
                    oldAct = GsonUtil.createGson().fromJson(strJson, type);
                } catch (Exception e) {}
                newAct = (Activity) oldAct;
                if (ActivityMgr.isLocal(act)) {
                    newAct.setLocal(1);
                } else {
                    newAct.setLocal(5);
                }
                List<ActivityItem> itemList = newAct.getItemList();
                if (itemList != null && !itemList.isEmpty()) {
                    for( ActivityItem itemTmp : itemList) {
                        if (ActivityMgr.isLocal(act)) {
                            itemTmp.setLocal(1);
                        } else {
                           itemTmp.setLocal(0);
                        }
                    }
                }
                newAct.setVisible(Utils.getActVisibleByType(privacyType, getCurrentBid()));
                newAct.setPrivacy(null);
                aMgr.editActivity(act, newAct, 0,  0);
            }
        }
    }
    /**
     * Opens the relative selection screen with request code 119; the result is expected to carry
     * actId and privacy_type for updateListAfterChangeSecretTip.
     */
    @Override
    public void onSecretTipClick(long actId, int privacyType) {
        Intent intent = new Intent(ActiListActivity.this, RelativeSelectListActivity.class);
        intent.putExtra("is_from_secret_tip", true);
        intent.putExtra("privacy_type", privacyType);
        intent.putExtra("bid", getCurrentBid());
        intent.putExtra("actId", actId);
        startActivityForResult(intent, 119);        
    }

    /**
     * Tag object put on mAudioPlayer when playback starts, holding the id of the activity being
     * played.
     */
    public static class ActiAudioHolder {
        long actId;

        protected ActiAudioHolder() {

        }
    }

    /**
     * List adapter over the owning activity's mItems. It builds rows by item type, binds them with
     * image, audio and "more" state, and leaves every callback and lazy load to the activity.
     */
    public static class TimelineAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        final ActiListActivity activity;

        /**
         * Static accessor for the owning activity, for code holding only the adapter.
         */
        public static ActiListActivity getActivity(TimelineAdapter adapter) {
            return adapter.activity;
        }

        public TimelineAdapter(ActiListActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        }

        @Override
        public int getCount() {
            return (activity.mItems == null ? 0 : activity.mItems.size());
        }

        @Override
        public Object getItem(int position) {
            return (activity.mItems != null && position >= 0 && position < activity.mItems.size() ? activity.mItems.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the item type directly, so the recycled convertView always has the right class
         * for that type.
         */
        @Override
        public int getItemViewType(int position) {
            Common.Item item = (Common.Item)getItem(position);
            return item.type;
        }

        /**
         * Four view types, matching TYPE_ACTI, TYPE_STAT, TYPE_MORE and TYPE_HELP (0 to 3).
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Builds a new view when none is recycled and reuses convertView otherwise, then binds the
         * current item on every call. A null item returns null.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            Common.Item item = (Common.Item)getItem(position);
            if (item != null) {
                if (convertView == null) {
                    if (item.type == ActiListActivity.TYPE_ACTI) {
                        if (activity.getPageType() == ActiListActivity.PAGE_TIMELINE_LOCAL) {
                            view = new ActiLocalListItemView(context);
                            ((ActiLocalListItemView)view).setOnAudioPlayListener(activity);
                            ((ActiLocalListItemView)view).setOnPhotoClickListener(activity);
                        } else {
                            view = new ActiListItemView(context);
                            ((ActiListItemView)view).setOnAudioPlayListener(activity);
                            ((ActiListItemView)view).setOnPhotoClickListener(activity);
                            ((ActiListItemView)view).setOnShowOperListener(activity);
                            ((ActiListItemView)view).setOnCommentClickListener(activity);
                            ((ActiListItemView)view).setOnSecretTipClickListener(activity);
                            // Only upload pages get a re-upload listener; other callbacks are set
                            // on every remote-timeline row.
                            if (activity.getPageType() == ActiListActivity.PAGE_UPLOAD) {
                                ((ActiListItemView)view).setOnReuploadListener(activity);
                            }
                        }
                    } else if (item.type == ActiListActivity.TYPE_STAT) {
                        view = new ActiStatItemView(context);
                    } else if(item.type == ActiListActivity.TYPE_HELP){
                        view = LayoutInflater.from(context).inflate(R.layout.bbs_list_empty, null);
                        Button btn = (Button)view.findViewById(R.id.btn_topic_add);
                        btn.setOnClickListener(new ActiRequestAddClickListener(this));
                    } else {
                        // The "more" row keeps its three child views in a holder tag so rebinding
                        // needs no view lookups.
                        view = inflater.inflate(R.layout.act_list_more, parent, false);            
                        Common.MoreItemHolder holder = new Common.MoreItemHolder();
                        holder.progressBar = view.findViewById(R.id.pb_load);
                        holder.more = view.findViewById(R.id.btn_load_btn);
                        holder.loading = view.findViewById(R.id.ly_loading);
                        view.setTag(holder);
                    }
                } else {
                    view = convertView;
                }

                // Binding runs for new and recycled views alike. A recycled row must therefore
                // have all its images and audio state set again, even to null, so it shows nothing
                // from its earlier item.
                if (item.type == ActiListActivity.TYPE_ACTI) {
                    ActiListItem actiItem = (ActiListItem)item;
                    if(activity.getPageType() == ActiListActivity.PAGE_TIMELINE_LOCAL){
                        ((ActiLocalListItemView)view).setInfo(actiItem, activity.mScreenWidth, activity.mActiLeftMargin, activity.mActiRightMargin, activity.mActiPhotoSpace, 
                                position, (position == getCount() - 1));
                        ((ActiLocalListItemView)view).onFontChange();
                    }else{
                        // On the cell timeline page only, the first row gets a top margin when its
                        // day count is between 1 and 100.
                        if (position == 0 && actiItem.days <= 100 && actiItem.days > 0 && activity.getPageType() == ActiListActivity.PAGE_TIMELINE_CELL) {
                            view.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.line_default_margin), 0, 0);
                        } else {
                            view.setPadding(0, 0, 0, 0);
                        }
                        ((ActiListItemView)view).setInfo(actiItem, activity.mScreenWidth, activity.mActiLeftMargin, activity.mActiRightMargin, activity.mActiPhotoSpace, 
                            position, activity.getPageType() == ActiListActivity.PAGE_UPLOAD);
                        ((ActiListItemView)view).onFontChange();
                    }
                    ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
                    if (actiItem.video != null) {
                        Bitmap bitmap = null;
                        // While scrolling, only images already cached under their stored path are
                        // shown, and loads wait for startImageLoad at scroll rest. Otherwise
                        // loadImage may start a request.
                        if (activity.mIsScroll) { //滑动时直接从缓存中取
                            if(!TextUtils.isEmpty(actiItem.video.cachedFile)) {
                                bitmap = imgLoader.getCacheBitmap(actiItem.video.cachedFile);
                            }
                        } else {
                            bitmap = activity.loadImage(actiItem, 0, false);
                        }
                        // A bitmap found here marks the image loaded (2), so startImageLoad will
                        // not request it again.
                        if (bitmap != null) {
                            actiItem.video.loadState = 2;
                        }
                        if (activity.getPageType() == ActiListActivity.PAGE_TIMELINE_LOCAL) {
                            ((ActiLocalListItemView)view).setImage(bitmap, 0);
                        } else {
                            ((ActiListItemView)view).setImage(bitmap, 0);
                        }
                    } else if (actiItem.photoList != null && !actiItem.photoList.isEmpty()) {
                        int count = actiItem.photoList.size();
                        // With audio only the first photo is bound, matching the count limit used
                        // in startImageLoad and stopImageLoad.
                        if (ActiListItemView.hasAudio(actiItem)) {
                            count = 1;
                        }
                        for (int i = 0; i < actiItem.photoList.size() && i < count; i++) {
                            ActiListItem.ItemPhoto photo = actiItem.photoList.get(i);
                            if (photo != null) {
                                Bitmap bitmap = null;
                                if (activity.mIsScroll) { //滑动时直接从缓存中取
                                    if(!TextUtils.isEmpty(photo.cachedFile)) {
                                        bitmap = imgLoader.getCacheBitmap(photo.cachedFile);
                                    }
                                } else {
                                    bitmap = activity.loadImage(actiItem, i, false);
                                }
                                if (bitmap != null) {
                                    photo.loadState = 2;
                                }
                                if (activity.getPageType() == ActiListActivity.PAGE_TIMELINE_LOCAL) {
                                    ((ActiLocalListItemView)view).setImage(bitmap, i);
                                } else {
                                    ((ActiListItemView)view).setImage(bitmap, i);
                                }
                            }
                        }
                    }
                    // Audio state is set on every bind. Only the row of the activity in the player
                    // tag shows the live state (position reset to 0 when the state is 2), and
                    // every other row is set to state 0.
                    ActiListActivity.ActiAudioHolder holder = (ActiListActivity.ActiAudioHolder) activity.mAudioPlayer.getTag();
                    AudioPlayerView audioView = null;
                    if (activity.getPageType() == ActiListActivity.PAGE_TIMELINE_LOCAL) {
                        audioView = ((ActiLocalListItemView)view).getAudioPlayerView();
                    } else {
                        audioView = ((ActiListItemView)view).getAudioPlayerView();
                    }    
                    if (holder != null && holder.actId == actiItem.actId) {
                        audioView.stateChanged(activity.mAudioPlayer.getPlayState());
                        if (activity.mAudioPlayer.getPlayState() == 2) {
                            audioView.setPosition(0);
                        }
                    } else {
                        audioView.stateChanged(0);
                    }
                } else if (item.type == ActiListActivity.TYPE_STAT) {
                    // Statistics rows get the record nickname (empty when there is no current
                    // record) and the birth date. Any exception during binding is swallowed and
                    // leaves the row partly bound.
                    try {
                        ActiStatItemView.StatItem statItem = (ActiStatItemView.StatItem)item;
                        String babyName = "";
                        if (activity.mCurrentBaby != null) {
                            babyName = activity.mCurrentBaby.getNickName();
                        }
                        ((ActiStatItemView)view).setInfo(babyName, statItem, position, activity.mBirthday);
                        ((ActiStatItemView)view).onFontChange();
                        ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
                        if (statItem.photoList != null && !statItem.photoList.isEmpty()) {
                            for (int i = 0; i < statItem.photoList.size(); i++) {
                                ActiListItem.ItemPhoto photo = statItem.photoList.get(i);
                                if (photo != null) {
                                    Bitmap bitmap = null;
                                    if (activity.mIsScroll) { //滑动时直接从缓存中取
                                        if(!TextUtils.isEmpty(photo.cachedFile)) {
                                            bitmap = imgLoader.getCacheBitmap(photo.cachedFile);
                                        }
                                    } else {
                                        bitmap = activity.loadStatImage(statItem, i);
                                    }
                                    if (bitmap != null) {
                                        photo.loadState = 2;
                                    }
                                    ((ActiStatItemView)view).setImage(bitmap, i);
                                }
                            }
                        }
                    } catch (Exception e) {}
                } else if(item.type != ActiListActivity.TYPE_HELP) {
                    // The "more" row is bound from its holder tag: loading indicators while
                    // mIsGetMore is set, the load button otherwise.
                    Common.MoreItemHolder holder = (Common.MoreItemHolder) view.getTag();
                    if (activity.mIsGetMore) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.loading.setVisibility(View.VISIBLE);
                        holder.more.setVisibility(View.GONE);
                    } else {
                        holder.more.setVisibility(View.VISIBLE);
                        holder.loading.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }

            return view;
        }
    }
}
