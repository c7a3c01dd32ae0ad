package com.dw.btime.shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem$ItemPhoto;
import com.dw.btime.shopping.view.ActiListItemView;
import com.dw.btime.shopping.view.ActiLocalListItemView;
import com.dw.btime.shopping.view.ActiStatItemView;
import com.dw.btime.shopping.view.ActiStatItemView$StatItem;
import com.dw.btime.shopping.view.AudioPlayerView;
import com.dw.btime.shopping.view.Common$Item;
import com.dw.btime.shopping.view.Common$MoreItemHolder;

import unnamed.ActiRequestAddClickListener;

/**
 * List adapter over activity.mItems. View types are the item type codes 0..3, so an item type
 * outside that range would break view recycling.
 */
public class ActiListActivity$TimelineAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    final ActiListActivity activity;
    
    public ActiListActivity$TimelineAdapter(ActiListActivity activity, Context context) {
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
     * A null item here throws, so positions must stay within getCount().
     */
    @Override
    public int getItemViewType(int position) {
        Common$Item item = (Common$Item)getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        Common$Item item = (Common$Item)getItem(position);
        if (item != null) {
            // New rows are created per type. Recycled convertViews are reused as they are, which
            // relies on getItemViewType matching the item type.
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
                    view = inflater.inflate(R.layout.act_list_more, parent, false);            
                    Common$MoreItemHolder holder = new Common$MoreItemHolder();
                    holder.progressBar = view.findViewById(R.id.pb_load);
                    holder.more = view.findViewById(R.id.btn_load_btn);
                    holder.loading = view.findViewById(R.id.ly_loading);
                    view.setTag(holder);
                }
            } else {
                view = convertView;
            }
            
            if (item.type == ActiListActivity.TYPE_ACTI) {
                ActiListItem actiItem = (ActiListItem)item;
                if(activity.getPageType() == ActiListActivity.PAGE_TIMELINE_LOCAL){
                    ((ActiLocalListItemView)view).setInfo(actiItem, activity.mScreenWidth, activity.mActiLeftMargin, activity.mActiRightMargin, activity.mActiPhotoSpace, 
                            position, (position == getCount() - 1));
                    ((ActiLocalListItemView)view).onFontChange();
                }else{
                    // On PAGE_TIMELINE_CELL only, the first row gets top padding when its day
                    // count is 1..100. Other rows reset to 0, because recycled views keep their
                    // padding.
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
                    // While scrolling, only cached bitmaps are shown and nothing new is requested.
                    // startImageLoad fills the gaps once the list goes idle.
                    if (activity.mIsScroll) { //滑动时直接从缓存中取
                        if(!TextUtils.isEmpty(actiItem.video.cachedFile)) {
                            bitmap = imgLoader.getCacheBitmap(actiItem.video.cachedFile);
                        }
                    } else {
                        bitmap = activity.loadImage(actiItem, 0, false);
                    }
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
                    if (ActiListItemView.hasAudio(actiItem)) {
                        count = 1;
                    }
                    for (int i = 0; i < actiItem.photoList.size() && i < count; i++) {
                        ActiListItem$ItemPhoto photo = actiItem.photoList.get(i);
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
                ActiListActivity$ActiAudioHolder holder = (ActiListActivity$ActiAudioHolder) activity.mAudioPlayer.getTag();
                AudioPlayerView audioView = null;
                if (activity.getPageType() == ActiListActivity.PAGE_TIMELINE_LOCAL) {
                    audioView = ((ActiLocalListItemView)view).getAudioPlayerView();
                } else {
                    audioView = ((ActiListItemView)view).getAudioPlayerView();
                }    
                // Only the row of the playing activity shows the player state. All other rows are
                // reset to stopped (0), since recycled views may carry an old state.
                if (holder != null && holder.actId == actiItem.actId) {
                    audioView.stateChanged(activity.mAudioPlayer.getPlayState());
                    // In play state 2 the position is shown as 0.
                    if (activity.mAudioPlayer.getPlayState() == 2) {
                        audioView.setPosition(0);
                    }
                } else {
                    audioView.stateChanged(0);
                }
            } else if (item.type == ActiListActivity.TYPE_STAT) {
                try {
                    ActiStatItemView$StatItem statItem = (ActiStatItemView$StatItem)item;
                    String babyName = "";
                    if (activity.mCurrentBaby != null) {
                        babyName = activity.mCurrentBaby.getNickName();
                    }
                    ((ActiStatItemView)view).setInfo(babyName, statItem, position, activity.mBirthday);
                    ((ActiStatItemView)view).onFontChange();
                    ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
                    if (statItem.photoList != null && !statItem.photoList.isEmpty()) {
                        for (int i = 0; i < statItem.photoList.size(); i++) {
                            ActiListItem$ItemPhoto photo = statItem.photoList.get(i);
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
                Common$MoreItemHolder holder = (Common$MoreItemHolder) view.getTag();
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
