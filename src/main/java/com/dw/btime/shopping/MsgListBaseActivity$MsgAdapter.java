package com.dw.btime.shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common$Item;
import com.dw.btime.shopping.view.Common$MoreItemHolder;
import com.dw.btime.shopping.view.MsgListItem;
import com.dw.btime.shopping.view.MsgListItemView;

import java.util.List;

/**
 * Adapter that reads the activity's mItems directly. notifyDataSetChanged must follow every change
 * to the list.
 */
public class MsgListBaseActivity$MsgAdapter extends BaseAdapter{

    final MsgListBaseActivity activity;
    private Context context;

    public MsgListBaseActivity$MsgAdapter(MsgListBaseActivity act, Context context1)
    {
        activity = act;
        context = context1;
    }

    @Override
    public int getCount()
    {
        return activity.mItems != null ? activity.mItems.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        // An index out of range returns null. getView then returns null for it, and
        // getItemViewType would throw.
        return activity.mItems != null ? i < 0 || i >= activity.mItems.size() ? null : activity.mItems.get(i) : null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public int getItemViewType(int i)
    {
        return ((Common$Item)getItem(i)).type;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must stay above the largest item type (ITEM_ARTICLE_COMMENT = 3), or view recycling will
        // break.
        return 4;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        Common$Item item = (Common$Item)getItem(i);
        if(item == null)
        {
            return null;
        }
        if(view == null)
        {
            // Every type other than 0, 2 and 3 uses the footer layout.
            if(item.type != 0 && item.type != 2 && item.type != 3)
            {
                view = LayoutInflater.from(context).inflate(0x7f0300b6, viewgroup, false);
                Common$MoreItemHolder holder = new Common$MoreItemHolder();
                holder.progressBar = view.findViewById(0x7f0b0302);
                view.setTag(holder);
            } else
            {
                view = new MsgListItemView(context, activity.isTabMsg());
            }
        }
        if(item.type == 0 || item.type == 2 || item.type == 3)
        {
            MsgListItem msgItem = (MsgListItem)item;
            Activity infoActivity = msgItem.activity;
            boolean haveImage = false;
            ImageLoader imageloader = BTEngine.singleton().getImageLoader();
            if(infoActivity != null)
            {
                boolean isVideo;
                List<ActivityItem> list = infoActivity.getItemList();
                // Item 0 or 1 is a picture and item 2 is a video. A row with only a video shows a
                // video marker and loads no bitmap.
                if(Utils.getActiItem(list, 0) != null || Utils.getActiItem(list, 2) != null || Utils.getActiItem(list, 1) != null)
                {
                    haveImage = true;
                } else
                {
                    haveImage = false;
                }
                if(Utils.getActiItem(list, 2) != null && Utils.getActiItem(list, 0) == null && Utils.getActiItem(list, 1) == null)
                {
                    isVideo = true;
                } else
                {
                    isVideo = false;
                }
                if(haveImage)
                {
                    if(isVideo)
                    {
                        ((MsgListItemView)view).setInfoIcon(null, isVideo);
                    } else
                    {
                        Bitmap infoBitmap = null;
                        // While scrolling, only the memory cache is checked, so fast flings start
                        // no loads. The idle pass fills in any misses.
                        if(activity.mIsScroll)
                        {
                            if(!TextUtils.isEmpty(msgItem.cachedFile))
                            {
                                infoBitmap = imageloader.getCacheBitmap(msgItem.cachedFile);
                            }
                        } else
                        {
                            infoBitmap = activity.loadImage(msgItem, activity.mInfoWidth, activity.mInfoHeight, false);
                        }
                        if(infoBitmap != null)
                        {
                            msgItem.infoLoadState = 2;
                        }
                        try
                        {
                            ((MsgListItemView)view).setInfoIcon(infoBitmap, isVideo);
                        }
                        catch(ClassCastException e) { }
                    }
                }
            }
            try
            {
                ((MsgListItemView)view).setInfo(msgItem, haveImage);
                activity.setOnAudioPlayListener((MsgListItemView)view);
                activity.setOnAvatarClickListener((MsgListItemView)view);
                ((MsgListItemView)view).setPosition(i);
                ((MsgListItemView)view).onFontChange(activity.isTabMsg());
            }
            catch(ClassCastException e) { }
            // System notices (notiType 1000) and type 2 rows show a fixed icon instead of a loaded
            // avatar.
            if(!TextUtils.isEmpty(msgItem.avatar) && msgItem.notiType != 1000 && msgItem.type != 2)
            {
                Bitmap bitmap = activity.loadAvatar(msgItem, activity.mHeadWidth, activity.mHeadHeight);
                ((MsgListItemView)view).setHeadIcon(bitmap, false, false, false,Utils.isMan(msgItem.relative));
            } else
            {
                try
                {
                    if(msgItem.notiType == 1000)
                        ((MsgListItemView)view).setHeadIcon(null, true, false, false,Utils.isMan(msgItem.relative));
                    else
                    if(msgItem.type == 2)
                        ((MsgListItemView)view).setHeadIcon(null, false, true, false,Utils.isMan(msgItem.relative));
                    else
                    if(msgItem.type == 3)
                        ((MsgListItemView)view).setHeadIcon(null,false, false, true,Utils.isMan(msgItem.relative));
                    else
                        ((MsgListItemView)view).setHeadIcon(null, false, false, false,Utils.isMan(msgItem.relative));
                }
                catch(ClassCastException e) { }
            }
            Bitmap contentBitmap;
            if(activity.mIsScroll)
            {
                if(!TextUtils.isEmpty(msgItem.conCachedFile))
                    contentBitmap = imageloader.getCacheBitmap(msgItem.conCachedFile);
                else
                    contentBitmap = null;
            } else
            {
                contentBitmap = activity.loadImage(msgItem, activity.mConImgWidth, activity.mConImgHeight, true);
            }
            if(contentBitmap != null)
                msgItem.conImgState = 2;
            try
            {
                ((MsgListItemView)view).setContentIcon(contentBitmap);
            }
            catch(ClassCastException e) { }
        } else
        {
            // The footer spinner follows mIsGetMore, so a footer bound again during a load keeps
            // its spinner.
            Common$MoreItemHolder holder = (Common$MoreItemHolder)view.getTag();
            if(holder != null)
                if(activity.mIsGetMore)
                    holder.progressBar.setVisibility(0);
                else
                    holder.progressBar.setVisibility(8);
        }
        return view;
    }
}
