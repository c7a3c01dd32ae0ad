package com.dw.btime.shopping.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.event.view.EventPostListItemView;
import com.dw.btime.shopping.event.view.EventPostScopeItemView;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem$ItemPhoto;
import com.dw.btime.shopping.view.AudioPlayerView;
import com.dw.btime.shopping.view.Common$Item;
import com.dw.btime.shopping.view.Common$MoreItemHolder;

/**
 * Adapter over activity.mItems that reads the activity's fields directly. Scope, post and footer
 * rows each have their own view kind.
 */
public class EventPostListBaseActivity$EventPostAdapter extends BaseAdapter {
    private Context context;
    final EventPostListBaseActivity activity;

    public EventPostListBaseActivity$EventPostAdapter(EventPostListBaseActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.mItems == null ? 0 : activity.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.mItems == null || position < 0 || position >= activity.mItems.size() ? null
            : activity.mItems.get(position);
    }

    public int getPostCount() {
        if (activity.mItems != null) {
            int count = 0;
            for (int i = 0; i < activity.mItems.size(); i++) {
                Common$Item item = activity.mItems.get(i);
                if (item != null && item.type == EventPostListBaseActivity.TYPE_POST) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Common$Item item = (Common$Item)getItem(position);
        // Returns a row type from 0 to 2; this must stay below getViewTypeCount.
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Common$Item item = (Common$Item)getItem(position);
        View v = null;
        if (item == null) {
            return null;
        }
        if (convertView == null) {
            if (item.type == EventPostListBaseActivity.TYPE_POST) {
                v = new EventPostListItemView(activity);
            } else if (item.type == EventPostListBaseActivity.TYPE_SCOPE) {
                v = new EventPostScopeItemView(activity);
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                v = inflater.inflate(2130903222, parent, false);
                Common$MoreItemHolder holder = new Common$MoreItemHolder();
                holder.progressBar = v.findViewById(R.id.progressBar);
                v.setTag(holder);
            }
        } else {
            if (item.type == EventPostListBaseActivity.TYPE_POST) {
                try {
                    ((EventPostListItemView)convertView).setAudioProgress(0);
                } catch (ClassCastException e) {
                }
            }
            v = convertView;
        }

        if (item.type == EventPostListBaseActivity.TYPE_POST) {
            final EventPostListItem postItem = (EventPostListItem)item;
            try {
                ((EventPostListItemView)v).setAudioPlayListener(activity);
                ((EventPostListItemView)v).setOnReuploadListener(activity);
                ((EventPostListItemView)v).setOnBottombarClickListener(activity);
                ((EventPostListItemView)v).setOnTopicTitltClickListener(activity);
                ((EventPostListItemView)v).setOnPostContentClickListener(activity);
                ((EventPostListItemView)v).setInfo(postItem, activity.getPostScope(),
                    activity.mScreenWidth, position, EventPostListBaseActivity.markInviteOverlayFor(activity),
                    EventPostListBaseActivity.scaleToZoomFor(activity, position), activity.hasTopicResult());

                EventPostListBaseActivity$EventAudioHolder holder = (EventPostListBaseActivity$EventAudioHolder)activity.mAudioPlayer.getTag();
                AudioPlayerView playerView = ((EventPostListItemView)v).getAudioPlayerView();
                // Only the row of the post that is playing shows the live player state; all others
                // show state 0.
                if (holder == null || holder.pid != postItem.pid) {
                    playerView.stateChanged(0);
                } else {
                    playerView.stateChanged(activity.mAudioPlayer.getPlayState());
                    if (activity.mAudioPlayer.getPlayState() == 2) {
                        playerView.setPosition(0);
                    }
                }
            } catch (ClassCastException e) {
            }
            boolean male = false;
            if (postItem != null && postItem.userData != null) {
                male = Utils.isMan(postItem.userData.getGender());
            }
            Bitmap avatarBitmap = activity.loadAvatar(postItem);
            ((EventPostListItemView)v).setHeadIcon(avatarBitmap, male);

            ImageLoader loader = BTEngine.singleton().getImageLoader();
            Bitmap bitmap = null;
            if (postItem.video != null) {
                // During scroll only in-memory cached bitmaps are shown; startImageLoad does the
                // real loading once scrolling stops.
                if (activity.mScroll) {
                    if (!TextUtils.isEmpty(postItem.video.cachedFile)) {
                        bitmap = loader.getCacheBitmap(postItem.video.cachedFile);
                    }
                } else {
                    bitmap = activity.loadImage(postItem);
                }
                if (bitmap != null) {
                    postItem.video.loadState = 2;
                    postItem.video.loadTag = null;
                }
                try {
                    ((EventPostListItemView)v).setThumb(bitmap);
                } catch (ClassCastException e) {
                }
            } else if (postItem.photoList != null && postItem.photoList.size() > 0) {
                if (activity.mScroll) {
                    ActiListItem$ItemPhoto photo = postItem.photoList.get(0);
                    if (photo != null) {
                        if (!TextUtils.isEmpty(photo.cachedFile)) {
                            bitmap = loader.getCacheBitmap(photo.cachedFile);
                        }
                    }
                } else {
                    bitmap = activity.loadImage(postItem);
                }
                try {
                    ((EventPostListItemView)v).setThumb(bitmap);
                } catch (Exception e) {
                }
            }
        } else if (item.type == EventPostListBaseActivity.TYPE_SCOPE) {
            try {
                ((EventPostScopeItemView)v).setOnScopeChangeListener(activity);
                int postNum = activity.getTopicPostNum();
                // When the topic gives no count, the number of loaded post rows is shown instead.
                if (postNum <= 0) {
                    postNum = getPostCount();
                }
                ((EventPostScopeItemView)v).setPostNum(postNum, activity.getTopicType(null),
                    activity.getPostScope(), activity.hasTopicResult());
                // Type 1 topics hide the scope switch, except in the "owned" scope.
                if (activity.getTopicType(null) == 1
                    && !"owned".equals(activity.getPostScope())) {
                    ((EventPostScopeItemView)v).setScopeVisible(false);
                } else {
                    ((EventPostScopeItemView)v).setScopeVisible(true);
                }
            } catch (ClassCastException e) {
            }
        } else {
            Common$MoreItemHolder holder = (Common$MoreItemHolder)v.getTag();
            if (holder != null) {
                if (activity.mIsGetMore) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        return v;
    }
}
